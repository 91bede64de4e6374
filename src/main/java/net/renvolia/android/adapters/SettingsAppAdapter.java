package net.renvolia.android.adapters;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.dialogs.EditSosTeamDialog;
import net.renvolia.android.fragments.SettingsFragment;
import net.renvolia.android.fragments.chat.WallpaperFragment;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

/**
 * Adapter whose group order comes from groupKeys and whose rows come from childrenByGroup; both
 * are built once in the constructor and are not rebuilt afterwards, so resource changes need a new
 * adapter.
 */
public class SettingsAppAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate both the group header layout and the child row layout.
     */
    private LayoutInflater inflater;
    private Resources resources;
    private Context context;
    /**
     * Maps each group key to its row labels in display order; every key from the key array gets an
     * entry, possibly an empty list.
     */
    private Map<String, List<String>> childrenByGroup;
    /**
     * Group keys in resource order; an index into this list is the group position used by every
     * getter.
     */
    private List<String> groupKeys;
    /**
     * The same object as context, cast once in the constructor so activity-only calls such as
     * signOut, showHelp and getSupportFragmentManager can be made.
     */
    private MainActivity mainActivity;
    /**
     * In-memory copies of the preferences shown as checkboxes; getChildView reads them to set the
     * check state and the checkbox listener flips one and persists it, so they must stay equal to
     * what PenPreferences holds.
     */
    private boolean autoSendOnlineSms, autoSendSmsWhenOffline, shareLocation, shareLocationInPost, newMessageNotify, groupMessageNotify, ringtoneEnabled, alertMe, autoCallViaPen, autoSaveReceivedMedia, sendReadReceipts, lowDataUsage, sendSosBySms, showSosAlert;
    /**
     * Host fragment; used for the peer-to-peer launch and cast to SettingsFragment when the
     * deactivate button is pressed, so it must be a SettingsFragment whenever that row is shown.
     */
    private android.support.v4.app.Fragment fragment;
    /**
     * Single listener shared by every row's action button; it recognises the button by the
     * constant stored in its tag, which getChildView sets when it binds the row.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Buttons from rows that matched no labelled branch carry no tag, so a click on them
            // does nothing here.
            if (view.getTag() != null) {
                String tag = view.getTag().toString();
                // Comparing these two literals evaluates to false, so the else branch below is the
                // one that handles clicks.
                if ("pen".equalsIgnoreCase("simon")) {
                    if (tag.equals(lists.SimonItem.Clear_Chat_History.toString())) {
                        Logger.e("AdapterSettingsApp", "Clear Chat History");
                        clearChatHistory();
                    }
                    if (tag.equals(lists.SimonItem.Change_Wallpaper.toString())) {
                        Logger.e("AdapterSettingsApp", "Change wallpaper");
                        showWallpaperFragment();
                    } else if (tag.equals(lists.SimonItem.Edit_Contacts_to_your_SOS_Team.toString())) {
                        Logger.e("AdapterSettingsApp", lists.SimonItem.Edit_Contacts_to_your_SOS_Team.toString());
                        if (NetworkUtils.isConnected(context)) {
                            new EditSosTeamDialog(context).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                        }
                    } else if (tag.equals(lists.SimonItem.Edit_Emergency_call_number.toString())) {
                        showEmergencyNumberDialog();
                    } else if (tag.equals(lists.SimonItem.Clear_usage_data.toString())) {
                        Logger.e("AdapterSettingsApp", "Clear Usage Data");
                        AppUtils.logout(context, mainActivity);
                    }
                } else {
                    // The tag string is the toString of the lists.PenItem constant set in
                    // getChildView, so each branch compares against the same constant's string.
                    if (tag.equals(lists.PenItem.Clear_Chat_History.toString())) {
                        Logger.e("AdapterSettingsApp", "Clear Chat History");
                        clearChatHistory();
                    } else if (tag.equals(lists.PenItem.Change_Wallpaper.toString())) {
                        Logger.e("AdapterSettingsApp", "Change wallpaper");
                        showWallpaperFragment();
                    } else if (tag.equals(lists.PenItem.Clear_usage_data.toString())) {
                        // Clearing usage data is delegated to AppUtils.logout with both the plain
                        // context and the activity.
                        Logger.e("AdapterSettingsApp", "Clear Usage Data");
                        AppUtils.logout(context, mainActivity);
                    } else if (tag.equals(lists.PenItem.Deactivate_Account.toString())) {
                        // Relies on the fragment passed to the constructor being a
                        // SettingsFragment; the deactivate dialog itself lives there.
                        Logger.e("AdapterSettingsApp", "Deactivate Account");
                        ((SettingsFragment) fragment).showDeactivateDialog();
                    } else if (tag.equals(lists.PenItem.Share_my_location.toString())) {
                        // The location row's button only reports that the feature is not
                        // available; the location flag itself is toggled through the checkbox
                        // listener instead.
                        Logger.e("AdapterSettingsApp", "Share_my_location");
                        Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                    } else if (tag.equals(lists.PenItem.Edit_your_SOS_Team.toString())) {
                        // The SOS team dialog is opened only when NetworkUtils reports a
                        // connection; otherwise a no-connection toast is shown and nothing else
                        // happens.
                        Logger.e("AdapterSettingsApp", lists.PenItem.Edit_your_SOS_Team.toString());
                        if (NetworkUtils.isConnected(context)) {
                            new EditSosTeamDialog(context).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();
                        }
                    } else if (tag.equals(lists.PenItem.Edit_Emergency_call_number.toString())) {
                        // no action for this item
                    } else if (tag.equals(lists.PenItem.Change_Make_A_Scene_Alert_tone.toString())) {
                        // no action for this item
                    } else if (tag.equals(lists.PenItem.RestartBotGuide.toString())) {
                        // Stores the fixed value written here through setSupportBotCompleted and
                        // confirms with a toast; no field of the adapter changes.
                        PenPreferences.setSupportBotCompleted(context, "0000000000");
                        Toast.makeText(context, context.getString(R.string.done), Toast.LENGTH_SHORT).show();
                    } else if (tag.equals(lists.PenItem.Peer2peer.toString())) {
                        // Reached by the generate-secret-code row, whose button getChildView tags
                        // with Peer2peer.
                        startPeer2Peer();
                    }
                }
            }
        }
    };

    /**
     * Single listener shared by every row checkbox; the CheckBox has already toggled its own check
     * mark when this runs, and the code flips the matching field so the field and the mark stay in
     * step. Precondition: the clicked checkbox carries a tag, which getChildView sets for each row
     * it shows a checkbox for.
     */
    private View.OnClickListener checkBoxChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the button listener there is no null check on the tag before calling
            // toString.
            String tag = view.getTag().toString();
            // Comparing these two literals evaluates to false, so the else branch starting further
            // down handles every checkbox click.
            if ("pen".equalsIgnoreCase("simon")) {
                if (tag.contains(lists.SimonItem.Automatically_send_via_SMS_when_offline.toString())) {
                    Logger.e("AdapterSettingsApp", "Automatically_send_via_SMS_when_offline");
                    autoSendSmsWhenOffline = !autoSendSmsWhenOffline;
                    PenPreferences.setSmsViaPenContactOffline(context, autoSendSmsWhenOffline);
                } else if (tag.contains(lists.SimonItem.Automatically_send_online_SMS_via_SIMON.toString())) {
                    Logger.e("AdapterSettingsApp", "Automatically_send_online_SMS_via_Simon");
                    autoSendOnlineSms = !autoSendOnlineSms;
                    PenPreferences.setSmsViaPen(context, autoSendOnlineSms);
                } else if (tag.contains(lists.PenItem.Automatically_save_received_media.toString())) {
                    Logger.e("AdapterSettingsApp", lists.PenItem.Automatically_save_received_media.toString());
                    autoSaveReceivedMedia = !autoSaveReceivedMedia;
                    PenPreferences.setAutoSaveMedia(context, autoSaveReceivedMedia);
                } else if (tag.contains(lists.SimonItem.Low_data_usage.toString())) {
                    Logger.e("AdapterSettingsApp", lists.SimonItem.Low_data_usage.toString());
                    lowDataUsage = !lowDataUsage;
                    PenPreferences.setLowDataUsage(context, lowDataUsage);
                } else if (tag.equals(lists.PenItem.Send_Read_Receipts.toString())) {
                    Logger.e("AdapterSettingsApp", "Send_Read_Receipts");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.equals(lists.SimonItem.New_Message.toString())) {
                    Logger.e("AdapterSettingsApp", "New_Message");
                    if (!newMessageNotify) {
                        newMessageNotify = true;
                        alertMe = true;
                    } else {
                        newMessageNotify = false;
                        if (!groupMessageNotify) {
                            alertMe = false;
                        }
                    }
                    PenPreferences.setNewMessageNotification(context, newMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    notifyDataSetChanged();
                } else if (tag.equals(lists.SimonItem.Group_Message.toString())) {
                    Logger.e("AdapterSettingsApp", "Group_Message");
                    if (!groupMessageNotify) {
                        groupMessageNotify = true;
                        alertMe = true;
                    } else {
                        groupMessageNotify = false;
                        if (!newMessageNotify) {
                            alertMe = false;
                        }
                    }
                    PenPreferences.setGroupMessageNotification(context, groupMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    notifyDataSetChanged();
                } else if (tag.equals(lists.SimonItem.Ringtone.toString())) {
                    Logger.e("AdapterSettingsApp", "Ringtone");
                    ringtoneEnabled = !ringtoneEnabled;
                    PenPreferences.setNotificationRingtone(context, ringtoneEnabled);
                    notifyDataSetChanged();
                } else if (tag.contains(lists.SimonItem.Alert_me.toString())) {
                    Logger.e("AdapterSettingsApp", "Alert_me");
                    if (!alertMe) {
                        alertMe = true;
                        newMessageNotify = true;
                        groupMessageNotify = true;
                    } else {
                        alertMe = false;
                        newMessageNotify = false;
                        groupMessageNotify = false;
                    }
                    PenPreferences.setNewMessageNotification(context, newMessageNotify);
                    PenPreferences.setGroupMessageNotification(context, groupMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    notifyDataSetChanged();
                } else if (tag.equals(lists.SimonItem.Share_my_location.toString())) {
                    Logger.e("AdapterSettingsApp", "Share_my_location");
                    shareLocation = !shareLocation;
                    PenPreferences.setShareLocation(context, shareLocation);
                } else if (tag.equals(lists.PenItem.Share_my_location_in_post.toString())) {
                    Logger.e("AdapterSettingsApp", "Share_my_location_in_post");
                    shareLocationInPost = !shareLocationInPost;
                    PenPreferences.setSharePostLocation(context, shareLocationInPost);
                } else if (tag.equals(lists.SimonItem.Who_can_see_my_post.toString())) {
                    Logger.e("AdapterSettingsApp", "Who_can_see_my_post");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.contains(lists.PenItem.Send_SOS_by_native_SMS_when_no_internet.toString())) {
                    Logger.e("AdapterSettingsApp", "Send SOS by native SMS when no internet");
                    sendSosBySms = !sendSosBySms;
                    PenPreferences.setSendSosByNativeSms(context, sendSosBySms);
                } else if (tag.contains(lists.PenItem.Show_alert_sending_SOS_when_no_internet.toString())) {
                    Logger.e("AdapterSettingsApp", "Show alert sending SOS when no internet");
                    showSosAlert = !showSosAlert;
                    PenPreferences.setShowAlertSendingSosNativeSms(context, showSosAlert);
                }
            } else {
                // Exact-match branches come first; the later contains checks succeed for any tag
                // whose string includes the constant's string, so when one constant name contains
                // another, the branch listed earlier wins.
                if (tag.equals(lists.PenItem.Share_my_location.toString())) {
                    Logger.e("AdapterSettingsApp", "Share_my_location");
                    // Toggle pattern used by most rows: invert the cached flag, then write it to
                    // PenPreferences so the next adapter built reads the new value.
                    shareLocation = !shareLocation;
                    PenPreferences.setShareLocation(context, shareLocation);
                } else if (tag.equals(lists.PenItem.Share_my_location_in_post.toString())) {
                    Logger.e("AdapterSettingsApp", "Share_my_location_in_post");
                    shareLocationInPost = !shareLocationInPost;
                    PenPreferences.setSharePostLocation(context, shareLocationInPost);
                } else if (tag.equals(lists.PenItem.Who_can_see_my_post.toString())) {
                    // This checkbox only reports that the feature is not available; no field or
                    // preference changes, although the box itself has already toggled visually.
                    Logger.e("AdapterSettingsApp", "Who_can_see_my_post");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.contains(lists.PenItem.Automatically_send_via_SMS_when_offline.toString())) {
                    Logger.e("AdapterSettingsApp", "Automatically_send_via_SMS_when_offline");
                    // Worked example: if autoSendSmsWhenOffline was false, the tap sets it to true
                    // and setSmsViaPenContactOffline stores true.
                    autoSendSmsWhenOffline = !autoSendSmsWhenOffline;
                    PenPreferences.setSmsViaPenContactOffline(context, autoSendSmsWhenOffline);
                } else if (tag.contains(lists.PenItem.Automatically_send_online_SMS_via_Pen.toString())) {
                    Logger.e("AdapterSettingsApp", "Automatically_send_online_SMS_via_Pen");
                    autoSendOnlineSms = !autoSendOnlineSms;
                    PenPreferences.setSmsViaPen(context, autoSendOnlineSms);
                } else if (tag.equals(lists.PenItem.Send_Read_Receipts.toString())) {
                    // Read receipts are not stored; the toast is the only effect.
                    Logger.e("AdapterSettingsApp", "Send_Read_Receipts");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.equals(lists.PenItem.New_Message.toString())) {
                    // New-message and group-message flags feed alertMe: turning either one on also
                    // turns alertMe on, and alertMe goes off only when both are off.
                    Logger.e("AdapterSettingsApp", "New_Message");
                    // Worked example: newMessageNotify true, groupMessageNotify false, alertMe
                    // true; the tap takes the else path, sets newMessageNotify false, and since
                    // groupMessageNotify is also false sets alertMe false.
                    if (!newMessageNotify) {
                        newMessageNotify = true;
                        alertMe = true;
                    } else {
                        newMessageNotify = false;
                        if (!groupMessageNotify) {
                            alertMe = false;
                        }
                    }
                    // Both affected preferences are written, because alertMe may have changed
                    // along with the row's own flag.
                    PenPreferences.setNewMessageNotification(context, newMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    // Redraws all rows so the Alert me checkbox picks up the new alertMe value
                    // that was changed here without a click on it.
                    notifyDataSetChanged();
                } else if (tag.equals(lists.PenItem.Group_Message.toString())) {
                    Logger.e("AdapterSettingsApp", "Group_Message");
                    // Mirror of the New_Message branch with the roles of the two flags swapped.
                    if (!groupMessageNotify) {
                        groupMessageNotify = true;
                        alertMe = true;
                    } else {
                        groupMessageNotify = false;
                        if (!newMessageNotify) {
                            // With newMessageNotify still true, alertMe is left on even though
                            // group notifications were just turned off.
                            alertMe = false;
                        }
                    }
                    // Writes the group flag and alertMe together so PenPreferences matches the
                    // cached fields.
                    PenPreferences.setGroupMessageNotification(context, groupMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    notifyDataSetChanged();
                } else if (tag.equals(lists.PenItem.Ringtone.toString())) {
                    // Ringtone has no link to the other notification flags, but the list is still
                    // refreshed after the change.
                    Logger.e("AdapterSettingsApp", "Ringtone");
                    ringtoneEnabled = !ringtoneEnabled;
                    PenPreferences.setNotificationRingtone(context, ringtoneEnabled);
                    notifyDataSetChanged();
                } else if (tag.contains(lists.PenItem.Alert_me.toString())) {
                    // Alert me drives the other two: turning it on sets both message flags on,
                    // turning it off sets both off.
                    Logger.e("AdapterSettingsApp", "Alert_me");
                    // Worked example: alertMe false, newMessageNotify true, groupMessageNotify
                    // false; the tap sets all three to true, so both message checkboxes appear
                    // checked after the refresh.
                    if (!alertMe) {
                        alertMe = true;
                        newMessageNotify = true;
                        groupMessageNotify = true;
                    } else {
                        alertMe = false;
                        newMessageNotify = false;
                        groupMessageNotify = false;
                    }
                    // All three preferences are written so a later loadSettings sees the same
                    // combination as the cached fields.
                    PenPreferences.setNewMessageNotification(context, newMessageNotify);
                    PenPreferences.setGroupMessageNotification(context, groupMessageNotify);
                    PenPreferences.setAlertMe(context, alertMe);
                    // Needed so the New message and Group message rows redraw with the values
                    // changed here.
                    notifyDataSetChanged();
                } else if (tag.contains(lists.PenItem.Birthday_reminder.toString())) {
                    Logger.e("AdapterSettingsApp", "Birthday_reminder");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.contains(lists.PenItem.Automatically_save_received_media.toString())) {
                    // Saving received media is not toggled in this branch; only the not-available
                    // toast is shown and autoSaveReceivedMedia is left unchanged.
                    Logger.e("AdapterSettingsApp", "Automatically_save_received_media");
                    Toast.makeText(context, context.getString(R.string.notAvailableForThisVersion), Toast.LENGTH_SHORT).show();
                } else if (tag.contains(lists.PenItem.Automatically_call_via_Pen.toString())) {
                    Logger.e("AdapterSettingsApp", "Automatically_call_via_pen");
                    // Same invert-then-persist pattern, backed by setAutoCallPen.
                    autoCallViaPen = !autoCallViaPen;
                    PenPreferences.setAutoCallPen(context, autoCallViaPen);
                } else if (tag.contains(lists.PenItem.Send_SOS_by_native_SMS_when_no_internet.toString())) {
                    Logger.e("AdapterSettingsApp", "Send SOS by native SMS when no internet");
                    // SOS-by-SMS flag; the row is matched by contains, so any tag whose string
                    // includes this constant's string lands here unless an earlier branch matched.
                    sendSosBySms = !sendSosBySms;
                    PenPreferences.setSendSosByNativeSms(context, sendSosBySms);
                } else if (tag.contains(lists.PenItem.Show_alert_sending_SOS_when_no_internet.toString())) {
                    Logger.e("AdapterSettingsApp", "Show alert sending SOS when no internet");
                    // Controls whether an alert is shown when sending SOS without internet;
                    // persisted through setShowAlertSendingSosNativeSms.
                    showSosAlert = !showSosAlert;
                    PenPreferences.setShowAlertSendingSosNativeSms(context, showSosAlert);
                } else if (tag.contains(lists.PenItem.Peer2peer.toString())) {
                    // A Peer2peer-tagged checkbox only logs here; the peer-to-peer screen is
                    // opened from the action button instead.
                    Logger.e("AdapterSettingsApp", "Show alert sending SOS when no internet");
                }
            }
        }
    };

    /**
     * Opens the peer-to-peer activity asking it to generate a secret code, with the from-credits
     * flag off.
     */
    private void startPeer2Peer() {
        // getActivity returns null once the fragment is detached, so the launch is skipped unless
        // the fragment is added.
        if (fragment.isAdded()) {
            Intent intent = new Intent(fragment.getActivity(), Peer2PeerActivity.class);
            intent.putExtra(Constants2.generateSecretCodeKey, true);
            intent.putExtra(Constants2.fromCreditsKey, false);
            fragment.getActivity().startActivity(intent);
        }
    }

    /**
     * The context must be a MainActivity, since it is cast on the first line; a different context
     * type throws ClassCastException here.
     */
    public SettingsAppAdapter(LayoutInflater inflater, Resources resources, Context context, android.support.v4.app.Fragment fragment) {
        mainActivity = ((MainActivity) context);
        this.inflater = inflater;
        this.resources = resources;
        this.context = context;
        // resources and context are assigned before the two build calls because both read them;
        // buildChildrenMap also calls context.getString for every label.
        this.groupKeys = buildGroupKeys();
        this.childrenByGroup = buildChildrenMap();
        // fragment is only needed by click handlers, so assigning it after the maps are built has
        // no effect on them.
        this.fragment = fragment;
        // Fills the cached flags from PenPreferences so the first bind shows stored values.
        loadSettings();
    }

    /**
     * Loads every checkbox flag from PenPreferences into the fields; called once from the
     * constructor, so preference changes made elsewhere afterwards are not seen by this adapter.
     */
    private void loadSettings() {
        autoSendOnlineSms = PenPreferences.isSmsViaPen(context);
        autoSendSmsWhenOffline = PenPreferences.isAutoSmsContactOffline(context);
        shareLocation = PenPreferences.isShareLocation(context);
        shareLocationInPost = PenPreferences.isSharePostLocation(context);
        newMessageNotify = PenPreferences.isNewMessageNotification(context);
        groupMessageNotify = PenPreferences.isGroupMessageNotification(context);
        ringtoneEnabled = PenPreferences.isNotificationRingtone(context);
        alertMe = PenPreferences.isAlertMe(context);
        autoCallViaPen = PenPreferences.isAutoCallPen(context);
        autoSaveReceivedMedia = PenPreferences.isAutoSaveMedia(context);
        lowDataUsage = PenPreferences.isLowDataUsage(context);
        // The SOS pair is read through getters named get rather than is, with the same role as the
        // other flags.
        sendSosBySms = PenPreferences.getSendSosByNativeSms(context);
        showSosAlert = PenPreferences.getShowAlertSendingSosNativeSms(context);
    }

    /**
     * Counts map entries, not list entries; if the key array held a duplicate key, for example ten
     * keys with one repeat, the map holds nine entries while groupKeys still has ten, and the two
     * counts differ.
     */
    @Override
    public int getGroupCount() {
        return childrenByGroup.size();
    }

    /**
     * The key at this position is always present in the map because buildChildrenMap puts every
     * key, so a key that matched no branch yields a count of zero.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        String groupKey = groupKeys.get(groupPosition);
        return childrenByGroup.get(groupKey).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupKey = groupKeys.get(groupPosition);
        return childrenByGroup.get(groupKey).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because only childPosition is returned.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Builds a new header view on every call without reusing convertView, sets the title, the
     * expand arrow and an icon chosen by position.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);
        // Inflated with a null parent, so layout parameters come from the list when the view is
        // attached.
        View view = inflater.inflate(R.layout.settings_app_list_group, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        ImageView arrowImage = (ImageView) view.findViewById(R.id.arrowImg);
        TextView textView = (TextView) view.findViewById(R.id.groupText);
        String[] groups = null;
        try {
            // Titles come from a second array that must line up index by index with the key array;
            // group 3's title is groups[3] while its rows come from the key at index 3.
            groups = resources.getStringArray(R.array.settings_app_groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the title array cannot be read the raw key is shown instead.
        if (groups != null) {
            textView.setText(groups[groupPosition]);
        } else {
            textView.setText(groupText);
        }
        // A group with no children keeps the right-pointing arrow even while expanded.
        if (isExpanded && getChildrenCount(groupPosition) > 0) {
            arrowImage.setImageResource(R.drawable.down_arrow);
        } else {
            // Comparing these two literals evaluates to false, and both branches set the same
            // image.
            if ("pen".equalsIgnoreCase("simon")) {
                arrowImage.setImageResource(R.drawable.right);
            } else {
                arrowImage.setImageResource(R.drawable.right);
            }
        }
        // Comparing these two literals evaluates to false, so the icons come from the second
        // switch below.
        if ("pen".equalsIgnoreCase("simon")) {
            switch (groupPosition) {
                case 0:
                    Picasso.with(context).load(R.drawable.calls).into(imageView);
                    break;
                case 1:
                    Picasso.with(context).load(R.drawable.my_account).into(imageView);
                    break;
                case 2:
                    Picasso.with(context).load(R.drawable.spot).into(imageView);
                    break;
                case 3:
                    Picasso.with(context).load(R.drawable.bell_notification_icon).into(imageView);
                    break;
                case 4:
                    Picasso.with(context).load(R.drawable.sos).into(imageView);
                    break;
            }
        } else {
            // Icons are tied to positions 0 to 8, not to keys; a group at position 9 or later gets
            // no icon set by this method, and reordering the key array changes which icon a group
            // shows.
            switch (groupPosition) {
                case 0:
                    Picasso.with(context).load(R.drawable.calls).into(imageView);
                    break;
                case 1:
                    Picasso.with(context).load(R.drawable.chats).into(imageView);
                    break;
                case 2:
                    Picasso.with(context).load(R.drawable.spot).into(imageView);
                    break;
                case 3:
                    Picasso.with(context).load(R.drawable.my_account).into(imageView);
                    break;
                case 4:
                    Picasso.with(context).load(R.drawable.bell_notification_icon).into(imageView);
                    break;
                case 5:
                    Picasso.with(context).load(R.drawable.sos).into(imageView);
                    break;
                case 6:
                    Picasso.with(context).load(R.drawable.sponsored_ads).into(imageView);
                    break;
                case 7:
                    Picasso.with(context).load(R.drawable.penelope).into(imageView);
                    break;
                case 8:
                    Picasso.with(context).load(R.drawable.pen_help).into(imageView);
                    break;
            }
        }
        return view;
    }

    /**
     * Routes taps on the trailing groups by their distance from the end of the key list: last
     * signs out, second-to-last opens the privacy URL, fourth-from-last shows help and
     * sixth-from-last shows sponsored ads. Worked example with 10 keys: position 9 signs out, 8
     * opens the privacy page, 6 shows help, 4 shows sponsored ads, and every other position
     * returns false.
     */
    public boolean handleGroupClick(ExpandableListView parent, View convertView, int groupPosition, long id) {
        // Re-reads the key array from resources on each call instead of using groupKeys; the
        // result is null if the array cannot be read, in which case false is returned.
        List<String> groupList = buildGroupKeys();
        if (groupList != null) {
            if (groupPosition == groupList.size() - 1) {
                // Returns true so the caller treats the tap as consumed and does not also expand
                // the group.
                mainActivity.signOut(false);
                return true;
            }
            if (groupPosition == groupList.size() - 2) {
                Logger.log("AdapterSettingsApp", "PRIVACY");
                // Opens the privacy page URL from string resources through a generic VIEW intent
                // started from the adapter's context.
                String url = resources.getString(R.string.privacy_pen_site_url);
                Intent refreshIntent = new Intent("android.intent.action.VIEW");
                refreshIntent.setData(Uri.parse(url));
                context.startActivity(refreshIntent);
                return true;
            }
            // The literal comparison here is true, so only the position test decides; the help and
            // sponsored-ads cases fall through to return false, letting the caller go on to its
            // default handling.
            if ("pen".equalsIgnoreCase("pen") && groupPosition == groupList.size() - 4) {
                showFirstSection();
            }
            if ("pen".equalsIgnoreCase("pen") && groupPosition == groupList.size() - 6) {
                showSecondSection();
            }
        }
        return false;
    }

    /**
     * Delegates to MainActivity.showHelp when the activity reference is set.
     */
    private void showFirstSection() {
        if (mainActivity != null) {
            mainActivity.showHelp();
        }
    }

    /**
     * Delegates to MainActivity.showSponsoredAds when the activity reference is set.
     */
    private void showSecondSection() {
        if (mainActivity != null) {
            mainActivity.showSponsoredAds();
        }
    }

    /**
     * Binds one settings row: reuses the recycled view and its holder, sets the label, then walks
     * a chain of label matches that decides whether a checkbox or an action button is visible,
     * which constant goes in its tag and which cached flag sets the check mark. The first matching
     * branch wins, so for labels tested with contains the order of branches decides which one
     * applies.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Kept outside the try so the catch blocks can still return whatever view was obtained
        // before a failure; if inflation itself throws, the returned view is null.
        View view = null;
        try {
            view = convertView;
            ChildViewHolder holder;
            // View holder pattern: a fresh row is inflated and its child views are looked up once;
            // a recycled row already carries its holder in its tag.
            if (view == null) {
                view = this.inflater.inflate(R.layout.settings_app_list_item, parent, false);
                holder = new ChildViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            // The label string is the value added in buildChildrenMap, so matching it against the
            // same string resources identifies the row.
            String text = getChild(groupPosition, childPosition).toString();
            holder.childText.setText(text);
            // Clears the check mark left over from whatever row last used this recycled view;
            // branches below set it again only for rows that store a flag. Because the listener is
            // an OnClickListener, these programmatic setChecked calls never trigger a preference
            // write.
            holder.checkBox.setChecked(false);
            // Comparing these two literals evaluates to false, so rows are bound by the else
            // branch further down.
            if ("pen".equalsIgnoreCase("simon")) {
                if (text.equals(lists.SimonItem.Chat_Settings.getText())) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Clear_Chat_History))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.clear_history);
                    holder.actionButton.setTag(lists.SimonItem.Clear_Chat_History);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.contains(context.getString(R.string.Automatically_send_online_SMS_via_SIMON))) {
                    holder.checkBox.setTag(lists.SimonItem.Automatically_send_online_SMS_via_SIMON);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(autoSendOnlineSms);
                } else if (text.contains(context.getString(R.string.Automatically_send_via_SMS_when_offline))) {
                    holder.checkBox.setTag(lists.SimonItem.Automatically_send_via_SMS_when_offline);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(autoSendSmsWhenOffline);
                } else if (text.contains(context.getString(R.string.Automatically_save_received_media))) {
                    holder.checkBox.setTag(lists.PenItem.Automatically_save_received_media);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(autoSaveReceivedMedia);
                } else if (text.contains(context.getString(R.string.Send_Read_Receipts))) {
                    holder.checkBox.setTag(lists.SimonItem.Send_Read_Receipts);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(sendReadReceipts);
                } else if (text.contains(context.getString(R.string.Low_data_usage))) {
                    holder.checkBox.setTag(lists.SimonItem.Low_data_usage);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(lowDataUsage);
                } else if (text.equals(context.getString(R.string.Call_Settings))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Clear_Chat_History))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.clear_history);
                    holder.actionButton.setTag(lists.SimonItem.Clear_Chat_History);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.equals(context.getString(R.string.change_wallpaper))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.choose);
                    holder.actionButton.setTag(lists.SimonItem.Change_Wallpaper);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }
                else if (text.equals(context.getString(R.string.Edit_Emergency_call_number))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.edit);
                    holder.actionButton.setTag(lists.SimonItem.Edit_Emergency_call_number);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }
                else if (text.equals(context.getString(R.string.Edit_Contacts_to_your_SOS_Team))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.edit);
                    holder.actionButton.setTag(lists.SimonItem.Edit_Contacts_to_your_SOS_Team);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }else if (text.equals(context.getString(R.string.Show_alert_sending_SOS_when_no_internet))) {
                    holder.checkBox.setTag(lists.PenItem.Show_alert_sending_SOS_when_no_internet);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(showSosAlert);
                } else if (text.equals(context.getString(R.string.Send_SOS_by_native_when_no_internet))) {
                    holder.checkBox.setTag(lists.PenItem.Send_SOS_by_native_SMS_when_no_internet);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(sendSosBySms);
                }
                else if (text.contains(context.getString(R.string.Who_can_see_my_post))) {
                    holder.checkBox.setTag(lists.SimonItem.Who_can_see_my_post);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.clear_usage_data))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.clear_history);
                    holder.actionButton.setTag(lists.PenItem.Clear_usage_data);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.contains(context.getString(R.string.share_my_location))) {
                    holder.checkBox.setTag(lists.SimonItem.Share_my_location);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(shareLocation);
                } else if (text.contains(context.getString(R.string.share_my_location_in_post))) {
                    holder.checkBox.setTag(lists.SimonItem.Share_my_location_in_post);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(shareLocationInPost);
                } else if (text.contains(context.getString(R.string.New_Message))) {
                    holder.checkBox.setTag(lists.SimonItem.New_Message);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(newMessageNotify);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Group_Message))) {
                    holder.checkBox.setTag(lists.SimonItem.Group_Message);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(groupMessageNotify);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Ringtone))) {
                    holder.checkBox.setTag(lists.SimonItem.Ringtone);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(ringtoneEnabled);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Alert_me))) {
                    holder.checkBox.setTag(lists.SimonItem.Alert_me);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(alertMe);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Birthday_reminder))) {
                    holder.checkBox.setTag(lists.SimonItem.Birthday_reminder);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }
            } else {
                // Each branch sets visibility for both controls and, for the visible one, the tag
                // constant that the shared listeners compare against; buttons also get their
                // caption and background here.
                if (text.equals(context.getString(R.string.Clear_Chat_History))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.clear_history);
                    holder.actionButton.setTag(lists.PenItem.Clear_Chat_History);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.equals(context.getString(R.string.change_wallpaper))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.choose);
                    holder.actionButton.setTag(lists.PenItem.Change_Wallpaper);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }
                else if (text.contains(context.getString(R.string.Automatically_call_via_Pen))) {
                    holder.checkBox.setTag(lists.PenItem.Automatically_call_via_Pen);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(autoCallViaPen);
                }
                else if (text.equals(context.getString(R.string.clear_usage_data))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.clear_history);
                    holder.actionButton.setTag(lists.PenItem.Clear_usage_data);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.equals(context.getString(R.string.deactivate_Account))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.deactivate);
                    holder.actionButton.setTag(lists.PenItem.Deactivate_Account);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_red_selector);
                } else if (text.equals(context.getString(R.string.Edit_your_SOS_Team))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.edit);
                    holder.actionButton.setTag(lists.PenItem.Edit_your_SOS_Team);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }
                else if (text.equals(context.getString(R.string.Show_alert_sending_SOS_when_no_internet))) {
                    holder.checkBox.setTag(lists.PenItem.Show_alert_sending_SOS_when_no_internet);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(showSosAlert);
                }
                else if (text.equals(context.getString(R.string.Send_SOS_by_native_when_no_internet))) {
                    holder.checkBox.setTag(lists.PenItem.Send_SOS_by_native_SMS_when_no_internet);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(sendSosBySms);
                }
                else if (text.equals(context.getString(R.string.share_my_location))) {
                    holder.checkBox.setTag(lists.PenItem.Share_my_location);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(shareLocation);
                }
                else if (text.equals(context.getString(R.string.share_my_location_in_post))) {
                    holder.checkBox.setTag(lists.PenItem.Share_my_location_in_post);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(shareLocationInPost);
                } else if (text.contains(context.getString(R.string.Automatically_send_via_SMS_when_offline))) {
                    holder.checkBox.setTag(lists.PenItem.Automatically_send_via_SMS_when_offline);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                    holder.checkBox.setChecked(autoSendSmsWhenOffline);
                } else if (text.contains(context.getString(R.string.Automatically_send_online_SMS_via_Pen))) {
                    holder.checkBox.setTag(lists.PenItem.Automatically_send_online_SMS_via_Pen);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(autoSendOnlineSms);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Automatically_save_received_media))) {
                    holder.checkBox.setTag(lists.PenItem.Automatically_save_received_media);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Send_Read_Receipts))) {
                    holder.checkBox.setTag(lists.PenItem.Send_Read_Receipts);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Clear_Chat_History))) {
                    holder.checkBox.setTag(lists.PenItem.Clear_Chat_History);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.New_Message))) {
                    holder.checkBox.setTag(lists.PenItem.New_Message);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(newMessageNotify);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Group_Message))) {
                    holder.checkBox.setTag(lists.PenItem.Group_Message);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(groupMessageNotify);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.equals(context.getString(R.string.Ringtone))) {
                    holder.checkBox.setTag(lists.PenItem.Ringtone);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(ringtoneEnabled);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Alert_me))) {
                    holder.checkBox.setTag(lists.PenItem.Alert_me);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(alertMe);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.Birthday_reminder))) {
                    holder.checkBox.setTag(lists.PenItem.Birthday_reminder);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                }
                else if (text.contains(context.getString(R.string.restart_bot_guide))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.restart);
                    holder.actionButton.setTag(lists.PenItem.RestartBotGuide);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                } else if (text.contains(context.getString(R.string.choose_a_profile))) {
                    holder.childText.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.choose_a_profile))) {
                    holder.checkBox.setTag(lists.PenItem.Peer2peer);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.actionButton.setVisibility(View.GONE);
                } else if (text.contains(context.getString(R.string.generate_secret_code))) {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setText(R.string.generate);
                    holder.actionButton.setTag(lists.PenItem.Peer2peer);
                    holder.actionButton.setBackgroundResource(R.drawable.rounded_blue_selector);
                }
            }
            // Listeners are attached on every bind; both are shared instances, so the tag set
            // above is the only thing that tells rows apart.
            holder.actionButton.setOnClickListener(buttonClickListener);
            holder.checkBox.setOnClickListener(checkBoxChangeListener);
            // The divider is shown only under the last row of a group; with 2 children,
            // childPosition 1 equals 2 - 1 and shows it while childPosition 0 hides it.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            try {
                Logger.e("AdapterSettingsApp", e.toString());
            } catch (Throwable th) {
                // logging failures are ignored
            }
        } catch (Throwable th) {
            // any other failure still returns the current row view
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Builds the row labels for each group key from the key array; keys are compared exactly and
     * case-sensitively, so a key that matches no branch, or differs only in case or spacing, gets
     * an empty list. Being a HashMap, the result carries no order; group order comes from
     * groupKeys.
     */
    private Map<String, List<String>> buildChildrenMap() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        for (String groupKey : resources.getStringArray(R.array.settings_app_groups_key)) {
            List<String> items = new ArrayList<String>();
            // Comparing these two literals evaluates to false, so the labels come from the second
            // set of keys in the else branch.
            if ("pen".equalsIgnoreCase("simon")) {
                if ("Chatsandcalls".equals(groupKey)) {
                    items.add(context.getString(R.string.Chat_Settings));
                    items.add(context.getString(R.string.Automatically_send_via_SMS_when_offline));
                    items.add(context.getString(R.string.Automatically_send_online_SMS_via_SIMON));
                    items.add(context.getString(R.string.Automatically_save_received_media));
                    items.add(context.getString(R.string.Send_Read_Receipts));
                    items.add(context.getString(R.string.Clear_Chat_History));
                    items.add(context.getString(R.string.Call_Settings));
                    items.add(context.getString(R.string.Low_data_usage));
                    items.add(context.getString(R.string.change_wallpaper));
                } else if ("Location".equals(groupKey)) {
                    items.add(context.getString(R.string.share_my_location));
                } else if ("MyAccount".equals(groupKey)) {
                    items.add(context.getString(R.string.clear_usage_data));
                } else if ("Notifications".equals(groupKey)) {
                    items.add(context.getString(R.string.New_Message));
                    items.add(context.getString(R.string.Group_Message));
                    items.add(context.getString(R.string.Ringtone));
                    items.add(context.getString(R.string.Alert_me));
                    items.add(context.getString(R.string.Birthday_reminder));
                } else if ("SendSOS".equals(groupKey)) {
                    items.add(context.getString(R.string.Edit_Contacts_to_your_SOS_Team));
                    items.add(context.getString(R.string.Show_alert_sending_SOS_when_no_internet));
                    items.add(context.getString(R.string.Send_SOS_by_native_when_no_internet));
                }
            } else {
                // The order of the add calls is the display order of the rows within each group.
                if ("CALLSETTINGS".equals(groupKey)) {
                    items.add(context.getString(R.string.Automatically_call_via_Pen));
                } else if ("CHATSETTINGS".equals(groupKey)) {
                    items.add(context.getString(R.string.Automatically_send_via_SMS_when_offline));
                    items.add(context.getString(R.string.Automatically_send_online_SMS_via_Pen));
                    items.add(context.getString(R.string.Automatically_save_received_media));
                    items.add(context.getString(R.string.Send_Read_Receipts));
                    items.add(context.getString(R.string.Clear_Chat_History));
                    items.add(context.getString(R.string.change_wallpaper));
                } else if ("LOCATIONSETTINGS".equals(groupKey)) {
                    items.add(context.getString(R.string.share_my_location));
                    items.add(context.getString(R.string.share_my_location_in_post));
                } else if ("ACCOUNTSETTINGS".equals(groupKey)) {
                    items.add(context.getString(R.string.clear_usage_data));
                    items.add(context.getString(R.string.deactivate_Account));
                } else if ("NOTIFICATIONS".equals(groupKey)) {
                    items.add(context.getString(R.string.New_Message));
                    items.add(context.getString(R.string.Group_Message));
                    items.add(context.getString(R.string.Ringtone));
                    items.add(context.getString(R.string.Alert_me));
                    items.add(context.getString(R.string.Birthday_reminder));
                } else if ("SEND SOS!".equals(groupKey)) {
                    items.add(context.getString(R.string.Edit_your_SOS_Team));
                    items.add(context.getString(R.string.Show_alert_sending_SOS_when_no_internet));
                    items.add(context.getString(R.string.Send_SOS_by_native_when_no_internet));
                } else if ("SUPPORT BOT".equals(groupKey)) {
                    items.add(context.getString(R.string.restart_bot_guide));
                } else if ("PEER2PEER".equals(groupKey)) {
                    // The single row of this group becomes the action button that starts the
                    // peer-to-peer screen.
                    items.add(context.getString(R.string.generate_secret_code));
                }
            }
            // Each key is stored even when its list is empty, which keeps getChildrenCount from
            // looking up a missing entry.
            map.put(groupKey, items);
        }
        return map;
    }

    /**
     * Copies the key array into a list in resource order; returns null when the array cannot be
     * read, and handleGroupClick checks for that.
     */
    private List<String> buildGroupKeys() {
        String[] values = null;
        List<String> groupsKeys = null;
        try {
            values = resources.getStringArray(R.array.settings_app_groups_key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (values != null) {
            groupsKeys = new ArrayList<String>();
            Collections.addAll(groupsKeys, values);
        }
        return groupsKeys;
    }

    /**
     * Holds the four child views of a row so getChildView does not search the layout again for
     * each rebind of a recycled view.
     */
    static class ChildViewHolder {
        public TextView childText;
        public CheckBox checkBox;
        public Button actionButton;
        public View divider;


        public ChildViewHolder(View view) {
            childText = (TextView) view.findViewById(R.id.childText);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            actionButton = (Button) view.findViewById(R.id.button);
            divider = view.findViewById(R.id.viewLine);
        }
    }

    /**
     * Replaces the main content frame with a new WallpaperFragment and adds the change to the back
     * stack under the fragment's class name, so Back returns to settings.
     */
    private void showWallpaperFragment() {
        // This local variable shadows the adapter's fragment field; it refers only to the new
        // WallpaperFragment.
        WallpaperFragment fragment = new WallpaperFragment();
        mainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }

    /**
     * Deletes all stored chat data from two stores, first every RoomMessage in Realm and then the
     * chats held by DbHandler, and then shows a confirmation toast.
     */
    private void clearChatHistory() {
        // Sets the default Realm configuration before getDefaultInstance so the instance opened
        // here uses the app's configuration from RealmConfigProvider.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfig(context));
        Realm realm = Realm.getDefaultInstance();
        if (realm != null) {
            // The delete runs inside executeTransaction, which commits the removal as one write
            // transaction.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(RoomMessage.class).findAll().deleteAllFromRealm();
                }
            });
        }
        // Uses the application context for the DbHandler singleton; this step runs even when the
        // Realm instance was null.
        DbHandler.getInstance(context.getApplicationContext()).deleteAllChats();
        Toast.makeText(context, R.string.chat_cleared, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a dialog with a phone-type text field; confirming stores the entered text as the
     * emergency number, cancelling stores nothing.
     */
    private void showEmergencyNumberDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.emergency_number_title);
        builder.setMessage(R.string.insert_number);
        final EditText input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        input.setLayoutParams(lp);
        // TYPE_CLASS_PHONE brings up the phone keypad; no format check is made on the entered
        // text.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setView(input);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty field still gives non-null text, so confirming with nothing typed
                // stores an empty string.
                if (input.getText() != null) {
                    String emergencyNumber = input.getText().toString();
                    PenPreferences.setEmergencyNumber(context, emergencyNumber);
                }

            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // The dialog is shown only when the context is set; the builder above was already created
        // from it.
        if (context != null)
            builder.show();
    }
}
