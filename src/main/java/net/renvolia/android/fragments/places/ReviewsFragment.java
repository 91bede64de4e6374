/*
 * Shows a list of reviews passed in through the fragment arguments, with the same notifications
 * bell as the places screens. onCreateView binds the RecyclerView and gives it a ReviewAdapter
 * over the "reviews" parcelable list, and onDestroyView detaches the adapter again. The options
 * menu is replaced by the bell menu, whose icon and badge open NotificationsFragment. When the
 * host is a BotActivity, the action bar title is set to the reviews string.
 */
package net.renvolia.android.fragments.places;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.adapters.ReviewAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.utils.AppUtils;

public class ReviewsFragment extends BaseFragment {

    // region Views
    @BindView(R.id.rvReviews)
    RecyclerView rvReviews;
    // endregion

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter from the RecyclerView once the fragment's view is destroyed.
        AppUtils.clearAdapter(rvReviews);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reviews, container, false);
        ButterKnife.bind(this, rootView);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList reviews = bundle.getParcelableArrayList("reviews");
            rvReviews.setHasFixedSize(true);
            // Without a "reviews" list the RecyclerView gets no adapter and shows nothing.
            if (reviews != null)
                rvReviews.setAdapter(new ReviewAdapter(getActivity(), reviews));
        }

        return rootView;
    }

    private OnClickListener notificationsClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Casts the host to SpotActivity, so this listener works only under that activity.
            SpotActivity activity = (SpotActivity) getActivity();
            AnalyticsTracker.getInstance(getContext()).sendEvent(
                    "Notifications",
                    "Open",
                    null);
            //Update options menu
            activity.invalidateOptionsMenu();

            // NotificationsFragment is added over the current content and put on the back stack,
            // so Back returns to the reviews.
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, new NotificationsFragment())
                    .addToBackStack((String) null)
                    .commit();
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The bell menu replaces any items added before it, and its icon and badge share
        // notificationsClickListener.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);

        MenuItem notificationsItem = menu.findItem(R.id.action_notification);
        View actionView = notificationsItem.getActionView().findViewById(R.id.notifications);

        titleView = (TextView) notificationsItem.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationsClickListener);
        actionView.setOnClickListener(notificationsClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Only a BotActivity host gets its action bar title set to the reviews string.
        if (getActivity() instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);
            ActionBar actionBarCompat = ((BotActivity) getActivity()).getSupportActionBar();
            if (actionBarCompat != null) {
                actionBarCompat.setTitle(getString(R.string.reviews));
                actionBarCompat.setLogo(R.color.backBlue);
            }
        }
    }

}
