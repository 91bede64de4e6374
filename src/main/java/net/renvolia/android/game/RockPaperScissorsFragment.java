/*
 * Runs a rock-paper-scissors game against a remote game service. Creating the view opens a server
 * session, and each tap on a choice image sends one round for that session. The reply supplies the
 * opponent's choice plus amounts that update the win, loss and draw tallies and the balance text.
 * The visible progress bar doubles as a busy flag, so taps are ignored while a request is in
 * flight. Destroying the view deletes the session, if one was opened, before releasing the bound
 * views.
 */
package net.renvolia.android.game;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.R;
import net.renvolia.android.restservices.api2.GameService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RspGame;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Rock-paper-scissors against the server for PeNNeYs: one game session per screen, one round per pick
 */
public class RockPaperScissorsFragment extends Fragment {

    /**
     * These are the choice codes sent to the server and compared in showResult. Their order
     * matters, because the win test relies on each value beating the one before it, wrapping
     * around.
     */
    private static final int ROCK = 0;
    private static final int PAPER = 1;
    private static final int SCISSORS = 2;

    TextView countdown;
    ImageView rockImage;
    ImageView scissorsImage;
    ImageView paperImage;
    ImageView imagePlayer;
    ImageView imageAI;
    TextView loseCounter;
    TextView winCounter;
    TextView drawCounter;
    TextView sessionBalanceCounter;
    ImageView gameInfoButton;
    AdView mAdView;
    RelativeLayout adContainer;
    ProgressBar progressBar;

    private Unbinder unbinder;
    private GameService gameService;
    /**
     * Stays null until createSession succeeds, and is set back to null after a failed attempt;
     * play does nothing while it is null.
     */
    private String sessionId;
    /**
     * The tallies are kept only in memory for this fragment instance and start at zero.
     */
    private int wins;
    private int losses;
    private int draws;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rock_paper_scissors, container, false);
        unbinder = ButterKnife.bind(this, view);
        adContainer.setVisibility(View.GONE);
        // The service must exist before startSession and the click handlers, which all use it.
        gameService = ServiceFactory2.createGameService(getContext());
        rockImage.setOnClickListener(choiceListener(ROCK));
        paperImage.setOnClickListener(choiceListener(PAPER));
        scissorsImage.setOnClickListener(choiceListener(SCISSORS));
        updateCounters();
        // Opening the session shows the progress bar, which blocks play until the reply arrives.
        startSession();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without a session there is nothing to delete on the server.
        if (sessionId != null) {
            gameService.deleteSession(sessionId, new AdvancedCallback<Void>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    return false;
                }
            });
        }
        // Replies that arrive after this point find the fragment detached or its views released,
        // which the isAdded and progressBar checks in the callbacks guard against.
        unbinder.unbind();
    }

    private void startSession() {
        progressBar.setVisibility(View.VISIBLE);
        gameService.createSession(new AdvancedCallback<String>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                // The reply can arrive after the view is gone, so the fragment must still be
                // attached and its views bound before they are touched.
                if (isAdded() && progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    // A failed response leaves sessionId null, so rounds stay disabled until a new
                    // view starts another session.
                    sessionId = response.isSuccess() ? response.body() : null;
                }
                return false;
            }
        });
    }

    private View.OnClickListener choiceListener(final int choice) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(choice);
            }
        };
    }

    private void play(final int choice) {
        Context context = getContext();
        // Ignores taps before a session exists, or while a request is in flight, using the visible
        // progress bar as the busy flag.
        if (sessionId == null || progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Shows the player's pick at once by borrowing the drawable of the tapped choice image.
        // The opponent's image is cleared until the reply comes back.
        imagePlayer.setImageDrawable(choiceImage(choice).getDrawable());
        imageAI.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        RspGame round = new RspGame();
        round.setChoice(choice);
        gameService.play(sessionId, round, new AdvancedCallback<RspGame>(context) {
            @Override
            public boolean onResponseCallback(Response<RspGame> response, Retrofit retrofit) {
                // Stops here if the fragment was detached or its views were released while the
                // request was running.
                if (!isAdded() || progressBar == null) {
                    return false;
                }
                progressBar.setVisibility(View.GONE);
                RspGame result = response.body();
                // Only a successful reply that names the opponent's choice counts as a round;
                // otherwise the bar is hidden and the tallies stay as they were.
                if (response.isSuccess() && result != null && result.getAiChoice() != null) {
                    showResult(choice, result);
                }
                return false;
            }
        });
    }

    private void showResult(int choice, RspGame result) {
        int aiChoice = result.getAiChoice();
        imageAI.setImageDrawable(choiceImage(aiChoice).getDrawable());
        if (aiChoice == choice) {
            draws++;
        } else if ((choice + 2) % 3 == aiChoice) {
            wins++;
        } else {
            losses++;
        }
        // The amount text is cleared when the reply carries no amount, whereas the balance text
        // keeps its previous value in that case.
        countdown.setText(result.getPenneyAmount() != null ? AppUtils.formatDecimal(result.getPenneyAmount()) : "");
        if (result.getSessionBalance() != null) {
            sessionBalanceCounter.setText(AppUtils.formatDecimal(result.getSessionBalance()));
        }
        updateCounters();
    }

    private ImageView choiceImage(int choice) {
        // Any value other than ROCK or PAPER maps to the scissors image, including unexpected
        // codes from the server.
        return choice == ROCK ? rockImage : choice == PAPER ? paperImage : scissorsImage;
    }

    private void updateCounters() {
        winCounter.setText(String.valueOf(wins));
        loseCounter.setText(String.valueOf(losses));
        drawCounter.setText(String.valueOf(draws));
    }
}
