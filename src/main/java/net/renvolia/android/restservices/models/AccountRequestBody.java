/*
 * Request body holding only a phone number, which can be set but not read back.
 */
package net.renvolia.android.restservices.models;

public class AccountRequestBody {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
