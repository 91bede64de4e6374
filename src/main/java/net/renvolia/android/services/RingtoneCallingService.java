/*
 * Plays the default ringtone while the service is started. Each start stops any ringtone already
 * playing, looks up the current default and plays it, and onDestroy stops it. START_NOT_STICKY
 * means the system does not recreate the service after killing it.
 */
package net.renvolia.android.services;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.IBinder;

public class RingtoneCallingService extends Service {

    private Ringtone ringtone;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        if (ringtone != null)
            ringtone.stop();
        ringtone = RingtoneManager.getRingtone(this,
                RingtoneManager.getActualDefaultRingtoneUri(
                        getApplicationContext(), RingtoneManager.TYPE_RINGTONE));

        if (ringtone != null)
            ringtone.play();

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ringtone != null)
            ringtone.stop();
    }

}
