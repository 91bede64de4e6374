/*
 * Holds one chat in memory: its participants, an owner email and a message history that starts
 * empty. The chat id stays null until setChatId is called.
 */
package net.renvolia.android.database.models;

import java.util.ArrayList;

public class Chat {

    private String chatId;
    private ArrayList<Contact> participants;
    private String ownerEmail;
    private ChatHistoryItem history;

    public Chat(ArrayList<Contact> participants, String ownerEmail) {
        // The list is stored as given, so later changes the caller makes to it show up here.
        this.participants = participants;
        this.ownerEmail = ownerEmail;
        // A fresh chat has an empty, non-null history, so callers can add messages at once.
        this.history = new ChatHistoryItem(new ArrayList<ChatMessage>());
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public ArrayList<Contact> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<Contact> participants) {
        this.participants = participants;
    }

    public ChatHistoryItem getHistory() {
        return history;
    }

    public void setHistory(ChatHistoryItem history) {
        this.history = history;
    }
}
