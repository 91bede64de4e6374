/*
 * Immutable pair of integer width and height, fixed in the constructor and exposed through getters
 * only.
 */
package net.renvolia.android.models;

public class ImageSize {

    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
