/*
 * Shows call history as four swipeable tabs (all, incoming, outgoing and missed), with a search
 * box, action buttons, and a bell menu that opens notifications. onCreateView binds the views,
 * builds a pager adapter from parallel lists of titles and page-fragment class names, attaches the
 * tab strip, colors the tab titles, and wires the search field. Search, clear and write actions
 * all go to the page at the pager's current position, and only if that page implements CallsPage.
 * Menu setup and the title are applied only when the host activity is MainActivity.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.fragments.calls.AllCallsHistoryFragment;
import net.renvolia.android.fragments.calls.IncomingCallsHistoryFragment;
import net.renvolia.android.fragments.calls.MissedCallsHistoryFragment;
import net.renvolia.android.fragments.calls.OutgoingCallsHistoryFragment;
import net.renvolia.android.listeners.CallsPage;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;

public class CallsHistoryFragment extends BaseFragment {

    /**
     * Database instance
     */
    DbHandler database;

    /**
     * Fragment pager adapter.
     */
    private HistoryPagerAdapter pagerAdapter;

    /**
     * Search field
     */
    @BindView(R.id.search)
    protected EditText search;

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.searchBtn)
    ImageButton searchBtn;

    /**
     * Shared by the badge text and the bell icon in the action view. It adds NotificationsFragment
     * over content_frame on the back stack, so pressing back returns to this screen. It does
     * nothing unless the host is MainActivity.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);
                // Rebuilds the options menu so it matches the notifications screen being shown.
                mainActivity.invalidateOptionsMenu();
                getFragmentManager().beginTransaction().add(R.id.content_frame, new NotificationsFragment()).addToBackStack((String) null).commit();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_history_calls_list, container, false);

        // Must run before any use of search, tabs or viewpager, which are null until bound.
        ButterKnife.bind(this, root);

        final Context context = getContext();

        // The application context is passed, so the database instance does not hold on to this
        // fragment's activity.
        database = DbHandler.getInstance(context.getApplicationContext());
        // The order here must match the title list below. Position 0 pairs the All title with
        // AllCallsHistoryFragment, and so on up to position 3, Missed.
        List<String> classNames = new ArrayList<>();
        classNames.add(AllCallsHistoryFragment.class.getName());
        classNames.add(IncomingCallsHistoryFragment.class.getName());
        classNames.add(OutgoingCallsHistoryFragment.class.getName());
        classNames.add(MissedCallsHistoryFragment.class.getName());
        pagerAdapter = new HistoryPagerAdapter(
                context,
                getChildFragmentManager(),
                Arrays.asList(
                        getString(R.string.all),
                        getString(R.string.incoming),
                        getString(R.string.outgoing),
                        getString(R.string.missed)
                ), classNames, null);

        viewpager.setAdapter(pagerAdapter);
        AppUtils.styleTabs(tabs, context);
        // Text size is one and a half times the indicator height, using integer math. For example,
        // an indicator height of 5 gives 15/2 = 7.
        tabs.setTextSize(3 * tabs.getIndicatorHeight() / 2);
        // setViewPager reads the pager's adapter to build the tab views, so setAdapter has to be
        // called first.
        tabs.setViewPager(viewpager);

        // Runs after setViewPager has created the tab views it recolors.
        onHistoryChanged();

        bindSearchListeners();
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by others, so this screen shows only the bell menu.
        menu.clear();
        inflater.inflate(R.menu.menu_bell, menu);
        MenuItem item = menu.findItem(R.id.action_notification);
        // titleView is the badge inside the bell's action view, and it reacts to clicks the same
        // way as the bell.
        titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener);
        item.getActionView().findViewById(R.id.notifications).setOnClickListener(notificationClickListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The title and logo are set only when hosted by MainActivity. In any other activity this
        // is a no-op.
        FragmentActivity activity = getActivity();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
            mainActivity.setTitleAndLogo(getString(R.string.calls), R.drawable.calls);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getContext()).trackScreen("Calls History Screen");
    }

    /**
     * Colors each tab title by its call type.
     */
    public void onHistoryChanged() {
        // Expects the strip's first child to be a LinearLayout whose children are TextViews. Tabs
        // past index 3 keep their existing color.
        LinearLayout tabsContainer = (LinearLayout) tabs.getChildAt(0);

        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView childAt = (TextView) tabsContainer.getChildAt(i);
            switch (i) {
                case 0:
                    childAt.setTextColor(Color.WHITE);
                    break;
                case 1:
                    childAt.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_facebook_btn));
                    break;
                case 2:
                    childAt.setTextColor(Color.GREEN);
                    break;
                case 3:
                    childAt.setTextColor(Color.RED);
                    break;
            }
        }
    }

    private void bindSearchListeners() {
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 66 is KeyEvent.KEYCODE_ENTER. Returning false leaves the editor's default action
                // handling in place after the keyboard is hidden.
                if (event != null && event.getKeyCode() == 66) {
                    KeyboardUtils.hideKeyboard(getActivity(), search);
                }
                return false;
            }
        });

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filters on every text change. Exceptions are logged rather than thrown, so
                    // typing cannot crash the screen.
                    filterCurrentTab();
                } catch (Exception e) {
                    Logger.e("CallsHistoryFragment", e.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is shown only while the field holds text. Once it is empty, the
                // cursor is hidden again.
                if (!search.getText().toString().isEmpty()) {
                    search.setCursorVisible(true);
                } else {
                    search.setCursorVisible(false);
                }
            }
        });

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the keyboard whenever the search field loses focus.
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(getActivity(), v);
                }
            }
        });
    }

    void filterCurrentTab() {
        // Fragments from the adapter are indexed by pager position, so the list needs an entry at
        // the current position. An empty field passes the empty string as the filter.
        int currentPosition = viewpager.getCurrentItem();
        Fragment currentPage =
                (Fragment) pagerAdapter.getFragments().get(currentPosition);
        if (currentPage instanceof CallsPage) {
            String filter = search.getText().toString();
            ((CallsPage) currentPage).search(filter);
        }
    }

    @OnClick(R.id.searchBtn)
    public void onSearchClick() {
        filterCurrentTab();
    }

    @OnClick(R.id.clearButton)
    public void clearButtonClick() {
        // Only the page at the current position is cleared. Other tabs keep their history.
        int currentPosition = viewpager.getCurrentItem();
        Fragment currentPage =
                (Fragment) pagerAdapter.getFragments().get(currentPosition);
        if (currentPage instanceof CallsPage) {
            ((CallsPage) currentPage).clearHistory();
        }
    }

    @OnClick(R.id.dialBtn)
    public void openDialScreen() {
        // Reaches the dial screen through the activity's back handling rather than by opening a
        // new fragment.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.onBackPressed();
        }
    }

    @OnClick(R.id.writeBtn)
    public void startChat() {
        // Positions 0 and 1 are All and Incoming. The toast only shows a hint, and the code below
        // runs in every case.
        if (search.getText().toString().isEmpty() && viewpager.getCurrentItem() < 2) {
            Toast.makeText(getContext(), R.string.choose_contact, Toast.LENGTH_SHORT).show();
        }
        int currentPosition = viewpager.getCurrentItem();
        Fragment currentPage = (Fragment) pagerAdapter.getFragments().get(currentPosition);
        if (currentPage instanceof CallsPage) {
            ((CallsPage) currentPage).openFirstItem();
        }
    }
}
