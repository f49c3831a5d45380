import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placeholders for the start path: logo (6), title and menu (4), public pictures (7), world map
 * (12), daily reward (17) and help (24). Sizes follow the clips GCanvas and UI cut from them.
 */
final class ImagesUI {
	static void register() {
		// 6 logo: GCanvas.drawCP, centred.
		Images.put(6, 1, Img.rect(260, 110, 0xff3a7bd5));
		// 4 open: background clipped 533x320 from x 5..10 (title) and 140 (menu).
		Images.put(4, 0, Img.rect(680, 320, 0xff24364f));
		Images.put(4, 2, Img.rect(200, 100, 0xffd9a21b)); // title plate, top left; menu: 60% at 96,70
		Images.put(4, 6, Img.rect(220, 210, 0xcc18263a)); // menu panel behind buttons 0, 52, 53
		Images.put(4, 10, Img.rect(250, 24, 0xff6b7f99)); // menu foot strip
		// 7 public
		Images.put(7, 0, Img.rect(320, 100, 0xee1d2b44)); // info box, white text
		Images.put(7, 1, Img.oval(14, 10, 0xfff0c020)); // "go on" marker
		Images.put(7, 2, Img.oval(12, 12, 0xff101010)); // bullet hole
		Images.put(7, 5, Img.cells(42, 39, false, 0xffe8b020, 0xfff0c040, 0xfff8d060, 0xfff0c040)); // arrow, 4 frames
		Images.put(7, 7, Img.rect(260, 170, 0xdd1d2b44)); // pause / in-game menu panel
		Images.put(7, 6, Img.rect(160, 22, 0xff8a2b2b)); // panel title
		Images.put(7, 8, Img.rect(140, 28, 0xff2b6b3a)); // "tap to resume"
		// 12 world map
		Images.put(12, 0, Img.rect(533, 320, 0xff2f4a2a));
		int[] chapter = { 0xff4f8fd0, 0xffd08f4f, 0xff8f4fd0, 0xff4fd08f, 0xffd04f6f };
		for (int i = 0; i < chapter.length; i++) {
			Images.put(12, 10 + i, numbered(Img.rect(150, 120, chapter[i]), i + 1, 0xffffffff, 150, 120, 1));
		}
		Images.put(12, 1, Img.oval(34, 34, 0xff30c050)); // open
		Images.put(12, 2, Img.rect(30, 34, 0xff606060)); // locked
		Images.put(12, 3, Img.rect(160, 128, 0x40ffff80)); // centre card highlight
		Images.put(12, 4, numbered(Img.cells(86, 30, true, chapter), 1, 0xffffffff, 86, 30, 5)); // titles, a row each
		BufferedImage dots = Img.rect(92, 11, 0x00000000);
		paint(dots, Img.rect(83, 11, 0xff505a64), 0, 0);
		paint(dots, Img.oval(9, 9, 0xffffffff), 83, 0);
		Images.put(12, 5, dots);
		// 17 daily reward
		Images.put(17, 6, Img.rect(523, 320, 0xff3b2a1a));
		Images.put(17, 1, Img.cells(88, 127, false, 0xffe0a020, 0xff55606c)); // claimable, not
		Images.put(17, 2, Img.cells(198, 127, false, 0xff55606c, 0xffe04040)); // not, claimable
		BufferedImage stamps = Img.rect(78, 72, 0x00000000);
		for (int r = 0; r < 6; r++) {
			paint(stamps, numbered(Img.rect(39, 12, 0xff8a8a8a), r + 1, 0xff000000, 39, 12, 1), 0, r * 12); // to claim
			paint(stamps, numbered(Img.rect(39, 12, 0xff20a040), r + 1, 0xffffffff, 39, 12, 1), 39, r * 12); // claimed
		}
		Images.put(17, 11, stamps);
		Images.put(17, 7, Img.oval(60, 40, 0xffffd700)); // money
		Images.put(17, 8, Img.oval(40, 40, 0xff3c6e2f)); // grenade
		Images.put(17, 9, Img.rect(60, 40, 0xffb08040)); // bullets
		Images.put(17, 10, Img.rect(60, 40, 0xffc09050)); // bullets
		Images.put(17, 12, Img.rect(60, 20, 0xffa03030)); // rockets
		BufferedImage num = Img.digits(8, 10, 11, 0xffffffff);
		Graphics2D g = num.createGraphics();
		g.setColor(Color.WHITE);
		g.drawLine(81, 2, 86, 7);
		g.drawLine(86, 2, 81, 7);
		g.dispose();
		Images.put(17, 0, num); // digits 0-9, then the x sign at 80..88
		// 24 help
		Images.put(24, 0, Img.rect(533, 320, 0xff1f3347));
		Images.put(24, 1, Img.rect(160, 20, 0xfff0c020)); // "tap to go back"
	}

	/** Paints src onto dst at (x, y). */
	private static void paint(BufferedImage dst, BufferedImage src, int x, int y) {
		Graphics2D g = dst.createGraphics();
		g.drawImage(src, x, y, null);
		g.dispose();
	}

	/** Puts the number first + r in the middle of each of rows cells (cw x ch, stacked). */
	private static BufferedImage numbered(BufferedImage img, int first, int rgb, int cw, int ch, int rows) {
		int h = Math.max(8, Math.min(ch - 2, 24));
		BufferedImage digits = Img.digits(h * 2 / 3, h, 10, rgb);
		int dw = h * 2 / 3;
		for (int r = 0; r < rows; r++) {
			int n = first + r;
			Graphics2D g = img.createGraphics();
			g.drawImage(digits, (cw - dw) / 2, r * ch + (ch - h) / 2, (cw + dw) / 2, r * ch + (ch + h) / 2,
					n * dw, 0, n * dw + dw, h, null);
			g.dispose();
		}
		return img;
	}
}
