/*
 * Shows a list of communities in a RecyclerView, one row per Community from the list given to the
 * constructor, with its icon and title. onCreateViewHolder inflates a row and CommunityHolder
 * caches its child views. onBindViewHolder fills those views and attaches a click listener that
 * opens CommunityTimelineActivity for the tapped community, with a shared-element transition on
 * the icon. The adapter keeps the caller's list rather than a copy and appends to it in
 * addCommunities, so the caller and the adapter share one list.
 */
package net.renvolia.android.adapters.community2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.utils.AppUtils;

public class CommunityAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private List<Community> communities;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createCommunityHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommunity((CommunityHolder) holder, position);
    }

    public CommunityAdapter(Activity activity, List<Community> communities) {
        this.activity = activity;
        // Rows are inflated from this base context in createCommunityHolder, while Picasso and the
        // started activity use the Activity itself.
        this.context = activity.getBaseContext();
        this.communities = communities;
        if(context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    public CommunityHolder createCommunityHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.community_group_line, parent, false);
        return new CommunityHolder(view);
    }

    public void bindCommunity(final CommunityHolder holder, final int position) {
        final Community community = communities.get(position);
        if(community != null) {
            final String icon = community.getIcon();
            final String title = community.getTitle();

            if (!TextUtils.isEmpty(icon)) {
                // A scale parameter is appended to the icon URL, and the image is decoded to
                // 100x100 with a center crop; a null or empty icon shows the default avatar
                // drawable instead.
                Picasso.with(activity)
                        .load(AppUtils.appendToUrl(icon, "&scale=100x100"))
                        .resize(100, 100)
                        .centerCrop()
                        .into(holder.iconView);
            } else {
                holder.iconView.setImageResource(R.drawable.default_avatar);
            }

            if (title != null) {
                holder.titleView.setText(title);
            }

            // The badge is hidden for each non-null community, and the separator below is hidden
            // for every row, so neither is ever shown by this adapter.
            holder.badgeButton.setVisibility(View.GONE);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, so the
                // community matches the row's current place even after items have moved.
                Community community = getCommunity(holder.getAdapterPosition());
                Intent intent = new Intent(activity, CommunityTimelineActivity.class);
                // The icon is the shared element under the name "image", so the started activity
                // needs a view with that transition name for the animation to connect.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.iconView, "image");
                // Putting the Community itself in the intent compiles only if it is Serializable
                // or Parcelable.
                intent.putExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.", community);
                activity.startActivity(intent, options.toBundle());
            }
        });

        holder.separatorView.setVisibility(View.GONE);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Community getCommunity(int position) {
        return communities.get(position);
    }

    @Override
    public int getItemCount() {
        return communities.size();
    }

    /**
     * Appends to the list shared with the caller without notifying the RecyclerView, so the caller
     * must call a notify method before the new rows appear.
     */
    public void addCommunities(List<Community> communities) {
        this.communities.addAll(communities);
    }

    /**
     * The view holder to keep the reference of inflated views
     */
    static class CommunityHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private Button badgeButton;
        private LinearLayout contentLayout;
        private View separatorView;

        CommunityHolder(View view) {
            super(view);
            initViews(view);
        }

        private void initViews(View view) {
            iconView = (ImageView) view.findViewById(R.id.categoryImg);
            titleView = (TextView) view.findViewById(R.id.categoryTxt);
            badgeButton = (Button) view.findViewById(R.id.notificationBadge);
            contentLayout = (LinearLayout) view.findViewById(R.id.content);
            separatorView = view.findViewById(R.id.separator);
        }
    }
}
