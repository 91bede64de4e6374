/*
 * One-to-one chat screen titled with the nickname extra, falling back to contactName. It hosts a
 * ChatFragment that receives every intent extra as its arguments, and activity results are passed
 * straight to the fragment in the container.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;

import net.renvolia.android.R;
import net.renvolia.android.fragments.ChatFragment;
import net.renvolia.android.popups.chat.BotStep;

public class SingleChatActivity extends ChatServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        CharSequence nickname = getIntent().getCharSequenceExtra("nickname");
        // The nickname is read as a CharSequence and converted to a String. When it is absent,
        // contactName is used, and that may also be null.
        setTitles(nickname != null ? nickname.toString() : getIntent().getStringExtra("contactName"), null);
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on the container holding the ChatFragment added in onCreate or restored after
        // recreation. There is no null check here.
        getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }
}
