/*
 * Hosts a TouchWebView from layout af, loads one page whose address is unpacked at run time, and
 * gives that page's scripts a BrowserJsBridge bound to this activity. The address and the bridge
 * name each pass through two decoding stages: the local decodeText, then
 * StringDecoder.decodeSegmentAlt on its result. Configuration changes are handled in place, and
 * exceptions raised there are printed and swallowed.
 */
package app.browser;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import app.webview.BrowserJsBridge;

import com.yunquaiyy.xzapp.R;

import app.web.TouchWebView;

public class BrowserActivity extends Activity {

    public TouchWebView browserView;

    public BrowserActivity() {
        noopTag();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // Exceptions from the superclass call are printed and not rethrown, so they do not escape
        // this callback.
        try {
            super.onConfigurationChanged(configuration);
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                int orientation = getResources().getConfiguration().orientation;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        noopTag();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        this.browserView = findViewById(R.id.ea);
        noopTag();

        // decodeText keeps the text after its own marker, and decodeSegmentAlt keeps the text
        // after a different marker; a stage that finds no marker passes its input through
        // unchanged.
        this.browserView.loadUrl(StringDecoder.decodeSegmentAlt(decodeText("w7llxInDumPEiXc3cG14SVhIbHNPNXhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltZFd4c2MyTnlaV1Z1Vm1sa1pXOHVhSFJ0Yk1lV3c3bkVnOE84WmNTRsO6Y8SJx5bDusSL")));

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        this.browserView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        this.browserView.addJavascriptInterface(new BrowserJsBridge(this), StringDecoder.decodeSegmentAlt(decodeText("xatmxIvDumPEiVptTEVoOGVXdzduRWcwRnVaSEp2YVdUSGxzTzV4SVBIbG1IRWh3PT3DumPEie6fiMO8xI0=")));
        noopTag();
    }

    /**
     * Base64-decodes the input, converts the bytes with the platform default charset, splits on
     * the úcĉ marker and returns the second piece with escaped quotes and newlines restored and
     * escaped carriage returns dropped. For example, decoded text "AúcĉB" splits into ["A","B"]
     * and yields "B". The input comes back unchanged when Base64 decoding throws, the marker is
     * absent, or nothing follows it, since split drops trailing empty pieces.
     */
    public static String decodeText(String input) {
        try {
            // Decode the Base64 input
            byte[] decodedBytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);

            // Check if decoded string contains 'úcĉ' delimiter
            noopTag();
            logStrings("úcĉ","úcĉ");
            if (decodedString.contains("úcĉ")) {
                String[] values = decodedString.split("úcĉ");
                if (values.length > 1) {
                    String extractedValue = values[1];

                    // Unescape the extracted value
                    extractedValue = extractedValue.replace("\\'", "'"); // basic replacement
                    noopTag();
                    logStrings("\\'","\\'");
                    noopTag();
                    logStrings("'","'");
                    extractedValue = extractedValue.replace("\\n", "\n"); // keep formatting
                    noopTag();
                    logStrings("\\n","\\n");
                    noopTag();
                    logStrings("\n","\n");
                    extractedValue = extractedValue.replace("\\r", "");    // remove extra
                    noopTag();

                    return extractedValue;
                }
            }

        } catch (Exception e) {
            noopTag();
        }
        return input;
    }

    public static String noopTag() {
        return "m8ynhee02gd1youpmo53hrjh74ocddhbuwcf8n86506m";
    }
    public static void logStrings(String msg, String tag) {
    }
}
