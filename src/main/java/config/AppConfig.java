/*
 * Holds the app's settings as public static fields initialised to their defaults, plus the shared
 * preferences store that prepare opens once. deviceKey derives a short per-device identifier, and
 * showUpdate sends it to an activation server from a TaskRunner task, showing a dialog that can't
 * be cancelled unless the server answers HTTP 200.
 */
package config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.webmenu.TaskRunner;
import update.WebDialogListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/** The app's settings, with their defaults, and the preferences they share. */
public final class AppConfig {
    public static SharedPreferences prefs;

    // Start and screen
    public static String homeUrls = "file:///android_asset/home.html";
    public static boolean x5Engine = true;
    public static boolean useWebView = true;
    public static boolean splashEnabled = true;
    public static boolean showSkipButton = true;
    public static boolean holdSplash = false;
    public static boolean fullscreen = false;
    public static boolean fullscreenDefault = false;
    public static String statusBarColor = "";
    public static String orientation = "";
    public static boolean allowScreenshot = true;
    public static boolean showNavBar = true;
    public static boolean showLogo = true;
    public static boolean exitConfirm = false;
    public static boolean backKeyNavigation = true;

    // Startup notice
    public static boolean showStartupDialog = false;
    public static String dialogMessage = "";
    public static String dialogUrl = "";
    public static boolean dialogCancelable = true;

    // Permissions and services
    public static boolean permissionsEnabled = false;
    public static String permissionList = "false,false,false,false";
    public static boolean extraPermissionsEnabled = false;
    public static String permissionUrl = "";
    public static boolean permissionFlag = false;
    public static String umengKey = "";

    // Activation check: the server at updateUrl must accept this device's key
    public static boolean checkUpdates = true;
    public static String updateUrl = "";
    public static String updateTag = "This copy has not been activated.";

    // Pages
    public static String userAgent = "";
    public static String allowedKeywords = "";
    public static String themeColor = "";
    public static String customScript = "";
    public static boolean skipPageScript = false;
    public static boolean extraScriptEnabled = false;
    public static boolean customViewDisabled = false;
    public static boolean showPopupOnCustomView = true;

    // Downloads and the image menu
    public static boolean downloadsEnabled = true;
    public static boolean imageMenuEnabled = true;

    /**
     * The application context keeps the store from holding the passed activity, and later calls
     * keep the first store; MODE_MULTI_PROCESS asks Android to reload the file when another
     * process changes it.
     */
    public static void prepare(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * Returns false at the first permission not granted, true otherwise, so an empty array gives
     * true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The first 10 hex digits of the MD5 of the device's id, the package name and the serial. */
    public static String deviceKey(Context context) {
        // The parts are joined as strings, so a null part becomes the text null instead of
        // failing.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + context.getPackageName() + Build.SERIAL;
        try {
            StringBuilder hex = new StringBuilder();
            // MD5 yields 16 bytes written as 32 lowercase hex digits; b & 255 turns a signed byte
            // into 0..255, so -1 prints as ff.
            for (byte b : MessageDigest.getInstance("MD5").digest(id.getBytes())) {
                hex.append(String.format("%02x", b & 255));
            }
            // Keeps the first 10 of the 32 digits, so a hashed key is 10 characters long.
            return hex.substring(0, 10);
        } catch (Exception e) {
            // If hashing fails, the joined unhashed id is returned, at whatever length it has.
            return id;
        }
    }

    /** Asks the activation server about this device; unless it answers 200, a dialog that can't be cancelled stops the app. */
    public static void showUpdate(HostContext activity, String url, String message) {
        // The dialog is posted back with runOnUiThread because dialogs must be shown from the UI
        // thread.
        TaskRunner.getInstance().execute(() -> {
            boolean accepted = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                        + "key=" + deviceKey(activity)).openConnection();
                // Any exception, a connect timeout included, leaves accepted false, so an
                // unreachable server counts as a refusal.
                connection.setConnectTimeout(5000);
                accepted = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                connection.disconnect();
            } catch (Exception ignored) {
            }
            if (!accepted) {
                // setCancelable(false) stops the back key and outside taps from closing it; its
                // one button goes to WebDialogListener with the same url and message.
                activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.b6))
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(activity.getString(R.string.ak), new WebDialogListener(activity, url, message))
                        .show());
            }
        });
    }
}
