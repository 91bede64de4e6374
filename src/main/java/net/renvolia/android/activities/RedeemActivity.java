package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.RedeemPenneyFragment;

public class RedeemActivity extends BotActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_redeem);

    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
        .add(R.id.container, new RedeemPenneyFragment())
        .commit();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.credits);
      actionBar.setSubtitle(R.string.redeem_penney);
    }

    return true;
  }

  @Override public void showBotQuestion(BotStep botStep, long delay) {

  }
}
