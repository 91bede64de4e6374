/*
 * Lists user tags as plain text rows built in code, one TextView per tag. Tapping a name dismisses
 * the fragment's tag list and opens ProfileActivity for that user, passing the tag's id under
 * "penID".
 */
package net.renvolia.android.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.fragments.BaseAttachmentFragment;
import net.renvolia.android.models.UserTag;

public class UserTagAdapter extends RecyclerView.Adapter<UserTagAdapter.UserTagViewHolder> {
    List<UserTag> tags;
    BaseAttachmentFragment fragment;

    public class UserTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameView;

        public UserTagViewHolder(TextView itemView) {
            super(itemView);
            this.nameView = itemView;
            nameView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The tag list is dismissed before the profile starts. The id comes from the holder's
            // current adapter position, not the position it was bound at.
            fragment.dismissUserTags();
            Intent iBlock = new Intent(v.getContext(), ProfileActivity.class);
            iBlock.putExtra("penID", tags.get(getAdapterPosition()).getId());
            v.getContext().startActivity(iBlock);

        }
    }

    public UserTagAdapter(BaseAttachmentFragment fragment, ArrayList<UserTag> tags) {
        this.fragment = fragment;
        this.tags = tags;
    }

    @Override
    public UserTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout file is inflated. The row is a padded TextView with text size 20 that fills
        // the width and wraps its height.
        TextView nameView = new TextView(parent.getContext());
        nameView.setPadding(40, 20, 20, 20);
        nameView.setTextSize(20);
        nameView.setMinHeight(60);
        nameView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new UserTagViewHolder(nameView);
    }

    @Override
    public void onBindViewHolder(final UserTagViewHolder holder, final int position) {
        holder.nameView.setText(tags.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
