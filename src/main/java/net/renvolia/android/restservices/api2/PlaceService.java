/*
 * Queries a place-search API whose base URL the caller supplies on every request. Each public
 * method first calls useEndpoint, which rebuilds the inherited retrofit only when the URL differs
 * and then recreates the PlacesService proxy, so the proxy matches the current endpoint. Nearby
 * searches choose their request by whether pageToken is null.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.Locale;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.PlacesService;
import net.renvolia.android.restservices.models.PlaceResponse;
import net.renvolia.android.restservices.models.place.InformationPlace;

public class PlaceService extends BaseApiClient {

    /**
     * Passed as the first argument of every PlacesService call.
     */
    private static final String OUTPUT = "json";

    /**
     * Null until the first useEndpoint call, which is what forces the first build.
     */
    private PlacesService api;

    PlaceService(Context context) {
        super(context);
    }

    public void searchPlaces(String baseUrl, int radius, double latitude, double longitude, String key,
                             AdvancedCallback<PlaceResponse> callback, String pageToken) {
        useEndpoint(baseUrl);
        // With a page token, only OUTPUT, the token and the key are sent; latitude, longitude and
        // radius are ignored.
        if (pageToken != null) {
            api.searchNearbyPlacesByType(OUTPUT, pageToken, key).enqueue(callback);
        } else {
            api.getNextPlacesPage(OUTPUT, location(latitude, longitude), radius, key).enqueue(callback);
        }
    }

    public void searchPlacesWithFallback(String baseUrl, int radius, double latitude, double longitude, String key,
                                         String pageToken, String types, AdvancedCallback<PlaceResponse> callback) {
        useEndpoint(baseUrl);
        if (pageToken != null) {
            api.searchNearbyPlacesByType(OUTPUT, pageToken, key).enqueue(callback);
        } else {
            api.searchNearbyPlaces(OUTPUT, location(latitude, longitude), radius, key, types).enqueue(callback);
        }
    }

    public void getPlaceInformation(String baseUrl, String placeId, String key,
                                    AdvancedCallback<InformationPlace> callback) {
        useEndpoint(baseUrl);
        api.getPlaceDetails(OUTPUT, placeId, key).enqueue(callback);
    }

    private String location(double latitude, double longitude) {
        // Locale.US keeps the decimal point, so 52.5 and 13.4 give "52.500000,13.400000". A
        // comma-decimal locale would give "52,500000,..." and blur the separator.
        return String.format(Locale.US, "%f,%f", latitude, longitude);
    }

    private void useEndpoint(String baseUrl) {
        if (api == null || !retrofit.baseUrl().url().toString().equals(baseUrl)) {
            buildRetrofit(baseUrl);
        }
        api = retrofit.create(PlacesService.class);
    }
}
