/*
 * Exercises redeeming penneys through MainActivity's credits screen and then RedeemActivity, with
 * balance, limit, shop list, redeem and verification endpoints stubbed. setUp stores a phone
 * number and answers a balance of 150 and one shop ranged 20 to 100. Each test sets the redeem
 * limit, reaches the form through openCredits and openRedeemFromCredits, and submits through
 * redeemAtTheShop. The main and redeem fields are shared by these helpers, so openCredits must run
 * before redeemStarted, and openRedeemFromCredits before any lookup on redeem. The cases are a
 * full SMS-code redemption, a limit above the balance, an amount below the shop minimum and an
 * amount above the balance.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.RedeemActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RedeemPenneyFragmentTest {

    /**
     * Only the balance path is per account, so it embeds TestSupport.ACCOUNT_ID; the redeem paths
     * are shared.
     */
    private static final String BALANCE = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/penneyall";
    private static final String LIMIT = "api/v1.0.0/redeems/limit";
    private static final String SHOPS = "api/v1.0.0/redeems/info";
    private static final String REDEEMS = "api/v1.0.0/redeems";
    private static final String VERIFICATION = "api/v1.0.0/redeems/verification";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;
    private RedeemActivity redeem;

    @Before
    public void setUp() throws Exception {
        PenPreferences.setPhoneNumber(TestSupport.app(), "+493012345");
        backEnd.answer("GET", BALANCE, "150");
        // Shop 3 accepts 20 to 100, the range the validation tests probe; one test registers its
        // own SHOPS answer with a wider maximum.
        backEnd.answer("GET", SHOPS, "[{\"id\":3,\"shopName\":\"Book Nook\",\"minAmount\":20,\"maxAmount\":100}]");
    }

    @Test
    public void penneysAreRedeemedAtAPartnerShopWithTheSmsCode() throws Exception {
        // A limit of 50 is below the balance of 150, so the credits screen goes on to
        // RedeemActivity instead of showing the not-enough dialog.
        backEnd.answer("GET", LIMIT, "50");
        // The redeem reply hands out redeemId r-1, which the later verification request must carry
        // back.
        backEnd.answer("POST", REDEEMS, "{\"current\":\"sms\",\"next\":\"call\",\"redeemId\":\"r-1\"}");
        backEnd.answer("GET", VERIFICATION, "");
        openRedeemFromCredits();
        redeemAtTheShop("30", "me@example.com");

        // The body is JSON: shop id 3 from the shop list, amount 30 inside 20 to 100 and within
        // 150, and the typed email.
        JSONObject request = new JSONObject(backEnd.await("POST", REDEEMS).getBody().readUtf8());
        assertEquals(3, request.getLong("partnerShopId"));
        assertEquals(30d, request.getDouble("penneyAmount"), 1e-9);
        assertEquals("me@example.com", request.getString("email"));
        // The code-entry screen appears in the container as CallVerificationFragment after the
        // asynchronous redeem reply, hence the polling.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return redeem.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallVerificationFragment;
            }
        });

        // The six single-digit fields get 1 to 6 in order, so the code sent is their
        // concatenation, 123456.
        int[] fields = {R.id.codeEdt, R.id.codeEdt2, R.id.codeEdt3, R.id.codeEdt4, R.id.codeEdt5, R.id.codeEdt6};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) redeem.findViewById(fields[i])).setText(String.valueOf(i + 1));
        }
        redeem.findViewById(R.id.btnSendSMSCode).performClick();
        RecordedRequest verification = backEnd.await("GET", VERIFICATION);
        assertEquals("r-1", CannedBackEnd.query(verification, "redeemId"));
        assertEquals("123456", CannedBackEnd.query(verification, "code"));
        // Success is recognised by a showing dialog whose title equals the redeem_penney string,
        // read through the dialog's shadow.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && redeem.getString(R.string.redeem_penney).equals(shadowOf(dialog).getTitle().toString());
            }
        });
    }

    @Test
    public void belowTheMinimumBalanceNothingCanBeRedeemed() {
        // A limit of 500 exceeds the balance of 150, so the click must show a dialog and must not
        // open the redeem screen.
        backEnd.answer("GET", LIMIT, "500");
        openCredits();
        main.findViewById(R.id.redeem_penney_imageview).performClick();
        backEnd.await("GET", LIMIT);
        // The limit is shown as a double, so 500 appears as "(500.0)" after the not-enough text.
        final String notEnough = main.getString(R.string.not_enough_penney) + " (500.0)";
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return message != null && notEnough.equals(message.getText().toString());
            }
        });
        // redeemStarted drains the started intents; null means RedeemActivity was never launched.
        assertNull(redeemStarted());
    }

    @Test
    public void anAmountOutsideTheShopsRangeIsRefused() {
        backEnd.answer("GET", LIMIT, "50");
        openRedeemFromCredits();
        // 10 is below the minimum of 20, so the field error names the shop and the range as 20.0
        // and 100.0.
        redeemAtTheShop("10", "me@example.com");

        assertEquals(redeem.getString(R.string.invalid_redeemable_penney, "Book Nook", "20.0", "100.0"),
                String.valueOf(((EditText) redeem.findViewById(R.id.penneyField)).getError()));
        assertNull(backEnd.find("POST", REDEEMS));
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        backEnd.answer("GET", LIMIT, "50");
        // With the maximum raised to 1000, 200 passes the range check, so only the balance of 150
        // can refuse it.
        backEnd.answer("GET", SHOPS, "[{\"id\":3,\"shopName\":\"Book Nook\",\"minAmount\":20,\"maxAmount\":1000}]");
        openRedeemFromCredits();
        redeemAtTheShop("200", "me@example.com");

        assertEquals(redeem.getString(R.string.not_enough_penney),
                String.valueOf(((EditText) redeem.findViewById(R.id.penneyField)).getError()));
        assertNull(backEnd.find("POST", REDEEMS));
    }

    private void openCredits() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.penneys).performClick();
        ShadowLooper.idleMainLooper();
        // Polls until the canned balance of 150 is stored in PenPreferences, the sign that the
        // credits screen has loaded.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "150".equals(PenPreferences.getPenneyAmount(main));
            }
        });
    }

    private void openRedeemFromCredits() {
        openCredits();
        main.findViewById(R.id.redeem_penney_imageview).performClick();
        // A one-element array lets the anonymous Condition hand the found intent back, since it
        // may only capture final locals.
        final Intent[] next = new Intent[1];
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                next[0] = redeemStarted();
                return next[0] != null;
            }
        });
        // Robolectric records started activities without launching them, so RedeemActivity is
        // built from the captured intent.
        redeem = Robolectric.buildActivity(RedeemActivity.class, next[0]).setup().get();
        // Waiting for the shop-list request and then for the visible spinner makes sure a shop is
        // selectable before the form is filled.
        backEnd.await("GET", SHOPS);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return redeem.findViewById(R.id.spinnerShop).isShown();
            }
        });
    }

    /**
     * getNextStartedActivity consumes the queue, so intents for other activities are discarded
     * until a RedeemActivity intent is found or the queue is empty and null is returned.
     */
    private Intent redeemStarted() {
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !RedeemActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        return next;
    }

    private void redeemAtTheShop(String amount, String email) {
        // Lets pending work of the newly built screen run before the fields are typed into.
        ShadowLooper.idleMainLooper();
        ((EditText) redeem.findViewById(R.id.penneyField)).setText(amount);
        ((EditText) redeem.findViewById(R.id.emailField)).setText(email);
        // The redeem action sits in the options menu, so it is clicked through the shadow instead
        // of by view id.
        shadowOf(redeem).clickMenuItem(R.id.action_redeem);
        ShadowLooper.idleMainLooper();
    }
}
