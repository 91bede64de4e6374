/*
 * Shows one image full screen, loading it with Picasso from a link passed as an intent extra whose
 * key is the R.string.link resource.
 */
package net.renvolia.android.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import net.renvolia.android.R;

public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_view);
        String link = getIntent().getStringExtra(getString(R.string.link));
        // Without the extra nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if (link != null) {
            Picasso.with(this).load(link).into((ImageView) findViewById(R.id.full_image_view));
        }
    }
}
