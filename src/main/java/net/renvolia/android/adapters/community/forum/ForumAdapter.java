/*
 * One RecyclerView adapter lists either a community's forums or a forum's topics, chosen by a type
 * fixed at construction: 0 for forums, 1 for topics. Taps route to the openForum or openTopic
 * method of CommunityForumActivity. A long press by an admin role, while online, asks for
 * confirmation and then calls the community service to delete the item. The item is removed from
 * the local list only after a successful response. Rows show the title with emoticons, an optional
 * subtitle and the last activity time parsed from an epoch-millisecond string, and addItems
 * appends further items of the same kind.
 */
package net.renvolia.android.adapters.community.forum;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.renvolia.android.R;
import net.renvolia.android.activities.CommunityForumActivity;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.CommunityService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.CommunityForum;
import net.renvolia.android.restservices.models.CommunityTopic;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BundleKeys;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * ForumAdapter class. RecyclerView.Adapter for Community Forums and Forum Topics
 * Forums and Topics listed by the same Adapter
 */

public class ForumAdapter extends RecyclerView.Adapter<ForumAdapter.ForumViewHolder> {
    /**
     * Cast to CommunityForumActivity in the tap handler, so it must be an instance of that class.
     */
    public FragmentActivity activity;
    public List<CommunityForum> forums;
    public List<CommunityTopic> topics;
    // 0 - forum list, 1 - topic list
    private int type;
    private String communityId;
    private String role;
    //sizes, recalculated from dp in the constructor
    private int titleSize = 25;
    private int subtitleSize = 15;
    private CommunityService communityService;


    /**
     * Used only through this(activity) in the public constructor.
     */
    private ForumAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public ForumAdapter(FragmentActivity activity, List<CommunityForum> forums, List<CommunityTopic> topics, String communityId, String role, int type) {
        this(activity);
        this.type = type;
        this.activity = activity;
        this.communityId = communityId;
        this.role = role;
        communityService = ServiceFactory2.getCommunityService(activity.getBaseContext());

        titleSize = Math.round(AppUtils.dpToPx(18, activity));
        subtitleSize = Math.round(AppUtils.dpToPx(12, activity));
        // Only the list that matches type is kept and the other stays null, so every later access
        // branches on type before touching a list.
        switch (type) {
            case 0:
                this.forums = forums;
                break;
            case 1:
                this.topics = topics;
                break;
        }
    }

    @Override
    public ForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the card
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_cell, null);

        //set clicklistener
        ForumViewHolder vh = new ForumViewHolder(v, new ForumViewHolder.ClickListener() {
            @Override
            public void onItemClick(int position) {

                if (activity != null) {
                    switch (type) {
                        case 0:
                            ((CommunityForumActivity) activity).openForum(forums.get(position));
                            break;
                        case 1:
                            ((CommunityForumActivity) activity).openTopic(topics.get(position), communityId, role);
                            break;
                    }
                }
            }

            @Override
            public void onItemLongClick(int position) {
                //show delete dialog only for community admins
                if (AppUtils.isAdminRole(role) && activity != null && !activity.isFinishing()) {
                    // When offline, a long toast replaces the dialog and nothing is deleted.
                    if (!NetworkUtils.isConnected(activity))
                        Toast.makeText(activity, activity.getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
                    else {
                        //question message
                        String message = (type == 0) ? activity.getString(R.string.delete_forum) : activity.getString(R.string.delete_topic);

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(message).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Uses the position captured when the long press happened, not the
                                // position at the time OK is tapped.
                                if (type == 0) deleteForum(position);
                                else deleteTopic(position);

                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });
        return vh;
    }

    /**
     * Sends the community id, the forum id at position and the current user's account id. On
     * success, while the activity is alive, the forum is removed from the list and
     * notifyItemRemoved updates just that row. The callback returns true on failure or when the
     * activity is finishing, and false after a handled success; AdvancedCallback decides what that
     * flag means.
     */
    private void deleteForum(final int position) {
        communityService.deleteForum(communityId, forums.get(position).getId(), PenPreferences.getAppAccountId(activity), new AdvancedCallback<RestStatusResponse>(activity.getBaseContext()) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess() && !activity.isFinishing()) {
                    forums.remove(position);
                    notifyItemRemoved(position);
                    Toast.makeText(activity, activity.getString(R.string.forum_deleted), Toast.LENGTH_SHORT).show();
                } else return true;
                return false;
            }
        });
    }

    /**
     * Works like deleteForum, but the topic's own forum id from getCommForumId is sent along with
     * the topic id.
     */
    private void deleteTopic(final int position) {
        communityService.deleteTopic(communityId,
                topics.get(position).getCommForumId(),
                topics.get(position).getId(),
                PenPreferences.getAppAccountId(activity),
                new AdvancedCallback<RestStatusResponse>(activity.getBaseContext()) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        if (response.isSuccess() && !activity.isFinishing()) {
                            topics.remove(position);
                            notifyItemRemoved(position);
                            Toast.makeText(activity, activity.getString(R.string.topic_deleted), Toast.LENGTH_SHORT).show();
                        } else return true;
                        return false;
                    }
                });

    }

    // Replace the contents of a view
    @Override
    public void onBindViewHolder(ForumViewHolder holder, int position) {
        // These stay null unless the branch for the current type fills them.
        String title = null, subtitle = null, time = null;

        if (type == 0) {
            title = forums.get(position).getTitle();
            // An empty description is treated as null, which hides the subtitle below.
            subtitle = (forums.get(position).getDescription() != null && !forums.get(position).getDescription().isEmpty()) ? forums.get(position).getDescription() : null;
            time = forums.get(position).getLastActivityAt();
        }

        if (type == 1) {
            title = topics.get(position).getName();
            subtitle = (topics.get(position).getLastTopicPostText() != null && !topics.get(position).getLastTopicPostText().isEmpty()) ? topics.get(position).getLastTopicPostText() : null;
            time = topics.get(position).getLastActivityAt();
        }

        //fill views
        if (title != null)
            holder.titleView.setText(EmoticonsManager.buildChatSpannable(Html.fromHtml(title).toString(), activity, titleSize, titleSize));
        if (subtitle != null) {
            BundleKeys bundleKeys = new BundleKeys();
            holder.subtitleView.setText(bundleKeys.buildText(activity, subtitle, holder.subtitleView, true));
            // Setting VISIBLE again is needed because a recycled holder may have been set to GONE
            // by an earlier row with no subtitle.
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else holder.subtitleView.setVisibility(View.GONE);

        //fill forum/topic date
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy\nHH:mm", Locale.getDefault());
        // Formats in the device's current default time zone.
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        // time must be a decimal string of epoch milliseconds; Long.parseLong throws
        // NumberFormatException for null or non-numeric text.
        Date date = new Date(Long.parseLong(time));

        holder.dateView.setText(dateFormat.format(date));
    }

    @Override
    public int getItemCount() {
        // Counts the list that matches type; any type other than 0 reads topics.
        return (type == 0) ? forums.size() : topics.size();
    }


    /**
     * Passes taps and long presses to the listener with the holder's current adapter position, so
     * the adapter decides what a click means.
     */
    public static class ForumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ClickListener listener;
        TextView titleView;
        TextView subtitleView;
        TextView dateView;

        public ForumViewHolder(View view, ClickListener listener) {
            super(view);
            this.listener = listener;
            titleView = (TextView) view.findViewById(R.id.title);
            subtitleView = (TextView) view.findViewById(R.id.subTitle);
            dateView = (TextView) view.findViewById(R.id.forumLastActivity);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemLongClick(getAdapterPosition());
            // Returning true consumes the long press, so it does not also fire a normal click.
            return true;
        }

        //click interface
        interface ClickListener {
            void onItemClick(int position);

            void onItemLongClick(int position);
        }
    }

    /**
     * Each element is cast to the list type chosen by type, so a list of the wrong kind throws
     * ClassCastException. notifyDataSetChanged then rebinds every row, not just the new ones.
     */
    public void addItems(List<?> items) {

        if (type == 0)
            for (int i = 0; i < items.size(); i++) {
                forums.add((CommunityForum) items.get(i));
            }

        if (type == 1) {
            for (int i = 0; i < items.size(); i++) {
                topics.add((CommunityTopic) items.get(i));
            }
        }
        notifyDataSetChanged();
    }


}
