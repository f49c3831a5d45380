final class ImagesSprites {
	static void register() {
	}
}
