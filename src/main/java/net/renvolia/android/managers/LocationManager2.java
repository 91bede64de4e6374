/*
 * Builds static map image requests from coordinates stored on a MapDraw, and opens coordinates in
 * a maps app. Coordinates come either from direct setters or from parsing the map's text.
 * buildStaticMapUrl then fills in the image request from the latitude, longitude, size and key on
 * that same object. One shared instance keeps only the last geo text passed to getInstance.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.renvolia.android.constants.Constants;
import net.renvolia.android.models.MapDraw;
import net.renvolia.android.utils.Logger;

public class LocationManager2 {

    private static LocationManager2 instance;

    private String geoText;

    public LocationManager2(String geoText) {
        this.geoText = geoText;
    }

    /**
     * Creates the instance on the first call; later calls overwrite its text when the new text
     * differs.
     */
    public static LocationManager2 getInstance(String geoText)
    {
        if(instance == null)
        {
            instance = new LocationManager2(geoText);
        }
        else if(!geoText.equals(instance.geoText))
        {
            instance.geoText = geoText;
        }
        return instance;
    }

    /**
     * Same as setCoordinates, but the double-scale parameter is removed from the request.
     */
    public static MapDraw setScaledCoordinates(MapDraw map, String latitude, String longitude)
    {
        map.setLatitude(latitude);
        map.setLongitude(longitude);
        map.setUrl(buildStaticMapUrl(map).replace("&scale=2", ""));
        return map;
    }

    public static MapDraw setCoordinates(MapDraw map, String latitude, String longitude)
    {
        map.setLatitude(latitude);
        map.setLongitude(longitude);
        map.setUrl(buildStaticMapUrl(map));
        return map;
    }

    @Deprecated
    public static MapDraw parseLocation(MapDraw map, String locationName)
    {
        if(map == null || map.getText() == null) return null;

        String[] splitArr = map.getText().split(";");

        if(splitArr.length == 3) {
            if (Constants.LOCATION_PREFIX.equals(splitArr[0])) {
                try {
                    String latitude = splitArr[1];
                    String longitude = splitArr[2];
                    map.setLatitude(latitude);
                    map.setLongitude(longitude);
                    String url = buildStaticMapUrl(map);
                    map.setUrl(url);
                    return map;
                } catch (NumberFormatException e) {
                    Logger.e("LocationManagerSingleton", e.toString());
                }
            }
        }
        if(locationName != null && map.getText().contains(locationName + Constants.LOCATION_SEPARATOR))
        {
            String coords = map.getText().replace(locationName + Constants.LOCATION_SEPARATOR, "");

            String[] splitCoord = coords.split(",");

            try {
                String latitude = splitCoord[0].replace(" ", "");
                String longitude = splitCoord[1].replace(" ", "");
                map.setLatitude(latitude);
                map.setLongitude(longitude);
                String url = buildStaticMapUrl(map);
                map.setUrl(url);
                return map;
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                Logger.e("LocationManagerSingleton", e.toString());
            }
        }
        return null;
    }

    /**
     * Coordinates are inserted as given, with no validation; a null map gives a null request.
     */
    private static String buildStaticMapUrl(MapDraw map) {
        String url;
        if(map != null){
            url = "https://maps.google.com/maps/api/staticmap?" +
                    "center=" + map.getLatitude() + "," + map.getLongitude() +
                    "&markers=color:red%7Clabel:L%7C" + map.getLatitude() + "," + map.getLongitude() +
                    "&zoom=15" +
                    "&size=" + map.getWidth() + "x" + map.getHeight() +
                    "&sensor=false" +
                    "&key=" + map.getKey() +
                    "&scale=2";
        }
        else {
            url = null;
        }
        return url;
    }

    /**
     * Sends a geo URI intent, and does nothing when no installed app can handle it.
     */
    public static void openInMaps(MapDraw map, Context context) {
        Uri gmmIntentUri = Uri.parse("geo:" + map.getLatitude() + "," + map.getLongitude());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW);
        mapIntent.setData(gmmIntentUri);

        if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mapIntent);
        }
    }

}
