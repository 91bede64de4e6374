/*
 * Holds one chat text on top of ChatMessage's chat id, side, seen flag, sender and time. It adds
 * how the text travelled: two SMS route flags, the XMPP stanza id and a mutable status int. The
 * shorter constructors chain into the full one, stamping the current time and clearing both SMS
 * flags.
 */
package net.renvolia.android.database.models;

public class TextMessage extends ChatMessage {

    private String message;
    private boolean isNativeSMS;
    private boolean isSinchSMS;
    private String stanzaId;
    /**
     * No constructor sets this, so it stays 0 until setStatus is called.
     */
    private int status;

    public TextMessage(String chatId, boolean left, boolean seen, String from, String time, String message,
                       boolean isNativeSMS, boolean isSinchSMS) {
        super(chatId, left, seen, from, time);
        this.message = message;
        this.isNativeSMS = isNativeSMS;
        this.isSinchSMS = isSinchSMS;
    }

    public TextMessage(String chatId, boolean left, boolean seen, String message, String from) {
        // Argument order differs here: message comes before from, while the full constructor takes
        // from and then message, so this call swaps them back. The time is epoch milliseconds as a
        // decimal string.
        this(chatId, left, seen, from, String.valueOf(System.currentTimeMillis()), message, false, false);
    }

    public TextMessage(String stanzaId, String chatId, boolean left, boolean seen, String message, String from) {
        this(chatId, left, seen, message, from);
        // Only this constructor fills stanzaId; the other two leave it null.
        this.stanzaId = stanzaId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isNativeSMS() {
        return isNativeSMS;
    }

    public boolean isSinchSMS() {
        return isSinchSMS;
    }

    public String getStanzaId() {
        return stanzaId;
    }

    public void setStanzaId(String stanzaId) {
        this.stanzaId = stanzaId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
