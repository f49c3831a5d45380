import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placeholders for the weapon and car screen (group 10 sysweaponui, 11 gunclip), the shop (13) and
 * the tutorial hints (15 teach), sized for the clips UI and Engine cut from them.
 */
final class ImagesWeapon {
	/** One colour a gun, rows 0..8 of the list (guns 1..9). */
	private static final int[] GUNS = { 0xff7fa84a, 0xff4a8fa8, 0xffa8744a, 0xff8a4aa8, 0xffa84a62, 0xff4aa889,
			0xffa8a04a, 0xff5a5fb0, 0xffb05a2a };

	static void register() {
		// 10: the screen, the gun and car panels, the list and its marks.
		put(10, 8, Img.rect(533, 320, 0xff1e2833));
		put(10, 9, panel(0xff2f3e4c));
		put(10, 59, panel(0xff3a3f52));
		put(10, 23, Img.rect(60, 14, 0xff3a9a4a));
		put(10, 24, Img.rect(60, 14, 0xffd08a2a));
		put(10, 58, Img.rect(60, 14, 0xff8a4ad0));
		put(10, 28, Img.rect(113, 56, 0xff44586a));
		put(10, 30, arrow(28, 14, 0xffc8a040));
		put(10, 27, Img.rect(56, 16, 0xff202020));
		put(10, 33, Img.oval(10, 10, 0xffffc832));
		put(10, 21, Img.rect(24, 16, 0xff30c030));
		put(10, 22, Img.rect(24, 16, 0xff2aa0d0));
		put(10, 60, Img.rect(24, 16, 0xffd03030));
		put(10, 25, Img.rect(70, 19, 0xff101820));
		put(10, 130, Img.rect(250, 18, 0xff26323d));
		put(10, 55, Img.rect(250, 17, 0xff26323d));
		put(10, 11, Img.cells(26, 13, false, 0xffe04040, 0xff4080e0, 0xffe0c040));
		put(10, 56, Img.cells(25, 13, false, 0xffa0a0b0, 0xffe08030));
		// The bars: UI cuts up to 135 px (a reference maximum) from them; a stronger gun's bar ends here.
		put(10, 53, Img.rect(135, 10, 0xff40c0ff));
		put(10, 54, Img.rect(135, 10, 0xffffff60));
		put(10, 37, Img.rect(9, 7, 0xffffffff));
		put(10, 34, Img.cells(19, 20, false, 0xffffc832, 0xffffd860, 0xfff0b020, 0xffffc832, 0xffffe890,
				0xffd09818));
		put(10, 61, Img.rect(6, 10, 0xffffffff));
		put(10, 62, Img.rect(44, 18, 0xffc04040));
		put(10, 63, Img.rect(24, 12, 0xff40e0e0));
		// Number strips: 10 columns (Tools.addNum with w 10).
		put(10, 31, Img.digits(8, 12, 10, 0xffffffff));
		put(10, 32, Img.digits(8, 12, 10, 0xffffe080));
		put(10, 38, Img.digits(8, 12, 10, 0xff60ff60));
		// The car: list icons 116..121 (armour even, car gun odd, one a level); the big car gun
		// uses the odd ones too, the big armour 122, 124, 126.
		for (int level = 0; level < 3; level++) {
			put(10, 116 + level * 2, Img.rect(56, 36, light(0xff8090a0, 0x28 * level)));
			put(10, 117 + level * 2, Img.rect(60, 30, light(0xffa06030, 0x28 * level)));
			put(10, 122 + level * 2, Img.rect(100, 60, light(0xff708090, 0x28 * level)));
		}
		// 11: per gun its three part strips (3 levels stacked), list thumbnail, name row, part thumbnails.
		for (int g = 0; g < 9; g++) {
			int c = GUNS[g];
			if (g < 8) {
				for (int p = 0; p < 3; p++) {
					put(11, g * 3 + p, levels(90, 36, c));
				}
			}
			put(11, 24 + g, Img.rect(70, 30, c));
			for (int p = 0; p < 3; p++) {
				put(11, 52 + g * 3 + p, levels(44, 22, c));
			}
		}
		// The rocket launcher whole, drawn from x 22: it ends left of button 18.
		put(11, 41, Img.rect(270, 100, GUNS[8]));
		put(11, 42, Img.cells(57, 11, true, GUNS));
		// 13: the shop; cards 4..9 are items 0..5 of UI.info.
		put(13, 1, Img.rect(533, 320, 0xff2a2238));
		put(13, 0, Img.rect(160, 32, 0xffd0a030));
		put(13, 3, Img.rect(87, 118, 0x66ffffff));
		int[] items = { 0xffe0b020, 0xfff0d060, 0xff8a7a5a, 0xff40c0d0, 0xff50a050, 0xffc04030 };
		for (int i = 0; i < items.length; i++) {
			put(13, 4 + i, Img.rect(87, 116, items[i]));
		}
		put(13, 15, Img.rect(420, 64, 0xff1c1830));
		put(13, 16, Img.cells(73, 28, true, 0xff3070c0, 0xff2050a0, 0xffd08020));
		// 15: the tutorial hints that Engine.teach and the levels show.
		for (int i = 0; i < 22; i++) {
			put(15, i, Img.rect(150, 44, i % 2 == 0 ? 0xe0ffe9a0 : 0xe0ffd080));
		}
	}

	/** A part strip: three frames stacked vertically, one a level, lighter as the level rises. */
	private static BufferedImage levels(int w, int h, int rgb) {
		return Img.cells(w, h, true, rgb, light(rgb, 0x28), light(rgb, 0x50));
	}

	/**
	 * A panel drawn at (17, 21) over the screen's buttons (GCanvas draws them first): clear over
	 * Data.buttonData 5, 6 and 7, 12 and 18, so that they show.
	 */
	private static BufferedImage panel(int rgb) {
		BufferedImage img = Img.rect(364, 217, rgb);
		Graphics2D g = img.createGraphics();
		g.setComposite(AlphaComposite.Clear);
		for (int[] r : new int[][] { { 0, 0, 103, 75 }, { 38, 233, 147, 26 }, { 283, 202, 73, 28 }, { 300, 50, 70, 31 } }) {
			g.fillRect(r[0] - 17, r[1] - 21, r[2], r[3]);
		}
		g.dispose();
		return img;
	}

	/** The list arrow: an outline pointing up (drawn flipped, down), the button's word showing inside. */
	private static BufferedImage arrow(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb, true));
		g.setStroke(new BasicStroke(2));
		g.drawPolygon(new int[] { 1, w / 2, w - 1 }, new int[] { h - 1, 1, h - 1 }, 3);
		g.dispose();
		return img;
	}

	/** rgb with d added to each colour channel, at most 255. */
	private static int light(int rgb, int d) {
		int out = rgb & 0xff000000;
		for (int shift = 0; shift < 24; shift += 8) {
			out |= Math.min(255, (rgb >> shift & 0xff) + d) << shift;
		}
		return out;
	}

	private static void put(int group, int frame, BufferedImage img) {
		Images.put(group, frame, img);
	}
}
