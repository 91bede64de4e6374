/*
 * A session flow: createRspSession returns a session id string, playRsp sends each move with that
 * id, and deleteRspSession ends the session by the same id.
 */
package net.renvolia.android.restservices.api;

import net.renvolia.android.restservices.models.RspGame;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * service for data relating to rsp game
 */
public interface RspGameService {

    @POST("api/v1.0.0/games/rsp/session")
    Call<String> createRspSession();

    /**
     * The reply is converted into an RspGame.
     */
    @POST("api/v1.0.0/games/rsp")
    Call<RspGame> playRsp(@Query("sessionId") String sessionId,
                          @Body RspGame userPlay);

    @DELETE("api/v1.0.0/games/rsp/session")
    Call<Void> deleteRspSession(@Query("sessionId") String sessionId);
}
