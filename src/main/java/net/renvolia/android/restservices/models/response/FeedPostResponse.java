/*
 * Extends RestStatusResponse with a feed's type, id, creation time and a list of CommunityPost
 * results. Accessors map feed_id to getFeedId and result to getResults, while feed_type and
 * created_at keep their underscore names in their accessors.
 */
package net.renvolia.android.restservices.models.response;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.RestStatusResponse;

public class FeedPostResponse extends RestStatusResponse {

    private String feed_type;

    private Long feed_id;

    private String created_at;

    private ArrayList<CommunityPost> result;

    public Long getFeedId() {
        return feed_id;
    }

    public void setFeedId(Long feed_id) {
        this.feed_id = feed_id;
    }

    public ArrayList<CommunityPost> getResults() {
        return result;
    }

    public void setResults(ArrayList<CommunityPost> result) {
        this.result = result;
    }

    /**
     * Prints only the result list, so feed type, id and creation time do not appear in this
     * output.
     */
    @Override
    public String toString() {
        return "FeedPostResponse{" +
                "result=" + result +
                '}';
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
