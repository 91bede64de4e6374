/*
 * Shows the feedback form for the data map that the prompt stored in the bundle registry under the
 * intent's id. It posts the typed text, together with that map's timestamp and screen name,
 * through the map's API client.
 */
package com.lanviza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanviza.BundleRegistry;
import com.lanviza.FeedbackConstants;
import com.lanviza.h.RequestParams;
import com.lanviza.h.ResponseCallback;
import com.lanviza.k.ApiClient;

import java.util.Map;

/**
 * The feedback form: the tester writes a text, which is sent with the session's data of the
 * bundle that the feedback prompt registered
 */
public class ProvideFeedbackActivity extends Activity {

	/**
	 * Static and true only between onResume and onPause, so code outside the activity can check
	 * whether the form is on screen.
	 */
	public static boolean isShowing = false;

	private Map bundle;

	private EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int bundleId = getIntent().getIntExtra(FeedbackConstants.BUNDLE_ID, -1);
		bundle = BundleRegistry.getInstance().get(bundleId);
		// The entry is removed right after lookup, so each registered map feeds one form. An id
		// missing from the intent reads as -1, and any id without an entry closes the activity at
		// once.
		BundleRegistry.getInstance().remove(bundleId);
		if (bundle == null) {
			finish();
			return;
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		feedbackText = new EditText(this);
		feedbackText.setHint("Your feedback");
		layout.addView(feedbackText);
		Button send = new Button(this);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFeedback();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
	}

	private void sendFeedback() {
		RequestParams params = new RequestParams();
		params.put("text", feedbackText.getText().toString());
		// String.valueOf turns an absent entry into the text "null" instead of failing.
		params.put("timestamp", String.valueOf(bundle.get(FeedbackConstants.TIMESTAMP)));
		params.put("screenName", String.valueOf(bundle.get(FeedbackConstants.SCREEN_NAME)));
		((ApiClient) bundle.get(FeedbackConstants.API_CLIENT)).sendFeedback(params, new ResponseCallback());
		// The form closes right away; ApiClient sends on its own thread, and the plain
		// ResponseCallback only logs the answer.
		finish();
	}
}
