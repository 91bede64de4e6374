/*
 * Lets the user start a new topic in a community forum. The forum passed in the arguments is shown
 * first as the only spinner entry. Once the full forum list of its community arrives, the spinner
 * is refilled, and its selection decides which forum receives the topic. onCreateView must run
 * loadArguments before setupSpinner, because the spinner setup reads that forum and uses the
 * service loadArguments creates. newTopic checks the title, builds a CommunityTopic and posts it,
 * and the creatingTopic flag blocks a second submit until a callback clears it.
 */
package net.renvolia.android.fragments.community.forum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityNewForumTopicFragment extends BaseFragment {


    @BindView(R.id.topic_title)
    EditText topicTitle;

    @BindView(R.id.topic_title_chars)
    TextView topicTitleChars;

    @BindView(R.id.createNewTopic)
    Button createNewTopic;

    @BindView(R.id.spinnerForums)
    Spinner spinnerForums;

    /**
     * Forum the topic will be posted to; it starts as the "selectedForum" argument and is replaced
     * from forums when the user picks a spinner entry.
     */
    private CommunityForum selectedForum;

    private CommunityService forumService;

    /**
     * Read from a resource in loadArguments; the counter under the title shows this value minus
     * the current title length.
     */
    private int titleMaxLength;

    /**
     * True from the moment a create request is sent until its success or failure callback runs;
     * while it is set, taps on the create button are ignored.
     */
    private boolean creatingTopic;

    /**
     * Full forum list of the community, null until listForums succeeds; spinner positions index
     * into it.
     */
    private List<CommunityForum> forums;

    /**
     * Does nothing when a request is already in flight, the forum lacks a community or forum id,
     * the network is down or the fragment is detached; only the empty-title case shows a message.
     */
    @OnClick(R.id.createNewTopic)
    public void newTopic() {
        if (!creatingTopic) {
            // Only space characters are stripped, so a title of "   " counts as empty and shows
            // the toast, while other whitespace still counts as content.
            if ((topicTitle.getText().toString()).replaceAll(" ", "").isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.topic_title_is_empty), Toast.LENGTH_LONG).show();
            } else if (getSelectedForum() != null && getSelectedForum().getCommId() != null && getSelectedForum().getId() != null && NetworkUtils.isNetworkAvailable(getContext()) && isAdded()) {
                creatingTopic = true;
                CommunityTopic topic = new CommunityTopic();
                topic.setName(topicTitle.getText().toString());
                topic.setAuthorId(PenPreferences.getAppAccountId(getContext()));
                topic.setStatus(getString(R.string.topic_default_status));
                // The field is cleared before the request is sent, so from here on the typed title
                // lives only in the topic object.
                topicTitle.setText("");
                topicTitle.requestFocus();
                KeyboardUtils.hideKeyboard(getActivity());
                forumService.createTopic(getSelectedForum().getCommId(), getSelectedForum().getId(), topic, new AdvancedCallback<RestStatusResponse>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        creatingTopic = false;
                        if (!isAdded()) {
                            return false;
                        }
                        if (response.isSuccess()) {
                            Toast.makeText(CommunityNewForumTopicFragment.this.getContext(), getString(R.string.topic_created), Toast.LENGTH_LONG).show();
                        } else {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        creatingTopic = false;
                        if (isAdded()) {
                            Toast.makeText(CommunityNewForumTopicFragment.this.getContext(), getString(R.string.error_creating_topic), Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_forum_topic, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);

        loadArguments();
        setupSpinner();
        setupListeners();
        return v;
    }

    /**
     * Skipped entirely when no forum or forum title came in the arguments, which leaves the
     * spinner without an adapter. Otherwise two chained requests follow: first the forum count of
     * the community, then listForums with page 1 and that count as the page size, so one page
     * holds every forum.
     */
    private void setupSpinner() {
        if (getSelectedForum()!=null && getSelectedForum().getTitle() != null) {
            List<String> list = new ArrayList<>();
            list.add(getSelectedForum().getTitle());
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_item, list);
            dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
            spinnerForums.setAdapter(dataAdapter);
            if (NetworkUtils.isNetworkAvailable(getContext()) && getSelectedForum().getCommId() != null) {
                forumService.getForumCount(getSelectedForum().getCommId(), new AdvancedCallback<Long>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null && isAdded()) {
                            // Example: a count of 7 asks for page 1 with 7 items.
                            forumService.listForums(getSelectedForum().getCommId(), 1, response.body(), new AdvancedCallback<List<CommunityForum>>(CommunityNewForumTopicFragment.this.getContext()) {
                                @Override
                                public boolean onResponseCallback(Response<List<CommunityForum>> response, Retrofit retrofit) {
                                    if (response.isSuccess() && response.body() != null && isAdded()) {
                                        List<String> list = new ArrayList<>();
                                        setForums(response.body());
                                        // Stays at position 0 when no forum id matches the
                                        // argument forum's id; if that forum is third in the list,
                                        // selected becomes 2.
                                        int selected = 0;
                                        for (int i = 0; i < getForums().size(); i++) {
                                            list.add(getForums().get(i).getTitle());
                                            if (getForums().get(i).getId().equals(getSelectedForum().getId())) {
                                                selected = i;
                                            }
                                        }
                                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(CommunityNewForumTopicFragment.this.getContext(), R.layout.custom_spinner_item, list);
                                        dataAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
                                        spinnerForums.setAdapter(dataAdapter);
                                        // Setting the selection fires the item listener, which
                                        // then replaces selectedForum with the list entry at that
                                        // position.
                                        spinnerForums.setSelection(selected);
                                    }
                                    return false;
                                }
                            });
                        }
                        return false;
                    }
                });
            }
        }
    }

    private void loadArguments() {
        // forumService is first assigned here, so setupSpinner and newTopic rely on this method
        // having run.
        forumService = ServiceFactory2.createCommunityService(getContext());
        titleMaxLength = getResources().getInteger(R.integer.forum_title_max_length);

        Bundle bundle = getArguments();
        if (bundle != null) {
            setSelectedForum((CommunityForum) bundle.getParcelable("selectedForum"));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        // The title is set only when the host is a BotActivity with an action bar; other hosts
        // keep their own title.
        if (activity instanceof BotActivity) {
            ActionBar ab = ((BotActivity) activity).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(R.string.create_new_topic);
            }
        }
    }

    private void setupListeners() {
        spinnerForums.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Before the forum list loads, getForums is null and selections are ignored, so
                // the argument forum stays the target; the size check skips positions past the end
                // of the list.
                if (getForums()!=null && position < getForums().size()) {
                    selectedForum = getForums().get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        topicTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isAdded()) {
                    // Shows the characters left, e.g. a limit of 80 with 30 typed shows "50".
                    topicTitleChars.setText(String.valueOf(titleMaxLength - s.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public CommunityForum getSelectedForum() {
        return selectedForum;
    }

    public void setSelectedForum(CommunityForum selectedForum) {
        this.selectedForum = selectedForum;
    }

    public List<CommunityForum> getForums() {
        return forums;
    }

    public void setForums(List<CommunityForum> forums) {
        this.forums = forums;
    }
}
