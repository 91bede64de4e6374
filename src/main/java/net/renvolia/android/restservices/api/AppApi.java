package net.renvolia.android.restservices.api;

import com.squareup.okhttp.RequestBody;

import java.util.List;
import java.util.Map;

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

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service interface to application the endpoint requests
 */
public interface AppApi {

    /**
     * Retrieves all account tags.
     */
    @GET("api/v1.0.0/taglist")
    Call<List<UserInterest>> getUserInterestTags();

        /**
         * Retrieves recommended celebrities list.
         * @param page currently celebrities data page for pagination.
         * @param amountRecords number of records to retrieve from pagination data.
         */
        @GET("api/v1.0.0/celebrities/recommended")
    Call<List<AppAccount>> getRecommendedCelebrities(
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * Upload file to server
     * @param file - the file to upload
     * @return and instance of {@link retrofit.Call}
     */
    @POST("api/v1.0.0/files/upload/file/")
    Call<RestFileResponse> uploadFile(
            @Body RequestBody file
    );

    /**
     * create a transfer.
     *
     * @param amount     amount to transfer to recipient.
     * @param appAccId appAccId to receive the transfer.
     * @param passCode the security code to transfer.
     */
    @FormUrlEncoded
    @POST("api/v1.0.0/transfer")
    Call<Void> createTransfer(
            @Query("transferAmount") Integer amount,
            @Query("recipientAppAccId") String appAccId,
            @Field("passCode") String passCode,
            @Query("deviceCode") String deviceCode);

    /**
     * Get AppAccount by its appAccId.
     *
     * @param appAccId id of the AppAccount to get.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}")
    Call<AppAccount> getAppAccount(
            @Path("appAccId") String appAccId
    );

    /**
     * Search friends with names containing {@param name} param json.
     *
     * @param name name of appAccId to search.
     * @param page currently appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/usertags/search/friends")
    Call<List<AppAccount>> searchFriends(
            @Query("name") String name,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * Search community members with names containing {@param name} param json.
     *
     * @param name name of ppl to search.
     * @param commId community id.
     * @param page currently appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/usertags/search/communities/members")
    Call<List<AppAccount>> searchCommunityMembers(
            @Query("name") String name,
            @Query("commId") long commId,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * Upload single image to server
     * @param type - the type of file to be saved on server
     * @param file - the image to upload
     * @return and instance of {@link retrofit.Call}
     */
    @POST("api/v1.0.0/files/upload/image/{type}")
    Call<RestImageResponse> uploadImage(
            @Path("type") String type,
            @Body RequestBody file
    );


    @GET("{appName}/logout")
    Call<LoginResponse> logoutUser(
            @Path("appName") String appName,
            @Query("appAccId") String appAccId
    );

    @PUT("{appName}/verification")
    Call<Map<String, String>> requestVerification(
            @Path("appName") String appName,
            @Query("countryCode") String countryCode,
            @Query("phone") String mobilePhone,
            @Query("verificationFor") String verificationFor
    );

    @GET("{appName}/verification")
    Call<RestStatusResponse> checkVerification(
            @Path("appName") String appName,
            @Query("code") String code,
            @Query("countryCode") String countryCode,
            @Query("phone") String mobilePhone,
            @Query("verificationFor") String verificationFor
    );

    /**
     * Update user's album name with id {@param id}
     *
     * @param appAccId appAccId Id to whom the album Id belongs.
     *            the appAccId's album Id to update.
     * @param albumId the id of the {@link Album} to be updated.
     * @param album instance of {@link Album} to update to.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/albums/{albumId}")
    Call<RestStatusResponse> updateAlbum(
            @Path("appAccId") String appAccId,
            @Path("albumId") String albumId,
            @Body Album album
    );

    /**
     * Update the tags of an account.
     *
     * @param userExtraId appAccId Id to whom the user's tags to update for.
     * @param tags array of user tags ids.
     *            the new data to update.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/tags")
    Call<RestStatusResponse> updateTags(
            @Path("appAccId") String userExtraId,
            @Body List<Long> tags
    );

    /**
     * Verify users contacts logged in account
     *
     * @param accountRequestBody { request has the service request data that needs
     *                          to generate the signature for this request.
     *                          signature a signature for this request.}.
     */
    @POST("api/v1.0.0/users/{userId}/contacts/verify")
    Call<ContactVerificationResponse> verifyContacts(
            @Path("userId") String userId,
            @Body AccountRequestBody accountRequestBody
    );

    /**
     * Create user's album with data {@param Album}
     *
     * @param appAccId appAccId Id to whom to create the album to.
     * @param album and instance of {@link Album}
     *            the data to create on server.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/albums")
    Call<Long> createAlbum(
            @Path("appAccId") String appAccId,
            @Body Album album
    );

    /**
     * Update appAccId with data {@param AppAccount}
     *
     * @param appAccId appAccId Id of the account to update.
     * @param appAccount and instance of {@link AppAccount}
     *            the data to update on server.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}")
    Call<RestStatusResponse> updateAppAccount(
            @Path("appAccId") String appAccId,
            @Body AppAccount appAccount
    );

    /**
     * authenticate app sending user data.
     *
     * @param appName  applications name
     * @param login data to login the user.
     */
    @POST("{appName}/login")
    Call<LoginResponse> login(
            @Path("appName") String appName,
            @Body LoginForm login
    );

    /**
     * create new app user using {@param RegistrationByDTO}.
     *
     * @param appName  applications name.
     * @param registration data to register the user.
     */
    @POST("{appName}/registrationby")
    Call<RestStatusResponse> registerBy(
            @Path("appName") String appName,
            @Body RegistrationByDTO registration
    );

    /**
     * create new app user using {@param RegistrationRequest}.
     *
     * @param appName  applications name.
     * @param registration data to register the user.
     */
    @POST("{appName}/registration")
    Call<RestStatusResponse> register(
            @Path("appName") String appName,
            @Body RegistrationRequest registration
    );

    /**
     * create new attachment on server sending the attachment data
     *
     * @param attachment instance of {@link Attachment}.
     *                   the object that holds the attachment data to create
     *                   on server.
     */
    @POST("api/v1.0.0/attachments")
    Call<String> createAttachment(
            @Body Attachment attachment
    );

    /**
     * redeem appAccId from server.
     *
     * @param redeem the redeem information to create on server.
     */
    @POST("api/v1.0.0/redeems")
    Call<Map<String, String>> createRedeem(@Body Redeem redeem);

    /**
     * get partner shops where a user can redeem for products.
     */
    @GET("api/v1.0.0/redeems/info")
    Call<List<PartnerShop>> getPartnerShops();

    /**
     * Accept avemoji;
     *
     * @param packId pack ID;
     * @param attachmentId attachment ID;
     */
    @POST("api/v1.0.0/avemoji/accept")
    Call<RestStatusResponse> acceptAvemoji(@Query("packId") long packId, @Query("attId") long attachmentId);

    /**
     * Retrieves the communities the account is a member of.
     *
     * @return list of communities.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/member/communities")
    Call<List<Community>> getMemberCommunities(
            @Path("appAccId") String appAccId);

    /**
     * Get all the albums for appAccId use {@param appAccId}.
     *
     * @param appAccId user app account id to get response of the album.
     * @param page currently pinned appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/albums")
    Call<List<Album>> getAlbums(
            @Path("appAccId") String appAccId,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * Get all the ppl which created a discussion.
     *
     * @param name search value.
     * @param postId post id.
     * @param page currently pinned appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/usertags/search/topics/discussions")
    Call<List<AppAccount>> searchDiscussionUsers(
            @Query("name") String name,
            @Query("postId") long postId,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords);

    @POST("api/v1.0.0/appaccounts/{appAccId}/updateavatar")
    Call<RestFileResponse> updateAvatar(
            @Path("appAccId") String userId,
            @Body String fileUid
    );

    /**
     * Get the redeem limit.
     */
    @GET("api/v1.0.0/redeems/limit")
    Call<Double> getRedeemLimit();

    /**
     * Get incoming transactions;
     *
     * @param page transactions page
     * @param limit transaction per page
     * @return List of transactions
     */
    @GET("api/v1.0.0/transfer/incoming")
    Call<List<Transaction>> getIncomingTransactions(@Query("page") long page, @Query("amountRecords") long limit);

    /**
     * Get ping interval.
     *
     * @param appAccId id of the account.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/pinginterval")
    Call<Integer> getPingInterval(
            @Path("appAccId") String appAccId
    );

    /**
     * Search friends of friends with names containing {@param name} param json.
     *
     * @param name name of appAccId to search.
     * @param page currently appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/usertags/search/fof")
    Call<List<AppAccount>> searchFriendsOfFriends(
            @Query("name") String name,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * delete the album from userExtra.
     * @param appAccId id of the account
     * @param albumId corresponding to {@link Album} album ID to delete.
     */
    @DELETE("api/v1.0.0/appaccounts/{appAccId}/albums/{albumId}")
    Call<RestStatusResponse> deleteAlbum(
            @Path("appAccId") String appAccId,
            @Path("albumId") String albumId
    );

    /**
     * Check if a user has passcode already.
     */
    @GET("api/v1.0.0/transfer/passcode")
    Call<Boolean> hasPasscode();

    /**
     * Get outgoing transactions;
     *
     * @param page transactions page
     * @param limit transaction per page
     * @return List of transactions
     */
    @GET("api/v1.0.0/transfer/outcoming")
    Call<List<Transaction>> getOutgoingTransactions(@Query("page") long page, @Query("amountRecords") long limit);

    /**
     * Ping the server.
     *
     * @param appAccId id of the account.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/ping")
    Call<Integer> ping(
            @Path("appAccId") String appAccId
    );

    /**
     * Search account with names containing {@param name} param json.
     *
     * @param name name of appAccId to search.
     * @param page currently appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/usertags/search/accounts")
    Call<List<AppAccount>> searchAccounts(
            @Query("name") String name,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * get the album from userExtra.
     *
     * @param appAccId id of the account
     * @param albumId corresponding to {@link Album} album ID to get.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/albums/{albumId}")
    Call<Album> getAlbum(
            @Path("appAccId") String appAccId,
            @Path("albumId") String albumId
    );

    /**
     * Create a passcode for transaction verification.
     */
    @POST("api/v1.0.0/transfer/passcode")
    Call<Map<String, String>> createPasscode();

    /**
     * Get an attachment by its uid.
     *
     * @param attUid The uid of the attachment.
     */
    @GET("api/v1.0.0/attachments/{attId}")
    Call<Attachment> getAttachment(
            @Path("attId") String attUid
    );

    /**
     * get the images from all albums managed by userExtra id {@param appAccId}.
     *
     * @param appAccId id of the account to get her albums.
     * @param page currently pinned appAccId data page for pagination.
     * @param amountRecords number of records to retrieve from pagination data.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/albums/all")
    Call<List<AlbumImage>> getAllAlbumImages(
            @Path("appAccId") String appAccId,
            @Query("page") long page,
            @Query("amountRecords") long amountRecords
    );

    /**
     * Verify the redeem for purchase.
     *
     * @param merchantId redeem id.
     * @param code verification code.
     */
    @GET("api/v1.0.0/redeems/verification")
    Call<Void> verifyRedeem(
            @Query("redeemId") String merchantId,
            @Query("code") String code
    );

    /**
     * Retrieves transaction charge construction.
     */
    @GET("api/v1.0.0/transfer/conditions")
    Call<ChargeConditions> getChargeConditions();

    /**
     * Get the penny total.
     * @param appAccId the userId
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/penneyall")
    Call<Double> getPenneyTotal(@Path("appAccId") String appAccId);

    /**
     * Update users passcode
     * @param code verification code
     * @param passcode new passcode
     */
    @FormUrlEncoded
    @PUT("api/v1.0.0/transfer/passcode")
    Call<Void> updatePasscode(@Field("code") String code, @Field("passcode") String passcode);

    /**
     * get the tags of an account.
     *
     * @param appAccountId id of the account to get tags of
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/tags")
    Call<List<UserInterest>> getAppAccountTags(
            @Path("appAccId") String appAccountId
    );

    /**
     * deactivate an account.
     *
     * @param email email to send an email.
     * @param reason reason for deactivating.
     */
    @PUT("api/v1.0.0/appaccounts/deactivate")
    Call<RestStatusResponse> deactivateAccount(
            @Query("email") String email,
            @Query("reason") String reason
    );

    /**
     * ignore a recommended celebrity.
     *
     * @param appAccId the appAccId Id of the celebrity to be ignored.
     */
    @POST("api/v1.0.0/celebrities/{celebrityAppAccId}/ignore")
    Call<RestStatusResponse> ignoreCelebrity(
            @Path("celebrityAppAccId") String appAccId
    );

    @PUT("api/v1.0.0/redeems/verification")
    Call<Map<String, String>> updateRedeemVerification(
            @Query("redeemId") String redeemId
    );

}
