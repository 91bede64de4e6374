package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestStatusResponse;

import retrofit.Call;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service for the management of a user's friends, followees, followers and such
 */
public interface FriendService {

    /**
     * Gets the list of a user's friends
     *
     * @param uid the id of the logged in user
     * @return the list of friends
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends")
    Call<List<Friend>> getFriends(@Path("appAccId") String uid,
                                  @Query("page") int page,
                                  @Query("amountRecords") int amountRecords);

    /**
     * Gets the list of all of a user's friends
     *
     * @param uid the id of the logged in user
     * @return the list of friends
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends/all")
    Call<List<Friend>> getAllFriends(@Path("appAccId") String uid);

    /**
     * Gets the list of a user's friends invites
     *
     * @param uid the id of the logged in user
     * @return the list of friend invites
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends/invites")
    Call<List<Friend>> getFriendInvites(@Path("appAccId") String uid,
                                        @Query("page") int page,
                                        @Query("amountRecords") int amountRecords);

    /**
     * Gets the total amount of friends a user has
     *
     * @param uid the id of the logged in user
     * @return the total amount of friends
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends/count")
    Call<Long> getFriendCount(@Path("appAccId") String uid);

    /**
     * Gets the amount of friend invites a user has
     *
     * @param uid the id of the logged in user
     * @return the amount of friend invites
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends/invites/count")
    Call<Long> getFriendInviteCount(@Path("appAccId") String uid);

    /**
     * Gets the total amount of followee a user has
     *
     * @param uid the id of the logged in user
     * @return the total amount of followee
     */
    @GET("api/v1.0.0/appaccount/{appAccId}/followees/count")
    Call<Long> getFolloweeCount(@Path("appAccId") String uid);

    /**
     * Gets the list of a user's followees
     *
     * @param uid the id of the logged in user
     * @return the list of the user's followees
     */
    @GET("api/v1.0.0/appaccount/{appAccId}/followees")
    Call<List<AppAccount>> getFollowees(@Path("appAccId") String uid,
                                        @Query("page") int page,
                                        @Query("amountRecords") int amountRecords);

    /**
     * Gets the total amount a user has been followed
     *
     * @param uid the id of the logged in user
     * @return the amount of followers
     */
    @GET("api/v1.0.0/appaccount/{appAccId}/followers/count")
    Call<Long> getFollowerCount(@Path("appAccId") String uid);

    /**
     * Gets the list of a user's followers
     *
     * @param uid the id of the owner of the account
     * @return the list of objects that contain information about a user's followers
     */
    @GET("api/v1.0.0/appaccount/{appAccId}/followers")
    Call<List<AppAccount>> getFollowers(@Path("appAccId") String uid,
                                        @Query("page") int page,
                                        @Query("amountRecords") int amountRecords);

    /**
     * Gets a Friend object representation for a friend
     *
     * @param uid         the id of the owner of the account
     * @param friendAppId the app account id of the friend
     * @return an object containing information about this friend
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/friends/{friendAppAccId}")
    Call<Friend> getFriend(@Path("appAccId") String uid,
                           @Path("friendAppAccId") String friendAppId);

    /**
     * Sends a friend invite to another user
     *
     * @param uid           the id of the logged in user
     * @param friendAppId   the app account id of the user to be invited
     * @param groupFriendId the group id sent along with the invite
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/friends/invite/{friendAppAccId}")
    Call<RestStatusResponse> inviteFriendToGroup(@Path("appAccId") String uid,
                                       @Path("friendAppAccId") String friendAppId,
                                       @Query("group") String groupFriendId);

    /**
     * Sends a friend invite to another user based on their userid
     *
     * @param uid              the id of the logged in user
     * @param invitedFriendUid the userid of the user to be invited
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/friends/invitebyuser/{friendUserId}")
    Call<RestStatusResponse> inviteUserAsFriend(@Path("appAccId") String uid,
                                 @Path("friendUserId") String invitedFriendUid);
    /**
     * Accepts a friend invite from another accId
     *
     * @param uid              the id of the logged in user
     * @param friendAppAccId       the accId of the user to be accepted
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/friends/accept/{friendAppAccId}")
    Call<RestStatusResponse> acceptFriendInvite(@Path("appAccId") String uid,
                                 @Path("friendAppAccId") String friendAppAccId);
    /**
     * Rejects a friend invite from another accId
     *
     * @param uid              the id of the logged in user
     * @param friendAppAccId  the accId of the user to be rejected
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/friends/reject/{friendAppAccId}")
    Call<RestStatusResponse> rejectFriendInvite(@Path("appAccId") String uid,
                                 @Path("friendAppAccId") String friendAppAccId);

    /**
     * Follows the appAccount with the given id
     *
     * @param uid              the id of the logged in user
     * @param friendToFollowAppAccId the id of the user to follow
     */
    @POST("api/v1.0.0/appaccount/{appAccId}/followees")
    Call<RestStatusResponse> followAccount(@Path("appAccId") String uid,
                            @Query("appAccId") String friendToFollowAppAccId);

    /**
     * Unfollows the appAccount with the given id
     *
     * @param uid              the id of the logged in user
     * @param friendToUnfollowAppAccId the id of the user to unfollow
     */
    @DELETE("api/v1.0.0/appaccount/{appAccId}/followees/{followeeId}")
    Call<RestStatusResponse> unfollowAccount(@Path("appAccId") String uid,
                              @Path("followeeId") String friendToUnfollowAppAccId);

    /**
     * Removes a friend from the list of friends
     *
     * @param uid              the id of the logged in user
     * @param friendAppAccId the id of the friend to remove
     */
    @DELETE("api/v1.0.0/appaccounts/{appAccId}/friends/{friendId}")
    Call<RestStatusResponse> removeFriend(@Path("appAccId") String uid,
                           @Path("friendId") String friendAppAccId);

    /**
     * Removes a follower from the list of followers
     *
     * @param uid                    the id of the logged in user
     * @param followerAppAccId the id of the follower to remove
     */
    @DELETE("api/v1.0.0/appaccount/{appAccId}/followers/{followerId}")
    Call<RestStatusResponse> removeFollower(@Path("appAccId") String uid,
                             @Path("followerId") String followerAppAccId);

}
