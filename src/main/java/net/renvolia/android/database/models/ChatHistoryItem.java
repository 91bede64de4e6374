/*
 * Wraps a message list, and getMessages returns the stored list itself, so callers add or remove
 * messages in place.
 */
package net.renvolia.android.database.models;

import java.util.ArrayList;

public class ChatHistoryItem {

    private ArrayList<ChatMessage> messages;

    public ChatHistoryItem(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }
}
