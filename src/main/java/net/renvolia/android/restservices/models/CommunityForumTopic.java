/*
 * Groups a community forum, one of its topics and that topic's posts in a single holder with plain
 * getters and setters.
 */
package net.renvolia.android.restservices.models;

import java.util.List;

public class CommunityForumTopic {

    private CommunityForum commForum;
    private CommunityTopic commTopic;
    /**
     * Not initialised, so it stays null until it is set, and callers must check it before
     * iterating.
     */
    private List<CommunityPost> commTopicPost;


    public CommunityForum getCommForum() {
        return commForum;
    }

    public void setCommForum(CommunityForum commForum) {
        this.commForum = commForum;
    }

    public CommunityTopic getCommTopic() {
        return commTopic;
    }

    public void setCommTopic(CommunityTopic commTopic) {
        this.commTopic = commTopic;
    }

    public List<CommunityPost> getCommTopicPost() {
        return commTopicPost;
    }

    public void setCommTopicPost(List<CommunityPost> commTopicPost) {
        this.commTopicPost = commTopicPost;
    }
}
