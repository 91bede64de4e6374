/*
 * Search endpoints under the account path for suggested friends, posts, general results,
 * communities and pen accounts. Every search method except getSuggestedFriends sends the search
 * text as the name query parameter. All but searchGeneral page with page and amountRecords, and
 * searchPenAccounts also sends a location body.
 */
package net.renvolia.android.restservices.api;

import java.util.List;

import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.RestLocationRequest;
import net.renvolia.android.restservices.models.WrapperAppAcount;
import net.renvolia.android.restservices.models.generalsearch.SuggestedFriends;
import net.renvolia.android.restservices.models.generalsearch.WrapperSearch;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit service for searching
 */
public interface SearchService {

    /**
     * interval is a boxed Long query value, sent alongside the int paging.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/suggestedfriends")
    Call<List<SuggestedFriends>> getSuggestedFriends(@Path("appAccId") String uid,
                                                     @Query("interval") Long interval,
                                                     @Query("page") int page,
                                                     @Query("amountRecords") int amountRecords);

    /**
     * Example: uid "a1", search "cat", page 0 and amountRecords 10 request
     * api/v1.0.0/appaccounts/a1/search/post with name=cat, page=0 and amountRecords=10.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/search/post")
    Call<List<CommunityPost>> searchPosts(@Path("appAccId") String uid,
                                          @Query("name") String search,
                                          @Query("page") int page,
                                          @Query("amountRecords") int amountRecords);

    /**
     * Unpaged, with appName as an extra query value.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/search/general")
    Call<List<WrapperSearch>> searchGeneral(@Path("appAccId") String uid,
                                            @Query("name") String search,
                                            @Query("appName") String appName);

    /**
     * Sends the same appName query value as searchGeneral, plus paging.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/search/comm")
    Call<List<Community>> searchCommunities(@Path("appAccId") String uid,
                                            @Query("name") String search,
                                            @Query("appName") String appName,
                                            @Query("page") int page,
                                            @Query("amountRecords") int amountRecords);

    /**
     * POST lets this method carry a RestLocationRequest body, which Retrofit refuses on a GET
     * method. All other inputs stay in the query string.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/search/pen")
    Call<List<WrapperAppAcount>> searchPenAccounts(@Path("appAccId") String uid,
                                                   @Query("name") String search,
                                                   @Query("appName") String appName,
                                                   @Query("page") int page,
                                                   @Query("amountRecords") int amountRecords,
                                                   @Body RestLocationRequest location);
}
