/*
 * Searches for a place by name on the post tags screen and checks that the chosen place comes back
 * as the activity's result. The search text feeds the autocomplete box, whose suggestions arrive
 * asynchronously from the local server. The first suggestion is picked, its name is shown, and the
 * save action returns a Location carrying place id, address and coordinates.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.PostTagsActivity;
import net.renvolia.android.restservices.models.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Choosing a place to attach (job 53) through the Play-services Places stand-in, which asks the
 * Google stand-in of stubs/google at maps.googleapis.com (tools/servers.sh google must run).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChoosePlaceTest {

    @Test
    public void aPlaceFoundByItsNameIsTheOneAttached() {
        // A device and a signed-in user are set up before the tags screen starts.
        TestSupport.device();
        TestSupport.signIn();
        PostTagsActivity tags = Robolectric.buildActivity(PostTagsActivity.class,
                new Intent(TestSupport.app(), PostTagsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        final AutoCompleteTextView search = (AutoCompleteTextView) tags.findViewById(R.id.location_search_box);
        search.setText("berliner dom");
        // The condition itself advances the looper 20 ms on each poll, so work posted by the text
        // change can run until the adapter holds at least one suggestion.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return search.getAdapter().getCount() > 0;
            }
        });
        assertEquals("Berliner Dom, Am Lustgarten, 10178 Berlin, Germany", search.getAdapter().getItem(0).toString());
        // The listener is called directly with null views and id 0, so only position 0 selects the
        // suggestion.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ShadowLooper.idleMainLooper();
        // The shown name is the part of the suggestion before the address.
        assertEquals("Berliner Dom", ((TextView) tags.findViewById(R.id.location_name)).getText().toString());

        // Pressing save ends the screen with RESULT_OK and a result intent holding the place under
        // "location".
        shadowOf(tags).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        Location chosen = shadowOf(tags).getResultIntent().getParcelableExtra("location");
        assertEquals("berliner-dom", chosen.getPlaceId());
        assertEquals("Am Lustgarten, 10178 Berlin, Germany", chosen.getAddress());
        // Coordinates are compared within 1e-6 because they are doubles.
        assertEquals(52.5191, chosen.getLatitude(), 1e-6);
        assertEquals(13.401, chosen.getLongitude(), 1e-6);
    }
}
