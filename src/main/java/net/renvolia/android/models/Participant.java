/*
 * Realm-stored pair of an id and a nickname; its accessors forward to realmGet$/realmSet$ so a
 * managed proxy can read and write the database.
 */
package net.renvolia.android.models;

import io.realm.RealmObject;
import io.realm.bb;

/**
 * Has no primary key, so Realm allows several stored Participant rows with the same id.
 */
public class Participant extends RealmObject implements bb {
    private String id;
    private String nick;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getNick() {
        return realmGet$nick();
    }

    public void setNick(String nick) {
        realmSet$nick(nick);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$nick() {
        return nick;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$nick(String nick) {
        this.nick = nick;
    }
}
