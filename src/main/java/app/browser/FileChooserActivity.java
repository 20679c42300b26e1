/*
 * Shows a web page in a TouchWebView whose chrome client is a FileChooserClient bound to this
 * activity, and relays the outcome of a system content chooser back to the page. The two public
 * ValueCallback fields are filled from outside. openFileChooser launches the chooser under request
 * code 0, and onActivityResult answers whichever callback is pending, then clears it. On a
 * successful pick, the single callback gets the Uri and the multi callback gets it wrapped in a
 * one-element array. A cancel delivers null to both.
 */
package app.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.webview.FileChooserClient;

import com.tencent.smtt.sdk.ValueCallback;
import com.yunquaiyy.xzapp.R;

import app.web.TouchWebView;

public class FileChooserActivity extends Activity {

    public TouchWebView browserView;
    /**
     * Multi-file callback; it receives a Uri array on success and null on cancel.
     */
    public ValueCallback filePathCallbacks;
    /**
     * Single-file callback; it receives a Uri, or null when the result carries no data or is
     * cancelled.
     */
    public ValueCallback filePathCallback;

    public FileChooserActivity() {
        noopTag();
    }

    /**
     * Takes the activity explicitly, so any code that holds the activity can start the chooser;
     * the result arrives in onActivityResult under request code 0.
     */
    public static void openFileChooser(FileChooserActivity fileChooserActivity) {
        noopTag();
        Intent intent = new Intent(StringDecoder.decodeSegmentAlt(decodeText("xavHmMSDZcecxIF3N3pEdk1TTng1YkR1Y1NEWVc1a2NtOXBaQzVwYm5SbGJuUXVZV04wYVc5dUxrZEZWRjlEVDA1VVJVNVV4NWJEdWNTRHc3ckR1c1NQZcecxIFiw7zEgw==")));

        noopTag();
        intent.addCategory(StringDecoder.decodeSegmentAlt(decodeText("ZMO6xIVlx5zEgXc3bGh4SS9IbHNPNXhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1allYUmxaMjl5ZVM1UFVFVk9RVUpNUmNlV3c3bkVnOGVVWnNTUmXHnMSBYseaxIU=")));
        noopTag();
        
        // Accepts any MIME type.
        intent.setType("*/*");
        noopTag();
        // The request code 0 here must match the check in onActivityResult, or a successful pick
        // is never delivered.
        fileChooserActivity.startActivityForResult(Intent.createChooser(intent, StringDecoder.decodeSegmentAlt(decodeText("w7xixIdlx5zEgVljZVd4SkhIbHNPNXhJTjBaWE4weDViRHVjU0R4NWpEdWNTVGXHnMSBZcecxIc="))),
                0);
        noopTag();
    }
    public static void logStrings(String msg, String tag) {
    }
    /**
     * Uses the same scheme as BrowserActivity's decoder but splits on the eǜā marker. It returns
     * the unescaped text after the first marker, or the input unchanged when decoding throws or no
     * piece follows the marker.
     */
    public static String decodeText(String input) {
        try {
            // Decode the Base64 input
            byte[] decodedBytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);

            // Check if decoded string contains 'eǜā' delimiter
            noopTag();
            logStrings("eǜā", "eǜā");
            if (decodedString.contains("eǜā")) {
                String[] values = decodedString.split("eǜā");
                if (values.length > 1) {
                    String extractedValue = values[1];

                    // Unescape the extracted value
                    extractedValue = extractedValue.replace("\\'", "'"); // basic replacement
                    noopTag();
                    logStrings("\\'", "\\'");
                    noopTag();
                    logStrings("'", "'");
                    extractedValue = extractedValue.replace("\\n", "\n"); // keep formatting
                    noopTag();
                    logStrings("\\n", "\\n");
                    noopTag();
                    logStrings("\n", "\n");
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
        return "l5ms_cl25ldj9bb74enou7slmqswwmd1zzbciy3a";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results for request code 0 are delivered; a RESULT_OK under any other
        // code leaves both callbacks pending.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                ValueCallback valueCallback = this.filePathCallback;
                if (valueCallback != null) {
                    Uri uri = null;
                    // A missing intent, or one with no data, yields a null Uri instead of
                    // throwing.
                    if (!(intent == null || resultCode != RESULT_OK || intent.getData() == null)) {
                        uri = intent.getData();
                    }
                    valueCallback.onReceiveValue(uri);
                    // Clearing the field stops a later result from answering a callback that has
                    // already received its value.
                    this.filePathCallback = null;
                }
                ValueCallback arrayCallback = this.filePathCallbacks;
                if (arrayCallback != null) {
                    Uri uri = null;
                    if (!(intent == null || resultCode != RESULT_OK || intent.getData() == null)) {
                        uri = intent.getData();
                    }
                    arrayCallback.onReceiveValue(new Uri[]{uri});
                    this.filePathCallbacks = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            ValueCallback valueCallback = this.filePathCallback;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
            if (this.filePathCallbacks != null) {
                this.filePathCallbacks.onReceiveValue(null);
                this.filePathCallbacks = null;
            }
        }
        noopTag();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        this.browserView = findViewById(R.id.ea);
        // The chrome client is set before loadUrl, so it is in place for the page's first events.
        this.browserView.setWebChromeClient(new FileChooserClient(this));
        noopTag();
        this.browserView.loadUrl(StringDecoder.decodeSegmentAlt(decodeText("w7plxIllx5zEgVk4ZVV4SlBIbHNPNXhJTm1hV3hsT2k4dkwyRnVaSEp2YVdSZllYTnpaWFF2ZDJWaWNHRm5aUzltYVd4bFEyaHZiM05sY2k1b2RHMXN4NWJEdWNTRFltWEVsUT09ZcecxIHHnMeWxIk=")));
        noopTag();
    }

    @Override
    public final void onDestroy() {
        // The null check covers a destroy that follows an onCreate which never assigned the view;
        // the web view is released before the activity's own teardown.
        if (this.browserView != null) {
            this.browserView.destroy();
        }
        super.onDestroy();
        noopTag();
    }

}
