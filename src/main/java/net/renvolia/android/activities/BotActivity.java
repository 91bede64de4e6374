/*
 * Hosts a draggable floating bot button and a speech dialog that walks the user through the steps
 * of a guide. It also provides the shared toolbar and helpers that push comment-screen fragments.
 * setContentView inflates the layout, wires the bot into the first matching container, configures
 * the toolbar, and only then hands the view to the platform. A tap on the button builds the
 * dialog, picks the guide whose id matches the session input and types its start message; the
 * subclass then shows each step through showBotQuestion. Later taps on the dialog advance the
 * steps, and a tap on the button while the dialog is shown hides it. Flags, step index, delay and
 * the chosen guide live in the BotSession from BotSessionManager rather than in this activity,
 * which lets continueBotGuideOnResume pick up a guide that is already in progress.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.renvolia.android.R;
import net.renvolia.android.fragments.AlbumImageC2CFragment;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.ChatFragment;
import net.renvolia.android.fragments.HomeFragment;
import net.renvolia.android.fragments.UploadAvatarFragment;
import net.renvolia.android.fragments.chat.ChatScreenFragment;
import net.renvolia.android.fragments.chat.CreateGroupFragment;
import net.renvolia.android.fragments.chat.GroupChatFragment;
import net.renvolia.android.fragments.community.CommunityPostC2CFragment;
import net.renvolia.android.fragments.community.forum.CommunityTopicPostC2CFragment;
import net.renvolia.android.fragments.feeds.GeneralFeedsFragment;
import net.renvolia.android.fragments.feeds.UserPostC2CFragment;
import net.renvolia.android.fragments.spot.GeneralSpotFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.popups.BotSession;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.popups.GuideMessages;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.popups.chat.BotListAdapter;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.popups.chat.RecyclerItemClickListener;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.DelayedRunner;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.CircleButton;
import net.renvolia.android.views.TypeTextView;

/**
 * Base activity that hosts the floating bot guide and the toolbar
 */
public abstract class BotActivity extends BaseActivity{

    public CircleButton botButton;
    protected Bot botGuide;
    protected Toolbar toolbar;
    protected TextView titleView;
    protected TextView subtitleView;
    protected View botDialogView;
    protected TypeTextView botSayView;
    protected RecyclerView questionsList;
    protected String lastQuestion;
    protected BotListAdapter questionsAdapter;
    /**
     * Ids parallel to the rows of the question list; onQuestionSelected indexes this list by the
     * tapped row position.
     */
    protected List<String> questionIds = new ArrayList<>();
    protected HideBotTask hideTask;
    protected Runnable pendingRunnable;
    /**
     * Per-character typing delay, copied from the session in initBotViews and added to a
     * millisecond offset in startBotSpeech to estimate how long the start message takes to type.
     */
    protected long characterDelay;
    /**
     * True while a message is being typed; taps on the speech area do nothing while it is set.
     */
    protected boolean botSpeaking;
    /**
     * Every bot flag the methods below read and write goes through this session object: shown,
     * enabled, step index, delay, selected guide, input and click mode.
     */
    protected BotSession botState = BotSessionManager.getInstance().getSession();
    protected FloatingButtonHelper botController;
    /**
     * lastPayload and lastResult are only touched in clearRequests, which runs when an open dialog
     * is dismissed by tapping the button.
     */
    protected DelayedRunner lastPayload = new DelayedRunner();
    protected DelayedRunner lastResult = new DelayedRunner();
    protected TypeMessageTask typeMessageTask;
    protected RelativeLayout.LayoutParams botLayoutParams;
    ViewGroup contentContainer;
    protected boolean showHomeUp = true;
    /**
     * Schedules resetFlagRunnable when the finger goes down; handleBotRelease cancels it again on
     * release.
     */
    final DelayedRunner delayedRunner = new DelayedRunner();

    /**
     * Becomes true once the finger has stayed down for a second, so the release that follows
     * counts as a long press and does not open the dialog. handleBotRelease sets it back to false
     * after every release.
     */
    private boolean botDismissed = false;

    private Runnable resetFlagRunnable = new Runnable() {
        @Override
        public void run() {
            //after 1 second hold down we finally disable triggering a click if user released the finger
            botDismissed = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent so the bot and the toolbar can be wired into the
        // view tree before super.setContentView attaches it. Subclasses therefore get both just by
        // calling setContentView with a layout id.
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        setupBot(contentView);
        configureToolbar(contentView);
        super.setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setupBot(View contentView) {
        // The first of container, containerFrame or content_frame found in the layout holds the
        // bot dialog. Layouts with none of them, or without the peneloppaBot button, get no
        // controller and no touch handling.
        contentContainer = (ViewGroup) contentView.findViewById(R.id.container);
        if (contentContainer == null) {
            contentContainer = (ViewGroup) contentView.findViewById(R.id.containerFrame);
        }
        if (contentContainer == null) {
            contentContainer = (ViewGroup) contentView.findViewById(R.id.content_frame);
        }
        if (contentContainer != null) {
            botButton = (CircleButton) contentView.findViewById(R.id.peneloppaBot);
            if (botButton != null) {
                // A freshly set content view has no dialog attached yet, so the session's shown
                // flag is cleared before the controller restores the button's saved position.
                botState.setBotShown(false);
                botController = new FloatingButtonHelper();
                botController.init(this);
                botController.loadBots(this);
                botController.restorePosition(botButton);
                setupBotTouch();
            }
        }
    }

    private void setupBotTouch() {
        botButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        botController.onTouchDown(view, motionEvent);
                        // Schedules resetFlagRunnable for 1000 ms later. If the finger is still
                        // down when it fires, botDismissed turns true and the release will not
                        // open the dialog.
                        delayedRunner.postDelayed(resetFlagRunnable, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging is ignored while the dialog is open, so the button cannot be
                        // moved away from it.
                        if (!botState.isBotShown()) {
                            botController.onDrag(view, motionEvent, botButton);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release handling waits until the controller has bots loaded. Before the
                        // release is handled, the keyboard is hidden and the home screen's search
                        // view is collapsed.
                        if (botController.getBots() != null) {
                            KeyboardUtils.hideKeyboard(BotActivity.this);
                            Fragment activeFragment = getCurrentFragment();
                            if(activeFragment instanceof HomeFragment){
                                HomeFragment homeFragment = (HomeFragment) activeFragment;
                                homeFragment.getSearchItem().collapseActionView();
                            }
                            handleBotRelease(motionEvent);
                        }
                        break;
                }
                // Returning true consumes every touch, so the button never gets an ordinary click
                // event; taps are detected from these raw events instead.
                return true;
            }
        });
    }

    private void handleBotRelease(MotionEvent event) {
        // The pending flag runnable is cancelled first. A release within a second therefore leaves
        // botDismissed false and counts as a tap, while a release after the runnable fired keeps
        // it true until the reset at the end.
        delayedRunner.removeCallbacks(resetFlagRunnable);
        // Only releases the controller judges to be taps do anything; a drag release just clears
        // the flag.
        if (botController.isTap(event)) {
            botController.cancelTimer();
            if (!botState.isBotShown()) {

                if (!botDismissed) {
                    Fragment activeFragment = getCurrentFragment();
                    // Outside the spot screen, the active fragment is passed to the controller's
                    // selectNavSection before the dialog opens.
                    if(!(activeFragment instanceof GeneralSpotFragment)) {
                        botController.selectNavSection(activeFragment);
                    }

                    botState.setRestartSpeech(false);
                    botGuide = null;

                    // When the guide is enabled, the guide whose id equals the session input is
                    // stored in the session, and its speed, if set, becomes the typing delay. With
                    // no match, the session keeps whichever guide it already held, and botGuide is
                    // read back from the session in both cases.
                    if (botState.isEnabled()) {
                        if (null != botController.getBots()) {
                            for (Bot currentGuide : botController.getBots()) {
                                if (currentGuide.getId().equals(botState.getInput())) {
                                    botState.setBot(currentGuide);
                                    Long savedSpeed = currentGuide.getSpeed();
                                    if(null != savedSpeed) {
                                        botState.setDelay(savedSpeed);
                                    }
                                    break;
                                }
                            }
                            botGuide = botState.getBot();
                        }
                    }
                    // startBotSpeech runs only if the dialog was built and the guide is enabled.
                    // When the guide is disabled, the dialog still opens, but with an empty
                    // question list.
                    boolean isBotVisible = showBotDialog();
                    if (isBotVisible) {
                        resetQuestionList();
                        if (botState.isEnabled()) {
                            startBotSpeech();
                        }
                    }
                }
            } else {
                //bot already shown: drop pending work and hide it
                clearRequests();
                resetQuestionList();
                hideBot();
            }
        }

        // Cleared after every release so the next press starts a fresh one-second window.
        botDismissed = false;
    }

    private boolean showBotDialog() {
        boolean botEnabled;
        // The dialog is half the screen width and wraps its content height. The same params are
        // kept in botLayoutParams so restoreBotDialog can re-add the view with them.
        botLayoutParams = new RelativeLayout.LayoutParams(botController.getScreenWidth() / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layoutContainer = new RelativeLayout(this);
        // A throwaway RelativeLayout is passed as parent only so the inflater can resolve the
        // root's layout attributes; with attachToRoot false the view is not added to it.
        botDialogView = getLayoutInflater().inflate(R.layout.dialog_bot, layoutContainer, false);
        //now place the dialog, initialize some things and then make it disappear again
        //we do it like this so onLayoutChange can be called and measurements can be done for the dialog
        if (null == botDialogView) {
            Logger.error(getClass().getSimpleName(), "initBotDialog: failed to inflate bot dialog view, quiting...");
            botEnabled = false;
        } else {
            botDialogView.setLayoutParams(botLayoutParams);
            //remove first in case the view already has a parent
            contentContainer.removeView(botDialogView);
            contentContainer.addView(botDialogView, botLayoutParams);
            //kept invisible until it is positioned
            botDialogView.setVisibility(View.INVISIBLE);
            // If a required child view is missing, the method returns false without making the
            // dialog visible or marking the bot as shown.
            boolean enabled = initBotViews();
            if (enabled) {
                // With a zero delay, the dialog becomes visible on a later pass of the message
                // loop, after the wiring below has run. The layout listener added next moves the
                // dialog and the button into place once the dialog has measurements.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        botDialogView.setVisibility(View.VISIBLE);
                    }
                }, 0);
                addBotLayoutListener();
                initBotRecycler();
                setupBotClick();
                // The bot is marked shown only after all wiring succeeded, so the next tap on the
                // button hides the dialog instead of building it again.
                botState.setBotShown(true);
                botEnabled = true;
            } else {
                botEnabled = false;
            }
        }
        return botEnabled;
    }

    private void setupBotClick() {
        RelativeLayout relLayoutSpeech = (RelativeLayout) botDialogView.findViewById(R.id.rel_top);
        relLayoutSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the speech area act only in no_click mode, which hideBot sets; in any
                // other click mode they are ignored.
                if ("no_click".equals(botState.getClickMode())) {
                    if (botState.isEnabled()) {
                        // While a message is still being typed, taps are ignored; otherwise the
                        // step index advances by one. Example: with three steps and index 2, the
                        // index becomes 3, which is not below the size, so it resets to 0 and the
                        // dialog hides.
                        if (!botSpeaking) {
                            List<BotStep> botSteps = botGuide.getSteps();
                            int currentStep = botState.getStepIndex();
                            currentStep++;
                            botState.setStepIndex(currentStep);
                            if (botSteps.size() > botState.getStepIndex()) {
                                showBotQuestion(botSteps.get(botState.getStepIndex()), 200);
                                botSpeaking = true;
                                botController.cancelTimer();
                            } else {
                                botState.setStepIndex(0);
                                resetQuestionList();
                                hideBot();
                            }
                        }
                    } else {
                        //be sure the speech cursor gets turned-off
                        //if the bot is disabled while it is speaking
                        botState.setStepIndex(0);
                        resetQuestionList();
                        hideBot();
                        botController.cancelTimer();
                    }
                }
            }
        });
    }

    /**
     * A tap on a row maps its position into questionIds, so questionIds must hold one id per
     * adapter row, in the same order.
     */
    private void initBotRecycler() {
        questionsList.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(), questionsList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onQuestionSelected(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
        questionsList.setHasFixedSize(true);
        questionsList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void repositionBot() {
        placeBotDialog();
        positionBot(true);
    }

    private void positionBot(boolean animate) {
        // The button sits 2.5 button widths in from the right edge, just below the dialog. Example
        // on a 1080x1920 screen with a 100 px button and a 400 px tall dialog: x = 1080 - 250 =
        // 830 and y = 460.8 + 400 = 860.8.
        float xPosition = botController.getScreenWidth() - (int) (botButton.getWidth() * 2.5);
        float yPosition = (float) (botController.getScreenHeight() * 0.24) + botDialogView.getHeight();
        // Layout changes move the button with an animation; restoring after a resume places it
        // directly.
        if (animate) {
            botButton.animate().y(yPosition);
            botButton.animate().x(xPosition);
        } else {
            botButton.setY(yPosition);
            botButton.setX(xPosition);
        }
    }

    /**
     * The chosen id becomes the session input and selects the matching guide; with no match, the
     * session's previous guide is kept. The question list is emptied, and the guide restarts from
     * its first step, shown after 200 ms.
     */
    private void onQuestionSelected(int position) {
        //get question pointed to and look-up correct guide
        botState.setInput(questionIds.get(position));
        for (Bot currentGuide : botController.getBots()) {
            if (currentGuide.getId().equals(botState.getInput())) {
                botState.setBot(currentGuide);
                break;
            }
        }
        botController.cancelTimer();
        botState.setRestartSpeech(false);
        botSpeaking = true;
        botGuide = botState.getBot();
        resetQuestionList();
        //start from the first step of the newly chosen guide
        botState.setStepIndex(0);
        // Assumes the selected guide has at least one step.
        showBotQuestion(botGuide.getSteps().get(botState.getStepIndex()), 200);
    }

    private boolean initBotViews() {
        boolean initialized;
        botSayView = (TypeTextView) botDialogView.findViewById(R.id.ttvBotSay);
        questionsList = (RecyclerView) botDialogView.findViewById(R.id.rv_list_of_questions);
        LinearLayout searchField = (LinearLayout) botDialogView.findViewById(R.id.searchField);
        LinearLayout buttonLinearLayout = (LinearLayout) botDialogView.findViewById(R.id.linear_buttons);
        //check if anything was initialized correctly... else don't enable bot
        if (null == botSayView || null == questionsList || null == searchField || null == buttonLinearLayout) {
            Logger.error(getClass().getSimpleName(), "initItemsInBotDialog: failed to inflate items in bot dialog, quiting...");
            initialized = false;
        } else {
            // The typing delay is read from the session each time the dialog is built, so a speed
            // set in handleBotRelease reaches the text view here.
            characterDelay = botState.getDelay();
            botSayView.setCharacterDelay(characterDelay);
            searchField.setVisibility(View.GONE);
            buttonLinearLayout.setVisibility(View.GONE);
            initialized = true;
        }
        return initialized;
    }

    private void startBotSpeech() {
        boolean shouldSpeak = false;
        //the guide's title message is typed as HTML
        if (null != botGuide) {
            if (null != botGuide.getStartMessage()) {
                shouldSpeak = true;
                botSpeaking = true;
                // The start message is typed after 200 ms on a Timer thread, so the animation call
                // is posted back to the UI thread.
                Timer skipTimer = new Timer();
                skipTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                botSayView.animateText(Html.fromHtml(botGuide.getStartMessage()));
                            }
                        });
                    }
                }, 200);
            }
        }
        if (shouldSpeak) {
            //show the current step once the title has been typed
            long typingTime = (botGuide.getStartMessage().length()) * characterDelay + 200;
            // Assumes the guide has steps and that the session's step index lies within them.
            showBotQuestion(botGuide.getSteps().get(botState.getStepIndex()), typingTime);
            // Marking speech as started is what lets continueBotGuideOnResume bring the guide back
            // later.
            botState.setSpeechStarted(true);
        }
    }

    /**
     * Each call builds a new adapter over the emptied id list. questionsList must already exist,
     * so this only works after initBotViews has run at least once.
     */
    protected void resetQuestionList() {
        questionIds.clear();
        questionsAdapter = new BotListAdapter(questionIds, getBaseContext());
        questionsList.setAdapter(questionsAdapter);
    }

    private void clearRequests() {
        // Passing null to removeAllCallbacks on both runners is how pending work is dropped when
        // an open dialog is dismissed.
        lastPayload.removeAllCallbacks(null);
        lastResult.removeAllCallbacks(null);
    }

    protected void hideBot() {

        //animate the dialog out, then remove it after a delay
        if(botState.isBotShown()) {
            // The dialog goes invisible at once and is removed 200 ms later, when the button also
            // animates back to its saved spot. The session flags below are reset immediately,
            // without waiting for that delay.
            botDialogView.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentContainer.removeView(botDialogView);
                    botController.animateToSavedPosition(botButton);
                }
            }, 200);
            botState.setSpeechStarted(false);
            botState.setRestartSpeech(true);
            botState.setBotShown(false);
            botState.setClickMode("no_click");
            botState.setCursor(-2);

            Fragment activeFragment = getCurrentFragment();
            if (activeFragment instanceof GroupChatFragment ||
                    activeFragment instanceof ChatFragment || activeFragment instanceof CreateGroupFragment ||
                    activeFragment instanceof ChatScreenFragment) {
                // Only hide the bot button on Chat view
                hideBotButton();
            }
        }
    }

    /**
     * Scales the button in and moves it back to its saved position; it is the counterpart of
     * hideBotButton, which the chat screens trigger.
     */
    public void showBotButton() {
        botButton.setVisibility(View.VISIBLE);
        botController.animateScale(botButton, true);
        botController.animateToSavedPosition(botButton);
    }

    public void hideBotButton() {
        botButton.setVisibility(View.GONE);
        botController.animateScale(botButton, false);
    }

    /**
     * Re-attaches a guide in progress when the session is enabled and speech has started. It
     * builds the dialog if this activity has none, re-adds and positions it, and then shows the
     * session's current step after 200 ms. Otherwise any existing dialog is removed and the button
     * goes back to its saved position.
     */
    protected void continueBotGuideOnResume() {
        if (botState.isEnabled() && botState.isSpeechStarted()) {
            boolean rdy = true;
            if (null == botDialogView) {
                //try to init dialog
                rdy = showBotDialog();
                if (!rdy) {
                    Logger.error(getClass().getSimpleName(), "continueBotGuideOnResume: failed to init bot dialog, quiting...");
                }
            }
            if (rdy) {
                // restoreBotDialog returns false when the session holds no guide, and then no step
                // is shown and the bot is not marked shown.
                rdy = restoreBotDialog();
                if (rdy) {
                    botState.setBotShown(true);
                    addBotLayoutListener();
                    List<BotStep> botSteps = botGuide.getSteps();
                    if (null != botSteps) {
                        // The session's step index is used as given, so it must lie within the
                        // guide's step list.
                        showBotQuestion(botSteps.get(botState.getStepIndex()), 200L);
                    }
                }

            }
        } else {
            if (null != botDialogView) {
                //bot disabled: remove its dialog
                contentContainer.removeView(botDialogView);
                if (null != botButton) {
                    botController.restorePosition(botButton);
                }
            }
        }
    }

    /**
     * Reuses the existing dialog view and its stored params, and places the dialog and the button
     * immediately, without animation. It returns whether the session supplied a guide.
     */
    private boolean restoreBotDialog() {
        boolean ready;
        botSpeaking = true;
        botGuide = botState.getBot();
        botController.cancelTimer();
        //we need to remove it first, otherwise add generates en exception:
        //the specified child already has a parent. you must call removeView() on the child's parent first.
        contentContainer.removeView(botDialogView);
        contentContainer.addView(botDialogView, botLayoutParams);
        botController.cancelTimer();
        botDialogView.setVisibility(View.VISIBLE);
        placeBotDialog();
        positionBot(false);
        ready = null != botGuide;
        return ready;
    }

    private void placeBotDialog() {
        // The dialog's top is at 30% of screen height and its left edge 1.2 dialog widths in from
        // the right. Example: on a 1080x1920 screen with a 540 px wide dialog, y = 576 and x =
        // 1080 - 648 = 432.
        int yPosition = (int) (botController.getScreenHeight() * 0.3);
        float xPosition = (float) botController.getScreenWidth() - (float) (botDialogView.getWidth() * 1.2);
        botDialogView.setY(yPosition);
        botDialogView.setX(xPosition);
    }

    /**
     * Every layout change of the dialog, including the first one after it is added, runs placement
     * again. Placement needs the dialog's measured width and height, which are zero before layout.
     */
    private void addBotLayoutListener() {
        botDialogView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                repositionBot();
            }
        });
    }

    /**
     * Subclasses show one guide step after the given delay in ms. Starting speech, advancing a
     * step, choosing a question and resuming all go through this method.
     */
    public abstract void showBotQuestion(BotStep step, long delay);

    /**
     * Checks the container ids in a fixed order and returns the first fragment found, or null when
     * none of them hosts one.
     */
    public Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.content_frame);
        if (fragment == null) {
            fragment = fm.findFragmentById(R.id.frmContainer);
        }
        if (fragment == null) {
            fragment = fm.findFragmentById(R.id.containerFrame);
        }
        if (fragment == null) {
            fragment = fm.findFragmentById(R.id.container);
        }
        return fragment;
    }

    /**
     * Sets toolbar as Action bar.
     */
    private void configureToolbar(View view) {
        // In layouts without a toolbar view, this only logs, and titleView and subtitleView stay
        // unset. setTitles and setSubtitle therefore need a layout that contains the toolbar.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (null != toolbar) {
            //get the TextViews inside the custom toolbar layout. The view is initialized in the created toolbar
            titleView = (TextView) toolbar.findViewById(R.id.title);
            subtitleView = (TextView) toolbar.findViewById(R.id.subtitle);
            setSupportActionBar(toolbar);
            android.support.v7.app.ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setHomeButtonEnabled(true);
                // showHomeUp is read here, during setContentView, so a subclass must set it before
                // calling setContentView for the change to take effect.
                ab.setDisplayHomeAsUpEnabled(showHomeUp);
            }
        } else {
            Logger.error(getClass().getName(), "configureToolbar: error inflating toolbar");
        }
    }

    public void setTitles(String title, String subtitle) {
        // A null or empty value leaves the current text. A non-empty subtitle also makes the
        // subtitle view visible, while an empty one never hides it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
        }

    }

    public void setTitlesWithIcon(String title, String subtitle, int resId) {
        setTitles(title, subtitle);
        if (toolbar != null) {
            toolbar.setLogo(android.support.v4.content.ContextCompat.getDrawable(this, resId));
        }
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * The fragment is added on top of content_frame under its class name and pushed on the back
     * stack, so Back removes it and the screen underneath stays in place.
     */
    protected void showFragment(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    protected void showCommentC2C(String postType, String from, String communityId, String forumId, String topicId,
                                  String topicName, String authorId, PostComment comment, CommentListener listener) {
        Bundle args = new Bundle();
        Fragment fragment;
        // postType chooses the screen: user_post and topic_post, compared ignoring case, select
        // their own fragments, and anything else, including null, opens the community post screen.
        // Only the topic screen gets the forum, topic and topic name extras. Every screen gets the
        // community id, author id, origin type under the key type, and the parcelled comment.
        if ("user_post".equalsIgnoreCase(postType)) {
            UserPostC2CFragment userPostFragment = new UserPostC2CFragment();
            userPostFragment.setCommentListener(listener);
            fragment = userPostFragment;
        } else if ("topic_post".equalsIgnoreCase(postType)) {
            CommunityTopicPostC2CFragment topicPostFragment = new CommunityTopicPostC2CFragment();
            topicPostFragment.setCommentListener(listener);
            args.putString("forumId", forumId);
            args.putString("topicId", topicId);
            args.putString("topicName", topicName);
            fragment = topicPostFragment;
        } else {
            CommunityPostC2CFragment communityPostFragment = new CommunityPostC2CFragment();
            communityPostFragment.setCommentListener(listener);
            fragment = communityPostFragment;
        }
        args.putString("commId", communityId);
        args.putString("authorId", authorId);
        args.putString("type", from);
        args.putParcelable("comment", comment);
        showFragment(fragment, args);
    }

    /**
     * Passes the album id, name, author and comment as arguments. The listener is assigned
     * directly on the fragment's field, so it is not part of the argument Bundle.
     */
    protected void showAlbumCommentC2C(String authorId, String albumId, String albumName, AlbumComment comment,
                                       CommentListener listener) {
        Bundle args = new Bundle();
        args.putString("albumId", albumId);
        args.putString("albumName", albumName);
        args.putString("authorId", authorId);
        args.putParcelable("comment", comment);
        AlbumImageC2CFragment fragment = new AlbumImageC2CFragment();
        fragment.listener = listener;
        showFragment(fragment, args);
    }

    /**
     * Meant for a java.util.Timer, so run executes on the timer thread and hiding is posted to the
     * UI thread. The shown and restart flags are set again after hideBot because hideBot changes
     * nothing when the session already says the bot is hidden.
     */
    class HideBotTask extends TimerTask {

        @Override
        public void run() {
            final BotActivity activity = BotActivity.this;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideBot();
                    botState.setBotShown(false);
                    botState.setRestartSpeech(true);
                }
            });
        }

    }

    /**
     * Timer task that types GuideMessages.terminatedMessage into the speech view on the UI thread.
     * The speech view must already exist from an earlier dialog build.
     */
    class TypeMessageTask extends TimerTask {

        @Override
        public void run() {
            BotActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    botSayView.animateText(GuideMessages.terminatedMessage);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the session reports busy, every menu item is consumed and nothing else happens.
        if(botState.isBusy()) {
            return true;
        }
        switch (item.getItemId()) {
            // Home/up is first offered to the fragment in content_frame or container. For the
            // feeds screen, the fragment of the current tab (0, 1 or 2) is used instead, and any
            // other tab index keeps the feeds fragment itself.
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                Fragment f = fm.findFragmentById(R.id.content_frame);
                if (null == f) {
                    f = fm.findFragmentById(R.id.container);
                }
                if (null != f) {
                    //for the feeds screen, forward to the fragment of the current tab
                    if (f instanceof GeneralFeedsFragment) {
                        GeneralFeedsFragment feeds = (GeneralFeedsFragment) f;
                        switch (feeds.getCurrentTab()) {
                            case 0:
                                f = feeds.getFirstTabFragment();
                                break;
                            case 1:
                                f = feeds.getSecondTabFragment();
                                break;
                            case 2:
                                f = feeds.getThirdTabFragment();
                                break;
                        }
                    }
                    // Only attachment and avatar-upload fragments get a say. If they return true,
                    // handling stops here; otherwise it falls through to the default handling.
                    if (f instanceof BaseAttachmentFragment) {
                        boolean result = f.onOptionsItemSelected(item);
                        if (result) {
                            return true;
                        }
                    } else if(f instanceof UploadAvatarFragment) {
                        boolean result = f.onOptionsItemSelected(item);
                        if (result) {
                            return true;
                        }
                    }
                }
        }
        return super.onOptionsItemSelected(item);
    }

}
