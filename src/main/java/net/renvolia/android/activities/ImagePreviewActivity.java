/*
 * Displays a read-only preview of a list of images. The title and the parcelable "images" list
 * come from the intent and are handed to ImagesPreviewFragment with isEditable fixed to false.
 */
package net.renvolia.android.activities;

import android.os.Bundle;

import net.renvolia.android.R;
import net.renvolia.android.fragments.ImagesPreviewFragment;
import net.renvolia.android.popups.chat.BotStep;

public class ImagePreviewActivity extends BotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        setTitles(getIntent().getStringExtra("title"), null);
        if (savedInstanceState == null) {
            // A fresh bundle is built instead of passing all intent extras, so the fragment sees
            // only the images and the editable flag.
            Bundle args = new Bundle();
            args.putParcelableArrayList("images", getIntent().getParcelableArrayListExtra("images"));
            args.putBoolean("isEditable", false);
            ImagesPreviewFragment fragment = new ImagesPreviewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public void showBotQuestion(BotStep step, long delay) {

    }
}
