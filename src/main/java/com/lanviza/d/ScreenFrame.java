package com.lanviza.d;

/**
 * A captured frame of the screen: raw RGBA bytes, and the ARGB pixels made from them
 */
public class ScreenFrame {

	private final int width;

	private final int height;

	private final byte[] rawPixels;

	/**
	 * Starts as null. Public and not final, unlike the raw bytes.
	 */
	public int[] pixels;

	public ScreenFrame(int width, int height, byte[] rawPixels) {
		this.width = width;
		this.height = height;
		this.rawPixels = rawPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getRawPixels() {
		return rawPixels;
	}
}
