package net.renvolia.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.popups.chat.BotListAdapter;
import net.renvolia.android.popups.chat.BotMessage;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.chat.HistoryFragment;
import net.renvolia.android.fragments.community.CommunityMainFragment;
import net.renvolia.android.fragments.feeds.GeneralFeedsFragment;
import net.renvolia.android.fragments.sos.GeneralSOSFragment;
import net.renvolia.android.fragments.spot.SpotMainFragment;

public class SOSActivity extends BotActivity {

  @BindView(R.id.container)
  FrameLayout container;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sos);

    ButterKnife.bind(this);
    boolean incomingSOS;
    Bundle arguments = new Bundle();

    incomingSOS = getIntent().getExtras().getBoolean("IncomingSOS");
    arguments.putBoolean("IncomingSOS", incomingSOS);

    if (savedInstanceState == null) {
      GeneralSOSFragment generalSOSFragment = new GeneralSOSFragment();
      generalSOSFragment.setArguments(arguments);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.content_frame, generalSOSFragment)
          .commit();
    }
  }

  public void setTitleAndLogo(CharSequence title, int logo) {
    if (!TextUtils.isEmpty(title)) {
      setTitle(title);
    }
    if (logo != -1) {
      toolbar.setLogo(logo);
    } else {
      toolbar.setLogo(null);
    }
  }

  @Override
  public void showBotQuestion(final BotStep botStep, long delay) {
    if (botState.isEnabled()) {
      long scheduledTime = delay;
      botState.setUiBlocked(botStep.isUiBlocked());
      List<BotMessage> messages = botStep.getMessages();
      for (BotMessage message : messages) {
        switch (message.getType()) {
          case "text":
            final BotMessage finalMessage = message;
            int length = finalMessage.getText().length();
            scheduleText(botStep, scheduledTime, finalMessage, length);

            scheduledTime = scheduledTime + (length * characterDelay) + 200;
            break;
          case "hightlite":
            long delayTime = message.getDelay();

            scheduleHighlight(scheduledTime, message);

            scheduledTime = scheduledTime + delayTime + 200;
            break;
          case "click":
            scheduleClick(scheduledTime, message);

            scheduledTime = scheduledTime + 200;
            break;
        }
      }

      scheduleTimers(scheduledTime);
    }
  }

  private void scheduleTimers(long delay) {
    delayedRunner.postDelayed(new Runnable() {
      @Override
      public void run() {
        botSpeaking = false;
        botState.setTimer(new Timer());
        hideTask = new HideBotTask();
        typeMessageTask = new TypeMessageTask();
        botState.getTimer().schedule(typeMessageTask, 3000);
        botState.getTimer().schedule(hideTask, 5000);
      }
    }, delay);
  }

  private void scheduleClick(long delay, BotMessage message) {
    resetQuestionList();

    String url = getSelector(message);

    String fragmentName =
        getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getName();
    url = url.replace(fragmentName + ".", "");
    final int resourceID = getResources().getIdentifier(url, "id", getPackageName());

    pendingRunnable = new Runnable() {
      @Override
      public void run() {
        botState.setClickedViewId(resourceID);

        botState.setClickMode("click");

        int index = botState.getStepIndex();
        botState.setStepIndex(index + 1);
      }
    };
    lastPayload.postDelayed(pendingRunnable, delay);
  }

  private String getSelector(BotMessage message) {
    return (String) message.getElements().get(0);
  }

  private void scheduleHighlight(long delay, BotMessage message) {
    resetQuestionList();
    String url = getSelector(message);

    String fragmentName =
        getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getName();
    url = url.replace(fragmentName + ".", "");
    final int resourceID = getResources().getIdentifier(url, "id", getPackageName());
    final BotMessage finalMessage = message;
    pendingRunnable = new Runnable() {
      @Override
      public void run() {
        View v = SOSActivity.this.onQuestionSelected(resourceID);
        botController.animateMessage(v, finalMessage);
      }
    };
    lastPayload.postDelayed(pendingRunnable, delay);

    botState.setClickMode("no_click");
  }

  private View onQuestionSelected(int id) {
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
    View view = null;

    if (f.getView() != null) {
      view = f.getView().findViewById(id);
    }

    if (view == null) {
      view = toolbar.findViewById(id);
    }

    if (f instanceof HistoryFragment) {
      view = f.getView().findViewById(R.id.lstHistory);
      view = view.findViewById(id);
    }

    if (f instanceof CommunityMainFragment
        || f instanceof GeneralFeedsFragment
        || f instanceof SpotMainFragment) {
      view = findViewById(R.id.tabs);
    }
    return view;
  }

  private void scheduleText(final BotStep botStep, long delay, final BotMessage finalMessage,
      final int length) {
    pendingRunnable = new Runnable() {
      @Override
      public void run() {
        lastQuestion = finalMessage.getText();
        botSayView.animateText(Html.fromHtml(lastQuestion));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            List<String> questions = botStep.getOptions();
            questionIds.clear();
            for (Iterator<String> iterator = questions.iterator(); iterator.hasNext(); ) {
              String id = iterator.next();
              for (Iterator<Bot> i = botController.getBots().iterator(); i.hasNext(); ) {
                Bot q = i.next();
                if (id.equals(String.valueOf(q.getId()))) {
                  questionIds.add(q.getName());
                  break;
                }
              }
            }

            //listview of questions
            questionsAdapter = new BotListAdapter(questionIds, getBaseContext());
            SOSActivity.this.questionsList.setAdapter(questionsAdapter);
          }
        }, length * characterDelay);
      }
    };
    lastPayload.postDelayed(pendingRunnable, delay);

    botState.setClickMode("no_click");
  }

  @Override
  protected void onResume() {
    super.onResume();

    continueBotGuideOnResume();
  }
}
