package net.renvolia.android.models;

/**
 * An account tagged in a post: name, type, id and the position of the tag in the text.
 */
public class UserTag {

    private String name;
    private String type;
    private String id;
    /**
     * start and end mark the tag's position in the post text. Nothing checks that start is not
     * past end.
     */
    private int start;
    private int end;

    public UserTag(String name, String type, String id, int start, int end) {
        this.name = name;
        this.type = type;
        this.id = id;
        this.start = start;
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
