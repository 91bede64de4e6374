package net.renvolia.android.models;

/**
 * Event posted when the status of a peer to peer transfer has been updated.
 */
public class Peer2peerMessage {

    private String historyId;
    private String status;

    /**
     * Both values are stored as given, and status is a free string that is not checked against any
     * set of values.
     */
    public Peer2peerMessage(String historyId, String status) {
        this.historyId = historyId;
        this.status = status;
    }
}
