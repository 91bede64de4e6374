package net.renvolia.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import enums.LoginType;

import net.renvolia.android.R;
import net.renvolia.android.fragments.CallVerificationFragment;
import net.renvolia.android.fragments.RegisterFragment;
import net.renvolia.android.interfaces.LoginCallback;

public class RegisterActivity extends AppCompatActivity implements LoginCallback {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);

    ButterKnife.bind(this);
    if (savedInstanceState == null) {
      addRegisterFragment();
    }
  }

  private void addRegisterFragment() {

    RegisterFragment registerFragment = new RegisterFragment();

    getSupportFragmentManager().beginTransaction().add(R.id.container, registerFragment,
      registerFragment.getClass().getSimpleName()).commitAllowingStateLoss();
  }

  public void showCallVerification(String phone, String xmpp_jid, String xmpp_pass,
    boolean isFirstTime) {
    if (!isFinishing()) {

      CallVerificationFragment callVerificationFragment = new CallVerificationFragment(true);

      Bundle arguments = new Bundle();
      arguments.putString("phone", xmpp_jid);
      arguments.putString("countryCode", phone);
      arguments.putString("password", xmpp_pass);
      arguments.putBoolean("V", isFirstTime);

      callVerificationFragment.setArguments(arguments);

      if (!isFinishing()) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, callVerificationFragment,
          callVerificationFragment.getClass().getSimpleName());
        if (!isFirstTime) {
          transaction.addToBackStack(callVerificationFragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
      }
    }
  }

  @Override
  public void onLogin(String login, String pass, LoginType loginType) {
    finish();
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("login", login);
    intent.putExtra("pass", pass);
    intent.putExtra("log", loginType);
    startActivity(intent);
  }
}
