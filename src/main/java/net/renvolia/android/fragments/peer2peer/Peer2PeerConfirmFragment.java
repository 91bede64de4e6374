/*
 * Confirmation step of a PeNNeYgram transfer. It takes a bundle from the hosting
 * Peer2PeerActivity's setupBotClick and shows the amount, currency name and recipient name from
 * it. On OK it starts a Peer2PeerTask with the account id, name, avatar, secret code, amount and
 * device code id from that bundle. The progress bar starts hidden, and both it and the layout are
 * exposed through getters.
 */
package net.renvolia.android.fragments.peer2peer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.Peer2PeerTask;

/**
 * Shows the pending PeNNeYgram (recipient and amount) and sends it when confirmed
 */
public class Peer2PeerConfirmFragment extends BaseFragment {

    private View containerView;
    private ProgressBar progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // The cast requires the fragment to be hosted by Peer2PeerActivity. args is final because
        // the click listener reads it later.
        final Bundle args = ((Peer2PeerActivity) getActivity()).setupBotClick();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView summary = new TextView(context);
        summary.setText(args.getInt(Constants2.peer2PeerPenneyAmountKey) + " " + getString(R.string.currencyName)
                + " \u2192 " + args.getString(Constants2.peer2PeerUserNameKey));
        layout.addView(summary);
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        layout.addView(progressView);
        Button confirm = new Button(context);
        confirm.setId(R.id.confirmBtn);
        confirm.setText(R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built and executed on each click, using the bundle values as they
                // are at that moment.
                new Peer2PeerTask(Peer2PeerConfirmFragment.this,
                        args.getString(Constants2.peer2PeerAccountIdKey),
                        args.getString(Constants2.peer2PeerUserNameKey),
                        args.getString(Constants2.peer2PeerUserAvatarKey),
                        args.getString(Constants2.peer2PeerSecretCodeKey),
                        args.getInt(Constants2.peer2PeerPenneyAmountKey),
                        args.getString(Constants2.peer2PeerDeviceCodeIdKey)).execute();
            }
        });
        layout.addView(confirm);
        containerView = layout;
        return AppUtils.asScreen(layout);
    }

    /**
     * Both getters return null until onCreateView has run.
     */
    public ProgressBar getProgressView() {
        return progressView;
    }

    public View getContainerView() {
        return containerView;
    }
}
