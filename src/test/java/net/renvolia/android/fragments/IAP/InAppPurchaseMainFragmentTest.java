/*
 * Exercises the credits screen, InAppPurchaseMainFragment, which is opened by tapping the balance
 * on home. The tests cover the new-rewards badge and its mark-as-read call, Google Play
 * verification of a purchase injected into IabHelper, a rejected verification, a product tap with
 * no purchase, and the offerwall toast. setUp gives every test a canned balance of 150.5. tearDown
 * clears the injected purchase so that it cannot carry into later tests. The number of balance
 * reads, measured against BALANCE_READS_ON_OPEN, shows whether a purchase was credited.
 */
package net.renvolia.android.fragments.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.IabHelper;
import net.renvolia.android.Purchase;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseMainFragmentTest {

    private static final String BALANCE = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/penneyall";
    private static final String VERIFY = "api/v1.0.0/iap/purchases/android/verify";
    /**
     * This is the number of balance GETs seen after building the activity and opening credits when
     * nothing is credited. A credited purchase adds one more read, giving 3.
     */
    private static final int BALANCE_READS_ON_OPEN = 2;
    private static final String REWARDS_COUNT = "api/v1.0.0/rewards/count";
    private static final String REWARDS_READ = "api/v1.0.0/rewards/readall";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        backEnd.answer("GET", BALANCE, "150.5");
    }

    @After
    public void tearDown() throws Exception {
        IabHelper.setTestPurchase(null);
    }

    @Test
    public void homeShowsNewRewardsAndCreditsShowTheBalanceAndMarkRewardsRead() {
        // The count is registered before the activity is built, so the request sent during setup
        // is answered with 3.
        backEnd.answer("GET", REWARDS_COUNT, "3");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView badge = (TextView) main.findViewById(R.id.notificationPenneyBadge);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("3", badge.getText().toString());

        // main is already set at this point, so the helper only navigates.
        openCreditsFromHome();

        // Opening credits must send the read-all call that clears the rewards badge.
        backEnd.await("POST", REWARDS_READ);
        final TextView amount = (TextView) main.findViewById(R.id.penney_amount);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "150.5".equals(amount.getText().toString());
            }
        });
        // The balance that is shown is also stored in preferences as the same string.
        assertEquals("150.5", PenPreferences.getPenneyAmount(main));
    }

    @Test
    public void aGooglePlayPurchaseIsVerifiedAndCredited() throws Exception {
        // The injected purchase is processed when credits opens, so no store flow is driven. Its
        // order id, product id and token become the verify query parameters checked below.
        IabHelper.setTestPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"penneys_500\","
                + "\"purchaseToken\":\"tok-1\"}"));
        backEnd.answer("POST", VERIFY, "{\"status\":\"accepted\"}");
        openCreditsFromHome();

        RecordedRequest verify = backEnd.await("POST", VERIFY);
        assertEquals("penneys_500", CannedBackEnd.query(verify, "productId"));
        assertEquals("tok-1", CannedBackEnd.query(verify, "token"));
        assertEquals("GPA.1", CannedBackEnd.query(verify, "orderId"));
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(verify, "userId"));
        assertEquals("pen", CannedBackEnd.query(verify, "appName"));
        // An accepted verification causes one balance read on top of the baseline, so the expected
        // count goes from 2 to 3.
        awaitBalanceReads(BALANCE_READS_ON_OPEN + 1);
    }

    @Test
    public void aRejectedPurchaseIsNotConsumed() throws Exception {
        IabHelper.setTestPurchase(new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"penneys_100\","
                + "\"purchaseToken\":\"tok-2\"}"));
        backEnd.answer("POST", VERIFY, "{\"status\":\"rejected\"}");
        openCreditsFromHome();
        backEnd.await("POST", VERIFY);
        // A rejected verification adds no balance read, so the count stays at the baseline.
        awaitBalanceReads(BALANCE_READS_ON_OPEN);

        // Buying again must send a second verify for the same purchase, which shows it was kept
        // rather than consumed. The balance count staying at the baseline shows that nothing was
        // credited.
        main.findViewById(R.id.purchase_credits_imageview).performClick();
        ListView products = (ListView) main.findViewById(R.id.iap_product_list);
        products.performItemClick(null, 0, 0);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("POST", VERIFY).size() == 2;
            }
        });
        assertEquals(BALANCE_READS_ON_OPEN, backEnd.all("GET", BALANCE).size());
    }

    @Test
    public void buyingWithoutPaymentVerifiesNothing() {
        openCreditsFromHome();
        main.findViewById(R.id.purchase_credits_imageview).performClick();
        ListView products = (ListView) main.findViewById(R.id.iap_product_list);
        // Item 1 is tapped with no test purchase set. The later find must return null because no
        // verify request was sent.
        products.performItemClick(null, 1, 1);
        awaitBalanceReads(BALANCE_READS_ON_OPEN);

        assertNull(backEnd.find("POST", VERIFY));
    }

    @Test
    public void theOfferwallHasNoOffers() {
        openCreditsFromHome();
        main.findViewById(R.id.special_offers_imageview).performClick();
        ShadowLooper.idleMainLooper();

        // The expected text is built from the itemNotAvailable format with the offerwall name as
        // its argument, not from a literal.
        assertEquals(main.getString(R.string.itemNotAvailable, main.getString(R.string.offerwall)),
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * The condition holds only at exactly the given count. A read beyond that count would keep it
     * false rather than let the wait pass.
     */
    private void awaitBalanceReads(final int reads) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("GET", BALANCE).size() == reads;
            }
        });
    }

    /**
     * The activity is built only if the test has not already built one, so a test that checks the
     * home badge first can reuse its instance. Idling the looper after each step lets the click
     * and the fragment transaction finish before the content frame is inspected.
     */
    private void openCreditsFromHome() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.penneys).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The shown fragment's toString is used as the failure message, so a failure reports what
        // was displayed instead.
        assertTrue(String.valueOf(shown), shown instanceof InAppPurchaseMainFragment);
    }
}
