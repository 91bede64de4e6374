/*
 * Shows the user's stored penney amount and the shared notification bell menu on the credits
 * screen. onCreateView binds the layout and fills in the amount from preferences once, and
 * setHasOptionsMenu makes the menu callbacks run. The menu callbacks replace the options menu with
 * the bell and send both its badge and its icon to showNotifications. They also set the up arrow
 * and the credits title on a BotActivity host.
 */
package net.renvolia.android.fragments.IAP;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.prefs.PenPreferences;

public class MilestonesFragment extends BaseFragment {

    @BindView(R.id.penney_amount)
    TextView penney_amount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_milestones, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Read once from preferences; nothing in this fragment refreshes it, so a later change
        // appears only when the view is recreated.
        penney_amount.setText(PenPreferences.getPenneyAmount(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view to analytics on every resume.
        AnalyticsTracker.getInstance(getContext()).trackScreen("Credits - Lucky Draw");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the bell menu in place.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);
        MenuItem menuItem = menu.findItem(R.id.action_notification);
        titleView = (TextView) menuItem.getActionView()
                .findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener);
        View view = menuItem.getActionView()
                .findViewById(R.id.notifications);
        view.setOnClickListener(notificationClickListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // A MainActivity host uses setTitleAndLogo; any other BotActivity host uses
        // setTitlesWithIcon, with null as its second argument.
        if (getActivity() instanceof BotActivity) {
            BotActivity main = (BotActivity) getActivity();
            main.getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);
            if (main instanceof MainActivity) {
                ((MainActivity) main).setTitleAndLogo((CharSequence) getString(R.string.credits), R.drawable.credits);
            } else {
                main.setTitlesWithIcon(getString(R.string.credits), null, R.drawable.credits);
            }
        }
    }

    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showNotifications();
        }
    };
}
