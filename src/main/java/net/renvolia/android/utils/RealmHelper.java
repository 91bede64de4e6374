package net.renvolia.android.utils;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.br;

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

    public synchronized static long countAll(Class<? extends br> clazz, Realm instance) {
        return instance
                .b(clazz)
                .e();
    }

    public synchronized static void deletePopularPostsByAccount(final String accountId, Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<PopularPostModel> results = realm.b(PopularPostModel.class)
                        .a("accountId", accountId)
                        .f();

                for (PopularPostModel postModel : results) {
                    deletePopularComments(postModel.getId(), realm);
                }

                results.c();
            }
        });
    }

    public synchronized static void deleteMyCliquePostsByAccount(final String accountId, Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<MyCliquePostModel> results = realm
                        .b(MyCliquePostModel.class)
                        .a("accountId", accountId)
                        .f();

                for (MyCliquePostModel postModel : results) {
                    deleteMyCliqueComments(postModel.getId(), realm);
                }

                results.c();
            }
        });
    }

    public synchronized static void deleteStaleCommunities(final Set<String> commIds, Realm instance, final String accountId) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CommunityModel> communityModels = realm
                        .b(CommunityModel.class)
                        .a("accountId", accountId)
                        .f();

                for (CommunityModel communityModel : communityModels) {
                    String commId = communityModel.getId();
                    if (!commIds.contains(commId)) {
                        communityModel.deleteFromRealm();
                        deleteCommunityPosts(commId, realm);
                    }
                }
            }
        });
    }

    public synchronized static void deleteCommunityPostsTx(final String commId, final Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteCommunityPosts(commId, instance);
            }
        });
    }

    private synchronized static void deleteCommunityPosts(String commId, Realm realm) {
        RealmResults<CommunityPostModel> posts = realm.b(CommunityPostModel.class)
                .a("commId", commId)
                .f();

        for (CommunityPostModel postModel : posts) {
            deletePostComments(postModel.getId(), realm);
        }

        posts.c();
    }

    public synchronized static void deletePostCommentsTx(final String postId, final Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deletePostComments(postId, instance);
            }
        });
    }

    private synchronized static void deletePostComments(String postId, Realm realm) {
        RealmResults<CommunityPostCommentModel> comments =
                realm.b(CommunityPostCommentModel.class)
                        .a("postId", postId)
                        .f();

        for (CommunityPostCommentModel postCommentModel : comments) {
            deleteByCommentId(CommunityC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.c();
    }

    public synchronized static void deleteByCommentTx(final Class<? extends br> clazz, final String commentId, final Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteByCommentId(clazz, commentId, instance);
            }
        });
    }

    private synchronized static void deleteByCommentId(Class<? extends br> clazz, String commentId, Realm realm) {
        realm.b(clazz)
                .a("commentId", commentId)
                .f().c();
    }

    public synchronized static void insertPopularPosts(final List<PopularPostModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertMyCliquePosts(final List<MyCliquePostModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertCommunityPosts(final List<CommunityPostModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertPopularPostComments(final List<PopularPostCommentModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertMyCliquePostComments(final List<MyCliquePostCommentModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertCommunityPostComments(final List<CommunityPostCommentModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertPopularC2C(final List<PopularC2CModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertMyCliqueC2C(final List<MyCliqueC2CModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertCommunityC2C(final List<CommunityC2CModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static void insertCommunities(final List<CommunityModel> models, Realm instance) {
        instance.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.a(models);
            }
        });
    }

    public synchronized static List<PopularPostModel> queryPopularPosts(String accountId, Realm instance) {
        RealmResults<PopularPostModel> results = instance
                .b(PopularPostModel.class)
                .a("accountId", accountId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<MyCliquePostModel> queryMyCliquePosts(String accountId, Realm instance) {
        RealmResults<MyCliquePostModel> results = instance
                .b(MyCliquePostModel.class)
                .a("accountId", accountId)
                .a("authorId", accountId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<CommunityPostModel> queryCommunityPosts(Realm instance, String commId) {
        RealmResults<CommunityPostModel> results = instance
                .b(CommunityPostModel.class)
                .a("commId", commId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<PopularPostCommentModel> queryPopularPostComments(String postId, Realm instance) {
        RealmResults<PopularPostCommentModel> results = instance
                .b(PopularPostCommentModel.class)
                .a("postId", postId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<MyCliquePostCommentModel> queryMyCliquePostComments(String postId, Realm instance) {
        RealmResults<MyCliquePostCommentModel> results = instance
                .b(MyCliquePostCommentModel.class)
                .a("postId", postId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<CommunityPostCommentModel> queryCommunityPostComments(Realm instance, String postId) {
        RealmResults<CommunityPostCommentModel> results = instance
                .b(CommunityPostCommentModel.class)
                .a("postId", postId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<PopularC2CModel> queryPopularC2C(String commentId, Realm instance) {
        RealmResults<PopularC2CModel> results = instance
                .b(PopularC2CModel.class)
                .a("commentId", commentId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<MyCliqueC2CModel> queryMyCliqueC2C(String commentId, Realm instance) {
        RealmResults<MyCliqueC2CModel> results = instance
                .b(MyCliqueC2CModel.class)
                .a("commentId", commentId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<CommunityC2CModel> queryCommunityC2C(String commentId, Realm instance) {
        RealmResults<CommunityC2CModel> results = instance
                .b(CommunityC2CModel.class)
                .a("commentId", commentId)
                .a("createdAt", Sort.DESCENDING);

        return instance.b(results);
    }

    public synchronized static List<CommunityModel> queryCommunities(String accountId, Realm instance) {
        RealmResults<CommunityModel> results = instance
                .b(CommunityModel.class)
                .a("accountId", accountId)
                .f();

        return instance.b(results);
    }

    public synchronized static void deleteCommunity(final String id, Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.b(CommunityModel.class).a("id", id)
                        .f().c();
                deleteCommunityPosts(id, realm);
            }
        });
    }

    public synchronized static long countByPostId(Class<? extends br> clazz, String postId, Realm instance) {
        return instance.b(clazz)
                .a("postId", postId)
                .e();
    }

    public synchronized static long countByCommentId(Class<? extends br> clazz, String commentId, Realm instance) {
        return instance.b(clazz)
                .a("commentId", commentId)
                .e();
    }

    public synchronized static long countCommunityPosts(String commId, Realm instance) {
        return instance.b(CommunityPostModel.class)
                .a("commId", commId)
                .e();
    }

    public synchronized static void deletePopularCommentsTx(final String postId, Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deletePopularComments(postId, realm);
            }
        });
    }

    private synchronized static void deletePopularComments(String postId, Realm realm) {
        RealmResults<PopularPostCommentModel> comments =
                realm.b(PopularPostCommentModel.class)
                        .a("postId", postId)
                        .f();

        for (PopularPostCommentModel postCommentModel : comments) {
            deleteByCommentId(PopularC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.c();
    }

    public synchronized static void deleteMyCliqueCommentsTx(final String postId, Realm instance) {
        instance.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                deleteMyCliqueComments(postId, realm);
            }
        });
    }

    private synchronized static void deleteMyCliqueComments(String postId, Realm realm) {
        RealmResults<MyCliquePostCommentModel> comments =
                realm.b(MyCliquePostCommentModel.class)
                        .a("postId", postId)
                        .f();

        for (MyCliquePostCommentModel postCommentModel : comments) {
            deleteByCommentId(MyCliqueC2CModel.class, postCommentModel.getId(), realm);
        }

        comments.c();
    }

    public synchronized static boolean communityExists(String id, Realm instance) {
        return instance
                .b(CommunityModel.class)
                .a("id", id)
                .e() != 0;
    }
}
