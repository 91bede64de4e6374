package net.renvolia.android.fragments.chat;

import net.renvolia.android.fragments.ChatFragment;

/**
 * The one-to-one chat screen as shown inside the group chat host
 */
public class ChatScreenFragment extends ChatFragment {
}
