/*
 * Serves as the abstract base for composing screens whose attachment spinner is filled from the
 * types "user_post", "comm_post", "topic_post", "comment", "chat" and "story". It starts gallery,
 * camera, audio, file and video activities on the host activity with request codes, and
 * onActivityResult turns the results into uploads. Picked or captured images go through
 * ImageCompressionTask, whose onSuccess passes the compressed path to uploadImage; audio and other
 * files go straight to uploadFile, and a 200 response reaches onImageUploaded. onCreate must run
 * first, because it creates the three REST services and the four posting callbacks that finish the
 * activity through onPostSuccess. An audio player dialog from createPlayerView shows progress from
 * a loop that reposts itself every second on a Handler until playbackStopped is set.
 */
package net.renvolia.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.renvolia.android.R;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.YoutubeMainActivity;
import net.renvolia.android.adapters.AttachmentSpinnerAdapter;
import net.renvolia.android.adapters.UserTagAdapter;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.interfaces.PlaybackListener;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.AttachmentMenuItem;
import net.renvolia.android.models.UserTag;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AlbumComment;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.restservices.models.RestFileResponse;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.request.LinkRequest;
import net.renvolia.android.restservices.models.response.FeedPostResponse;
import net.renvolia.android.utils.AttachmentSpinner;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.FileType;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

public abstract class BaseAttachmentFragment extends SoundFragment implements GoogleApiClient.ConnectionCallbacks,
        PlaybackListener,
        CardEvents,
        SoundFragment.RecordCallback,
        ImageCompressionTask.CompressionListener {

    /**
     * Inflated by createPlayerView and reused by every showPlayerDialog call, so it must exist
     * before the dialog is shown.
     */
    private View playerView;
    /**
     * Holds only the dialog from the latest showUserTags call, which is the one dismissUserTags
     * closes.
     */
    protected AlertDialog userTagsDialog;

    protected ProgressBar playerProgressBar;
    private ImageButton playButton;

    private AppCompatSeekBar playerSeekBar;
    private TextView currentTimeText;
    private TextView durationText;

    protected ImageView previewImage;

    /**
     * Replaced by a new list on every setAttachmentMenuItems call, while an adapter built earlier
     * keeps the list it was first given.
     */
    protected List<AttachmentMenuItem> attachmentMenuItems = new ArrayList<>();
    protected AttachmentSpinnerAdapter attachmentAdapter;
    protected AttachmentSpinner attachmentSpinner;
    /**
     * Stays true until the first onItemSelected that has a view and a free bot session, so that
     * first selection runs no action.
     */
    protected boolean initialSelection = true;

    /**
     * Written on the UI thread by the progress loop and used by onCompletion to fill the seek bar
     * to its end.
     */
    private int durationMs;
    private int positionMs;
    /**
     * Read at the start of every progress tick; when true, the tick returns without reposting,
     * which ends the loop.
     */
    private boolean playbackStopped = false;

    /**
     * Runs only the first tick of progressRunnable; later ticks run on the handler's thread
     * through postDelayed, so this thread ends once that first tick returns.
     */
    private Thread playbackThread;
    private Runnable progressRunnable;
    /**
     * Created in the play button's click handler on the UI thread, so a non-null value means play
     * has been pressed at least once.
     */
    private Handler handler;

    protected LinearLayout attachmentContainer;

    protected List<Link> linkList = new ArrayList<>();
    /**
     * Both sets keep insertion order and drop duplicates; linkSet holds Link objects, and
     * linkUrlSet holds their original URLs so that a URL can be checked without a Link.
     */
    protected Set<Link> linkSet = new LinkedHashSet<>();
    protected Set<String> linkUrlSet = new LinkedHashSet<>();

    /**
     * Path of the camera output file, set by openCamera or by the "filePath" extra of a 9012
     * result and read by the camera cases of onActivityResult.
     */
    protected String filePath2;
    /**
     * Passed as the type to setAttachmentMenuItems; it must be non-null, because a switch on a
     * null String throws NullPointerException.
     */
    protected String attachmentType;

    /**
     * Supplied by the subclass; it is handed to the superclass as rootView and serves as the
     * Snackbar anchor for upload and network errors.
     */
    protected View contentView;

    protected CardEvents.LinkAddedListener linkListener;

    protected CommunityService mediaService;
    protected AccountService fileService;
    protected CommunityPostService userService;

    /**
     * Set by the 9013 and 9012 results; the next 200 image upload then sends the link to
     * CommunityTimelineActivity instead of onImageUploaded, and clears the flag.
     */
    protected boolean pendingCommunityUpload;

    protected SoundFragment playerFragment;

    /**
     * All four callbacks are created only in onCreate through onHistoryChanged and set to null in
     * onDestroyView, so a new view without a new onCreate has none.
     */
    protected AdvancedCallback<FeedPostResponse> feedPostCallback;
    protected AdvancedCallback<Long> postIdCallback;
    protected AdvancedCallback<RestStatusResponse> statusCallback;
    protected AdvancedCallback<Long> uploadIdCallback;

    protected TextView statusText;

    protected Runnable pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The services are built before the callbacks and the audio setup, so posting and uploads
        // can be used as soon as onCreate returns.
        mediaService = ServiceFactory2.createCommunityService(context);
        fileService = ServiceFactory2.createAccountService(context);
        userService = ServiceFactory2.createCommunityPostService(context);

        // Calls getActivity(), so the fragment must already be attached when onCreate runs.
        setupAudioOutput();
        onHistoryChanged();
        setPlaybackListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView runs, so the superclass sees the subclass's contentView;
        // contentView must be assigned before this point.
        rootView = contentView;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The four posting callbacks are dropped together with the view, and mediaPlayer loses its
        // reference here without a release call.
        feedPostCallback = null;
        uploadIdCallback = null;
        postIdCallback = null;
        statusCallback = null;
        mediaPlayer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The handler exists only after play was pressed; resuming then restarts the progress loop
        // with the stop flag cleared, unless the first tick's thread is still running.
        if (handler != null) {
            stopRecording(true);
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker or camera leaves no state behind except
        // a filePath2 that was already stored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // user has selected an image, share to server and attach to our LinearLayout
                case 9001:
                    handleGalleryResult(data);
                    break;

                // 9013 comes from stopRecordingUi(true), the timeline gallery, so the upload is
                // routed to the community timeline.
                case 9013:
                    pendingCommunityUpload = true;
                    handleGalleryResult(data);
                    break;

                // user has taken a photo with the camera
                case 9012:
                    pendingCommunityUpload = true;
                    // The result's "filePath" extra, when present, takes the place of the path
                    // saved by openCamera before the capture.
                    if (data != null && data.hasExtra("filePath")) {
                        filePath2 = data.getStringExtra("filePath");
                    }
                    shareCameraPicture(filePath2);
                    break;

                // 9019 and 9002 come from captureCameraImage without timeline, and both rely on
                // filePath2 having been stored when the camera was started.
                case 9019:
                case 9002:
                    shareCameraPicture(filePath2);
                    break;

                // 9005 comes from openAudioPicker and 9009 from openFilePicker; both results are
                // read as a content Uri in the intent's data.
                case 9005:
                    handleAudioResult(data);
                    break;

                case 9009:
                    handleFileResult(data);
                    break;
            }
        }
    }

    /**
     * Asks the server to build a Link from the request; on success it records the Link and its
     * non-empty URL and notifies linkListener, and it returns false on every path.
     */
    protected void fetchLink(LinkRequest request) {
        mediaService.createLink(request, new AdvancedCallback<Link>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<Link> response, Retrofit retrofit) {
                // A response that arrives after the fragment was detached, or that failed, is
                // dropped without touching the sets.
                if (isAdded() && response.isSuccess()) {
                    Link link = response.body();
                    if (link != null) {
                        linkSet.add(link);
                        String url = link.getOriginalUrl();
                        if (!TextUtils.isEmpty(url)) {
                            linkUrlSet.add(url);
                        }
                        if (linkListener != null) {
                            linkListener.onLinkAdded(link);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Remove a link from UI
     */
    protected void removeLink(Link linkToRemove, List<Link> list, LinearLayout layout) {
        // Both sets are updated first, so the link is removed from them even when list or layout
        // is null.
        linkUrlSet.remove(linkToRemove.getOriginalUrl());
        linkSet.remove(linkToRemove);
        Long id = linkToRemove.getId();
        if (list != null && layout != null) {
            for (int i = 0; i < list.size(); i++) {
                // Matching is by id, so a link with a null id never matches any entry and nothing
                // is removed from the list or the layout.
                if (list.get(i) != null && list.get(i).getId() != null && list.get(i).getId().equals(id)) {
                    list.remove(i);
                    // The view is removed at the same index as the list entry, which relies on the
                    // layout's children being in list order; for example, removing id 7 from [id
                    // 5, id 7] removes child 1.
                    if (layout.getChildCount() > i) {
                        layout.removeViewAt(i);
                    }
                    break;
                }
            }

            // once we're done removing, hide the layout if there are no views left
            if (layout.getChildCount() == 0) {
                // The layout is hidden only when the last child view is gone, even if the list
                // still has entries.
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creating the callbacks used for posting
     */
    private void onHistoryChanged() {
        // On success each callback ends in onPostSuccess; none of them acts once the fragment is
        // detached.
        feedPostCallback = new AdvancedCallback<FeedPostResponse>(this) {
            @Override
            public boolean onResponseCallback(Response<FeedPostResponse> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        onPostSuccess();
                    } else {
                        // feedPostCallback returns true for any non-success response, while the
                        // other three return true only when an error body is present.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
                }
            }
        };

        postIdCallback = new AdvancedCallback<Long>(this) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        onPostSuccess();
                    } else if (response.errorBody() != null) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
                }
            }
        };

        statusCallback = new AdvancedCallback<RestStatusResponse>(this) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        onPostSuccess();
                    } else if (response.errorBody() != null) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Unlike the other three, its failure is only logged, and the user sees no toast.
        uploadIdCallback = new AdvancedCallback<Long>(this) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        onPostSuccess();
                    } else if (response.errorBody() != null) {
                        return true;
                    }
                }
                return false;

            }

            @Override
            public void onFailureCallback(Throwable t) {
                // t.getMessage() may be null, and that null is passed to the logger as it is.
                Logger.e("BaseAttachmentFragment", t.getMessage());

            }
        };
    }

    /**
     * Called only after the callbacks' isAdded() checks, so getActivity() is non-null here; it
     * reports RESULT_OK and closes the host activity.
     */
    protected void onPostSuccess() {
        Toast.makeText(getContext(), "Posted", Toast.LENGTH_SHORT).show();
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    // setting attachment spinner's adapter with proper images and titles
    protected void setupAttachmentSpinner() {
        // Without contentView there is no spinner to set up, so nothing happens.
        if (contentView != null) {
            attachmentSpinner = (AttachmentSpinner) contentView.findViewById(R.id.spinnerAttachments);
            // Passing 1 makes the "comm_post" and "topic_post" types include the event and poll
            // entries.
            setAttachmentMenuItems(attachmentType, 1); // adding events to topic post
            if (!attachmentMenuItems.isEmpty()) {
                // The adapter is built once, so later calls reuse it with the list it was created
                // with.
                if (attachmentAdapter == null) {
                    attachmentAdapter = new AttachmentSpinnerAdapter(getActivity(), attachmentMenuItems); // initializing the necessary adapter
                }
                attachmentSpinner.setAdapter(attachmentAdapter); // setting the spinner adapter
                // Opening swaps the selected item's icon to the close drawable, and closing puts
                // the plus back.
                attachmentSpinner.setSpinnerEventsListener(new AttachmentSpinner.SpinnerEventsListener() {
                    @Override
                    public void onSpinnerOpened(Spinner spinner) {
                        // getSelectedView() must return a view that has R.id.attachmentImage,
                        // which holds once the adapter has items.
                        final ImageView selectedImage = (ImageView) attachmentSpinner.getSelectedView()
                                .findViewById(R.id.attachmentImage);
                        selectedImage.setImageResource(R.drawable.close);
                        attachmentSpinner.setFocusable(true);
                    }

                    @Override
                    public void onSpinnerClosed(Spinner spinner) {
                        final ImageView selectedImage = (ImageView) attachmentSpinner.getSelectedView()
                                .findViewById(R.id.attachmentImage);
                        selectedImage.setImageResource(R.drawable.plus);
                    }
                });
            }
        }
    }

    /**
     * links must be non-null; null entries and links without an original URL are skipped, and
     * duplicates collapse in both sets.
     */
    protected void addLinks(List<Link> links) {
        for (Link l : links) {
            if (l != null && l.getOriginalUrl() != null) {
                linkSet.add(l);
                linkUrlSet.add(l.getOriginalUrl());
            }
        }
    }

    // setting up attachment type spinner MenuItems based on object: timeline or comment
    public void setAttachmentMenuItems(String type, int attachmentType) {
        // init attachment menu items
        attachmentMenuItems = new ArrayList<>();

        // get all available icons from the attachmentIcons array
        TypedArray typedArray = getResources().obtainTypedArray(R.array.attachmentIcons);
        // Icons and labels are paired by index, so the icon array must be at least as long as
        // attachmentLabels or the copy below throws ArrayIndexOutOfBoundsException.
        int[] attachmentIcons = new int[typedArray.length()];

        //add all available icons to an array
        for (int i = 0; i < typedArray.length(); i++) {
            attachmentIcons[i] = typedArray.getResourceId(i, 0);
        }

        // The TypedArray is recycled as soon as the resource ids have been copied into a plain int
        // array.
        typedArray.recycle();

        // get all available labels from the attachmentLabels array
        String[] attachmentLabels = getResources().getStringArray(R.array.attachmentLabels);

        // Holds the localized labels allowed for this type; only labels that also appear in
        // R.array.attachmentLabels become menu items.
        String[] menuLabels;

        // set the attachment labels for each of the available spinner attachment items
        switch (type) {
            case "user_post":

                menuLabels = new String[]{
                        getString(R.string.gallery),
                        getString(R.string.camera),
                        getString(R.string.video),
                        getString(R.string.video_stream),
                        getString(R.string.audio),
                        getString(R.string.location),
                        getString(R.string.file),
                };
                break;

            case "comm_post":
            case "topic_post":
                // Only this branch looks at the int argument: 1 adds event and poll, and any other
                // value gives the six media entries.
                if (attachmentType == 1) {
                    menuLabels = new String[]{
                            getString(R.string.gallery),
                            getString(R.string.camera),
                            getString(R.string.video),
                            getString(R.string.video_stream),
                            getString(R.string.audio),
                            getString(R.string.file),
                            getString(R.string.event),
                            getString(R.string.poll)
                    };
                } else {
                    menuLabels = new String[]{
                            getString(R.string.gallery),
                            getString(R.string.camera),
                            getString(R.string.video),
                            getString(R.string.video_stream),
                            getString(R.string.audio),
                            getString(R.string.file)
                    };
                }

                break;

            case "comment":
                menuLabels = new String[]{
                        getString(R.string.gallery),
                        getString(R.string.camera),
                        getString(R.string.video),
                        getString(R.string.video_stream),
                        getString(R.string.audio),
                        getString(R.string.file),
                };
                break;

            case "chat":
                menuLabels = new String[]{
                        getString(R.string.gallery),
                        getString(R.string.camera),
                        getString(R.string.location),
                };
                break;

            case "story":
                menuLabels = new String[]{
                        getString(R.string.gallery),
                        getString(R.string.camera),
                };
                break;

            // An unknown type returns with attachmentMenuItems already reset to an empty list, so
            // setupAttachmentSpinner skips the adapter.
            default:
                Logger.d(this.getClass().getSimpleName(), "setAttachmentsMenuItems: invalid type, no items initialized.");
                return;
        }

        // every label available for this type is added as a MenuItem containing both an icon and a label
        for (int i = 0; i < attachmentLabels.length; i++) {
            // Menu order follows R.array.attachmentLabels, not menuLabels; for "chat", the
            // gallery, camera and location items appear in the order those labels sit in the
            // resource array.
            for (String availableLabel : menuLabels) {
                if (attachmentLabels[i].equals(availableLabel)) {
                    attachmentMenuItems.add(new AttachmentMenuItem(attachmentIcons[i], attachmentLabels[i]));
                }
            }
        }
    }

    // Google API Callback methods
    @Override
    public void onConnected(Bundle bundle) {
    }

    /**
     * Google API client connection callbacks are implemented with empty bodies.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    public Location getCurrentLocation() {
        final Location loc;
        // The click is logged before any check, so it is counted even when no location is
        // returned.
        logEvent(titleText, "Click", "Location");
        // Without a network the method shows a toast and returns null before it reads the saved
        // coordinates.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoInternetToast(getActivity());
            return null;
        }
        // When location is off, isLocationEnabled has already shown its own message, and null is
        // returned.
        if (isLocationEnabled()) {
            String latitude = PenPreferences.getUserLatitude(getActivity());
            String longitude = PenPreferences.getUserLongitude(getActivity());
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                // The saved coordinates are strings parsed with Double.valueOf, so a non-numeric
                // value throws NumberFormatException; the Location gets the app account id and
                // null as its last argument.
                loc = new Location(PenPreferences.getAppAccountId(getActivity()), Double.valueOf(latitude), Double.valueOf(longitude), null);
                return loc;
            } else {
                // Empty saved coordinates give a toast and a null result.
                Toast.makeText(getActivity(), getActivity().getString(R.string.locationNotFound), Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    public boolean isLocationEnabled() {
        // Checking location related settings and sharing choice
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Returns true only when the GPS or network provider is on and the user's share-location
        // preference is set; the two failures show different messages.
        if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            if (contentView != null) {
                Toast.makeText(getContext(), getString(R.string.get_location_error, getString(R.string.location_error_device)), Toast.LENGTH_LONG).show();
            }
        } else if (!PenPreferences.isShareLocation(getActivity())) {
            if (contentView != null) {
                Toast.makeText(getContext(), getString(R.string.get_location_error, getString(R.string.location_error_settings)), Toast.LENGTH_LONG).show();
            }
        } else {
            return true;
        }
        return false;
    }

    // showing a map preview of the user selected location
    public void showLocationMap(final Fragment fragment, final double latitude, final double longitude) {
        // The passed fragment's activity, not this fragment's, provides the context for the image,
        // the map load and the dialog.
        final ImageView imageView = new ImageView(fragment.getActivity());
        AttachmentViews.showMapImage(fragment.getActivity(), imageView, AppUtils.getScreenImageSize(fragment.getActivity()), latitude, longitude); // load map image

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity()); // create dialog for location map
        dialogBuilder.setView(imageView);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Background and size are set after show(), once the dialog's window exists, giving a
        // transparent dialog sized to the map image.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // Gallery and Camera picture methods
    public void stopRecordingUi(boolean timeline) {
        // Despite the name, this starts the image picker; the request code chosen here decides how
        // onActivityResult treats the result.
        int code;

        // setting the type of code for stating what operation to be performed on the result
        if (timeline) {
            code = 9013;
        } else {
            code = 9001;
        }

        // The picker is started only when requestPermissionsIfNeeded returns false; otherwise
        // nothing is started on this call.
        if (!requestPermissionsIfNeeded(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 116, getString(R.string.photo_explanation))) {
            Intent intent = new Intent();
            intent.setType("image/*"); // set the intent type to image
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), code); // starting the intent chooser and getting the result from the image selected
        }
    }

    public void openAudioPicker() {
        // The pick result comes back to the host activity with code 9005, which onActivityResult
        // sends to handleAudioResult.
        if (!requestPermissionsIfNeeded(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 120, getString(R.string.file_explanation))) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(intent, 9005);
        }
    }

    public void openFilePicker() {
        // Both storage permissions are requested together, and the chooser starts only when none
        // need to be asked for.
        if (!requestPermissionsIfNeeded(new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 122, getString(R.string.file_explanation))) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*"); // accept any file type
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Without any activity able to handle the chooser, a toast asks the user to install a
            // file manager.
            try {
                getActivity().startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), 9009);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "Please install a File Manager.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // sharing a video attachment
    public void startVideoShare() {
        // Request code 121 has no case in onActivityResult above.
        Intent intent = new Intent(getContext(), YoutubeMainActivity.class);
        intent.putExtra("type", "videoShare");
        getActivity().startActivityForResult(intent, 121);
    }

    // starting a video stream
    public void startVideoStream() {
        // Request code 9010 also has no case in onActivityResult above.
        Intent intent = new Intent(getContext(), YoutubeMainActivity.class);
        intent.putExtra("type", "videoStream");
        getActivity().startActivityForResult(intent, 9010);
    }

    /**
     * Returns the file created for the camera to write into; it is null when permission had to be
     * requested or creation failed, and it is returned even when no camera app resolves and
     * nothing starts.
     */
    public File captureCameraImage(boolean timeline, boolean cameraFront, boolean upload) {
        // initiate local var file as null
        File file = null;
        int code;

        // set the request code for the different types of attachments depending on the scenario
        if (timeline) {
            // timeline is checked first, so timeline with upload still gives 9012; openCamera
            // always passes false, so it gets 9019 or 9002.
            code = 9012;
        } else if (upload) {
            code = 9019;
        } else {
            code = 9002;
        }

        if (!requestPermissionsIfNeeded(new String[]{ Manifest.permission.CAMERA }, 116, getString(R.string.photo_explanation))) {
            try {
                // create new image file
                file = AppUtils.createImageFile();
            } catch (IOException ex) {
                // A failed file creation is only printed, and the null file skips the camera
                // launch below.
                ex.printStackTrace();
            }

            // if file creation was successful, continue
            if (file != null) {
                // create camera intent
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // ensure that a camera is available to receive the intent data we're sending (photo)
                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // putting extra data into the intent and starting the intent with request code
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // real file path for created file

                    // Front-camera extras are added only on request, and the extra key depends on
                    // whether the SDK is at least LOLLIPOP_MR1.
                    if (cameraFront) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        } else {
                            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        }
                    }
                    // The camera writes the photo to the EXTRA_OUTPUT Uri, so the caller must keep
                    // the returned path for use when the result arrives.
                    getActivity().startActivityForResult(cameraIntent, code);
                }
            }
        }
        return file;
    }

    /******************************************************************************
     * Image Sharing Related Methods
     ******************************************************************************/

    /**
     * Compressing the picked gallery image before it is uploaded
     */
    public void handleGalleryResult(Intent dataIntent) {
        // if result intent is not null and contains data
        if (dataIntent.getData() != null) {
            // dataIntent itself must be non-null, because getData() is called on it; a null Uri
            // ends the flow silently.
            Uri attachmentUri = dataIntent.getData();
            // A content Uri is resolved to a file path; an empty result is logged and stops the
            // flow before any progress is shown.
            String attachmentPath = UriUtils.getFilePath(getActivity(), attachmentUri);
            if (TextUtils.isEmpty(attachmentPath)) {
                Logger.e("BaseAttachmentFragment", "shareGalleryPicture: path is null, quit sharing flow...");
                return;
            }
            File imageFile = new File(attachmentPath);
            // Progress is shown before compression starts, and onSuccess or onFailure of the
            // compression task decides what happens next.
            showProgress(getString(R.string.uploading_image));
            // The task receives this fragment as its CompressionListener, so a compressed path
            // returns through onSuccess into uploadImage.
            new ImageCompressionTask(getContext(), this).execute(imageFile.getPath());
        }
    }

    public void shareCameraPicture(String mediaPath) {
        // An empty path, for example when openCamera never stored one, is logged and ends the
        // flow.
        if (TextUtils.isEmpty(mediaPath)) {
            Logger.e("BaseAttachmentFragment", "shareCameraPicture: filePath is null, quit sharing flow...");
            return;
        }
        showProgress(getString(R.string.uploading_image));
        // compress before uploading
        new ImageCompressionTask(getContext(), this).execute(mediaPath);
    }

    public void handleAudioResult(Intent dataIntent) {
        // The uploading message is formatted with FileType.AUDIO before it is known whether a path
        // exists.
        String text = getString(R.string.uploading, FileType.AUDIO);
        if (dataIntent.getData() != null) {
            Uri attachmentUri = dataIntent.getData();
            String name = AppUtils.getDisplayName(getContext(), attachmentUri);
            // If the real path is empty nothing happens and no message is shown; otherwise the
            // audio goes straight to uploadFile without compression.
            String path = AppUtils.getRealPathFromUri(getContext(), attachmentUri);
            if (!TextUtils.isEmpty(path)) {
                showProgress(text);
                uploadFile(new File(path), FileType.AUDIO, name);
            }
        }
    }

    public void handleFileResult(Intent dataIntent) {
        if (dataIntent.getData() != null) {
            Uri attachmentUri = dataIntent.getData();
            // Same flow as audio, but with FileType.FILE; the display name is passed on for
            // onImageUploaded.
            String path = AppUtils.getRealPathFromUri(getContext(), attachmentUri);
            String name = AppUtils.getDisplayName(getContext(), attachmentUri);
            if (!TextUtils.isEmpty(path)) {
                String text = getString(R.string.uploading, FileType.FILE);
                showProgress(text);
                uploadFile(new File(path), FileType.FILE, name);
            }
        }
    }

    public void uploadImage(final File imageFile) {
        // first check connectivity
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            // With no network, the message is shown only while the fragment is attached, and the
            // upload is not tried.
            if (getActivity() != null && isAdded()) {
                showProgress(null);
                Snackbar.make(contentView, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
            }
            return;
        }

        // The compressed image is sent through mediaService with false as the second argument.
        mediaService.uploadImage(imageFile, false, new AdvancedCallback<RestImageResponse>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                // showProgress(null) is called on every response, before the attached check.
                showProgress(null);

                // A response after the fragment was detached returns false and changes nothing.
                if (getActivity() == null || !isAdded()) {
                    return false;
                }

                // Only code 200 counts as success; any other code, including other 2xx codes,
                // returns true.
                switch (response.code()) {
                    case 200:
                        final String name = AppUtils.getDisplayName(getContext(), Uri.fromFile(imageFile));

                        RestImageResponse mediaResponse = response.body();
                        // The host must be a CommunityTimelineActivity here, because the activity
                        // is cast to it; the flag is cleared only after a 200 response.
                        if (pendingCommunityUpload) {
                            ((CommunityTimelineActivity) getActivity()).refreshTimelineFragment(mediaResponse.getLink());
                            pendingCommunityUpload = false;
                        } else {
                            onImageUploaded(mediaResponse, name);
                        }
                        break;

                    default:
                        return true;
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                showProgress(null);

                // Failures are ignored once the fragment is detached or when the throwable has no
                // message.
                if (getActivity() == null || !isAdded() || t.getMessage() == null) {
                    return;
                }

                // The exact message "TLC" selects the image-too-large Snackbar; every other
                // message gets the generic upload error.
                if (t.getMessage().equals("TLC")) {
                    Snackbar.make(contentView, R.string.image_size_too_large, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(contentView, R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void uploadFile(final File file, final FileType type, final String displayName) {
        final Context context = getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (getActivity() != null && isAdded()) {
                showProgress(null);
                Snackbar.make(contentView, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
            }
            return;
        }

        // The file is uploaded through fileService with its FileType, and the display name is kept
        // only for the success handler.
        fileService.uploadFile(file, type, new AdvancedCallback<RestFileResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestFileResponse> response, Retrofit retrofit) {
                // The whole response is logged at error level on every call.
                showProgress(null);
                Logger.e(this.getClass().getSimpleName(), String.valueOf(response));
                if (getActivity() == null || !isAdded()) {
                    return false;
                }

                // A 200 response passes the RestFileResponse body and the display name to
                // onImageUploaded; any other code returns true.
                switch (response.code()) {
                    case 200:
                        onImageUploaded(response.body(), displayName);
                        break;

                    default:
                        return true;
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                showProgress(null);

                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // The error text is formatted with the FileType, so audio and file failures read
                // differently.
                Snackbar.make(contentView, getString(R.string.error_uploading, type), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAttachmentAdded(Attachment attachment) {
    }

    /**
     * Create and return Card object to attach to POST call
     */
    public Card attachToRequest(Card card, String newId, Attachment newAttachment) {
        // The card's own lists are reused when present, so the new id and attachment are appended
        // to them in place.
        List<Long> attachmentIdList = card != null && card.getAtts() != null
                ? card.getAtts() : new ArrayList<Long>();
        List<Attachment> attachmentList = card != null && card.getAttachments() != null
                ? card.getAttachments() : new ArrayList<Attachment>();
        // newId must be a decimal long, or Long.parseLong throws; for atts [3] and newId "8" the
        // list becomes [3, 8].
        attachmentIdList.add(Long.parseLong(newId));
        newAttachment.setId(newId);
        attachmentList.add(newAttachment);
        // card must be non-null at this point, because the lists are set on it directly.
        card.setAtts(attachmentIdList);
        card.setAttachments(attachmentList);
        return card;
    }

    /**
     * Create and return Comment object to attach to POST call
     */

    public Comment attachToComment(Comment comment, boolean isAlbum, int type, String newId, Attachment newAttachment) {
        // The attachment list is built first; a null comment gets a fresh list that the new
        // comment receives.
        List<Attachment> attachmentList = comment != null && comment.getAttachments() != null
                ? comment.getAttachments() : new ArrayList<Attachment>();
        newAttachment.setId(newId);
        attachmentList.add(newAttachment);

        // A null comment is created from type: 1 gives AlbumComment or PostComment by isAlbum, and
        // 2 gives Comment2Comment.
        if (comment == null) {
            switch (type) {
                case 1:
                    comment = isAlbum ? new AlbumComment() : new PostComment();
                    break;

                case 2:
                    comment = new Comment2Comment();
                    break;
            }
        }

        // A null comment with a type other than 1 or 2 stays null here, so callers must pass a
        // comment or a known type.
        comment.setAttachments(attachmentList);
        return comment;
    }

    /**
     * Compression callback: the compressed image path is uploaded only while the fragment is still
     * attached.
     */
    @Override
    public void onSuccess(String resultPath) {
        if (isAdded()) {
            uploadImage(new File(resultPath));
        }
    }

    /**
     * Compression failure shows the upload error only while attached.
     */
    @Override
    public void onFailure() {
        if (isAdded()) {
            Snackbar.make(contentView, R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Base listener for attachment events
     */
    public abstract class AttachmentSelectionListener implements AdapterView.OnItemSelectedListener {
        /**
         * Set on the first selection that has a view; onNothingSelected relies on it already being
         * set.
         */
        ImageView selectedImage;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Selections with no view, or while the bot session is busy, do nothing, and
            // initialSelection keeps its value.
            if (view != null && !BotSessionManager.getInstance().getSession().isBusy()) {
                selectedImage = (ImageView) view.findViewById(R.id.attachmentImage); // getting the selected image drawable from current state
                selectedImage.setImageResource(R.drawable.plus);
                view.setBackgroundColor(Color.TRANSPARENT); // setting default background color

                // A null item gives an empty label, which matches no action.
                AttachmentMenuItem item = attachmentAdapter.getItem(position);
                String selectedLabel = item != null ? item.getLabel() : ""; // getting the selected menu item's label

                // firing the appropriate action based on the selected menu item's label
                if (!initialSelection) {
                    // Labels are compared with the same localized strings that
                    // setAttachmentMenuItems used, so any new menu entry needs its own branch
                    // here.
                    if (selectedLabel.equals(getString(R.string.event))) {
                        onEventSelected();
                    } else if (selectedLabel.equals(getString(R.string.poll))) {
                        onPollSelected();
                    } else if (selectedLabel.equals(getString(R.string.location))) {
                        onLocationSelected();
                    } else if (selectedLabel.equals(getString(R.string.gallery))) {
                        openGallery();
                    } else if (selectedLabel.equals(getString(R.string.camera))) {
                        openCamera(false, false);
                    } else if (selectedLabel.equals(getString(R.string.audio))) {
                        openAudio();
                    } else if (selectedLabel.equals(getString(R.string.video))) {
                        shareVideo();
                    } else if (selectedLabel.equals(getString(R.string.video_stream))) {
                        openVideoStream();
                    } else if (selectedLabel.equals(getString(R.string.file))) {
                        openFile();
                    }
                }
                // Cleared after the first handled selection, so every later selection starts its
                // action.
                initialSelection = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Puts the plus icon back on the last selected view.
            selectedImage.setImageResource(R.drawable.plus);
        }

        public abstract void onEventSelected();

        public abstract void onPollSelected();

        public abstract void onLocationSelected();
    }

    protected void openGallery() {
        logEvent(titleText, "Click", "Gallery");
        // false gives request code 9001, so the gallery result goes through the regular upload
        // path rather than the timeline.
        stopRecordingUi(false);
    }

    protected void openCamera(boolean cameraFront, boolean upload) {
        logEvent(titleText, "Click", "Camera");
        // The path is stored before the camera returns, because the camera writes to the file and
        // its result intent carries no path of its own.
        File attachedFile = captureCameraImage(false, cameraFront, upload);
        // A null file, from a permission request or failed creation, leaves the previous filePath2
        // unchanged.
        if (attachedFile != null) {
            filePath2 = attachedFile.getPath();
        }
    }

    protected void shareVideo() {
        logEvent(titleText, "Click", "Video");
        startVideoShare();
    }

    protected void openAudio() {
        logEvent(titleText, "Click", "Audio");
        openAudioPicker();
    }

    protected void openVideoStream() {
        logEvent(titleText, "Click", "Video Stream");
        startVideoStream();
    }

    protected void openFile() {
        logEvent(titleText, "Click", "File");
        openFilePicker();
    }

    /**
     * The dialog uses the passed fragment's activity, while the adapter gets this fragment.
     */
    public void showUserTags(Fragment fragment, ArrayList<UserTag> userTags) {
        LayoutInflater inflater =
                (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogLayout = inflater.inflate(R.layout.list_user_tags, null);
        RecyclerView mRecyclerView = (RecyclerView) dialogLayout.findViewById(R.id.user_tags_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(fragment.getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation()));

        UserTagAdapter adapter = new UserTagAdapter(this, userTags);
        mRecyclerView.setAdapter(adapter);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        // Each call creates a new dialog and overwrites the field, so dismissUserTags closes only
        // the latest one.
        userTagsDialog = dialogBuilder.create();
        userTagsDialog.setCanceledOnTouchOutside(true);
        userTagsDialog.show();
        // As in showLocationMap, the window is made transparent and wrap-sized only after show().
        userTagsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userTagsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void dismissUserTags() {
        if (userTagsDialog != null) {
            userTagsDialog.dismiss();
        }
    }

    /**
     * createPlayerView must have run first, because playerView is used without a null check.
     */
    public void showPlayerDialog() {
        if (mediaPlayer == null) {
            // The player is created again after onDestroyView or a cancel has dropped or released
            // it.
            initMediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(this);
        // A view can have only one parent, so playerView is detached from the previous dialog
        // before it is reused.
        ViewGroup parent = (ViewGroup) playerView.getParent();
        if (parent != null) {
            parent.removeView(playerView);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()); // create dialog for the audio player
        dialogBuilder.setView(playerView);
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling resets the inherited playback state and clears the stop flag;
                // startRecording then releases the player, and any later ticks skip the update
                // while mediaPlayer is null.
                playbackState = PlaybackState.STOPPED;
                prepared = false;
                playbackStopped = false;
                startRecording();
            }
        });
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void setupAudioOutput() {
        // Speakerphone is switched on first, and the audio mode then depends on whether a headset
        // is plugged in.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(true);
        // Registering a null receiver returns the last sticky headset-plug broadcast without
        // subscribing to later ones.
        Intent intent = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // The "state" extra is 1 when a headset is plugged in; with no sticky broadcast the state
        // falls back to 0 and the in-call mode is used.
        int state = intent != null ? intent.getIntExtra("state", 0) : 0;
        boolean isConnected = state == 1;
        if (isConnected) {
            audioManager.setMode(AudioManager.MODE_CURRENT);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Despite the name, this only releases the media player and drops it; an exception during
     * release is printed, and the field then keeps its value.
     */
    private void startRecording() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void createPlayerView(final String songPath) {
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so showPlayerDialog can attach it to each dialog it builds.
        playerView = inflater.inflate(R.layout.media_player, null);
        RelativeLayout playerLayout = (RelativeLayout) playerView.findViewById(R.id.playerLayout);
        playerLayout.setVisibility(View.VISIBLE);
        playerProgressBar = (ProgressBar) playerView.findViewById(R.id.prgBar);
        playButton = (ImageButton) playerView.findViewById(R.id.playButton);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Handler is made on the UI thread for each click, so the loop's postDelayed
                // ticks run on the UI thread.
                handler = new Handler();
                // playSong runs first; onStopped and stopRecording(true) then reset the stop flag
                // and start a new progress loop for this playback.
                playSong(songPath);
                onStopped();
                stopRecording(true);
            }
        });

        playerSeekBar = (AppCompatSeekBar) playerView.findViewById(R.id.playerSeekbar);
        playerSeekBar.setVisibility(View.VISIBLE);
        // Returning true consumes every touch, so the seek bar shows progress only and cannot be
        // dragged.
        playerSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        currentTimeText = (TextView) playerView.findViewById(R.id.current_time_position);
        durationText = (TextView) playerView.findViewById(R.id.duration);
    }

    @Override
    public void onStateChanged(String currentSong, PlaybackState state) {
        updatePlayerState(currentSong, state);
    }

    @Override
    public void onRecordFinished(String currentSong) {
    }

    @Override
    public void onStopped() {
        // Ends the progress loop at its next tick and removes any tick still queued on the current
        // handler.
        playbackStopped = true;
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Uses the player views directly, so createPlayerView must have run before playback
     * preparation is reported.
     */
    @Override
    public void onPreparing() {
        playerProgressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    private void stopRecording(boolean play) {
        // Only a play request clears the stop flag, so a loop started without one ends at its
        // first tick if the flag is still set.
        if (play) {
            playbackStopped = false;
        }
        // The first-tick thread is RUNNABLE only while that tick runs, so later calls usually see
        // it finished and start a new loop.
        if (playbackThread != null && playbackThread.getState() == Thread.State.RUNNABLE) {
            Logger.i(this.getClass().getName(), "thread already running " + playbackThread.getState());
            return;
        }

        // handler must already exist, as both callers ensure, because every tick ends with
        // handler.postDelayed.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (playbackStopped) {
                    return;
                }
                // Ticks skip the UI update while the activity is missing, finishing or detached,
                // or the player is idle, but they still repost.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        // runOnUiThread receives the Thread only as a Runnable, so its body runs
                        // on the UI thread and no extra thread is started.
                        getActivity().runOnUiThread(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Duration is -1 when the player cannot report it, so seek bar
                                // values fall back to 0; at 65000 ms of a 180000 ms track the bar
                                // gets max 180000 and progress 65000.
                                if (getCurrentSong() != null && mediaPlayer.getDuration() > -1) {
                                    durationMs = mediaPlayer.getDuration();
                                    positionMs = mediaPlayer.getCurrentPosition();
                                } else {
                                    durationMs = 0;
                                    positionMs = 0;
                                }

                                playerSeekBar.setMax(durationMs);
                                playerSeekBar.setProgress(positionMs);
                                currentTimeText.setText(AppUtils.formatDuration(getMediaPlayer().getCurrentPosition()));
                                durationText.setText(AppUtils.formatDuration(getMediaPlayer().getDuration()));
                                Logger.e("!!", "playing");
                            }
                        }));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.e("!!", "playing");
                            }
                        });
                    }
                }
                // Reposting itself every 1000 ms keeps the loop alive until a tick sees
                // playbackStopped.
                handler.postDelayed(this, 1000);
            }
        };

        // The first tick runs on this new thread; later ticks run on the handler's thread.
        playbackThread = new Thread(progressRunnable);

        playbackThread.start();
        Logger.i(this.getClass().getName(), "started thread " + playbackThread.getState());
    }

    private void updatePlayerState(String currentSong, PlaybackState state) {
        // Playback states that arrive before createPlayerView has built the views are logged and
        // ignored.
        if (playerProgressBar == null || playButton == null) {
            Logger.e(this.getClass().getName(), "updatePlayer: playerButton or progressBar is null, quiting ...");
            return;
        }

        // Every state hides the preparing spinner and shows the button again.
        playerProgressBar.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        // With no current song the button always shows play, and the stored currentSong is not
        // changed.
        if (currentSong == null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);

        } else {
            if (state.equals(PlaybackState.PLAYING)) {
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            } else if (state.equals(PlaybackState.STOPPED)) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
                positionMs = 0;
                playbackStopped = true;
            } else {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            }
            // currentSong is stored only when it is non-null, and state must then be non-null too
            // because it is compared with equals.
            this.currentSong = currentSong;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        super.onCompletion(mp);
        // playerView is set only by createPlayerView, so the views used here exist once it is
        // non-null.
        if (playerView != null) {
            playButton.setImageResource(android.R.drawable.ic_media_play);
            // The bar is filled to the last recorded duration; a 180000 ms track shows full
            // progress and the formatted 180000 ms time.
            playerSeekBar.setProgress(durationMs);
            currentTimeText.setText(AppUtils.formatDuration(durationMs));
        }
    }

    /**
     * Asks for confirmation before leaving the post: OK reports RESULT_CANCELED and finishes the
     * activity, and cancel only closes the dialog.
     */
    public void onBackClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.cancel_post)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        Dialog dialog = builder.create();
        dialog.show();
    }
}
