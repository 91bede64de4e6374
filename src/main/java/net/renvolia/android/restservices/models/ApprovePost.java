package net.renvolia.android.restservices.models;

/**
 * Moderation decision ("approve", ...) on a community post awaiting approval.
 */
public class ApprovePost {

    private String postId;
    private String status;

    public ApprovePost(CommunityPost post, String status) {
        // Only the post id is kept, and a null post throws NullPointerException here.
        this.postId = post.getId();
        this.status = status;
    }
}
