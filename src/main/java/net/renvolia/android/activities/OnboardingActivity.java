/*
 * Runs the first-run screen: a five-page pager that advances on its own every three seconds, a
 * terms line with two links, and register and login buttons. onCreate builds the pages. It then
 * either asks the server for the latest and the minimum app version, or goes straight to
 * showOnboarding when there is no network or the Intent has a "logout" extra. showOnboarding opens
 * MainActivity when an account is already logged in; otherwise it makes the root view visible,
 * starts the auto slide and may play a one-time hand hint. The page-change listener, the timer
 * task and stopAutoSlide share currentPage, autoSliding, resumeAutoSlide and pageTimer.
 */
package net.renvolia.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.renvolia.android.R;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.fragments.wizards.FragmentOnboardingPage;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AppFactory;
import net.renvolia.android.restservices.api2.NotificationService;
import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BitmapUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OnboardingActivity extends AppCompatActivity {

    /**
     * Built in onCreate from five page Bundles, each holding a fragment class name, an image
     * resource and two texts.
     */
    private HistoryPagerAdapter pagerAdapter;
    @BindView(R.id.handImage)
    ImageView handImage;
    @BindView(R.id.arrowImg)
    ImageView arrowImage;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * True from startAutoSlide until stopAutoSlide cancels the timer; onStop and the swipe check
     * read it so that cancelling happens only while sliding.
     */
    private boolean autoSliding;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.termsText)
    TextView termsText;
    @BindView(R.id.rootView)
    FrameLayout rootView;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    @BindView(R.id.loginBtn)
    Button loginBtn;
    private NotificationService versionService;
    private String appName;
    /**
     * Previous pager scroll state. It is compared with the new one to spot a drag turning into
     * settling and settling ending in idle.
     */
    private int lastScrollState;
    /**
     * A new Timer is made on each startAutoSlide, because a cancelled java.util.Timer cannot
     * schedule further tasks.
     */
    private Timer pageTimer;
    /**
     * Set while a user drag is settling and cleared once the pager goes idle, so onPageScrolled
     * can tell a user swipe from a timer-driven smooth scroll.
     */
    private boolean resumeAutoSlide;
    /**
     * Index of the selected page, 0 to 4. It is written by onPageSelected on the UI thread and
     * read by the timer thread.
     */
    private int currentPage;
    private String logTag = "OnboardingActivity";


    /**
     * ButterKnife.bind must follow setContentView so the bound fields find their views; termsText,
     * viewpager and indicator are used further down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_onboarding);

        ButterKnife.bind(this);

        // The lower-cased app name is the key sent with both version requests.
        appName = getString(R.string.appName).toLowerCase();

        // Both string arrays need at least five entries, since indices 0 to 4 are read below; a
        // shorter array throws an IndexOutOfBoundsException.
        List<String> titleList = Arrays.asList(getResources().getStringArray(R.array.tutorial_titles));
        List<String> subTitlelist = Arrays.asList(getResources().getStringArray(R.array.tutorial_subtitles));

        versionService = AppFactory.createNotificationService(this);
        List<Bundle> fragments = new ArrayList<>();

        // Each page Bundle stores the fragment class name under "name", a drawable under "image",
        // the title under "text" and the subtitle under "text2", and is added in list order.
        Bundle args1 = new Bundle();
        args1.putString("name", FragmentOnboardingPage.class.getName());
        args1.putInt("image", R.drawable.pen_logo);
        args1.putString("text", titleList.get(0));
        args1.putString("text2", subTitlelist.get(0));

        fragments.add(args1);

        Bundle args2 = new Bundle();
        args2.putString("name", FragmentOnboardingPage.class.getName());
        args2.putInt("image", R.drawable.contact_btn);
        args2.putString("text", titleList.get(1));
        args2.putString("text2", subTitlelist.get(1));
        fragments.add(args2);

        Bundle args3 = new Bundle();
        args3.putString("name", FragmentOnboardingPage.class.getName());
        args3.putInt("image", R.drawable.icon_penney);
        args3.putString("text", titleList.get(2));
        args3.putString("text2", subTitlelist.get(2));
        fragments.add(args3);

        Bundle args4 = new Bundle();
        args4.putString("name", FragmentOnboardingPage.class.getName());
        args4.putInt("image", R.drawable.lucky_draw_icon);
        args4.putString("text", titleList.get(3));
        args4.putString("text2", subTitlelist.get(3));
        fragments.add(args4);


        Bundle args5 = new Bundle();
        args5.putString("name", FragmentOnboardingPage.class.getName());
        args5.putInt("image", R.drawable.sos_btn);
        args5.putString("text", titleList.get(4));
        args5.putString("text2", subTitlelist.get(4));
        fragments.add(args5);
        // LinkMovementMethod makes the anchor spans respond to taps; without it the links render
        // but do nothing.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        String linkWithHrefTag1 = "<a href=\"http://www.messenger.example/terms-of-service/\">" + getString(R.string.termsOfUse) + "</a>";
        String linkWithHrefTag2 = "<a href=\"http://www.messenger.example/privacy-policy/\">" + getString(R.string.privacyPolicy) + "</a>";

        // The terms format string receives the two anchor tags as its arguments, and Html.fromHtml
        // turns them into clickable spans.
        Spanned result = Html.fromHtml(getString(R.string.terms_text, linkWithHrefTag1, linkWithHrefTag2));
        termsText.setText(result);
        pagerAdapter = new HistoryPagerAdapter(getApplicationContext(), getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Fires while the pager moves, both for user swipes and for the timer's smooth
            // setCurrentItem calls; the check below stops sliding only in the first case, because
            // resumeAutoSlide is set only after a drag.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // a swipe by the user stops the automatic sliding
                if (autoSliding && positionOffset != 0 && resumeAutoSlide) {
                    stopAutoSlide();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The timer advances from this index, so a user swipe also changes where the next
                // automatic step starts.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Example: the user drags (DRAGGING) and lets go (SETTLING), so resumeAutoSlide
                // becomes true; when the pager stops (IDLE) it is false again. A timer scroll goes
                // through SETTLING to IDLE without DRAGGING and leaves it false.
                if (lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                    resumeAutoSlide = true;
                } else if (lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
                    resumeAutoSlide = false;
                }

                lastScrollState = state;
            }
        });
        // The version check runs only when online and when the activity was not opened with a
        // "logout" extra; the else branch shows the onboarding directly.
        if (NetworkUtils.isNetworkAvailable(this) && !hasLogoutExtra()) {
            checkLastAppVersion();
        } else {
            showOnboarding();
        }
    }

    private boolean hasLogoutExtra() {
        // True only when the launching Intent carries a "logout" extra, whatever its value.
        return getIntent().getExtras() != null && getIntent().hasExtra("logout");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the page timer when the screen is no longer visible.
        if (autoSliding) {
            stopAutoSlide();
        }
    }

    /**
     * Advances one page every 3000 ms, starting 3000 ms after the call. The TimerTask runs on the
     * Timer's own thread, so the page change is posted to the UI thread. Example: starting from
     * page 1, the pager moves to 2, 3 and 4 at 3 s, 6 s and 9 s, and the tick at 12 s sees page 4
     * and stops.
     */
    private void startAutoSlide() {
        pageTimer = new Timer();
        autoSliding = true;
        pageTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // page 4 is the last onboarding page
                if (currentPage != 4) {
                    if (null != viewpager) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // currentPage is read when the posted runnable runs, so a swipe in
                                // between moves forward from the page the user chose.
                                viewpager.setCurrentItem(currentPage + 1, true);
                            }
                        });
                    }
                } else {
                    // Cancelling a Timer from inside its own task is allowed: the running task
                    // finishes and no further ticks run.
                    stopAutoSlide();
                }
            }
        }, 3000, 3000);

    }

    private void stopAutoSlide() {
        // Does nothing if no timer was created yet. Cancelling an already cancelled Timer has no
        // effect, so repeated calls from onStop and the last-page tick do no harm.
        if (null != viewpager && null != pageTimer) {
            pageTimer.cancel();
            autoSliding = false;
        }
    }

    /**
     * Called from onCreate and from the version callbacks. A logged-in account skips the pager and
     * opens MainActivity; otherwise the root view is shown, sliding starts, and after the next
     * layout pass the hand hint may run.
     */
    private void showOnboarding() {
        if (PenPreferences.isAccountLogged(getApplicationContext())) {
            launchMainActivity();
        } else {
            rootView.setVisibility(View.VISIBLE);
            startAutoSlide();
            // Waiting for a global layout means the now-visible views have been measured, so
            // arrowImage reports real positions.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The hint runs only while the preference is set, and the preference
                            // is cleared right after, so later launches skip it.
                            if (PenPreferences.isHandAnimation(OnboardingActivity.this)) {
                                float arrowY = arrowImage.getBottom();
                                int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                                // A bottom of 0 means the arrow has no laid-out position yet, and
                                // the hand keeps its own place. Otherwise the hand's Y is copied
                                // from the arrow 200 ms later.
                                if (arrowY != 0) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            handImage.setY(arrowImage.getY());
                                        }
                                    }, 200);
                                }
                                startHandAnimation();
                                PenPreferences.setHandAnimation(OnboardingActivity.this, false);
                            }
                            Logger.e(logTag, "y: " + arrowImage.getY() + " top " + arrowImage.getTop() + " bottom " + arrowImage.getBottom() + " handy " + handImage.getY());
                            // The listener removes itself after the first call, so the hint and
                            // the log run once per showOnboarding rather than on every later
                            // layout.
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }

                    });

        }
    }

    /**
     * Shows the arrow and the hand and plays the tuto animation on the hand; a repeat count of 2
     * plays it three times in all. 1.5 s after it ends, the hand leaves the layout (GONE) and the
     * arrow is hidden but keeps its space (INVISIBLE).
     */
    private void startHandAnimation() {
        arrowImage.setVisibility(View.VISIBLE);
        handImage.setVisibility(View.VISIBLE);

        Animation animShake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tuto);
        animShake.setRepeatCount(2);

        animShake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handImage.setVisibility(View.GONE);
                        arrowImage.setVisibility(View.INVISIBLE);
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.e(logTag, "repeat");
            }
        });

        handImage.startAnimation(animShake);
    }


    /**
     * First of two chained requests: it fetches the latest version for appName and passes it to
     * handleAppVersion. A failed or empty answer falls back to showOnboarding; with no network the
     * method shows a toast and returns.
     */
    private void checkLastAppVersion() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetToast(this);
            return;
        }
        versionService.getAppVersion(appName, new AdvancedCallback<AppVersion>(this) {
            @Override
            public boolean onResponseCallback(Response<AppVersion> response, Retrofit retrofit) {
                boolean shouldRetry = false;
                // Responses that arrive after finish() are ignored, so nothing is launched from a
                // closing activity.
                if (!isFinishing()) {
                    AppVersion version = (AppVersion) response.body();
                    if (!response.isSuccess() || version == null || TextUtils.isEmpty(version.getVersion())) {
                        Logger.e(logTag, String.valueOf(response.code()));
                        // Only HTTP 500 and 502 make this callback return true (shouldRetry); the
                        // onboarding is shown in either case.
                        shouldRetry = response.code() == 500 || response.code() == 502;
                        showOnboarding();
                    } else {
                        Logger.e(logTag, "onBoardingActivity, getLastAppVersion, onResponse:" + version);
                        handleAppVersion(version.getVersion());
                    }
                }
                return shouldRetry;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (!isFinishing()) {
                    showOnboarding();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated here go through its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Second request: it fetches the minimum version and compares it with latestVersion as plain
     * strings. Equal strings show the onboarding. When they differ and AppUtils.isVersionValid
     * holds, a toast gives an expiry time and the onboarding is shown; otherwise the activity
     * finishes and the update screen opens. Both differing cases also post an update notification.
     */
    private void handleAppVersion(final String latestVersion) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetToast(this);
            return;
        }
        versionService.getMinAppVersion(appName, new AdvancedCallback<AppVersion>(this) {
            // Formats the expiry as hour:minute day/month/year in the device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault());

            @Override
            public boolean onResponseCallback(Response<AppVersion> response, Retrofit retrofit) {
                boolean shouldRetry = false;
                // Any unsuccessful, empty or late response goes to the else branch.
                if (!isFinishing() && response.isSuccess() && response.body() != null && !TextUtils.isEmpty(response.body().getVersion())) {
                    if (!response.body().getVersion().equals(latestVersion)) {
                        String msg;
                        if (AppUtils.isVersionValid(response.body())) {
                            // getExpiredIn is scaled by 1000 to milliseconds and added to the
                            // current time; for example, 86400 gives a time 24 hours from now.
                            long validDate = System.currentTimeMillis() + response.body().getExpiredIn().longValue() * 1000L;
                            Date validDateValue = new Date(validDate);
                            msg = getString(R.string.valid_until) + " " + dateFormat.format(validDateValue) + " " + getString(R.string.new_version_available_title, getString(R.string.appName));
                            Toast.makeText(OnboardingActivity.this, msg, Toast.LENGTH_LONG).show();
                            showOnboarding();
                        } else {
                            msg = getString(R.string.new_version_available, latestVersion);
                            finish();
                            AppUtils.openUpdateScreen(OnboardingActivity.this);
                        }
                        // msg holds either the expiry toast text or the new-version text,
                        // depending on the branch above.
                        AppUtils.showUpdateNotification(msg, getApplicationContext());
                    } else {
                        showOnboarding();
                    }

                } else {
                    Logger.e(logTag, "Response code: " + response.code());
                    // Here a finishing activity never returns true, even for a 500 or 502
                    // response.
                    shouldRetry = !isFinishing() && (response.code() == 500 || response.code() == 502);
                    if (!isFinishing()) {
                        showOnboarding();
                    }
                }
                return shouldRetry;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (!isFinishing()) {
                    showOnboarding();
                }
            }

        });
    }


    public void launchMainActivity() {
        // Runs BitmapUtils.execute, opens MainActivity, then finishes so that Back does not return
        // to the onboarding.
        BitmapUtils backgroundLoader = new BitmapUtils(this);
        backgroundLoader.execute();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick(R.id.registerBtn)
    public void goToRegisterScreen() {
        // The finishing check keeps a late tap from opening the register screen while this
        // activity closes; the open uses a fade transition.
        if (!isFinishing()) {
            startActivity(new Intent(this, RegisterActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @OnClick(R.id.loginBtn)
    public void goToLoginScreen() {
        // Unlike register, login opens with the default transition and without a finishing check.
        Intent intent = new Intent(OnboardingActivity.this, LoginActivity.class);
        startActivity(intent);
    }


}
