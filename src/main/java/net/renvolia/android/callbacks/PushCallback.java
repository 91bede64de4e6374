/*
 * One callback that reports whether registration succeeded.
 */
package net.renvolia.android.callbacks;

public interface PushCallback {

    void onResult(boolean registered);
}
