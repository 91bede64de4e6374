/*
 * Holds the app version details: a version string, a status, an update link and an expiry value.
 * The toString method gives a one-line summary for logs. There is no constructor here, so the
 * fields start as null until the setters fill them.
 */
package net.renvolia.android.restservices.models;

public class AppVersion {
    private String version;
    private String status;
    private String linkToUpdate;
    private Long expiredIn;


    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    public String getLinkToUpdate() {
        return linkToUpdate;
    }

    public Long getExpiredIn() {
        return expiredIn;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLinkToUpdate(String linkToUpdate) {
        this.linkToUpdate = linkToUpdate;
    }

    /**
     * This is the setter for expiredIn, despite the different spelling of its name.
     */
    public void setExpiredLn(Long expiredIn) {
        this.expiredIn = expiredIn;
    }

    @Override
    public String toString() {
        // Goes through the getters, so any field not yet set prints as null.
        return "VERSION INFO: " + getVersion() + ", status: " + getStatus() + ", link: " + getLinkToUpdate() + ", time: " + getExpiredIn();
    }
}
