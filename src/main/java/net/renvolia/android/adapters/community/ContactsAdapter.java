/*
 * RecyclerView adapter that lists AppAccount contacts with a name and a round avatar. It keeps the
 * caller's list by reference, and addAccounts appends to that same list before redrawing
 * everything. Each row holder listens for clicks on both the avatar and the name, but only an
 * avatar click opens ProfileActivity with the account id under the "penID" extra. The row's
 * long-click handler consumes the press.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

import transformations.CircleTransform;
import net.renvolia.android.R;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

public class ContactsAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<AppAccount> accounts;

    public ContactsAdapter(Context context, List<AppAccount> accounts) {
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because inflateViewHolder creates only ContactViewHolder instances.
        bindContact((ContactViewHolder) holder, position);
    }


    @Override
    public int getItemCount() {

        return accounts.size();
    }

    /**
     * Adds to the list given to the constructor, so the caller's list grows too and must support
     * add.
     */
    public void addAccounts(List<AppAccount> accounts) {
        for (AppAccount account : accounts) {
            this.accounts.add(account);
        }
        notifyDataSetChanged();
    }

    public ContactViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_community_list_item, null);
        return new ContactViewHolder(view);

    }

    public void bindContact(final ContactViewHolder holder, final int position) {
        holder.nameTxt.setText(accounts.get(position).getName());

        AppAccount account = accounts.get(position);

        // A missing avatar or link sets the default avatar directly. Both loading branches request
        // a 200x200 scale, resize to 150 by 150, center-crop and clip to a circle, and they differ
        // only in network policy.
        if (account.getAvatar() != null && account.getAvatar().getLink() != null) {
            // When offline, NetworkPolicy.OFFLINE makes Picasso skip the network, so the image
            // loads only if a cached copy exists and the placeholder is shown meanwhile.
            if (NetworkUtils.isNetworkAvailable(context))
                Picasso.with(context)
                        .load(AppUtils.appendWithoutScale(account.getAvatar().getLink(), "&scale=200x200"))
                        .placeholder(R.drawable.default_avatar)
                        .resize(150, 150)
                        .centerCrop()
                        .transform(new CircleTransform())
                        .into(holder.avatarImg);
            else
                Picasso.with(context)
                        .load(AppUtils.appendWithoutScale(account.getAvatar().getLink(), "&scale=200x200"))
                        .resize(150, 150)
                        .centerCrop()
                        .placeholder(R.drawable.default_avatar)
                        .networkPolicy(NetworkPolicy.OFFLINE)
                        .transform(new CircleTransform())
                        .into(holder.avatarImg);
        } else
            holder.avatarImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_avatar));

    }

    /**
     * Starts ProfileActivity from the adapter's stored context, passing the id of the account at
     * the given position.
     */
    private void openProfile(int position) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("penID", accounts.get(position).getId());
        context.startActivity(intent);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameTxt;
        ImageView avatarImg;


        public ContactViewHolder(View view) {
            super(view);

            this.nameTxt = (TextView) view.findViewById(R.id.txtName);
            avatarImg = (ImageView) view.findViewById(R.id.imageContact);
            // Both views route to this holder's onClick, which tells them apart by view id.
            avatarImg.setOnClickListener(this);
            nameTxt.setOnClickListener(this);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Returning true consumes the long press on the row.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Only the avatar id has a case, so a click on the name matches nothing and does
            // nothing.
            switch (v.getId()) {
                case R.id.imageContact:
                    Logger.e("!!", "" + getAdapterPosition());
                    // Uses the holder's current adapter position, so the opened profile follows
                    // the list as it is at click time.
                    openProfile(getAdapterPosition());
                    break;
            }
        }
    }


}
