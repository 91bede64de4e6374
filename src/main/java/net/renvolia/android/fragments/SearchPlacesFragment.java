/*
 * Lets the user pick a place and hands it back to the hosting activity as a Location extra. When
 * the view is created, it reads an optional current location and an optional existing location
 * from the arguments. It builds a Places GeoDataApi client, sets up a place-autocomplete box and
 * an account-suggestion box, and lists up to five nearby places from a REST search when a current
 * location exists. Picking an autocomplete prediction or a nearby row both go through
 * fetchPlaceById, which stores the result in selectedPlace and swaps the search views for a name
 * and address preview. Saving returns selectedPlace, or else the passed-in location, and finishes
 * the activity. User tags live in userTags, tagViews and userTagCount, which addUserTagView and
 * onClick must change together.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.adapters.AccountSuggestionAdapter;
import net.renvolia.android.adapters.PlaceAutocompleteAdapter;
import net.renvolia.android.adapters.RecommendedPlacesAdapter2;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.UserTag;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.PlaceService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.PlaceResponse;
import net.renvolia.android.utils.AttachmentViews;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class SearchPlacesFragment extends BaseAttachmentFragment implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        RecommendedPlacesAdapter2.OnPlaceClickListener {

    /**
     * Place resolved by fetchPlaceById; null until a prediction or a nearby row has been resolved.
     * When set, it takes priority over location in onHistoryChanged.
     */
    private Place selectedPlace;

    /**
     * Location passed in under "location"; vibrate2 shows it in the preview, and onHistoryChanged
     * returns it when no place is selected and the preview name is not empty.
     */
    private Location location;

    /**
     * Origin for the nearby search; when the arguments carry none, loadNearbyPlaces is never
     * called.
     */
    private Location currentLocation;

    @BindView(R.id.subtitle_preview_layout) LinearLayout subtitlePreview;
    @BindView(R.id.userAvatar) ImageView userAvatar;
    @BindView(R.id.user_name) TextView userName;
    @BindView(R.id.user_tag) TextView userTagView;
    @BindView(R.id.other_users) TextView otherUsersView;
    @BindView(R.id.location_tag) LinearLayout locationTag;
    @BindView(R.id.location_name) TextView locationName;
    @BindView(R.id.location_address) TextView locationAddress;
    @BindView(R.id.search_parent_layout) RelativeLayout searchParentLayout;
    @BindView(R.id.search_location_layout) RelativeLayout searchLocationLayout;
    @BindView(R.id.search_user_layout) FlexboxLayout searchUserLayout;
    @BindView(R.id.location_search_box) AutoCompleteTextView locationSearchBox;
    @BindView(R.id.nearby_places) RecyclerView nearbyPlacesList;
    @BindView(R.id.user_search_box) AutoCompleteTextView userSearchBox;
    @BindView(R.id.clear_location_preview) ImageView btnClearPreview;
    @BindView(R.id.clear_button) ImageView btnClear;

    /**
     * Tagged accounts in the order they were added; index i matches tagViews index i, and onClick
     * removes from both lists by the same index.
     */
    private List<UserTag> userTags;
    private List<LinearLayout> tagViews;
    /**
     * Used as the view id of each tag container and incremented per tag, so onClick can tell which
     * container's remove icon was clicked.
     */
    private int nextTagId;
    /**
     * Tag count kept by addUserTagView and onClick; updateUserTagViews reads this value rather
     * than userTags.size().
     */
    private int userTagCount;
    private PlaceAutocompleteAdapter locationAdapter;
    private AccountSuggestionAdapter userAdapter;
    private PlaceService placesService;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Nearby results from the last REST search, cut down to the requested total and handed to
     * RecommendedPlacesAdapter2.
     */
    private ArrayList<net.renvolia.android.restservices.models.Place> places;
    /**
     * Built once in onCreateView and kept if already set, connected in onStart, and released in
     * onDestroy.
     */
    private GoogleApiClient apiClient;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(nearbyPlacesList);
    }

    /**
     * Copies the two optional parcelable arguments into currentLocation and location; both stay
     * null when there are no arguments.
     */
    private void startRecording() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentLocation = bundle.getParcelable("currentLocation");
            location = bundle.getParcelable("location");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_location, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Title and subtitle are only set when the host is a BotActivity with a support action
        // bar.
        if (getActivity() instanceof BotActivity) {
            ActionBar mSupportActionBar =
                    ((BotActivity) getActivity()).getSupportActionBar();
            if (mSupportActionBar != null) {
                mSupportActionBar.setTitle(getString(R.string.feeds));
                mSupportActionBar.setSubtitle(getString(R.string.share_location_subtitle));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();

        // The keyboard is hidden for every item, including the ones passed on to super, because
        // both handled actions end by finishing the activity.
        KeyboardUtils.hideKeyboard(activity);

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home cancels, and the activity finishes with RESULT_CANCELED and no data.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case R.id.action_save:
                // Save hands the chosen location back through onHistoryChanged, which also
                // finishes the activity.
                onHistoryChanged();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A successful connection arrives in onConnected, which gives the client to the
        // autocomplete adapter.
        apiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the auto-manage registration made against the activity in onCreateView, then
        // disconnects.
        apiClient.stopAutoManage(getActivity());
        apiClient.disconnect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_places, container, false);
        ButterKnife.bind(this, root);

        placesService = ServiceFactory2.createPlaceService(getContext());

        setHasOptionsMenu(true);
        // Arguments must be read before the nearby search and the preview-or-search choice below,
        // because both depend on currentLocation and location.
        startRecording();

        Context context = getContext();

        new UserLocationResolver(context).resetLocationHelper(context);
        // The null check keeps one client when the view is re-created, since the fragment instance
        // outlives its view. This fragment is the connection callback and, through
        // enableAutoManage, the failure listener.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                    .enableAutoManage(getActivity(), 0x02, this)
                    .addApi(Places.GEO_DATA_API)
                    .addConnectionCallbacks(this)
                    .build();
        }

        // Tag lists start empty with each new view.
        tagViews = new ArrayList<>();
        userTags = new ArrayList<>();

        // setupSearchBoxes creates locationAdapter, so the client can only be handed to it after
        // this call. If the client is not yet connected, onConnected does it later.
        setupSearchBoxes();
        if (apiClient.isConnected()) {
            locationAdapter.setApiClient(apiClient);
        }

        if (currentLocation != null) {
            // A null page asks for the first page of results, and five results are kept.
            loadNearbyPlaces(null, 5);
        }

        // An existing location goes to the preview, which vibrate2 shows only if it has an
        // address. With no location, the location search box is focused instead.
        if (location != null) {
            vibrate2();
        } else {
            showRecordTip();
        }

        return root;
    }

    /**
     * Still bound to its button by the view binding, so clicks on it run this empty body.
     */
    @Deprecated
    @OnClick(R.id.location_tag_button)
    public void onLocationTagBtnClick() {
    }

    @Deprecated
    @OnClick(R.id.user_tag_button)
    public void onUserTagClick() {
    }

    /**
     * Reverses the preview: blanks the name and address, hides the preview, and brings back the
     * search box and nearby list. With the name blank, onHistoryChanged no longer falls back to
     * the passed-in location.
     */
    @OnClick(R.id.clear_location_preview)
    public void onLocationClearClick() {
        locationName.setText("");
        locationAddress.setText("");
        subtitlePreview.setVisibility(View.GONE);
        locationSearchBox.setText("");
        searchParentLayout.setVisibility(View.VISIBLE);
        nearbyPlacesList.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the map only for a resolved place, so a preview built from the passed-in location
     * alone does nothing on click.
     */
    @OnClick(R.id.location_tag)
    public void onLocationTagClick() {
        if (selectedPlace != null) {
            showLocationMap(this, selectedPlace.getLatLng().latitude,
                    selectedPlace.getLatLng().longitude);
        }
    }

    /**
     * Shows the passed-in location in the preview and hides the search views, but only when its
     * address is non-null and non-empty; otherwise the layout is left as inflated. The caller
     * ensures location is non-null.
     */
    private void vibrate2() {
        String address = location.getAddress();
        String placeName = location.getName();

        if (address != null && !address.isEmpty()) {
            subtitlePreview.setVisibility(View.VISIBLE);
            searchParentLayout.setVisibility(View.GONE);
            nearbyPlacesList.setVisibility(View.GONE);
            locationName.setText(placeName);
            locationAddress.setText(address);
        }
    }

    /**
     * Puts the screen in location-search mode: the user tag row is hidden and its box disabled,
     * while the location box is enabled, focused and given the keyboard.
     */
    private void showRecordTip() {
        searchUserLayout.setVisibility(View.GONE);
        locationSearchBox.setEnabled(true);
        locationSearchBox.requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
        userSearchBox.setEnabled(false);
        searchLocationLayout.setVisibility(View.VISIBLE);
        searchParentLayout.setVisibility(View.VISIBLE);
        nearbyPlacesList.setVisibility(View.VISIBLE);
    }

    /**
     * Calls searchPlaces with the places base URL, the fixed value 1000, the coordinates of
     * currentLocation, the server key and page. On success it keeps the first total results and
     * shows them in a new vertical list, with this fragment as the row click listener. Requires
     * currentLocation to be non-null.
     */
    private void loadNearbyPlaces(final String page, final int total) {
        placesService.searchPlaces(getString(R.string.places_base_url),
                1000,
                currentLocation.getLatitude(), currentLocation.getLongitude(),
                getString(R.string.google_maps_server_key),
                new AdvancedCallback<PlaceResponse>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<PlaceResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            places = response.body().getResults();
                            // Keep only the first "total" results
                            for (int i = places.size() - 1; i >= total; i--) {
                                places.remove(i);
                            }
                            // A new layout manager and adapter are made on each successful
                            // response, and row clicks arrive in onPlaceClick.
                            layoutManager = new LinearLayoutManager(SearchPlacesFragment.this.getContext());
                            nearbyPlacesList.setLayoutManager(layoutManager);
                            RecommendedPlacesAdapter2 recommendedPlacesAdapter =
                                    new RecommendedPlacesAdapter2(places, SearchPlacesFragment.this);
                            nearbyPlacesList.setAdapter(recommendedPlacesAdapter);
                        }
                        return false;
                    }
                },
                page);
    }

    /**
     * Turns selectedPlace into the REST Location model. The owner account id, coordinates and
     * address go to the constructor, then the name, place id and the viewport's north-east and
     * south-west corners are copied. Requires selectedPlace to be non-null, which onHistoryChanged
     * checks.
     */
    private Location buildSelectedLocation() {
        String address = selectedPlace.getAddress().toString();

        Location location = new Location(PenPreferences.getAppAccountId(getContext()),
                selectedPlace.getLatLng().latitude, selectedPlace.getLatLng().longitude,
                address);

        location.setName(selectedPlace.getName().toString());
        location.setPlaceId(selectedPlace.getId());

        LatLngBounds bounds = selectedPlace.getViewport();
        location.setNorthEastLatitude(bounds.northeast.latitude);
        location.setNorthEastLongitude(bounds.northeast.longitude);
        location.setSouthWestLatitude(bounds.southwest.latitude);
        location.setSouthWestLongitude(bounds.southwest.longitude);

        return location;
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback action, String location) {
    }

    /**
     * Chooses the result: a resolved place wins. Otherwise the passed-in location is returned only
     * while the preview name is non-empty, and null is returned if it is empty. The result goes
     * under "location" with RESULT_OK, then the activity finishes.
     */
    public void onHistoryChanged() {
        Location selected = selectedPlace != null ? buildSelectedLocation() :
                (TextUtils.isEmpty(locationName.getText()) ? null : location);

        if (userTags != null && !userTags.isEmpty()) {
            List<String> preview = new ArrayList<>();
            for (UserTag tag : userTags) {
                preview.add(getString(R.string.account_user_tag_draft, tag.getName(), tag.getId()));
            }
            TextUtils.join(",", preview);
        }

        Intent data = new Intent();
        data.putExtra("location", selected);

        FragmentActivity activity = getActivity();

        activity.setResult(Activity.RESULT_OK, data);

        activity.finish();
    }

    /**
     * Wires both autocomplete boxes. The location box uses a PlaceAutocompleteAdapter created
     * without a client, and picking a prediction resolves it through fetchPlaceById. The user box
     * suggests accounts and turns a pick into a tag. The clear button routes to onClick and shows
     * only while the location box has text.
     */
    private void setupSearchBoxes() {
        String appAccountId = PenPreferences.getAppAccountId(getContext());
        String userFullName = PenPreferences.getUserName(getContext());
        AttachmentViews.showUserHeader(getActivity(), userAvatar, userName, appAccountId, null,
                userFullName, null);

        // Set up the AutoCompleteTextView
        locationAdapter = new PlaceAutocompleteAdapter(getContext(), android.R.layout.simple_list_item_1,
                null, null);
        locationSearchBox.setAdapter(locationAdapter);
        btnClear.setOnClickListener(this);
        locationSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                KeyboardUtils.hideKeyboard(getActivity());
                // position indexes the adapter's current predictions, and the prediction's placeId
                // is converted to a String for the lookup.
                String placeId = String.valueOf(locationAdapter.getPrediction(position).placeId);

                fetchPlaceById(placeId);
            }
        });

        userAdapter = new AccountSuggestionAdapter(getContext(), R.layout.friend_list_item);
        userSearchBox.setAdapter(userAdapter);
        userSearchBox.setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        userSearchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The preview and the tag line become visible before the account is checked.
                subtitlePreview.setVisibility(View.VISIBLE);
                userTagView.setVisibility(View.VISIBLE);

                AppAccount account = userAdapter.getAccount(position);
                if (account != null) {
                    UserTag userTag = new UserTag(account.getName(), account.getType(),
                            account.getId(), 0, 0);
                    // Duplicates are matched by account id, and a duplicate only clears the box. A
                    // new tag gets its view, then its list entry, then a summary refresh, so the
                    // count increment in addUserTagView has happened before updateUserTagViews
                    // reads it.
                    boolean tagExist = false;
                    for (UserTag tag : userTags) {
                        if (tag.getId().equals(userTag.getId())) {
                            tagExist = true;
                            userSearchBox.setText("");
                            break;
                        }
                    }
                    if (!tagExist) {
                        addUserTagView(userTag);
                        userTags.add(userTag);
                        updateUserTagViews();
                    }
                }
            }
        });

        locationSearchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Renders the tag summary from userTagCount. Zero clears and hides both lines; one shows the
     * prefix and the first name; two also puts the second name on the other line. More than two
     * shows the others prefix with the count minus one, so 4 tags gives the prefix, "3" and the
     * others word. The last setPrefixedTagText argument is a length taken from the tagged part of
     * the text.
     */
    private void updateUserTagViews() {
        if (userTagCount == 0) {
            userTagView.setText("");
            otherUsersView.setText("");
            userTagView.setVisibility(View.GONE);
            otherUsersView.setVisibility(View.GONE);
        } else {
            subtitlePreview.setVisibility(View.VISIBLE);
            String userName1 = userTags.get(0).getName();
            if (userTagCount == 1) {
                AttachmentViews.setPrefixedTagText(this, userTagView,
                        getString(R.string.user_tag_prefix) + " " + userName1, userName1.length());
                otherUsersView.setVisibility(View.GONE);
            } else if (userTagCount == 2) {
                AttachmentViews.setPrefixedTagText(this, userTagView,
                        getString(R.string.user_tag_prefix) + " " + userName1, userName1.length());
                AttachmentViews.setPrefixedTagText(this, otherUsersView,
                        getString(R.string.user_tag_others_prefix) + " " +
                                userTags.get(1).getName(), userTags.get(1).getName().length());
            } else if (userTagCount > 2) {
                AttachmentViews.setPrefixedTagText(this, otherUsersView,
                        getString(R.string.user_tag_others_prefix) + " " +
                        String.valueOf((userTagCount - 1)) + " " +
                                getString(R.string.user_tag_others),
                        String.valueOf(userTagCount).length() +
                        getString(R.string.user_tag_others).length() + 1);
            }
        }
    }

    /**
     * Asks GeoDataApi for the place asynchronously. The callback stores the first returned place
     * and switches from the search views to the name and address preview. A failed status or an
     * empty buffer leaves both the screen and selectedPlace unchanged.
     */
    private void fetchPlaceById(String placeId) {
        PendingResult temp = Places.GeoDataApi.getPlaceById(apiClient, placeId);
        temp.setResultCallback(new ResultCallback() {

            @Override
            public void onResult(Result result) {
                // The pending result is untyped, so the Result is cast; getPlaceById delivers a
                // PlaceBuffer.
                handlePlaceBuffer((PlaceBuffer) result);
            }

            public void handlePlaceBuffer(PlaceBuffer places) {
                if (places.getStatus().isSuccess() && places.getCount() >= 1) {
                    selectedPlace = places.get(0);
                    searchParentLayout.setVisibility(View.GONE);
                    nearbyPlacesList.setVisibility(View.GONE);
                    subtitlePreview.setVisibility(View.VISIBLE);
                    locationName.setText(selectedPlace.getName());
                    locationAddress.setText(selectedPlace.getAddress());
                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapter holds the client only while connected and gets null again on suspension.
        locationAdapter.setApiClient(apiClient);
    }

    @Override
    public void onConnectionSuspended(int index) {
        locationAdapter.setApiClient(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Builds a tag chip: a horizontal container with the name and a 40 by 40 pixel remove icon,
     * whose id comes from nextTagId. The icon's click goes to onClick, which uses the parent's id
     * to find the tag. The chip is added to the flexbox row and tagViews, the user box is cleared
     * and userTagCount is incremented. Callers add to userTags afterwards to keep the indexes
     * aligned.
     */
    private void addUserTagView(UserTag tag) {

        LinearLayout tagContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagContainer.setLayoutParams(layoutParams);
        tagContainer.setPadding(5, 5, 5, 5);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer.setId(nextTagId++);

        TextView tagName = new TextView(getContext());
        tagName.setLayoutParams(layoutParams);
        tagName.setPadding(5, 5, 5, 5);
        tagName.setText(tag.getName());
        tagName.setTextAppearance(getActivity(), R.style.TextBody1);
        tagContainer.addView(tagName);

        ImageView removeTagBtn = new ImageView(getContext());
        LinearLayout.LayoutParams removeBtnLayoutParams =
                new LinearLayout.LayoutParams(40, 40);
        removeBtnLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        removeTagBtn.setLayoutParams(removeBtnLayoutParams);
        removeTagBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        removeTagBtn.setOnClickListener(this);
        tagContainer.addView(removeTagBtn);

        searchUserLayout.addView(tagContainer);
        tagViews.add(tagContainer);
        userSearchBox.setText("");
        userTagCount++;
    }

    @Override
    public void onClick(View view) {
        // Toggles the search area from the tag summary lines, opens the map from the location tag,
        // and clears the location box from the clear button.
        switch (view.getId()) {
            case R.id.user_tag:
            case R.id.other_users:
                if (searchParentLayout.getVisibility() == View.VISIBLE) {
                    searchParentLayout.setVisibility(View.GONE);
                } else {
                    searchParentLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.location_tag:
                if (selectedPlace != null) {
                    showLocationMap(this, selectedPlace.getLatLng().latitude,
                            selectedPlace.getLatLng().longitude);
                }
                break;
            case R.id.clear_button:
                locationSearchBox.getText().clear();
                break;
            default:
        }

        // Remove button of a user tag: rebuild the tag views without the clicked one
        if (view instanceof ImageView && view.getParent() instanceof LinearLayout) {
            // Children at indexes size down to 1 are removed, which assumes the row holds one
            // leading child followed by the tag containers. tagViews and userTags lose the
            // matching index together, the remaining containers are re-added in order, and the
            // summary is refreshed.
            int clickedTagId = ((LinearLayout)view.getParent()).getId();
            for (int i = tagViews.size(); i > 0; i--) {
                searchUserLayout.removeViewAt(i);
            }
            for (int i = 0; i < tagViews.size(); i++) {
                if (tagViews.get(i).getId() == clickedTagId) {
                    tagViews.remove(i);
                    userTags.remove(i);
                }
            }
            for (int i = 0; i < tagViews.size(); i++) {
                searchUserLayout.addView(tagViews.get(i));
            }
            userTagCount--;
            updateUserTagViews();
        }
    }

    @Override
    public void onPlaceClick(ArrayList<net.renvolia.android.restservices.models.Place> responses, int position) {
        // A nearby row takes the same fetchPlaceById path as an autocomplete pick, using the REST
        // result's place id.
        fetchPlaceById(responses.get(position).getPlace_id());
    }
}
