/*
 * Client for a session-based game API. The caller must keep the String id that createSession
 * delivers and pass it to play with each RspGame move, and finally to deleteSession. Each method
 * only enqueues one Retrofit call, so results arrive through the AdvancedCallback.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api.RspGameService;
import net.renvolia.android.restservices.models.RspGame;

public class GameService extends BaseApiClient {
    private RspGameService api = retrofit.create(RspGameService.class);

    GameService(Context context) {
        super(context);
    }

    public void createSession(AdvancedCallback<String> callback) {
        api.createRspSession().enqueue(callback);
    }

    public void play(String sessionId, RspGame game, AdvancedCallback<RspGame> callback) {
        api.playRsp(sessionId, game).enqueue(callback);
    }

    public void deleteSession(String sessionId, AdvancedCallback<Void> callback) {
        api.deleteRspSession(sessionId).enqueue(callback);
    }
}
