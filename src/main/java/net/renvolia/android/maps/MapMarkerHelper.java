/*
 * Places markers on a Google map held by a SupportMapFragment and keeps a CustomMarker record for
 * each marker it adds. Markers and camera moves are applied inside getMapAsync callbacks, so they
 * take effect only once the map is ready. The records list therefore grows at that moment, not
 * when addMarker returns. setupMap clears the records and adds one marker, while addEventMarker
 * adds one without clearing. moveCamera is static and shares no state with the records.
 */
package net.renvolia.android.maps;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CustomMarker;
import net.renvolia.android.restservices.models.response.SosEvent;

public class MapMarkerHelper {

    /**
     * Zoom level used when centring on a single point without an explicit zoom.
     */
    private static final float SINGLE_POINT_ZOOM = 15f;
    /**
     * Pixel padding kept around the bounds when several points are framed together.
     */
    private static final int BOUNDS_PADDING = 100;

    /**
     * Filled only from map-ready callbacks; prepare empties it but leaves markers already drawn on
     * the map in place.
     */
    private final List<CustomMarker> markers = new ArrayList<CustomMarker>();

    /**
     * Returns the live list, so callers see later additions and can change it.
     */
    public List<CustomMarker> getMarkers() {
        return markers;
    }

    public void prepare() {
        markers.clear();
    }

    public static void moveCamera(SupportMapFragment mapFragment, final List<LatLng> points, final Integer zoom) {
        // Nothing is done without a fragment or without at least one point.
        if (mapFragment == null || points == null || points.isEmpty()) {
            return;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // An explicit zoom always centres on the first point only. For example, three
                // points with zoom 12 centre on points.get(0) at 12, while three points with no
                // zoom are framed together.
                if (points.size() == 1 || zoom != null) {
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0),
                            zoom != null ? zoom : SINGLE_POINT_ZOOM));
                } else {
                    // The bounds grow to include every point, and then the camera fits them inside
                    // the padding.
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    for (LatLng point : points) {
                        bounds.include(point);
                    }
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), BOUNDS_PADDING));
                }
            }
        });
    }

    /**
     * Adds one marker with an optional custom pin, and stores its data in a CustomMarker: title,
     * account id, creation time, message, SOS event id and locations, and avatar.
     */
    public void addMarker(final SosEvent event, Integer height, Context context, final Attachment avatar,
                          final String appAccountId, final String createdAt, SupportMapFragment mapFragment,
                          final Double latitude, final Double longitude, final Bitmap pin, final String title,
                          final String message, final GoogleMap.OnMarkerClickListener clickListener) {
        // Without a fragment or either coordinate, no marker is added and nothing is recorded.
        if (mapFragment == null || latitude == null || longitude == null) {
            return;
        }
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                LatLng position = new LatLng(latitude, longitude);
                MarkerOptions options = new MarkerOptions().position(position).title(title);
                // A null pin keeps the map's default marker icon.
                if (pin != null) {
                    options.icon(BitmapDescriptorFactory.fromBitmap(pin));
                }
                Marker marker = map.addMarker(options);

                CustomMarker customMarker = new CustomMarker();
                customMarker.setMarker(marker);
                customMarker.setPosition(position);
                customMarker.setTitle(title);
                customMarker.setAppAccId(appAccountId);
                customMarker.setCreatedAt(createdAt);
                customMarker.setSosMessage(message);
                // The event id and locations are left unset on the record when no event is given.
                if (event != null) {
                    customMarker.setSosEventId(event.getId());
                    customMarker.setLocations(event.getLocations());
                }
                // The avatar, if any, becomes the only entry of a new attachments list.
                if (avatar != null) {
                    List<Attachment> attachments = new ArrayList<Attachment>();
                    attachments.add(avatar);
                    customMarker.setAttachments(attachments);
                }
                // The record is added only after the marker is on the map, so each record holds
                // the Marker just created.
                markers.add(customMarker);
                // The map keeps a single marker click listener, so each call that passes one
                // replaces any earlier listener for every marker.
                if (clickListener != null) {
                    map.setOnMarkerClickListener(clickListener);
                }
            }
        });
    }

    /**
     * Behaves exactly like addMarker; the records list is not cleared first.
     */
    public void addEventMarker(SosEvent event, Integer height, Context context, Attachment avatar,
                               String appAccountId, String createdAt, SupportMapFragment mapFragment,
                               Double latitude, Double longitude, Bitmap pin, String title,
                               String message, GoogleMap.OnMarkerClickListener clickListener) {
        addMarker(event, height, context, avatar, appAccountId, createdAt, mapFragment, latitude, longitude,
                pin, title, message, clickListener);
    }

    public void setupMap(SosEvent event, Integer height, Context context, Attachment avatar,
                         String appAccountId, String createdAt, SupportMapFragment mapFragment,
                         Double latitude, Double longitude, Bitmap pin, String title,
                         String message, GoogleMap.OnMarkerClickListener clickListener) {
        // Clears the records before adding, so once the map is ready the list holds just this
        // marker unless earlier callbacks are still pending; markers already drawn stay on the
        // map.
        prepare();
        addMarker(event, height, context, avatar, appAccountId, createdAt, mapFragment, latitude, longitude,
                pin, title, message, clickListener);
    }
}
