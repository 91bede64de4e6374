/*
 * Read-only SOS event model. The constructor sets only the location list, and no setters exist, so
 * id, author, name, avatar and start time stay null unless something fills the fields without
 * going through this class's methods.
 */
package net.renvolia.android.restservices.models.response;

import java.util.List;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;

public class SosEvent {

    private Long id;
    private String authorId;
    private String name;
    private Attachment avatar;
    private String startedAt;
    private List<Location> locations;

    public SosEvent(List<Location> locations) {
        this.locations = locations;
    }

    public Long getId() {
        return id;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getName() {
        return name;
    }

    public Attachment getAvatar() {
        return avatar;
    }

    public String getStartedAt() {
        return startedAt;
    }

    /**
     * Returns the list given to the constructor, not a copy.
     */
    public List<Location> getLocations() {
        return locations;
    }
}
