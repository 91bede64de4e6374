/*
 * Holds the parameters of a link request: the link itself plus an optional embedding flag, hash
 * sum and account channel id, filled in by whichever constructor the caller picks.
 */
package net.renvolia.android.restservices.models.request;

public class LinkRequest {

    private String link;

    private Boolean isEmbedded;

    private String hashSum;

    private String accountChannelId;

    /**
     * Leaves isEmbedded null, so getEmbedded returns null rather than false for requests built
     * this way.
     */
    public LinkRequest(String link) {
        this.link = link;
    }

    public LinkRequest(String link, boolean isEmbedded) {
        this.link = link;
        this.isEmbedded = isEmbedded;
    }

    public LinkRequest(String link, boolean isEmbedded, String hashSum, String accountChannelId) {
        this.link = link;
        this.isEmbedded = isEmbedded;
        this.hashSum = hashSum;
        this.accountChannelId = accountChannelId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Boolean getEmbedded() {
        return isEmbedded;
    }

    public void setEmbedded(Boolean embedded) {
        isEmbedded = embedded;
    }
}
