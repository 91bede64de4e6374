/*
 * Builds its view entirely in code from the arguments bundle, with no layout resource, stacking an
 * image and two text lines in a centred vertical LinearLayout.
 */
package net.renvolia.android.fragments.wizards;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of the intro tour: a picture, a title (text) and a subtitle (text2) from the arguments
 */
public class FragmentOnboardingPage extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Falls back to an empty Bundle when no arguments were set, so the lookups below never run
        // on null; missing keys then give 0 or null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        // getInt returns 0 for a missing key, and 0 is treated as "no image", so the ImageView is
        // still added but stays empty.
        if (args.getInt("image") != 0) {
            image.setImageResource(args.getInt("image"));
        }
        layout.addView(image);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // A missing "text" or "text2" key yields null, which leaves that TextView blank.
        title.setText(args.getString("text"));
        layout.addView(title);
        TextView subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER);
        subtitle.setText(args.getString("text2"));
        layout.addView(subtitle);
        return layout;
    }
}
