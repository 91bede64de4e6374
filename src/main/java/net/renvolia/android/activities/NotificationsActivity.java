/*
 * Shows the notifications list under a toolbar titled Notifications, with an up button and a logo.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.fragments.NotificationsFragment;

@Deprecated
public class NotificationsActivity extends android.support.v7.app.AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // Binding must follow setContentView so the toolbar and title views exist to be found.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.my_account);
        title.setText("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new NotificationsFragment())
                    .commit();
        }
    }

}
