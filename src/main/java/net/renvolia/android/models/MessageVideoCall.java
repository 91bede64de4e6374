/*
 * Holds a single from string, fixed at construction.
 */
package net.renvolia.android.models;

public class MessageVideoCall {
    private String from;

    public MessageVideoCall(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
