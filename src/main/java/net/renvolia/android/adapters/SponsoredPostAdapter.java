/*
 * Lists sponsored posts under one header row in a RecyclerView. Position 0 is the header, which
 * shows the avatar and header text given to the constructor. Every later position shows post
 * position minus one, so getItemCount and onBindViewHolder both shift by one. Both view types use
 * the same layout, and binding switches which parts of it are shown.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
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
import net.renvolia.android.restservices.models.SponsoredPost;
import net.renvolia.android.utils.AppUtils;

public class SponsoredPostAdapter extends RecyclerView.Adapter<SponsoredPostAdapter.SponsoredPostViewHolder> {
    private List<SponsoredPost> posts;
    private String avatarUrl;
    private String headerText;
    /**
     * These values match the case labels in onBindViewHolder: 0 for the header and 1 for posts.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;

    public SponsoredPostAdapter(List<SponsoredPost> mPosts, String avatarUrl, String headerText) {
        this.posts = mPosts;
        this.avatarUrl = avatarUrl;
        this.headerText = headerText;
    }

    @Override
    public SponsoredPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponsored_post_status, parent, false);

        return new SponsoredPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SponsoredPostViewHolder holder, int position) {
        final Context mContext = holder.nameView.getContext();

        switch (holder.getItemViewType()) {
            case 0:
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.nameView.setText(headerText);
                holder.statusView.setVisibility(View.GONE);
                holder.avatarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_edit_text));
                holder.nameView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_edit_text));

                // A null avatar URL loads the default drawable at the same 200 by 200 size
                // instead.
                if (avatarUrl != null) {
                    String newUrl = AppUtils.appendUrlParams(avatarUrl, "&scale=200x200");
                    Picasso.with(mContext).load(newUrl).resize(200, 200).centerCrop().placeholder(R.drawable.default_avatar)
                            .into(holder.avatarView);
                } else {
                    // load default avatar
                    Picasso.with(mContext).load(R.drawable.default_avatar).resize(200, 200).centerCrop().into(holder.avatarView);
                }
                break;
            case 1:
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.avatarView.setVisibility(View.GONE);
                // Posts are offset by one for the header, so position 3 shows posts.get(2).
                holder.nameView.setText(posts.get(position - 1).getPostName());
                holder.nameView.setBackgroundColor(android.R.color.transparent);

                // Only a status equal to the localized accepted string is turned into a phase. Any
                // other status is shown as received.
                if (posts.get(position - 1).getStatus().equals(mContext.getString(R.string.accepted))) {
                    // Both timestamps are parsed as longs and compared with
                    // System.currentTimeMillis, so they must be epoch milliseconds, and text that
                    // is not a number makes parseLong throw. Example: with createdAt 1000 and
                    // endedAt 2000, now 500 gives scheduled, now 1500 gives active, and now 2000
                    // or later gives completed.
                    long createdAt = Long.parseLong(posts.get(position - 1).getCreatedAt());
                    long endedAt = Long.parseLong(posts.get(position - 1).getEndedAt());
                    long now = System.currentTimeMillis();

                    if (now < createdAt) {
                        holder.statusView.setText(mContext.getString(R.string.scheduled));
                    } else if (now < endedAt) {
                        holder.statusView.setText(mContext.getString(R.string.active));
                    } else {
                        holder.statusView.setText(mContext.getString(R.string.completed));
                    }
                } else {
                    holder.statusView.setText(posts.get(position - 1).getStatus());
                }

                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, with no header. A non-null empty list gives just the
        // header.
        return posts != null ? posts.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? viewTypeHeader : viewTypeItem;
    }


    /**
     * Appends the given posts, in order, to the end of the list the adapter holds.
     */
    public void addPosts(List<SponsoredPost> posts) {
        int i;
        int size = posts.size();

        for (i = 0; i < size; i++) {
            this.posts.add(posts.get(i));
        }
    }

    public static class SponsoredPostViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView statusView;

        public SponsoredPostViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            nameView = (TextView) view.findViewById(R.id.tvNameSponsoredPost);
            statusView = (TextView) view.findViewById(R.id.tvStatusSponsoredPost);
        }
    }
}
