import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Placeholders for the level (group 5 rank UI, 8 guns, 9 level pieces) and the two CGs (16, 18).
 * Gun pictures point left; the muzzle is the middle of the left edge.
 */
final class ImagesRank {
	static void register() {
		// 5: rank UI.
		Images.put(5, 0, Img.oval(24, 24, 0x99ff2020)); // aim
		Images.put(5, 1, Img.rect(200, 46, 0x99000000)); // HUD panel
		Images.put(5, 2, Img.rect(99, 9, 0xfffff080)); // shot line
		Images.put(5, 3, Img.cells(150, 10, true, 0xff404040, 0xff30d030)); // car HP: back, fill
		Images.put(5, 4, Img.rect(20, 20, 0xffd0a020)); // bullets
		Images.put(5, 6, Img.oval(20, 20, 0xffffd700)); // money
		Images.put(5, 7, Img.rect(400, 240, 0xdd203040)); // result panel
		Images.put(5, 8, Img.cells(30, 30, false, 0xffffd700, 0xff606060)); // star on, off
		Images.put(5, 18, rows(56, new int[] { 5, 3 }, 0xff202020, 0xffe03030)); // hp bar: back, fill
		Images.put(5, 24, rows(240, new int[] { 30, 10 }, 0xff5a2a2a, 0xffff2020)); // boss bar
		Images.put(5, 27, Img.oval(40, 40, 0xccff00ff)); // lock mark
		Images.put(5, 41, Img.cells(74, 67, true, 0xff8090a0, 0xff6080c0, 0xff4060e0)); // armour 1..3
		Images.put(5, 42, Img.cells(140, 26, true, 0xff707070, 0xff909050, 0xffb0b030)); // car gun 1..3
		Images.put(5, 46, Img.cells(100, 100, false, 0x66ff8000, 0x88ff8000, 0xaaff8000, 0xccff8000)); // rocket lock
		// 8: guns. 0 the pistol (idle, firing), 1..21 guns 1..7 at levels 0..2, 22..24 gun 8
		// (idle, firing), 25 the rocket launcher.
		Images.put(8, 0, Img.cells(151, 127, false, 0xb0707070, 0xb0b0b0b0));
		int[] colors = { 0xb03060a0, 0xb030a060, 0xb0a06030, 0xb08040a0, 0xb0a03040, 0xb040a0a0, 0xb0a0a040 };
		for (int i = 0; i < 7; i++) {
			for (int level = 0; level < 3; level++) {
				Images.put(8, 1 + i * 3 + level, Img.rect(200, 70, brighter(colors[i], level)));
			}
		}
		for (int level = 0; level < 3; level++) {
			Images.put(8, 22 + level, Img.cells(227, 164, false, brighter(0xb0505050, level), brighter(0xb0909090, level)));
		}
		Images.put(8, 25, Img.rect(260, 80, 0xb0406030));
		// 9: enemy shots by type (0..3), drops by type (4 money, 5 bullets, 6 grenade, 7 repair),
		// 8 the gesture hand.
		Images.put(9, 0, Img.oval(10, 10, 0xffffa000));
		Images.put(9, 1, Img.rect(24, 10, 0xffe02020));
		Images.put(9, 2, Img.oval(16, 16, 0xff303030));
		Images.put(9, 3, Img.oval(16, 16, 0xffff5000));
		Images.put(9, 4, Img.rect(54, 47, 0xffd4af37));
		Images.put(9, 5, Img.rect(54, 47, 0xff8b5a2b));
		Images.put(9, 6, Img.rect(54, 47, 0xff3a7d2c));
		Images.put(9, 7, Img.rect(54, 47, 0xff2c6fbd));
		Images.put(9, 8, Img.oval(30, 40, 0xccffffff));
		// 16: first CG: street, two money bags, two robbers.
		Images.put(16, 0, Img.rect(533, 320, 0xff1a2440));
		Images.put(16, 1, Img.oval(30, 30, 0xffd4af37));
		Images.put(16, 2, Img.oval(30, 30, 0xff3aa050));
		Images.put(16, 3, Img.rect(40, 80, 0xff802020));
		Images.put(16, 4, Img.rect(40, 80, 0xff602080));
		// 18: second CG: the scene and the car.
		Images.put(18, 0, Img.rect(533, 320, 0xff40304a));
		Images.put(18, 1, Img.rect(180, 80, 0xff2c6fbd));
	}

	/** The colour a step brighter a level, its alpha kept. */
	private static int brighter(int rgb, int level) {
		Color c = new Color(rgb, true);
		for (int i = 0; i < level; i++) {
			c = c.brighter();
		}
		return (rgb & 0xff000000) | (c.getRGB() & 0xffffff);
	}

	/** Bands stacked top down, heights[i] high in rgbs[i]. */
	private static BufferedImage rows(int w, int[] heights, int... rgbs) {
		int h = 0;
		for (int x : heights) {
			h += x;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int i = 0, y = 0; i < heights.length; y += heights[i++]) {
			g.setColor(new Color(rgbs[i], true));
			g.fillRect(0, y, w, heights[i]);
		}
		g.dispose();
		return img;
	}
}
