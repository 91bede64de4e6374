/*
 * Read-only account record: id, countryCode, phoneNumber, a Boolean verified flag and userSecret,
 * with getters only.
 */
package net.renvolia.android.restservices.models;

public class UserAccount {

    private String id;
    private String countryCode;
    private String phoneNumber;
    private Boolean verified;
    private String userSecret;

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns the boxed Boolean, which may be null; unboxing it straight into a boolean would then
     * throw.
     */
    public Boolean isVerified() {
        return verified;
    }

    public String getUserSecret() {
        return userSecret;
    }
}
