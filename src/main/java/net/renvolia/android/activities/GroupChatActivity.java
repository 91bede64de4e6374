/*
 * Opens a chat screen whose fragment class is chosen by the caller. The activity_manager_fragment
 * extra holds the fragment's class name, and the fragment is instantiated by that name with all
 * intent extras as its arguments. If the extra is missing, nothing is added.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;

public class GroupChatActivity extends ChatServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        String fragmentName = getIntent().getStringExtra("activity_manager_fragment");
        if (savedInstanceState == null && fragmentName != null) {
            Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), fragment).commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }

    /**
     * Exposes the container id so fragments can be placed in the same R.id.container used in
     * onCreate.
     */
    public int getFragmentContainerId() {
        return R.id.container;
    }
}
