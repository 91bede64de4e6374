/*
 * Displays a story by placing a StoryShowFragment straight into the window's root content view,
 * with the intent extras as its arguments and no layout of its own.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.renvolia.android.fragments.StoryShowFragment;

public class StoryShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            StoryShowFragment fragment = new StoryShowFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
