/*
 * Issues search requests for suggested friends, community posts, communities and nearby accounts.
 * Each is one enqueued Retrofit call that answers through the caller's AdvancedCallback. Paging
 * arguments and search text are forwarded unchanged, and only the nearby search builds a request
 * object of its own.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.RestLocationRequest;
import net.renvolia.android.restservices.models.WrapperAppAcount;
import net.renvolia.android.restservices.models.generalsearch.SuggestedFriends;

public class SearchService extends BaseApiClient {
    private net.renvolia.android.restservices.api.SearchService api = retrofit.create(net.renvolia.android.restservices.api.SearchService.class);

    SearchService(Context context) {
        super(context);
    }

    public void getSuggestedFriends(String accountId, int page, int pageSize,
                                    AdvancedCallback<List<SuggestedFriends>> callback) {
        // The second endpoint argument is always null here, so suggestions are requested with only
        // the account id and paging.
        api.getSuggestedFriends(accountId, null, page, pageSize).enqueue(callback);
    }

    public void searchCommunityPosts(String accountId, String query, int page, int pageSize,
                                     AdvancedCallback<List<CommunityPost>> callback) {
        api.searchPosts(accountId, query, page, pageSize).enqueue(callback);
    }

    public void searchCommunities(String accountId, String query, String appName, int page, int pageSize,
                                  AdvancedCallback<List<Community>> callback) {
        api.searchCommunities(accountId, query, appName, page, pageSize).enqueue(callback);
    }

    public void searchNearbyAccounts(String accountId, String query, String appName, int page, int pageSize,
                                     Double latitude, Double longitude, double radius,
                                     AdvancedCallback<List<WrapperAppAcount>> callback) {
        // Latitude and longitude are boxed and may be null, while radius is a primitive double and
        // so is never null. The type slot is left null.
        RestLocationRequest location = new RestLocationRequest(latitude, longitude, radius, null);
        api.searchPenAccounts(accountId, query, appName, page, pageSize, location).enqueue(callback);
    }
}
