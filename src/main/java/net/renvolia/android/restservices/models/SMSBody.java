/*
 * Holds a phone number and message text, both fixed by the constructor and never read back here.
 */
package net.renvolia.android.restservices.models;

/**
 * Body of a send-SMS request.
 */
public class SMSBody {

    private String phoneNumber;
    private String text;

    public SMSBody(String phoneNumber, String text) {
        this.phoneNumber = phoneNumber;
        this.text = text;
    }
}
