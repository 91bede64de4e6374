/*
 * Asks the user for a YouTube link in a dialog and returns it to the calling activity as a result.
 * When the type extra is "videoShare", the video id is taken from the link's v query parameter and
 * returned under uploadDetails. Otherwise the trimmed link goes back unchanged under YOUTUBE_URL.
 * The activity finishes as soon as the dialog is dismissed, whichever button is used.
 */
package net.renvolia.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;

import net.renvolia.android.R;

public class YoutubeMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean share = "videoShare".equals(getIntent().getStringExtra("type"));
        final EditText linkEdit = new EditText(this);
        linkEdit.setHint(getString(R.string.basic_youtube_link, ""));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(share ? R.string.video : R.string.video_stream)
                .setView(linkEdit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String link = linkEdit.getText().toString().trim();
                        // Blank input sets no result, so the caller receives the default cancelled
                        // result.
                        if (!TextUtils.isEmpty(link)) {
                            Intent data = new Intent();
                            if (share) {
                                // For example, a link ending in watch?v=abc123 yields abc123. A
                                // link without a v parameter is returned whole.
                                String videoId = Uri.parse(link).getQueryParameter("v");
                                data.putExtra("uploadDetails", videoId != null ? videoId : link);
                            } else {
                                data.putExtra("YOUTUBE_URL", link);
                            }
                            // The result is set before the click dismisses the dialog, whose
                            // dismiss listener then finishes the activity and delivers the result.
                            setResult(RESULT_OK, data);
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
