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
      getSupportFragmentManager().a()
        .a(R.id.container, new RedeemPenneyFragment())
        .b();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    final ActionBar actionBar = b();
    if (actionBar != null) {
      actionBar.c(true);
      actionBar.b(true);
      actionBar.b(R.string.credits);
      actionBar.c(R.string.redeem_penney);
    }

    return true;
  }

  @Override public void showBotQuestion(BotStep botStep, long delay) {

  }
}
