/*
 * Hosts the screen for editing a card. On first creation it takes a "card_config" bundle and a
 * "card" parcelable from the launching intent and adds a CardUpdateFragment to the container.
 * After recreation it finds that fragment again by its class-name tag. The public show methods
 * stack event, poll, card-preview and image-preview fragments over it with slide animations, and
 * activity results go to whichever fragment is on top of the container. The `fragment` field holds
 * the card fragment, which back handling asks about unsaved changes before letting the screen
 * close.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.fragments.CardPreviewFragment;
import net.renvolia.android.fragments.CardUpdateFragment;
import net.renvolia.android.fragments.ImagesPreviewFragment;
import net.renvolia.android.fragments.community.CreateEventFragment;
import net.renvolia.android.fragments.community.CreatePollFragment;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.listeners.CardListener;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.utils.KeyboardUtils;

public class CardActivity extends BotActivity {

    /**
     * Set in showCardFragment or found again by tag on recreation; it stays null when the intent
     * lacked the card extras or the tagged fragment is not found.
     */
    CardListener fragment;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // On recreation the fragment manager restores fragments itself, so adding another one here
        // would put a second copy into the container.
        if (savedInstanceState == null) {
            loadCardFromIntent();
        } else {
            // Works only because showCardFragment tags the fragment with its class name; the
            // lookup returns null if no fragment with that tag exists.
            fragment = (CardListener) getSupportFragmentManager().findFragmentByTag(CardUpdateFragment.class.getName());
        }
    }

    private void loadCardFromIntent() {
        if (getIntent().getExtras() != null) {
            Bundle cardConfigBundle = getIntent().getBundleExtra("card_config");
            Card card = getIntent().getParcelableExtra("card");
            // Both extras must be present; otherwise nothing is added and the container stays
            // empty.
            if (cardConfigBundle != null && card != null) {
                showCardFragment(cardConfigBundle, card);
            }
        }
    }

    /**
     * Does not call super; the result goes only to the fragment currently found in R.id.container,
     * so that fragment must check the request code itself.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showCardFragment(Bundle cardConfigBundle, Card card) {
        CardUpdateFragment fr = new CardUpdateFragment();
        fragment = fr;
        Bundle bundle = new Bundle();
        bundle.putBundle("card_config", cardConfigBundle);
        bundle.putParcelable("card", card);
        fr.setArguments(bundle);
        // The tag is the class name that the lookup in onCreate relies on, and there is no back
        // stack entry, so back never pops this base fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fr, fr.getClass().getName()).commit();
    }

    /**
     * Does nothing, so bot steps are never shown on this screen.
     */
    @Override public void showBotQuestion(final BotStep step, long lastDelay) {

    }

    @Override public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * If the top fragment is a CardListener, back goes to its onBackClicked when `fragment` is
     * null or reports changes, and to the default behaviour otherwise. Any other top fragment,
     * such as a stacked poll or preview, gets the default pop. The casts require every
     * CardListener placed here to also be a BaseAttachmentFragment.
     */
    @Override public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof CardListener) {
            if (fragment != null) {
                if (fragment.hasChanges()) {
                    ((BaseAttachmentFragment) currentFragment).onBackClicked();
                } else {
                    super.onBackPressed();
                }
            } else {
                ((BaseAttachmentFragment) currentFragment).onBackClicked();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void openTagsActivity(Location currentLocation, Location location) {
        Intent intent = new Intent(CardActivity.this, PostTagsActivity.class);
        intent.putExtra("currentLocation", currentLocation);
        intent.putExtra("location", location);
        // The result comes back through onActivityResult, which forwards it to the container's
        // current fragment, so that fragment has to match request code 9011.
        startActivityForResult(intent, 9011);
    }

    public void showCreateEvent(String type, String commId, String forumId, String topicId) {
        // The keyboard is hidden before the form slides over the card editor.
        KeyboardUtils.hideKeyboard(CardActivity.this);
        CreateEventFragment fr = new CreateEventFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commId", commId);
        bundle.putString("type", type);
        bundle.putString("forumId", forumId);
        bundle.putString("topicId", topicId);
        fr.setArguments(bundle);
        // The same in/out pair is used for enter, exit, pop-enter and pop-exit, so popping replays
        // the slide. The named back stack entry lets back remove this fragment.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
                        R.anim.card_slide_top_out)
                .add(R.id.container, fr, fr.getClass().getName())
                .addToBackStack(fr.getClass().getName())
                .commit();
    }

    public void showCreatePoll(String type, String commId, String forumId, String topicId) {
        KeyboardUtils.hideKeyboard(CardActivity.this);
        CreatePollFragment fr = new CreatePollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("commId", commId);
        bundle.putString("type", type);
        bundle.putString("forumId", forumId);
        bundle.putString("topicId", topicId);
        fr.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
                        R.anim.card_slide_top_out)
                .add(R.id.container, fr, fr.getClass().getName())
                .addToBackStack(fr.getClass().getName())
                .commit();
    }

    public void showCardPreview(CardListener cardListener, Card card, String forumName, ArrayList<Link> links) {
        CardPreviewFragment fr = new CardPreviewFragment();
        // The listener is handed over by setter and not through the arguments bundle.
        fr.setListener(cardListener);
        Bundle bundle = new Bundle();
        bundle.putParcelable("card", card);
        bundle.putString("contentType", forumName);
        bundle.putParcelableArrayList("links", links);
        fr.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
                        R.anim.card_slide_top_out)
                .add(R.id.container, fr, fr.getClass().getName())
                .addToBackStack(null)
                .commit();
    }

    public void showImagesPreview(CardListener cardListener, ArrayList<Attachment> attachments, boolean isEditable) {
        ImagesPreviewFragment fr = new ImagesPreviewFragment();
        fr.setCallback(cardListener);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("images", attachments);
        bundle.putBoolean("isEditable", isEditable);
        fr.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
                        R.anim.card_slide_top_out)
                .add(R.id.container, fr, fr.getClass().getName())
                .addToBackStack(null)
                .commit();
    }
}
