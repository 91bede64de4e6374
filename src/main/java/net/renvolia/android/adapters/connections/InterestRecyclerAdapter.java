/*
 * Shows the chosen interests as a list of tag titles, each with an optional remove button. Tapping
 * remove deletes the interest from the list and animates the row out. syncSelection then pushes
 * the remaining list back into the linked InterestExpandableAdapter, replacing its selection and
 * rebuilding every checkbox flag so that the expandable list matches. In the other direction,
 * InterestExpandableAdapter replaces this adapter's list through setInterests and turns removal on
 * whenever a checkbox changes.
 */
package net.renvolia.android.adapters.connections;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.UserInterest;

public class InterestRecyclerAdapter extends RecyclerView.Adapter {

    private List<UserInterest> interests;
    private FragmentActivity hostManager;
    private InterestExpandableAdapter categoryAdapter;
    /**
     * Read when a holder is created and again on each bind, so a change made through setRemovable
     * shows once the rows are rebound.
     */
    private boolean removable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return createInterestHolder(viewGroup, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindInterest((InterestItemHolder) holder, i);
    }

    public InterestRecyclerAdapter(FragmentActivity hostManager, InterestExpandableAdapter categoryAdapter, List<UserInterest> interests, boolean removable) {
        this.hostManager = hostManager;
        this.categoryAdapter = categoryAdapter;
        this.removable = removable;
        if (interests == null) {
            this.interests = new ArrayList<>();
        } else {
            // The given list is kept rather than copied, so removals made here also change the
            // caller's list.
            this.interests = interests;
        }
    }

    public InterestItemHolder createInterestHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.user_interest_item, null);
        return new InterestItemHolder(view, removable, new InterestItemHolder.RemoveListener() {
            @Override
            public void onRemove(int position) {
                // The list shrinks first so that notifyItemRemoved sees the new size, and the sync
                // runs last so that the checkboxes reflect the shortened list.
                interests.remove(position);
                notifyItemRemoved(position);
                syncSelection(interests);
            }
        });
    }

    private void syncSelection(List<UserInterest> interests) {
        // Syncing happens only when the category adapter exists and both of its maps have entries;
        // otherwise only this list changes.
        if (categoryAdapter != null && (categoryAdapter.getTagsByCategory() != null) && !categoryAdapter.getTagsByCategory().isEmpty()
                && categoryAdapter.getCheckedStates() != null && !categoryAdapter.getCheckedStates().isEmpty()) {
            Map<String, List<Boolean>> checkedMap = categoryAdapter.getCheckedStates();
            Map<String, List<String>> tagsMap = categoryAdapter.getTagsByCategory();
            // Both the selected set and the selected list of the category adapter are replaced
            // with the remaining interests.
            categoryAdapter.setSelected(new HashSet<>(interests));
            categoryAdapter.setSelectedInterests(interests);
            // Clear every check first, then mark the tags that are still selected
            for (String category : categoryAdapter.getCategoryList()) {
                for (int k = 0; k < tagsMap.get(category).size(); k++) {
                    checkedMap.get(category).set(k, false);
                }
            }
            // For example, with tags [a, b, c] under one category and only b remaining, the first
            // loop yields [false, false, false] and this loop sets index 1, giving [false, true,
            // false].
            for (UserInterest item : interests) {
                for (int j = 0; j < tagsMap.get(item.getCategory()).size(); j++) {
                    if (tagsMap.get(item.getCategory()).get(j).equals(item.getTagName())) {
                        checkedMap.get(item.getCategory()).set(j, true);
                    }
                }
            }
            categoryAdapter.notifyDataSetChanged();
        }
    }

    public void bindInterest(InterestItemHolder interestItemHolder, int i) {
        if (interests.get(i).getTagName() != null) {
            interestItemHolder.titleText.setText(interests.get(i).getTagName());
        }
        // Visibility is set on every bind because a recycled holder may have been created under a
        // different removable value.
        if (removable) {
            interestItemHolder.removeButton.setVisibility(View.VISIBLE);
        } else {
            interestItemHolder.removeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setInterests(List<UserInterest> interests) {
        // Only the reference changes here, so the caller must notify the adapter for the list to
        // redraw.
        this.interests = interests;
    }

    public void setCategoryAdapter(InterestExpandableAdapter categoryAdapter) {
        this.categoryAdapter = categoryAdapter;
    }

    public static class InterestItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText;
        ImageView removeButton;
        RemoveListener removeListener;

        interface RemoveListener {
            void onRemove(int position);
        }

        public InterestItemHolder(View itemView, boolean removable, RemoveListener removeListener) {
            super(itemView);
            this.removeListener = removeListener;
            titleText = (TextView) itemView.findViewById(R.id.interestTitle);
            removeButton = (ImageView) itemView.findViewById(R.id.removeImg);
            if (removable) {
                removeButton.setVisibility(View.VISIBLE);
            } else {
                removeButton.setVisibility(View.GONE);
            }
            removeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or before it
            // is laid out, and clicks at that time are ignored.
            if (position != RecyclerView.NO_POSITION) {
                removeListener.onRemove(position);
            }
        }
    }
}
