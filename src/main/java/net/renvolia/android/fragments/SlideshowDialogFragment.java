/*
 * Shows an album's images full screen in a ViewPager, one page per image, with like, comment,
 * description and admin actions for the image on screen. onCreateView reads the image list, start
 * position, album and owner ids and role from the arguments, builds the pager and asks for the
 * album's total image count. Every page change goes through showPage, which sets position and
 * currentImage, updates the counter and fetches the next batch of ten images when the last loaded
 * one comes into view. The images list is shared with the pager adapter, so additions and removals
 * made here appear after notifyDataSetChanged. Menu actions delete, move, re-describe or set an
 * image as cover through the community service and adjust the list and UI on success.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SlideshowActivity;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdatePost;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.ZoomableImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Response;
import retrofit.Retrofit;

public class SlideshowDialogFragment extends BaseFragment implements CommentListener {

    private String albumName;
    private String albumId;
    /**
     * Routes each page the user swipes to into showPage, so the counter, description and like
     * state follow the pager.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            showPage(pos);
        }
    };
    /**
     * Image list from the arguments; the same instance is handed to ImagePagerAdapter, and
     * showPage appends further pages to it.
     */
    private List<AlbumImage> images;
    /**
     * Image on screen; reassigned by showPage and edited in place by the like, description and
     * comment-count handlers.
     */
    private AlbumImage currentImage;

    private Context context;
    private String ownerId;
    /**
     * True for any album except the all-photos one; gates the admin menu and the like and comment
     * controls.
     */
    private boolean isUserAlbum;
    private String communityRole;
    /**
     * Album's total image count from the server; stays 0 until loadTotalCount answers, and while
     * it is 0 showPage neither writes the counter nor loads more images.
     */
    private long totalCount;
    private AlertDialog moveDialog;
    /**
     * Built by the move action and filled by albumsCallback, so it has to exist before that
     * callback runs.
     */
    private ListView albumListView;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.likeBtn)
    ImageButton likeBtn;
    @BindView(R.id.likesCount)
    TextView likesCount;
    @BindView(R.id.commentBtn)
    Button commentBtn;
    @BindView(R.id.description)
    TextView description;
    private String type;
    /**
     * Index of the page on screen, set from the arguments and then by showPage; delete and move
     * use it to pick the image.
     */
    private int position;
    private CommunityService communityService;
    private AccountService albumService;
    private List<Album> albums;
    private AdvancedCallback<List<Album>> albumsCallback;

    /**
     * Services and the album-list callback are created once per fragment instance, before
     * onCreateView or any menu action can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        communityService = ServiceFactory2.createCommunityService(context);
        albumService = ServiceFactory2.createAccountService(context);
        initAlbumsCallback();
    }

    /**
     * Builds the callback that turns the albums returned by listAlbums into the move dialog's
     * rows, one name per album in server order, so row i maps to albums.get(i) in the move click
     * handler.
     */
    private void initAlbumsCallback() {
        albumsCallback = new AdvancedCallback<List<Album>>(getContext()) {
            @Override
            public boolean onResponseCallback(final Response<List<Album>> response,
                                              final Retrofit retrofit) {
                // The request may finish after the fragment has left the screen, so the list is
                // only filled while it is still added.
                if (isAdded()) {
                    albums = response.body();
                    final String[] fileList = new String[albums.size()];
                    for (int i = 0; i < albums.size(); i++) {
                        fileList[i] = albums.get(i).getName();
                    }
                    final ArrayAdapter<String> fileListAdapter = new ArrayAdapter<String>(context,
                            android.R.layout.simple_list_item_1, fileList);
                    albumListView.setAdapter(fileListAdapter);
                }
                return false;
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so the subscription lasts only as long as
        // the bound views.
        EventBus.getDefault()
                .unregister(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Registered here, not in onCreate, so onMessage only runs while the views it updates
        // exist.
        EventBus.getDefault()
                .register(this);

        View rootView = inflater.inflate(R.layout.fragment_image_slider,
                container,
                false);
        ButterKnife.bind(this,
                rootView);

        setHasOptionsMenu(true);

        context = getContext();

        final Bundle arguments = getArguments();
        images = arguments.getParcelableArrayList("images");
        position = arguments.getInt("position");
        albumId = arguments.getString("albumId");
        ownerId = arguments.getString("id");
        communityRole = arguments.getString("communityRole");
        type = arguments.getString("type");
        albumName = arguments.getString("albumName");
        // The all-photos album is view-only: its images get no like, like count or comment
        // controls, and isUserAlbum stays false, which also keeps the admin menu hidden.
        if (!getString(R.string.all_photos).equals(albumName)) {
            isUserAlbum = true;
        } else {
            likeBtn.setVisibility(View.GONE);
            likesCount.setVisibility(View.GONE);
            commentBtn.setVisibility(View.GONE);
        }

        // Frees the screen orientation for community albums and for user albums; a personal
        // all-photos view keeps the orientation the activity requested.
        if (communityRole == null) {
            if (isUserAlbum) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        // Seeds currentImage and the description before the pager exists; setCurrentPage below
        // runs showPage for the same index again.
        currentImage = images.get(position);

        description.setText(currentImage.getDescription());

        viewPager.setAdapter(new ImagePagerAdapter(images));
        viewPager.addOnPageChangeListener(pageListener);
        // The count arrives asynchronously; if it has not arrived when showPage first runs,
        // totalCount is still 0 and the count callback writes the counter instead.
        loadTotalCount();
        setCurrentPage(position);

        return rootView;
    }

    /**
     * Moves the pager and calls showPage directly, because setCurrentItem does not report a page
     * that is already current, such as the starting page 0 or a move that leaves the index
     * unchanged.
     */
    private void setCurrentPage(final int page) {

        viewPager.setCurrentItem(page);
        showPage(page);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater inflater) {

        // Rights come from the role when one was passed (owner or moderator), otherwise from the
        // owner id matching the logged-in account.
        final boolean adminRights = communityRole == null ?
                ownerId.equals(PenPreferences.getAppAccountId(context)) :
                (communityRole.equals("owner") || communityRole.equals("moderator"));

        // The menu is inflated only for admins viewing a user album, so the all-photos view never
        // shows it.
        if (adminRights && isUserAlbum) {
            inflater.inflate(R.menu.slideshow_menu,
                    menu);
            super.onCreateOptionsMenu(menu,
                    inflater);
        }
    }

    /**
     * Handles the four admin actions, each acting on the image on screen through the community
     * service and reporting the item as handled; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = true;
        final Context ctx = getContext();

        switch (item.getItemId()) {
            case R.id.delete:
                final AlertDialog.Builder delDialogBuilder = new AlertDialog.Builder(ctx);
                delDialogBuilder.setMessage(R.string.delete_image);
                delDialogBuilder.setTitle(R.string.delete);
                delDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the id of the image at position once Yes is pressed; on
                        // success the image is dropped from the shared list and the slideshow is
                        // left.
                        communityService.removeAlbumImage(albumId,
                                String.valueOf(images.get(position).getId()),
                                new AdvancedCallback<RestStatusResponse>(ctx) {
                                    @Override
                                    public boolean onResponseCallback(final Response<RestStatusResponse> response,
                                                                      final Retrofit retrofit) {
                                        if (isAdded() && response.isSuccess()) {
                                            Toast.makeText(context, R.string.picture_deleted,
                                                    Toast.LENGTH_SHORT).show();
                                            images.remove(position);
                                            viewPager.getAdapter().notifyDataSetChanged();
                                            getActivity().onBackPressed();
                                        }
                                        return false;
                                    }
                                });

                        dialog.dismiss();
                    }
                });

                delDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog delDialog = delDialogBuilder
                        .create();
                delDialog.show();

                break;
            case R.id.edit_description:
                final AlertDialog.Builder descDialogBuilder = new AlertDialog.Builder(context);

                descDialogBuilder.setTitle(R.string.edit_description);
                final EditText text = new EditText(context);

                // Prefills the editor with the current description; a null description leaves it
                // empty.
                if (currentImage.getDescription() != null) {
                    text.setText(currentImage.getDescription());
                }
                descDialogBuilder.setView((text));
                descDialogBuilder.setPositiveButton(R.string.save, (
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String text1 = text.getText().toString();
                                // The new text is written into currentImage before the request and
                                // that object is sent as the update body; the on-screen
                                // description changes only when the server reports success.
                                currentImage.setDescription(text1);

                                communityService.updateAlbumImage(albumId,
                                        String.valueOf(images.get(position).getId()),
                                        currentImage,
                                        new AdvancedCallback<RestStatusResponse>(ctx) {
                                            @Override
                                            public boolean onResponseCallback(final Response<RestStatusResponse> response,
                                                                              final Retrofit retrofit) {
                                                if (isAdded() && response.isSuccess()) {
                                                    Toast.makeText(context, "Description updated",
                                                            Toast.LENGTH_SHORT).show();
                                                    description.setText(text1);
                                                }
                                                return false;
                                            }
                                        });

                                dialog.dismiss();
                            }
                        }));

                descDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog descDialog = descDialogBuilder
                        .create();
                descDialog.show();
                break;

            case R.id.move_to_album:
                final AlertDialog.Builder albumDialogBuilder = new AlertDialog.Builder(context);

                albumDialogBuilder.setTitle("Move to");

                // A fresh list per dialog; albumsCallback fills it once listAlbums answers, so the
                // dialog can open before its rows arrive.
                albumListView = new ListView(context);
                albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapter, final View fragment,
                                            final int position, final long arg) {
                        moveDialog.dismiss();

                        communityService.moveAlbumImage(albumId,
                                String.valueOf(images.get(
                                        SlideshowDialogFragment.this.position).getId()),
                                String.valueOf(albums.get(position).getId()),
                                new AdvancedCallback<RestStatusResponse>(ctx) {
                                    @Override
                                    public boolean onResponseCallback(final Response<RestStatusResponse> response,
                                                                      final Retrofit retrofit) {

                                        if (isAdded()) {
                                            if (response.isSuccess()) {
                                                Toast.makeText(context, "Image moved",
                                                        Toast.LENGTH_SHORT).show();
                                                images.remove(SlideshowDialogFragment.this.position);
                                                viewPager.getAdapter().notifyDataSetChanged();
                                                // After a successful move the image leaves the list;
                                                // an empty album closes the slideshow, otherwise the
                                                // page is clamped to the new end, e.g. moving the
                                                // last of 5 images from page 4 leaves 4 images and
                                                // shows page min(4, 3) = 3.
                                                if (images.isEmpty()) {
                                                    getActivity().onBackPressed();
                                                } else {
                                                    setCurrentPage(Math.min(SlideshowDialogFragment.this.position,
                                                            images.size() - 1));
                                                }
                                            }

                                            return true;
                                        }
                                        return false;
                                    }
                                });
                    }
                });
                // Community albums are listed through the community service and personal ones
                // through the account service, both keyed by the owner id, asking for the first
                // page of up to 1000.
                if (type.equals("comm")) {
                    communityService.listAlbums(getEntityId(), 1, 1000, albumsCallback);
                } else {
                    albumService.listAlbums(getEntityId(), 1, 1000, albumsCallback);
                }


                albumDialogBuilder.setView(albumListView);
                moveDialog = albumDialogBuilder.create();
                moveDialog.show();

                break;
            case R.id.set_as_cover:

                // Uses currentImage rather than images.get(position); showPage keeps both on the
                // same image.
                communityService.setAlbumCover(albumId,
                        String.valueOf(currentImage.getId()),
                        new AdvancedCallback<RestStatusResponse>(ctx) {
                            @Override
                            public boolean onResponseCallback(final Response<RestStatusResponse> response,
                                                              final Retrofit retrofit) {
                                if (isAdded() && response.isSuccess()) {
                                    Toast.makeText(context, "Cover changed",
                                            Toast.LENGTH_SHORT).show();
                                }

                                return false;
                            }
                        });

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only a BotActivity host gets its action bar title set; the album named default is titled
        // with the feeds string, as in showComments.
        if (getActivity() instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);

            ActionBar supportActionBar = ((BotActivity)getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle("default".equals(albumName) ? getString(
                        R.string.feeds) : albumName);
            }
        }
    }

    /**
     * Makes page the current one: writes the counter, may fetch more images, then refreshes
     * currentImage, position, description, comment count and like state. The counter text is built
     * left to right, so page + 1 is added as a number first: page 0 with a total of 35 reads 1 of
     * 35.
     */
    private void showPage(final int page) {

        if (totalCount != 0) {
            count.setText(page + 1 + " of " + totalCount);

            // load the next page of images once the last loaded one is shown
            if (images.size() < totalCount && page == images.size() - 1) {
                // Next server page for batches of ten: with 20 images loaded the request is page
                // 20 / 10 + 1 = 3.
                int albumPage = (images.size() / 10) + 1;
                communityService.listAlbumImages(albumId, albumPage, 10, new AdvancedCallback<List<AlbumImage>>(getContext()) {
                    @Override
                    public boolean onResponseCallback(final Response<List<AlbumImage>> response, final Retrofit retrofit) {
                        if (isAdded()) {
                            if (response.isSuccess()) {
                                // New images are appended to the shared list and the adapter
                                // refreshed, which extends the pager past the page the user is on.
                                images.addAll(response.body());
                                viewPager.getAdapter().notifyDataSetChanged();
                            }
                        }
                        return false;
                    }
                });
            }
        }

        // The page shown is already loaded, so the fetch above only affects later pages.
        currentImage = images.get(page);
        this.position = page;

        description.setText(currentImage.getDescription());
        commentBtn.setText(String.valueOf(currentImage.getComments()));

        onHistoryChanged();
    }

    /**
     * Passes the album and the image's id, link and author to the host, which must be a
     * SlideshowActivity; the album named default is labelled with the feeds string.
     */
    @OnClick(R.id.commentBtn)
    public void showComments() {
        Bundle bundle = new Bundle();
        bundle.putString("albumId", albumId);
        bundle.putString("albumName",
                "default".equals(albumName) ? getString(R.string.feeds) : albumName);
        bundle.putString("imageId", String.valueOf(currentImage.getId()));
        bundle.putString("imageLink", currentImage.getImage().getLink());
        bundle.putString("authorId", currentImage.getAuthor().getId());

        ((SlideshowActivity) getActivity()).openComments(bundle);
    }

    /**
     * Toggles the like locally before the request and ignores the reply: an unliked image with 5
     * likes becomes liked with 6 and shows the unlike icon. The same request is sent for liking
     * and unliking.
     */
    @OnClick(R.id.likeBtn)
    public void likeBtnClick() {
        final boolean isLiked = currentImage.getLiked();
        long likesCount = currentImage.getLikes();

        if (!isLiked) {
            likeBtn.setImageResource(R.drawable.unlike_btn);
            likesCount++;
            currentImage.setLiked(true);
        } else {
            likeBtn.setImageResource(R.drawable.like_btn);
            likesCount--;
            currentImage.setLiked(false);
        }
        this.likesCount.setText(String.valueOf(likesCount));

        currentImage.setLikes(likesCount);

        communityService.likeAlbumImage(albumId,
                String.valueOf(currentImage.getId()),
                new AdvancedCallback<Void>(getContext()) {
                    @Override
                    public boolean onResponseCallback(final Response<Void> response,
                                                      final Retrofit retrofit) {
                        return false;
                    }
                });
    }

    /**
     * Redraws the like icon and count from currentImage; the unlike icon marks an image the user
     * has already liked.
     */
    public void onHistoryChanged() {
        if (currentImage.getLiked()) {
            likeBtn.setImageResource(R.drawable.unlike_btn);
        } else {
            likeBtn.setImageResource(R.drawable.like_btn);
        }

        likesCount.setText(String.valueOf(currentImage.getLikes()));
    }

    /**
     * Fetches the album's total image count, which enables the counter and further loading in
     * showPage, and writes the counter for whichever page is on screen when the reply arrives.
     */
    public void loadTotalCount() {
        communityService.getAlbumCount(albumId, new AdvancedCallback<Long>(getContext()) {
            @Override
            public boolean onResponseCallback(final Response<Long> response,
                                              final Retrofit retrofit) {
                if (isAdded() && response.isSuccess()) {
                    totalCount = response.body();


                    count.setText(position + 1 + " of " + totalCount);
                }
                return false;
            }
        });
    }

    @Override
    public void onCommentCountChanged(final int s) {
        addCommentCount(1);
    }

    @Override
    public void onLikeChanged(final boolean b) {

    }

    /**
     * Creates one zoomable image page per list entry, loading it with Picasso from the image link;
     * it keeps the list reference it is given, so it reads the fragment's own list.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<AlbumImage> images;
        private LayoutInflater inflater;

        ImagePagerAdapter(List<AlbumImage> images) {
            this.images = images;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.full_image_view, container, false);

            Picasso.with(getContext())
                    .load(images.get(position).getImage().getLink())
                    .into((ZoomableImageView) view.findViewById(R.id.full_image_view));

            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as removed on
         * notifyDataSetChanged and rebuild them, so deletions and appended images show correctly.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their root view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Owner id from the arguments, used as the entity whose albums the move dialog lists.
     */
    public String getEntityId() {
        return ownerId;
    }

    /**
     * Adds i to the current image's comment count and shows the new total on the comment button.
     */
    public void addCommentCount(final int i) {
        currentImage.setComments(currentImage.getComments() + i);
        commentBtn.setText(String.valueOf(currentImage.getComments()));
    }

    /**
     * Each MessageUpdatePost on the default EventBus, delivered on the main thread, counts as one
     * new comment on the image on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageUpdatePost message){
        addCommentCount(1);
    }
}
