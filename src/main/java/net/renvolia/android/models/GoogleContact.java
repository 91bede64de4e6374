package net.renvolia.android.models;

/**
 * A Google+ contact of the logged user.
 */
public class GoogleContact {

    private String id;
    private String name;
    private String profileImage;

    /**
     * The three values are stored as given, with no null checks, and no getters read them back
     * here.
     */
    public GoogleContact(String id, String name, String profileImage) {
        this.id = id;
        this.name = name;
        this.profileImage = profileImage;
    }
}
