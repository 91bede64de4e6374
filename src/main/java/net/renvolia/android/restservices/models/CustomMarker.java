/*
 * Pairs a Google Maps Marker with the data of one SOS event: its position, title, account id,
 * event id, message, creation time and lists of locations and attachments. Every field is read and
 * written through plain accessors with no checks, so any of them may be null.
 */
package net.renvolia.android.restservices.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * A map marker with the SOS event data it stands for.
 */
public class CustomMarker {

    private Marker marker;
    /**
     * Stored apart from the marker; setting it does not move the marker, and moving the marker
     * does not change it.
     */
    private LatLng position;
    private String title;
    private String appAccId;
    private Long sosEventId;
    private String sosMessage;
    /**
     * Kept as the text given; nothing here parses it.
     */
    private String createdAt;
    private List<Location> locations;
    private List<Attachment> attachments;

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppAccId() {
        return appAccId;
    }

    public void setAppAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    public Long getSosEventId() {
        return sosEventId;
    }

    public void setSosEventId(Long sosEventId) {
        this.sosEventId = sosEventId;
    }

    public String getSosMessage() {
        return sosMessage;
    }

    public void setSosMessage(String sosMessage) {
        this.sosMessage = sosMessage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show through
     * getLocations; setAttachments works the same way.
     */
    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
