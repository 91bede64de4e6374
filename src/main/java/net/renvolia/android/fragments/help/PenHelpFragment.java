/*
 * Shows the user guide as a plain list whose rows come from UserGuideAdapter, wrapped as a screen
 * by AppUtils.asScreen.
 */
package net.renvolia.android.fragments.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.renvolia.android.adapters.UserGuideAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.utils.AppUtils;

/**
 * Help: the user guide, one line per topic
 */
public class PenHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        list.setAdapter(new UserGuideAdapter(getContext()));
        return AppUtils.asScreen(list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items already in the menu, so that only what the superclass adds is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
