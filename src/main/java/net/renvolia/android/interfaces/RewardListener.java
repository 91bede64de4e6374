/*
 * Callbacks to show a fun question and to submit feedback remarks for a community post.
 */
package net.renvolia.android.interfaces;

import net.renvolia.android.restservices.models.FunQuestion;

public interface RewardListener {

    void showFunQuestion(FunQuestion funQuestion);

    void submitFeedback(Long communityId, Long postId, String remarks);
}
