/*
 * Read-only set of ids: commId, postId, forumId, topicId and commentId as Long, any of which may
 * be null, plus appAccId. No setters or constructor exist, so the fields can only be filled by
 * reflection.
 */
package net.renvolia.android.restservices.models;

public class NotifDTO {

    private Long commId;
    private Long postId;
    private Long forumId;
    private Long topicId;
    private Long commentId;
    private String appAccId;

    public Long getCommId() {
        return commId;
    }

    public Long getPostId() {
        return postId;
    }

    public Long getForumId() {
        return forumId;
    }

    public Long getTopicId() {
        return topicId;
    }

    public Long getCommentId() {
        return commentId;
    }

    public String getAppAccId() {
        return appAccId;
    }
}
