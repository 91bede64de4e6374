/*
 * Shows the chat-bot screen. It binds views with ButterKnife, runs the inherited setupBot on the
 * toolbar, hides the bot button and shows the chat title, avatar and items container. It adds a
 * ChatBotFragment only on first creation.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.fragments.chat.ChatBotFragment;
import net.renvolia.android.popups.chat.BotStep;

public class ChatBotActivity extends BotActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.chat_title) LinearLayout chatTitle;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.avatar) ImageView avatarImg;
    @BindView(R.id.itemscontainer) RelativeLayout itemsContainer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding has to come after setContentView and before setupBot and the visibility calls,
        // or those fields would still be null.
        ButterKnife.bind(this);
        setupBot(toolbar);
        botButton.setVisibility(View.GONE);
        chatTitle.setVisibility(View.VISIBLE);
        avatarImg.setVisibility(View.VISIBLE);
        itemsContainer.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ChatBotFragment())
                    .commit();
        }
    }

    public ImageView getAvatarImg() {
        return avatarImg;
    }

    /**
     * The title text goes into both the title view and the activity title, the second argument
     * goes into the subtitle view, and null shows as empty text in each.
     */
    @Override public void setTitles(String titleText, String toString) {
        if (titleText != null) {
            title.setText(titleText);
            setTitle(titleText);
        } else {
            title.setText("");
            setTitle("");
        }
        if (toString != null) {
            subtitleView.setText(toString);
        } else {
            subtitleView.setText("");
        }
    }

    /**
     * Does nothing on this screen.
     */
    @Override public void showBotQuestion(BotStep step, long lastDelay) {

    }
}
