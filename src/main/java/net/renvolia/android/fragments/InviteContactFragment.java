/*
 * Offers three ways to invite someone: a Facebook app invite dialog, a Google+ plain-text share,
 * and an e-mail compose chooser addressed to one friend. Taps on the two platform rows reach
 * inviteViaPlatform with a LoginType through the click bindings. The mail label switches between a
 * read-only label and an editable address field. Pressing the keyboard's send action in that field
 * validates the address and passes it to inviteByEmail. Each route records an analytics event
 * before it launches, and onResume records the screen view and opens the keyboard.
 */
package net.renvolia.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import applinks.AppLinkHelper;
import enums.LoginType;

import com.google.android.gms.plus.PlusShare;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;

/**
 * Lets the user invite contacts via Facebook, Google+ or e-mail.
 */

public class InviteContactFragment extends BaseFragment {


    @BindView(R.id.fbInvite)
    LinearLayout fbInvite;

    @BindView(R.id.GPInvite)
    LinearLayout gpInvite;

    @BindView(R.id.usermailText)
    TextView usermailText;

    @BindView(R.id.usermailEdittext)
    EditText usermaileditText;


    public InviteContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.invite_contact_view, container, false);
        // Binding has to happen straight after inflation, because the listener set next reads
        // usermaileditText, which stays null until bound.
        ButterKnife.bind(this, view);

        usermaileditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String friendEmail = usermaileditText.getText().toString();
                // Returning false leaves the action to the editor's default handling, so for any
                // other action, or an address that fails isValidEmail such as "bob@", nothing is
                // sent.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (AppUtils.isValidEmail(friendEmail)) {
                        // Runs only for the send action with a valid address; the field's text is
                        // left as typed.
                        inviteByEmail(friendEmail);
                        handled = true;

                    }
                }
                return handled;
            }
        });


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getContext()).trackScreen("Contacts - Invite");

        // The keyboard is reopened on every resume, including when the user returns from the share
        // or e-mail screens.
        KeyboardUtils.showKeyboard(getActivity());
    }

    @OnClick(R.id.fbInvite)
    public void inviteUsersByFacebook() {
        AnalyticsTracker.getInstance(getContext()).trackEvent("Invite", "Facebook", null);
        inviteViaPlatform(LoginType.FACEBOOK);

    }

    @OnClick(R.id.GPInvite)
    public void inviteUsersByGoogle() {
        AnalyticsTracker.getInstance(getContext()).trackEvent("Invite", "G+", null);
        inviteViaPlatform(LoginType.GOOGLEPLUS);
    }

    @OnClick(R.id.usermailText)
    public void clickUsermailText() {

        // Exactly one of label and field is shown at a time, and GONE frees the hidden one's
        // space; a label that is INVISIBLE rather than VISIBLE falls to the else branch and is
        // made visible.
        if (usermailText.getVisibility() == View.VISIBLE) {
            usermailText.setVisibility(View.GONE);
            usermaileditText.setVisibility(View.VISIBLE);
        } else {
            usermailText.setVisibility(View.VISIBLE);
            usermaileditText.setVisibility(View.GONE);
        }


    }

    /**
     * The Facebook branch runs only when the type's toString matches FACEBOOK's value ignoring
     * case; any other type, GOOGLEPLUS included, goes to the share branch.
     */
    private void inviteViaPlatform(LoginType platformType) {
        if(platformType.toString().equalsIgnoreCase(LoginType.FACEBOOK.getValue())) {
            com.facebook.AccessToken.getCurrentAccessToken();
            String deepLinkUrl;
            String url;
            if ("pen".equalsIgnoreCase("simon")) {
                deepLinkUrl = "https://invite-page.example/alt/";
                url = "https://files.example/invite-preview-alt.png";
            } else {
                deepLinkUrl = "https://applink.example/invite";
                url = "https://images.example/invite-preview.png";
            }

            // The app link target is read from the hosting activity's launch intent and only
            // logged; it does not change the invite content.
            Uri targetUrl = AppLinkHelper
                    .getTargetUrl(getActivity(), getActivity().getIntent());
            if (targetUrl != null) {
                Logger.debug("Activity", "App Link Target URL: " + targetUrl.toString());
            }
            // Show the Facebook invite dialog when it is available.
            if (com.facebook.share.widget.AppInviteDialog.canShow()) {
                // When canShow is false nothing is shown and there is no fallback route.
                com.facebook.share.widget.AppInviteDialog.show(this, new com.facebook.share.model.AppInviteContent.Builder()
                        .setApplinkUrl(deepLinkUrl)
                        .setPreviewImageUrl(url)
                        .build());
            }
        } else {
            String inviteMessage = "pen".equalsIgnoreCase("simon") ? "Hi I'm using ChatNova!!" : "Hi I\'m using ChatLark!!";
            // Builds a plain-text share intent whose content link is parsed from the
            // invitation_sms string resource.
            Intent intent = new PlusShare.Builder(getContext())
                    .setType("text/plain")
                    .setText(inviteMessage )
                    .setContentUrl(Uri.parse(getString(R.string.invitation_sms)))
                    .getIntent();
            // Started for a result with request code 0.
            startActivityForResult(intent, 0);
        }
    }

    private void inviteByEmail(String friendId) {

        // The friend's address is sent as the event label.
        AnalyticsTracker.getInstance(getContext()).trackEvent("Invite","Email",friendId);

        String messageSMS;

        if ("pen".equalsIgnoreCase("simon")) {

            messageSMS =  getString(R.string.invite_contact_sms_simon);
        } else {

            messageSMS =  getString(R.string.invite_contact_sms);
        }

        // EXTRA_EMAIL expects a String array, so the single address is wrapped in a one-element
        // array; the subject fills invitation_PEN with the app name.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setType("vnd.android.cursor.item/email")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{
                        friendId})
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invitation_PEN, getString(R.string.appName)))
                .putExtra(Intent.EXTRA_TEXT, messageSMS);
        // The chooser, titled with invitation_email, lets the user pick a mail app each time.
        startActivity(Intent.createChooser(intent, getString(R.string.invitation_email)));
    }
}
