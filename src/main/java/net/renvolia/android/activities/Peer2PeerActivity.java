/*
 * Hosts the peer-to-peer flow as fragments stacked in R.id.container: the main Peer2PeerFragment,
 * a call-verification step, a confirm step and history pages. A true generateSecretCodeKey extra
 * starts with verification; otherwise the main fragment is added, and after recreation it is found
 * again by its tag. onBackPressed uses the tags and the named back-stack entries to decide how far
 * to unwind, and asks for confirmation before leaving verification. pendingArgs is a Bundle passed
 * in through setPendingArgs and read back through setupBotClick.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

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
    /**
     * The tags let onBackPressed and the two lookup helpers find fragments that are currently
     * added.
     */
    private final String confirmFragmentTag = "Peer2PeerConfirmFragment";
    private final String verificationFragmentTag = "CallVerificationFragment";
    private final String peer2PeerFragmentTag = "Peer2PeerFragment";
    /**
     * Names of back-stack records; onBackPressed pops up to and including them.
     */
    private final String verificationBackStack = "CallVerification";
    private final String confirmBackStack = "Peer2PeerConfirm";
    /**
     * Stored by setPendingArgs and returned by setupBotClick; repositionBot clears its contents,
     * so it must be set before that path runs.
     */
    private Bundle pendingArgs;
    /**
     * Kept so a Back press while it shows does not open another dialog, and so later Back presses
     * can dismiss it.
     */
    private ConfirmDialog exitDialog;
    /**
     * The main fragment seen through Peer2PeerListener; null when the activity started with
     * verification or the restored fragment does not implement the interface.
     */
    private Peer2PeerListener peerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_peer2peer);

        Intent intent = getIntent();

        // After recreation the fragment manager restores fragments itself, so only the reference
        // is looked up; adding again would stack a second copy.
        if (savedInstanceState != null)
        {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(peer2PeerFragmentTag);
            if (restored instanceof Peer2PeerListener)
            {
                peerFragment = (Peer2PeerListener) restored;
            }
        }
        else if (intent.getBooleanExtra(Constants2.generateSecretCodeKey, false))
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
        // Only when fromCredits is true is the step recorded on the back stack, so Back can pop
        // it; otherwise it stays as the base content.
        boolean fromCredits = intent.getBooleanExtra(Constants2.fromCreditsKey, false);
        args.putBoolean(Constants2.fromCreditsKey, fromCredits);
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
        transaction.setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        transaction.add(R.id.container, fragment, verificationFragmentTag);
        if (fromCredits)
        {
            transaction.addToBackStack(verificationBackStack);
        }
        transaction.commit();

    }

    public void setupBotTouch()
    {
        Peer2PeerFragment fragment = new Peer2PeerFragment();
        peerFragment = fragment;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, fragment, peer2PeerFragmentTag);
        transaction.commit();
    }

    @Override
    public void showBotQuestion(BotStep botQuestion, long chatId)
    {

    }

    /**
     * Adds the confirm step over the current fragments and records it under confirmBackStack, so
     * onBackPressed can pop back to it.
     */
    public void showBotDialog()
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        transaction.add(R.id.container, new Peer2PeerConfirmFragment(), confirmFragmentTag);
        transaction.addToBackStack(confirmBackStack);
        transaction.commit();
    }

    /**
     * isSettings picks the slide-from-top animations instead of the side slide. The unnamed
     * back-stack record lets the default Back remove this page alone.
     */
    public void showPeer2PeerHistory(int historyItem, boolean isSettings)
    {
        Peer2PeerHistoryFragment fragment = new Peer2PeerHistoryFragment();
        Bundle args = new Bundle();
        args.putInt(Constants2.peerHistoryItemKey, historyItem);

        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isSettings)
        {
            transaction.setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in, R.anim.card_slide_top_out);
        }
        else
        {
            transaction.setCustomAnimations(R.anim.card_slide_left_in, R.anim.card_slide_right_out, R.anim.card_slide_left_in, R.anim.card_slide_right_out);
        }
        transaction.add(R.id.container, fragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onBackPressed()
    {
        Fragment fragment = getCurrentFragment();
        // From verification, the first Back shows a confirm dialog instead of leaving; a Back
        // while that dialog shows falls through to the branches below.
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

            FragmentManager fm = getSupportFragmentManager();
            // The flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the named record itself
            // is popped too. Example: with verification (from credits) and then confirm on the
            // stack, Back on confirm pops both and returns to what lay under verification.
            if (initBotViews() && fragment instanceof Peer2PeerConfirmFragment)
            {
                fm.popBackStack(verificationBackStack, 1);
            }
            else if (startBotSpeech() && fragment instanceof Peer2PeerHistoryFragment)
            {
                fm.popBackStack(confirmBackStack, 1);
                fm.popBackStack(verificationBackStack, 1);
                repositionBot();
            }
            else
            {
                // Leaving confirm or verification through the default Back first calls
                // setIgnoreTextChange(false) on the main fragment, if there is one.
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
        // True while a fragment tagged verificationFragmentTag is in the manager.
        return getSupportFragmentManager().findFragmentByTag(verificationFragmentTag) != null;
    }

    private boolean startBotSpeech()
    {
        // True while a fragment tagged confirmFragmentTag is in the manager.
        return getSupportFragmentManager().findFragmentByTag(confirmFragmentTag) != null;
    }

    public Bundle setupBotClick()
    {
        // Returns the Bundle given to setPendingArgs, or null if none was set.
        return pendingArgs;
    }

    public void setPendingArgs(Bundle bundle)
    {
        pendingArgs = bundle;
    }
}
