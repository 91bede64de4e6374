/*
 * Holds one chat message bound for native SMS: the chat id, pen id and text are fixed by the
 * constructor and only read back through getters.
 */
package net.renvolia.android.models;

/**
 * A chat message to send as a native sms.
 */
public class NativeSMSRequest {

    private String chatId;
    private String penId;
    private String message;

    public NativeSMSRequest(String chatId, String penId, String message) {
        this.chatId = chatId;
        this.penId = penId;
        this.message = message;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPenId() {
        return penId;
    }

    public String getMessage() {
        return message;
    }
}
