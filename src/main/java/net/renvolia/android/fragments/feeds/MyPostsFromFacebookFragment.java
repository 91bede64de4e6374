/*
 * Lists the current Facebook user's own posts, fetched from the Graph API path /me/posts. The Done
 * menu action sends each selected post to the app's feed-post service. onCreateView builds an
 * empty list and starts the async load, and the Graph callback fills the adapter. The menu action
 * takes the selection from the same adapter, uploads each post, and pops the screen without
 * waiting. addPostCallback, if set, is refreshed once per successful upload.
 */
package net.renvolia.android.fragments.feeds;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.PostsFacebookAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.interfaces.Refreshable;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.response.FeedPostResponse;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The user's own Facebook posts; the checked ones are shared to the timeline
 */
public class MyPostsFromFacebookFragment extends BaseFragment {

    private PostsFacebookAdapter adapter;
    /**
     * Optional; while null, successful uploads trigger no refresh.
     */
    private Refreshable addPostCallback;

    public void setAddPostCallback(Refreshable addPostCallback) {
        this.addPostCallback = addPostCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; loadPosts fills it when the Graph response arrives.
        adapter = new PostsFacebookAdapter(getActivity(), new ArrayList<CommunityPost>());
        list.setAdapter(adapter);
        loadPosts();
        return AppUtils.asScreen(list);
    }

    private void loadPosts() {
        Bundle parameters = new Bundle();
        // Requests only the two fields copied into each post below.
        parameters.putString("fields", "message,created_time");
        // The null HTTP method makes the Facebook SDK use its default, GET.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/posts", parameters, null,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject json = response.getJSONObject();
                        JSONArray data = json != null ? json.optJSONArray("data") : null;
                        // Stops when the response has no data array, such as on an error, or when
                        // the fragment is no longer attached, because getContext would then be
                        // null below.
                        if (data == null || !isAdded()) {
                            return;
                        }
                        List<CommunityPost> posts = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.optJSONObject(i);
                            // Items without a message field are skipped, so the list can be
                            // shorter than the data array.
                            if (item != null && item.has("message")) {
                                CommunityPost post = new CommunityPost();
                                post.setText(item.optString("message"));
                                post.setCreatedAt(item.optString("created_time"));
                                // The author is taken from the locally stored user name, not from
                                // the Graph response.
                                post.setAuthorName(PenPreferences.getUserName(getContext()));
                                posts.add(post);
                            }
                        }
                        adapter.addPosts(posts);
                    }
                });
        request.executeAsync();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_preview_images, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // Only the posts checked in the adapter are shared; an empty selection just closes the
            // screen.
            sharePosts(adapter.copySelectedPosts());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sharePosts(List<CommunityPost> posts) {
        Context context = getContext();
        for (CommunityPost post : posts) {
            // One independent request per post, so one failure does not stop the others.
            ServiceFactory2.createCommunityPostService(context).createFeedPost(post,
                    new AdvancedCallback<FeedPostResponse>(context) {
                        @Override
                        public boolean onResponseCallback(Response<FeedPostResponse> response, Retrofit retrofit) {
                            // Refreshes once per successful post, so three posts can cause up to
                            // three refreshes.
                            if (response.isSuccess() && addPostCallback != null) {
                                addPostCallback.refresh();
                            }
                            return false;
                        }
                    });
        }
        // Pops right away, while the uploads are still in flight; their callbacks use the captured
        // context and the addPostCallback field.
        getFragmentManager().popBackStack();
    }
}
