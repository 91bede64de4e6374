/*
 * Hosts the chat history and notifications in R.id.content_frame and plays a scripted bot tour
 * over them. showBotQuestion turns each message of a step into a delayed runnable. Text is typed
 * into the bot bubble and then refills the question list, highlights animate a view found by id,
 * and clicks record a view id and advance the step index. A running offset adds up each message's
 * duration plus 200 ms. scheduleTimers fires after the last message to start the typing and hiding
 * timers.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Timer;

import net.renvolia.android.R;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.fragments.chat.HistoryFragment;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.popups.chat.BotListAdapter;
import net.renvolia.android.popups.chat.BotMessage;
import net.renvolia.android.popups.chat.BotStep;

public class ChatsListActivity extends BotActivity {

    /**
     * Set to the fragment added on first creation, to the one restored from the container, or to a
     * newly opened NotificationsFragment.
     */
    private Fragment currentFragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats_list);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            showBotDialog();
        } else {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    public void setTitleAndLogo(CharSequence title, int logo) {
        // A null or empty title keeps the current one, and a logo of -1 removes the toolbar logo.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (logo != -1) {
            toolbar.setLogo(logo);
        } else {
            toolbar.setLogo(null);
        }
    }
    private void showBotDialog() {
        currentFragment = new HistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, currentFragment).commit();
    }

    public void openNotifications() {
        AnalyticsTracker.getInstance(this).trackEvent("Notifications", "Open", null);
        invalidateOptionsMenu();
        currentFragment = new NotificationsFragment();
        // The transaction is skipped while the activity is finishing, but currentFragment has
        // already been replaced.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, currentFragment).addToBackStack(null).commit();
        }
        hideBotButton();
    }

    @Override public void onBackPressed() {
        // Back is ignored entirely while the bot is busy. On the history list the activity
        // finishes, and the default back handling still runs afterwards.
        if (!botState.isBusy()) {
            if (currentFragment instanceof HistoryFragment) {
                finish();
            }
            super.onBackPressed();
        }
    }

    @Override public void showBotQuestion(final BotStep step, long lastDelay) {
        if (botState.isEnabled()) {
            botState.setUiBlocked(step.isUiBlocked());
            // Offsets add up from lastDelay. As an example, with lastDelay 0 and a characterDelay
            // of 30, a five-character text runs at 0 (0 + 5×30 + 200 = 350), a highlight with
            // delay 1000 runs at 350 (350 + 1000 + 200 = 1550), and a click runs at 1550 (1550 +
            // 200 = 1750). scheduleTimers then fires at 1750.
            long index = lastDelay;

            for (BotMessage message : step.getMessages()) {
                switch (message.getType()) {
                    case "text":
                        // The character count drives both this offset and the typing wait inside
                        // scheduleText.
                        int nextDelay = message.getText().length();
                        scheduleText(step, index, message, nextDelay);
                        index = index + (nextDelay * characterDelay) + 200;
                        break;
                    case "hightlite":
                        long highlightDelay = message.getDelay();
                        scheduleHighlight(index, message);
                        index = index + highlightDelay + 200;
                        break;
                    case "click":
                        scheduleClick(index, message);
                        // Message types other than these three add nothing to the offset.
                        index = index + 200;
                }
            }
            scheduleTimers(index);
        }
    }

    private void scheduleTimers(long index) {
        delayedRunner.postDelayed(new Runnable() {
            @Override public void run() {
                // A new Timer is made each time. The next typing task runs 3 s after this point
                // and the hide task runs 5 s after it.
                botSpeaking = false;
                botState.setTimer(new Timer());
                hideTask = new HideBotTask();
                typeMessageTask = new TypeMessageTask();
                botState.getTimer().schedule(typeMessageTask, 3000L);
                botState.getTimer().schedule(hideTask, 5000L);
            }
        }, index);
    }

    private void scheduleClick(long index, final BotMessage message) {
        resetQuestionList();
        // The first element names a view id, optionally prefixed by the current fragment's class
        // name and a dot, and getIdentifier turns the remaining name into a resource id (0 if none
        // exists).
        String ids = getStepId(message).replace(getCurrentFragment().getClass().getName() + ".", "");
        final int viewId = getResources().getIdentifier(ids, "id", getPackageName());
        // Each call overwrites pendingRunnable, so the field keeps only the most recently
        // scheduled message, although earlier ones stay posted.
        pendingRunnable = new Runnable() {
            @Override public void run() {
                botState.setClickedViewId(viewId);
                botState.setClickMode("click");
                int questionIndex = botState.getStepIndex();
                // Moves the tour to the next step once the click delay has passed.
                botState.setStepIndex(++questionIndex);
            }
        };
        lastPayload.postDelayed(pendingRunnable, index);
    }

    private String getStepId(BotMessage message) {
        // The cast fails with ClassCastException if the first element is not a String.
        return (String) message.getElements().get(0);
    }

    private void scheduleHighlight(long indexes, final BotMessage message) {
        resetQuestionList();
        String ids = getStepId(message).replace(getCurrentFragment().getClass().getName() + ".", "");
        final int viewId = getResources().getIdentifier(ids, "id", getPackageName());
        pendingRunnable = new Runnable() {
            @Override public void run() {
                final View questionView = onQuestionSelected(viewId);
                botController.animateMessage(questionView, message);
            }
        };
        lastPayload.postDelayed(pendingRunnable, indexes);
        // Set at scheduling time, unlike scheduleClick, whose "click" mode is set only when its
        // runnable runs.
        botState.setClickMode("no_click");
    }

    /**
     * Looks in the fragment's view first, then the toolbar. On the history screen a match inside
     * lstHistory takes precedence. The result can be null.
     */
    private View onQuestionSelected(int viewId) {
        Fragment fragment = getCurrentFragment();
        View view = null;
        if (fragment.getView() != null) {
            view = fragment.getView().findViewById(viewId);
        }
        if (view == null) {
            view = toolbar.findViewById(viewId);
        }
        if (fragment instanceof HistoryFragment && fragment.getView() != null) {
            View list = fragment.getView().findViewById(R.id.lstHistory);
            View listItem = list != null ? list.findViewById(viewId) : null;
            if (listItem != null) {
                view = listItem;
            }
        }
        return view;
    }

    private void scheduleText(final BotStep step, long index, final BotMessage message,
            final int delay) {
        pendingRunnable = new Runnable() {
            @Override public void run() {
                lastQuestion = message.getText();
                botSayView.animateText(Html.fromHtml(lastQuestion));
                // Waits out the typing time (characters × characterDelay) before replacing the
                // question list.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // Update the questions list
                        List<String> options = step.getOptions();
                        questionIds.clear();

                        // Each option id becomes the name of the first bot whose id matches it as
                        // a string; options without a matching bot are left out.
                        for (String s : options) {
                            List<Bot> bots = botController.getBots();
                            for (Bot bot : bots) {
                                if (s.equals(String.valueOf(bot.getId()))) {
                                    questionIds.add(bot.getName());
                                    break;
                                }
                            }
                        }

                        // A new adapter is built each time instead of updating the old one.
                        questionsAdapter = new BotListAdapter(questionIds, getBaseContext());
                        questionsList.setAdapter(questionsAdapter);
                    }
                }, delay * characterDelay);
            }
        };
        lastPayload.postDelayed(pendingRunnable, index);
        botState.setClickMode("no_click");
    }
}
