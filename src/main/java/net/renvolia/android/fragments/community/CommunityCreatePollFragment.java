/*
 * Builds a form for creating a community poll, posts it through CommunityService and leaves the
 * screen once the server returns the new poll id. Checked-change and click handlers keep shared
 * fields up to date: the chosen expiry date and time, an optional time zone, extra choice boxes,
 * invited account ids and an uploaded image link. createPoll reads all of them at submit time. An
 * optional image runs through a chain of steps: a gallery or camera intent, then onActivityResult,
 * then ImageCompressionTask, then onSuccess, then uploadImage, which stores the returned link in
 * imageUrl. createPoll only picks up that link if the upload has finished before the user submits.
 */
package net.renvolia.android.fragments.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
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
import java.util.TimeZone;

import net.renvolia.android.R;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.AppPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.restservices.models.response.CommPollChoice;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ImageCompressionTask;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment that serves as the compression listener for its own image tasks, so onSuccess and
 * onFailure are the only way back from compression into the upload step.
 */
@Deprecated
public class CommunityCreatePollFragment extends BaseFragment implements ImageCompressionTask.CompressionListener {
    @BindView(R.id.choiceLayout)
    LinearLayout choiceLayout;

    @BindView(R.id.questionEdt)
    EditText questionEdt;

    @BindView(R.id.firstChoiceEdt)
    EditText firstChoiceEdt;

    @BindView(R.id.secondChoiceEdt)
    EditText secondChoiceEdt;

    @BindView(R.id.firstChoiceTxt)
    TextView firstChoiceTxt;

    @BindView(R.id.secondChoiceTxt)
    TextView secondChoiceTxt;

    @BindView(R.id.dateEdt)
    TextView dateEdt;

    @BindView(R.id.timeEdt)
    TextView timeEdt;

    @BindView(R.id.pollParticipantsEdt)
    EditText pollParticipantsEdt;

    @BindView(R.id.timezone)
    TextView timezone;

    @BindView(R.id.inviteAllCheck)
    CheckBox inviteAllCheck;

    @BindView(R.id.inviteLayout)
    RelativeLayout inviteLayout;

    @BindView(R.id.nameList)
    ListView nameList;

    @BindView(R.id.publicRb)
    RadioButton publicRb;

    @BindView(R.id.privateRb)
    RadioButton privateRb;

    @BindView(R.id.doNotExpire)
    CheckBox doNotExpire;

    @BindView(R.id.proceedBtn)
    Button proceedBtn;

    @BindView(R.id.cancelBtn)
    Button cancelBtn;

    @BindView(R.id.addMoreBtn)
    Button addMoreBtn;

    @BindView(R.id.changeTimezone)
    Button changeTimezone;

    @BindView(R.id.galleryBtn)
    Button galleryBtn;

    @BindView(R.id.cameraBtn)
    Button cameraBtn;

    private View rootView;
    private CommunityService pollService;
    private boolean submitting;
    /**
     * Choice boxes added by addChoice, kept in display order so createPoll appends them after the
     * two fixed choices.
     */
    private ArrayList<EditText> extraChoiceEdts = new ArrayList<>();
    /**
     * Ids of the accounts to invite, filled by tapping search results or by the invite-all check;
     * picking the same account twice adds its id twice.
     */
    private List<String> inviteIds = new ArrayList<>();
    /**
     * choiceCount starts at 2 to count the two fixed choices, so the first added label reads
     * choice 3; requestCode holds which picker was launched last and is what onActivityResult
     * checks.
     */
    private int choiceCount = 2, halfMargin,
            requestCode, margin, postType;
    /**
     * Expiry fields set by the date and time pickers; month is stored 1-based and createPoll
     * subtracts one for GregorianCalendar.
     */
    int year, month, day, hour, minute;
    private CommunityPoll poll;
    /**
     * participantNames is the space-separated list of invited names shown as the participants box
     * hint; timeZoneId stays null until a zone is picked.
     */
    private String commId, timeZoneId, cameraImagePath, participantNames = "";
    /**
     * Link returned by a finished image upload and sent as the poll photo, or null if no upload
     * has completed.
     */
    String imageUrl;
    private Uri imageUri;
    private List<AppAccount> accounts;
    private ProgressDialog progressDialog;
    private long pollId;

    public CommunityCreatePollFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_community_create_poll, container, false);
        ButterKnife.bind(this, rootView);
        margin = getResources().getDimensionPixelOffset(R.dimen.simple_margin);
        halfMargin = margin / 2;

        pollService = ServiceFactory2.createCommunityService(getContext());

        // Shows the device zone's short name cut at the first colon, so "GMT+05:30" shows as
        // "GMT+05" and a name with no colon is shown whole.
        timezone.setText(TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT)
                .split(":")[0]);

        // The invite area starts hidden when the public option begins checked, matching what
        // publicIsChecked does later.
        if (publicRb.isChecked())
            inviteLayout.setVisibility(View.GONE);

        commId = getArguments().getString("commId");
        postType = getArguments().getInt("postType");

        // Tapping a search result adds that account to the invite list and hides the result list;
        // accounts is the list from the most recent search response.
        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (accounts.size() != 0) {
                    // The name is appended to the hint, and the typed text is cleared so the next
                    // search starts from an empty box.
                    participantNames += accounts.get(position).getName() + " ";
                    pollParticipantsEdt.setHint(participantNames);
                    pollParticipantsEdt.setText("");
                    pollParticipantsEdt.clearFocus();
                    inviteIds.add(accounts.get(position).getId());
                    nameList.setVisibility(View.GONE);
                }
            }
        });

        pollParticipantsEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends a new account search for each non-empty edit, scoped to this community and
                // passing 1 and 25 as the paging arguments; clearing the box sends nothing.
                if (s.length() != 0) {
                    String query = s.toString();
                    pollService.searchAccounts(1L, 25L, query, commId, new AdvancedCallback<List<AppAccount>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                            // A response that arrives after the fragment is detached is ignored,
                            // and only a 200 reply refills the list.
                            if (isAdded())
                                if (response.code() == 200) {
                                    accounts = response.body();
                                    String[] names = new String[accounts.size()];
                                    for (int i = 0; i < accounts.size(); i++)
                                        names[i] = accounts.get(i).getName();
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item,
                                            names);
                                    // Lines the result list up horizontally with the participants
                                    // box before showing it.
                                    nameList.setX(pollParticipantsEdt.getX());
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
        progressDialog = new ProgressDialog(getContext());

        firstChoiceTxt.setText(getString(R.string.poll_choice, 1));
        secondChoiceTxt.setText(getString(R.string.poll_choice, 2));
        return rootView;
    }

    @OnCheckedChanged(R.id.privateRb)
    public void privateIsChecked() {
        // Only the radio button being checked changes the view, so the unchecked event for the
        // other button does nothing here.
        if (privateRb.isChecked())
            inviteLayout.setVisibility(View.VISIBLE);
    }

    @OnCheckedChanged(R.id.publicRb)
    public void publicIsChecked() {
        if (publicRb.isChecked())
            inviteLayout.setVisibility(View.GONE);
    }

    @OnCheckedChanged(R.id.inviteAllCheck)
    public void inviteAllChecked() {
        // Checking the box asks for the community's members with arguments 1 and 150 and, on
        // success, replaces every earlier invite and name with that response.
        if (inviteAllCheck.isChecked())
            pollService.listCommunityMembers(commId, 1, 150, new AdvancedCallback<List<AppAccount>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        inviteIds.clear();
                        participantNames = "";
                        for (AppAccount appAccount : response.body()) {
                            inviteIds.add(appAccount.getId());
                            participantNames += appAccount.getName() + " ";
                        }
                        pollParticipantsEdt.setHint(participantNames);
                    }
                    return false;
                }
            });
        else {
            // Unchecking clears all invites, including any picked by hand before the box was
            // checked.
            inviteIds.clear();
            participantNames = "";
            pollParticipantsEdt.setHint(participantNames);
        }
    }

    @OnCheckedChanged(R.id.doNotExpire)
    public void doNotExpire() {
        // A poll that does not expire still has to pass the date check in onHistoryChanged, so the
        // hint text is copied into both fields to make them non-empty and taps on them are
        // disabled.
        if (doNotExpire.isChecked()) {
            dateEdt.setClickable(false);
            timeEdt.setClickable(false);
            dateEdt.setText(dateEdt.getHint());
            timeEdt.setText(timeEdt.getHint());
        } else {
            dateEdt.setClickable(true);
            timeEdt.setClickable(true);
            // Clearing the fields means a real date has to be picked again before submitting.
            dateEdt.setText("");
            timeEdt.setText("");
        }
    }

    @OnClick(R.id.proceedBtn)
    public void createPoll() {
        // Stops at validation first, then at the connectivity check, and builds nothing unless
        // both pass.
        if (onHistoryChanged())
            if (NetworkUtils.isConnected(getContext())) {
                poll = new CommunityPoll();

                if (privateRb.isChecked())
                    poll.setType("private");
                else
                    poll.setType("public");

                CommPollChoice choice1 = new CommPollChoice();
                choice1.setText(firstChoiceEdt.getText().toString());

                CommPollChoice choice2 = new CommPollChoice();
                choice2.setText(secondChoiceEdt.getText().toString());

                List<CommPollChoice> choices = new ArrayList<>();
                choices.add(choice1);
                choices.add(choice2);

                // Extra choices are added without the empty check that onHistoryChanged applies to
                // the first two.
                if (choiceCount > 2)
                    for (EditText edt : extraChoiceEdts) {
                        CommPollChoice choice = new CommPollChoice();
                        choice.setText(edt.getText().toString());
                        choices.add(choice);
                    }

                // Month goes back to 0-based here; a March pick is stored as 3 and passed as 2.
                GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day, hour, minute);
                // When a zone was chosen in changeTimezone it is set on the calendar before the
                // expiry is read as epoch milliseconds; otherwise the device default stays.
                if (timeZoneId != null)
                    calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));

                // The expiry timestamp is still computed and sent below even when expirable is
                // false.
                if (doNotExpire.isChecked())
                    poll.setExpirable(false);
                else
                    poll.setExpirable(true);
                poll.setChoices(choices);
                poll.setQuestion(questionEdt.getText().toString());
                poll.setExpiredAt(Long.toString(calendar.getTimeInMillis()));
                // Invites are sent whatever the public or private choice, so ids picked before
                // switching to public are still included.
                poll.setInvites(inviteIds);
                // Holds whatever link the last finished upload left, or null if none has finished
                // yet.
                poll.setPhoto(imageUrl);

                String serverAddress = getString(R.string.server_address);
                String accountId = AppPreferences.getAppAccountId(getContext());
                // serverAddress is passed to submitPoll, which does not use it when building the
                // request.
                submitPoll(serverAddress, accountId, poll);
            } else
                Snackbar.make(getView(), R.string.noInternetConnection, Snackbar.LENGTH_SHORT)
                        .show();
    }

    @OnClick(R.id.addMoreBtn)
    public void addChoice() {
        // Counted before the label is built, so the label shows the new choice's position.
        choiceCount++;

        TextView txt = new TextView(getContext());
        txt.setText(getString(R.string.poll_choice, choiceCount));
        txt.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.setMargins(margin, margin, 0, 0);
        txt.setLayoutParams(txtParams);
        choiceLayout.addView(txt);

        EditText edt = new EditText(getContext());
        LinearLayout.LayoutParams edtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The added box uses half margins as padding and full margins as layout offsets, both
        // derived from the simple_margin dimension in onCreateView.
        edt.setPadding(halfMargin, halfMargin, halfMargin, halfMargin);
        edtParams.setMargins(margin, margin, 0, 0);
        edt.setLayoutParams(edtParams);
        edt.setBackgroundResource(R.drawable.background_edit_text);
        edt.setTextSize(10F);
        edt.setMaxLines(3);
        choiceLayout.addView(edt);

        // Registering the box here is what lets createPoll read its text.
        extraChoiceEdts.add(edt);
        choiceLayout.refreshDrawableState();
    }

    @OnClick(R.id.changeTimezone)
    public void changeTimezone() {
        // Items are shown in the order of the timezone string array, with none preselected.
        final String[] timezones = getResources().getStringArray(R.array.timezone);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select time zone")
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setSingleChoiceItems(timezones, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The raw array entry becomes the zone id; TimeZone.getTimeZone falls back
                        // to GMT for an id it does not recognise.
                        timeZoneId = timezones[which];
                        timezone.setText(timeZoneId);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @OnClick(R.id.cancelBtn)
    public void cancel() {
        getActivity().onBackPressed();
    }

    // Checks that the question, the first two choices and the expiry date are filled in
    private boolean onHistoryChanged() {
        boolean result = false;
        View view = getView();
        if (questionEdt.getText() == null || TextUtils.isEmpty(questionEdt.getText())) {
            if (view != null)
                Snackbar.make(view, R.string.introduce_question, Snackbar.LENGTH_LONG)
                        .show();
            return result;
        } else if (firstChoiceEdt.getText() == null
                || (TextUtils.isEmpty(firstChoiceEdt.getText()))
                || (secondChoiceEdt.getText() == null)
                || (TextUtils.isEmpty(secondChoiceEdt.getText()))) {
            if (view != null)
                Snackbar.make(view, R.string.at_least_two_choices, Snackbar.LENGTH_LONG)
                        .show();
            return result;
        } else if (dateEdt.getText() == null
                || TextUtils.isEmpty(dateEdt.getText())) {
            if (view != null)
                Snackbar.make(view, R.string.must_have_expire_date, Snackbar.LENGTH_LONG)
                        .show();
            return result;
        } else {
            result = true;
        }
        return result;
    }

    private void submitPoll(final String serverAddress, final String accountId, final CommunityPoll poll) {
        // The submitting flag ignores repeat taps while a request is in flight.
        if (!submitting) {
            submitting = true;
            // commId is parsed with Long.valueOf, so an argument that is not numeric throws before
            // any request is made.
            pollService.createPoll(Long.valueOf(commId), accountId, poll,
                    new AdvancedCallback<Long>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                            boolean error = false;
                            if (isAdded()) {
                                // The flag is cleared only while attached; a reply after detaching
                                // leaves it set, which is harmless since the fragment is gone.
                                submitting = false;

                                // On success the server's new id is stored and the screen is
                                // closed; on any other status the method returns true as its error
                                // flag.
                                if (response.isSuccess()) {
                                    pollId = response.body();
                                    poll.setId(pollId);
                                    getActivity().onBackPressed();
                                } else
                                    error = true;
                            }
                            return error;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            // A transport failure always clears the flag so the user can try
                            // again.
                            submitting = false;
                            if (getView() != null)
                                Snackbar.make(getView(), R.string.error_creating_poll, Snackbar.LENGTH_LONG)
                                        .show();
                        }
                    });
        }

    }

    @OnClick(R.id.galleryBtn)
    public void shareGalleryBtnClick() {
        Logger.info("CreatePollFragment", "shareGalleryBtnClick");
        // Continues only when requestPermissionsIfNeeded returns false; otherwise nothing is
        // launched on this tap.
        boolean hasPermission = requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                0x74, getString(R.string.photo_explanation));
        if (!hasPermission) {
            // Set on the field because onActivityResult branches on this field, not on the code it
            // receives.
            requestCode = 0x2329;
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 0x2329);
        }
    }

    @OnClick(R.id.cameraBtn)
    public void shareCameraBtnClick() {
        boolean hasPermission = requestPermissionsIfNeeded(new String[]{Manifest.permission.CAMERA},
                0x74, getString(R.string.photo_explanation));
        // Continues only when requestPermissionsIfNeeded returns false, as in the gallery handler.
        if (!hasPermission) {
            Logger.info("CreatePollFragment", "shareCameraBtnClick");
            requestCode = 0x232a;
            File photoFile = null;
            // If the target file cannot be created the error is printed and no capture starts.
            try {
                photoFile = AppUtils.createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (photoFile != null) {
                AppUtils.startCameraCapture(getActivity(), photoFile);
                // Saved so the camera branch of onActivityResult knows which file to compress.
                cameraImagePath = photoFile.getPath();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap;
            // Branches on the last launched picker stored in the field; cancelled or failed
            // results fall through and do nothing.
            if (this.requestCode == 0x2329) { //gallery
                // A gallery result with a content URI is resolved to a file path and compressed
                // right away; a path that cannot be resolved is reported through onFailure.
                if (data.getData() != null) {
                    imageUri = data.getData();

                    String fp = UriUtils.getPath(getActivity(), imageUri);
                    if (fp == null) {
                        onFailure();
                        return;
                    }
                    File file = new File(fp);
                    ImageCompressionTask task = new ImageCompressionTask(getContext(), this);
                    task.execute(file.getPath());

                    showProgress(getString(R.string.uploading_image));
                    return;
                }

                // With no URI, the bitmap in the "data" extra is saved to the media store and its
                // new URI goes through the shared path below.
                bitmap = (Bitmap) data.getExtras().get("data");
                imageUri = AppUtils.insertBitmapIntoMediaStore(getContext(), bitmap);
            } else if (this.requestCode == 0x232a) { //camera
                // Compresses the file whose path was saved before the camera was started.
                ImageCompressionTask task = new ImageCompressionTask(getContext(), this);
                task.execute(cameraImagePath);

                showProgress(getString(R.string.uploading_image));
                return;
            }

            // Reached only by the gallery bitmap case; if the URI or its path is null, no progress
            // is shown and nothing is uploaded.
            if (imageUri != null) {
                String filePath = UriUtils.getPath(getActivity(), imageUri);
                if (filePath != null) {
                    Logger.debug("CreatePollFragment", filePath);
                    ImageCompressionTask task = new ImageCompressionTask(getContext(), this);
                    task.execute(filePath);

                    showProgress(getString(R.string.uploading_image));
                }
            }
        }
    }

    private void uploadImage(File file) {
        Logger.debug("CreatePollFragment", "Uploading compressed file with " + file.length() + " bytes");
        if (NetworkUtils.isConnected(getContext())) {
            // The result fills imageUrl, which createPoll reads at submit time, and
            // showProgress(null) is called once the upload ends either way.
            pollService.uploadImage(file, true, new AdvancedCallback<RestImageResponse>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                    Logger.debug(getClass().getSimpleName(), response.toString());
                    boolean error = false;
                    if (getActivity() != null && isAdded()) {
                        // Only a 200 reply stores the link; other statuses return true as the
                        // error flag and leave imageUrl as it was.
                        if (response.code() == 200) {
                            Logger.debug(getClass().getSimpleName(), "File upload Success");
                            RestImageResponse img = response.body();
                            imageUrl = img.getLink();
                            showProgress(null);
                        } else {
                            error = true;
                        }
                    }
                    return error;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    if (t.getMessage() != null) {
                        // A failure with the message "TLC" shows the image-too-large notice, and
                        // the general upload error below is also shown while attached.
                        if (t.getMessage().equals("TLC"))
                            Snackbar.make(getView(), R.string.image_size_too_large, Snackbar.LENGTH_SHORT)
                                    .show();
                        Logger.debug(getClass().getSimpleName(), t.getMessage());
                    } else {
                        Logger.debug(getClass().getSimpleName(), "Failed Upload User Avatar");
                    }
                    if (getActivity() != null && isAdded()) {
                        Snackbar.make(getView(), R.string.error_uploading_photo, Snackbar.LENGTH_SHORT)
                                .show();
                        showProgress(null);
                    }
                }
            });
        } else {
            // Offline, the progress started in onActivityResult is ended before the notice is
            // shown.
            showProgress(null);
            Snackbar.make(getView(), R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.dateEdt)
    public void setDate() {
        // The picker is seeded with the last picked values, all zero until a first pick.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                CommunityCreatePollFragment.this.year = year;
                // Stored 1-based so the text shows the calendar month, for example month index 2
                // shows as 3.
                month = monthOfYear + 1;
                day = dayOfMonth;
                dateEdt.setText(day + "/" + month + "/" + CommunityCreatePollFragment.this.year);
            }
        }, year, month, day);
        dialog.show();
    }

    @OnClick(R.id.timeEdt)
    public void setTime() {
        // Uses a 24-hour picker; minutes are not padded, so 9 and 5 show as "9:5".
        TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                CommunityCreatePollFragment.this.minute = minute;
                timeEdt.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        dialog.show();
    }

    @Override
    public void onSuccess(String filePath) {
        // Compression results that arrive after detaching are dropped and nothing is uploaded.
        if (isAdded()) {
            File compressedFile = new File(filePath);
            uploadImage(compressedFile);
        }
    }

    @Override
    public void onFailure() {
        // Also used directly by onActivityResult when a gallery URI has no file path.
        if (isAdded())
            Snackbar.make(getView(), R.string.error_uploading_photo, Snackbar.LENGTH_SHORT)
                    .show();
    }
}
