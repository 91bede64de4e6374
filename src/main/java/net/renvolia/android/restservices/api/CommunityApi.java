/*
 * Declares the HTTP endpoints the client uses for communities, members, forums, topics, posts,
 * comments and their replies, settings, albums and album images, links, events, polls, image
 * uploads and post search. Each method only describes a request. Retrofit builds an implementation
 * from the annotations: it puts @Path arguments into the relative URL, appends @Query arguments,
 * and serializes @Body objects with the converter set on the Retrofit instance. Calling a method
 * returns a Call that does nothing until it is executed or enqueued, and a Call runs once, so
 * clone it to repeat the request. Resources nest by URL, so a deep call needs every ancestor id; a
 * reply on a topic comment, for example, needs the community, forum, topic, post and comment ids.
 */
package net.renvolia.android.restservices.api;

import com.squareup.okhttp.RequestBody;

import java.util.List;

import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.AppAccountLocation;
import net.renvolia.android.restservices.models.ApprovePost;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.CommunitySettings;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.restservices.models.response.RoleResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Instances come from Retrofit's create method on this interface. The relative paths below resolve
 * against the base URL set on that Retrofit instance. Each method's generic return type tells the
 * converter what type to parse the response body into.
 */
public interface CommunityApi {

    // Communities
    @POST("api/v1.0.0/communities")
    Call<RestStatusResponse> createCommunity(@Query("id") String communityId, @Body Community community);

    @GET("api/v1.0.0/communities/{commId}")
    Call<Community> getCommunity(@Path("commId") String commId);

    /**
     * Returns the total for the same name and appName filters that searchCommunities takes, so a
     * caller can work out how many pages to request; for example, 45 matches at amountRecords 20
     * means 3 pages.
     */
    @GET("api/v1.0.0/communities/search/count")
    Call<Long> countCommunitySearch(@Query("name") String searchText, @Query("appName") String appName);

    /**
     * page and amountRecords are primitive ints, so they are always sent. A null searchText or
     * appName is left out of the query string rather than sent empty.
     */
    @GET("api/v1.0.0/communities/search")
    Call<List<Community>> searchCommunities(@Query("name") String searchText, @Query("appName") String appName, @Query("page") int page, @Query("amountRecords") int amountRecords);

    /**
     * The URL id picks the community and the serialized Community is the body. The reply is a
     * status object, not the updated community, so a caller that needs fresh data calls
     * getCommunity afterwards.
     */
    @PUT("api/v1.0.0/communities/{commId}")
    Call<RestStatusResponse> updateCommunity(@Path("commId") String commId, @Body Community community);

    /**
     * No body is sent. The joining account is identified only by the appAccId path segment.
     */
    @PUT("api/v1.0.0/communities/{commId}/members/join/{appAccId}")
    Call<RestStatusResponse> joinCommunity(@Path("commId") String commId, @Path("appAccId") String appAccId);

    /**
     * Lists communities by account rather than by community, so the path starts at appaccounts.
     * Unlike the other list calls it takes no page or amountRecords.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/administrator/communities")
    Call<List<Community>> getAdminCommunities(@Path("appAccId") String appAccId);

    // Members
    @GET("api/v1.0.0/communities/{commId}/members/accepted/count")
    Call<Long> countAcceptedMembers(@Path("commId") String commId);

    /**
     * The matching count path is countAcceptedMembers. Use that total to know when to stop paging;
     * for example, 41 members at 20 per page takes 3 requests.
     */
    @GET("api/v1.0.0/communities/{commId}/members/accepted")
    Call<List<AppAccount>> getAcceptedMembers(@Path("commId") String commId, @Query("page") int page, @Query("amountRecords") int amountRecords);

    /**
     * page and amountRecords are boxed Long here, so passing null drops them from the query string
     * instead of sending a number. The Java parameter communityId binds to {commId} by the
     * annotation name.
     */
    @GET("api/v1.0.0/communities/{commId}/members/search")
    Call<List<AppAccount>> searchCommunityMembers(@Path("commId") String communityId, @Query("name") String memberName, @Query("page") Long page, @Query("amountRecords") Long amountRecords);

    /**
     * memberId binds to the {appAccId} segment and adminId travels as a query value. Retrofit
     * omits adminId entirely if it is null.
     */
    @PUT("api/v1.0.0/communities/{commId}/members/invited/{appAccId}")
    Call<RestStatusResponse> resendMemberInvite(@Path("commId") String communityId, @Path("appAccId") String memberId, @Query("adminId") String adminId);

    /**
     * Two account ids travel in the path, appAccId first and otherAppAccId last.
     * rejectMemberInvite takes them in the same order, so swapping the arguments swaps which
     * account sits in each position.
     */
    @PUT("api/v1.0.0/communities/{commId}/members/{appAccId}/invite/{otherAppAccId}/accept")
    Call<RestStatusResponse> acceptMemberInvite(@Path("commId") String communityId, @Path("appAccId") String appAccId, @Path("otherAppAccId") String otherAppAccId);

    /**
     * Same path shape as acceptMemberInvite; only the final literal segment, reject instead of
     * accept, differs.
     */
    @PUT("api/v1.0.0/communities/{commId}/members/{appAccId}/invite/{otherAppAccId}/reject")
    Call<RestStatusResponse> rejectMemberInvite(@Path("commId") String communityId, @Path("appAccId") String appAccId, @Path("otherAppAccId") String otherAppAccId);

    /**
     * The role is requested per community, so one member can get different RoleResponse values for
     * different commId values.
     */
    @GET("api/v1.0.0/communities/{commId}/members/{memberId}/role")
    Call<RoleResponse> getMemberRole(@Path("commId") String communityId, @Path("memberId") String memberId);

    /**
     * A DELETE with no body. memberId fills {memberId} and the reply is a status object.
     */
    @DELETE("api/v1.0.0/communities/{commId}/members/{memberId}/leave")
    Call<RestStatusResponse> leaveCommunity(@Path("commId") String communityId, @Path("memberId") String memberId);

    /**
     * Same URL as resendMemberInvite, but with DELETE, so only the HTTP method decides whether the
     * invite is resent or removed. Both send adminId as a query value.
     */
    @DELETE("api/v1.0.0/communities/{commId}/members/invited/{appAccId}")
    Call<RestStatusResponse> removeInvitedMember(@Path("commId") String communityId, @Path("appAccId") String memberId, @Query("adminId") String adminId);

    // Forums
    @POST("api/v1.0.0/communities/{commId}/forums")
    Call<RestStatusResponse> createForum(@Path("commId") String communityId, @Body CommunityForum forum);

    /**
     * Total for paging through getCommunityForums.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/count")
    Call<Long> countCommunityForums(@Path("commId") String commId);

    /**
     * The page size goes out as amountRecords even though the Java parameter is named maxId. It is
     * a boxed Long, so null drops that query value, while page, an int, is always sent.
     */
    @GET("api/v1.0.0/communities/{commId}/forums")
    Call<List<CommunityForum>> getCommunityForums(@Path("commId") String commId, @Query("page") int page, @Query("amountRecords") Long maxId);

    /**
     * appAccId goes as a query value next to the two path ids. deleteTopic follows the same
     * pattern one level deeper.
     */
    @DELETE("api/v1.0.0/communities/{commId}/forums/{forumId}")
    Call<RestStatusResponse> deleteForum(@Path("commId") String commId, @Path("forumId") String forumId, @Query("appAccId") String appAccId);

    // Topics
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics")
    Call<RestStatusResponse> createTopic(@Path("commId") String communityId, @Path("forumId") String forumId, @Body CommunityTopic topic);

    /**
     * Both commId and forumId are in the path, so the forum is addressed through its community.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/count")
    Call<Long> countTopics(@Path("commId") String commId, @Path("forumId") String forumId);

    /**
     * page and maxId are primitive longs, so both are always sent; maxId is the value given to
     * amountRecords.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics")
    Call<List<CommunityTopic>> getCommunityTopics(@Path("commId") String commId, @Path("forumId") String forumId, @Query("page") long page, @Query("amountRecords") long maxId);

    /**
     * appAccId is a query value here as well; a null value leaves it out of the URL.
     */
    @DELETE("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}")
    Call<RestStatusResponse> deleteTopic(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Query("appAccId") String appAccId);

    /**
     * Sits with the topic calls but returns the posts of one topic. countTopicPosts gives the
     * matching total, and maxId is sent as amountRecords.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts")
    Call<List<CommunityPost>> getTopicPosts(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Query("page") int page, @Query("amountRecords") int maxId);

    // Topic Posts
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts")
    Call<Long> createTopicPost(@Path("commId") String communityId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Body CommunityPost post);

    /**
     * Counts posts under one topic; it needs all three ancestor ids.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/count")
    Call<Long> countTopicPosts(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId);

    /**
     * The placeholder is {getPostId} and the Java parameter postId binds to it by name. appAccId
     * is added as a query value.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}")
    Call<CommunityPost> getTopicPost(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Query("appAccId") String appAccId);

    /**
     * Same {getPostId} URL as getTopicPost, but with PUT and a CommunityPost body; it answers with
     * a status object.
     */
    @PUT("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}")
    Call<RestStatusResponse> updateTopicPost(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Body CommunityPost post);

    /**
     * Uses the same URL as getTopicPost and updateTopicPost, with DELETE; appAccId is again a
     * query value.
     */
    @DELETE("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}")
    Call<RestStatusResponse> deleteTopicPost(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Query("appAccId") String appAccId);

    /**
     * The token is the request body, and the converter set on the Retrofit instance decides how
     * the String is encoded. Void means no result object is returned, so the caller judges the
     * outcome from the response status.
     */
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/likes")
    Call<Void> likeTopicPost(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Body String token);

    // Topic Post Comments
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments")
    Call<Long> createTopicComment(@Path("commId") String communityId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Body PostComment comment);

    /**
     * Total for paging through getTopicPostComments.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/count")
    Call<Long> countTopicPostComments(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId);

    /**
     * Takes four path ids, then page, maxId (sent as amountRecords) and appAccId. Each argument
     * binds by annotation name, not by its place in the URL.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments")
    Call<List<PostComment>> getTopicPostComments(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Query("page") int page, @Query("amountRecords") int maxId, @Query("appAccId") String appAccId);

    /**
     * Fetches one topic-post comment. appAccId is sent as a query value, as in getTopicPost.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}")
    Call<PostComment> getComment(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Query("appAccId") String appAccId);

    /**
     * Counts the replies under one comment. getTopicCommentReplies takes the same five ids plus
     * paging.
     */
    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/comment2comments/count")
    Call<Long> countTopicCommentReplies(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId);

    @GET("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<List<Comment2Comment>> getTopicCommentReplies(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Query("page") int page, @Query("amountRecords") int maxId, @Query("appAccId") String appAccId);

    @PUT("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{postId}/comments/{commentId}")
    Call<RestStatusResponse> updateTopicComment(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("postId") String postId, @Path("commentId") String commentId, @Body PostComment comment);

    /**
     * The token is sent as the body, the same way likeTopicPost sends it.
     */
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/likes")
    Call<Void> likeTopicComment(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Body String token);

    /**
     * Unlike deleteTopicPost, this call sends no appAccId; only the five path ids are sent.
     */
    @DELETE("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}")
    Call<RestStatusResponse> deleteTopicComment(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId);

    // Topic Post Comment Replies
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<Long> createTopicCommentReply(@Path("commId") String communityId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Body Comment2Comment comment2Comment);

    /**
     * The other like calls on topic content send a token body. This one has no body and sends
     * appAccId as a query value instead.
     */
    @POST("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}/likes")
    Call<Void> likeTopicCommentReply(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId, @Query("appAccId") String appAccId);

    /**
     * Uses {postId} like updateTopicComment and sends the whole Comment2Comment as the body.
     */
    @PUT("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{postId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> updateTopicCommentReply(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("postId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId, @Body Comment2Comment comment);

    /**
     * Needs six path ids and sends nothing else.
     */
    @DELETE("api/v1.0.0/communities/{commId}/forums/{forumId}/topics/{topicId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> deleteTopicCommentReply(@Path("commId") String commId, @Path("forumId") String forumId, @Path("topicId") String topicId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId);

    // Posts
    @POST("api/v1.0.0/communities/{commId}/posts/")
    Call<Long> createPost(@Path("commId") String communityId, @Body CommunityPost post, @Query("adminId") String adminId);

    /**
     * appAccId comes before the paging arguments here, and maxId is sent as amountRecords.
     */
    @GET("api/v1.0.0/communities/{commId}/posts")
    Call<List<CommunityPost>> getCommunityPosts(@Path("commId") String commId, @Query("appAccId") String appAccId, @Query("page") int page, @Query("amountRecords") int maxId);

    /**
     * The {getPostId} segment takes postId and the body is the serialized CommunityPost.
     */
    @PUT("api/v1.0.0/communities/{commId}/posts/{getPostId}")
    Call<RestStatusResponse> updateCommunityPost(@Path("commId") String commId, @Path("getPostId") String postId, @Body CommunityPost post);

    /**
     * No query value or body; the two path ids alone select the post.
     */
    @DELETE("api/v1.0.0/communities/{commId}/posts/{getPostId}")
    Call<RestStatusResponse> deletePost(@Path("commId") String commId, @Path("getPostId") String postId);

    /**
     * Same GET path as getPostWithAccount, but with no query string.
     */
    @GET("api/v1.0.0/communities/{commId}/posts/{getPostId}")
    Call<CommunityPost> getCommunityPost(@Path("commId") String commId, @Path("getPostId") String postId);

    /**
     * Adds appAccId as a query value to the getCommunityPost URL. With a null appAccId, Retrofit
     * builds the same request as getCommunityPost.
     */
    @GET("api/v1.0.0/communities/{commId}/posts/{getPostId}")
    Call<CommunityPost> getPostWithAccount(@Path("commId") String commId, @Path("getPostId") String postId, @Query("appAccId") String appAccId);

    /**
     * The token is the request body, as in the other post and comment like calls.
     */
    @POST("api/v1.0.0/communities/{commId}/posts/{getPostId}/likes")
    Call<Void> likePost(@Path("commId") String commId, @Path("getPostId") String postId, @Body String token);

    /**
     * Pinning is set by the HTTP method on one path: POST here pins the post and unpinPost uses
     * DELETE on the same URL. Neither sends a body.
     */
    @POST("api/v1.0.0/communities/{commId}/posts/{postId}/pinned")
    Call<Void> pinPost(@Path("commId") String commId, @Path("postId") String postId);

    @DELETE("api/v1.0.0/communities/{commId}/posts/{postId}/pinned")
    Call<Void> unpinPost(@Path("commId") String commId, @Path("postId") String postId);

    // Post Comments
    @POST("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments")
    Call<Long> createComment(@Path("commId") String communityId, @Path("getPostId") String postId, @Body PostComment comment);

    /**
     * Fetches one comment on a community post, with no account query value.
     */
    @GET("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}")
    Call<PostComment> getPostComment(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId);

    /**
     * page and maxId are primitive ints, so both are always sent; maxId is the value of
     * amountRecords.
     */
    @GET("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments")
    Call<List<PostComment>> getPostComments(@Path("commId") String commId, @Path("getPostId") String postId, @Query("page") int page, @Query("amountRecords") int maxId);

    /**
     * The template uses {postId} instead of {getPostId}. The request URL matches deleteComment's.
     */
    @PUT("api/v1.0.0/communities/{commId}/posts/{postId}/comments/{commentId}")
    Call<RestStatusResponse> updateCommunityComment(@Path("commId") String commId, @Path("postId") String postId, @Path("commentId") String commentId, @Body PostComment comment);

    @DELETE("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}")
    Call<RestStatusResponse> deleteComment(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId);

    /**
     * The token is sent as the request body.
     */
    @POST("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/likes")
    Call<Void> likeComment(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Body String token);

    // Post Comment Replies
    @POST("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<Long> createCommentReply(@Path("commId") String communityId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Body Comment2Comment comment2Comment);

    /**
     * Sends the token as the body, unlike likeTopicCommentReply, which uses an appAccId query
     * value.
     */
    @POST("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}/likes")
    Call<Void> likeCommunityCommentReply(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId, @Body String token);

    /**
     * page and maxId are primitive longs and are always sent.
     */
    @GET("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<List<Comment2Comment>> getCommunityCommentReplies(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Query("page") long page, @Query("amountRecords") long maxId);

    /**
     * The body is the full Comment2Comment and the reply is a status object.
     */
    @PUT("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> updateCommunityCommentReply(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId, @Body Comment2Comment comment2Comment);

    /**
     * Four path ids select the reply; no body is sent.
     */
    @DELETE("api/v1.0.0/communities/{commId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> deleteCommentReply(@Path("commId") String commId, @Path("getPostId") String postId, @Path("commentId") String commentId, @Path("c2cId") String c2cId);

    // Community Settings
    @GET("api/v1.0.0/communities/{commId}/settings")
    Call<CommunitySettings> getCommunitySettings(@Path("commId") String communityId);

    /**
     * Sends the whole CommunitySettings object as the body.
     */
    @PUT("api/v1.0.0/communities/{commId}/settings")
    Call<RestStatusResponse> updateCommunitySettings(@Path("commId") String communityId, @Body CommunitySettings communitySettings);

    /**
     * Returns posts rather than a settings object, paged by page and maxId (sent as
     * amountRecords).
     */
    @GET("api/v1.0.0/communities/{commId}/settings/posts")
    Call<List<CommunityPost>> getCommunityPostSettings(@Path("commId") String communityId, @Query("page") long page, @Query("amountRecords") long maxId);

    /**
     * Sends the whole ApprovePost list in one request body. An empty list is still serialized and
     * sent.
     */
    @PUT("api/v1.0.0/communities/{commId}/settings/posts")
    Call<RestStatusResponse> updatePostSettings(@Path("commId") String communityId, @Body List<ApprovePost> postApprovals);

    // Albums
    @POST("api/v1.0.0/communities/{commId}/albums")
    Call<Long> createAlbum(@Path("commId") String communityId, @Body Album album);

    /**
     * albumId is scoped by commId in the path; the body is the serialized Album.
     */
    @PUT("api/v1.0.0/communities/{commId}/albums/{albumId}")
    Call<RestStatusResponse> updateCommunityAlbum(@Path("commId") String commId, @Path("albumId") String albumId, @Body Album album);

    /**
     * Fetches one album through its community path.
     */
    @GET("api/v1.0.0/communities/{commId}/albums/{albumId}")
    Call<Album> getAlbum(@Path("commId") String commId, @Path("albumId") String albumId);

    /**
     * page and maxId are primitive longs and are always sent.
     */
    @GET("api/v1.0.0/communities/{commId}/albums")
    Call<List<Album>> getCommunityAlbums(@Path("commId") String commId, @Query("page") long page, @Query("amountRecords") long maxId);

    /**
     * Deletes through the community path, while image calls address the album directly.
     */
    @DELETE("api/v1.0.0/communities/{commId}/albums/{albumId}")
    Call<RestStatusResponse> deleteAlbum(@Path("commId") String commId, @Path("albumId") String albumId);

    /**
     * add a single image to the album
     * @param albumId the album id
     * @param image single image
     * @return the call
     */
    @POST("api/v1.0.0/albums/{albumId}/images")
    Call<Long> addAlbumImage(@Path("albumId") String albumId, @Body AlbumImage image);

    /**
     * Image routes start at albums and carry no community id, so only albumId and imageId locate
     * the image.
     */
    @PUT("api/v1.0.0/albums/{albumId}/images/{imageId}")
    Call<RestStatusResponse> updateAlbumImage(@Path("albumId") String albumId, @Path("imageId") String imageId, @Body AlbumImage image);

    /**
     * pageSize is sent as amountRecords. countAlbumImages returns the matching total.
     */
    @GET("api/v1.0.0/albums/{albumId}/images")
    Call<List<AlbumImage>> getAlbumImages(@Path("albumId") String albumId, @Query("page") long page, @Query("amountRecords") long pageSize);

    /**
     * Total for paging through getAlbumImages.
     */
    @GET("api/v1.0.0/albums/{albumId}/images/count")
    Call<Long> countAlbumImages(@Path("albumId") String albumId);

    /**
     * Keyed by community rather than album, under the literal albums/all path, so it pages across
     * the community's albums.
     */
    @GET("api/v1.0.0/communities/{commId}/albums/all")
    Call<List<AlbumImage>> getAllAlbumImages(@Path("commId") String communityId, @Query("page") long page, @Query("amountRecords") long pageSize);

    /**
     * Batch form of addAlbumImage. The whole list goes in one body and the reply is a list of Long
     * values.
     */
    @POST("api/v1.0.0/albums/{albumId}/images/many")
    Call<List<Long>> addAlbumImages(@Path("albumId") String albumId, @Body List<AlbumImage> images);

    /**
     * No body is sent; the two path ids pick the album and the image.
     */
    @PUT("api/v1.0.0/albums/{albumId}/images/{imageId}/cover")
    Call<RestStatusResponse> setAlbumCover(@Path("albumId") String albumId, @Path("imageId") String imageId);

    /**
     * The source album is the first path segment and the target album is the last. Swapping
     * fromAlbumId and toAlbumId moves the image the other way.
     */
    @PUT("api/v1.0.0/albums/{fromAlbumId}/images/{imageId}/move/{toAlbumId}")
    Call<RestStatusResponse> moveAlbumImage(@Path("fromAlbumId") String fromAlbumId, @Path("imageId") String imageId, @Path("toAlbumId") String toAlbumId);

    /**
     * Two path ids only, with no body.
     */
    @DELETE("api/v1.0.0/albums/{albumId}/images/{imageId}")
    Call<RestStatusResponse> deleteAlbumImage(@Path("albumId") String albumId, @Path("imageId") String imageId);

    /**
     * Sends neither a token body nor an appAccId, unlike the community post like calls.
     */
    @POST("api/v1.0.0/albums/{albumId}/images/{imageId}/likes")
    Call<Void> likeAlbumImage(@Path("albumId") String albumId, @Path("imageId") String imageId);

    // Album Image Comments
    @POST("api/v1.0.0/albums/{albumId}/images/{imageId}/comments")
    Call<Long> createAlbumComment(@Path("albumId") String albumId, @Path("imageId") String imageId, @Body AlbumComment comment);

    /**
     * pageSize is sent as amountRecords and both paging values are always sent.
     */
    @GET("api/v1.0.0/albums/{albumId}/images/{imageId}/comments")
    Call<List<AlbumComment>> getAlbumImageComments(@Path("albumId") String albumId, @Path("imageId") String imageId, @Query("page") long page, @Query("amountRecords") long pageSize);

    /**
     * The body is the full AlbumComment and the reply is a status object.
     */
    @PUT("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}")
    Call<RestStatusResponse> updateAlbumComment(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Body AlbumComment comment);

    /**
     * Three path ids select the comment.
     */
    @DELETE("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}")
    Call<RestStatusResponse> deleteAlbumComment(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId);

    /**
     * Has no body and no query value, the same as likeAlbumImage.
     */
    @POST("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/likes")
    Call<Void> likeAlbumComment(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId);

    // Album Comment Replies
    @POST("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments")
    Call<Long> createAlbumCommentReply(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Body Comment2Comment comment2Comment);

    /**
     * Has no body and no query value, matching the other album like calls.
     */
    @POST("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments/{c2cId}/likes")
    Call<Void> likeAlbumCommentReply(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Path("c2cId") String c2cId);

    /**
     * Total for paging through getAlbumCommentReplies with the same three ids.
     */
    @GET("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments/count")
    Call<Long> countAlbumCommentReplies(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId);

    /**
     * pageSize is sent as amountRecords.
     */
    @GET("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments")
    Call<List<Comment2Comment>> getAlbumCommentReplies(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Query("page") long page, @Query("amountRecords") long pageSize);

    /**
     * The body is the full Comment2Comment.
     */
    @PUT("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> updateAlbumCommentReply(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Path("c2cId") String c2cId, @Body Comment2Comment comment);

    /**
     * Four path ids select the reply.
     */
    @DELETE("api/v1.0.0/albums/{albumId}/images/{imageId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> deleteAlbumCommentReply(@Path("albumId") String albumId, @Path("imageId") String imageId, @Path("commentId") String commentId, @Path("c2cId") String c2cId);

    // Links
    @POST("api/v1.0.0/attachments/links")
    Call<Link> createLink(@Body LinkRequest request);

    // Events
    @GET("api/v1.0.0/communities/{commId}/events")
    Call<List<CommunityEvent>> getCommunityEvents(@Path("commId") String commId, @Query("page") long page, @Query("amountRecords") long amountRecords);

    /**
     * commId is a primitive long here, while most other calls use String ids. Retrofit writes its
     * text form into the path, so 42L becomes 42. The body holds the event and appAccId is a query
     * value.
     */
    @POST("api/v1.0.0/communities/{commId}/events")
    Call<Long> createCommunityEvent(@Path("commId") long communityId, @Query("appAccId") String appAccId, @Body CommunityEvent event);

    /**
     * Returns AppAccountLocation items rather than plain accounts. Paging uses ints.
     */
    @GET("api/v1.0.0/communities/{commId}/events/{eventId}/invites")
    Call<List<AppAccountLocation>> getEventInvites(@Path("commId") String commId, @Path("eventId") String eventId, @Query("page") int page, @Query("amountRecords") int amountRecords);

    /**
     * Attendance is chosen by the last path segment, sure here and notsure in
     * declineEventAttendance. Both use POST with appAccId as a query value and no body.
     */
    @POST("api/v1.0.0/communities/{commId}/events/{eventId}/members/sure")
    Call<RestStatusResponse> confirmEventAttendance(@Path("commId") String commId, @Path("eventId") String eventId, @Query("appAccId") String appAccId);

    @POST("api/v1.0.0/communities/{commId}/events/{eventId}/members/notsure")
    Call<RestStatusResponse> declineEventAttendance(@Path("commId") String commId, @Path("eventId") String eventId, @Query("appAccId") String appAccId);

    /**
     * The Java parameter appAccId binds to the {memberId} segment.
     */
    @DELETE("api/v1.0.0/communities/{commId}/events/{eventId}/members/{memberId}")
    Call<RestStatusResponse> removeEventMember(@Path("commId") String commId, @Path("eventId") String eventId, @Path("memberId") String appAccId);

    // Polls
    @POST("api/v1.0.0/communities/{commId}/polls")
    Call<Long> createCommunityPoll(@Path("commId") long communityId, @Query("appAccId") String appAccId, @Body CommunityPoll poll);

    /**
     * Two path ids and no body.
     */
    @DELETE("api/v1.0.0/communities/{commId}/polls/{pollId}")
    Call<RestStatusResponse> deleteCommunityPoll(@Path("commId") String commId, @Path("pollId") String pollId);

    /**
     * The choice is addressed through its poll and community. appAccId is a query value and there
     * is no body.
     */
    @POST("api/v1.0.0/communities/{commId}/polls/{pollId}/choices/{choiceId}/join")
    Call<RestStatusResponse> joinPollChoice(@Path("commId") String commId, @Path("pollId") String pollId, @Path("choiceId") String choiceId, @Query("appAccId") String appAccId);

    //Images
    @POST("api/v1.0.0/files/upload/image/post")
    Call<RestImageResponse> uploadPostImage(@Body RequestBody image);

    /**
     * Takes a raw OkHttp RequestBody, which Retrofit sends without the converter, so the caller
     * sets the media type when building it. uploadPostImage has the same shape but posts to the
     * post-image path.
     */
    @POST("api/v1.0.0/files/upload/image/community")
    Call<RestImageResponse> uploadCommunityImage(@Body RequestBody image);

    // Search
    @GET("api/v1.0.0/hash/search/posts")
    Call<List<CommunityPost>> searchPosts(@Query("query") String query, @Query("page") int page, @Query("amountRecords") int amountRecords);

}
