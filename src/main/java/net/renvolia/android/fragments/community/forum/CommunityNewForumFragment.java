/*
 * Lets the user create a forum in the community given by the "commId" argument. Title and subtitle
 * fields each drive a live counter of remaining characters, measured against limits read from
 * integer resources. A title of only spaces is rejected with a toast; otherwise a CommunityForum
 * with title, description and account id is sent. The fields are cleared at once, and isSubmitting
 * blocks another submit until the service callback returns.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class CommunityNewForumFragment extends BaseFragment{
	@BindView(R.id.createButton) Button createBtn;
	@BindView(R.id.forum_title) EditText forumTitle;
	@BindView(R.id.forum_subtitle) EditText forumSubtitle;
	@BindView(R.id.forum_title_chars) TextView forumTitleChars;
	@BindView(R.id.forum_subtitle_chars) TextView forumSubtitleChars;
	
	private CommunityService forumService;
	
	private int forumTitleMaxLength;
	private int forumSubtitleMaxLength;

	private String communityId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_forum, container, false);
		ButterKnife.bind(this, view);
		setHasOptionsMenu(true);
		// Must run before the text watchers and createForum, which read the service, communityId
		// and limits set here.
		onHistoryChanged();
		setupTextWatchers();
		return view;
	}
	
	private void onHistoryChanged(){
		forumService = ServiceFactory2.createCommunityService(getContext());
		communityId = getArguments().getString("commId");
		// A counter shows the limit minus the text length; with a limit of 50 and 12 characters
		// typed it shows 38.
		forumTitleMaxLength = getResources().getInteger(R.integer.forum_title_max_length);
		forumSubtitleMaxLength = getResources().getInteger(R.integer.forum_subtitle_max_length);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final FragmentActivity activity = getActivity();
		if(activity instanceof BotActivity){
			ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
			if(actionBar != null) actionBar.setTitle(R.string.create_new_forum);
		}
	}
	
	private void setupTextWatchers(){
		forumTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher can fire while the fragment is detached, so the counter is updated
				// only when it is attached.
				if(isAdded() && getActivity() != null){
					forumTitleChars.setText(String.valueOf(forumTitleMaxLength - s.length()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		forumSubtitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isAdded() && getActivity() != null){
					forumSubtitleChars.setText(String.valueOf(forumSubtitleMaxLength - s.length()));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	private boolean isSubmitting;
	@OnClick(R.id.createButton)
	public void createForum(){
		// Ignores clicks while a create request is in flight.
		if(isSubmitting) return;
		// Only spaces are removed before the empty test, so "   " is rejected with a toast.
		if(forumTitle.getText().toString().replaceAll(" ", "").isEmpty()){
			Toast.makeText(getContext(), getString(R.string.forum_title_is_empty), Toast.LENGTH_LONG).show();
			return;
		}
		// Offline or with no community id, nothing is sent and the fields keep their text.
		if(NetworkUtils.isNetworkAvailable(getContext()) && isAdded() && communityId != null){
			isSubmitting = true;
			CommunityForum forum = new CommunityForum();
			// Values are read into the forum before the fields are cleared below.
			forum.setTitle(forumTitle.getText().toString());
			forum.setAuthorId(PenPreferences.getAppAccountId(getContext()));
			forum.setDescription(forumSubtitle.getText().toString());
			//clear the fields
			forumTitle.setText("");
			forumSubtitle.setText("");
			forumTitle.requestFocus();
			KeyboardUtils.hideKeyboard(getActivity());
			forumService.createForum(communityId, forum, new AdvancedCallback<RestStatusResponse>(getContext()){
				@Override
				public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
					// Reset first so a new submit is possible whatever the response was.
					isSubmitting = false;
					if(isAdded()){
						if(response.isSuccess()){
							Toast.makeText(getContext(), getString(R.string.forum_created), Toast.LENGTH_LONG).show();
						}else{
							// A non-successful response returns true and shows no toast here.
							return true;
						}
					}
					return false;
				}
				
				@Override
				public void onFailureCallback(Throwable t) {
					// Reset on failure too, so the button works again after a network error.
					isSubmitting = false;
					if(isAdded()){
						Toast.makeText(getContext(), getString(R.string.error_creating_forum), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
}
