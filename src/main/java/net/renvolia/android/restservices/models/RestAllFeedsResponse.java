package net.renvolia.android.restservices.models;

import java.util.ArrayList;

/**
 * The result stays null until it is set, so callers must handle a missing list.
 */
public class RestAllFeedsResponse extends RestStatusResponse{

    /**
     * The Result.
     */
    private ArrayList<CommunityPost> result;

    /**
     * Gets result.
     *
     * @return the result
     */
    public ArrayList<CommunityPost> getResult() {
        return result;
    }

    /**
     * Sets result.
     *
     * @param result the result
     */
    public void setResult(ArrayList<CommunityPost> result) {
        this.result = result;
    }
}
