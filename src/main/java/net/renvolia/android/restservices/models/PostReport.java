package net.renvolia.android.restservices.models;

/**
 * Body of a post report request.
 */
public class PostReport {

    private String postId;
    private String reporterId;

    /**
     * Both ids are strings, and neither is checked for null or empty.
     */
    public PostReport(String postId, String reporterId) {
        this.postId = postId;
        this.reporterId = reporterId;
    }
}
