/**
 * Sprite sheets (group 0: normal, firing and wrecked cell), effect pictures (group 1), decorations
 * (group 2) and the map backgrounds (groups 3, 14, 19, 20, 23, the widths Map.drawMapBG loops by).
 */
final class ImagesSprites {
	/** Car colours by GameData.MODELS row: player blue, enemies warm, bosses dark, police white. */
	static final int[] CAR_RGB = { 0xff2060e0, 0xffd03030, 0xffe08020, 0xffe0d020, 0xffc040c0, 0xff8b4513,
			0xff6020a0, 0xff206020, 0xff208080, 0xff303030, 0xff800020, 0xfff0f0f0 };
	static final int[] EFFECT_RGB = { 0xffffd040, 0xffc8a040, 0xa0a09070, 0xffff8020, 0xffe03010, 0xffffff80,
			0xffd0b050, 0xffffe060, 0xffff6000, 0xffff4040, 0xffff2080, 0x8000ff00, 0xffffd700, 0xff40e040,
			0xa0ffffff, 0xffff9000, 0xff505060, 0xff403028 };
	static final int[] DECO_RGB = { 0xff909090, 0xff2e8b3e, 0xff2050c0, 0xffb05030 };

	static void register() {
		for (int i = 0; i < GameData.MODELS.length; i++) {
			int[] m = GameData.MODELS[i];
			Images.put(0, m[0], Img.cells(m[1], m[2], false, CAR_RGB[i], lighter(CAR_RGB[i]), 0xff404040));
		}
		for (int i = 0; i < GameData.EFFECTS.length; i++) {
			int[] e = GameData.EFFECTS[i];
			boolean round = e[0] != 1 && e[0] != 6 && e[0] != 13 && e[0] != 14 && e[0] < 22;
			Images.put(1, e[0], round ? Img.oval(e[1], e[2], EFFECT_RGB[i]) : Img.rect(e[1], e[2], EFFECT_RGB[i]));
		}
		for (int[] o : GameData.OBJS) {
			Images.put(2, o[1], o[1] == 1 ? Img.oval(o[5], o[6], DECO_RGB[1]) : Img.rect(o[5], o[6], DECO_RGB[o[1]]));
		}
		Images.put(3, 0, Img.rect(487, 192, 0xff505050));
		Images.put(3, 1, Img.oval(217, 123, 0xff5a8a50));
		Images.put(3, 2, Img.rect(230, 128, 0xff87b8e8));
		Images.put(14, 0, Img.rect(585, 213, 0xff5a5a5a));
		Images.put(14, 1, Img.rect(533, 320, 0xff6a8fc0));
		Images.put(14, 2, Img.oval(1600, 54, 0xff507040));
		Images.put(19, 0, Img.rect(298, 214, 0xff606048));
		Images.put(19, 1, Img.rect(355, 106, 0xffe0c080));
		Images.put(19, 2, Img.oval(298, 74, 0xffc8a060));
		Images.put(20, 0, Img.rect(298, 203, 0xff383838));
		Images.put(20, 1, Img.rect(533, 320, 0xff203050));
		Images.put(23, 0, Img.rect(585, 213, 0xff707880));
		Images.put(23, 1, Img.rect(350, 107, 0xffd0e0f0));
	}

	static int lighter(int rgb) {
		int r = (rgb >> 16 & 255) + 255 >> 1, g = (rgb >> 8 & 255) + 255 >> 1, b = (rgb & 255) + 255 >> 1;
		return 0xff000000 | r << 16 | g << 8 | b;
	}
}
