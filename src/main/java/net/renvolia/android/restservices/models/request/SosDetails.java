/*
 * Bundles an SOS message: recipient account ids, a continuous-sharing flag, the text and a
 * Location, each set either by the full constructor or by its own setter.
 */
package net.renvolia.android.restservices.models.request;

import java.util.List;

import net.renvolia.android.restservices.models.Location;

public class SosDetails {

    private List<String> recipientsAppAccId;

    private Boolean continuousSharing;

    private String text;

    private Location location;

    public SosDetails() {
    }

    /**
     * Stores the recipient list reference as given, so later changes the caller makes to that list
     * show up here.
     */
    public SosDetails(List<String> recipientsAppAccId, Boolean continuousSharing, String text, Location location) {
        this.recipientsAppAccId = recipientsAppAccId;
        this.continuousSharing = continuousSharing;
        this.text = text;
        this.location = location;
    }

    public List<String> getRecipientsAppAccId() {
        return recipientsAppAccId;
    }

    public void setRecipientsAppAccId(List<String> recipientsAppAccId) {
        this.recipientsAppAccId = recipientsAppAccId;
    }

    /**
     * Returns the boxed flag, which is null when the no-argument constructor was used and no
     * setter has run.
     */
    public Boolean getContinuousSharing() {
        return continuousSharing;
    }

    public void setContinuousSharing(Boolean continuousSharing) {
        this.continuousSharing = continuousSharing;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
