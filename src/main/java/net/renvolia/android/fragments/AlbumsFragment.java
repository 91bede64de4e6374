/*
 * Shows a paged three-column grid of albums for a user account or a community, and lets permitted
 * users create, open and delete albums. onCreate reads the owner id, role and type from the
 * arguments and builds both services. onCreateView binds the views, decides whether the create
 * button shows, and installs the click and scroll listeners through onHistoryChanged. Each
 * onResume clears the grid and loads page 1. loadPage picks the community or account endpoint by
 * type and appends results to the albums list that the adapter shares; the page counter advances
 * only on a full page of 10, which the scroll listener relies on to fetch more.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AlbumDetailsActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class AlbumsFragment extends BaseAttachmentFragment {

    private String ownerId;
    /**
     * Id of the album named "default", captured while pages load and passed on to the create
     * dialog and the album details screen; it stays null until such an album arrives.
     */
    private String defaultAlbumId;
    /**
     * Set only for community albums; null means the albums belong to a user account, which changes
     * the create-button rule in onCreateView.
     */
    private String communityRole;
    private CommunityService communityApi;
    private AccountService albumApi;
    /**
     * The same list instance the adapter holds, so adding to it or clearing it and then calling
     * notifyDataSetChanged is how the grid updates.
     */
    private ArrayList<Album> albums = new ArrayList<>();
    /**
     * Gate for the scroll listener: true while a request is in flight, or after a short page has
     * shown there is nothing more. It starts true so no scroll load fires before the first page
     * arrives.
     */
    private boolean isLoading = true;
    /**
     * Next page to request, counted from 1; it is incremented only after a full page of 10
     * arrives.
     */
    private int page = 1;
    /**
     * When equal to "comm", the community service is used for listing and deleting; any other
     * value, including null, uses the account service.
     */
    private String type;
    /**
     * Despite its name, holds the grid's total item count, which the scroll listener compares
     * against lastVisible.
     */
    private int firstVisible;
    private int lastVisible;
    private boolean isScrolling;
    public int firstCompleteVisible;

    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.albums_list)
    RecyclerView list;
    @BindView(R.id.no_albums_tv)
    TextView noAlbums;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When no communityRole is given, ownerId must be present, because onCreateView calls
            // equals on it.
            ownerId = getArguments().getString("id");
            communityRole = getArguments().getString("communityRole");
            type = getArguments().getString("type");
        }
        Context context = getContext();
        // Retrofit
        communityApi = ServiceFactory2.createCommunityService(context);
        albumApi = ServiceFactory2.createAccountService(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_albums, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        Context context = getContext();
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(new AlbumAdapter(albums));
        // For user albums the create button stays only on the user's own account, where ownerId
        // equals the stored app account id; for community albums only the "owner" and "moderator"
        // roles keep it.
        if (communityRole == null) {
            String myId = PenPreferences.getAppAccountId(context);
            if (!ownerId.equals(myId)) {
                fab.setVisibility(View.GONE);
            }
        } else if (!communityRole.equals("owner") && !communityRole.equals("moderator")) {
            fab.setVisibility(View.GONE);
        }
        // Empties the shared list before the listeners go in; the grid is actually filled by
        // startRecording from onResume.
        albums.clear();
        onHistoryChanged();
        return v;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Title and up arrow depend on the host activity; any other host leaves the action bar
        // unchanged.
        if (getActivity() instanceof MainActivity) {
            // Change ActionBar title and icon
            ((MainActivity) getActivity()).setTitleAndLogo(getString(R.string.myAccount),
                    R.drawable.my_account);
            ActionBar ab = ((MainActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
            }
        } else if (getActivity() instanceof CommunityTimelineActivity) {
            ActionBar ab = ((CommunityTimelineActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(getString(R.string.community));
                ab.setLogo(ContextCompat.getDrawable(getContext(), R.drawable.community));
                ab.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Requests one page of up to 10 albums for ownerId and appends them. The parameter is the page
     * requested, while the callback reads and bumps the field of the same name.
     */
    public void loadPage(final int page) {
        AdvancedCallback albumsCallback = new AdvancedCallback<List<Album>>(this) {
            @Override
            public void onFailureCallback(Throwable throwable) {
                // Reopens the loading gate after a network failure so the next scroll can retry
                // the same page.
                isLoading = false;
            }

            @Override
            public boolean onResponseCallback(Response<List<Album>> response, Retrofit retrofit) {
                // Drops the response if the fragment is no longer attached, since its views may be
                // gone.
                if (!isAdded()) {
                    return false;
                }
                if (response.isSuccess()) {
                    // On the first page, a result of zero or one album shows the empty notice;
                    // with one album the loop below hides it again, so it stays visible only for
                    // an empty first page.
                    if (AlbumsFragment.this.page == 1 && response.body().size() <= 1) {
                        noAlbums.setVisibility(View.VISIBLE);
                    }

                    for (Album album : response.body()) {
                        // The album named "default" supplies defaultAlbumId; if more than one
                        // arrives, the last one seen wins.
                        if (album.getName().equals("default")) {
                            defaultAlbumId = String.valueOf(album.getId());
                        }
                        albums.add(album);
                        noAlbums.setVisibility(View.GONE);
                    }
                    list.getAdapter().notifyDataSetChanged();
                    // A full page of 10 means more may follow, so the page advances and the gate
                    // reopens. A shorter page leaves isLoading true, which stops further scroll
                    // loads.
                    if (response.body().size() == 10) {
                        AlbumsFragment.this.page++;
                        isLoading = false;
                    }
                } else return true;
                return false;
            }
        };
        // The literal comes first so that a null type falls through to the account service.
        if ("comm".equals(type)) {
            communityApi.listAlbums(ownerId, page, 10, albumsCallback);
        } else {
            albumApi.listAlbums(ownerId, page, 10, albumsCallback);
        }
    }

    /**
     * Installs the create-album button handler and the infinite-scroll listener; it is called from
     * onCreateView, so each new view gets its own listeners.
     */
    public void onHistoryChanged() {
        // Opens a dialog for creating a new album
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The create dialog receives the owner, the default album id (null if it hasn't
                // loaded yet) and the type.
                Bundle bundle = new Bundle();
                bundle.putString("id", ownerId);
                bundle.putString("defaultAlbumId", defaultAlbumId);
                bundle.putString("type", type);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                CreateAlbumFragment newFragment = new CreateAlbumFragment();
                newFragment.setArguments(bundle);
                newFragment.show(transaction, "Create album");
            }
        });
        // The cast holds because onCreateView sets a GridLayoutManager before calling this method.
        final GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newSate) {
                super.onScrollStateChanged(recyclerView, newSate);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so any dragging or settling counts as
                // scrolling.
                isScrolling = newSate != 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                    firstVisible = layoutManager.getItemCount();
                    firstCompleteVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    // Only a downward scroll can fetch more, and only when the last visible
                    // position is the final item. Example: with 20 items and lastVisible 19, 20 >
                    // 20 is false, so the page loads; with lastVisible 17, 20 > 18 is true, so it
                    // returns.
                    if (dy > 0) {
                        if (isLoading || firstVisible > lastVisible + 1) {
                            return;
                        }
                        // The gate closes before the request, so repeated onScrolled calls don't
                        // send duplicate requests for the same page.
                        isLoading = true;
                        loadPage(page);
                    }
                }
            }
        });
    }

    /**
     * Restarts from page 1 with an empty grid; it runs on every onResume, so the grid is rebuilt
     * each time the user comes back to this screen.
     */
    public void startRecording() {
        albums.clear();
        list.getAdapter().notifyDataSetChanged();
        page = 1;
        loadPage(page);
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback type, String text) {

    }

    @Override
    public void onResume() {
        super.onResume();
        startRecording();
    }

    /**
     * Binds the fragment's albums list to grid cells. It holds that list by reference, so every
     * change shows once the adapter is notified.
     */
    class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
        List<Album> albums;

        AlbumAdapter(ArrayList<Album> albums) {
            this.albums = albums;
        }

        /**
         * Creates a view holder for an album item.
         *
         * @param viewGroup ViewGroup container for the item
         * @param viewType  type of view to be inflated
         * @return viewHolder to be inflated.
         */
        @Override
        public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.albums_list_items, viewGroup, false);
            return new AlbumViewHolder(v);
        }

        /**
         * Shows the album at the given position in the view holder.
         *
         * @param viewHolder viewHolder which should be updated to represent the contents of the item at the given position in the data set.
         * @param position   The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(final AlbumViewHolder viewHolder, int position) {
            // album is final, so the click and delete handlers below act on this exact album even
            // after the holder is reused for another position.
            final Album album = albums.get(position);
            if (album.getCover() != null) {
                // Picasso loads the cover from its link, passed through appendWithoutScale with a
                // 200x200 scale parameter; an album without a cover gets a placeholder image.
                Picasso.with(AlbumsFragment.this.getContext()).load(AppUtils.appendWithoutScale(album.getCover().getLink(), "&scale=200x200")).into(viewHolder.coverView);
            } else viewHolder.coverView.setImageResource(R.drawable.no_album_cover);
            // The "default" album shows the localized feeds label instead of its raw name.
            if (album.getName().equals("default"))
                viewHolder.nameView.setText(R.string.feeds);
            else viewHolder.nameView.setText(album.getName());
            // The value of getImages is shown as text in the photo count view.
            viewHolder.countView.setText(String.valueOf(album.getImages()));
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens album details with the album id as a string, plus the owner, default
                    // album id, role and type.
                    Intent i = new Intent(getContext(), AlbumDetailsActivity.class);
                    i.putExtra("albumId", String.valueOf(album.getId()));
                    i.putExtra("id", ownerId);
                    i.putExtra("defaultAlbumId", defaultAlbumId);
                    i.putExtra("communityRole", communityRole);
                    i.putExtra("type", type);
                    startActivity(i);
                }
            });
            // A long press asks for confirmation; returning true consumes the event, so no click
            // follows.
            viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.delete_album_message);
                    builder.setTitle(R.string.delete);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Context context = getContext();
                            AdvancedCallback callback = new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    // If the fragment was detached, the removal and the toast are
                                    // skipped.
                                    if (!isAdded()) {
                                        return false;
                                    }
                                    if (!response.isSuccess()) {
                                        return true;
                                    }
                                    // The album leaves the list only after the server reports
                                    // success; removal matches the album object through the list's
                                    // remove(Object).
                                    albums.remove(album);
                                    list.getAdapter().notifyDataSetChanged();
                                    Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            };
                            // A null type is mapped to an empty string because switching on a null
                            // String throws NullPointerException; anything other than "comm" goes
                            // to the account service.
                            switch (type == null ? "" : type) {
                                case "comm":
                                    communityApi.deleteAlbum(ownerId, String.valueOf(album.getId()), callback);
                                    break;
                                default:
                                    albumApi.deleteAlbum(ownerId, String.valueOf(album.getId()), callback);
                            }

                            // The dialog closes right away; the result arrives later through the
                            // callback.
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
            });
        }

        /**
         * Simply returns the size of the list with properties
         *
         * @return the size of {@link #albums} list
         */
        @Override
        public int getItemCount() {
            return albums.size();
        }

        /**
         * viewHolder containing UI widgets to show the required properties
         */
        class AlbumViewHolder extends RecyclerView.ViewHolder {
            private ImageView coverView;
            private TextView nameView;
            private TextView countView;
            private LinearLayout container;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                coverView = (ImageView) itemView.findViewById(R.id.cover);
                nameView = (TextView) itemView.findViewById(R.id.album_name);
                countView = (TextView) itemView.findViewById(R.id.count_photo);
                container = (LinearLayout) itemView.findViewById(R.id.linearLayout);
            }
        }
    }
}
