/*
 * Runs one of thirteen numbered actions, or shows a toast for any other opcode, when executed as a
 * Runnable. Each instance is immutable: the constructors fix an opcode and two untyped operands,
 * and run() casts those operands to the types its branch expects, so a mismatch between opcode and
 * payloads surfaces as a ClassCastException at run time. The branches cover scroll-state handover,
 * lifecycle-callback wiring, reflective invocation, listener detachment, request completion,
 * session dispatch, URL loading, scheme checks for two download handlers, web permission prompts,
 * and a broadcast-plus-dialog for a file. Several branches compare against or pass on strings
 * produced by decodeText and StringDecoder.
 */
package app.tasks;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import com.yunquaiyy.xzapp.R;

import app.browser.main.HostContext;
import app.browser.StringDecoder;
import app.webmenu.CallbackRegistry;
import app.webview.DownloadHandler;
import app.webview2.CustomChromeClient;
import app.webview2.WebChromeHandler;
import listeners.DialogClickListener;
import dialog.DialogBuilder;
import dialog.DialogParams;
import ui.X5DownloadHandler;
import menu.ActionListener;
import menu.PendingAction;
import compat.ActivityCallbacks;
import app.compat.PermissionCompat;
import compat.ReflectionCache;
import requests.Request;
import requests.RequestHandler;
import requests.RequestQueue;
import app.webmenu.AppHelper;
import dispatch.Dispatcher;
import dispatch.Session;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

// Runnable whose work is chosen by opcode; payload1 and payload2 carry its operands.
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); the values 0 to 12 each have their own branch, and any other
     * value shows a toast.
     */
    public final int opcode;
    /**
     * Operand whose type depends on opcode: for example a RunnableScheduler for opcode 0, a File
     * for 12, and the toast text for the default branch.
     */
    public final Object payload1;
    /**
     * Second operand, also typed by opcode: a ScrollController for 0, and a Context both for 12
     * and for the default branch.
     */
    public final Object payload2;

    /**
     * The two-operand overloads differ only in where the int sits, so callers choose the operand
     * order by argument position; this form takes payload1 first.
     */
    public DispatchTask(Object payload1, int opcode, Object payload2) {
        this.opcode = opcode;
        this.payload1 = payload1;
        this.payload2 = payload2;
        placeholderTag();
    }

    /**
     * Sets the same fields as the other two-operand constructor but takes payload2 first; swapping
     * the object arguments here swaps the operands that run() sees.
     */
    public DispatchTask(Object payload2, Object payload1, int opcode) {
        this.opcode = opcode;
        this.payload2 = payload2;
        this.payload1 = payload1;
        placeholderTag();
    }

    /**
     * Fixes opcode 6 and pairs the dispatcher with a freshly built CallbackRegistry, whose
     * getCurrent() result is what run() later dispatches.
     */
    public DispatchTask(Dispatcher dispatcher) {
        this.opcode = 6;
        this.payload1 = dispatcher;
        this.payload2 = new CallbackRegistry(10);
        placeholderTag();
    }

    // Intentionally does nothing.
    public static void logStub(String first, String second) {}

    // Base64-decodes the input, takes the segment after the first marker and unescapes it;
    // returns the input unchanged if that fails.
    public static String decodeText(String input) {
        String segment;
        try {
            TimeUnit.values();
            // Base64.DEFAULT rejects malformed input with IllegalArgumentException, which the
            // catch below turns into returning the input unchanged.
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            Thread.yield();
            String decoded = new String(bytes);
            placeholderTag();
            logStub("dc\u0113", "dc\u0113");
            // split takes a regular expression, but the marker has no metacharacters, so it
            // matches literally; every occurrence splits, so parts[1] is only the text between the
            // first and second markers.
            String[] parts = decoded.split("dc\u0113");
            SystemClock.elapsedRealtime();
            // Throws ArrayIndexOutOfBoundsException when the marker is absent, sending control to
            // the catch; for example, decoded "abdcēxy" gives parts ["ab", "xy"] and segment "xy".
            segment = parts[1];
        } catch (Exception e) {
            placeholderTag();
            return input;
        }
        Locale.getDefault();
        placeholderTag();
        Resources.getSystem();
        placeholderTag();
        System.currentTimeMillis();
        // Unescapes quotes first, then turns the two-character sequence backslash-n into a real
        // newline and drops backslash-r; for example, the characters it\'s\r\nok become "it's", a
        // newline, then "ok".
        String result = segment.replace("\\'", "'");
        SystemClock.elapsedRealtime();
        placeholderTag();
        logStub("\\n", "\\n");
        placeholderTag();
        result = result.replace("\\n", "\n");
        VelocityTracker.obtain();
        placeholderTag();
        logStub("\\r", "\\r");
        placeholderTag();
        logStub("", "");
        // Escaped carriage returns are removed outright rather than converted, so an escaped \r\n
        // pair collapses to a single newline.
        result = result.replace("\\r", "");
        Locale.getDefault();
        placeholderTag();
        return result;
    }

    public static String placeholderTag() {
        return "s4wdno_jg7v38ny1wqdr4ttvakmusc4zld0we6";
    }

    @Override
    public final void run() {
        // Each case reads only the operands it needs; the cases that throw leave the rest of their
        // work undone, and the exception escapes run() to whatever executes this task.
        switch (this.opcode) {
            case 0: {
                RunnableScheduler entry = (RunnableScheduler) this.payload1;
                PendingAction pendingAction = entry.pendingAction;
                // Notifies the pending action's listener of cancellation before any scroll state
                // changes; either the action or its listener may be null, in which case nothing is
                // notified.
                if (pendingAction != null) {
                    ActionListener listener = pendingAction.listener;
                    if (listener != null) {
                        listener.onCancel(pendingAction);
                    }
                }
                View view = (View) entry.anchorView;
                // Scroll state is handed over only while the anchor view is attached to a window,
                // since getWindowToken() returns null for detached views.
                if (view != null && view.getWindowToken() != null) {
                    ScrollController scrollController = (ScrollController) this.payload2;
                    boolean shown = true;
                    // A settled controller is accepted as is; an unsettled one is reset to the
                    // origin if it has a target, and is otherwise discarded.
                    if (!scrollController.isSettled()) {
                        if (scrollController.target == null) {
                            shown = false;
                        } else {
                            scrollController.scrollTo(0, 0, false, false);
                        }
                    }
                    // shown stays true unless the controller is unsettled with no target, so only
                    // usable controllers are stored on the entry.
                    if (shown) {
                        entry.scrollController = scrollController;
                    }
                }
                // Cleared on every path, including a null or detached view, so the pending scroll
                // never outlives this task.
                entry.pendingScroll = null;
                placeholderTag();
                break;
            }
            case 1: {
                // Points the callbacks object at payload1 as its delegate, overwriting any
                // previous delegate.
                ActivityCallbacks callbacks = (ActivityCallbacks) this.payload2;
                callbacks.delegate = this.payload1;
                placeholderTag();
                break;
            }
            case 2: {
                // Removes callbacks from this Application; payload1 must be the same
                // ActivityCallbacks instance that was registered.
                Application application = (Application) this.payload2;
                application.unregisterActivityLifecycleCallbacks((ActivityCallbacks) this.payload1);
                placeholderTag();
                break;
            }
            case 3: {
                try {
                    // Prefers the three-argument method cached in ReflectionCache and falls back
                    // to a two-argument one when it is absent; in both forms payload2 is the
                    // receiver and payload1 the first argument.
                    Method primaryMethod = ReflectionCache.primaryMethod;
                    if (primaryMethod != null) {
                        Object[] args = new Object[3];
                        args[0] = this.payload1;
                        args[1] = Boolean.FALSE;
                        placeholderTag();
                        // The third argument for the primary method is a decoded string; the
                        // second argument is always false.
                        args[2] = StringDecoder.decode(decodeText(""));
                        TimeUnit.values();
                        primaryMethod.invoke(this.payload2, args);
                    } else {
                        Method fallbackMethod = ReflectionCache.fallbackMethod;
                        // The fallback form drops the string argument and passes the same false
                        // flag.
                        Object[] args = {this.payload1, Boolean.FALSE};
                        Calendar.getInstance();
                        fallbackMethod.invoke(this.payload2, args);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with a decoded prefix is
                    // rethrown; subclasses such as IllegalStateException, and messages without the
                    // prefix, are swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                        String message = e.getMessage();
                        placeholderTag();
                        if (message.startsWith(StringDecoder.decode(decodeText("")))) {
                            throw e;
                        }
                    }
                } catch (Throwable th) {
                    placeholderTag();
                    String tag = StringDecoder.decode(decodeText(""));
                    placeholderTag();
                    logStub("YseYxJVkY8STdzduRHVjU1B4NWJEdWNTRFJYaGpaWEIwYVc5dUlIZG9hV3hsSUdsdWRtOXJhVzVuSUhCbGNtWnZjbTFUZEc5d1FXTjBhWFpwZEhuSGxzTzV4SVBEdWNPOHhKRT1kY8STY2bEgQ==",
                            "YseYxJVkY8STdzduRHVjU1B4NWJEdWNTRFJYaGpaWEIwYVc5dUlIZG9hV3hsSUdsdWRtOXJhVzVuSUhCbGNtWnZjbTFUZEc5d1FXTjBhWFpwZEhuSGxzTzV4SVBEdWNPOHhKRT1kY8STY2bEgQ==");
                    Log.e(tag,
                            StringDecoder.decode(decodeText("")),
                            th);
                }
                placeholderTag();
                break;
            }
            case 4: {
                // Detaches the fragment in payload2 from the listener list that payload1's
                // registry keeps under a decoded key.
                CallbackRegistry callbackRegistry = (CallbackRegistry) this.payload1;
                androidx.fragment.app.u_2 fragment = (androidx.fragment.app.u_2) this.payload2;
                if (fragment != null) {
                    placeholderTag();
                    logStub("x5pixI1kY8STeGF2SGxNU0h4NWJEdWNTRFpYWmxiblF1YzJWeWRtbGpaUzVqYjI1dVpXTjBMbU5vWVc1blpXVEhsc081eElObHg1akVpUT09ZGPEk8eUZMSN",
                            "x5pixI1kY8STeGF2SGxNU0h4NWJEdWNTRFpYWmxiblF1YzJWeWRtbGpaUzVqYjI1dVpXTjBMbU5vWVc1blpXVEhsc081eElObHg1akVpUT09ZGPEk8eUZMSN");
                    String key = StringDecoder.decode(decodeText(""));
                    // The first lookup is unsynchronized; a miss is retried while holding a lock.
                    LinkedList linkedList = callbackRegistry.listeners.get(key);
                    if (linkedList == null) {
                        // intern() maps equal keys to one canonical String, so every thread taking
                        // this path locks the same monitor for the same key.
                        synchronized (key.intern()) {
                            linkedList = callbackRegistry.listeners.get(key);
                        }
                    }
                    // If there is still no list under the key after the retry, there is nothing to
                    // detach and the branch ends quietly.
                    if (linkedList != null) {
                        CallbackRegistry.detach(linkedList, fragment);
                    }
                    placeholderTag();
                    break;
                }
                placeholderTag();
                Executors.defaultThreadFactory();
                // A null fragment is rejected with IllegalArgumentException instead of being
                // ignored.
                throw new IllegalArgumentException(StringDecoder.decode(decodeText("")));
            }
            case 5: {
                RequestQueue queue = (RequestQueue) this.payload1;
                // The handler comes from the queue's owner, not from the request.
                RequestHandler handler = (RequestHandler) queue.owner.handler;
                Request request = (Request) this.payload2;
                // Completion runs before removal, so the request is still listed as pending while
                // the handler processes it.
                handler.complete(request);
                // The id is boxed so that remove matches by value; on a list, passing the raw int
                // would select the index-based overload instead.
                queue.pending.remove(Integer.valueOf(request.id));
                placeholderTag();
                break;
            }
            case 6: {
                // getCurrent() may return null; dispatch happens only with a non-null session.
                Session current = ((CallbackRegistry) this.payload2).getCurrent();
                if (current == null) {
                    placeholderTag();
                    Looper.getMainLooper();
                    // A missing session is treated as an error and reported with a decoded
                    // message, rather than skipped silently.
                    throw new IllegalStateException(StringDecoder.decode(decodeText("")));
                }
                ((Dispatcher) this.payload1).dispatch(current);
                placeholderTag();
                break;
            }
            case 7: {
                ((HostContext) this.payload1).loadUrl((String) this.payload2);
                placeholderTag();
                break;
            }
            case 8: {
                X5DownloadHandler downloadHandler = (X5DownloadHandler) this.payload1;
                HostContext browser = (HostContext) downloadHandler.owner;
                // Only URLs whose scheme the host rejects lead to follow-up work; for allowed URLs
                // the branch ends with nothing posted.
                if (!browser.isAllowedScheme(browser.context, (String) this.payload2)) {
                    // Wraps this task in a DeferredTask with code 10 and posts it to the browser's
                    // UI handler, so the follow-up runs on that handler's thread rather than here.
                    browser.uiHandler.post(new androidx.activity.DeferredTask(10, this));
                }
                placeholderTag();
                break;
            }
            case 9: {
                DownloadHandler downloadHandler = (DownloadHandler) this.payload1;
                HostContext owner = downloadHandler.owner;
                // Performs the same check as the previous case, but through DownloadHandler's
                // owner, and the follow-up DeferredTask uses code 11.
                if (!owner.isAllowedScheme(owner.context, (String) this.payload2)) {
                    downloadHandler.owner.uiHandler.post(new androidx.activity.DeferredTask(11, this));
                }
                placeholderTag();
                break;
            }
            case 10: {
                CustomChromeClient customChromeClient = (CustomChromeClient) this.payload1;
                // payload1 supplies the host context; payload2 is the web page's request, which is
                // always either granted or denied before the branch ends.
                PermissionRequest permissionRequest = (PermissionRequest) this.payload2;
                String[] resources = permissionRequest.getResources();
                int defaultFlag = CustomChromeClient.defaultFlag;
                int length = resources.length;
                placeholderTag();
                logStub("", "");
                String permission = "";
                // Scans every requested resource; permission is overwritten on each match, so when
                // several resources match, the last one's mapping wins, and it stays empty if none
                // match.
                for (int index = 0; index < length; index++) {
                    String resource = resources[index];
                    placeholderTag();
                    // A resource containing the first decoded token maps straight to one
                    // permission; otherwise it maps to another permission only if it contains a
                    // second token.
                    if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                        placeholderTag();
                        logStub("w7rDvMSTZGPEk1pNZWN4STNIbHNPNXhJTk5TVVJKWDFOWlUwVll4NWJEdWNTRHhhdkhtc1NQZGPEk2HDusST",
                                "w7rDvMSTZGPEk1pNZWN4STNIbHNPNXhJTk5TVVJKWDFOWlUwVll4NWJEdWNTRHhhdkhtc1NQZGPEk2HDusST");
                        if (resource.contains(StringDecoder.decode(decodeText("")))) {
                            placeholderTag();
                            logStub("x5jDucSVZGPEk3g1YkhuTVNQeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMbEpGUTA5U1JGOUJWVVJKVDhlV3c3bkVnOGVZWmNTUmRjxJPDvGTEgQ==",
                                    "x5jDucSVZGPEk3g1YkhuTVNQeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMbEpGUTA5U1JGOUJWVVJKVDhlV3c3bkVnOGVZWmNTUmRjxJPDvGTEgQ==");
                            permission = StringDecoder.decode(decodeText(""));
                        }
                    } else {
                        placeholderTag();
                        logStub("x5jDucSVZGPEk3g1YkhuTVNQeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMbEpGUTA5U1JGOUJWVVJKVDhlV3c3bkVnOGVZWmNTUmRjxJPDvGTEgQ==",
                                "x5jDucSVZGPEk3g1YkhuTVNQeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMbEpGUTA5U1JGOUJWVVJKVDhlV3c3bkVnOGVZWmNTUmRjxJPDvGTEgQ==");
                        permission = StringDecoder.decode(decodeText(""));
                    }
                    placeholderTag();
                    ViewConfiguration.getPressedStateDuration();
                    // This later assignment replaces any earlier one for the same resource;
                    // resources containing neither of these two tokens skip it via continue.
                    if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                        placeholderTag();
                        logStub("x5plxIVkY8STdzduRHVjU1R4NWJEdWNTRFZrbEVSVTlmUTBGUVZGVlNSY2VXdzduRWc4ZVl3N25FbFE9PWRjxJNixavEhQ==",
                                "x5plxIVkY8STdzduRHVjU1R4NWJEdWNTRFZrbEVSVTlmUTBGUVZGVlNSY2VXdzduRWc4ZVl3N25FbFE9PWRjxJNixavEhQ==");
                        if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                            continue;
                        }
                    }
                    placeholderTag();
                    logStub("YWLEh2RjxJNZV2JFZ2NlV3c3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVEUVUxRlVrSEhsc081eElQSG5HTEVndz09ZGPEk8eUx5bEhw==",
                            "YWLEh2RjxJNZV2JFZ2NlV3c3bkVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVEUVUxRlVrSEhsc081eElQSG5HTEVndz09ZGPEk8eUx5bEhw==");
                    permission = StringDecoder.decode(decodeText(""));
                }
                // Defaults to granting, so an empty permission or a null host context lets the
                // request through without a runtime check.
                boolean granted = true;
                if (!"".equals(permission)) {
                    Context hostContext = customChromeClient.host.context;
                    String[] requestedPermission = {permission};
                    if (hostContext != null) {
                        // Runtime checks apply only from API 23 on; older versions treat
                        // install-time permissions as held and grant.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            // requestedPermission holds a single entry, so this loop checks just
                            // that permission and stops at the first missing one.
                            for (String requested : requestedPermission) {
                                if (PermissionCompat.checkSelfPermission(hostContext, requested) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            // requestPermissions is asynchronous, so the page's request is denied
                            // now and a message is shown; a later request from the page can
                            // succeed once the user has granted the permission.
                            if (missing) {
                                // The host context must be an Activity here, or the cast throws
                                // ClassCastException.
                                PermissionCompat.requestPermissions((Activity) hostContext, requestedPermission);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                        if (!granted) {
                            Context messageContext = customChromeClient.host.context;
                            placeholderTag();
                            Collections.emptyList();
                            AppHelper.showMessage(messageContext,
                                    StringDecoder.decode(decodeText("")));
                        }
                    }
                }
                // Grants every resource the page asked for, not only the one mapped to a
                // permission.
                if (granted) {
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    permissionRequest.deny();
                }
                placeholderTag();
                break;
            }
            case 11: {
                WebChromeHandler webChromeHandler = (WebChromeHandler) this.payload1;
                com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest2 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.payload2;
                // Mirrors the previous case for the other engine's PermissionRequest type, taking
                // its context from webChromeHandler.helper; the same last-match-wins mapping, API
                // 23 check and deny-while-requesting rules apply.
                String[] resources2 = permissionRequest2.getResources();
                int length2 = resources2.length;
                placeholderTag();
                logStub("", "");
                String permission2 = "";
                for (int index = 0; index < length2; index++) {
                    String resource = resources2[index];
                    placeholderTag();
                    logStub("x5RixINkY8STWldIRWtjZVd3N25FZzBGVlJFbFBYME5CVUZSVlVrWEhsc081eElQRnEyUEVrdz09ZGPEk2XHlMSD",
                            "x5RixINkY8STWldIRWtjZVd3N25FZzBGVlJFbFBYME5CVUZSVlVrWEhsc081eElQRnEyUEVrdz09ZGPEk2XHlMSD");
                    if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                        placeholderTag();
                        logStub("x5jHmMSFZGPEk3g1akZxOFNUeDViRHVjU0RUVWxFU1Y5VFdWTkZXTWVXdzduRWcyTmx4SlU9ZGPEk2XHmMSF",
                                "x5jHmMSFZGPEk3g1akZxOFNUeDViRHVjU0RUVWxFU1Y5VFdWTkZXTWVXdzduRWcyTmx4SlU9ZGPEk2XHmMSF");
                        if (resource.contains(StringDecoder.decode(decodeText("")))) {
                            placeholderTag();
                            SystemClock.elapsedRealtime();
                            permission2 = StringDecoder.decode(decodeText(""));
                        }
                    } else {
                        placeholderTag();
                        SystemClock.elapsedRealtime();
                        permission2 = StringDecoder.decode(decodeText(""));
                    }
                    placeholderTag();
                    if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                        placeholderTag();
                        Locale.getDefault();
                        if (!resource.contains(StringDecoder.decode(decodeText("")))) {
                            continue;
                        }
                    }
                    placeholderTag();
                    logStub("x5zDucSNZGPEk3c3ekhtTVNIeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMa05CVFVWU1FjZVd3N25FZzJabXhJaz1kY8STxatjxI0=",
                            "x5zDucSNZGPEk3c3ekhtTVNIeDViRHVjU0RZVzVrY205cFpDNXdaWEp0YVhOemFXOXVMa05CVFVWU1FjZVd3N25FZzJabXhJaz1kY8STxatjxI0=");
                    permission2 = StringDecoder.decode(decodeText(""));
                }
                boolean granted = true;
                if (!"".equals(permission2)) {
                    Context stateContext = webChromeHandler.helper.context;
                    String[] requestedPermission = {permission2};
                    if (stateContext != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean missing = false;
                            for (String requested : requestedPermission) {
                                if (PermissionCompat.checkSelfPermission(stateContext, requested) != PackageManager.PERMISSION_GRANTED) {
                                    missing = true;
                                    break;
                                }
                            }
                            if (missing) {
                                // The same Activity precondition applies as in the previous case.
                                PermissionCompat.requestPermissions((Activity) stateContext, requestedPermission);
                                granted = false;
                            } else {
                                granted = true;
                            }
                        } else {
                            granted = true;
                        }
                        if (!granted) {
                            Context messageContext = webChromeHandler.helper.context;
                            placeholderTag();
                            Thread.yield();
                            AppHelper.showMessage(messageContext,
                                    StringDecoder.decode(decodeText("")));
                        }
                    }
                }
                if (granted) {
                    permissionRequest2.grant(permissionRequest2.getResources());
                } else {
                    permissionRequest2.deny();
                }
                placeholderTag();
                break;
            }
            case 12: {
                // payload1 is the file, and payload2 is the Context used for both the broadcast
                // and the dialog.
                Context context = (Context) this.payload2;
                File file = (File) this.payload1;
                Uri uriForFile = Uri.fromFile(file);
                placeholderTag();
                System.currentTimeMillis();
                String action = StringDecoder.decode(decodeText(""));
                context.sendBroadcast(new Intent(action, uriForFile));
                DialogBuilder dialogBuilder = new DialogBuilder(context);
                dialogBuilder.params.title = dialogBuilder.params.context.getText(R.string.b6);
                // The File object is passed as the single format argument, so it is rendered
                // through its toString().
                dialogBuilder.params.message = String.format(context.getString(R.string.ap), new Object[]{file});
                DialogParams dialogParams = dialogBuilder.params;
                dialogParams.positiveText = dialogParams.context.getText(R.string.ai);
                // Both buttons get a DialogClickListener built from this task and distinguished by
                // the codes 1 and 0, so the click handlers can reach the file and context held
                // here.
                dialogBuilder.params.positiveListener = new DialogClickListener(this, 1);
                dialogBuilder.setNegativeButton(new DialogClickListener(this, 0));
                Dialog dialog = dialogBuilder.create();
                // Back presses do not dismiss the dialog; the user closes it through its buttons.
                dialog.setCancelable(false);
                dialog.show();
                placeholderTag();
                break;
            }
            default: {
                // Any opcode outside 0 to 12 lands here: payload1 is the message text and payload2
                // the Context, shown as a long toast.
                Toast.makeText((Context) this.payload2, (String) this.payload1, Toast.LENGTH_LONG).show();
                placeholderTag();
                break;
            }
        }
    }
}
