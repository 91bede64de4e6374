/*
 * Shows a two-column grid of the latest photos of a user account or a community, loaded 10 at a
 * time, and opens a slideshow when a photo is tapped. onCreate reads the arguments, builds the
 * services and creates the shared response callback, which must exist before loadPage runs.
 * onCreateView sets up the grid, installs the tap and scroll listeners and loads the current page.
 * Each time the page becomes visible to the user, the list is cleared and reloaded from page 1;
 * the scroll listener keeps fetching pages as long as the last response was full.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.SlideshowActivity;
import net.renvolia.android.adapters.ImageAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumImage;

import retrofit.Response;
import retrofit.Retrofit;

public class AllPhotosFragment extends BaseAttachmentFragment {

    private String ownerId;
    /**
     * Captured in onCreate and used for the services and the grid.
     */
    private Context context;
    private int firstVisible;
    private int lastVisible;
    private int firstCompleteVisible;
    /**
     * Starts true so scrolling cannot fetch before the first response; it stays true after a short
     * page, which ends scroll loading.
     */
    private boolean isLoading = true;
    private boolean isScrolling;
    private int page = 1;
    /**
     * Created once in onCreate by startRecording and reused for every page request.
     */
    private AdvancedCallback<List<AlbumImage>> photosCallback;
    private AccountService albumApi;
    private CommunityService communityApi;
    private String albumId;
    private String albumName;
    private String type;
    /**
     * True only when the type argument is "comm"; it selects the community endpoint and decides
     * whether the role is forwarded to the slideshow.
     */
    private boolean isCommunity;
    private String communityRole;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.no_photo_tv)
    TextView noPhotos;

    /**
     * Shared by reference with ImageAdapter, and passed whole to the slideshow.
     */
    private ArrayList<AlbumImage> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        communityApi = ServiceFactory2.createCommunityService(context);
        albumApi = ServiceFactory2.createAccountService(context);
        if (getArguments() != null) {
            ownerId = getArguments().getString("id");
            albumName = getArguments().getString("albumName");
            type = getArguments().getString("type");
            // The role is read only for community photos, so communityRole stays null for user
            // accounts.
            if ("comm".equals(getArguments().getString("type"))) {
                isCommunity = true;
                communityRole = getArguments().getString("communityRole");
            }
            if (communityRole == null) {
                if (!PenPreferences.getUserId(context).equals(ownerId)) {

                }
            } else if (!communityRole.equals("owner") && !communityRole.equals("moderator")) {

            }
        }
        // Must run before any loadPage call, since it creates the callback that loadPage hands to
        // the services.
        startRecording();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.photo_gallery, container, false);
        ButterKnife.bind(this, v);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        list.setAdapter(new ImageAdapter(context, images));
        onHistoryChanged();
        // Loads whatever the page field holds; on a recreated view it may already be past 1, so
        // loading continues from there instead of restarting.
        loadPage(page);
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible() && isVisibleToUser) {
            images.clear();
            page = 1;
            // Closing the gate stops the scroll listener from loading in parallel with this
            // reload.
            isLoading = true;
            list.getAdapter().notifyDataSetChanged();
            loadPage(page);
        }
    }

    public void onHistoryChanged() {
        list.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getContext(), list, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on an empty grid are ignored.
                if (images == null || images.isEmpty())
                    return;
                Bundle bundle = new Bundle();
                // The whole image list and the tapped position go to the slideshow in one bundle,
                // wrapped under the "unknown" extra.
                bundle.putParcelableArrayList("images", images);
                bundle.putInt("position", position);
                bundle.putString("albumId", albumId);
                bundle.putString("albumName", albumName);
                bundle.putString("type", type);
                bundle.putString("id", ownerId);
                if (isCommunity) bundle.putString("communityRole", communityRole);
                Intent i = new Intent(getContext(), SlideshowActivity.class);
                i.putExtra("unknown", bundle);
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        final GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newSate) {
                super.onScrollStateChanged(recyclerView, newSate);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so any movement counts as scrolling.
                isScrolling = newSate != 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                    firstVisible = layoutManager.getItemCount();
                    firstCompleteVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // A page loads only while scrolling down with the final item visible. Example:
                    // with 10 items and lastVisible 9, 10 > 10 is false, so page 2 loads.
                    if (dy > 0) {
                        if (isLoading || firstVisible > lastVisible + 1) {
                            return;
                        }
                        isLoading = true;
                        loadPage(page);
                    }
                }
            }
        });
    }

    /**
     * Builds the response handler. It reads the page field, not loadPage's argument, both to
     * detect the first page and to advance.
     */
    private void startRecording() {
        photosCallback = new AdvancedCallback<List<AlbumImage>>(getContext()) {
            @Override
            public void onFailureCallback(Throwable throwable) {
                isLoading = false;
            }

            @Override
            public boolean onResponseCallback(Response<List<AlbumImage>> response, Retrofit retrofit) {
                // For a detached fragment or an empty body, the response is ignored and isLoading
                // stays as it was.
                if (!isAdded() || response.body() == null) {
                    return false;
                }
                // The empty notice shows only when page 1 comes back with no images; any other
                // response hides it.
                if (page == 1 && response.body().size() == 0) {
                    noPhotos.setVisibility(View.VISIBLE);
                } else {
                    noPhotos.setVisibility(View.GONE);
                }
                images.addAll(response.body());
                list.getAdapter().notifyDataSetChanged();
                // Only a full page of 10 advances the page and reopens the gate.
                if (response.body().size() == 10) {
                    page++;
                    isLoading = false;
                }
                return false;
            }
        };
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback type, String newImage) {

    }

    /**
     * The parameter shadows the page field, and callers pass the field's current value. Community
     * owners use the recent-images endpoint and accounts the album-images endpoint, both with a
     * page size of 10.
     */
    public void loadPage(int page) {
        Context context = getContext();
        if (isCommunity) {
            communityApi.listRecentAlbumImages(ownerId, page, 10, photosCallback);
        } else {
            albumApi.listAlbumImages(ownerId, page, 10, photosCallback);
        }
    }
}
