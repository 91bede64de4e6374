/*
 * Pairs an image id with a text label; note that the constructor takes the id first and the label
 * second.
 */
package net.renvolia.android.models;

public class AttachmentMenuItem {

    private String label;
    private Integer imageId;

    public AttachmentMenuItem(Integer imageId, String ItemName) {
        this.label = ItemName;
        this.imageId = imageId;
    }

    public String getLabel() {return label;}

    public Integer getImageId() {return imageId;}
}
