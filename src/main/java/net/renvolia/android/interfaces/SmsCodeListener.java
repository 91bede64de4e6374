/*
 * Receives a single code string through one callback method.
 */
package net.renvolia.android.interfaces;

public interface SmsCodeListener {

    void onCodeReceived(String code);
}
