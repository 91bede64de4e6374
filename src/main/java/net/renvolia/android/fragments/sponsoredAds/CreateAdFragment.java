/*
 * Lets a user compose a sponsored ad for a community or for their own account, and then submit it.
 * An image picked from the gallery (request 9001) or taken with the camera (request 9002) comes
 * back through onActivityResult. It is compressed by ImageCompressionTask and uploaded with
 * communityService, and on HTTP 200 showPreview stores it as the single attachment of the draft
 * held in sponsoredPost. runAd copies the name and caption into that draft, or into a new
 * SponsoredPost, and sends it with adService; a successful send clears the form and the draft.
 * onCreateView must run first, since it creates both services and reads the arguments that
 * showCommunity uses for the header.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CreateAdFragment extends BaseFragment {
    /**
     * Path of the file the camera app was asked to write into; it is read back when the 9002
     * result arrives, because that result carries no path of its own.
     */
    private String photoPath;
    /**
     * Last uploaded image; showPreview, onDeleteAttachmentClick and resetForm keep it in step with
     * the attachment list of sponsoredPost.
     */
    private Attachment attachment;

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.tvNameCommunity)
    TextView tvNameCommunity;
    @BindView(R.id.ivAvatarIcon)
    ImageView ivAvatarIcon;
    @BindView(R.id.etAdName)
    EditText etAdName;
    @BindView(R.id.tvCountCharacters)
    TextView tvCountCharacters;
    @BindView(R.id.btnChooseFromPhotos)
    Button btnChooseFromPhotos;
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    @BindView(R.id.previewImage)
    RelativeLayout previewImage;
    @BindView(R.id.etCaption)
    EditText etCaption;

    /**
     * Taken from the "community" argument; when it is set, the header shows the community and
     * runAd sends its id.
     */
    private Community community;
    /**
     * Read only when no community argument is present; showCommunity uses it only when it equals
     * the stored account id.
     */
    private String strId;
    private int maxCharacters;
    private CommunityService communityService;
    private CommunityPostService adService;

    /**
     * Draft post, created lazily by withAttachment on the first successful upload; it is null
     * while no image has been uploaded and again after a successful submit.
     */
    private SponsoredPost sponsoredPost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_ad, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // initialize Rest Services
        final Context context = getContext();
        // Both services exist before any click handler can run, since runAd and uploadFile use
        // them without null checks.
        adService = ServiceFactory2.createCommunityPostService(context);
        communityService = ServiceFactory2.createCommunityService(context);

        // get the arguments
        Bundle bundle = getArguments();
        // Without arguments neither community nor strId is set, so showCommunity leaves the header
        // as inflated.
        if (bundle != null) {

            //Receive community parcelable
            if (bundle.getParcelable("community") != null) {
                community = bundle.getParcelable("community");
            }

            //Receive user id
            else if (bundle.getString("str_id") != null) {
                // Because of the else-if, a bundle holding both keys only yields the community.
                strId = bundle.getString("str_id");
            }

        }
        // The counter starts full and counts down as the name is typed; with a limit of 80 it
        // first reads "80/80".
        maxCharacters = getResources().getInteger(R.integer.max_characters_in_ad_name);
        tvCountCharacters.setText(String.valueOf(maxCharacters) + "/" + String.valueOf(maxCharacters));
        showCommunity();
        return rootView;
    }

    @OnTextChanged(R.id.etAdName)
    void onTextChanged(Editable s) {
        updateCharCount(s);
    }

    private void updateCharCount(Editable s) {
        // Shows the characters left against the limit: with a limit of 80 and 5 typed, 80 - 5
        // gives "75/80".
        String characters = String.valueOf(maxCharacters - s.length());
        tvCountCharacters.setText(String.valueOf(characters + "/" + String.valueOf(maxCharacters)));
    }

    @OnClick(R.id.btnChooseFromPhotos)
    public void shareGallery() {
        String permissions = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        // The picker opens only when requestPermissionsIfNeeded returns false; when it returns
        // true, this tap starts nothing. Request code 116 is shared with the camera permission
        // request.
        if (!requestPermissionsIfNeeded(new String[]{permissions}, 116,
                getString(R.string.photo_explanation))) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // We support only regular images
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser is started on the activity with code 9001, which onActivityResult routes
            // to uploadFromGallery.
            getActivity().startActivityForResult(Intent.createChooser(intent,
                    getString(R.string.select_picture)), 9001);
        }
    }


    @OnClick(R.id.btnUploadPhoto)
    public void shareCamera() {
        logEvent("Create Ad", "Click", "Camera");
        // onHistoryChanged returns null when it had to request permission or could not create the
        // file, and photoPath then keeps its previous value.
        File file = onHistoryChanged();
        if (file != null) {
            photoPath = file.getPath();
        }
    }

    @OnClick(R.id.deleteAttachment)
    public void onDeleteAttachmentClick() {
        // Clears the attachment on the draft but keeps the draft itself; runAd later discards a
        // draft whose attachment list is null or empty.
        attachment = null;
        if (sponsoredPost != null) {
            sponsoredPost.setAttachments(null);
        }
        previewImage.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnRunAd)
    public void runAd() {
        String adName = etAdName.getText().toString();
        String caption = etCaption.getText().toString();
        // Submitting is refused only when the caption is empty and there is no draft; with a
        // draft, an empty caption is accepted.
        if (caption.isEmpty() && sponsoredPost == null) {
            Toast.makeText(getActivity(), getString(R.string.writePost), Toast.LENGTH_SHORT).show();
        } else {
            // A draft without attachments is dropped, so the post below is built fresh.
            if (sponsoredPost != null && (sponsoredPost.getAttachments() == null || sponsoredPost.getAttachments().size() == 0)) {
                sponsoredPost = null;
            }
            // The local variable shadows the field: it holds the existing draft when there is one,
            // otherwise a new SponsoredPost.
            SponsoredPost sponsoredPost = (this.sponsoredPost != null) ? this.sponsoredPost : new SponsoredPost();
            sponsoredPost.setPostName(adName);
            sponsoredPost.setText(caption);
            AttachmentViews.prepare(sponsoredPost);
            if (community != null) {
                // The community id is held as a string and parsed to a long, and Long.parseLong
                // throws NumberFormatException for a non-numeric id. With no community, no id is
                // set.
                sponsoredPost.setCommId(Long.parseLong(community.getId()));
            }

            Context context = getContext();
            adService.reportSponsoredPost(sponsoredPost, new AdvancedCallback<Void>(context) {
                @Override
                public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    // The response may arrive after the fragment is detached; isAdded guards the
                    // getString calls and the view updates in resetForm.
                    if (isAdded()) {
                        if (!response.isSuccess()) {
                            Toast.makeText(context, getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, getString(R.string.sponsored_post_created), Toast.LENGTH_SHORT).show();
                            resetForm();
                        }
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Clearing etAdName fires onTextChanged through the bound watcher, so the counter returns to
     * full.
     */
    private void resetForm() {
        this.sponsoredPost = null;
        this.attachment = null;
        this.attachment = null;
        previewImage.setVisibility(View.GONE);
        etAdName.setText("");
        etCaption.setText("");
    }

    /**
     * Asks for camera permission and, once it is granted, creates an image file and launches the
     * camera with it as output under request code 9002. Returns null when permission had to be
     * requested or createImageFile threw; the file is returned even when no camera app resolves.
     */
    public File onHistoryChanged() {
        File photoFile = null;
        String permissions = android.Manifest.permission.CAMERA;
        if (!requestPermissionsIfNeeded(new String[]{permissions}, 116,
                getString(R.string.photo_explanation))) {
            try {
                photoFile = AppUtils.createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // EXTRA_OUTPUT makes the camera write the full image into photoFile, which is
                    // why the result is read from photoPath rather than from the intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    getActivity().startActivityForResult(takePictureIntent, 9002);
                }
            }
        }
        return photoFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, as are request codes other than 9001 and 9002.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    uploadFromGallery(intent);
                    break;
                case 9002:
                    uploadImagePath(photoPath);
                    break;
            }
        }
    }

    public void uploadImagePath(String photoPath) {
        // A null or empty path is ignored. The progress shown here is hidden by onFailure or,
        // after compression, by uploadFile.
        if (!TextUtils.isEmpty(photoPath)) {
            showProgress(getString(R.string.uploading_image));
            // Compression runs asynchronously, and its listener chains the compressed file's path
            // into uploadFile.
            new ImageCompressionTask(getContext(), new ImageCompressionTask.CompressionListener() {
                @Override
                public void onSuccess(String finalPath) {
                    uploadFile(new File(finalPath));
                }

                @Override
                public void onFailure() {
                    // Only touches the progress view while the fragment is still attached.
                    if (getActivity() != null && isAdded()) {
                        showProgress(null);
                    }
                }
            }).execute(photoPath);
        }
    }

    public void uploadFromGallery(Intent intent) {
        // Same flow as uploadImagePath, except that UriUtils.getRealPath first turns the picked
        // content Uri into a file path; a result without data is ignored.
        if (intent.getData() != null) {
            Uri imagePath = intent.getData();
            String realPath = UriUtils.getRealPath(getActivity(), imagePath);
            File file = new File(realPath);
            showProgress(getString(R.string.uploading_image));
            new ImageCompressionTask(getContext(), new ImageCompressionTask.CompressionListener() {
                @Override
                public void onSuccess(String finalPath) {
                    uploadFile(new File(finalPath));
                }

                @Override
                public void onFailure() {
                    if (getActivity() != null && isAdded()) {
                        showProgress(null);
                    }
                }
            }).execute(file.getPath());
        }
    }

    public void uploadFile(final File file) {
        final Context context = getContext();
        // When offline, no request is made and only the progress indicator is hidden.
        if (NetworkUtils.isNetworkAvailable(context)) {
            communityService.uploadImage(file, false, new AdvancedCallback<RestImageResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                    if (getActivity() != null && isAdded()) {
                        showProgress(null);
                        // Only HTTP 200 produces a preview; any other code just hides the
                        // progress.
                        switch (response.code()) {
                            case HttpURLConnection.HTTP_OK:
                                RestImageResponse imageResponse = response.body();
                                // The local file's display name becomes the attachment title.
                                String path = AppUtils.getDisplayName(context, Uri.fromFile(file));
                                showPreview(imageResponse, path);
                                break;
                        }
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    showProgress(null);
                }
            });
        } else {
            if (getActivity() != null && isAdded()) {
                showProgress(null);
            }
        }
    }

    public void showPreview(RestImageResponse response, String path) {
        // An empty display name gives the server's filename as the title.
        String title = TextUtils.isEmpty(path) ? response.getFilename() : path;
        this.attachment = new Attachment(response, title);
        // withAttachment replaces the draft's attachments with a one-element list, so a new upload
        // overwrites the previous image rather than adding to it.
        this.sponsoredPost = withAttachment(this.sponsoredPost, this.attachment);
        previewImage.setVisibility(View.VISIBLE);
        // Requests a 400x400 thumbnail from the server; resize with onlyScaleDown and centerInside
        // then fits larger images into 400x400 without enlarging smaller ones.
        String thumbnail = AppUtils.appendWithoutScale(attachment.getLink(), "&scale=400x400");
        Picasso.with(getContext())
                .load(thumbnail)
                .transform(new CircleTransform(10, true))
                .resize(400, 400)
                .onlyScaleDown()
                .centerInside()
                .placeholder(R.drawable.icon_send_image_unselected)
                .into(ivPreview);
    }

    public SponsoredPost withAttachment(SponsoredPost post, Attachment attachment){
        if (post == null){
            post = new SponsoredPost();
        }
        // Collections.singletonList is immutable, so nothing can be added to this list later.
        post.setAttachments(Collections.singletonList(attachment));
        return post;
    }

    private void showCommunity() {
        // Community data wins over the user; the user branch applies only when strId matches the
        // stored account id, and in any other case the header is left untouched.
        if (community != null) {
            //show community name and icon
            tvNameCommunity.setText(community.getTitle());
            if (community.getIcon() != null) {
                // Same scaled-thumbnail request as the preview, at 200x200.
                String stringPicture = AppUtils.appendWithoutScale(community.getIcon(), "&scale=200x200");
                Picasso.with(getContext())
                        .load(stringPicture)
                        .resize(200, 200)
                        .onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .into(ivAvatarIcon);
            } else {
                ivAvatarIcon.setImageResource(R.drawable.default_avatar);
            }

            //show user name and photo
        } else if (strId != null && strId.equals(PenPreferences.getAppAccountId(getContext()))) {
            tvNameCommunity.setText(PenPreferences.getUserName(getContext()));
            String stringPicture = PenPreferences.getUserPicturePath(getContext());
            // The stored picture path is expected to be non-null; an empty one falls back to the
            // default avatar.
            if (!stringPicture.isEmpty()) {
                Picasso.with(getContext())
                        .load(stringPicture)
                        .resize(200, 200)
                        .onlyScaleDown()
                        .placeholder(R.drawable.default_avatar)
                        .into(ivAvatarIcon);
            } else {
                ivAvatarIcon.setImageResource(R.drawable.default_avatar);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        // The subtitle is set only when the fragment is hosted in BotActivity and that activity
        // has a support action bar.
        if (activity instanceof BotActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setSubtitle(R.string.create_ad);
            }
        }
    }
}
