/*
 * Shows a list of places of one type, fetched page by page through PlacesManager, next to a banner
 * ad and a notifications bell. onCreate builds the response callback first, so that onCreateView
 * can hand it to loadPlaces, which picks the PlacesManager call from the placeType argument. Each
 * successful page is appended to the shared places list and the adapter is rebuilt; a next-page
 * token schedules one more fetch. Tapping a row opens a PlaceFragment for that entry. onResume and
 * onPause bracket a usage timer that is reported to StatisticsManager, and the AdsManager listener
 * registered in onResume is removed in onStop.
 */
package net.renvolia.android.fragments.places;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.adapters.RecommendedPlacesAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.PlacesManager;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Place;
import net.renvolia.android.restservices.models.PlaceResponse;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class PlacesFragment extends BaseFragment implements AdViewListener {

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.textViewNonePlace)
    TextView textViewNonePlace;

    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.bannerLayout)
    RelativeLayout bannerContainer;

    /**
     * Obtained in onCreateView and used both for the first load and for the delayed next-page
     * requests.
     */
    private PlacesManager placesApi;
    /**
     * A System.nanoTime() mark set in onResume and reset after each report in onPause; onPause
     * subtracts it to get the time spent on screen.
     */
    private Long screenStartTime;
    private StatisticsManager usageReporter;
    private String category;
    private String placeType;

    /**
     * Backing list shared with the adapter: the callback appends each page here and the click
     * handler looks rows up in it by position.
     */
    private ArrayList<Place> places = new ArrayList<>();
    RecommendedPlacesAdapter adapter;
    private AdvancedCallback<PlaceResponse> placesCallback;

    /**
     * Set only in onCreateView, yet onResume and onStop call it, so both depend on the view having
     * been created.
     */
    private AdsManager tracker;

    public PlacesFragment() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration under the same "places" key in onResume.
        tracker.unregisterListener("places");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds placesCallback here so it already exists when onCreateView passes it to
        // loadPlaces.
        onHistoryChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_places, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        final Context context = getContext();

        tracker = AdsManager.getInstance(context);

        // init the places manager
        placesApi = PlacesManager.getInstance(context, getString(R.string.places_base_url), 0, 0, 0,
                getString(R.string.google_maps_server_key), null, null, null);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(adListener);
        mAdView.loadAd(adRequest);

        Bundle bundle = getArguments();
        // Without arguments placeType stays null, so loadPlaces matches none of the known types
        // and takes its fallback branch.
        if (bundle != null)
            this.placeType = bundle.getString("placeType");

        loadPlaces();

        // After the adapter is created, places is rebound to the adapter's own list, so later
        // appends and click lookups use the same list the adapter displays.
        adapter = new RecommendedPlacesAdapter(context, places);
        listview.setAdapter(adapter);
        places = adapter.getPlaces();
        setItemClickListener();

        return rootView;
    }

    private void onHistoryChanged() {
        // Each response is logged and then handled only while the fragment is attached, because
        // the views and getString need an attached fragment.
        placesCallback = new AdvancedCallback<PlaceResponse>(getContext()) {
            @Override
            public boolean onResponseCallback(final Response<PlaceResponse> response, final Retrofit retrofit) {
                Logger.e("PlacesFragment", response.toString());

                PlaceResponse placeData = null;
                if (response.body() != null)
                    placeData = response.body();

                if (isAdded()) {
                    // A page counts as valid only if it has a body and its status equals
                    // R.string.ok ignoring case; anything else hides the list and shows the
                    // empty-state text.
                    if (placeData != null && getString(R.string.ok).equalsIgnoreCase(placeData.getStatus())) {
                        for (Place place : placeData.getResults()) {
                            // When an icon URL is present it is copied into imageUrl before the
                            // place is appended.
                            if (place.getIcon() != null)
                                place.setImageUrl(place.getIcon());
                            places.add(place);
                        }
                        // The adapter is rebuilt over the grown list on every page, so rows from
                        // earlier pages stay and the new ones follow them.
                        adapter = new RecommendedPlacesAdapter(context, places);
                        listview.setAdapter(adapter);
                        places = adapter.getPlaces();

                        listview.setVisibility(View.VISIBLE);
                        textViewNonePlace.setVisibility(View.GONE);

                        // request the next page after a delay
                        if (placeData.getNext_page_token() != null) {

                            final PlaceResponse finalPlaceData = placeData;

                            Handler handler = new Handler();
                            // The next page is requested 2000 ms later with this response's token
                            // and the current adapter; a response without a token ends the paging.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    placesApi.refreshPlaces(getContext(), finalPlaceData.getNext_page_token(), adapter,
                                            null);
                                }
                            }, 2000);
                        }
                    } else {
                        listview.setVisibility(View.GONE);
                        textViewNonePlace.setVisibility(View.VISIBLE);
                    }
                }
                return false;
            }
        };

    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this fragment as the AdViewListener under the "places" key so onAdViewReady
        // can receive a banner; onStop removes it.
        tracker.registerListener(getContext(), "places", this);

        // Starts the on-screen timer that onPause reads.
        screenStartTime = System.nanoTime();

        Activity activity = getActivity();
        // A hosting SpotActivity gets onSpotHidden each time this list resumes.
        if (activity instanceof SpotActivity) {
            ((SpotActivity) activity).onSpotHidden();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Context context = getContext();

        // The StatisticsManager is fetched on the first pause and reused afterwards.
        if (usageReporter == null) {
            usageReporter = StatisticsManager.getInstance(context);
        }

        // Records the nanoseconds since the last mark; for example, a mark of 1,000,000,000 and a
        // pause at 6,000,000,000 records 5,000,000,000, which is five seconds.
        usageReporter.recordUsage(PenPreferences.getAppAccountId(context), "Places", "PlaceListInCategory", "",
                System.nanoTime() - screenStartTime);

        usageReporter.sendUsages(context, new AdvancedCallback<Void>(context) {
            @Override
            public boolean onResponseCallback(final Response<Void> response, final Retrofit retrofit) {
                // Stored records are cleared only after a successful send; a failed send does not
                // clear them here.
                if (response.isSuccess()) {
                    usageReporter.clearUsages();
                    Logger.e("PlacesFragment", "ScreenUsage records has been sent");

                }
                return false;
            }
        });

        // Resets the mark so a later onPause with no onResume in between measures only the time
        // since this report.
        screenStartTime = System.nanoTime();
    }

    /**
     * Loads the places of the selected type
     */
    private void loadPlaces() {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
        // placeType is compared against four string resources, and each match sets the analytics
        // screen name and starts the matching load with placesCallback.
        if (getString(R.string.places_activities).equals(placeType)) {
            tracker.setScreenName("Places - Activities");
            placesApi.loadActivities(placesCallback);
        } else if (getString(R.string.places_dine).equals(placeType)) {
            tracker.setScreenName("Places - Dine");
            placesApi.loadDine(placesCallback);
        } else if (getString(R.string.places_shop).equals(placeType)) {
            tracker.setScreenName("Places - Shop");
            placesApi.loadShops(placesCallback);
        } else if (getString(R.string.places_visit).equals(placeType)) {
            tracker.setScreenName("Places - Visit");
            placesApi.loadVisits(placesCallback);
        } else {
            // Any other or null type takes the list straight from getAllPlaces and sets no screen
            // name.
            places = placesApi.getAllPlaces();
        }
    }

    private void setItemClickListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    final long id) {

                final Context context = getContext();

                // When offline, a tap only shows a toast and opens nothing.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The position check stops a stale row from indexing past the end of the list.
                    if (isAdded() && places != null && position < places.size()) {
                        Place place = places.get(position);
                        if (place != null) {
                            // Coordinates are copied from the nested geometry onto the place
                            // itself before it is parceled for PlaceFragment.
                            Place.Location location = place.getGeometry().getLocation();
                            place.setLatitude(location.getLat());
                            place.setLongitude(location.getLng());

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("place", place);
                            PlaceFragment placeFragment = new PlaceFragment();
                            placeFragment.setArguments(bundle);

                            // The detail screen is added on top of this list rather than replacing
                            // it, and goes on the back stack so Back returns here.
                            getFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.container_fragment, placeFragment)
                                    .addToBackStack((String) null)
                                    .commit();
                        }
                    }
                } else {
                    Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Only load and leave-application events are reported to analytics, as Show and Click on the
     * Places Banner; the other overrides just call super.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            AnalyticsTracker.getInstance(getContext()).sendEvent(
                    "Places Advertisement",
                    "Click",
                    "Places Banner");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            AnalyticsTracker.getInstance(getContext()).sendEvent(
                    "Places Advertisement",
                    "Show",
                    "Places Banner");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }
    };

    @Override
    public void onAdViewReady(final AdView adView) {
        // Keeps the banner delivered by AdsManager as the current ad view.
        mAdView = adView;

        Activity activity = getActivity();
        // The swap happens only while the fragment is attached to an activity that is not
        // finishing, and it runs on the UI thread because it changes the view hierarchy.
        if (isAdded() && (activity != null) && !(activity.isFinishing())) {

            final AdRequest adRequest = new AdRequest.Builder().build();

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the container so only the new banner is shown.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(adView);
                    adView.setAdListener(adListener);
                    adView.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Shared by the bell icon and its badge; it casts the host to SpotActivity without checking.
     */
    private OnClickListener notificationsClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            SpotActivity activity = (SpotActivity) getActivity();
            AnalyticsTracker.getInstance(getContext()).sendEvent(
                    "Notifications",
                    "Open",
                    null);
            //Update options menu
            activity.invalidateOptionsMenu();

            // The notifications screen is added only if the activity is not finishing, but
            // onSpotHidden runs either way.
            if (!activity.isFinishing()) {
                getFragmentManager()
                        .beginTransaction()
                        .add(R.id.content_frame, new NotificationsFragment())
                        .addToBackStack((String) null)
                        .commit();
            }

            activity.onSpotHidden();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the bell menu's items while this fragment builds the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);

        MenuItem notificationsItem = menu.findItem(R.id.action_notification);
        View actionView = notificationsItem.getActionView().findViewById(R.id.notifications);

        // titleView is the badge; the badge and the icon both open notifications through the same
        // listener.
        titleView = (TextView) notificationsItem.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationsClickListener);
        actionView.setOnClickListener(notificationsClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        Activity activity = getActivity();
        // The title becomes the raw placeType, and the logo is removed, only under a BotActivity
        // host and only when SpotActivity.finishOnBack is false.
        if (activity instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);
            if (!SpotActivity.finishOnBack) {
                ActionBar actionBarCompat = ((BotActivity) activity).getSupportActionBar();
                if (actionBarCompat != null) {
                    actionBarCompat.setTitle(placeType);
                    actionBarCompat.setLogo((Drawable) null);
                }
            }
        }
    }

}
