/*
 * Response body that carries only a status string, read through its single getter.
 */
package net.renvolia.android.restservices.models.response;

public class InAppResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
