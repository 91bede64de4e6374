/*
 * Wraps Realm reads, writes and cascading deletes for posts, comments, C2C rows and communities.
 * Deletes follow a key chain: an account or community selects posts by accountId or commId, posts
 * select comments by postId, and comments select C2C rows by commentId. Each lower level is
 * removed before its parent results are deleted. Private delete helpers expect an already open
 * transaction, and the public Tx and account-level methods open it, since Realm rejects a
 * transaction begun inside another. Every method is static synchronized, so calls from different
 * threads take turns on the class lock. Inserts commit asynchronously, and queries return
 * unmanaged copies.
 */
package net.renvolia.android.utils;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;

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

public class RealmHelper {

    /** Runs the transaction on a default Realm instance of its own, which it closes afterwards. */
    public static void executeTransaction(Realm.Transaction transaction) {
        Realm instance = Realm.getDefaultInstance();
        try {
            instance.executeTransaction(transaction);
        } finally {
            // Closing in finally releases this instance even when the transaction throws, which
            // Realm rethrows after cancelling the write.
            instance.close();
        }
    }

    /**
     * Counts every stored object of clazz with no filter. Reads run on the caller's instance and
     * need no transaction.
     */
    public synchronized static long countAll(Class<? extends RealmModel> clazz, Realm instance) {
        return instance
                .where(clazz)
                .count();
    }

    /**
     * Runs synchronously in one transaction on the given instance. Each post's comments and their
     * C2C rows are deleted first, using the post id read while the post still exists; then all
     * matching posts go at once. A failure anywhere rolls back the whole cascade.
     */
    public synchronized static void deletePopularPostsByAccount(final String accountId, Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<PopularPostModel> results = realm.where(PopularPostModel.class)
                        .equalTo("accountId", accountId)
                        .findAll();

                for (PopularPostModel postModel : results) {
                    deletePopularComments(postModel.getId(), realm);
                }

                // Removes every post in results in one call; an empty result changes nothing and
                // returns false.
                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Same cascade as deletePopularPostsByAccount, applied to the MyClique post, comment and C2C
     * models.
     */
    public synchronized static void deleteMyCliquePostsByAccount(final String accountId, Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyCliquePostModel> results = realm
                        .where(MyCliquePostModel.class)
                        .equalTo("accountId", accountId)
                        .findAll();

                for (MyCliquePostModel postModel : results) {
                    deleteMyCliqueComments(postModel.getId(), realm);
                }

                results.deleteAllFromRealm();
            }
        });
    }

    /**
     * Clears only the account's MyClique posts with their comments and C2C rows; popular and
     * community posts stay.
     */
    public synchronized static void clearPosts(String accountId, Realm instance) {
        deleteMyCliquePostsByAccount(accountId, instance);
    }

    /**
     * Keeps only the account's communities whose id is in commIds. Example: commIds {a, b} with
     * stored a and c deletes c and every post, comment and C2C row under commId c. An empty set
     * removes all of the account's communities.
     */
    public synchronized static void deleteStaleCommunities(final Set<String> commIds, Realm instance, final String accountId) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CommunityModel> communityModels = realm
                        .where(CommunityModel.class)
                        .equalTo("accountId", accountId)
                        .findAll();

                for (CommunityModel communityModel : communityModels) {
                    String commId = communityModel.getId();
                    // The id is read before deleteFromRealm because a deleted object can no longer
                    // be read.
                    if (!commIds.contains(commId)) {
                        communityModel.deleteFromRealm();
                        deleteCommunityPosts(commId, realm);
                    }
                }
            }
        });
    }

    /**
     * The helper gets instance rather than the callback's realm. executeTransaction hands the same
     * instance to the callback, so both name one Realm.
     */
    public synchronized static void deleteCommunityPostsTx(final String commId, final Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteCommunityPosts(commId, instance);
            }
        });
    }

    public synchronized static void clearCommunityPosts(String commId, Realm instance) {
        deleteCommunityPostsTx(commId, instance);
    }

    /**
     * Expects an open transaction. Removes each post's comments and C2C rows, then every post with
     * this commId.
     */
    private synchronized static void deleteCommunityPosts(String commId, Realm realm) {
        RealmResults<CommunityPostModel> posts = realm.where(CommunityPostModel.class)
                .equalTo("commId", commId)
                .findAll();

        // All nested deletes share the caller's transaction, so one failure undoes posts and
        // comments alike.
        for (CommunityPostModel postModel : posts) {
            deletePostComments(postModel.getId(), realm);
        }

        posts.deleteAllFromRealm();
    }

    public synchronized static void deletePostCommentsTx(final String postId, final Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deletePostComments(postId, instance);
            }
        });
    }

    /**
     * Expects an open transaction. Removes the CommunityC2CModel rows of each comment on the post,
     * then the comments themselves.
     */
    private synchronized static void deletePostComments(String postId, Realm realm) {
        RealmResults<CommunityPostCommentModel> comments =
                realm.where(CommunityPostCommentModel.class)
                        .equalTo("postId", postId)
                        .findAll();

        for (CommunityPostCommentModel postCommentModel : comments) {
            deleteByCommentId(CommunityC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.deleteAllFromRealm();
    }

    /**
     * clazz must declare a commentId field, or Realm's query throws.
     */
    public synchronized static void deleteByCommentTx(final Class<? extends RealmModel> clazz, final String commentId, final Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteByCommentId(clazz, commentId, instance);
            }
        });
    }

    /**
     * Deletes every clazz row with this commentId in one call; no match deletes nothing.
     */
    private synchronized static void deleteByCommentId(Class<? extends RealmModel> clazz, String commentId, Realm realm) {
        realm.where(clazz)
                .equalTo("commentId", commentId)
                .findAll().deleteAllFromRealm();
    }

    /**
     * Returns before the write commits, because executeTransactionAsync runs it on a Realm
     * background thread, so a query made right after may not yet see these models. insertOrUpdate
     * replaces stored objects sharing a primary key and adds the rest. The class lock covers only
     * the scheduling, not the write.
     */
    public synchronized static void insertPopularPosts(final List<PopularPostModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertMyCliquePosts(final List<MyCliquePostModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertCommunityPosts(final List<CommunityPostModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertPopularPostComments(final List<PopularPostCommentModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertMyCliquePostComments(final List<MyCliquePostCommentModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertCommunityPostComments(final List<CommunityPostCommentModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertPopularC2C(final List<PopularC2CModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertMyCliqueC2C(final List<MyCliqueC2CModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    public synchronized static void insertCommunityC2C(final List<CommunityC2CModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    /**
     * Also asynchronous, so a following queryCommunities or communityExists can run before this
     * commit.
     */
    public synchronized static void insertCommunities(final List<CommunityModel> models, Realm instance) {
        instance.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insertOrUpdate(models);
            }
        });
    }

    /**
     * Results are newest first by createdAt and copied out of Realm, so the list stays readable
     * after the instance closes and can be passed to other threads. No match gives an empty list.
     */
    public synchronized static List<PopularPostModel> queryPopularPosts(String accountId, Realm instance) {
        RealmResults<PopularPostModel> results = instance
                .where(PopularPostModel.class)
                .equalTo("accountId", accountId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<MyCliquePostModel> queryMyCliquePosts(String accountId, Realm instance) {
        RealmResults<MyCliquePostModel> results = instance
                .where(MyCliquePostModel.class)
                .equalTo("accountId", accountId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<CommunityPostModel> queryCommunityPosts(Realm instance, String commId) {
        RealmResults<CommunityPostModel> results = instance
                .where(CommunityPostModel.class)
                .equalTo("commId", commId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    /**
     * Matches comments by the post's id, not an account id, newest first.
     */
    public synchronized static List<PopularPostCommentModel> queryPopularPostComments(String postId, Realm instance) {
        RealmResults<PopularPostCommentModel> results = instance
                .where(PopularPostCommentModel.class)
                .equalTo("postId", postId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<MyCliquePostCommentModel> queryMyCliquePostComments(String postId, Realm instance) {
        RealmResults<MyCliquePostCommentModel> results = instance
                .where(MyCliquePostCommentModel.class)
                .equalTo("postId", postId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<CommunityPostCommentModel> queryCommunityPostComments(Realm instance, String postId) {
        RealmResults<CommunityPostCommentModel> results = instance
                .where(CommunityPostCommentModel.class)
                .equalTo("postId", postId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    /**
     * C2C rows are matched by their parent comment's id, newest first.
     */
    public synchronized static List<PopularC2CModel> queryPopularC2C(String commentId, Realm instance) {
        RealmResults<PopularC2CModel> results = instance
                .where(PopularC2CModel.class)
                .equalTo("commentId", commentId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<MyCliqueC2CModel> queryMyCliqueC2C(String commentId, Realm instance) {
        RealmResults<MyCliqueC2CModel> results = instance
                .where(MyCliqueC2CModel.class)
                .equalTo("commentId", commentId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    public synchronized static List<CommunityC2CModel> queryCommunityC2C(String commentId, Realm instance) {
        RealmResults<CommunityC2CModel> results = instance
                .where(CommunityC2CModel.class)
                .equalTo("commentId", commentId)
                .findAllSorted("createdAt", Sort.DESCENDING);

        return instance.copyFromRealm(results);
    }

    /**
     * Unlike the other queries this one is unsorted, so the order is whatever Realm returns.
     */
    public synchronized static List<CommunityModel> queryCommunities(String accountId, Realm instance) {
        RealmResults<CommunityModel> results = instance
                .where(CommunityModel.class)
                .equalTo("accountId", accountId)
                .findAll();

        return instance.copyFromRealm(results);
    }

    /**
     * Removes the community with this id, then the posts whose commId equals it along with their
     * comments and C2C rows, all in one transaction.
     */
    public synchronized static void deleteCommunity(final String id, Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(CommunityModel.class).equalTo("id", id)
                        .findAll().deleteAllFromRealm();
                deleteCommunityPosts(id, realm);
            }
        });
    }

    /**
     * clazz must declare an id field. Returns 0 when nothing matches.
     */
    public synchronized static long countById(Class<? extends RealmModel> clazz, String id, Realm instance) {
        return instance.where(clazz)
                .equalTo("id", id)
                .count();
    }

    /**
     * Counts clazz rows whose postId matches; clazz must declare that field.
     */
    public synchronized static long countByPostId(Class<? extends RealmModel> clazz, String postId, Realm instance) {
        return instance.where(clazz)
                .equalTo("postId", postId)
                .count();
    }

    public synchronized static long countByCommentId(Class<? extends RealmModel> clazz, String commentId, Realm instance) {
        return instance.where(clazz)
                .equalTo("commentId", commentId)
                .count();
    }

    /**
     * Counts only CommunityPostModel rows with this commId; their comments are not included.
     */
    public synchronized static long countCommunityPosts(String commId, Realm instance) {
        return instance.where(CommunityPostModel.class)
                .equalTo("commId", commId)
                .count();
    }

    /**
     * Opens the transaction that deletePopularComments needs; each comment's PopularC2CModel rows
     * go with it.
     */
    public synchronized static void deletePopularCommentsTx(final String postId, Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deletePopularComments(postId, realm);
            }
        });
    }

    /**
     * Expects an open transaction. Same two-level delete as deletePostComments, applied to the
     * popular comment and C2C models.
     */
    private synchronized static void deletePopularComments(String postId, Realm realm) {
        RealmResults<PopularPostCommentModel> comments =
                realm.where(PopularPostCommentModel.class)
                        .equalTo("postId", postId)
                        .findAll();

        for (PopularPostCommentModel postCommentModel : comments) {
            deleteByCommentId(PopularC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.deleteAllFromRealm();
    }

    /**
     * Opens the transaction that deleteMyCliqueComments needs.
     */
    public synchronized static void deleteMyCliqueCommentsTx(final String postId, Realm instance) {
        instance.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteMyCliqueComments(postId, realm);
            }
        });
    }

    private synchronized static void deleteMyCliqueComments(String postId, Realm realm) {
        RealmResults<MyCliquePostCommentModel> comments =
                realm.where(MyCliquePostCommentModel.class)
                        .equalTo("postId", postId)
                        .findAll();

        for (MyCliquePostCommentModel postCommentModel : comments) {
            deleteByCommentId(MyCliqueC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.deleteAllFromRealm();
    }

    /**
     * True when at least one CommunityModel has this id.
     */
    public synchronized static boolean communityExists(String id, Realm instance) {
        return instance
                .where(CommunityModel.class)
                .equalTo("id", id)
                .count() != 0;
    }
}
