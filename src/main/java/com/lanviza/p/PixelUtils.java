package com.lanviza.p;

public class PixelUtils {

	/**
	 * Converts RGBA bytes, four a pixel, to ARGB ints as Bitmap takes them
	 */
	public static int[] toArgbPixels(byte[] rgba, int width, int height) {
		// rgba needs at least width*height*4 bytes. Extra bytes are ignored.
		int[] argb = new int[width * height];
		for (int i = 0; i < argb.length; i++) {
			// & 0xFF keeps bytes above 127 from going negative.
			int r = rgba[i * 4] & 0xFF;
			int g = rgba[i * 4 + 1] & 0xFF;
			int b = rgba[i * 4 + 2] & 0xFF;
			int a = rgba[i * 4 + 3] & 0xFF;
			// For example, RGBA bytes 10, 20, 30, 255 become 0xFF0A141E.
			argb[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		return argb;
	}
}
