/*
 * Lists Place names in a RecyclerView and reports a tap on a row to an OnPlaceClickListener,
 * handing it the whole list and the tapped position. A null list gives zero rows.
 */
package net.renvolia.android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.Place;

public class RecommendedPlacesAdapter2 extends RecyclerView.Adapter<RecommendedPlacesAdapter2
        .PlaceViewHolder> {

    private ArrayList<Place> places;
    /**
     * Called from every row's click handler, so it must be non-null by the time a row is tapped.
     */
    private OnPlaceClickListener listener;

    public PlaceViewHolder createPlaceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recommended_place_detail, null);

        PlaceViewHolder placeViewHolder = new PlaceViewHolder(view);

        return placeViewHolder;
    }

    public RecommendedPlacesAdapter2(ArrayList<Place> places, OnPlaceClickListener
            listener) {
        this.places = places;
        this.listener = listener;
    }

    public void bindPlaceViewHolder(final PlaceViewHolder holder, int position) {
        // getItemCount is 0 for a null list, so no row is bound then; this check only guards the
        // name lookup.
        if (places != null) {
            holder.nameText.setText(places.get(position).getName());
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time rather than capturing the bound position,
                // so the index stays current after items move; during layout changes it can be
                // RecyclerView.NO_POSITION.
                listener.onPlaceClick(places, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return places != null ? places.size() : 0;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        bindPlaceViewHolder(holder, position);
    }

    /**
     * Receives the adapter's list itself plus an index, so the listener looks up the Place on its
     * own.
     */
    public interface OnPlaceClickListener {
        void onPlaceClick(ArrayList<Place> places, int position);
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView addressText;
        LinearLayout itemLayout;

        public PlaceViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.place_name);
            // Sets every row's name to 16 scaled pixels, whatever size the layout gives it.
            nameText.setTextSize(16);
            addressText = (TextView) itemView.findViewById(R.id.place_address);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
        }

    }

}
