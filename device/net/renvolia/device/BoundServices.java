// The device's part in bindService: the app's contexts bind the app's own running service (Android.bind).
package net.renvolia.device;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Sends bindService and unbindService of every context implementation to Android.current, which
 * binds only the app's own services, on the main looper, and destroys them once unused. Binding
 * any other service returns false, and the flags are not used.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class BoundServices extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return Android.current.bind(service, connection);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Android.current.unbind(connection);
    }
}
