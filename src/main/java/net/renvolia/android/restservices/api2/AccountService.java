/*
 * Wraps AppApi endpoints, plus some BotApi and FriendService calls, as methods that enqueue each
 * request with a caller-supplied AdvancedCallback; a few blocking fetch methods return the body
 * directly instead. Before building a request, every public method calls useServerEndpoint or
 * useStorageEndpoint. These may rebuild the inherited Retrofit instance for the other base
 * address, and they always recreate the api proxy from it. uploadImage, uploadFile and
 * transferFunds select the storage address, and all other methods select the server address. The
 * account id is read from preferences once, at construction.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.BotAnswer;
import net.renvolia.android.popups.BotApi;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api.AppApi;
import net.renvolia.android.restservices.models.AccountRequestBody;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.ChargeConditions;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.ContactVerificationResponse;
import net.renvolia.android.restservices.models.LoginForm;
import net.renvolia.android.restservices.models.PartnerShop;
import net.renvolia.android.restservices.models.Peer2Peer.Transaction;
import net.renvolia.android.restservices.models.Redeem;
import net.renvolia.android.restservices.models.RestFileResponse;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.UserInterest;
import net.renvolia.android.restservices.models.request.RegistrationByDTO;
import net.renvolia.android.restservices.models.request.RegistrationRequest;
import net.renvolia.android.restservices.models.response.LoginResponse;
import net.renvolia.android.utils.FileType;
import net.renvolia.android.utils.Logger;

import retrofit.Call;
import retrofit.Response;

public class AccountService extends BaseApiClient {

    /**
     * AppApi proxy that useServerEndpoint and useStorageEndpoint replace, so that it belongs to
     * the current Retrofit instance.
     */
    private AppApi api;
    
    /**
     * Own account id, captured once from PenPreferences in the constructor, so later changes to
     * the stored id are not seen by this instance. getCommunities and removeContact use it.
     */
    private String accountId;

    /**
     * The superclass has already built Retrofit against the server address by the time the first
     * api proxy is created here.
     */
    AccountService(Context context) {
        super(context);
        this.api = this.retrofit.create(AppApi.class);
        accountId = PenPreferences.getAppAccountId(context);
    }

    public void getAttachment(String id, AdvancedCallback<Attachment> callback) {
        useServerEndpoint();
        api.getAttachment(id).enqueue(callback);
    }

    /**
     * Requests the communities of the account id captured at construction, not of an account the
     * caller picks.
     */
    public void getCommunities(AdvancedCallback<List<Community>> callback) {
        useServerEndpoint();
        api.getMemberCommunities(accountId).enqueue(callback);
    }

    public void login(String channel, LoginForm loginForm, AdvancedCallback<LoginResponse> callback) {
        useServerEndpoint();
        api.login(channel, loginForm).enqueue(callback);
    }

    public void register(String channel, RegistrationRequest request, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.register(channel, request).enqueue(callback);
    }

    public void registerByDto(String channel, RegistrationByDTO request, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.registerBy(channel, request).enqueue(callback);
    }

    public void requestContactVerification(String channel, String number, AdvancedCallback<ContactVerificationResponse> callback) {
        useServerEndpoint();
        // Only the phone number is set on the body by this method before it is posted through
        // verifyContacts.
        AccountRequestBody body = new AccountRequestBody();
        body.setPhoneNumber(number);
        api.verifyContacts(channel, body).enqueue(callback);
    }

    /**
     * Passes the four profile strings, in order, to the AppApi checkVerification endpoint and
     * reports a RestStatusResponse.
     */
    public void updateProfile(String channel, String name, String email, String picture, String coverPicture, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.checkVerification(channel, name, email, picture, coverPicture).enqueue(callback);
    }

    public void getSettings(String channel, String number, String key, String type, AdvancedCallback<Map<String, String>> callback) {
        useServerEndpoint();
        api.requestVerification(channel, number, key, type).enqueue(callback);
    }

    public void getAccount(String channel, AdvancedCallback<AppAccount> callback) {
        useServerEndpoint();
        api.getAppAccount(channel).enqueue(callback);
    }

    public void updateAccount(String channel, AppAccount account, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.updateAppAccount(channel, account).enqueue(callback);
    }

    public void getUnreadCount(String channel, AdvancedCallback<Integer> callback) {
        useServerEndpoint();
        api.getPingInterval(channel).enqueue(callback);
    }

    public void getCount(String channel, AdvancedCallback<Integer> callback) {
        useServerEndpoint();
        api.ping(channel).enqueue(callback);
    }

    /**
     * Runs against the storage address, and the part is labelled image/jpeg whatever the file's
     * real format.
     */
    public void uploadImage(String channel, File image, AdvancedCallback<RestImageResponse> callback) {
        useStorageEndpoint();
        Logger.error("AccountManager", "Uploading image with " + image.length() + " bytes");
        // The limit is checked locally: 1500 * 1000 * 10 = 15,000,000 bytes. A 16,000,000-byte
        // file reaches onFailure with a Throwable whose message is TLC, and no request is sent. A
        // 14,000,000-byte file is sent as the multipart form field named file.
        if (image.length() > 1500 * 1000 * 10) {
            callback.onFailure(new Throwable("TLC"));
        } else {
            // The body is backed by the file, which OkHttp reads when it writes the request, so
            // the file must still exist at that point.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), image);
            RequestBody body = new MultipartBuilder()
                    .addFormDataPart("file", image.getName(), requestBody)
                    .type(MultipartBuilder.FORM)
                    .build();
            api.uploadImage(channel, body).enqueue(callback);
        }
    }

    /**
     * Follows the same flow as uploadImage with a limit ten times larger, 150,000,000 bytes, and a
     * MIME type chosen from the FileType. The multipart body goes to uploadFile without a channel.
     */
    public void uploadFile(File file, FileType type, AdvancedCallback<RestFileResponse> callback) {
        useStorageEndpoint();
        Logger.error("AccountManager", "Uploading file with " + file.length() + " bytes");
        if (file.length() > 1500 * 1000 * 100) {
            callback.onFailure(new Throwable("TLC"));
        } else {
            String fileMimeType = getMimeType(type);
            RequestBody requestBody = RequestBody.create(MediaType.parse(fileMimeType), file);
            RequestBody body = new MultipartBuilder()
                    .addFormDataPart("file", file.getName(), requestBody)
                    .type(MultipartBuilder.FORM)
                    .build();
            api.uploadFile(body).enqueue(callback);
        }
    }

    /**
     * Maps VIDEO, AUDIO and FILE to fixed MIME strings. Any other FileType constant falls through
     * and yields the empty string, and a null type throws NullPointerException at the switch.
     */
    private String getMimeType(FileType type) {
        String mime = "";
        switch (type) {
            case VIDEO: {
                mime = "video/mp4";
                break;
            }
            case AUDIO: {
                mime = "audio/mp3";
                break;
            }
            case FILE: {
                mime = "*/*";
                break;
            }
        }
        return mime;
    }

    public void sendAttachment(Attachment attachment, AdvancedCallback<String> callback) {
        useServerEndpoint();
        // The try block covers only building and enqueueing the call, while failures of the
        // request itself arrive through the callback. createAttachment does the same work without
        // the catch.
        try {
            api.createAttachment(attachment).enqueue(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates to AppApi logoutUser with the channel and code and expects a LoginResponse.
     */
    public void loginWithCode(String channel, String code, AdvancedCallback<LoginResponse> callback) {
        useServerEndpoint();
        api.logoutUser(channel, code).enqueue(callback);
    }

    public void getFiles(String channel, String token, AdvancedCallback<RestFileResponse> callback) {
        useServerEndpoint();
        api.updateAvatar(channel, token).enqueue(callback);
    }

    public void getBalance(String channel, AdvancedCallback<Double> callback) {
        useServerEndpoint();
        api.getPenneyTotal(channel).enqueue(callback);
    }

    public void setInterests(String channel, List<Long> tagIds, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.updateTags(channel, tagIds).enqueue(callback);
    }

    public void getUserInterests(String channel, AdvancedCallback<List<UserInterest>> callback) {
        useServerEndpoint();
        api.getAppAccountTags(channel).enqueue(callback);
    }

    public void getAllInterests(AdvancedCallback<List<UserInterest>> callback) {
        useServerEndpoint();
        api.getUserInterestTags().enqueue(callback);
    }

    public void searchSource1(String role, long page, long offset, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.searchFriends(role, page, offset).enqueue(callback);
    }

    /**
     * Blocking counterpart of searchSource1 that executes on the calling thread, so it must not
     * run on Android's main thread. It returns the body only for status 200. Any other status,
     * including other 2xx codes, returns null, and so does an IOException.
     */
    public List<AppAccount> fetchAccounts(String role, long page, long offset) {
        useServerEndpoint();
        Call<List<AppAccount>> call = api.searchFriends(role, page, offset);
        List<AppAccount> result = null;
        try {
            Response<List<AppAccount>> response = call.execute();
            if (response.code() == 200) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void searchSource2(String role, long page, long offset, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.searchFriendsOfFriends(role, page, offset).enqueue(callback);
    }

    /**
     * Same blocking pattern as fetchAccounts, over searchFriendsOfFriends, and it is null unless
     * the status is exactly 200.
     */
    public List<AppAccount> fetchFriends(String role, long page, long offset) {
        useServerEndpoint();
        Call<List<AppAccount>> call = api.searchFriendsOfFriends(role, page, offset);
        List<AppAccount> result = null;
        try {
            Response<List<AppAccount>> response = call.execute();
            if (response.code() == 200) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void searchSource3(String role, long page, long offset, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.searchAccounts(role, page, offset).enqueue(callback);
    }

    /**
     * Same blocking pattern over searchAccounts.
     */
    public List<AppAccount> fetchContacts(String role, long page, long offset) {
        useServerEndpoint();
        Call<List<AppAccount>> call = api.searchAccounts(role, page, offset);
        List<AppAccount> result = null;
        try {
            Response<List<AppAccount>> response = call.execute();
            if (response.code() == 200) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * communityId selects the community whose members are searched, and page and offset pass
     * through unchanged.
     */
    public void searchSinceId(String role, long communityId, long page, long offset, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.searchCommunityMembers(role, communityId, page, offset).enqueue(callback);
    }

    /**
     * postId selects the discussion whose users are searched.
     */
    public void searchBeforeId(String role, long postId, long page, long offset, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.searchDiscussionUsers(role, postId, page, offset).enqueue(callback);
    }

    public void listAlbums(String channel, int page, int amt, AdvancedCallback<List<Album>> callback) {
        useServerEndpoint();
        api.getAlbums(channel, page, amt).enqueue(callback);
    }

    public void removeFromAlbum(String channel, String image, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.deleteAlbum(channel, image).enqueue(callback);
    }

    public void createAlbum(String role, Album album, AdvancedCallback<Long> callback) {
        useServerEndpoint();
        api.createAlbum(role, album).enqueue(callback);
    }

    public void getAlbum(String role, String forName, AdvancedCallback<Album> callback) {
        useServerEndpoint();
        api.getAlbum(role, forName).enqueue(callback);
    }

    public void listChatMessages(AdvancedCallback<List<Bot>> callback) {
        useServerEndpoint();
        // The BotApi proxy is created from the Retrofit current after the switch, so bot calls use
        // the server address and the superclass's header interceptor.
        retrofit.create(BotApi.class).listBots().enqueue(callback);
    }

    /**
     * With no botId, the general answer endpoint is used, and it gets coordinates only when both
     * latitude and longitude are non-null, so one null coordinate drops both. 0L goes in the
     * position that sendMessageToChat fills with a chat id. isVoice true sends type voice, and
     * false sends text.
     */
    public void sendMessage(String message, String botId, boolean isVoice, Double latitude, Double longitude, AdvancedCallback<BotAnswer> callback) {
        useServerEndpoint();
        BotApi client = retrofit.create(BotApi.class);
        String type = isVoice ? "voice" : "text";
        if (botId == null) {
            Call<BotAnswer> request;
            if (latitude != null && longitude != null) {
                request = client.getAnswerWithLocation(message, 0L, type, latitude, longitude);
            } else {
                request = client.getAnswer(message, 0L, type);
            }
            request.enqueue(callback);
        } else {
            client.getBotAnswer(botId, message, 0L, type).enqueue(callback);
        }
    }

    /**
     * Sends an empty message with the given chat id, choosing the bot-specific endpoint when botId
     * is non-null.
     */
    public void sendMessageToChat(Long chatId, String botId, boolean isVoice, AdvancedCallback<BotAnswer> callback) {
        useServerEndpoint();
        BotApi client = retrofit.create(BotApi.class);
        String type = isVoice ? "voice" : "text";
        if (botId == null) {
            client.getAnswer("", chatId, type).enqueue(callback);
        } else {
            client.getBotAnswer(botId, "", chatId, type).enqueue(callback);
        }
    }

    public void updateAlbumDetails(String channel, String albumId, Album album, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.updateAlbum(channel, albumId, album).enqueue(callback);
    }

    public void listAlbumImages(String channel, int page, int amt, AdvancedCallback<List<AlbumImage>> callback) {
        useServerEndpoint();
        api.getAllAlbumImages(channel, page, amt).enqueue(callback);
    }

    public void listAccountsByPage(int page, int amt, AdvancedCallback<List<AppAccount>> callback) {
        useServerEndpoint();
        api.getRecommendedCelebrities(page, amt).enqueue(callback);
    }

    public void getStatus(String channel, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.ignoreCelebrity(channel).enqueue(callback);
    }

    /**
     * Selects the storage address and passes amount and destinationId to acceptAvemoji.
     */
    public void transferFunds(long amount, long destinationId, AdvancedCallback<RestStatusResponse> callback) {
        useStorageEndpoint();
        api.acceptAvemoji(amount, destinationId).enqueue(callback);
    }

    public void listPartnerShops(AdvancedCallback<List<PartnerShop>> callback) {
        useServerEndpoint();
        api.getPartnerShops().enqueue(callback);
    }

    public void redeemCoupon(Redeem request, AdvancedCallback<Map<String, String>> callback) {
        useServerEndpoint();
        api.createRedeem(request).enqueue(callback);
    }

    public void getRedeemInfo(String code, AdvancedCallback<Map<String, String>> callback) {
        useServerEndpoint();
        api.updateRedeemVerification(code).enqueue(callback);
    }

    public void removeTag(String channel, String code, AdvancedCallback<Void> callback) {
        useServerEndpoint();
        api.verifyRedeem(channel, code).enqueue(callback);
    }

    /**
     * Sends the same request as getMinimumRedeemAmount, since both call getRedeemLimit.
     */
    public void getWalletBalance(AdvancedCallback<Double> callback) {
        useServerEndpoint();
        api.getRedeemLimit().enqueue(callback);
    }

    public void removeFavorite(String channel, String id, AdvancedCallback<Void> callback) {
        useServerEndpoint();
        api.updatePasscode(channel, id).enqueue(callback);
    }

    public void isVerified(AdvancedCallback<Boolean> callback) {
        useServerEndpoint();
        api.hasPasscode().enqueue(callback);
    }

    public void getPreferences(AdvancedCallback<Map<String, String>> callback) {
        useServerEndpoint();
        api.createPasscode().enqueue(callback);
    }

    /**
     * Blocking call with three outcomes: TRUE for a 2xx response, FALSE for any other status, and
     * null when execute throws IOException. It must run off the main thread.
     */
    public Boolean verifyCode(Integer code, String target, String account, String token) {
        useServerEndpoint();
        Call<Void> call = api.createTransfer(code, target, account, token);
        Response<Void> response;
        Boolean result = null;
        try {
            response = call.execute();
            result = response != null && response.isSuccess();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asynchronous form of verifyCode, which sends the same four values to createTransfer.
     */
    public void submitVerification(Integer code, String target, String account, String token, AdvancedCallback<Void> callback) {
        useServerEndpoint();
        api.createTransfer(code, target, account, token).enqueue(callback);
    }

    /**
     * Uses the same createTransfer endpoint as submitVerification, with the four arguments in the
     * same positions.
     */
    public void sendPenneys(Integer amount, String recipientId, String passCode, String deviceCode, AdvancedCallback<Void> callback) {
        useServerEndpoint();
        api.createTransfer(amount, recipientId, passCode, deviceCode).enqueue(callback);
    }

    public void getChargeConditions(AdvancedCallback<ChargeConditions> callback) {
        useServerEndpoint();
        api.getChargeConditions().enqueue(callback);
    }

    public void listTransactions(long page, long offset, AdvancedCallback<List<Transaction>> callback) {
        useServerEndpoint();
        api.getIncomingTransactions(page, offset).enqueue(callback);
    }

    /**
     * Blocking fetch of getOutgoingTransactions, whereas listTransactions enqueues
     * getIncomingTransactions. It returns null for any status other than 200 and on IOException.
     */
    public List<Transaction> fetchTransactions(long page, long offset) {
        useServerEndpoint();
        Call<List<Transaction>> call = api.getOutgoingTransactions(page, offset);
        List<Transaction> result = null;
        try {
            Response<List<Transaction>> response = call.execute();
            if (response.code() == 200) {
                result = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setPrivacy(String channel, String action, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.deactivateAccount(channel, action).enqueue(callback);
    }

    public void createAttachment(Attachment attachment, AdvancedCallback<String> callback) {
        useServerEndpoint();
        api.createAttachment(attachment).enqueue(callback);
    }

    public void deleteAlbum(String ownerId, String albumId, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        api.deleteAlbum(ownerId, albumId).enqueue(callback);
    }

    public void getAccountImages(String ownerId, int page, int amt, AdvancedCallback<List<AlbumImage>> callback) {
        useServerEndpoint();
        api.getAllAlbumImages(ownerId, page, amt).enqueue(callback);
    }

    public void getMinimumRedeemAmount(AdvancedCallback<Double> callback) {
        useServerEndpoint();
        api.getRedeemLimit().enqueue(callback);
    }

    public void removeContact(String friendId, AdvancedCallback<RestStatusResponse> callback) {
        useServerEndpoint();
        // Builds a FriendService proxy from the current Retrofit and removes the friend from the
        // account id captured at construction.
        retrofit.create(net.renvolia.android.restservices.api.FriendService.class).removeFriend(accountId, friendId).enqueue(callback);
    }

    /**
     * switchEndpoint rebuilds Retrofit only when the base URL differs, but api is recreated every
     * time because a proxy stays tied to the Retrofit that created it. For example, uploadImage
     * followed by getAccount builds a new OkHttpClient and Retrofit twice, while two server calls
     * in a row build none.
     */
    private void useServerEndpoint() {
        switchEndpoint(false);
        this.api = this.retrofit.create(AppApi.class);
    }

    /**
     * Storage counterpart of useServerEndpoint, selected by uploadImage, uploadFile and
     * transferFunds.
     */
    private void useStorageEndpoint() {
        switchEndpoint(true);
        this.api = this.retrofit.create(AppApi.class);
    }
}
