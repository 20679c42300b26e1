package decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.yunquaiyy.xzapp.R;

import org.greenrobot.eventbus.EventBus;

import app.camera.activity.CameraActivity;
import cameradriver.CameraManager;
import event.WebMenuEvent;

import java.util.Collection;

/**
 * Scanner loop on the main thread: asks the camera for a frame, DecodeThread answers R.id.d6
 * (decoded, obj: text) or R.id.d5 (nothing found: ask for the next frame). state: 1 preview,
 * 2 success, 3 done (set by CameraActivity.onPause).
 */
public final class CaptureHandler extends Handler {
    public static final int AUTO_FOCUS = 2;
    public final CameraActivity activity;
    public final DecodeThread decodeThread;
    public int state;

    public CaptureHandler(CameraActivity activity, Collection<BarcodeFormat> formats, String characterSet) {
        // The main looper, so handleMessage always runs on the UI thread, whichever thread builds
        // this.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, formats, characterSet);
        // Started before requestFrame, which waits for the thread's handler.
        decodeThread.start();
        state = 1;
        CameraManager.instance.startPreview();
        requestFrame();
        CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
    }

    // Sends the scanned text to HostContext (loads it as a URL) and closes the scanner.
    public static void handleResult(Activity activity, String text) {
        EventBus.getDefault().post(new WebMenuEvent(33221, text));
        activity.finish();
    }

    public void requestFrame() {
        try {
            // Blocks the caller until DecodeThread has made its handler. An interrupt abandons
            // this frame request.
            decodeThread.handlerLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        CameraManager.instance.requestPreviewFrame(decodeThread.handler, DecodeThread.DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        // Once state is 3, late replies from the decode thread and focus results are ignored.
        if (state == 3) {
            return;
        }
        if (message.what == R.id.d6) {
            state = 2;
            handleResult(activity, (String) message.obj);
        } else if (message.what == R.id.d5) {
            state = 1;
            requestFrame();
        } else if (message.what == AUTO_FOCUS && state == 1) {
            CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
        }
    }
}
