/*
 * Builds a community poll from a form and submits it, then wraps the created poll in a post. Setup
 * happens in onCreateView, which reads routing ids from the fragment arguments and wires the
 * participant search. ButterKnife handlers keep the form state current as the user edits:
 * visibility, invitees, expiry, extra choices and time zone. On proceed, configurePoll validates
 * the form, reads the shared fields into a CommunityPoll and calls createPoll. When that request
 * succeeds, the returned id is stored on the poll and the poll is posted either to the community
 * or to a forum topic, depending on the attachment type.
 */
package net.renvolia.android.fragments.community;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import net.renvolia.android.R;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.response.CommPollChoice;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Form for composing a poll with a question, two or more choices, an expiry date and time with a
 * selectable time zone, public or private visibility, invitees and an optional photo; validates
 * the input, then creates the poll and a post that carries it.
 */
public class CreatePollFragment extends BaseAttachmentFragment {

    @BindView(R.id.question_edt)
    EditText questionEdt;
    @BindView(R.id.first_choice_txt)
    TextView firstChoiceTxt;
    @BindView(R.id.first_choice_edt)
    EditText firstChoiceEdt;
    @BindView(R.id.second_choice_txt)
    TextView secondChoiceTxt;
    @BindView(R.id.second_choice_edt)
    EditText secondChoiceEdt;
    @BindView(R.id.add_more_btn)
    Button addMoreBtn;
    @BindView(R.id.time_txt)
    TextView timeEdt;
    @BindView(R.id.date_txt)
    TextView dateEdt;
    @BindView(R.id.do_not_expire)
    CheckBox doNotExpire;
    @BindView(R.id.public_rb)
    RadioButton publicRb;
    @BindView(R.id.private_rb)
    RadioButton privateRb;
    @BindView(R.id.invite_all_check)
    CheckBox inviteAllCheck;
    @BindView(R.id.invite_layout)
    RelativeLayout inviteLayout;
    @BindView(R.id.change_timezone_btn)
    Button changeTimezone;
    @BindView(R.id.timezone_txt)
    TextView timezone;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.proceed_btn)
    Button proceedBtn;
    @BindView(R.id.poll_participaints_edt)
    EditText pollParticipantsEdt;
    @BindView(R.id.name_list)
    ListView nameList;
    @BindView(R.id.choice_layout)
    LinearLayout choiceLayout;
    @BindView(R.id.gallery_btn)
    Button galleryBtn;
    @BindView(R.id.camera_btn)
    Button cameraBtn;

    /**
     * Routing ids read from the fragment arguments in onHistoryChanged; commId is also parsed with
     * Long.valueOf when the poll is created.
     */
    private String forumId;
    private String topicId;
    private String commId;
    /**
     * Only the EditTexts added by addChoice are stored here; the first two choices come from the
     * bound fields.
     */
    private ArrayList<EditText> choiceEdits= new ArrayList<>();
    /**
     * Counts every choice row, including the two built-in ones, so it starts at 2 and the first
     * added row is labelled 3.
     */
    private int choiceCount = 2;
    /**
     * Latest participant search results; list positions in nameList map one-to-one to this list
     * because the adapter is built from it in the same order.
     */
    private List<AppAccount> accounts = new ArrayList<>();
    /**
     * Account ids sent as the poll's invites; filled by tapping search results or replaced
     * wholesale by the invite-all members request.
     */
    private List<String> inviteIds = new ArrayList<>();
    /**
     * Space-separated display names of the chosen invitees, shown as the hint of the participants
     * field so the field itself stays free for typing a new search.
     */
    private String participantNames = "";
    /**
     * Pixel sizes for the rows addAChoice creates; padding is half the margin, so a margin of 16px
     * gives a padding of 8px.
     */
    private int margin, padding;
    /**
     * Kept as a field so the createPoll callback can set the server-assigned id on the same object
     * it then attaches to the post.
     */
    private CommunityPoll poll;
    /**
     * Null until a zone is picked in changeTimezone; while null, the expiry calendar keeps the
     * device default zone.
     */
    private String timezoneId = null;
    /**
     * Set while a create request is in flight so repeated proceed taps do not submit the poll
     * twice; cleared on response or failure.
     */
    private boolean creatingPoll;
    /**
     * Link of the uploaded image, set in onImageUploaded; it stays null when no photo is added and
     * is passed to the poll as is.
     */
    String photoLink;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first removes every item the hosting screen contributed before the superclass
        // prepares the menu.
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Copies forumId, topicId, commId and the attachment type from the arguments; with no
     * arguments all of them keep their previous values.
     */
    private void onHistoryChanged() {
        Bundle fragmentArguments = getArguments();
        if (fragmentArguments != null) {
            forumId = fragmentArguments.getString("forumId");
            topicId = fragmentArguments.getString("topicId");
            commId = fragmentArguments.getString("commId");
            attachmentType = fragmentArguments.getString("type");
        }
    }

    /**
     * Inflates and binds the form, loads the arguments, sets up the participant search, and labels
     * the first two choice rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_create_poll, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Arguments must be read before the search listener can use commId.
        onHistoryChanged();
        margin = getResources().getDimensionPixelOffset(R.dimen.simple_margin);
        padding = margin/2;

        mediaService = ServiceFactory2.createCommunityService(getContext());
        // Shows the default zone's short name cut at the first colon, so a name such as GMT+05:30
        // is shown as GMT+05.
        timezone.setText(TimeZone.getDefault().getDisplayName(true,TimeZone.SHORT).split(":")[0]);
        // Matches the invite section to the radio state the layout starts with, because the
        // checked-change handlers run only on later changes.
        if(publicRb.isChecked())
            inviteLayout.setVisibility(View.GONE);

        nameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps when no search has filled the list yet.
                if(accounts.size()!=0) {
                    // Picked names are appended with a trailing space; the same account can be
                    // added more than once.
                    participantNames = participantNames + accounts.get(position).getName() + " ";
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
                // Each non-empty keystroke sends a new search for up to 25 accounts of this
                // community that match the text typed; clearing the field sends nothing.
                if(s.length()!=0) {
                    String name = s.toString();
                    mediaService.searchAccounts(1L, 25L, name, commId, new AdvancedCallback<List<AppAccount>>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                            // Results are dropped if the fragment is no longer attached, since the
                            // views and context would be unusable.
                            if (isAdded() && response.code() == 200) {
                                // The list is replaced, so positions taken from a tap always refer
                                // to the latest results.
                                accounts = response.body();
                                String[] names = new String[accounts.size()];
                                for(int i = 0; i < accounts.size(); i++) {
                                    names[i] = accounts.get(i).getName();
                                }
                                ArrayAdapter<String> list = new ArrayAdapter<String>(CreatePollFragment.this.getContext(), R.layout.spinner_item, names);
                                // Aligns the dropdown horizontally with the participants field
                                // before showing it.
                                nameList.setX(pollParticipantsEdt.getX());
                                nameList.setVisibility(View.VISIBLE);
                                nameList.setAdapter(list);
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

        // Labels the fixed rows with numbers 1 and 2; addChoice continues from 3 onwards using the
        // same string.
        firstChoiceTxt.setText(getString(R.string.poll_choice,1));
        secondChoiceTxt.setText(getString(R.string.poll_choice,2));

        return view;
    }

    @OnCheckedChanged(R.id.private_rb)
    public void privateIsChecked() {
        // Only reacts on becoming checked; the public handler hides the section when the other
        // button is chosen.
        if(privateRb.isChecked()) {
            inviteLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnCheckedChanged(R.id.public_rb)
    public void publicIsChecked() {
        if(publicRb.isChecked()) {
            inviteLayout.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.invite_all_check)
    public void inviteAllChecked() {
        // Checking fetches up to 150 community members and replaces any hand-picked invitees with
        // them; unchecking clears all invitees, including ones picked by hand.
        if(inviteAllCheck.isChecked()) {
            mediaService.listCommunityMembers(commId, 1, 150, new AdvancedCallback<List<AppAccount>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        // Previous picks are discarded so members are not listed twice.
                        inviteIds.clear();
                        participantNames = "";

                        List<AppAccount> accounts = response.body();
                        for (AppAccount account : accounts) {
                            inviteIds.add(account.getId());
                            participantNames = participantNames + account.getName() + " ";
                        }
                        pollParticipantsEdt.setHint(participantNames);
                    }
                    return false;
                }
            });
        } else {
            inviteIds.clear();
            participantNames = "";
            pollParticipantsEdt.setHint(participantNames);
        }
    }

    @OnCheckedChanged(R.id.do_not_expire)
    public void doNotExpire() {
        // When the poll does not expire, the date and time fields stop accepting taps and are
        // filled with their hints, which also gives startRecording a non-empty date.
        if(doNotExpire.isChecked()) {
            dateEdt.setClickable(false);
            timeEdt.setClickable(false);
            dateEdt.setText(dateEdt.getHint());
            timeEdt.setText(timeEdt.getHint());
        } else {
            dateEdt.setClickable(true);
            timeEdt.setClickable(true);
            dateEdt.setText("");
            timeEdt.setText("");
        }
    }

    @OnClick(R.id.proceed_btn)
    public void configurePoll() {
        // Nothing is built unless the question, the first two choices and the date pass
        // validation.
        if(startRecording()) {
            if(NetworkUtils.isNetworkAvailable(getContext())) {
                poll = new CommunityPoll();

                if(privateRb.isChecked()) {
                    poll.setType("private");
                } else {
                    poll.setType("public");
                }

                CommPollChoice choice1 = new CommPollChoice();
                choice1.setText(firstChoiceEdt.getText().toString());

                CommPollChoice choice2 = new CommPollChoice();
                choice2.setText(secondChoiceEdt.getText().toString());

                List<CommPollChoice> choices = new ArrayList<>();
                choices.add(choice1);
                choices.add(choice2);

                // Extra choices are added in the order their rows were created, after the two
                // fixed ones.
                if(choiceCount > 2) {
                    for(EditText edt : choiceEdits) {
                        CommPollChoice choice = new CommPollChoice();
                        choice.setText(edt.getText().toString());
                        choices.add(choice);
                    }
                }

                // Converts the 1-based month back to the 0-based form GregorianCalendar expects:
                // with month 3, the calendar receives 2. The date and time default to the moment
                // the fragment was created.
                GregorianCalendar c = new GregorianCalendar(year, month-1, day, hour, minute);
                if(timezoneId != null) {
                    c.setTimeZone(TimeZone.getTimeZone(timezoneId));
                }

                if (doNotExpire.isChecked()) {
                    poll.setExpirable(false);
                } else {
                    poll.setExpirable(true);
                }
                poll.setChoices(choices);
                poll.setQuestion(questionEdt.getText().toString());
                // The expiry is always sent as epoch milliseconds in a string, even when expirable
                // is false.
                poll.setExpiredAt(Long.toString(c.getTimeInMillis()));
                poll.setInvites(inviteIds);
                poll.setPhoto(photoLink);

                // The request uses the signed-in account id stored in preferences.
                createPoll(PenPreferences.getAppAccountId(getContext()), poll);
            } else {
                showSnackbar(getString(R.string.noInternetConnection));
            }
        }
    }

    @OnClick(R.id.add_more_btn)
    public void addChoice() {
        // Incremented before the label is built, so the new row shows the new count.
        choiceCount++;

        TextView choiceTxt = new TextView(getContext());
        choiceTxt.setText(getString(R.string.poll_choice,choiceCount));
        choiceTxt.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, 0, 0);
        choiceTxt.setLayoutParams(params);
        choiceLayout.addView(choiceTxt);

        EditText choiceEdt = new EditText(getContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        choiceEdt.setPadding(padding, padding, padding, padding);
        params1.setMargins(margin, margin, 0, 0);
        choiceEdt.setLayoutParams(params1);
        choiceEdt.setBackgroundResource(R.drawable.background_edit_text);
        choiceEdt.setTextSize(10);
        choiceEdt.setMaxLines(3);
        choiceLayout.addView(choiceEdt);
        // Registering the field is what lets configurePoll read its text later.
        choiceEdits.add(choiceEdt);

        choiceLayout.refreshDrawableState();
    }

    @OnClick(R.id.change_timezone_btn)
    public void changeTimezone() {
        // The list entries double as zone ids for TimeZone.getTimeZone and as the label text.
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
                        // Selection takes effect immediately; the Ok button only closes the
                        // dialog.
                        timezoneId = timezones[which];
                        timezone.setText(timezoneId);
                    }
                });
        AlertDialog timezoneDialog = builder.create();
        timezoneDialog.show();
    }

    @OnClick(R.id.cancel_btn)
    public void cancel() {
        // Leaving goes through the activity's back handling rather than removing the fragment
        // directly.
        getActivity().onBackPressed();
    }

    /**
     * Checks the required fields in order and shows a snackbar for the first one that is empty;
     * returns true only when all are filled. Extra choice rows may be left blank.
     */
    private boolean startRecording() {
        boolean recording = false;
        if(TextUtils.isEmpty(questionEdt.getText())) {
            showSnackbar(getString(R.string.introduce_question));
        } else if(TextUtils.isEmpty(firstChoiceEdt.getText()) || TextUtils.isEmpty(secondChoiceEdt.getText())) {
            showSnackbar(getString(R.string.at_least_two_choices));
        } else if (TextUtils.isEmpty(dateEdt.getText())) {
            showSnackbar(getString(R.string.must_have_expire_date));
        } else {
            recording = true;
        }
        return recording;
    }

    /**
     * Does nothing once the fragment has no view, so late callbacks do not try to show a snackbar.
     */
    private void showSnackbar(String text) {
        final View rootView = getView();
        if (rootView != null) {
            Snackbar.make(rootView, text, Snackbar.LENGTH_LONG).show();
        }
    }

    private void createPoll(String accountId, CommunityPoll poll) {
        // Drops calls while a create request is still pending.
        if(!creatingPoll) {
            creatingPoll = true;

            mediaService.createPoll(Long.valueOf(commId), accountId, poll, new AdvancedCallback<Long>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                    // If the fragment has been detached, the response is ignored and creatingPoll
                    // stays set.
                    if (!isAdded()) {
                        return false;
                    } else {
                        // Cleared before the outcome is checked, so a later proceed can try again.
                        creatingPoll = false;

                        if (response.isSuccess()) {
                            CreatePollFragment.this.poll.setId(response.body());
                            // Attach the created poll to a new community or topic post
                            CommunityPost post = new CommunityPost();
                            post.setPoll(CreatePollFragment.this.poll);

                            // The post is created only for the two known attachment types; any
                            // other value leaves the poll without a post.
                            switch (attachmentType) {
                                case "comm_post":
                                    mediaService.createPost(commId, PenPreferences.getAppAccountId(CreatePollFragment.this.getContext()), post, postIdCallback);
                                    break;
                                case "topic_post":
                                    // A topic post needs both forum and topic ids from the
                                    // arguments; without them no post is made.
                                    if(forumId != null && topicId != null) {
                                        mediaService.createTopicPost(commId, forumId, topicId, post, postIdCallback);
                                    }
                                    break;
                            }

                            return false;
                        } else {
                            return true;
                        }
                    }
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    // On transport failure the flag is reset so the user can retry after the error
                    // message.
                    creatingPoll = false;
                    showSnackbar(getString(R.string.error_creating_poll));
                }

            });
        }
    }

    @OnClick(R.id.gallery_btn)
    public void shareGalleryBtnClick() {
        openGallery();
    }

    @OnClick(R.id.camera_btn)
    public void shareCameraBtnClick() {
        openCamera(false,false);
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback result, String cropImage) {
        // Only the link is kept; it is read when the next poll is built.
        photoLink = result.getLink();
    }

    /**
     * Expiry fields start at the current date and time and are updated by the picker dialogs.
     */
    int year = Calendar.getInstance().get(Calendar.YEAR);
    // Kept 1-based, as set by the date picker
    int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
    int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    int minute = Calendar.getInstance().get(Calendar.MINUTE);

    @OnClick(R.id.date_txt)
    public void setDate() {
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                year = i;
                // DatePicker months are 0-based, so picking the third month gives i1 = 2 and
                // stores month 3; the dialog is reopened with month - 1 to undo this.
                month = i1 + 1;
                day = i2;

                // The label shows day/month/year with no zero padding.
                dateEdt.setText(day + "/" + month + "/" + year);
            }
        }, year, month - 1, day).show();
    }

    @OnClick(R.id.time_txt)
    public void setTime() {
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                hour = i;
                minute = i1;

                // Minutes are not zero padded, so 9:05 shows as 9:5.
                timeEdt.setText(hour + ":" + minute);
            }
        }, hour, minute, true).show();
    }
}
