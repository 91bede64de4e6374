/*
 * Shows suggested friends as rows with a circular avatar a quarter of the screen wide and a name.
 * Tapping the avatar or name, unless the shared bot session is busy, sends a suggestion-usage
 * statistic and opens ProfileActivity for that friend. The add button sends an invite through
 * AppUtils.sendInvite. The list is kept by reference; addFriends appends to it and notifies only
 * the inserted range.
 */
package net.renvolia.android.adapters.community2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import transformations.CircleTransform;

import net.renvolia.android.R;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.popups.BotSession;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.generalsearch.SuggestedFriends;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class SuggestedFriendsAdapter extends RecyclerView.Adapter<SuggestedFriendsAdapter.SuggestedViewHolder> {
    private CircleTransform circleTransform;
    private List<SuggestedFriends> friends;
    private Activity activity;
    /**
     * Pixel size of each avatar: a quarter of the screen width, for example 270 on a
     * 1080-pixel-wide screen. The view holder sizes the avatar view the same way.
     */
    private int avatarSize;

    public SuggestedFriendsAdapter(Activity activity, List<SuggestedFriends> friends) {
        this.activity = activity;
        this.friends = friends;
        // The 4dp margin is converted to pixels and passed to CircleTransform as both of its
        // margin values.
        int margin = (int) AppUtils.dpToPx(4, activity);
        int avatarSize = AppUtils.getScreenWidth(activity);
        this.avatarSize = avatarSize / 4;
        circleTransform = new CircleTransform(margin, margin, true, false);
    }

    @Override
    public SuggestedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggested_friends, parent, false);
        return new SuggestedViewHolder(view);
    }

    /**
     * Field initializers run before the constructor body, so the session is fetched once per
     * adapter and every click checks that same session.
     */
    private BotSession session = BotSessionManager.getInstance().getSession();

    @Override
    public void onBindViewHolder(final SuggestedViewHolder holder, int position) {
        // Only null falls back to the unknown string; an empty name is shown as an empty text.
        if (friends.get(position).getName() != null)
            holder.nameText.setText(friends.get(position).getName());
        else
            holder.nameText.setText(R.string.unknown);
        final Attachment avatar = friends.get(position).getAvatar();
        // A non-empty link is loaded as a 200x200 server image, shrunk to avatarSize if larger.
        // Without one, the default drawable goes through the same resize and circle transform, so
        // both kinds of avatar match.
        if (avatar != null && !TextUtils.isEmpty(avatar.getLink())) {
            Picasso.with(activity).load(AppUtils.appendWithoutScale(avatar.getLink(), "&scale=200x200"))
                    .resize(avatarSize, avatarSize).onlyScaleDown()
                    .placeholder(R.drawable.default_avatar)
                    .transform(circleTransform).into(holder.avatarImage);
        } else {
            Picasso.with(activity)
                    .load(R.drawable.default_avatar).resize(avatarSize, avatarSize).onlyScaleDown()
                    .transform(circleTransform).into(holder.avatarImage);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the session is busy the tap does nothing at all.
                if (!session.isBusy()) {
                    final String friendId = friends.get(holder.getAdapterPosition()).getId();

                    final Context ctx = activity.getBaseContext();
                    // The statistic is sent without waiting for a reply; its callback only logs
                    // success, and the profile opens immediately after.
                    StatisticsManager.getInstance(ctx).sendSuggestedFriendsUsage(ctx, friendId, new AdvancedCallback<Void>(ctx) {
                        @Override
                        public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                            Logger.debug("Statistics Manager", "onResponse: isSuccess sending statistic - " + response.isSuccess());
                            return false;
                        }
                    });
                    Intent intent = new Intent(ctx, ProfileActivity.class);
                    intent.putExtra("penID", friendId);
                    activity.startActivity(intent);
                }
            }
        };
        holder.avatarImage.setOnClickListener(clickListener);
        holder.nameText.setOnClickListener(clickListener);
        // A new FriendService is created from the tapped view's context on every press; this
        // button is not checked against the session's busy state.
        holder.addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String friendId = friends.get(holder.getAdapterPosition()).getId();
                Context context = v.getContext();
                FriendService service = ServiceFactory2.createFriendService(context);
                AppUtils.sendInvite(friendId, null, context, service);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any suggestions are
        // loaded.
        return friends != null ? friends.size() : 0;
    }

    /**
     * Null or empty input does nothing. For example, with 5 rows, adding 3 calls
     * notifyItemRangeInserted(5, 3).
     */
    public void addFriends(List<SuggestedFriends> friends) {
        if (friends != null && !friends.isEmpty()) {
            int oldSize = getItemCount();
            this.friends.addAll(friends);
            notifyItemRangeInserted(oldSize, getItemCount() - oldSize);
        }
    }


    public static class SuggestedViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView avatarImage;
        private ImageView addFriendButton;

        public SuggestedViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.userName);
            avatarImage = (ImageView) itemView.findViewById(R.id.userAvatar);
            addFriendButton = (ImageView) itemView.findViewById(R.id.addFriendBtn);
            // The avatar view is made square at screen width / 4, matching avatarSize, so the
            // resized image fills it.
            ViewGroup.LayoutParams lp = avatarImage.getLayoutParams();
            lp.width = lp.height = AppUtils.getScreenWidth(itemView.getContext()) / 4;
            avatarImage.setLayoutParams(lp);
        }
    }
}
