// The phone's SMS: each text the app sends goes out (noted with the screen) and its sent intent answers OK.
package net.renvolia.device;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

@Implements(SmsManager.class)
public class Radio extends ShadowSmsManager {

    @Implementation
    @Override
    protected void sendTextMessage(String destination, String center, String text, PendingIntent sent,
                                   PendingIntent delivered) {
        Android.current.sms(destination, text, sent);
    }
}
