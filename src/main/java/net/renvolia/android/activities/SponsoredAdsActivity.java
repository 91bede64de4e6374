package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.u;
import android.view.Menu;

import net.renvolia.android.R;
import net.renvolia.android.fragments.sponsoredAds.GeneralSponsoredAdsFragment;
import net.renvolia.android.popups.chat.BotStep;

public class SponsoredAdsActivity extends BotActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_ads);
        getSupportFragmentManager().a().a(R.id.container, new GeneralSponsoredAdsFragment()).b();
    }

    @Override
    public void showBotQuestion(BotStep currentQuestion, long delay) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        u firstFragment = getSupportFragmentManager().a(R.id.container);

        if (resultCode == RESULT_OK){
            firstFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        android.support.v7.app.a_2 actionBar = getActionBarCompat();
        if(actionBar != null) {
            actionBar.c(true);
            actionBar.b(true);
            actionBar.b(R.string.sponsored_title);
            actionBar.c(R.string.view_ads);
        }
        return true;
    }
}
