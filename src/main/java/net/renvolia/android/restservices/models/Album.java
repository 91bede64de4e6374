/*
 * Album model whose id, cover and image count have getters only, while name, description and the
 * two codes can also be set.
 */
package net.renvolia.android.restservices.models;

public class Album {

    private Long id;
    private String name;
    private String description;
    private Attachment cover;
    /**
     * These are primitive longs, so an unset code reads as 0, whereas the Long fields id and
     * images can be null.
     */
    private long visibilityCode;
    private long commentsCode;
    private Long images;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Attachment getCover() {
        return cover;
    }

    public long getVisibilityCode() {
        return visibilityCode;
    }

    public void setVisibilityCode(long visibilityCode) {
        this.visibilityCode = visibilityCode;
    }

    public long getCommentsCode() {
        return commentsCode;
    }

    public void setCommentsCode(long commentsCode) {
        this.commentsCode = commentsCode;
    }

    public Long getImages() {
        return images;
    }
}
