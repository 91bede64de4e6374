/*
 * Static store for the signed-in user's account, profile, settings and app state, kept in the
 * private SharedPreferences file PenPrefsFile. Typed private helpers open that file on each call,
 * and most public accessors read or write a single key. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background. Many public methods are aliases
 * sharing a key with another accessor, so a value written under one name is read under the other.
 * A few reads have side effects: getPayload creates and stores an id, isVersionCheckDue records
 * the check time, and isTimelineFirstTime clears its own flag.
 */
package net.renvolia.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PenPreferences {

    /**
     * Public so other classes can open the same file; UserLocationResolver keeps its saved address
     * in it under a key of its own.
     */
    public static final String PREFS_NAME = "PenPrefsFile";

    /**
     * These strings are the names stored on disk; changing one orphans any value already saved
     * under the old name.
     */
    private static final String ACCOUNT_LOGGED = "ACCOUNT_LOGGED";
    private static final String ACCOUNT_REGISTERED_VALIDATED = "ACCOUNT_REGISTERED_VALIDATED";
    private static final String PEN_USER_ID = "PEN_USER_ID";
    private static final String APP_ACCOUNT_ID = "APP_ACCOUNT_ID";
    private static final String APP_USER_SECRET = "APP_USER_SECRET";
    private static final String TV = "TV";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_PASSWORD = "USER_PASSWORD";
    private static final String USER_PHONE = "USER_PHONE";
    private static final String USER_COUNTRY_CODE = "USER_COUNTRY_CODE";
    private static final String USER_BIRTHDAY = "USER_BIRTHDAY";
    private static final String USER_GENDER = "USER_GENDER";
    private static final String USER_CITY = "USER_CITY";
    private static final String USER_STATUS = "USER_STATUS";
    /**
     * The stored key string differs from the constant's name, and any avatar path saved earlier
     * lives under this exact string.
     */
    private static final String USER_AVATAR = "PREFS_USER_AVATAR_PATH";
    private static final String USER_COVER = "USER_COVER";
    private static final String PROFILE_COMPLETED = "PROFILE_COMPLETED";
    private static final String REMEMBER_PASSWORD = "REMEMBER_PASSWORD";
    private static final String PWD_FAILED_ATTEMPTS = "PWD_FAILED_ATTEMPTS";
    private static final String WAITING_RECOVER_PWD = "WAITING_RECOVER_PWD";
    private static final String RESET_PWD_ACCOUNT = "RESET_PWD_ACCOUNT";
    private static final String PENNEY_AMOUNT = "PENNEY_AMOUNT";
    private static final String REGISTRATION_ID = "REGISTRATION_ID";
    private static final String FCM_REGISTRATION_ID = "FCM_REGISTRATION_ID";
    private static final String APP_VERSION = "APP_VERSION";
    private static final String NEW_VERSION_AVAILABLE = "NEW_VERSION_AVAILABLE";
    private static final String VERSION_CHECK_PENDING = "VERSION_CHECK_PENDING";
    private static final String LAST_VERSION_CHECK = "LAST_VERSION_CHECK";
    private static final String PING_INTERVAL = "PING_INTERVAL";
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";
    private static final String NEW_MESSAGE_NOTIFICATION = "NEW_MESSAGE_NOTIFICATION";
    private static final String GROUP_MESSAGE_NOTIFICATION = "GROUP_MESSAGE_NOTIFICATION";
    private static final String NOTIFICATION_RINGTONE = "NOTIFICATION_RINGTONE";
    private static final String NOTIFICATIONS_MUTED = "NOTIFICATIONS_MUTED";
    private static final String VIBRATION = "VIBRATION";
    private static final String ALERT_ME = "ALERT_ME";
    private static final String AUTO_SAVE_MEDIA = "AUTO_SAVE_MEDIA";
    private static final String LOW_DATA_USAGE = "LOW_DATA_USAGE";
    private static final String AUTO_CALL_PEN = "AUTO_CALL_PEN";
    private static final String SMS_VIA_PEN = "SMS_VIA_PEN";
    private static final String SMS_VIA_PEN_CONTACT_OFFLINE = "SMS_VIA_PEN_CONTACT_OFFLINE";
    private static final String SEND_SOS_BY_NATIVE_SMS = "SEND_SOS_BY_NATIVE_SMS";
    private static final String SHOW_ALERT_SENDING_SOS_NATIVE_SMS = "SHOW_ALERT_SENDING_SOS_NATIVE_SMS";
    private static final String SHARE_LOCATION = "SHARE_LOCATION";
    private static final String SHARE_POST_LOCATION = "SHARE_POST_LOCATION";
    private static final String SOS_ACTIVE = "SOS_ACTIVE";
    private static final String EMERGENCY_NUMBER = "EMERGENCY_NUMBER";
    private static final String SUPPORT_BOT_COMPLETED = "SUPPORT_BOT_COMPLETED";
    private static final String KEYBOARD_HEIGHT = "KEYBOARD_HEIGHT";
    private static final String HAND_ANIMATION = "HAND_ANIMATION";
    private static final String TIMELINE_FIRST_TIME = "TIMELINE_FIRST_TIME";
    private static final String LOAD_PEN_CONTACTS = "LOAD_PEN_CONTACTS";
    private static final String CONTACTS_SHOWN = "CONTACTS_SHOWN";
    private static final String CONDITIONS_ACCEPTED = "CONDITIONS_ACCEPTED";
    private static final String CHAT_RESOURCE = "CHAT_RESOURCE";
    private static final String TUTORIAL_SHOWN = "TUTORIAL_SHOWN";
    private static final String SELECTED_POSITION = "SELECTED_POSITION";
    private static final String APP_IN_BACKGROUND = "APP_IN_BACKGROUND";
    /**
     * Unlike the other keys this one is lowercase; SharedPreferences keys are case-sensitive, so
     * every read and write must use this exact spelling.
     */
    private static final String ACCESS_TOKEN = "access_token";
    private static final String PAYLOAD = "PAYLOAD";
    private static final String LAST_CALL_SID = "LAST_CALL_SID";
    private static final String LOCATION_TRACK_ID = "LOCATION_TRACK_ID";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, compared against the gap since
     * the last version check.
     */
    private static final long VERSION_CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Private constructor: the class exposes only static methods.
     */
    private PenPreferences() {
    }

    /**
     * Every accessor goes through here; MODE_PRIVATE limits the file to this app, and the
     * framework returns the same cached instance for a given name, so calling it on each access
     * stays cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; if the key holds a value of another type,
     * SharedPreferences throws ClassCastException.
     */
    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * apply() updates memory immediately and writes to disk asynchronously, so an immediate read
     * sees the new value even before it reaches disk.
     */
    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Same absent-key and wrong-type rules as getString, for boolean values.
     */
    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Same rules for int values; long values go through prefs directly because no long helper
     * exists.
     */
    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * False by default, so a fresh install reads as logged out.
     */
    public static boolean isAccountLogged(Context context) {
        return getBoolean(context, ACCOUNT_LOGGED, false);
    }

    public static void setAccountLogged(Context context, boolean logged) {
        putBoolean(context, ACCOUNT_LOGGED, logged);
    }

    /**
     * isLoggedIn, isUserLoggedIn and setLoggedIn are aliases over the one ACCOUNT_LOGGED key.
     */
    public static boolean isLoggedIn(Context context) {
        return isAccountLogged(context);
    }

    public static boolean isUserLoggedIn(Context context) {
        return isAccountLogged(context);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        setAccountLogged(context, loggedIn);
    }

    public static void setAccountRegisteredValidated(Context context, boolean validated) {
        putBoolean(context, ACCOUNT_REGISTERED_VALIDATED, validated);
    }

    /**
     * Null when nothing is stored under the lowercase access_token key.
     */
    public static String getAccessToken(Context context) {
        return getString(context, ACCESS_TOKEN, null);
    }

    /**
     * Null until setPenUserId runs; getUserId, getPenId and getCallerId all return this same
     * value, and setUserId writes it.
     */
    public static String getPenUserId(Context context) {
        return getString(context, PEN_USER_ID, null);
    }

    public static void setPenUserId(Context context, String penUserId) {
        putString(context, PEN_USER_ID, penUserId);
    }

    public static String getUserId(Context context) {
        return getPenUserId(context);
    }

    public static void setUserId(Context context, String userId) {
        setPenUserId(context, userId);
    }

    public static String getPenId(Context context) {
        return getPenUserId(context);
    }

    public static String getCallerId(Context context) {
        return getPenUserId(context);
    }

    /**
     * Null default; AppPreferences and CommunityPostService obtain the account id through here,
     * and getAccountId is an alias.
     */
    public static String getAppAccountId(Context context) {
        return getString(context, APP_ACCOUNT_ID, null);
    }

    public static void setAppAccountId(Context context, String appAccountId) {
        putString(context, APP_ACCOUNT_ID, appAccountId);
    }

    public static String getAccountId(Context context) {
        return getAppAccountId(context);
    }

    public static void setAppUserSecret(Context context, String secret) {
        putString(context, APP_USER_SECRET, secret);
    }

    /**
     * A null Boolean is stored as false; the null check runs first, so unboxing never sees null
     * and no NullPointerException is thrown.
     */
    public static void setTv(Context context, Boolean tv) {
        putBoolean(context, TV, tv != null && tv);
    }

    /**
     * Empty string rather than null when unset, so callers can use the result directly;
     * getCallerName reads the same key.
     */
    public static String getUserName(Context context) {
        return getString(context, USER_NAME, "");
    }

    public static void setUserName(Context context, String name) {
        putString(context, USER_NAME, name);
    }

    public static String getCallerName(Context context) {
        return getUserName(context);
    }

    /**
     * getLoginName, setLoginName and setEmail share this USER_EMAIL key, so login name and email
     * are one stored value.
     */
    public static String getUserEmail(Context context) {
        return getString(context, USER_EMAIL, "");
    }

    public static void setUserEmail(Context context, String email) {
        putString(context, USER_EMAIL, email);
    }

    public static void setEmail(Context context, String email) {
        setUserEmail(context, email);
    }

    public static String getLoginName(Context context) {
        return getUserEmail(context);
    }

    public static void setLoginName(Context context, String loginName) {
        setUserEmail(context, loginName);
    }

    /**
     * Empty when unset; getPassword is an alias over the same key.
     */
    public static String getUserPassword(Context context) {
        return getString(context, USER_PASSWORD, "");
    }

    public static void setUserPassword(Context context, String password) {
        putString(context, USER_PASSWORD, password);
    }

    public static String getPassword(Context context) {
        return getUserPassword(context);
    }

    /**
     * Empty string default, like the other profile text fields.
     */
    public static String getPhoneNumber(Context context) {
        return getString(context, USER_PHONE, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        putString(context, USER_PHONE, phoneNumber);
    }

    /**
     * getCountryCode, getUserCountry and setCountry all use USER_COUNTRY_CODE, so a value given to
     * setCountry comes back from getUserPhoneCountryCode.
     */
    public static String getUserPhoneCountryCode(Context context) {
        return getString(context, USER_COUNTRY_CODE, "");
    }

    public static void setUserPhoneCountryCode(Context context, String countryCode) {
        putString(context, USER_COUNTRY_CODE, countryCode);
    }

    public static String getCountryCode(Context context) {
        return getUserPhoneCountryCode(context);
    }

    public static String getUserCountry(Context context) {
        return getUserPhoneCountryCode(context);
    }

    public static void setCountry(Context context, String country) {
        setUserPhoneCountryCode(context, country);
    }

    public static void setUserBirthday(Context context, String birthday) {
        putString(context, USER_BIRTHDAY, birthday);
    }

    /**
     * Alias of setUserBirthday writing the same USER_BIRTHDAY key.
     */
    public static void setBirthday(Context context, String birthday) {
        setUserBirthday(context, birthday);
    }

    public static void setGender(Context context, String gender) {
        putString(context, USER_GENDER, gender);
    }

    public static void setCity(Context context, String city) {
        putString(context, USER_CITY, city);
    }

    /**
     * Writes the USER_STATUS key that getUserPhrase reads back, empty when unset.
     */
    public static void setStatusSentence(Context context, String status) {
        putString(context, USER_STATUS, status);
    }

    public static String getUserPhrase(Context context) {
        return getString(context, USER_STATUS, "");
    }

    /**
     * Null when unset, unlike most profile strings; getUserAvatar, getAvatarUrl and setAvatarUrl
     * share this key, so a local path and a URL overwrite each other.
     */
    public static String getUserPicturePath(Context context) {
        return getString(context, USER_AVATAR, null);
    }

    public static void setUserPicturePath(Context context, String path) {
        putString(context, USER_AVATAR, path);
    }

    public static String getUserAvatar(Context context) {
        return getUserPicturePath(context);
    }

    public static String getAvatarUrl(Context context) {
        return getUserPicturePath(context);
    }

    public static void setAvatarUrl(Context context, String url) {
        setUserPicturePath(context, url);
    }

    public static void setCoverUrl(Context context, String url) {
        putString(context, USER_COVER, url);
    }

    /**
     * setProfileCompleted is an alias writing the same PROFILE_COMPLETED key.
     */
    public static void setCompleteProfile(Context context, boolean completed) {
        putBoolean(context, PROFILE_COMPLETED, completed);
    }

    public static void setProfileCompleted(Context context, boolean completed) {
        setCompleteProfile(context, completed);
    }

    /**
     * False by default, so a password is not remembered until the setting is turned on.
     */
    public static boolean isRememberPassword(Context context) {
        return getBoolean(context, REMEMBER_PASSWORD, false);
    }

    public static void setRememberPassword(Context context, boolean remember) {
        putBoolean(context, REMEMBER_PASSWORD, remember);
    }

    /**
     * Zero when no failure has been recorded; only the count is stored, so a caller reads it, adds
     * one (e.g. 2 becomes 3) and writes it back.
     */
    public static int getNrPwdFailedAttempts(Context context) {
        return getInt(context, PWD_FAILED_ATTEMPTS, 0);
    }

    public static void setNrPwdFailedAttempts(Context context, int attempts) {
        putInt(context, PWD_FAILED_ATTEMPTS, attempts);
    }

    public static void setWaitingRecoverPwd(Context context, boolean waiting) {
        putBoolean(context, WAITING_RECOVER_PWD, waiting);
    }

    /**
     * isPasswordRecoveryPending and setPasswordRecoveryPending share WAITING_RECOVER_PWD with
     * setWaitingRecoverPwd, defaulting to false.
     */
    public static boolean isPasswordRecoveryPending(Context context) {
        return getBoolean(context, WAITING_RECOVER_PWD, false);
    }

    public static void setPasswordRecoveryPending(Context context, boolean pending) {
        setWaitingRecoverPwd(context, pending);
    }

    /**
     * Empty when unset; getRecoveryLoginName reads the same value.
     */
    public static String getResetPwdAccount(Context context) {
        return getString(context, RESET_PWD_ACCOUNT, "");
    }

    public static void setResetPwdAccount(Context context, String account) {
        putString(context, RESET_PWD_ACCOUNT, account);
    }

    public static String getRecoveryLoginName(Context context) {
        return getResetPwdAccount(context);
    }

    /**
     * Kept as a string with default "0"; setPennyBalance writes the same key.
     */
    public static String getPenneyAmount(Context context) {
        return getString(context, PENNEY_AMOUNT, "0");
    }

    public static void setPenneyAmount(Context context, String amount) {
        putString(context, PENNEY_AMOUNT, amount);
    }

    public static void setPennyBalance(Context context, String balance) {
        setPenneyAmount(context, balance);
    }

    /**
     * Also maps a stored empty string to "0": after setPenneyAmount(ctx, "") this returns "0"
     * while getPenneyAmount returns "".
     */
    public static String getUserPennyFree(Context context) {
        String amount = getPenneyAmount(context);
        return amount == null || amount.isEmpty() ? "0" : amount;
    }

    /**
     * Creates a random UUID on the first read and stores it, so later calls return that same id
     * until the preferences are cleared.
     */
    public static String getPayload(Context context) {
        String payload = getString(context, PAYLOAD, null);
        if (payload == null) {
            payload = UUID.randomUUID().toString();
            putString(context, PAYLOAD, payload);
        }
        return payload;
    }

    /**
     * Empty default here while getFcmRegistrationId defaults to null; REGISTRATION_ID and
     * FCM_REGISTRATION_ID are separate keys.
     */
    public static String getRegistrationId(Context context) {
        return getString(context, REGISTRATION_ID, "");
    }

    public static void setRegistrationId(Context context, String registrationId) {
        putString(context, REGISTRATION_ID, registrationId);
    }

    public static String getFcmRegistrationId(Context context) {
        return getString(context, FCM_REGISTRATION_ID, null);
    }

    public static void setFcmRegistrationId(Context context, String token) {
        putString(context, FCM_REGISTRATION_ID, token);
    }

    /**
     * Alias storing the push token under FCM_REGISTRATION_ID.
     */
    public static void setPushToken(Context context, String token) {
        setFcmRegistrationId(context, token);
    }

    public static void setAppVersion(Context context, int version) {
        putInt(context, APP_VERSION, version);
    }

    public static void setNewVersionAvailable(Context context, boolean available) {
        putBoolean(context, NEW_VERSION_AVAILABLE, available);
    }

    /**
     * True by default, so a fresh install treats a version check as pending.
     */
    public static boolean isVersionCheckPending(Context context) {
        return getBoolean(context, VERSION_CHECK_PENDING, true);
    }

    public static void setVersionCheckPending(Context context, boolean pending) {
        putBoolean(context, VERSION_CHECK_PENDING, pending);
    }

    /**
     * Read-and-update: returns true at most once per day and records the time when it does. With
     * no record the default 0 makes the gap huge, so the first call returns true; a call three
     * hours later gives 10,800,000 < 86,400,000 and returns false. A clock set backwards makes the
     * gap negative, which also returns false. Because it records the time itself, calling it just
     * to look uses up the slot.
     */
    public static boolean isVersionCheckDue(Context context) {
        long now = System.currentTimeMillis();
        if (now - prefs(context).getLong(LAST_VERSION_CHECK, 0) < VERSION_CHECK_INTERVAL) {
            return false;
        }
        prefs(context).edit().putLong(LAST_VERSION_CHECK, now).apply();
        return true;
    }

    /**
     * Default 60 when unset; setTimePeriodTask writes this same PING_INTERVAL key despite its
     * different name.
     */
    public static int getPingInterval(Context context) {
        return getInt(context, PING_INTERVAL, 60);
    }

    public static void setTimePeriodTask(Context context, int interval) {
        putInt(context, PING_INTERVAL, interval);
    }

    /**
     * Coordinates are stored as strings, empty when unknown; UserLocationResolver parses them back
     * to Double.
     */
    public static String getLatitude(Context context) {
        return getString(context, LATITUDE, "");
    }

    public static void setLatitude(Context context, String latitude) {
        putString(context, LATITUDE, latitude);
    }

    public static String getLongitude(Context context) {
        return getString(context, LONGITUDE, "");
    }

    public static void setLongitude(Context context, String longitude) {
        putString(context, LONGITUDE, longitude);
    }

    /**
     * getUserLatitude, setUserLatitude and the matching longitude pair are aliases over the same
     * LATITUDE and LONGITUDE keys.
     */
    public static String getUserLatitude(Context context) {
        return getLatitude(context);
    }

    public static void setUserLatitude(Context context, String latitude) {
        setLatitude(context, latitude);
    }

    public static String getUserLongitude(Context context) {
        return getLongitude(context);
    }

    public static void setUserLongitude(Context context, String longitude) {
        setLongitude(context, longitude);
    }

    /**
     * -1 when no track id has been stored.
     */
    public static long getLocationTrackId(Context context) {
        return prefs(context).getLong(LOCATION_TRACK_ID, -1);
    }

    public static void setLocationTrackId(Context context, long id) {
        prefs(context).edit().putLong(LOCATION_TRACK_ID, id).apply();
    }

    public static boolean isNewMessageNotification(Context context) {
        return getBoolean(context, NEW_MESSAGE_NOTIFICATION, true);
    }

    public static void setNewMessageNotification(Context context, boolean enabled) {
        putBoolean(context, NEW_MESSAGE_NOTIFICATION, enabled);
    }

    /**
     * True only when new-message notifications are on and the mute flag is off: e.g. enabled with
     * muted set gives false.
     */
    public static boolean isChatNotificationEnabled(Context context) {
        return isNewMessageNotification(context) && !getBoolean(context, NOTIFICATIONS_MUTED, false);
    }

    public static boolean isGroupMessageNotification(Context context) {
        return getBoolean(context, GROUP_MESSAGE_NOTIFICATION, true);
    }

    public static void setGroupMessageNotification(Context context, boolean enabled) {
        putBoolean(context, GROUP_MESSAGE_NOTIFICATION, enabled);
    }

    /**
     * Same rule for group messages; the single NOTIFICATIONS_MUTED flag silences both chat and
     * group notifications.
     */
    public static boolean isGroupNotificationEnabled(Context context) {
        return isGroupMessageNotification(context) && !getBoolean(context, NOTIFICATIONS_MUTED, false);
    }

    public static void setNotificationsMuted(Context context, boolean muted) {
        putBoolean(context, NOTIFICATIONS_MUTED, muted);
    }

    /**
     * Ringtone, vibration, alert and auto-save settings all default to true until turned off.
     */
    public static boolean isNotificationRingtone(Context context) {
        return getBoolean(context, NOTIFICATION_RINGTONE, true);
    }

    public static void setNotificationRingtone(Context context, boolean enabled) {
        putBoolean(context, NOTIFICATION_RINGTONE, enabled);
    }

    public static boolean isVibrationEnabled(Context context) {
        return getBoolean(context, VIBRATION, true);
    }

    public static boolean isAlertMe(Context context) {
        return getBoolean(context, ALERT_ME, true);
    }

    public static void setAlertMe(Context context, boolean alertMe) {
        putBoolean(context, ALERT_ME, alertMe);
    }

    public static boolean isAutoSaveMedia(Context context) {
        return getBoolean(context, AUTO_SAVE_MEDIA, true);
    }

    public static void setAutoSaveMedia(Context context, boolean autoSave) {
        putBoolean(context, AUTO_SAVE_MEDIA, autoSave);
    }

    /**
     * Off by default, unlike the media auto-save setting above.
     */
    public static boolean isLowDataUsage(Context context) {
        return getBoolean(context, LOW_DATA_USAGE, false);
    }

    public static void setLowDataUsage(Context context, boolean lowDataUsage) {
        putBoolean(context, LOW_DATA_USAGE, lowDataUsage);
    }

    public static boolean isAutoCallPen(Context context) {
        return getBoolean(context, AUTO_CALL_PEN, false);
    }

    public static void setAutoCallPen(Context context, boolean autoCall) {
        putBoolean(context, AUTO_CALL_PEN, autoCall);
    }

    /**
     * Alias of isAutoCallPen over the AUTO_CALL_PEN key.
     */
    public static boolean isPenCallDefault(Context context) {
        return isAutoCallPen(context);
    }

    public static boolean isSmsViaPen(Context context) {
        return getBoolean(context, SMS_VIA_PEN, false);
    }

    public static void setSmsViaPen(Context context, boolean enabled) {
        putBoolean(context, SMS_VIA_PEN, enabled);
    }

    /**
     * Reads SMS_VIA_PEN_CONTACT_OFFLINE, the key setSmsViaPenContactOffline writes, despite the
     * differing method names.
     */
    public static boolean isAutoSmsContactOffline(Context context) {
        return getBoolean(context, SMS_VIA_PEN_CONTACT_OFFLINE, false);
    }

    public static void setSmsViaPenContactOffline(Context context, boolean enabled) {
        putBoolean(context, SMS_VIA_PEN_CONTACT_OFFLINE, enabled);
    }

    /**
     * Both SOS native-SMS settings default to true, so they stay on until turned off.
     */
    public static boolean getSendSosByNativeSms(Context context) {
        return getBoolean(context, SEND_SOS_BY_NATIVE_SMS, true);
    }

    public static void setSendSosByNativeSms(Context context, boolean enabled) {
        putBoolean(context, SEND_SOS_BY_NATIVE_SMS, enabled);
    }

    public static boolean getShowAlertSendingSosNativeSms(Context context) {
        return getBoolean(context, SHOW_ALERT_SENDING_SOS_NATIVE_SMS, true);
    }

    public static void setShowAlertSendingSosNativeSms(Context context, boolean enabled) {
        putBoolean(context, SHOW_ALERT_SENDING_SOS_NATIVE_SMS, enabled);
    }

    /**
     * Location sharing for the user and for posts defaults to on.
     */
    public static boolean isShareLocation(Context context) {
        return getBoolean(context, SHARE_LOCATION, true);
    }

    public static void setShareLocation(Context context, boolean share) {
        putBoolean(context, SHARE_LOCATION, share);
    }

    public static boolean isSharePostLocation(Context context) {
        return getBoolean(context, SHARE_POST_LOCATION, true);
    }

    public static void setSharePostLocation(Context context, boolean share) {
        putBoolean(context, SHARE_POST_LOCATION, share);
    }

    public static void setSosActive(Context context, boolean active) {
        putBoolean(context, SOS_ACTIVE, active);
    }

    /**
     * Null rather than empty when unset, so callers must null-check before using the number.
     */
    public static String getEmergencyNumber(Context context) {
        return getString(context, EMERGENCY_NUMBER, null);
    }

    public static void setEmergencyNumber(Context context, String number) {
        putString(context, EMERGENCY_NUMBER, number);
    }

    public static void setConditionsAccepted(Context context, boolean accepted) {
        putBoolean(context, CONDITIONS_ACCEPTED, accepted);
    }

    public static void setChatResource(Context context, int resId) {
        putInt(context, CHAT_RESOURCE, resId);
    }

    /**
     * 0 when nothing is stored, which is not a valid Android resource id, so it can mark the unset
     * case.
     */
    public static int getChatResource(Context context) {
        return getInt(context, CHAT_RESOURCE, 0);
    }

    /**
     * When unset, returns a fixed ten-character string of zeros; setSupportBotCompleted replaces
     * the whole string at once.
     */
    public static String getSupportBotCompleted(Context context) {
        return getString(context, SUPPORT_BOT_COMPLETED, "0000000000");
    }

    public static void setSupportBotCompleted(Context context, String flags) {
        putString(context, SUPPORT_BOT_COMPLETED, flags);
    }

    /**
     * 0 until a height has been stored.
     */
    public static int getKeyboardHeight(Context context) {
        return getInt(context, KEYBOARD_HEIGHT, 0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        putInt(context, KEYBOARD_HEIGHT, height);
    }

    public static boolean isHandAnimation(Context context) {
        return getBoolean(context, HAND_ANIMATION, true);
    }

    public static void setHandAnimation(Context context, boolean show) {
        putBoolean(context, HAND_ANIMATION, show);
    }

    /**
     * One-shot flag: the first call returns true and stores false, so every later call returns
     * false; calling it only to check uses up the first-time result.
     */
    public static boolean isTimelineFirstTime(Context context) {
        boolean first = getBoolean(context, TIMELINE_FIRST_TIME, true);
        if (first) {
            putBoolean(context, TIMELINE_FIRST_TIME, false);
        }
        return first;
    }

    /**
     * False by default.
     */
    public static boolean isLoadPenContacts(Context context) {
        return getBoolean(context, LOAD_PEN_CONTACTS, false);
    }

    public static void setLoadPenContacts(Context context, boolean load) {
        putBoolean(context, LOAD_PEN_CONTACTS, load);
    }

    public static void setContactsShown(Context context, boolean shown) {
        putBoolean(context, CONTACTS_SHOWN, shown);
    }

    public static void setTutorialShown(Context context, boolean shown) {
        putBoolean(context, TUTORIAL_SHOWN, shown);
    }

    public static void setSelectedPosition(Context context, int position) {
        putInt(context, SELECTED_POSITION, position);
    }

    public static void setAppInBackground(Context context, boolean inBackground) {
        putBoolean(context, APP_IN_BACKGROUND, inBackground);
    }

    /**
     * Null when nothing is stored under LAST_CALL_SID.
     */
    public static String getLastCallSid(Context context) {
        return getString(context, LAST_CALL_SID, null);
    }
}
