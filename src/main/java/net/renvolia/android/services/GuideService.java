/*
 * Builds the help guide list from two parallel resource arrays, pairing the i-th text with the
 * i-th icon id.
 */
package net.renvolia.android.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.UserGuide;
import net.renvolia.android.utils.AppUtils;

public class GuideService {

    private Context context;

    public GuideService(Context context) {
        this.context = context;
    }

    public List<UserGuide> getGuides() {
        String[] sections = context.getResources().getStringArray(R.array.help_guide);
        Integer[] icons = AppUtils.getResourceIds(context, R.array.help_icons);
        List<UserGuide> guides = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            // The flag is true for every entry except the last; with three sections it is true,
            // true, false. The icons array must hold at least as many entries as sections.
            guides.add(new UserGuide(icons[i], sections[i], i < sections.length - 1));
        }
        return guides;
    }
}
