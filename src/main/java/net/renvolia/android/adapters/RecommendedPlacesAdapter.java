/*
 * Shows recommended places in a ListView, reusing the place detail row layout. Entries flagged as
 * banners keep their row but hide its inner content layout, so they hold a position without
 * showing place data. The list is held by reference and can be swapped with setPlaces, and
 * getCount treats a null list as empty.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.Place;

public class RecommendedPlacesAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<Place> places;

    /**
     * Keeps the given list by reference, so changes to it appear on the next redraw.
     */
    public RecommendedPlacesAdapter(Context context, ArrayList<Place> places) {
        this.context = context;
        setPlaces(places);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return getPlaces() == null ? 0 : getPlaces().size();
    }

    @Override
    public Object getItem(int location) {
        return getPlaces().get(location);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; BaseAdapter does not ask for stable ids unless hasStableIds is
        // overridden.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder;
        // Inflates only without a recycled view and keeps the holder in the tag for reuse.
        if (convertView == null) {
            final int layout = R.layout.recommended_place_detail;
            convertView = inflater.inflate(layout, null);
            holder = new PlaceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.place_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.place_phone_number);
            holder.addressView = (TextView) convertView.findViewById(R.id.place_address);
            holder.imageView = (ImageView) convertView.findViewById(R.id.place_image);
            // Inner container, hidden for banner entries while the row itself stays.
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        // Guards a null or empty list; because getCount returns 0 for null, getView is normally
        // not reached in that case.
        if(getPlaces() != null) {
            if (!getPlaces().isEmpty()) {
                // Regular rows set the layout VISIBLE again, since a recycled view may have come
                // from a banner row.
                if (!getPlaces().get(position).isBanner()) {
                    holder.layout.setVisibility(View.VISIBLE);
                    String name = getPlaces().get(position).getName();
                    String address = getPlaces().get(position).getVicinity();
                    String phone = getPlaces().get(position).getFormatted_phone_number();
                    String image_url = getPlaces().get(position).getImageUrl();
                    // Each text field is shown only when non-null and set to GONE otherwise,
                    // resetting the state a recycled view may carry.
                    if (name != null) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.nameView.setText(name);
                    } else {
                        holder.nameView.setVisibility(View.GONE);
                    }

                    if (address != null) {
                        holder.addressView.setVisibility(View.VISIBLE);
                        holder.addressView.setText(address);
                    } else {
                        holder.addressView.setVisibility(View.GONE);
                    }

                    if (phone != null) {
                        holder.phoneView.setVisibility(View.VISIBLE);
                        holder.phoneView.setText(phone);
                    } else {
                        holder.phoneView.setVisibility(View.GONE);
                    }

                    // Loads the image at its own size, with no resize; a null URL sets the default
                    // picture directly so a reused row drops the previous image.
                    if (image_url != null) {
                        Picasso.with(context).load(image_url).into(holder.imageView);
                    } else {
                        holder.imageView.setImageResource(R.drawable.places_default_image);
                    }
                } else {
                    holder.layout.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * Returns the held list itself; getCount, getItem and getView all read through this getter.
     */
    public ArrayList<Place> getPlaces() {
        return places;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
    }

    static class PlaceViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView addressView;
        ImageView imageView;
        LinearLayout layout;
    }
}
