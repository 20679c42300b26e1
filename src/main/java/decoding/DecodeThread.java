/*
 * Runs a dedicated looper thread that turns camera frames into decoded text: once run has built
 * the handler and released handlerLatch, callers post DECODE messages to it, each frame is decoded
 * with one shared MultiFormatReader, and the outcome goes back to the capture handler as a new
 * message. Static helpers build the ZXing hints and decode a picture file with a separate reader.
 */
package decoding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.yunquaiyy.xzapp.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Decodes preview frames on its own looper. Its handler takes DECODE (obj: YUV bytes, arg1 width,
 * arg2 height) and answers the CaptureHandler with R.id.d6 (obj: text) or R.id.d5; R.id.dp quits.
 */
public final class DecodeThread extends Thread implements Handler.Callback {
    public static final int DECODE = 1;
    public final Handler captureHandler;
    public final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Released once run has built handler; anyone posting to handler must await it first, since
     * handler is null until then.
     */
    public final CountDownLatch handlerLatch = new CountDownLatch(1);
    public Handler handler;

    public DecodeThread(Handler captureHandler, Collection<BarcodeFormat> formats, String characterSet) {
        this.captureHandler = captureHandler;
        reader.setHints(hints(formats, characterSet, false));
    }

    // QR codes unless other formats are given; characterSet may be null.
    public static Map<DecodeHintType, Object> hints(Collection<BarcodeFormat> formats, String characterSet, boolean tryHarder) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS,
                formats == null || formats.isEmpty() ? EnumSet.of(BarcodeFormat.QR_CODE) : formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        return hints;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Passing this as the callback routes every message on the new looper to handleMessage
        // below.
        handler = new Handler(Looper.myLooper(), this);
        handlerLatch.countDown();
        Looper.loop();
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == R.id.dp) {
            // Quitting the looper lets Looper.loop return, so run and the thread end.
            Looper.myLooper().quit();
        } else if (message.what == DECODE) {
            String text = decode((byte[]) message.obj, message.arg1, message.arg2);
            if (text != null) {
                Message.obtain(captureHandler, R.id.d6, text).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.d5).sendToTarget();
            }
        }
        return true;
    }

    // Text of the code in a YUV (NV21) frame, or null.
    public String decode(byte[] data, int width, int height) {
        // Rejects null data, non-positive sizes and buffers shorter than width*height luminance
        // bytes; 640x480 needs at least 307200 bytes.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // NV21 begins with the full-size Y plane, so the source reads only that luminance part
        // over the whole frame, unflipped.
        return decode(reader, new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    // Text of the code in the image file at path, or null.
    public static String decodeImage(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first decode reads only the bounds; the sample size then shrinks large images toward
        // 1600 pixels on the longer side, e.g. 4000x3000 gives 4000/1600 = 2 and a 2000x1500
        // bitmap, while anything under 3200 stays at 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        MultiFormatReader reader = new MultiFormatReader();
        // A fresh reader with TRY_HARDER is used, leaving the thread's frame reader and its hints
        // untouched.
        reader.setHints(hints(null, null, true));
        return decode(reader, new RGBLuminanceSource(width, height, pixels));
    }

    public static String decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException | RuntimeException e) {
            return null;
        } finally {
            // Resetting in finally clears the reader's state after success and failure alike,
            // before the next frame reuses it.
            reader.reset();
        }
    }
}
