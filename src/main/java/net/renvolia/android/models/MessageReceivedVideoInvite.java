/*
 * Holds one stanza id, fixed in the constructor; there is no setter.
 */
package net.renvolia.android.models;

public class MessageReceivedVideoInvite {
    private String stanzaId;

    public String getStanzaId() {
        return stanzaId;
    }

    public MessageReceivedVideoInvite(String stanzaId) {
        this.stanzaId = stanzaId;
    }
}
