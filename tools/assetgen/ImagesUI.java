final class ImagesUI { static void register() { Images.put(6, 1, Img.rect(10, 10, 0xff336699)); } }
