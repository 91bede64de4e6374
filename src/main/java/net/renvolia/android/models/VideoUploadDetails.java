/*
 * Carries the details of one video upload between Android components as a Parcelable: file path,
 * content Uri, title, description, privacy and tags. It is built with the no-arg constructor and
 * chained setters, each of which returns the same instance. Privacy is stored as the status string
 * of the chosen YTVideoPrivacy constant, not as the enum. writeToParcel and the private Parcel
 * constructor must keep the same order: the Uri first, then four strings, then the tag list.
 */
package net.renvolia.android.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VideoUploadDetails implements Parcelable {

    private String fullPath;
    private Uri videoUri;
    private String title;
    private String description;
    private String privacyStatus;
    private List<String> tags;

    private VideoUploadDetails(Parcel in) {
        videoUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
        fullPath = in.readString();
        title = in.readString();
        description = in.readString();
        privacyStatus = in.readString();
        tags = in.createStringArrayList();
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrivacyStatus() {
        return privacyStatus;
    }

    /**
     * Returns the live list without copying it. There is no setter, so tags are added through this
     * list; the no-arg constructor starts it empty.
     */
    public List<String> getTags() {
        return tags;
    }

    public VideoUploadDetails() {
        tags = new ArrayList<>();
    }

    public VideoUploadDetails setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
        return this;
    }

    public VideoUploadDetails setFullPath(String fullPath) {
        this.fullPath = fullPath;
        return this;
    }

    public VideoUploadDetails setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoUploadDetails setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Keeps only the status string, so "public", "private" or "unlisted" is what gets parceled; a
     * null argument throws NullPointerException.
     */
    public VideoUploadDetails setPrivacyStatus(YTVideoPrivacy privacyStatus) {
        this.privacyStatus = privacyStatus.getStatus();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoUri, flags);
        dest.writeString(fullPath);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(privacyStatus);
        dest.writeStringList(tags);
    }

    public static final Creator<VideoUploadDetails> CREATOR = new Creator<VideoUploadDetails>() {
        @Override
        public VideoUploadDetails createFromParcel(Parcel in) {
            return new VideoUploadDetails(in);
        }

        @Override
        public VideoUploadDetails[] newArray(int size) {
            return new VideoUploadDetails[size];
        }
    };

    public enum YTVideoPrivacy {
        PUBLIC("public"), PRIVATE("private"), UNLISTED("unlisted");
        String status;

        YTVideoPrivacy(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Maps a numeric code to a constant: "1" gives PRIVATE, "2" gives UNLISTED, and "0" or any
         * other string falls back to PUBLIC. It does not match the status strings, so
         * getTypeById("private") returns PUBLIC. A null argument throws NullPointerException
         * because a string switch calls hashCode.
         */
        public static YTVideoPrivacy getTypeById(String status) {
            switch (status) {
                case "0":
                    return YTVideoPrivacy.PUBLIC;
                case "1":
                    return YTVideoPrivacy.PRIVATE;
                case "2":
                    return YTVideoPrivacy.UNLISTED;
                default:
                    return YTVideoPrivacy.PUBLIC;
            }
        }
    }
}
