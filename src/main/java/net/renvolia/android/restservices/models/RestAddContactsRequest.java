package net.renvolia.android.restservices.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null. The setter replaces the whole list and accepts null.
 */
public class RestAddContactsRequest {

    /**
     * The Phone numbers.
     */
    private List<String> phone_numbers;

    /**
     * Instantiates a new Rest add contacts request.
     */
    public RestAddContactsRequest() {
        this.phone_numbers = new ArrayList<>();
    }

    /**
     * Gets phone numbers.
     *
     * @return the phone numbers
     */
    public List<String> getPhoneNumbers() {
        return phone_numbers;
    }

    /**
     * Sets phone numbers.
     *
     * @param phone_numbers the phone numbers
     */
    public void setPhoneNumbers(List<String> phone_numbers) {
        this.phone_numbers = phone_numbers;
    }
}
