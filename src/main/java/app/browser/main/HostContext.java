/*
 * Runs the main screen of a configurable web-browser shell. onCreate reads AppConfig flags to set
 * window mode, orientation, screenshot blocking, toolbars, startup and update dialogs and
 * permission requests, then wires the controls to listener objects that call back into this
 * activity. Page loads go through loadUrl, which uses x5WebView when activeView is a TouchWebView
 * and systemWebView otherwise; back navigation, button dimming, file-chooser callbacks and
 * teardown follow the same split. File-chooser results arrive in onActivityResult and go to
 * whichever pending callback field is set, and each callback is nulled after it fires.
 * WebMenuEvent messages from EventBus can load a page or start a timer, so the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package app.browser.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.AppContextHolder;
import app.browser.StringDecoder;
import app.web.touch.SwipeWebView;
import app.web.touch.PagedWebView;
import app.web.TouchWebView;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;
import com.yunquaiyy.xzapp.R;

import config.AppConfig;

import dialog.DelayedHandler;
import dialog.DialogBuilder;
import dialog.DialogHandle;
import dialog.DialogParams;

import display.DisplayCutoutHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import flags.ConfigFlags;

import app.compat.PermissionCompat;

import runner.UrlTask;

import tasks.AddressWatcher;
import app.tasks.DispatchTask;
import app.tasks.FocusChangeListener;
import tasks.TouchListener;

import script.DisplaySettings;

import update.WebDialogListener;

import app.webmenu.AppHelper;
import webmenu.PermissionListTask;
import webmenu.OpenUrlListener;
import app.webmenu.PageCacheHolder;
import event.WebMenuEvent;
import webmenu.ToggleCancelListener;

import app.webview.DialogCancelListener;
import app.webview.DialogClickListener;
import app.webview.EnterKeyListener;
import app.webview.HideClickListener;
import app.webview.MessageDialog;
import app.webview.NavClickListener;
import app.webview.PageTimer;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

public class HostContext extends Activity {

    /**
     * Static, so it is shared by all instances; handleExit compares it with the current time to
     * spot a second back press within 2000 ms. It starts at class-load time, so a back press less
     * than two seconds after the class loads exits at once.
     */
    public static long lastBackPressTime = System.currentTimeMillis();
    /**
     * Two strings produced once by the static initialiser, each through decodeText and then
     * StringDecoder.decodeSegmentAlt.
     */
    public static final String[] DECODED_VALUES;

    /**
     * Bound to this instance in the constructor. onCreate sends it message 1 after 10 ms, and
     * onDestroy removes all its pending callbacks and messages so none of them runs after the
     * activity is gone.
     */
    public final DelayedHandler delayHandler;
    /**
     * The prompt currently shown by checkStoragePermission. It is closed and replaced each time
     * that method builds a new prompt, so only one such dialog is tracked at a time.
     */
    public DialogHandle permissionDialog;
    public Button favoriteButton;
    public TextView skipButtonView;
    public TextView titleView;
    public FrameLayout overlayContainer;
    public Button shareButton;
    public FrameLayout splashContainer;
    public WebView webView;
    public Button menuButton;
    public View toolbarView;
    public final Handler uiHandler = AppContextHolder.mainHandler;
    /**
     * Set from the launch intent's data URI when it parses as a URL; loadHomePage loads it in
     * place of baseUrl when it is present.
     */
    public URL startUrl;
    public PopupWindow popupWindow;
    public ImageButton backNavButton;
    public ImageButton forwardNavButton;
    public ImageButton reloadButton;
    public ImageButton homeButton;
    public ImageButton clearInputButton;
    public EditText addressInput;
    public LinearLayout loadingLayout;
    public ViewGroup bottomBar;
    /**
     * The web view container in use. Its runtime type chooses x5WebView (TouchWebView) or
     * systemWebView for every navigation call, and loadUrl and onNewIntent do nothing while it is
     * null.
     */
    public ViewGroup activeView;

    public PagedWebView x5WebView;
    public SwipeWebView systemWebView;
    /**
     * Pending multi-file chooser callback for the TouchWebView path. It receives a Uri array and
     * is nulled once it is delivered or cancelled.
     */
    public ValueCallback filesCallback;
    /**
     * Platform android.webkit callback, used when activeView is not a TouchWebView. It is likewise
     * nulled after each delivery.
     */
    public android.webkit.ValueCallback filesCallbackLegacy;
    /**
     * Single-Uri callback for the TouchWebView path. It is used only when filesCallback is null.
     */
    public ValueCallback fileCallback;
    /**
     * Handed to the pending callback when request code 11 succeeds; onActivityResult does not read
     * the intent data for that code.
     */
    public Uri cameraImageUri;
    /**
     * Set to this in onCreate. handleExit and applyFullscreen reach strings and the window through
     * it, so they depend on onCreate having run.
     */
    public HostContext context;
    /**
     * Home URL; loadHomePage picks it, adds a query parameter and stores the result back here.
     */
    public String baseUrl = "";
    public ProgressBar progressBar = null;
    public ImageView logoView;
    /**
     * Written by onRequestPermissionsResult for request code 1, and reset and then recomputed on
     * each checkStoragePermission call.
     */
    public boolean permissionGranted = false;

    static {
        // Runs once at class load to fill DECODED_VALUES, passing each element through decodeText
        // and then decodeSegmentAlt.
        String[] values = new String[2];
        values[0] = StringDecoder.decodeSegmentAlt(decodeText(""));
        values[1] = StringDecoder.decodeSegmentAlt(decodeText(""));
        DECODED_VALUES = values;
    }

    public HostContext() {
        // The handler is bound here, before onCreate runs, so delayHandler can be final.
        delayHandler = new DelayedHandler(this);
    }

    /**
     * Decides how a requested URL is handled and returns true when this method takes it over. With
     * downloads disabled it shows a message and returns false. URLs with a decoded prefix show a
     * notice and return true, and a narrower prefix also posts a script to activeView. Any other
     * URL gets a GET request so its headers can be read: a missing first header, a header
     * containing a decoded marker, or any network error returns false. Otherwise UrlTask runs on
     * the main thread.
     */
    public final boolean handleUrlRequest(Activity activity, String url) {
        if (!AppConfig.downloadsEnabled) {
            AppHelper.showMessage(activity, activity.getString(R.string.ax));
            return false;
        }
        if (url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")))) {
            AppHelper.showMessage(this, activity.getString(R.string.bb));
            // Second, narrower prefix test. Only URLs that also match it get a script; the others
            // just show the notice but still return true.
            if (url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")))) {
                // The URL appears twice in the script text, between decoded fragments, and the
                // whole result is then prefixed with one more fragment.
                String rawJs = StringDecoder.decodeSegmentAlt(decodeText(""))
                        + url
                        + StringDecoder.decodeSegmentAlt(decodeText(""))
                        + url
                        + StringDecoder.decodeSegmentAlt(decodeText(""));
                String script = StringDecoder.decodeSegmentAlt(decodeText("")) + rawJs;
                // Posting to the view defers the script to the view's UI thread rather than
                // running it inside this call, using DispatchTask mode 7.
                activeView.post(new DispatchTask(this, 7, script));
            }
            return true;
        }
        HttpURLConnection httpConn = null;
        try {
            // The connection is opened only to read headers; getHeaderFields sends the request.
            // The finally block disconnects on every path, including the early false returns.
            httpConn = (HttpURLConnection) (new URL(url)).openConnection();
            httpConn.setRequestMethod("GET");
            Map<String, List<String>> headers = httpConn.getHeaderFields();
            List<String> headerValues = headers.get(StringDecoder.decodeSegmentAlt(decodeText("")));
            if (headerValues == null) {
                return false;
            }
            // The header list is compared in its toString form; for example a single value v
            // becomes "[v]". As a result, contains matches text in any value of the list.
            String headerText = headerValues.toString();
            if (headerText.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
                return false;
            }

            Looper mainLooper = Looper.getMainLooper();
            // A second header, when present, is stored through AppHelper.putParsed under the URL
            // before the task runs.
            List<String> secondHeader = headers.get(StringDecoder.decodeSegmentAlt(decodeText("")));
            if (secondHeader != null) {
                String secondHeaderText = secondHeader.toString();
                AppHelper.putParsed(url, secondHeaderText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        // UrlTask mode 3 gets both this activity and the caller's activity along with the URL.
        UrlTask urlTask = new UrlTask(this, activity, url, 3);
        // Compares the current thread id with the main-thread id kept in AppContextHolder. On the
        // main thread the task runs before this method returns; on any other thread it is queued
        // on the main handler and may run after true has been returned.
        boolean onMainThread = AppContextHolder.mainThreadId == android.os.Process.myTid();
        if (onMainThread) {
            urlTask.run();
        } else {
            AppContextHolder.mainHandler.post(urlTask);
        }

        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Looper mainLooper = Looper.getMainLooper();
        // The log text joins the request code, the result code and the intent between decoded
        // labels and is written at error level under the tag "==".
        String logMessage = StringDecoder.decodeSegmentAlt(decodeText("")) + requestCode + StringDecoder.decodeSegmentAlt(decodeText("")) + resultCode + StringDecoder.decodeSegmentAlt(decodeText("")) + data;
        Runtime mRuntime0 = Runtime.getRuntime();
        Log.e("==", logMessage);
        if (resultCode == RESULT_OK) {
            if (activeView instanceof TouchWebView) {
                // For code 11 the multi-file callback takes priority; the single-file callback is
                // used only when filesCallback is null.
                if (requestCode != 0 && requestCode == 11) {
                    if (filesCallback != null) {
                        filesCallback.onReceiveValue(new Uri[] {cameraImageUri});
                        filesCallback = null;
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(cameraImageUri);
                        fileCallback = null;
                    }
                }
            } else if (requestCode != 0 && requestCode == 11) {
                if (filesCallbackLegacy != null) {
                    // The platform callback expects a Uri array, so the camera Uri is wrapped as a
                    // one-element array.
                    filesCallbackLegacy.onReceiveValue(new Uri[] {cameraImageUri});
                    filesCallbackLegacy = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // This runs before the 10000 branch below, so after a cancelled chooser every callback
            // is already null and that branch returns early.
            cancelFileCallbacks();
        }

        if (requestCode == 10000) {
            if (activeView instanceof TouchWebView) {
                // No callback is waiting, for example after the cancel above, so there is nothing
                // to deliver.
                if (fileCallback == null && filesCallback == null) {
                    return;
                }
                Uri resultUri = null;
                // resultUri stays null unless the result is OK and carries data; null tells the
                // single-file callback that nothing was picked.
                if (data != null && resultCode == RESULT_OK) {
                    resultUri = data.getData();
                }

                if (filesCallback == null) {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(resultUri);
                        fileCallback = null;
                    }
                } else {
                    // Multi-file delivery goes through deliverFileChooserResult, which also
                    // handles ClipData selections.
                    deliverFileChooserResult(requestCode, resultCode, data);
                }
            } else {
                if (filesCallbackLegacy == null) {
                    return;
                }
                if (data != null && resultCode == RESULT_OK) {
                    data.getData();
                }

                if (filesCallbackLegacy != null) {
                    // The platform web view path also goes through deliverFileChooserResult, which
                    // takes its legacy branch because activeView is not a TouchWebView.
                    deliverFileChooserResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public final void onBackPressed() {
        if (activeView instanceof TouchWebView) {
            if (activeView != null && x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                handleExit();
            }
        } else if (activeView != null && systemWebView.canGoBack()) {
            systemWebView.goBack();
        } else {
            handleExit();
        }

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because later helpers such as handleExit and applyFullscreen reach resources
        // and the window through this field.
        context = this;

        if (AppConfig.fullscreen) {
            final int sdkVersion = Build.VERSION.SDK_INT;
            // FLAG_LAYOUT_NO_LIMITS lets the content draw behind the system bars. On Android P and
            // above the helper also sets the cutout mode on the same attributes before they are
            // written back.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            if (sdkVersion >= Build.VERSION_CODES.P) {
                DisplayCutoutHelper.applyCutoutMode(layoutParams);
            }
            getWindow().setAttributes(layoutParams);
        }

        if (!"".equals(AppConfig.statusBarColor)) {
            // Color.parseColor throws IllegalArgumentException for a malformed value, so a
            // non-empty statusBarColor must be a valid colour string.
            DisplaySettings.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
        }
        if (!"".equals(AppConfig.orientation)) {
            // A decoded value selects portrait; any other non-empty value selects landscape.
            setRequestedOrientation(decodeText("").equals(AppConfig.orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // A launch that only brings an existing task to the front finishes this new instance at
        // once, before any views are built or registrations made.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Reads a flag from the shared page cache, using a decoded default when the key is absent.
        // showSplash is true only when the value equals a decoded expected value, and it is forced
        // true when useWebView is off.
        Hashtable pages = PageCacheHolder.pages;
        String consentKey = StringDecoder.decodeSegmentAlt(decodeText(""));
        String consentValue = pages.containsKey(consentKey) ? (String) pages.get(consentKey) : decodeText("");
        boolean showSplash = consentValue.equals(decodeText(""));

        if (!AppConfig.useWebView) {
            showSplash = true;
        }
        if (showSplash) {
            // SDK initialisation and runtime permission requests happen only when showSplash is
            // true.
            initSdkAndPermissions();
        }

        setContentView(R.layout.aa);
        // Popup with two entries wired to NavClickListener modes 3 and 6; setOutsideTouchable lets
        // a touch outside the popup dismiss it.
        View popupView = getLayoutInflater().inflate(R.layout.ae, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        popupView.findViewById(R.id.e5).setOnClickListener(new NavClickListener(this, 3));
        popupView.findViewById(R.id.e6).setOnClickListener(new NavClickListener(this, 6));

        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // Registration is checked first because EventBus throws when the same subscriber registers
        // twice.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            try {
                // getData can be null, and the resulting NullPointerException is swallowed by the
                // second catch, so startUrl stays null for launches without a URI.
                String dataStr = launchIntent.getData().toString();
                startUrl = new URL(dataStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }

        try {
            String sdkStr = Build.VERSION.SDK;
            // Build.VERSION.SDK is the API level as a string. Hardware acceleration is requested
            // from HONEYCOMB (11) upward, and a parse failure leaves it unrequested.
            if (Integer.parseInt(sdkStr) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ignored) {
        }

        // Both views are looked up right after setContentView; loadHomePage later uses both of
        // them.
        bottomBar = findViewById(R.id.d9);
        loadingLayout = findViewById(R.id.d8);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        if (!AppConfig.allowScreenshot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        backNavButton = findViewById(R.id.cv);
        forwardNavButton = findViewById(R.id.cy);
        reloadButton = findViewById(R.id.cx);
        homeButton = findViewById(R.id.cz);
        addressInput = findViewById(R.id.dy);
        clearInputButton = findViewById(R.id.d0);
        logoView = findViewById(R.id.cs);

        View navBar = findViewById(R.id.e2);
        // Initial visibility from config. applyFullscreen later toggles these two views only when
        // the same flags are on.
        navBar.setVisibility(AppConfig.showNavBar ? View.VISIBLE : View.GONE);
        View logoContainer = findViewById(R.id.cu);
        logoContainer.setVisibility(AppConfig.showLogo ? View.VISIBLE : View.GONE);

        // The mode number given to each NavClickListener picks which action that listener runs
        // against this activity.
        backNavButton.setOnClickListener(new NavClickListener(this, 4));
        forwardNavButton.setOnClickListener(new NavClickListener(this, 5));
        addressInput.setOnKeyListener(new EnterKeyListener(this));
        clearInputButton.setOnClickListener(new NavClickListener(this, 7));
        addressInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        addressInput.addTextChangedListener(new AddressWatcher(this, 1));
        homeButton.setOnClickListener(new NavClickListener(this, 8));
        reloadButton.setOnClickListener(new NavClickListener(this, 9));
        logoView.setOnClickListener(new NavClickListener(this, 10));

        // Sends message 1 to the delayed handler 10 ms after setup; how it is handled is decided
        // in DelayedHandler.
        delayHandler.sendEmptyMessageDelayed(1, 10L);

        if (AppConfig.showStartupDialog) {
            String dialogMessage = AppConfig.dialogMessage;
            String dialogUrl = AppConfig.dialogUrl;
            boolean cancelable = AppConfig.dialogCancelable;
            // The positive button opens dialogUrl through OpenUrlListener, and the negative
            // listener receives the cancelable flag.
            Dialog startupDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.b6))
                    .setMessage(dialogMessage)
                    .setCancelable(cancelable)
                    .setNegativeButton(getString(R.string.ai), new ToggleCancelListener(cancelable))
                    .setPositiveButton(getString(R.string.ak), new OpenUrlListener(this, dialogUrl))
                    .create();
            // Set again on the built dialog so a non-cancelable startup notice cannot be dismissed
            // with back.
            if (!cancelable) {
                startupDialog.setCancelable(false);
            }
            startupDialog.show();
        }

        if (AppConfig.extraPermissionsEnabled) {
            String permUrl = AppConfig.permissionUrl;
            boolean permFlag = AppConfig.permissionFlag;
            // Above LOLLIPOP (API 21) a decoded permission is checked. If it is not granted, it is
            // requested together with a second decoded permission.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Looper loop = Looper.getMainLooper();
                String permKey = StringDecoder.decodeSegmentAlt(decodeText(""));
                int check = PermissionCompat.checkPermission(this, permKey);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    String firstPermKey = StringDecoder.decodeSegmentAlt(decodeText(""));
                    PermissionCompat.requestPermissions(this, new String[]{firstPermKey, permKey});
                }
            }
            // The permission list task runs on a new background thread, so onCreate does not wait
            // for it.
            PermissionListTask permTask = new PermissionListTask(this, permUrl, permFlag);
            (new Thread(permTask)).start();
        }

        updateCheck:
        if (AppConfig.checkUpdates) {
            String updateUrl = AppConfig.updateUrl;
            String updateMsg = AppConfig.updateTag;

            int flags = ConfigFlags.channelId;
            SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);
            String uniqueId = StringDecoder.decodeSegmentAlt(decodeText(""));

            // An empty stored string means no date is saved, so the date comparison and toast are
            // skipped.
            if (!sharedPrefs.getString(uniqueId, "").equals("")) {
                String savedDate = getPreferences(MODE_PRIVATE).getString(uniqueId, "");
                // The Date(String) constructor parses the saved text and throws
                // IllegalArgumentException if the text is not a date form it recognises.
                Date savedDateObj = new Date(savedDate);

                // compareTo at or below zero means the saved date is now or in the past; for
                // example a date one day before now brings up the non-cancelable dialog.
                if (savedDateObj.compareTo(new Date()) <= 0) {
                    String detailsText = StringDecoder.decodeSegmentAlt(decodeText(""));

                    final AlertDialog updateDialog = new AlertDialog.Builder(this).create();
                    updateDialog.setMessage(detailsText);
                    updateDialog.setTitle(StringDecoder.decodeSegmentAlt(decodeText("")));
                    updateDialog.setCancelable(false);

                    WebDialogListener okListener = new WebDialogListener(this, updateUrl, updateMsg);
                    String laterText = StringDecoder.decodeSegmentAlt(decodeText(""));
                    // The dialog's only button sits in the negative slot and carries
                    // WebDialogListener with the update URL and tag.
                    updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, laterText, okListener);
                    updateDialog.show();
                    // An expired date only shows the dialog and skips the remaining update checks
                    break updateCheck;
                }

                String oldPrefix = StringDecoder.decodeSegmentAlt(decodeText(""));

                String datePattern = StringDecoder.decodeSegmentAlt(decodeText(""));

                // SimpleDateFormat uses the default locale. The same stored date is reformatted
                // with a decoded pattern and framed by decoded text for a long toast.
                DateFormat dateFormat = new SimpleDateFormat(datePattern);
                String title = dateFormat.format(new Date(getPreferences(Activity.MODE_PRIVATE)
                        .getString(uniqueId, "")));

                oldPrefix = oldPrefix + title + StringDecoder.decodeSegmentAlt(decodeText(""));
                Toast.makeText(this, oldPrefix, Toast.LENGTH_LONG).show();
            }

            SharedPreferences sharedPrefs2 = getPreferences(MODE_PRIVATE);
            String updateTimeKey = StringDecoder.decodeSegmentAlt(decodeText(""));
            String storedSwitch = sharedPrefs2.getString(updateTimeKey, "");

            Resources system = Resources.getSystem();
            // When the stored switch equals the decoded value, the update prompt appears only if
            // another stored value differs from AppConfig.deviceKey. Otherwise the prompt is shown
            // on every creation.
            boolean switchEnabled = storedSwitch.equals(decodeText(""));
            if (switchEnabled) {
                Calendar calendar = Calendar.getInstance();
                String lastUpdateDate = getPreferences(MODE_PRIVATE).getString(StringDecoder.decodeSegmentAlt(decodeText("")), "");
                String currentDeviceId = AppConfig.deviceKey(this);

                if (!lastUpdateDate.equals(currentDeviceId)) {
                    AppConfig.showUpdate(this, updateUrl, updateMsg);
                }
            } else {
                AppConfig.showUpdate(this, updateUrl, updateMsg);
            }
        }

        bottomBar.setVisibility(AppConfig.useWebView ? View.VISIBLE : View.GONE);

        TouchListener tListener = new TouchListener(1, this);
        // A separate EditText gets the TouchListener; it is not added to any layout here.
        EditText metaEdit = new EditText(this);
        metaEdit.setOnTouchListener(tListener);

        titleView = findViewById(R.id.dj);
        shareButton = findViewById(R.id.dh);
        favoriteButton = findViewById(R.id.dk);
        menuButton = findViewById(R.id.di);
        toolbarView = findViewById(R.id.d7);

        if (!AppConfig.allowScreenshot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Without the web view, the method stops here. The splash views, webView and the remaining
        // listeners stay unset.
        if (!AppConfig.useWebView) {
            return;
        }

        RelativeLayout splashLayout = findViewById(R.id.ds);
        ImageView splashImage = findViewById(R.id.dd);
        webView = findViewById(R.id.eb);
        splashContainer = findViewById(R.id.dc);

        TextView leftBtn = findViewById(R.id.e4);
        TextView rightBtn = findViewById(R.id.e3);
        overlayContainer = findViewById(R.id.db);
        skipButtonView = findViewById(R.id.d3);

        // With showSplash false and splash enabled, the splash container is shown and the skip
        // button hidden. Otherwise the container is hidden; if splash is enabled and a cached
        // value differs from a decoded expected one, the activity starts a new instance of itself
        // and finishes this one.
        if (!showSplash && AppConfig.splashEnabled) {
            if (skipButtonView != null) {
                skipButtonView.setVisibility(View.GONE);
            }
            if (splashContainer != null) {
                splashContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (splashContainer != null) {
                splashContainer.setVisibility(View.GONE);
            }
            if (AppConfig.splashEnabled) {

                Hashtable pageCache = PageCacheHolder.pages;
                String cacheKey = StringDecoder.decodeSegmentAlt(decodeText(""));
                String cachedValue;
                if (pageCache.containsKey(cacheKey)) {
                    cachedValue = (String) pageCache.get(cacheKey);
                } else {
                    cachedValue = decodeText("");
                }

                String expectedValue = decodeText("");
                if (!cachedValue.equals(expectedValue)) {
                    // finish does not end this method, so the listeners below are still attached
                    // to the finishing instance.
                    Intent restartIntent = new Intent(this, HostContext.class);
                    startActivity(restartIntent);
                    finish();
                }
            }
        }

        View leftNavBtn = findViewById(R.id.e4);
        // Modes 11 to 14 and 0 wire the remaining splash and toolbar controls; they are wired only
        // when useWebView is on.
        leftNavBtn.setOnClickListener(new NavClickListener(this, 11));
        View rightNavBtn = findViewById(R.id.e3);
        rightNavBtn.setOnClickListener(new NavClickListener(this, 12));
        // HideClickListener gets showSplash for both the splash image (mode 0) and the skip button
        // (mode 1).
        findViewById(R.id.dd).setOnClickListener(new HideClickListener(this, showSplash, 0));
        findViewById(R.id.d3).setOnClickListener(new HideClickListener(this, showSplash, 1));
        findViewById(R.id.df).setOnClickListener(new NavClickListener(this, 13));
        findViewById(R.id.dg).setOnClickListener(new NavClickListener(this, 14));
        findViewById(R.id.cw).setOnClickListener(new NavClickListener(this, 0));

        // Hidden first, then shown only when showSkipButton is set on the path that starts the
        // countdown.
        skipButtonView.setVisibility(View.GONE);
        if (!AppConfig.splashEnabled || showSplash) {
            int skipVis = AppConfig.showSkipButton ? View.VISIBLE : View.GONE;
            skipButtonView.setVisibility(skipVis);
            // PageTimer gets 3000 ms and 1000 ms as its two durations and mode 0; what happens on
            // each step is decided in PageTimer.
            new PageTimer(this, 3000L, 1000L, 0).start();
        }
    }

    @Override
    public final void onDestroy() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (activeView != null) {
            if (activeView instanceof TouchWebView) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContextHolder.fullscreenVideoShown) {
            AppContextHolder.fullscreenVideoShown = false;
            String orientConfig = AppConfig.orientation;

            if (!"".equals(orientConfig)) {
                String portStr = decodeText("");
                boolean isPortrait = portStr.equals(orientConfig);
                setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // Reapplies the configured fullscreen setting, which also brings back the toolbars and
            // progress bar when fullscreen is off.
            applyFullscreen(AppConfig.fullscreen);

            if (AppConfig.backKeyNavigation) {

                ViewGroup activeView = this.activeView;
                if (activeView instanceof TouchWebView) {
                    if (activeView != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();
                        // The button refresh is limited to API 16 (JELLY_BEAN) and above, using
                        // the parsed SDK string.
                        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                            updateNavButtons();
                        }
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }
                if (activeView != null && systemWebView.canGoBack()) {
                    systemWebView.goBack();
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                        updateNavButtons();
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // A new intent with a data URI loads that URI into the current web view; startUrl is left
        // unchanged.
        if (intent != null && activeView != null && intent.getData() != null) {
            String urlStr = intent.getData().toString();
            loadUrl(urlStr);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionRequestCode = 1;
        if (requestCode == permissionRequestCode) {
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(WebMenuEvent event) {

        int what = event.what;
        boolean condEnabled = AppContextHolder.enabled;
        if (what == 33221) {
            // The cast throws ClassCastException if obj is not a String.
            String url = (String) event.obj;
            loadUrl(url);
        }

        if (event.what == 332341) {
            new PageTimer(this, 1500L, 500L, 1).start();
        }

    }

    /**
     * Dims the back and forward buttons to alpha 120 when the active web view cannot move that
     * way, and restores 255 when it can. ImageView.setAlpha(int) uses the 0–255 range.
     */
    public final void updateNavButtons() {
        boolean isX5 = activeView instanceof TouchWebView;
        if (isX5) {
            boolean canBack = x5WebView.canGoBack();
            if (canBack) {
                backNavButton.setAlpha(255);
            } else {
                backNavButton.setAlpha(120);
            }

            boolean canForward = x5WebView.canGoForward();
            if (!canForward) {
                forwardNavButton.setAlpha(120);
            } else {
                forwardNavButton.setAlpha(255);
            }
        } else {
            boolean canBack = systemWebView.canGoBack();
            if (canBack) {
                backNavButton.setAlpha(255);
            } else {
                backNavButton.setAlpha(120);
            }

            boolean canForward = systemWebView.canGoForward();
            if (!canForward) {
                forwardNavButton.setAlpha(120);
            } else {
                forwardNavButton.setAlpha(255);
            }
        }

    }

    /**
     * Returns whether storage access is already available; if not, it shows a prompt and returns
     * false, and DialogClickListener handles the user's choice later. On Android R (30) and above
     * it checks all-files access, on N (24) to Q it checks a decoded runtime permission, and on M
     * (23) and below it returns true.
     */
    public final boolean checkStoragePermission() {
        permissionGranted = false;
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.R) {
            boolean isStorageManager = Environment.isExternalStorageManager();
            if (isStorageManager) {
                permissionGranted = true;
            } else {
                // Any earlier prompt is closed first, so repeated calls do not stack dialogs.
                if (permissionDialog != null) {
                    permissionDialog.close();
                    permissionDialog = null;
                }

                DialogBuilder builder = new DialogBuilder(this);
                DialogParams titleParams = builder.params;
                titleParams.title = titleParams.context.getText(R.string.b6);
                DialogParams messageParams = builder.params;
                messageParams.message = messageParams.context.getText(R.string.as);
                // The R branch has two buttons, negative mode 1 and positive mode 0; the older
                // branch below has only positive mode 2.
                DialogClickListener negativeListener = new DialogClickListener(this, 1);
                DialogParams negativeParams = builder.params;
                negativeParams.negativeText = negativeParams.context.getText(R.string.ai);
                builder.params.negativeListener = negativeListener;
                builder.setPositiveListener(new DialogClickListener(this, 0));
                permissionDialog = builder.create();
                permissionDialog.show();
            }
        } else if (sdkInt > Build.VERSION_CODES.M) {
            String storePerm = StringDecoder.decodeSegmentAlt(decodeText(""));
            boolean storageGranted = PermissionCompat.checkPermission(this, storePerm) == PackageManager.PERMISSION_GRANTED;
            if (storageGranted) {
                permissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.close();
                    permissionDialog = null;
                }

                DialogBuilder builder = new DialogBuilder(this);
                DialogParams titleParams = builder.params;
                titleParams.title = titleParams.context.getText(R.string.b6);
                DialogParams messageParams = builder.params;
                messageParams.message = messageParams.context.getText(R.string.as);
                builder.setPositiveListener(new DialogClickListener(this, 2));
                permissionDialog = builder.create();
                permissionDialog.show();
            }
        } else {
            permissionGranted = true;
        }

        return permissionGranted;
    }

    public final void configureX5Extension() {
        // Does nothing unless x5WebView and its extension both exist. Otherwise it builds a Bundle
        // with two decoded boolean keys and one decoded int key set to 2, and passes it to
        // invokeMiscMethod under a decoded method name.
        if (x5WebView != null) {
            IX5WebViewExtension x5Ext = x5WebView.getX5WebViewExtension();
            if (x5Ext != null) {
                Bundle iconBundle = new Bundle();
                Set iconKeys = Collections.emptySet();
                iconBundle.putBoolean(StringDecoder.decodeSegmentAlt(decodeText("")), true);
                iconBundle.putBoolean(StringDecoder.decodeSegmentAlt(decodeText("")), false);
                Resources resVal = Resources.getSystem();
                String itemIconVal = StringDecoder.decodeSegmentAlt(decodeText(""));
                int itemIcon = 2;
                iconBundle.putInt(itemIconVal, itemIcon);
                IX5WebViewExtension x5ExtInstance = x5WebView.getX5WebViewExtension();
                String invokeMiscStr = StringDecoder.decodeSegmentAlt(decodeText(""));
                x5ExtInstance.invokeMiscMethod(invokeMiscStr, iconBundle);
            }
        }

    }

    /**
     * Without exitConfirm, the first back press shows a toast and records the time, and a second
     * press within 2000 ms finishes. For example, presses at 0 and 1500 ms exit, while presses at
     * 0 and 2500 ms only toast twice. With exitConfirm, a MessageDialog asks instead, using
     * DialogClickListener modes 5 and 4.
     */
    public final void handleExit() {
        boolean confirmExit = AppConfig.exitConfirm;
        if (!confirmExit) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                String exitText = getString(R.string.b3);
                Toast.makeText(getApplicationContext(), exitText, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit ends the whole process, not only this activity.
                System.exit(0);
            }
        } else {
            MessageDialog exitDialog = new MessageDialog(this);
            exitDialog.message = context.getString(R.string.b6);
            exitDialog.htmlText = getString(R.string.an);
            String positiveText = context.getString(R.string.ak);
            DialogClickListener positiveListener = new DialogClickListener(this, 5);
            exitDialog.rightText = positiveText;
            exitDialog.rightListener = positiveListener;
            String negativeText = getString(R.string.az);
            DialogClickListener negativeListener = new DialogClickListener(this, 4);
            exitDialog.leftText = negativeText;
            exitDialog.leftListener = negativeListener;
            exitDialog.show();
        }

    }

    /**
     * Initialises Umeng when a key is configured, then, above LOLLIPOP, requests the permission
     * groups flagged in permissionList. The list must hold exactly four comma-separated booleans;
     * for example "true,false,false,true" selects groups one and four. Any other count requests
     * nothing.
     */
    public final void initSdkAndPermissions() {
        String umKey = AppConfig.umengKey;
        if (!umKey.equals("")) {
            // 1 is the phone device type and the push secret is null.
            UMConfigure.init(this, 1, null);
        }

        if (AppConfig.permissionsEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String permissionList = AppConfig.permissionList;
            String[] permArray = permissionList.split(",");
            List permList = new ArrayList();
            boolean needAny = false;
            if (permArray.length == 4) {
                boolean p1 = Boolean.parseBoolean(permArray[0]);
                boolean p2 = Boolean.parseBoolean(permArray[1]);
                boolean p3 = Boolean.parseBoolean(permArray[2]);
                boolean p4 = Boolean.parseBoolean(permArray[3]);

                if (p1) {
                    String perm1 = StringDecoder.decodeSegmentAlt(decodeText(""));
                    boolean check1 = PermissionCompat.checkPermission(this, perm1) == PackageManager.PERMISSION_GRANTED;
                    String perm1b = StringDecoder.decodeSegmentAlt(decodeText(""));
                    // needAny becomes true if either permission of the first pair is missing.
                    // Later groups OR into it, so one missing permission anywhere requests the
                    // whole list, including permissions already granted.
                    needAny = !(check1 && PermissionCompat.checkPermission(this, perm1b) == PackageManager.PERMISSION_GRANTED);
                    permList.add(perm1);
                    permList.add(perm1b);
                }

                if (p2) {
                    String perm2 = StringDecoder.decodeSegmentAlt(decodeText(""));
                    boolean check2 = PermissionCompat.checkPermission(this, perm2) == PackageManager.PERMISSION_GRANTED;
                    needAny = needAny || !check2;
                    permList.add(perm2);
                }

                if (p3) {
                    String perm3 = StringDecoder.decodeSegmentAlt(decodeText(""));
                    boolean check3 = PermissionCompat.checkPermission(this, perm3) == PackageManager.PERMISSION_GRANTED;
                    needAny = needAny || !check3;
                    permList.add(perm3);
                }

                if (p4) {
                    String perm4 = StringDecoder.decodeSegmentAlt(decodeText(""));
                    String perm5 = StringDecoder.decodeSegmentAlt(decodeText(""));
                    boolean check5 = PermissionCompat.checkPermission(this, perm5) == PackageManager.PERMISSION_GRANTED;
                    boolean check4 = PermissionCompat.checkPermission(this, perm4) == PackageManager.PERMISSION_GRANTED;
                    needAny = needAny || !check5 || !check4;
                    // In the request array, perm5 comes before perm4.
                    permList.add(perm5);
                    permList.add(perm4);
                }
            }

            if (needAny) {
                PermissionCompat.requestPermissions(this, (String[]) permList.toArray(new String[0]));
            }
        }

    }

    /**
     * Sets the range to 0–100 so page progress percentages map straight onto it.
     */
    public final void initProgressBar() {
        progressBar = findViewById(R.id.dn);
        progressBar.setMax(100);

        try {
            Resources res = getResources();
            // Resources.getDrawable(int) takes no theme; any failure is swallowed and the default
            // progress look is kept.
            Drawable progressDrawable = res.getDrawable(R.drawable.cm);
            progressBar.setProgressDrawable(progressDrawable);
        } catch (Exception ignored) {
        }

    }

    /**
     * Picks the home URL and appends a decoded query parameter whose value is a device tag of 10
     * hex characters, storing the result in baseUrl. It then loads startUrl if the launch supplied
     * one, otherwise baseUrl. The loading layout is shown and the bottom bar hidden as the load
     * starts.
     */
    public final void loadHomePage() {
        String urls = baseUrl = AppConfig.homeUrls;
        Thread.yield();
        boolean hasMult = urls.contains(",");
        // A comma-separated list picks one entry at random on each call; for "a,b,c", each has a
        // one-in-three chance.
        if (hasMult) {
            String[] urlList = baseUrl.split(",");
            Random random = new Random();
            int pick = random.nextInt(urlList.length);
            baseUrl = urlList[pick];
        }

        StringBuilder urlBuilder = new StringBuilder().append(baseUrl);
        // Uses "&" when the URL already has a query, so "x?p=1" gets "&" and "x" gets "?".
        String separator = "?";
        if (baseUrl.contains("?")) {
            separator = "&";
        }
        urlBuilder.append(separator)
                .append(StringDecoder.decodeSegmentAlt(decodeText("")));

        int flags = ConfigFlags.channelId;
        ContentResolver resolver = getContentResolver();
        // The key joins a Settings.Secure value, the package name and Build.SERIAL before hashing.
        String deviceKey = Settings.Secure.getString(resolver, StringDecoder.decodeSegmentAlt(decodeText("")))
                + getPackageName() + Build.SERIAL;

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(deviceKey.getBytes());
            StringBuilder hex = new StringBuilder();

            for (int i = 0; i < digest.length; ++i) {
                // Masking with 255 turns a signed byte such as -1 into 255 ("ff"). A leading 0
                // pads single digits, so 10 becomes "0a" and each byte gives two characters.
                String hexPart = Integer.toHexString(digest[i] & 255);
                if (hexPart.length() < 2) {
                    hex.append(0);
                }

                hex.append(hexPart);
            }

            // MD5 gives 16 bytes, or 32 hex characters, and only the first 10 are kept. On
            // NoSuchAlgorithmException the unhashed key is appended unchanged.
            deviceKey = hex.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        baseUrl = urlBuilder.append(deviceKey).toString();
        loadingLayout.setVisibility(View.VISIBLE);
        String url;
        // startUrl takes priority for this load, but baseUrl keeps the home URL.
        if (startUrl == null) {
            url = baseUrl;
        } else {
            url = startUrl.toString();
        }
        loadUrl(url);
        bottomBar.setVisibility(View.GONE);

    }

    /**
     * Does nothing while activeView is null and swallows any exception from the web view; after a
     * load, focus moves to the web view.
     */
    public final void loadUrl(String url) {
        try {
            ViewGroup activeView = this.activeView;
            if (activeView == null) {
                return;
            }
            if (activeView instanceof TouchWebView) {
                x5WebView.loadUrl(url);
            } else {
                systemWebView.loadUrl(url);
            }

            this.activeView.requestFocus();
        } catch (Exception ignored) {
        }

    }

    /**
     * Builds the chooser result only for request code 10000 with a pending multi-file callback.
     * With RESULT_OK and data it collects each ClipData item's Uri, but a non-null data string
     * then replaces that array with one parsed Uri. A cancelled or empty result delivers null, and
     * the callback is cleared afterward.
     */
    public final void deliverFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (activeView instanceof TouchWebView) {
            if (requestCode == 10000 && filesCallback != null) {
                Uri[] results = null;
                boolean resultOk = resultCode == RESULT_OK;
                if (resultOk && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];

                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            ClipData.Item clipItem = clipData.getItemAt(i);
                            results[i] = clipItem.getUri();
                        }
                    }

                    // Checked after ClipData, so when both are present the callback gets only the
                    // data-string Uri; for example three clip items plus a data string deliver one
                    // Uri.
                    if (dataString != null) {
                        results = new Uri[] { Uri.parse(dataString)};
                    }
                }

                filesCallback.onReceiveValue(results);
                filesCallback = null;
            }
        } else if (requestCode == 10000 && filesCallbackLegacy != null) {
            Uri[] results = null;
            boolean resultOk = resultCode == RESULT_OK;
            if (resultOk && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); ++i) {
                        ClipData.Item clipItem = clipData.getItemAt(i);
                        results[i] = clipItem.getUri();
                    }
                }

                // Same precedence as the branch above: a data string replaces the ClipData array.
                if (dataString != null) {
                    results = new Uri[]{ Uri.parse(dataString)};
                }
            }

            filesCallbackLegacy.onReceiveValue(results);
            filesCallbackLegacy = null;
        }

    }

    /**
     * Puts the text into the address field, then tests four decoded fragments in order and loads
     * the decoded address of the first branch that matches. Once one matches, the later branches
     * are not tested, and text with none of them only updates the field.
     */
    public final void updateAddress(String s) {
        addressInput.setText(s);
        // Any of the recognised fragments loads the same fixed page
        if (s.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
            String addressTemplate = StringDecoder.decodeSegmentAlt(decodeText(""));
            loadUrl(addressTemplate);
        } else if (s.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
            String addressTemplate = StringDecoder.decodeSegmentAlt(decodeText(""));
            loadUrl(addressTemplate);
        } else if (s.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
            String addressTemplate = StringDecoder.decodeSegmentAlt(decodeText(""));
            loadUrl(addressTemplate);
        } else if (s.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
            String addressTemplate = StringDecoder.decodeSegmentAlt(decodeText(""));
            loadUrl(addressTemplate);
        }

    }

    /**
     * Calls AppConfig.prepare first, then shows a three-item list. Item taps go to
     * DialogClickListener mode 3 and cancellation goes to DialogCancelListener.
     */
    public final void showMenuDialog() {
        AppConfig.prepare(this);
        String[] pickerItems = new String[]{
                getString(R.string.ag),
                getString(R.string.at),
                getString(R.string.ae)
        };
        DialogBuilder builder = new DialogBuilder(this);
        DialogClickListener itemListener = new DialogClickListener(this, 3);
        DialogParams params = builder.params;
        params.items = pickerItems;
        params.itemsListener = itemListener;
        params.cancelListener = new DialogCancelListener(this);
        builder.create().show();

    }

    /**
     * Delivers null to each pending callback for the active web view type and clears it, so the
     * web view is not left waiting on an unanswered chooser.
     */
    public final void cancelFileCallbacks() {
        if (activeView instanceof TouchWebView) {
            if (filesCallback != null) {
                filesCallback.onReceiveValue(null);
                filesCallback = null;
            }

            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
        } else if (filesCallbackLegacy != null) {
            filesCallbackLegacy.onReceiveValue(null);
            filesCallbackLegacy = null;
        }

    }

    /**
     * When fullscreen is true, hides the nav bar and logo (only those enabled in AppConfig) plus
     * the progress bar, and shows them when it is false. The mask argument limits the window
     * change to FLAG_FULLSCREEN and leaves other flags such as FLAG_SECURE as they are.
     */
    public final void applyFullscreen(boolean fullscreen) {
        boolean showNavBar = AppConfig.showNavBar;
        if (showNavBar) {
            View navLayout = findViewById(R.id.e2);
            navLayout.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }

        boolean showLogo = AppConfig.showLogo;
        if (showLogo) {
            View logoContainer = findViewById(R.id.cu);
            logoContainer.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }

        View progressView = findViewById(R.id.dn);
        progressView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        int windowFlags = fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        context.getWindow().setFlags(windowFlags, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /** No-op. */
    public static void ignoreStrings(String first, String second) {
    }

    /** Returns a fixed marker string; has no side effects. */
    public static String checkpoint() {
        return "yofrgkya5dqlogt";
    }

    /**
     * True when url starts with any of four decoded prefixes, tested in order; the first match
     * ends the test.
     */
    public static boolean isAllowedScheme(HostContext ctx, String url) {
        return url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")))
            || url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")))
            || url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")))
            || url.startsWith(StringDecoder.decodeSegmentAlt(decodeText("")));
    }

    /**
     * Parses url as an intent: URI, adds CATEGORY_BROWSABLE and clears the component and selector,
     * so only activities matching the intent's action, data and categories can receive it. If
     * nothing resolves, a fallback intent with one of two decoded actions, chosen by a decoded
     * substring, is started instead. Any failure, such as a bad URI or a missing activity, is
     * logged, not thrown.
     */
    public static void launchIntentUri(HostContext ctx, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            PackageManager pm = ctx.getPackageManager();
            // resolveActivity returns null when no activity matches, and that triggers the
            // fallback.
            if (pm.resolveActivity(intent, 0) == null) {
                if (url.contains(StringDecoder.decodeSegmentAlt(decodeText("")))) {
                    intent = new Intent(StringDecoder.decodeSegmentAlt(decodeText("")));
                    intent.setData(Uri.parse(url));
                } else {
                    intent = new Intent(
                            StringDecoder.decodeSegmentAlt(decodeText("")),
                            Uri.parse(url));
                }
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            Log.e("==", e.getMessage());
        }
        checkpoint();
    }

    /**
     * Queries activities for a decoded action and category, then starts the first one whose
     * lower-cased app label contains any of three decoded names. If none matches, it offers a
     * chooser over a plain intent built from a decoded action and the URL, and does nothing when
     * no activity can handle that.
     */
    public static void openInOtherBrowser(HostContext ctx, String url) {
        final PackageManager pm = ctx.getPackageManager();
        checkpoint();
        Thread.yield();
        String viewAction = StringDecoder.decodeSegmentAlt(decodeText(""));
        Intent browseIntent = new Intent(viewAction, null);
        checkpoint();
        browseIntent.addCategory(
                StringDecoder.decodeSegmentAlt(decodeText(""))
        );
        List<ResolveInfo> installList = pm.queryIntentActivities(browseIntent, PackageManager.MATCH_DEFAULT_ONLY);
        checkpoint();
        String browseAction = StringDecoder.decodeSegmentAlt(decodeText(""));
        if (installList != null && installList.size() > 0) {
            for (ResolveInfo installed : installList) {
                String appLabel = pm.getApplicationLabel(installed.activityInfo.applicationInfo)
                        .toString().toLowerCase(Locale.ROOT);
                checkpoint();
                Looper.getMainLooper();
                if (!appLabel.contains(
                        StringDecoder.decodeSegmentAlt(decodeText(""))
                ) && !appLabel.contains(
                        StringDecoder.decodeSegmentAlt(decodeText(""))
                ) && !appLabel.contains(
                        StringDecoder.decodeSegmentAlt(decodeText(""))
                )) {
                    continue;
                }
                Intent launchIntent = new Intent();
                launchIntent.setAction(browseAction);
                launchIntent.setData(Uri.parse(url));
                ActivityInfo activityInfo = installed.activityInfo;
                // setClassName sends the launch to that exact activity, so no chooser appears.
                launchIntent.setClassName(activityInfo.packageName, activityInfo.name);
                ctx.startActivity(launchIntent);
                checkpoint();
                return;
            }
        }
        Intent fallback = new Intent();
        fallback.setAction(browseAction);
        fallback.setData(Uri.parse(url));
        // This check guards startActivity, which throws ActivityNotFoundException when nothing can
        // handle the intent.
        if (fallback.resolveActivity(ctx.getPackageManager()) != null) {
            fallback.resolveActivity(ctx.getPackageManager());
            ctx.startActivity(Intent.createChooser(fallback, ctx.getString(R.string.aj)));
        }
        checkpoint();
    }

    /**
     * Base64-decodes the input, keeps the segment after the first separator and unescapes
     * quotes and line breaks; returns the input unchanged when it cannot be decoded.
     */
    public static String decodeText(String input) {
        String result;
        try {
            TimeUnit.values();
            // Base64.DEFAULT expects the standard alphabet; malformed input throws
            // IllegalArgumentException, which the catch below handles.
            byte[] data = Base64.decode(input, Base64.DEFAULT);
            // new String uses the platform default charset, which is UTF-8 on Android.
            String decoded = new String(data);
            checkpoint();
            Executors.defaultThreadFactory();
            // Index 1 is the text after the first separator and before any second one. Input
            // without a separator throws ArrayIndexOutOfBoundsException, and the catch then
            // returns the input as given.
            result = decoded.split("d\u01d8\u0107")[1];
        } catch (Exception e) {
            checkpoint();
            return input;
        }
        // The replacements run in order: escaped quotes first, then a literal backslash-n becomes
        // a newline, then each backslash-r is removed.
        result = result.replace("\\'", "'");
        result = result.replace("\\n", "\n");
        result = result.replace("\\r", "");
        return result;
    }
}
