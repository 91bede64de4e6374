/*
 * Callbacks for picking a user and for refreshing or answering a positive question.
 */
package net.renvolia.android.callbacks;

public interface ProfileCallbacks {

    void onUserSelected(String userId);

    void refreshPositiveQuestion();

    void onPositiveAnswer(Long answerId);
}
