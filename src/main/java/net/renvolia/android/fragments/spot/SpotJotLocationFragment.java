/*
 * Shows the user's current position on an embedded map and lets them share it with the server as a
 * location of type ALL. onCreateView reads the coordinates and address from a
 * UserLocationResolver, draws the marker through onHistoryChanged only when both coordinates
 * exist, and keeps the share switch and button in step with the stored share-location preference.
 * shareLocation runs when the share button is clicked, reads the coordinates again, posts them
 * through the LocationService and reports the outcome in toasts. The options menu puts a
 * notification bell in the action bar, and both of its views open a NotificationsFragment on top
 * of the hosting activity.
 */
package net.renvolia.android.fragments.spot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import types.LocationType;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.maps.MapMarkerHelper;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.LocationService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
public class SpotJotLocationFragment extends BaseFragment {

    /**
     * SpotJotLocationFragment_ViewBinding fills these fields when ButterKnife.bind runs in
     * onCreateView, so they are null before then.
     */
    @BindView(R.id.map_title_txt)
    TextView locationTxt;
    @BindView(R.id.switchShareLocation)
    Switch switchShareLocation;
    @BindView(R.id.shareBtn)
    Button shareBtn;

    /**
     * Both are created in onCreateView, so onHistoryChanged and shareLocation depend on the view
     * having been created first.
     */
    private UserLocationResolver locationHelper;
    private LocationService spotService;

    /**
     * The bell icon and the badge in the options menu share this listener, so either of them opens
     * the notifications screen.
     */
    private View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the host is a SpotActivity; any other host throws
            // ClassCastException here.
            final SpotActivity activity = (SpotActivity) getActivity();
            AnalyticsTracker
                    .getInstance(getContext())
                    .trackEvent("Notifications", "Open", null);

            activity.invalidateOptionsMenu();

            // The transaction is skipped while the activity is finishing. Otherwise it goes on the
            // back stack, so pressing back removes NotificationsFragment and returns to this
            // screen.
            if (!activity.isFinishing()) {
                activity
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, new NotificationsFragment())
                        .addToBackStack((String) null)
                        .commit();
            }
            // This call runs even when the activity is finishing and the transaction was skipped.
            activity.hideBotButton();
        }
    };

    public SpotJotLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = null;
        // Without an inflater nothing is built and the method returns null as the view.
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.fragment_pen_spot_jot_location, container, false);
            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);
            final Context context = getContext();
            locationHelper = new UserLocationResolver(context);
            spotService = ServiceFactory2.createLocationService(context);

            // If either coordinate is missing the position counts as unknown: a toast is shown and
            // the map, the camera and the address title are all left unset.
            if (locationHelper.getLatitude(context) == null || locationHelper.getLongitude(context) == null) {
                Toast.makeText(context, R.string.no_gps_valid_location, Toast.LENGTH_LONG).show();
            } else {
                onHistoryChanged();
                // The address is appended to the title only when one is known, giving "<title>
                // <address>"; otherwise the title keeps the text from the layout.
                if (locationHelper.getAddress(context) != null) {
                    locationTxt.setText(getString(R.string.pen_spot_jot_location_title) + " " + locationHelper.getAddress(context));
                }
            }

            // The share button is visible only while sharing is enabled in the preferences.
            if (PenPreferences.isShareLocation(context)) {
                shareBtn.setVisibility(View.VISIBLE);
            } else {
                shareBtn.setVisibility(View.GONE);
            }

            // setChecked runs before the listener is attached, so restoring the saved state
            // neither writes the preference back nor toggles the button.
            switchShareLocation.setChecked(PenPreferences.isShareLocation(context));
            switchShareLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is saved at once, and the button's visibility follows it.
                    PenPreferences.setShareLocation(context, isChecked);
                    if (isChecked) {
                        shareBtn.setVisibility(View.VISIBLE);
                    } else {
                        shareBtn.setVisibility(View.GONE);
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem;
        View notifications;
        // Clearing the menu first removes any items it already holds, so only the items from
        // menu_bell remain.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);

        menuItem = menu.findItem(R.id.action_notification);
        notifications = menuItem.getActionView().findViewById(R.id.notifications);
        // titleView is not declared in this class, so it is an inherited field; it is set to the
        // badge view each time the menu is created.
        titleView = (TextView) menuItem.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(navigationClickListener);
        notifications.setOnClickListener(navigationClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        FragmentActivity activity = getActivity();
        // Outside a BotActivity the method returns before calling super, so neither the title nor
        // the logo is set.
        if (!(activity instanceof BotActivity)) {
            return;
        }
        super.onPrepareOptionsMenu(menu);

        final android.support.v7.app.ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.share_location_title));
            actionBar.setLogo(R.drawable.spot);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getContext()).trackScreen("Spot Screen - Jot Location");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This is called only from onCreateView, after both coordinates were checked for null; they
     * are unboxed into LatLng in the map callback.
     */
    private void onHistoryChanged() {
        final SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.location_jot_map);
        // The icon is decoded from resources on every call and handed to MapMarkerHelper as the
        // marker image.
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.pen_spot_location_pointer);

        final MapMarkerHelper mapMarkerHelper = new MapMarkerHelper();
        // Only the context, the account id, the map fragment, the coordinates and the icon are
        // supplied; every other argument is null.
        mapMarkerHelper.setupMap(
                null,
                null,
                getContext(),
                null,
                PenPreferences.getAppAccountId(getContext()),
                null,
                supportMapFragment,
                locationHelper.getLatitude(getContext()),
                locationHelper.getLongitude(getContext()),
                icon,
                null,
                null, null);
        // Once the map is ready, the camera centres on the coordinates at zoom level 13. It reads
        // them again from locationHelper at that moment.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationHelper.getLatitude(getContext()), locationHelper.getLongitude(getContext())), 13));
            }
        });
    }

    @OnClick(R.id.shareBtn)
    public void shareLocation() {
        // repository is inherited. While it reports busy, a click does nothing and no analytics
        // event is logged.
        if (this.repository.isBusy()) {
            return;
        }
        AnalyticsTracker.getInstance(getContext()).trackEvent("PeN Spot", "Click", "Share Location");


        // name always holds LocationType.ALL's value. It is checked only when a coordinate is
        // missing: a non-null empty name shows location_type_invalid, and any other name shows
        // no_gps_valid_location.
        String name = LocationType.ALL.getValue();
        final Context context = getContext();

        if (locationHelper.getLatitude(context) != null && locationHelper.getLongitude(context) != null) {

            // The third argument is null, and the type is passed as LocationType.ALL's value read
            // again instead of through name.
            spotService.createLocation(
                    locationHelper.getLatitude(context), locationHelper.getLongitude(context),
                    null, LocationType.ALL.getValue(),
                    new AdvancedCallback<Long>(context) {
                @Override
                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                    // Every response's status code and Long body are logged at error level.
                    Logger.e("SpotJotLocationFragment",
                            "sharelocation result: " + response.code() + ", body: " + response.body());

                    // Only HTTP 200 shows the success toast and returns false. Any other status,
                    // such as 201 or 500, shows nothing here and returns true, and
                    // AdvancedCallback decides what that flag means.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        if (context != null) {
                            Toast.makeText(context, context.getString(R.string.share_location_success),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                        return false;
                    }
                    return true;
                }

                @Override
                public void onFailureCallback(final Throwable t) {
                    // The throwable's message is appended directly to the error_request text, with
                    // no separator.
                    if (context != null) {
                        Toast.makeText(context, context.getString(R.string.error_request) + t.getMessage(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        } else if (name != null && name.isEmpty()) {
            Toast.makeText(context, R.string.location_type_invalid, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.no_gps_valid_location, Toast.LENGTH_LONG).show();
        }
    }
}
