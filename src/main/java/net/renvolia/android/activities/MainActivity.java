/*
 * Runs the signed-in home screen: onCreate builds the REST service clients, ad listeners, toolbar,
 * locked drawer, Play services location client, chat login and background services, then opens the
 * home fragment, unless a logout intent or a missing user id sends the user to onboarding. The
 * show and open methods add screens into content_frame and record the newest in currentFragment,
 * which onBackPressed uses to choose per-screen back behaviour and bot-button visibility. The bot
 * guide turns each step into highlight, click and text runnables posted at growing delays.
 * Location, ads, badges, invites and sign-out are driven by Play services, EventBus and Retrofit
 * callbacks.
 */
package net.renvolia.android.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.youtube.player.YouTubePlayer;
import com.twilio.voice.RegistrationException;
import com.twilio.voice.UnregistrationListener;

import io.realm.Realm;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.popups.chat.BotListAdapter;
import net.renvolia.android.popups.chat.BotMessage;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.CallsHistoryFragment;
import net.renvolia.android.fragments.DialFragment;
import net.renvolia.android.fragments.HomeFragment;
import net.renvolia.android.fragments.IAP.InAppPurchaseMainFragment;
import net.renvolia.android.fragments.IAP.LuckyDrawFragment;
import net.renvolia.android.fragments.MyProfileFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.fragments.PhotosFragment;
import net.renvolia.android.fragments.SettingsFragment;
import net.renvolia.android.fragments.UploadAvatarFragment;
import net.renvolia.android.fragments.UserInterestsFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.fragments.chat.HistoryFragment;
import net.renvolia.android.fragments.chat.WallpaperFragment;
import net.renvolia.android.fragments.community.CommunityCreateFragment;
import net.renvolia.android.fragments.community.CommunityMainFragment;
import net.renvolia.android.fragments.community.CommunityPostC2CFragment;
import net.renvolia.android.fragments.community.CommunityPostCommentsFragment;
import net.renvolia.android.fragments.contacts.ContactsFragment;
import net.renvolia.android.fragments.feeds.GeneralFeedsFragment;
import net.renvolia.android.fragments.feeds.MyCliqueFeedsFragment;
import net.renvolia.android.fragments.feeds.UserPostC2CFragment;
import net.renvolia.android.fragments.feeds.UserPostCommentsFragment;
import net.renvolia.android.fragments.help.PenHelpFragment;
import net.renvolia.android.fragments.places.PlacesCategoriesFragment;
import net.renvolia.android.fragments.profile.FriendsAndFollowersFragment;
import net.renvolia.android.fragments.search.PostFragment;
import net.renvolia.android.fragments.sos.GeneralSOSFragment;
import net.renvolia.android.fragments.spot.SpotMainFragment;
import net.renvolia.android.game.RockPaperScissorsActivity;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.managers.ParseManager;
import net.renvolia.android.managers.SessionManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateSOS;
import net.renvolia.android.models.NotificationModel;
import net.renvolia.android.models.NotificationUpdate;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.models.XMPPUser;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.NotificationService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.ContactVerificationResponse;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.response.LoginResponse;
import net.renvolia.android.services.ContactSynchronizeService;
import net.renvolia.android.services.NotificationsService;
import net.renvolia.android.services.PingService;
import net.renvolia.android.services.SosService;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.PushMessageDialog;
import net.renvolia.android.utils.StartupTask;
import net.renvolia.android.views.AutoResizeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Registers itself as the Play services connection and failure callback, the fused location
 * listener, the YouTube fullscreen listener and the AdViewListener, so each of those sources calls
 * the matching overrides further down in this class.
 */
public class MainActivity extends ChatServiceActivity
        implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        YouTubePlayer.OnFullscreenListener,
        AdViewListener{

    /**
     * Static, so it keeps the package name from the latest onCreate that got past the logout
     * check; it is null before that point and is shared by every instance of the activity.
     */
    public static String packageName;

    /**
     * A one-shot request: onResume shows the interstitial when this is true and the
     * showAdvertisement resource is "1", then resets it to false whether or not an ad was actually
     * shown.
     */
    public boolean showInterstitial = false;
    /**
     * Tracks the fragment most recently added by this activity; onBackPressed branches on its
     * class and, after popping, refreshes it from getCurrentFragment so it matches the screen now
     * on top.
     */
    public Fragment currentFragment = null;
    @BindView(R.id.item_list)
    ListView mDrawerList;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.left_drawer)
    FrameLayout drawerMenu;
    @BindView(R.id.content_layout)
    RelativeLayout itemsContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ad_container)
    RelativeLayout adContainer;
    @BindView(R.id.imgAvatar)
    ImageView avatar;
    @BindView(R.id.btnSetting)
    ImageButton settingsBtn;
    @BindView(R.id.btnClose)
    ImageButton closeYTPlayerBtn;
    @BindView(R.id.videoPlayerContainer)
    View youtubePlayerBox;
    /**
     * logTag prefixes most log lines; serverAddress is reloaded from resources in onCreate and
     * again in verifyContact.
     */
    private String logTag = "MainActivity", serverAddress;
    /**
     * The four service clients are created at the start of onCreate, again on a first launch, and
     * again on every onResume, so each resume works with freshly built clients.
     */
    private FriendService friendService;
    private CommunityService communityService;
    private AccountService accountService;
    private NotificationService appVersionService;
    /**
     * Created only on a first launch (savedInstanceState null); signOut unregisters it only when
     * it exists, so after a recreation the voice unregistration step is skipped.
     */
    private CallManager voiceRegistry;
    /**
     * Built by placeBotDialog, connected in onStart, and torn down and nulled in onStop, in
     * signOut and in both outcomes of logoutCallback; onStart rebuilds it when locationRequest is
     * set.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Set by createLocationRequest when the Play services check passes and replaced by a slower
     * request at low battery; onStart only rebuilds the client when this is non-null.
     */
    private LocationRequest locationRequest;
    /**
     * Last fix taken from the fused provider; updateLocation also writes its coordinates to
     * preferences as strings.
     */
    private Location lastLocation;
    /**
     * Cleared when the coarse-location request (code 114) is denied; from then on onResume no
     * longer starts location updates for this activity instance.
     */
    private boolean canUseLocation = true;
    /**
     * Drawer labels from R.array.menu_array; selectSidebarItem uses menuItems[position] as the
     * title only when position is below its length.
     */
    private String[] menuItems;
    private NotificationManager notificationManager;
    private ActionBar actionBar;
    private CharSequence title;
    private AutoResizeTextView titleText;
    private InterstitialAd interstitialAd;
    private String searchText;
    /**
     * Handles the server sign-out started by signOut(false); it is nulled in onDestroy together
     * with both ad listeners.
     */
    private AdvancedCallback<LoginResponse> logoutCallback;
    private AdListener interstitialListener, bannerListener;
    /**
     * Looked up through the platform fragment manager, not the support manager used for screens,
     * each time the orientation lock is reapplied.
     */
    private YouTubePlayerFragment videoFragment;
    private Realm realm;
    private String apiVersion;
    /**
     * True while the YouTube player reports fullscreen; AppUtils.lockPortrait receives it on first
     * launch, on configuration change and on back press.
     */
    private boolean youtubeFullscreen;
    private CommunityPost communityPost;
    private AnalyticsTracker analytics;
    /**
     * AdsManager singleton; this activity registers as its "video" listener in onResume and
     * unregisters in onStop, and receives onAdViewReady calls while registered.
     */
    private AdsManager youtubePlayerManager;
    /**
     * Set once the contacts permission result arrives, whatever the outcome; until then each
     * onResume asks for READ_CONTACTS again.
     */
    private boolean contactsChecked = false;
    private boolean chatInitialized;

    /**
     * Runs when an existing instance receives a new intent; only the SOS extra is acted on. The
     * new intent is not passed to setIntent, so getIntent() in onStart still returns the launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug(getClass().getSimpleName(), "OnNewIntent()" + " " + intent);
        handleSosIntent(intent);
    }

    /**
     * Setup order matters: analytics must exist before handleLogoutIntent because signOut and
     * selectSidebarItem log events, and the ad listeners must exist before setupInterstitial and
     * loadBannerAd attach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Built before the logout check, so the clients exist even when handleLogoutIntent stops
        // the rest of setup; they are rebuilt again below and in onResume.
        friendService = ServiceFactory2.createFriendService(this);
        communityService = ServiceFactory2.createCommunityService(this);
        accountService = ServiceFactory2.createAccountService(this);
        appVersionService = ServiceFactory2.createNotificationService(this);
        youtubePlayerManager = AdsManager.getInstance(getApplicationContext());

        // Both outcomes of the server sign-out run the same local cleanup and end on
        // OnboardingActivity; only the response path also deletes the stored RoomMessage and
        // RoomChat rows.
        logoutCallback = new AdvancedCallback<LoginResponse>(this) {
            @Override
            public boolean onResponseCallback(Response<LoginResponse> response, Retrofit retrofit) {
                Logger.error(logTag, "Logout: " + response.toString());
                if (response.code() == HttpURLConnection.HTTP_OK) {
                }
                // Local session state is dropped in this order: logged-in flag, Facebook login,
                // posted notifications, chat connection, stored profile preferences, then the Play
                // services client.
                PenPreferences.setLoggedIn(getApplicationContext(), false);
                LoginManager.getInstance().logOut();
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                disconnectXmpp();
                clearUserPreferences();
                // The client is released only when connected; a client that was built but never
                // connected keeps its reference and callbacks.
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect();
                    googleApiClient.disconnect();
                    googleApiClient.unregisterConnectionCallbacks(MainActivity.this);
                    googleApiClient.unregisterConnectionFailedListener(MainActivity.this);
                    googleApiClient = null;
                }
                // Two separate asynchronous Realm transactions clear messages and chats; they run
                // off the UI thread and finish() below does not wait for them to complete.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(RoomMessage.class).findAll().deleteAllFromRealm();
                    }
                });
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(RoomChat.class).findAll().deleteAllFromRealm();
                    }
                });
                // Unlike the local sign-out in signOut(true), this onboarding intent carries no
                // "logout" extra.
                Intent intent = new Intent(getApplicationContext(), OnboardingActivity.class);
                startActivity(intent);
                finish();
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // On a network failure a toast reports the error, then the same local cleanup as
                // the response path runs, except that the chat tables in Realm are left in place.
                Logger.error(getClass().getSimpleName(), t.toString());
                Toast.makeText(getApplicationContext(), "Error in log out", Toast.LENGTH_SHORT).show();

                PenPreferences.setLoggedIn(getApplicationContext(), false);
                LoginManager.getInstance().logOut();
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                disconnectXmpp();
                clearUserPreferences();
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect();
                    googleApiClient.disconnect();
                    googleApiClient.unregisterConnectionCallbacks(MainActivity.this);
                    googleApiClient.unregisterConnectionFailedListener(MainActivity.this);
                    googleApiClient = null;
                }
                Intent intent = new Intent(getApplicationContext(), OnboardingActivity.class);
                startActivity(intent);
                finish();

            }
        };
        // After an interstitial closes, loadInterstitial requests the next one, so a loaded ad is
        // ready for the following showInterstitialIfReady or onResume showing.
        interstitialListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Logger.error(logTag, "InterstitialCall onAdFailedToLoad:" + i);
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Logger.error(logTag, "InterstitialCall, onAdClosed");
                // analytics is assigned by initAnalytics before setupInterstitial runs, and a
                // close event can only follow an ad that was shown, so no null check is made here.
                analytics.trackEvent("Close PeN App","Close","Interstitial");
                loadInterstitial();

            }

            @Override
            public void onAdLoaded() {
                Logger.error("InterstitialCall", "onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (analytics != null)
                    analytics.trackEvent("Close PeN App","Click","Interstitial");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (analytics != null)
                    analytics.trackEvent("Close PeN App","Show","Interstitial");

            }
        };
        // Shared by loadBannerAd and onAdViewReady; only load failures are logged, with the ad
        // error code appended.
        bannerListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Logger.error(logTag + " adView", "onAdFailedToLoad: " + i);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        initAnalytics();
        // When the launch intent carries a "logout" extra, signOut(true) has already cleared the
        // session and finished the activity, so every step below, including setContentView, is
        // skipped.
        if (!handleLogoutIntent()) {
            try {
                // An IllegalStateException from the banner request is logged so that the remaining
                // setup still runs.
                loadBannerAd();
            } catch (IllegalStateException e) {
                Logger.error(logTag, e.toString() + " " + e.getMessage());
            }

            serverAddress = getString(R.string.server_address);
            packageName = getApplicationContext().getPackageName();

            Logger.debug(getClass().getSimpleName(), "OnCreate()");
            chatInitialized = false;

            // Views exist only after setContentView, and the @BindView fields are filled by
            // ButterKnife.bind on the next line; any code reading those fields must come after it.
            setContentView(R.layout.activity_main);
            //bind views
            ButterKnife.bind(this);

            // Starts ContactSynchronizeService only when the device is online and Realm holds no
            // Contact yet.
            repositionBot();
            // Diagnostic logging of the device brand and product name; the first pair reads system
            // properties through AppUtils, the second through Java system properties with fallback
            // text.
            Logger.error(logTag, AppUtils.getSystemProperty("ro.product.brand") != null ? AppUtils.getSystemProperty("ro.product.brand") : "brand not available");
            Logger.error(logTag, AppUtils.getSystemProperty("ro.product.name") != null ? AppUtils.getSystemProperty("ro.product.name") : "name not available");

            Logger.error(logTag, System.getProperty("ro.product.brand", "brand not available"));
            Logger.error(logTag, System.getProperty("ro.product.name", "brand not available"));

            //Replace action bar with toolbar
            setSupportActionBar(toolbar);

            //Checking if user has Google Play Services to use location services
            if (AppUtils.checkPlayServices(this, 1002)) {
                // The location client and request are created only when the Play services check
                // (request code 1002) passes; otherwise googleApiClient and locationRequest stay
                // null and every location step is skipped. The request asks for updates every
                // 1800000 ms (30 minutes), and no faster than 300000 ms (5 minutes).
                placeBotDialog();
                // Set the location preferences
                createLocationRequest(1800000, 300000);
            }

            LayoutInflater mInflater = LayoutInflater.from(this);

            String userId = PenPreferences.getUserId(this);
            // The updateLocation call below meets a client that is built but not yet connected,
            // since connect() runs in onStart, so it stores nothing; onConnected repeats the read
            // once the connection is up.
            Logger.error(getClass().getSimpleName(), "PeN userId: " + userId);

            // Read the last known location
            updateLocation();
            // Without a stored user id the user is sent to onboarding; finish() does not return
            // from onCreate, so the setup below still runs. With an id, RECORD_AUDIO and
            // READ_PHONE_STATE are requested under code 113.
            if (userId == null || userId.isEmpty()) {
                Logger.error(logTag, "ERROR: userID is null");
                PenPreferences.setLoggedIn(this, false);
                startActivity(new Intent(getApplicationContext(), OnboardingActivity.class));
                finish();
            } else {
                //request call permissions
                requestCallPermissions();
            }

            // Start PingService
            Intent intent = new Intent(this, PingService.class);
            // PingService receives the user id and the stored ping interval as extras; it is
            // started even when the id is missing.
            intent.putExtra("penID", userId);
            intent.putExtra("timeInterval", PenPreferences.getPingInterval(getApplicationContext()));

            startService(intent);

            // Chat credentials come from preferences; a failed login only shows an informational
            // dialog, and setup continues.
            XMPPUser xmppUser = new XMPPUser();
            xmppUser.setUsername(PenPreferences.getUserId(this));
            xmppUser.setPassword(PenPreferences.getPassword(this));
            // Try to establish initial connection to the chat server
            boolean isUserLogged = startXmppConnection(xmppUser.getUsername(), xmppUser.getPassword());
            if (!isUserLogged) {
                showLoginError();
            }
            title = getTitle();
            // A drawer row click passes its index straight to selectSidebarItem, so the row order
            // in menu_array must match the switch cases there.
            menuItems = getResources().getStringArray(R.array.menu_array);
            mDrawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuItems));
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectSidebarItem(position);
                }
            });

            // Disable drawer menu
            mDrawerLayout.setEnabled(false);
            // The drawer is locked closed, so it cannot be swiped open; the closeDrawer calls
            // elsewhere only keep it shut.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

            //Setting Custom Action Bar
            View mCustomView = mInflater.inflate(R.layout.custom_action_bar, null);
            // titleText is the title view that setTitle, selectSidebarItem and several show
            // methods write to. The image button is hidden but keeps a listener that opens
            // SingleChatActivity with "who" set to true.
            titleText = (AutoResizeTextView) mCustomView.findViewById(R.id.title_text);
            ImageButton btnImage = (ImageButton) mCustomView.findViewById(R.id.imageButton);
            btnImage.setVisibility(View.INVISIBLE);
            btnImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), SingleChatActivity.class);
                    intent.putExtra("who", true);
                    startActivity(intent);
                }
            });

            TextView userName = (TextView) drawerMenu.findViewById(R.id.userName);
            // The drawer shows the stored user name only when it is non-empty; otherwise the
            // layout's own text stays.
            if (!TextUtils.isEmpty(PenPreferences.getUserName(getApplicationContext())))
                userName.setText(PenPreferences.getUserName(getApplicationContext()));

            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setCustomView(mCustomView);
                actionBar.setDisplayShowCustomEnabled(true);
            }

            // The interstitial is created and first requested here, after interstitialListener has
            // been built above.
            setupInterstitial();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //Showing a dialog with invitation request's info if is the case
            if (getIntent().hasExtra("friendInvite") && getIntent().getBooleanExtra("friendInvite", false)) {

                // A friend-invite launch cancels notification 300 and opens the invite dialog with
                // only the sender's id, so the friend-service branches of showInviteDialog handle
                // both buttons.
                String friendId = getIntent().getStringExtra("user_id");
                String message = getIntent().getStringExtra("message");

                if (notificationManager != null)
                    notificationManager.cancel(300);

                showInviteDialog(friendId
                        , getString(R.string.friend_invite_request)
                        , message
                        , null
                        , null
                        , null
                        , null);
            }

            // A trivia push message is shown in a PushMessageDialog only when the extra holds a
            // non-null string.
            if (getIntent().hasExtra("triviaNotification")) {

                String message = getIntent().getStringExtra("triviaNotification");
                if (message != null) {
                    PushMessageDialog pushMessage = new PushMessageDialog(getApplicationContext());
                    pushMessage.create(message).show();
                }
            }

            // The device account is created or updated before Realm is opened. The default Realm
            // configuration is then set, and this activity's instance is kept in realm for the
            // logout deletions and markNotificationHandled.
            createAppAccount();
            // Create Realm configuration
            Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(this));
            // Get a Realm
            realm = Realm.getDefaultInstance();
            // Only on a first launch: on recreation the restored fragments stay, and these steps,
            // including the home fragment, the notification alarm, the startup task and
            // CallManager, are skipped.
            if (savedInstanceState == null) {

                videoFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
                AppUtils.lockPortrait(youtubeFullscreen, this);

                // Position 10 matches no case in either menu layout, so it falls to the default
                // and opens HomeFragment; the title is set only if menu_array has more than ten
                // entries.
                selectSidebarItem(10);
                // Copies any tokens stored on the device account into SessionManager before the
                // startup task runs.
                updateAuthTokens(this);

                // Registers for NotificationUpdate events, clears the badge and schedules the
                // hourly notification fetch.
                startBotSpeech();

                runStartupTask();
                friendService = ServiceFactory2.createFriendService(this);
                communityService = ServiceFactory2.createCommunityService(this);
                accountService = ServiceFactory2.createAccountService(this);
                appVersionService = ServiceFactory2.createNotificationService(this);
                voiceRegistry = new CallManager(this);
            }
        }
    }

    /**
     * Asks for microphone and phone-state access under request code 113; the result is only logged
     * in onRequestPermissionsResult, and onCreate ignores the return value.
     */
    private boolean requestCallPermissions() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_PHONE_STATE};

        return requestPermissions(permissions, 113, getString(R.string.calls_permssion));
    }


    //getting the account token in case of any changes in the token
    private void updateAuthTokens(Context context) {
        // Nothing happens while finishing, with a null context, or when no app account exists. The
        // access token goes to setSessionId and the refresh token to setAuthToken; peekAuthToken
        // gives null when no token of that type is cached, and that null is passed on as is.
        if (!isFinishing()) {
            if (context != null) {
                AccountManager accountManager = AccountManager.get(context);

                Account account = AppUtils.findAccount(accountManager, context);
                if (account != null) {
                    String aT = accountManager.peekAuthToken(account, "access_token");
                    String rT = accountManager.peekAuthToken(account, "refresh_token");
                    SessionManager sessionManager = SessionManager.getInstance();
                    sessionManager.setSessionId(aT);
                    sessionManager.setAuthToken(rT);
                }
            }
        }
    }

    /**
     * Returns true only when the launch intent has extras and one of them is "logout", after
     * starting a local sign-out; an intent with no extras, or without that key, returns false and
     * onCreate continues normally.
     */
    private boolean handleLogoutIntent() {
        boolean result = true;
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("logout")) {
                signOut(true);
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    //region Bot <-> AI

    // Starts the contact synchronization when online and no contact is stored yet
    public void repositionBot() {
        // Contact sync starts only when online and initBotViews reports an empty Contact table, so
        // a single stored contact prevents another full sync at startup.
        if (NetworkUtils.isConnected(this)) {
            if (initBotViews()) {
                Intent syncIntent = new Intent(getApplicationContext(), ContactSynchronizeService.class);
                startService(syncIntent);
            }
        }
    }

    /**
     * Returns true when the default Realm has no Contact row, and false as soon as one exists.
     */
    public boolean initBotViews() {
        Realm realm = Realm.getDefaultInstance();
        return !(realm.where(Contact.class).findFirst() != null);
    }

    /**
     * Each message is posted at a running offset from delay: a highlight adds its own delay plus
     * 200 ms, a click adds 200 ms, a text adds len * characterDelay plus 200 ms. With delay 0, a
     * 1000 ms highlight then a 10-character text start at 0 and 1200, and the timers follow at
     * 1400 + 10 * characterDelay. Nothing runs while the bot state is disabled.
     */
    @Override
    public void showBotQuestion(BotStep step, long delay) {

        if (!botState.isEnabled()) {
            return;
        }
        // The step's UI-blocked flag is applied before anything is scheduled, so blocking starts
        // at once rather than when the first message appears.
        botState.setUiBlocked(step.isUiBlocked());
        long millis = delay;
        for (BotMessage message : step.getMessages()) {
            switch (message.getType()) {
                // Types are matched exactly as written ("hightlite", "click", "text"); a message
                // of any other type is skipped and adds no time to the offset.
                case "hightlite":
                    long duration = message.getDelay();
                    scheduleHighlight(millis, message);
                    millis += duration + 200;
                    break;
                case "click":
                    scheduleClick(millis, message);
                    millis += 200;
                    break;
                case "text":
                    int len = message.getText().length();
                    scheduleTextReveal(step, millis, message, len);
                    millis += len * characterDelay + 200;
                    break;
            }
        }
        scheduleTimers(millis);
    }

    /**
     * After the last message's offset, marks the bot as no longer speaking, replaces the bot timer
     * with a new Timer, and schedules typeMessageTask 3000 ms and hideTask 5000 ms later. With
     * millis 1400 they run about 4400 and 6400 ms after the step began.
     */
    private void scheduleTimers(long millis) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                botSpeaking = false;
                botState.setTimer(new Timer());
                hideTask = new HideBotTask();
                typeMessageTask = new TypeMessageTask();
                botState.getTimer().schedule(typeMessageTask, 3000);
                botState.getTimer().schedule(hideTask, 5000);
            }
        };
        delayedRunner.postDelayed(r, millis);
    }

    /**
     * Resolves the target view id now, while the step is scheduled; at millis it records that id
     * as the clicked view, switches click mode to "click" and advances the bot step index by one.
     * getIdentifier returns 0 when no id of that name exists, and 0 is then recorded unchanged.
     */
    private void scheduleClick(long millis, BotMessage message) {
        resetQuestionList();
        String viewID = getTargetViewName(message);
        // Element names may carry the current fragment's class name as a prefix;
        // "net.renvolia.android.fragments.HomeFragment.btnSearch" becomes "btnSearch" while
        // HomeFragment is on screen, whereas a prefix naming any other class stays in place and
        // the id lookup fails.
        viewID = viewID.replace(getCurrentFragment().getClass().getName() + ".", "");
        final int viewId = getResources().getIdentifier(viewID, "id", getPackageName());

        Runnable r3 = new Runnable() {
            @Override
            public void run() {
                botState.setClickedViewId(viewId);
                botState.setClickMode("click");
                int q1;
                q1 = botState.getStepIndex();
                q1++;
                botState.setStepIndex(q1);
            }
        };
        // pendingRunnable keeps only the most recently posted runnable of the step; earlier ones
        // already posted to lastPayload still run.
        pendingRunnable = r3;
        lastPayload.postDelayed(r3, millis);
    }

    /**
     * Uses the first element as the view name; an empty element list throws
     * IndexOutOfBoundsException.
     */
    private String getTargetViewName(BotMessage message) {
        List<String> operationProps = message.getElements();
        return operationProps.get(0);
    }

    /**
     * Resolves the id like scheduleClick, but the runnable finds the view on screen and hands it
     * with the message to botController for the highlight animation. Click mode is set to
     * "no_click" at scheduling time, not when the highlight fires.
     */
    private void scheduleHighlight(long millis, final BotMessage message) {
        resetQuestionList();
        String viewID = getTargetViewName(message);
        // correcting view id

        viewID = viewID.replace(getCurrentFragment().getClass().getName() + ".", "");
        final int viewId = getResources().getIdentifier(viewID, "id", getPackageName());
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                View targetView = onQuestionSelected(viewId);
                botController.animateMessage(targetView,message);
            }
        };
        pendingRunnable = r2;
        lastPayload.postDelayed(r2, millis);
        botState.setClickMode("no_click");
    }

    /**
     * Looks in the current fragment's view first, then in the toolbar. Two cases override that: on
     * HistoryFragment the id is searched only inside lstHistory, and on the community, feeds and
     * spot screens the tabs view is returned whatever the id. The result is null when nothing
     * matches.
     */
    private View onQuestionSelected(int id) {
        Fragment currentFragment = getCurrentFragment();
        View v1 = null;
        View parent = currentFragment.getView();
        if(parent != null){
            v1 = parent.findViewById(id);
        }
        if (v1 == null) {
            v1 = toolbar.findViewById(id);
        }
        if(currentFragment instanceof HistoryFragment){
            View histView = currentFragment.getView().findViewById(R.id.lstHistory);
            v1  = histView.findViewById(id);
        }else if(currentFragment instanceof CommunityMainFragment ||
                currentFragment instanceof GeneralFeedsFragment ||
                currentFragment instanceof SpotMainFragment){
            v1 = findViewById(R.id.tabs);
        }


        return v1;
    }

    /**
     * At millis the text is animated into the bot bubble; after a further len * characterDelay ms,
     * once typing has had time to finish, the step's options become a new question list. Each
     * option string is compared with every bot id and the first matching bot's name is added, so
     * an option matching no bot is dropped and the list keeps option order.
     */
    private void scheduleTextReveal(final BotStep step, long millis, final BotMessage message, final int len) {
        Runnable r1 = new Runnable() {
            @Override
            public void run() {
                lastQuestion = message.getText();
                botSayView.animateText(Html.fromHtml(lastQuestion));
                // This Handler is created inside the runnable, so it is bound to the looper of the
                // thread running it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> options = step.getOptions();
                        questionIds.clear();
                        for (String option : options) {
                            for (Bot bot : botController.getBots()) {
                                String botId = String.valueOf(bot.getId());
                                if (option.equals(botId)) {
                                    questionIds.add(bot.getName());
                                    break;
                                }
                            }
                        }
                        questionsAdapter = new BotListAdapter(questionIds, MainActivity.this);
                        questionsList.setAdapter(questionsAdapter);
                    }
                }, len * characterDelay);
            }
        };
        pendingRunnable = r1;
        lastPayload.postDelayed(r1, millis);
        botState.setClickMode("no_click");
    }

    /**
     * StartupTask is built with this activity and executed once per first launch from onCreate.
     */
    private void runStartupTask() {
        StartupTask task = new StartupTask(this);
        task.execute();
    }

    /**
     * Registers with EventBus so onEvent receives NotificationUpdate posts, clears the badge with
     * a count of 0, and sets a repeating RTC_WAKEUP alarm that starts NotificationsService now and
     * then every 3600000 ms (one hour).
     */
    public void startBotSpeech() {

        EventBus.getDefault().register(this);
        updateNotificationBadge(0L);
        Intent intent = new Intent(this, NotificationsService.class);
        Calendar cal = Calendar.getInstance();
        PendingIntent pintent = PendingIntent.getService(this, 0, intent, 0);
        // clearRequests cancels this alarm by rebuilding a PendingIntent with the same
        // NotificationsService intent and request code 0; changing either here would leave the
        // alarm running after sign-out.
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Start every hour
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                3600000L, pintent);
    }
    //endregion

    //region App Version

    private void checkAppVersion() {
        // Runs only while the version-check flag is pending. If the installed versionName differs
        // from the latest server version, checkForUpdate gets the server's version and the flag is
        // cleared; a failed response or NameNotFoundException leaves the flag set, so the next
        // onResume or back press checks again.
        if (PenPreferences.isVersionCheckPending(getApplicationContext())) {
            appVersionService.getLatestVersion(getString(R.string.appName).toLowerCase(), new AdvancedCallback<AppVersion>(this) {
                @Override
                public boolean onResponseCallback(Response<AppVersion> response, Retrofit retrofit) {

                    if (response.isSuccess()) {
                        try {
                            if (!getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(response.body().getVersion())) {
                                checkForUpdate(response.body().getVersion());
                            }
                            PenPreferences.setVersionCheckPending(getApplicationContext(), false);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Offline, only a toast is shown. Otherwise version info is fetched and compared with
     * currentVersion; when they differ and AppUtils.isVersionValid accepts the info, a
     * notification names the expiry time, otherwise the activity finishes, the update screen opens
     * and the notification uses the new_version_available text. Equal versions post nothing.
     */
    public void checkForUpdate(final String currentVersion) {
        if (!NetworkUtils.isConnected(this)) {
            AppUtils.showNoInternetToast(this);
            return;
        }
        appVersionService.getVersionInfo(
                getString(R.string.appName).toLowerCase()
                , new AdvancedCallback<AppVersion>(this) {
                    // Formats the expiry time as hours:minutes followed by day/month/year in the
                    // device locale.
                    SimpleDateFormat dt = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());

                    @Override
                    public boolean onResponseCallback(Response<AppVersion> response, Retrofit retrofit) {

                        // Stops when the activity is finishing, the call failed, or the body or
                        // its version is missing; only the response code is logged.
                        if (isFinishing()
                                || !response.isSuccess()
                                || response.body() == null
                                || TextUtils.isEmpty(response.body().getVersion())) {
                            Logger.error(logTag, "Response code: " + String.valueOf(response.code()));
                            return false;

                        }

                        if (!response.body().getVersion().equals(currentVersion)) {
                            String message;
                            if (AppUtils.isVersionValid(response.body())) {
                                // getExpiredIn is treated as seconds: a value of 3600 gives a time
                                // one hour after now.
                                Date date = new Date(System.currentTimeMillis() + response.body().getExpiredIn() * 1000);
                                message = getString(R.string.valid_until) + " " + dt.format(date) + " " + getString(R.string.new_version_available_title, getString(R.string.appName));
                            } else {
                                // The activity finishes before the update screen opens; the
                                // notification is still posted after both.
                                finish();
                                AppUtils.openUpdateScreen(MainActivity.this);
                                message = getString(R.string.new_version_available, currentVersion);
                            }
                            AppUtils.showUpdateNotification(message, getApplicationContext());

                        }

                        return false;
                    }
                });
    }
    //endregion

    //region Misc

    public void clearRequests() {

        // Reverses startBotSpeech: stops EventBus delivery and cancels the hourly
        // NotificationsService alarm. The PendingIntent only matches when its intent and request
        // code equal the ones used when scheduling.
        EventBus.getDefault().unregister(this);
        PendingIntent service = PendingIntent.getService(this,
                0, new Intent(this, NotificationsService.class), 0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(service);

    }

    /**
     * The badge is the title view of the current BaseFragment and changes only while logged in,
     * not finishing and not destroyed; isDestroyed is skipped below API 17, where it does not
     * exist. 150 shows "99+", 7 shows "7"; 0 or less hides the view and clears
     * NotificationsFragment.unreadBadgeText. unreadCount must be non-null because it is unboxed in
     * the comparison.
     */
    public void updateNotificationBadge(Long unreadCount) {

        if (!isFinishing() && PenPreferences.isLoggedIn(this) && (Build.VERSION.SDK_INT < 17 || !isDestroyed()) &&
                getCurrentFragment() instanceof BaseFragment) {
            String count = null;
            TextView noticeCountTV = ((BaseFragment) getCurrentFragment()).getTitleView();
            if(noticeCountTV != null) {
                if (unreadCount > 0) {
                    noticeCountTV.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        count = String.valueOf(99) + "+";
                    } else {
                        count = String.valueOf(unreadCount);
                    }
                    NotificationsFragment.unreadBadgeText = count;
                    noticeCountTV.setText(count);
                } else {
                    NotificationsFragment.unreadBadgeText = null;
                    noticeCountTV.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fetches the account balance when online; a successful non-null body is formatted by
     * AppUtils.formatDecimal, saved unless the text is empty, and pushed to HomeFragment when that
     * is on screen. Failures are only logged.
     */
    public void restoreBotDialog() {
        Logger.info(logTag, getString(R.string.server_address));
        if (NetworkUtils.isConnected(this)) {
            accountService.getBalance(PenPreferences.getAccountId(this), new AdvancedCallback<Double>(this) {
                @Override
                public boolean onResponseCallback(Response<Double> response, Retrofit retrofit) {

                    boolean result = true;
                    Double mArray = response.body();
                    if (response.isSuccess() && mArray != null) {
                        String formattedPenny = AppUtils.formatDecimal(mArray);
                        if (!formattedPenny.isEmpty()) {
                            PenPreferences.setPennyBalance(context, formattedPenny);
                            Fragment currentFragment = getCurrentFragment();
                            if (currentFragment != null && currentFragment instanceof HomeFragment) {
                                ((HomeFragment) currentFragment).updatePennyBalance(formattedPenny);
                            }
                        }
                        result = false;
                    }
                    return result;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    if (t.getMessage() != null)
                        Logger.error(logTag, "error PENNEY: " + t.getMessage());
                    else
                        Logger.error(logTag, "error getting PENNEY");
                }
            });
        }
    }

    /**
     * Keeps the device account for this app in step with the latest login. Empty name or type
     * resources end the method early. Any exception is caught and logged, so a failure here does
     * not stop onCreate.
     */
    private void createAppAccount() {
        try {
            AccountManager accountManager = AccountManager.get(getApplicationContext());

            String accountName = getString(R.string.appName);
            String accountType = getString(R.string.account_type);
            if (accountName.isEmpty() || accountType.isEmpty()) {
                return;
            }
            Account account = AppUtils.findAccount(accountManager, getApplicationContext());

            SessionManager sessionManager = SessionManager.getInstance();

            // No account yet: it is added with the held password, or the literal "password" when
            // none is held. Tokens are written to the account and to SessionManager only when a
            // login response is present, and the real password is then set when one exists.
            if (account == null) {
                try {
                    Account accountNew = new Account(accountName, accountType);
                    if (accountManager.addAccountExplicitly(accountNew, ((App) getApplication()).getPassword() != null ? ((App) getApplication()).getPassword() : "password", null)) {
                        Logger.debug(logTag, "Account created");
                        if (((App) getApplication()).getLoginResponse() != null) {
                            accountManager.setAuthToken(accountNew, "access_token", ((App) getApplication()).getLoginResponse().getAccessToken());
                            accountManager.setAuthToken(accountNew, "refresh_token", ((App) getApplication()).getLoginResponse().getRefreshToken());

                            sessionManager.setSessionId(((App) getApplication()).getLoginResponse().getAccessToken());
                            sessionManager.setAuthToken(((App) getApplication()).getLoginResponse().getRefreshToken());
                            if (((App) getApplication()).getPassword() != null) {
                                accountManager.setPassword(accountNew, ((App) getApplication()).getPassword());
                            }
                        }
                    } else {
                        Logger.debug(logTag, "Account creation failed. Look at previous logs to investigate");
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    Logger.error(logTag, "ERROR ON accountManager.addAccountExplicitly: " + e.toString());
                }
            } else {
                // Existing account with login data: tokens are stored only when both cached tokens
                // are empty, so tokens already on the account are not overwritten; the password is
                // refreshed either way.
                if (((App) getApplication()).getLoginResponse() != null && ((App) getApplication()).getPassword() != null) {
                    String accessToken = accountManager.peekAuthToken(account, "access_token");
                    String refreshToken = accountManager.peekAuthToken(account, "refresh_token");
                    if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken)) {
                        accountManager.setAuthToken(account, "access_token", ((App) getApplication()).getLoginResponse().getAccessToken());
                        accountManager.setAuthToken(account, "refresh_token", ((App) getApplication()).getLoginResponse().getRefreshToken());

                        sessionManager.setSessionId(((App) getApplication()).getLoginResponse().getAccessToken());
                        sessionManager.setAuthToken(((App) getApplication()).getLoginResponse().getRefreshToken());
                        accountManager.setPassword(account, ((App) getApplication()).getPassword());
                    } else {
                        accountManager.setPassword(account, ((App) getApplication()).getPassword());
                    }

                } else {
                    // Without a login response, only a held password is written to the existing
                    // account.
                    if (((App) getApplication()).getPassword() != null) {
                        accountManager.setPassword(account, ((App) getApplication()).getPassword());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "ON createAppAccount: " + e.toString());
        }
    }

    /**
     * Builds the location-capable Google API client with this activity as both callbacks but does
     * not connect it; onStart calls connect(). The method is synchronized on the activity
     * instance.
     */
    protected synchronized void placeBotDialog() {
        Logger.debug(logTag, "Creating Google API Client");

        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    //endregion

    //region Lifecycle

    @Override
    protected void onStart() {
        // onStop nulls the client, so it is rebuilt here when a location request was configured in
        // onCreate; connect() is asynchronous and onConnected follows. SOS extras on the current
        // intent are handled afterwards.
        super.onStart();
        if (googleApiClient == null && locationRequest != null) {
            placeBotDialog();
        }
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        handleSosIntent(getIntent());
    }

    /**
     * The IncomingSOS extra is removed once acted on, so a later onStart with the same intent does
     * not open the SOS screen again.
     */
    private void handleSosIntent(Intent intent) {
        if (intent.getBooleanExtra("IncomingSOS", false)) {
            intent.removeExtra("IncomingSOS");
            Bundle args = new Bundle();
            args.putBoolean("IncomingSOS", true);
            showSosFragment(args);
        }
    }

    /**
     * Destroys the banner view, removes its children and drops the references to the interstitial,
     * the logout callback and both ad listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd = null;
        if (mAdView != null) {
            mAdView.destroy();
            mAdView.removeAllViews();
            mAdView = null;
        }

        logoutCallback = null;
        interstitialListener = null;
        bannerListener = null;
    }

    /**
     * Creates the interstitial with the application context and the unit id resource, attaches
     * interstitialListener and requests the first ad.
     */
    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(interstitialListener);
        loadInterstitial();
    }

    /**
     * Any exception from loadAd is printed and swallowed; isLoaded() then stays false and
     * showInterstitialIfReady shows nothing.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        try {
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back handling in priority order: ignored while the bot is busy, closes an open drawer, then
     * acts on currentFragment's class. Most branches pop the back stack with super.onBackPressed,
     * resync currentFragment and set the bot button; the final HomeFragment check then calls
     * onResume on a home screen that has been revealed.
     */
    @Override
    public void onBackPressed() {

        if (botState.isBusy()) {
            return;
        }

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (currentFragment != null) {
                Logger.error(logTag, "Fragment class:" + String.valueOf(currentFragment.getClass()));
                if (getCurrentFragment() != null && getCurrentFragment() instanceof WallpaperFragment) {
                    // Wallpaper and help screens are popped without resyncing currentFragment or
                    // changing the bot button.
                    super.onBackPressed();
                } else if (getCurrentFragment() != null && getCurrentFragment() instanceof PenHelpFragment) {
                    super.onBackPressed();
                } else if (getCurrentFragment() != null && currentFragment instanceof SettingsFragment) {
                    // Leaving settings: after the pop, bot-button visibility follows flag 9 only
                    // when the profile screen is now on top; on any other screen it is left as it
                    // was.
                    super.onBackPressed();
                    currentFragment = getCurrentFragment();
                    if (currentFragment instanceof MyProfileFragment) {
                        if (FloatingButtonHelper.isFlagSet(this, 9)) {
                            showBotButton();
                        } else {
                            hideBotButton();
                        }
                    }
                } else if (youtubePlayerBox.getVisibility() == View.VISIBLE) {
                    // With the video player showing, the first back leaves fullscreen and
                    // reapplies the orientation lock, and the next one hides the player; the
                    // fragment stack is untouched in both cases.
                    if (youtubeFullscreen) {
                        youtubeFullscreen = false;
                        videoFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
                        AppUtils.lockPortrait(youtubeFullscreen, this);
                    } else {
                        AppUtils.hideVideoPlayer(this, youtubePlayerBox);
                    }
                } else {
                    // In every remaining case the balance is refreshed and the version check runs
                    // before the screen-specific handling below.
                    restoreBotDialog();
                    checkAppVersion();
                    if (currentFragment.getClass() == NotificationsFragment.class) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment.getClass() == HomeFragment.class) {
                        // On home, an open search view is collapsed first; otherwise the activity
                        // finishes and a loaded interstitial is shown.
                        if (((HomeFragment) currentFragment).getSearchView() != null && !((HomeFragment) currentFragment).getSearchView().isIconified()) {
                            ((HomeFragment) currentFragment).getSearchView().setIconified(true);
                            ((HomeFragment) currentFragment).getSearchItem().collapseActionView();
                        } else {
                            finish();
                            showInterstitialIfReady(true);
                        }
                    } else if (currentFragment.getClass() == InAppPurchaseMainFragment.class) {
                        // showCategories() returning true means the purchase screen handled back
                        // itself by going to its categories; only false pops it.
                        if (!((InAppPurchaseMainFragment) currentFragment).showCategories()) {
                            super.onBackPressed();
                        }
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment.getClass() == LuckyDrawFragment.class) {
                        // Returning from the lucky draw refreshes the balance shown on the
                        // purchase screen underneath.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof InAppPurchaseMainFragment) {
                            ((InAppPurchaseMainFragment) currentFragment).refreshPenneyBalance();
                        }
                    } else if (currentFragment.getClass() == FriendsAndFollowersFragment.class) {
                        // After friends and followers, bot-button visibility follows flag 9,
                        // whichever screen is revealed.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (FloatingButtonHelper.isFlagSet(this, 9)) {
                            showBotButton();
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment.getClass() == DialogFragment.class) {
                        // Matches only the exact DialogFragment class, not subclasses; afterwards
                        // the account info is refreshed and currentFragment is not resynced.
                        super.onBackPressed();
                        refreshAccountInfo();
                    } else if (currentFragment instanceof UserPostC2CFragment) {
                        // Returns early unless the comments screen is back on top, which skips the
                        // HomeFragment onResume below; the community variant in the next branch
                        // does the same.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (!(currentFragment instanceof UserPostCommentsFragment))
                            return;
                    } else if (currentFragment instanceof CommunityPostC2CFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (!(currentFragment instanceof CommunityPostCommentsFragment))
                            return;
                    } else if (currentFragment instanceof UserPostCommentsFragment) {
                        super.onBackPressed();
                        Logger.error("Position", String.valueOf(currentFragment.getArguments().getLong("postPosition")));
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment instanceof CommunityPostCommentsFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment instanceof PhotosFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment instanceof UserInterestsFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment instanceof CommunityCreateFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    } else if (currentFragment instanceof ContactsFragment) {
                        // This branch and the screen branches after it share one rule: after the
                        // pop the bot button follows flag 0 when HomeFragment is revealed and is
                        // hidden on any other screen.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof MyProfileFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof DialFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof HistoryFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof GeneralSOSFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof CommunityMainFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof MyProfileFragment) {
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof HomeFragment) {
                            if (FloatingButtonHelper.isFlagSet(this, 0)) {
                                showBotButton();
                            } else {
                                hideBotButton();
                            }
                        } else {
                            hideBotButton();
                        }
                    } else if (currentFragment instanceof CallsHistoryFragment) {
                        // Returning from call history to the dialer calls its onResume so its
                        // resume logic runs again.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                        if (currentFragment instanceof DialFragment) {
                            currentFragment.onResume();
                        }
                    } else {
                        // Any other screen is popped and currentFragment resynced.
                        super.onBackPressed();
                        currentFragment = getCurrentFragment();
                    }

                    // onResume is called directly on a revealed home screen, because popping a
                    // fragment that was added on top of it does not resume it.
                    if (currentFragment instanceof HomeFragment) {
                        currentFragment.onResume();
                    }
                }
            } else {
                // Without a tracked fragment, back just pops or leaves the activity, and
                // currentFragment is resynced.
                super.onBackPressed();
                currentFragment = getCurrentFragment();
            }
        }
    }

    //region Drawer Menu

    // Opens the settings screen
    public void addBotLayoutListener() {
        // Ignored while the bot is busy. Otherwise hides a shown bot panel, adds SettingsFragment
        // on top with a back-stack entry, shows the up arrow, clears logo and title and hides the
        // bot button.
        if (botState.isBusy()) {
            return;
        }
        if (botState.isBotShown()) {
            hideBot();
        }
        currentFragment = new SettingsFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, currentFragment).addToBackStack((String) null).commit();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setLogo(null);
        titleText.setText(null);
        // Close the drawer
        mDrawerLayout.closeDrawer(drawerMenu);
        botButton.setVisibility(View.GONE);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
    //endregion

    //region Navigation

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 500 shows a loaded interstitial first. Every result is then forwarded to
        // the current fragment, and the activity's own handling runs only when resultCode is 1001.
        if (requestCode == 500) {
            showInterstitialIfReady(false);
        }

        if (getCurrentFragment() != null) {
            getCurrentFragment()
                    .onActivityResult(requestCode, resultCode, intent);
        }


        if (resultCode == 1001) {
            super.onActivityResult(requestCode, resultCode, intent);
        }


    }

    /**
     * Runs on each return to the screen: rebuilds service clients, re-registers the video ad
     * listener, resumes the bot guide, checks Play services and the app version, handles contacts
     * permission, restarts location updates, resets title and container visibility, shows a
     * pending interstitial, refreshes account data and opens password recovery when due.
     */
    @Override
    protected void onResume() {
        super.onResume();
        youtubePlayerManager.registerListener(getBaseContext(), "video", this);
        friendService = ServiceFactory2.createFriendService(this);
        communityService = ServiceFactory2.createCommunityService(this);
        accountService = ServiceFactory2.createAccountService(this);
        appVersionService = ServiceFactory2.createNotificationService(this);
        continueBotGuideOnResume();

        AppUtils.checkPlayServices(this, 1002);

        checkAppVersion();

        if (!contactsChecked) {
            String[] contactsPermission = new String[]{Manifest.permission.READ_CONTACTS};
            boolean requestContactsPermission = requestPermissions(contactsPermission, 115, getString(R.string.contacts_permission, getString(R.string.appName)));
            // When requestPermissions returns false, the ContactManager singleton is obtained with
            // the user id, country code and dialling-code list, and a listener with an empty body
            // is set if contacts are not loaded yet.
            if (!requestContactsPermission) {
                ContactManager contactManager = ContactManager.getInstance(
                        getApplicationContext(),
                        PenPreferences.getUserId(MainActivity.this),
                        PenPreferences.getCountryCode(MainActivity.this),
                        getResources().getStringArray(R.array.country_codes));
                if(!contactManager.isContactsLoaded()) {
                    contactManager.setLoadListener(new ContactManager.ContactsLoadListener() {
                        @Override
                        public void onContactsLoaded() {

                        }
                    });
                }
            }
        }

        // Updates start only when the client is already connected and location has not been
        // refused; a connection that completes later reaches onConnected, which reads one location
        // but does not start updates.
        if (googleApiClient != null && googleApiClient.isConnected() && canUseLocation) {
            startLocationUpdates();
        }
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
        if (itemsContainer != null) {
            // itemsContainer is hidden on every resume.
            itemsContainer.setVisibility(View.GONE);
        }

        if (showInterstitial) {
            if (getString(R.string.showAdvertisement).equalsIgnoreCase("1")) {
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
            }
            showInterstitial = false;
        }

        refreshAccountInfo();

        // The recovery screen opens once: the pending flag is cleared before
        // RecoverPasswordActivity starts, and only when the current login name equals the one
        // recorded for recovery.
        if (PenPreferences.isPasswordRecoveryPending(this) && PenPreferences.getLoginName(this).equals(PenPreferences.getRecoveryLoginName(this)) && PenPreferences.getRecoveryLoginName(this) != null) {
            PenPreferences.setPasswordRecoveryPending(this, false);
            startActivity(new Intent(this, RecoverPasswordActivity.class));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        youtubePlayerManager.unregisterListener("video");
        if (googleApiClient != null && googleApiClient.isConnected()) {

            googleApiClient.clearDefaultAccountAndReconnect();
            googleApiClient.disconnect();
            googleApiClient.unregisterConnectionCallbacks(this);
            googleApiClient.unregisterConnectionFailedListener(this);
            googleApiClient = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Skipped offline and on screens where shouldShowAd is false. A successful body updates the
     * stored name, status sentence and, when present, phone number, and refreshes HomeFragment;
     * the balance is then refreshed whenever a response arrives, successful or not.
     */
    private void refreshAccountInfo() {
        if (!NetworkUtils.isConnected(this) || !shouldShowAd()) {
            return;
        }

        String penId = PenPreferences.getAccountId(MainActivity.this);
        accountService.getAccount(
                penId
                , new AdvancedCallback<AppAccount>(this) {
                    @Override
                    public boolean onResponseCallback(Response<AppAccount> response, Retrofit retrofit) {

                        AppAccount paysVM = response.body();
                        if (paysVM != null && response.isSuccess()) {
                            PenPreferences.setUserName(context, paysVM.getName());
                            PenPreferences.setStatusSentence(context, paysVM.getStatusSentence());
                            if (paysVM.getPhoneNumber() != null) {
                                PenPreferences.setPhoneNumber(getApplicationContext(), paysVM.getPhoneNumber());
                            }
                            Fragment currentFragment = getCurrentFragment();
                            if (currentFragment != null && currentFragment instanceof HomeFragment) {
                                ((HomeFragment) currentFragment).refreshProfile();
                            }

                        }
                        restoreBotDialog();
                        return false;
                    }
                });
    }

    /**
     * False on the clique feeds, chat history, places categories and community main screens; true
     * on any other screen, including when no fragment is present.
     */
    private boolean shouldShowAd() {
        return !(getCurrentFragment() != null && (getCurrentFragment() instanceof MyCliqueFeedsFragment || getCurrentFragment() instanceof HistoryFragment))
                && !(getCurrentFragment() instanceof PlacesCategoriesFragment)
                && !(getCurrentFragment() instanceof CommunityMainFragment)
                ;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
        AppUtils.lockPortrait(youtubeFullscreen, this);
    }

    //When clicks on SideBar menu items, the content´s layout is changed
    private void selectSidebarItem(int position) {
        // The menu layout depends on R.bool.show_iap. Chats opens an activity and sign-out starts
        // signing out, and both return before any fragment transaction; each other position
        // creates a fragment that is added to content_frame below.
        analytics.trackScreen("SideBar open");
        boolean isIAPVisible = getResources().getBoolean(R.bool.show_iap);
        if (isIAPVisible) {
            // With purchases shown: 0 profile, 1 dialer, 2 chats, 3 places, 4 purchases, 5
            // settings, 6 help, 7 sign out, any other value home. Every fragment branch here
            // except settings also hides the bot panel.
            switch (position) {
                //My Account
                case 0:
                    analytics.trackEvent("Sidebar","Click","My Account");
                    currentFragment = new MyProfileFragment();
                    hideBot();
                    break;
                //Calls
                case 1:
                    analytics.trackEvent("Sidebar","Click","Calls");
                    currentFragment = new DialFragment();
                    hideBot();
                    break;
                //Chats
                case 2:
                    analytics.trackEvent("Sidebar","Click","Chats");
                    openChats();
                    hideBot();
                    return;
                //Places
                case 3:
                    if("pen".equalsIgnoreCase("simon")) {analytics.trackEvent("Sidebar","Concierge",null);} else { analytics.trackEvent("Sidebar","Click","Places & To-Do"); }
                    currentFragment = new PlacesCategoriesFragment();
                    hideBot();
                    break;
                //IAP
                case 4:
                    analytics.trackEvent("Sidebar","Click","IAP");
                    currentFragment = new InAppPurchaseMainFragment();
                    hideBotButton();
                    hideBot();
                    break;
                //Settings
                case 5:
                    analytics.trackEvent("Sidebar","Click","Settings");
                    currentFragment = new SettingsFragment();
                    break;
                //Help
                case 6:
                    analytics.trackEvent("Sidebar","Click","Help");
                    currentFragment = new PenHelpFragment();
                    hideBot();
                    break;
                //Sign out
                case 7:
                    signOut(false);
                    return;
                //Home
                default:
                    currentFragment = new HomeFragment();
                    hideBot();
                    break;
            }
        } else {
            // Without purchases the later positions shift down by one (4 settings, 5 help, 6 sign
            // out); each branch sets a toolbar logo, except help and home.
            switch (position) {
                //My Account
                case 0:
                    analytics.trackEvent("Sidebar item", "Profile", null);
                    toolbar.setLogo(R.drawable.my_account);
                    currentFragment = new MyProfileFragment();
                    break;
                //Calls
                case 1:
                    analytics.trackEvent("Sidebar item", "Calls", null);
                    toolbar.setLogo(R.drawable.calls);
                    currentFragment = new DialFragment();
                    break;
                //Chats
                case 2:
                    analytics.trackEvent("Sidebar item", "Chats", null);
                    toolbar.setLogo(R.drawable.chats);
                    openChats();
                    return;
                //Places
                case 3:
                    if("pen".equalsIgnoreCase("simon")) {analytics.trackEvent("Sidebar item","Concierge",null); } else { analytics.trackEvent("Sidebar item", "Places", null); }
                    toolbar.setLogo(R.drawable.places);
                    currentFragment = new PlacesCategoriesFragment();
                    break;

                //Settings
                case 4:
                    analytics.trackEvent("Sidebar item", "Settings", null);
                    toolbar.setLogo(R.drawable.dashboard_icons_settings);
                    currentFragment = new SettingsFragment();
                    break;
                //Help
                case 5:
                    analytics.trackEvent("Sidebar item", "Help", null);
                    currentFragment = new PenHelpFragment();
                    break;
                //Sign out
                case 6:
                    signOut(false);
                    return;
                //Home
                default:
                    currentFragment = new HomeFragment();
                    break;
            }
        }
        if (currentFragment != null) {
            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            // Home is added under the tag "HomeFragmentTag" without a back-stack entry, so it is
            // the base screen; every other screen is stacked on top and popped by back.
            // commitAllowingStateLoss lets this run after the state has been saved.
            if (currentFragment instanceof HomeFragment) {
                fragmentManager.add(R.id.content_frame, currentFragment, "HomeFragmentTag");
            } else {
                fragmentManager.add(R.id.content_frame, currentFragment).addToBackStack((String) null);
            }
            fragmentManager.commitAllowingStateLoss();
            // update selected item and title, then close the drawerMenu
            if (position < menuItems.length) {
                // Title and up arrow are set only for positions inside menuItems.
                titleText.setText(menuItems[position]);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Close the drawerMenu
            mDrawerLayout.closeDrawer(drawerMenu);
        }

    }

    /**
     * Hides a shown bot panel, then opens ChatsListActivity; the fragment stack is not changed.
     */
    public void openChats() {
        if (botState.isBotShown()) {
            hideBot();
        }

        Intent intent = new Intent(this, ChatsListActivity.class);
        startActivity(intent);
    }

    /**
     * Shared steps run first: analytics, cancelling the notification alarm and EventBus, clearing
     * Parse data, unregistering voice calls when registered, and stopping SOS and clearing its
     * flag. With noWifi the session is wiped locally and onboarding opens with a "logout" extra;
     * otherwise the server call runs and logoutCallback does the cleanup on either outcome.
     */
    public void signOut(boolean noWifi) {
        analytics.trackEvent("Sidebar","Click","Sign Out");
        Logger.error(logTag, getString(R.string.sign_out));
        clearRequests();
        ParseManager.clearParse(getApplicationContext());
        if(voiceRegistry != null)
        {
            voiceRegistry.unregister(getApplicationContext(), new UnregistrationListener() {
                @Override
                public void onUnregistered(String s, String s1) {
                    Logger.error(logTag, "successfully unregistered from Twilio");
                }

                @Override
                public void onError(RegistrationException e, String s, String s1) {
                    Logger.error(logTag, "error unregistering from Twilio");
                }
            });
        }
        //update sos status that user is out of sos
        EventBus.getDefault().post(new MessageUpdateSOS(SosService.SosStatus.STOP_SERVICE));
        PenPreferences.setSosActive(this, false);
        if (noWifi) {
            // Signing out locally only
            PenPreferences.setLoggedIn(getApplicationContext(), false);
            LoginManager.getInstance().logOut();
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
            disconnectXmpp();
            clearUserPreferences();
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.clearDefaultAccountAndReconnect();
                googleApiClient.disconnect();
                googleApiClient.unregisterConnectionCallbacks(this);
                googleApiClient.unregisterConnectionFailedListener(this);
                googleApiClient = null;
            }
            // realm is only assigned late in onCreate, so it is still null when sign-out comes
            // from handleLogoutIntent, and the chat tables are then kept.
            if (realm != null) {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(RoomMessage.class).findAll().deleteAllFromRealm();
                    }
                });
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.where(RoomChat.class).findAll().deleteAllFromRealm();
                    }
                });
            }
            Intent intent = new Intent(this, OnboardingActivity.class);
            intent.putExtra("logout", "logout");
            startActivity(intent);
            finish();
        } else {
            // Signing out on the server
            accountService.loginWithCode(getString(R.string.appName).toLowerCase(), PenPreferences.getAccountId(MainActivity.this), logoutCallback);
        }
    }

    /**
     * Requires both ids; clears the badge and opens CommunityTimelineActivity. The invite-accept
     * path passes -1 as the post id together with the community id.
     */
    public void openCommunityPost(Long postId, Long communityId) {
        if (postId != null && communityId != null) {
            updateNotificationBadge(0L);
            Intent intent = new Intent(this, CommunityTimelineActivity.class);
            intent.putExtra("getPostId", postId);
            intent.putExtra("communityId", communityId);
            startActivity(intent);
        }
    }

    private void clearUserPreferences() {
        // Clearing user data stored in SharedPreferences
        PenPreferences.setLoginName(this, "");
        PenPreferences.setLoggedIn(this, false);
        PenPreferences.setUserName(this, "");
        PenPreferences.setEmail(this, "");
        PenPreferences.setAvatarUrl(this, null);
        PenPreferences.setPhoneNumber(this, null);
        PenPreferences.setCoverUrl(this, null);
        PenPreferences.setStatusSentence(this, "");
        PenPreferences.setGender(this, "");
        PenPreferences.setBirthday(this, "");
        PenPreferences.setUserId(this, "");
        PenPreferences.setProfileCompleted(this, false);
        PenPreferences.setCountry(this, "");
        PenPreferences.setCity(this, "");
        PenPreferences.setPennyBalance(getApplicationContext(), "");
        PenPreferences.setTutorialShown(this, false);
        PenPreferences.setSelectedPosition(this, -1);
        PenPreferences.setNotificationsMuted(this, false);
        // Resetting the version-check flag to true makes the next session run checkAppVersion
        // again; the selected position becomes -1 and the registration id and push token are
        // cleared to null.
        PenPreferences.setVersionCheckPending(this, true);
        PenPreferences.setRegistrationId(this, null);
        PenPreferences.setPushToken(this, null);
    }

    /**
     * Stores the title and shows it in titleText only when a support action bar exists; a null
     * title changes nothing on screen.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (this.title != null) {
            if (getSupportActionBar() != null) {
                titleText.setText(title);
            }
        }
    }

    /**
     * An empty or null title keeps the current one; a logo id of -1 removes the logo.
     */
    public void setTitleAndLogo(CharSequence title, int logoId) {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (logoId != -1) {
            toolbar.setLogo(logoId);
        } else {
            toolbar.setLogo(null);
        }
    }

    /**
     * Sends the contact's normalized number for verification and, on a successful non-null body,
     * broadcasts the result to this package only. The result extra is added only when non-null,
     * while id, status and last activity are added unconditionally.
     */
    public void verifyContact(final Contact contact) {
        serverAddress = getString(R.string.server_address);
        if (TextUtils.isEmpty(apiVersion)) {
            apiVersion = getString(R.string.api_version);
        }

        accountService.requestContactVerification(
                PenPreferences.getUserId(MainActivity.this)
                , AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), MainActivity.this)
                , new AdvancedCallback<ContactVerificationResponse>(MainActivity.this) {

                    @Override
                    public boolean onResponseCallback(Response<ContactVerificationResponse> response, Retrofit retrofit) {
                        Logger.error(logTag, response.toString());
                        boolean result = true;
                        ContactVerificationResponse verificationResponse = response.body();
                        if (response.isSuccess() && verificationResponse != null) {
                            Intent contactBroadcastIntent = new Intent("LoginResultIntent");
                            // setAction replaces the action given to the constructor, so receivers
                            // must filter on this CONTACTVERIFICATION action.
                            contactBroadcastIntent.setAction("net.renvolia.android.activities.CONTACTVERIFICATION");
                            contactBroadcastIntent.setPackage(getPackageName());
                            if (verificationResponse.getContact_verification_result() != null) {
                                contactBroadcastIntent.putExtra("result", verificationResponse.getContact_verification_result());
                            }
                            contactBroadcastIntent.putExtra("user_id", verificationResponse.getPen_id());
                            contactBroadcastIntent.putExtra("user_status", verificationResponse.getUser_status());
                            contactBroadcastIntent.putExtra("last_activity", verificationResponse.getLast_activity());
                            sendBroadcast(contactBroadcastIntent);
                            result = false;
                        }
                        return result;
                    }
                }
        );
    }

    /**
     * Shows the interstitial only when it exists, has finished loading and the showAdvertisement
     * resource equals "1", ignoring case.
     */
    public void showInterstitialIfReady(boolean isFinishedApp) {
        boolean showAds = getString(R.string.showAdvertisement).equalsIgnoreCase("1") ? true : false;
        if (interstitialAd != null && interstitialAd.isLoaded() && showAds) {
            interstitialAd.show();
        }
    }

    /**
     * Position 0 is the profile screen in both menu layouts.
     */
    public void showMyAccount() {
        selectSidebarItem(0);
    }

    /**
     * The community, contacts and call-history screens are stacked the same way: added on top of
     * content_frame with a back-stack entry, and skipped while the activity is finishing.
     */
    public void showCommunity() {
        if (!isFinishing()) {

            currentFragment = new CommunityMainFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, currentFragment)
                    .addToBackStack((String) null)
                    .commit();
        }

    }


    /**
     * Hides the keyboard and the bot button before stacking the create-community form.
     */
    public void showCommunityCreate() {
        KeyboardUtils.hideKeyboard(this);
        botButton.setVisibility(View.GONE);
        if (!isFinishing()) {
            currentFragment = new CommunityCreateFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, currentFragment)
                    .addToBackStack((String) null)
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .commit();
        }

    }

    /**
     * The SOS screen is SOSActivity; currentFragment is set to a GeneralSOSFragment that is not
     * added here, which puts onBackPressed on its SOS branch. IncomingSOS is false when args is
     * null.
     */
    public void showSosFragment(Bundle args) {
        if (!isFinishing()) {
            currentFragment = new GeneralSOSFragment();
            Intent intent = new Intent(this, SOSActivity.class);
            intent.putExtra("IncomingSOS", args != null && args.getBoolean("IncomingSOS"));
            startActivity(intent);
        }
    }

    /**
     * Logs the feeds event and opens GeneralFeedsActivity.
     */
    public void showFeeds() {
        if("pen".equalsIgnoreCase("simon")) {analytics.trackEvent("Sidebar item","Happenings",null); } else { analytics.trackEvent("Sidebar item", "Feeds", null);}
        Intent intent = new Intent(this, GeneralFeedsActivity.class);
        startActivity(intent);
    }

    public void showContacts() {
        if (!isFinishing()) {
            currentFragment = new ContactsFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, currentFragment)
                    .addToBackStack((String) null)
                    .commit();
        }
    }

    /**
     * Position 1 is the dialer in both menu layouts.
     */
    public void showCallsTab() {
        selectSidebarItem(1);
    }

    /**
     * Also hides the bot button after committing the transaction.
     */
    public void showCallsHistory() {
        if (!isFinishing()) {
            currentFragment = new CallsHistoryFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, currentFragment)
                    .addToBackStack((String) null)
                    .commit();
            hideBotButton();
        }
    }

    /**
     * selectSidebarItem(4) is the purchase screen only when show_iap is true; without it position
     * 4 opens settings.
     */
    public void showInAppPurchase() {
        botButton.setVisibility(View.GONE);
        selectSidebarItem(4);
    }

    /**
     * Stacks the lucky draw screen; when it is popped, onBackPressed refreshes the balance on the
     * purchase screen below.
     */
    public void showLuckyDraw() {
        currentFragment = new LuckyDrawFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, currentFragment)
                .addToBackStack((String) null)
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                .commit();
    }

    public void openRockPaperScissors() {
        //game
        Intent intent = new Intent(this, RockPaperScissorsActivity.class);
        startActivity(intent);
    }

    /**
     * Ignored while the bot is busy; the search text passed on is whatever setSearchText stored
     * last, or null if it was never set.
     */
    public void openSearch() {

        if (botState.isBusy()) {
            return;
        }

        Intent intent = new Intent(this, GeneralSearchActivity.class);
        intent.putExtra("search", getSearchText());
        startActivity(intent);
    }

    /**
     * Stacks the post screen titled with R.string.Post, then hides the keyboard and the bot
     * button.
     */
    public void showPostFragment() {
        currentFragment = new PostFragment();
        titleText.setText(getString(R.string.Post));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, currentFragment)
                .addToBackStack((String) null)
                .commit();
        KeyboardUtils.hideKeyboard(this);
        hideBotButton();
    }

    /**
     * The image Uri is passed under the "url" key; commitAllowingStateLoss avoids an exception
     * when this runs after the activity state was saved.
     */
    public void showAvatarUpload(Uri uri) {
        botButton.setVisibility(View.GONE);
        if (!isFinishing()) {
            currentFragment = new UploadAvatarFragment();
            Bundle args = new Bundle();
            args.putParcelable("url", uri);
            currentFragment.setArguments(args);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, currentFragment)
                    .addToBackStack((String) null)
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pops the top screen and asks a revealed home or profile screen to reload its profile data.
     */
    public void backAndRefresh() {
        super.onBackPressed();
        currentFragment = getCurrentFragment();
        if (currentFragment instanceof HomeFragment) {
            ((HomeFragment) currentFragment).refreshProfile();
        } else if (currentFragment instanceof MyProfileFragment) {
            ((MyProfileFragment) currentFragment).refreshProfile();
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public CommunityPost getCommunityPost() {
        return communityPost;
    }

    public void setCommunityPost(CommunityPost communityPost) {
        this.communityPost = new CommunityPost();

        this.communityPost = communityPost;
    }

    /**
     * The caller chooses the argument key: friend is used as the key and fragmentId as its int
     * value.
     */
    public void showFriendsAndFollowers(String friend, int fragmentId) {

        currentFragment = new FriendsAndFollowersFragment();
        Bundle args = new Bundle();
        args.putInt(friend, fragmentId);
        currentFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, currentFragment)
                .addToBackStack((String) null)
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                .commit();
        hideBotButton();

    }

    /**
     * Photos are opened for the stored account id, with the bot button hidden afterwards.
     */
    public void showPhotos() {
        currentFragment = PhotosFragment.newInstance(PenPreferences.getAccountId(getApplicationContext()));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, currentFragment)
                .addToBackStack((String) null)
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                .commit();
        hideBotButton();
    }

    /**
     * The interests screen receives the stored account id under "accId".
     */
    public void showAccountFragment() {

        Bundle args = new Bundle();
        args.putString("accId", PenPreferences.getAccountId(getApplicationContext()));
        currentFragment = new UserInterestsFragment();
        currentFragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, currentFragment)
                .addToBackStack((String) null)
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                .commit();
    }

    //endregion

    //region Location

    @Override
    protected void onPause() {
        // The background flag is set only when the whole application has left the foreground, not
        // just this activity; location updates stop on every pause.
        if (!AppUtils.isAppInForeground(getApplication()))
            PenPreferences.setAppInBackground(MainActivity.this, true);
        super.onPause();
        stopLocationUpdates();
    }

    /**
     * Back key presses go through onBackPressed and are reported as consumed; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Shows a one-button dialog about the chat login failure, only if the activity is not
     * finishing.
     */
    private void showLoginError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getString(R.string.chat));
        alertDialog.setMessage(getString(R.string.chat_error_login));
        alertDialog.setNeutralButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (!isFinishing()) {
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    /**
     * Two modes chosen by userId. A non-null userId is a friend invite: both buttons call the
     * friend service for the stored account. A null userId is a community notification: both
     * buttons need a connection and a login, then notificationType "comm_invites" or
     * "comm_app_accounts" selects the call, and a successful one marks model handled in Realm.
     */
    public void showInviteDialog(final String userId,
                                 String title, String message,
                                 final Long id,
                                 final String appAccountId,
                                 final NotificationModel model,
                                 final String notificationType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message)
                // "Yes"
                .setPositiveButton(getString(R.string.accept_invite),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                String accountId = PenPreferences.getAccountId(MainActivity.this);
                                // A community action on accept also needs a non-null id; without
                                // it nothing is sent.
                                if (userId == null) {

                                    if (!NetworkUtils.isConnected(MainActivity.this) || !PenPreferences.isLoggedIn(MainActivity.this)) {
                                        Logger.info(logTag, "MainActivity: no internet connection/user not logged");
                                        return;
                                    } else {
                                        if (id != null) {
                                            // Accept Community Invite
                                            if ("comm_invites".equalsIgnoreCase(notificationType)) {
                                                // Accepting a community invite updates the member
                                                // role and, on HTTP 200, marks the notification
                                                // handled and opens the community timeline with post
                                                // id -1.
                                                communityService.updateMemberRole(
                                                        "" + String.valueOf(id)
                                                        , "" + appAccountId
                                                        , accountId
                                                        , new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                            @Override
                                                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                                                    markNotificationHandled(model);
                                                                    openCommunityPost(-1L, id);

                                                                } else {
                                                                    Logger.error(logTag, "Error accepting community invite");
                                                                }

                                                                return false;
                                                            }

                                                            @Override
                                                            public void onFailureCallback(Throwable throwable) {
                                                                Logger.info(logTag, "NotificationsService: data fetch error");

                                                                Logger.error(logTag, throwable.toString());
                                                            }
                                                        });

                                            } else if ("comm_app_accounts".equalsIgnoreCase(notificationType)) {
                                                // Approving a join request uses the same role update
                                                // and shows a toast on HTTP 200.
                                                communityService.updateMemberRole(
                                                        "" + String.valueOf(id)
                                                        , "" + appAccountId
                                                        , accountId
                                                        , new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                            @Override
                                                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {

                                                                boolean result = true;
                                                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                                                    markNotificationHandled(model);
                                                                    Toast.makeText(getApplicationContext(), R.string.request_acepted, Toast.LENGTH_SHORT).show();
                                                                    result = false;
                                                                }

                                                                return result;
                                                            }

                                                            @Override
                                                            public void onFailureCallback(Throwable throwable) {
                                                                Logger.info(logTag, "NotificationsService: data fetch error");
                                                            }
                                                        }
                                                );
                                            }
                                        }

                                    }
                                } else {
                                    // The toast appears only when the body's status equals "OK",
                                    // ignoring case; other answers are only logged.
                                    friendService.acceptInvite(
                                            PenPreferences.getAccountId(MainActivity.this)
                                            , userId
                                            , new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                @Override
                                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {

                                                    RestStatusResponse output = response.body();
                                                    Logger.error(logTag, "result: " + String.valueOf(response.body()));

                                                    if (output != null && "OK".equalsIgnoreCase(output.getStatus())) {
                                                        Toast.makeText(getApplicationContext(), "Invite Accepted", Toast.LENGTH_SHORT).show();
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public void onFailureCallback(Throwable t) {
                                                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                                                }
                                            }
                                    );
                                }

                                dialog.dismiss();
                            }

                        })
                //No
                .setNegativeButton(getString(R.string.reject_invite),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                String accountId = PenPreferences.getAccountId(MainActivity.this);
                                if (userId == null) {
                                    if (!NetworkUtils.isConnected(MainActivity.this) || !PenPreferences.isLoggedIn(MainActivity.this)) {
                                        Logger.info(logTag, "MainActivity: no internet connection/user not logged");
                                        return;
                                    } else {
                                        // Rejecting a community invite removes the membership; on
                                        // HTTP 200 the notification is marked handled and a toast
                                        // is shown.
                                        if ("comm_invites".equalsIgnoreCase(notificationType)) {
                                            communityService.removeMember(
                                                    "" + String.valueOf(id)
                                                    , "" + appAccountId
                                                    , accountId
                                                    , new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                        @Override
                                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {

                                                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                                                markNotificationHandled(model);
                                                                Toast.makeText(getApplicationContext(), "Invite Rejected", Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                Logger.error(logTag, "Error rejecting community invite");
                                                            }

                                                            return false;
                                                        }


                                                        @Override
                                                        public void onFailureCallback(Throwable throwable) {
                                                            Logger.info(logTag, "NotificationsService: data fetch error");
                                                        }
                                                    }
                                            );
                                        } else if (notificationType.equals("comm_app_accounts")) {
                                            // Same removal for a join request, with its own toast
                                            // text.
                                            communityService.removeMember(
                                                    "" + String.valueOf(id)
                                                    , "" + appAccountId
                                                    , accountId
                                                    , new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                        @Override
                                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                            if (response.code() == HttpURLConnection.HTTP_OK) {
                                                                markNotificationHandled(model);
                                                                Toast.makeText(getApplicationContext(), "Request Rejected", Toast.LENGTH_SHORT).show();

                                                            } else {
                                                                Logger.error(logTag, "Error rejecting community invite");
                                                            }
                                                            return false;
                                                        }

                                                        @Override
                                                        public void onFailureCallback(Throwable throwable) {
                                                            Logger.info(logTag, "NotificationsService: data fetch error");
                                                        }
                                                    }
                                            );
                                        }
                                    }
                                } else {
                                    // Friend rejection: the toast needs a non-null body whose
                                    // status is exactly "OK", case included.
                                    friendService.rejectInvite(
                                            accountId
                                            , userId,
                                            new AdvancedCallback<RestStatusResponse>(MainActivity.this) {
                                                @Override
                                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {

                                                    RestStatusResponse output = response.body();
                                                    Logger.error(logTag, "result: " + (output != null ? output.getErrorMessage() : null));

                                                    if (output != null && output.getStatus().equals("OK")) {
                                                        Toast.makeText(getApplicationContext(), "Invite Rejected", Toast.LENGTH_SHORT).show();

                                                    }
                                                    return false;
                                                }
                                            }
                                    );
                                }

                                dialog.dismiss();
                            }
                        });

        builder.create().show();
    }

    /**
     * Writes synchronously on this activity's realm, so model must be non-null and managed by that
     * realm.
     */
    private void markNotificationHandled(NotificationModel model) {
        realm.beginTransaction();
        model.setNotificationActionHandled(true);
        realm.commitTransaction();
    }

    /**
     * Connection failures are only logged; no retry or resolution is attempted.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.debug(logTag, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    /**
     * Once connected, the last known location is read and stored.
     */
    @Override
    public void onConnected(Bundle bundle) {
        updateLocation();
    }

    /**
     * A suspended connection is reconnected at once.
     */
    @Override
    public void onConnectionSuspended(int status) {
        googleApiClient.connect();
    }

    /**
     * Values are milliseconds. With the startup values the provider delivers updates about every
     * 30 minutes, and as often as every 5 minutes when location is available from other requests,
     * at balanced power, and only after at least 20 m of movement.
     */
    protected void createLocationRequest(int interval, int fatestInterval) {

        Logger.debug(getClass().getSimpleName(), "Creating Location Request");
        locationRequest = new LocationRequest();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fatestInterval);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setSmallestDisplacement(20.0F);
    }

    /**
     * Does nothing unless the client is connected. A non-null last location is stored as latitude
     * and longitude strings in preferences; a null one is only logged.
     */
    private void updateLocation() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            if (lastLocation != null) {
                double latitude = lastLocation.getLatitude();
                double longitude = lastLocation.getLongitude();
                Logger.error(logTag, "location:" + latitude + ", " + longitude);
                PenPreferences.setLatitude(getApplicationContext(), Double.toString(latitude));
                PenPreferences.setLongitude(getApplicationContext(), Double.toString(longitude));
            } else {
                Logger.error(logTag, getString(R.string.get_location_error, getString(R.string.location_error_device)));
            }

        }
    }

    /**
     * The delivered location is kept, then updateLocation reads the fused provider's last location
     * again and saves that value.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        updateLocation();
    }

    /**
     * An IllegalStateException from removing updates is logged so that pausing continues.
     */
    protected void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Logger.error(logTag, e.toString() + " " + e.getMessage());

            }
        }
    }

    /**
     * Asks for coarse location under code 114; when requestPermissions returns false, updates
     * start. At or below 30% battery the request is rebuilt with a 30-minute interval and fastest
     * interval, and it stays that way for later calls, since only onCreate sets the 5-minute
     * value.
     */
    protected void startLocationUpdates() {
        String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean requestingLocationPermissions = requestPermissions(locationPermissions, 114, getString(R.string.location_explanation, getString(R.string.appName)));

        if (!requestingLocationPermissions) {
            // getBatteryLevel returns 0 when the level is unavailable, which selects the
            // low-battery branch; 45 on a scale of 100 gives 45.0 and keeps the existing request.
            if (getBatteryLevel() > 30) { //the device is over 30% charged
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else { //if current battery is lower than 30%
                createLocationRequest(1800000, 1800000);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            }
        }
    }

    /**
     * isAllZero checks that every result is 0, the value of PackageManager.PERMISSION_GRANTED.
     * Code 114 starts location updates when granted and otherwise disables location for this
     * instance; 115 shows an explanation dialog unless a non-empty result is all granted, then
     * marks contacts as checked; 113 is only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 114: {
                // Verifying if permissions are now granted to start location updates
                boolean isGranted = AppUtils.isAllZero(grantResults);
                if (isGranted) {
                    startLocationUpdates();
                } else {
                    canUseLocation = false;
                }
                return;
            }
            case 115: {
                if (!(grantResults.length > 0 && AppUtils.isAllZero(grantResults))) {
                    showPermissionDialog(getString(R.string.contacts));
                }
                contactsChecked = true;
                break;
            }
            case 113:{
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                    Logger.error(logTag, "call permissions request finished with success");
                }else{
                    Logger.error(logTag,"call permissions request failed");
                }
            }

        }
    }

    //endregion

    private void initAnalytics() {
        analytics = AnalyticsTracker.getInstance(getApplicationContext());
    }

    @Subscribe
    public void onEvent(final NotificationUpdate update) {
        // EventBus delivers on the posting thread by default, so the update is moved to the UI
        // thread and applied 500 ms later through a Handler created there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Updating Notifications counter
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(logTag, "new notifications available. refreshing badge");
                        updateNotificationBadge(update.getCountUnreadNotifications());
                    }
                }, 500);
            }
        });
    }

    //region Community
    public void openPostComments(String communityId, CommunityPost item, String from, CommentListener registerListener) {

        // Only post types "user_post" and "comm_post" pick a comments screen, and the user variant
        // also gets the community id under "appAccId"; a null type opens nothing. The fragment is
        // tagged with its class name and stacked with slide-from-top animations.
        hideBotButton();

        Bundle b = new Bundle();
        final String postType = item.getPostType();

        if (postType != null) {

            if ("user_post".equalsIgnoreCase(postType)) {
                currentFragment = new UserPostCommentsFragment();
                b.putString("appAccId", communityId);
                ((UserPostCommentsFragment) currentFragment).setCommentListener(registerListener);

            }

            if ("comm_post".equalsIgnoreCase(postType)) {
                currentFragment = new CommunityPostCommentsFragment();
                ((CommunityPostCommentsFragment) currentFragment).setCommentListener(registerListener);

            }
            b.putString("type", from);
            b.putParcelable("post", item);
            currentFragment.setArguments(b);
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out,
                            R.anim.card_slide_top_in, R.anim.card_slide_top_out)
                    .add(R.id.content_frame, currentFragment, currentFragment.getClass()
                            .getName()
                    ).addToBackStack((String) null).commit();
        }
    }

    /**
     * Any post type other than "user_post" opens the community comment view with the community id
     * under "commId"; user posts get the author id instead. Both receive the comment and its
     * origin, are tagged with their class name and are stacked with slide-from-top animations.
     */
    public void openPostC2C(String communityId, String authorId, PostComment item, String postType, String from, CommentListener registerListener) {


        // Opening PostC2CFragment for displaying the comment's information
        Bundle b = new Bundle();

        if ("user_post".equalsIgnoreCase(postType)) {
            currentFragment = new UserPostC2CFragment();
            ((UserPostC2CFragment) currentFragment).setCommentListener(registerListener);
            b.putString("authorId", authorId);
        } else {
            currentFragment = new CommunityPostC2CFragment();
            ((CommunityPostC2CFragment) currentFragment).setCommentListener(registerListener);
            b.putString("commId", communityId);
        }
        b.putParcelable("comment", item);
        b.putString("type", from);
        currentFragment.setArguments(b);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out,
                        R.anim.card_slide_top_in, R.anim.card_slide_top_out)
                .add(R.id.content_frame, currentFragment, currentFragment.getClass().getName())
                .addToBackStack((String) null)
                .commit();
    }
    //endregion


    public float getBatteryLevel() {
        // Reads the sticky battery broadcast without registering a receiver and returns level /
        // scale as a percentage, e.g. level 150 on scale 200 gives 75.0; a missing broadcast or
        // value returns 0.
        Intent bIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int batteryLevel = -1;
        int batteryScale = -1;
        if (bIntent != null) {
            batteryLevel = bIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = bIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        }

        if (batteryLevel != -1 && batteryScale != -1) {
            return ((float) batteryLevel / (float) batteryScale) * 100.0f;
        }

        return 0.0f;
    }

    /**
     * Records the player's fullscreen state and re-finds the video fragment; the orientation lock
     * is applied later by back press or configuration change.
     */
    @Override
    public void onFullscreen(boolean b) {
        youtubeFullscreen = b;
        videoFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
    }

    @OnClick(R.id.btnClose)
    public void closeYoutubePlayerClick() {
        if (botState.isBusy()) {
            return;
        }
        AppUtils.hideVideoPlayer(this, youtubePlayerBox);

    }


    /**
     * Stacks a help screen under a back-stack name equal to its class name and shows the up arrow;
     * currentFragment is not updated here.
     */
    public void showHelp() {
        PenHelpFragment fragment = new PenHelpFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        actionBar.setDisplayHomeAsUpEnabled(true);
        fragmentManager
                .beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void showSponsoredAds() {
        startActivity(new Intent(this, SponsoredAdsActivity.class));
    }

    /**
     * Ignored while the bot is busy; otherwise opens VirusTrackerActivity.
     */
    public void showVirusTracker() {
        if (botState.isBusy()) {
            return;
        }
        startActivity(new Intent(this, VirusTrackerActivity.class));
    }

    /**
     * Attaches bannerListener and loads a new request into the bound banner view when that view
     * exists.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if (mAdView != null) {
            mAdView.setAdListener(bannerListener);
            mAdView.loadAd(adRequest);

        }
    }

    @Override
    public void onAdViewReady(final AdView adView) {
        if (!isFinishing()) {
            final AdRequest adRequest = new AdRequest.Builder()
                    .build();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adView.setAdListener(bannerListener);
                    adView.loadAd(adRequest);
                }
            });
        }

    }

}
