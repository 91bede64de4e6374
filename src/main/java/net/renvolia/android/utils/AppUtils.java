/*
 * Collects stateless static helpers used across the app's screens: date and duration formatting,
 * phone-number and id normalisation, password and text checks, content-URI resolution, media
 * hashing, notifications, sign-out, invitations and video-player display. No instance state is
 * kept; the only shared field is the hex digit table read by bytesToHex, which in turn backs
 * sha1Hex and the video hash. Several helpers call each other in chains: normalizePhoneNumber
 * falls back to formatPhoneLegacy, getFileSize falls back to getRealPathFromUri and getDataColumn,
 * and showChatNotification stores the message through saveIncomingMessage, which may schedule its
 * deletion through scheduleChatDeletion. Many of the later public methods are thin aliases that
 * forward unchanged to an earlier method.
 */
package net.renvolia.android.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.plus.Plus;
import com.google.firebase.iid.FirebaseInstanceId;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.renvolia.android.R;
import net.renvolia.android.activities.ActivityMediaFullScreen;
import net.renvolia.android.activities.OnboardingActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.activities.UpdateActivity;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.Chat;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.fragments.ChatFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.managers.EmoticonsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.Emojicon;
import net.renvolia.android.models.ImageSize;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.pushNotifications.GcmManager;
import net.renvolia.android.pushNotifications.PenFirebaseInstanceIdService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppVersion;
import net.renvolia.android.restservices.models.CustomMarker;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.response.LoginResponse;

import types.InviteType;

import retrofit.Response;
import retrofit.Retrofit;

public class AppUtils {

    /**
     * Indexed by a 4-bit value from 0 to 15 to give one uppercase hex character; bytesToHex reads
     * it twice per byte.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Hashes the first signing certificate of the installed package with SHA (SHA-1) and returns
     * the digest in Base64; only the first signature is used, because the loop breaks after one
     * pass. Returns null when the package lookup or the digest algorithm fails, since both
     * exceptions are caught and only printed.
     */
    public static String getAppSignatureHash(Context context) {
        String key = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            if (info != null) {
                for (Signature signature : info.signatures) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    key = new String(Base64.encode(md.digest(), 0));
                    Logger.debug("Utils Hash", "printHashKey() Hash Key: " + key);
                    break;
                }

            } else {
                Logger.error("Utils", "printHashKey() null package info");
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * From Lollipop on the white variant is chosen, and earlier releases get the regular icon.
     * Both notification builders below use this as their small icon.
     */
    public static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon_white : R.drawable.notification_icon;
    }

    /**
     * Scales by densityDpi over the platform's baseline density of 160 dpi, so 16 dp on a 480 dpi
     * screen gives 16 * 3 = 48 px. The result is not rounded.
     */
    public static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Looks the contact up through ContactRealmUtils in the given Realm. Returns null for an empty
     * id, an unknown contact or a contact without a name.
     */
    public static String getContactName(String userId, Realm realm) {
        String result = null;
        if (!TextUtils.isEmpty(userId)) {
            Contact contact = ContactRealmUtils.findContactByUserId(userId, realm);
            if (contact != null && contact.getName() != null) {
                result = (contact.getName());
            }
        }
        return result;
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame: the soft
     * keyboard shrinks the visible frame, so the gap grows. The threshold is 100 dp converted with
     * the density, so at density 3 the gap must exceed 300 px. A smaller gap, such as one left by
     * a navigation bar, counts as no keyboard.
     */
    public static boolean isKeyboardShown(View mRootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = mRootView.getResources().getDisplayMetrics();
        int heightDiff = mRootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Gives the view the theme's window background and makes it clickable, so it paints like a
     * full screen and consumes taps instead of letting them reach views behind it. The TypedArray
     * is recycled once the drawable has been read.
     */
    public static View asScreen(View view) {
        TypedArray attributes = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        view.setBackground(attributes.getDrawable(0));
        attributes.recycle();
        view.setClickable(true);
        return view;
    }

    /**
     * Maps a tagged message body to a localised label by its prefix. The checks are case-sensitive
     * and run in order. Plain text, an empty message or a null context yields an empty string, not
     * null.
     */
    public static String getMessagePreview(Context context, String message) {
        String result = "";
        if (context != null && !TextUtils.isEmpty(message)) {
            if (message.startsWith("[Location]")) {
                result = context.getString(R.string.shared_location);
            } else if (message.startsWith("[IMAGE]")) {
                result = context.getString(R.string.shared_image);
            } else if (message.startsWith("[VIDEO]")) {
                result = context.getString(R.string.shared_video);
            } else if (message.startsWith("[AUDIO]")) {
                result = context.getString(R.string.shared_audio);
            } else if (message.startsWith("[STICKER]")) {
                result = context.getString(R.string.shared_sticker);
            }
        }
        return result;
    }

    /**
     * Swaps in place and returns the same array, so callers may ignore the return value. Both
     * indexes must be in range, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static String[] swapStrings(int loc1, int loc2, String[] string) {
        String temp = string[loc1];
        string[loc1] = string[loc2];
        string[loc2] = temp;
        return string;
    }

    /**
     * Same in-place swap, but the temporary is an unboxed int, so a null element at loc1 throws
     * NullPointerException.
     */
    public static Integer[] swapIntegers(int loc1, int loc2, Integer[] string) {
        int temp = string[loc1];
        string[loc1] = string[loc2];
        string[loc2] = temp;
        return string;
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties class, passing an
     * empty default for a key that is not set. Each reflection failure is turned into a
     * descriptive text that is returned in place of the property value.
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static String getSystemProperty(String propName) {
        String line;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            try {
                Method get = c.getMethod("get", String.class, String.class);

                if (get == null) {
                    line = "Failure!?";
                } else {
                    try {
                        line = ((String) get.invoke(c, propName, ""));
                    } catch (IllegalAccessException ex) {
                        line = "IllegalAccessException";
                    } catch (IllegalArgumentException ex) {
                        line = "IllegalArgumentException";
                    } catch (InvocationTargetException ex) {
                        line = "InvocationTargetException";
                    }
                }
            } catch (NoSuchMethodException ex) {
                line = "SystemProperties.get(String key, String def) method is not found";
            }
        } catch (ClassNotFoundException ex) {
            line = "SystemProperties class is not found";
        }
        return line;
    }

    /**
     * Starts a direct-call intent, which needs the CALL_PHONE permission. Checking resolveActivity
     * first avoids ActivityNotFoundException on devices without a dialer. A null activity or an
     * empty number does nothing. The result comes back to the activity with request code 500.
     */
    public static void makePhoneCall(FragmentActivity activity, String phoneNumber) {
        if (activity != null && !TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, 500);
            }
        }
    }

    /**
     * Formats both instants as yyyy-MM-dd in the default time zone and returns the localised
     * "today" label when they match. Otherwise DateUtils describes the span with day granularity
     * and shows the date. A time later on the same day still yields "today".
     */
    public static CharSequence getRelativeDate(Context context, long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateFrom = new Date(time);
        Date today = new Date();
        if (dateFormat.format(today).equalsIgnoreCase(dateFormat.format(dateFrom))) {
            return context.getString(R.string.today);
        } else
            return DateUtils.getRelativeTimeSpanString(time, today.getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * With compare false, only HH:mm is returned. With compare true, a message from the same
     * calendar day gets the "today" label plus HH:mm, and any other day gets the full date and
     * time. Day equality is decided by comparing yyyy-MM-dd strings in the default time zone.
     */
    public static String formatTimestamp(Context context, long timestamp, boolean compare) {
        String result;
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sfdate_hour = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sfHour = new SimpleDateFormat("HH:mm");
        Date msgDate = new Date(timestamp);
        Date currentDate = new Date();
        String now = date.format(currentDate);
        String msgDateOnly = date.format(msgDate);
        if (!compare) {
            result = sfHour.format(msgDate);
        } else if (now.equalsIgnoreCase(msgDateOnly)) {
            result = context.getString(R.string.today) + " " + sfHour.format(new Date(timestamp));
        } else {
            result = sfdate_hour.format(msgDate);
        }
        return result;
    }

    /**
     * Day only, in the default time zone and locale.
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat sfDate = new SimpleDateFormat("yyyy-MM-dd");
        Date givenDate = new Date(timestamp);
        return sfDate.format(givenDate);
    }

    /**
     * Returns null for a null input. The full pattern is always formatted first, so fixed slices
     * can be taken from it: characters 0 to 10 hold the date, 11 to 19 the time with seconds, and
     * 11 to 16 the time without them. Today gives the label plus the time, with seconds only when
     * offset is true. Another day gives the full date and time, dropping the seconds only when
     * offset is false.
     */
    public static String formatDateTime(Context context, Long dateTime, boolean offset) {
        String result = null;
        if (dateTime != null) {
            SimpleDateFormat sfdate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sfdate_hour = new SimpleDateFormat("yyyy/MM/dd HH:mm");

            Date dateIn = new Date(dateTime);
            result = sfdate.format(dateIn);

            String dateOnly = result.substring(0, 10);

            Date todayIn = new Date();
            String dateToday = sfdate.format(todayIn);
            String dateTodayOnly = dateToday.substring(0, 10);

            if (!dateOnly.equals(dateTodayOnly)) {
                if (!offset)
                    result = sfdate_hour.format(dateIn);
            } else {
                if (offset)
                    result = context.getString(R.string.today) + ": " + result.substring(11, 19);
                else
                    result = context.getString(R.string.today) + ": " + result.substring(11, 16);
            }
        }
        return result;
    }

    /**
     * Works in fractional hours since the timestamp. Under one hour, including any timestamp in
     * the future, gives the "just now" label, and above 23.5 hours gives the one-day label.
     * Otherwise the rounded hour count is shown with an "h" suffix: 5 h 20 min is 5.33 and shows
     * "5h", and 23 h 20 min rounds to "23h". A null timestamp gives an empty string.
     */
    public static String getTimeAgo(Context context, Long timestamp) {
        String result = "";
        if (timestamp != null) {
            Date now = new Date(System.currentTimeMillis());
            long current = now.getTime();
            float diff = (current - timestamp) / (1000 * 60 * 60f);
            int temp = Math.round(diff);
            if (diff < 1)
                result = context.getString(R.string.just_now);
            else if (diff > 23.5)
                result = context.getString(R.string.one_day);
            else
                result = (String.valueOf(temp) + "h");
        }
        return result;
    }

    /**
     * Only a process whose name equals the package name counts, so components running in
     * separately named processes are not considered. getRunningAppProcesses may return null, which
     * is treated as not in the foreground.
     */
    public static boolean isAppInForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            String currentPackage = mContext.getPackageName();
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                //noinspection deprecation
                if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && task.processName.equals(currentPackage))
                    return true;
            }
        }
        return false;
    }

    /**
     * Scores the password and updates the bar and label in one pass. It counts uppercase,
     * lowercase and digit characters and treats everything else, spaces included, as special. It
     * also counts digits away from both ends and each adjacent same-case letter pair. The score is
     * positives minus negatives plus twice the number of criteria met, shifted down by a band
     * offset before it is shown. passwordInput must be non-null; an empty string scores 0 and
     * shows as weak with progress -15.
     */
    public static void updatePasswordStrength(Context context, String passwordInput, ProgressBar progressBar, TextView strength_txt_Obj) {

        int pwdLength = passwordInput.length(), upperCase = 0, lowerCase = 0, digits = 0, special = 0, digitMiddle = 0, complexKeys = 0;

        for (int i = 0; i < passwordInput.length(); i++) {

            if (Character.isUpperCase(passwordInput.charAt(i))) {
                upperCase++;
            } else if (Character.isLowerCase(passwordInput.charAt(i))) {
                lowerCase++;
            } else if (Character.isDigit(passwordInput.charAt(i))) {
                digits++;
            }

            // Recomputed on every iteration, so only the value after the last character matters;
            // an empty password leaves it at 0.
            special = pwdLength - upperCase - lowerCase - digits;
        }

        // Starts at 1 and stops before the last index, so only digits with a character on both
        // sides count: "a1b" has one, "1ab" none.
        for (int i = 1; i < passwordInput.length() - 1; i++) {
            if (Character.isDigit(passwordInput.charAt(i))) {
                digitMiddle++;
            }

        }

        // Count adjacent uppercase pairs
        for (int i = 0; i < passwordInput.length(); i++) {
            if (Character.isUpperCase(passwordInput.charAt(i))) {
                // Steps ahead to test the pair, then steps back after a match, so the loop's own
                // increment resumes at the second letter. "ABC" therefore counts AB and BC, giving
                // 2. When the next character does not match, the index is not restored and that
                // character is skipped, which cannot change the count.
                i++;
                if (i < passwordInput.length() && Character.isUpperCase(passwordInput.charAt(i))) {
                    complexKeys++;
                    i--;
                }
            }
        }

        // Count adjacent lowercase pairs
        for (int i = 0; i < passwordInput.length(); i++) {
            if (Character.isLowerCase(passwordInput.charAt(i))) {
                // Same pair count for lowercase letters; "abc" adds 2 to complexKeys.
                i++;
                if (i < passwordInput.length() && Character.isLowerCase(passwordInput.charAt(i))) {
                    complexKeys++;
                    i--;
                }
            }
        }

        int score;

        int negative = 0;
        int positive = 0;

        // Negatives
        negative += ((digits == 0 && special == 0) ? 1 : 0) * pwdLength * 2;
        // A password with no digits and no special characters has already lost 2 points per
        // character just above. One made only of digits loses 3 per character here, and each
        // same-case pair costs 2 more.
        negative += ((lowerCase == 0 && upperCase == 0 && special == 0) ? 1 : 0) * pwdLength * 3;
        negative += complexKeys * 2;

        // Positives
        positive += (pwdLength) * 4;
        // Together with the 4 points per character just above, each character that is not
        // uppercase earns 2, each that is not lowercase earns 2, digits earn 4, special characters
        // 6 and middle digits 2.
        positive += (pwdLength - upperCase) * 2;
        positive += (pwdLength - lowerCase) * 2;
        positive += digits * 4;
        positive += special * 6;
        positive += digitMiddle * 2;

        // One point each for length over 7 and for the presence of uppercase, lowercase, digits,
        // special characters and middle digits. The sum is doubled below, so it adds 0 to 12.
        int
                score2 = 0;
        if (
                pwdLength > 7)

            score2 +=

                    1;

        if (
                upperCase > 0)

            score2 +=

                    1;

        if (
                lowerCase > 0)

            score2 +=

                    1;

        if (
                digits > 0)

            score2 +=

                    1;

        if (
                special > 0)

            score2 +=

                    1;

        if (
                digitMiddle > 0)

            score2 +=

                    1;

        score2 *= 2;

        // Worked example for "abc": pwdLength 3, all lowercase, two lowercase pairs. Negatives are
        // 6 (no digits or special) + 4 (two pairs) = 10, positives 12 + 6 + 0 = 18, and the
        // criteria give 1, doubled to 2. The score is 18 - 10 + 2 = 10, which falls in the first
        // band, sets progress to -5 and shows the weak label.
        score = positive - negative;

        score = score + score2;

        // Bands: below 30 and 30 to 49 show the weak label in red, 50 to 69 average in yellow, and
        // 70 and above strong in green. Each band subtracts its own offset (15, 20, 25 or 30)
        // before the score becomes the progress value, so a score of 55 is shown as 30.
        if (score < 30) {

            score = (score - 15);

            progressBar.setProgress(score);

            progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable));

            strength_txt_Obj.setText(context.getString(R.string.weak_pass));

            strength_txt_Obj.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (
                score >= 30 && score < 50)

        {

            score = (score - 20);

            progressBar.setProgress(score);

            progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable));

            strength_txt_Obj.setText(context.getString(R.string.weak_pass));

            strength_txt_Obj.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else if (
                score >= 50 && score < 70)

        {

            score = (score - 25);

            progressBar.setProgress(score);

            progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable_yellow));

            strength_txt_Obj.setText(context.getString(R.string.average_pass));

            strength_txt_Obj.setTextColor(ContextCompat.getColor(context, R.color.yellow));
        } else if (
                score >= 70)

        {

            score = (score - 30);

            progressBar.setProgress(score);

            progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable_green));

            strength_txt_Obj.setText(context.getString(R.string.strong_pass));

            strength_txt_Obj.setTextColor(ContextCompat.getColor(context, R.color.clear_green));
        } else

        {

            score = (score - 20);

            progressBar.setProgress(score);

            progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.progress_drawable_yellow));

            strength_txt_Obj.setText(context.getString(R.string.average_pass));

            strength_txt_Obj.setTextColor(ContextCompat.getColor(context, R.color.yellow));

        }
    }

    /**
     * Matches the platform's EMAIL_ADDRESS pattern against the whole string; null gives false
     * instead of throwing.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Parses timeString as a delay in milliseconds. When the delay expires, it deletes the message
     * with that id from the database and then calls the optional callback. Each call creates its
     * own non-daemon Timer, and the task runs on that timer's background thread, not the UI
     * thread. A non-numeric string throws NumberFormatException before anything is scheduled, and
     * Timer.schedule rejects a negative delay with IllegalArgumentException.
     */
    public static void scheduleChatDeletion(long msgId, String timeString, final Context context, final ChatFragment.Callback callback) {
        final long time = Long.parseLong(timeString);
        Timer deleteTimer = new Timer(false);
        deleteTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                DbHandler dbHandler = DbHandler.getInstance(context.getApplicationContext());
                dbHandler.deleteMessage(msgId);
                if (callback != null) {
                    callback.onComplete();
                }

            }
        }, time);
    }

    /**
     * Derives a 16:9 box at 90% of the display width, so a 1080 px wide display gives 972 by 546
     * (546.75 truncated). Returns null when the display is missing, reports zero width, or any
     * exception is thrown.
     */
    public static ImageSize getScreenImageSize(Context context) {
        ImageSize result = null;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (display != null && display.getWidth() != 0) {
                Double width = display.getWidth() * 0.9;
                Double height = width * (9) / 16;
                result = new ImageSize(width.intValue(), height.intValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * From Lollipop on, the SIM's ISO country code is used to format the number to E.164. It falls
     * back to the stored user country code when the SIM gives none or the telephony service is
     * missing. A code that is not exactly two characters, or an older platform, sends the number
     * through formatPhoneLegacy instead.
     */
    public static String normalizePhoneNumber(String phone, Context context) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String rawIsoCountryCode;
            if (tm != null) {
                rawIsoCountryCode = tm.getSimCountryIso();
                if (TextUtils.isEmpty(rawIsoCountryCode)) {
                    rawIsoCountryCode = PenPreferences.getUserPhoneCountryCode(context);
                }
            } else {
                rawIsoCountryCode = PenPreferences.getUserPhoneCountryCode(context);
            }

            if (rawIsoCountryCode != null && rawIsoCountryCode.length() == 2) {
                result = PhoneNumberUtils.formatNumberToE164(phone, rawIsoCountryCode);
            } else {
                result = formatPhoneLegacy(phone, context);
            }
        } else {
            result = formatPhoneLegacy(phone, context);
        }
        return result;
    }

    /**
     * Builds an international form by hand. A leading "00" becomes "+", and a number without "+"
     * gets the stored country code prepended as stored; then spaces, dashes and parentheses are
     * removed. For example "0044 20 (7946) 0000" becomes "+442079460000". A null or empty number
     * gives null.
     */
    @Deprecated
    private static String formatPhoneLegacy(String phone, Context context) {
        String result;
        if (TextUtils.isEmpty(phone)) {
            result = null;
        } else {
            String regex = "[\\s]";
            String regex2 = "[\\-]";
            String regex3 = "[\\(]";
            String regex4 = "[\\)]";

            if (!phone.startsWith("+")) {
                if (phone.startsWith("00")) {
                    phone = "+" + phone.substring(2, phone.length());
                } else {
                    phone = PenPreferences.getUserPhoneCountryCode(context) + phone;
                }
            }

            result = phone.replaceAll(regex, "").replaceAll(regex2, "").replaceAll(regex3, "").replaceAll(regex4, "");
        }
        return result;
    }

    /**
     * Calls the auth service's login endpoint with the lower-cased app name and the stored account
     * id. Local state is cleared and onboarding opened only when the response code is 200. Returns
     * at once when either argument is null. Failures only log and show a short toast.
     */
    public static void logout(final Context context, final Activity activity) {
        if (context == null || activity == null) return;
        // Google API
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(context.getApplicationContext())
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        ServiceFactory2.createAuthService(context).login(context.getString(R.string.appName).toLowerCase(), PenPreferences.getAppAccountId(context), new AdvancedCallback<LoginResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<LoginResponse> response, Retrofit retrofit) {
                // The steps run in order inside one try: the package manager's clear command for
                // this package, emptying the database tables, signing out of Facebook and Google,
                // then opening onboarding and finishing the current activity so back does not
                // return to it. Any exception stops the remaining steps, including the navigation.
                if (response.code() == 200) {
                    try {
                        GcmManager.getInstance(context);
                        Runtime.getRuntime().exec("pm clear " + context.getPackageName());
                        DbHandler.getInstance(context.getApplicationContext()).clearAllTables();

                        // Facebook logout
                        com.facebook.login.LoginManager.getInstance().logOut();

                        // Google disconnect
                        if (mGoogleApiClient.isConnected()) {
                            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                            mGoogleApiClient.disconnect();
                        }

                        Intent intent = new Intent(context, OnboardingActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onFailureCallback(Throwable t) {
                if (t.getMessage() != null) {
                    Logger.error(getClass().getSimpleName(), t.getMessage());
                }
                Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Two case-insensitive patterns are tried with find. The one named consonantRegex matches
     * minVowels or more vowels in a row, and the one named vowelRegex matches the same count of
     * consonant letters, y included. The optional single characters around each run do not affect
     * whether a match exists. With minVowels 3, "queue" matches through "ueue" and "strong"
     * through "str".
     */
    public static boolean hasRepeatedLetters(String sequence, int minVowels) {
        String consonantRegex = String.format(Locale.US, "(.|)[euioa]{%d,}(.|)", minVowels);
        String vowelRegex = String.format(Locale.US, "(.|)[b-df-hj-np-tv-z]{%d,}(.|)", minVowels);

        Pattern consonantPattern = Pattern.compile(consonantRegex, Pattern.CASE_INSENSITIVE);
        Pattern vowelPattern = Pattern.compile(vowelRegex, Pattern.CASE_INSENSITIVE);
        return consonantPattern.matcher(sequence).find() || vowelPattern.matcher(sequence).find();
    }

    /**
     * Only ASCII digits 0-9 pass, with no sign, decimal point or spaces; null or empty is false.
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * True when any one of the listed punctuation characters occurs anywhere; null or empty is
     * false.
     */
    public static boolean containsSpecial(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        String specialRegex = "[$&+,:;=?@#|%]";
        Pattern pattern = Pattern.compile(specialRegex);
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    /**
     * Accepts exactly three characters: a lowercase "e" followed by two digits, such as "e42".
     * "E42" and "e4" are rejected. The length check makes the unanchored find act like a full
     * match.
     */
    public static boolean isErrorCode(String string) {
        boolean result = false;
        if (!TextUtils.isEmpty(string) && string.length() == 3) {
            String specialRegex = "e\\d{2}";
            Pattern pattern = Pattern.compile(specialRegex);
            Matcher matcher = pattern.matcher(string);
            result = matcher.find();
        }
        return result;
    }

    /**
     * Counts adjacent pairs whose code-point difference equals step, resetting the count only when
     * the first character of a pair is not a letter. It returns true only for exactly length - 1
     * such pairs. Step 1 finds ascending runs ("abc": a→b and b→c give 2, and 2 == 3 - 1), and
     * step 0 finds identical letters ("aaa"). A mismatching pair does not reset the count, but
     * callers pass windows of exactly length characters, where length - 1 counted pairs means
     * every pair matched. The last character is not itself checked as a letter.
     */
    public static boolean isLetterRun(char[] chars, int length, int step) {
        int index = 0;
        for (int i = 0; i < chars.length - 1; i++) {
            int current = Character.codePointAt(chars, i);
            int next = Character.codePointAt(chars, i + 1);

            if (!Character.isLetter(current)) {
                index = 0;
                continue;
            }

            int diff = next - current;
            if (diff == step) {
                index++;
            }
        }

        return index == length - 1;
    }

    /**
     * Slides a window of len characters over the lowercased text and calls isLetterRun with step
     * 0, so it reports len identical letters in a row regardless of case. "baaad" with len 3 is
     * true via "aaa". Null, empty or shorter text is false.
     */
    public static boolean hasVowelOrConsonantRun(String string, int len) {
        if (TextUtils.isEmpty(string) || string.length() < len) {
            return false;
        }
        for (int i = 0; i <= string.length() - len; i++) {
            String sub = string.substring(i, i + len);
            if (isLetterRun(sub.toLowerCase().toCharArray(), len, 0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same sliding window with step 1, so it reports len alphabetically ascending letters
     * regardless of case. "xabcx" with len 3 is true via "abc", while "cba" is false.
     */
    public static boolean hasSequentialLetters(String string, int len) {
        if (TextUtils.isEmpty(string) || string.length() < len) {
            return false;
        }
        for (int i = 0; i <= string.length() - len; i++) {
            String sub = string.substring(i, i + len);
            if (isLetterRun(sub.toLowerCase().toCharArray(), len, 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first dash-separated part of the given code that differs from the stored user value,
     * or that stored value if no part differs.
     *
     * @param context  current {@link Context}
     * @param threadId a chat's thread id, the user ids of both sides joined by a dash
     * @return the other side's user id, or an empty string for an empty thread id
     */
    public static String getOtherUserId(Context context, String threadId) {
        String result;
        if (!TextUtils.isEmpty(threadId)) {
            // With a stored id of "a", "a-b" gives "b" and "a-a" falls back to "a". Ids that
            // themselves contain a dash are split into more parts, and the first part that differs
            // is returned.
            String[] userIds = threadId.split("-");
            String myUserId = PenPreferences.getPenUserId(context);
            result = myUserId;
            for (String s : userIds) {
                if (!s.equals(myUserId)) {
                    result = s;
                    break;
                }
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Resolves a content or file URI to a file system path where possible and returns null
     * otherwise. Document URIs (KitKat and later) are handled by authority. Other content URIs use
     * the last path segment for the photos-app authority or the _data column otherwise, and file
     * URIs give their path directly.
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromUri(final Context context, final Uri contentUri) {
        String result = null;

        boolean isKitKat = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);

        if (isKitKat && (DocumentsContract.isDocumentUri(context, contentUri))) {

            int documentType = -1;
            final String authority = contentUri.getAuthority();
            // External storage ids look like "primary:DCIM/x.jpg" and map to the primary external
            // storage directory plus the part after the colon. Any other volume leaves the result
            // null.
            switch (authority) {
                case "com.android.externalstorage.documents": {
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    final String[] split = docId.split(":");
                    if ("primary".equalsIgnoreCase(split[0]))
                        result = Environment.getExternalStorageDirectory() + "/" + split[1];
                    break;
                }
                // The document id is parsed as a long and appended to the public downloads URI, so
                // a non-numeric id throws NumberFormatException.
                case "com.android.providers.downloads.documents": {
                    final String id = DocumentsContract.getDocumentId(contentUri);
                    final Uri anotherContentUri =
                            ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    result = getDataColumn(context, anotherContentUri, null, null);
                    break;
                }
                // Media ids look like "image:42". The part before the colon selects the image,
                // video or audio table, and the number becomes the _id selection argument. An
                // unknown type leaves the table URI null, and getDataColumn then returns null.
                case "com.android.providers.media.documents": {
                    final String docId = DocumentsContract.getDocumentId(contentUri);
                    final String[] split = docId.split(":");
                    final String type = split[0];
                    switch (type) {
                        case "image":
                            documentType = 0;
                            break;
                        case "video":
                            documentType = 1;
                            break;
                        case "audio":
                            documentType = 2;
                            break;
                    }

                    Uri mediaContentUri = null;
                    switch (documentType) {
                        case 0:
                            mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case 1:
                            mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case 2:
                            mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                    }

                    final String select = "_id=?";
                    final String[] selectionArgs = new String[] {
                            split[1]
                    };

                    result = getDataColumn(context, mediaContentUri, select, selectionArgs);
                    break;
                }
            }
        } else if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            // Return the remote address
            if (isGooglePhotosUri(contentUri)) {
                result = contentUri.getLastPathSegment();
            } else {
                result = getDataColumn(context, contentUri, null, null);
            }
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            result = contentUri.getPath();
        }

        return result;
    }

    /**
     * Matches the exact authority of the photos app's content provider.
     */
    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * Queries only the _data column and returns its value from the first row. Returns null when
     * the context or URI is null, nothing is found, or the stored value is null. The cursor is
     * closed in finally, even when the query or read throws.
     */
    private static String getDataColumn(Context context, Uri contentUri, String selection,
                                        String[] selectionArgs) {
        String result = null;

        if (context == null || contentUri == null)
            return null;

        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                result = cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Reads the provider's DISPLAY_NAME column from the first row. Returns null when either
     * argument is null, the query yields no rows, or the column is absent.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String result = null;
        if (context != null && uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex != -1) {
                    result = cursor.getString(nameIndex);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Stores the bitmap in the MediaStore as a new image titled "Utils" and returns the URI parsed
     * from the path that insertImage reports. A null bitmap gives null.
     */
    public static Uri insertBitmapIntoMediaStore(Context context, Bitmap bitmap) {
        Uri result = null;

        if (bitmap != null) {
            String path = null;
            // Save bitmap in gallery and get its file path
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Utils", null);

            // Return path of saved file
            result = Uri.parse(path);
        }

        return result;
    }

    /**
     * Asks a camera app to write the full-size photo into targetFile. Nothing starts when no
     * camera app resolves or targetFile is null. The result arrives in the activity's
     * onActivityResult with request code 9002.
     */
    public static void startCameraCapture(Activity activity, File targetFile) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null && targetFile != null) {

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(targetFile));
            activity.startActivityForResult(takePictureIntent, 9002);
        }
    }

    /**
     * Names the file from the current time, to the second, in the public Pictures directory and
     * creates it empty if it is missing. Two calls within the same second get the same existing
     * file. Throws IOException when the file cannot be created.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName + ".jpg");

        if (!image.exists()) {
            image.createNewFile();
        }

        return image;
    }

    /**
     * Reverses the order of the parts of an 8-character "xx-xx-xx" value; other values are returned unchanged.
     */
    public static String toDashedId(String penId) {
        // Only the length is checked: the characters at positions 2 and 5 are dropped whatever
        // they are, and a trailing dash is appended, so "ab-cd-ef" becomes "ef-cd-ab-". A null id
        // throws NullPointerException.
        String penIdWithDash = penId;

        if (penIdWithDash.length() == 8) {
            String penIdPart1 = penIdWithDash.substring(0, 2);
            String penIdPart2 = penIdWithDash.substring(3, 5);
            String penIdPart3 = penIdWithDash.substring(6);
            penIdWithDash = penIdPart3 + "-" + penIdPart2 + "-" + penIdPart1 + "-";
        }

        return penIdWithDash;
    }

    /**
     * Returns the first account of the app's account type whose name equals the app name, or null
     * when there is none.
     */
    public static Account findAccount(AccountManager accountManager, Context context) {
        Account result = null;
        if (accountManager.getAccountsByType(context.getString(R.string.account_type)).length != 0) {
            for (Account account : accountManager.getAccountsByType(context.getString(R.string.account_type))) {
                if (account.name.equals(context.getString(R.string.appName))) {
                    result = account;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Passes the message text unchanged as the media URL extra; a null context does nothing.
     */
    public static void openFullScreenMedia(Context context, String message) {
        if (context != null) {
            Intent chatIntent = new Intent(context, ActivityMediaFullScreen.class);
            chatIntent.putExtra("param_media_url", message);
            context.startActivity(chatIntent);
        }
    }

    /**
     * An empty array gives false, so allGranted treats an empty grant result, which the platform
     * delivers when a permission request is interrupted, as not granted.
     * PackageManager.PERMISSION_GRANTED is 0, which is why all-zero means all granted.
     */
    public static boolean isAllZero(int[] array) {
        boolean result = true;
        if (array.length == 0) {
            result = false;
        } else {
            for (int i : array) {
                if (i != 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Below Marshmallow, permissions are granted at install time, so the result is true without
     * checking. From Marshmallow on, every listed permission must be granted, and the
     * single-element branch gives the same answer as the loop. An empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions.length == 1) {
                result = ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED;
            } else {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }

        }
        return result;
    }

    /**
     * Opens the system details screen for this package; FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Turns milliseconds into zero-padded "mm:ss": 75000 gives 1 minute 15 seconds, "01:15". More
     * than 1000 minutes, or a negative value, gives "00:00". Minutes of 100 or more print with
     * three digits, since only values below 10 are padded.
     */
    public static String formatDuration(int duration) {
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / 1000) / 60;
        if (minutes > 1000) {
            minutes = 0;
            seconds = 0;
        }
        if (seconds < 0 || minutes < 0) {
            seconds = 0;
            minutes = 0;
        }
        String secString = String.valueOf(seconds);
        String minString = String.valueOf(minutes);
        if (seconds >= 0 && seconds < 10) {
            secString = "0" + secString;
        }
        if (minutes >= 0 && minutes < 10) {
            minString = "0" + minString;
        }
        return minString + ":" + secString;
    }

    /**
     * Drops the first character whenever a "+" appears anywhere, then trims, so "+4912 " becomes
     * "4912". Text without a "+" is returned as is, and null or empty gives null.
     */
    public static String stripPlusPrefix(String userIdWithPlus) {
        String result;
        if (TextUtils.isEmpty(userIdWithPlus)) {
            result = null;
        } else if (userIdWithPlus.contains("+")) {
            result = userIdWithPlus.substring(1, userIdWithPlus.length()).trim();
        } else {
            result = userIdWithPlus;
        }
        return result;
    }

    /**
     * Multiplying by 1f leaves the value unchanged; 2.1 gives 3 and -2.1 gives -2.
     */
    public static int ceilToInt(float number) {
        return ((int) Math.ceil(1f * number));
    }

    /**
     * Joins two ids with a dash, lexicographically smaller first, so ("b", "a") and ("a", "b")
     * both give "a-b". A null userId goes second, as in "a-null". penId must not be null when
     * userId is not, or compareTo throws NullPointerException.
     */
    public static String combineIdsSorted(String userId, String penId) {
        String firstPart;
        String secondPart;
        if (userId != null && userId.compareTo(penId) < 0) {
            firstPart = userId;
            secondPart = penId;
        } else {
            firstPart = penId;
            secondPart = userId;
        }

        return firstPart + "-" + secondPart;
    }

    /**
     * A value containing "client" has each "client:" removed and gets a "+" prefix, so
     * "client:4912" becomes "+4912"; "client" without a colon stays in the text after the plus.
     * Null or empty gives an empty string.
     */
    public static String normalizeClientId(String clientId) {
        String result;
        String CLIENT = "client";
        if (TextUtils.isEmpty(clientId)) {
            result = "";
        } else if (clientId.contains(CLIENT)) {
            result = "+" + clientId.replace(CLIENT + ":", "");
        } else {
            result = clientId;
        }
        return result;
    }

    /**
     * Matches the platform's loose PHONE pattern against the whole string, which also accepts
     * spaces, dashes, dots and parentheses.
     */
    public static boolean isPhoneNumber(String userIdWithPlus) {
        return userIdWithPlus != null && Patterns.PHONE.matcher(userIdWithPlus).matches();
    }

    /**
     * Exact, case-sensitive match against the three privileged role names; null gives false.
     */
    public static boolean isAdminRole(String role) {
        return role != null && (role.equals("owner") || role.equals("moderator") || role.equals("admin"));
    }

    /**
     * Posts an auto-cancelling notification that shows the description as both the short and the
     * expanded text; tapping it opens the store web page for this package. The fixed id -1 means a
     * later call replaces the earlier notification instead of adding another.
     */
    public static void showUpdateNotification(String description, Context context) {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle(mBuilder)
                .bigText(description)
                .setBigContentTitle(context.getString(R.string.new_version_available_title, context.getString(R.string.appName))));

        mBuilder.setAutoCancel(true)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle((CharSequence) context.getString(R.string.new_version_available_title, context.getString(R.string.appName)))
                .setContentText(description);
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
        PendingIntent notifyPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        notifyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        if (!"pen".contains("simon")) {
            mBuilder.setContentIntent(notifyPendingIntent);
        }
        mBuilder.setDefaults(23);
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(-1, mBuilder.build());
    }

    /**
     * Applies the default colour through styleTabStripWithColor.
     */
    public static void styleTabStrip(PagerSlidingTabStrip tabStrip, Context context) {
        styleTabStripWithColor(tabStrip, context, R.color.baby_blue);
    }

    /**
     * color is a colour resource id, not a colour value: it is resolved for the underline and
     * passed as a resource for the indicator. Tabs are stretched to fill the width and use white,
     * all-caps text.
     */
    public static void styleTabStripWithColor(PagerSlidingTabStrip tabStrip, Context context, int color) {
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineColor(ContextCompat.getColor(context, color));
        tabStrip.setIndicatorColorResource(color);
        tabStrip.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        tabStrip.setAllCaps(true);
    }

    public static void showNoInternetToast(Context context) {
        Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
    }

    /**
     * Valid means a non-empty version string and a non-null expiry; null data is invalid.
     */
    public static boolean isVersionValid(AppVersion data) {
        boolean result = false;
        if (data != null) {
            if (!TextUtils.isEmpty(data.getVersion()) && data.getExpiredIn() != null) {
                result = true;
            }
        }
        return result;
    }

    public static void openUpdateScreen(Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Tries the store app's market: scheme first and falls back to the web page when no app
     * handles it.
     */
    public static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Searches in three passes of falling precedence: the same map marker id, then the same title
     * as name together with the same position, then the same account id as penId. With no match it
     * returns an empty CustomMarker, never null. name must be non-null, every entry must hold a
     * map marker, and each entry's account id must be non-null for the last pass.
     */
    public static CustomMarker findMarker(Marker clickedMarker, String penId, String name, List<CustomMarker> markers) {
        for (CustomMarker marker : markers) {
            if (clickedMarker.getId().equals(marker.getMarker().getId())) {
                return marker;
            }
        }

        for (CustomMarker marker : markers) {
            if (name.equals(marker.getTitle())
                    && clickedMarker.getPosition().equals(marker.getPosition())) {
                return marker;
            }
        }

        for (CustomMarker marker : markers) {
            if (marker.getAppAccId().equals(penId)) {
                return marker;
            }
        }

        return new CustomMarker();
    }

    /**
     * Two passes: the same marker id, then the same title and the same position as the stored map
     * marker. Returns null when neither matches.
     */
    public static String findAppAccId(Marker clickedMarker, List<CustomMarker> markers) {
        for (CustomMarker marker : markers) {
            if (clickedMarker.getId().equals(marker.getMarker().getId())) {
                return marker.getAppAccId();
            }
        }

        for (CustomMarker marker : markers) {
            if (clickedMarker.getTitle().equals(marker.getTitle())
                    && clickedMarker.getPosition().equals(marker.getMarker().getPosition())) {
                return marker.getAppAccId();
            }
        }

        return null;
    }

    /**
     * Returns the most specific area name available: sub-admin area, then locality, thoroughfare
     * and feature name, or else the "somewhere" label. ", country" is appended when the country is
     * known, so locality "Springfield" with country "Utopia" gives "Springfield, Utopia". A null
     * address gives null.
     */
    public static String formatAddress(Address address, Context context) {
        String result = null;
        if (address != null) {
            String addressText = "";
            for (int i = 0; i < address.getMaxAddressLineIndex() + 1; i++) {
                if (i == address.getMaxAddressLineIndex()) {
                    addressText = addressText.concat(address.getAddressLine(i));
                } else {
                    addressText = addressText.concat(address.getAddressLine(i) + ", ");
                }
            }
            if (address.getSubAdminArea() != null) {
                result = address.getSubAdminArea();
            } else if (address.getLocality() != null) {
                result = address.getLocality();
            } else if (address.getThoroughfare() != null) {
                result = address.getThoroughfare();
            } else if (address.getFeatureName() != null) {
                result = address.getFeatureName();
            } else {
                result = context.getString(R.string.somewhere_label);
            }
            if (address.getCountryName() != null) {
                result += ", " + address.getCountryName();
            }
        }
        return result;
    }

    /**
     * Reads an array resource and returns each entry's resource id, substituting the default
     * avatar for entries that are not resources.
     */
    public static Integer[] getResourceIds(Context context, int resId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(resId);
        Integer[] drawables = new Integer[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            drawables[i] = typedArray.getResourceId(i, R.drawable.default_avatar);
        }
        return drawables;
    }

    public static YouTubePlayerFragment.VideoSource parseYoutubeUrl(String url) {
        YouTubePlayerFragment.VideoSource result = null;

        if (url != null && (url.contains("youtube.com") || url.contains("youtu.be"))) {
            result = new YouTubePlayerFragment.VideoSource();
            String pattern = "(?<=youtu.be/|v/|u/\\w/|embed/|watch\\?v=)([^#&?])*";
            String paramTimePattern = "(?<=&t=|#t=|\\?t=|\\?start=)([0-9hms])*";
            Pattern compiledTimePattern = Pattern.compile(paramTimePattern, Pattern.CASE_INSENSITIVE);
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            Matcher matcher = compiledPattern.matcher(url);
            if (matcher.find()) {

                String videoId = matcher.group();
                result.setVideoId(videoId);

                String startTime = null;
                matcher = compiledTimePattern.matcher(url);
                if (matcher.find()) {
                    startTime = matcher.group();
                    Integer millis = parseTimeToMillis(startTime);
                    result.setStartSeconds(millis);
                }

            }
        }

        return result;
    }

    public static List<String> extractUrls(String s) {
        return extractUrlsDistinct(s, false);
    }

    /**
     * Finds http and https URLs with a case-insensitive pattern; s must not be null. When
     * duplicates is false, the list is rebuilt from a HashSet, which removes repeats but loses the
     * order of appearance. When it is true, every occurrence is kept in order, as linkifyText
     * needs.
     */
    static List<String> extractUrlsDistinct(String s, boolean duplicates) {
        String patternString = "((http|https)://([a-z0-9]+[-_.]?[-0-9a-z_^.]+.[a-z]{2,6})[-0-9a-z_./&=?%:;#]*)";
        List<String> urls = new ArrayList<>();
        Pattern p = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(s);
        while (m.find()) {
            urls.add(m.group());
        }
        if (!urls.isEmpty() && !duplicates) {
            HashSet<String> hs = new HashSet<>(urls);
            urls = new ArrayList<>(hs);
        }
        return urls;
    }

    /**
     * Releases the embedded player first, then slides the view down by its own height over 300 ms
     * and sets it INVISIBLE at the end, so it keeps its place in the layout. The translation is
     * left in place, and showYoutubePlayer later detects it and animates it back to 0.
     */
    public static void hideVideoPlayer(Activity activity, View customPlayer) {
        //get embedded player and hide video
        if (activity != null && customPlayer != null) {
            YouTubePlayerFragment youTubeFragment = (YouTubePlayerFragment) activity.getFragmentManager().findFragmentById(R.id.video_fragment_container);
            if (youTubeFragment != null) {
                youTubeFragment.releasePlayer();
            }
            int viewHeight = customPlayer.getHeight();
            customPlayer.animate().translationYBy(viewHeight)
                    .setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            customPlayer.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Forces portrait only when the screen is not already portrait and locked is false. Returns
     * true exactly when it did so, so the caller can record that the window was turned.
     */
    public static boolean lockPortrait(boolean locked, Activity activity) {
        boolean windowRotatable = false;
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (!locked) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                windowRotatable = true;
            }
        }
        return windowRotatable;
    }

    /**
     * Parses time string to milliseconds. Supports both formats of time :
     * 1) 15m29s or 14h2s etc. (digits and time suffix), or
     * 2) 1024 - time in seconds
     *
     * @param time time string
     * @return time in milliseconds; parts that cannot be parsed count as zero
     */
    private static Integer parseTimeToMillis(String time) {
        Integer result;
        try {
            // A plain number counts as seconds: "90" gives 90000. The multiplication uses int
            // arithmetic, so values above 2147483 seconds wrap around.
            result = Integer.parseInt(time) * 1000;
        } catch (NumberFormatException ignored) {
            // Each unit is the run of digits just before its letter, case-insensitive, so "1h2m3s"
            // gives 3600 + 120 + 3 = 3723 seconds, or 3723000 ms. A unit letter with no digits
            // before it matches an empty string, which parseIntOrNull turns into null and then 0.
            // A missing unit does not match and stays 0.
            Pattern compiledHoursPattern = Pattern.compile("([0-9])*(?=h)", Pattern.CASE_INSENSITIVE);
            Pattern compiledMinutesPattern = Pattern.compile("([0-9])*(?=m)", Pattern.CASE_INSENSITIVE);
            Pattern compiledSecondsPattern = Pattern.compile("([0-9])*(?=s)", Pattern.CASE_INSENSITIVE);
            Matcher hoursMatcher = compiledHoursPattern.matcher(time);
            Matcher minutesMatcher = compiledMinutesPattern.matcher(time);
            Matcher secondsMatcher = compiledSecondsPattern.matcher(time);
            Integer hours = 0, minutes = 0, seconds = 0;
            if (hoursMatcher.find()) {
                hours = parseIntOrNull(hoursMatcher.group());
                if (hours == null) hours = 0;
            }
            if (minutesMatcher.find()) {
                minutes = parseIntOrNull(minutesMatcher.group());
                if (minutes == null) minutes = 0;
            }
            if (secondsMatcher.find()) {
                seconds = parseIntOrNull(secondsMatcher.group());
                if (seconds == null) seconds = 0;
            }
            result = (hours * 3600 + minutes * 60 + seconds) * 1000;
        }
        return result;
    }

    /**
     * Returns null on NumberFormatException, which Integer.parseInt also throws for null and empty
     * strings.
     */
    private static Integer parseIntOrNull(String number) {
        Integer result;
        try {
            result = Integer.parseInt(number);
        } catch (NumberFormatException ignored) {
            result = null;
        }
        return result;
    }

    /**
     * Replaces the fragment in the container with a new player for the source, then slides the
     * custom player view into place. In portrait, a hidden view is first moved below by its own
     * height so it animates up; in landscape it simply appears. Any remaining positive
     * translation, such as the one left by hideVideoPlayer, is animated back to 0 over 300 ms. A
     * null or empty source only logs an error.
     */
    public static void showYoutubePlayer(YouTubePlayerFragment.VideoSource source, FragmentActivity activity) {
        if (source != null && !source.isEmpty()) {
            YouTubePlayerFragment playerFragment = new YouTubePlayerFragment();
            playerFragment.loadVideoSource(source);
            activity.getFragmentManager().beginTransaction().replace(R.id.video_fragment_container, playerFragment).commit();

            float videoViewHeight;
            View customPlayer = activity.findViewById(R.id.custom_youtube_playerview);

            if (customPlayer.getVisibility() != View.VISIBLE) {
                boolean portraitMode = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                if (portraitMode) {
                    videoViewHeight = customPlayer.getHeight();
                    customPlayer.setTranslationY(videoViewHeight);
                }
                customPlayer.setVisibility(View.VISIBLE);
            }

            if (customPlayer.getTranslationY() > 0) {
                customPlayer.animate()
                        .translationY(0)
                        .setDuration(300);
            }

        } else {
            Logger.error(activity.getClass().getSimpleName(), "attempt to open youtube player with null or empty videoId");
        }
    }

    public static String removeLinks(String inputString, List<Link> links) {
        // Check input string
        if (inputString == null || inputString.length() == 0) {
            return inputString;
        }
        // Check links list
        if (links == null || links.size() == 0) {
            return inputString.trim();
        }
        for (Link link : links) {
            String originalUrl = link.getOriginalUrl();
            if (originalUrl == null || originalUrl.length() == 0) {
                continue;
            }
            inputString = removeSubstring(inputString, originalUrl);
        }
        inputString = inputString.trim();

        return inputString;
    }

    /**
     * Cuts out only the first occurrence. The input comes back unchanged when either argument is
     * null, sub is longer, or sub is not found. An empty sub matches at 0 and changes nothing.
     */
    public static String removeSubstring(String inputString, String sub) {
        // Check input string
        if (inputString == null  || sub == null || sub.length() > inputString.length()) {
            return inputString;
        }
        int startIndex = inputString.indexOf(sub);
        if (startIndex > -1) {
            int endIndex = startIndex + sub.length();
            String trimmedHead = inputString.substring(0, startIndex);
            String trimmedTail = inputString.substring(endIndex, inputString.length());
            return trimmedHead + trimmedTail;
        }
        return inputString;
    }

    /**
     * Drops everything from the first "&scale=" to the end, later parameters included, and appends
     * s: "img?id=1&scale=2&x=3" with "&scale=4" gives "img?id=1&scale=4". Null or empty input
     * gives null.
     */
    public static String appendWithoutScale(String string, String s) {
        String result = null;
        if (string != null && !string.isEmpty()) {
            result = string.contains("&scale=")
                    ? string.substring(0, string.indexOf("&scale=")).concat(s)
                    : string.concat(s);
        }
        return result;
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-resolvable problem shows the
     * library's dialog, whose result comes back with resolutionRequestCode. Any other problem
     * shows a toast and finishes the activity. Both failure paths return false.
     */
    public static boolean checkPlayServices(Activity activity, int resolutionRequestCode) {
        boolean result = true;
        Logger.debug(activity.getClass().getName(), "Checking Play Services");

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {
                showPlayServicesErrorDialog(availability, activity, resultCode, resolutionRequestCode);
            } else {
                Toast.makeText(activity, R.string.device_not_supported, Toast.LENGTH_LONG).show();
                activity.finish();
            }
            result = false;
        }
        return result;
    }

    public static void showPlayServicesErrorDialog(GoogleApiAvailability availability, Activity activity, int resultCode, int resolutionRequestCode) {
        availability.getErrorDialog(activity, resultCode, resolutionRequestCode).show();
    }

    /**
     * Opens a chooser for local video content, and the picked URI returns to the activity with
     * request code 9004. A null activity does nothing.
     */
    public static void pickVideo(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            // Show only videos, no images
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            activity.startActivityForResult(
                    Intent.createChooser(intent, activity.getString(R.string.select_video)),
                    9004
            );
        }
    }

    /**
     * Masks each byte with 0xFF to drop sign extension, then looks up the high and low nibbles, so
     * the byte -81 becomes 175, written "AF". The output is uppercase and twice the input length.
     */
    private static String bytesToHex(byte[] selector) {
        char[] chars = new char[2 * selector.length];
        int higher, lower, value;

        for (int i = 0; i < selector.length; i++) {
            value = selector[i] & 0x00FF;
            higher = value >>> 4;
            lower = value & 0x000F;
            chars[i * 2] = HEX_DIGITS[higher];
            chars[i * 2 + 1] = HEX_DIGITS[lower];
        }

        return new String(chars);
    }

    /**
     * Builds a fingerprint from the bitrate, height, width, duration and MIME type metadata, the
     * size from getFileSize, and the hex of the first 40 bytes of the content. Each missing part
     * contributes an empty string. Returns the SHA-1 of that text as uppercase hex, or null when
     * the retriever rejects or cannot access the source. A failure to read the header is only
     * logged and leaves the header out.
     */
    public static String getVideoHash(Context context, Uri data) {
        String result = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(context, data);

            String bitrate = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            long size = getFileSize(context, data);
            // A single read fills as many of the 40 positions as it returns; any positions left
            // unread stay zero and still go into the hex.
            byte bytes[] = new byte[40];
            String videoHeader = null;
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(data);
                if (inputStream != null) {
                    inputStream.read(bytes);
                    inputStream.close();
                    videoHeader = bytesToHex(bytes);
                }
            } catch (Exception e) {
                String exceptionError = TextUtils.join("\n", e.getStackTrace());
                Logger.error("Generating Video Hash", exceptionError);
            }

            String infoForHash = new StringBuffer()
                    .append(bitrate == null ? "" : bitrate)
                    .append(height == null ? "" : height)
                    .append(width == null ? "" : width)
                    .append(duration == null ? "" : duration)
                    .append(mimeType == null ? "" : mimeType)
                    .append(size)
                    .append(videoHeader == null ? "" : videoHeader)
                    .toString();
            result = sha1Hex(infoForHash.getBytes());

        } catch (IllegalArgumentException ex) {
            // thrown for an invalid data source
            ex.printStackTrace();
        } catch (SecurityException ex) {
            // thrown when the data source cannot be accessed
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Prefers the provider's SIZE column from the first row. A size of 0 or less falls back to the
     * file system through getRealPathFromUri. Returns 0 when no path is found, or when the file
     * does not exist, since File.length then gives 0.
     */
    private static long getFileSize(Context context, Uri data) {
        long result = 0;

        Cursor returnCursor = context.getContentResolver().query(data, null, null, null, null);
        if (returnCursor != null) {
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();
            result = returnCursor.getLong(sizeIndex);
            returnCursor.close();
            if (result > 0) return result;
        }

        String path = getRealPathFromUri(context, data);

        if (path != null) {
            File fileToUpload = new File(path);
            result = fileToUpload.length();
        } else {
            result = 0;
        }

        return result;
    }

    /**
     * Does nothing for a null id; the id travels under the "penID" extra.
     */
    public static void openProfile(Activity activity, String penId) {
        if (penId != null) {
            Intent profileIntent = new Intent(activity, ProfileActivity.class);
            profileIntent.putExtra("penID", penId);
            activity.startActivity(profileIntent);
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name. When it is missing or the lookup
     * throws, estimates 25 dp rounded up instead, e.g. 69 px at density 2.75.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        try {
            int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                return resources.getDimensionPixelOffset(statusBarHeightId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int baseHeight = 25;
        float density = resources.getDisplayMetrics().density;
        return (int) Math.ceil(baseHeight * density);
    }

    /**
     * Reads the push payload from extras, stores the message through saveIncomingMessage before
     * notifying, and posts a notification that opens the single-chat screen with the same fields.
     * The Realm instance is used only for the contact lookup during the save.
     */
    public static void showChatNotification(Context context, NotificationManager mNotifyMgr, boolean groupChat, Bundle extras, Realm realm) {
        String contactName = extras.getString("name");
        String message = extras.getString("message");
        String userId = extras.getString("from_pen_id");

        String chatId = extras.getString("chat_id");
        String time = extras.getString("time");
        String contactPhone = extras.getString("phone_number");

        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra("contactName", contactName);
        intent.putExtra("contactPhone", contactPhone);
        intent.putExtra("message", message);
        intent.putExtra("user_id", userId);
        intent.putExtra("chat_id", chatId);
        intent.putExtra("groupChat", groupChat);
        intent.putExtra("time", time);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        saveIncomingMessage(contactName, message, userId, chatId, time, realm);

        // The chat id with its dashes removed becomes both the notification id and the
        // PendingIntent request code, so each chat keeps one notification and one intent: "12-34"
        // gives 1234. A missing, non-numeric or too-long id falls back to 0, so such chats share
        // one slot.
        int notifyId = 0;
        if (chatId != null) {
            try {
                notifyId = Integer.parseInt(chatId.replace("-", ""));
            } catch (NumberFormatException e) {
                Logger.error(com.facebook.login.widget.ProfilePictureView.TAG, e.toString() + e.getMessage() + "chatId: " + chatId);
            }
        }

        // FLAG_CANCEL_CURRENT discards any older intent with the same request code, so the tap
        // carries this message's extras.
        PendingIntent pIntent = PendingIntent.getActivity(context, notifyId,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The expanded text is set from the raw message before the emoticon and location
        // substitutions below, which only change the collapsed content text.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context).setSmallIcon(getNotificationIcon())
                        .setContentTitle((CharSequence) contactName)
                        .setColor(Color.GREEN)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message));

        if (Emojicon.retrieveIcons().containsKey(message)) {
            message = context.getString(R.string.sent_you_emoticon);
        }

        if (message != null) {
            if (message.startsWith("[Location]")) {
                mBuilder.setContentText("Shared a Location");
            } else {
                mBuilder.setContentText(EmoticonsManager.buildGcmSpannable(message, context.getString(R.string.emoticon)));
            }
        }

        mBuilder.setContentIntent(pIntent);
        // The notification preference is read separately for group and single chats; the two
        // outcomes differ only in the defaults passed.
        if (groupChat) {
            if (PenPreferences.isGroupMessageNotification(com.facebook.FacebookSdk.getApplicationContext())) {
                mBuilder.setDefaults(23);
            } else {
                mBuilder.setDefaults(20);
            }
        } else {
            if (PenPreferences.isNewMessageNotification(com.facebook.FacebookSdk.getApplicationContext())) {
                mBuilder.setDefaults(23);
            } else {
                mBuilder.setDefaults(20);

            }
        }


        mNotifyMgr.notify(notifyId, mBuilder.build());
    }

    /**
     * Stores nothing unless userId is non-empty. The contact comes from Realm or is created from
     * the pushed name. The chat is either created or has its participants replaced by just this
     * contact, and then the text message is inserted. A time that is present and not "0", paired
     * with a positive insert id, is passed to scheduleChatDeletion as a delay in milliseconds.
     */
    private static void saveIncomingMessage(String contactName, String message, String userId, String chatId, String time, Realm realm) {
        DbHandler dbHandler = DbHandler.getInstance(com.facebook.FacebookSdk.getApplicationContext());
        Contact contact;
        if (userId != null && !userId.isEmpty()) {
            contact = ContactRealmUtils.findContactByUserId(userId, realm);
            if (contact == null) {
                contact = new Contact(contactName, "", userId);
            }
            contact.setContactUserId(userId);
        } else {
            contact = null;
        }
        String userEmail = PenPreferences.getUserEmail(com.facebook.FacebookSdk.getApplicationContext());
        if (contact != null) {
            Chat chat = dbHandler.getChat(chatId);
            if (chat == null) {
                ArrayList<Contact> participants = new ArrayList<>();
                participants.add(contact);
                chat = new Chat(participants, userEmail);
                chat.setChatId(chatId);
            } else {
                ArrayList<Contact> participants = new ArrayList<>();
                participants.add(contact);
                chat.setParticipants(participants);
                chat.setChatId(chatId);
            }
            dbHandler.saveChat(chat, userEmail);
            TextMessage textMessage = new TextMessage(chatId, true, false, message, contact.getName());
            long id = dbHandler.insertMessage(chatId, textMessage);
            if (time != null && !time.isEmpty() && !time.equals("0") && id > 0) {
                scheduleChatDeletion(id, time, com.facebook.FacebookSdk.getApplicationContext(), null);
            }
        }
    }

    /**
     * Null, empty or non-numeric text gives 0, since Long.parseLong throws NumberFormatException
     * for all three.
     */
    public static Long parseLongOrZero(String stringValue) {
        Long result;
        try {
            result = Long.parseLong(stringValue);
        } catch (NumberFormatException e) {
            result = 0L;
        }
        return result;
    }

    /**
     * With a dot present, every character other than '-' and '.' is replaced by its decimal digit
     * value before Float.parseFloat. That value is -1 for non-digits, so "12.5" stays "12.5" while
     * "1a.5" becomes "1-1.5" and fails. Without a dot the text must be a whole long. Any parse
     * failure gives 0. A null number throws NullPointerException, which parseAmount avoids by
     * checking first.
     */
    public static float parseFloatSafe(String number) {
        float result = 0f;
        try {
            // Parse float point value
            if (number.contains(".")) {
                String s = "";
                for (Character c : number.toCharArray()) {
                    if (c.equals('-') || c.equals('.'))
                        s += c;
                    else
                        s += Character.digit(c, 10);
                }
                result = Float.parseFloat(s);
            } else {
                String s = number;
                result = (float) Long.parseLong(s);
            }
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    public static void clearAdapter(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    public static boolean isReleaseBuild() {
        return "release".equals("prerelease");
    }

    /**
     * Width of the default display in pixels, as reported by Display.getSize.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    /**
     * Parses a timestamp with a date, a 'T' separator, the time and a zone field (pattern letter
     * Z), and returns its epoch milliseconds as a string. Any parse failure yields "0".
     */
    @SuppressLint("SimpleDateFormat")
    public static String parseIsoTimestamp(String isoDate) {
        String result = "";
        long ts = 0;
        SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        Date date;
        try {
            date = iso8601Format.parse(isoDate);
            ts = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        result = String.valueOf(ts);

        return result;
    }

    /**
     * Keeps at most two fraction digits, drops trailing zeros and always uses a dot as the
     * separator: 3.14159 gives "3.14" and 2.0 gives "2".
     */
    public static String formatDecimal(double number) {
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        return df.format(number);
    }

    /**
     * Adds item to items when its text contains the lower-cased query, and returns the same,
     * mutated list. A query containing ";" never matches a message that contains "[sticker];", so
     * typing part of the sticker tag does not list stickers. item must be a TextMessage, or the
     * cast throws ClassCastException.
     */
    public static List<ChatMessage> filterChatMessages(List<ChatMessage> items, ChatMessage item, CharSequence chatSequence) {
        String context = chatSequence.toString().toLowerCase();
        String currentContext = ((TextMessage) item).getMessage().toLowerCase();
        if (!context.contains(";") || !currentContext.contains("[sticker];")) {
            if (currentContext.contains(context)) {
                items.add(item);
            }
            // Check edge case for stickers, when text like "ker];" will find message with sticker
            if ((!context.contains(" ") && context.startsWith("[sticker];")) || context.startsWith("sticker];") || context.startsWith("ticker];") ||
                    context.startsWith("icker];") ||
                    context.startsWith("cker];") ||
                    context.startsWith("ker];") ||
                    context.startsWith("er];") ||
                    context.startsWith("r];") ||
                    context.startsWith("];")) {
                if (currentContext.contains("[sticker];") && !items.contains(item)) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Same filtering for room messages, except that a null item or body is left out instead of
     * throwing.
     */
    public static List<RoomMessage> filterRoomMessages(List<RoomMessage> items, RoomMessage item, CharSequence chatSequence) {
        if (item != null && item.getBody() != null) {
            String context = chatSequence.toString().toLowerCase();
            String currentContext = item.getBody().toLowerCase();
            if (!context.contains(";") || !currentContext.contains("[sticker];")) {
                if (currentContext.contains(context)) {
                    items.add(item);
                }
                // Check edge case for stickers, when text like "ker];" will find message with sticker
                if ((!context.contains(" ") && context.startsWith("[sticker];")) || context.startsWith("sticker];") || context.startsWith("ticker];") ||
                        context.startsWith("icker];") ||
                        context.startsWith("cker];") ||
                        context.startsWith("ker];") ||
                        context.startsWith("er];") ||
                        context.startsWith("r];") ||
                        context.startsWith("];")) {
                    if (currentContext.contains("[sticker];") && !items.contains(item)) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Falls back in order from the stored FCM registration id, to the token Firebase currently
     * holds, to the static token kept by PenFirebaseInstanceIdService. The result can still be
     * empty or null.
     */
    public static String getPushToken(Context context) {
        String result;
        result = PenPreferences.getFcmRegistrationId(context);
        if (TextUtils.isEmpty(result)) {
            result = FirebaseInstanceId.getInstance().getToken();
        }
        if (TextUtils.isEmpty(result)) {
            result = PenFirebaseInstanceIdService.fcmToken;
        }
        return result;
    }

    /**
     * Checks that two lists have the same elements in it. Elements order is not important.
     * A null list and an empty list are treated as having the same elements.
     *
     * @return true if both lists have same elements
     */
    public static boolean sameElements(List<?> list1, List<?> list2) {

        // Despite its name, the flag is true when both lists count as empty.
        boolean differ = ((list1 == null && list2 == null)
                || (list1 != null && list1.isEmpty() && (list2 == null))
                || (list2 != null && list2.isEmpty() && (list1 == null)));

        if (differ) {
            // Both list1 and list2 are null or empty, the same elements...
            return true;
        }

        // If only one, and not both, of the lists is null then they do not have the same content...
        if (list1 == null || list2 == null)
            return false;

        // At this point neither list1 nor list2 is null...
        if (list1.size() != list2.size())
            return false;

        // If we got this far then both lists are of the same size
        int firstListInSecondListCount = 0;
        // Uses contains, so repeats are not matched one-to-one: [a, a, b] and [a, b, b] are
        // reported as the same, because every element of the first appears in the second. Elements
        // are compared with equals, and the scan is quadratic in size.
        for (Object element : list1) {
            if (list2.contains(element)) {
                firstListInSecondListCount++;
            }
        }
        return (firstListInSecondListCount == list1.size());
    }

    /**
     * Both bounds are inclusive and come from Constants2; a null string throws
     * NullPointerException.
     */
    public static boolean isValidLength(String array) {
        return (array.length() >= Constants2.maxCount && array.length() <= Constants2.maxLength);
    }

    /**
     * Letters and digits of any script pass; an empty string gives true, and null throws.
     */
    public static boolean isAlphanumeric(String s) {
        char[] chars = s.toCharArray();

        for (Character c : chars) {
            if (!(Character.isDigit(c) || Character.isLetter(c))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Concatenates before hashing, so ("ab", "c") and ("a", "bc") give the same hash. The bytes
     * use the platform default charset.
     */
    public static String hashOfConcat(String s1, String s2) {
        String concatenated = s1 + s2;
        return sha1Hex(concatenated.getBytes());
    }

    /**
     * Disables the item and re-enables it after delay ms on the calling thread's looper. It must
     * be called from a thread with a Looper, usually the main thread.
     */
    public static void disableMenuItemBriefly(final MenuItem view, final int delay) {
        view.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delay);
    }

    /**
     * Returns without a dialog when both ids are empty or when the context or service is null. On
     * confirmation, a non-empty friendId sends a friend request; otherwise friendUserId is used to
     * accept a friendship. Each success shows a toast, and failures log and show an error toast.
     */
    public static void sendInvite(String friendId, String friendUserId, final Context context, final FriendService friendService) {
        if (TextUtils.isEmpty(friendId) && TextUtils.isEmpty(friendUserId)) return;
        if (context == null || friendService == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.invite))
                .setMessage(context.getString(R.string.invitation_message_friends))
                .setPositiveButton(context.getString(R.string.send_invite), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String appAccId = PenPreferences.getAppAccountId(context);
                        if (!TextUtils.isEmpty(friendId)) {
                            friendService.sendFriendRequest(appAccId, friendId, InviteType.OTHERS.getValue(), new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    boolean result = true;
                                    if (response.isSuccess()) {
                                        Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
                                        result = false;
                                    }
                                    return result;
                                }

                                @Override
                                public void onFailureCallback(Throwable t) {
                                    Logger.error(com.facebook.login.widget.ProfilePictureView.TAG, t.getMessage());
                                    if (context != null) {
                                        Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (!TextUtils.isEmpty(friendUserId)) {
                            friendService.acceptFriend(appAccId, friendUserId, new AdvancedCallback<RestStatusResponse>(context) {
                                @Override
                                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                    boolean result = true;
                                    if (response.isSuccess() && context != null) {
                                        Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
                                        result = false;
                                    }
                                    return result;
                                }

                                @Override
                                public void onFailureCallback(Throwable t) {
                                    Logger.error(com.facebook.login.widget.ProfilePictureView.TAG, t.getMessage());
                                    if (context != null) {
                                        Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same delayed re-enable as disableMenuItemBriefly, for a view.
     */
    public static void disableViewBriefly(final View view, final int delay) {
        view.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delay);
    }

    /**
     * Focus moves to the field before the error shows, and the background switches to the error
     * shape; clearFieldError reverses all three steps.
     */
    public static void showFieldError(EditText editText, CharSequence errorText) {
        editText.requestFocus();
        editText.setError(errorText);
        editText.setBackgroundResource(R.drawable.rounded_error_edittext);
    }

    public static void clearFieldError(EditText editText) {
        editText.setError(null);
        editText.clearFocus();
        editText.setBackgroundResource(R.drawable.rounded_valid_edittext);
    }

    /**
     * The drawable arguments are resource ids, with 0 for none; textColor is a colour value, not a
     * resource.
     */
    public static void setTextWithDrawables(TextView textView, String text, int drawableStart, int drawableTop, int drawableEnd, int drawableBottom, Drawable background, int textColor) {
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
        textView.setBackground(background);
        textView.setTextColor(textColor);
    }

    /**
     * Shields URLs from the emoticon span builder. Each occurrence is swapped for a placeholder
     * and its start recorded, the text is built into spans, and the placeholders are replaced back
     * from last to first. Going backwards keeps earlier offsets valid, because each replacement
     * only shifts the text after it. Duplicates are kept so that replaceFirst handles each
     * occurrence once. A null context skips the emoticon step.
     */
    public static SpannableString linkifyText(Context context, String messageBody) {
        ArrayList<String> parsedUrls = (ArrayList<String>) AppUtils.extractUrlsDistinct(messageBody, true);
        ArrayList<Integer> indexes = new ArrayList<>();
        String linkUrl = "[&LINK_URL&]";

        for (String url : parsedUrls) {
            // Recorded after the earlier URLs have become placeholders, so the offset is already
            // in placeholder coordinates.
            indexes.add(messageBody.indexOf(url));
            messageBody = messageBody.replaceFirst(Pattern.quote(url), linkUrl);
        }

        SpannableString spannableString;
        if (context != null) {
            spannableString = EmoticonsManager.buildChatSpannable(messageBody, context, 50, 50);
        } else {
            spannableString = new SpannableString(messageBody);
        }

        if (!parsedUrls.isEmpty()) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(spannableString);

            for (int i = indexes.size() - 1; i >= 0; i--) {
                ssb.replace(indexes.get(i), indexes.get(i) + linkUrl.length(), parsedUrls.get(i));
            }

            spannableString = SpannableString.valueOf(ssb);
        }

        return spannableString;
    }

    /**
     * Every Java platform must provide SHA-1, so the checked exception is rethrown unchecked. The
     * result is 40 uppercase hex characters.
     */
    private static String sha1Hex(byte[] data) {
        try {
            return bytesToHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * PERMISSION_GRANTED is 0, so all zeros means every permission was granted, while an empty
     * result counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        return isAllZero(grantResults);
    }

    /**
     * Alias of appendWithoutScale, including its truncation at "&scale=".
     */
    public static String appendToUrl(String url, String params) {
        return appendWithoutScale(url, params);
    }

    /**
     * Alias of appendWithoutScale, including its truncation at "&scale=".
     */
    public static String appendUrlParams(String url, String params) {
        return appendWithoutScale(url, params);
    }

    public static void showError(EditText editText, CharSequence errorText) {
        showFieldError(editText, errorText);
    }

    public static void clearError(EditText editText) {
        clearFieldError(editText);
    }

    /**
     * A null amount formats as "0".
     */
    public static String formatAmount(Double amount) {
        return formatDecimal(amount != null ? amount : 0);
    }

    /**
     * A null amount gives 0; other text follows parseFloatSafe's rules.
     */
    public static double parseAmount(String amount) {
        return amount != null ? parseFloatSafe(amount) : 0;
    }

    public static String formatPhoneNumber(String phone, Context context) {
        return normalizePhoneNumber(phone, context);
    }

    public static Uri getImageUri(Context context, Bitmap bitmap) {
        return insertBitmapIntoMediaStore(context, bitmap);
    }

    public static boolean isEmail(String email) {
        return isValidEmail(email);
    }

    /**
     * Null is false; otherwise the inclusive Constants2 bounds decide.
     */
    public static boolean isValidSecretCodeLength(String code) {
        return code != null && isValidLength(code);
    }

    /**
     * Null is false, but an empty code passes, since isAlphanumeric accepts it.
     */
    public static boolean isValidSecretCode(String code) {
        return code != null && isAlphanumeric(code);
    }

    public static boolean hasInvalidCharacters(String text) {
        return containsSpecial(text);
    }

    /**
     * count is the minimum run length handed to hasRepeatedLetters; null gives false.
     */
    public static boolean hasRepeatedChars(String text, int count) {
        return text != null && hasRepeatedLetters(text, count);
    }

    /**
     * Null and empty text both count as having no letters.
     */
    public static boolean hasNoLetters(String text) {
        if (text != null) {
            for (char c : text.toCharArray()) {
                if (Character.isLetter(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Measured after trimming; null counts as too short.
     */
    public static boolean isTooShort(String text, int minLength) {
        return text == null || text.trim().length() < minLength;
    }

    /**
     * Measured after trimming; null is never too long.
     */
    public static boolean isTooLong(int maxLength, String text) {
        return text != null && text.trim().length() > maxLength;
    }

    public static String printKeyHash(Context context) {
        return getAppSignatureHash(context);
    }

    public static void promptAppUpdate(Context context) {
        openUpdateScreen(context);
    }

    public static void styleTabs(PagerSlidingTabStrip tabStrip, Context context) {
        styleTabStrip(tabStrip, context);
    }

    public static void styleTabs(PagerSlidingTabStrip tabStrip, Context context, int color) {
        styleTabStripWithColor(tabStrip, context, color);
    }

    /**
     * The duration passed to ViewAnimator is fixed at 1000, and durationMillis only sets the
     * repeat count by integer division, so 3500 gives 3 and anything under 1000 gives 0.
     */
    public static void animateView(View view, int durationMillis) {
        ViewAnimator.getInstance().with(view).setDuration(1000).setRepeatCount(durationMillis / 1000).start();
    }
}
