/*
 * Shows the communities section as a plain container that hosts a CommunitySearchFragment as a
 * child. It also adds one action-bar item, which asks MainActivity to open community creation.
 */
package net.renvolia.android.fragments.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.utils.AppUtils;

/**
 * Communities section: finds and joins communities, and starts creating a new one
 */
public class CommunityMainFragment extends BaseFragment {

    /**
     * Menu item id, checked again in onOptionsItemSelected.
     */
    private static final int CREATE_ITEM = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        // The id lets the child transaction target this container, and lets the restored child
        // fragment find it after recreation.
        layout.setId(R.id.container);
        // Adds the child only on first creation. After recreation the child fragment manager
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container, new CommunitySearchFragment()).commit();
        }
        return AppUtils.asScreen(layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Uses the community string as its title, and is shown in the action bar only if there is
        // room.
        menu.add(Menu.NONE, CREATE_ITEM, Menu.NONE, R.string.community).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignored while the inherited repository is busy or when the host is not a MainActivity;
        // the item then falls through to the base handling.
        if (item.getItemId() == CREATE_ITEM && !repository.isBusy() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCommunityCreate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
