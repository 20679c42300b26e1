/*
 * Performs the action behind a button of one of HostContext's dialogs, chosen by the kind fixed at
 * construction. Kind 3 also switches on the picked list item, starting the camera or a file picker
 * whose results come back to HostContext by request code.
 */
package app.webview;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import app.browser.main.HostContext;

/**
 * HostContext's dialog buttons by kind: 0 opens the all-files access setting, 1 and 4 close,
 * 2 asks for the storage permission (request code 1), 3 the upload source list, 5 quits.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final HostContext host;
    public final int kind;

    public DialogClickListener(HostContext host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // The package: address points the settings screen at this app's own entry.
                host.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:" + host.getPackageName())));
                break;
            case 2:
                host.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                break;
            case 3:
                if (which == 0) {
                    // An empty MediaStore image row is created first so the camera writes into it;
                    // its address stays in host.cameraImageUri for when request 11 returns.
                    host.cameraImageUri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                    host.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            .putExtra(MediaStore.EXTRA_OUTPUT, host.cameraImageUri), 11);
                } else if (which == 1) {
                    host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 10000);
                } else {
                    // Any item past the second answers the page's pending file callbacks with
                    // nothing.
                    host.cancelFileCallbacks();
                }
                break;
            case 5:
                host.finish();
                break;
            default:
                // Kinds 1 and 4, and any kind not listed above, only close the dialog.
                dialog.dismiss();
                break;
        }
    }
}
