/*
 * Wraps a CommunityApi proxy so callers can reach the community, membership, post, comment, forum,
 * topic, event, poll, album and image endpoints with one method call each. Every public method
 * first rebuilds the shared api proxy through resetApi, or resetMultipartApi for uploadImage, and
 * then queues at most one request whose result or error reaches the caller's AdvancedCallback.
 * Nothing is returned directly, and no response is inspected here. Apart from the proxy, the only
 * state is the account id read from preferences at construction, which supplies the member for
 * following, unfollowing, joining and leaving.
 */
package net.renvolia.android.restservices.api2;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.List;

import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api.CommunityApi;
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

public class CommunityService extends BaseApiClient {

    /**
     * Proxy built when the instance is created. Every public method replaces it through resetApi
     * or resetMultipartApi before using it, so no request ever goes through this first value.
     */
    private CommunityApi api = ServiceFactory.create(CommunityApi.class);

    /**
     * Account id read from preferences once, in the constructor, and never refreshed.
     * followCommunity, unfollowCommunity, joinCommunity and leaveCommunity send it as the member,
     * so an existing instance does not see a later change to the stored account.
     */
    private String userKey;

    /**
     * Package-private, so only classes in this package can construct it. The account id is read
     * from the same context that is handed to the base client.
     */
    CommunityService(Context context) {
        super(context);
        userKey = PenPreferences.getAppAccountId(context);
    }

    /**
     * countryCode is passed ahead of offset and count, the argument order getCommunityPosts takes.
     * The page of posts arrives through the callback.
     */
    public void listCommunityPosts(String communityId, int offset, int count, String countryCode,
                                   final AdvancedCallback<List<CommunityPost>> callback) {

        resetApi();
        api.getCommunityPosts(communityId, countryCode, offset, count).enqueue(callback);
    }

    /**
     * offset and count are forwarded unchanged for paging. The accepted members arrive as a list
     * of AppAccount.
     */
    public void listCommunityMembers(String communityId, int offset, int count,
                                     AdvancedCallback<List<AppAccount>> callback) {

        resetApi();
        api.getAcceptedMembers(communityId, offset, count).enqueue(callback);
    }

    /**
     * The callback receives the member total as a Long.
     */
    public void getMemberCount(String communityId, AdvancedCallback<Long> callback) {
        resetApi();
        api.countAcceptedMembers(communityId).enqueue(callback);
    }

    /**
     * communityId, body and token go to removeInvitedMember unchanged and in the same order.
     */
    public void rejectMemberRequest(String communityId, String body, String token, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.removeInvitedMember(communityId, body, token).enqueue(callback);
    }

    /**
     * Issues resendMemberInvite with communityId, body and token passed through exactly as given.
     */
    public void acceptMemberRequest(String communityId, String body, String token, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.resendMemberInvite(communityId, body, token).enqueue(callback);
    }

    public void getCommunity(String communityId, AdvancedCallback<Community> callback) {
        resetApi();
        api.getCommunity(communityId).enqueue(callback);
    }

    /**
     * The whole Community object is sent as the update, and the reply carries only a status.
     */
    public void updateCommunity(String communityId, Community community,
                                AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateCommunity(communityId, community).enqueue(callback);
    }

    /**
     * Uses the account stored in userKey rather than a caller-supplied id. It sends the same
     * joinCommunity request as joinCommunity.
     */
    public void followCommunity(String communityId, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.joinCommunity(communityId, userKey).enqueue(callback);
    }

    /**
     * Uses the stored userKey as the member. It sends the same leaveCommunity request as
     * leaveCommunity.
     */
    public void unfollowCommunity(String communityId, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.leaveCommunity(communityId, userKey).enqueue(callback);
    }

    /**
     * lang is sent as its own argument alongside the Community body.
     */
    public void createCommunity(String lang, Community community, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.createCommunity(lang, community).enqueue(callback);
    }

    /**
     * Looks up the role of accountId through getMemberRole. getRole issues the identical request.
     */
    public void getCommunityRole(String communityId, String accountId, AdvancedCallback<RoleResponse> callback) {
        resetApi();
        api.getMemberRole(communityId, accountId).enqueue(callback);
    }

    public void getCommunitySettings(String communityId, AdvancedCallback<CommunitySettings> callback) {

        resetApi();
        api.getCommunitySettings(communityId).enqueue(callback);
    }

    /**
     * The full CommunitySettings object is sent, and the reply is a status only.
     */
    public void updateCommunitySettings(String communityId, CommunitySettings settings,
                                        AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateCommunitySettings(communityId, settings).enqueue(callback);
    }

    /**
     * startDate and endDate are forwarded as longs with no conversion or ordering check, so a
     * start later than the end is sent as it is.
     */
    public void listPostsInRange(String communityId, long startDate, long endDate,
                                 AdvancedCallback<List<CommunityPost>> callback) {

        resetApi();
        api.getCommunityPostSettings(communityId, startDate, endDate).enqueue(callback);
    }

    /**
     * The whole ApprovePost list goes out in one updatePostSettings call. An empty list is still
     * sent.
     */
    public void approvePosts(String communityId, List<ApprovePost> modifiedPosts,
                             AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updatePostSettings(communityId, modifiedPosts).enqueue(callback);
    }

    /**
     * memberId and role are passed to acceptMemberInvite, which is the request this method issues.
     */
    public void updateMemberRole(String communityId, String memberId, String role,
                                 AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.acceptMemberInvite(communityId, memberId, role).enqueue(callback);
    }

    /**
     * memberId and role are passed to rejectMemberInvite, which is the request this method issues.
     */
    public void removeMember(String communityId, String memberId, String role,
                             AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.rejectMemberInvite(communityId, memberId, role).enqueue(callback);
    }

    /**
     * start and end are forwarded unchanged, and the matching events arrive as a list.
     */
    public void listEvents(String communityId, long start, long end,
                           AdvancedCallback<List<CommunityEvent>> callback) {

        resetApi();
        api.getCommunityEvents(communityId, start, end).enqueue(callback);
    }

    /**
     * communityId is a long here, unlike the String ids used elsewhere. The callback receives the
     * Long returned by createCommunityEvent.
     */
    public void createEvent(long communityId, String accountId, CommunityEvent event,
                            AdvancedCallback<Long> callback) {

        resetApi();
        api.createCommunityEvent(communityId, accountId, event).enqueue(callback);
    }

    /**
     * Pages by limit and lastId rather than by offset. lastId is a boxed Long, so null can be
     * passed and is forwarded as it is.
     */
    public void listForums(String communityId, int limit, Long lastId,
                           AdvancedCallback<List<CommunityForum>> callback) {

        resetApi();
        api.getCommunityForums(communityId, limit, lastId).enqueue(callback);
    }

    public void createForum(String communityId, CommunityForum forum,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.createForum(communityId, forum).enqueue(callback);
    }

    /**
     * name is sent along with forumId to deleteForum.
     */
    public void deleteForum(String communityId, String forumId, String name,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteForum(communityId, forumId, name).enqueue(callback);
    }

    /**
     * The callback receives the forum count as a Long.
     */
    public void getForumCount(String communityId, AdvancedCallback<Long> callback) {
        resetApi();
        api.countCommunityForums(communityId).enqueue(callback);
    }

    /**
     * The callback type is Void, so a success carries no body. accountId is forwarded after
     * postId.
     */
    public void likePost(String communityId, String postId, String accountId,
                         AdvancedCallback<Void> callback) {

        resetApi();
        api.likePost(communityId, postId, accountId).enqueue(callback);
    }

    /**
     * Sends the same getCommunityPost request as getCommunityPost.
     */
    public void getPost(String communityId, String postId, AdvancedCallback<CommunityPost> callback) {
        resetApi();
        api.getCommunityPost(communityId, postId).enqueue(callback);
    }

    /**
     * Issues getPostWithAccount, which is a fetch, so the callback receives a CommunityPost.
     * getCommunityPostForAccount sends the same request.
     */
    public void updatePost(String communityId, String postId, String accountId,
                           AdvancedCallback<CommunityPost> callback) {

        resetApi();
        api.getPostWithAccount(communityId, postId, accountId).enqueue(callback);
    }

    /**
     * userId is a parameter before post here, but it is passed after post to createPost. The
     * callback receives a Long.
     */
    public void createPost(String communityId, String userId, CommunityPost post,
                           AdvancedCallback<Long> callback) {

        resetApi();
        api.createPost(communityId, post, userId).enqueue(callback);
    }

    /**
     * Sends the edited CommunityPost as the body for postId, and the reply is a status only.
     */
    public void editPost(String communityId, String postId, CommunityPost post,
                         AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateCommunityPost(communityId, postId, post).enqueue(callback);
    }

    public void deletePost(String communityId, String postId,
                           AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deletePost(communityId, postId).enqueue(callback);
    }

    /**
     * communityId is a long here, as in createEvent. The callback receives the Long returned by
     * createCommunityPoll.
     */
    public void createPoll(long communityId, String userId, CommunityPoll poll,
                           AdvancedCallback<Long> callback) {

        resetApi();
        api.createCommunityPoll(communityId, userId, poll).enqueue(callback);
    }

    /**
     * offset and count are ints forwarded unchanged. getPostComments with four leading arguments
     * sends the same request.
     */
    public void listComments(String communityId, String postId, int offset, int count,
                             AdvancedCallback<List<PostComment>> callback) {

        resetApi();
        api.getPostComments(communityId, postId, offset, count).enqueue(callback);
    }

    /**
     * Sends the same request as getPostComment.
     */
    public void getComment(String communityId, String postId, String commentId,
                           AdvancedCallback<PostComment> callback) {

        resetApi();
        api.getPostComment(communityId, postId, commentId).enqueue(callback);
    }

    /**
     * The callback receives a Long from createComment.
     */
    public void createComment(String communityId, String postId, PostComment comment,
                              AdvancedCallback<Long> callback) {

        resetApi();
        api.createComment(communityId, postId, comment).enqueue(callback);
    }

    /**
     * The comment body replaces the one identified by commentId, and the reply is a status only.
     */
    public void updateComment(String communityId, String postId, String commentId,
                              PostComment comment, AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateCommunityComment(communityId, postId, commentId, comment).enqueue(callback);
    }

    public void deleteComment(String communityId, String postId, String commentId,
                              AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteComment(communityId, postId, commentId).enqueue(callback);
    }

    /**
     * Issues likeComment with body as its last argument. The callback type is Void.
     */
    public void reportComment(String communityId, String postId, String commentId,
                              String body, AdvancedCallback<Void> callback) {

        resetApi();
        api.likeComment(communityId, postId, commentId, body).enqueue(callback);
    }

    /**
     * offset and count are longs here, while listComments takes ints. getCommentsToComment sends
     * the same request.
     */
    public void listReplies(String communityId, String postId, String commentId,
                            long offset, long count,
                            AdvancedCallback<List<Comment2Comment>> callback) {

        resetApi();
        api.getCommunityCommentReplies(communityId, postId, commentId, offset, count)
                .enqueue(callback);
    }

    /**
     * The callback receives a Long from createCommentReply.
     */
    public void createReply(String communityId, String postId, String commentId,
                            Comment2Comment reply, AdvancedCallback<Long> callback) {

        resetApi();
        api.createCommentReply(communityId, postId, commentId, reply).enqueue(callback);
    }

    public void updateReply(String communityId, String postId, String commentId,
                            String replyId, Comment2Comment reply,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateCommunityCommentReply(communityId, postId, commentId, replyId, reply)
                .enqueue(callback);
    }

    /**
     * Issues deleteCommentReply for replyId.
     */
    public void dismissReply(String communityId, String postId, String commentId,
                             String replyId, AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteCommentReply(communityId, postId, commentId, replyId).enqueue(callback);
    }

    /**
     * Issues likeCommunityCommentReply with body as its last argument, and the callback type is
     * Void.
     */
    public void flagReply(String communityId, String postId, String commentId, String replyId,
                          String body, AdvancedCallback<Void> callback) {

        resetApi();
        api.likeCommunityCommentReply(communityId, postId, commentId, replyId, body).enqueue(callback);
    }

    /**
     * postId is passed in the slot that follows communityId, and offset and count are longs.
     */
    public void listTopics(String communityId, String postId, long offset, long count,
                           AdvancedCallback<List<CommunityTopic>> callback) {

        resetApi();
        api.getCommunityTopics(communityId, postId, offset, count).enqueue(callback);
    }

    /**
     * The callback receives the count as a Long.
     */
    public void getTopicCount(String communityId, String postId, AdvancedCallback<Long> callback) {
        resetApi();
        api.countTopics(communityId, postId).enqueue(callback);
    }

    public void createTopic(String communityId, String postId, CommunityTopic topic,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.createTopic(communityId, postId, topic).enqueue(callback);
    }

    /**
     * name is sent along with topicId to deleteTopic.
     */
    public void deleteTopic(String communityId, String postId, String topicId, String name,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteTopic(communityId, postId, topicId, name).enqueue(callback);
    }

    /**
     * Pages with int offset and count inside the topic that communityId, forumId and topicId
     * locate.
     */
    public void listTopicPosts(String communityId, String forumId, String topicId,
                               int offset, int count, AdvancedCallback<List<CommunityPost>> callback) {

        resetApi();
        api.getTopicPosts(communityId, forumId, topicId, offset, count).enqueue(callback);
    }

    /**
     * sortOrder is forwarded unchanged as the last argument of getTopicPost.
     */
    public void getTopicPost(String communityId, String forumId, String topicId,
                             String topicPostId, String sortOrder,
                             AdvancedCallback<CommunityPost> callback) {

        resetApi();
        api.getTopicPost(communityId, forumId, topicId, topicPostId, sortOrder)
                .enqueue(callback);
    }

    /**
     * The callback receives a Long from createTopicPost.
     */
    public void createTopicPost(String communityId, String forumId, String topicId,
                                CommunityPost topicPost, AdvancedCallback<Long> callback) {

        resetApi();
        api.createTopicPost(communityId, forumId, topicId, topicPost).enqueue(callback);
    }

    public void updateTopicPost(String communityId, String forumId, String topicId,
                                String topicPostId, CommunityPost topicPost,
                                AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateTopicPost(communityId, forumId, topicId, topicPostId, topicPost)
                .enqueue(callback);
    }

    /**
     * body is sent as the last argument of deleteTopicPost.
     */
    public void deleteTopicPost(String communityId, String forumId, String topicId,
                                String topicPostId, String body,
                                AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteTopicPost(communityId, forumId, topicId, topicPostId, body).enqueue(callback);
    }

    /**
     * Issues likeTopicPost with body as its last argument. The callback type is Void.
     */
    public void reportTopicPost(String communityId, String forumId, String topicId,
                                String topicPostId, String body, AdvancedCallback<Void> callback) {

        resetApi();
        api.likeTopicPost(communityId, forumId, topicId, topicPostId, body).enqueue(callback);
    }

    /**
     * Issues countTopicPosts with accountId and status in the slots that countPosts fills with
     * forumId and topicId.
     */
    public void getMemberStatus(String communityId, String accountId, String status,
                                AdvancedCallback<Long> callback) {

        resetApi();
        api.countTopicPosts(communityId, accountId, status).enqueue(callback);
    }

    /**
     * localeCode is lower-cased with the default-locale toLowerCase before it is sent, so EN_US
     * becomes en_us. A null localeCode throws NullPointerException after the proxy is rebuilt, and
     * then no request is queued and the callback is not called.
     */
    public void searchCommunities(String query, String localeCode, int offset, int count,
                                  AdvancedCallback<List<Community>> callback) {

        resetApi();
        api.searchCommunities(query, localeCode.toLowerCase(), offset, count).enqueue(callback);
    }

    /**
     * kinds is moved to the front, followed by query, offset and limit. offset and limit are boxed
     * Longs and are forwarded unchanged, null included.
     */
    public void searchAccounts(Long offset, Long limit, final String query,
                               String kinds, final AdvancedCallback<List<AppAccount>> callback) {

        resetApi();
        api.searchCommunityMembers(kinds, query, offset, limit).enqueue(callback);
    }

    /**
     * Issues countCommunitySearch, so the callback receives a Long. locale is lower-cased first,
     * and a null locale throws before any request is queued.
     */
    public void getCommunityByName(String query, String locale, AdvancedCallback<Long> callback) {

        resetApi();
        api.countCommunitySearch(query, locale.toLowerCase()).enqueue(callback);
    }

    /**
     * Passes f, ck, caid, ci, l, l1 and q to getTopicPostComments in that same order. The
     * eight-argument getPostComments overload sends the same request.
     */
    public void searchComments(String f, String ck, String caid, String ci, int l, int l1,
                               String q, AdvancedCallback<List<PostComment>> callback) {

        resetApi();
        api.getTopicPostComments(f, ck, caid, ci, l, l1, q).enqueue(callback);
    }

    /**
     * Passes f, ck, caid, ci, cci and q to getComment in the order declared. getTopicPostComment
     * sends the same request.
     */
    public void getCommentDetail(String f, String ck, String caid, String ci, String cci,
                                 String q, AdvancedCallback<PostComment> callback) {

        resetApi();
        api.getComment(f, ck, caid, ci, cci, q).enqueue(callback);
    }

    /**
     * Forwards f, ck, caid and ci, then the comment body, to createTopicComment. The callback
     * receives a Long.
     */
    public void addCommentToPost(String f, String ck, String caid, String ci,
                                 PostComment comment, AdvancedCallback<Long> callback) {

        resetApi();
        api.createTopicComment(f, ck, caid, ci, comment).enqueue(callback);
    }

    /**
     * Issues countTopicPostComments with the four ids in the order declared. getCommentsCount
     * sends the same request.
     */
    public void getCommentCount(String f, String c, String ca, String topiccommunity_id,
                                AdvancedCallback<Long> callback) {

        resetApi();
        api.countTopicPostComments(f, c, ca, topiccommunity_id).enqueue(callback);
    }

    /**
     * Issues updateTopicComment with f, ck, cai, ci and c1, then the comment.
     */
    public void replaceComment(String f, String ck, String cai, String ci, String c1,
                               PostComment comment, AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateTopicComment(f, ck, cai, ci, c1, comment).enqueue(callback);
    }

    /**
     * Issues deleteTopicComment with the five ids in the order declared.
     */
    public void hideComment(String f, String ck, String cai, String ci, String c,
                            AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteTopicComment(f, ck, cai, ci, c).enqueue(callback);
    }

    /**
     * Issues likeTopicComment with likingaccountid last. The callback type is Void.
     */
    public void approveComment(String f, String ck, String cai, String ci, String c, String likingaccountid,
                               AdvancedCallback<Void> callback) {

        resetApi();
        api.likeTopicComment(f, ck, cai, ci, c, likingaccountid).enqueue(callback);
    }

    /**
     * Passes the ids, then l, l1 and q, to getTopicCommentReplies in the order declared.
     */
    public void searchReplies(String f, String ck, String cai,
                              String ci, String c, int l, int l1, String q,
                              AdvancedCallback<List<Comment2Comment>> callback) {

        resetApi();
        api.getTopicCommentReplies(f, ck, cai, ci, c, l, l1, q).enqueue(callback);
    }

    /**
     * The callback receives a Long from createTopicCommentReply.
     */
    public void addReplyToComment(String f, String ck, String cai, String ci, String c,
                                  Comment2Comment reply, AdvancedCallback<Long> callback) {

        resetApi();
        api.createTopicCommentReply(f, ck, cai, ci, c, reply).enqueue(callback);
    }

    /**
     * The callback receives the count as a Long from countTopicCommentReplies.
     */
    public void getReplyCount(String f, String c, String cai, String ci, String c1,
                              AdvancedCallback<Long> callback) {

        resetApi();
        api.countTopicCommentReplies(f, c, cai, ci, c1).enqueue(callback);
    }

    /**
     * Arguments go out in the declared order f, cai, c1, ci, c, cci, followed by the reply.
     */
    public void replaceReply(String f, String cai, String c1, String ci, String c,
                             String cci, Comment2Comment reply,
                             AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.updateTopicCommentReply(f, cai, c1, ci, c, cci, reply).enqueue(callback);
    }

    /**
     * Issues deleteTopicCommentReply with the six arguments in the order declared.
     */
    public void hideReply(String f, String c, String cai, String c1, String cci,
                          String comment_reply,
                          AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.deleteTopicCommentReply(f, c, cai, c1, cci, comment_reply).enqueue(callback);
    }

    /**
     * Issues likeTopicCommentReply with body last. The callback type is Void.
     */
    public void sendReplyFeedback(String f, String c, String cai, String c1, String cci,
                                  String comment_reply, String body, AdvancedCallback<Void> callback) {

        resetApi();
        api.likeTopicCommentReply(f, c, cai, c1, cci, comment_reply, body).enqueue(callback);
    }

    /**
     * Issues joinPollChoice with the four arguments in the order declared, which is the same
     * request that votePoll sends.
     */
    public void removeReplyVote(String f, String c, String cai, String ci,
                                AdvancedCallback<RestStatusResponse> callback) {

        resetApi();
        api.joinPollChoice(f, c, cai, ci).enqueue(callback);
    }

    /**
     * The proxy is rebuilt in multipart mode before the size check, so the mode is switched even
     * when the file is then rejected.
     */
    public void uploadImage(File bitmap, boolean isProfile,
                            AdvancedCallback<RestImageResponse> callback) {

        resetMultipartApi();
        // Uses File.length(), which is 0 for a missing file, so a missing file passes this check.
        // A file of exactly 15000000 bytes is accepted, while one of 15000001 bytes gets onFailure
        // directly and no request is queued.
        if (bitmap.length() > 15000000L) {
            // image cannot be larger than 15 megabytes
            callback.onFailure(new Throwable("TLC"));

        } else {
            // The part is labelled image/jpeg whatever the file's real format is. The body reads
            // from the File itself, so the file must still exist when the queued request is
            // written.
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), bitmap);
            // Builds a single form field named file that carries the file's own name. The FORM
            // type makes the body multipart/form-data.
            RequestBody requestBody = new MultipartBuilder()
                    .addFormDataPart("file", bitmap.getName(), body)
                    .type(MultipartBuilder.FORM)
                    .build();

            // Both branches send the same multipart body and deliver a RestImageResponse. Only the
            // endpoint method differs.
            if (isProfile) {
                api.uploadCommunityImage(requestBody).enqueue(callback);
            } else {
                api.uploadPostImage(requestBody).enqueue(callback);
            }
        }
    }

    public void createLink(LinkRequest link, AdvancedCallback<Link> callback) {
        resetApi();
        api.createLink(link).enqueue(callback);
    }

    /**
     * Issues searchPosts with offset and count forwarded unchanged.
     */
    public void listFeedPosts(String communityId, int offset, int count,
                              AdvancedCallback<List<CommunityPost>> callback) {

        resetApi();
        api.searchPosts(communityId, offset, count).enqueue(callback);
    }

    /**
     * Sends the same getAlbumImages request as getAlbumImages.
     */
    public void listAlbumImages(String c, int o, int limit, AdvancedCallback<List<AlbumImage>> callback) {
        resetApi();
        api.getAlbumImages(c, o, limit).enqueue(callback);
    }

    public void addAlbumImage(String c, AlbumImage image, AdvancedCallback<Long> callback) {
        resetApi();
        api.addAlbumImage(c, image).enqueue(callback);
    }

    /**
     * The whole list goes out in one call, and the callback receives a list of Longs.
     */
    public void addAlbumImages(String c, List<AlbumImage> images, AdvancedCallback<List<Long>> callback) {
        resetApi();
        api.addAlbumImages(c, images).enqueue(callback);
    }

    public void removeAlbumImage(String c, String image, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteAlbumImage(c, image).enqueue(callback);
    }

    /**
     * image is passed with c to setAlbumCover, and the reply is a status only.
     */
    public void setAlbumCover(String c, String image, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.setAlbumCover(c, image).enqueue(callback);
    }

    /**
     * The callback type is Void, so a success carries no body.
     */
    public void likeAlbumImage(String c, String image, AdvancedCallback<Void> callback) {
        resetApi();
        api.likeAlbumImage(c, image).enqueue(callback);
    }

    public void getAlbumCount(String c, AdvancedCallback<Long> callback) {
        resetApi();
        api.countAlbumImages(c).enqueue(callback);
    }

    /**
     * album is passed after image to moveAlbumImage.
     */
    public void moveAlbumImage(String c, String image, String album, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.moveAlbumImage(c, image, album).enqueue(callback);
    }

    /**
     * offset and count are ints forwarded unchanged to getAlbumImageComments.
     */
    public void listAlbumComments(String c, String image, int offset, int count, AdvancedCallback<List<AlbumComment>> callback) {
        resetApi();
        api.getAlbumImageComments(c, image, offset, count).enqueue(callback);
    }

    /**
     * The callback receives a Long from createAlbumComment.
     */
    public void addAlbumComment(String c, String image, AlbumComment comment, AdvancedCallback<Long> callback) {
        resetApi();
        api.createAlbumComment(c, image, comment).enqueue(callback);
    }

    public void deleteAlbumComment(String c, String image, String comment, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteAlbumComment(c, image, comment).enqueue(callback);
    }

    /**
     * The callback type is Void.
     */
    public void likeAlbumComment(String c, String image, String comment, AdvancedCallback<Void> callback) {
        resetApi();
        api.likeAlbumComment(c, image, comment).enqueue(callback);
    }

    /**
     * Replies arrive as a list of Comment2Comment, paged by offset and count.
     */
    public void listAlbumReplies(String c, String image, String comment,
                        int offset, int count, AdvancedCallback<List<Comment2Comment>> callback) {
        resetApi();
        api.getAlbumCommentReplies(c, image, comment, offset, count).enqueue(callback);
    }

    /**
     * Issues countAlbumCommentReplies, so the callback receives the count as a Long.
     */
    public void getAlbumCommentCount(String c, String image, String comment, AdvancedCallback<Long> callback) {
        resetApi();
        api.countAlbumCommentReplies(c, image, comment).enqueue(callback);
    }

    /**
     * The callback receives a Long from createAlbumCommentReply.
     */
    public void addAlbumReply(String c, String image, String comment,
                              Comment2Comment reply, AdvancedCallback<Long> callback) {
        resetApi();
        api.createAlbumCommentReply(c, image, comment, reply).enqueue(callback);
    }

    public void replaceAlbumComment(String c, String image, String comment,
                                    AlbumComment alterComment, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.updateAlbumComment(c, image, comment, alterComment).enqueue(callback);
    }

    /**
     * er is passed between comment and the reply body.
     */
    public void replaceAlbumReply(String c, String image, String comment, String er,
                                  Comment2Comment reply, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.updateAlbumCommentReply(c, image, comment, er, reply).enqueue(callback);
    }

    /**
     * Issues deleteAlbumCommentReply with c, image, comment and er.
     */
    public void dismissAlbumReply(String c, String image, String comment, String er, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteAlbumCommentReply(c, image, comment, er).enqueue(callback);
    }

    /**
     * Issues likeAlbumCommentReply, and the callback type is Void.
     */
    public void reportAlbumReply(String c, String image, String comment, String er, AdvancedCallback<Void> callback) {
        resetApi();
        api.likeAlbumCommentReply(c, image, comment, er).enqueue(callback);
    }

    /**
     * Sends the same updateAlbumImage request as updateAlbumImage.
     */
    public void replaceAlbumImage(String c, String image, AlbumImage detail, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.updateAlbumImage(c, image, detail).enqueue(callback);
    }

    /**
     * Issues confirmEventAttendance with c, album and privacy, which is the same api call that
     * joinEvent makes.
     */
    public void setAlbumPrivacy(String c, String album, String privacy, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.confirmEventAttendance(c, album, privacy).enqueue(callback);
    }

    /**
     * Issues declineEventAttendance with c, album and accountid, which is the same api call that
     * maybeJoinEvent makes.
     */
    public void unlockAlbum(String c, String album, String accountid, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.declineEventAttendance(c, album, accountid).enqueue(callback);
    }

    /**
     * Issues getEventInvites, the same request that getEventInvited sends. The callback receives a
     * list of AppAccountLocation.
     */
    public void listAccountLocations(String c, String account, int offset, int count, AdvancedCallback<List<AppAccountLocation>> callback) {
        resetApi();
        api.getEventInvites(c, account, offset, count).enqueue(callback);
    }

    /**
     * Issues removeEventMember with c, account and location, which is the same api call that
     * leaveEvent makes.
     */
    public void updateAccountLocation(String c, String account, String location, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.removeEventMember(c, account, location).enqueue(callback);
    }

    /**
     * Issues deleteCommunityPoll with c and album.
     */
    public void followAlbum(String c, String album, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteCommunityPoll(c, album).enqueue(callback);
    }

    /**
     * offset and count are ints forwarded unchanged to getCommunityAlbums.
     */
    public void listAlbums(String c, int offset, int count, AdvancedCallback<List<Album>> callback) {
        resetApi();
        api.getCommunityAlbums(c, offset, count).enqueue(callback);
    }

    public void getAlbum(String c, String album, AdvancedCallback<Album> callback) {
        resetApi();
        api.getAlbum(c, album).enqueue(callback);
    }

    /**
     * The callback receives a Long from createAlbum.
     */
    public void createAlbum(String c, Album album, AdvancedCallback<Long> callback) {
        resetApi();
        api.createAlbum(c, album).enqueue(callback);
    }

    /**
     * Issues updateCommunityAlbum with the Album detail as the body.
     */
    public void updateAlbum(String c, String album, Album detail, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.updateCommunityAlbum(c, album, detail).enqueue(callback);
    }

    public void deleteAlbum(String c, String album, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteAlbum(c, album).enqueue(callback);
    }

    /**
     * Issues getAllAlbumImages, the same request that getCommunityImages sends.
     */
    public void listRecentAlbumImages(String c, int o, int limit, AdvancedCallback<List<AlbumImage>> callback) {
        resetApi();
        api.getAllAlbumImages(c, o, limit).enqueue(callback);
    }

    /**
     * Issues getAdminCommunities for account.
     */
    public void listUserCommunities(String account, AdvancedCallback<List<Community>> callback) {
        resetApi();
        api.getAdminCommunities(account).enqueue(callback);
    }

    /**
     * Issues pinPost with c and album, and the callback type is Void.
     */
    public void emptyAlbum(String c, String album, AdvancedCallback<Void> callback) {
        resetApi();
        api.pinPost(c, album).enqueue(callback);
    }

    /**
     * Issues unpinPost with c and album, and the callback type is Void.
     */
    public void closeAlbum(String c, String album, AdvancedCallback<Void> callback) {
        resetApi();
        api.unpinPost(c, album).enqueue(callback);
    }

    /**
     * Identical to followCommunity: it uses the stored userKey.
     */
    public void joinCommunity(String communityId, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.joinCommunity(communityId, userKey).enqueue(callback);
    }

    /**
     * Identical to unfollowCommunity: it uses the stored userKey.
     */
    public void leaveCommunity(String communityId, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.leaveCommunity(communityId, userKey).enqueue(callback);
    }

    /**
     * Identical to getCommunityRole.
     */
    public void getRole(String communityId, String accountId, AdvancedCallback<RoleResponse> callback) {
        resetApi();
        api.getMemberRole(communityId, accountId).enqueue(callback);
    }

    /**
     * page and count are forwarded unchanged to getEventInvites.
     */
    public void getEventInvited(String communityId, String eventId, int page, int count,
                                AdvancedCallback<List<AppAccountLocation>> callback) {
        resetApi();
        api.getEventInvites(communityId, eventId, page, count).enqueue(callback);
    }

    /**
     * Issues confirmEventAttendance with eventId and accountId.
     */
    public void joinEvent(String communityId, String eventId, String accountId,
                          AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.confirmEventAttendance(communityId, eventId, accountId).enqueue(callback);
    }

    /**
     * Issues declineEventAttendance with eventId and accountId.
     */
    public void maybeJoinEvent(String communityId, String eventId, String accountId,
                               AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.declineEventAttendance(communityId, eventId, accountId).enqueue(callback);
    }

    /**
     * Issues removeEventMember with eventId and accountId.
     */
    public void leaveEvent(String communityId, String eventId, String accountId,
                           AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.removeEventMember(communityId, eventId, accountId).enqueue(callback);
    }

    /**
     * Sends joinPollChoice with pollId, choiceId and accountId in that order.
     */
    public void votePoll(String communityId, String pollId, String choiceId, String accountId,
                         AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.joinPollChoice(communityId, pollId, choiceId, accountId).enqueue(callback);
    }

    public void getCommunityPost(String communityId, String postId, AdvancedCallback<CommunityPost> callback) {
        resetApi();
        api.getCommunityPost(communityId, postId).enqueue(callback);
    }

    /**
     * Identical to updatePost: it fetches through getPostWithAccount.
     */
    public void getCommunityPostForAccount(String communityId, String postId, String accountId,
                                           AdvancedCallback<CommunityPost> callback) {
        resetApi();
        api.getPostWithAccount(communityId, postId, accountId).enqueue(callback);
    }

    /**
     * Identical to listComments. Here page is forwarded in the slot that listComments fills with
     * offset.
     */
    public void getPostComments(String communityId, String postId, int page, int count,
                                AdvancedCallback<List<PostComment>> callback) {
        resetApi();
        api.getPostComments(communityId, postId, page, count).enqueue(callback);
    }

    public void getPostComment(String communityId, String postId, String commentId,
                               AdvancedCallback<PostComment> callback) {
        resetApi();
        api.getPostComment(communityId, postId, commentId).enqueue(callback);
    }

    /**
     * Identical to listReplies, with long page and count.
     */
    public void getCommentsToComment(String communityId, String postId, String commentId, long page, long count,
                                     AdvancedCallback<List<Comment2Comment>> callback) {
        resetApi();
        api.getCommunityCommentReplies(communityId, postId, commentId, page, count).enqueue(callback);
    }

    /**
     * Issues countTopicPosts with forumId and topicId, the same api method that getMemberStatus
     * uses.
     */
    public void countPosts(String communityId, String forumId, String topicId, AdvancedCallback<Long> callback) {
        resetApi();
        api.countTopicPosts(communityId, forumId, topicId).enqueue(callback);
    }

    /**
     * Identical to getCommentCount.
     */
    public void getCommentsCount(String communityId, String forumId, String topicId, String postId,
                                 AdvancedCallback<Long> callback) {
        resetApi();
        api.countTopicPostComments(communityId, forumId, topicId, postId).enqueue(callback);
    }

    /**
     * Identical to searchComments: accountId takes the last slot.
     */
    public void getPostComments(String communityId, String forumId, String topicId, String postId,
                                int page, int count, String accountId,
                                AdvancedCallback<List<PostComment>> callback) {
        resetApi();
        api.getTopicPostComments(communityId, forumId, topicId, postId, page, count, accountId).enqueue(callback);
    }

    /**
     * Identical to getCommentDetail.
     */
    public void getTopicPostComment(String communityId, String forumId, String topicId, String postId,
                                    String commentId, String accountId, AdvancedCallback<PostComment> callback) {
        resetApi();
        api.getComment(communityId, forumId, topicId, postId, commentId, accountId).enqueue(callback);
    }

    /**
     * Identical to listAlbumImages.
     */
    public void getAlbumImages(String albumId, int page, int count, AdvancedCallback<List<AlbumImage>> callback) {
        resetApi();
        api.getAlbumImages(albumId, page, count).enqueue(callback);
    }

    /**
     * Identical to listRecentAlbumImages.
     */
    public void getCommunityImages(String communityId, int page, int count,
                                   AdvancedCallback<List<AlbumImage>> callback) {
        resetApi();
        api.getAllAlbumImages(communityId, page, count).enqueue(callback);
    }

    /**
     * Identical to replaceAlbumImage.
     */
    public void updateAlbumImage(String albumId, String imageId, AlbumImage image,
                                 AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.updateAlbumImage(albumId, imageId, image).enqueue(callback);
    }

    /**
     * Identical to removeAlbumImage.
     */
    public void deleteAlbumImage(String albumId, String imageId, AdvancedCallback<RestStatusResponse> callback) {
        resetApi();
        api.deleteAlbumImage(albumId, imageId).enqueue(callback);
    }

    /**
     * Switches the endpoint in non-multipart mode before building a new proxy, so the proxy is
     * created after the switch. Reversing these two steps would build it before the mode is set.
     */
    private void resetApi() {
        switchEndpoint(false);
        api = ServiceFactory.create(CommunityApi.class);
    }

    /**
     * Same sequence as resetApi, but passes true to switchEndpoint. Only uploadImage calls it.
     */
    private void resetMultipartApi() {
        switchEndpoint(true);
        api = ServiceFactory.create(CommunityApi.class);
    }
}
