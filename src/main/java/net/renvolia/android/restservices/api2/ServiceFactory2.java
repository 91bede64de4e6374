/*
 * Central access point for the REST clients in this package, plus the OAuth token requests that
 * run before any client can be used. Token calls build their own Retrofit for the given base URL
 * and run synchronously, returning the parsed token or null. Every service getter makes a fresh
 * client from the context it is given, and several getters return the same client type. The
 * package-private constructors of the clients mean code outside this package gets them only
 * through this class.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.restservices.api.OAuthTokenService;
import net.renvolia.android.restservices.models.response.TokenResponse;
import net.renvolia.android.utils.Logger;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class ServiceFactory2 {

    /**
     * Sent as the client id on both token grant requests below.
     */
    private static final String CLIENT_ID = "android";

    private static final String CLIENT_SECRET = "android";

    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static ServiceFactory2 instance;

    private Context context;

    /**
     * Keeps only the application context, so the long-lived singleton never holds on to an
     * activity.
     */
    private ServiceFactory2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static synchronized ServiceFactory2 getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceFactory2(context);
        }
        return instance;
    }

    /**
     * Bots are fetched through the account client's chat message listing, on a new client made
     * each time.
     */
    public void listBots(AdvancedCallback<List<Bot>> callback) {
        new AccountService(context).listChatMessages(callback);
    }

    /**
     * Asks for a new token pair with the refresh_token grant; see execute for what the caller gets
     * back.
     */
    public TokenResponse refreshTokenPair(Context context, String baseUrl, String refreshToken) {
        return execute(createTokenService(baseUrl)
                .requestTokenRefresh("refresh_token", CLIENT_ID, CLIENT_SECRET, refreshToken));
    }

    /**
     * The grant type comes from the caller, while the client id and secret are the fixed
     * constants.
     */
    public TokenResponse obtainTokenPair(Context context, String baseUrl, String grantType,
                                         String username, String password) {
        return execute(createTokenService(baseUrl)
                .requestPasswordToken(grantType, CLIENT_ID, CLIENT_SECRET, username, password));
    }

    /**
     * A new Retrofit with a Gson converter is built on every call, so it shares nothing with the
     * clients that BaseApiClient sets up.
     */
    private OAuthTokenService createTokenService(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OAuthTokenService.class);
    }

    /**
     * Runs the call on the current thread, so callers must be off the Android main thread. It
     * returns the body only for a successful response. A non-success status and an IOException
     * both end in null, and only the IOException is logged.
     */
    private TokenResponse execute(Call<TokenResponse> call) {
        try {
            Response<TokenResponse> response = call.execute();
            if (response.isSuccess()) {
                return response.body();
            }
        } catch (IOException e) {
            Logger.e("ServiceFactory2", "token request failed: " + e.getMessage());
        }
        // Reached on both failure paths, so callers must check for null.
        return null;
    }

    /**
     * Each call returns a new client; none is cached.
     */
    public static CommunityService getCommunityService(Context context) {
        return new CommunityService(context);
    }

    public static AccountService getAccountService(Context context) {
        return new AccountService(context);
    }

    /**
     * Returns a plain account client, the same type as getAccountService.
     */
    public static AccountService getPeer2PeerService(Context context) {
        return new AccountService(context);
    }

    public static CommunityPostService getCommunityPostService(Context context) {
        return new CommunityPostService(context);
    }

    /**
     * Like getFeedbackService, this hands out a community post client.
     */
    public static CommunityPostService getStickerService(Context context) {
        return new CommunityPostService(context);
    }

    public static CommunityPostService getFeedbackService(Context context) {
        return new CommunityPostService(context);
    }

    public static FriendService getFriendService(Context context) {
        return new FriendService(context);
    }

    public static FcmApiClient getPushService(Context context) {
        return new FcmApiClient(context);
    }

    public static SosService2 getLocationService(Context context) {
        return new SosService2(context);
    }

    public static ContactService getContactService(Context context) {
        return new ContactService(context);
    }

    public static PasswordService createPasswordService(Context context) {
        return new PasswordService(context);
    }

    /**
     * Same result as getFriendService; both create a new FriendService.
     */
    public static FriendService createFriendService(Context context){
        return new FriendService(context);
    }

    public static ContactService createContactService(Context context){
        return new ContactService(context);
    }

    public static LocationService createLocationService(Context context){
        return new LocationService(context);
    }

    public static SosService2 createSosService(Context context){
        return new SosService2(context);
    }

    public static CommunityPostService createCommunityPostService(Context context){
        return new CommunityPostService(context);
    }

    public static AccountService createAccountService(Context context){
        return new AccountService(context);
    }

    public static CommunityService createCommunityService(Context context){
        return new CommunityService(context);
    }

    public static FcmApiClient createFcmApiClient(Context context){
        return new FcmApiClient(context);
    }

    public static NotificationService createNotificationService(Context context){
        return new NotificationService(context);
    }

    public static PlaceService createPlaceService(Context context){
        return new PlaceService(context);
    }

    public static AuthService createAuthService(Context context){
        return new AuthService(context);
    }

    public static InAppService createInAppService(Context context){
        return new InAppService(context);
    }

    public static VirusService createVirusService(Context context){
        return new VirusService(context);
    }

    public static SearchService createSearchService(Context context){
        return new SearchService(context);
    }

    public static ScreenUsageService createScreenUsageService(Context context){
        return new ScreenUsageService(context);
    }

    public static SmsService createSmsService(Context context){
        return new SmsService(context);
    }

    public static GameService createGameService(Context context){
        return new GameService(context);
    }

    public static PostReportService createPostReportService(Context context) {
        return new PostReportService(context);
    }

    public static StickerShopService2 createStickerShopService(Context context) {
        return new StickerShopService2(context);
    }
}
