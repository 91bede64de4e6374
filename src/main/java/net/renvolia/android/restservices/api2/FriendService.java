/*
 * Exposes the friend and follow endpoints of the api package's FriendService interface as methods
 * that take the account id on every call. Apart from fetchFriends, each method builds one Retrofit
 * call and enqueues it with the caller's AdvancedCallback, so it returns at once and the result
 * arrives later through the callback. fetchFriends instead runs its call on the calling thread and
 * returns the list. Some pairs of public methods forward to the same endpoint, so a change to one
 * endpoint's signature reaches each of its callers here.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestStatusResponse;

import retrofit.Response;

public class FriendService extends BaseApiClient {
    /**
     * The proxy is built once per instance from the inherited retrofit. Java runs this initialiser
     * right after super(context) returns, so retrofit must already be usable by then.
     */
    private net.renvolia.android.restservices.api.FriendService api = retrofit.create(net.renvolia.android.restservices.api.FriendService.class);

    /**
     * Package-private, so instances can only be created from within this package.
     */
    FriendService(Context context) {
        super(context);
    }

    /**
     * Asynchronous counterpart of fetchFriends, using the same getAllFriends endpoint.
     */
    public void getFriends(String accountId, AdvancedCallback<List<Friend>> callback) {
        api.getAllFriends(accountId).enqueue(callback);
    }

    /**
     * Blocks until the response arrives, so it must run off the Android main thread, where network
     * access raises NetworkOnMainThreadException.
     */
    public List<Friend> fetchFriends(String accountId) {
        try {
            Response<List<Friend>> response = api.getAllFriends(accountId).execute();
            // Only an exact 200 yields the body. Any other code, for example 201 or 404, falls
            // through to the null return, and an IOException ends there too, so null stands for
            // every kind of failure.
            if (response.code() == 200) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * page and pageSize are forwarded without checks; their base and limits are whatever the
     * server accepts.
     */
    public void getFriendsPage(String accountId, int page, int pageSize, AdvancedCallback<List<Friend>> callback) {
        api.getFriends(accountId, page, pageSize).enqueue(callback);
    }

    public void getFriendInvites(String accountId, int page, int pageSize, AdvancedCallback<List<Friend>> callback) {
        api.getFriendInvites(accountId, page, pageSize).enqueue(callback);
    }

    public void getFriendInviteCount(String accountId, AdvancedCallback<Long> callback) {
        api.getFriendInviteCount(accountId).enqueue(callback);
    }

    public void getFriend(String accountId, String friendId, AdvancedCallback<Friend> callback) {
        api.getFriend(accountId, friendId).enqueue(callback);
    }

    public void getFollowing(String accountId, int page, int pageSize, AdvancedCallback<List<AppAccount>> callback) {
        api.getFollowees(accountId, page, pageSize).enqueue(callback);
    }

    public void searchAccounts(String accountId, int page, int pageSize, AdvancedCallback<List<AppAccount>> callback) {
        api.getFollowees(accountId, page, pageSize).enqueue(callback);
    }

    public void getSuggestedAccounts(String accountId, int page, int pageSize, AdvancedCallback<List<AppAccount>> callback) {
        api.getFollowers(accountId, page, pageSize).enqueue(callback);
    }

    public void getFollowerCount(String accountId, AdvancedCallback<Long> callback) {
        api.getFollowerCount(accountId).enqueue(callback);
    }

    /**
     * The group argument is forwarded as the third endpoint parameter; inviteUser below builds the
     * identical call.
     */
    public void sendFriendRequest(String accountId, String friendId, String group, AdvancedCallback<RestStatusResponse> callback) {
        api.inviteFriendToGroup(accountId, friendId, group).enqueue(callback);
    }

    public void inviteUser(String accountId, String friendId, String group, AdvancedCallback<RestStatusResponse> callback) {
        api.inviteFriendToGroup(accountId, friendId, group).enqueue(callback);
    }

    /**
     * acceptFriend and inviteContact both forward to inviteUserAsFriend with the same two ids.
     */
    public void acceptFriend(String accountId, String friendUserId, AdvancedCallback<RestStatusResponse> callback) {
        api.inviteUserAsFriend(accountId, friendUserId).enqueue(callback);
    }

    public void inviteContact(String accountId, String friendUserId, AdvancedCallback<RestStatusResponse> callback) {
        api.inviteUserAsFriend(accountId, friendUserId).enqueue(callback);
    }

    public void muteFriend(String accountId, String friendId, AdvancedCallback<RestStatusResponse> callback) {
        api.acceptFriendInvite(accountId, friendId).enqueue(callback);
    }

    public void acceptInvite(String accountId, String friendId, AdvancedCallback<RestStatusResponse> callback) {
        api.acceptFriendInvite(accountId, friendId).enqueue(callback);
    }

    public void rejectFriend(String accountId, String friendId, AdvancedCallback<RestStatusResponse> callback) {
        api.rejectFriendInvite(accountId, friendId).enqueue(callback);
    }

    public void rejectInvite(String accountId, String friendId, AdvancedCallback<RestStatusResponse> callback) {
        api.rejectFriendInvite(accountId, friendId).enqueue(callback);
    }

    public void reportFriend(String accountId, String friendId, AdvancedCallback<RestStatusResponse> callback) {
        api.removeFriend(accountId, friendId).enqueue(callback);
    }

    public void removeFriend(String accountId, String targetId, AdvancedCallback<RestStatusResponse> callback) {
        api.followAccount(accountId, targetId).enqueue(callback);
    }

    public void follow(String accountId, String targetId, AdvancedCallback<RestStatusResponse> callback) {
        api.followAccount(accountId, targetId).enqueue(callback);
    }

    /**
     * blockFriend and unfollow both forward to unfollowAccount.
     */
    public void blockFriend(String accountId, String followeeId, AdvancedCallback<RestStatusResponse> callback) {
        api.unfollowAccount(accountId, followeeId).enqueue(callback);
    }

    public void unfollow(String accountId, String followeeId, AdvancedCallback<RestStatusResponse> callback) {
        api.unfollowAccount(accountId, followeeId).enqueue(callback);
    }

    public void unblockFriend(String accountId, String followerId, AdvancedCallback<RestStatusResponse> callback) {
        api.removeFollower(accountId, followerId).enqueue(callback);
    }
}
