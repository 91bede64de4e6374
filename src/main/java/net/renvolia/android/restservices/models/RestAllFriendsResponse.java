package net.renvolia.android.restservices.models;

import java.util.ArrayList;

/**
 * The result stays null until it is set, so callers must handle a missing list.
 */
public class RestAllFriendsResponse extends RestStatusResponse {

    /**
     * The Result.
     */
    private ArrayList<Friend> result;

    /**
     * Gets result.
     *
     * @return the result
     */
    public ArrayList<Friend> getResult() {
        return result;
    }

    /**
     * Sets result.
     *
     * @param result the result
     */
    public void setResult(ArrayList<Friend> result) {
        this.result = result;
    }
}
