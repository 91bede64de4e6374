/*
 * Shows CommunityEvent items in a RecyclerView. The constructor loads the given list into the base
 * adapter through setItems. Each row is inflated from adapter_event into an EventViewHolder, which
 * gets the base class's click and long-click forwarding.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.response.CommunityEvent;

public class CommunityEventsAdapter extends BaseCommunityAdapter<CommunityEvent> {

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CommunityEventsAdapter(Context context, List<CommunityEvent> items) {
        super(context);
        setItems(items);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row layout's own layout
        // parameters but leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_event, parent, false);

        return new EventViewHolder(view);
    }

    private class EventViewHolder extends ItemViewHolder<CommunityEvent> {

        public EventViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(CommunityEvent event, int position) {

        }
    }

}
