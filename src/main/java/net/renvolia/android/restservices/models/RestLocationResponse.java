/*
 * Status response whose result is a list of AppAccount entries; toString includes that list
 * through ArrayList's own toString, or null if unset.
 */
package net.renvolia.android.restservices.models;

import java.util.ArrayList;

public class RestLocationResponse extends RestStatusResponse {

    /**
     * The Result.
     */
    private ArrayList<AppAccount> result;


    public ArrayList<AppAccount> getResult() {
        return result;
    }

    public void setResult(ArrayList<AppAccount> resultAccounts) {
        this.result = resultAccounts;
    }

    @Override
    public String toString() {
        return "RestLocationResponse{" +
                "result=" + result +
                '}';
    }
}
