/*
 * Models a chat room stored in Realm, keyed by its JID string, with a display name, a bot name, an
 * image URL, an int that marks a group or single chat, and Realm lists of its Participant and
 * RoomMessage records. Public accessors forward to realmGet$/realmSet$ methods, and only those
 * touch the fields, so a managed proxy can send reads and writes to the database. The class stores
 * any type value it is given and does not check it against GROUP or SINGLE.
 */
package net.renvolia.android.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bx;
import io.realm.annotations.PrimaryKey;

public class RoomChat extends RealmObject implements bx {

    /**
     * Value of type for a group room; SINGLE, one higher, marks a one-to-one room.
     */
    public static final int GROUP = 10000;
    public static final int SINGLE = 10001;

    /**
     * The JID is the primary key, so Realm keeps at most one stored room per JID.
     */
    @PrimaryKey
    private String jid;
    private String name;
    private String botName;
    /**
     * Both lists stay null on a new unmanaged room until their setters are called; on a managed
     * room Realm supplies them.
     */
    private RealmList<Participant> participants;
    private RealmList<RoomMessage> messages;
    /**
     * Starts at 0 on a new object, which equals neither GROUP nor SINGLE, until setType runs.
     */
    private int type; //Group or single
    private String imageURL;

    public String getJid() {
        return realmGet$jid();
    }

    public void setJid(String jid) {
        realmSet$jid(jid);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public RealmList<Participant> getParticipants() {
        return realmGet$participants();
    }

    public void setParticipants(RealmList<Participant> participants) {
        realmSet$participants(participants);
    }

    public RealmList<RoomMessage> getMessages() {
        return realmGet$messages();
    }

    public void setMessages(RealmList<RoomMessage> messages) {
        realmSet$messages(messages);
    }

    /**
     * Returns the raw int; compare it with GROUP or SINGLE to tell which kind of room this is.
     */
    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getImageURL() {
        return realmGet$imageURL();
    }

    public void setImageURL(String imageURL) {
        realmSet$imageURL(imageURL);
    }

    public String getBotName() {
        return realmGet$botName();
    }

    public void setBotName(String botName) {
        realmSet$botName(botName);
    }

    @Override
    public String realmGet$botName() {
        return botName;
    }

    @Override
    public String realmGet$imageURL() {
        return imageURL;
    }

    @Override
    public String realmGet$jid() {
        return jid;
    }

    @Override
    public RealmList realmGet$messages() {
        return messages;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$participants() {
        return participants;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$botName(String botName) {
        this.botName = botName;
    }

    @Override
    public void realmSet$imageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    @Override
    public void realmSet$jid(String jid) {
        this.jid = jid;
    }

    @Override
    public void realmSet$messages(RealmList messages) {
        this.messages = messages;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$participants(RealmList participants) {
        this.participants = participants;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
