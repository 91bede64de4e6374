/*
 * Declares the Retrofit endpoints for posts, comments and replies to comments, account feeds and
 * news, feed likes and views, stickers, fun and feedback questions, sponsored posts and stories.
 * Retrofit builds each request by filling path segments from @Path arguments and the query string
 * from @Query arguments, and it sends any @Body object as the request body. Nothing goes out until
 * the returned Call is executed or enqueued, and each Call runs only once. Comment routes nest the
 * post, comment and reply ids, so a call on a reply needs all three parent ids.
 */
package net.renvolia.android.restservices.api;

import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FeedResponse;
import net.renvolia.android.restservices.models.FeedbackAnswer;
import net.renvolia.android.restservices.models.FeedbackQuestion;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.PositiveAnswer;
import net.renvolia.android.restservices.models.PositiveQuestion;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.restservices.models.StoryEntry;
import net.renvolia.android.restservices.models.StoryPack;
import net.renvolia.android.restservices.models.response.FeedPostResponse;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Service for community posts
 */
public interface CommunityPostService {
    /**
     * Posts to the singular segment post rather than posts, and converts the reply into a
     * FeedPostResponse.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/post")
    Call<FeedPostResponse> createPost(@Path("appAccId") String uid,
                                      @Body CommunityPost post);

    /**
     * Sends the same CommunityPost body as createPost but to posts/simple, and reads the reply as
     * a single number instead of a response object.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/posts/simple")
    Call<Long> createSimplePost(@Path("appAccId") String authorId,
                                @Body CommunityPost post);

    /**
     * Example: commenterId "a1" and postId "p9" give api/v1.0.0/appaccounts/a1/posts/p9/comments,
     * with the PostComment as the body.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments")
    Call<Long> createComment(@Path("appAccId") String commenterId,
                             @Path("getPostId") String postId,
                             @Body PostComment comment);

    /**
     * The path carries both the post id and the parent comment id, so a reply cannot be created
     * without both.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<Long> createComment2Comment(@Path("appAccId") String commenterId,
                                     @Path("getPostId") String postId,
                                     @Path("commentId") String commentId,
                                     @Body Comment2Comment c2c);

    /**
     * Paged read: page 2 with amountRecords 20 adds page=2 and amountRecords=20 to the query
     * string.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments")
    Call<List<PostComment>> getComments(@Path("appAccId") String uid,
                                        @Path("getPostId") String postId,
                                        @Query("page") int page,
                                        @Query("amountRecords") int amountRecords);

    /**
     * Uses the same paging as getComments, one level deeper under a single comment.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}/comment2comments")
    Call<List<Comment2Comment>> getComment2Comments(@Path("appAccId") String uid,
                                                    @Path("getPostId") String postId,
                                                    @Path("commentId") String commentId,
                                                    @Query("page") int page,
                                                    @Query("amountRecords") int amountRecords);

    /**
     * Addresses one comment by the same path that reply routes use, without the reply segment.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}")
    Call<PostComment> getComment(@Path("appAccId") String uid,
                                 @Path("getPostId") String postId,
                                 @Path("commentId") String commentId);

    /**
     * The owner id fills the path, and deleterAppAccId is sent as a separate appAccId query
     * parameter, so the two values can differ. Void means any reply body is not converted.
     */
    @DELETE("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}")
    Call<Void> deletePost(@Path("appAccId") String uid,
                          @Path("getPostId") String postId,
                          @Query("appAccId") String deleterAppAccId);

    /**
     * Needs the full chain of ids: account, post, comment and reply.
     */
    @DELETE("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<Void> deleteComment2Comment(@Path("appAccId") String uid,
                                     @Path("getPostId") String postId,
                                     @Path("commentId") String commentId,
                                     @Path("c2cId") String c2cId);

    @DELETE("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}")
    Call<Void> deleteComment(@Path("appAccId") String uid,
                             @Path("getPostId") String postId,
                             @Path("commentId") String commentId);

    /**
     * A like has no body, so the path alone identifies the target.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}/likes")
    Call<Void> likeComment(@Path("appAccId") String uid,
                           @Path("getPostId") String postId,
                           @Path("commentId") String commentId);

    /**
     * Likes a reply, again with no body, addressed by all four path ids.
     */
    @POST("api/v1.0.0/appaccounts/{appAccId}/posts/{getPostId}/comments/{commentId}/comment2comments/{c2cId}/likes")
    Call<Void> likeComment2Comment(@Path("appAccId") String uid,
                                   @Path("getPostId") String postId,
                                   @Path("commentId") String commentId,
                                   @Path("c2cId") String c2cId);

    /**
     * The update routes name the placeholder postId instead of getPostId. The whole CommunityPost
     * is sent as the body, and the reply is read as a RestStatusResponse.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/posts/{postId}")
    Call<RestStatusResponse> updatePost(@Path("appAccId") String uid,
                                        @Path("postId") String postId,
                                        @Body CommunityPost post);

    /**
     * The body type is Comment, not the PostComment used by createComment.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/posts/{postId}/comments/{commentId}")
    Call<RestStatusResponse> updateComment(@Path("appAccId") String uid,
                                           @Path("postId") String postId,
                                           @Path("commentId") String commentId,
                                           @Body Comment comment);

    /**
     * Replaces a reply addressed by four path ids with the given Comment2Comment.
     */
    @PUT("api/v1.0.0/appaccounts/{appAccId}/posts/{postId}/comments/{commentId}/comment2comments/{c2cId}")
    Call<RestStatusResponse> updateComment2Comment(@Path("appAccId") String uid,
                                                   @Path("postId") String postId,
                                                   @Path("commentId") String commentId,
                                                   @Path("c2cId") String c2cId,
                                                   @Body Comment2Comment comment2Comment);

    /**
     * The arguments are amountRecords then page, the reverse of the comment methods. Both are int,
     * so swapped arguments still compile.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/feeds")
    Call<List<CommunityPost>> getAppAccountFeeds(@Path("appAccId") String uid,
                                                 @Query("amountRecords") int amountRecords,
                                                 @Query("page") int page);

    /**
     * Like deletePost, this sends an appAccId twice: uid in the path and queryUid in the query
     * string.
     */
    @GET("api/v1.0.0/appaccounts/{appAccId}/news")
    Call<List<CommunityPost>> getAppAccountNews(@Path("appAccId") String uid,
                                                @Query("appAccId") String queryUid,
                                                @Query("amountRecords") int amountRecords,
                                                @Query("page") int page);

    /**
     * Feeds are addressed by id alone, outside the account path. The viewer and the category
     * travel as query parameters.
     */
    @GET("api/v1.0.0/feeds/{feedId}")
    Call<CommunityPost> getFeed(@Path("feedId") String feedId,
                                @Query("appAccId") String uid,
                                @Query("category") String category);

    /**
     * Searches by place id; the argument pageNo is sent as page.
     */
    @GET("api/v1.0.0/hash/search/posts/loc")
    Call<List<CommunityPost>> searchPostsByLocation(@Query("placeId") String placeId,
                                                    @Query("page") int pageNo,
                                                    @Query("amountRecords") int amountRecords);

    /**
     * Uses the same query shape as getFeed, with no body and no converted reply.
     */
    @POST("api/v1.0.0/feeds/{feedId}/like")
    Call<Void> likeFeed(@Path("feedId") String feedId,
                        @Query("appAccId") String uid,
                        @Query("category") String category);

    /**
     * Uses POST like likeFeed but converts the reply into a FeedResponse.
     */
    @POST("api/v1.0.0/feeds/{feedId}/view")
    Call<FeedResponse> markFeedViewed(@Path("feedId") String feedId,
                                      @Query("appAccId") String uid,
                                      @Query("category") String category);

    /**
     * ResponseBody skips conversion and returns the raw bytes, which the caller must read and
     * close.
     */
    @GET("api/v1.0.0/stickers/{stickerId}")
    Call<ResponseBody> getSticker(@Path("stickerId") Long stickerId);

    /**
     * Pack metadata is converted into a StickerPack, unlike the raw sticker bytes from getSticker.
     */
    @GET("api/v1.0.0/packs/{packId}")
    Call<StickerPack> getStickerPack(@Path("packId") Long packId);

    /**
     * Looks up a sticker by pack shortcut and image token, both sent as query values, and returns
     * a raw body as getSticker does.
     */
    @GET("api/v1.0.0/stickers")
    Call<ResponseBody> findStickers(@Query("pack") String shortcut,
                          @Query("sticker") String imageToken);

    /**
     * The request carries no parameters, so nothing in it selects which question comes back.
     */
    @GET("api/v1.0.0/fun/questions")
    Call<FunQuestion> getFunQuestion();

    /**
     * Both ids go in the path, and chosenFeedId is sent as the postId query parameter.
     */
    @POST("api/v1.0.0/fun/questions/{questionId}/choose/{choiceId}")
    Call<RestStatusResponse> chooseFunAnswer(@Path("questionId") Long questionId,
                                             @Path("choiceId") Long choiceId,
                                             @Query("postId") String chosenFeedId);

    @GET("api/v1.0.0/feedbacks/positive/questions")
    Call<PositiveQuestion> getPositiveQuestion(@Query("chosenAppAccId") String chosenAppAccId);

    @GET("api/v1.0.0/feedbacks/anonymous/questions")
    Call<FeedbackQuestion> getAnonymousFeedbackQuestion();

    /**
     * The answers come back as plain strings, not model objects.
     */
    @GET("api/v1.0.0/feedbacks/answers")
    Call<List<String>> getFeedbackAnswers();

    /**
     * Both feedback submit routes use PUT and send the answer as the body.
     */
    @PUT("api/v1.0.0/feedbacks/positive/answers")
    Call<RestStatusResponse> submitPositiveFeedbackAnswer(@Body PositiveAnswer answer);

    @PUT("api/v1.0.0/feedbacks/anonymous/answers")
    Call<RestStatusResponse> submitAnonymousFeedbackAnswer(@Body FeedbackAnswer answer);

    @POST("api/v1.0.0/sponsored")
    Call<Void> createSponsoredPost(@Body SponsoredPost post);

    /**
     * Page and size are long here, unlike the int paging elsewhere in this interface.
     */
    @GET("api/v1.0.0/sponsored")
    Call<List<SponsoredPost>> getSponsoredPosts(@Query("page") long page,
                                                @Query("amountRecords") long amountRecords);

    /**
     * commId is a boxed Long, so a caller can pass null for it.
     */
    @GET("api/v1.0.0/sponsored/owned")
    Call<List<SponsoredPost>> getOwnedSponsoredPosts(@Query("page") long page,
                                                     @Query("amountRecords") long amountRecords,
                                                     @Query("commId") Long community);

    /**
     * Declared as ArrayList rather than List, so callers get that concrete type.
     */
    @GET("api/v1.0.0/appaccounts/stories")
    Call<ArrayList<StoryPack>> getStories(@Query("page") int page,
                                          @Query("amountRecords") int amountRecords);

    @POST("api/v1.0.0/appaccounts/stories")
    Call<Void> createStory(@Body StoryEntry entry);

    /**
     * Sends no id and no body, so nothing in the request narrows which stories are removed.
     */
    @DELETE("api/v1.0.0/appaccounts/stories")
    Call<Void> deleteStories();
}
