/*
 * Runs a lucky-draw game in which nine image spots form a ring, the server picks the prize, and a
 * highlight circles the ring before stopping on that prize. On creation the view is bound, the
 * spot list and banner ad are set up, and the remaining spin count is fetched; that fetch decides
 * whether spinning is allowed at all. Pressing the ball button checks the network, availability
 * and remaining spins, hides the button and asks the server to spin. A good reply starts
 * animateSpin, which chains delayed steps until the final lap reaches the target. showSpinResult
 * then updates the count and shows a message dialog.
 */
package net.renvolia.android.fragments.IAP;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.InAppService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.response.LuckyDrawResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.DelayedRunner;
import net.renvolia.android.utils.LuckyDrawItem;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment for playing 'lucky draw'.
 */
public class LuckyDrawFragment extends BaseFragment {

  @BindView(R.id.iViewButtonBall) ImageView buttonBall;
  @BindView(R.id.luckyDrawThrowTheBall) TextView textviewThrowTheBall;
  @BindView(R.id.luckyDrawSpinsCount) TextView spinsCount;
  @BindView(R.id.iViewPen) ImageView iViewPen;
  @BindView(R.id.iViewPineapple) ImageView iViewPineapple;
  @BindView(R.id.iViewApple) ImageView iViewApple;
  @BindView(R.id.iViewGameboy) ImageView iViewGameboy;
  @BindView(R.id.iViewPenlogo) ImageView iViewPenlogo;
  @BindView(R.id.iViewDiskette) ImageView iViewDiskette;
  @BindView(R.id.iViewCassette) ImageView iViewCassette;
  @BindView(R.id.iViewPhone) ImageView iViewPhone;
  @BindView(R.id.iViewBall) ImageView iViewBall;
  @BindView(R.id.adView)
  AdView mAdView;

  /**
   * Remaining spins as last reported by the server. It is null until known, and a null value skips
   * the spin-limit check.
   */
  private Integer spinsLeft;
  /**
   * True only after getSpinsLeft returned a body; while false, onSpinButtonPressed refuses to
   * spin.
   */
  private boolean hasSpins;
  /**
   * Blocks a second spin request while one is pending; every exit path of onSpinButtonPressed and
   * its callbacks resets it.
   */
  private boolean spinInProgress;
  private InAppService luckyDrawService;
  private List<ImageView> spotViews;
  /**
   * Schedules each animation step. A step removes itself through this runner when the fragment is
   * gone.
   */
  private DelayedRunner animationHandler;
  /**
   * Stays set after a result, so the dialog's OK button or the next press can clear its highlight.
   */
  private Integer selectedSpot;  // Selection (index of spotViews)

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_lucky_draw, container, false);
    ButterKnife.bind(this, view);

    // Basic setup
    setUpViews();
    // Must run after setUpViews, because the request uses luckyDrawService and its callback
    // updates the bound views.
    loadSpinsLeft();

    // Menu
    setHasOptionsMenu(true);
    return view;
  }

  /**
   * Index at which every lap starts; animateSpin wraps back to it after the last spot.
   */
  private int spinStartIndex = 0;

  private void setUpViews() {
    Context context = getContext();
    luckyDrawService = ServiceFactory2.createInAppService(context);

    // Setup the list of views that represents all the possible game spots.
    // Order of Views in this list corresponds to the positions of the LuckyDrawItem values, so don't just change it!
    spotViews = Arrays.asList(
        iViewPen,
        iViewApple,
        iViewPineapple,
        iViewGameboy,
        iViewPenlogo,
        iViewDiskette,
        iViewCassette,
        iViewPhone,
        iViewBall
    );

    animationHandler = new DelayedRunner();
    // Shows an empty count until loadSpinsLeft fills it in.
    spinsCount.setText(getString(R.string.spins_left, ""));
    // loadAd can throw IllegalStateException; it is caught and logged so view setup still
    // completes.
    try {
      loadAd();
    } catch (IllegalStateException e) {
      Logger.error("LuckyDrawFragment", e.toString() + " " + e.getMessage());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance(getContext()).trackScreen("Credits - Lucky Draw");
  }

  /**
   * Fetches number of spins left for the current user
   */
  private void loadSpinsLeft() {
    Context context = getContext();
    // With no network nothing is requested. On first load hasSpins then stays false, and presses
    // are refused as unavailable.
    if (!NetworkUtils.isNetworkAvailable(context))
      return;

    luckyDrawService.getSpinsLeft(PenPreferences.getAccessToken(context), new AdvancedCallback<Integer>(context) {

      @Override
      public boolean onResponseCallback(Response<Integer> response, Retrofit retrofit) {
        // The reply can arrive after the fragment was detached, and then the views must not be
        // touched.
        if (!isAdded())
          return false;

        // A successful reply with a count enables spinning and shows the ball, its label and the
        // count. Any other reply disables spinning and hides them.
        if (response.isSuccess() && response.body() != null) {
          setHasSpins(true);
          spinsLeft = response.body();
          spinsCount.setText(getString(R.string.spins_left, response.body().toString()));
          buttonBall.setVisibility(View.VISIBLE);
          textviewThrowTheBall.setVisibility(View.VISIBLE);
          spinsCount.setVisibility(View.VISIBLE);
        } else {
          if (isAdded()) {
            setHasSpins(false);
            buttonBall.setVisibility(View.GONE);
            textviewThrowTheBall.setVisibility(View.GONE);
            spinsCount.setVisibility(View.GONE);
          }
          return false;
        }
        return false;
      }

      @Override
      public void onFailureCallback(Throwable error) {
        // A network failure is handled like a refused reply: spinning is disabled and the controls
        // are hidden.
        setHasSpins(false);
        buttonBall.setVisibility(View.GONE);
        textviewThrowTheBall.setVisibility(View.GONE);
        spinsCount.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Ball button pressed; start the spin and get results.
   */
  @OnClick(R.id.iViewButtonBall)
  public void onSpinButtonPressed() {
    if (!isAdded() || spinInProgress)
      return;
    spinInProgress = true;

    // If previous session is still marked, get rid of the mark
    if (selectedSpot != null){
      // mutate gives this view its own drawable state, so clearing the filter affects only this
      // spot's background.
      spotViews.get(selectedSpot).getBackground().mutate().clearColorFilter();
    }

    // Check connection and other pre-conditions to spin
    Context context = getContext();
    if (!NetworkUtils.isNetworkAvailable(context)) {
      Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
      spinInProgress = false;
      return;
    }
    // onHistoryChanged returns hasSpins, so a spin is refused until a spin count has loaded
    // successfully.
    if (!onHistoryChanged()) {
      Toast.makeText(context, getString(R.string.itemNotAvailable, getString(R.string.lucky_draw)), Toast.LENGTH_LONG).show();
      spinInProgress = false;
      return;
    }
    // A count of zero or less stops here; an unknown (null) count still sends the request.
    if ((spinsLeft != null) && (spinsLeft < 1)) {
      Toast.makeText(context, getString(R.string.lucky_draw_reached_spin_limit), Toast.LENGTH_LONG).show();
      spinInProgress = false;
      return;
    }

    // INVISIBLE keeps the space the controls take. The failure callback, showSpinResult or a spin
    // count reload shows them again.
    buttonBall.setVisibility(View.INVISIBLE);
    textviewThrowTheBall.setVisibility(View.INVISIBLE);

    luckyDrawService.spin(PenPreferences.getAccessToken(context), new AdvancedCallback<LuckyDrawResponse>(context) {
      @Override
      public boolean onResponseCallback(Response<LuckyDrawResponse> response, Retrofit retrofit) {
        if (!isAdded()) {
          spinInProgress = false;
          return false;
        }

        LuckyDrawResponse rewardResponse = response.body();
        // On an error reply the count is reloaded, which also shows or hides the controls again.
        if (!response.isSuccess() || rewardResponse == null) {
          spinInProgress = false;
          loadSpinsLeft();
          return true;
        }

        // Starts from spinStartIndex with three full laps before the stopping lap; animateSpin
        // explains the timing.
        int rewardPosition = getRewardPosition(rewardResponse.getRewardType());
        Double rewardAmount = rewardResponse.getRewardAmount();
        Integer remaining = rewardResponse.getSpinsLeft();
        animateSpin(rewardPosition, spinStartIndex, 3, rewardAmount, remaining);
        // Cleared once the animation is scheduled. The ball stays invisible, and so takes no taps,
        // until showSpinResult shows it.
        spinInProgress = false;

        return false;
      }

      @Override
      public void onFailureCallback(Throwable error) {
        buttonBall.setVisibility(View.VISIBLE);
        textviewThrowTheBall.setVisibility(View.VISIBLE);
        spinInProgress = false;
      }
    });
  }

  /**
   * Maps the server's reward type to a spot index. An unrecognised type falls back to the last
   * position, values().length - 1.
   */
  private int getRewardPosition(String rewardType) {
    LuckyDrawItem item = LuckyDrawItem.fromRewardType(rewardType);
    return item != null ? item.getPosition() : LuckyDrawItem.values().length - 1;
  }

  /**
   * Returns the item for a spot index, or null when no item has that position; in that case
   * showSpinResult does nothing.
   */
  private LuckyDrawItem getRewardItem(int position) {
    LuckyDrawItem item = LuckyDrawItem.fromPosition(position);
    return item == null ? null : item;
  }

  /**
   * Each call moves the highlight by one spot and schedules the next call. laps is the number of
   * full rounds still to go. Reaching the last spot with laps to spare restarts at spinStartIndex
   * with laps - 1. The highlight stops only when laps is 0 and spotIndex equals targetIndex, so
   * starting from 0 with 3 laps takes 27 + targetIndex + 1 steps.
   */
  private void animateSpin(final int targetIndex, final int spotIndex, final int laps, final Double rewardAmount, final Integer remainingSpins) {
    // Delay for the next animation step
    int delay = 7500 / (targetIndex + 27);

    // The step delay is 7500 / (targetIndex + 27) ms with integer division, which keeps the total
    // near 7.5 s for any target. Target 2 waits 258 ms per step, and 30 steps take 7740 ms; target
    // 8 waits 214 ms, and 36 steps take 7704 ms.
    animationHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        final FragmentActivity activity = getActivity();
        // Ends the chain when the fragment is detached or its activity is finishing, so no later
        // step touches views.
        if (!isAdded() || (activity == null) || activity.isFinishing())
        {
          if(animationHandler != null){
            animationHandler.removeCallbacks(this);
          }
          return;
        }
        // The highlight changes are posted to the UI thread through the activity.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Remove highlighting for previous spot and add highlighting to next spot
            if (spotIndex != 0) {
              spotViews.get(spotIndex - 1).getBackground().mutate().clearColorFilter();
            } else {
              // At index 0 the previous spot is the last one, left over from the prior lap. On the
              // very first step that spot is cleared even though nothing highlighted it.
              spotViews.get(spotViews.size() - 1).getBackground().mutate().clearColorFilter();
            }
            // LIGHTEN with white brightens the spot's background to mark it.
            spotViews.get(spotIndex).getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN);

            // If last lap and target reached, show result; else continue animation
            if ((spotIndex == targetIndex) && (laps == 0)) {
              // Remembered so the dialog or the next press can clear this highlight.
              selectedSpot = targetIndex;
              showSpinResult(targetIndex, rewardAmount, remainingSpins);
            } else {
              if (spotIndex == (spotViews.size() - 1)) {
                animateSpin(targetIndex, spinStartIndex, laps - 1, rewardAmount, remainingSpins);
              } else {
                animateSpin(targetIndex, spotIndex + 1, laps, rewardAmount, remainingSpins);
              }
            }
          }
        });
      }
    }, delay);
  }

  /**
   * Runs when the animation stops. It stores the new count and restores the controls before
   * picking the message; if the index maps to no item, nothing happens, and the controls stay
   * hidden.
   */
  private void showSpinResult(int rewardIndex, Double rewardAmount, Integer remainingSpins) {
    final FragmentActivity activity = getActivity();
    if (!isAdded() || (activity == null) || activity.isFinishing())
      return;
    LuckyDrawItem item = getRewardItem(rewardIndex);
    if (item != null) {
      spinsLeft = remainingSpins;
      buttonBall.setVisibility(View.VISIBLE);
      textviewThrowTheBall.setVisibility(View.VISIBLE);
      spinsCount.setText(getString(R.string.spins_left, String.valueOf(remainingSpins)));

      switch (item) {
        // Ball is the miss spot and Pen is a free spin; the default branch formats the reward
        // amount, or inserts an empty amount when the server sent none.
        case Ball:
          showMessageDialog(getString(R.string.lucky_draw_missed_spot));
          break;

        case Pen:
          showMessageDialog(getString(R.string.lucky_draw_free_spin));
          break;

        // All other results assumed to be Penneys
        default:
          showMessageDialog(getString(R.string.lucky_draw_penney_spot, rewardAmount != null ? AppUtils.formatAmount(rewardAmount) : ""));
          break;
      }
    }
  }

  /**
   * Shows a single message; its OK button clears the selected spot's highlight before closing the
   * dialog.
   */
  private void showMessageDialog(String message) {
    new AlertDialog.Builder(getContext())
            .setMessage(message)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Remove selection mark
                if (selectedSpot != null)
                  spotViews.get(selectedSpot).getBackground().mutate().clearColorFilter();
                dialog.dismiss();
              }
            })
            .show();
  }

  /**
   * The listener is set before loading so the load result reaches it; with no bound ad view,
   * nothing loads.
   */
  private void loadAd() {
    AdRequest adRequest = new AdRequest.Builder().build();
    if (mAdView !=null) {
      mAdView.setAdListener(adListener);
      mAdView.loadAd(adRequest);
    }
  }

  private AdListener adListener = new AdListener() {
    @Override
    public void onAdFailedToLoad(int i) {
      // Logs the error code only; no new load is requested.
      Logger.error("LuckyDrawFragment adView", "onAdFailedToLoad: " + i);
      super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdClosed() {
      Logger.debug("LuckyDrawFragment", "banner onAdClosed: ");
      super.onAdClosed();
    }

    @Override
    public void onAdLeftApplication() {
      // Records a click-through on the banner as an analytics event.
      AnalyticsTracker.getInstance(getContext()).trackEvent("My Account Advertisement",
              "Click", "Ad Banner (Lucky Draw)");
      super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
      // Records each loaded banner as an analytics impression.
      AnalyticsTracker.getInstance(getContext()).trackEvent("My Account Advertisement",
              "Show", "Ad Banner (Lucky Draw)");
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();
    }
  };

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first leaves only the bell menu, dropping items that others added.
    menu.clear();
    inflater.inflate(R.menu.menu_bell, menu);
    MenuItem menuItem = menu.findItem(R.id.action_notification);
    // titleView is the inherited badge field; the badge and the bell icon both open notifications.
    titleView = (TextView) menuItem.getActionView().findViewById(R.id.notificationBadge);
    titleView.setOnClickListener(notificationClickListener);
    View view = menuItem.getActionView().findViewById(R.id.notifications);
    view.setOnClickListener(notificationClickListener);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    FragmentActivity activity = getActivity();
    // Only a BotActivity host gets the up arrow and the credits title; MainActivity uses its own
    // title-and-logo setter.
    if (activity instanceof BotActivity) {
      BotActivity main = (BotActivity) activity;
      android.support.v7.app.ActionBar supportActionBar = main.getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
      }
      if (main instanceof MainActivity) {
        ((MainActivity)main).setTitleAndLogo((CharSequence) getString(R.string.credits), R.drawable.credits);
      } else {
        main.setTitlesWithIcon(getString(R.string.credits),null,R.drawable.credits);
      }
    }

  }

  private View.OnClickListener notificationClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      showNotifications();
    }
  };

  /**
   * Returns hasSpins; onSpinButtonPressed refuses a spin while it is false.
   */
  public boolean onHistoryChanged() {
    return hasSpins;
  }

  /**
   * Set by loadSpinsLeft's callbacks: true after a reply with a count, false after any other
   * outcome.
   */
  public void setHasSpins(boolean hasSpins) {
    this.hasSpins = hasSpins;
  }
}
