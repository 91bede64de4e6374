/*
 * Plain mutable record for one call-history entry. Every field has a matching getter and setter
 * with no checks, so nulls and any integer type pass through unchanged.
 */
package net.renvolia.android.database.models;

import net.renvolia.android.listeners.CallLocalStatus;

public class CallsHistory {

    private String penId;
    private String remotePenId;
    private String remoteUserName;
    /**
     * Two status fields coexist: this free-form string and the typed localStatus below, and
     * nothing here keeps them in step.
     */
    private String status;
    private int type;
    private CallLocalStatus localStatus;
    /**
     * Time is stored as text, so sorting or comparing entries by it depends on whatever format
     * callers write.
     */
    private String time;
    /**
     * Defaults to false, so a new entry counts as read until setUnRead(true) is called.
     */
    private boolean unRead;

    public String getPenId() {
        return penId;
    }

    public void setPenId(String penId) {
        this.penId = penId;
    }

    public String getRemotePenId() {
        return remotePenId;
    }

    public void setRemotePenId(String remotePenId) {
        this.remotePenId = remotePenId;
    }

    public String getRemoteUserName() {
        return remoteUserName;
    }

    public void setRemoteUserName(String remoteUserName) {
        this.remoteUserName = remoteUserName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CallLocalStatus getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(CallLocalStatus localStatus) {
        this.localStatus = localStatus;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isUnRead() {
        return unRead;
    }

    public void setUnRead(boolean unRead) {
        this.unRead = unRead;
    }
}
