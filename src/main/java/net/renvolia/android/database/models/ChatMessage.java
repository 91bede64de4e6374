/*
 * Base for chat messages, holding the fields every kind shares while subclasses add content. Only
 * seen and time can change after construction.
 */
package net.renvolia.android.database.models;

public abstract class ChatMessage {

    /**
     * Public as well as exposed through isLeft, so it can be changed directly even though it has
     * no setter.
     */
    public boolean left;
    private String chatId;
    private boolean seen;
    private String from;
    private String time;

    protected ChatMessage(String chatId, boolean left, boolean seen, String from, String time) {
        this.chatId = chatId;
        this.left = left;
        this.seen = seen;
        this.from = from;
        this.time = time;
    }

    public String getChatId() {
        return chatId;
    }

    public boolean isLeft() {
        return left;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getFrom() {
        return from;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
