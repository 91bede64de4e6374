// Stand-in for the Supersonic (IronSource) mediation SDK's Supersonic object: an offerwall with no offers.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class Supersonic {

    private OfferwallListener offerwallListener;

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void removeOfferwallListener() {
        offerwallListener = null;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        // Ignores its arguments and reports success straight away, with no offers loaded.
        if (offerwallListener != null) {
            offerwallListener.onOfferwallInitSuccess();
        }
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    public void showOfferwall(String placementName) {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFail(new SupersonicError(509, "No offers available"));
        }
    }
}
