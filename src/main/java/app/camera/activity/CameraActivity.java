package app.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DeferredTask;

import com.yunquaiyy.xzapp.R;

import app.browser.core.camera.view.CameraPreviewView;

import app.browser.StringDecoder;

import base.ActivityHelper;
import base.BaseActivity;

import app.webmenu.TaskRunner;
import webmenu.CaptureCallback;

import actions.ClickHandler;

import cameradriver.CameraManager;
import cameradriver.FlashControl;

import decoding.CaptureHandler;
import decoding.DecodeThread;

import java.io.IOException;
import java.util.Collections;

public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback, CaptureCallback {

	// Returns a fixed tag; callers ignore the result.
	public static String marker() { return "r0y0qh4nkwg5hsvk"; }
	// Intentionally does nothing.
	public static void trace(String first, String second) { }
	public final ActivityHelper mActivityHelper = new ActivityHelper(this);
	public CaptureHandler mCaptureHandler;
	public CameraPreviewView mPreviewView;
	public RelativeLayout mChooseImageButton;
	public RelativeLayout mFlashButton;
	public boolean mFlag;
	public boolean mStarted;
	public TextView vStatusView;
	public boolean flashIsActive = false;
	public ProgressDialog progressDialog = null;
	public String imagepath = null;

	public CameraActivity() {
		marker();
	}

	// Base64-decodes the input, keeps the part after the separator and unescapes it;
	// returns the input unchanged if that fails.
	public static String decodeText(String encoded) {
		try {
			String decoded = new String(Base64.decode(encoded, Base64.DEFAULT));
			marker();
			trace("\u00faf\u0109", "\u00faf\u0109");
			decoded = decoded.split("\u00faf\u0109")[1];
			marker();
			trace("\\'", "\\'");
			marker();
			trace("'", "'");
			decoded = decoded.replace("\\'", "'");
			marker();
			trace("\n", "\n");
			decoded = decoded.replace("\\n", "\n");
			marker();
			trace("\\r", "\\r");
			trace("", "");
			decoded = decoded.replace("\\r", "");
			marker();
			return decoded;
		} catch (Exception e) {
			marker();
			return encoded;
		}
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ab);
		Application application = this.getApplication();
		if (CameraManager.instance == null) {
			CameraManager.instance = new CameraManager(application);
		}
		mPreviewView = findViewById(R.id.e_);
		mChooseImageButton = findViewById(R.id.dt);
		mFlashButton = findViewById(R.id.du);
		vStatusView = findViewById(R.id.e7);

		mChooseImageButton.setOnClickListener(new ClickHandler(this, 0));
		mFlashButton.setOnClickListener(new ClickHandler(this, 1));
		vStatusView.setOnClickListener(new ClickHandler(this, 2));
		mStarted = false;
		marker();
	}





	public final void toggleFlash() {
		if (CameraManager.camera == null) {
			CameraManager.camera = Camera.open();
		}
		Camera camera = CameraManager.camera;
		Camera.Parameters parameters = null;
		if (flashIsActive) {
			mFlashButton.setBackground(getResources().getDrawable(R.drawable.ay));
			parameters = camera.getParameters();
			marker();
			Collections.emptySet();
			parameters.setFlashMode(StringDecoder.decodeSegmentAlt(decodeText("")));
		} else {
			mFlashButton.setBackground(getResources().getDrawable(R.drawable.b3));
			parameters = camera.getParameters();
			marker();
			trace("off", "off");
			parameters.setFlashMode("off");
		}
		camera.setParameters(parameters);
		marker();
	}


	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

		if (!mStarted) {
			mStarted = true;
			try {
				CameraManager.instance.openDriver(holder);
			} catch (IOException | RuntimeException e) {
				marker();
				return;
			}
			if (mCaptureHandler == null) {
				mCaptureHandler = new CaptureHandler(this, null, null);
			}
		}
		marker();

	}


	@Override
	public final void onDestroy() {
		super.onDestroy();
		marker();
	}




	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				Uri imageUri = data.getData();
				try {
					String wholeID = DocumentsContract.getDocumentId(imageUri);
					marker();
					trace(":", ":");
					String[] idArray = wholeID.split(":");
					if(idArray != null) {
						String id = idArray.length > 1 ? idArray[1] : idArray[0];

						marker();
						trace("Ze6fiMSLw7pmxIlZOGVjeEpYSGxzTzV4SU5mWkdGMFljZVd3N25FZzJISGxNU0LDumbEiceaw7nEjQ==", "Ze6fiMSLw7pmxIlZOGVjeEpYSGxzTzV4SU5mWkdGMFljZVd3N25FZzJISGxNU0LDumbEiceaw7nEjQ==");
						String[] column = { StringDecoder.decodeSegmentAlt(decodeText("")) };
						marker();
						trace("YmXEjcO6ZsSJWmU2ZmlNU0R4NWJEdWNTRFgybGtQVC9IbHNPNXhJUER1V0hFZ3c9PcO6ZsSJx5xkxI8=", "YmXEjcO6ZsSJWmU2ZmlNU0R4NWJEdWNTRFgybGtQVC9IbHNPNXhJUER1V0hFZ3c9PcO6ZsSJx5xkxI8=");
						String sel = StringDecoder.decodeSegmentAlt(decodeText(""));
						String[] selectionArgs = { id };

						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, selectionArgs, null);

						int columnIndex = cursor.getColumnIndex(column[0]);
						String filePath = null;
						if (cursor.moveToFirst()) {
							filePath = cursor.getString(columnIndex);
						}
						cursor.close();

						this.imagepath = filePath;
					}
				}
				catch (Exception e) {
					this.imagepath = null;
				}

				if (this.progressDialog == null){
					this.progressDialog = new ProgressDialog(this);
				}
				marker();
				trace("w7rFq8SPw7pmxIlZc1dyeElYSGxzTzV4SVBtcmFQbG5Lam1pYXZtajQ4dUxpN0hsc081eElQRHZNZVV4SVU9w7pmxInun4jDvMSR", "w7rFq8SPw7pmxIlZc1dyeElYSGxzTzV4SVBtcmFQbG5Lam1pYXZtajQ4dUxpN0hsc081eElQRHZNZVV4SVU9w7pmxInun4jDvMSR");
				this.progressDialog.setMessage(StringDecoder.decodeSegmentAlt(decodeText("")));
				this.progressDialog.setCancelable(false);
				this.progressDialog.show();

				TaskRunner.getInstance().execute(new DeferredTask(12, this));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		marker();
	}



	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		marker();

	}


	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		mStarted = false;
	}




	@Override
	public final void onResume() {

		super.onResume();
		SurfaceView sv = this.findViewById(R.id.dx);
		SurfaceHolder sh = sv.getHolder();
		if (mStarted) {
			boolean opened = true;
			try {
				CameraManager.instance.openDriver(sh);
			} catch (IOException | RuntimeException e) {
				opened = false;
			}
			if (opened && mCaptureHandler == null) {
				mCaptureHandler = new CaptureHandler(this, null, null);
			}
		} else {
			sh.addCallback(this);
			//noinspection ConstantConditions,deprecation
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		marker();
		Collections.emptySet();
		AudioManager audioManager = (AudioManager) getSystemService(StringDecoder.decodeSegmentAlt(decodeText("")));
		if (audioManager != null) {
			audioManager.getRingerMode();
		}
		mFlag = true;

		marker();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (this.flashIsActive) {
			this.flashIsActive = !this.flashIsActive;
			toggleFlash();
		}
		if (mCaptureHandler != null) {
			mCaptureHandler.state = 3;
			CameraManager cameraManager = CameraManager.instance;
			Camera camera = CameraManager.camera;
			if (camera != null) {
				if (cameraManager.previewing) {
					if (!cameraManager.useOneShotPreviewCallback) {
						camera.setPreviewCallback(null);
					}
					CameraManager.camera.stopPreview();
					cameraManager.previewCallback.handler = null;
					cameraManager.previewCallback.message = 0;
					cameraManager.autoFocusCallback.handler = null;
					cameraManager.autoFocusCallback.message = 0;
					cameraManager.previewing = false;
				}
			}
			DecodeThread decodeThread = this.mCaptureHandler.decodeThread;
			try {
				decodeThread.handlerLatch.await();
			} catch (InterruptedException e) {
				;
			}
			Message.obtain(decodeThread.handler, R.id.dp).sendToTarget();

			try {
				decodeThread.join();
			} catch (InterruptedException e) {
				; // continue
			}
			this.mCaptureHandler.removeMessages(R.id.d6);
			this.mCaptureHandler.removeMessages(R.id.d5);
			this.mCaptureHandler = null;
		}

		if (CameraManager.camera != null) {
			Object flashTarget = FlashControl.flashTarget;
			if (flashTarget != null) {
				Object[] args = {Boolean.FALSE};
				FlashControl.invoke(FlashControl.flashMethod, flashTarget, args);
			}
			CameraManager.camera.release();
			CameraManager.camera = null;
		}

		marker();
	}


}
