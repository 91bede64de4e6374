/*
 * Fills the screen with an expandable settings list and handles account deactivation. A dialog
 * collects a free-text reason, which goes to the account service together with the stored user
 * email. On success the user sees a toast and is signed out. Group clicks are handed to the
 * adapter, so it decides what each group does.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.SettingsAppAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * App settings, grouped in an expandable list
 */
public class SettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView list = new ExpandableListView(getContext());
        // The fragment itself is handed to the adapter, which lets the adapter call its public
        // methods such as showDeactivateDialog.
        final SettingsAppAdapter adapter = new SettingsAppAdapter(inflater, getResources(), getActivity(), this);
        list.setAdapter(adapter);
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Returning true tells ExpandableListView the click is handled and stops its
                // default expand or collapse; returning false lets that happen as usual.
                return adapter.handleGroupClick(parent, view, groupPosition, id);
            }
        });
        return AppUtils.asScreen(list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void showDeactivateDialog() {
        final Context context = getContext();
        // The reason field has no check, so an empty reason is sent as an empty string.
        final EditText reason = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.deactivate_Account)
                .setView(reason)
                .setPositiveButton(R.string.deactivate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read only when the positive button is pressed; cancel closes
                        // the dialog without a request.
                        deactivate(reason.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deactivate(String reason) {
        final Context context = getContext();
        // Sends the stored email and the reason through setPrivacy; this fragment reacts only to a
        // successful response.
        ServiceFactory2.createAccountService(context).setPrivacy(PenPreferences.getUserEmail(context), reason,
                new AdvancedCallback<RestStatusResponse>(context) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        // isAdded skips the toast and sign-out once the fragment has left its
                        // activity; the cast requires that activity to be a MainActivity.
                        if (response.isSuccess() && isAdded()) {
                            Toast.makeText(context, R.string.account_was_deactivated, Toast.LENGTH_LONG).show();
                            ((MainActivity) getActivity()).signOut(false);
                        }
                        return false;
                    }
                });
    }
}
