/*
 * Parcelable model of one image in an album, with counts, the like flag and the author. Only the
 * image id and link and the author id cross the parcel, so the other Attachment and AppAccount
 * fields are lost when the object is passed this way.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumImage implements Parcelable {
    private Long id;

    private Long albumId;

    private String description;

    private Attachment image;

    private AppAccount author;

    private String createdAt;

    private Long likes;

    private Long comments;

    private Boolean isLiked;

    public AlbumImage() {
    }

    public AlbumImage(Long id, Long albumId, String description, Attachment image,
                      AppAccount author, String createdAt, Long likes, Long comments, Boolean isLiked) {
        this.id = id;
        this.albumId = albumId;
        this.description = description;
        this.image = image;
        this.author = author;
        this.createdAt = createdAt;
        this.likes = likes;
        this.comments = comments;
        this.isLiked = isLiked;
    }

    /**
     * Reads in the same order that writeToParcel writes. readValue restores the boxed Long and
     * Boolean values, keeping nulls as null.
     */
    protected AlbumImage(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        albumId = (Long) in.readValue(Long.class.getClassLoader());
        description = in.readString();
        // The id and link are read as two strings and always wrapped in a new Attachment, so an
        // image written as null comes back as an Attachment whose id and link are null.
        String imageId = in.readString();
        String imageLink = in.readString();
        image = new Attachment(imageId, imageLink);
        String authorId = in.readString();
        // Only the id is restored. An author written as null returns as an AppAccount with a null
        // id, and the name, avatar and other fields are left empty.
        author = new AppAccount(authorId);
        createdAt = in.readString();
        likes = (Long) in.readValue(Long.class.getClassLoader());
        comments = (Long) in.readValue(Long.class.getClassLoader());
        isLiked = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so the nullable id, counts and like flag
        // survive the round trip, unlike writeLong.
        dest.writeValue(id);
        dest.writeValue(albumId);
        dest.writeString(description);
        // Two strings are written even when image is null, keeping the slot count fixed for the
        // reader.
        dest.writeString(image != null ? image.getId() : null);
        dest.writeString(image != null ? image.getLink() : null);
        // One string holds the author's place in the parcel, null when there is no author.
        dest.writeString(author != null ? author.getId() : null);
        dest.writeString(createdAt);
        dest.writeValue(likes);
        dest.writeValue(comments);
        dest.writeValue(isLiked);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(Long albumId) {
        this.albumId = albumId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Attachment getImage() {
        return image;
    }

    public void setImage(Attachment image) {
        this.image = image;
    }

    public AppAccount getAuthor() {
        return author;
    }

    public void setAuthor(AppAccount author) {
        this.author = author;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Long getLikes() {
        return likes;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public Long getComments() {
        return comments;
    }

    public void setComments(Long comments) {
        this.comments = comments;
    }

    /**
     * Boxed, so it can be null when the server sent no value; unboxing a null would throw.
     */
    public Boolean getLiked() {
        return isLiked;
    }

    public void setLiked(Boolean liked) {
        isLiked = liked;
    }

    public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
        @Override
        public AlbumImage createFromParcel(Parcel in) {
            return new AlbumImage(in);
        }

        @Override
        public AlbumImage[] newArray(int size) {
            return new AlbumImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
