/*
 * Lets a user fill in a form for a community event and post it to the community service. The
 * layout is bound through ButterKnife in onCreateView, and the click and check handlers then fill
 * fields such as the date parts, timezoneId, location, photoUrl and the invite lists. Picked
 * images flow from onActivityResult through ImageCompressionTask, whose onSuccess callback calls
 * uploadImage, which stores the returned link in photoUrl. The map pick also returns through
 * onActivityResult, where it is reverse-geocoded into the location. createEvent validates the
 * form, reads all of these fields into a CommunityEvent and submits it, closing the screen on a
 * 200 response.
 */
package net.renvolia.android.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.renvolia.android.R;
import net.renvolia.android.activities.MapDialogActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment that implements the compression listener, so the image compression it starts reports
 * back to onSuccess or onFailure here.
 */
@Deprecated
public class CommunityCreateEventFragment extends BaseFragment implements ImageCompressionTask.CompressionListener {

    @BindView(R.id.community_event_radio_public)
    RadioButton publicRb;
    @BindView(R.id.community_event_radio_private)
    RadioButton privateRb;
    @BindView(R.id.community_event_name)
    EditText nameEdt;
    @BindView(R.id.community_event_timezone)
    TextView timezone;
    @BindView(R.id.change_timezone)
    Button changeTimezone;
    @BindView(R.id.community_event_date)
    TextView dateEdt;
    @BindView(R.id.community_event_time)
    TextView timeEdt;
    @BindView(R.id.community_event_info)
    EditText infoEdt;
    @BindView(R.id.community_event_location)
    TextView placeEdt;
    @BindView(R.id.community_event_participants)
    EditText eventParticipantsEdt;
    @BindView(R.id.invite_all_check)
    CheckBox inviteAllCheck;
    @BindView(R.id.community_event_cancel_button)
    Button cancelBtn;
    @BindView(R.id.community_event_proceed_button)
    Button proceedBtn;
    @BindView(R.id.gallery_button)
    Button galleryBtn;
    @BindView(R.id.camera_button)
    Button cameraBtn;
    @BindView(R.id.invite_people_list)
    ListView nameList;
    @BindView(R.id.community_event_invite_layout)
    RelativeLayout inviteLayout;

    /**
     * Last search result from the participant field, indexed by the same positions as the names
     * shown in nameList.
     */
    private List<AppAccount> accounts;

    /**
     * Space-separated display names of invitees, shown as the participant field's hint rather than
     * as its text.
     */
    private String inviteNames = "";
    /**
     * Account ids sent as the event's invites; kept in step with inviteNames by the list click and
     * the invite-all handler.
     */
    private List<String> inviteIds = new ArrayList<>();

    /**
     * Filled from the map dialog result: latitude, longitude and the composed address string.
     */
    Location location = new Location();

    /**
     * Date and time parts from the pickers; month is stored 1-based and converted back to 0-based
     * when building the calendar, and all stay 0 until a picker sets them.
     */
    int year, month, day, hour, minute;
    /**
     * Link returned by a successful image upload; it stays null until an upload succeeds, so an
     * event submitted earlier carries no photo.
     */
    String photoUrl;

    private String cameraImagePath;
    /**
     * Which image source was launched last (9001 gallery, 9002 camera); onActivityResult branches
     * on this stored value rather than on the incoming request code.
     */
    private int requestCode;
    private Uri imageUri;

    private Long eventId;
    private CommunityEvent event;

    /**
     * Set while a create request is in flight so repeated proceed taps do not post the event
     * twice.
     */
    private boolean isSubmitting;

    private CommunityService communityService;
    private String communityId;
    /**
     * Null until the user picks a zone; while null the event calendar uses the device's default
     * zone.
     */
    private String timezoneId;
    private int postType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_create_community_event, container, false);

        ButterKnife.bind(this, v);

        communityService = ServiceFactory2.createCommunityService(getContext());

        // Requires arguments to have been set on the fragment; the community id is later parsed
        // with Long.valueOf when submitting.
        communityId = getArguments().getString("commId");
        postType = getArguments().getInt("postType");

        // Shows the device zone's short daylight name cut at the first colon, e.g. "GMT+02:00"
        // becomes "GMT+02"; a name without a colon is shown whole.
        timezone.setText(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT).split(":")[0]);

        // The invite section only makes sense for private events, so it starts hidden when public
        // is the checked option.
        if (publicRb.isChecked())
            inviteLayout.setVisibility(View.GONE);

        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes into accounts, which holds the latest search result; an empty
                // result means there is nothing to pick.
                if (accounts.size() == 0)
                    return;

                inviteNames += accounts.get(position).getName() + " ";
                eventParticipantsEdt.setHint(inviteNames);
                // The chosen name moves into the hint and the typed text is cleared, which ends
                // the search until the user types again.
                eventParticipantsEdt.setText("");
                eventParticipantsEdt.clearFocus();
                inviteIds.add(accounts.get(position).getId());
                nameList.setVisibility(View.GONE);
            }
        });

        eventParticipantsEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each non-empty change sends a new account search with the typed text and
                // community id; clearing the field sends nothing.
                if (s.length() != 0) {

                    String name = s.toString();

                    communityService.searchAccounts(1l, 25l, name, communityId, new AdvancedCallback<List<AppAccount>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit restRetrofit) {

                            // The response can arrive after the fragment is detached, when
                            // getContext and the views are no longer usable.
                            if (!isAdded())
                                return false;

                            if (response.code() == 200) {
                                accounts = response.body();

                                String[] names = new String[accounts.size()];

                                for (int i = 0; i < accounts.size(); i++) {
                                    names[i] = accounts.get(i).getName();
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, names);

                                // Aligns the suggestion list horizontally with the participant
                                // field before showing it.
                                nameList.setX(eventParticipantsEdt.getX());

                                nameList.setVisibility(View.VISIBLE);
                                nameList.setAdapter(adapter);
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return v;
    }

    @OnClick(R.id.community_event_proceed_button)
    public void createEvent() {

        // Stops when any required field is empty; the validator has already shown the matching
        // message.
        if (!onHistoryChanged())
            return;

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            event = new CommunityEvent();

            if (privateRb.isChecked())
                event.setType("private");
            else
                event.setType("public");

            // Month is converted back to 0-based for GregorianCalendar; e.g. a picked March is
            // stored as 3 and passed as 2.
            GregorianCalendar taskDate = new GregorianCalendar(year, month - 1, day, hour, minute);

            // The chosen zone is applied to the calendar before the millis are read;
            // TimeZone.getTimeZone gives GMT for an id it does not recognise.
            if (timezoneId != null)
                taskDate.setTimeZone(TimeZone.getTimeZone(timezoneId));

            // The event date is sent as a string of epoch milliseconds.
            event.setEventDate(Long.toString(taskDate.getTimeInMillis()));
            event.setName(nameEdt.getText().toString());
            event.setLocation(location);
            event.setDescription(infoEdt.getText().toString());
            event.setPhoto(photoUrl);
            event.setInvites(inviteIds);

            // The event is posted as the account id stored in preferences.
            submitEvent(PenPreferences.getAppAccountId(getContext()), event);

        } else {
            View v = getView();
            if (v != null)
                Snackbar.make(v, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
        }

    }

    private void submitEvent(String appAccountId, CommunityEvent event) {

        // Ignores a second call while the first create request has not answered.
        if (isSubmitting)
            return;

        isSubmitting = true;

        // communityId must parse as a long here, otherwise Long.valueOf throws before any request
        // is sent.
        communityService.createEvent(Long.valueOf(communityId), appAccountId, event, new AdvancedCallback<Long>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit restRetrofit) {

                if (!isAdded())
                    return false;

                isSubmitting = false;

                if (response.code() == 200) {
                    // On success the server returns the new event's id, which is stored on the
                    // field and on the event that was sent.
                    eventId = response.body();

                    CommunityCreateEventFragment.this.event.setId(eventId);

                    getView();

                    // Leaving through the activity's back handling closes this screen once the
                    // event exists.
                    getActivity().onBackPressed();


                } else {
                    // Non-200 codes return true and success returns false; what the flag triggers
                    // is decided inside AdvancedCallback.
                    return true;
                }

                return false;
            }

            @Override
            public void onFailureCallback(Throwable streamRestError) {
                // Cleared first so a retry is possible, even if the fragment is gone and no
                // message can be shown.
                isSubmitting = false;
                if (!isAdded() || getView() == null)
                    return;
                Snackbar.make(getView(), R.string.error_creating_poll, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both radio buttons bind to check changes; each acts only on the button that became checked,
     * so the invite section follows the selected type.
     */
    @OnCheckedChanged(R.id.community_event_radio_private)
    public void privateIsChecked() {
        if (privateRb.isChecked())
            inviteLayout.setVisibility(View.VISIBLE);

    }

    @OnCheckedChanged(R.id.community_event_radio_public)
    public void publicIsChecked() {
        if (publicRb.isChecked())
            inviteLayout.setVisibility(View.GONE);

    }

    @OnClick(R.id.community_event_date)
    public void setDate() {
        // Opens on the last picked date because the picker starts from the stored fields, with
        // month turned back to 0-based.
        DatePickerDialog dialog = new DatePickerDialog(
                getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yr, int monthOfYear,
                                          int dayOfMonth) {

                        year = yr;
                        // The picker reports months from 0, so 0 (January) is stored as 1 and
                        // shown as e.g. "5/1/2024".
                        month = monthOfYear + 1;
                        day = dayOfMonth;
                        dateEdt.setText(day + "/" + month + "/" + year);
                    }
                }, year, month - 1, day);
        dialog.show();
    }

    @OnClick(R.id.change_timezone)
    public void changeTimezone() {

        // Zone ids come from a string array resource and are passed unchanged to
        // TimeZone.getTimeZone when the event is built.
        final String[] timezones = getResources().getStringArray(R.array.timezone);

        AlertDialog.Builder pickTimezone = new AlertDialog.Builder(getContext()).setTitle("Select time zone")
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                })
                .setSingleChoiceItems(timezones, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        timezoneId = timezones[which];
                        timezone.setText(timezoneId);
                    }
                });

        pickTimezone.create().show();

    }

    @OnClick(R.id.community_event_time)
    public void setTime() {
        TimePickerDialog dialog = new TimePickerDialog(
                getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hournOfDay, int m) {

                        hour = hournOfDay;
                        minute = m;
                        // Values are not zero-padded, so 9 and 5 are shown as "9:5".
                        timeEdt.setText(hour + ":" + minute);
                    }
                }, hour, minute, true);
        dialog.show();
    }

    @OnClick(R.id.camera_button)
    public void shareCameraBtnClick() {
        // A true result ends the handler before any file is created or capture starts.
        if (requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA}, 116, getString(R.string.photo_explanation))) {
            return;
        }
        Logger.d("CreateEventFragment", "shareCameraBtnClick");
        // Recorded so the later result is routed to the camera branch, which compresses the file
        // saved at cameraImagePath.
        requestCode = 9002;

        File photoFile = null;
        try {
            // If the file cannot be created, photoFile stays null and no capture is launched.
            photoFile = AppUtils.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (photoFile != null) {
            AppUtils.startCameraCapture(getActivity(), photoFile);
            // The path is kept because the capture result is read back from this file, not from
            // the returned intent.
            cameraImagePath = photoFile.getPath();
        }
    }

    @OnClick(R.id.gallery_button)
    public void shareGalleryBtnClick() {
        Logger.d("CreateEventFragment", "shareGalleryBtnClick");

        if (requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 116, getString(R.string.photo_explanation))) {
            return;
        }
        // Marks the gallery as the pending source before the chooser opens.
        requestCode = 9001;
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture)), 9001);

    }

    @OnClick(R.id.community_event_location)
    public void setLocation() {
        Intent i = new Intent(getContext(), MapDialogActivity.class);
        // Request code 1 identifies the map result, which onActivityResult handles in its location
        // branch.
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCodeResult, int resultCode, Intent data) {
        View v = getView();

        if (resultCode == Activity.RESULT_OK) {
            Bitmap tmp_background;
            // Any result other than the map request with the gallery pending takes the gallery
            // path, which first tries the returned content URI.
            if (requestCodeResult != 1 && requestCode == 9001) {
                if (data.getData() != null) {
                    imageUri = data.getData();
                    String smartPath = UriUtils.getPath(getContext(), imageUri);
                    // A URI that cannot be resolved to a file path is dropped with no message.
                    if (smartPath == null)
                        return;
                    File newImageFile = new File(smartPath);
                    // New image selected, upload it.
                    new ImageCompressionTask(getContext(), this).execute(newImageFile.getPath());
                    showProgress(getString(R.string.uploading_image));
                    return;
                }
                // Without a URI the picker's thumbnail bitmap is used; it is saved to the media
                // store so the shared block below can compress it from a path.
                tmp_background = (Bitmap) data.getExtras().get("data");
                imageUri = AppUtils.insertBitmapIntoMediaStore(getContext(), tmp_background);
            } else if (requestCodeResult != 1 && requestCode == 9002) {
                // The camera image is read from the path saved when the capture started.
                new ImageCompressionTask(getContext(), this).execute(cameraImagePath);
                showProgress(getString(R.string.uploading_image));
                return;
            }


            // Only reached by the gallery bitmap case or a map result; the map result always lands
            // in the else branch because its request code is 1.
            if (requestCodeResult != 1 && imageUri != null) {
                String smartPath = UriUtils.getPath(getContext(), imageUri);
                if (smartPath != null) {
                    Logger.e("CreateEventFragment", smartPath);
                    new ImageCompressionTask(getContext(), this).execute(smartPath);
                    showProgress(getString(R.string.uploading_image));
                }
            } else {
                // Missing coordinates default to 0.
                location.setLatitude(data.getDoubleExtra("latitude", 0));
                location.setLongitude(data.getDoubleExtra("longitude", 0));

                Geocoder geoCoder = new Geocoder(
                        getContext(), Locale.getDefault());
                try {
                    // Asks for at most one address for the picked point; the Geocoder can throw
                    // IOException, which is caught below and leaves the label unchanged.
                    List<Address> addresses = geoCoder.getFromLocation(
                            location.getLatitude(),
                            location.getLongitude(), 1);

                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);

                        if (address != null) {
                            String alternate = "";
                            // Joins all address lines with ", " for logging;
                            // getMaxAddressLineIndex returns -1 when there are no lines, so the
                            // loop then does not run.
                            for (int i = 0; i < address.getMaxAddressLineIndex() + 1; i++) {
                                if (i == address.getMaxAddressLineIndex()) {
                                    alternate = alternate.concat(address.getAddressLine(i));
                                } else {
                                    alternate = alternate.concat(address.getAddressLine(i) + ", ");
                                }

                            }
                            Logger.e("CreateEventFragment", "Alternative address: " + alternate);
                            String strAddress = "";

                            // Picks the first non-null of sub-admin area, locality, thoroughfare
                            // and feature name, falling back to a generic label.
                            if (address.getSubAdminArea() != null) {
                                strAddress = address.getSubAdminArea();
                            } else if (address.getLocality() != null) {
                                strAddress = address.getLocality();
                            } else if (address.getThoroughfare() != null) {
                                strAddress = address.getThoroughfare();
                            } else if (address.getFeatureName() != null) {
                                strAddress = address.getFeatureName();
                            } else {
                                strAddress = getString(R.string.somewhere_label);
                            }

                            if (address.getCountryName() != null) {
                                strAddress += ", " + address.getCountryName();
                            }

                            // The street goes in front, e.g. sub-admin "North District", country
                            // "Country" and street "Oak Road" give "Oak Road, North District,
                            // Country".
                            if (address.getThoroughfare() != null) {
                                strAddress = address.getThoroughfare() + ", " + strAddress;
                            }

                            placeEdt.setText(strAddress);
                            // The same string is shown on the form and sent as the location's
                            // address; a non-empty label also passes the location check in
                            // validation.
                            location.setAddress(strAddress);
                        }
                    } else {
                        if (v != null) {
                            Snackbar snack = Snackbar.make(v, "Could not convert address", Snackbar.LENGTH_SHORT);
                            snack.show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any non-OK result, including a cancelled picker, shows a generic error.
            if (v != null) {
                Snackbar snack = Snackbar.make(v, "Unknown error, please try again", Snackbar.LENGTH_SHORT);
                snack.show();
            }
        }
    }

    private void uploadImage(File file) {
        Logger.e("CreateEventFragment", "Uploading compressed file with " + file.length() + " bytes");
        final Context context = getContext();
        final View v = getView();
        // Without a network the progress is ended and nothing is uploaded.
        if (NetworkUtils.isNetworkAvailable(context)) {
            communityService.uploadImage(file, true, new AdvancedCallback<RestImageResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                    boolean isError;
                    Logger.e(getClass().getSimpleName(), response.toString());
                    // Ends the progress that was started with the compression, whatever the
                    // response code.
                    showProgress(null);

                    if (getActivity() == null || !isAdded())
                        return false;

                    if (response.code() == 200) {
                        Logger.e(getClass().getSimpleName(), "File upload Success");
                        RestImageResponse file = response.body();
                        // Stores the uploaded image's link so the next createEvent call includes
                        // it.
                        photoUrl = file.getLink();

                        isError = false;
                    } else {
                        showProgress(null);
                        isError = true;
                    }

                    return isError;
                }

                @Override
                public void onFailureCallback(Throwable avatarRestError) {

                    if (avatarRestError.getMessage() != null) {
                        // A failure whose message equals this marker also shows the
                        // image-too-large message before the generic upload error.
                        if (avatarRestError.getMessage().equals("TLC") && v != null)
                            Snackbar.make(v, R.string.image_size_too_large, Snackbar.LENGTH_SHORT).show();
                        Logger.e(getClass().getSimpleName(), avatarRestError.getMessage());
                    } else
                        Logger.e(getClass().getSimpleName(), "Failed Upload User Avatar");

                    if (getActivity() == null || !isAdded())
                        return;


                    if (v != null) {
                        Snackbar.make(v, R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();
                    }
                    showProgress(null);
                }
            });
        } else {
            showProgress(null);
            if (v != null) {
                Snackbar.make(v, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.community_event_cancel_button)
    public void cancel() {
        getActivity().onBackPressed();
    }

    @OnCheckedChanged(R.id.invite_all_check)
    public void inviteAllChecked() {
        if (inviteAllCheck.isChecked()) {
            // Checking the box replaces any individually picked invitees with the community
            // members returned by the service.
            communityService.listCommunityMembers(communityId, 1, 150, new AdvancedCallback<List<AppAccount>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit restRetrofit) {
                    if (response.isSuccess()) {
                        inviteIds.clear();
                        inviteNames = "";

                        for (AppAccount account : response.body()) {
                            inviteIds.add(account.getId());
                            inviteNames += account.getName() + " ";
                        }
                        // All member names are shown in the hint, the same way single picks are.
                        eventParticipantsEdt.setHint(inviteNames);
                    }
                    return false;
                }
            });
        } else {
            // Unchecking drops every invitee, including any picked one by one.
            inviteIds.clear();
            inviteNames = "";
            eventParticipantsEdt.setHint(inviteNames);
        }
    }

    /**
     * Validates name, location, date and description in that order and shows a message for the
     * first empty one; returns true only when all four are filled.
     */
    private boolean onHistoryChanged() {
        boolean isChanged = false;

        if (nameEdt.getText() != null && !TextUtils.isEmpty(nameEdt.getText())) {
            if (placeEdt.getText() != null && !TextUtils.isEmpty(placeEdt.getText())) {
                if (dateEdt.getText() != null && !TextUtils.isEmpty(dateEdt.getText())) {
                    if (infoEdt.getText() != null && !TextUtils.isEmpty(infoEdt.getText())) {
                        isChanged = true;
                    } else {
                        Snackbar.make(getView(), R.string.enter_event_description, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(getView(), R.string.enter_event_date, Snackbar.LENGTH_LONG).show();
                }
            } else {
                Snackbar.make(getView(), R.string.enter_event_location, Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(getView(), R.string.enter_event_name, Snackbar.LENGTH_LONG).show();
        }

        return isChanged;
    }

    @Override
    public void onSuccess(String filePath) {
        // The compressed file's path is uploaded only while the fragment is attached, since the
        // upload needs its context and view.
        if (isAdded())
            uploadImage(new File(filePath));

    }

    @Override
    public void onFailure() {
        // Compression failure shows the upload error directly; no upload is attempted.
        if (isAdded())
            Snackbar.make(getView(), R.string.error_uploading_photo, Snackbar.LENGTH_SHORT).show();

    }
}
