/**
 * The pay screens: group 21 (pay, UI.drawPay: three panels, their captions, a banner) and group 22
 * (pay1, UI.drawPay1 and drawPay_*: background, title words, the 4-row light strip, the gift, three
 * guns, the "get" bar under button 74 and the aim mark).
 */
final class ImagesPay {
	static void register() {
		Images.put(21, 0, Img.rect(200, 150, 0xff3a5f8f));
		Images.put(21, 1, Img.rect(300, 140, 0xff4f7f3a));
		Images.put(21, 2, Img.rect(280, 110, 0xff8f3a3a));
		Images.put(21, 3, Img.rect(120, 36, 0xffe0e0e0));
		Images.put(21, 4, Img.rect(150, 30, 0xffe0d060));
		Images.put(21, 5, Img.rect(200, 36, 0xff60d0e0));
		Images.put(21, 6, Img.rect(330, 60, 0xfff0a020));
		Images.put(21, 7, Img.rect(533, 60, 0xcc202020));
		Images.put(22, 0, Img.rect(533, 320, 0xff1c2733));
		Images.put(22, 1, Img.cells(533, 95, true, 0x66ffffff, 0x88ffe080, 0xaaffc040, 0x55ffffff));
		Images.put(22, 2, Img.rect(196, 50, 0xff22aa44));
		Images.put(22, 3, Img.rect(300, 40, 0xffe04040));
		Images.put(22, 4, Img.rect(260, 36, 0xfff0f0f0));
		Images.put(22, 5, Img.rect(150, 60, 0xff9a9ab0));
		Images.put(22, 6, Img.rect(150, 60, 0xffb0a070));
		Images.put(22, 7, Img.rect(170, 130, 0xffd04080));
		Images.put(22, 8, Img.rect(150, 50, 0xff70b0a0));
		Images.put(22, 9, Img.rect(120, 60, 0xfff0e040));
		Images.put(22, 10, Img.oval(28, 28, 0xffff3030));
	}
}
