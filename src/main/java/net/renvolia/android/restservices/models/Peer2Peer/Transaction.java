/*
 * Plain data holder for one peer-to-peer transfer between two accounts. It carries an amount, a
 * status text, a creation time string and a device code. Equality is decided by the device code
 * alone.
 */
package net.renvolia.android.restservices.models.Peer2Peer;

import net.renvolia.android.restservices.models.AppAccount;

/**
 * Holds the data of a peer transaction.
 */

public class Transaction {
    private String createdAt;
    private AppAccount sender;
    private AppAccount recipient;
    /**
     * Stored as a primitive int, and getPenneyAmount boxes it to Integer, so that getter never
     * returns null.
     */
    private int penneyAmount;
    private String status;
    private String deviceCode;

    public Transaction() {

    }

    public Transaction(String createdAt, AppAccount sender, AppAccount recipient,
                       int penneyAmount, String status, String deviceID) {
        this.createdAt = createdAt;
        this.sender = sender;
        this.recipient = recipient;
        this.penneyAmount = penneyAmount;
        this.status = status;
        this.deviceCode = deviceID;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns sender when it is set and falls back to recipient otherwise, so when both are set
     * the recipient cannot be reached through this getter.
     */
    public AppAccount getUser() {
        return sender != null ? sender : recipient;
    }

    /**
     * Writes only recipient; if sender is non-null, getUser keeps returning sender after this
     * call.
     */
    public void setUser(AppAccount recipient) {
        this.recipient = recipient;
    }

    public Integer getPenneyAmount() {
        return penneyAmount;
    }

    public void setPenneyAmount(int penneyAmount) {
        this.penneyAmount = penneyAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceID) {
        this.deviceCode = deviceID;
    }

    @Override
    public boolean equals(Object obj) {
        // Two transactions are equal only when the other one's device code is non-null and matches
        // this one's. A null device code on the other side gives false even if both are null, and
        // sender, recipient, amount and status are ignored.
        if ((null != obj) && (obj instanceof Transaction)) {
            String deviceIdToCompare = ((Transaction)obj).getDeviceCode();
            return (null != deviceIdToCompare && deviceIdToCompare.equals(deviceCode)) ? true : false;
        } else {
            return false;
        }
    }
}
