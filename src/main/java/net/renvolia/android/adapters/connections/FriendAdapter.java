/*
 * Lists Friend entries in a ListView, either accepted friends ("friends" mode) or pending friend
 * requests ("invites" mode). getView binds a recycled row with the other user's round avatar, name
 * and profile tags, all taken from friend.getFriend(), and the shared clickListener opens
 * ProfileActivity from those tags. The mode decides the buttons: friends get a remove button,
 * invites get accept and reject buttons. Each action checks the network and sends a request on the
 * friend service for the signed-in account from PenPreferences. On success it shows a toast,
 * removes the entry from the shared list and refreshes the view.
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
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/* This class serves both the tasks of showing pending friend requests (Invites)
and list of already accepted user requests (Friends)*/
public class FriendAdapter extends BaseAdapter {
    /**
     * "friends" or "invites"; any other value or null leaves both buttons hidden, as the holder
     * created them.
     */
    private String mode;
    private final Context context;
    private FriendService friendApi;
    private LayoutInflater inflater;
    private List<Friend> friends;

    public FriendAdapter(List<Friend> friends, Context context,String mode) {
        this.friends = friends;
        this.context = context;
        this.mode = mode;

        // The inflater exists only with a non-null context, so getView requires one; the service
        // is created either way.
        if(context!=null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        friendApi = ServiceFactory2.createFriendService(context);
    }

    @Override
    public boolean isEnabled(int position){
        // Every row is enabled whenever the list is non-empty, whatever the position.
        return this.getCount() > 0;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads everything from the clicked avatar's tags: its plain tag as "penID", the link as
     * "icon", the name as "username", and the R.id.acceptBtn tag as "isFriend". Only
     * setupFriendsButtons sets that last tag, so "isFriend" is passed only from friends-mode rows.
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
            if (v.getTag(R.id.acceptBtn) != null) {
                // The cast unboxes the Boolean true stored by setupFriendsButtons.
                intent.putExtra("isFriend", (boolean) v.getTag(R.id.acceptBtn));
            }
            context.startActivity(intent);
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;

        // A row and its holder are created only when no recycled view is given; otherwise the
        // holder stored as the view tag is reused and rebound below.
        if(convertView==null) {
            convertView =  this.inflater.inflate(R.layout.contact_list_simple_item, null);
            holder = new FriendViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        Friend friend = friends.get(position);

        if(friend.getFriend() != null && friend.getFriend().getAvatar() != null && friend.getFriend().getAvatar().getLink() != null) {
            // Both branches build the same URL through AppUtils.appendWithoutScale with
            // "&scale=200x200". Offline only adds NetworkPolicy.OFFLINE, so Picasso serves the
            // image only from its caches. Both resize to 150 by 150 without enlarging smaller
            // images and crop to a circle.
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                Picasso.with(this.context).load(AppUtils.appendWithoutScale(friend.getFriend().getAvatar().getLink(), "&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar).transform(new CircleTransform()).into(holder.avatarView);
            } else {
                Picasso.with(this.context).load(AppUtils.appendWithoutScale(friend.getFriend().getAvatar().getLink(), "&scale=200x200")).resize(150, 150).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.default_avatar).networkPolicy(com.squareup.picasso.NetworkPolicy.OFFLINE).transform(new CircleTransform()).into(holder.avatarView);
            }
        } else {
            holder.avatarView.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.default_avatar));
        }
        if (friend.getFriend() != null &&
                friend.getFriend().getName() != null &&
                !friend.getFriend().getName().isEmpty()) {
            holder.nameView.setText(this.friends.get(position).getFriend().getName());
        } else {
            holder.nameView.setText(R.string.unknown);
        }

        // A null inner friend leaves the plain tag null, and the profile then receives a null
        // "penID".
        holder.avatarView.setTag(friend.getFriend() != null ? String.valueOf(friend.getFriend().getId()) : null);
        if (	friend.getFriend() != null &&
                friend.getFriend().getAvatar() != null &&
                friend.getFriend().getAvatar().getLink() != null &&
                !TextUtils.isEmpty(friend.getFriend().getAvatar().getLink())) {
            holder.avatarView.setTag(R.id.userAvatar, friend.getFriend().getAvatar().getLink());
        } else {
            // Cleared explicitly so a recycled row does not carry the previous user's avatar link
            // into clickListener.
            holder.avatarView.setTag(R.id.userAvatar, null);
        }
        if (	friend.getFriend() != null &&
                friend.getFriend().getName() != null) {
            holder.avatarView.setTag(R.id.userName, friend.getFriend().getName());
        } else {
            // Cleared for the same reason, so a stale name is not passed as "username".
            holder.avatarView.setTag(R.id.userName, null);
        }

        holder.avatarView.setOnClickListener(clickListener);
        final FriendViewHolder clickHolder = holder;
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickHolder.avatarView.performClick();
            }
        });

        if(mode != null) {
            switch(mode) {
                case "friends":
                    setupFriendsButtons(holder, position);
                    break;
                case "invites":
                    setupInvitesButtons(holder, position);
                    break;
                default:
                    break;
            }
        }

        return convertView;
    }

    /**
     * Marks the row as a friend for the profile screen, shows only the reject button and wires it
     * to removeFriend. Visibility is set on every bind because the holder applies its hidden state
     * only when the row is first inflated.
     */
    private void setupFriendsButtons(FriendViewHolder holder,final int position) {
        holder.avatarView.setTag(R.id.acceptBtn, true);
        holder.acceptButton.setVisibility(View.GONE);
        holder.rejectButton.setVisibility(View.VISIBLE);
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeFriend(position);
            }
        });
    }

    /**
     * Both buttons show; accept calls acceptRequest and reject calls rejectInvite, each with the
     * position captured at bind time.
     */
    private void setupInvitesButtons(FriendViewHolder holder,final int position) {
        holder.acceptButton.setVisibility(View.VISIBLE);
        holder.rejectButton.setVisibility(View.VISIBLE);
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                acceptRequest(position);

            }
        });
        holder.rejectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rejectInvite(position);

            }
        });
    }

    /**
     * When offline, shows a toast and returns. The request goes out only when getAppAccId is
     * non-null, and it sends getFriend().getId() as the other party, so getFriend() must be
     * non-null too. The analytics event is sent before the request, so it counts taps, not
     * successes.
     */
    private void acceptRequest(final int position) {
        if(!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,context.getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
            return;
        }

        if(((Friend) getItem(position)).getAppAccId() != null) {
            AnalyticsTracker.getInstance(this.context).sendEvent("My Account","Click", "Accept Request");
            friendApi.acceptInvite(PenPreferences.getAppAccountId(this.context), ((Friend) getItem(position)).getFriend().getId(), new AdvancedCallback<RestStatusResponse>(this.context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofitInstance) {
                    if(response.isSuccess()) {
                        onActionDone(position, context.getString(R.string.request_acepted));
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Same guards as acceptRequest; the removal is sent through reportFriend, and success shows
     * R.string.done.
     */
    private void removeFriend(final int position) {
        if(!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,this.context.getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
            return;
        }

        if(((Friend) getItem(position)).getAppAccId() != null) {
            AnalyticsTracker.getInstance(this.context).sendEvent("My Account","Click", "Remove Friend");
            friendApi.reportFriend(PenPreferences.getAppAccountId(this.context), ((Friend) getItem(position)).getFriend().getId(), new AdvancedCallback<RestStatusResponse>(this.context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofitInstance) {
                    if(response.isSuccess()) {
                        onActionDone(position,context.getString(R.string.done));
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Same guards without an analytics event; it sends rejectFriend and on success shows the
     * rejected-invite message.
     */
    private void rejectInvite(final int position) {
        if(!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context,context.getString(R.string.noInternetConnection),Toast.LENGTH_SHORT).show();
            return;
        }
        if(((Friend) getItem(position)).getAppAccId() != null) {
            friendApi.rejectFriend(PenPreferences.getAppAccountId(this.context), ((Friend) getItem(position)).getFriend().getId(), new AdvancedCallback<RestStatusResponse>(this.context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofitInstance) {
                    if(response.isSuccess()) {
                        onActionDone(position, context.getString(R.string.community_inv_rejected));
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Shows the message first, then removes the item at the bind-time position and refreshes. If
     * earlier removals have shrunk the list so that the position is past the end, the remove
     * throws and is logged, and the toast has already shown. For example, two quick successes for
     * the last of two rows both carry position 1.
     */
    private void onActionDone(int removePosition,String message) {
        try {
            Toast.makeText(this.context,message,Toast.LENGTH_SHORT).show();
            friends.remove(removePosition);
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.logError("Friends and Invites adapter", "IndexOutOfBoundsException might be du to multiple delete calls");
        }
    }

    private static class FriendViewHolder {
        private ImageView avatarView;
        private ImageButton acceptButton;
        private ImageButton rejectButton;
        private TextView nameView;

        /**
         * Both buttons start hidden, and the setup methods reveal them on each bind according to
         * the mode.
         */
        FriendViewHolder(View contactRow) {
            this.nameView = (TextView) contactRow.findViewById(R.id.userName);
            this.avatarView = (ImageView) contactRow.findViewById(R.id.userAvatar);
            this.acceptButton = (ImageButton) contactRow.findViewById(R.id.acceptBtn);
            this.rejectButton = (ImageButton) contactRow.findViewById(R.id.rejectBtn);
            this.acceptButton.setVisibility(View.GONE);
            this.rejectButton.setVisibility(View.GONE);
        }
    }
}
