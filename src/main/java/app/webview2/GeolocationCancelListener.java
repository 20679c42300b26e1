/*
 * Answers the prompt registered under the given client with a denial, looking it up in
 * GeolocationChoiceListener's shared map.
 */
package app.webview2;

import android.content.DialogInterface;

/** Deny on the geolocation prompt: answers the client's pending prompt with no. */
public final class GeolocationCancelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object client;

    public GeolocationCancelListener(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GeolocationChoiceListener choice = GeolocationChoiceListener.pending.get(client);
        // No entry means the prompt was already answered or its client is gone, so nothing is
        // sent.
        if (choice != null) {
            choice.answer(false);
        }
    }
}
