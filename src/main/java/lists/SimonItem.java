/*
 * Enumerates a list of settings entries, each able to produce its own display label.
 */
package lists;

public enum SimonItem {
    Chat_Settings,
    Clear_Chat_History,
    Change_Wallpaper,
    Clear_usage_data,
    Edit_Contacts_to_your_SOS_Team,
    Edit_Emergency_call_number,
    Low_data_usage,
    Automatically_send_via_SMS_when_offline,
    Automatically_send_online_SMS_via_SIMON,
    Send_Read_Receipts,
    New_Message,
    Group_Message,
    Ringtone,
    Alert_me,
    Birthday_reminder,
    Share_my_location,
    Share_my_location_in_post,
    Who_can_see_my_post;

    /**
     * Replaces each underscore with a space and keeps the case as written, e.g. Low_data_usage
     * gives "Low data usage".
     */
    public String getText() {
        return name().replace('_', ' ');
    }
}
