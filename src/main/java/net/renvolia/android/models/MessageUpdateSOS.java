/*
 * Pairs an SosService.SosStatus with an optional Activity; both are set only through the
 * constructors and cannot change afterwards.
 */
package net.renvolia.android.models;

import android.app.Activity;

import net.renvolia.android.services.SosService;

public class MessageUpdateSOS {
    private SosService.SosStatus status;
    private Activity activity;
    /**
     * Leaves activity null, so getActivity returns null for instances built this way.
     */
    public MessageUpdateSOS(SosService.SosStatus status) {
        this.status = status;
    }

    public MessageUpdateSOS(SosService.SosStatus status, Activity activity) {
        this.status = status;
        this.activity = activity;
    }

    public SosService.SosStatus getStatus() {
        return status;
    }

    public Activity getActivity() {
        return activity;
    }
}
