/*
 * Runs a full-screen dialog where the user composes a new album: a title, a description, two
 * permission codes and a preview list of images. Images come either from the device gallery, where
 * each is compressed, uploaded and registered as an attachment, or from a paged picker of existing
 * images. The "type" argument picks which service creates the album and lists pickable images,
 * with "comm" selecting the community service. Pressing create posts the album, then posts the
 * preview images to the returned id, and only that second call's result dismisses the dialog.
 * previewImages, pickableImages, selectedPositions and the pageNumber/loading pair are shared
 * between the click handlers and the network callbacks, and setupCallbacks must run in onCreate
 * before any request is sent.
 */
package net.renvolia.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.ImageAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CreateAlbumFragment extends DialogFragment
        implements ImageCompressionTask.CompressionListener {



    private static CreateAlbumFragment instance;
    private String albumId;
    /**
     * Null until the create call succeeds; toAlbumImage copies it, so images added to the preview
     * before creation hold a null album id.
     */
    private Long createdAlbumId;
    private Uri imageUri;
    /**
     * Set to 9001 just before the gallery chooser starts; onActivityResult branches on this field
     * rather than on the requestCode it receives.
     */
    private int pendingRequestCode = 0;
    /**
     * Holds a freshly uploaded attachment while its registration call is in flight, and is cleared
     * when that call succeeds or fails.
     */
    private Attachment pendingAttachment;

    @BindView(R.id.addPhotos)
    Button addPhotos;

    @BindView(R.id.list)
    RecyclerView previewList;
    /**
     * Images that will be attached to the new album; the horizontal preview adapter shares this
     * same list, so each change is followed by notifyDataSetChanged.
     */
    private ArrayList<AlbumImage> previewImages = new ArrayList<>();
    /**
     * Existing images loaded page by page for the picker dialog; pages are appended and the list
     * is kept between picker openings.
     */
    private ArrayList<AlbumImage> pickableImages = new ArrayList<>();
    /**
     * Positions in pickableImages that the user has ticked; a set, so a second tap on a row finds
     * it present and removes it.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();


    @BindView(R.id.albumTitle)
    TextView albumTitle;
    @BindView(R.id.albumDescription)
    TextView albumDescription;

    @BindView(R.id.album_permission)
    LinearLayout album_permission;
    @BindView(R.id.album_visibility)
    Spinner album_visibility;
    @BindView(R.id.album_comment_visibility)
    Spinner album_comment_visibility;

    @BindView(R.id.countPhoto)
    TextView countPhoto;
    @BindView(R.id.createBtn)
    Button createBtn;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built once in setupCallbacks and reused for every page request and every create attempt.
     */
    private AdvancedCallback<List<AlbumImage>> albumImagesCallback;
    private AdvancedCallback<Long> createAlbumCallback;

    /**
     * Both services are used; which one serves create and listing depends on type, while upload
     * and image posting always go through albumService.
     */
    private CommunityService albumService;
    private AccountService albumImageService;

    /**
     * The picker dialog, kept in a field so its OK handler can dismiss it from inside a nested
     * listener.
     */
    AlertDialog dialog;
    private RecyclerView photoPickerList;
    public int firstCompletelyVisibleItem;
    /**
     * In onScrolled, firstVisibleItem is filled with the total item count, not a position.
     */
    private int firstVisibleItem, lastVisibleItem;

    /**
     * True while the picker list is dragging or settling; onScrolled reacts only then.
     */
    private boolean scrolling;
    /**
     * Starts true so that no scroll-triggered load can begin before the first page response has
     * arrived.
     */
    private boolean loading = true;
    /**
     * One-based number of the next page to request; it advances only after a full page.
     */
    private int pageNumber = 1;
    /**
     * Both codes default to 1, which matches the first spinner entry under the index plus one
     * mapping; community albums never show the spinners and keep these values.
     */
    private long visibilityCode = 1;
    private long commentsCode = 1;
    private String type;

    public CreateAlbumFragment() {
        // Required empty public constructor
    }

    /**
     * Releases the preview list's adapter through AppUtils when the view goes away, while
     * previewImages itself lives on with the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(previewList);
    }

    /**
     * Returns the cached static instance when one is set, otherwise a new fragment; onCreate reads
     * getArguments(), so arguments must be set on the result before it is shown.
     */
    public static CreateAlbumFragment getInstance() {
        return instance != null ? instance : new CreateAlbumFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        // getArguments() must not be null here: "id" is the owner id sent with create and list
        // calls, and "type" decides which service handles them.
        albumId = getArguments().getString("id");
        String defaultAlbumId = getArguments().getString("defaultAlbumId");
        type = getArguments().getString("type");
        Context context = getContext();
        albumService = ServiceFactory2.createCommunityService(context);
        albumImageService = ServiceFactory2.createAccountService(context);
        // Callbacks need a context and the services, so they are created here, before any button
        // in the view can fire a request.
        setupCallbacks();


    }

    private void setupCallbacks() {


        // Appends each returned page to the picker list; photoPickerList must already be assigned,
        // which addOnClick guarantees by building it before calling loadPage.
        albumImagesCallback = new AdvancedCallback<List<AlbumImage>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<AlbumImage>> response, Retrofit retrofit) {
                boolean handled = false;
                if (isAdded()) {
                    if (response.isSuccess()) {
                        pickableImages.addAll(response.body());
                        photoPickerList.getAdapter().notifyDataSetChanged();
                        // A full page of 10 means more may follow, so the next page number is set
                        // and scroll loading is re-enabled. For example, 10 images on page 1 give
                        // pageNumber 2 with loading false, while 7 images leave loading true, so
                        // scrolling requests nothing more.
                        if (response.body().size() == 10) {
                            pageNumber++;
                            loading = false;
                        }
                    }
                }
                return handled;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // pageNumber is not advanced on failure, so clearing loading lets a later scroll
                // retry the same page.
                loading = false;
            }

        };

        // On success stores the new id and immediately posts the preview images to it; the dialog
        // closes only when that nested call answers or fails.
        createAlbumCallback = new AdvancedCallback<Long>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                boolean handled = false;
                if (isAdded()) {

                    if (response.isSuccess()) {
                        createdAlbumId = response.body();
                        // The album id goes in as a string argument; the images themselves still
                        // hold whatever createdAlbumId was when toAlbumImage built them.
                        albumService.addAlbumImages(String.valueOf(createdAlbumId), previewImages, new AdvancedCallback<List<Long>>(CreateAlbumFragment.this.getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<List<Long>> response, Retrofit retrofit) {
                                if (isAdded()) {
                                    if (response.isSuccess()) {
                                        Logger.e("CreateAlbumFragment", "Image added to album");
                                    }
                                    CreateAlbumFragment.this.dismiss();
                                }
                                return false;
                            }

                            @Override
                            public void onFailureCallback(Throwable t) {
                                CreateAlbumFragment.this.dismiss();
                            }
                        });

                        // The success toast appears as soon as the album exists, before the image
                        // post finishes.
                        Toast.makeText(CreateAlbumFragment.this.getContext(), R.string.album_create_success, Toast.LENGTH_SHORT).show();
                        if (getActivity() instanceof BotActivity) {
                            // Walks from PhotosFragment to the second page of its pager, then to
                            // the second fragment in that page's manager, and restarts it if it is
                            // an AlbumsFragment; each get(1) needs at least two entries in its
                            // list.
                            List<Fragment> fragments = ((BotActivity) getActivity()).getSupportFragmentManager().getFragments();
                            for (Fragment frag : fragments) {
                                if (frag instanceof PhotosFragment) {
                                    List<Fragment> photoFragments = ((PhotosFragment) frag).getPagerAdapter().getFragments();
                                    if (photoFragments != null) {
                                        List<Fragment> albumsFragments = photoFragments.get(1).getFragmentManager().getFragments();
                                        if (albumsFragments != null) {
                                            Fragment albumFrag = albumsFragments.get(1);
                                            if (albumFrag != null && albumFrag instanceof AlbumsFragment) {
                                                ((AlbumsFragment) albumFrag).startRecording();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else {

                        // An error response re-enables the button so the user can try again, and
                        // handled reports the response as dealt with.
                        createBtn.setClickable(true);
                        handled = true;
                    }

                }

                return handled;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (isAdded()) {
                    // A transport failure also re-enables the button, but only while the fragment
                    // is attached and its views exist.
                    createBtn.setClickable(true);
                }
            }
        };


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_album, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        // The adapter wraps previewImages directly, so no copy has to be kept in sync.
        previewList.setAdapter(new ImageAdapter(getContext(), previewImages, "horizontal"));
        previewList.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getContext(), previewList, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, final int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.delete_image);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // position was captured at long-press time; the removal runs when Yes is
                        // tapped, and the count text is then rebuilt from the new list size.
                        previewImages.remove(position);
                        previewList.getAdapter().notifyDataSetChanged();
                        if (previewImages.size() == 1) {
                            // A singular label for exactly one image, otherwise the number plus
                            // "photos", which includes "0 photos" once the list is empty.
                            countPhoto.setText("1 photo");
                        } else {
                            countPhoto.setText(previewImages.size() + " photos");
                        }
                        Toast.makeText(getContext(), R.string.picture_deleted, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }));
        setupPermissionSpinners();
        return view;
    }


    public void setupPermissionSpinners() {
        // Permission spinners are set up only for non-community albums; for "comm" the panel stays
        // as the layout declares it and both codes stay at 1.
        if (!type.equals("comm")) {
            album_permission.setVisibility(View.VISIBLE);
            // Both spinners use the same array resource and item layout, each with its own
            // adapter, and both get the same tint.
            ArrayAdapter<CharSequence> permissionAdapter = ArrayAdapter.createFromResource(getContext(),
                    R.array.album_permission, R.layout.albums_settings_spiner_item);
            permissionAdapter.setDropDownViewResource(R.layout.albums_settings_spiner_item);
            album_visibility.setAdapter(permissionAdapter);

            album_visibility.getBackground().setColorFilter(getResources().getColor(R.color.baby_blue), PorterDuff.Mode.SRC_ATOP);


            ArrayAdapter<CharSequence> permissionAdapter2 = ArrayAdapter.createFromResource(getContext(),
                    R.array.album_permission, R.layout.albums_settings_spiner_item);
            permissionAdapter2.setDropDownViewResource(R.layout.albums_settings_spiner_item);
            album_comment_visibility.setAdapter(permissionAdapter2);

            album_comment_visibility.getBackground().setColorFilter(getResources().getColor(R.color.baby_blue), PorterDuff.Mode.SRC_ATOP);

            album_visibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Converts the zero-based selection to a code starting at 1; choosing the
                    // third entry gives visibilityCode 3.
                    visibilityCode = i + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            album_comment_visibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    commentsCode = i + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }

    @OnClick(R.id.createBtn)
    public void create() {

        // Disabling the button blocks a second submit while the request is in flight; only the
        // create callbacks re-enable it.
        createBtn.setClickable(false);
        Album newAlbum = new Album();
        // An empty or missing title falls back to the localized untitled name; the description is
        // sent as typed, even when empty.
        if (albumTitle.getText() != null && albumTitle.getText().length() > 0) {
            newAlbum.setName(albumTitle.getText().toString());
        } else {
            newAlbum.setName(getString(R.string.untitled_album));
        }
        newAlbum.setDescription(albumDescription.getText().toString());
        newAlbum.setVisibilityCode(visibilityCode);
        newAlbum.setCommentsCode(commentsCode);


        // Community albums go through albumService and all others through albumImageService, with
        // albumId as the owner id in both cases.
        if (this.type.equals("comm")) {
            albumService.createAlbum(albumId, newAlbum, createAlbumCallback);
        } else {
            albumImageService.createAlbum(albumId, newAlbum, createAlbumCallback);
        }

    }


    @OnClick(R.id.addPhotos)
    public void addPhotos() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The positive button opens the device gallery and the negative button opens the picker of
        // existing images.
        builder.setTitle("Add from");

        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                // When a permission is missing, the request starts and nothing else happens; the
                // chooser opens only once both permissions are already held, so the user has to
                // tap again after granting them.
                if (!requestPermissionsIfNeeded(permissions, 116, getString(R.string.photo_explanation))) {
                    pendingRequestCode = 9001;
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 9001);
                }
            }
        });
        // The second choice is labelled community or profile according to type.
        builder.setNegativeButton(type.equals("comm") ? R.string.community : R.string.profile, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();


                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                RelativeLayout photoGallery = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.photo_gallery, null);

                builder.setView(photoGallery);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Converts every ticked picker position into an album image; HashSet order
                        // is not tap order, so images may join the preview in any order.
                        CreateAlbumFragment.this.dialog.dismiss();
                        for (int selectedPosition : selectedPositions) {
                            previewImages.add(toAlbumImage(pickableImages.get(selectedPosition).getImage()));

                        }
                        previewList.getAdapter().notifyDataSetChanged();
                        // Selections are cleared after being applied so that the next picker
                        // opening starts unticked.
                        selectedPositions.clear();
                        countPhoto.setVisibility(View.VISIBLE);
                        if (previewImages.size() == 1) {
                            countPhoto.setText("1 photo");
                        } else {
                            countPhoto.setText(previewImages.size() + " photos");
                        }


                    }
                });
                // The picker list and its adapter must exist before loadPage, because the page
                // callback calls photoPickerList.getAdapter().
                photoPickerList = (RecyclerView) photoGallery.findViewById(R.id.list);

                photoPickerList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                photoPickerList.setAdapter(new ImageAdapter(getContext(), pickableImages));
                setupPhotoPicker();
                // Requests whatever pageNumber currently holds, so a reopened picker continues
                // after the pages already loaded into pickableImages.
                loadPage(pageNumber);


                CreateAlbumFragment.this.dialog = builder.create();
                CreateAlbumFragment.this.dialog.show();

            }
        });


        builder.create().show();
    }

    public void setupPhotoPicker() {
        photoPickerList.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getContext(), photoPickerList, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView select = (ImageView) view.findViewById(R.id.select);
                // add returns false when the position is already ticked, which turns the same tap
                // into an untick; the check mark is toggled on the tapped row view itself.
                if (selectedPositions.add(position)) {
                    select.setVisibility(View.VISIBLE);
                } else {
                    selectedPositions.remove(position);
                    select.setVisibility(View.GONE);
                }


            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        final GridLayoutManager layoutManager = (GridLayoutManager) photoPickerList.getLayoutManager();
        photoPickerList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only user-driven downward scrolls can trigger a load, and only when no request
                // is in flight.
                if (scrolling) {
                    firstVisibleItem = layoutManager.getItemCount();
                    firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (dy > 0) { // check for scroll down
                        if (!loading) {
                            // Loads when the last visible position reaches the end of the list;
                            // with 10 items and position 9 visible, 10 <= 10 triggers page 2.
                            if (firstVisibleItem <= lastVisibleItem + 1) {
                                // loading is set before the request so that further scroll events
                                // cannot queue the same page again while it is in flight.
                                loading = true;
                                loadPage(pageNumber);
                            }
                        }
                    }
                }
            }
        });


    }

    public void loadPage(int pageNumber) {
        Context context = getContext();

        if (type.equals("comm")) {
            // The page size is fixed at 10, matching the full-page check in albumImagesCallback.
            albumService.listAlbumImages(albumId, pageNumber, 10, albumImagesCallback);
        } else {

            albumImageService.listAlbumImages(albumId, pageNumber, 10, albumImagesCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // A returned URI is resolved to a file path and compressed in the background with
            // progress shown; an unresolvable path shows an error and stops.
            if (this.pendingRequestCode == 9001) {
                if (data.getData() != null) {

                    imageUri = data.getData();
                    String realPath = UriUtils.getRealPath(getActivity(), imageUri);
                    if (realPath == null) {
                        if (isAdded()) {
                            Toast.makeText(getContext(), R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                        return;

                    }
                    File path = new File(realPath);
                    new ImageCompressionTask(getContext(), this).execute(path.getPath());
                    showProgress(true);
                    return;
                } else {
                    // Without a URI, the extras are expected to hold a "data" bitmap, which is
                    // stored in the MediaStore to obtain a URI for the common step below.
                    if (data.getExtras() == null) {
                        return;

                    }
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imageUri = AppUtils.insertBitmapIntoMediaStore(getContext(), bitmap);
                }
            }
            // Compresses the file behind imageUri; when pendingRequestCode is not 9001, this step
            // works on whatever imageUri was left from an earlier pick.
            if (imageUri != null) {
                String path = UriUtils.getRealPath(getActivity(), imageUri);
                if (path != null) {
                    new ImageCompressionTask(getContext(), this).execute(path);
                    showProgress(true);
                }
            }
        }
    }

    /**
     * Called with the path of the compressed file; the upload starts only while the fragment is
     * still attached.
     */
    @Override
    public void onSuccess(String filePath) {
        if (isAdded()) {
            File file = new File(filePath);
            uploadFile(file);
        }
    }

    @Override
    public void onFailure() {
        if (isAdded()) {
            // getView can be null after the view is destroyed, so both the snackbar and the
            // progress update are skipped then.
            View view = getView();
            if (view != null) {
                Snackbar.make(view, R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        }

    }

    private void uploadFile(File file) {
        Logger.e("CreateAlbumFragment", "Uploading compressed file with " + file.length() + " bytes");
        final Context context = getContext();
        // Network availability is checked first; without a network no request is made and the user
        // gets a no-connection snackbar.
        if (NetworkUtils.isNetworkAvailable(context)) {

            albumService.uploadImage(file, false, new AdvancedCallback<RestImageResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                    Logger.e(getClass().getSimpleName(), response.toString());
                    boolean handled = false;
                    if (getActivity() == null || !isAdded()) {

                        return handled;
                    }

                    if (response.isSuccess() && response.body() != null) {
                        Logger.e(getClass().getSimpleName(), "File upload Success");
                        RestImageResponse restImageResponse = response.body();

                        // Builds the attachment from the upload response's type, link, size,
                        // filename and dimensions, with "0" and the current account id in between,
                        // and marks its scale as original.
                        final Attachment newAttachment = new Attachment(restImageResponse.getType(),
                                restImageResponse.getLink(), restImageResponse.getSize(), "0",
                                restImageResponse.getFilename(), PenPreferences.getAppAccountId(CreateAlbumFragment.this.getContext()),
                                restImageResponse.getWidth(), restImageResponse.getHeight());
                        newAttachment.setScale("original");
                        pendingAttachment = newAttachment;
                        // The image joins the preview only after registration returns an id, which
                        // is set on the attachment before it is wrapped.
                        createAttachment(newAttachment, new AdvancedCallback<String>(context) {
                            @Override
                            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                                if (isAdded()) {
                                    if (!response.isSuccess()) {
                                        return true;
                                    } else {
                                        newAttachment.setId(response.body());
                                        previewImages.add(toAlbumImage(newAttachment));
                                        previewList.getAdapter().notifyDataSetChanged();
                                        countPhoto.setVisibility(View.VISIBLE);
                                        if (previewImages.size() == 1) {
                                            countPhoto.setText("1 photo");
                                        } else {
                                            countPhoto.setText(previewImages.size() + " photos");
                                        }
                                        pendingAttachment = null;


                                    }


                                }

                                return false;
                            }

                            @Override
                            public void onFailureCallback(Throwable t) {
                                pendingAttachment = null;
                                if (t.getMessage() != null) {
                                    Logger.e("CreateAlbumFragment", "could not make attachment: " + t.getMessage());
                                }
                                if (isAdded()) {
                                    Toast.makeText(context, R.string.error_posting, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // Progress is hidden as soon as registration starts, not when it finishes.
                        showProgress(false);

                    } else {
                        showProgress(false);
                        handled = true;
                    }

                    return handled;
                }

                @Override
                public void onFailureCallback(Throwable t) {

                    if (t.getMessage() != null) {
                        // The "TLC" failure message gets a dedicated size snackbar; the general
                        // upload error snackbar is also shown when the fragment is attached.
                        if (t.getMessage().equals("TLC") && getView() != null) {
                            Snackbar.make(getView(), R.string.image_size_too_large, Snackbar.LENGTH_SHORT).show();
                        }
                        Logger.e(getClass().getSimpleName(), t.getMessage());
                    } else {
                        Logger.e(getClass().getSimpleName(), "Failed Upload User Avatar");
                    }
                    showProgress(false);
                    if (getActivity() != null && isAdded()) {
                        Snackbar.make(getView(), R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();
                        showProgress(false);
                    }
                }
            });
        } else {
            showProgress(false);
            // getView() must be non-null here, since Snackbar.make needs a view.
            Snackbar.make(getView(), R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();


        }


    }


    private void createAttachment(Attachment newAttachment, AdvancedCallback<String> attachmentCallback) {

        // Registration always uses albumImageService, whatever the album type.
        albumImageService.sendAttachment(newAttachment, attachmentCallback);
    }

    private void showProgress(boolean show) {

        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public AlbumImage toAlbumImage(Attachment image) {
        AlbumImage albumImage = new AlbumImage();
        // Album id and author are taken when the image is added, so images added before creation
        // carry a null album id; the author is built from the stored account id and user name.
        albumImage.setAlbumId(createdAlbumId);
        albumImage.setImage(image);
        AppAccount appAccount = new AppAccount();
        appAccount.setId(PenPreferences.getAppAccountId(getContext()));
        appAccount.setName(PenPreferences.getUserName(getContext()));
        albumImage.setAuthor(appAccount);
        return albumImage;
    }


    public boolean requestPermissionsIfNeeded(final String[] permissions, final int requestCode, String explanation) {
        // Returns true only when a permission request was started; it also returns false while
        // detached, so callers go ahead in that case too.
        if (!isAdded() || AppUtils.hasPermissions(getContext(), permissions)) {
            return false;
        }
        requestPermissionWithRationale(permissions, requestCode, explanation);
        return true;
    }

    private void requestPermissionWithRationale(final String[] permissions, final int requestCode, String explanation) {
        // Only the first permission is checked for a rationale; when one is needed, the
        // explanation toast shows first and the request follows 3000 ms later.
        if (shouldShowRequestPermissionRationale(permissions[0])) {
            Toast.makeText(getContext(), explanation, Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the fragment may have detached during the delay.
                    if (isAdded()) {
                        requestPermissions(permissions, requestCode);
                    }

                }
            }, 3000);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The action bar title changes only when the host is a BotActivity; in any other host this
        // method does nothing at all.
        if (getActivity() instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);
            ActionBar actionBar = ((BotActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.create_album);
            }
        }


    }

}
