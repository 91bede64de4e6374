package net.renvolia.android.fragments.community;

/**
 * Creates a community event from the post editor (arguments commId, type, forumId, topicId)
 */
public class CreateEventFragment extends CommunityCreateEventFragment {
}
