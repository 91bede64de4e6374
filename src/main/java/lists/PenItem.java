/*
 * Enumerates settings entries as bare constants with no fields or methods, so a constant's name
 * and declared position are all it carries; reordering the list changes their ordinal values.
 */
package lists;

public enum PenItem {
    Clear_Chat_History,
    Change_Wallpaper,
    Clear_usage_data,
    Deactivate_Account,
    Share_my_location,
    Share_my_location_in_post,
    Who_can_see_my_post,
    Edit_your_SOS_Team,
    Edit_Emergency_call_number,
    Change_Make_A_Scene_Alert_tone,
    RestartBotGuide,
    Peer2peer,
    Automatically_save_received_media,
    Automatically_send_via_SMS_when_offline,
    Automatically_send_online_SMS_via_Pen,
    Automatically_call_via_Pen,
    Send_Read_Receipts,
    New_Message,
    Group_Message,
    Ringtone,
    Alert_me,
    Birthday_reminder,
    Send_SOS_by_native_SMS_when_no_internet,
    Show_alert_sending_SOS_when_no_internet
}
