package app.browser;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The Application: holds the app context, the main thread's handler and id, and shared flags. */
public class AppContextHolder extends Application {

    public static Context context;
    public static Handler mainHandler;
    public static int mainThreadId;
    // Set by JsBridge2.getSource and while a fullscreen video shows
    public static boolean enabled;
    // A fullscreen video was shown; the back key restores the screen first
    public static boolean fullscreenVideoShown;
    public static boolean portrait = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics stay null or zero until onCreate has run.
        context = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // onCreate runs on the main thread, so myTid here gives that thread's id.
        mainThreadId = android.os.Process.myTid();
    }
}
