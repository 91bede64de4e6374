/*
 * A page of Place results with a status string and next_page_token; getResults returns the stored
 * list, not a copy.
 */
package net.renvolia.android.restservices.models;

import java.util.ArrayList;

public class PlaceResponse {

    private String status;
    private String next_page_token;
    private ArrayList<Place> results;

    public String getStatus() {
        return status;
    }

    public String getNext_page_token() {
        return next_page_token;
    }

    public ArrayList<Place> getResults() {
        return results;
    }
}
