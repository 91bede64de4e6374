package net.renvolia.android.activities;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInUserLandsOnHome() {
        TestSupport.signedInApp();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof HomeFragment);
    }
}
