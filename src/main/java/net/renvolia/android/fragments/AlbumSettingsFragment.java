/*
 * Shows a full-screen dialog for editing an album's name, description, cover and two permission
 * codes, and sends the edits back to the server. The arguments read in onCreate choose between the
 * community and account services, and the response callbacks are built there too. onCreateView
 * binds the views, fills the spinners and requests the album, whose callback fills the form and
 * stores the Album that saveChanges later edits in place. Tapping the cover opens a paged
 * two-column gallery; a picked image only changes the preview and selectedImageId until save sends
 * it as a separate cover request.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AlbumDetailsActivity;
import net.renvolia.android.adapters.ImageAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Album;
import net.renvolia.android.restservices.models.AlbumImage;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class AlbumSettingsFragment extends DialogFragment {

    @BindView(R.id.cover)
    ImageView cover;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.description)
    EditText description;

    @BindView(R.id.saveBtn)
    Button saveBtn;

    @BindView(R.id.album_permission)
    LinearLayout album_permission;

    @BindView(R.id.album_visibility)
    Spinner album_visibility;


    @BindView(R.id.album_comment_visibility)
    Spinner album_comment_visibility;


    private String ownerId;

    private String albumId;

    private String type;

    @BindView(R.id.backBtn)
    ImageButton backBtn;

    @BindView(R.id.forum_title)
    TextView title;

    private ArrayList<AlbumImage> images = new ArrayList<>();

    /**
     * Zero means no gallery image was picked, so saveChanges skips the cover request.
     */
    private long selectedImageId = 0;

    /**
     * Guards the gallery paging: true while a page request is in flight or after a short page, and
     * false when another page may be fetched. It starts true and ChangeCover does not reset it.
     */
    private boolean scrolling = true;

    /**
     * Next gallery page to request, starting at 1. It is advanced only after a full page of 10
     * arrives.
     */
    private int page = 1;

    /**
     * Sent as the album's visibility code on save. It keeps this starting value of 4 unless a
     * spinner selection replaces it, and for "comm" albums the spinners never get adapters.
     */
    private long visibilityCode = 4;

    private long commentsCode = 4;

    private Album album;

    private AdvancedCallback<Album> albumCallback;

    private AccountService albumService;

    private CommunityService communityAlbumService;

    private AdvancedCallback<RestStatusResponse> updateCallback;

    private static AlbumSettingsFragment instance;

    public static AlbumSettingsFragment getInstance(){
        return new AlbumSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        // Arguments must have been set before the fragment is created, or the reads below fail on
        // null; type "comm" routes every album request to the community service.
        Bundle bundle = getArguments();
        this.ownerId = bundle.getString("id");
        this.albumId = bundle.getString("albumId");
        this.type = bundle.getString("type");
        Context context = getContext();
        this.communityAlbumService = ServiceFactory2.createCommunityService(context);
        this.albumService = ServiceFactory2.createAccountService(context);
        setupCallbacks();
    }

    private void setupCallbacks(){
        this.albumCallback = new AdvancedCallback<Album>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Album> response, Retrofit retrofit) {
                if (response.isSuccess()){
                    album = response.body();
                    if (album.getCover() != null) {
                        String imageUrl = album.getCover().getLink();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The cover link is rewritten to ask the server for an 800x800 scale
                            // before Picasso loads it into the preview.
                            com.squareup.picasso.Picasso.with(context).load(AppUtils.appendWithoutScale(imageUrl, "&scale=800x800")).into(cover);
                        }
                    }
                    name.setText(album.getName());
                    description.setText(album.getDescription());
                    // Spinner positions are zero-based while the codes start at 1, so code 3
                    // selects position 2; setupSpinners' listeners map positions back by adding 1.
                    album_visibility.setSelection((int) (album.getVisibilityCode() - 1));
                    album_comment_visibility.setSelection((int) (album.getCommentsCode() - 1));
                }
                return false;
            }
        };

        this.updateCallback = new AdvancedCallback<RestStatusResponse>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                // The response can arrive after the dialog is gone, and getDialog and getActivity
                // are only usable while the fragment is attached.
                if(!isAdded())return false;
                if (response.isSuccess()) {
                    Toast.makeText(context, "Album successfully updated", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                    // Only an AlbumDetailsActivity host is told to refresh after the update.
                    if(getActivity() instanceof AlbumDetailsActivity){
                        ((AlbumDetailsActivity)getActivity()).setupBotTouch();
                    }
                    return false;
                }
                return true;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_settings, container, false);
        // Binding must come first, because the three calls after it use the bound views. The album
        // is loaded last so the spinners already have adapters when its callback sets their
        // selections.
        ButterKnife.bind(this, view);
        setupTitle();
        setupSpinners();
        loadAlbum();
        return view;
    }

    public void setupSpinners(){
        // Community albums hide nothing here but get no adapters or listeners, so their codes keep
        // their starting values.
        if(!type.equals("comm")) {
            album_permission.setVisibility(View.VISIBLE);
            ArrayAdapter<CharSequence> permissionAdapter = ArrayAdapter.createFromResource(getContext(),
                    R.array.album_permission, R.layout.albums_settings_spiner_item);
            permissionAdapter.setDropDownViewResource(R.layout.albums_settings_spiner_item);
            album_visibility.setAdapter(permissionAdapter);
            album_visibility.getBackground().setColorFilter(getResources().getColor(R.color.baby_blue), PorterDuff.Mode.SRC_ATOP);

            //comment
            ArrayAdapter<CharSequence> commentsAdapter = ArrayAdapter.createFromResource(getContext(),
                    R.array.album_permission, R.layout.albums_settings_spiner_item);
            commentsAdapter.setDropDownViewResource(R.layout.albums_settings_spiner_item);
            album_comment_visibility.setAdapter(commentsAdapter);
            album_comment_visibility.getBackground().setColorFilter(getResources().getColor(R.color.baby_blue), PorterDuff.Mode.SRC_ATOP);

            album_visibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 becomes code 1, the inverse of the setSelection mapping in
                    // albumCallback.
                    visibilityCode = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            album_comment_visibility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    commentsCode = position + 1;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    public void loadAlbum(){
        Context context = getContext();
        if (this.type.equals("comm"))
            this.communityAlbumService.getAlbum(this.ownerId, this.albumId, this.albumCallback);
        else
            this.albumService.getAlbum(this.ownerId, this.albumId, this.albumCallback);
    }

    private android.support.v7.app.AlertDialog dialog;

    @OnClick(R.id.cover)
    public void ChangeCover(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        // The gallery layout is inflated without a parent because the AlertDialog takes ownership
        // of it through setView.
        RelativeLayout layout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.photo_gallery, null);
        builder.setView(layout);
        builder.setTitle("Change Album`s cover");
        RecyclerView recyclerView = (RecyclerView)layout.findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // Each opening starts from page 1 with an empty list. The adapter holds this same list, so
        // loadImages only has to add to it and notify.
        images.clear();
        page = 1;
        recyclerView.setAdapter(new ImageAdapter(getContext(), images));
        setupPhotoGallery(recyclerView);
        loadImages(recyclerView, page);
        // The dialog is stored in a field because the item click listener dismisses it after a
        // pick.
        dialog = builder.create();
        dialog.show();
    }

    private void loadImages(RecyclerView recyclerView, int page){
            // Requests pages of 10 images through the community service whatever the album type.
            // The page parameter hides the field, which is why the callback writes
            // AlbumSettingsFragment.this.page.
            this.communityAlbumService.listAlbumImages(String.valueOf(this.albumId), page, 10, new AdvancedCallback<List<AlbumImage>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<AlbumImage>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        images.addAll(response.body());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // A full page means more may follow. With 23 images, pages 1 and 2 return
                        // 10 each and advance page to 3, then page 3 returns 3 and leaves
                        // scrolling true, which stops further fetches.
                        if (response.body().size() == 10) {
                            AlbumSettingsFragment.this.page++;
                            scrolling = false;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    // Clearing the guard after a failure lets the next downward scroll retry the
                    // same page.
                    scrolling = false;
                }
            });
    }

    public int firstCompletelyVisiblePosition;
    private int firstVisiblePosition, lastVisiblePosition;
    private boolean loading;

    public void setupPhotoGallery(RecyclerView recyclerView){
        recyclerView.addOnItemTouchListener(new ImageAdapter.RecyclerItemClickListener(getContext(), recyclerView, new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                String imageUrl = images.get(position).getImage().getLink();
                // Only the local preview and the chosen id change here; the server's cover is set
                // in saveChanges.
                com.squareup.picasso.Picasso.with(getContext()).load(AppUtils.appendWithoutScale(imageUrl, "&scale=800x800")).into(cover);

                selectedImageId = images.get(position).getId();
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        GridLayoutManager mGridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // onScrolled only acts while a drag or fling is in progress, not for scroll events
                // that happen while the list is idle.
                loading = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (loading) {
                    // Despite its name, this field holds the total item count.
                    firstVisiblePosition = mGridLayoutManager.getItemCount();
                    firstCompletelyVisiblePosition = mGridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    lastVisiblePosition = mGridLayoutManager.findLastVisibleItemPosition();
                    if (dy > 0) {
                        // Count at most last visible index plus one means the final item is on
                        // screen. With 10 items and index 9 visible, 10 <= 10 triggers page 2.
                        // Setting scrolling first blocks duplicate requests until the response
                        // clears it.
                        if (!scrolling && (firstVisiblePosition <= lastVisiblePosition + 1)) {
                            scrolling = true;
                            loadImages(recyclerView, page);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.saveBtn)
    public void saveChanges(){
        // Nothing is saved before the album has loaded, because its other fields are sent back
        // unchanged.
        if (this.album == null) return;
        Context context = getContext();
        if(selectedImageId != 0) {
            // The cover request goes through the community service for both album types. It runs
            // independently of the details update below, and neither waits for the other.
            this.communityAlbumService.setAlbumCover(albumId, String.valueOf(selectedImageId), new AdvancedCallback<RestStatusResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        if (isAdded()) Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }
            });
        }
        // The loaded Album is edited in place, so the update carries the server's other fields
        // along with the form values.
        this.album.setName(this.name.getText().toString());
        this.album.setDescription(this.description.getText().toString());
        this.album.setVisibilityCode(this.visibilityCode);
        this.album.setCommentsCode(this.commentsCode);
        if(this.type.equals("comm"))
            this.communityAlbumService.updateAlbum(this.ownerId, this.albumId, this.album, this.updateCallback);
        else
            this.albumService.updateAlbumDetails(this.ownerId, this.albumId, this.album, this.updateCallback);
    }

    public void setupTitle(){
        this.title.setText(getString(R.string.album_settings));
    }

    @OnClick(R.id.backBtn)
    public void onBackBtnPressed() {
        this.dismiss();
    }

}
