/*
 * Exercises RealmHelper's cache of community posts in the default Realm: writing posts, reading
 * the posts of one community, and clearing one community. Each test builds unsaved posts with the
 * post helper, hands them to the insert call, and checks what the community query returns
 * afterwards.
 */
package net.renvolia.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.realm.Realm;

import net.renvolia.android.models.realmModels.CommunityPostModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealmHelperTest {

    private static CommunityPostModel post(String id, String commId, long createdAt, String text) {
        CommunityPostModel post = new CommunityPostModel();
        post.setId(id);
        post.setCommId(commId);
        post.setCreatedAt(createdAt);
        post.setText(text);
        return post;
    }

    @Test
    public void cachedCommunityPostsAreReadBackNewestFirstAndUpdatedByTheirId() {
        Realm realm = Realm.getDefaultInstance();
        RealmHelper.insertCommunityPosts(Arrays.asList(post("p1", "c1", 100, "old"), post("p2", "c1", 200, "new"),
                post("p3", "c2", 300, "other community")), realm);
        // Same id p1 with new text; the later count of two shows that it replaces the stored post
        // instead of adding one.
        RealmHelper.insertCommunityPosts(Arrays.asList(post("p1", "c1", 100, "edited")), realm);

        List<CommunityPostModel> posts = RealmHelper.queryCommunityPosts(realm, "c1");

        assertEquals(2, posts.size());
        // p2 (createdAt 200) comes before p1 (100), so the query sorts newest first; p3 is left
        // out because it belongs to c2.
        assertEquals("p2", posts.get(0).getId());
        assertEquals("edited", posts.get(1).getText());
    }

    @Test
    public void clearingACommunityLeavesTheOthersCached() {
        Realm realm = Realm.getDefaultInstance();
        RealmHelper.insertCommunityPosts(Arrays.asList(post("p1", "c1", 100, "a"), post("p3", "c2", 300, "b")), realm);

        RealmHelper.clearCommunityPosts("c1", realm);

        assertTrue(RealmHelper.queryCommunityPosts(realm, "c1").isEmpty());
        assertEquals(1, RealmHelper.queryCommunityPosts(realm, "c2").size());
    }
}
