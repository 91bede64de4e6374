/*
 * Shows the images of one album in a two-column grid and lets permitted users add or delete them.
 * On each resume the album details are fetched, from the community or the account service
 * depending on the "type" extra, and the grid is rebuilt from page 1 at ten images per request,
 * with the next page requested when a downward scroll reaches the end. New images come either from
 * the device gallery, which runs compression, a file upload, an attachment creation and finally an
 * album-image insert, or from a paged picker dialog of images the owner already has. Network
 * callbacks write into shared lists, page counters and the isLoading flag, so each one refreshes
 * its adapter after changing a list.
 */
package net.renvolia.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.ImageAdapter;
import net.renvolia.android.fragments.AlbumSettingsFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class AlbumDetailsActivity extends BotActivity implements AppBarLayout.OnOffsetChangedListener, ImageCompressionTask.CompressionListener {

    private static final String TAG = "AlbumDetailsActivity";

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.noPhotos)
    TextView noPhotos;

    /**
     * Null for a personal album; otherwise the user's role in the community, where only "owner"
     * and "moderator" get the add button and the settings item.
     */
    private String communityRole;
    private Album album;
    /**
     * Backing list of the main grid's adapter; cleared on every resume and then filled page by
     * page, so it only ever holds what the current load has returned.
     */
    private ArrayList<AlbumImage> images = new ArrayList<AlbumImage>();
    /**
     * Positions into dialogImages that are ticked in the picker dialog; emptied when the dialog
     * opens and again after OK sends the selection.
     */
    private HashSet<Integer> selectedPositions = new HashSet<Integer>();
    private ArrayList<AlbumImage> newImages = new ArrayList<AlbumImage>();
    /**
     * Backing list of the picker dialog's adapter, filled ten images per page by
     * dialogImagesCallback.
     */
    private ArrayList<AlbumImage> dialogImages = new ArrayList<AlbumImage>();
    /**
     * Zero means the app bar's scroll range has not been read yet; the first offset callback
     * caches it.
     */
    private int scrollRange = 0;
    private boolean fabHidden;
    private CommunityService communityService;
    private AccountService profileService;
    private String albumId;
    /**
     * Set to 9001 just before the gallery chooser starts; onActivityResult checks this field
     * rather than the requestCode it is passed.
     */
    private int pendingRequestCode = 0;
    private Uri imageUri;
    private AlertDialog dialog;
    private RecyclerView dialogList;
    /**
     * Starts true, so scrolling triggers no page request until a response with a full page of ten
     * sets it to false. Both scroll listeners share this flag.
     */
    private boolean isLoading = true;
    private boolean isScrolling;
    public int firstVisible;
    private int lastVisible;
    /**
     * Despite its name, the scroll listeners store the adapter's total item count here and compare
     * it with lastVisible + 1.
     */
    private int firstCompletelyVisible;
    private String type;
    private String ownerId;
    /**
     * Next page of the main grid to request; it advances only when a page comes back with exactly
     * ten images.
     */
    private int listPage = 1;
    private int dialogPage = 1;
    private AdvancedCallback<List<AlbumImage>> dialogImagesCallback;
    private AdvancedCallback<Album> albumCallback;
    private AdvancedCallback<String> uploadCallback;
    /**
     * Attachment whose server id is still awaited; uploadFile sets it and uploadCallback reads it
     * and then clears it.
     */
    private Attachment pendingAttachment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        ButterKnife.bind(this);

        communityService = ServiceFactory2.createCommunityService(this);
        profileService = ServiceFactory2.createAccountService(this);

        appbar.addOnOffsetChangedListener(this);
        // ownerId must be present when there is no community role, because it is compared with
        // equals below.
        ownerId = getIntent().getStringExtra("id");
        albumId = getIntent().getStringExtra("albumId");
        getIntent().getStringExtra("defaultAlbumId");
        communityRole = getIntent().getStringExtra("communityRole");
        type = getIntent().getStringExtra("type");

        // With no community role the add button stays visible only when the album owner is the
        // signed-in account; with a role, only owners and moderators keep it.
        if (communityRole == null){
            if (!ownerId.equals(PenPreferences.getAppAccountId(this)))
                mFab.setVisibility(View.GONE);
        } else {
            if (!communityRole.equals("owner") && !communityRole.equals("moderator"))
                mFab.setVisibility(View.GONE);
        }

        list.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds the images list itself, so later additions and removals need only
        // notifyDataSetChanged.
        list.setAdapter(new ImageAdapter(this, images));

        // Must follow setLayoutManager, because it casts the list's layout manager to
        // GridLayoutManager for the scroll listener.
        repositionBotButton();

        // Creates the shared callbacks here in onCreate, before onResume runs openAppSettings,
        // which passes albumCallback.
        repositionBot();
    }

    private void repositionBot() {
        // Appends a page of owner images to the picker. dialogList already exists when this runs,
        // because loadDialogPage is only called after the dialog's list has been assigned.
        dialogImagesCallback = new AdvancedCallback<List<AlbumImage>>(this) {
            @Override
            public boolean onResponseCallback(Response<List<AlbumImage>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    dialogImages.addAll(response.body());
                    dialogList.getAdapter().notifyDataSetChanged();
                    // a full page means more images may follow
                    if(response.body().size() == 10){
                        // For example, a first page of 10 moves dialogPage to 2 and allows another
                        // request; a page of 7 leaves isLoading true, so no further pages are
                        // fetched.
                        dialogPage += 1;
                        isLoading=false;
                    }


                }
                return false;
            }
            @Override
            public void onFailureCallback(Throwable t) {
                // A failed request clears the flag so the next downward scroll can try the same
                // page again.
                isLoading = false;
            }
        };

        // Stores the fetched album, loads its cover at 800x800 into the header and sets the
        // toolbar title; an album named "default" is titled with the feeds string instead.
        albumCallback = new AdvancedCallback<Album>(this) {
            @Override
            public boolean onResponseCallback(Response<Album> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    album = response.body();
                    if (album.getCover() != null) {
                        String coverUrl = album.getCover().getLink();
                        if (!TextUtils.isEmpty(coverUrl))
                            Picasso.with(context).load(AppUtils.appendToUrl(coverUrl, "&scale=800x800")).into(cover);
                    }
                    if (album.getName().equals("default"))
                        collapsingToolbarLayout.setTitle(getResources().getString(R.string.feeds));
                    else
                        collapsingToolbarLayout.setTitle(album.getName());
                    list.getAdapter().notifyDataSetChanged();
                }
                return false;
            }
        };

        // Runs after createAttachment. On success the body is the new attachment id, which is
        // written into pendingAttachment before album images are built from it and one of them is
        // posted to the album.
        uploadCallback = new AdvancedCallback<String>(this) {
            @Override
            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    pendingAttachment.setId(response.body());
                    newImages.add(createAlbumImage(pendingAttachment));

                    // A second object is built for the request, so the one stored in newImages is
                    // not the one that gets the server id below.
                    final AlbumImage image = createAlbumImage(pendingAttachment);
                    communityService.addAlbumImage(String.valueOf(albumId), image, new AdvancedCallback<Long>(getBaseContext()) {
                        @Override
                        public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                            if (response.isSuccess()) {
                                Logger.e(TAG, "Image added to album");
                                noPhotos.setVisibility(View.GONE);
                                // The album-image id only exists after this response, and the
                                // long-press delete sends that id.
                                image.setId(response.body());
                                images.add(image);
                                list.getAdapter().notifyDataSetChanged();
                            }
                            return false;
                        }
                    });
                    // Cleared once both createAlbumImage calls have read it; the album-image
                    // request already holds its own object.
                    pendingAttachment = null;
                } else
                    return true;
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // Clearing it on failure means a later upload never sees an attachment left over
                // from this one.
                pendingAttachment = null;
                if (t.getMessage() != null)
                    Logger.e(TAG, "could not make attachment: " + t.getMessage());
                Toast.makeText(context, R.string.error_posting, Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * Requests the album details for ownerId and albumId. "comm" uses the community service, any
     * other type uses the account service, and albumCallback handles the result either way.
     */
    public void openAppSettings() {
        if (type.equals("comm"))
        communityService.getAlbum(ownerId, albumId, albumCallback);
        else
            profileService.getAlbum(ownerId, albumId, albumCallback);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // For example, with a range of 400 an offset of -100 gives 25 percent, which hides the
        // button; back at -60, 15 percent shows it again.
        if (scrollRange == 0) scrollRange = appBarLayout.getTotalScrollRange();
        int scrolledPercent = Math.abs(offset) * 100 / scrollRange;
        // The fabHidden flag makes each animation start only once when the 20 percent line is
        // crossed, not on every offset change.
        if (scrolledPercent >= 20 && !fabHidden) {
            fabHidden = true;
            ViewCompat.animate(mFab).scaleY(0.0f).scaleX(0.0f).start();
        }

        if (scrolledPercent < 20 && fabHidden) {
            fabHidden = false;
            ViewCompat.animate(mFab).scaleY(1.0f).scaleX(1.0f).start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album_detail, menu);
        // Same permission rule as the add button in onCreate, applied to the settings item.
        if (communityRole == null) {
            if (!ownerId.equals(PenPreferences.getAppAccountId(getBaseContext())))
                menu.findItem(R.id.action_settings).setVisible(false);
        } else {
            if (!communityRole.equals("owner") && !communityRole.equals("moderator"))
                menu.findItem(R.id.action_settings).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            case R.id.action_about:
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                // If the album has not loaded yet or has no description, only the heading is
                // shown.
                d.setMessage((album != null && album.getDescription() != null) ? "Description: \n" + album.getDescription() : "Description: \n");
                d.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                d.create().show();
                result = true;
                break;

            case R.id.action_settings:
                // The settings fragment gets the same owner id, album id and type that this screen
                // uses to load the album.
                Bundle bundle = new Bundle();
                bundle.putString("id", ownerId);
                bundle.putString("albumId", albumId);
                bundle.putString("type", type);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                AlbumSettingsFragment settingsFragment = new AlbumSettingsFragment();
                settingsFragment.setArguments(bundle);
                settingsFragment.show(ft, "Album settings");
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        // Rebuilds both services, then setupBotTouch reloads everything, so coming back from the
        // slideshow or the settings shows current data.
        communityService = ServiceFactory2.createCommunityService(this);
        profileService = ServiceFactory2.createAccountService(this);
        setupBotTouch();
        super.onResume();
    }

    @Override
    public void showBotQuestion(BotStep question, long questionId) {

    }

    /**
     * Empties the grid, requests the album details and asks for page 1 again. It does not reset
     * isLoading, so further paging waits on the page-1 response.
     */
    public void setupBotTouch() {
        images.clear();
        openAppSettings();
        listPage = 1;
        onQuestionSelected(listPage);
    }

    @OnClick(R.id.fab)
    public void addPhotos() {

        // Two sources: the positive button opens the system gallery picker, and the negative
        // button opens a picker of images the owner has already uploaded.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add photos from");
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chooser only starts when requestPermissions (request code 116) returns
                // false; pendingRequestCode is set first so onActivityResult knows a gallery
                // result is coming.
                if (!requestPermissions(new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 116, getString(R.string.photo_explanation))) {
                    pendingRequestCode = 9001;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 9001);
                }
            }
        });

        builder.setNegativeButton(type.equals("comm") ? R.string.community : R.string.profile, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(AlbumDetailsActivity.this);
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.photo_gallery, null);
                builder.setView(layout);
                final Context appContext = getBaseContext();

                // For each ticked position, the attachment of that picker image is wrapped in a
                // new album image and posted; each success appends the image to the main grid.
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses the picker through the activity's dialog field, which is
                        // assigned below when the dialog is created.
                        AlbumDetailsActivity.this.dialog.dismiss();
                        for (int position : selectedPositions) {
                            final AlbumImage image = createAlbumImage(dialogImages.get(position).getImage());
                            communityService.addAlbumImage(String.valueOf(albumId), image, new AdvancedCallback<Long>(appContext) {
                                @Override
                                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                                    if (response.isSuccess()) {
                                        Logger.e(TAG, "Image added to album");
                                        image.setId(response.body());
                                        images.add(image);
                                        list.getAdapter().notifyDataSetChanged();
                                    }
                                    return false;
                                }
                            });
                        }
                        // Cleared right after the requests are sent, so the next time the picker
                        // opens it starts with nothing ticked.
                        selectedPositions.clear();
                    }
                });
                // dialogList must be assigned before setupBotClick, which attaches listeners to it
                // and casts its layout manager.
                dialogList = (RecyclerView) layout.findViewById(R.id.list);
                dialogList.setLayoutManager(new GridLayoutManager(appContext, 2));
                dialogList.setAdapter(new ImageAdapter(appContext, dialogImages));
                setupBotClick();

                // Reset before the first request so page 1 fills an empty picker.
                dialogImages.clear();
                selectedPositions.clear();
                dialogPage = 1;
                loadDialogPage(dialogPage);
                AlbumDetailsActivity.this.dialog = builder.create();
                AlbumDetailsActivity.this.dialog.show();
            }
        });
        builder.create().show();
    }

    public void setupBotClick() {
        // A tap toggles selection. HashSet.add returns false when the position is already present,
        // so a second tap on position 3 removes it and hides its tick.
        dialogList.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getBaseContext(), dialogList, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView select = (ImageView) view.findViewById(R.id.select);
                if (selectedPositions.add(position))
                    select.setVisibility(View.VISIBLE);
                else {
                    selectedPositions.remove(position);
                    select.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Infinite scroll for the picker. For example, with 10 items loaded and item 9 the last
        // visible, 10 <= 10 holds and the next page is requested.
        final GridLayoutManager layoutManager = (GridLayoutManager) dialogList.getLayoutManager();
        dialogList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrolled below acts only while this flag is set, which ignores callbacks that
                // arrive while the list is idle.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                    firstCompletelyVisible = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    if (dy > 0) {
                        if (!isLoading) {
                            // fetch the next page once the end of the list is near
                            if (firstCompletelyVisible <= lastVisible + 1) {
                                isLoading = true;
                                loadDialogPage(dialogPage);
                            }
                        }
                    }
                }
            }
        });
    }

    public void repositionBotButton() {
        // A tap opens the slideshow with the whole image list, the tapped position and the album's
        // ids, all sent in one bundle under the "unknown" extra. A long press asks to delete that
        // image.
        list.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getBaseContext(), list, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                if (images != null && !images.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // Opens nothing while the list is empty.
                    bundle.putParcelableArrayList("images", images);
                    bundle.putInt("position", position);
                    bundle.putString("albumId", albumId);
                    bundle.putString("albumName", (album != null) ? album.getName() : null);
                    bundle.putString("communityRole", communityRole);
                    bundle.putString("type", type);
                    bundle.putString("id", ownerId);
                    if (type.equals("comm"))
                        bundle.putString("communityRole", communityRole);

                    Intent i = new Intent(AlbumDetailsActivity.this, SlideshowActivity.class);
                    i.putExtra("unknown", bundle);
                    startActivity(i);
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(AlbumDetailsActivity.this);
                dialog.setMessage(R.string.delete_image);
                dialog.setTitle(R.string.delete);
                dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The image id is read when Yes is pressed, using the position captured at
                        // the long press.
                        communityService.deleteAlbumImage(albumId, String.valueOf(images.get(position).getId()), new AdvancedCallback<RestStatusResponse>(getBaseContext()) {
                            @Override
                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                if (response.isSuccess()) {
                                    Toast.makeText(context, R.string.picture_deleted, Toast.LENGTH_SHORT).show();
                                    // remove(int) removes by index, taking out the entry at the
                                    // long-pressed position.
                                    images.remove(position);
                                    list.getAdapter().notifyDataSetChanged();
                                }
                                return false;
                            }
                        });
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.create().show();
            }
        }));

        final GridLayoutManager layoutManager = (GridLayoutManager) list.getLayoutManager();
        // Same paging rule as the picker, but it calls onQuestionSelected with listPage for the
        // main grid.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isScrolling) {
                    firstCompletelyVisible = layoutManager.getItemCount();
                    firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    if (dy > 0) {
                        if (!isLoading) {
                            // fetch the next page once the end of the list is near
                            if (firstCompletelyVisible <= lastVisible + 1) {
                                isLoading = true;
                                onQuestionSelected(listPage);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests one page of ten album images, always through the community service. The empty-album
     * text shows only when page 1 comes back empty; any later page hides it.
     */
    public void onQuestionSelected(int page) {
        communityService.getAlbumImages(albumId, page, 10, new AdvancedCallback<List<AlbumImage>>(getBaseContext()) {
            @Override
            public boolean onResponseCallback(Response<List<AlbumImage>> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    if (page == 1 && response.body().size() == 0)
                        noPhotos.setVisibility(View.VISIBLE);
                    else
                        noPhotos.setVisibility(View.GONE);
                    images.addAll(response.body());
                    list.getAdapter().notifyDataSetChanged();
                    // a full page means more images may follow
                    if(response.body().size() == 10){
                        // For example, a full page 1 moves listPage to 2 and clears isLoading, so
                        // the next downward scroll near the end fetches page 2.
                        listPage += 1;
                        isLoading=false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * "comm" loads the community's images and any other type loads the account's images, ten per
     * page, into dialogImagesCallback.
     */
    public void loadDialogPage(int page) {
        if (type.equals("comm"))
            communityService.getCommunityImages(ownerId, page, 10, dialogImagesCallback);
        else
            profileService.getAccountImages(ownerId, page, 10, dialogImagesCallback);
    }

    /**
     * Builds an album image on the client for albumId, with the stored user as author and zero
     * comments and likes. Long.valueOf throws NumberFormatException if albumId is not numeric, and
     * the id stays unset until the server returns one.
     */
    public AlbumImage createAlbumImage(Attachment attachment) {
        AlbumImage image = new AlbumImage();
        image.setAlbumId(Long.valueOf(albumId));
        image.setImage(attachment);

        AppAccount account = new AppAccount();
        Context context = getBaseContext();

        account.setId(PenPreferences.getUserId(context));
        account.setName(PenPreferences.getUserName(context));

        image.setAuthor(account);
        image.setComments((long) 0);
        image.setLikes((long) 0);
        image.setLiked(false);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and pendingRequestCode decides the path, not
        // requestCode.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            if (pendingRequestCode == 9001) {
                // A content Uri is turned into a file path and compressed right away. An
                // unresolvable path shows the upload error and stops.
                if (data.getData() != null) {
                    imageUri = data.getData();
                    String path = UriUtils.getPath(AlbumDetailsActivity.this, imageUri);
                    if (path == null) {
                        Toast.makeText(getBaseContext(), R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File file = new File(path);
                    new ImageCompressionTask(getBaseContext(), this).execute(new String[]{file.getPath()});
                    return;
                }
                // With no Uri, a bitmap under the "data" extra is saved to a Uri, and the block
                // below compresses it.
                Bundle extras = data.getExtras();
                bitmap = (Bitmap) extras.get("data");
                imageUri = AppUtils.getImageUri(AlbumDetailsActivity.this, bitmap);

            }
            if (imageUri != null) {
                String path = UriUtils.getPath(AlbumDetailsActivity.this, imageUri);
                if (path != null)
                    new ImageCompressionTask(getBaseContext(), this).execute(new String[]{path});
            }
        }
    }

    @Override
    public void onSuccess(String path) {
        File file = new File(path);
        uploadFile(file);
    }

    @Override
    public void onFailure() {
        Toast.makeText(getBaseContext(), R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the attachment record through the account service; the callback receives the new
     * attachment id.
     */
    private void uploadAttachment(Attachment attachment, AdvancedCallback<String> callback) {
        profileService.createAttachment(attachment, callback);
    }

    /**
     * Does nothing but show a toast when there is no network. Otherwise it uploads the file, and
     * an HTTP 200 response leads to an attachment, then an attachment record, then an album image.
     */
    private void uploadFile(File file) {
        Logger.e(TAG, "Uploading compressed file with " + file.length() + " bytes");
        final Context context = getBaseContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            communityService.uploadImage(file, false, new AdvancedCallback<RestImageResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                    Logger.e(getClass().getSimpleName(), response.toString());
                    boolean returnFalse = true;

                    if (response.code() == 200) {
                        Logger.e(getClass().getSimpleName(), "File upload Success");

                        RestImageResponse imageResponse = response.body();
                        // Built from the upload response's type, link, size, file name and
                        // dimensions, with the stored user id as owner.
                        Attachment attachment = new Attachment(imageResponse.getType(), imageResponse.getLink(), imageResponse.getSize(),
                                "0", imageResponse.getFilename(), PenPreferences.getUserId(AlbumDetailsActivity.this), imageResponse.getWidth(), imageResponse.getHeight());
                        attachment.setScale("original");
                        // Stored before the request so uploadCallback can set the returned id on
                        // the same object.
                        pendingAttachment = attachment;
                        uploadAttachment(attachment, uploadCallback);
                        returnFalse = false;

                    }

                    // Stays true for any status other than 200, and false once the attachment step
                    // has started.
                    return returnFalse;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    if (t.getMessage() != null) {
                        // A "TLC" message shows the size-too-large toast, and the general upload
                        // error toast below is shown as well.
                        if (t.getMessage().equals("TLC"))
                            Toast.makeText(context, R.string.image_size_too_large, Toast.LENGTH_SHORT).show();
                        Logger.e(getClass().getSimpleName(), t.getMessage());
                    } else {
                        Logger.e(getClass().getSimpleName(), "Failed Upload User Avatar");
                    }
                    Toast.makeText(context, R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

}
