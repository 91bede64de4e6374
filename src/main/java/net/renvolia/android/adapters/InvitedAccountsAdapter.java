/*
 * Shows invited accounts as rows with a name and a circular avatar. A tap on the row, the name or
 * the avatar goes to one shared click listener, with the adapter position stored as the tapped
 * view's tag. Binding uses the avatar's link when the account has an avatar with a non-empty link,
 * and the default drawable otherwise. bindAvatar loads either one through Picasso at the same size
 * and shape. setAccounts can replace the list, and a null list counts as zero items.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.utils.AppUtils;

public class InvitedAccountsAdapter extends RecyclerView.Adapter<InvitedAccountsAdapter.InvitedViewHolder> {

    private final View.OnClickListener clickListener;
    private List<AppAccount> accounts = new ArrayList<AppAccount>();
    private Context context;
    private LayoutInflater inflater;

    /**
     * The context is kept for the inflater and for Picasso in bindAvatar.
     */
    public InvitedAccountsAdapter(List<AppAccount> accounts, final Context context, final View.OnClickListener clickListener) {
        this.accounts = accounts;
        this.context = context;
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public InvitedViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View layout = inflater.inflate(R.layout.invited_list_item, null);
        final InvitedViewHolder holder = new InvitedViewHolder(layout, clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final InvitedViewHolder holder, final int position) {
        final AppAccount rosterItem = accounts.get(position);
        holder.nameView.setText(rosterItem.getName());

        // A null avatar and an avatar with an empty link both fall back to the default drawable;
        // only a non-empty link gets the scale parameter and is loaded from the network.
        final Attachment avatar = rosterItem.getAvatar();
        if (avatar != null) {
            if (!TextUtils.isEmpty(avatar.getLink())) {
                final String avatarUrl = AppUtils.appendWithoutScale(avatar.getLink(), "&scale=100x100");
                // The resource id is passed as -1 because bindAvatar ignores it when a URL is
                // given.
                bindAvatar(holder, -1, avatarUrl);
            } else {
                bindAvatar(holder, R.drawable.default_avatar, null);
            }
        } else {
            bindAvatar(holder, R.drawable.default_avatar, null);
        }
    }

    private void bindAvatar(final InvitedViewHolder holder, final int defaultDrawableResId, final String imageUrl) {
        // A null URL is the signal to load the drawable resource instead of a URL.
        final boolean useDefaultAvatar = imageUrl == null;
        final Picasso imageLoader = Picasso.with(context);
        (useDefaultAvatar ? imageLoader.load(defaultDrawableResId) : imageLoader.load(imageUrl))
                .resize(100, 100).centerCrop().transform(new transformations.CircleTransform()).placeholder(R.drawable.default_avatar).into(holder.avatarView);
    }

    /**
     * The id equals the position, so ids shift whenever the list order or length changes.
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    /**
     * Returns null when the list is null or empty.
     */
    public AppAccount getFirstAccount() {
        return accounts != null && !accounts.isEmpty() ? accounts.get(0) : null;
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be within range, or
     * List.get throws.
     */
    public AppAccount getAccount(final int position) {
        return accounts != null && !accounts.isEmpty() ? accounts.get(position) : null;
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setAccounts(final List<AppAccount> accounts) {
        this.accounts = accounts;
    }

    static class InvitedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView avatarView;
        private final View.OnClickListener clickListener;

        public InvitedViewHolder(final View view, final View.OnClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            nameView = (TextView) view.findViewById(R.id.userName);
            avatarView = (ImageView) view.findViewById(R.id.userAvatar);

            view.setOnClickListener(this);
            nameView.setOnClickListener(this);
            avatarView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // The listener reads the position from the tag, for example to call getAccount;
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position.
            v.setTag(getAdapterPosition());
            clickListener.onClick(v);
        }
    }

}
