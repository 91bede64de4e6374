/*
 * Sends location requests for one account. The account id is read from PenPreferences when the
 * service is constructed and reused for every call. Each method packs latitude, longitude, radius
 * and type into a RestLocationRequest and enqueues the call.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestLocationRequest;

public class LocationService extends BaseApiClient {
    private net.renvolia.android.restservices.api.LocationService api = retrofit.create(net.renvolia.android.restservices.api.LocationService.class);

    /**
     * Assigned only in the constructor, so an account id stored after construction is not seen by
     * this instance.
     */
    private String accountId;

    LocationService(Context context) {
        super(context);
        accountId = PenPreferences.getAppAccountId(context);
    }

    public void createLocation(Double latitude, Double longitude, Double radius, String type,
                               AdvancedCallback<Long> callback) {
        api.shareLocation(accountId, new RestLocationRequest(latitude, longitude, radius, type)).enqueue(callback);
    }

    public void searchFriends(Double latitude, Double longitude, Double radius, String type,
                              AdvancedCallback<List<Friend>> callback) {
        api.searchFriendsByLocation(accountId, new RestLocationRequest(latitude, longitude, radius, type)).enqueue(callback);
    }
}
