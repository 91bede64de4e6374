/*
 * Wraps a status string and one Result, both reachable only through getters.
 */
package net.renvolia.android.restservices.models.place;

public class InformationPlace {

    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }
}
