package net.renvolia.android.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Rows come from the Places autocomplete API. Its own predictions list, not the ArrayAdapter
 * storage, backs getCount and getItem.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter implements Filterable {
    /**
     * Current results returned by this adapter.
     */
    private ArrayList<PlacePrediction> predictions;

    /**
     * Handles autocomplete requests.
     */
    private GoogleApiClient apiClient;

    /**
     * The bounds used for Places Geo Data autocomplete API requests.
     */
    private LatLngBounds bounds;

    /**
     * The autocomplete filter used to restrict queries to a specific set of
     * place types.
     */
    private AutocompleteFilter filter;

    @Override
    public Object getItem(int position) {
        // Returns a PlacePrediction, whose toString gives the row text.
        return getPrediction(position);
    }
    /**
     * Initializes with a resource for text rows and autocomplete query bounds.
     */
    public PlaceAutocompleteAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        this.bounds = bounds;
        this.filter = filter;
    }

    /**
     * Sets the API client used for all subsequent queries; ignored unless it is connected.
     */
    public void setApiClient(GoogleApiClient apiClient) {
        // A null or disconnected client leaves the previous one in place. If no client was ever
        // accepted, every query yields no results.
        if (apiClient == null || !apiClient.isConnected()) {
            return;
        } else {
            this.apiClient = apiClient;
        }
    }

    @Override
    public int getCount() {
        // Null before the first successful query and after a failed one; both count as empty.
        return predictions != null ? predictions.size() : 0;
    }

    public PlacePrediction getPrediction(int position) {
        // Valid only for positions below getCount.
        return predictions.get(position);
    }

    /**
     * Queries the autocomplete API for the given text; returns null without a client or on failure.
     */
    private ArrayList<PlacePrediction> fetchPredictions(CharSequence constraint) {
        ArrayList<PlacePrediction> resultList = null;
        if (apiClient != null) {
            // Retrieve the autocomplete predictions by calling getAutocompletePredictions();
            PendingResult<AutocompletePredictionBuffer>
                    resultBuffer =
                    Places.GeoDataApi.getAutocompletePredictions(
                            apiClient,
                            constraint.toString(),
                            bounds,
                            filter);
            // Blocks for up to 60 seconds. It runs from performFiltering, which Filter calls on a
            // worker thread.
            AutocompletePredictionBuffer autocompletePredictions =
                    resultBuffer.await(60, TimeUnit.SECONDS);

            // Confirm that the query completed successfully, otherwise return null
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                // The buffer is released on both the failure and the success path.
                autocompletePredictions.release();
                return null;
            } else {
                Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
                // Values are copied into PlacePrediction objects before the buffer is released
                // below.
                resultList = new ArrayList<>(autocompletePredictions.getCount());
                // format returned places
                while (iterator.hasNext()) {
                    AutocompletePrediction prediction = iterator.next();
                    // getFullText(null) returns the text without style spans.
                    resultList.add(new PlacePrediction(prediction.getPlaceId(), prediction.getFullText(null)));
                }


                // Buffer release
                autocompletePredictions.release();
            }
        }
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint (cleared text) returns results with count 0 and null values.
                if (constraint != null) {
                    ArrayList<PlacePrediction> fetched = fetchPredictions(constraint);
                    if (fetched != null) {
                        results.values = fetched;
                        results.count = fetched.size();
                    }

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Update data in adapter and refresh the list view.
                if (constraint != null && results != null) {
                    // After a failed query results.values is null, so predictions becomes null and
                    // the list counts as empty.
                    predictions = (ArrayList<PlacePrediction>) results.values;
                }
                // Count 0 covers both an empty answer and a failed query.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    notifyDataSetChanged();

                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Holder for Places Geo Data Autocomplete API results.
     */
    public class PlacePrediction {

        public CharSequence placeId;
        public CharSequence fullText;

        PlacePrediction(CharSequence placeId, CharSequence fullText) {
            this.placeId = placeId;
            this.fullText = fullText;
        }

        @Override
        public String toString() {
            // ArrayAdapter uses this as the row text.
            return fullText.toString();
        }
    }
}
