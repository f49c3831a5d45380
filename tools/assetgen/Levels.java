import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The 50 levels (5 chapters of 10) in data/script.dat, the format Script.loadScript reads. A level:
 * the player's car (sprite 0) drives on a map; waves of enemy cars drive in, the next wave once
 * the cars on the road are down to one (a loop on the condition enemy>N with short waits); a
 * chapter's last level, and the middle one from chapter 3 on, end with a boss (boss music); once
 * all are down (s_checkClear) the level is over (s_rankOver).
 */
final class Levels {
	static final int S_WAIT = 0x65, S_COMPLETE = 0x66, S_CTRL = 0x67, S_CHECKCLEAR = 0x78, S_RANKOVER = 0x79;
	static final int E_SETBGM = 6, N_APPEAR = 0x40, N_HP = 0x49, L_LOOP = 253, L_ENDLOOP = 252, S_PAYPOINT = 0x6b;
	static final int G_TOINFO = 0x33, S_SETPMASK = 0x6c, S_SHOWIMAGE = 0x70, S_REMOVEIMAGE = 0x71, S_TOUCH = 0x72,
			S_GESTURE = 0x73, S_REMOVEGESTURE = 0x74, S_CHECKAIM = 0x75, S_GETBOMB = 0x7a;
	/** The level's controls (Data.buttonData 37 reload, 2 grenade, 36 change gun): x, y, w, h. */
	static final int[][] CONTROLS = { { 272, 285, 110, 42 }, { 443, 233, 92, 92 }, { 122, 285, 110, 42 } };
	/** Maps (Map.getMapData file names) by chapter; the files 003-005, 007, 009, 011, 013 are mirrored. */
	static final int[][] MAPS = { { 0, 1, 2 }, { 3, 6, 4 }, { 8, 9, 5 }, { 10, 11, 7 }, { 12, 13, 2 } };
	static final boolean[] MIRROR = { false, false, false, true, true, true, false, true, false, true, false, true,
			false, true };
	/** Enemy car types (carattribute rows) by chapter, the weak ones first. */
	static final int[][] POOLS = { { 1, 3, 2 }, { 1, 3, 2, 4 }, { 2, 3, 4, 5 }, { 2, 4, 5, 1 }, { 4, 5, 2, 3 } };
	static final int[] LANES = { 200, 230, 260, 285 };

	List<String> exp = new ArrayList<>();
	List<short[]> arrays = new ArrayList<>();
	List<short[]> sprites = new ArrayList<>();
	List<short[]> init = new ArrayList<>();
	List<short[]> main = new ArrayList<>();

	static void write(File assets) throws Exception {
		Pak pak = new Pak();
		for (int rank = 0; rank < 50; rank++) {
			Levels level = new Levels();
			level.build(rank);
			pak.add(String.valueOf(rank), Pak.entry(level::write));
		}
		pak.write(new File(assets, "data/script.dat"));
	}

	static short num(int v) {
		return (short) (v < 0 ? 0xC000 | -v : 0xA000 | v);
	}

	static short bool(boolean b) {
		return (short) (0xE000 | (b ? 1 : 0));
	}

	short str(String s) {
		if (!exp.contains(s)) {
			exp.add(s);
		}
		return (short) (0x4000 | exp.indexOf(s));
	}

	short cond(String s) {
		return (short) (str(s) - 0x2000);
	}

	short arr(int... v) {
		short[] a = new short[v.length];
		for (int i = 0; i < v.length; i++) {
			a[i] = (short) v[i];
		}
		arrays.add(a);
		return (short) (0x6000 | arrays.size() - 1);
	}

	static short[] row(int command, int... params) {
		short[] r = new short[params.length + 1];
		r[0] = (short) command;
		for (int i = 0; i < params.length; i++) {
			r[i + 1] = (short) params[i];
		}
		return r;
	}

	/** A sprite of that car type (its model has the type's number), hidden until n_appear. */
	int car(int type, int team) {
		int[] size = GameData.MODELS[type];
		sprites.add(new short[] { num(type), arr(type, -size[1] / 2, 300, size[1], size[2], 1), num(team) });
		return sprites.size() - 1;
	}

	void appear(int idx, int x, int y, boolean mirror) {
		main.add(row(N_APPEAR, num(idx), num(x), num(y), num(mirror ? 3 : 1), bool(true)));
	}

	short[] map;

	void build(int rank) {
		int chapter = rank / 10, k = rank % 10;
		int file = MAPS[chapter][k % 3];
		boolean mirror = MIRROR[file];
		map = new short[] { num(file), str("第" + (chapter + 1) + "章 第" + (k + 1) + "关"), str(String.format("%03d", file)),
				num(GameData.MAP_BG[file]), num(file == 6 || file == 7 || file > 11 ? 1 : 0), num(GameData.MAP_W[file]),
				num(mirror ? 1 : 0) };
		car(0, 1);
		init.add(row(N_APPEAR, num(0), num(mirror ? 63 : 470), num(190), num(mirror ? 3 : 1), bool(true)));
		init.add(row(S_CTRL, bool(true)));
		// Harder as the levels go on: more kinds of car, more waves, more cars a wave; level 0 is
		// two waves of two sedans, the first of them its tutorial's.
		int[] pool = POOLS[chapter];
		int kinds = rank < 3 ? 1 : Math.min(pool.length, 2 + k / 4);
		int waves = rank == 0 ? 2 : 2 + k / 4 + chapter / 2;
		int perWave = rank == 0 ? 2 : 2 + (k + chapter * 2) / 5;
		boolean boss = k == 9 || chapter >= 2 && k == 5;
		int total = waves * perWave + (boss ? 1 : 0);
		main.add(row(S_WAIT, num(30)));
		int left = total;
		for (int w = 0; w < waves; w++) {
			for (int c = 0; c < perWave; c++) {
				int type = pool[(w + c) % kinds];
				int idx = car(type, 0);
				int width = GameData.MODELS[type][1];
				if (rank == 0 && idx == 1) {
					teach(type);
				} else {
					appear(idx, mirror ? 533 + width / 2 + 20 : -width / 2 - 20, LANES[(w + c) % LANES.length], mirror);
				}
				main.add(row(S_WAIT, num(12)));
			}
			left -= perWave;
			if (left > 0) {
				main.add(row(L_LOOP, cond("enemy>" + (left + (perWave > 2 ? 1 : 0)))));
				main.add(row(S_WAIT, num(10)));
				main.add(row(L_ENDLOOP));
			}
		}
		if (boss) {
			int type = 6 + (k == 9 ? chapter : chapter - 2);
			int idx = car(type, 0);
			main.add(row(E_SETBGM, num(2)));
			main.add(row(S_WAIT, num(20)));
			int width = GameData.MODELS[type][1];
			int x = type == 10 ? (mirror ? 433 : 100) : mirror ? 533 + width / 2 + 20 : -width / 2 - 20;
			appear(idx, x, type == 8 ? 150 : 260, mirror);
			main.add(row(N_HP, num(idx), bool(true)));
		}
		main.add(row(S_CHECKCLEAR));
		if (rank == 1 || rank == 3) {
			// Event.s_payPoint offers its point by the rank: 6 after level 1, 0 after level 3.
			main.add(row(S_PAYPOINT, num(7)));
		}
		main.add(row(S_WAIT, num(30)));
		main.add(row(S_RANKOVER));
		main.add(row(S_COMPLETE, num(1)));
	}

	/**
	 * Level 0's tutorial, with its first car (sprite 1) standing on the road: with the controls
	 * taken away, Rank.INFOS 0 (aim and fire); then, the controls back, the mask, a gesture and a
	 * teach picture on the car until the aim is on it; then, the controls away again, INFOS 1..3
	 * each with a teach picture over its button until that button is touched (a grenade given for
	 * the grenade step, which downs the car), and INFOS 4 (drops); then the controls come back.
	 */
	void teach(int type) {
		int w = GameData.MODELS[type][1], h = GameData.MODELS[type][2], x = 150, y = LANES[1];
		main.add(row(N_APPEAR, num(1), num(x), num(y), num(1), bool(false)));
		main.add(row(S_CTRL, bool(false)));
		main.add(row(G_TOINFO, num(0)));
		main.add(row(S_CTRL, bool(true)));
		main.add(row(S_SETPMASK, num(x - w / 2 - 10), num(y - h - 10), num(w + 20), num(h + 20), bool(true)));
		main.add(row(S_GESTURE, num(1), num(266), num(120), num(x), num(y - h / 2)));
		main.add(row(S_SHOWIMAGE, num(0), num(x + w / 2 + 10), num(y - h - 10), num(0)));
		main.add(row(S_CHECKAIM, num(x), num(y - h / 2)));
		main.add(row(S_SETPMASK, num(0), num(0), num(0), num(0), bool(false)));
		main.add(row(S_REMOVEGESTURE));
		main.add(row(S_REMOVEIMAGE, num(0)));
		main.add(row(S_CTRL, bool(false)));
		for (int i = 0; i < CONTROLS.length; i++) {
			int[] b = CONTROLS[i];
			if (i == 1) {
				main.add(row(S_GETBOMB, num(1)));
			}
			main.add(row(G_TOINFO, num(i + 1)));
			main.add(row(S_SHOWIMAGE, num(i + 1), num(Math.min(b[0], 383)), num(b[1] - 48), num(0)));
			main.add(row(S_TOUCH, num(b[0]), num(b[1]), num(b[2]), num(b[3])));
			main.add(row(S_REMOVEIMAGE, num(i + 1)));
		}
		main.add(row(G_TOINFO, num(4)));
		main.add(row(S_CTRL, bool(true)));
	}

	void event(DataOutputStream out, int id, int sVar, List<short[]> rows) throws IOException {
		out.writeByte(0);
		short[] prop = { num(id), num(sVar), str("x null"), bool(true) };
		out.writeShort(prop.length);
		for (short p : prop) {
			out.writeShort(p);
		}
		out.writeShort(rows.size());
		for (short[] r : rows) {
			out.writeByte(r.length);
			for (short v : r) {
				out.writeShort(v);
			}
		}
	}

	void write(DataOutputStream out) throws IOException {
		// Strings first used by the events' props must be in exp before exp is written.
		str("x null");
		out.writeShort(exp.size());
		for (String s : exp) {
			out.writeUTF(s);
		}
		out.writeShort(0);
		out.writeShort(arrays.size());
		for (short[] a : arrays) {
			out.writeByte(a.length);
			for (short v : a) {
				out.writeShort(v);
			}
		}
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		for (short v : map) {
			out.writeShort(v);
		}
		out.writeShort(sprites.size());
		for (short[] s : sprites) {
			for (short v : s) {
				out.writeShort(v);
			}
		}
		out.writeShort(1);
		event(out, 0, -1, init);
		out.writeShort(1);
		event(out, 1, 0, main);
	}
}
