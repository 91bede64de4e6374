/*
 * Models one chat message stored in Realm, keyed by a string id, with its body, a numeric
 * timestamp, a phone number, seen and group flags, a JID, and int type and status codes. As in the
 * other Realm models here, public accessors forward to realmGet$/realmSet$ methods so a managed
 * proxy can read and write the database. Unlike NotificationModel, its flags and numbers are
 * primitives, so a value that was never set reads as false or 0 rather than null.
 */
package net.renvolia.android.models;

import io.realm.RealmObject;
import io.realm.bz;
import io.realm.annotations.PrimaryKey;

public class RoomMessage extends RealmObject implements bz {

    /**
     * String primary key; Realm keeps it unique, so two messages with the same id cannot both be
     * stored.
     */
    @PrimaryKey    private String id;
    private String body;
    /**
     * Primitive long, 0 until set; nothing in this class fixes its unit or starting point.
     */
    private long timestamp;
    private String phoneNumber;
    /**
     * Primitive flags default to false, so a new message counts as unseen and not in a group until
     * set otherwise.
     */
    private boolean isSeen;
    private boolean isGroup;
    /**
     * Kept as a plain string rather than a Realm link, so nothing keeps it in step with a
     * RoomChat's jid.
     */
    private String JID;
    /**
     * type and status are bare int codes with no constants or range checks here; both start at 0.
     */
    private int type;
    private int status;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    /**
     * Returns 0 for a message whose timestamp was never set.
     */
    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    /**
     * Boolean getter named isSeen, paired with setSeen below.
     */
    public boolean isSeen() {
        return realmGet$isSeen();
    }

    public void setSeen(boolean seen) {
        realmSet$isSeen(seen);
    }

    public boolean isGroup() {
        return realmGet$isGroup();
    }

    /**
     * Set on each message separately; it is not tied to the type field of any RoomChat.
     */
    public void setGroup(boolean group) {
        realmSet$isGroup(group);
    }

    public String getJID() {
        return realmGet$JID();
    }

    public void setJID(String JID) {
        realmSet$JID(JID);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    @Override
    public String realmGet$JID() {
        return JID;
    }

    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isGroup() {
        return isGroup;
    }

    @Override
    public boolean realmGet$isSeen() {
        return isSeen;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$JID(String JID) {
        this.JID = JID;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    @Override
    public void realmSet$isSeen(boolean isSeen) {
        this.isSeen = isSeen;
    }

    @Override
    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$timestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
