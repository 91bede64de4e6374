package net.renvolia.android.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.models.UserGuide;

public class GuideService {

    private Context context;

    public GuideService(Context context) {
        this.context = context;
    }

    public List<UserGuide> getGuides() {
        String[] sections = context.getResources().getStringArray(R.array.menu_array);
        List<UserGuide> guides = new ArrayList<>();
        for (int i = 0; i < sections.length; i++) {
            guides.add(new UserGuide(null, sections[i], i < sections.length - 1));
        }
        return guides;
    }
}
