import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The data files Data and Map read: data/sprite.dat, effect.dat, db.dat, Def_Obj.dat and deck.dat.
 * Sprite models are drawn as three-cell sheets (normal, firing, wrecked) through one-part frames;
 * x is the middle of a car and y its bottom edge.
 */
final class GameData {
	/** Sprite models: model, w, h. 0 the player's car, 1..5 enemy cars, 6..10 bosses, 17 the police car. */
	static final int[][] MODELS = { { 0, 120, 56 }, { 1, 90, 44 }, { 2, 100, 52 }, { 3, 64, 40 }, { 4, 110, 58 },
			{ 5, 140, 70 }, { 6, 170, 84 }, { 7, 160, 80 }, { 8, 150, 70 }, { 9, 180, 90 }, { 10, 220, 100 },
			{ 17, 110, 50 } };
	/** Effect groups: id, w, h, frames, delay; drawn centred on the point they are added at. */
	static final int[][] EFFECTS = { { 0, 30, 20, 2, 1 }, { 1, 8, 4, 4, 1 }, { 2, 40, 16, 4, 2 }, { 3, 64, 64, 5, 2 },
			{ 4, 44, 44, 4, 2 }, { 5, 14, 14, 3, 1 }, { 6, 10, 5, 4, 1 }, { 7, 36, 24, 2, 1 }, { 8, 24, 24, 3, 1 },
			{ 9, 30, 20, 2, 1 }, { 10, 40, 26, 3, 1 }, { 11, 72, 72, 4, 3 }, { 12, 22, 22, 8, 2 },
			{ 13, 26, 26, 8, 2 }, { 14, 120, 3, 5, 1 }, { 17, 44, 30, 3, 1 }, { 22, 110, 50, 6, 3 },
			{ 23, 140, 70, 6, 3 } };
	/** Speed lines on the title: one streak a frame, scattered over the road. */
	static final int[][] STREAKS = { { 480, 190 }, { 400, 245 }, { 300, 300 }, { 210, 215 }, { 120, 270 } };
	/** Decorations (Def_Obj rows id, picture, -, addX, addY, w, h): lamp, tree, sign, house. */
	static final int[][] OBJS = { { 0, 0, 0, 0, 0, 10, 96 }, { 1, 1, 0, 0, 0, 44, 76 }, { 2, 2, 0, 0, 0, 56, 40 },
			{ 3, 3, 0, 0, 0, 90, 64 } };
	/** Road top (decorations stand on it) by map background BG1..BG5. */
	static final int[] HORIZON = { 128, 107, 106, 117, 107 };
	static final int[] MAP_BG = { 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 };
	static final int[] MAP_W = { 883, 843, 1280, 855, 693, 1280, 1170, 1170, 530, 560, 1055, 1155, 1170, 1170 };

	/** Car types (carattribute rows): act, speed, frequency, hp, money, type, dropType, dropPercent, AI. */
	static final int[][] CARS = { { 0, 0, 8, 1000, 0, 0, -1, 0, 0 }, // 0 the player's armoured car
			{ 4, 6, 40, 60, 30, 1, 0, 20, 2 }, // 1 sedan
			{ 6, 5, 36, 100, 50, 1, 1, 15, 2 }, // 2 jeep
			{ 3, 9, 26, 40, 25, 1, -1, 0, 2 }, // 3 motorbike
			{ 8, 4, 44, 170, 80, 1, 2, 15, 2 }, // 4 van
			{ 12, 3, 50, 280, 120, 1, 3, 20, 2 }, // 5 truck
			{ 14, 8, 30, 1600, 1000, 2, 0, 100, 3 }, // 6 boss: attack helicopter
			{ 12, 7, 30, 1800, 1200, 2, 1, 100, 4 }, // 7 boss: attack helicopter, second form
			{ 10, 10, 30, 1500, 1400, 2, 2, 100, 5 }, // 8 boss: flying boss
			{ 16, 3, 30, 2200, 1600, 2, 3, 100, 6 }, // 9 boss: wrecking ball
			{ 18, 3, 36, 2600, 2000, 2, 1, 100, 7 } }; // 10 boss: heavy truck at the screen edges

	static void write(File assets) throws Exception {
		Pak sprites = new Pak();
		for (int[] m : MODELS) {
			sprites.add(String.valueOf(m[0]), Pak.entry(out -> sprite(out, m[0], m[1], m[2])));
		}
		sprites.write(new File(assets, "data/sprite.dat"));
		Pak effects = new Pak();
		for (int[] e : EFFECTS) {
			effects.add(String.valueOf(e[0]), Pak.entry(out -> effect(out, e)));
		}
		effects.write(new File(assets, "data/effect.dat"));
		new Pak().add("sms", Pak.entry(GameData::sms)).add("gun", Pak.entry(GameData::guns))
				.add("carattribute", Pak.entry(GameData::cars)).add("cartype", Pak.entry(GameData::carTypes))
				.add("gunclip", Pak.entry(GameData::gunClips)).write(new File(assets, "data/db.dat"));
		byte[] obj = Pak.entry(out -> {
			out.writeByte(OBJS.length);
			out.writeByte(7);
			for (int[] o : OBJS) {
				for (int v : o) {
					out.writeShort(v);
				}
			}
		});
		Files.write(new File(assets, "data/Def_Obj.dat").toPath(), obj);
		Pak deck = new Pak();
		for (int i = 0; i < MAP_W.length; i++) {
			final int w = MAP_W[i], y = HORIZON[MAP_BG[i]];
			deck.add(String.format("%03d", i), Pak.entry(out -> {
				int n = w / 160;
				out.writeShort(n);
				for (int k = 0; k < n; k++) {
					out.writeByte(4);
					out.writeShort(k % OBJS.length);
					out.writeShort(k * 160 + 20);
					out.writeShort(y + 2);
					out.writeShort(0);
				}
			}));
		}
		deck.write(new File(assets, "data/deck.dat"));
	}

	/** One motion frame: clip or frame id, delay (trans 0) and the left, right, top offsets (bottom 0). */
	static void frame(DataOutputStream out, int id, int delay, int left, int right, int top) throws IOException {
		out.writeByte(id);
		out.writeByte(delay << 2);
		long v = (long) sm(left) << 30 | (long) sm(right) << 20 | (long) sm(top) << 10;
		for (int s = 32; s >= 0; s -= 8) {
			out.writeByte((int) (v >> s));
		}
	}

	/** Sign and magnitude in 10 bits, as Tools.getMotionValue reads them. */
	static int sm(int v) {
		return v < 0 ? 512 | -v : v;
	}

	static void sprite(DataOutputStream out, int model, int w, int h) throws IOException {
		out.writeByte(4);
		out.writeChar('c');
		out.writeByte(1);
		out.writeShort(3);
		for (int c = 0; c < 3; c++) {
			for (int v : new int[] { c * w, 0, w, h }) {
				out.writeShort(v);
			}
		}
		// Frame i: size, then one part: cell i at 0,0 (mirrored too), flags 0, cell size, alpha 255.
		out.writeChar('f');
		out.writeShort(0);
		out.writeShort(3);
		for (int c = 0; c < 3; c++) {
			out.writeShort(1);
			for (int v : new int[] { w, h, c, 0, 0, 0, 0, w, h, 0xff00, 0 }) {
				out.writeShort(v);
			}
		}
		// Actions: stop, move, special attack, attack, dead, wait, move 2; each frame {cell, delay, lift}.
		int[][][] actions = { { { 0, 4, 0 } }, { { 0, 3, 0 }, { 0, 3, 1 } }, { { 1, 1, 0 }, { 0, 6, 0 } },
				{ { 1, 1, 0 }, { 0, 8, 0 } }, { { 2, 1, 0 }, { 2, 6, 0 }, { 2, 6, 2 } }, { { 0, 4, 0 } },
				{ { 0, 3, 0 }, { 0, 3, 1 } } };
		int[] ids = { 0, 1, 2, 3, 4, 6, 7 };
		out.writeChar('m');
		out.writeByte(ids.length);
		for (int a = 0; a < ids.length; a++) {
			out.writeByte(ids[a]);
			out.writeByte(actions[a].length);
			for (int[] f : actions[a]) {
				// The player's car loops its attack action without firing itself: no firing cell.
				frame(out, model == 0 && f[0] == 1 ? 0 : f[0], f[1], w / 2, w / 2, f[2]);
			}
		}
		// Frame script: the defence area is the car's rectangle (x1 = w/2, y1 = h turn it into
		// left -w/2, bottom 0); the first frame of an attack hurts the player's car with a muzzle
		// flash, the first frame of dying adds an explosion.
		out.writeChar('s');
		out.writeChar('A');
		for (int v : new int[] { w / 2, h, 0, 0, 0, 0, w, h, w / 4, 0, w / 2, h / 2 }) {
			out.writeShort(v);
		}
		for (int i = 0; i < 8; i++) {
			out.writeShort(0);
		}
		out.writeByte(3);
		for (int a : new int[] { 2, 3 }) {
			out.writeByte(a);
			out.writeByte(2);
			out.writeShort(2);
			script(out, 7);
			script(out, 2, 9, 0, w / 2, -h / 2, 0, 2);
			out.writeShort(0);
		}
		out.writeByte(4);
		out.writeByte(3);
		out.writeShort(1);
		script(out, 2, 3, 0, 0, -h / 2, 0, 2);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
	}

	/** One frame script item: the kind raw, then each value packed as an int (type 5) or minus int (6). */
	static void script(DataOutputStream out, int kind, int... values) throws IOException {
		out.writeShort(values.length + 1);
		out.writeShort(kind);
		for (int v : values) {
			out.writeShort(v < 0 ? 0xC000 | -v : 0xA000 | v);
		}
	}

	static void effect(DataOutputStream out, int[] e) throws IOException {
		out.writeByte(1);
		out.writeChar('m');
		out.writeByte(2);
		for (int m = 0; m < 2; m++) {
			out.writeByte(m);
			out.writeByte(e[3]);
			for (int f = 0; f < e[3]; f++) {
				if (e[0] == 14) {
					frame(out, 0, e[4], -STREAKS[f][0], -STREAKS[f][0], -STREAKS[f][1]);
				} else if (e[0] == 12 || e[0] == 13) {
					frame(out, 0, e[4], e[1] / 2, e[1] / 2, -e[2] / 2 + f * 4);
				} else {
					frame(out, 0, e[4], e[1] / 2, e[1] / 2, -e[2] / 2);
				}
			}
		}
	}

	static void utf(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeShort(b.length);
		out.write(b);
	}

	/** Purchase points: name, info, re-buyable; the content ends with the price code 001..008. */
	static final String[][] SMS = { { "激活正版", "激活正版游戏，开启全部关卡", "0" }, { "5000金币", "立即获得5000金币", "1" },
			{ "15000金币", "立即获得15000金币，买大枪，改豪车不再是梦想", "1" }, { "无限子弹", "所有枪支子弹无限（火箭筒除外）！", "0" },
			{ "手雷X10", "立即获得手雷X10", "1" }, { "火箭弹X30", "立即获得火箭弹X30", "1" },
			{ "枪械礼包", "立即获得MP5、AK47和霰弹枪", "0" }, { "重火力礼包", "立即获得M249、G36和加特林", "0" } };

	static void sms(DataOutputStream out) throws IOException {
		out.writeShort(SMS.length);
		for (int i = 0; i < SMS.length; i++) {
			utf(out, SMS[i][0] + "00" + (i + 1));
			out.writeInt(Integer.parseInt(SMS[i][2]));
			utf(out, SMS[i][0]);
			utf(out, SMS[i][1]);
		}
	}

	/**
	 * Guns: name, attack, capacity, frequency, reloadTime, spread max, spread min, gunpoint x, y,
	 * attack, spread and capacity added a part level, price.
	 */
	static final Object[][] GUNS = { { "手枪", 20, 12, 6, 20, 20, 6, 75, 60, 5, 2, 3, 0 },
			{ "MP5", 14, 30, 3, 24, 26, 8, 100, 50, 3, 3, 8, 1200 }, { "AK47", 22, 30, 4, 28, 30, 8, 100, 50, 5, 3, 8, 3000 },
			{ "霰弹枪", 60, 8, 10, 34, 36, 12, 100, 50, 12, 4, 2, 5000 }, { "M4A1", 26, 30, 3, 26, 26, 6, 100, 50, 6, 3, 8, 8000 },
			{ "狙击枪", 120, 5, 14, 36, 16, 2, 100, 50, 25, 2, 1, 12000 },
			{ "M249", 24, 100, 2, 40, 34, 10, 100, 50, 5, 3, 20, 16000 }, { "G36", 30, 40, 3, 28, 24, 6, 100, 50, 7, 3, 10, 20000 },
			{ "加特林", 28, 200, 1, 50, 40, 12, 104, 80, 6, 4, 40, 30000 },
			{ "火箭筒", 300, 1, 20, 30, 20, 8, 110, 50, 60, 2, 0, 20000 } };

	static void guns(DataOutputStream out) throws IOException {
		out.writeShort(GUNS.length);
		for (int i = 0; i < GUNS.length; i++) {
			Object[] g = GUNS[i];
			int[] v = new int[g.length];
			for (int k = 1; k < g.length; k++) {
				v[k] = (Integer) g[k];
			}
			utf(out, (String) g[0]);
			out.writeShort(v[1]);
			out.writeShort(v[2]);
			out.writeShort(v[7]);
			out.writeShort(v[8]);
			out.writeByte(v[4]);
			out.writeByte(v[3]);
			out.writeShort(v[5]);
			out.writeShort(v[6]);
			out.writeShort(v[4]);
			out.writeShort(i == 0 ? 0 : i == 9 ? 25 : 1 + (i - 1) * 3);
			out.writeByte(24 + i);
			out.writeShort(v[7] + 20);
			out.writeShort(v[8] - 10);
			out.writeShort(v[7]);
			out.writeShort(v[8]);
			out.writeByte(3);
			out.writeByte(3);
			out.writeByte(3);
			out.writeShort(v[9]);
			out.writeShort(v[10]);
			out.writeShort(0);
			out.writeShort(v[11]);
			out.writeShort(v[12]);
		}
	}

	static void gunClips(DataOutputStream out) throws IOException {
		out.writeShort(GUNS.length);
		for (Object[] g : GUNS) {
			int base = Math.max(200, (Integer) g[12] / 4);
			out.writeShort(base);
			out.writeShort(base * 2);
			out.writeShort(base * 3);
		}
	}

	static void cars(DataOutputStream out) throws IOException {
		out.writeShort(CARS.length);
		for (int[] c : CARS) {
			out.writeShort(c[0]);
			out.writeShort(c[1]);
			out.writeByte(c[2]);
			out.writeInt(c[3]);
			out.writeShort(c[4]);
			out.writeShort(c[5]);
			out.writeShort(c[6]);
			out.writeShort(c[7]);
			out.writeByte(c[8]);
		}
	}

	/** Car types by sprite model: fire x, fire y, -, sound, w, h. */
	static void carTypes(DataOutputStream out) throws IOException {
		out.writeShort(18);
		for (int m = 0; m < 18; m++) {
			int[] size = { 100, 50 };
			for (int[] s : MODELS) {
				if (s[0] == m) {
					size = new int[] { s[1], s[2] };
				}
			}
			out.writeShort(size[0] / 2);
			out.writeShort(-size[1] / 2);
			out.writeShort(0);
			out.writeByte(17);
			out.writeShort(size[0]);
			out.writeShort(size[1]);
		}
	}
}
