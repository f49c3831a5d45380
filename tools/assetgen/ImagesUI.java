final class ImagesUI {
	static void register() {
	}
}
