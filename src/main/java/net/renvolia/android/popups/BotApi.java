/*
 * Declares the Retrofit endpoints of the bot service. One endpoint lists bot definitions, and
 * three variants fetch a reply to a message within a session identified by a Long id. Each method
 * returns a Call that the caller must execute or enqueue before any request is sent.
 */
package net.renvolia.android.popups;

import java.util.List;

import net.renvolia.android.popups.chat.Bot;
import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BotApi {

    @GET("api/v1.0.0/sbot/bots")
    Call<List<Bot>> listBots();


    @GET("api/v1.0.0/cbot/answer")
    Call<BotAnswer> getAnswer(@Query("q") String message, @Query("s") Long sessionId, @Query("inputType") String inputType);

    /**
     * Uses the same path as getAnswer, with latitude and longitude added as extra query
     * parameters. Retrofit leaves out any query parameter whose value is null.
     */
    @GET("api/v1.0.0/cbot/answer")
    Call<BotAnswer> getAnswerWithLocation(@Query("q") String message, @Query("s") Long sessionId, @Query("inputType") String inputType, @Query("latitude") Double latitude, @Query("longitude") Double longitude);


    /**
     * The bot name fills the {botName} path segment, so it must not be null.
     */
    @GET("api/v1.0.0/cbot/answer/{botName}")
    Call<BotAnswer> getBotAnswer(@Path("botName") String botName, @Query("q") String message, @Query("s") Long sessionId, @Query("inputType") String inputType);

}
