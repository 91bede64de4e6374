/*
 * Holds one shared friend list and looks friends up by id in it. setFriends stores the caller's
 * list reference, not a copy, so later changes the caller makes to that list show up in lookups.
 */
package net.renvolia.android.managers;

import java.util.List;

import net.renvolia.android.restservices.models.Friend;

public class FriendManager {

    private static FriendManager instance = null;
    private List<Friend> friends;

    private static synchronized FriendManager createInstance() {
        if (instance == null) {
            instance = new FriendManager();
        }
        return instance;
    }

    public static FriendManager getInstance() {

        if (instance == null) {
            instance = createInstance();
        }

        return instance;
    }

    /**
     * Scans the list in order and returns the first entry whose nested friend id equals id. It
     * returns null when id is null, the list is null or empty, or nothing matches. Null entries
     * and entries with a null nested id are skipped.
     */
    public Friend findFriendById(String id) {

        if (id != null) {

            if (getFriends() != null && !getFriends().isEmpty()) {

                for (Friend frnd : getFriends()) {

                    if (frnd != null) {
                        if (frnd.getFriend().getId() != null) {
                            if (id.equals(frnd.getFriend().getId())) {
                                return frnd;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    public void setFriends(List<Friend> friends) {
        this.friends = friends;
    }

    private List<Friend> getFriends() {
        return friends;
    }

}
