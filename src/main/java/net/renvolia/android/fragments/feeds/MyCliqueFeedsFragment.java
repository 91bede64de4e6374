/*
 * Shows the signed-in account's clique posts in a paged list, backed by a Realm cache, and
 * resolves the user's stored location so it can be attached to new posts. onCreateView wires the
 * views, the swipe refresh and the endless scroll listener, then calls loadPosts for page 1.
 * loadPosts asks the service for pages of 25 posts and shows cached posts while the first page is
 * pending. Each response is either appended to the adapter or passed to showPosts, which diffs it
 * against the current adapter or rebuilds the adapter in AdapterBuildTask. The paging fields
 * page6, lastPageFull, endReached and refreshPending are shared by loadPosts, resetPaging, swipe
 * refresh and onActivityResult, and when offline CachedFeedsTask builds the list from the cache
 * alone.
 */
package net.renvolia.android.fragments.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.Profile;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.PendingResult;
import com.google.maps.model.GeocodingResult;
import com.google.maps.model.LatLng;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.fragments.ChatInputFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.interfaces.LocationListener2;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.interfaces.RewardListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CommunityCache;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.CardUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.LocationPermissionHelper;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.RealmHelper;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Show all related Feeds to the current user along with Popular topics
 */

public class MyCliqueFeedsFragment extends ChatInputFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        me.lorlato.sdk.Kiip.OnContentListener,
        AdViewListener,
        Refreshable, LocationListener2,
        RewardListener {
    /**
     * Every adapter assigned in this class is a PostAdapter, and the code casts getAdapter() to
     * that type throughout.
     */
    @BindView(R.id.feeds_list)
    public RecyclerView feedsList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.locationPreview)
    TextView locationPreview;
    @BindView(R.id.btnAddPost)
    FloatingActionButton btnAddPost;
    @BindView(R.id.no_content_bar)
    TextView noContent;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Location attached to new posts. getCurrentLocation first sets it from the stored
     * coordinates, then applyPlace replaces it with the name, address, place id and viewport. It
     * is null when location sharing is off or no coordinates are stored.
     */
    private Location currentLocation;
    /**
     * Page last requested from the server, starting at 1. It is set from the scroll listener's
     * page number or put back to 1 by resetPaging.
     */
    private int page6 = 1;
    /**
     * Post to scroll to once AdapterBuildTask sets an adapter. It is -1 when the argument is
     * missing and stays null when the fragment has no arguments at all.
     */
    private Long postId;
    private EndlessScrollListener scrollListener;
    /**
     * Ids already reported as viewed by this fragment instance, so each post triggers at most one
     * setPostAsViewed request.
     */
    private ArrayList<String> viewedPostIds = new ArrayList<>();
    /**
     * Counts successful returns from the new-post screen. It wraps back to 0 on every third one.
     */
    private int postCount;
    private AdsManager adManager;
    private GoogleApiClient apiClient;
    private GeoApiContext geoContext;
    /**
     * True when the previous response held exactly 25 posts. In that case the next successful
     * response is appended instead of replacing the list.
     */
    private boolean lastPageFull;
    /**
     * Set once a response holds fewer than 25 posts. loadPosts then returns early until
     * resetPaging clears the flag.
     */
    private boolean endReached;
    /**
     * Opened in onCreateView and closed in onDestroyView. The load callback uses it to clear and
     * write the cached posts.
     */
    private Realm realm;
    /**
     * When true, the next response that is not appended first clears this account's cached posts.
     * It starts true so the first full load replaces stale cache entries.
     */
    private boolean refreshPending = true;
    private Unbinder unbinder;

    /**
     * Asks for the location permission only on the first timeline visit recorded in preferences.
     * The helper receives this fragment as its location listener.
     */
    private void requestLocation() {
        if (PenPreferences.isTimelineFirstTime(getContext())) {
            LocationPermissionHelper helper = new LocationPermissionHelper(this);
            helper.requestLocationPermission(getActivity(), true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        titleText = "Timeline & Popular";
        attachmentType = "user_post";

        // Any exception while building the auto-managed client (client id 1, Places geo-data API)
        // is only printed, so apiClient keeps its previous value for onStart, onDestroy and the
        // place lookup.
        try {
            if (apiClient == null || !apiClient.isConnected()) {

                apiClient = new GoogleApiClient.Builder(getContext().getApplicationContext())
                        .enableAutoManage(getActivity(), 1, this)
                        .addApi(Places.GEO_DATA_API)
                        .addConnectionCallbacks(this)
                        .build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Initialize Google Geocoding API Context
        geoContext = new GeoApiContext().setApiKey(getString(R.string.google_maps_server_key));
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_feed_timeline, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, contentView);
        // This layout's refresh container is shown and the one with id swipe_refresh_layout is
        // hidden, so only one refresh container is visible.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.swipe_refresh_layout).setVisibility(View.GONE);

        setHasOptionsMenu(true);
        // userService must exist before loadPosts, the scroll listener and submitFeedback use it.
        userService = ServiceFactory2.createCommunityPostService(getContext());
        requestLocation();
        onHistoryChanged();

        btnAddPost.setVisibility(View.VISIBLE);
        btnAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9015 is matched in onActivityResult, which counts posts and reloads
                // the list when the card screen returns RESULT_OK.
                Bundle args = CardUtils.createPostArgs(1, currentLocation);
                CardUtils.startCardActivity(getActivity(), new CommunityPost(), args, 9015);
            }
        });

        if (getArguments() != null) {
            // A missing postId argument becomes -1, which AdapterBuildTask treats as "no post to
            // scroll to".
            postId = getArguments().getLong("postId", -1);
        }


        adManager = AdsManager.getInstance(getContext());
        playerFragment = this;
        // Paired with realm.close in onDestroyView, so each view creation opens one instance and
        // each view destruction closes it.
        realm = Realm.getDefaultInstance();

        progress.setVisibility(View.GONE);
        // The refresh listener and the scroll listener are installed before the first load, so
        // paging and pull-to-refresh work as soon as posts arrive.
        setupSwipeRefresh();
        setupRecyclerView2();
        progress.bringToFront();

        // Clears paging flags left over from an earlier view of this same instance; without this,
        // a stale endReached would make loadPosts return at once.
        resetPaging();
        loadPosts(page6);
        // The reward content listener is registered only when the show_reward_ads resource is
        // true.
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            me.lorlato.sdk.Kiip.getInstance().setOnContentListener(this);
        }

        return contentView;
    }

    /**
     * Resolves the stored coordinates in two asynchronous steps. A reverse geocode returns a place
     * id, the first result's id is looked up through the Places API, and applyPlace stores the
     * result. Until both callbacks finish, currentLocation holds coordinates only, and it stays
     * that way if geocoding returns no results or fails. When sharing is off, currentLocation
     * becomes null and no request is sent.
     */
    public void onHistoryChanged() {
        currentLocation = getCurrentLocation();

        if (currentLocation != null) {
            try {
                GeocodingApi.reverseGeocode(geoContext, new LatLng(currentLocation.getLatitude(),
                        currentLocation.getLongitude())).setCallback(new PendingResult.Callback<GeocodingResult[]>() {
                    @Override
                    public void onResult(GeocodingResult[] results) {
                        if (results != null && results.length != 0) {
                            GeocodingResult result = results[0]; //Take first result
                            Places.GeoDataApi.getPlaceById(apiClient,
                                    result.placeId).setResultCallback(new ResultCallback() {
                                @Override
                                public void onResult(Result result) {
                                    // The result is cast to PlaceBuffer. An empty buffer makes
                                    // get(0) throw, which is caught below, so currentLocation
                                    // keeps only its coordinates.
                                    PlaceBuffer buffer = (PlaceBuffer) result;

                                    try {
                                        applyPlace(buffer.get(0));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces currentLocation with a new Location built from the place's own coordinates and
     * address, not the stored ones. It then copies the place's viewport: the north-east and
     * south-west corners become the four bound fields.
     */
    private void applyPlace(Place place) {
        String name = place.getName().toString();
        String address = place.getAddress().toString();

        currentLocation = new Location(PenPreferences.getAppAccountId(getContext()),
                place.getLatLng().latitude, place.getLatLng().longitude, address);

        currentLocation.setName(name);
        currentLocation.setPlaceId(place.getId());

        LatLngBounds bounds = place.getViewport();
        currentLocation.setNorthEastLatitude(bounds.northeast.latitude);
        currentLocation.setNorthEastLongitude(bounds.northeast.longitude);
        currentLocation.setSouthWestLatitude(bounds.southwest.latitude);
        currentLocation.setSouthWestLongitude(bounds.southwest.longitude);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        realm.close();
        emojiButton = null;
        stickerPreview = null;
        previewImage = null;
        sendButton = null;
        attachButton = null;
        messageInput = null;
        recyclerView = null;
        contentView = null;
        titleView = null;
        scrollListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same "myad1" key passed to registerListener in onResume, so each start and stop
        // pair registers and removes one listener.
        adManager.unregisterListener("myad1");
    }

    /**
     * When online, the reload is posted to the main-thread handler. It sets refreshPending so the
     * cache is cleared, restarts from page 1 and resets the scroll listener's page count. The
     * spinner stops at once because the progress bar shows the load state. When offline, a toast
     * is shown and the list is rebuilt from the Realm cache only.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isConnected(getActivity())) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            refreshPending = true; //Flag that we are refreshing cache
                            loadPosts(Constants2.noValue);
                            swipeRefreshLayout.setRefreshing(false);

                            if (scrollListener != null) {
                                scrollListener.reset();
                            }
                        }
                    });
                } else {
                    AppUtils.showNoInternetToast(getContext());
                    swipeRefreshLayout.setRefreshing(false);
                    reloadFeedsFromRealm();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9015:
                    postCount += 1;

                    if (postCount == 3) {
                        postCount = 0;
                        String msg = getString(R.string.postedThreeTimes, 3);
                        showKiipAd(msg, PenPreferences.getAppAccountId(getContext()));
                    }

                    loadPosts(Constants2.noValue); //Reload posts
                    break;
            }
        }
    }

    /**
     * Shared by the badge and the icon inside the notification action view. Clicks are ignored
     * while the inherited repository is busy.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                openNotifications();
            }
        }
    };

    /**
     * Passes the clicked view's screen coordinates and the status bar height to toggle the host's
     * bot button. The cast requires the host activity to be a GeneralFeedsActivity.
     */
    private View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                int[] viewCoords = new int[2];
                v.getLocationOnScreen(viewCoords);

                FloatingButtonHelper buttonHelper = new FloatingButtonHelper();
                GeneralFeedsActivity activity = (GeneralFeedsActivity) getActivity();
                buttonHelper.toggleButton(activity, activity.botButton,
                        AppUtils.getStatusBarHeight(getContext()), viewCoords);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so items left by another fragment are not shown
        // twice.
        menu.clear(); //Remove prev menu
        inflater.inflate(R.menu.menu_my_clique, menu);

        MenuItem notifications = menu.findItem(R.id.action_notification);
        // Custom action views do not reach onOptionsItemSelected by default, so click listeners
        // are attached to them directly. titleView is repointed at the notification badge.
        titleView = (TextView) notifications.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener); //Forward the click event
        notifications.getActionView().findViewById(R.id.notifications).
                setOnClickListener(notificationClickListener);

        MenuItem bot = menu.findItem(R.id.action_bot);
        CircleButton avatar = (CircleButton) bot.getActionView().findViewById(R.id.peneloppaBot);
        avatar.setOnClickListener(botClickListener);

        MenuItem fbPostItem = menu.findItem(R.id.action_fb_posts);
        // The Facebook posts item is visible only while a Facebook profile is logged in.
        if (Profile.getCurrentProfile() != null) {
            fbPostItem.setVisible(true);
        } else {
            fbPostItem.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void openNotifications() {
        ((GeneralFeedsActivity) getActivity()).openNotifications();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_bot:
                if (!repository.isBusy()) {
                    // Unlike botClickListener, this path leaves the coordinates at 0,0 because no
                    // view is measured here.
                    int[] viewCoords = new int[2];

                    FloatingButtonHelper buttonHelper = new FloatingButtonHelper();
                    GeneralFeedsActivity activity = (GeneralFeedsActivity) getActivity();
                    buttonHelper.toggleButton(activity, activity.botButton,
                            AppUtils.getStatusBarHeight(getContext()), viewCoords);
                }
                return true;

            // The notification and bot cases return true, while action_fb_posts has no return, so
            // control reaches super.onOptionsItemSelected after the fragment is added.
            case R.id.action_notification:
                if (!repository.isBusy()) {
                    openNotifications();
                }

                return true;

            case R.id.action_fb_posts:
                if (!repository.isBusy()) {
                    // The Facebook posts screen is added over content_frame and put on the back
                    // stack. It gets this fragment as its add-post callback.
                    MyPostsFromFacebookFragment facebookFragment = new MyPostsFromFacebookFragment();
                    facebookFragment.setAddPostCallback(this);
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content_frame, facebookFragment)
                            .addToBackStack((String) null)
                            .commit();
                }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the endless scroll listener over the list's LinearLayoutManager. onLoadMore requests
     * the given page only while online. onPositionVisible reports each visible post as viewed
     * once, bumps its local view count and may show a reward message.
     */
    public void vibrate2() {
        scrollListener = new EndlessScrollListener((LinearLayoutManager) feedsList.getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {
                if (NetworkUtils.isConnected(getActivity())) {
                    loadPosts(page);
                }
            }

            @Override
            public void onPositionVisible(int currentPos, int visItems, int totalItems) {
                if (feedsList.getAdapter() != null) {
                    PostAdapter adapter = (PostAdapter) feedsList.getAdapter();
                    CommunityPost currentPost = adapter.getPostAt(currentPos);

                    // Rows with no post or no id are logged and skipped, so they are never
                    // reported or counted.
                    if (currentPost == null || currentPost.getId() == null) {
                        Logger.e("MyCliqueFeedsFragment", "NULL Id/banner at post with position " + currentPos);
                        return;
                    }

                    //Flag each post as viewed only once
                    if (!viewedPostIds.contains(currentPost.getId())) {
                        // The post id is parsed with Long.valueOf, so ids must be numeric strings.
                        userService.setPostAsViewed(Long.valueOf(currentPost.getId()),
                                "USER_POSTS", new AdvancedCallback<FeedResponse>(MyCliqueFeedsFragment.this) {
                                    @Override
                                    public boolean onResponseCallback(Response<FeedResponse> response, Retrofit retrofit) {
                                        // Returns false for a 500 and for a success, and true for
                                        // any other response. What the flag triggers is decided by
                                        // AdvancedCallback.
                                        if (response.code() == 500) {
                                            Logger.e("MyCliqueFeedsFragment", "500 returned in setPostAsViewed");
                                            return false;
                                        } else if (response.isSuccess()) {
                                            Logger.d("MyCliqueFeedsFragment", "view post request success");
                                            return false;

                                        }

                                        return true;
                                    }
                                });

                        // The id is recorded as soon as the request is sent, not on success, so a
                        // failed report is not retried for this post.
                        viewedPostIds.add(currentPost.getId());

                        // The count shown is raised locally without waiting for the server; for
                        // example, 7 views becomes 8. The post at the same position is fetched
                        // again before the new count is set.
                        if (currentPost.getViews() != null) {
                            Long views = currentPost.getViews() + 1;
                            currentPost = adapter.getPostAt(currentPos);

                            if (currentPost != null) {
                                currentPost.setViews(views);
                            }
                        }

                        // Positions 10, 20, 30 and so on trigger the reward message, and position
                        // 0 never does. This happens only the first time that row is viewed.
                        // isAdded guards getString, which needs an attached fragment.
                        if (currentPos > 0 && currentPos % 10 == 0 && isAdded()) {
                            String msg = getString(R.string.browse_posts, 10);
                            showKiipAd(msg, PenPreferences.getAppAccountId(getContext()));
                        }
                    }
                }
            }
        };

        feedsList.addOnScrollListener(scrollListener);
    }

    public void setupRecyclerView2() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        feedsList.setLayoutManager(linearLayoutManager);

        // Removes earlier listeners first, so calling this more than once does not stack scroll
        // listeners that would each load pages.
        feedsList.clearOnScrollListeners();

        vibrate2();

    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();

        AnalyticsTracker.getInstance(getContext()).trackScreen("My Clique");

        // Registered on every resume and removed in onStop under the same "myad1" key.
        adManager.registerListener(context, "myad1", this);
    }

    /**
     * Hides the soft keyboard and dismisses the emoji dialog, but only if that dialog currently
     * has a view.
     */
    public void hideProgressDialog() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        }
    }

    @Override
    public void onContent(me.lorlato.sdk.Kiip kiip, String content, int quantity, String transactionId, String signature) {
        Logger.e("MyCliqueFeedsFragment", content + " quantity " + quantity + " trans " + transactionId + " s2 " + signature);
        AnalyticsTracker.getInstance(getContext()).trackEvent("Advertisement",
                "Redeem", "Kiip Ad MyClique");
    }

    @Override
    public void onAdViewReady(AdView adView) {
        // Ads that arrive after the fragment is detached or the activity is finishing are dropped.
        // Other ads are handed to the current adapter, if there is one.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (feedsList.getAdapter() != null) {
            ((PostAdapter) feedsList.getAdapter()).onAdReceived(adView);
        }
    }

    @Override
    public Location getCurrentLocation() {
        if (isLocationEnabled()) {
            String latitude = PenPreferences.getUserLatitude(getActivity());
            String longitude = PenPreferences.getUserLongitude(getActivity());

            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                return new Location(PenPreferences.getAppAccountId(getActivity()),
                        Double.valueOf(latitude), Double.valueOf(longitude), null);
            }
        }

        return null;
    }

    @Override
    public boolean isLocationEnabled() {
        return PenPreferences.isSharePostLocation(getContext());
    }

    /**
     * Constants2.noValue means restart: paging resets to page 1 and the flags are cleared; any
     * other value becomes page6. For example, page 1 returns 25 posts, so lastPageFull becomes
     * true. Scrolling then requests page 2, whose 10 posts are appended, so endReached becomes
     * true. Later scroll loads return early until a refresh resets paging.
     */
    public void loadPosts(int page) {
        if (page == Constants2.noValue) {
            resetPaging();
        } else {
            page6 = page;
        }

        // Checked after page6 is updated, so once the end is reached only a noValue call, which
        // resets the flags first, can load again.
        if (endReached) {
            return;
        }

        progress.setVisibility(View.VISIBLE);

        if (NetworkUtils.isConnected(getActivity())) {

            if (PenPreferences.getAppAccountId(getContext()) != null) {
                // On page 1 with an empty or missing adapter, cached posts are shown while the
                // request is in flight.
                if (page6 == 1) {
                    PostAdapter adapter = (PostAdapter) feedsList.getAdapter();

                    if (adapter == null || adapter.getPosts().size() == 0) {
                        loadCachedPosts();
                    }
                }

                // Requests 25 posts per page. The size check below must match this number.
                userService.getMyCliquePosts(PenPreferences.getAppAccountId(getContext()),
                        25, page6, new AdvancedCallback< List<CommunityPost> >(this) {
                    @Override
                    public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                        // Responses that arrive after detach are ignored, because the bound views
                        // may already be released.
                        if (!isAdded()) {
                            return false;
                        }

                        if (response.isSuccess() && response.body() != null) {
                            progress.setVisibility(View.GONE);
                            List<CommunityPost> posts = response.body();

                            //Append the next page
                            if (lastPageFull && feedsList.getAdapter() != null) {
                                ((PostAdapter) feedsList.getAdapter()).appendItems(posts, null, null);
                            } else {
                                //Clear previous cache entries first
                                if (refreshPending) {
                                    refreshPending = false;
                                    // Clearing happens only once per refresh, right before the
                                    // fresh first page replaces the list.
                                    RealmHelper.clearPosts(PenPreferences.getAppAccountId(context), realm);
                                }
                                showPosts(posts);
                            }

                            //Persist
                            if (!posts.isEmpty()) {
                                // Every non-empty page is cached, including appended ones.
                                CommunityCache.cacheMyCliquePosts(posts, realm, context);
                            }

                            // Exactly 25 means more pages may follow; fewer means this was the
                            // last page. For example, 25 posts keep paging open, while 12 posts
                            // set endReached.
                            if (response.body().size() == 25) {
                                endReached = false;
                                lastPageFull = true;
                            } else {
                                endReached = true;
                                lastPageFull = false;
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        if (isAdded()) {
                            progress.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            // When offline, the list is rebuilt from the cache on a background task instead of
            // contacting the server.
            reloadFeedsFromRealm();
        }
    }

    /**
     * Opens its own Realm instance to read the cache. It shows at most the first 25 posts, one
     * page's worth; for example, 60 cached posts show indices 0 to 24.
     */
    private void loadCachedPosts() {
        Realm realm = Realm.getDefaultInstance();
        List<CommunityPost> posts = CommunityCache.getMyCliquePosts(realm, getContext());

        if (posts != null && !posts.isEmpty()) {
            if (posts.size() > 25) {
                showPosts(posts.subList(0, 25)); //Show the 1st 25
            } else {
                showPosts(posts);
            }
        }
    }

    public void reloadFeedsFromRealm() {
        // Runs CachedFeedsTask, which reads the cache and builds the adapter off the main thread.
        new CachedFeedsTask(this).execute();
    }

    /**
     * Diffs the incoming list against the adapter when both are non-empty and the same size. An id
     * mismatch or a null entry replaces the whole list via setPosts, while an equal id with
     * changed content updates that post in place and notifies its position. For example, [a,b,c]
     * to [a,b',c] refreshes only index 1, and [a,c,b] replaces the list. Any other case, such as a
     * missing adapter or different sizes, builds a new adapter.
     */
    public void showPosts(List<CommunityPost> posts) {
        PostAdapter adapter = (PostAdapter) feedsList.getAdapter();

        if (adapter != null) {
            List<CommunityPost> existingPosts = adapter.getPosts();
            boolean exactMatch = true;

            if (existingPosts != null && !existingPosts.isEmpty() &&
                    posts != null && !posts.isEmpty() && existingPosts.size() == posts.size()) {
                int size = posts.size();

                for (int count = 0; count < size; count++) {
                    CommunityPost newPost = posts.get(count);
                    CommunityPost existingPost = existingPosts.get(count);

                    if (newPost == null || existingPost == null) {
                        exactMatch = false;
                        break;
                    }

                    // A new post with a null id is neither compared nor updated, and it does not
                    // force a replacement.
                    if (newPost.getId() != null) {
                        //If ids don't match, replace the whole list
                        if (!newPost.getId().equals(existingPost.getId())) {
                            exactMatch = false;
                            break;
                        }

                        //Update changed posts in place
                        if (!newPost.equals(existingPost)) {
                            existingPost.updatePost(newPost);
                            adapter.notifyPostsChanged(count);
                        }
                    }
                }

                if (!exactMatch) {
                    adapter.setPosts(posts);
                }
                return;
            }
        }

        new AdapterBuildTask(this, posts).execute();
    }

    public void startRecording() {
    }

    @Override
    public void refresh() {
        //Reload posts after a short delay
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    loadPosts(Constants2.noValue);
                }
            }
        }, 1500);
    }

    @Override
    public void showFunQuestion(FunQuestion funQuestion) {
    }

    @Override
    public void submitFeedback(Long commId, Long postId, String remarks) {
        // The feedback request is sent and the response body is not used.
        userService.sendFeedback(commId, postId, remarks, new AdvancedCallback<RestStatusResponse>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        // Connects the Places client on each start. onDestroy stops auto-management for the same
        // activity and disconnects.
        super.onStart();

        if (apiClient != null) {
            apiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (apiClient != null) {
            apiClient.stopAutoManage(getActivity());
            apiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Returns to page 1 with both flags cleared. The next response then replaces the list instead
     * of being appended, and endReached no longer blocks loads.
     */
    private void resetPaging() {
        page6 = 1;
        lastPageFull = false;
        endReached = false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (getActivity() instanceof BotActivity) {
            ActionBar bar = ((BotActivity) getActivity()).getSupportActionBar();

            if (bar != null) {
                bar.setTitle(getString(R.string.feeds));
                bar.setLogo(R.drawable.timeline);
                bar.setSubtitle(null);
            }
        }
    }

    /**
     * Holds the fragment weakly so a pending task does not keep it alive. The cached posts are
     * read on the background thread with a Realm instance opened and closed there, because Realm
     * instances are confined to their thread. An empty cache yields a null adapter, which leads to
     * a toast and the no-content label.
     */
    private static class CachedFeedsTask extends AsyncTask<Void, Void, PostAdapter> {
        private final WeakReference<MyCliqueFeedsFragment> fragmentRef;

        CachedFeedsTask(MyCliqueFeedsFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected PostAdapter doInBackground(Void... params) {
            MyCliqueFeedsFragment fragment = fragmentRef.get();
            FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
            PostAdapter adapter = null;

            if (fragment != null && fragment.isAdded() && activity != null) {
                Realm realm = Realm.getDefaultInstance();
                List<CommunityPost> posts = CommunityCache.getMyCliquePosts(realm, fragment.getContext());
                realm.close();

                if (posts != null && !posts.isEmpty()) {
                    adapter = new PostAdapter(activity,
                            fragment, true, PenPreferences.getAppAccountId(activity),
                            posts, 1, "my_clique");
                }
            }

            return adapter;
        }

        @Override
        protected void onPostExecute(final PostAdapter adapter) {
            super.onPostExecute(adapter);

            final MyCliqueFeedsFragment fragment = fragmentRef.get();
            final FragmentActivity activity = fragment != null ? fragment.getActivity() : null;

            // Results are dropped if the fragment has been collected, detached or has lost its
            // activity.
            if (fragment != null && fragment.isAdded() && activity != null) {
                if (adapter != null) {
                    adapter.setFunQuestionCallback(fragment);
                }

                // onPostExecute already runs on the main thread, where runOnUiThread runs the
                // runnable at once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.progress.setVisibility(View.GONE);
                        if (adapter != null) {
                            fragment.feedsList.setAdapter(adapter);
                            fragment.noContent.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(activity, activity.getString(
                                    R.string.no_feeds_available), Toast.LENGTH_LONG).show();
                            fragment.noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a PostAdapter for the given posts off the main thread. If it has items, it becomes
     * the list's adapter and the list scrolls to postId; an empty adapter shows the no-content
     * label instead.
     */
    private static class AdapterBuildTask extends AsyncTask<Void, Void, PostAdapter> {
        private final WeakReference<MyCliqueFeedsFragment> fragmentRef;
        private List<CommunityPost> posts;

        AdapterBuildTask(MyCliqueFeedsFragment fragment, List<CommunityPost> posts) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.posts = posts;
        }

        @Override
        protected PostAdapter doInBackground(Void... params) {
            MyCliqueFeedsFragment fragment = fragmentRef.get();
            FragmentActivity activity = fragment.getActivity();
            PostAdapter adapter = null;

            if (fragment.isAdded() && activity != null) {
                adapter = new PostAdapter(activity,
                        fragment, true,
                        PenPreferences.getAppAccountId(activity), posts, 1,
                        "my_clique");
            }

            return adapter;
        }

        @Override
        protected void onPostExecute(final PostAdapter adapter) {
            super.onPostExecute(adapter);

            final MyCliqueFeedsFragment fragment = fragmentRef.get();
            final FragmentActivity activity = fragment.getActivity();

            if (fragment.isAdded() && activity != null && adapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.progress.setVisibility(View.GONE);

                        //Handle no posts case
                        TextView noContent = fragment.noContent;

                        if (adapter.getItemCount() > 0) {
                            noContent.setVisibility(View.GONE);
                            adapter.setFunQuestionCallback(fragment);

                            RecyclerView feedsList = fragment.feedsList;
                            feedsList.setAdapter(adapter);

                            //Scroll to specific card
                            Long postId = fragment.postId;

                            // Linear search for the first post whose numeric id equals postId.
                            // With no match, count stays 0 and the list scrolls to the top. For
                            // example, postId 42 at index 3 scrolls to position 3. postId is not
                            // cleared, so every rebuild scrolls again.
                            if (postId != null && postId != -1) {
                                int count = 0;

                                for (int x = 0; x < feedsList.getAdapter().getItemCount(); x++) {
                                    CommunityPost post = ((PostAdapter) feedsList.getAdapter()).getPostAt(x);
                                    String id = post != null ? post.getId() : null;

                                    // Long.valueOf requires non-empty ids to be numeric, as in the
                                    // view-tracking path.
                                    if (!TextUtils.isEmpty(id) && postId.equals(Long.valueOf(id))) {
                                        count = x;
                                        break;
                                    }
                                }

                                feedsList.getLayoutManager().scrollToPosition(count); //Scroll
                            }
                        } else {
                            noContent.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }
}
