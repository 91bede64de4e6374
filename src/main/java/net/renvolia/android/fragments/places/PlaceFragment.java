/*
 * Shows the details of one place, which arrives in the fragment arguments under "place".
 * onCreateView binds the views and asks PlacesManager for the place details by id. When an OK
 * reply arrives, it fills the name, rating, phone, website, reviews link, today's hours, avatar,
 * photo strip and street and postcode rows. It then sets up the embedded map with a marker for the
 * user and one for the place. From onResume to onPause it times how long the screen is visible and
 * sends that to StatisticsManager, and from onResume to onStop it is registered with AdsManager to
 * receive a banner. The options menu shows a notification bell.
 */
package net.renvolia.android.fragments.places;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.adapters.PhotoAdapter;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.maps.MapMarkerHelper;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.DialFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.fragments.TouchableMapFragment;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.PlacesManager;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.Place;
import net.renvolia.android.restservices.models.place.AddressComponent;
import net.renvolia.android.restservices.models.place.InformationPlace;
import net.renvolia.android.restservices.models.place.OpeningHours;
import net.renvolia.android.restservices.models.place.Photo;
import net.renvolia.android.restservices.models.place.Result;
import net.renvolia.android.restservices.models.response.SosEvent;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

import transformations.CircleTransform;

/**
 * Receives banner views through AdViewListener, but only while registered with AdsManager under
 * the "place_detail" key.
 */
public class PlaceFragment extends BaseFragment implements AdViewListener {

    @BindView(R.id.tvNamePlace)
    TextView tvNamePlace;
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvWebsite)
    TextView tvWebsite;
    @BindView(R.id.tvOpeningHours)
    TextView tvOpeningHours;
    @BindView(R.id.tvReviews)
    TextView tvReviews;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.bannerLayout)
    RelativeLayout adContainer;
    @BindView(R.id.placeAvatar)
    ImageView placeAvatar;
    @BindView(R.id.rvPlacePhotos)
    RecyclerView rvPlacePhotos;
    @BindView(R.id.svContainer)
    ScrollView svContainer;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.tvTxtStreet)
    TextView tvTxtStreet;
    @BindView(R.id.tvStreet)
    TextView tvStreet;
    @BindView(R.id.tvTxtZipCode)
    TextView tvTxtZipCode;
    @BindView(R.id.tvZipCode)
    TextView tvZipCode;
    /**
     * Created near the end of onCreateView, before the map is requested, because the map-ready
     * callback reads the user's coordinates from it.
     */
    private UserLocationResolver locationHelper;
    private SupportMapFragment mapFragment;
    /**
     * Read once from the arguments. It stays null when there are no arguments or no "place" entry;
     * then no details are loaded and the map gets no place marker.
     */
    private Place place;
    /**
     * Registration in onResume and unregistration in onStop both use the same "place_detail" key.
     */
    private AdsManager adLoader;
    /**
     * A System.nanoTime() mark set in onResume and reset at the end of onPause; the time elapsed
     * since it is reported as screen usage.
     */
    private Long resumeTimeNanos;
    /**
     * Fetched on the first onPause and reused afterwards, including inside the send callback.
     */
    private StatisticsManager screenUsageTracker;

    /**
     * Shared by the bell icon and its badge; it does nothing unless the host is a SpotActivity.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SpotActivity) {
                AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);
                activity.invalidateOptionsMenu();
                // Adds NotificationsFragment over content_frame on the back stack, so Back returns
                // to this screen.
                getFragmentManager().beginTransaction().add(R.id.content_frame, new NotificationsFragment()).addToBackStack((String) null).commit();
            }
        }
    };

    // The weekday list starts on Monday, Calendar's week starts on Sunday
    private void updateOpeningHours(List<String> hours) {
        // Example: on a Sunday DAY_OF_WEEK is Calendar.SUNDAY, so entry 6 is used. "Sunday: 9:00
        // AM – 5:00 PM" becomes "9:00 am – 5:00 pm". The list must hold at least seven entries.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                // The prefix is removed after lowercasing, so it only matches because the whole
                // entry, hours included, is lowercased first.
                tvOpeningHours.setText(hours.get(6).toLowerCase().replace("sunday: ", ""));
                break;
            case Calendar.MONDAY:
                tvOpeningHours.setText(hours.get(0).toLowerCase().replace("monday: ", ""));
                break;
            case Calendar.TUESDAY:
                tvOpeningHours.setText(hours.get(1).toLowerCase().replace("tuesday: ", ""));
                break;
            case Calendar.WEDNESDAY:
                tvOpeningHours.setText(hours.get(2).toLowerCase().replace("wednesday: ", ""));
                break;
            case Calendar.THURSDAY:
                tvOpeningHours.setText(hours.get(3).toLowerCase().replace("thursday: ", ""));
                break;
            case Calendar.FRIDAY:
                tvOpeningHours.setText(hours.get(4).toLowerCase().replace("friday: ", ""));
                break;
            case Calendar.SATURDAY:
                tvOpeningHours.setText(hours.get(5).toLowerCase().replace("saturday: ", ""));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_place_detail, container, false);
        ButterKnife.bind(this, root);

        rvPlacePhotos.setHasFixedSize(true);

        final Context context = getContext();
        adLoader = AdsManager.getInstance(context);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            place = bundle.getParcelable("place");
        }
        PlacesManager placesManager = PlacesManager.getInstance(context, getString(R.string.places_base_url), 0, 0.0, 0.0, getString(R.string.google_maps_server_key), null, null, null);
        // Details are requested only when both the place and its place id exist; otherwise the
        // failure toast below is shown.
        if (place != null && place.getPlace_id() != null) {
            placesManager.loadPlaceInfo(place.getPlace_id(), new AdvancedCallback<InformationPlace>(context) {
                @Override
                public boolean onResponseCallback(Response<InformationPlace> response, Retrofit retrofit) {

                    // The reply can arrive after the fragment has been detached, and the views and
                    // getString need it attached. The body's status must equal the R.string.ok
                    // text, or nothing on screen changes.
                    if (isAdded() && getActivity() != null && response.body() != null && getString(R.string.ok).equals(response.body().getStatus())) {
                        Result result = response.body().getResult();

                        // The rating is narrowed to float because RatingBar takes a float; the
                        // star drawable is then tinted yellow.
                        ratingBar.setRating(((float) result.getRating()));
                        Drawable stars = ratingBar.getProgressDrawable();
                        android.support.v4.graphics.drawable.DrawableCompat.setTint(stars, Color.YELLOW);

                        String namePlace = result.getName();
                        if (namePlace != null) {
                            tvNamePlace.setText(namePlace);
                        }

                        String address = result.getFormattedAddress();
                        if (address != null) {
                            tvAddress.setText(address);
                        }

                        // Declared final so the click listener can capture it; without a phone
                        // number the view keeps its layout text and gets no click handler.
                        final String phoneNumber = result.getInternationalPhoneNumber();
                        if (phoneNumber != null) {
                            tvPhoneNumber.setText(phoneNumber);

                            tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle args = new Bundle();
                                    args.putString("place_phone", phoneNumber);

                                    DialFragment newFragment = new DialFragment();
                                    newFragment.setArguments(args);

                                    // The dialer is added to container_fragment on the back stack,
                                    // which is not the content_frame that notifications use.
                                    getFragmentManager().beginTransaction()
                                            .add(R.id.container_fragment, newFragment)
                                            .addToBackStack((String) null)
                                            .commit();
                                }
                            });
                        }
                        final String website = result.getWebsite();
                        if (website != null) {
                            tvWebsite.setText(website);
                            tvWebsite.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The website text is parsed as given and handed to whatever
                                    // app handles ACTION_VIEW for it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
                                    startActivity(intent);
                                }
                            });
                        }
                        // The reviews view only gets a click handler when the reply has reviews;
                        // its text is never changed here.
                        final ArrayList reviews = result.getReviews();
                        if (reviews != null) {
                            tvReviews.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle args = new Bundle();
                                    args.putParcelableArrayList("reviews", reviews);

                                    ReviewsFragment newFragment = new ReviewsFragment();
                                    newFragment.setArguments(args);

                                    getFragmentManager().beginTransaction()
                                            .add(R.id.container_fragment, newFragment)
                                            .addToBackStack((String) null)
                                            .commit();
                                }
                            });
                        }
                        // Today's hours are shown only when both the opening hours and their
                        // weekday text are present.
                        OpeningHours openingHours = result.getOpeningHours();
                        if (openingHours != null) {
                            List<String> hoursInfo = openingHours.getWeekdayText();
                            if (hoursInfo != null) {
                                updateOpeningHours(hoursInfo);
                            }
                        }
                        // The avatar is resized to a 150 dp square in pixels, cropped to the
                        // centre and rounded by CircleTransform with a 5 dp argument. The default
                        // avatar shows while it loads.
                        int height = (int) AppUtils.dpToPx(150f, context);
                        String avatarPlace = result.getIcon();
                        if (avatarPlace != null) {
                            Picasso.with(context)
                                    .load(avatarPlace).resize(height, height)
                                    .centerCrop()
                                    .placeholder(R.drawable.default_avatar)
                                    .transform(new CircleTransform((int) AppUtils.dpToPx(5.0F, context)))
                                    .into(placeAvatar);
                        } else {
                            // With no icon in the reply, the default avatar is shown straight
                            // away.
                            placeAvatar.setImageResource(R.drawable.default_avatar);
                        }
                        List<Photo> photos = result.getPhotos();
                        if (photos != null) {
                            rvPlacePhotos.setAdapter(new PhotoAdapter(getActivity(), photos));
                            // The layout must give rvPlacePhotos a LinearLayoutManager, or this
                            // cast fails.
                            final LinearLayoutManager layoutManager = (LinearLayoutManager) rvPlacePhotos.getLayoutManager();
                            // Snap to the first visible photo once scrolling stops
                            rvPlacePhotos.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    // Only an idle state triggers the snap, so an ongoing fling or
                                    // drag is not interrupted.
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                                        rvPlacePhotos.smoothScrollToPosition(firstVisibleItemPosition);
                                    }
                                }
                            });
                        }
                        // All four street and postcode views are hidden first, so only the parts
                        // present in this reply are shown.
                        tvTxtStreet.setVisibility(View.GONE);
                        tvStreet.setVisibility(View.GONE);
                        tvTxtZipCode.setVisibility(View.GONE);
                        tvZipCode.setVisibility(View.GONE);
                        // Every type of every component is checked; if several components are
                        // routes or postcodes, the last one wins.
                        for (AddressComponent component : result.getAddressComponents()) {
                            for (String componentType : component.getTypes()) {
                                if ("route".equals(componentType)) {
                                    tvTxtStreet.setVisibility(View.VISIBLE);
                                    tvStreet.setVisibility(View.VISIBLE);
                                    tvStreet.setText(component.getLongName());
                                } else if ("postal_code".equals(componentType)) {
                                    tvTxtZipCode.setVisibility(View.VISIBLE);
                                    tvZipCode.setVisibility(View.VISIBLE);
                                    tvZipCode.setText(component.getLongName());
                                }
                            }
                        }
                    }
                    return false;
                }
            });

        } else {
            // Shown when no place or place id was passed; the map below is still set up.
            Toast.makeText(context, getString(R.string.fail_place_detail), Toast.LENGTH_LONG).show();
        }

        locationHelper = new UserLocationResolver(context);
        // Runs at once, while the details request may still be pending; the map and the details
        // fill in on their own.
        onHistoryChanged();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The photo list is handed to AppUtils.clearAdapter after the view hierarchy has been torn
        // down by super.onDestroyView.
        AppUtils.clearAdapter(rvPlacePhotos);
    }

    private void onHistoryChanged() {
        // The child fragment with id location_map must be a TouchableMapFragment for both casts to
        // succeed.
        mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(net.renvolia.android.R.id.location_map);
        ((TouchableMapFragment) mapFragment).setTouchListener(new TouchableMapFragment.TouchCallback() {
            @Override
            public void onTouch() {
                // Stops the enclosing ScrollView from taking the gesture, so dragging on the map
                // pans the map instead of scrolling the page.
                svContainer.requestDisallowInterceptTouchEvent(true);
            }
        });

        if (mapFragment != null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    if (map != null) {
                        // Both marker bitmaps are decoded on each map-ready call; the height of
                        // the default pin sets the size of both markers.
                        Bitmap defBitmap = BitmapFactory.decodeResource(
                                getResources(), R.drawable.location);
                        Bitmap eventBitmap = BitmapFactory.decodeResource(
                                getResources(), R.drawable.location_event);
                        MapMarkerHelper mapMarkerHelper = new MapMarkerHelper();
                        Context context = getContext();
                        // The resolver is checked for coordinates first, and then the values
                        // actually used, from getLocationHelper, are checked again.
                        if (locationHelper.getLatitude(context) != null && locationHelper.getLongitude(context) != null) {
                            Double myLatitude = locationHelper.getLocationHelper().getLatitude();
                            Double myLongitude = locationHelper.getLocationHelper().getLongitude();
                            if (myLatitude != null && myLongitude != null) {
                                // The user's marker uses the event pin, the stored user avatar and
                                // the "my location" label at the user's coordinates.
                                mapMarkerHelper.addEventMarker(new SosEvent(Collections.singletonList(
                                                new Location(null, Double.valueOf(myLatitude), Double.valueOf(myLongitude), null))),
                                        defBitmap.getHeight(), context, new Attachment(PenPreferences.getUserAvatar(context)),
                                        PenPreferences.getUserId(context), null, mapFragment,
                                        Double.valueOf(myLatitude), Double.valueOf(myLongitude),
                                        eventBitmap, getString(R.string.my_location_text), null, null);
                            }
                        }

                        // Only the place moves the camera, so with no place the map keeps its
                        // default view and shows at most the user marker.
                        if (place != null) {
                            Double lat = place.getLatitude();
                            Double lng = place.getLongitude();
                            // The place's latitude and longitude must not be null; they are
                            // unboxed into LatLng.
                            LatLng placeLocation = new LatLng(lat, lng);
                            // Centres on the place at the zoom level Constants.defaultValue.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(placeLocation,
                                    Constants.defaultValue.floatValue()));
                            mapMarkerHelper.addEventMarker(new SosEvent(Collections.singletonList(
                                            new Location(null, lat, lng, null))),
                                    defBitmap.getHeight(), context, null,
                                    PenPreferences.getUserId(context), null, mapFragment,
                                    lat, lng,
                                    defBitmap, place.getName(), null, null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view and registers for a banner each time the fragment resumes.
        AnalyticsTracker.getInstance(getContext()).trackScreen("Place Detail Screen");
        adLoader.registerListener(getContext(), "place_detail", this);
        // Starts the visible-time interval that onPause measures.
        resumeTimeNanos = System.nanoTime();
        FragmentActivity activity = getActivity();
        // A SpotActivity host is told through onSpotHidden.
        if (activity instanceof SpotActivity) {
            ((SpotActivity) activity).onSpotHidden();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so banners are no longer delivered once the
        // fragment is stopped.
        adLoader.unregisterListener("place_detail");
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (screenUsageTracker == null) {
            screenUsageTracker = StatisticsManager.getInstance(context);
        }
        // Example: resumed at 1,000,000,000 ns and paused at 4,000,000,000 ns gives 3,000,000,000
        // ns, which is 3 seconds, recorded for Places/PlaceDetails.
        screenUsageTracker.recordUsage(
                PenPreferences.getUserId(context),
                "Places",
                "PlaceDetails",
                "",
                System.nanoTime() - resumeTimeNanos);

        // clearUsages runs only when the send succeeds; after a failed send nothing is cleared
        // here.
        screenUsageTracker.sendUsages(
                context,
                new AdvancedCallback<Void>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            screenUsageTracker.clearUsages();
                            Logger.e("PlaceFragment", "ScreenUsage records has been sent");
                        }
                        return false;
                    }
                }
        );

        // Restarts the mark, so a later onPause without a new onResume measures only from this
        // point.
        resumeTimeNanos = System.nanoTime();
    }

    @Override
    public void onAdViewReady(final AdView adView) {
        Logger.e("PlaceFragment", "received adview with adunitid" + adView.getAdUnitId());
        final FragmentActivity activity = getActivity();
        // A banner delivered after detachment, or while the activity is finishing, is ignored.
        if (!isAdded() || activity == null || activity.isFinishing()) {
            return;
        }
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The container is changed on the main thread, whatever thread delivered the banner.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the container first leaves one banner. It also detaches this AdView if
                // it is already inside, so addView does not fail on a view that still has a
                // parent.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.loadAd(adRequest);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items left over from the host or from earlier fragments are dropped, so only the bell
        // menu shows.
        menu.clear();
        inflater.inflate(net.renvolia.android.R.menu.menu_bell, menu);
        MenuItem item = menu.findItem(net.renvolia.android.R.id.action_notification);
        // The badge view is kept in the titleView field inherited from BaseFragment.
        this.titleView = ((TextView) item.getActionView().findViewById(net.renvolia.android.R.id.notificationBadge));
        this.titleView.setOnClickListener(notificationClickListener);
        // The icon and the badge share one listener, so tapping either opens notifications.
        item.getActionView().findViewById(net.renvolia.android.R.id.notifications).setOnClickListener(notificationClickListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        FragmentActivity activity = getActivity();

        // Title and logo are set only when the host is a BotActivity.
        if (activity instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);
            // While the static SpotActivity.finishOnBack flag is set, the action bar's title and
            // logo are left unchanged.
            if (SpotActivity.finishOnBack) {
                return;
            }
            ActionBar supportActionBar = ((BotActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(getString(R.string.place_detail));
                supportActionBar.setLogo(R.color.backBlue);
            }
        }
    }
}
