package net.renvolia.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RockPaperScissorsActivityTest {

    private static final String SESSION = "api/v1.0.0/games/rsp/session";
    private static final String PLAY = "api/v1.0.0/games/rsp";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void rockAgainstTheServersScissorsWinsTheRound() throws Exception {
        backEnd.answer("POST", SESSION, "\"sess-1\"");
        backEnd.answer("POST", PLAY, "{\"choice\":0,\"aiChoice\":2,\"penneyAmount\":5,\"sessionBalance\":15}");
        final RockPaperScissorsActivity game = openGameFromCredits().get();
        sessionStarted(game);

        game.findViewById(R.id.rock).performClick();
        RecordedRequest play = backEnd.await("POST", PLAY);
        assertEquals("sess-1", CannedBackEnd.query(play, "sessionId"));
        assertEquals(0, new JSONObject(play.getBody().readUtf8()).getInt("choice"));
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "1".equals(text(game, R.id.win_counter));
            }
        });
        assertEquals("0", text(game, R.id.lose_counter));
        assertEquals("15", text(game, R.id.textSessionBalance));
    }

    @Test
    public void leavingTheGameEndsTheSession() {
        backEnd.answer("POST", SESSION, "\"sess-2\"");
        ActivityController<RockPaperScissorsActivity> controller = openGameFromCredits();
        sessionStarted(controller.get());

        controller.pause().stop().destroy();
        assertEquals("sess-2", CannedBackEnd.query(backEnd.await("DELETE", SESSION), "sessionId"));
    }

    @Test
    public void withoutASessionNoRoundIsPlayed() {
        RockPaperScissorsActivity game = openGameFromCredits().get();
        backEnd.await("POST", SESSION);
        ShadowLooper.idleMainLooper();

        game.findViewById(R.id.paper).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(backEnd.find("POST", PLAY));
    }

    private void sessionStarted(final RockPaperScissorsActivity game) {
        backEnd.await("POST", SESSION);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return game.findViewById(R.id.progress).getVisibility() != android.view.View.VISIBLE;
            }
        });
    }

    private static ActivityController<RockPaperScissorsActivity> openGameFromCredits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.penneys).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.credit_game_imageview).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RockPaperScissorsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<RockPaperScissorsActivity> controller =
                Robolectric.buildActivity(RockPaperScissorsActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static String text(RockPaperScissorsActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }
}
