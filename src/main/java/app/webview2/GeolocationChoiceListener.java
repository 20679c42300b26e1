/*
 * Keeps one pending location prompt per chrome client and answers it through the callback, from
 * either its own button or the paired deny listener.
 */
package app.webview2;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import java.util.Map;
import java.util.WeakHashMap;

/** Allow on the geolocation prompt; the prompt's deny (GeolocationCancelListener) finds it here by its chrome client. */
public final class GeolocationChoiceListener implements DialogInterface.OnClickListener {
    /**
     * Weak keys let an entry vanish with its client; a new prompt from the same client replaces
     * the old one.
     */
    static final Map<Object, GeolocationChoiceListener> pending = new WeakHashMap<>();
    public final GeolocationPermissionsCallback callback;
    public final String origin;

    public GeolocationChoiceListener(Object client, GeolocationPermissionsCallback callback, String origin) {
        this.callback = callback;
        this.origin = origin;
        pending.put(client, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        answer(true);
    }

    void answer(boolean allow) {
        // Removing the entry before answering means a later deny finds nothing; the last argument,
        // false, is the retain flag, so the choice is not remembered.
        pending.values().remove(this);
        callback.invoke(origin, allow, false);
    }
}
