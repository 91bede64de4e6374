/*
 * Shows NotificationModel entries in a RecyclerView and turns a tap on a row into a server call
 * that opens the notification. On success it marks the notification read in Realm and on the
 * in-memory model, then routes by type to a detail screen, a community timeline or an
 * accept/reject dialog. The constructor may drop "rewards" entries before the list is stored, and
 * addNotifications and clearNotifications change the held list and refresh the whole view. The
 * shared requestInProgress flag allows one open request at a time across all rows.
 * showInviteDialog and markNotificationHandled record in Realm that an invite or membership
 * request was answered, so a later tap on it shows a toast instead of the dialog.
 */
package net.renvolia.android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.NotificationDetailActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.NotificationModel;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.NotifDTO;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter
        .NotificationViewHolder> {

    /**
     * Tag passed to Logger for every log line in this adapter.
     */
    private final String TAG = "NotificationsAdapter";
    private final LayoutInflater inflater;
    private final String colorOpenTag = "<font color='#05c5bf'>";
    private final String colorCloseTag = "</font>";
    private final Context context;
    /**
     * Shared by every row's click listener: set before openNotification is sent and cleared in
     * both the response and the failure callback, so taps made while a request is pending are
     * ignored.
     */
    private boolean requestInProgress;

    /**
     * When it comes from the constructor or setNotifications this is the caller's own list object,
     * so filtering, adding and clearing change that list too.
     */
    private List<NotificationModel> notifications;

    public NotificationViewHolder createNotificationViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.notification_detail, null);

        NotificationViewHolder notificationViewHolder = new NotificationViewHolder(view);
        return notificationViewHolder;
    }

    public void bindNotificationViewHolder(final NotificationViewHolder holder, int position) {

        // The position indexes the held list directly; there are no header or footer rows here.
        final NotificationModel notification = notifications.get(position);

        String notifType = notification.getNotifType();

        // SPANNABLE buffer type lets the TextView keep any spans carried by the notification text.
        holder.notificationText.setText(notification.getNotifText(), TextView.BufferType.SPANNABLE);

        // Reset to visible first because a recycled holder may still be GONE from an earlier
        // rewards or spins row.
        holder.avatar.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(notification.getUserAvatar())) {
            Picasso.with(context)
                    .load(AppUtils.appendWithoutScale(notification.getUserAvatar(), "&scale=200x200"))
                    .placeholder(R.drawable.default_avatar)
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .transform(new transformations.CircleTransform())
                    .into(holder.avatar);
        } else {
            // With no avatar URL, rewards and spins rows hide the avatar entirely and every other
            // type shows the default avatar: a "spins" row with an empty avatar gets GONE, a
            // "follower" row gets default_avatar.
            if (!"rewards".equals(notifType) && !"spins".equals(notifType)) {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            } else {
                holder.avatar.setVisibility(View.GONE);
            }

        }

        // Read rows get the backBlueDark background and unread rows get transparent; both branches
        // set it because holders are recycled.
        if (notification.getRead()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context,
                    R.color.backBlueDark));
        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, android.R
                    .color.transparent));
        }

        // Only the last row hides its divider: with 5 items, position 4 has none and positions 0
        // to 3 show one.
        if (position != getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // go to a detail view for notification by clicking on it
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored with no network or while any row's open request is pending,
                // because the flag is shared by the whole adapter and not kept per row.
                if (NetworkUtils.isNetworkAvailable(context) && !requestInProgress) {
                    requestInProgress = true;
                    ServiceFactory2.createNotificationService(context).openNotification
                            (PenPreferences.getAppAccountId(context), String.valueOf(notification
                                    .getId()), notification.getNotifType(), new
                                    AdvancedCallback<NotifDTO>(context) {
                                @Override
                                protected boolean onResponseCallback(Response<NotifDTO> response,
                                                                     Retrofit retrofit) {
                                    // Cleared first so a later tap can send again, whatever the
                                    // response status.
                                    requestInProgress = false;
                                    if (response.isSuccess()) {
                                        final NotifDTO dto = response.body();
                                        // The Realm update targets this account's stored copy of
                                        // the notification, found by notificationOwnerAppAccountId
                                        // and id; if no stored row matches, only the in-memory
                                        // model is marked read.
                                        final Realm realm = Realm.getDefaultInstance();
                                        realm.beginTransaction();
                                        NotificationModel model = realm.where(NotificationModel.class)
                                                .equalTo("notificationOwnerAppAccountId", PenPreferences.getAppAccountId(context))
                                                .equalTo("id", notification.getId())
                                                .findFirst();

                                        if (model != null) {
                                            model.setRead(true);
                                        }

                                        realm.commitTransaction();
                                        // Marking the bound model too and refreshing the list
                                        // makes this row repaint with the read background straight
                                        // away.
                                        notification.setRead(true);
                                        NotificationsAdapter.this.notifyDataSetChanged();

                                        // Types not listed here are marked read but open nothing.
                                        switch (notification.getNotifType()) {
                                            case
                                                    //Community Notifications
                                                    "comm_post":
                                                if (dto != null) {
                                                    openCommunityTimeline(dto.getCommId(), dto.getPostId());
                                                }
                                                break;
                                            // This group and the other comment, like, topic, poll
                                            // and event groups below each open
                                            // NotificationDetailActivity with every id from the
                                            // response body via createDetailIntent.
                                            case "comm_post_likes":
                                            case "comm_comments":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "comm_comment_likes":
                                            case "comm_comment2comments":
                                            case "comm_comment2comment_likes":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "comm_topic_post_likes":
                                            case "comm_topic_comments":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "comm_topic_comment_likes":
                                            case "comm_topic_comment2comments":
                                            case "comm_topic_comment2comment_likes":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "comm_invites":
                                                // A null handled flag counts as not handled and
                                                // shows the dialog; only an explicit true shows the
                                                // toast.
                                                if (notification.getNotificationActionHandled() != null &&
                                                        notification.getNotificationActionHandled()) {
                                                    Toast.makeText(context,
                                                            context.getString(R.string.notification_already_replied_to),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // A null friendRequestId selects the community
                                                    // branch of showInviteDialog, and the type string
                                                    // passed last chooses invite acceptance there.
                                                    showInviteDialog(null, context
                                                                    .getString(R.string.community_inv_title), context
                                                                    .getString(R.string.community_inv_message),
                                                            dto.getCommId(), notification.getAppAccountId
                                                                    (), notification, "comm_invites");
                                                }
                                                break;
                                            case "comm_poll_invites":
                                            case "comm_event_invites":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "comm_app_accounts":
                                                if (notification.getNotificationActionHandled() != null &&
                                                        notification.getNotificationActionHandled()) {
                                                    Toast.makeText(context,
                                                            context.getString(R.string.notification_already_replied_to),
                                                            Toast.LENGTH_SHORT).show();
                                                } else {
                                                    // For membership requests the dialog message is the
                                                    // notification's own text rather than a fixed
                                                    // string.
                                                    showInviteDialog(null, context.getString(R.string.community_request_title),
                                                            notification.getNotifText(), dto.getCommId(), notification.getAppAccountId(),
                                                            notification, "comm_app_accounts");
                                                }
                                                break;
                                            //User Notifications
                                            case "follower": {
                                                Intent intent = new Intent(context, NotificationDetailActivity.class);
                                                intent.putExtra("type", notification.getNotifType());
                                                context.startActivity(intent);
                                                break;
                                            }
                                            case "user_post_likes":
                                            case "user_post_comments":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "user_post_c2c":
                                            case "user_post_c2c_likes":
                                            case "user_post_comment_likes":
                                                context.startActivity(createDetailIntent(notification, dto));
                                                break;
                                            case "friend_invite": {
                                                Intent intent = new Intent(context, NotificationDetailActivity.class);
                                                intent.putExtra("type", notification.getNotifType());
                                                context.startActivity(intent);
                                                break;
                                            }
                                            case "spins": {
                                                Intent intent = new Intent(context, NotificationDetailActivity.class);
                                                intent.putExtra("type", notification.getNotifType());
                                                context.startActivity(intent);
                                                break;
                                            }
                                        }
                                    }

                                    return false;
                                }

                                @Override
                                protected void onFailureCallback(Throwable t) {
                                    // The flag is also cleared on failure so a failed request does
                                    // not block later taps.
                                    super.onFailureCallback(t);
                                    requestInProgress = false;
                                }
                            });
                }
            }
        });

    }

    /**
     * Builds the detail-screen intent from the notification type plus the community, post, forum,
     * topic, comment and account ids of the response body; dto must be non-null because each
     * getter is called on it.
     */
    private Intent createDetailIntent(NotificationModel notification, NotifDTO dto) {
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        intent.putExtra("type", notification.getNotifType());
        intent.putExtra("commId", dto.getCommId());
        intent.putExtra("postId", dto.getPostId());
        intent.putExtra("forumId", dto.getForumId());
        intent.putExtra("topicId", dto.getTopicId());
        intent.putExtra("commentId", dto.getCommentId());
        intent.putExtra("accId", dto.getAppAccId());
        return intent;
    }

    /**
     * Does nothing for a null community id; postId may be null, as when an accepted invite opens
     * the timeline without a post.
     */
    private void openCommunityTimeline(final Long commId, final Long postId) {
        if (commId != null) {
            Intent intent = new Intent(context, CommunityTimelineActivity.class);
            intent.putExtra("communityId", commId);
            intent.putExtra("getPostId", postId);
            context.startActivity(intent);
        }
    }

    /**
     * When the show_reward_ads resource flag is false, rewards entries are removed from the passed
     * list itself before it is stored.
     */
    public NotificationsAdapter(Context context, List<NotificationModel> notifications) {
        this.context = context;

        //filter notifications for rewards if not shown
        if (!context.getResources().getBoolean(R.bool.show_reward_ads)) {
            List<NotificationModel> rewardNotifications = new ArrayList<>();
            for (NotificationModel notificationModel : notifications) {
                // Only objects whose Realm isValid() is true are checked, so the type is never
                // read from an invalid object.
                if (notificationModel.isValid() && notificationModel.getNotifType().equals("rewards")) {
                    rewardNotifications.add(notificationModel);
                }
            }

            // Matches are collected first and removed after the loop, because removing inside a
            // for-each would throw ConcurrentModificationException.
            if (!rewardNotifications.isEmpty()) {
                notifications.removeAll(rewardNotifications);
            }
        }

        setNotifications(notifications);
        // createNotificationViewHolder relies on this inflater, so it must be set before the first
        // row is created.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNotificationViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        bindNotificationViewHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public void setNotifications(List<NotificationModel> notifications) {
        this.notifications = notifications;
    }

    /**
     * A null held list is replaced by a copy of the argument, which must then be non-null;
     * otherwise a null or empty argument adds nothing. The view is refreshed in every case.
     */
    public void addNotifications(List<NotificationModel> notifications) {
        if (this.notifications == null) {
            this.notifications = new ArrayList<>(notifications);
        } else if (notifications != null) {
            if (notifications.size() > 0) {
                this.notifications.addAll(notifications);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; it must already be non-null.
     */
    public void clearNotifications() {
        this.notifications.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder; root is the whole item view and receives the click
     * listener.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        View root;
        RelativeLayout background;
        TextView notificationText;
        ImageView avatar;
        View divider;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            background = (RelativeLayout) itemView.findViewById(R.id.background);
            notificationText = (TextView) itemView.findViewById(R.id.notificationText);
            avatar = (ImageView) itemView.findViewById(R.id.userAvatar);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Builds and shows an accept/reject dialog. A null friendRequestId selects the community
     * branch, where notifType "comm_invites" or "comm_app_accounts" picks which CommunityService
     * call runs; a non-null friendRequestId goes to FriendService instead. Both services are
     * created before the dialog shows and are captured by the button listeners.
     */
    private void showInviteDialog(final String friendRequestId, String title, String message,
                                  final Long commId, final String appAccountId,
                                  final NotificationModel notification, final String notifType) {
        final FriendService friendService = ServiceFactory2.createFriendService(context);
        final CommunityService communityService = ServiceFactory2.createCommunityService(context);
        AlertDialog.Builder inviteDialog = new AlertDialog.Builder(context);
        inviteDialog.setTitle(title).
                setMessage(message).
                setPositiveButton(context.getString(R.string.accept_invite), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (friendRequestId == null) {
                            // With no network or no logged-in account nothing is sent, and the
                            // click returns before the explicit dismiss.
                            if (NetworkUtils.isNetworkAvailable(context) && PenPreferences.isAccountLogged(context)) {
                                // A null community id sends nothing but still reaches dismiss.
                                if (commId != null) {
                                    // Accepting an invite calls updateMemberRole with the
                                    // community id, the notification's account id and the current
                                    // account id; on HTTP 200 the notification is marked handled
                                    // and the community timeline opens.
                                    if ("comm_invites".equalsIgnoreCase(notifType)) {
                                        communityService.updateMemberRole("" + String.valueOf(commId), "" + appAccountId, PenPreferences.getAppAccountId(context), new AdvancedCallback<RestStatusResponse>(context) {
                                            @Override
                                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                if (response.code() == 200) {
                                                    markNotificationHandled(notification);
                                                    openCommunityTimeline(commId, null);
                                                } else {
                                                    Logger.error(TAG, "Error accepting community invite");
                                                }
                                                return false;
                                            }

                                            @Override
                                            public void onFailureCallback(Throwable t) {
                                                Logger.info(TAG, "NotificationsService: data fetch error");
                                                Logger.error(TAG, t.toString());
                                            }
                                        });
                                    }
                                    else if("comm_app_accounts".equalsIgnoreCase(notifType)) {
                                        // Accepting a membership request calls acceptMemberRequest
                                        // with the same three ids; on HTTP 200 the notification is
                                        // marked handled and a toast confirms.
                                        communityService.acceptMemberRequest("" + String.valueOf(commId), "" + appAccountId, PenPreferences.getAppAccountId(context),
                                                new AdvancedCallback<RestStatusResponse>(context) {
                                            @Override
                                            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                                if (response.code() == 200) {
                                                    markNotificationHandled(notification);
                                                    Toast.makeText(context, R.string.request_acepted, Toast.LENGTH_SHORT).show();
                                                }
                                                else {
                                                    return true;
                                                }

                                                return false;
                                            }

                                            @Override
                                            public void onFailureCallback(Throwable t) {
                                                Logger.info(TAG, "NotificationsService: data fetch error");
                                            }
                                        });
                                    }
                                }
                            } else {
                                Logger.info(TAG, "MainActivity: no internet connection/user not logged");
                                return;
                            }
                        } else {
                            // On the friend branch a toast shows only when the response body's
                            // status equals "OK", ignoring case.
                            friendService.acceptInvite(PenPreferences.getAppAccountId(context), friendRequestId, new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    RestStatusResponse result = response.body();
                                    Logger.error(TAG, "result: " + response.body());
                                    if (result != null && "OK".equalsIgnoreCase(result.getStatus())) {
                                        Toast.makeText(context, "Invite Accepted", Toast.LENGTH_SHORT).show();
                                    }

                                    return false;
                                }

                                @Override
                                public void onFailureCallback(Throwable t) {
                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        dialog.dismiss();
                    }

                    ;
                }).
                setNegativeButton(context.getString(R.string.reject_invite), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Read once so each reject call below sends the same current account id.
                        String myAppAccountId = PenPreferences.getAppAccountId(context);
                        if (friendRequestId == null) {

                            if (NetworkUtils.isNetworkAvailable(context) && PenPreferences.isAccountLogged(context)) {
                                // comm_invites is compared ignoring case; the comm_app_accounts
                                // check below is case-sensitive.
                                if ("comm_invites".equalsIgnoreCase(notifType)) {

                                    // Rejecting an invite calls removeMember; HTTP 200 marks the
                                    // notification handled and shows a toast, and any other code
                                    // is only logged.
                                    communityService.removeMember("" + String.valueOf(commId), "" + appAccountId, myAppAccountId,
                                            new AdvancedCallback<RestStatusResponse>(context) {
                                        @Override
                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                            if (response.code() == 200) {
                                                markNotificationHandled(notification);
                                                Toast.makeText(context, "Invite Rejected", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Logger.error(TAG, "Error rejecting community invite");
                                            }
                                            return false;
                                        }

                                        @Override
                                        public void onFailureCallback(Throwable t) {
                                            Logger.info(TAG, "NotificationsService: data fetch error");
                                        }
                                    });
                                }
                                else if(notifType.equals("comm_app_accounts")) {
                                    // Rejecting a membership request calls rejectMemberRequest,
                                    // handled the same way as the invite rejection above.
                                    communityService.rejectMemberRequest("" + String.valueOf(commId), "" + appAccountId, myAppAccountId,
                                            new AdvancedCallback<RestStatusResponse>(context) {
                                        @Override
                                        public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                            if (response.code() == 200) {
                                                markNotificationHandled(notification);
                                                Toast.makeText(context, "Request Rejected", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Logger.error(TAG, "Error rejecting community invite");
                                            }
                                            return false;
                                        }

                                        @Override
                                        public void onFailureCallback(Throwable t) {
                                            Logger.info(TAG, "NotificationsService: data fetch error");
                                        }
                                    });
                                }
                            } else {
                                Logger.info(TAG, "MainActivity: no internet connection/user not logged");
                                return;
                            }
                        } else {
                            // Friend rejection shows a toast only when the status equals "OK"
                            // exactly; the error message is logged either way.
                            friendService.rejectFriend(myAppAccountId, friendRequestId, new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    RestStatusResponse result = response.body();
                                    Logger.error(TAG, "result: " + (result != null ? result.getErrorMessage() : null));
                                    if (result != null && "OK".equals(result.getStatus())) {
                                        Toast.makeText(context, "Invite Rejected", Toast.LENGTH_SHORT).show();
                                    }
                                    return false;
                                }
                            });
                        }
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = inviteDialog.create();
        alert.show();
    }

    /**
     * Stores the handled flag on the Realm row matching the notification's owner account id and
     * id, then on the in-memory model, then refreshes the list so a later tap sees the
     * notification as handled. The query result is used without a null check, so a matching stored
     * row must exist.
     */
    private void markNotificationHandled(final NotificationModel notification) {
        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        NotificationModel model = realm.where(NotificationModel.class).equalTo
                ("notificationOwnerAppAccountId", notification.getNotificationOwnerAppAccountId
                ()).
                equalTo("id", notification.getId()).findFirst();
        model.setNotificationActionHandled(true);
        realm.commitTransaction();
        notification.setNotificationActionHandled(true);
        notifyDataSetChanged();
    }
}
