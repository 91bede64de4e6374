/*
 * Drives a disease-tracking screen that pairs a map with heatmap overlays, a disease spinner, a
 * place search box and a paged list of reports. Setup runs from onCreateView through
 * onHistoryChanged, which loads the disease list and wires every listener before the map and the
 * Places client finish connecting. Results from VirusService callbacks and geocoding tasks land in
 * shared fields (viruses, virusList, selectedAddress, searchLatLng, heatOverlays). The spinner,
 * search box, map taps and report button read those fields to choose between the all-disease
 * heatmap, a single-disease heatmap and a per-area overview with its report list. Every
 * asynchronous result first checks isAdded(), so nothing is drawn after the fragment has detached.
 */
package net.renvolia.android.fragments.virusTracker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.GeoApiContext;
import com.google.maps.GeocodingApi;
import com.google.maps.GeocodingApiRequest;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.google.maps.android.heatmaps.WeightedLatLng;
import com.google.maps.errors.ApiException;
import com.google.maps.model.GeocodingResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.VirusTrackerActivity;
import net.renvolia.android.adapters.PlaceAutocompleteAdapter;
import net.renvolia.android.adapters.ReportListAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.TouchableMapFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.api2.VirusService;
import net.renvolia.android.restservices.models.Virus;
import net.renvolia.android.restservices.models.VirusReport;
import net.renvolia.android.restservices.models.VirusReportOverview;
import net.renvolia.android.restservices.models.VirusReportPreview;
import net.renvolia.android.restservices.models.response.VirusReportTemporaryPreview;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.EndlessScrollListener;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.VirusUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class VirusTrackerOverviewFragment extends BaseFragment
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback{

    /**
     * Fixed rectangle handed to PlaceAutocompleteAdapter when the search box is set up; assigned
     * in the static block at the end of the class.
     */
    private static final LatLngBounds LAT_LNG_BOUNDS;
    private TouchableMapFragment mapFragment;
    private GoogleApiClient googleApiClient;
    private PlaceAutocompleteAdapter autocompleteAdapter;
    private LatLng searchLatLng;
    private GoogleMap googleMap;
    private Marker searchMarker;
    private GoogleMap.OnMapClickListener mapClickListener;
    @BindView(R.id.header_box) CollapsingToolbarLayout headerBox;
    @BindView(R.id.app_bar) AppBarLayout header;
    private AppBarLayout.LayoutParams headerBehavior;
    @BindView(R.id.search_box) AutoCompleteTextView searchBox;
    @BindView(R.id.search_btn) ImageButton searchBtn;
    @BindView(R.id.report_list) RecyclerView reportsList;
    @BindView(R.id.disease_box) TableLayout diseaseBox;
    @BindView(R.id.disease_list) Spinner diseaseList;
    @BindView(R.id.disease_name) TextView diseaseName;
    @BindView(R.id.create_report_btn) FloatingActionButton createReport;
    @BindView(R.id.disease_description) TextView diseaseDescription;
    @BindView(R.id.disease_location) TextView diseaseLocation;
    @BindView(R.id.total_reports) TextView reportCases;
    @BindView(R.id.disease_heatlevel) RatingBar diseaseHeatLevel;
    /**
     * Diseases the spinner currently lists; a search narrows this list to the chosen area. Spinner
     * position p maps to viruses.get(p - 1).
     */
    private List<Virus> viruses;
    /**
     * Full disease list from the unfiltered load, kept unchanged by searches; used to rebuild the
     * spinner, look up ids by name and find overlay colors.
     */
    private List<Virus> virusList;
    private VirusService virusService;
    /**
     * Address chosen by the last search or map tap, passed to VirusUtils for zoom level and area
     * queries; null means no search is active.
     */
    private String[] selectedAddress;
    /**
     * Address levels offered by the last chooser dialog, kept so the dialog's click handler can
     * pick the one tapped.
     */
    private List<String[]> addresses;
    /**
     * Report paging state: isLoading true means later pages are appended to the existing adapter;
     * isLastPage true stops further report requests until loadReports restarts at
     * Constants2.noValue.
     */
    private boolean isLoading;
    private boolean isLastPage;
    /**
     * Client id passed to enableAutoManage.
     */
    private final int defaultValue = 0;
    private ReportListAdapter reportAdapter;
    private GeoApiContext geoApiContext;
    /**
     * Points accumulated across the pages of loadHeatPoints; cleared before each new overview
     * load.
     */
    private List<WeightedLatLng> heatPoints = new ArrayList<>();
    /**
     * Next page for loadHeatPoints; it advances while full pages arrive and goes back to 1 when
     * loading ends.
     */
    private int reportPage = 1;
    /**
     * Every tile overlay now on the map, so clearOverlays can remove them all together before new
     * ones are drawn.
     */
    private List<TileOverlay> heatOverlays = new ArrayList<>();
    /**
     * Report previews from loadViruses grouped by virus id; they feed the no-search heatmaps.
     */
    private LongSparseArray<List<VirusReportTemporaryPreview>> heatmapReports;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview_virus_tracker, container, false);
        // Binding must happen first, because onHistoryChanged reads bound views such as headerBox
        // and searchBox.
        ButterKnife.bind(this, rootView);
        onHistoryChanged();
       return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects a client that onPause disconnected; on first creation onHistoryChanged builds
        // the client and auto-manage handles connecting.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    /**
     * Resets and rebuilds the screen. The order matters: virusService must exist before
     * loadViruses, and mapFragment must be found before bindListeners attaches its touch listener.
     * bindListeners also creates mapClickListener, which onMapReady later installs on the map.
     */
    public void onHistoryChanged() {
        headerBehavior = (AppBarLayout.LayoutParams) headerBox.getLayoutParams();
        // Scroll flags of 0 keep the collapsing header fixed while no area overview is shown.
        headerBehavior.setScrollFlags(0);
        virusService = ServiceFactory2.createVirusService(getContext());
        UserLocationResolver userLocationResolver =  new UserLocationResolver(getContext());
        // Calls resetLocationHelper on a new resolver with the fragment's context.
        userLocationResolver.resetLocationHelper(getContext());
        geoApiContext = new GeoApiContext().setApiKey(getString(R.string.google_maps_server_key));
        loadViruses();
        mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        if (reportAdapter != null) {
            reportAdapter.clearReports();
        }
        bindListeners();
        // A new Places client is built only when there is none or the old one is not connected, so
        // a live connection is reused.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            googleApiClient = new GoogleApiClient.Builder(getContext().getApplicationContext())
                    .addApi(Places.GEO_DATA_API).enableAutoManage(getActivity(), defaultValue, this)
                    .addConnectionCallbacks(this).build();
        }
        // Autocomplete suggestions start only after three typed characters.
        searchBox.setThreshold(3);
        autocompleteAdapter = new PlaceAutocompleteAdapter(getContext(), android.R.layout.simple_list_item_1, LAT_LNG_BOUNDS, null);
        searchBox.setAdapter(autocompleteAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            // Auto-management is stopped and the client disconnected only while connected;
            // onResume reconnects it.
            if (googleApiClient.isConnected()) {
                googleApiClient.stopAutoManage(getActivity());
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The my-location layer requires location permission to have been granted before the map
        // is ready.
        googleMap.setMyLocationEnabled(true);
        // Applies a search the user may have picked before the map finished loading, then installs
        // the tap handler built in bindListeners.
        updateSearchMarker();
        googleMap.setOnMapClickListener(mapClickListener);
    }

    /**
     * Moves the camera to the searched point at a zoom derived from selectedAddress, then keeps a
     * single marker, moving and retitling it rather than adding a new one per search. It does
     * nothing while searchLatLng is null, and it needs googleMap to be set.
     */
    public void updateSearchMarker() {
        if (searchLatLng != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(searchLatLng, VirusUtils.getZoomLevel(selectedAddress)));
            if (searchMarker != null) {
                searchMarker.setPosition(searchLatLng);
                searchMarker.setTitle(searchBox.getText().toString());
            } else {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title(searchBox.getText().toString());
                markerOptions.position(searchLatLng);
                searchMarker = googleMap.addMarker(markerOptions);
            }
        }
    }

    public void loadViruses() {
        // Tints the spinner's background drawable with the baby_blue color.
        diseaseList.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.baby_blue), PorterDuff.Mode.SRC_ATOP);
        // Fetches diseases for an empty area, meaning no area filter. Only after that succeeds
        // does it request the temporary report previews, so virusList is filled before the
        // heatmaps look up their colors in it.
        virusService.getVirusesByArea(VirusUtils.emptyVirusArea(), new AdvancedCallback<List<Virus>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<Virus>> response, Retrofit retrofit) {
                List<Virus> virusList = response.body();
                if (isAdded() && response.isSuccess() && virusList != null) {
                    // The unfiltered result fills both lists and is handed to the activity, which
                    // later supplies it to ReportListAdapter.
                    viruses = virusList;
                    VirusTrackerOverviewFragment.this.virusList = virusList;
                    ((VirusTrackerActivity) getActivity()).setViruses(VirusTrackerOverviewFragment.this.virusList);
                    diseaseList.setAdapter(createDiseaseAdapter(VirusTrackerOverviewFragment.this.virusList));
                    virusService.getTemporaryVirusReports(250L, new AdvancedCallback<List<VirusReportTemporaryPreview>>(VirusTrackerOverviewFragment.this.getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<List<VirusReportTemporaryPreview>> response, Retrofit retrofit) {
                            if (isAdded() && response.isSuccess() && response.body() != null) {
                                // Previews are grouped by virus id so each disease gets its own
                                // colored overlay in showHeatmaps.
                                VirusTrackerOverviewFragment.this.heatmapReports = groupByVirus(response.body());
                                showHeatmaps();
                            }
                            return false;
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Reloads the diseases for the chosen area. Only viruses and the spinner change; virusList
     * stays the full list.
     */
    public void loadVirusesAtSearch() {
        virusService.getVirusesByArea(VirusUtils.toVirusArea(selectedAddress), new AdvancedCallback<List<Virus>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<Virus>> response, Retrofit retrofit) {
                if (isAdded() && response.isSuccess() && response.body() != null) {
                    viruses = response.body();
                    diseaseList.setAdapter(createDiseaseAdapter(viruses));
                }
                return false;
            }
        });
    }

    /**
     * Builds spinner labels with a placeholder at index 0 and each disease shifted up by one. For
     * example, 3 viruses give 4 labels, and viruses.get(1) appears at position 2. An empty list
     * leaves only the placeholder.
     */
    public ArrayAdapter<CharSequence> createDiseaseAdapter(List<Virus> viruses) {
        String[] virusNames = new String[viruses.size() + 1];
        virusNames[0] = "Disease/Outbreak";
        for (int i = 0, s = viruses.size(); i < s; ++i) {
            virusNames[i + 1] = viruses.get(i).getName();
        }
        ArrayAdapter<CharSequence> diseaseAdapter =
                new ArrayAdapter<>(getContext(), R.layout.albums_settings_spiner_item, virusNames);
        diseaseAdapter.setDropDownViewResource(R.layout.albums_settings_spiner_item);
        return diseaseAdapter;
    }

    public void bindListeners() {
        diseaseDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the description toggles it between 3 lines and 20 lines.
                if (diseaseDescription.getMaxLines() == 3) {
                    diseaseDescription.setMaxLines(20);
                } else {
                    diseaseDescription.setMaxLines(3);
                }

            }
        });

        diseaseList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int virusIndex, long id) {
                diseaseBox.setVisibility(View.GONE);
                if (reportAdapter != null) {
                    reportAdapter.clearReports();
                }
                clearOverlays(heatOverlays);
                // With a search and a disease, the area overview loads and the header may scroll
                // with the list.
                if (!TextUtils.isEmpty(searchBox.getText()) && virusIndex > 0) {
                    loadVirusOverview(virusIndex);
                    headerBehavior.setScrollFlags(3);
                } else if (TextUtils.isEmpty(searchBox.getText()) && virusIndex > 0) {
                    if (virusList != null) {
                        showHeatmapForVirus(virusList.get(virusIndex - 1).getId());
                    }
                    headerBehavior.setScrollFlags(0);
                } else if (TextUtils.isEmpty(searchBox.getText()) && virusIndex == 0) {
                    showHeatmaps();
                    headerBehavior.setScrollFlags(0);
                } else {
                    headerBehavior.setScrollFlags(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the overview only when there is search text and a real disease is
                // selected; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(searchBox.getText())) {
                    int selectedDisease = diseaseList.getSelectedItemPosition();
                    if (selectedDisease != 0) {
                        clearOverlays(heatOverlays);
                        loadVirusOverview(selectedDisease);
                        diseaseBox.setVisibility(View.GONE);
                        headerBehavior.setScrollFlags(3);
                        if (reportAdapter != null) {
                            reportAdapter.clearReports();
                        }
                    }
                }
            }
        });

        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, final int position, long id) {
                KeyboardUtils.hideKeyboard(getActivity());
                PlaceAutocompleteAdapter.PlacePrediction placePrediction = autocompleteAdapter.getPrediction(position);
                if(placePrediction != null) {
                    final String placeId = String.valueOf(placePrediction.placeId);
                    // Geocoding is a blocking network call, so it runs on a background thread. Any
                    // API, interrupt or I/O failure returns null, and onPostExecute then ignores
                    // it.
                    new AsyncTask<Void, Void, GeocodingResult[]>() {
                        @Override
                        protected GeocodingResult[] doInBackground(Void... params) {
                            try {
                                GeocodingApiRequest geocodingApiRequest = new GeocodingApiRequest(geoApiContext);
                                return geocodingApiRequest.place(placeId).await();
                            } catch (ApiException | InterruptedException | IOException e) {
                                e.printStackTrace();
                                return null;
                            }
                        }

                        @Override
                        protected void onPostExecute(GeocodingResult[] geocodingResults) {
                            if (geocodingResults == null || !isAdded()) {
                                return;
                            }
                            // Only the first geocoding result is used, both for the marker
                            // position and for the address levels.
                            GeocodingResult geocodingResult = geocodingResults[0];
                            searchLatLng = new LatLng(geocodingResult.geometry.location.lat, geocodingResult.geometry.location.lng);
                            selectedAddress = VirusUtils.toAddressArray(geocodingResult.addressComponents);
                            updateSearchMarker();
                            loadVirusesAtSearch();
                            // Resetting to the placeholder re-runs the spinner listener; the
                            // search text is now set, so that falls into the branch that loads
                            // nothing, and the user must pick a disease for the chosen area.
                            diseaseList.setSelection(0);
                            diseaseBox.setVisibility(View.GONE);
                            headerBehavior.setScrollFlags(0);
                            if (reportAdapter != null) {
                                reportAdapter.clearReports();
                            }
                        }
                    }.execute();
                }
            }
        });

        mapFragment.setTouchListener(new TouchableMapFragment.TouchCallback() {
            @Override
            public void onTouch() {
                // Stops the app bar from taking touches that start on the map, so drags pan the
                // map instead of collapsing the header.
                header.requestDisallowInterceptTouchEvent(true);
            }
        });

        mapClickListener = new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                // Reverse-geocodes the tapped point off the main thread. Any failure, or an empty
                // result, shows no dialog.
                new AsyncTask<Void, Void, GeocodingResult[]>() {
                    @Override
                    protected GeocodingResult[] doInBackground(Void... params) {
                        try {
                            return GeocodingApi.reverseGeocode(geoApiContext, new com.google.maps.model.LatLng(latLng.latitude, latLng.longitude)).await();
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(GeocodingResult[] results) {
                        if (results != null && results.length > 0 && isAdded()) {
                            showAddressChooser(results[0]);
                        }
                    }
                }.execute();
            }
        };

        createReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VirusTrackerActivity) getActivity())
                        .openCreateReport((String) diseaseList.getSelectedItem(), VirusTrackerOverviewFragment.this);
                diseaseList.setSelection(0);
                diseaseBox.setVisibility(View.GONE);
                if (reportAdapter != null) {
                    reportAdapter.clearReports();
                }
                clearOverlays(heatOverlays);
                searchBox.setText("");
                selectedAddress = null;
                searchLatLng = null;
                if (virusList != null) {
                    diseaseList.setAdapter(createDiseaseAdapter(virusList));
                }
            }
        });

        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon. A release whose raw X falls within that icon's width from the
                // view's right edge counts as a tap on it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (searchBox.getRight() - searchBox.getCompoundDrawables()[2].getBounds().width())) {
                        // A tap on the end drawable clears the search
                        searchBox.setText("");
                        selectedAddress = null;
                        searchLatLng = null;
                        if (virusList != null) {
                            diseaseList.setAdapter(createDiseaseAdapter(virusList));
                        }
                        searchBox.requestFocus();
                        KeyboardUtils.showKeyboard(getActivity());
                        // Returning true consumes the release so the text field does not handle it
                        // further.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Offers the tapped location at each address level. The chosen level's label becomes the
     * search text and that level becomes selectedAddress, which sets the zoom and the area of
     * later queries. The marker always sits at the geocoded point, whichever level is picked.
     */
    public void showAddressChooser(final GeocodingResult result) {
        addresses = VirusUtils.splitAddressHierarchy(VirusUtils.toAddressArray(result.addressComponents));
        final String[] items = new String[addresses.size()];

        for (int i = 0; i < items.length; ++i) {
            items[i] = VirusUtils.joinAddress(addresses.get(i));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BabyBlueAlertDialog);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichAddress) {
                dialog.dismiss();
                VirusTrackerOverviewFragment.this.searchBox.setText(items[whichAddress]);
                // Setting the text can open the autocomplete dropdown, so it is closed right away.
                VirusTrackerOverviewFragment.this.searchBox.dismissDropDown();
                searchLatLng = new LatLng(result.geometry.location.lat, result.geometry.location.lng);
                selectedAddress = addresses.get(whichAddress);
                updateSearchMarker();
                loadVirusesAtSearch();
            }
        });
        builder.create().show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The autocomplete adapter gets the Places client only once it is connected and loses it
        // again when the connection is suspended.
        autocompleteAdapter.setApiClient(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        autocompleteAdapter.setApiClient(null);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Converts a spinner position to a viruses index by subtracting one for the placeholder, then
     * fetches that disease's overview for selectedAddress. For example, position 3 requests
     * viruses.get(2).
     */
    public void loadVirusOverview(final int virusIndex) {
        if (viruses != null && virusIndex - 1 <= viruses.size()) {
            virusService.getVirusReportOverview(String.valueOf(viruses.get(virusIndex - 1).getId()),
                    1l, VirusUtils.toVirusArea(selectedAddress), new AdvancedCallback<VirusReportOverview>(getContext()) {
                        @Override
                        public boolean onResponseCallback(Response<VirusReportOverview> response, Retrofit retrofit) {
                            // Old reports and overlays are cleared again on arrival because other
                            // actions may have drawn new ones while the request was pending.
                            if (isAdded() && response.isSuccess() && response.body() != null) {
                                diseaseBox.setVisibility(View.VISIBLE);
                                if (reportAdapter != null) {
                                    reportAdapter.clearReports();
                                }
                                clearOverlays(heatOverlays);
                                showVirusOverview(virusIndex - 1, response.body());
                            }
                            return false;
                        }
                    });
        }
    }

    /**
     * Fills the overview card. Reports and heat points load only when the report count is
     * non-zero; loadReports restarts at page 1 because of Constants2.noValue, and heatPoints is
     * emptied so points from an earlier overview are not kept.
     */
    public void showVirusOverview(int virusIndex, VirusReportOverview overview) {
        if (overview != null) {
            Virus virus = viruses.get(virusIndex);
            diseaseName.setText(virus.getName());
            reportCases.setText(String.valueOf(overview.getReportCount()));
            diseaseDescription.setText(virus.getDescription());
            diseaseLocation.setText(searchBox.getText());
            diseaseHeatLevel.setRating((float) overview.getAverageHeatLevel());
            if (overview.getReportCount() != 0) {
                loadReports(Constants2.noValue);
                heatPoints.clear();
                loadHeatPoints();
            }
        }
    }

    public void loadHeatPoints() {
        // The id is found by matching the selected spinner label against virusList.
        final long virusId = VirusUtils.findVirusId(diseaseList.getSelectedItem().toString(), virusList);
        virusService.getVirusReportPreviews(String.valueOf(virusId), 1l, reportPage, 100,
                VirusUtils.toVirusArea(selectedAddress), new AdvancedCallback<List<VirusReportPreview>>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<List<VirusReportPreview>> response, Retrofit retrofit) {
                        if (isAdded() && response.isSuccess() && response.body() != null) {
                            List<VirusReportPreview> reportPreviews = response.body();
                            if (reportPreviews.size() != 0) {
                                appendHeatPoints(reportPreviews, heatPoints);
                                // Pages of 100 are chained: a full page means there may be more,
                                // so the next page is requested and the overlay waits. For
                                // example, 230 previews arrive as pages of 100, 100 and 30, and
                                // the overlay is drawn once after page 3. A final empty page still
                                // draws what was collected.
                                if (reportPreviews.size() == 100) {
                                    ++reportPage;
                                    loadHeatPoints();
                                    return false;
                                }
                            }
                            // Reset so the next heat point load starts again at page 1.
                            reportPage = 1;
                            addHeatmapOverlay(heatPoints, virusId);
                        }
                        return false;
                    }
                });
    }

    public void setupReportsList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        reportsList.setLayoutManager(linearLayoutManager);
        // Old scroll listeners are removed, so only one endless listener requests pages for the
        // new list.
        reportsList.clearOnScrollListeners();
        attachScrollListener();
    }

    private void attachScrollListener() {
        reportsList.addOnScrollListener(new EndlessScrollListener(((LinearLayoutManager) reportsList.getLayoutManager())) {
            @Override
            public void onLoadMore(int page) {
                loadReports(page);
            }

            @Override
            public void onScrollUpdate(int currentPage, int itemsBefore, int totalItems) {}
        });
    }

    /**
     * Does nothing without a network or once detached. Passing Constants2.noValue restarts paging
     * at page 1 and clears both flags. Pages hold 10 reports: a full page marks more to come and
     * routes later pages into addReports, while a shorter page sets isLastPage. An empty or failed
     * response leaves the paging state unchanged.
     */
    public void loadReports(int page) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (!isAdded()) {
                return;
            }
            if (page == Constants2.noValue) {
                page = 1;
                isLoading = false;
                isLastPage = false;
            }
            if (!isLastPage) {
                virusService.getVirusReports(String.valueOf(VirusUtils.findVirusId(
                        diseaseList.getSelectedItem().toString(), virusList)), 1l, page, 10,
                        VirusUtils.toVirusArea(selectedAddress), new AdvancedCallback<List<VirusReport>>(getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<List<VirusReport>> response, Retrofit retrofit) {
                                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0 && response.code() == 200) {
                                    final List<VirusReport> reports = response.body();
                                    // The first page, or any page after a restart, goes to
                                    // showReports, which builds a new adapter; later pages are
                                    // appended to the adapter already on the list.
                                    if (isLoading && reportsList.getAdapter() != null) {
                                        ((ReportListAdapter)reportsList.getAdapter()).addReports(reports);
                                    } else {
                                        showReports(reports);
                                    }
                                    if (response.body().size() == 10) {
                                        isLastPage = false;
                                        isLoading = true;
                                    } else {
                                        isLastPage = true;
                                        isLoading = false;
                                    }
                                }
                                return false;
                            }
                        });
            }
        }
    }

    /**
     * Adds a point weighted by heat level for each preview, skipping any whose latitude or
     * longitude is exactly 0. For example, (0, 12.5) is skipped. It appends to the list it is
     * given and returns that same list.
     */
    public static List<WeightedLatLng> appendHeatPoints(List<VirusReportPreview> virusReportPreviews,
                                                        List<WeightedLatLng> existingHeatPoints) {
        for (VirusReportPreview virusReportPreview : virusReportPreviews) {
            if (virusReportPreview.getLatitude() != 0 && virusReportPreview.getLongitude() != 0) {
                existingHeatPoints.add(new WeightedLatLng(
                        new LatLng(virusReportPreview.getLatitude(),
                                virusReportPreview.getLongitude()),
                        virusReportPreview.getHeatLevel()));
            }
        }
        return existingHeatPoints;
    }

    /**
     * Resets the layout and scroll listener, then builds the adapter in a background task. The
     * field reportAdapter is assigned on that background thread, while the view is updated in
     * onPostExecute only when the adapter has items.
     */
    private void showReports(final List<VirusReport> reports) {
        setupReportsList();
        new AsyncTask<Void, Void, ReportListAdapter>() {
            @Override
            protected ReportListAdapter doInBackground(Void... params) {
                reportAdapter = new ReportListAdapter(reports, ((VirusTrackerActivity)getActivity()).getViruses(), false);
                return reportAdapter;
            }

            @Override
            protected void onPostExecute(final ReportListAdapter reportAdapter) {
                super.onPostExecute(reportAdapter);
                if (isAdded() && getActivity() != null) {
                    // onPostExecute already runs on the main thread, so this posts the adapter
                    // update to it again.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (reportAdapter != null) {
                                if (reportAdapter.getItemCount() > 0) {
                                    reportsList.setAdapter(reportAdapter);
                                }
                            }
                        }
                    });
                }
            }
        }.execute();
    }

    @Deprecated
    public static LongSparseArray<List<VirusReportTemporaryPreview>> groupByVirus(List<VirusReportTemporaryPreview> virusReports) {
        LongSparseArray<List<VirusReportTemporaryPreview>> groupedReports = new LongSparseArray<>();
        for (VirusReportTemporaryPreview report : virusReports) {
            List<VirusReportTemporaryPreview> groupedVirusReports = groupedReports.get(report.getVirusId());
            if (groupedVirusReports == null) {
                groupedReports.put(report.getVirusId(), new ArrayList<>(Collections.singletonList(report)));
            } else {
                groupedVirusReports.add(report);
            }
        }
        return groupedReports;
    }

    /**
     * Draws one overlay per virus group, reading the id from the group's first report. Overlays
     * are not cleared here, so callers remove any old ones first.
     */
    public void showHeatmaps() {
        List<VirusReportTemporaryPreview> virusReports;
        if (heatmapReports != null) {
            for (int i = 0; i < heatmapReports.size(); ++i) {
                virusReports = heatmapReports.valueAt(i);
                if (virusReports != null) {
                    VirusReportTemporaryPreview virusReport = virusReports.get(0);
                    if (virusReport != null) {
                        addHeatmapOverlay(toHeatPoints(virusReports), virusReport.getVirusId());
                    }
                }
            }
        }
    }

    public void showHeatmapForVirus(long virusId) {
        if (heatmapReports != null) {
            clearOverlays(heatOverlays);
            // An id with no reports gets an empty list, and addHeatmapOverlay then draws nothing.
            List<VirusReportTemporaryPreview> virusReportTemporaryPreviews = heatmapReports.get(virusId, new ArrayList<VirusReportTemporaryPreview>());
            addHeatmapOverlay(toHeatPoints(virusReportTemporaryPreviews), virusId);
        }
    }

    /**
     * Skips empty lists. Otherwise it colors the heatmap with the virus color from virusList (null
     * if the id is not found) and records the overlay so clearOverlays can remove it later. It
     * needs googleMap to be set.
     */
    public void addHeatmapOverlay(List<WeightedLatLng> heatPoints, long virusId) {
        if (heatPoints.size() != 0) {
            String virusColor = findVirusColor(virusId, virusList);
            Gradient gradient = VirusUtils.createHeatGradient(virusColor);
            HeatmapTileProvider virusHeatmapTileProvider = new HeatmapTileProvider.Builder()
                    .weightedData(heatPoints)
                    .gradient(gradient)
                    .build();

            TileOverlay heatLayer = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(virusHeatmapTileProvider));

            heatOverlays.add(heatLayer);
        }
    }

    @Deprecated
    public static List<WeightedLatLng> toHeatPoints(List<VirusReportTemporaryPreview> virusReports) {
        List<WeightedLatLng> heatPoints = new ArrayList<>();
        for (VirusReportTemporaryPreview virusReport : virusReports) {
            double latitude = virusReport.getLatitude();
            double longitude = virusReport.getLongitude();
            if (latitude != 0 && longitude != 0) {
                heatPoints.add(new WeightedLatLng(new LatLng(latitude, longitude), virusReport.getHeatLevel()));
            }
        }
        return heatPoints;
    }

    public static void clearOverlays(List<TileOverlay> overlays) {
        if (overlays != null) {
            if (overlays.size() != 0) {
                // Removes each overlay from the map, then empties the list so later calls do not
                // remove the same overlays twice.
                for (TileOverlay overlay : overlays) {
                    overlay.remove();
                }
                overlays.clear();
            }
        }
    }

    /**
     * An id of -1, a null list or an unknown id all return null.
     */
    public static String findVirusColor(long virusId, List<Virus> virusList) {
        if (virusList != null && virusId != -1) {
            for (Virus virus : virusList) {
                if (virusId == virus.getId()) {
                    return virus.getColor();
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the disease list and heatmaps only when both the request code and the result
        // code are 777.
        if (resultCode == 777 && requestCode == 777) {
            loadViruses();
        }
    }

    static {
        LAT_LNG_BOUNDS = new LatLngBounds(
                new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    }
}
