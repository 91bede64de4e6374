/*
 * Lists nearby places fetched by PlacesManager in a ListView, each row with a name, address, phone
 * number and small image. The constructor builds a map from category keys to place-type string
 * arrays and passes it with the radius, start coordinates and server key to
 * PlacesManager.getInstance, registering the adapter as its TopPlacesListener. If the manager
 * already holds places they are shown at once; otherwise onTopPlacesLoaded later calls showPlaces.
 * Showing places swaps the progress bar for the list, and getCount reports zero until a list is
 * available.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.renvolia.android.R;
import net.renvolia.android.listeners.TopPlacesListener;
import net.renvolia.android.managers.PlacesManager;
import net.renvolia.android.restservices.models.Place;
import net.renvolia.android.utils.AppUtils;

public class PlacesAdapter extends BaseAdapter implements TopPlacesListener{

    private final LayoutInflater inflater;
    /**
     * Null until places are read from the manager; getCount treats null as empty.
     */
    private ArrayList<Place> places;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Source of the place list; both the constructor and showPlaces read getTopPlaces from it.
     */
    private PlacesManager placesRequest;

    public PlacesAdapter(Context context, int radius, double startLat, double startLong, ListView listView, ProgressBar progressBar) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.progressBar = progressBar;

        //Chosen Places Type
        HashMap<String,String[]> placesMap = new HashMap<>();
        placesMap.put("activities", context.getResources().getStringArray(R.array.activities_places));
        placesMap.put("visit", context.getResources().getStringArray(R.array.visit_places));
        placesMap.put("dine", context.getResources().getStringArray(R.array.dine_places));
        placesMap.put("shop", context.getResources().getStringArray(R.array.shop_places));

        // The adapter is passed as two of the arguments, as a TopPlacesListener, which is how
        // onTopPlacesLoaded gets called.
        placesRequest = PlacesManager.getInstance(context, context.getString(R.string.places_base_url),radius,startLat,startLong, context.getString(R.string.google_maps_server_key), this,placesMap,this);
        if(placesRequest != null){
            // When the manager already has results, they are shown now instead of waiting for the
            // callback.
            if(!placesRequest.getTopPlaces().isEmpty()){
                places = placesRequest.getTopPlaces();
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rereads the manager's list, makes the list visible and hides the progress bar.
     */
    private void showPlaces() {
        places = placesRequest.getTopPlaces();
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int location) {
        return places.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter does not ask for stable ids unless hasStableIds is
        // overridden.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlacesViewHolder holder;
        // Inflates only when there is no recycled view; the holder is kept as the view's tag so
        // reused rows skip the findViewById lookups.
        if (convertView == null) {
            final int layout = R.layout.recommended_place_detail;
            convertView = inflater.inflate(layout, null);
            holder = new PlacesViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.place_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.place_phone_number);
            holder.addressView = (TextView) convertView.findViewById(R.id.place_address);
            holder.imageView = (ImageView) convertView.findViewById(R.id.place_image);
            convertView.setTag(holder);
        } else {
            holder = (PlacesViewHolder) convertView.getTag();
        }
        String name = places.get(position).getName();
        String address = places.get(position).getVicinity();
        String phone = places.get(position).getFormatted_phone_number();
        String image_url = places.get(position).getImageUrl();
        // Each text field is shown only when non-null and set to GONE otherwise; both branches set
        // visibility because a recycled view may carry the state of another place.
        if(name != null) {
            holder.nameView.setText(name);
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (address != null) {
            holder.addressView.setText(address);
            holder.addressView.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        if (phone != null) {
            holder.phoneView.setText(phone);
            holder.phoneView.setVisibility(View.VISIBLE);
        } else {
            holder.phoneView.setVisibility(View.GONE);
        }

        Context context = holder.addressView.getContext();
        // 50dp in pixels, for example 100 px at density 2.0, used as the square target size;
        // onlyScaleDown leaves smaller images at their own size.
        int width = (int) AppUtils.dpToPx(50,context);
        if(image_url != null){
            Picasso.with(context).load(image_url).resize(width,width).onlyScaleDown().into(holder.imageView);
        }
        else{
            // The fallback drawable also goes through Picasso, so it replaces any earlier request
            // still pending for this reused ImageView.
            Picasso.with(context).load(R.drawable.places_default_image).resize(width,width).onlyScaleDown().into(holder.imageView);
        }
        return convertView;
    }

    @Override
    public void onTopPlacesLoaded(ArrayList<Place> topPlaces) {
        showPlaces();
    }

    /**
     * Caches the row's views so getView does not look them up again on reuse.
     */
    static class PlacesViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        ImageView imageView;
    }
}
