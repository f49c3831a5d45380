final class ImagesWeapon {
	static void register() {
	}
}
