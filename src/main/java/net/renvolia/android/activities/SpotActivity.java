/*
 * Hosts the spot screen and plays a bot guide over it. showBotQuestion walks the messages of a
 * step and posts each one with a growing delay. Text messages set the bot's line and then fill the
 * option list, while highlight messages look up a view by resource name and animate it. Once all
 * messages have played, a fresh Timer schedules the typing and hide tasks. The activity also sends
 * contact verification requests and broadcasts the reply inside the app. Back handling depends on
 * the bot's busy state and on the static finishOnBack.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Timer;

import net.renvolia.android.R;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.spot.GeneralSpotFragment;
import net.renvolia.android.fragments.spot.SpotFriendsFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.popups.chat.BotListAdapter;
import net.renvolia.android.popups.chat.BotMessage;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ContactVerificationResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class SpotActivity extends BotActivity{
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * Static, so its value is shared by every instance; when true, back finishes the activity
     * instead of popping the fragment stack.
     */
    public static boolean finishOnBack=true;
    /**
     * Used only by verifyContact.
     */
    private AccountService spotService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spot);
        ButterKnife.bind(this);
        spotService= ServiceFactory2.createAccountService(this);
        // On recreation the fragment manager restores the spot fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,new GeneralSpotFragment()).commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep currentQuestion, long delay) {
        // While the bot is disabled nothing is scheduled.
        if (botState.isEnabled()) {
            // Start times add up from the given delay. With delay 500, the first message starts at
            // 500 ms, and a 40-character text after it moves the next start to 500 + 40 ×
            // characterDelay + 200 ms.
            long totalTime = delay;
            botState.setUiBlocked(currentQuestion.isUiBlocked());

            for (BotMessage currentPayload : currentQuestion.getMessages()) {
                switch (currentPayload.getType()) {
                    // Message types other than the two matched strings are skipped and add no
                    // time.
                    case "text":
                        int textLength = currentPayload.getText().length();
                        scheduleTextSpan(currentQuestion, totalTime, currentPayload, textLength);
                        totalTime += textLength * characterDelay+200;
                        break;
                    case "hightlite":
                        scheduleHighlight(totalTime, currentPayload);
                        // A highlight adds its own delay plus 200 ms before the next message
                        // starts.
                        totalTime += currentPayload.getDelay()+200;
                        break;
                }
            }

            // Runs once all messages have been scheduled, using the end time of the last one.
            scheduleTimers(totalTime);
        }
    }

    /**
     * After total ms it marks the bot as no longer speaking, installs a new Timer, runs the typing
     * task 3000 ms later and the hide task 5000 ms later.
     */
    private void scheduleTimers(long total) {
        lastResult.postDelayed(new Runnable() {
            @Override
            public void run() {
                botSpeaking = false;
                botState.setTimer(new Timer());
                typeMessageTask = new TypeMessageTask();
                hideTask = new HideBotTask();
                botState.getTimer().schedule(typeMessageTask, 3000);
                botState.getTimer().schedule(hideTask, 5000);
            }
        }, total);
    }

    /**
     * Resolves the target name to a view id in this app's package; when no view with that id is
     * found at run time, nothing is animated.
     */
    private void scheduleHighlight(long totalTime, final BotMessage currentPayload) {
        resetQuestionList();
        String targetName = resolveTargetName(currentPayload);
        final int viewId = getResources().getIdentifier(targetName, "id", getPackageName());
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                    View currentView = onQuestionSelected(viewId);
                    if (currentView != null)
                        botController.animateMessage(currentView, currentPayload);
            }
        };


        // pendingRunnable holds only the most recently scheduled message, because each call
        // replaces it.
        lastPayload.postDelayed(pendingRunnable, totalTime);
        botState.setClickMode("no_click");
    }

    /**
     * Takes the first element as the target name and strips the current fragment's class name plus
     * a dot, so "a.b.C.search" shown under fragment a.b.C becomes "search". Under
     * GeneralSpotFragment the PlacesCategoriesFragment prefix is stripped from the original target
     * instead. With no current fragment the name is used unchanged.
     */
    private String resolveTargetName(BotMessage currentPayload) {
        String target = currentPayload.getElements().get(0);
        Fragment botCurrentFragment = getCurrentFragment();
        String targetName = botCurrentFragment == null ? target : target.replace(botCurrentFragment.getClass().getName() + ".", "");
        if (botCurrentFragment != null) {
            if (botCurrentFragment instanceof GeneralSpotFragment){
                targetName= target.replace("net.renvolia.android.fragments.places.PlacesCategoriesFragment.", "");
            }
        }
        return targetName;
    }
    /**
     * Returns null when neither the fragment's view nor the toolbar contains the id.
     */
    private View onQuestionSelected(int viewId) {
        View view = null;
        View currentFragmentView = null;
        // look in the current fragment first, then in the toolbar
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragmentView = currentFragment.getView();
        }
        if (currentFragmentView != null) {
            view = currentFragmentView.findViewById(viewId);
        }

        if (view == null) {
            view = toolbar.findViewById(viewId);
        }
        return view;
    }

    /**
     * After totalTime it shows the text as HTML, waits for characterCount × characterDelay, and
     * then rebuilds the option list.
     */
    private void scheduleTextSpan(final BotStep currentQuestion, long totalTime, final BotMessage currentPayload, final int characterCount) {
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                lastQuestion = currentPayload.getText();
                botSayView.setText(Html.fromHtml(lastQuestion));
                //wait until the writing animation finishes
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<String> currentOptions = currentQuestion.getOptions();
                        // Cleared first so options from an earlier step do not pile up.
                        questionIds.clear();
                        // Each option id is matched against bot ids compared as strings, and the
                        // first matching bot's name is added. Names keep the option order, and ids
                        // with no matching bot are skipped.
                        for (String currentOption : currentOptions) {
                            // find the option with that id
                            for (Bot current : botController.getBots()) {
                                if (currentOption.equals(String.valueOf(current.getId()))) {
                                    questionIds.add(current.getName());
                                    break;
                                }
                            }
                        }
                        // A new adapter is built for each step rather than the old one being
                        // refreshed.
                        questionsAdapter = new BotListAdapter(questionIds, getBaseContext());
                        questionsList.setAdapter(questionsAdapter);
                    }
                }, characterCount * characterDelay);
            }
        };


        lastPayload.postDelayed(pendingRunnable, totalTime);
        botState.setClickMode("no_click");
    }

    public void onSpotShown() {
        //show the bot touchicon
        botButton.setVisibility(View.VISIBLE);
    }

    public void onSpotHidden() {
        botButton.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Lets a guide that was interrupted continue when the screen comes back.
        continueBotGuideOnResume();
    }



    @Override
    public void onBackPressed() {
        // While the bot is busy, back is ignored entirely.
        if (!botState.isBusy()){
            if (finishOnBack){
                finish();
            }else {
                super.onBackPressed();
                // After a pop that lands on the friends fragment, the bot button is shown or
                // hidden according to flag 4 of FloatingButtonHelper.
                if (getCurrentFragment() instanceof SpotFriendsFragment){
                    if (FloatingButtonHelper.isFlagSet(getBaseContext(),4)){
                        showBotButton();
                    }else {
                        hideBotButton();
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Up navigation goes through onBackPressed, so it obeys the same busy and finishOnBack
            // rules.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    public void verifyContact(Contact contact) {
        // Sends the stored user id and the contact's phone number, normalized first, to the
        // verification endpoint.
        spotService.requestContactVerification(PenPreferences.getPenUserId(this), AppUtils.normalizePhoneNumber(contact.getPhoneNumber(), this), new AdvancedCallback<ContactVerificationResponse>(this) {
            @Override
            public boolean onResponseCallback(Response<ContactVerificationResponse> resp, Retrofit retrofit) {
                // Replies that arrive after the activity is finishing or destroyed are dropped.
                // isDestroyed only exists from JELLY_BEAN_MR1 on, so older devices check
                // isFinishing alone.
                if (!SpotActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !SpotActivity.this.isDestroyed())) {
                    Logger.logError("SpotActivity",resp.toString());
                    if (resp.body()!=null)
                    {
                        Intent resultIntent = new Intent("LoginResultIntent");
                        // setAction replaces the action given to the constructor, and setPackage
                        // keeps the broadcast inside this app.
                        resultIntent.setAction("net.renvolia.android.activities.CONTACTVERIFICATION");
                        resultIntent.setPackage(getPackageName());
                        // The result extra is added only when present; the id, status and last
                        // activity extras are always added.
                        if (resp.body().getContact_verification_result()!=null){
                            resultIntent.putExtra("result", resp.body().getContact_verification_result());
                        }
                        resultIntent.putExtra("user_id", resp.body().getPen_id());
                        resultIntent.putExtra("user_status", resp.body().getUser_status());
                        resultIntent.putExtra("last_activity", resp.body().getLast_activity());
                        SpotActivity.this.sendBroadcast(resultIntent);
                        return false;
                    }

                    return true;
                }

                return false;
            }


        });

    }
}
