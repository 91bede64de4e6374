/*
 * Callbacks to reload the feedback question and to react to a chosen fun question or a chosen post
 * id.
 */
package net.renvolia.android.listeners;

import net.renvolia.android.restservices.models.FunQuestion;

public interface FeedbackQuestionListener {

    void reloadFeedbackQuestion();

    void onFunQuestionSelected(FunQuestion funQuestion);

    void onPostSelected(Long postId);
}
