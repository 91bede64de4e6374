/*
 * Previews a picture passed in as a Uri and, when the done action is picked, sets it as the avatar
 * through two chained server calls. upload resolves the Uri to a file path and uploads the file.
 * The link in its response goes to setAvatar, which calls getFiles with the account id and that
 * link. Only after this second call succeeds is the link stored as the user's picture path and the
 * host activity asked to go back and refresh.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestFileResponse;
import net.renvolia.android.restservices.models.RestImageResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.UriUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shows the picked picture and sets it as the user's avatar
 */
public class UploadAvatarFragment extends BaseFragment {

    private Uri imageUri;
    private AccountService accountService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        accountService = ServiceFactory2.createAccountService(getContext());
        // Arguments are optional; without them, or without a "url" entry, imageUri is null, the
        // preview stays empty and upload stops with an error toast.
        imageUri = getArguments() != null ? (Uri) getArguments().getParcelable("url") : null;
        ImageView preview = new ImageView(getContext());
        preview.setAdjustViewBounds(true);
        preview.setImageURI(imageUri);
        return AppUtils.asScreen(preview);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_preview_images, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item goes to the superclass.
        if (item.getItemId() == R.id.action_done) {
            upload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void upload() {
        final Context context = getContext();
        // UriUtils turns the Uri into a file path; a null Uri and a path that cannot be resolved
        // both lead to the same error toast and no request.
        String path = imageUri != null ? UriUtils.getPath(context, imageUri) : null;
        if (path == null) {
            Toast.makeText(context, R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the upload and kept up until setAvatar's response arrives or the upload
        // step fails.
        showProgress(getString(R.string.changing_profile_picture));
        accountService.uploadImage("avatar", new File(path), new AdvancedCallback<RestImageResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestImageResponse> response, Retrofit retrofit) {
                // A successful response without a body counts as failure: the progress is cleared
                // and no toast is shown.
                if (response.isSuccess() && response.body() != null) {
                    setAvatar(response.body().getLink());
                } else {
                    showProgress(null);
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                // Progress is cleared before the isAdded check; only the toast is guarded.
                showProgress(null);
                if (isAdded()) {
                    Toast.makeText(context, R.string.error_uploading_photo, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Second step of the chain; link comes from the upload response.
     */
    private void setAvatar(final String link) {
        final Context context = getContext();
        accountService.getFiles(PenPreferences.getAppAccountId(context), link, new AdvancedCallback<RestFileResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestFileResponse> response, Retrofit retrofit) {
                showProgress(null);
                // The preference is written only on success, so a failed second call leaves the
                // old picture path in place.
                if (response.isSuccess() && isAdded()) {
                    PenPreferences.setUserPicturePath(context, link);
                    ((MainActivity) getActivity()).backAndRefresh();
                }
                return false;
            }
        });
    }
}
