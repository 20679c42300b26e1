/*
 * Drives the QR scanner activity the way a user reaches it, from the logo tap through its camera
 * surface. Frames built from ZXing-encoded codes are fed to the camera shadow's preview callback,
 * and decoded text must load in the host's page. The tests also cover flash toggling, pause
 * teardown, and decoding a picked picture whose path comes from a media store provider registered
 * in the test. CameraManager's static camera and instance fields are read directly to reach the
 * live camera and decoder.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;

import app.browser.main.HostContext;
import app.camera.activity.CameraActivity;
import cameradriver.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yunquaiyy.xzapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

public class ScannerTest extends BrowserTestBase {

    /**
     * Square code, so the matrix is size by size modules scaled to pixels.
     */
    static BitMatrix code(String text, int size) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    /** A preview frame (NV21) showing the code, or a blank one. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds a full-size luma plane followed by half as many interleaved chroma bytes. For
        // 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // All-255 luma reads as white, so a frame with text null is blank.
        Arrays.fill(data, (byte) 255);
        if (text != null) {
            // The code is as large as the shorter side, so it fits. For 640x480 it is 480x480,
            // drawn into the top-left of the luma plane only.
            BitMatrix matrix = code(text, Math.min(width, height));
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    data[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
                }
            }
        }
        return data;
    }

    /** The scanner as a user opens it: the logo tapped, its activity set up, its surface created as the system does. */
    static ActivityController<CameraActivity> scanner(HostContext host) {
        host.logoView.performClick();
        // The logo tap starts the scanner, and that same intent builds the activity so it receives
        // whatever the tap put in it.
        Intent tapped = shadowOf(host).getNextStartedActivity();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, tapped).setup();
        CameraActivity activity = controller.get();
        // setup does not create the preview surface, so surfaceCreated is called by hand with the
        // holder of the dx view.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.dx)).getHolder());
        return controller;
    }

    @Test
    public void scannedCodeLoadsInTheBrowser() throws Exception {
        HostContext host = start();
        CameraActivity activity = scanner(host).get();
        assertNotNull(activity.mCaptureHandler);
        Camera camera = CameraManager.camera;
        Point size = CameraManager.instance.cameraResolution;
        // A blank frame decodes to nothing. It only has to start decoding far enough that the
        // preview callback gets its handler.
        shadowOf(camera).invokePreviewCallback(frame(null, size.x, size.y));
        await(() -> CameraManager.instance.previewCallback.handler != null);
        assertNotNull(CameraManager.instance.previewCallback.handler);
        // No code was found, so the scanner stays open.
        assertFalse(activity.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("https://example.org/scanned", size.x, size.y));
        // A frame with a code makes the scanner finish and hand the text to the host, which loads
        // it.
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("https://example.org/scanned", shadowPage(host).getLastLoadedUrl());
    }

    @Test
    public void flashAndPause() {
        ActivityController<CameraActivity> controller = scanner(start());
        CameraActivity activity = controller.get();
        // First tap turns the flash on and shows drawable ay. Second tap turns it off, sets flash
        // mode "off" and shows b3.
        activity.mFlashButton.performClick();
        assertTrue(activity.flashIsActive);
        assertEquals(R.drawable.ay, shadowOf(activity.mFlashButton.getBackground()).getCreatedFromResId());
        activity.mFlashButton.performClick();
        assertFalse(activity.flashIsActive);
        assertEquals("off", CameraManager.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.b3, shadowOf(activity.mFlashButton.getBackground()).getCreatedFromResId());
        // A third tap turns the flash on again, so the pause below is what turns it off.
        activity.mFlashButton.performClick();
        Camera camera = CameraManager.camera;
        // The camera and decoder thread are kept before pausing, because pause clears both
        // references.
        Thread decoder = activity.mCaptureHandler.decodeThread;
        // Pausing turns the flash off, stops and releases the camera, ends the decoder thread and
        // clears the handler and CameraManager.camera.
        controller.pause();
        assertFalse(activity.flashIsActive);
        assertEquals(R.drawable.b3, shadowOf(activity.mFlashButton.getBackground()).getCreatedFromResId());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(decoder.isAlive());
        assertNull(activity.mCaptureHandler);
        assertNull(CameraManager.camera);
    }

    @Test
    public void pickedPictureIsDecoded() throws Exception {
        HostContext host = start();
        // A 300x300 PNG of the code: dark modules are black (0) and light ones white (0xFFFFFF).
        File picture = File.createTempFile("code", ".png");
        BitMatrix matrix = code("https://example.org/picked", 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        javax.imageio.ImageIO.write(image, "png", picture);
        // The media store answers the picked document's path
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The picked document's path is looked up through this provider, and its query answers
        // with this value.
        MediaStoreProvider.path = picture.getPath();

        CameraActivity activity = scanner(host).get();
        // Tapping the status view hides it.
        activity.vStatusView.performClick();
        assertEquals(View.GONE, activity.vStatusView.getVisibility());
        activity.mChooseImageButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A documents-provider URI whose encoded id is "image:42". The scanner turns it into a
        // file path through the media store.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        // Decoding runs with a progress dialog showing. It is dismissed once the activity finishes
        // and the URL is loaded in the host.
        assertTrue(activity.progressDialog.isShowing());
        await(activity::isFinishing);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("https://example.org/picked", shadowPage(host).getLastLoadedUrl());

        // With no path, the query row holds null, so nothing is decoded.
        MediaStoreProvider.path = null;
        CameraActivity second = scanner(host).get();
        second.mChooseImageButton.performClick();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(document));
        // Wait for the dialog to go, then idle so the toast is posted. The scanner stays open
        // after reporting that no code was found.
        await(() -> !second.progressDialog.isShowing());
        idle(10);
        assertEquals("No QR code found in the picture", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        picture.delete();
    }

    /** Stand-in media store for the picked-picture test: any query answers one row holding path. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can set the answer before the scanner queries the provider. It is
         * read on every query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, and addRow supplies one value, so a query
            // must ask for exactly one column; MatrixCursor rejects a row whose length differs
            // from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing and report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
