/*
 * Carries the data for a registration: name, country code and phone number, plus a token, a
 * foreign user id and a verificationFor value. It can be built empty and filled through setters,
 * or built in one call.
 */
package net.renvolia.android.restservices.models.request;

public class RegistrationByDTO {

    private String name;

    private String countryCode;

    private String phoneNumber;

    private String verificationFor;

    private String token;

    private String foreignUserId;

    /**
     * Leaves every field null until the setters run.
     */
    public RegistrationByDTO() {
    }

    /**
     * Parameter order differs from field order: code comes first and becomes countryCode, and name
     * is third, so callers must pass arguments in this signature's order rather than the field
     * order.
     */
    public RegistrationByDTO(String code, String phoneNumber, String name, String foreignUserId, String token, String verificationFor) {
        this.name = name;
        this.countryCode = code;
        this.phoneNumber = phoneNumber;
        this.verificationFor = verificationFor;
        this.token = token;
        this.foreignUserId = foreignUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String code) {
        this.countryCode = code;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerificationFor() {
        return verificationFor;
    }

    public void setVerificationFor(String verificationFor) {
        this.verificationFor = verificationFor;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getForeignUserId() {
        return this.foreignUserId;
    }

    public void setForeignUserId(String foreignUserId) {
        this.foreignUserId = foreignUserId;
    }
}
