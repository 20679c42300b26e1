/*
 * Thin static helpers that read Build.VERSION fields, forward permission checks and requests,
 * return WebResourceError details, the active network and accessibility actions, and cast to
 * ThemedSpinnerAdapter, plus a decoder for encoded text. No helper keeps state: each one reads a
 * framework constant or forwards to the object passed in. Every framework member used here exists
 * only from API 23, and no helper checks the SDK level, so callers must do it (NavClickListener's
 * case 10 checks before requesting). decodeBase64Payload turns decoding or splitting failures into
 * a return of its argument, so callers get either the unescaped payload or the raw input.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebResourceError;
import android.widget.ThemedSpinnerAdapter;

import app.browser.main.HostContext;

import java.util.Calendar;
import java.util.Collections;

// Static wrappers around Android framework calls.
public abstract class PermissionCompat {

    // Base64-decodes the input, takes the part after the delimiter and unescapes it.
    // Returns the input unchanged when it cannot be decoded or split.
    public static String decodeBase64Payload(String raw) {
        String payload;
        try {
            Collections.emptySet();
            // Invalid Base64 throws IllegalArgumentException, and a null argument also fails
            // inside the try, so both reach the catch and come back unchanged.
            byte[] decoded = Base64.decode(raw, Base64.DEFAULT);
            Collections.emptySet();
            String decodedStr = new String(decoded);
            marker();
            ViewConfiguration.getPressedStateDuration();
            // split treats the delimiter as a regular expression, and only the piece after the
            // first delimiter is kept, so anything after a second delimiter is dropped.
            String[] parts = decodedStr.split("\ue7c8a\u0111");
            Calendar.getInstance();
            // With no delimiter, parts has a single element and index 1 throws
            // ArrayIndexOutOfBoundsException, which the catch turns into returning raw.
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return raw;
        }
        Resources.getSystem();
        marker();
        noOp("\\'", "\\'");
        marker();
        Resources.getSystem();
        // The order matters: escaped quotes first, then \n sequences become real newlines, then \r
        // sequences are removed rather than converted. For example, the text it\'s\r\n becomes
        // it's followed by one newline.
        String unquoted = payload.replace("\\'", "'");
        Thread.yield();
        marker();
        noOp("\\n", "\\n");
        marker();
        ViewConfiguration.getLongPressTimeout();
        String withNewlines = unquoted.replace("\\n", "\n");
        System.currentTimeMillis();
        marker();
        noOp("\\r", "\\r");
        marker();
        noOp("", "");
        String result = withNewlines.replace("\\r", "");
        System.currentTimeMillis();
        marker();
        return result;
    }

    public static String getSecurityPatch() {
        // SECURITY_PATCH is a date-formatted string, and BASE_OS below may be empty on devices
        // that set none.
        String value = Build.VERSION.SECURITY_PATCH;
        marker();
        return value;
    }

    public static String getBaseOs() {
        String baseOs = Build.VERSION.BASE_OS;
        marker();
        return baseOs;
    }

    public static int getPreviewSdkInt() {
        return Build.VERSION.PREVIEW_SDK_INT;
    }

    public static CharSequence getWebResourceErrorV3(WebResourceError error) {
        // getDescription and getErrorCode read the error that WebViewClient.onReceivedError passes
        // in; the code is one of the WebViewClient ERROR_* constants.
        CharSequence description = error.getDescription();
        marker();
        return description;
    }

    public static int getWebErrorCode(WebResourceError error) {
        return error.getErrorCode();
    }

    public static int checkSelfPermission(Context context, String permission) {
        // The result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED; the overload below
        // does the same through HostContext.
        return context.checkSelfPermission(permission);
    }

    public static int checkPermission(HostContext host, String permission) {
        return host.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity host, String[] permissions) {
        // The request code is fixed at 100, so results from this helper arrive in
        // onRequestPermissionsResult with code 100 and cannot be told apart by caller.
        int requestCode = 100;
        host.requestPermissions(permissions, requestCode);
        marker();
    }

    public static void applyTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic heuristic) {
        // The direction only takes effect if it is set before the builder's build() call.
        builder.setTextDirection(heuristic);
        marker();
    }

    public static void noOp(String first, String second) {
        // intentionally empty
    }

    public static Network getActiveNetworkOf(ConnectivityManager manager) {
        // Returns null when there is no default network; the call needs the ACCESS_NETWORK_STATE
        // permission.
        Network activeNetwork = manager.getActiveNetwork();
        marker();
        return activeNetwork;
    }

    // ===== AccessibilityNodeInfo actions =====

    public static AccessibilityNodeInfo.AccessibilityAction scrollUpAction() {
        // Each of these returns the same framework constant on every call; it is attached to a
        // node with AccessibilityNodeInfo.addAction.
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollDownAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollLeftAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollRightAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction contextClickAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction showOnScreenAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN;
        marker();
        return action;
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollToPositionAction() {
        AccessibilityNodeInfo.AccessibilityAction action = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION;
        marker();
        return action;
    }

    // ===== ThemedSpinnerAdapter =====

    public static boolean isThemedSpinnerAdapter(Object adapter) {
        // Check with this before calling asThemedSpinnerAdapter.
        return adapter instanceof ThemedSpinnerAdapter;
    }

    public static ThemedSpinnerAdapter asThemedSpinnerAdapter(Object adapter) {
        // A non-matching object throws ClassCastException here; null passes the cast and is
        // returned as null.
        ThemedSpinnerAdapter themed = (ThemedSpinnerAdapter) adapter;
        marker();
        return themed;
    }

    // Returns a constant marker string.
    public static String marker() {
        return "iu75ffu6fq3ka3ut";
    }
}
