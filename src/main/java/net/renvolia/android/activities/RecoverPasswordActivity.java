package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.fragments.ResetPasswordFragment;

public class RecoverPasswordActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);

    ButterKnife.bind(this);

    if (savedInstanceState == null) {
      ResetPasswordFragment resetPasswordFragment = new ResetPasswordFragment();
      getSupportFragmentManager().beginTransaction()
        .add(R.id.container, resetPasswordFragment)
        .commit();
    }
  }
}
