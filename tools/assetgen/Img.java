import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Placeholder pictures: one plain shape each, and digit strips for the number images. */
final class Img {
	/** 3x5 pixel digits 0-9, one row of bits a line, top line first. */
	private static final int[][] DIGITS = {
		{ 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 }, { 5, 5, 7, 1, 1 },
		{ 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	static BufferedImage rect(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb, true));
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	static BufferedImage oval(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb, true));
		g.fillOval(0, 0, w, h);
		g.dispose();
		return img;
	}

	/** A strip of equal cells, one colour a cell, e.g. the frames or states of one picture. */
	static BufferedImage cells(int cellW, int cellH, boolean vertical, int... rgbs) {
		int n = rgbs.length;
		BufferedImage img = new BufferedImage(vertical ? cellW : cellW * n, vertical ? cellH * n : cellH,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int i = 0; i < n; i++) {
			g.setColor(new Color(rgbs[i], true));
			g.fillRect(vertical ? 0 : i * cellW, vertical ? i * cellH : 0, cellW, cellH);
		}
		g.dispose();
		return img;
	}

	/** Digits 0-9 (and blank cells after them up to cols) side by side, each cellW x h, drawn in rgb. */
	static BufferedImage digits(int cellW, int h, int cols, int rgb) {
		BufferedImage img = new BufferedImage(cellW * cols, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb, true));
		int px = Math.max(1, Math.min(cellW / 4, h / 6));
		int ox = (cellW - 3 * px) / 2, oy = (h - 5 * px) / 2;
		for (int d = 0; d < 10 && d < cols; d++) {
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if ((DIGITS[d][row] >> (2 - col) & 1) != 0) {
						g.fillRect(d * cellW + ox + col * px, oy + row * px, px, px);
					}
				}
			}
		}
		g.dispose();
		return img;
	}
}
