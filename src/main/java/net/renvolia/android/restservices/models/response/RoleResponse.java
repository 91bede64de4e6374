/*
 * Response body that carries a single role string, exposed by one getter.
 */
package net.renvolia.android.restservices.models.response;

public class RoleResponse {

    private String role;

    public String getRole() {
        return role;
    }
}
