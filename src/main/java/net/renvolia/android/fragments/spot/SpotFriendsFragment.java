/*
 * Lists the user's friends found near the last coordinates stored in preferences, and offers a
 * button to jot the current location. Each onResume repeats the search through the location
 * service with a fixed radius and the "friends" filter, so the list is fetched again whenever the
 * fragment resumes. Rows show the friend's name, with the location's address on a second line when
 * the account has a location.
 */
package net.renvolia.android.fragments.spot;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * PenSpot: the friends who shared their location near the user's last known position
 */
public class SpotFriendsFragment extends BaseFragment {

    /**
     * Passed unchanged as the search radius on every query.
     */
    private static final double SEARCH_RADIUS = 5000d;

    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button jotButton = new Button(getContext());
        jotButton.setId(R.id.jotLocationBtn);
        jotButton.setText(R.string.pen_spot_jot_location);
        jotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds the jot fragment in the activity's container and puts it on the back stack,
                // so Back removes it again.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, new SpotJotLocationFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        layout.addView(jotButton);
        list = new ListView(getContext());
        list.setId(R.id.friendList);
        layout.addView(list);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        String latitude = PenPreferences.getLatitude(context);
        String longitude = PenPreferences.getLongitude(context);
        // Without both stored coordinates no request is made, and the list keeps whatever it
        // showed before.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        // The stored coordinate strings are parsed as doubles here.
        ServiceFactory2.createLocationService(context).searchFriends(Double.valueOf(latitude), Double.valueOf(longitude),
                SEARCH_RADIUS, "friends", new AdvancedCallback<List<Friend>>(context) {
                    @Override
                    public boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit) {
                        // Results are shown only for a successful, non-null response while the
                        // fragment is attached; otherwise the list is left unchanged.
                        if (response.isSuccess() && response.body() != null && isAdded()) {
                            showFriends(response.body());
                        }
                        return false;
                    }
                });
    }

    private void showFriends(List<Friend> friends) {
        List<String> lines = new ArrayList<>();
        for (Friend friend : friends) {
            AppAccount account = friend.getFriend();
            // Friend entries without an account are skipped. A friend with a location yields
            // "Name\nAddress", and one without yields just "Name".
            if (account != null) {
                lines.add(account.getLocation() != null
                        ? account.getName() + "\n" + account.getLocation().getAddress() : account.getName());
            }
        }
        // Each result replaces the previous adapter with a new one.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, lines));
    }
}
