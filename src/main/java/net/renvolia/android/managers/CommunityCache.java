/*
 * Converts REST feed models to Realm models for storage and back again for display. This covers
 * the popular, My Clique and per-community feeds, the community list, and each feed's comments and
 * replies. Every cache method checks the stored count against a fixed cap before inserting: 1000
 * posts, 100 communities, 100 comments per post, 100 replies per comment. Once a count is at or
 * above its cap, the whole batch is skipped. Popular, My Clique and community-list rows are
 * stamped with the account ID from PenPreferences and read back per account. Each getter returns
 * null when RealmHelper returns null, else a converted list.
 */
package net.renvolia.android.managers;

import android.content.Context;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renvolia.android.models.realmModels.CommunityC2CModel;
import net.renvolia.android.models.realmModels.CommunityModel;
import net.renvolia.android.models.realmModels.CommunityPostCommentModel;
import net.renvolia.android.models.realmModels.CommunityPostModel;
import net.renvolia.android.models.realmModels.MyCliqueC2CModel;
import net.renvolia.android.models.realmModels.MyCliquePostCommentModel;
import net.renvolia.android.models.realmModels.MyCliquePostModel;
import net.renvolia.android.models.realmModels.PopularC2CModel;
import net.renvolia.android.models.realmModels.PopularPostCommentModel;
import net.renvolia.android.models.realmModels.PopularPostModel;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.RealmHelper;

/**
 * Caches community data in the local database.
 * Each cache method checks against a size limit before inserting.
 */
public class CommunityCache {

    // ─── Popular ───

    public static void cachePopularPosts(List<CommunityPost> posts, Realm realm, Context ctx) {
        // Counts every stored popular post across accounts, and only before inserting, so 999
        // stored plus a batch of 50 leaves 1049.
        if (RealmHelper.countAll(PopularPostModel.class, realm) < 1000L) {
            List<PopularPostModel> models = new ArrayList<>();
            for (CommunityPost p : posts) {
                // Each model is stamped with the current account ID.
                models.add(new PopularPostModel(p, PenPreferences.getAppAccountId(ctx)));
            }
            RealmHelper.insertPopularPosts(models, realm);
        }
    }

    /**
     * Only the current account's rows are read; a null from the query stays null rather than
     * becoming an empty list.
     */
    public static List<CommunityPost> getPopularPosts(Realm realm, Context ctx) {
        String accountId = PenPreferences.getAppAccountId(ctx);
        List<PopularPostModel> models = RealmHelper.queryPopularPosts(accountId, realm);
        if (models == null) return null;
        List<CommunityPost> posts = new ArrayList<>();
        for (PopularPostModel m : models) {
            posts.add(m.toCommunityPost());
        }
        return posts;
    }

    // ─── My Clique ───

    public static void cacheMyCliquePosts(List<CommunityPost> posts, Realm realm, Context ctx) {
        // Same 1000-row cap as popular posts, counted on its own table.
        if (RealmHelper.countAll(MyCliquePostModel.class, realm) < 1000L) {
            List<MyCliquePostModel> models = new ArrayList<>();
            for (CommunityPost p : posts) {
                models.add(new MyCliquePostModel(p, PenPreferences.getAppAccountId(ctx)));
            }
            RealmHelper.insertMyCliquePosts(models, realm);
        }
    }

    public static List<CommunityPost> getMyCliquePosts(Realm realm, Context ctx) {
        String accountId = PenPreferences.getAppAccountId(ctx);
        List<MyCliquePostModel> models = RealmHelper.queryMyCliquePosts(accountId, realm);
        if (models == null) return null;
        List<CommunityPost> posts = new ArrayList<>();
        for (MyCliquePostModel m : models) {
            posts.add(m.toCommunityPost());
        }
        return posts;
    }

    // ─── Communities ───

    public static void cacheCommunities(List<Community> communities, Realm realm, Context ctx,
                                         boolean clearStale) {
        // Communities are capped at 100 rows in total.
        if (RealmHelper.countAll(CommunityModel.class, realm) < 100L) {
            List<CommunityModel> models = new ArrayList<>();
            for (Community c : communities) {
                models.add(new CommunityModel(c, PenPreferences.getAppAccountId(ctx)));
            }
            RealmHelper.insertCommunities(models, realm);
        }
        // Runs whether or not the insert above was skipped.
        if (clearStale) {
            // The IDs of the communities just received are handed, with the account ID, to
            // RealmHelper.deleteStaleCommunities.
            Set<String> remoteIds = new HashSet<>();
            for (Community c : communities) {
                remoteIds.add(c.getId());
            }
            RealmHelper.deleteStaleCommunities(remoteIds, realm, PenPreferences.getAppAccountId(ctx));
        }
    }

    /**
     * Reads the current account's communities in the order RealmHelper returns them.
     */
    public static List<Community> getCommunities(Realm realm, Context ctx) {
        String accountId = PenPreferences.getAppAccountId(ctx);
        List<CommunityModel> models = RealmHelper.queryCommunities(accountId, realm);
        if (models == null) return null;
        List<Community> communities = new ArrayList<>();
        for (CommunityModel m : models) {
            communities.add(m.toCommunity());
        }
        return communities;
    }

    // ─── Community Posts ───

    public static void cacheCommunityPosts(List<CommunityPost> posts, String communityId, Realm realm) {
        // Capped per community, and posts are stored only when that community's row already
        // exists, so its community must be cached first.
        if (RealmHelper.countCommunityPosts(communityId, realm) < 1000L) {
            if (RealmHelper.communityExists(communityId, realm)) {
                List<CommunityPostModel> models = new ArrayList<>();
                for (CommunityPost p : posts) {
                    // These models carry no account ID, unlike the popular and My Clique ones.
                    models.add(new CommunityPostModel(p));
                }
                RealmHelper.insertCommunityPosts(models, realm);
            }
        }
    }

    public static List<CommunityPost> getCommunityPosts(String communityId, Realm realm) {
        // This query takes the Realm before the community ID.
        List<CommunityPostModel> models = RealmHelper.queryCommunityPosts(realm, communityId);
        if (models == null) return null;
        List<CommunityPost> posts = new ArrayList<>();
        for (CommunityPostModel m : models) {
            posts.add(m.toCommunityPost());
        }
        return posts;
    }

    // ─── Popular Comments & C2C ───

    public static void cachePopularComments(List<PostComment> comments, String postId, Realm realm) {
        // Capped at 100 comments per post; a batch is still inserted whole while the count is
        // below the cap.
        if (RealmHelper.countByPostId(PopularPostCommentModel.class, postId, realm) < 100L) {
            List<PopularPostCommentModel> models = new ArrayList<>();
            for (PostComment c : comments) {
                models.add(new PopularPostCommentModel(c));
            }
            RealmHelper.insertPopularPostComments(models, realm);
        }
    }

    public static List<PostComment> getPopularComments(String postId, Realm realm) {
        List<PopularPostCommentModel> models = RealmHelper.queryPopularPostComments(postId, realm);
        if (models == null) return null;
        List<PostComment> comments = new ArrayList<>();
        for (PopularPostCommentModel m : models) {
            comments.add(m.toPostComment());
        }
        return comments;
    }

    /**
     * Replies are capped at 100 per parent comment.
     */
    public static void cachePopularReplies(List<Comment2Comment> replies, String commentId, Realm realm) {
        if (RealmHelper.countByCommentId(PopularC2CModel.class, commentId, realm) < 100L) {
            List<PopularC2CModel> models = new ArrayList<>();
            for (Comment2Comment c : replies) {
                models.add(new PopularC2CModel(c));
            }
            RealmHelper.insertPopularC2C(models, realm);
        }
    }

    public static List<Comment2Comment> getPopularReplies(String commentId, Realm realm) {
        List<PopularC2CModel> models = RealmHelper.queryPopularC2C(commentId, realm);
        if (models == null) return null;
        List<Comment2Comment> replies = new ArrayList<>();
        for (PopularC2CModel m : models) {
            replies.add(m.toPostComment());
        }
        return replies;
    }

    // ─── My Clique Comments & C2C ───

    public static void cacheMyCliqueComments(List<PostComment> comments, String postId, Realm realm) {
        // Same per-post cap as popular comments, on the My Clique table.
        if (RealmHelper.countByPostId(MyCliquePostCommentModel.class, postId, realm) < 100L) {
            List<MyCliquePostCommentModel> models = new ArrayList<>();
            for (PostComment c : comments) {
                models.add(new MyCliquePostCommentModel(c));
            }
            RealmHelper.insertMyCliquePostComments(models, realm);
        }
    }

    public static List<PostComment> getMyCliqueComments(String postId, Realm realm) {
        List<MyCliquePostCommentModel> models = RealmHelper.queryMyCliquePostComments(postId, realm);
        if (models == null) return null;
        List<PostComment> comments = new ArrayList<>();
        for (MyCliquePostCommentModel m : models) {
            comments.add(m.toPostComment());
        }
        return comments;
    }

    /**
     * Same per-comment cap, on the My Clique reply table.
     */
    public static void cacheMyCliqueReplies(List<Comment2Comment> replies, String commentId, Realm realm) {
        if (RealmHelper.countByCommentId(MyCliqueC2CModel.class, commentId, realm) < 100L) {
            List<MyCliqueC2CModel> models = new ArrayList<>();
            for (Comment2Comment c : replies) {
                models.add(new MyCliqueC2CModel(c));
            }
            RealmHelper.insertMyCliqueC2C(models, realm);
        }
    }

    public static List<Comment2Comment> getMyCliqueReplies(String commentId, Realm realm) {
        List<MyCliqueC2CModel> models = RealmHelper.queryMyCliqueC2C(commentId, realm);
        if (models == null) return null;
        List<Comment2Comment> replies = new ArrayList<>();
        for (MyCliqueC2CModel m : models) {
            replies.add(m.toPostComment());
        }
        return replies;
    }

    // ─── Community Comments & C2C ───

    public static void cacheCommunityComments(List<PostComment> comments, String postId, Realm realm) {
        // Same per-post cap, on the community comment table.
        if (RealmHelper.countByPostId(CommunityPostCommentModel.class, postId, realm) < 100L) {
            List<CommunityPostCommentModel> models = new ArrayList<>();
            for (PostComment c : comments) {
                models.add(new CommunityPostCommentModel(c));
            }
            RealmHelper.insertCommunityPostComments(models, realm);
        }
    }

    public static List<PostComment> getCommunityComments(String postId, Realm realm) {
        // Realm comes first here, unlike the popular and My Clique comment queries.
        List<CommunityPostCommentModel> models = RealmHelper.queryCommunityPostComments(realm, postId);
        if (models == null) return null;
        List<PostComment> comments = new ArrayList<>();
        for (CommunityPostCommentModel m : models) {
            comments.add(m.toPostComment());
        }
        return comments;
    }

    /**
     * Same per-comment cap, on the community reply table.
     */
    public static void cacheCommunityReplies(List<Comment2Comment> replies, String commentId, Realm realm) {
        if (RealmHelper.countByCommentId(CommunityC2CModel.class, commentId, realm) < 100L) {
            List<CommunityC2CModel> models = new ArrayList<>();
            for (Comment2Comment c : replies) {
                models.add(new CommunityC2CModel(c));
            }
            RealmHelper.insertCommunityC2C(models, realm);
        }
    }

    /**
     * Returns the replies for one comment; a null from the query stays null.
     */
    public static List<Comment2Comment> getCommunityReplies(String commentId, Realm realm) {
        List<CommunityC2CModel> models = RealmHelper.queryCommunityC2C(commentId, realm);
        if (models == null) return null;
        List<Comment2Comment> replies = new ArrayList<>();
        for (CommunityC2CModel m : models) {
            replies.add(m.toPostComment());
        }
        return replies;
    }
}
