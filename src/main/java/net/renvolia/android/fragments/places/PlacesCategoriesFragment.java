/*
 * Shows a screen of place categories and a list of recommended places near the stored location,
 * and turns taps into detail or category screens. onCreateView parses the saved latitude and
 * longitude, sets up the list adapter and item clicks, and shows or hides the floating bot button
 * by a stored flag. The category buttons and list taps each add a fragment to the back stack,
 * unless the shared repository reports it is busy. onResume starts a usage timer and, when reward
 * ads are enabled, a repeating five-minute handler task; onPause cancels that task, records the
 * elapsed nanoseconds and sends the collected usages.
 */
package net.renvolia.android.fragments.places;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.adapters.PlacesAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.managers.PlacesManager;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Place;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Displays categories of places recommendations
 */
public class PlacesCategoriesFragment extends BaseFragment implements me.lorlato.sdk.Kiip.OnContentListener {
    /**
     * Holds the binding made in onCreateView; onDestroyView calls unbind on it, which clears the
     * bound views and the button listeners.
     */
    private Unbinder unbinder;
    /**
     * Created in onCreateView; scheduleRefresh posts to it and onPause removes the pending refresh
     * from it, so both rely on onCreateView having run first.
     */
    private Handler handler;
    /**
     * Looked up on the first onPause and reused afterwards, including inside the send callback.
     */
    private StatisticsManager usageTracker;
    /**
     * System.nanoTime() mark, set in onResume and reset at the end of each onPause; onPause
     * subtracts it to get the time spent on screen.
     */
    private Long startTime;

    @BindView(R.id.recommended_list) ListView recommendedList;
    @BindView(R.id.progressList) ProgressBar progressBar;

    /**
     * Repeats itself: each run shows the reward content only while the fragment is attached, then
     * posts itself again, so the five-minute cycle continues until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                // The achievement text is the browse_minutes string formatted with 5, which
                // matches the five-minute delay in scheduleRefresh.
                final String achievementName = getString(R.string.browse_minutes, 5);
                showKiipAd(achievementName, PenPreferences.getAppAccountId(getContext()));
            }

            // Rescheduled even when the fragment is not attached, so only removeCallbacks in
            // onPause ends the loop.
            scheduleRefresh();
        }
    };

    /**
     * Inflates, binds layout, and adds actions
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places_categories, container, false);
        unbinder = ButterKnife.bind(this,view);

        // A Handler made with no arguments uses the looper of the calling thread; onCreateView
        // runs on the main thread, so the refresh runnable runs on the UI thread.
        handler = new Handler();

        final Context context = getContext();

        // Makes the framework call onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        // Stays null when parsing fails, which leads to the no-GPS toast instead of an adapter.
        Double latitude = null;
        Double longitude = null;

        // A stored value such as "abc" throws NumberFormatException, which is only logged; if
        // latitude parses but longitude does not, longitude stays null and the adapter is still
        // skipped.
        try {
            latitude = Double.parseDouble(PenPreferences.getLatitude(context));
            longitude = Double.parseDouble(PenPreferences.getLongitude(context));
        } catch (NumberFormatException e) {
            Logger.e("PlacesCategoriesFrag",e.toString()+" "+e.getMessage());
        }
        if(latitude != null && longitude != null){
            // Built only when both coordinates parsed; without it the list stays empty but still
            // gets the click listener below.
            PlacesAdapter adapter = new PlacesAdapter(context, 1000, latitude, longitude, recommendedList, progressBar);
            recommendedList.setAdapter(adapter);
        }else{
            Toast.makeText(context,R.string.no_gps_signal,Toast.LENGTH_LONG).show();
        }

        recommendedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Ignores taps while the shared repository is busy, the same guard used on every
                // navigation path in this fragment.
                if (repository.isBusy()) return;

                // With no network, the tap only shows a short toast.
                if(NetworkUtils.isNetworkAvailable(context)) {
                    //When clicking on the recommended places only
                    ArrayList<Place> result = PlacesManager.getInstance(context,
                            getString(R.string.places_base_url),
                            0,
                            0.0, 0.0,
                            getString(R.string.google_maps_server_key), null, null, null).getTopPlaces();
                    // Checks if the value of position (the index of the place item in the ListView) isn't the index of the
                    // footer view of the LisView.
                    if(result==null||position==result.size())
                        return;

                    // position is used directly as an index into getTopPlaces(), so the row order
                    // must match that list; the footer position was already rejected, e.g. with 10
                    // places the footer is position 10 and returns early.
                    Place place = result.get(position);
                    if(place != null) {
                        // Copies the geometry coordinates onto the place itself before it is put
                        // into the bundle for PlaceFragment.
                        place.setLatitude(place.getGeometry().getLocation().getLat());
                        place.setLongitude(place.getGeometry().getLocation().getLng());

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("place",place);
                        PlaceFragment fragmentPlaces = new PlaceFragment();
                        fragmentPlaces.setArguments(bundle);

                        // Uses add rather than replace, so this fragment's view stays underneath;
                        // addToBackStack lets Back remove the detail screen and return here.
                        getFragmentManager()
                                .beginTransaction()
                                .add(R.id.container_fragment, fragmentPlaces)
                                .addToBackStack((String) null)
                                .commit();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The listener is registered only when show_reward_ads is true; onResume checks the same
        // flag before scheduling the refresh.
        if (getResources().getBoolean(R.bool.show_reward_ads))
            me.lorlato.sdk.Kiip.getInstance().setOnContentListener(this);
        // The cast requires the host activity to be a BotActivity.
        BotActivity activity = (BotActivity) getActivity();
        //Flag that indicates if the bot was hidden from the fragment to be shown on the next onCreateView
        if (FloatingButtonHelper.isFlagSet(context, 5)) {
            activity.showBotButton();
        } else {
            activity.hideBotButton();
        }
        //hide the bot for this fragment
        FloatingButtonHelper.setFlag(context, 5);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and button listeners; titleView, which onCreateOptionsMenu sets
        // from the menu, is dropped along with them.
        unbinder.unbind();
        titleView = null;
    }

    /**
     * Inflates,binds, and adds actions to bot and bell menu layout
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so only the items inflated here are shown.
        menu.clear();
        inflater.inflate(R.menu.menu_bell_and_bot,menu);
        //Bell
        final MenuItem item = menu.findItem(R.id.action_notification);
        // The bell icon and the badge text inside the action view both get the notification
        // listener, because clicks on a custom action view do not reach onOptionsItemSelected.
        View bell = item.getActionView().findViewById(R.id.notifications);
        titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener);
        bell.setOnClickListener(notificationClickListener);
        //Bot
        final MenuItem botItem = menu.findItem(R.id.action_bot);
        CircleButton botButton = (CircleButton) botItem.getActionView().findViewById(R.id.peneloppaBot);
        botButton.setOnClickListener(botClickListener);

        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both custom branches return true to mark the item as handled, even when the busy guard
        // skipped the action.
        boolean b;
        switch (item.getItemId()){
            case R.id.action_bot:
                if (repository.isBusy()) {
                    b = true;
                    break;
                }
                // Unlike botClickListener, this path never measures a view, so the location passed
                // on stays {0, 0}.
                int[] location = new int[2];
                FloatingButtonHelper observer = new FloatingButtonHelper();
                MainActivity activity = (MainActivity) getActivity();
                observer.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), location);
                b = true;
                break;
            case R.id.action_notification:
                if ( !repository.isBusy()) {
                    onHistoryChanged();
                }
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * Shared by the bell icon and the badge view set up in onCreateOptionsMenu.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( !repository.isBusy()) {
                onHistoryChanged();
            }
        }
    };

    /**
     * Passes the tapped bot view's position on screen to toggleButton, together with the status
     * bar height.
     */
    private View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ( !repository.isBusy()) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                FloatingButtonHelper observer = new FloatingButtonHelper();
                SpotActivity activity = (SpotActivity) getActivity();
                observer.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), location);
            }
        }
    };

    /**
     * Opens notifications when clicking on them
     */
    private void onHistoryChanged(){
        // The host activity must be a SpotActivity here.
        final SpotActivity activity = (SpotActivity) getActivity();

        AnalyticsTracker.getInstance(getContext()).logEvent("Notifications", "Open", null);
        activity.invalidateOptionsMenu();
        // The transaction is skipped when the activity is finishing, but the event is still logged
        // and the bot button is still hidden.
        if(!activity.isFinishing())activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame,new NotificationsFragment())
                .addToBackStack((String) null)
                .commit();

        activity.hideBotButton();
    }

    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes; onResume starts one pending post, the runnable
     * replaces it after each run, and onPause removes it, so at most one is pending while the
     * fragment is resumed.
     */
    private void scheduleRefresh() {
        //After 5 minutes show Kiip
        handler.postDelayed(refreshRunnable, 1000 * 60 * 5);
    }

    /**
     * Resume action
     */
    @Override
    public void onResume() {
        super.onResume();

        // Starts timing for the usage record that onPause writes.
        startTime = System.nanoTime();

        AnalyticsTracker.getInstance(getContext()).trackScreen("Places - Main");
        if (getResources().getBoolean(R.bool.show_reward_ads))
            scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the reward refresh loop so it does not fire while the fragment is paused.
        handler.removeCallbacks(refreshRunnable);

        final Context context = getContext();

        if (usageTracker == null)
            usageTracker = StatisticsManager.getInstance(context);

        final long endTime = System.nanoTime();

        // The duration is in nanoseconds from the last reset to now, e.g. 90 seconds on screen
        // gives 90000000000, filed under the account id with the Places and PlaceCategories keys.
        usageTracker.recordUsage(PenPreferences.getAppAccountId(context), "Places", "PlaceCategories", "", (endTime - startTime));
        // On a successful response the stored usages are cleared; an unsuccessful response or a
        // failure only logs and leaves them in place.
        usageTracker.sendUsages(context, new AdvancedCallback<Void>(context) {
            @Override
            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    usageTracker.clearUsages();

                    Logger.e("PlacesCategoriesFrag", "ScreenUsage records has been sent");
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                Logger.e("PlacesCategoriesFrag", "onFailure, details: " + t.toString());
            }
        });

        // Resets the mark so the next record only counts time from this point on.
        startTime = System.nanoTime();
    }

    /**
     * The category handlers differ only in the placeType string given to PlacesFragment and the
     * analytics label; onNextListClick uses the all-places string and logs no event.
     */
    @OnClick(R.id.button_activities)
    public void onActivitiesClick() {
        if ( !repository.isBusy()) {
            Bundle placesBundle = new Bundle();
            placesBundle.putString("placeType", getString(R.string.places_activities));
            PlacesFragment fragmentPlaces = new PlacesFragment();
            fragmentPlaces.setArguments(placesBundle);

            // Goes through the activity's fragment manager, while list item taps use
            // getFragmentManager(); both add into container_fragment.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentPlaces)
                    .addToBackStack((String) null)
                    .commit();

            AnalyticsTracker.getInstance(getContext()).logEvent("Places", "Click", "Activities Suggestion");
        }
    }

    @OnClick(R.id.button_visit)
    public void onVisitClick() {
        if ( !repository.isBusy()) {
            Bundle placesBundle = new Bundle();
            placesBundle.putString("placeType", getString(R.string.places_visit));
            PlacesFragment fragmentPlaces = new PlacesFragment();
            fragmentPlaces.setArguments(placesBundle);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentPlaces)
                    .addToBackStack((String) null)
                    .commit();

            AnalyticsTracker.getInstance(getContext()).logEvent("Places", "Click", "Visit Suggestion");
        }
    }

    @OnClick(R.id.button_dine)
    public void onDineClick() {
        if ( !repository.isBusy()) {
            Bundle placesBundle = new Bundle();
            placesBundle.putString("placeType", getString(R.string.places_dine));
            PlacesFragment fragmentPlaces = new PlacesFragment();
            fragmentPlaces.setArguments(placesBundle);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentPlaces)
                    .addToBackStack((String) null)
                    .commit();

            AnalyticsTracker.getInstance(getContext()).logEvent("Places", "Click", "Dine Suggestion");
        }
    }

    @OnClick(R.id.button_shop)
    public void onShopClick() {
        if ( !repository.isBusy()) {
            Bundle placesBundle = new Bundle();
            placesBundle.putString("placeType", getString(R.string.places_shop));
            PlacesFragment fragmentPlaces = new PlacesFragment();
            fragmentPlaces.setArguments(placesBundle);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentPlaces)
                    .addToBackStack((String) null)
                    .commit();

            AnalyticsTracker.getInstance(getContext()).logEvent("Places", "Click", "Shop Suggestion");
        }
    }

    @OnClick(R.id.button_next_list)
    public void onNextListClick() {
        if ( !repository.isBusy()) {
            Bundle placesBundle = new Bundle();
            placesBundle.putString("placeType", getString(R.string.places_all_places));
            PlacesFragment fragmentPlaces = new PlacesFragment();
            fragmentPlaces.setArguments(placesBundle);

            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_fragment, fragmentPlaces)
                    .addToBackStack((String) null)
                    .commit();
        }
    }

    @Override
    public void onContent(me.lorlato.sdk.Kiip kiip, String name, int quantity, String transactionId, String extra) {
        // Only logs the content name, quantity, transaction id and extra; nothing else is done
        // with them.
        Logger.e("PlacesCategoriesFrag", name + " quantity " + quantity + " trans " + transactionId + " s2 " + extra);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        FragmentActivity activity = getActivity();

        // Title and logo are set only when the host is a BotActivity and SpotActivity.finishOnBack
        // is false; for any other host, super is not called and the menu is left as it is.
        if (activity instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);

            if (!SpotActivity.finishOnBack) {
                final android.support.v7.app.ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();

                if (actionBar != null) {
                    actionBar.setTitle(getString(R.string.places));
                    actionBar.setLogo(R.drawable.places);
                }
            }
        }
    }
}
