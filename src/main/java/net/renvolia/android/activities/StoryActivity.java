/*
 * Hosts the story update fragment, which is reused by tag after recreation. Successful activity
 * results are forwarded to it, and a failed or cancelled request 9019 finishes the activity with
 * RESULT_CANCELED. Back is routed to the fragment's own handler when the fragment implements
 * StickerListener.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.renvolia.android.R;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.StoryUpdateFragment;
import net.renvolia.android.listeners.StickerListener;
import net.renvolia.android.popups.chat.BotStep;

public class StoryActivity extends BotActivity {

    private StickerListener contentState;
    private StoryUpdateFragment updateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        setupBotTouch();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK goes to the fragment whatever the request code; other results matter only
        // for code 9019.
        switch (resultCode) {
            case RESULT_OK:
                updateFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                switch (requestCode) {
                    case 9019:
                        //send back the result
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
        }
    }

    private void setupBotTouch() {

        // Looking the fragment up by tag first avoids adding a second copy when the activity is
        // recreated.
        updateFragment = (StoryUpdateFragment) getSupportFragmentManager().findFragmentByTag(StoryUpdateFragment.class.getName());
        if (updateFragment == null) {
            updateFragment = new StoryUpdateFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, updateFragment, updateFragment.getClass().getName()).commit();
        }
    }


    @Override
    public void onBackPressed() {

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        // Fragments that do not implement StickerListener get the normal back. Those that do are
        // cast to BaseAttachmentFragment and receive onBackClicked when contentState is null or
        // its shouldHandleBack returns true.
        if (!(fragment instanceof StickerListener)) {
            super.onBackPressed();
        } else if (contentState == null) {
            ((BaseAttachmentFragment) fragment).onBackClicked();
        } else if (contentState.shouldHandleBack()) {
            ((BaseAttachmentFragment) fragment).onBackClicked();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Left empty, so bot steps are ignored on this screen.
     */
    @Override
    public void showBotQuestion(BotStep question, long delay) {

    }
}
