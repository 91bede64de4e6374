// Stand-in for the Kiip rewards SDK's Poptart, the reward dialog; the stand-in never hands one out.
package me.lorlato.sdk;

import android.content.Context;
import android.content.DialogInterface;

public class Poptart {

    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        onShowListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Shows no dialog, unlike Kiip.
     */
    public void show(Context context) {
    }
}
