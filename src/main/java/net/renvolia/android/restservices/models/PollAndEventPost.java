/*
 * Groups a community poll and a community event with the community id, the forum and topic ids,
 * and the id of the post that carries them. Poll and event each have their own setter and nothing
 * here ties them together, so either, both or neither may be set.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;

/**
 * A wrapper for Community Poll/CommunityEvent post
 */

public class PollAndEventPost {
    /**
     * These fields are protected, so subclasses and classes in this package can read and write
     * them without going through the accessors.
     */
    protected CommunityPoll poll;
    protected CommunityEvent event;

    /**
     * commId is a primitive long that reads as 0 when unset, while the string ids default to null.
     */
    protected long commId;
    protected String commForumId;
    protected String commForumTopicId;
    protected String id;

    public CommunityEvent getEvent() {
        return event;
    }

    public void setEvent(CommunityEvent event) {
        this.event = event;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommForumId() {
        return commForumId;
    }

    public void setCommForumId(String commForumId) {
        this.commForumId = commForumId;
    }

    public String getCommForumTopicId() {
        return commForumTopicId;
    }

    public void setCommForumTopicId(String commForumTopicId) {
        this.commForumTopicId = commForumTopicId;
    }

    public long getCommId() {
        return commId;
    }

    public void setCommId(long commId) {
        this.commId = commId;
    }

    public CommunityPoll getPoll() {
        return poll;
    }

    public void setPoll(CommunityPoll poll) {
        this.poll = poll;
    }
}
