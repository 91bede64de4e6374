/*
 * Hosts the general sponsored ads fragment in the container and sets the action bar to show up
 * navigation, the sponsored title and the view-ads subtitle; bot questions are ignored here.
 */
package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import net.renvolia.android.R;
import net.renvolia.android.fragments.sponsoredAds.GeneralSponsoredAdsFragment;
import net.renvolia.android.popups.chat.BotStep;

public class SponsoredAdsActivity extends BotActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_ads);
        getSupportFragmentManager().beginTransaction().add(R.id.container, new GeneralSponsoredAdsFragment()).commit();
    }

    /**
     * Left empty, so bot steps routed to this screen show nothing.
     */
    @Override
    public void showBotQuestion(BotStep currentQuestion, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only RESULT_OK results reach the fragment in the container; cancelled or failed results
        // are dropped.
        Fragment firstFragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (resultCode == RESULT_OK){
            firstFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.sponsored_title);
            actionBar.setSubtitle(R.string.view_ads);
        }
        // Returning true lets the options menu be shown.
        return true;
    }
}
