/*
 * Lets a caller switch text-change ignoring on or off and ask for the balance to load.
 */
package net.renvolia.android.interfaces;

public interface Peer2PeerListener {

    void setIgnoreTextChange(boolean ignore);

    void loadBalance();
}
