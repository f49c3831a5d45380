final class ImagesRank {
	static void register() {
	}
}
