package app.browser;

/**
 * Decodes Base64 text and returns the part after the marker,
 * or the input unchanged when that fails.
 * **/

public class StringDecoder {

    /**
     * Returns the text between the first and second "feē" marker. For example, decoded text "x",
     * marker, "a\\nb" gives "a", a newline, "b".
     */
    public static String decode(String input) {
        try {
            byte[] decodedBytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            String decodedString = new String(decodedBytes);

            noopTag();
            logStrings("feē","feē");
            if (decodedString.contains("feē")) {
                // split drops trailing empty strings. Text that ends with the marker yields one
                // element, and the input is returned.
                String[] values = decodedString.split("feē");
                if (values.length > 1) {
                    String extractedValue = values[1];
                    extractedValue = extractedValue.replace("\\'", "'");
                    noopTag();
                    extractedValue = extractedValue.replace("\\n", "\n");
                    noopTag();
                    logStrings("\\n","\\n");
                    noopTag();
                    extractedValue = extractedValue.replace("\\r", "");
                    noopTag();
                    return extractedValue;
                }
            }
        } catch (Exception e) {
            // If decoding or parsing fails, just return the original string.
            // This handles cases where the string isn't actually Base64 or the expected format isn't met.
            noopTag();
        }
        return input; // Return original input if any decoding/parsing steps fail
    }
    /**
     * Same rules as decode, with marker "ǖùă". Callers pass it the output of their own decodeText,
     * so one value carries one marker per layer.
     */
    public static String decodeSegmentAlt(String input) {
        try {
            byte[] decodedBytes = android.util.Base64.decode(input, android.util.Base64.DEFAULT);
            // The markers contain non-ASCII characters, so matching relies on the default charset
            // used here.
            String decodedString = new String(decodedBytes);

            if (decodedString.contains("ǖùă")) {
                String[] values = decodedString.split("ǖùă");
                if (values.length > 1) {
                    String extractedValue = values[1];
                    extractedValue = extractedValue.replace("\\'", "'");
                    extractedValue = extractedValue.replace("\\n", "\n");
                    noopTag();
                    logStrings("\\r","\\r");
                    noopTag();
                    extractedValue = extractedValue.replace("\\r", "");
                    noopTag();
                    return extractedValue;
                }
            }
        } catch (Exception e) {
            // If decoding or parsing fails, just return the original string.
            // This handles cases where the string isn't actually Base64 or the expected format isn't met.
            noopTag();
        }
        return input; // Return original input if any decoding/parsing steps fail
    }

    public static void logStrings(String string, String string2) {
    }

    public static String noopTag() {
        return "lg9269j1ndjuc5r_1gie43nyy";
    }

    public StringDecoder() {
        noopTag();
    }
}
