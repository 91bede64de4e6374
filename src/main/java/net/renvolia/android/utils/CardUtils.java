/*
 * Static helpers for the card screen: launching CardActivity for a result, building the argument
 * Bundles it receives, and binding two card widgets. Each create*Args method starts from args,
 * which sets the content type, mode and type. It then adds forum or album identifiers and its own
 * ids to that same Bundle. setupExpandableText shows a toggle only after the text has been laid
 * out and found cut short. bindFunQuestion fills a radio group from a FunQuestion and writes the
 * picked choice back into the question object.
 */
package net.renvolia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.listeners.Card;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.FunQuestionChoice;
import net.renvolia.android.restservices.models.Location;

public final class CardUtils {

    private CardUtils() {
    }

    /**
     * The config Bundle travels under "card_config", and the result comes back to the activity's
     * onActivityResult with requestCode.
     */
    public static void startCardActivity(Activity activity, Card card, Bundle cardConfig, int requestCode) {
        Intent intent = new Intent(activity, CardActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("card_config", cardConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Base Bundle for every create*Args method; in this file contentType is always "post",
     * "comment" or "c2c".
     */
    private static Bundle args(String contentType, int mode, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("contentType", contentType);
        bundle.putInt("mode", mode);
        bundle.putString("type", type);
        return bundle;
    }

    /**
     * Writes community forum ids into the given Bundle and returns the same instance, so it can
     * wrap a call to args.
     */
    private static Bundle forum(Bundle bundle, String commId, String forumId, String topicId, String topicName) {
        bundle.putString("commId", commId);
        bundle.putString("forumId", forumId);
        bundle.putString("topicId", topicId);
        bundle.putString("topicName", topicName);
        return bundle;
    }

    /**
     * Album counterpart of forum: writes album and image ids into the same Bundle and returns it.
     */
    private static Bundle album(Bundle bundle, String albumId, String albumName, String imageId) {
        bundle.putString("albumId", albumId);
        bundle.putString("albumName", albumName);
        bundle.putString("imageId", imageId);
        return bundle;
    }

    /**
     * Plain user post; type is fixed to "user_post".
     */
    public static Bundle createPostArgs(int mode, Location location) {
        Bundle bundle = args("post", mode, "user_post");
        bundle.putParcelable("location", location);
        return bundle;
    }

    /**
     * Parameter order here is commId, forumId, while createCommunityC2cArgs puts postId between
     * commId and forumId, so check argument positions when calling either one.
     */
    public static Bundle createCommunityPostArgs(int mode, String type, String communityRole, String commId,
                                                 String forumId, String topicId, String topicName) {
        Bundle bundle = forum(args("post", mode, type), commId, forumId, topicId, topicName);
        bundle.putString("communityRole", communityRole);
        return bundle;
    }

    public static Bundle createCommentArgs(int mode, String postId, String authorId) {
        Bundle bundle = args("comment", mode, "user_post");
        bundle.putString("postId", postId);
        bundle.putString("authorId", authorId);
        return bundle;
    }

    public static Bundle createCommunityCommentArgs(int mode, String type, String postId, String authorId,
                                                    String commId, String forumId, String topicId, String topicName) {
        Bundle bundle = forum(args("comment", mode, type), commId, forumId, topicId, topicName);
        bundle.putString("postId", postId);
        bundle.putString("authorId", authorId);
        return bundle;
    }

    /**
     * Album comments carry no post or author id; albumId and imageId identify the image.
     */
    public static Bundle createAlbumCommentArgs(int mode, String albumId, String albumName, String imageId) {
        return album(args("comment", mode, "album"), albumId, albumName, imageId);
    }

    public static Bundle createCommunityC2cArgs(int mode, String type, String commId, String postId,
                                                String forumId, String topicId, String topicName, String commentId) {
        Bundle bundle = forum(args("c2c", mode, type), commId, forumId, topicId, topicName);
        bundle.putString("postId", postId);
        bundle.putString("commentId", commentId);
        return bundle;
    }

    /**
     * Reply to a comment on an album image: the album keys plus the parent commentId.
     */
    public static Bundle createAlbumC2cArgs(int mode, String albumId, String albumName, String imageId,
                                            String commentId) {
        Bundle bundle = album(args("c2c", mode, "album"), albumId, albumName, imageId);
        bundle.putString("commentId", commentId);
        return bundle;
    }

    public static void setupExpandableText(final ExpandableTextView text, final TextView toggle) {
        // Hidden first, so the toggle appears only if the deferred check below finds cut-off text.
        toggle.setVisibility(View.GONE);
        // post delays the check until after layout, because getLayout can be null before the first
        // layout pass.
        text.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = text.getLayout();
                // Shows the toggle only if the last laid-out line is ellipsized, meaning the text
                // was cut short; otherwise it stays GONE.
                if (layout != null && layout.getLineCount() > 0
                        && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    toggle.setVisibility(View.VISIBLE);
                }
            }
        });
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                text.toggle();
            }
        });
    }

    public static void bindFunQuestion(Card card, LinearLayout container, TextView questionText, RadioGroup choicesGroup,
                                       final TextView answerText, Context context) {
        final FunQuestion question = card.getFunQuestionDTO();
        // A missing question or choice list hides the whole container and binds nothing.
        if (question == null || question.getChoices() == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        questionText.setText(question.getQuestion());
        // Clears buttons from an earlier bind, so repeated calls on the same views do not
        // duplicate the choices.
        choicesGroup.removeAllViews();
        answerText.setVisibility(View.GONE);
        for (final FunQuestionChoice choice : question.getChoices()) {
            RadioButton button = new RadioButton(context);
            button.setText(choice.getChoice());
            choicesGroup.addView(button);
            // A stored choiceId is restored before the listener is attached. Because of this, the
            // restoring setChecked does not trigger onCheckedChanged or rewrite choiceId.
            if (choice.getId() != null && choice.getId().equals(question.getChoiceId())) {
                button.setChecked(true);
                showAnswer(answerText, choice);
            }
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Records the pick on the question object, so a later bind given the same
                        // object checks this button again. A button being unchecked (isChecked
                        // false) is ignored.
                        question.setChoiceId(choice.getId());
                        showAnswer(answerText, choice);
                    }
                }
            });
        }
    }

    /**
     * Shows the answer view only when the choice has an answer; a null answer keeps it GONE.
     */
    private static void showAnswer(TextView answerText, FunQuestionChoice choice) {
        answerText.setText(choice.getAnswer());
        answerText.setVisibility(choice.getAnswer() != null ? View.VISIBLE : View.GONE);
    }
}
