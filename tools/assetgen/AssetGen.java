import java.io.File;

/**
 * The placeholder asset generator: writes the image packs, the data files that Data reads and the
 * level scripts that Script reads into the assets folder given as the only argument. The build runs
 * it before aapt (pom.xml).
 */
public final class AssetGen {
	public static void main(String[] args) throws Exception {
		File assets = new File(args[0]);
		System.setProperty("java.awt.headless", "true");
		GameData.write(assets);
		Levels.write(assets);
		ImagesSprites.register();
		ImagesUI.register();
		ImagesWeapon.register();
		ImagesRank.register();
		ImagesPay.register();
		Images.write(assets);
	}
}
