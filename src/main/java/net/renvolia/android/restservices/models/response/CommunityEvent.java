/*
 * Community event model that moves between Android components as a Parcelable. The full
 * constructor and the setters fill it. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The boxed Long
 * and Boolean fields go through writeValue/readValue so that null survives the round trip, and the
 * location travels as a nested Parcelable. Several fields, such as appAccId, members and status,
 * have getters but no setters, so only the constructors set them.
 */
package net.renvolia.android.restservices.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Location;

public class CommunityEvent implements Parcelable {

    private Long id;

    private String type;

    private String name;

    private String photo;

    private String description;

    private String eventDate;

    private String appAccId;

    private Location location;

    private List<String> invites;

    private Boolean isAllLikers;

    private Long members;

    private Long membersNotSure;

    private String status;

    /**
     * Leaves every field null, including the invites list.
     */
    public CommunityEvent() {
    }

    public CommunityEvent(Long id,
                          String type,
                          String name,
                          String photo,
                          String description,
                          String eventDate,
                          String appAccId,
                          Location location,
                          List<String> invites,
                          Boolean isAllLikers,
                          Long members,
                          Long membersNotSure,
                          String status) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.photo = photo;
        this.description = description;
        this.eventDate = eventDate;
        this.appAccId = appAccId;
        this.location = location;
        this.invites = invites;
        this.isAllLikers = isAllLikers;
        this.members = members;
        this.membersNotSure = membersNotSure;
        this.status = status;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A change to either method
     * must be mirrored in the other, or every later field is read from the wrong position.
     */
    protected CommunityEvent(Parcel in) {
        // readValue brings back a null id as null, which a plain readLong could not do.
        id = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readString();
        name = in.readString();
        photo = in.readString();
        description = in.readString();
        eventDate = in.readString();
        appAccId = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        // The list is created first because readStringList fills a list that is passed in rather
        // than returning a new one.
        invites = new ArrayList<>();
        in.readStringList(invites);
        isAllLikers = (Boolean) in.readValue(Boolean.class.getClassLoader());
        members = (Long) in.readValue(Long.class.getClassLoader());
        membersNotSure = (Long) in.readValue(Long.class.getClassLoader());
        status = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; it delegates
     * to the Parcel constructor above.
     */
    public static final Creator<CommunityEvent> CREATOR = new Creator<CommunityEvent>() {
        @Override
        public CommunityEvent createFromParcel(Parcel in) {
            return new CommunityEvent(in);
        }

        @Override
        public CommunityEvent[] newArray(int size) {
            return new CommunityEvent[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(description);
        dest.writeString(eventDate);
        dest.writeString(appAccId);
        // The same flags are passed on, so the nested Location is written under the caller's write
        // flags.
        dest.writeParcelable(location, flags);
        dest.writeStringList(invites);
        dest.writeValue(isAllLikers);
        dest.writeValue(members);
        dest.writeValue(membersNotSure);
        dest.writeString(status);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getAppAccId() {
        return appAccId;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this event.
     */
    public List<String> getInvites() {
        return invites;
    }

    public void setInvites(List<String> invites) {
        this.invites = invites;
    }

    public Boolean getAllLikers() {
        return isAllLikers;
    }

    public Long getMembers() {
        return members;
    }

    public Long getMembersNotSure() {
        return membersNotSure;
    }

    public String getStatus() {
        return status;
    }
}
