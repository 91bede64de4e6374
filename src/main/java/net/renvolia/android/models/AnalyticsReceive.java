/*
 * Holds the Bundle passed to its constructor and hands it back unchanged from getExtras.
 */
package net.renvolia.android.models;

import android.os.Bundle;

public class AnalyticsReceive {
    private Bundle extras;

    public AnalyticsReceive(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
