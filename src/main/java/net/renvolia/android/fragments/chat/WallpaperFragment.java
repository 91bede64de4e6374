/*
 * Lets the user pick a chat background from two grids, one of images and one of colors, each
 * filled from an array resource. Picking any cell stores that cell's resource id through
 * PenPreferences, shows a confirmation toast and pops the back stack. Tapping the back image pops
 * the back stack without saving.
 */
package net.renvolia.android.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.adapters.WallpaperAdapter;
import net.renvolia.android.adapters.WallpaperAdapter2;
import net.renvolia.android.prefs.PenPreferences;

public class WallpaperFragment extends Fragment {

    @BindView(R.id.imageLst)
    GridView imageList;
    @BindView(R.id.colorLst)
    GridView colorList;
    @BindView(R.id.backImg)
    ImageView backImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_fragment, container, false);

        final Context context = getContext();
        WallpaperAdapter2 wallpaperAdapter2 = new WallpaperAdapter2(context, R.array.background_array);
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(context, R.array.color_array);
        // Binding must run before the grids are used below. The adapters only need the context and
        // array ids, so it is fine that they are created first.
        ButterKnife.bind(this, view);
        colorList.setAdapter(wallpaperAdapter);
        imageList.setAdapter(wallpaperAdapter2);

        imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, R.string.wallpaper_changed, Toast.LENGTH_LONG).show();
                // The cast requires the adapter to return an Integer resource id for each
                // position; any other item type throws ClassCastException.
                int resId = (Integer) parent.getAdapter().getItem(position);
                PenPreferences.setChatResource(context, resId);
                // Popping returns to the previous back stack entry, so the picker closes after a
                // single choice.
                getFragmentManager().popBackStack();
            }
        });
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(context, R.string.wallpaper_changed, Toast.LENGTH_LONG).show();
                int resId = (Integer) parent.getAdapter().getItem(position);
                PenPreferences.setChatResource(context, resId);
                getFragmentManager().popBackStack();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }
}
