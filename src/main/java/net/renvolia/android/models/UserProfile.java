/*
 * Profile model carrying a single email field behind a read-only getter.
 */
package net.renvolia.android.models;

public class UserProfile {

    private String email;

    public String getEmail() {
        return email;
    }
}
