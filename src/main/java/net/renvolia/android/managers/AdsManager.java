/*
 * Singleton that reads a JSON map from the app's ads.json asset, where each category name maps to
 * an array of ad unit IDs. On a 30-second timer it builds a banner AdView for each category that
 * has a registered listener and hands the view to that listener. The constructor loads the config
 * and starts the timer. Unregistering the last listener cancels the timer, and the next
 * registration starts a fresh one. One refresh counter, raised once per tick, picks each
 * category's unit by modulo so the units rotate in turn; ticks run on the Timer's own thread while
 * callers change the listeners.
 */
package net.renvolia.android.managers;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import net.renvolia.android.R;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {

    private static final String TAG = "AdsManager";

    /**
     * Replaced by a new Timer on every start, since a cancelled Timer cannot be scheduled again.
     */
    private Timer refreshTimer;
    /**
     * Maps a category name to an array of ad unit ID strings; it stays an empty object when the
     * asset fails to parse, so every lookup then finds no unit.
     */
    private JSONObject adConfig;

    /**
     * Shared rotation index for all categories, raised once per tick that has listeners; the first
     * tick uses 1.
     */
    private int refreshCount;
    /**
     * Holds one listener per category, and a later registration replaces the earlier one. It is a
     * concurrent map because the timer thread iterates it while callers add and remove entries.
     */
    private ConcurrentHashMap<String, AdViewListener> listeners = new ConcurrentHashMap<String, AdViewListener>();
    private ArrayList<String> categoryKeys = new ArrayList<String>();
    /**
     * Lets registerListener tell a cancelled timer from a running one.
     */
    private boolean timerRunning = false;

    private String[] bannerAdUnitIds;
    private static AdsManager instance;

    /**
     * Lazily creates the single instance; only the first caller's context is used, and the refresh
     * task keeps it.
     */
    public static AdsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdsManager(context);
        }
        return instance;
    }

    private AdsManager(Context context) {

        // Set up your ad units here
        bannerAdUnitIds = new String[]{
                context.getString(R.string.feeds_banner_ad_unit_id),
                context.getString(R.string.feeds_banner_ad_unit_id_2),
                context.getString(R.string.feeds_banner_ad_unit_id_3)
        };

        String[] bannerAdUnitIds2 = new String[]{
                context.getString(R.string.banner_ad_unit_id),
                context.getString(R.string.iap_banner_unit_id),
                context.getString(R.string.calling_ad_unit_id)
        };
        // Loaded before the timer starts so the first tick, 100 ms later, already sees the config.
        loadConfig(context);

        startRefreshTimer(context);
    }

    /**
     * Parse failures are only logged, leaving the empty object assigned first in place.
     */
    private void loadConfig(Context context) {
        adConfig = new JSONObject();

        try {
            JSONObject jsonObject = new JSONObject(readAdsJson(context));
            adConfig = jsonObject;

            Logger.e(TAG, adConfig.toString());
        } catch (JSONException e) {
            Logger.e("", e.getMessage());
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; returns
     * null if the asset cannot be opened or read.
     */
    private String readAdsJson(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("ads.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void startRefreshTimer(Context context) {

        refreshTimer = new Timer();
        timerRunning = true;
        AdRefreshTask adRefreshTask = new AdRefreshTask(this, context);
        // First run after 100 ms, then every 30000 ms; at a fixed rate, a delayed run is followed
        // by quicker ones to keep the schedule.
        refreshTimer.scheduleAtFixedRate(adRefreshTask, 100, 30000);
    }

    public void registerListener(Context context, String category, AdViewListener listener) {

        // Restarts refreshing only after the last unregister stopped it.
        if (listeners.isEmpty() && !timerRunning) {

            startRefreshTimer(context);
        }

        if (listeners != null) {

            listeners.put(category, listener);
            if (!categoryKeys.contains(category)) {
                categoryKeys.add(category);
            }
        }
    }

    public void unregisterListener(String category) {

        if (listeners != null) {

            if (listeners.containsKey(category)) {

                listeners.remove(category);
                categoryKeys.remove(category);
            }
        }

        if (listeners != null) {
            // With no listeners left the timer is cancelled and marked stopped.
            if (listeners.isEmpty()) {
                refreshTimer.cancel();
                timerRunning = false;
            }
        }
    }

    /**
     * Picks element count % length of the category's array. With 3 units, counts 1, 2, 3, 4 give
     * indexes 1, 2, 0, 1. A category missing from the config returns the empty string.
     */
    private String pickAdUnitId(String category, int count) {
        JSONArray idKeys = new JSONArray();
        String adUnitId = "";

        try {
            idKeys = adConfig.getJSONArray(category);

            Logger.e(TAG, "generated adunit " + idKeys.getString(count % idKeys.length()) + " with position " + count + " for category " + category);

            adUnitId = idKeys.getString(count % idKeys.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adUnitId;
    }

    /**
     * Returns null when no unit ID was found, else a BANNER-size view with its unit set; no ad
     * request is made here.
     */
    private AdView createAdView(Context context, String category, int count) {

        AdView adView = new AdView(context);
        String adUnitId = pickAdUnitId(category, count);

        if (TextUtils.isEmpty(adUnitId)) {

            adView = null;
        } else {

            adView.setAdUnitId(adUnitId);
            adView.setAdSize(AdSize.BANNER);
        }

        return adView;
    }

    /**
     * Holds weak references so a scheduled task does not keep the manager or the context alive.
     */
    private static class AdRefreshTask extends TimerTask {

        private final WeakReference<AdsManager> adsManagerRef;
        private final WeakReference<Context> contextRef;

        AdRefreshTask(AdsManager adsManager, Context context) {
            this.adsManagerRef = new WeakReference<>(adsManager);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {

            AdsManager adsManager = adsManagerRef.get();
            Context context = contextRef.get();

            if (adsManager.listeners != null) {

                if (!adsManager.listeners.keySet().isEmpty()) {

                    // Raised before the loop so every category in this tick uses the same index.
                    adsManager.refreshCount++;

                    for (String key : adsManager.listeners.keySet()) {
                        AdView adView = adsManager.createAdView(context, key, adsManager.refreshCount);

                        if (adView != null) {
                            // Tags the view with its category so a shared listener can tell views
                            // apart.
                            adView.setTag(key);
                            // Looked up again since the category may have been unregistered during
                            // the loop.
                            AdViewListener listener = adsManager.listeners.get(key);
                            if (listener != null) {
                                listener.onAdViewReady(adView);
                            }
                        }
                    }
                }
            }
        }
    }
}
