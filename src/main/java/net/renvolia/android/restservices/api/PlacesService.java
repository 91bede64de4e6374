/*
 * Calls the Google Places web service for nearby search by location and radius, nearby search by
 * page token, and place details by id. Each call passes the API key as the key query parameter.
 * The paths start at maps/api/place, so the Retrofit instance behind this interface must point at
 * that service rather than the app backend.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.PlaceResponse;
import net.renvolia.android.restservices.models.place.InformationPlace;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Google places Retrofit service
 */
public interface PlacesService {

    /**
     * types is sent as a query value. radius is an int, so 500 sends radius=500.
     */
    @GET("maps/api/place/nearbysearch/{type}")
    Call<PlaceResponse> searchNearbyPlaces(@Path("type") String type,
                                           @Query("location") String currentLoc,
                                           @Query("radius") int radius,
                                           @Query("key") String apiKey,
                                           @Query("types") String types);

    /**
     * Sends only a page token and the key, with no location or radius.
     */
    @GET("maps/api/place/nearbysearch/{type}")
    Call<PlaceResponse> searchNearbyPlacesByType(@Path("type") String type,
                                                 @Query("pagetoken") String pageToken,
                                                 @Query("key") String key);

    /**
     * The place id is sent as the placeid query parameter.
     */
    @GET("maps/api/place/details/{type}")
    Call<InformationPlace> getPlaceDetails(@Path("type") String type,
                                           @Query("placeid") String placeId,
                                           @Query("key") String key);

    /**
     * Sends location, radius and key, with no page token and no types value.
     */
    @GET("maps/api/place/nearbysearch/{type}")
    Call<PlaceResponse> getNextPlacesPage(@Path("type") String type,
                                          @Query("location") String location,
                                          @Query("radius") int radius,
                                          @Query("key") String key);

}
