/*
 * Static helpers with no shared state, used across the screens: logging under one tag, toasts that
 * skip a null context, regex checks for phone numbers, passwords and serial numbers, number
 * parsing that falls back to 0, dp-to-pixel conversion, date formatting, package version lookup,
 * keyboard hiding, opening an APK in the system installer, printer and task status texts, and an
 * MD5 hex signature.
 */
package com.zalvobex.elabel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: logging, toasts, input checks, number parsing, units,
 * the app's version and the APK install.
 */
public class CommonUtils {

    private static final String TAG = "ELabel";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so a null message is still
        // logged.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs exactly as logE does, at error level under the same tag.
     */
    public static void logError(String msg) {
        logE(msg);
    }

    public static void showToast(Context context, String msg) {
        // A null or empty message shows no toast at all.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int msgRes) {
        if (context != null) {
            Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit: a 1, then a digit from 3 to 9, then nine more
        // digits, 11 in all; a second digit of 0, 1 or 2 is rejected.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean judgePhone(String phone) {
        return isPhoneNumber(phone);
    }

    /** 6 to 16 characters with both letters and digits. */
    public static boolean judgePassword(String password) {
        // Both lookaheads must find a digit and a letter, and every character must be printable
        // ASCII from ! to ~, so spaces and non-ASCII characters are refused; abc123 passes, while
        // abcdef fails for lack of a digit.
        return password != null && password.matches("(?=.*\\d)(?=.*[A-Za-z])[\\x21-\\x7e]{6,16}");
    }

    public static boolean isValidPassword(String password) {
        // Only the length is checked, from 6 to 16, with no rule on which characters are used.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** A printer serial number: letters and digits only. */
    public static boolean isValidSn(String sn) {
        return sn != null && sn.matches("[A-Za-z0-9]+");
    }

    /** The number in the text, 0 when it is empty or not a whole number. */
    public static int toInt(String text) {
        try {
            // trim drops surrounding spaces; null text throws inside the try and gives 0, and so
            // does an out-of-range value such as 3000000000.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in the text, 0 when it is empty or not a whole number. */
    public static long toLong(String text) {
        try {
            // The same fallback as toInt over the long range: "12 " gives 12, while "1.5" gives 0.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static int parseIntOrZero(String text) {
        return toInt(text);
    }

    public static int dpToPx(Resources res, int dp) {
        // The cast truncates rather than rounds: 10 dp at density 2.75 is 27.5 and comes out as
        // 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        // Same truncation as the int overload; a fractional dp such as 0.5 at density 1.5 gives
        // 0.75 and comes out as 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static String formatDate(long time) {
        // time is in epoch milliseconds; a new SimpleDateFormat is made on each call, since one
        // instance is not safe to share between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getFileDirPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal storage when the app-specific external directory is not
        // available, so the path is always taken from a non-null directory.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns 0 when the package cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An unknown package or a missing version name both give an empty string, so the result is
        // never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the system installer on the downloaded APK. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets the installer be started from a context that is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean hasNotificationPermission(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** A printer's state as its status messages give it: 1 online, 0 offline. */
    public static String getPrintStatusMsg(int status) {
        // Any value other than 1 or 0 shows the abnormal text with the raw number in brackets; for
        // example, 3 gives that text followed by (3).
        return status == 1 ? "在线" : status == 0 ? "离线" : "异常(" + status + ")";
    }

    /** A print task's result as the printer reports it: 10001 printed. */
    public static String getTaskStatusMsg(int status) {
        // Only 10001 counts as printed; any other code shows the failed text with the code
        // appended in brackets.
        return status == 10001 ? "打印成功" : "打印失败(" + status + ")";
    }

    /** The request signature: the MD5 of the text, in lower-case hex. */
    public static String getSign(String text) {
        try {
            // UTF-8 is fixed, so the same text gives the same signature on every device; each of
            // the 16 digest bytes becomes two hex digits, 32 in all, and %02x prints a negative
            // byte as its unsigned value, so (byte) -1 gives ff.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this branch only rethrows a checked failure
            // as an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
