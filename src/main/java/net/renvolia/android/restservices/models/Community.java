/*
 * Community model that can be passed between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in exactly the same order, because a Parcel stores
 * values by position; CREATOR is the entry point Android uses to rebuild instances. The
 * no-argument constructor leaves every field at its default, so strings and the two Long fields
 * start as null and isConfirmed as false.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Community implements Parcelable {

    private String id;
    private String title;
    private String icon;
    private String logo;
    private String description;
    private String type;
    private String memberRole;
    private String memberStatus;
    private Long unreadPosts;
    private Long appId;
    private boolean isConfirmed;

    public Community() {
    }

    /**
     * Reads in the order writeToParcel writes: eight strings, two Long values, then one byte.
     * Adding a field means adding it at the same place in both.
     */
    protected Community(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        logo = in.readString();
        description = in.readString();
        type = in.readString();
        memberRole = in.readString();
        memberStatus = in.readString();
        // readValue and writeValue record a type tag with each value, so a null count or app id
        // survives the round trip.
        unreadPosts = (Long) in.readValue(Long.class.getClassLoader());
        appId = (Long) in.readValue(Long.class.getClassLoader());
        // Any non-zero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isConfirmed = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(String memberRole) {
        this.memberRole = memberRole;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public Long getUnreadPosts() {
        return unreadPosts;
    }

    public void setUnreadPosts(Long unreadPosts) {
        this.unreadPosts = unreadPosts;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public boolean isConfirmed() {
        return isConfirmed;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(logo);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(memberRole);
        dest.writeString(memberStatus);
        dest.writeValue(unreadPosts);
        dest.writeValue(appId);
        dest.writeByte((byte) (isConfirmed ? 1 : 0));
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay public
     * static final and named CREATOR.
     */
    public static final Creator<Community> CREATOR = new Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel in) {
            return new Community(in);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}
