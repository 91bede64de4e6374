/*
 * Runs the credits screen: it shows the user's balance and a product list backed by in-app
 * billing, and it opens the offerwall, peer transfers, lucky draw, milestones, redemption, a
 * banner ad and a notifications bell. onCreateView starts IabHelper setup. When setup succeeds, it
 * registers a purchases-updated receiver, sets billingReady and queries the inventory.
 * inventoryListener rebuilds the list and sends every owned product to verifyPurchase, and so does
 * purchaseListener after a new purchase. The server's status decides whether consumeAsync runs,
 * and consumeListener then reloads the balance from the server. onDestroy disposes billingHelper
 * and sets it to null, and the billing callbacks check for null so they stop once the helper is
 * gone.
 */
package net.renvolia.android.fragments.IAP;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.renvolia.android.IabBroadcastReceiver;
import net.renvolia.android.IabHelper;
import net.renvolia.android.IabResult;
import net.renvolia.android.Inventory;
import net.renvolia.android.Purchase;
import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.activities.RedeemActivity;
import net.renvolia.android.adapters.iap.ProductAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.InAppService;
import net.renvolia.android.restservices.api2.NotificationService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.response.InAppResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.NotEnoughPenneyDialog;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The IabBroadcastListener side makes store purchase broadcasts call receivedBroadcast. The
 * AdViewListener side lets AdsManager hand over a banner through onAdViewReady while the fragment
 * is registered under the "iap" key.
 */
public class InAppPurchaseMainFragment extends BaseFragment implements IabBroadcastReceiver.IabBroadcastListener, AdViewListener {
    private LayoutInflater layoutInflater;
    /**
     * Set to true only inside a successful setup callback; item clicks are ignored while it is
     * false.
     */
    private boolean billingReady;
    private IabHelper billingHelper;
    private IabBroadcastReceiver purchaseReceiver;
    /**
     * The SKUs in the order of R.array.iap_products_key. The same list is used to query the
     * inventory, to pick the SKU of a clicked row by its position, and to look for owned
     * purchases.
     */
    private List<String> productKeys;
    private String requestParams;
    /**
     * Despite its name, this holds the AdsManager singleton. It is registered in onResume and
     * unregistered in onStop under the key "iap".
     */
    private AdsManager analyticsTracker;

    @BindView(R.id.product_list)
    ListView listView;
    @BindView(R.id.penney_amount)
    TextView penney_amount;
    @BindView(R.id.purchase_category)
    RelativeLayout product_items;
    @BindView(R.id.credits_purchase_options)
    RelativeLayout iapCategories;
    @BindView(R.id.peer_to_peer)
    ImageView peer2peer;
    @BindView(R.id.purchase_credits)
    ImageView purchase_credits;
    @BindView(R.id.on_off_offers)
    TextView special_offers_textview;
    @BindView(R.id.special_offers)
    ImageView special_offers_imageview;
    @BindView(R.id.lucky_draw)
    ImageView lucky_draw_imageview;
    @BindView(R.id.milestones)
    TextView milestones_textview;
    @BindView(R.id.adContainer)
    RelativeLayout adContainer;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Filled on the first verifyPurchase call and reused as the app-name argument of every later
     * verification request.
     */
    private String appNameLower;
    private Supersonic offerwallManager;
    private AccountService creditsService;
    private InAppService inAppService;


    /**
     * Builds the billing key and services, binds views, and starts three asynchronous flows:
     * billing setup, offerwall init and marking reward notifications as read. The product list
     * stays in its empty state until the inventory query answers.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_in_app_purchase_main, container, false);

        final Context context = getContext();
        creditsService = ServiceFactory2.createAccountService(context);
        inAppService = ServiceFactory2.createInAppService(context);
        NotificationService notificationService = ServiceFactory2.createNotificationService(context);

        setHasOptionsMenu(true);

        // The order of appends and reverses decides the key. With the pieces "ab", "cd", "ef",
        // "gh", "ij", the steps give "abcdef", reversed to "fedcba", then "fedcbaghij", reversed
        // again to "jihgabcdef". Pieces 9 and 10 therefore end up reversed at the front, and
        // pieces 6 to 8 keep their order at the end. Changing any step changes the key given to
        // IabHelper.
        final String base64Key = new StringBuilder()
                .append(getString(R.string.publicKey6))
                .append(getString(R.string.publicKey7))
                .append(getString(R.string.publicKey8)).reverse()
                .append(getString(R.string.publicKey9))
                .append(getString(R.string.publicKey10)).reverse().toString();
        analyticsTracker = AdsManager.getInstance(context);
        this.layoutInflater = inflater;

        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // Shows the balance cached in preferences at once; onResume replaces it with the server
        // value through refreshPenneyBalance.
        penney_amount.setText(PenPreferences.getPenneyAmount(context));

        productKeys = new ArrayList<>();
        productKeys = Arrays.asList(getResources().getStringArray(R.array.iap_products_key));

        // A null product list gives the adapter's initial state; inventoryListener later swaps in
        // an adapter built from the SKU details.
        ProductAdapter adapter = ProductAdapter.create(inflater, getResources(), context, null);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Checks run in order: connection, then billing readiness, then payload. Any
                // failure returns before a purchase flow can start.
                if (!NetworkUtils.isConnected(context)) {
                    Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (billingHelper == null || !billingReady) {
                    return;
                }

                // The payload comes from preferences, and a null or empty one silently cancels the
                // click after the debug log.
                String payload = PenPreferences.getPayload(context);

                try {
                    Logger.debug("IAP", "Launching purchase flow. Data: " + getActivity() + "; " + productKeys.get(position) + "; 52749; " + purchaseListener + "; " + payload);

                    if (payload == null || payload.isEmpty()) {
                        return;
                    }

                    // 52749 is the request code of the purchase flow. onActivityResult passes
                    // results to billingHelper.handleActivityResult, which then calls
                    // purchaseListener. The analytics event is tracked only when the launch does
                    // not throw.
                    billingHelper.launchPurchaseFlow(getActivity(), productKeys.get(position), 52749, purchaseListener, payload);

                    //analytics
                    AnalyticsTracker.getInstance(context).trackEvent("Credits Section", "Click", productKeys.get(position));

                } catch (IabHelper.IabAsyncInProgressException ex) {
                    ex.printStackTrace();
                    Logger.debug("IAP", "Error launching purchase flow. Another async operation in progress.");
                }
            }
        });

        // setup billing logic blocks
        billingHelper = new IabHelper(context, base64Key);
        billingHelper.enableDebugLogging(false); //for logging
        // Setup finishes asynchronously. Until its success branch runs, billingReady stays false
        // and no receiver is registered.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Logger.debug("IAP", "Setup finished.");
                if (!result.isSuccess()) {
                    Logger.debug("IAP", "Problem setting up in-app billing: " + result);
                } else {
                    Logger.debug("IAP", "Init Success.");
                    // IAB is fine, activate broadcast receiver
                    if (billingHelper != null) {
                        purchaseReceiver = new IabBroadcastReceiver(InAppPurchaseMainFragment.this);
                        // The receiver listens for the store's purchases-updated broadcast and
                        // calls receivedBroadcast, which re-runs inventoryListener. onDestroy
                        // unregisters it only if it was created here.
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        getActivity().registerReceiver(purchaseReceiver, filter);
                        Logger.debug("IAP", "Setup successful. Querying inventory.");
                        billingReady = true;
                        try {
                            // The true flag asks for SKU details of productKeys along with owned
                            // purchases, so inventoryListener can fill the list and verify each
                            // purchase in one pass.
                            billingHelper.queryInventoryAsync(true, productKeys, null, inventoryListener);
                        } catch (IabHelper.IabAsyncInProgressException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        // An IllegalStateException from the banner load is only logged, so the rest of view
        // creation still runs.
        try {
            loadAd();
        } catch (IllegalStateException ex) {
            Logger.error("IAP", ex.toString() + " " + ex.getMessage());
        }

        String userId = PenPreferences.getUserId(context);
        String APP_KEY = getString(R.string.ironsource_key);
        // get IronSource SDK offerwall
        offerwallManager = com.supersonic.mediationsdk.sdk.SupersonicFactory.getInstance();
        // set offerwall listener
        offerwallManager.setOfferwallListener(offerwallListener);
        // init offerwall
        offerwallManager.initOfferwall(getActivity(), APP_KEY, userId);


        //mark reward operations as read
        AdvancedCallback<Void> notificationCb = new AdvancedCallback<Void>(context) {
            @Override
            protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.code() == 200) {
                    Logger.info("IAP", "mark reward operations as read");
                } else {
                    Logger.error("IAP", "error occurred during mark reward operations as read : " + response.code());
                }
                return false;
            }
        };
        notificationService.markRewardOperationsAsRead(notificationCb);
        return view;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        //detect fragment hosted inside a BaseActivity
        FragmentActivity activity = getActivity();
        // Only BotActivity hosts get the up arrow and the credits title. MainActivity uses its own
        // title-and-logo method, and other BotActivity hosts use setTitlesWithIcon.
        if (activity instanceof BotActivity) {
            BotActivity botActivity = (BotActivity) activity;

            ActionBar actionBar = botActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }


            if (botActivity instanceof MainActivity) {
                ((MainActivity) botActivity).setTitleAndLogo(getString(R.string.credits), R.drawable.credits);
            } else {
                botActivity.setTitlesWithIcon(getString(R.string.credits), null, R.drawable.credits);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the offerwall listener and stops receiving ad views from AdsManager. onResume
        // registers the ad listener again but does not re-attach the offerwall listener.
        offerwallManager.removeOfferwallListener();
        analyticsTracker.unregisterListener("iap");
    }

    /**
     * Loads the banner bound from the layout. onAdViewReady may later replace it with an AdView
     * that AdsManager supplies.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null) {
            mAdView.setAdListener(adListener);
            mAdView.loadAd(adRequest);
        }
    }


    @OnClick(R.id.purchase_credits)
    public void purchase_credits() {
        // Hides the category buttons and shows the product list; showCategories switches back.
        iapCategories.setVisibility(View.GONE);
        product_items.setVisibility(View.VISIBLE);

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
        tracker.trackScreen("Credits - Purchase Credits");
        tracker.trackEvent("Credits Section", "Click", "Purchase Credit");
    }

    //******************IAP ***************************************************************************************************************

    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Logger.debug("IAP", "Query inventory finished.");

            // Returns early after disposal or when the query failed, so neither the list nor any
            // purchase is touched in those cases.
            if (billingHelper == null) {
                return;
            } else if (result.isFailure()) {
                Logger.debug("IAP", "Failed to query inventory: " + result);
                return;
            }
            Logger.debug("IAP", "Query inventory was successful.");

            // The list is rebuilt only while the fragment is attached, because it needs resources,
            // context and the bound ListView. The verification loop below runs either way.
            if (isAdded()) {
                List deSerializedList = new ArrayList<>();
                String key;
                // Adds the details JSON of each SKU that has details, in productKeys order. For
                // example, with three keys where the second has no details, the list holds two
                // entries, for the first and third keys.
                for (int i = 0; i < productKeys.size(); i++) {
                    key = productKeys.get(i);
                    if (inventory.getSkuDetails(key) != null) {
                        deSerializedList.add(inventory.getSkuDetails(key).getJson());
                    }
                }

                // An empty result turns into null, which gives the same adapter state as the one
                // built in onCreateView.
                if (deSerializedList.isEmpty()) {
                    deSerializedList = null;
                }

                ProductAdapter adapter = ProductAdapter.create(layoutInflater, getResources(), getContext(), deSerializedList);

                listView.setAdapter(adapter);
            }

            // verify every purchase the inventory still holds
            Purchase purchase;
            // Each product still owned is sent for server verification. Consumption happens only
            // after the server accepts, so a purchase left unconsumed earlier is retried on every
            // later inventory query or broadcast.
            for (Iterator<String> key = productKeys.iterator(); key.hasNext(); ) {
                purchase = inventory.getPurchase(key.next());
                if (purchase != null) {
                    //When restoring purchase
                    Logger.debug("IAP", "Purchase details: token: " + purchase.getToken() + "JSON: " + purchase.getOriginalJson());

                    verifyPurchase(purchase);

                }
            }

            Logger.debug("IAP", "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Sends the purchase to the backend. Depending on the returned status it consumes the purchase
     * through billingHelper, which then leads to a balance refresh in consumeListener. Without a
     * connection it shows a toast and nothing is sent.
     */
    private void verifyPurchase(Purchase purchase) {
        final Context context = getContext();

        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            return;
        }
        AdvancedCallback<InAppResponse> penneysAdditionCallback = new AdvancedCallback<InAppResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<InAppResponse> response, Retrofit retrofit) {

                // Stops without consuming when the helper is disposed, the body is null, the HTTP
                // call failed, or the status is "error" or "rejected"; the purchase then stays
                // owned.
                if (billingHelper == null || response.body() == null || !response.isSuccess() || response.body().getStatus().equals("error") || response.body().getStatus().equals("rejected")) {
                    if (response.body() == null) {
                        Logger.debug("IAP", "Server returned null response." + response.code());
                    } else {
                        Logger.debug("IAP", "We might have been disposed, response failed or server returned false. Addition info: " + "status" + response.isSuccess() + "; HTTP code: " + response.code() + "; Status: " + response.body().getStatus());
                    }
                    return false;
                }

                try {
                    // Both "accepted" and "duplicated" lead to consumption, so a purchase the
                    // server has already credited is still cleared from the store. Any other
                    // status neither consumes nor logs.
                    if (response.body().getStatus().equals("accepted") || response.body().getStatus().equals("duplicated")) {
                        billingHelper.consumeAsync(purchase, consumeListener);
                    }
                } catch (IabHelper.IabAsyncInProgressException ex) {
                    Logger.debug("IAP", "Error consuming penney. Another async operation in progress.");
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable e) {
                Logger.debug("IAP", "Verification purchase failed: " + e.getMessage());
            }
        };

        // The lowercased app name is computed once per fragment instance.
        if (appNameLower == null) {
            appNameLower = getString(R.string.appName).toLowerCase();
        }

        Logger.debug("IAP", "Request params: " + requestParams + "; " + MainActivity.packageName + "; " + purchase.getSku() + "; " + purchase.getToken() + "; " + PenPreferences.getAccountId(context) + "; " + appNameLower);

        // The request carries the package name, SKU, token, order id, account id and app name.
        // penneysAdditionCallback handles the server's answer.
        inAppService.verifyPurchase(MainActivity.packageName, purchase.getSku(), purchase.getToken(), purchase.getOrderId(), PenPreferences.getAccountId(context), appNameLower, penneysAdditionCallback);
    }


    // Handles iap result.
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Logger.debug("IAP", "Purchase finished: " + result + ", purchase: " + purchase);
            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            // A failed result only logs. A success is tracked and then goes through the same
            // server verification as restored purchases.
            if (result.isFailure()) {
                Logger.debug("IAP", "Error purchasing: " + result);
                return;
            } else {
                //analytics
                AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section", "Click", "Continue (Purchasing Credit)");
            }


            Logger.debug("IAP", "Purchase is " + purchase.getSku() + ". Starting penney consumption.");
            // The purchase is not consumed here; consumption waits for the server's verdict in
            // verifyPurchase.
            verifyPurchase(purchase);
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Logger.debug("IAP", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (billingHelper == null) {
                return;
            }

            // A successful consumption reloads the balance from the server instead of adding the
            // amount locally. A failed consumption leaves the purchase owned for the next
            // inventory query.
            if (result.isSuccess()) {
                Logger.debug("IAP", "Consumption successful. Provisioning.");
                refreshPenneyBalance();
            } else {
                Logger.debug("IAP", "Error while consuming: " + result);
            }
            Logger.debug("IAP", "End consumption flow.");
        }
    };

    ////offerwall

    OfferwallListener offerwallListener = new OfferwallListener() {
        @Override
        public void onOfferwallInitSuccess() {

        }

        @Override
        public void onOfferwallInitFail(SupersonicError bannerError) {

        }

        /**
         * Invoked when the Offer wall is opened.
         */
        @Override
        public void onOfferwallOpened() {
            //event for analytics

            Logger.info("IAP", "offerwallopened");
            AnalyticsTracker.getInstance(getContext()).trackEvent("Advertisement", "Offerwall", "Show");
        }

        @Override
        public void onOfferwallShowFail(SupersonicError error) {
            if (error != null) {
                Logger.info("IAP", "offerwallopened" + error);
            }
        }

        /**
         * Invoked when the user is credited for an offer.
         *
         * @param credits - the number of credits the user has for the current offer
         * @return boolean - false when no credits were earned, true otherwise.
         */
        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditFlag) {

            // The toast needs an attached fragment for its context and strings. The return value
            // is false only when credits is zero.
            if (isAdded() && credits != 0) {
                Toast.makeText(getContext(), getString(R.string.youEarnedPenney) + credits + " " + getString(R.string.currencyName) + "!", Toast.LENGTH_LONG).show();
            }

            if (credits == 0) {
                return false;
            }

            return true;
        }

        /**
         * Invoked when crediting the offerwall reward failed.
         */
        @Override
        public void onGetOfferwallCreditsFail(SupersonicError error) {
            if (error != null) {
                Logger.error("IAP", "offerwall credit fail " + error);
            }
        }

        /**
         * Invoked when the user closed the Offer wall layer.
         */
        @Override
        public void onOfferwallClosed() {
            Logger.info("IAP", "offerwall closed");
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // purchaseReceiver exists only if billing setup succeeded, so it is unregistered only in
        // that case.
        if (purchaseReceiver != null) {
            getActivity().unregisterReceiver(purchaseReceiver);
        }

        Logger.debug("IAP", "Destroying helper.");
        // Disposing and nulling the helper makes every pending billing callback in this class
        // return early.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }

    }

    @Override
    public void receivedBroadcast() {
        Logger.debug("IAP", "Received broadcast notification. Querying inventory.");
        try {
            // Reuses inventoryListener, so a broadcast both redraws the product list and
            // re-verifies every owned purchase.
            billingHelper.refreshInventoryAsync(inventoryListener);
        } catch (IabHelper.IabAsyncInProgressException ex) {
            Logger.debug("IAP", "Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("IAP", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (billingHelper != null) {
            // The helper handles the result of its own purchase flow; any other result goes to the
            // default fragment handling. When billingHelper is null, results are not passed on at
            // all.
            if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here!)
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Logger.debug("IAP", "onActivityResult handled by IABUtil.");
            }
        }
    }


    /**
     * Asks the server for the account balance, stores the formatted amount in preferences and
     * shows it. It is called from onResume and after a successful consumption. Without a
     * connection it shows a toast and keeps the displayed value.
     */
    public void refreshPenneyBalance() {

        final Context context = getContext();
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            return;
        }

        AdvancedCallback<Double> penneyCb = new AdvancedCallback<Double>(context) {
            @Override
            public boolean onResponseCallback(Response<Double> response, Retrofit retrofit) {
                Double balance = response.body();

                // A response for a detached fragment is ignored, so neither preferences nor the
                // view are updated.
                if (!isAdded()) {
                    return false;
                }

                // Only a successful response with a non-null body overwrites the cached balance,
                // so a failed call keeps the last known value.
                if (response.isSuccess() && balance != null) {
                    String balanceStr = AppUtils.formatAmount(balance);

                    // store the penney amount
                    PenPreferences.setPenneyAmount(context, balanceStr);

                    // show the penney balance to user
                    showPenneyAmount(balanceStr);
                }

                return false;
            }
        };

        // get the penney balance
        creditsService.getBalance(PenPreferences.getAccountId(context), penneyCb);
    }

    /**
     * Posts the text update through the activity's runOnUiThread, so the TextView is changed on
     * the UI thread whatever thread the callback ran on.
     */
    private void showPenneyAmount(final String amount) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.debug("IAP", "updateUI with " + amount + " penneys.");
                penney_amount.setText(amount);
            }
        });
    }

    /**
     * Switches from the product list back to the categories.
     *
     * @return true if the product list was shown and the categories are shown now; false otherwise.
     */
    public boolean showCategories() {
        if (iapCategories == null) return false; // fragment view wasn't created yet
        else if (iapCategories.getVisibility() == View.VISIBLE) return false; // categories are already shown

        product_items.setVisibility(View.GONE);
        iapCategories.setVisibility(View.VISIBLE);

        return true;
    }

    /**
     * Checks the connection, then whether the offerwall is available, and only then shows it. Each
     * outcome records its own analytics event.
     */
    @OnClick(R.id.special_offers)
    public void showOfferWall() {

        if (!NetworkUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
            return;
        }

        //event for analytics
        AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section", "Click", "Special Offers");

        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());

        // A null manager or an offerwall that is not available yet shows a toast naming the
        // offerwall and logs "Not available" instead of opening it.
        if (offerwallManager == null || !offerwallManager.isOfferwallAvailable()) {
            final String OFFERWALL = getString(R.string.offerwall);

            String toastText = getString(R.string.itemNotAvailable, OFFERWALL);
            Toast.makeText(getContext(), toastText, Toast.LENGTH_LONG).show();

            tracker.trackEvent("Advertisement", "Offerwall", "Not available");

            return;
        }

        // "DefaultOfferWall" is the placement name passed to the SDK.
        offerwallManager.showOfferwall("DefaultOfferWall");

        tracker.trackScreen("Credits - Special Offers");
        tracker.trackEvent("Advertisement", "Offerwall", "Click");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the unregister call in onStop, so ad views from AdsManager arrive only while
        // the fragment is between onResume and onStop.
        analyticsTracker.registerListener(getContext(), "iap", this);
        AnalyticsTracker.getInstance(getContext()).trackScreen("Credits - Main");

        refreshPenneyBalance();
    }

    @OnClick(R.id.peer_to_peer)
    public void penneygram() {

        //analytics
        AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section", "Click", "PeNNeYgram");
        getActivity().startActivity(new Intent(getActivity(), Peer2PeerActivity.class));
        AppUtils.animateView(peer2peer, 10000);
    }

    @OnClick(R.id.lucky_draw)
    public void lucky_draw() {
        //analytics
        AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section", "Click", "Lucky Draw");

        // Lucky draw opens only when MainActivity hosts the fragment; other hosts just record the
        // analytics event.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showLuckyDraw();
        }
    }

    @OnClick(R.id.milestones)
    public void milestones() {

        //analytics
        AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section", "Click", "Milestones");
        // Milestones likewise act only inside MainActivity, where they open the
        // rock-paper-scissors screen.
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).openRockPaperScissors();
    }

    /**
     * Fetches the server's minimum redeem amount and compares it with the balance cached in
     * preferences, not a fresh server balance.
     */
    @OnClick(R.id.redeem_penneys)
    public void redeemPenney() {

        AdvancedCallback<Double> penneyCb = new AdvancedCallback<Double>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<Double> response, Retrofit retrofit) {
                if (!isAdded() || !response.isSuccess() || response.body() == null) {
                    return false;
                }

                Double amount = response.body();

                // If the cached balance parses to 50 and the server minimum is 100, the not-enough
                // dialog appears. At 100 or more, RedeemActivity starts instead.
                if (AppUtils.parseAmount(PenPreferences.getPenneyAmount(InAppPurchaseMainFragment.this.getContext())) < amount) {
                    new NotEnoughPenneyDialog().showNotEnoughPenney(InAppPurchaseMainFragment.this.getContext(), amount);
                } else {
                    Intent intent = new Intent(InAppPurchaseMainFragment.this.getActivity(), RedeemActivity.class);
                    InAppPurchaseMainFragment.this.getActivity().startActivity(intent);
                }

                return false;
            }

        };

        creditsService.getMinimumRedeemAmount(penneyCb);
    }

    /**
     * Puts an AdView supplied by AdsManager into the container and loads a new request for it.
     * Nothing happens if the fragment is detached or the activity is gone or finishing.
     */
    @Override
    public void onAdViewReady(AdView _adView) {

        Logger.error("IAP", "received adview with adunitid" + _adView.getAdUnitId());

        final AdView adView = _adView;
        final AdRequest request = new AdRequest.Builder().build();

        final FragmentActivity activity = getActivity();

        if (!isAdded() || activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing every child first leaves only the supplied banner in the container,
                // including removing the one bound from the layout.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.setAdListener(adListener);
                adView.loadAd(request);
            }
        });

    }

    /**
     * Shared by the layout banner and any supplied AdView. Load, close and leave-application
     * events each send an analytics event under the same banner label.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger.error("IAP adView", "onAdFailedToLoad: " + errorCode);
            // Code to be executed when an ad request fails.
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdClosed() {
            AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section Advertisement", "Close", "Ad Banner Credits Main");
            super.onAdClosed();
        }

        @Override
        public void onAdLeftApplication() {
            AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section Advertisement", "Click", "Ad Banner Credits Main");
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AnalyticsTracker.getInstance(getContext()).trackEvent("Credits Section Advertisement", "Show", "Ad Banner Credits Main");
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when an ad opens an overlay that
            // covers the screen.

            super.onAdOpened();
        }

    };

    /***********Notification****************/

    //bell icon with the notification badge
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu replaces the host's items with the bell menu alone.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);

        MenuItem item = menu.findItem(R.id.action_notification);
        // The badge text and the bell icon share one click listener, so tapping either one opens
        // notifications.
        titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationsClickListener);
        item.getActionView().findViewById(R.id.notifications).setOnClickListener(notificationsClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens notifications only when MainActivity hosts the fragment. It refreshes the options
     * menu, makes a NotificationsFragment the activity's current fragment, and hides the bot
     * button.
     */
    private View.OnClickListener notificationsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity hostActivity = getActivity();
            if (!(hostActivity instanceof MainActivity)) {
                return;
            }
            MainActivity activity = (MainActivity) hostActivity;
            //analytics
            AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);

            activity.invalidateOptionsMenu();

            activity.currentFragment = new NotificationsFragment();
            if (!activity.isFinishing()) {
                // The notifications fragment is added on top of this one with a back-stack entry,
                // so going back returns to the credits screen. The transaction is skipped if the
                // activity is finishing.
                activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, activity.currentFragment).addToBackStack((String) null).commit();
            }
            activity.hideBotButton();
        }
    };
}
