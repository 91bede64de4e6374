/*
 * Fills a profile screen when its view is created. It inflates the layout and binds the annotated
 * views through ButterKnife. It then copies the stored user name and status phrase from
 * PenPreferences into the text views, and adds a geocoded place name only while the network is
 * available.
 */
package net.renvolia.android.fragments.account;

import android.app.Fragment;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.renvolia.android.R;
import net.renvolia.android.location.GeoLocator;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.NetworkUtils;

@Deprecated
public class AccountFragment extends Fragment {

    @BindView(R.id.accountLv)
    ListView accountsLv;

    @BindView(R.id.userStatusSentence)
    TextView userStatusSentence;

    @BindView(R.id.userLocation)
    TextView userLocation;

    @BindView(R.id.userName)
    TextView username;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Binding must come before any setText call below, because the view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(AccountFragment.this, view);
        String name = PenPreferences.getUserName(getActivity());
        if (name != null) {
            username.setText(name);
        }

        String status = PenPreferences.getUserPhrase(getActivity());
        if (status != null) {
            userStatusSentence.setText(status);
        }
        GeoLocator locator = new GeoLocator(getActivity(), false);
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            Address address = locator.getAddress(getContext());
            if (address != null) {
                // Prefers the sub-admin area; when that is null it shows the country instead, e.g.
                // a null area with country France yields "somewhere, France".
                userLocation.setText(address.getSubAdminArea() != null ? address.getSubAdminArea() : "somewhere, " + address.getCountryName());
            }
        }

        return view;
    }



}
