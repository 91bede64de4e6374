// Stand-in for Play services' Places: the Geo Data API, answered by the Places web service at
// https://maps.googleapis.com (the stand-in of stubs/google, reached through the hosts file), so that
// autocomplete and a look-up by id give the same places as the app's own Places web service calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import android.text.style.CharacterStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * Answers the Geo Data calls by fetching JSON from the Places web service on the calling thread.
 * The returned PendingResult therefore already holds its result, whereas Play services runs the
 * request in the background.
 */
public final class Places {

    public static final Api<Void> GEO_DATA_API = new Api<Void>("Places.GEO_DATA_API");

    private static final String SERVICE = "https://maps.googleapis.com/maps/api/place/";

    private static final int NETWORK_ERROR = 7;

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
                String query, LatLngBounds bounds, AutocompleteFilter filter) {
            List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
            try {
                String url = "autocomplete/json?input=" + URLEncoder.encode(query, "UTF-8");
                // The filter is ignored. Bounds only bias the results, through a circle around
                // their centre whose radius reaches the north-east corner.
                if (bounds != null) {
                    LatLng center = bounds.getCenter();
                    float[] radius = new float[1];
                    android.location.Location.distanceBetween(center.latitude, center.longitude,
                            bounds.northeast.latitude, bounds.northeast.longitude, radius);
                    url += String.format(Locale.US, "&location=%f,%f&radius=%d", center.latitude, center.longitude,
                            (int) Math.ceil(radius[0]));
                }
                JSONArray found = fetch(url).getJSONArray("predictions");
                for (int i = 0; i < found.length(); i++) {
                    final JSONObject prediction = found.getJSONObject(i);
                    predictions.add(new AutocompletePrediction() {
                        @Override
                        public String getPlaceId() {
                            return prediction.optString("place_id");
                        }

                        @Override
                        public CharSequence getFullText(CharacterStyle matchStyle) {
                            return prediction.optString("description");
                        }
                    });
                }
            } catch (IOException | JSONException e) {
                // On a read or parse failure the buffer keeps the predictions read so far and
                // carries a network error status.
                return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(
                        new Status(NETWORK_ERROR), predictions));
            }
            return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(
                    new Status(CommonStatusCodes.SUCCESS), predictions));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<Place> places = new ArrayList<Place>();
            try {
                for (String placeId : placeIds) {
                    JSONObject answer = fetch("details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8"));
                    // An id whose answer is not OK is skipped, so the buffer can hold fewer places
                    // than ids were given.
                    if ("OK".equals(answer.optString("status"))) {
                        places.add(toPlace(answer.getJSONObject("result")));
                    }
                }
            } catch (IOException | JSONException e) {
                return new PendingResult<PlaceBuffer>(new PlaceBuffer(new Status(NETWORK_ERROR), places));
            }
            return new PendingResult<PlaceBuffer>(new PlaceBuffer(new Status(CommonStatusCodes.SUCCESS), places));
        }
    };

    private Places() {
    }

    private static JSONObject fetch(String path) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    private static LatLng toLatLng(JSONObject point) throws JSONException {
        return new LatLng(point.getDouble("lat"), point.getDouble("lng"));
    }

    private static Place toPlace(JSONObject result) throws JSONException {
        final String id = result.getString("place_id");
        final String name = result.optString("name");
        final String address = result.optString("formatted_address");
        JSONObject geometry = result.getJSONObject("geometry");
        final LatLng latLng = toLatLng(geometry.getJSONObject("location"));
        JSONObject viewport = geometry.optJSONObject("viewport");
        final LatLngBounds bounds = viewport == null ? new LatLngBounds(latLng, latLng)
                : new LatLngBounds(toLatLng(viewport.getJSONObject("southwest")),
                        toLatLng(viewport.getJSONObject("northeast")));
        return new Place() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public LatLngBounds getViewport() {
                return bounds;
            }
        };
    }
}
