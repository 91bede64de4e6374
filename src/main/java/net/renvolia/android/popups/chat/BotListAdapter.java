/*
 * Shows a list of bot names in a RecyclerView. When a row is tapped, the adapter stores that name
 * as the input of the shared BotSession. Each row inflates list_item_bot, then binds the name text
 * and a click listener on the row container.
 */
package net.renvolia.android.popups.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.popups.BotSessionManager;

public class BotListAdapter extends RecyclerView.Adapter<BotListAdapter.BotViewHolder> {

    private List<String> items;
    public Context context;

    public BotListAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bot, null);
        BotViewHolder holder = new BotViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BotViewHolder holder, int position) {
        holder.nameView.setText(items.get(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BotSessionManager.getInstance().getSession()
                        .setInput(items.get(holder.getAdapterPosition()));
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the container and name views once per row, so that binding does not search the view
     * tree again.
     */
    public static class BotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public TextView nameView;

        public BotViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.rel_item);
            nameView = (TextView) itemView.findViewById(R.id.name_bot);
        }

        @Override
        public void onClick(View v) {
            Toast.makeText(itemView.getContext(), "Click rv", Toast.LENGTH_SHORT).show();
        }
    }


}
