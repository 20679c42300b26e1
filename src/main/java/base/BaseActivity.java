package base;

import android.app.Activity;

/** Activity base class of the QR scanner (CameraActivity). */
public class BaseActivity extends Activity {
}
