// Android's finishAffinity: the activity finishes, and with it the activities right below it in its task that
// have its affinity (Robolectric's finishes only the activity itself); Android.step then closes them.
package net.renvolia.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class Affinity extends ShadowActivity {

    @Implementation
    @Override
    protected void finishAffinity() {
        super.finishAffinity();
        // Android.current must already exist, or this throws NullPointerException.
        Android.current.finishAffinity(realActivity);
    }
}
