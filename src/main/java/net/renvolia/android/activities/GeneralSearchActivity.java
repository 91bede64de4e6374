/*
 * Shows search results for the query in the "search" extra as three tabs, built in code: friends,
 * posts and communities. Each tab is a bundle naming GeneralSearchTabFragment, with its title and
 * its index as fragmentType. HistoryPagerAdapter turns these bundles into pages. The query stays
 * readable through getQuery, and the open…C2C methods route comment views to the BotActivity
 * helpers with forwarded or fixed post types.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.fragments.search.GeneralSearchTabFragment;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.PostComment;

public class GeneralSearchActivity extends BotActivity {

    /**
     * Set once in onCreate, and null when the intent has no "search" extra.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        query = getIntent().getStringExtra("search");
        setTitles(query, null);

        // Order matters because the array index becomes fragmentType: friends is 0, Post is 1 and
        // community is 2.
        int[] titles = {R.string.friends, R.string.Post, R.string.community};
        List<Bundle> pages = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Bundle page = new Bundle();
            page.putString("name", GeneralSearchTabFragment.class.getName());
            page.putString("title", getString(titles[i]));
            page.putInt("fragmentType", i);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(this);
        // The pager needs a view id so that its fragments can be attached to it and restored by
        // the fragment manager.
        pager.setId(R.id.viewpager);
        // A PagerTabStrip added as a child of the pager draws the tab titles above the pages.
        pager.addView(new PagerTabStrip(this), new ViewPager.LayoutParams());
        // The pager is built on every onCreate, including after recreation, so tab state depends
        // on the adapter and fragment manager rather than a savedInstanceState check.
        pager.setAdapter(new HistoryPagerAdapter(this, getSupportFragmentManager(), pages));
        ((ViewGroup) findViewById(R.id.content_frame)).addView(pager);
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    public String getQuery() {
        return query;
    }

    public void openUserPostC2C(String communityId, String authorId, PostComment comment, String postType,
                                CommentListener listener) {
        // postType is passed for both of the first two arguments, and forum, topic and the next
        // argument are null.
        showCommentC2C(postType, postType, communityId, null, null, null, authorId, comment, listener);
    }

    public void openCommunityPostC2C(String communityId, String authorId, PostComment comment, String postType,
                                     CommentListener listener) {
        showCommentC2C(postType, postType, communityId, null, null, null, authorId, comment, listener);
    }

    public void openTopicCommentC2C(String communityId, String forumId, String topicId, String authorId,
                                    PostComment comment, CommentListener listener) {
        // The post type is fixed to "topic_post" for both arguments, while forum and topic ids are
        // passed through.
        showCommentC2C("topic_post", "topic_post", communityId, forumId, topicId, null, authorId, comment, listener);
    }

    public void openAlbumCommentC2C(String authorId, String albumId, AlbumComment comment, CommentListener listener) {
        showAlbumCommentC2C(authorId, albumId, null, comment, listener);
    }
}
