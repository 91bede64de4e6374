/*
 * Sign-up body with name, countryCode, phoneNumber and password. Only countryCode and phoneNumber
 * have getters; name and password can be set but not read back here.
 */
package net.renvolia.android.restservices.models.request;

public class RegistrationRequest {

    private String name;

    private String countryCode;

    private String phoneNumber;

    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        // Leaves the password out, so the text shows only name, countryCode and phoneNumber; an
        // unset field prints as null in quotes, e.g. name='null'.
        return "RegistrationRequest{" +
                "name='" + name + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
