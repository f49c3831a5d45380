/*
 * Holds the placeholder pictures that the Images* classes register, keyed by group and frame, then
 * writes each group as one pack of PNG entries. Every put must run before write, since write only
 * packs what is already held.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/** Collects the placeholder pictures by (group, frame) and writes images/NAME.pak, NAME from Tools.dirNames. */
final class Images {
	/**
	 * Indexed by group number, so group 10 is written as images/sysweaponui.pak; a group past the
	 * last name would fail in write.
	 */
	static final String[] DIR_NAMES = { "sprite", "effect", "deck", "bg1", "open", "rank", "logo", "public", "gun",
			"ui", "sysweaponui", "gunclip", "worldmap", "shop", "bg2", "teach", "cg", "get", "cg1", "bg3", "bg4",
			"pay", "pay1", "bg5", "help" };

	/**
	 * Sorted maps keep the packs and their entries in numeric order.
	 */
	private static final Map<Integer, Map<Integer, BufferedImage>> GROUPS = new TreeMap<>();

	static void put(int group, int frame, BufferedImage img) {
		// A second put for the same group and frame replaces the first.
		GROUPS.computeIfAbsent(group, g -> new TreeMap<>()).put(frame, img);
	}

	static boolean has(int group, int frame) {
		return GROUPS.containsKey(group) && GROUPS.get(group).containsKey(frame);
	}

	static void write(File assets) throws IOException {
		for (Map.Entry<Integer, Map<Integer, BufferedImage>> g : GROUPS.entrySet()) {
			Pak pak = new Pak();
			for (Map.Entry<Integer, BufferedImage> f : g.getValue().entrySet()) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(f.getValue(), "png", png);
				// Each entry is named by its frame number in decimal.
				pak.add(String.valueOf(f.getKey()), png.toByteArray());
			}
			pak.write(new File(assets, "images/" + DIR_NAMES[g.getKey()] + ".pak"));
		}
	}
}
