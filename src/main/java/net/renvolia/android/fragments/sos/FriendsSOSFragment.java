/*
 * Shows other users' SOS events as pins on a Google Map, together with the signed-in user's own
 * position. onCreateView binds the views and sets up the SOS service, the location resolver and
 * the map. onStart then clears old pins and pages through SOS events 25 at a time, framing the
 * camera on all markers once a short page arrives. Tapping a pin opens a details dialog, marks the
 * event viewed and, when there are three or more distinct points, requests a walking route that
 * onRoutingSuccess draws as a red line. Loading, framing and tap lookup all read the same
 * markerManager list.
 */
package net.renvolia.android.fragments.sos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.attachments.SosAttachmentAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.maps.MapMarkerHelper;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.api2.SosService2;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CustomMarker;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.response.SosEvent;
import net.renvolia.android.services.routing.DirectionsRouter;
import net.renvolia.android.services.routing.RouteOptions;
import net.renvolia.android.services.routing.RoutePath;
import net.renvolia.android.services.routing.RoutingException;
import net.renvolia.android.services.routing.RoutingListener;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class FriendsSOSFragment extends BaseFragment implements RoutingListener {

    private static final String TAG = FriendsSOSFragment.class.getSimpleName();

    /**
     * Holds the CustomMarkers placed by this screen. Loading and showMyLocation append to it, tap
     * handling searches it, and onStart removes their map markers before calling prepare().
     */
    private final MapMarkerHelper markerManager = new MapMarkerHelper();
    @BindView(R.id.current_location_button)
    ImageButton currentLocation;

    /**
     * One-based page index for getSosEvents. It is reset to 1 in onStart and moves up by one each
     * time a full page of 25 arrives.
     */
    private int page = 1;
    /**
     * Decoded in initViews, which runs from onCreateView and so before onStart. Its height is
     * passed to every addMarker call, so it must be set before any marker is added.
     */
    private Bitmap pinBitmap = null;

    private SosService2 sosService;
    private SupportMapFragment mapFragment;
    private UserLocationResolver locationProvider;

    /**
     * Entry point method with the current {@link FriendsSOSFragment} implementation
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_sos_friends_in_need, container, false);
        ButterKnife.bind(this, rootView);
        // Must run before onStart, which uses pinBitmap, sosService, locationProvider and
        // mapFragment. It needs the inflated layout so the child map fragment can be found.
        initViews();
        return rootView;
    }

    /**
     * Method for displaying the logged user's {@link CustomMarker} (location and info)
     */
    private void showMyLocation() {
        // The pin is added once the map is ready. It is built from a single-Location SosEvent
        // carrying the resolved coordinates. Unlike event pins, it passes pinBitmap as the icon
        // and the my-location string as the title.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Context ctx = getContext();
                Double myLat = locationProvider.getLatitude(ctx);
                Double myLng = locationProvider.getLongitude(ctx);
                Attachment avatar = new Attachment(PenPreferences.getAvatarUrl(ctx));
                String myAccountId = PenPreferences.getAccountId(ctx);

                markerManager.addMarker(new SosEvent(Collections.singletonList(new Location(null, myLat, myLng, null))),
                        pinBitmap.getHeight(), getActivity(), avatar, myAccountId, null, mapFragment, myLat, myLng, pinBitmap,
                        getString(R.string.my_location_text), null, markerClickListener);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, so paging restarts at 1. The old map markers
        // are removed before prepare(), so reloading does not leave duplicate pins.
        page = 1;
        for (CustomMarker old : markerManager.getMarkers()) {
            if (old.getMarker() != null) old.getMarker().remove();
        }
        markerManager.prepare();
        // Loading and the own-location pin run independently; camera framing happens only when
        // paging ends.
        loadSosEvents();
        showMyLocation();
    }

    /**
     * Method for initialising the current screen's views and data
     */
    private void initViews() {
        pinBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pen_spot_location_pointer);
        Context ctx = getContext();
        sosService = ServiceFactory2.createSosService(ctx);
        locationProvider = new UserLocationResolver(ctx);
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.pen_sos_map);
    }

    /**
     * Method for asynchronously loading SOS events and their corresponding geo location data,
     * then displaying their {@link CustomMarker}'s on the current screen's Google Map view
     */
    private void loadSosEvents() {
        // Without a network connection nothing is requested and no message is shown.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            // The page size of 25 must match the full-page check below.
            sosService.getSosEvents(page, 25, new AdvancedCallback<List<SosEvent>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<SosEvent>> response, Retrofit retrofit) {
                    // isAdded drops responses that arrive after the fragment is detached. A
                    // failed, null or empty page ends paging without moving the camera.
                    if (isAdded() && response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                        List<SosEvent> results = response.body();
                        for (SosEvent sosEvent : results) {
                            List<Location> locations = sosEvent.getLocations();
                            if (locations != null && !locations.isEmpty()) {
                                // The pin is placed at the last entry of the event's locations.
                                // For locations [A, B, C] it goes at C.
                                markerManager.addMarker(sosEvent, pinBitmap.getHeight(), getContext(), sosEvent.getAvatar(), sosEvent.getAuthorId(),
                                        sosEvent.getStartedAt(), mapFragment, locations.get(locations.size() - 1).getLatitude(), locations.get(locations.size() - 1).getLongitude(),
                                        null, sosEvent.getName(), null, markerClickListener);
                            }
                        }
                        // A full page means more may follow. With 60 events, pages of 25, 25 and
                        // 10 arrive, and the third ends the paging and frames the camera. With
                        // exactly 50 events, the third page is empty, the check above fails and
                        // the camera is not moved.
                        if (results.size() == 25) {
                            page++;
                            loadSosEvents();
                        } else {
                            // After 2000 ms the marker list is read as it stands then, which
                            // includes the user's own pin if it has been added by that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    List<CustomMarker> markers = markerManager.getMarkers();
                                    MapMarkerHelper.moveCamera(mapFragment, collectBounds(markers), null);
                                }
                            }, 2000);
                        }

                    }
                    return false;
                }

            });
        }
    }

    /**
     * Method for collecting SOS event geo location data for populating the proper map regions
     *
     * @param markers GoogleMaps's markers
     * @return the east, west, south and north most coordinates, or an empty list
     */
    private ArrayList<LatLng> collectBounds(List<CustomMarker> markers) {
        // Returns the four extreme points themselves rather than a rectangle, so the same LatLng
        // can appear more than once. For a seed of (10, 20) and locations (12, 18) and (9, 25), it
        // gives east (9, 25), west (12, 18), south (9, 25) and north (12, 18).
        ArrayList<LatLng> latLngs = new ArrayList<>();
        // The list stays empty when there are no markers or the first has no position, and
        // moveCamera then receives an empty list.
        if (!markers.isEmpty() && markers.get(0).getPosition() != null) {
            // The first marker's position only seeds the extremes. After that, only each marker's
            // location history is scanned and its position is not.
            LatLng south = markers.get(0).getPosition();
            LatLng north = south, west = south, east = south;
            for (CustomMarker marker : markers) {
                if (marker.getLocations() != null) {
                    for (Location location : marker.getLocations()) {
                        // Locations missing either coordinate are skipped, so they never widen the
                        // bounds.
                        if (location.getLatitude() != null && location.getLongitude() != null) {
                            if (location.getLongitude() > east.longitude) {
                                east = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                            if (location.getLongitude() < west.longitude) {
                                west = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                            if (location.getLatitude() < south.latitude) {
                                south = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                            if (location.getLatitude() > north.latitude) {
                                north = new LatLng(location.getLatitude(), location.getLongitude());
                            }
                        }
                    }
                }
            }
            latLngs.addAll(Arrays.asList(east, west, south, north));
        }
        return latLngs;
    }

    /**
     * Method for add custom logic to GoogleMaps's {@link com.google.android.gms.maps.GoogleMap.OnMarkerClickListener#onMarkerClick}
     * callback method implementation
     */
    GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (!repository.isBusy()) {
                // The id returned here is used together with the marker title to find the matching
                // CustomMarker.
                String sosEventId = AppUtils.findAppAccId(marker, markerManager.getMarkers());
                CustomMarker customMarker = AppUtils.findMarker(marker, sosEventId, marker.getTitle(),
                        markerManager.getMarkers());
                if (customMarker != null) {
                    // With a single marker, the bounds cover that marker's position plus its whole
                    // location history.
                    MapMarkerHelper.moveCamera(mapFragment, collectBounds(Collections.singletonList(customMarker)), null);
                    showSosDialog(customMarker);

                    // The viewed report is sent whenever an event id exists, even if showSosDialog
                    // returned without showing anything.
                    if (NetworkUtils.isNetworkAvailable(getContext()) && customMarker.getSosEventId() != null) {
                        sosService.markSosEventViewed(customMarker.getSosEventId(), new AdvancedCallback<Void>(getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                                // The outcome is only logged; nothing on screen changes.
                                Logger.e(TAG, "sos event viewed, result: " + response.isSuccess());
                                if (isAdded() && response.isSuccess()) {
                                }
                                return false;
                            }

                        });
                    }
                }
            }
            // Returning false lets the map's default tap handling run as well, such as showing the
            // marker's info window.
            return false;
        }
    };

    /**
     * Method for preparing and displaying data regarding a clicked SOS event
     *
     * @param customMarker the referenced {@link CustomMarker} param
     */
    private void showSosDialog(final CustomMarker customMarker) {
        if (customMarker != null) {
            final List<Attachment> attachments = customMarker.getAttachments();
            final List<Location> locations = customMarker.getLocations();
            final String username = customMarker.getTitle();
            final String createdAt = customMarker.getCreatedAt();
            // The address comes from the first location, while the pin sits at the last one. It is
            // an empty string when there are no locations.
            final String locationTxt = locations != null && !locations.isEmpty() ? locations.get(0).getAddress() : "";
            final String sosMessageTxt = customMarker.getSosMessage();

            // When all four texts are empty there is nothing to show, so no dialog and no route
            // are produced.
            if (TextUtils.isEmpty(username) && TextUtils.isEmpty(locationTxt)
                    && TextUtils.isEmpty(createdAt) && TextUtils.isEmpty(sosMessageTxt)) {
                return;
            }

            // Markers without an event id get no dialog; the delete action below needs that id.
            if (customMarker.getSosEventId() != null) {
                final Context dialogContext = getContext();

                final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
                View view = LayoutInflater.from(dialogContext).inflate(R.layout.sos_attachment_dialog, null);
                final Button removeBtn = (Button) view.findViewById(R.id.removeBtn);
                RecyclerView attachmentsRV = (RecyclerView) view.findViewById(R.id.sosAttachments);
                attachmentsRV.setLayoutManager(new LinearLayoutManager(dialogContext, LinearLayoutManager.HORIZONTAL, false));

                // The fields are filled synchronously, the attachments arrive asynchronously into
                // the dialog's list, and the route is drawn on the map behind the dialog.
                bindDialogFields(view, username, locationTxt, createdAt, sosMessageTxt);
                loadAttachments(attachments, attachmentsRV);
                drawRoute(locations);

                builder.setView(view);
                // The dialog is created before the remove listener is attached so that the
                // listener can dismiss it.
                final AlertDialog dialog = builder.create();

                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed after the delete request is sent or after the
                        // no-internet toast. The pin stays on the map until the next reload.
                        if (!repository.isBusy()) {
                            final Long eventId = customMarker.getSosEventId();
                            if (eventId != null) {
                                if (NetworkUtils.isNetworkAvailable(dialogContext)) {
                                    sosService.removeSosEvent(eventId, new AdvancedCallback<Void>(dialogContext) {
                                        @Override
                                        public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                                            if (isAdded() && response.isSuccess()) {
                                                Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
                                            }
                                            return false;
                                        }
                                    });
                                } else {
                                    AppUtils.showNoInternetToast(dialogContext);
                                }
                                dialog.dismiss();
                            }
                        }
                    }
                });

                // The dialog is shown only while the fragment is attached to a live activity,
                // because a detached context cannot host a window.
                if (getActivity() != null && isAdded()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Method for asynchronously draw a route on {@link com.google.android.gms.maps.GoogleMap} entries
     *
     * @param locations list of LatLng {@link Location} objects to draw the route from
     */
    private void drawRoute(List<Location> locations) {
        if (locations != null) {
            ArrayList<LatLng> uniqueLocations = toUniqueLatLngs(locations);
            // Needs at least three points after toUniqueLatLngs. Three locations of which one
            // lacks a longitude give two points, and no route is requested.
            if (uniqueLocations.size() >= 3) {
                // Requests walking directions through the given points, with alternatives and
                // waypoint optimisation enabled. This fragment receives the routing callbacks.
                new DirectionsRouter.Builder()
                        .travelMode(RouteOptions.TravelMode.WALKING)
                        .withListener(this)
                        .alternativeRoutes(true)
                        .waypoints(uniqueLocations)
                        .optimize(true)
                        .key(getString(R.string.google_maps_directions_key))
                        .build()
                        .execute();
            }
        }
    }

    /**
     * Method for transforming a {@link Location} list into a list of unique {@link LatLng} entries
     *
     * @param locations the locations to convert; entries without coordinates are skipped
     * @return a list of {@link LatLng} entries
     */
    private ArrayList<LatLng> toUniqueLatLngs(List<Location> locations) {
        // LinkedHashSet drops duplicates as Location.equals decides while keeping first-seen
        // order, which matters because the points become route waypoints in that order.
        ArrayList<Location> locationsList = new ArrayList<>(new LinkedHashSet<>(locations));
        ArrayList<LatLng> latLngsList = new ArrayList<>();
        for (Location loc : locationsList) {
            if (loc.getLatitude() != null && loc.getLongitude() != null) {
                latLngsList.add(new LatLng(loc.getLatitude(), loc.getLongitude()));
            }
        }
        return latLngsList;
    }

    /**
     * Method for populating the SOS event's dialog fields; the message is shown only after a tap
     */
    private void bindDialogFields(View view, String username, String locTxt, String date, String sosMessageTxt) {
        TextView userNameTV = (TextView) view.findViewById(R.id.userName);
        TextView locationTV = (TextView) view.findViewById(R.id.locationTxt);
        TextView dateTSTV = (TextView) view.findViewById(R.id.dateTxt);
        final TextView sosMessageTV = (TextView) view.findViewById(R.id.sosMessage);

        userNameTV.setText(username);
        userNameTV.setVisibility(TextUtils.isEmpty(username) ? View.GONE : View.VISIBLE);

        locationTV.setText(locTxt);
        locationTV.setVisibility(TextUtils.isEmpty(locTxt) ? View.GONE : View.VISIBLE);

        // The date string is parsed as a long. A non-numeric value would make Long.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(date))
            dateTSTV.setText(AppUtils.formatDateTime(getContext(), Long.valueOf(date), false));
        dateTSTV.setVisibility(TextUtils.isEmpty(date) ? View.GONE : View.VISIBLE);

        // The message is kept in the view's tag and copied into the text only on tap. The view is
        // visible whenever the message is non-null, even when it is empty.
        sosMessageTV.setTag(sosMessageTxt);
        sosMessageTV.setVisibility(sosMessageTxt != null ? View.VISIBLE : View.GONE);
        sosMessageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!repository.isBusy()) {
                    // String.valueOf turns the tag into text, so a null tag would appear as
                    // "null".
                    sosMessageTV.setText(String.valueOf(view.getTag()));
                }
            }
        });
    }

    /**
     * Method for preparing a {@link SosAttachmentAdapter} then applying it to a {@link RecyclerView}
     *
     * @param attachments list of {@link Attachment}
     * @param attachmentsRV the list view that shows the attachments
     */
    private void loadAttachments(final List<Attachment> attachments, final RecyclerView attachmentsRV) {
        // The adapter is built in doInBackground and applied from onPostExecute on the UI thread.
        // The list becomes visible only when the adapter has at least one item.
        new AsyncTask<Void, Void, SosAttachmentAdapter>() {
            @Override
            protected SosAttachmentAdapter doInBackground(Void... voids) {
                return buildAdapter(voids);
            }

            @Override
            protected void onPostExecute(final SosAttachmentAdapter adapter) {
                showAdapter(adapter);
            }

            /**
             * Method for preparing a {@link SosAttachmentAdapter} entry using a list of {@link Attachment}
             *
             * @return a {@link SosAttachmentAdapter}
             */
            protected SosAttachmentAdapter buildAdapter(Void... voids) {
                return new SosAttachmentAdapter(getContext(), attachments);
            }

            /**
             * Method for applying the built {@link SosAttachmentAdapter} entry to an {@link RecyclerView}
             */
            protected void showAdapter(final SosAttachmentAdapter adapter) {
                super.onPostExecute(adapter);
                // The adapter is applied only while attached, because the dialog may have been
                // closed or the fragment detached while the background work ran.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && adapter.getItemCount() > 0) {
                                attachmentsRV.setAdapter(adapter);
                                attachmentsRV.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE rather than GONE keeps the list's space in the dialog
                                // layout.
                                attachmentsRV.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Method for showing the current logged user's location on {@link GoogleMap} entry
     */
    @OnClick(R.id.current_location_button)
    public void setCurrentLocationOnMap() {
        // Ignored while repository reports busy. It zooms to level 20 on the user's fix, or shows
        // a toast when either coordinate is null.
        if (!repository.isBusy()) {
            Context ctx = getContext();
            Double myLat = locationProvider.getLatitude(ctx);
            Double myLng = locationProvider.getLongitude(ctx);
            if (myLat != null && myLng != null) {
                MapMarkerHelper.moveCamera(mapFragment, Collections.singletonList(new LatLng(myLat, myLng)), 20);
            } else {
                Toast.makeText(ctx, R.string.no_gps_valid_location, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRoutingFailure(RoutingException e) {
        // Guards against a null exception so that logging cannot throw.
        Logger.e(TAG, "onRoutingFailure callback, " + (e != null ? e.getMessage() : "empty exception"));
    }

    @Override
    public void onRoutingStarted() {
        Logger.e(TAG, "onRoutingStarted callback");
    }

    @Override
    public void onRoutingSuccess(final List<RoutePath> routes, final int index) {
        // Ignored once detached. The colour is read before the asynchronous map fetch, while the
        // resources are known to be reachable.
        if (isAdded() && mapFragment != null) {
            final int routeColor = getResources().getColor(R.color.red);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    PolylineOptions polyOptions = new PolylineOptions();
                    polyOptions.color(routeColor);
                    polyOptions.width(10);
                    // Only the route at the given index is drawn, even though alternatives were
                    // requested. Each success adds another polyline without removing earlier ones.
                    polyOptions.addAll(routes.get(index).getPoints());
                    googleMap.addPolyline(polyOptions);
                    Logger.e(TAG, "onRoutingSuccess callback, polyline added with success");
                }
            });
        }
    }

    @Override
    public void onRoutingCancelled() {
        Logger.e(TAG, "onRoutingCancelled callback");
    }
}
