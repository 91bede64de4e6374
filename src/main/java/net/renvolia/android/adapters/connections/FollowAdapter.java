/*
 * Lists user accounts in a ListView, either people following the signed-in user or people that
 * user follows, chosen by the mode string "followers" or "followees". getView binds a recycled row
 * with a round avatar from Picasso and a name. It also sets tags on the avatar view, which the
 * shared click listener reads to open ProfileActivity; tapping the name forwards to the avatar.
 * The row's reject button sends a request on the friend service, and a successful response removes
 * the account from the backing list and refreshes the view. The list is stored by reference, so
 * removals also change the caller's list.
 */
package net.renvolia.android.adapters.connections;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/* This class serves both the tasks of showing users who are following loggedin User (Followers)
* and users whom the logged in user is following (Followees)*/
public class FollowAdapter extends BaseAdapter {
    final private String TAG = "FollowAdapter";

    /**
     * "followers", "followees" or any other value; other values and null attach no button
     * behaviour.
     */
    private String mode;
    private Context context;
    private LayoutInflater inflater;
    private List<AppAccount> accounts;
    private FriendService accountApi;

    public FollowAdapter(List<AppAccount> accounts, Context context, String mode) {
        this.accounts = accounts;
        this.context = context;
        this.mode = mode;

        // Without a context no inflater or service is created, so getView and the remove actions
        // need a non-null context.
        if(context!=null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            accountApi = ServiceFactory2.createFriendService(this.context);
        }
    }

    @Override
    public int getCount() {
        // The list must be non-null here, as there is no null check.
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowViewHolder holder;

        // A new row is inflated and its holder stored as the view tag only when no recycled view
        // is given; otherwise the stored holder is reused and its views are rebound below for this
        // position.
        if(convertView==null) {
            convertView =  this.inflater.inflate(R.layout.contact_list_simple_item, null);
            holder = new FollowViewHolder(this.mode,convertView);
            convertView.setTag(holder);
        } else {
            holder = (FollowViewHolder) convertView.getTag();
        }

        AppAccount account = accounts.get(position);

        if(account.getAvatar() != null && account.getAvatar().getLink() != null) {
            // Online, the link goes through AppUtils.appendWithoutScale with "&scale=200x200".
            // Offline, the raw link is loaded with NetworkPolicy.OFFLINE, so Picasso serves it
            // only from its caches. Both resize to 150 by 150 with onlyScaleDown, so smaller
            // images are not enlarged, and both crop to a circle.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Picasso.with(context).load(AppUtils.appendWithoutScale(account.getAvatar().getLink(), "&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(holder.avatarView);
            } else {
                Picasso.with(context).load(account.getAvatar().getLink()).resize(150, 150).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).transform(new CircleTransform()).into(holder.avatarView);
            }
        } else {
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_avatar));
        }

        if(account.getName() != null && !account.getName().isEmpty()) {
            holder.nameView.setText(this.accounts.get(position).getName());
            holder.avatarView.setTag(R.id.userName, account.getName());
        } else {
            holder.nameView.setText(R.string.unknown);
        }

        // The plain view tag carries the account id as a string, which clickListener sends as the
        // "penID" extra.
        holder.avatarView.setTag(String.valueOf(account.getId()));
        if (	account.getAvatar() != null &&
                account.getAvatar().getLink() != null &&
                !TextUtils.isEmpty(account.getAvatar().getLink())) {
            holder.avatarView.setTag(R.id.userAvatar, account.getAvatar().getLink());
        }

        holder.avatarView.setOnClickListener(clickListener);
        final FollowViewHolder clickHolder = holder;
        // Tapping the name performs a click on the avatar, so both open the same profile.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickHolder.avatarView.performClick();
            }
        });

        // The holder already hid the reject button in "followers" mode, so only "followees" rows
        // show a button the user can press.
        if(mode != null) {
            switch(mode) {
                case "followers":
                    setupFollowersButton(holder,position);
                    break;
                case "followees":
                    setupFolloweesButton(holder,position);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    /**
     * One listener is shared by all rows. Everything it needs comes from the clicked view's tags
     * set in getView, so it does not depend on a position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String penId = (String) v.getTag();
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("penID", penId);
            if (v.getTag(R.id.userAvatar) != null) {
                intent.putExtra("icon", (String) v.getTag(R.id.userAvatar));
            }
            if (v.getTag(R.id.userName) != null) {
                intent.putExtra("username", (String) v.getTag(R.id.userName));
            }
            context.startActivity(intent);
        }
    };

    /**
     * For "followees" rows the reject button calls removeFollower for the position captured at
     * bind time.
     */
    private void setupFolloweesButton(FollowViewHolder holder,final int position) {
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFollower(position);
            }
        });
    }

    /**
     * For "followers" rows; FollowViewHolder hides the button that holds this listener in this
     * mode.
     */
    private void setupFollowersButton(FollowViewHolder holder,final int position) {
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollow(position);
            }
        });
    }

    /**
     * When offline, shows a toast and sends nothing. Otherwise the request goes out only for an
     * account with a non-null id, after an analytics event; it calls unblockFriend with the
     * signed-in account id from PenPreferences.
     */
    private void unfollow(final int position) {
        if(!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,context.getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
            return;
        }

        if(((AppAccount) getItem(position)).getId() != null) {
            AnalyticsTracker.getInstance(this.context).sendEvent("My Account","Click", "Unfollow");
            accountApi.unblockFriend(PenPreferences.getAppAccountId(this.context), ((AppAccount) getItem(position)).getId(), new AdvancedCallback<RestStatusResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofitInstance) {
                    if(response.isSuccess()) {
                        onFollowRemoved(position);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Same guards as unfollow but without the analytics event; it sends accountApi.unfollow and
     * removes the row on success.
     */
    private void removeFollower(final int position) {
        if(!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,context.getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
            return;
        }

        if(((AppAccount) getItem(position)).getId() != null) {
            accountApi.unfollow(PenPreferences.getAppAccountId(this.context), ((AppAccount) getItem(position)).getId(), new AdvancedCallback<RestStatusResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofitInstance) {
                    if(response.isSuccess()) {
                        onFollowRemoved(position);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * The toast shows before the removal, so it appears even if the removal throws. The position
     * was captured at bind time, and the catch handles one that is now past the end. For example,
     * two successes for the last of two rows both carry position 1: the first removes index 1, and
     * the second finds no index 1 and is logged.
     */
    private void onFollowRemoved(int removePosition) {
        try {
            Toast.makeText(this.context,context.getString(R.string.done),Toast.LENGTH_SHORT).show();
            accounts.remove(removePosition);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.logError(TAG, "IndexOutOfBoundsException might be due to multiple delete calls");
        }
    }

    private static class FollowViewHolder {
        private ImageView avatarView;
        private ImageButton acceptButton;
        private ImageButton rejectButton;
        private TextView nameView;

        /**
         * The accept button is always hidden in this adapter, and the reject button is hidden in
         * "followers" mode. Mode never changes after construction, so setting this once per
         * inflated row holds for every later bind.
         */
        FollowViewHolder(String mode, View contactRow) {
            this.nameView = (TextView) contactRow.findViewById(R.id.userName);
            this.avatarView = (ImageView) contactRow.findViewById(R.id.userAvatar);
            this.acceptButton = (ImageButton) contactRow.findViewById(R.id.acceptBtn);
            this.acceptButton.setVisibility(View.GONE);
            this.rejectButton = (ImageButton) contactRow.findViewById(R.id.rejectBtn);
            if ("followers".equals(mode)) {
                this.rejectButton.setVisibility(View.GONE);
            }
        }
    }
}
