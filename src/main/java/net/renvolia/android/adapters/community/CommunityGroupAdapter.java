/*
 * ListView adapter that shows Community entries as rows with an icon, a title and an optional
 * unread-count badge. The list is kept by reference exactly as given, and getCount and getItem
 * treat a null list as empty. Rows are recycled through a GroupViewHolder stored in the view's
 * tag, so each inflated row looks up its child views only once. The inflater is obtained only when
 * a context is passed to the constructor.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.Community;
import net.renvolia.android.utils.AppUtils;

public class CommunityGroupAdapter extends BaseAdapter {
    private Context context;
    private List<Community> communities;
    private LayoutInflater inflater;
    /**
     * When false, getView hides the badge for every non-null entry, whatever its unread count.
     */
    private boolean showUnread;

    public CommunityGroupAdapter(Context context, List<Community> communities, boolean showUnread) {
        setContext(context);
        setCommunities(communities);
        setShowUnread(showUnread);
        // Without a context the inflater stays null, so the adapter needs a context before getView
        // can inflate rows.
        if (getContext() != null)
            setInflater((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE));
    }

    @Override
    public int getCount() {
        return getCommunities() != null ? getCommunities().size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getCommunities() != null ? getCommunities().get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder recordHolder;

        // A fresh row gets a new holder attached as its tag, and a recycled row reuses the holder
        // from its tag, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.community_group_line, null);
            recordHolder = new GroupViewHolder(convertView);
            convertView.setTag(recordHolder);
        } else {
            recordHolder = (GroupViewHolder) convertView.getTag();
        }
        Community community = getCommunities().get(position);

        // A null entry returns the view as it is, still showing whatever an earlier binding set on
        // a recycled row.
        if (community != null) {

            String icon;
            String title;
            Long unreadPosts;

            community.getId();
            icon = community.getIcon();
            title = community.getTitle();
            unreadPosts = community.getUnreadPosts();

            // The icon URL goes through AppUtils.appendWithoutScale with a 100x100 scale suffix
            // and is then resized and center-cropped to 100 by 100. With no icon, the default
            // avatar replaces any image left on a recycled row.
            if (icon != null) {
                Picasso.with(getContext())
                        .load(AppUtils.appendWithoutScale(icon, "&scale=100x100"))
                        .resize(100, 100)
                        .centerCrop()
                        .into(recordHolder.icon);
            } else recordHolder.icon.setImageResource(R.drawable.default_avatar);

            // A null title leaves the text from the row's previous use in place.
            if (title != null) recordHolder.title.setText(title);

            // The badge shows only when unread display is on and the count is above zero. Counts
            // above 99 are capped, so 150 shows "99+" while 42 shows "42". GONE hides the badge
            // without reserving its space.
            if (showUnread && unreadPosts != null && unreadPosts > 0L) {
                String txt = unreadPosts > 99 ? "99+" : String.valueOf(unreadPosts);
                recordHolder.badge.setText(txt);
                recordHolder.badge.setVisibility(View.VISIBLE);
            } else {
                recordHolder.badge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Community> getCommunities() {
        return communities;
    }

    public void setCommunities(List<Community> communities) {
        this.communities = communities;
    }

    static class GroupViewHolder {
        ImageView icon;
        TextView title;
        Button badge;

        public GroupViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.categoryImg);
            title = (TextView) convertView.findViewById(R.id.categoryTxt);
            badge = (Button) convertView.findViewById(R.id.notificationBadge);
        }
    }

    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
    }

}
