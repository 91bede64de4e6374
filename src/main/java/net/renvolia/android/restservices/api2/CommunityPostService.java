/*
 * Client facade over the community-post Retrofit interface: posts, comments and replies, stickers,
 * question prompts, sponsored posts and stories. Most methods enqueue one Retrofit call and hand
 * the result asynchronously to the caller's AdvancedCallback; fetchPostMedia and fetchStickerPack
 * instead block on execute and return the body or null. The app account id is read from
 * PenPreferences once in the constructor and reused as the acting account for post, feed, view and
 * edit calls, so an existing instance does not see an account change.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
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
import retrofit.Response;

public class CommunityPostService extends BaseApiClient {
    /**
     * Retrofit proxy for the interface of the same simple name in the api package, hence the fully
     * qualified type; as a field initializer it runs after the BaseApiClient constructor, so it
     * sees whatever that constructor assigned to retrofit.
     */
    private net.renvolia.android.restservices.api.CommunityPostService api = retrofit.create(net.renvolia.android.restservices.api.CommunityPostService.class);

    /**
     * Snapshot of the app account id taken at construction; null if none was stored then, and
     * never refreshed.
     */
    private String accountId;

    /**
     * Package-private, so only code in this package can create instances.
     */
    CommunityPostService(Context context) {
        super(context);
        accountId = PenPreferences.getAppAccountId(context);
    }

    public void createFeedPost(CommunityPost post, AdvancedCallback<FeedPostResponse> callback) {
        api.createPost(accountId, post).enqueue(callback);
    }

    public void updateFeedPost(String postId, CommunityPost post, AdvancedCallback<RestStatusResponse> callback) {
        api.updatePost(accountId, postId, post).enqueue(callback);
    }

    /**
     * Arguments reach getFeed in the order postId, authorId, category, unlike this method's own
     * parameter order.
     */
    public void getPost(String authorId, String category, String postId, AdvancedCallback<CommunityPost> callback) {
        api.getFeed(postId, authorId, category).enqueue(callback);
    }

    /**
     * pageSize comes before page here, while getUserCommunityPosts and the comment and story lists
     * take page first, so each call must match its own signature.
     */
    public void getFeedPosts(int pageSize, int page, AdvancedCallback<List<CommunityPost>> callback) {
        api.getAppAccountFeeds(accountId, pageSize, page).enqueue(callback);
    }

    /**
     * getMyCliquePosts and getCommunityPosts send the identical getAppAccountNews request for
     * ownerId under the cached account.
     */
    public void getMyCliquePosts(String ownerId, int pageSize, int page, AdvancedCallback<List<CommunityPost>> callback) {
        api.getAppAccountNews(ownerId, accountId, pageSize, page).enqueue(callback);
    }

    public void getCommunityPosts(String ownerId, int pageSize, int page, AdvancedCallback<List<CommunityPost>> callback) {
        api.getAppAccountNews(ownerId, accountId, pageSize, page).enqueue(callback);
    }

    public void getUserCommunityPosts(String placeId, int page, int pageSize, AdvancedCallback<List<CommunityPost>> callback) {
        api.searchPostsByLocation(placeId, page, pageSize).enqueue(callback);
    }

    /**
     * getFeedResponse and setPostAsViewed send the same markFeedViewed request; the Long id
     * becomes its decimal string, and a null id becomes the text "null".
     */
    public void getFeedResponse(Long postId, String category, AdvancedCallback<FeedResponse> callback) {
        api.markFeedViewed(String.valueOf(postId), accountId, category).enqueue(callback);
    }

    public void setPostAsViewed(Long postId, String category, AdvancedCallback<FeedResponse> callback) {
        api.markFeedViewed(String.valueOf(postId), accountId, category).enqueue(callback);
    }

    public void removeCommunityPost(String postId, String category, AdvancedCallback<Void> callback) {
        api.likeFeed(postId, accountId, category).enqueue(callback);
    }

    /**
     * The callback receives a Long; comment reads and creates use the authorId argument rather
     * than the cached account.
     */
    public void addPostComment(String authorId, String postId, PostComment comment, AdvancedCallback<Long> callback) {
        api.createComment(authorId, postId, comment).enqueue(callback);
    }

    /**
     * Edits of comments and replies go out under the cached account, whereas reads and creates use
     * the authorId argument.
     */
    public void updatePostComment(String postId, String commentId, Comment comment,
                                  AdvancedCallback<RestStatusResponse> callback) {
        api.updateComment(accountId, postId, commentId, comment).enqueue(callback);
    }

    public void deleteFeedPost(String postId, AdvancedCallback<Void> callback) {
        api.deletePost(accountId, postId, accountId).enqueue(callback);
    }

    public void getPostComment(String authorId, String postId, String commentId, AdvancedCallback<PostComment> callback) {
        api.getComment(authorId, postId, commentId).enqueue(callback);
    }

    public void getPostComments(String authorId, String postId, int page, int pageSize,
                                AdvancedCallback<List<PostComment>> callback) {
        api.getComments(authorId, postId, page, pageSize).enqueue(callback);
    }

    public void hidePostComment(String authorId, String postId, String commentId, AdvancedCallback<Void> callback) {
        api.deleteComment(authorId, postId, commentId).enqueue(callback);
    }

    public void removePostComment(String authorId, String postId, String commentId, AdvancedCallback<Void> callback) {
        api.likeComment(authorId, postId, commentId).enqueue(callback);
    }

    /**
     * Replies are addressed by post id and parent comment id; the callback receives a Long.
     */
    public void addCommentReply(String authorId, String postId, String commentId, Comment2Comment reply,
                                AdvancedCallback<Long> callback) {
        api.createComment2Comment(authorId, postId, commentId, reply).enqueue(callback);
    }

    public void getCommentReplies(String authorId, String postId, String commentId, int page, int pageSize,
                                  AdvancedCallback<List<Comment2Comment>> callback) {
        api.getComment2Comments(authorId, postId, commentId, page, pageSize).enqueue(callback);
    }

    public void updateCommentReply(String postId, String commentId, String replyId, Comment2Comment reply,
                                   AdvancedCallback<RestStatusResponse> callback) {
        api.updateComment2Comment(accountId, postId, commentId, replyId, reply).enqueue(callback);
    }

    /**
     * getPostMedia and getStickerImage enqueue the same getSticker request for a numeric id.
     */
    public void getPostMedia(Long stickerId, AdvancedCallback<ResponseBody> callback) {
        api.getSticker(stickerId).enqueue(callback);
    }

    public void getStickerImage(Long stickerId, AdvancedCallback<ResponseBody> callback) {
        api.getSticker(stickerId).enqueue(callback);
    }

    /**
     * Blocks the calling thread, so it must not run on the Android main thread, where network I/O
     * throws NetworkOnMainThreadException.
     */
    public ResponseBody fetchPostMedia(Long stickerId) {
        return execute(api.getSticker(stickerId));
    }

    /**
     * Same blocking pattern; a null result covers both a non-200 reply and an I/O failure, and
     * callers cannot tell them apart.
     */
    public StickerPack fetchStickerPack(Long packId) {
        return execute(api.getStickerPack(packId));
    }

    /**
     * Looks stickers up by pack name and name rather than by numeric id; downloadStickerImage
     * sends the same request.
     */
    public void getPostMediaByUrl(String packName, String name, AdvancedCallback<ResponseBody> callback) {
        api.findStickers(packName, name).enqueue(callback);
    }

    public void downloadStickerImage(String packName, String name, AdvancedCallback<ResponseBody> callback) {
        api.findStickers(packName, name).enqueue(callback);
    }

    public void getFunQuestion(AdvancedCallback<FunQuestion> callback) {
        api.getFunQuestion().enqueue(callback);
    }

    /**
     * sendFeedback and setStoryVisibility both enqueue chooseFunAnswer with the question, choice
     * and post ids.
     */
    public void sendFeedback(Long questionId, Long choiceId, String postId, AdvancedCallback<RestStatusResponse> callback) {
        api.chooseFunAnswer(questionId, choiceId, postId).enqueue(callback);
    }

    public void setStoryVisibility(Long questionId, Long choiceId, String postId, AdvancedCallback<RestStatusResponse> callback) {
        api.chooseFunAnswer(questionId, choiceId, postId).enqueue(callback);
    }

    /**
     * Takes the target account explicitly instead of using the cached one.
     */
    public void getPositiveQuestion(String chosenAccountId, AdvancedCallback<PositiveQuestion> callback) {
        api.getPositiveQuestion(chosenAccountId).enqueue(callback);
    }

    public void sendPositiveAnswer(PositiveAnswer answer, AdvancedCallback<RestStatusResponse> callback) {
        api.submitPositiveFeedbackAnswer(answer).enqueue(callback);
    }

    public void getFeedbackQuestion(AdvancedCallback<FeedbackQuestion> callback) {
        api.getAnonymousFeedbackQuestion().enqueue(callback);
    }

    public void sendFeedbackAnswer(FeedbackAnswer answer, AdvancedCallback<RestStatusResponse> callback) {
        api.submitAnonymousFeedbackAnswer(answer).enqueue(callback);
    }

    public void reportSponsoredPost(SponsoredPost post, AdvancedCallback<Void> callback) {
        api.createSponsoredPost(post).enqueue(callback);
    }

    /**
     * pageSize is a long in both sponsored-post methods but an int elsewhere; the next method also
     * passes communityId to getOwnedSponsoredPosts.
     */
    public void getSponsoredPostsPage(int page, long pageSize, AdvancedCallback<List<SponsoredPost>> callback) {
        api.getSponsoredPosts(page, pageSize).enqueue(callback);
    }

    public void getSponsoredPosts(int page, long pageSize, Long communityId, AdvancedCallback<List<SponsoredPost>> callback) {
        api.getOwnedSponsoredPosts(page, pageSize, communityId).enqueue(callback);
    }

    /**
     * Stories arrive as an ArrayList of StoryPack, page before pageSize.
     */
    public void getStories(int page, int pageSize, AdvancedCallback<ArrayList<StoryPack>> callback) {
        api.getStories(page, pageSize).enqueue(callback);
    }

    public void postStory(StoryEntry entry, AdvancedCallback<Void> callback) {
        api.createStory(entry).enqueue(callback);
    }

    /**
     * Runs the call on the current thread and returns the body only for HTTP 200, so other success
     * codes such as 201 or 204 also yield null, as do I/O failures, whose stack trace is printed.
     * A RuntimeException from execute is not caught and reaches the caller.
     */
    private <T> T execute(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (response.code() == 200) {
                return response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
