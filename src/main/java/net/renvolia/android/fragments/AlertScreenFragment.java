/*
 * Shows a three-paragraph notice, with the app name and terms link filled into string resources,
 * and asks the user to accept or cancel. Accepting stores the acceptance in preferences, then
 * starts the splash screen and finishes the host activity. Cancelling only finishes the activity.
 */
package net.renvolia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.renvolia.android.R;
import net.renvolia.android.activities.SplashScreen;
import net.renvolia.android.prefs.PenPreferences;

public class AlertScreenFragment extends Fragment {
    @BindView(R.id.text1)
    TextView text1Txt;
    @BindView(R.id.text2)
    TextView text2Txt;
    @BindView(R.id.text3)
    TextView text3Txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alert_screen, container, false);
        ButterKnife.bind(this, v);

        // The app name is passed as a format argument to the text resource.
        text1Txt.setText(this.getString(R.string.alert_screen_text1, new Object[]{this.getString(R.string.appName)}));
        text2Txt.setText(this.getString(R.string.alert_screen_text2, new Object[]{this.getString(R.string.tos_url)}));
        if ("pen".contains("partner")) {
            text2Txt.setMovementMethod(LinkMovementMethod.getInstance());
            String text2 = this.getString(R.string.alert_screen_text2) + ", <a href=\"http://www.partner.example/pdf/Terms%20of%20Use%20Policy.pdf\">" + this.getString(R.string.click_here) + "</a>";
            text2Txt.setText(Html.fromHtml(text2));
        }

        text3Txt.setText(this.getString(R.string.alert_screen_text3, new Object[]{this.getString(R.string.appName)}));
        return v;
    }

    @OnClick({R.id.acceptBtn})
    public void onAcceptClick(View view) {
        // Acceptance is stored before the splash screen starts.
        PenPreferences.setConditionsAccepted(getContext(), true);
        startActivity(new Intent(getActivity(), SplashScreen.class));
        // Finishing the host activity means the back button does not return to this notice.
        getActivity().finish();
    }

    @OnClick({R.id.cancelBtn})
    public void onCancelClick(View view) {
        // Closes without storing acceptance.
        getActivity().finish();
    }
}
