/*
 * Fetches nearby places for one fixed location, radius and language through PlaceService and keeps
 * them in memory in a single shared instance. The first getInstance call builds the manager and
 * starts loadPlaces. loadPlaces appends each page of results to allPlaces, fills topPlaces,
 * notifies the adapter and, when a next-page token comes back, loads that page two seconds later.
 * Later getInstance calls ignore their arguments. The category loaders send a filtered search and
 * pass the response straight to the caller's callback.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.renvolia.android.listeners.TopPlacesListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.PlaceService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Place;
import net.renvolia.android.restservices.models.PlaceResponse;
import net.renvolia.android.restservices.models.place.InformationPlace;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class PlacesManager {

    private static PlacesManager instance;
    private String apiKey;
    private int radius;
    private double latitude;
    private double longitude;
    private String language;
    private ArrayList<Place> allPlaces;
    private ArrayList<Place> topPlaces;
    private ArrayList<Place> activityPlaces;
    private ArrayList<Place> visitPlaces;
    private ArrayList<Place> dinePlaces;
    private ArrayList<Place> shopPlaces;
    /**
     * Maps a category key ("activities", "visit", "dine", "shop") to the place types searched for
     * that category.
     */
    private HashMap<String, String[]> filters;
    private PlaceService service;

    private void setActivityPlaces(ArrayList<Place> activityPlaces) {
        this.activityPlaces = activityPlaces;
    }

    private void setVisitPlaces(ArrayList<Place> visitPlaces) {
        this.visitPlaces = visitPlaces;
    }

    private void setDinePlaces(ArrayList<Place> dinePlaces) {
        this.dinePlaces = dinePlaces;
    }

    private void setShopPlaces(ArrayList<Place> shopPlaces) {
        this.shopPlaces = shopPlaces;
    }

    /**
     * The service and the empty lists are created before loadPlaces runs, because its response
     * callback appends to allPlaces and topPlaces. The first request passes a null page token.
     */
    private PlacesManager(final Context context, String apiKey, int radius, double latitude
            , double longitude, String language, final BaseAdapter adapter
            , HashMap<String, String[]> filters, TopPlacesListener listener) {
        this.apiKey = apiKey;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
        this.language = language;
        this.filters = filters;
        service = ServiceFactory2.createPlaceService(context);
        topPlaces = new ArrayList<>();
        allPlaces = new ArrayList<>();
        setActivityPlaces(new ArrayList<Place>());
        setVisitPlaces(new ArrayList<Place>());
        setDinePlaces(new ArrayList<Place>());
        setShopPlaces(new ArrayList<Place>());
        loadPlaces(context, null, adapter, listener);
    }

    public ArrayList<Place> getAllPlaces() {
        return allPlaces;
    }

    public ArrayList<Place> getTopPlaces() {
        return topPlaces;
    }

    /**
     * Only the first call's arguments take effect; once an instance exists, every argument here is
     * ignored.
     */
    public static PlacesManager getInstance(Context context, String apiKey, int radius
            , double latitude, double longitude, String language
            , BaseAdapter adapter, HashMap<String, String[]> filters, TopPlacesListener listener) {
        if (instance == null) {
            instance = new PlacesManager(context, apiKey, radius
                    , latitude, longitude, language, adapter, filters, listener);
        }
        return instance;
    }

    private void loadPlaces(final Context context
            , final String token, final BaseAdapter adapter, final TopPlacesListener listener) {
        // The page token goes last. The first load passes null, and each later page passes the
        // token from the previous response.
        service.searchPlaces(apiKey, radius, latitude, longitude, language
                , new AdvancedCallback<PlaceResponse>(context) {
                    @Override
                    public boolean onResponseCallback(Response<PlaceResponse> response
                            , Retrofit retrofit) {
                        Logger.e("PlacesManagerSingleton", response.toString());
                        final PlaceResponse placeResponse = response.body();
                        // Only a status of "OK" counts as success. Any other status is shown to
                        // the user as a short toast, and a missing body is only logged.
                        if (placeResponse != null
                                && placeResponse.getStatus().equals("OK")) {
                            for (Place place : placeResponse.getResults()) {
                                // Places that have both photos and an icon get the icon URL as
                                // their image URL. Every place is appended whatever its fields.
                                if (place.getPhotos() != null
                                        && place.getIcon() != null) {
                                    place.setImageUrl(place.getIcon());
                                }
                                allPlaces.add(place);
                            }
                            updateTopPlaces(listener);
                            adapter.notifyDataSetChanged();
                            // Each response schedules at most one follow-up, so paging stops at
                            // the first response without a next-page token. Handler() posts to the
                            // looper of the thread running this callback.
                            if (placeResponse.getNext_page_token() != null) {
                                // the next page token needs a short delay before it becomes valid
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        loadPlaces(context
                                                , placeResponse.getNext_page_token()
                                                , adapter, listener);
                                    }
                                }, 2000);
                            }
                        } else if (placeResponse != null) {
                            Toast.makeText(context, placeResponse.getStatus()
                                    , Toast.LENGTH_SHORT).show();
                        } else {
                            Logger.e("PlacesManagerSingleton", "Could not load places");
                        }
                        return false;
                    }
                }, token);
    }

    /**
     * Copies up to three entries from the start of allPlaces into topPlaces and tells the
     * listener. This happens only while topPlaces has fewer than three entries and allPlaces is
     * not empty. Example: a first page of 20 results with topPlaces empty copies entries 0 to 2
     * and calls the listener; a later page finds three entries already there and does nothing.
     */
    private void updateTopPlaces(TopPlacesListener listener) {
        int allPlacesSize = allPlaces.size();
        if (topPlaces.size() < 3 && !allPlaces.isEmpty()) {
            if (allPlacesSize <= 3) {
                for (int i = 0; i < allPlacesSize; i++) {
                    topPlaces.add(allPlaces.get(i));
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    topPlaces.add(allPlaces.get(i));
                }
            }
            if (listener != null)
                listener.onTopPlacesLoaded(topPlaces);
        }
    }

    /**
     * Puts "||" between types and nothing at the end: {"a","b","c"} becomes "a||b||c", a single
     * type stays as is, and an empty array gives "". The array must not be null.
     */
    private String joinTypes(String[] types) {
        StringBuilder builder = new StringBuilder();
        int length = types.length - 1;
        int j = 0;
        for (String s : types) {
            if (j < length) {
                builder.append(s).append("||");
            } else {
                builder.append(s);
            }
            j++;
        }
        return builder.toString();
    }

    /**
     * Runs the same paged load as construction, starting from the given token, and appends its
     * results to the existing lists.
     */
    public void refreshPlaces(Context context
            , String token, BaseAdapter adapter, TopPlacesListener listener) {
        loadPlaces(context, token, adapter, listener);
    }

    /**
     * Does nothing when no filters were given. Otherwise the "activities" entry must be present,
     * because its types go through joinTypes. The response goes only to callback; no field here is
     * updated from it.
     */
    public void loadActivities(final AdvancedCallback<PlaceResponse> callback) {
        if (filters != null && !filters.isEmpty()) {
            String[] activitiesFilters = filters.get("activities");
            service.searchPlacesWithFallback(apiKey, radius
                    , latitude, longitude, language
                    , null, joinTypes(activitiesFilters), callback);
        }

    }

    public void loadVisits(final AdvancedCallback<PlaceResponse> callback) {
        if (filters != null && !filters.isEmpty()) {
            String[] visitFilters = filters.get("visit");
            service.searchPlacesWithFallback(apiKey, radius
                    , latitude, longitude, language
                    , null, joinTypes(visitFilters), callback);
        }
    }

    public void loadDine(final AdvancedCallback<PlaceResponse> callback) {
        if (filters != null && !filters.isEmpty()) {
            // This is the only loader that resets its category list before sending the request.
            setDinePlaces(new ArrayList<Place>());
            String[] dineFilters = filters.get("dine");
            service.searchPlacesWithFallback(apiKey, radius
                    , latitude, longitude, language
                    , null, joinTypes(dineFilters), callback);
        }
    }

    public void loadShops(final AdvancedCallback<PlaceResponse> callback) {
        if (filters != null && !filters.isEmpty()) {
            String[] shopsFilters = filters.get("shop");
            service.searchPlacesWithFallback(apiKey, radius
                    , latitude, longitude, language
                    , null, joinTypes(shopsFilters), callback);
        }
    }

    /**
     * Fetches one place's details in the configured language; the result goes only to callback.
     */
    public void loadPlaceInfo(String placeId, final AdvancedCallback<InformationPlace> callback) {
        service.getPlaceInformation(apiKey, placeId, language, callback);
    }


}
