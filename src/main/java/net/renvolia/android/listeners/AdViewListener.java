/*
 * Callback that hands an AdView to the implementer through one method.
 */
package net.renvolia.android.listeners;

import com.google.android.gms.ads.AdView;

public interface AdViewListener {

    void onAdViewReady(AdView adView);
}
