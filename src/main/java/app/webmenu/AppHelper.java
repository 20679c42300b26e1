package app.webmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import app.tasks.ActionClickListener;
import app.tasks.DispatchTask;
import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.webview.NavClickListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class AppHelper {
    public static int counter;
    // Screen width in pixels, set when the browser view is built
    public static int screenWidth;
    public static HashMap values;
    public static final String[] primaryStrings;
    public static final String[] secondaryStrings;

    static {
        marker();
        trace("w7zDvMSTx5bDucSTWldURWpjZVd3N25FZ3k1cWNHZkhsc081eElOaXg1ekVqUT09x5bDucSTYmXElQ==",
                "w7zDvMSTx5bDucSTWldURWpjZVd3N25FZ3k1cWNHZkhsc081eElOaXg1ekVqUT09x5bDucSTYmXElQ==");
        String[] primary = new String[5];
        String first = StringDecoder.decode(decodeString(""));
        marker();
        trace("7p+Ix5bEgceWw7nEk1k4ZWN4SS9IbHNPNXhJTXVjRzVueDViRHVjU0RZKzZmaU1TUMeWw7nEk2HFq8SD",
                "7p+Ix5bEgceWw7nEk1k4ZWN4SS9IbHNPNXhJTXVjRzVueDViRHVjU0RZKzZmaU1TUMeWw7nEk2HFq8SD");
        String second = StringDecoder.decode(decodeString(""));
        marker();
        primary[0] = StringDecoder.decode(decodeString(""));
        marker();
        Runtime.getRuntime();
        primary[1] = StringDecoder.decode(decodeString(""));
        marker();
        trace("xavDusSHx5bDucSTWmNlVXhKWEhsc081eElNdWFuQmxaOGVXdzduRWc4V3J3N3JFZ1E9PceWw7nEk8O5ZMSJ",
                "xavDusSHx5bDucSTWmNlVXhKWEhsc081eElNdWFuQmxaOGVXdzduRWc4V3J3N3JFZ1E9PceWw7nEk8O5ZMSJ");
        primary[2] = StringDecoder.decode(decodeString(""));
        primary[3] = first;
        primary[4] = second;
        primaryStrings = primary;
        marker();
        trace("x5ZhxInHlsO5xJN4NWJIbk1TRHg1YkR1Y1NETG0xd004ZVd3N25FZzhlV3g1ekVndz09x5bDucSTx5ZlxIs=",
                "x5ZhxInHlsO5xJN4NWJIbk1TRHg1YkR1Y1NETG0xd004ZVd3N25FZzhlV3g1ekVndz09x5bDucSTx5ZlxIs=");
        String[] secondary = new String[18];
        secondary[0] = StringDecoder.decode(decodeString(""));
        marker();
        Resources.getSystem();
        secondary[1] = StringDecoder.decode(decodeString(""));
        marker();
        trace("x5bDvMSNx5bDucSTWWNPOHhJZkhsc081eElNdVlYWnB4NWJEdWNTRHc3bkhtTVNIx5bDucSTZMecxI8=",
                "x5bDvMSNx5bDucSTWWNPOHhJZkhsc081eElNdVlYWnB4NWJEdWNTRHc3bkhtTVNIx5bDucSTZMecxI8=");
        secondary[2] = StringDecoder.decode(decodeString(""));
        marker();
        SystemClock.elapsedRealtime();
        secondary[3] = StringDecoder.decode(decodeString(""));
        marker();
        trace("xathxJHHlsO5xJN4YXZIbHNTTHg1YkR1Y1NETG0wMFljZVd3N25FZzhPOHg1ckVpdz09x5bDucSTYmHEkw==",
                "xathxJHHlsO5xJN4YXZIbHNTTHg1YkR1Y1NETG0wMFljZVd3N25FZzhPOHg1ckVpdz09x5bDucSTYmHEkw==");
        secondary[4] = StringDecoder.decode(decodeString(""));
        marker();
        Thread.currentThread();
        secondary[5] = StringDecoder.decode(decodeString(""));
        marker();
        trace("xavDusSBx5bDucSTdzdyRnE4U1B4NWJEdWNTRExtMDBjTWVXdzduRWcrNmZpTU82eEk4PceWw7nEk8O5x5rEgw==",
                "xavDusSBx5bDucSTdzdyRnE4U1B4NWJEdWNTRExtMDBjTWVXdzduRWcrNmZpTU82eEk4PceWw7nEk8O5x5rEgw==");
        secondary[6] = StringDecoder.decode(decodeString(""));
        marker();
        trace("ZsO8xIPHlsO5xJN4NVJteEpISGxzTzV4SU11YlRSMXg1YkR1Y1NEeDV6SGxzU1LHlsO5xJPHlMO8xIU=",
                "ZsO8xIPHlsO5xJN4NVJteEpISGxzTzV4SU11YlRSMXg1YkR1Y1NEeDV6SGxzU1LHlsO5xJPHlMO8xIU=");
        secondary[7] = StringDecoder.decode(decodeString(""));
        marker();
        System.nanoTime();
        secondary[8] = StringDecoder.decode(decodeString(""));
        marker();
        trace("w7zDucSHx5bDucSTdzdwanhKWEhsc081eElNdWJXOTJ4NWJEdWNTRDdwK0l3N3JFZ1E9PceWw7nEk2LHnMSJ",
                "w7zDucSHx5bDucSTdzdwanhKWEhsc081eElNdWJXOTJ4NWJEdWNTRDdwK0l3N3JFZ1E9PceWw7nEk2LHnMSJ");
        secondary[9] = StringDecoder.decode(decodeString(""));
        marker();
        SystemClock.uptimeMillis();
        secondary[10] = StringDecoder.decode(decodeString(""));
        marker();
        trace("xavHmsSLx5bDucSTWXNlYXhJWEhsc081eElNdWJYQXp4NWJEdWNTRHc3ckR2TVNGx5bDucSTx5rHlMSN",
                "xavHmsSLx5bDucSTWXNlYXhJWEhsc081eElNdWJYQXp4NWJEdWNTRHc3ckR2TVNGx5bDucSTx5rHlMSN");
        secondary[11] = StringDecoder.decode(decodeString(""));
        marker();
        trace("ZcecxI3HlsO5xJNZc082eElmSGxzTzV4SU11YlhCang1YkR1Y1NEeDVySG1NU0jHlsO5xJPHlGHEjw==",
                "ZcecxI3HlsO5xJNZc082eElmSGxzTzV4SU11YlhCang1YkR1Y1NEeDVySG1NU0jHlsO5xJPHlGHEjw==");
        secondary[12] = StringDecoder.decode(decodeString(""));
        marker();
        Calendar.getInstance();
        secondary[13] = StringDecoder.decode(decodeString(""));
        marker();
        secondary[14] = StringDecoder.decode(decodeString(""));
        marker();
        secondary[15] = StringDecoder.decode(decodeString(""));
        marker();
        secondary[16] = StringDecoder.decode(decodeString(""));
        marker();
        Looper.getMainLooper();
        secondary[17] = StringDecoder.decode(decodeString(""));
        secondaryStrings = secondary;
        marker();
    }

    public static void putParsed(String key, String value) {
        if (values == null) {
            values = new HashMap();
        }

        if (values.containsKey(key)) {
            marker();
            return;
        }

        if (value != null) {
            marker();
            TimeUnit.values();
            if (value.contains("=")) {
                // Keep only the part after the first "=", without quotes and closing brackets
                String[] valueParts = value.split("=", 2);
                if (valueParts != null && valueParts.length >= 2) {
                    value = valueParts[1];
                    marker();
                    trace("\"", "\"");
                    marker();
                    trace("", "");
                    value = value.replace("\"", "");
                    marker();
                    SystemClock.uptimeMillis();
                    value = value.replace("]", "");
                    values.put(key, value);
                }
            } else {
                values.put(key, value);
            }
        } else {
            values.put(key, value);
        }
        marker();
    }

    public static String marker() {
        return "j2xw27ufb_4yyu6kqg96e1ik_e39kgovcwkr6vnk6dnk";
    }

    public static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new DispatchTask(context, message, 13));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        marker();
    }

    /**
     * Shows the overlay and triggers its action with the given value.
     */
    public static void setupOverlay(Context context, String url) {
        HostContext activity = ((HostContext) context);

        activity.toolbarView.setVisibility(View.VISIBLE);
        activity.shareButton.setOnClickListener(new ActionClickListener(activity, url, 2));
        activity.shareButton.performClick();

        activity.menuButton.setOnClickListener(new NavClickListener(activity, 1));
        activity.favoriteButton.setOnClickListener(new NavClickListener(activity, 2));
        marker();
    }

    public static void trace(String first, String second) {}

    /**
     * Base64-decodes the input, takes the part after the separator and restores escaped quotes and newlines.
     */
    public static String decodeString(String encoded) {
        String payload;
        try {
            SystemClock.uptimeMillis();
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            TimeUnit.values();
            String decodedString = new String(decodedBytes);
            marker();
            trace("\u01d6\u00f9\u0113", "\u01d6\u00f9\u0113");
            String[] parts = decodedString.split("\u01d6\u00f9\u0113");
            Thread.currentThread();
            payload = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }
        System.nanoTime();
        marker();
        trace("\\'", "\\'");
        marker();
        Collections.emptyList();
        String unescaped = payload.replace("\\'", "'");
        Thread.currentThread();
        marker();
        ViewConfiguration.getPressedStateDuration();
        marker();
        String withNewlines = unescaped.replace("\\n", "\n");
        TimeUnit.values();
        marker();
        trace("\\r", "\\r");
        marker();
        Thread.currentThread();
        String result = withNewlines.replace("\\r", "");
        SystemClock.uptimeMillis();
        marker();
        return result;
    }
}
