/*
 * Response model that adds a list of CommunityPost items, held in the field result, to whatever
 * RestStatusResponse carries. The getter and setter expose that list directly.
 */
package net.renvolia.android.restservices.models;

import java.util.ArrayList;

public class FeedResponse extends RestStatusResponse {

    private ArrayList<CommunityPost> result;

    public ArrayList<CommunityPost> getResults() {
        return result;
    }

    public void setResults(ArrayList<CommunityPost> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "FeedResponse{" +
                "result=" + result +
                '}';
    }
}
