// The phone's Geocoder: as a phone's asks Google's geocoding service, it asks the Geocoding API at
// maps.googleapis.com (the stand-in of stubs/google, by the device's hosts file) for the addresses of a point.
package net.renvolia.device;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Robolectric puts these methods in place of Geocoder's own, so the app's geocoding calls run this
 * code against the Google Geocoding API.
 */
@Implements(Geocoder.class)
public class Geocoding {

    /**
     * Always true, so an app that checks for a geocoder before using it goes on to call
     * getFromLocation.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // One locale serves twice: its language asks the service for names in that language, and
        // it is the locale of every Address built from the answer.
        Locale locale = Locale.getDefault();
        // Locale.ROOT keeps a decimal point whatever the default locale is: latitude 52.5 prints
        // as "52.5000000", never "52,5000000", which would break the latlng parameter.
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(Locale.ROOT,
                "https://maps.googleapis.com/maps/api/geocode/json?latlng=%.7f,%.7f&language=%s",
                latitude, longitude, locale.getLanguage())).openConnection();
        // A timeout here surfaces as an IOException and ends up as the "Service not Available"
        // error below.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        JsonObject answer;
        try {
            InputStream in = connection.getInputStream();
            answer = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            // Any IOException from connecting or reading, including an HTTP error status that
            // getInputStream throws on, is rethrown with this message and keeps the original as
            // its cause.
            throw new IOException("Service not Available", e);
        }
        List<Address> addresses = new ArrayList<Address>();
        // An answer without a "results" array yields an empty list rather than an error.
        JsonArray results = answer.has("results") ? answer.getAsJsonArray("results") : new JsonArray();
        // Stops at maxResults: with five results and maxResults 1 only the first is converted;
        // with maxResults 0 the list stays empty.
        for (int i = 0; i < results.size() && addresses.size() < maxResults; i++) {
            addresses.add(address(results.get(i).getAsJsonObject(), locale));
        }
        return addresses;
    }

    private static Address address(JsonObject result, Locale locale) {
        Address address = new Address(locale);
        address.setAddressLine(0, result.get("formatted_address").getAsString());
        JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
        address.setLatitude(location.get("lat").getAsDouble());
        address.setLongitude(location.get("lng").getAsDouble());
        for (JsonElement element : result.getAsJsonArray("address_components")) {
            JsonObject component = element.getAsJsonObject();
            String name = component.get("long_name").getAsString();
            // The types array is compared as its JSON text, so each test below includes the
            // quotes: ["sublocality","political"] contains "\"sublocality\"" but not
            // "\"locality\"", because "sub" stands before the name.
            String types = component.get("types").toString();
            // The feature name is the long_name of the first component, whatever its type.
            if (address.getFeatureName() == null) {
                address.setFeatureName(name);
            }
            // Only the first matching branch applies to a component, so one that lists several of
            // these types fills just the earliest field in this chain.
            if (types.contains("\"street_number\"")) {
                address.setSubThoroughfare(name);
            } else if (types.contains("\"route\"")) {
                address.setThoroughfare(name);
            } else if (types.contains("\"sublocality\"")) {
                address.setSubLocality(name);
            } else if (types.contains("\"locality\"")) {
                address.setLocality(name);
            } else if (types.contains("\"administrative_area_level_2\"")) {
                address.setSubAdminArea(name);
            } else if (types.contains("\"administrative_area_level_1\"")) {
                address.setAdminArea(name);
            } else if (types.contains("\"postal_code\"")) {
                address.setPostalCode(name);
            } else if (types.contains("\"country\"")) {
                address.setCountryName(name);
                // Only for the country does short_name go into its own field, the country code.
                address.setCountryCode(component.get("short_name").getAsString());
            }
        }
        return address;
    }
}
