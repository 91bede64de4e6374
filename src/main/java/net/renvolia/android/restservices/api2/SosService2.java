/*
 * Wraps the SOS endpoints for the signed-in account. The account id is read from preferences once,
 * when the client is built, and every call except createSos sends that stored id together with the
 * event id. Each method queues one request and returns at once, so results reach the caller only
 * through its callback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.request.SosDetails;
import net.renvolia.android.restservices.models.response.SosEvent;

public class SosService2 extends BaseApiClient {
    private net.renvolia.android.restservices.api.SosService2 api = retrofit.create(net.renvolia.android.restservices.api.SosService2.class);
    private String userId;

    SosService2(Context context) {
        super(context);
        // Read only here, so a client made before the stored account changes keeps sending the old
        // id; make a new client after a switch.
        userId = PenPreferences.getAppAccountId(context);

    }

    /**
     * Creates an event addressed to targetNumber; unlike the other methods, it does not send the
     * stored user id.
     */
    public void createSos(boolean routine, String targetNumber, List<String> attachmentsId, Double latitude,
                      Double longitude, String locationName, String message, AdvancedCallback<Long> callback) {
        // The location gets a null first argument; only the coordinates and the name come from the
        // caller.
        Location location = new Location(null, latitude, longitude, locationName);
        SosDetails details = new SosDetails(attachmentsId, routine, message, location);
        api.sendSos(targetNumber, details).enqueue(callback);
    }

    public void getSosEvents(int page, int pageSize, AdvancedCallback<List<SosEvent>> callback) {
        api.getFriendSos(userId, page, pageSize).enqueue(callback);
    }

    public void deleteSos(Long sosId, AdvancedCallback<Void> callback) {
        api.ignoreSos(userId, sosId).enqueue(callback);
    }

    /**
     * Calls the same endpoint as cancelSos.
     */
    public void resolveSos(Long sosId, AdvancedCallback<Void> callback){
        api.stopSos(userId, sosId).enqueue(callback);
    }

    public void updateSosLocation(Long sosEventId, Location location, AdvancedCallback<Void> callback){
        api.addLocationTrack(userId, sosEventId, location).enqueue(callback);
    }

    public void getAllSosEvents(AdvancedCallback<List<SosEvent>> callback) {
        api.getMySos(userId).enqueue(callback);
    }

    public void addSosAttachments(Long sosId, List<Attachment> attachments, AdvancedCallback<Void> callback) {
        api.addAttachment(userId, sosId, attachments).enqueue(callback);
    }

    /**
     * Same request as resolveSos.
     */
    public void cancelSos(Long sosId, AdvancedCallback<Void> callback) {
        api.stopSos(userId, sosId).enqueue(callback);
    }

    public void markSosEventViewed(Long sosId, AdvancedCallback<Void> callback) {
        api.markSosViewed(userId, sosId).enqueue(callback);
    }

    /**
     * Same ignore request as deleteSos.
     */
    public void removeSosEvent(Long sosId, AdvancedCallback<Void> callback) {
        api.ignoreSos(userId, sosId).enqueue(callback);
    }

    /**
     * Same request as updateSosLocation.
     */
    public void addLocationTrack(Long sosEventId, Location location, AdvancedCallback<Void> callback) {
        api.addLocationTrack(userId, sosEventId, location).enqueue(callback);
    }
}
