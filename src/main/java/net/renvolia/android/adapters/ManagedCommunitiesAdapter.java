/*
 * Fills a RecyclerView with one fixed header row, one row per Community and one fixed footer row
 * for the logged-in user, so the adapter holds communities.size()+2 positions. getItemViewType
 * picks the row kind from the position alone. bindCommunityViewHolder switches on that kind and
 * subtracts one from the position for community rows to skip the header. All three kinds share one
 * layout and one holder type, so each branch sets the avatar visibility it needs.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.utils.AppUtils;

public class ManagedCommunitiesAdapter extends RecyclerView.Adapter<ManagedCommunitiesAdapter
        .ManagedCommunityViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched when binding; they do not select
     * different layouts.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;
    private List<Community> communities;


    public ManagedCommunitiesAdapter(List<Community> communities) {
        this.communities = communities;
    }

    /**
     * viewType is ignored: every row inflates item_managed_community without attaching it to the
     * parent.
     */
    public ManagedCommunityViewHolder createCommunityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_managed_community, parent, false);

        return new ManagedCommunityViewHolder(view);
    }

    /**
     * Holders are recycled between kinds, so each case sets avatar visibility itself; without
     * that, a header holder reused as an item would keep its avatar GONE.
     */
    public void bindCommunityViewHolder(ManagedCommunityViewHolder holder, int position) {
        Context context = holder.title.getContext();

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                holder.avatar.setVisibility(View.GONE);
                holder.title.setText(R.string.choose_a_profile);
                holder.title.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_edit_text));
                break;
            case TYPE_ITEM:
                holder.avatar.setVisibility(View.VISIBLE);
                // Position 0 is the header, so position 1 maps to index 0. With three communities,
                // positions 1 to 3 map to indices 0 to 2 and position 4 is the footer.
                int itemPosition = position - 1;
                holder.title.setText(communities.get(itemPosition).getTitle());

                String icon = communities.get(itemPosition).getIcon();

                // A null icon sets the default avatar directly; for a non-null icon the
                // placeholder shows while the image loads.
                if (icon != null) {
                    Picasso.with(context).load(AppUtils.appendWithoutScale(icon, "&scale=200x200"))
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(R.drawable.default_avatar)
                            .into(holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_avatar);
                }

                break;
            case TYPE_FOOTER:
                holder.avatar.setVisibility(View.VISIBLE);
                // The footer shows the stored user's own name and picture from PenPreferences
                // rather than a community.
                holder.title.setText(PenPreferences.getUserName(context));
                String userAvatar = PenPreferences.getUserPicturePath(context);
                if (userAvatar != null) {

                    Picasso.with(context).load(AppUtils
                            .appendWithoutScale(userAvatar, "&scale=200x200"))
                            .resize(200, 200)
                            .centerCrop()
                            .placeholder(R.drawable.default_avatar)
                            .into(holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_avatar);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list still counts 2, so the header and footer show with nothing between them.
        return communities != null ?  communities.size() + 2 : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with a count of 2, position 0 is the header and position
        // 1 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public ManagedCommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommunityViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ManagedCommunityViewHolder holder, int position) {
        bindCommunityViewHolder(holder, position);
    }

    public static class ManagedCommunityViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView title;

        public ManagedCommunityViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.ivAvatarIcon);
            title = (TextView) itemView.findViewById(R.id.tvManagedCommunity);
        }
    }

}
