/*
 * Realm-stored contact, keyed by id, that can be serialized to JSON and sorted by contact user id.
 * Public accessors delegate to the realmGet$/realmSet$ pairs, and setContactUserId also keeps the
 * isPenUser flag derived from the user id.
 */
package net.renvolia.android.database.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.x;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact extends RealmObject implements x, Comparable<Contact> {

    /**
     * As the primary key it lets Realm store only one Contact per id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String photoURL;
    private String email;
    private String phoneNumber;
    private String contactUserId;
    private String status;
    private boolean isPenUser;
    private boolean isInvited;
    private boolean isFriend;
    private boolean isCelebrity;
    private String botName;

    /**
     * Realm needs a public no-argument constructor to create instances when reading.
     */
    public Contact() {
    }

    /**
     * Assigns fields directly rather than through the realmSet$ methods, and contactUserId stays
     * null, so isPenUser starts false.
     */
    public Contact(String name, String phoneNumber, String id) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.id = id;
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public String getPhotoURL() {
        return realmGet$photoURL();
    }

    public void setPhotoURL(String photoURL) {
        realmSet$photoURL(photoURL);
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getPhoneNumber() {
        return realmGet$phoneNumber();
    }

    public void setPhoneNumber(String phoneNumber) {
        realmSet$phoneNumber(phoneNumber);
    }

    public String getContactUserId() {
        return realmGet$contactUserId();
    }

    public void setContactUserId(String contactUserId) {
        realmSet$contactUserId(contactUserId);
        // isPenUser follows the id: null or "" gives false, while "u42" gives true. Setting the id
        // any other way, such as through realmSet$contactUserId, skips this update.
        realmSet$isPenUser(contactUserId != null && !contactUserId.isEmpty());
    }

    public void setStatus(String status) {
        realmSet$status(status);
    }

    public boolean isPenUser() {
        return realmGet$isPenUser();
    }

    public boolean isFriend() {
        return realmGet$isFriend();
    }

    public void setFriend(boolean friend) {
        realmSet$isFriend(friend);
    }

    public void setCelebrity(boolean celebrity) {
        realmSet$isCelebrity(celebrity);
    }

    public void setBotName(String botName) {
        realmSet$botName(botName);
    }

    /**
     * Builds a JSON object with up to five keys from id, name, email, phone number and contact
     * user id. org.json's put removes the key for a null value, so unset fields are left out
     * rather than written as null.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", realmGet$id());
        json.put("name", realmGet$name());
        json.put("email", realmGet$email());
        json.put("phoneNumber", realmGet$phoneNumber());
        json.put("contactUserId", realmGet$contactUserId());
        return json;
    }

    @Override
    public int compareTo(Contact another) {
        // Orders by contact user id with nulls first. Null against "b" gives -1, "a" against null
        // gives 1 and two nulls give 0; otherwise String.compareTo decides, so "a" against "b" is
        // negative.
        String userId = realmGet$contactUserId();
        String otherUserId = another.realmGet$contactUserId();
        if (userId == null) {
            return otherUserId == null ? 0 : -1;
        }
        return otherUserId == null ? 1 : userId.compareTo(otherUserId);
    }

    /**
     * These overrides are the storage accessors the public methods call, and each one is a plain
     * field read or write with no checks.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        this.name = value;
    }

    @Override
    public String realmGet$photoURL() {
        return photoURL;
    }

    @Override
    public void realmSet$photoURL(String value) {
        this.photoURL = value;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String value) {
        this.email = value;
    }

    @Override
    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    @Override
    public void realmSet$phoneNumber(String value) {
        this.phoneNumber = value;
    }

    @Override
    public String realmGet$contactUserId() {
        return contactUserId;
    }

    @Override
    public void realmSet$contactUserId(String value) {
        this.contactUserId = value;
    }

    @Override
    public String realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(String value) {
        this.status = value;
    }

    @Override
    public boolean realmGet$isPenUser() {
        return isPenUser;
    }

    @Override
    public void realmSet$isPenUser(boolean value) {
        this.isPenUser = value;
    }

    /**
     * isInvited is reachable only through this pair, since no public getter or setter wraps it.
     */
    @Override
    public boolean realmGet$isInvited() {
        return isInvited;
    }

    @Override
    public void realmSet$isInvited(boolean value) {
        this.isInvited = value;
    }

    @Override
    public boolean realmGet$isFriend() {
        return isFriend;
    }

    @Override
    public void realmSet$isFriend(boolean value) {
        this.isFriend = value;
    }

    @Override
    public boolean realmGet$isCelebrity() {
        return isCelebrity;
    }

    @Override
    public void realmSet$isCelebrity(boolean value) {
        this.isCelebrity = value;
    }

    @Override
    public String realmGet$botName() {
        return botName;
    }

    @Override
    public void realmSet$botName(String value) {
        this.botName = value;
    }
}
