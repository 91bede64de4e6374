/*
 * Lists the places of one category. The category comes from the "placeTitle" extra, or from the
 * places string when there are no extras. It becomes the title view text, and with an extra it is
 * also the action bar title and the activity title. It is then passed to a new PlacesFragment that
 * replaces R.id.container.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.places.PlacesFragment;

@Deprecated
public class PlacesActivity extends BotActivity
{
    /**
     * Static, and each onCreate replaces it, so it holds the fragment of the most recently created
     * instance.
     */
    private static PlacesFragment currentFragment;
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

        setSupportActionBar(toolbar);


        String placeTitle = getString(R.string.places);
        if (getIntent().getExtras() != null)
        {
            // When any extras are present, "placeTitle" must be among them: get returns null
            // otherwise, and toString then throws.
            placeTitle = getIntent().getExtras().get("placeTitle").toString();

            getSupportActionBar().setTitle(placeTitle);
            setTitle(placeTitle);

        }

        title.setText(placeTitle);

        currentFragment = new PlacesFragment();
        currentFragment.setCategory(placeTitle);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();

    }

    @Override
    public void showBotQuestion(BotStep botQuestion, long chatId)
    {

    }
}
