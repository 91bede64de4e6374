/*
 * Checks that a Facebook sign-in the back end reports as not connected leads to the number request
 * screen. There, choosing a country from the list fills in its code, and the registration request
 * then carries that code and the typed number as separate fields.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import enums.LoginType;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentRequestNumberTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Test
    public void aTappedCountryFillsItsCodeAndTheSignInGoesOnWithIt() {
        TestSupport.installedApp();
        // A 400 reply with the Facebook-not-connected key. The wait below expects the login screen
        // to answer it by putting FragmentRequestNumber into its container.
        backEnd.answer("POST", "pen/login", 400,
                "{\"errorCode\":\"002011\",\"errorKey\":\"error.login.facebook_not_connected\"}");
        backEnd.answer("POST", "pen/registrationby", "{\"status\":\"OK\"}");
        // Opening the login screen with a login and the FACEBOOK login type makes it send the
        // login request during setup, with no tap.
        Intent intent = new Intent(TestSupport.app(), LoginActivity.class)
                .putExtra("login", "ada@example.org").putExtra("log", LoginType.FACEBOOK);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        backEnd.await("POST", "pen/login");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentRequestNumber;
            }
        });

        ListView countries = (ListView) login.findViewById(R.id.listView);
        // The position of +49 is looked up in the country_codes array, so it does not depend on a
        // fixed list order. The same index serves as both position and row id in the click.
        int germany = Arrays.asList(login.getResources().getStringArray(R.array.country_codes)).indexOf("+49");
        countries.performItemClick(countries.getAdapter().getView(germany, null, countries), germany, germany);
        assertEquals("+49", ((EditText) login.findViewById(R.id.edtCountryCode)).getText().toString());
        // Choosing a country also hides the list.
        assertEquals(View.GONE, countries.getVisibility());

        ((EditText) login.findViewById(R.id.edtPhone)).setText("1701234567");
        login.findViewById(R.id.goNextBtn).performClick();
        // The registration body must hold the code and the number as separate fields, not one
        // joined string.
        JsonObject body = new JsonParser().parse(backEnd.await("POST", "pen/registrationby").getBody().readUtf8())
                .getAsJsonObject();
        assertEquals("+49", body.get("countryCode").getAsString());
        assertEquals("1701234567", body.get("phoneNumber").getAsString());
    }
}
