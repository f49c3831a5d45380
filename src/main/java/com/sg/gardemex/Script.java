package com.sg.gardemex;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A level's script, from the entry named by the rank in the pack data/script.dat. An entry holds
 * the tables exp (UTF strings), bInt (ints) and array (length byte, shorts), each led by a short
 * count, then gExp, gBInt and gArray the same way; the map line (7 packed shorts); the sprites (a
 * short count, 3 packed shorts each: car type, array {model, left, top, w, h, dir}, team); the
 * init events and the events (a short count each). An event is its dataType byte, its prop (short
 * count, shorts: id, sVar, condition, key-alive) and its instruction rows (short count; each a
 * length byte and the shorts command, packed params...).
 */
public class Script {
	static String[] exp, gExp;
	static int[] bInt, gBInt;
	static short[][] array, gArray;
	static Event[] gEvents = new Event[0];
	static Event[] initEvents = new Event[0];
	static boolean isUserCtrl = true;

	static void loadScript(int rank) throws Exception {
		DataInputStream dis = Tools.openFile("data/script.dat");
		Data.searchFile(dis, String.valueOf(rank));
		Data.files = null;
		Data.offsetArray = null;
		exp = readExp(dis);
		bInt = readInts(dis);
		array = readArrays(dis);
		gExp = readExp(dis);
		gBInt = readInts(dis);
		gArray = readArrays(dis);
		Map.initMapData(readShorts(dis, 7));
		Sprite[] sprite = new Sprite[dis.readShort()];
		for (int i = 0; i < sprite.length; i++) {
			sprite[i] = new Sprite(readShorts(dis, 3));
		}
		Engine.sprite = sprite;
		// A level starts with its variables cleared, so an event completed in an earlier play of
		// it runs again.
		Variable.scriptVar = new byte[64];
		isUserCtrl = true;
		initEvents = readEvents(dis);
		gEvents = readEvents(dis);
		dis.close();
	}

	static boolean runInitEvent() {
		boolean end = true;
		for (int i = 0; i < initEvents.length; i++) {
			if (!initEvents[i].runInitEvent()) {
				end = false;
			}
		}
		return end;
	}

	private static Event[] readEvents(DataInputStream dis) throws IOException {
		Event[] events = new Event[dis.readShort()];
		for (int i = 0; i < events.length; i++) {
			Event e = events[i] = new Event();
			e.dataType = dis.readByte();
			e.prop = readShorts(dis, dis.readShort());
			short[][] orders = new short[dis.readShort()][];
			for (int k = 0; k < orders.length; k++) {
				orders[k] = readShorts(dis, dis.readByte());
			}
			e.init(orders);
			e.endInit();
		}
		return events;
	}

	private static short[] readShorts(DataInputStream dis, int n) throws IOException {
		short[] s = new short[n];
		for (int i = 0; i < n; i++) {
			s[i] = dis.readShort();
		}
		return s;
	}

	private static String[] readExp(DataInputStream dis) throws IOException {
		String[] s = new String[dis.readShort()];
		for (int i = 0; i < s.length; i++) {
			s[i] = dis.readUTF();
		}
		return s;
	}

	private static int[] readInts(DataInputStream dis) throws IOException {
		int[] v = new int[dis.readShort()];
		for (int i = 0; i < v.length; i++) {
			v[i] = dis.readInt();
		}
		return v;
	}

	private static short[][] readArrays(DataInputStream dis) throws IOException {
		short[][] a = new short[dis.readShort()][];
		for (int i = 0; i < a.length; i++) {
			a[i] = readShorts(dis, dis.readByte());
		}
		return a;
	}
}
