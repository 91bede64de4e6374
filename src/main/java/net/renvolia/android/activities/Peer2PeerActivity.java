package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.ag;
import android.support.v4.b.u;
import android.support.v4.b.z;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.CallVerificationFragment;
import net.renvolia.android.fragments.peer2peer.Peer2PeerConfirmFragment;
import net.renvolia.android.fragments.peer2peer.Peer2PeerFragment;
import net.renvolia.android.fragments.peer2peer.Peer2PeerHistoryFragment;
import net.renvolia.android.interfaces.Peer2PeerListener;
import net.renvolia.android.utils.ConfirmDialog;
import net.renvolia.android.utils.Constants2;

public class Peer2PeerActivity extends BotActivity
{
    private final String confirmFragmentTag = "Peer2PeerConfirmFragment";
    private final String verificationFragmentTag = "CallVerificationFragment";
    private final String peer2PeerFragmentTag = "Peer2PeerFragment";
    private final String verificationBackStack = "CallVerification";
    private final String confirmBackStack = "Peer2PeerConfirm";
    private Bundle pendingArgs;
    private ConfirmDialog exitDialog;
    private Peer2PeerListener peerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_peer2peer);

        Intent intent = getIntent();

        if (intent.getBooleanExtra(Constants2.generateSecretCodeKey, false))
        {
            showCallVerification(intent);
        }
        else
        {
            setupBotTouch();
        }

    }

    public void showCallVerification(Intent intent)
    {
        CallVerificationFragment fragment = new CallVerificationFragment();
        Bundle args = new Bundle();
        args.putBoolean(Constants2.generateSecretCodeKey, true);
        boolean fromCredits = intent.getBooleanExtra(Constants2.fromCreditsKey, false);
        args.putBoolean(Constants2.fromCreditsKey, fromCredits);
        fragment.setArguments(args);

        ag transaction = getSupportFragmentManager().a();
        transaction.a(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        transaction.a(R.id.container, fragment, verificationFragmentTag);
        if (fromCredits)
        {
            transaction.a(verificationBackStack);
        }
        transaction.b();

    }

    public void setupBotTouch()
    {
        Peer2PeerFragment fragment = new Peer2PeerFragment();
        peerFragment = fragment;

        ag transaction = getSupportFragmentManager().a();
        transaction.a(R.id.container, fragment, peer2PeerFragmentTag);
        transaction.b();
    }

    @Override
    public void showBotQuestion(BotStep botQuestion, long chatId)
    {

    }

    public void showBotDialog()
    {
        ag transaction = getSupportFragmentManager().a();
        transaction.a(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        transaction.a(R.id.container, new Peer2PeerConfirmFragment(), confirmFragmentTag);
        transaction.a(confirmBackStack);
        transaction.b();
    }

    public void showPeer2PeerHistory(int historyItem, boolean isSettings)
    {
        Peer2PeerHistoryFragment fragment = new Peer2PeerHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(Constants2.peerHistoryItemKey, historyItem);

        fragment.setArguments(args);

        ag transaction = getSupportFragmentManager().a();
        if (isSettings)
        {
            transaction.a(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in, R.anim.card_slide_top_out);
        }
        else
        {
            transaction.a(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        }
        transaction.a(R.id.container, fragment);
        transaction.a((String) null);
        transaction.b();
    }

    @Override
    public void onBackPressed()
    {
        u fragment = getCurrentFragment();
        if (fragment instanceof CallVerificationFragment && (exitDialog == null || !exitDialog.isShowing()))
        {
            exitDialog = new ConfirmDialog(this, getString(R.string.cancel_post));
            exitDialog.show();

        }
        else
        {
            if (exitDialog != null)
            {
                exitDialog.dismiss();
            }

            z fm = getSupportFragmentManager();
            if (initBotViews() && fragment instanceof Peer2PeerConfirmFragment)
            {
                fm.a(verificationBackStack, 1);
            }
            else if (startBotSpeech() && fragment instanceof Peer2PeerHistoryFragment)
            {
                fm.a(confirmBackStack, 1);
                fm.a(verificationBackStack, 1);
                repositionBot();
            }
            else
            {
                if (fragment instanceof Peer2PeerConfirmFragment || fragment instanceof CallVerificationFragment)
                {
                    onFailure2();
                }

                super.onBackPressed();
            }


        }
    }

    private void onFailure2()
    {
        if (peerFragment != null)
        {
            peerFragment.setIgnoreTextChange(false);
        }
    }

    private void repositionBot()
    {
        pendingArgs.clear();
        if (peerFragment != null)
        {
            peerFragment.loadBalance();
        }
    }

    private boolean initBotViews()
    {
        return getSupportFragmentManager().a(verificationFragmentTag) != null;
    }

    private boolean startBotSpeech()
    {
        return getSupportFragmentManager().a(confirmFragmentTag) != null;
    }

    public Bundle setupBotClick()
    {
        return pendingArgs;
    }

    public void setPendingArgs(Bundle bundle)
    {
        pendingArgs = bundle;
    }
}
