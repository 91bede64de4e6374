/*
 * Shows place details. It binds the toolbar and the title view, puts the place_detail string in
 * both the activity title and the title view, makes the toolbar the action bar, and fills
 * R.id.container with a new PlaceFragment. showBotQuestion is left empty.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.places.PlaceFragment;

public class PlaceActivity extends BotActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_detail);

        ButterKnife.bind(this);

        setTitle(getString(R.string.place_detail));
        title.setText(getString(R.string.place_detail));

        setSupportActionBar(toolbar);

        PlaceFragment fragment = new PlaceFragment();

        // replace runs on every onCreate, including after recreation, so any fragment restored
        // into the container is swapped for a new PlaceFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void showBotQuestion(BotStep botQuestion, long chatId)
    {

    }
}
