/*
 * Serializable holder for one guide entry: an image resource id, which may be null because it is
 * an Integer, a text, and a separator flag, all changeable through setters.
 */
package net.renvolia.android.models;

import java.io.Serializable;

public class UserGuide implements Serializable {
    private Integer imageResourceId;
    private String guideText;
    private boolean lineSeparator;

    public UserGuide(Integer imageResourceId, String guideText, boolean lineSeparator) {
        this.imageResourceId = imageResourceId;
        this.guideText = guideText;
        this.lineSeparator = lineSeparator;
    }

    public Integer getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(Integer imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    /**
     * Returns the flag that the constructor or setLineSeparator set; there is no default, since
     * the only constructor requires it.
     */
    public boolean haveLineSeparator() {
        return lineSeparator;
    }

    public void setLineSeparator(boolean lineSeparator) {
        this.lineSeparator = lineSeparator;
    }
}
