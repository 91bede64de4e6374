/*
 * Holds two nullable Long values, commPosts and feeds, each exposed through a plain getter and
 * setter and left null until set.
 */
package net.renvolia.android.restservices.models.response;

public class UnreadPosts {

    private Long commPosts;
    private Long feeds;

    public Long getCommPosts() {
        return commPosts;
    }

    public void setCommPosts(Long commPosts) {
        this.commPosts = commPosts;
    }

    public Long getFeeds() {
        return feeds;
    }

    public void setFeeds(Long feeds) {
        this.feeds = feeds;
    }
}
