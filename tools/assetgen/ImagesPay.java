final class ImagesPay {
	static void register() {
	}
}
