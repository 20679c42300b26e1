package actions;

import android.content.Intent;
import android.view.View;

import app.camera.activity.CameraActivity;

/** Scanner buttons: kind 0 picks an image, 1 toggles the flash, 2 hides the status hint. */
public final class ClickHandler implements View.OnClickListener {
    public final CameraActivity activity;
    public final int kind;

    public ClickHandler(CameraActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // kind is fixed at construction. Any value other than 0 or 1 falls to the default branch
        // and hides whichever view was tapped.
        switch (kind) {
            case 0: {
                // CameraActivity.onActivityResult reads the picked document for request code 100
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, 100);
                break;
            }
            case 1: {
                // The flag flips before toggleFlash is called, so it already holds the new state
                // when toggleFlash runs.
                activity.flashIsActive = !activity.flashIsActive;
                activity.toggleFlash();
                break;
            }
            default: {
                // the hint over the preview goes away once tapped
                view.setVisibility(View.GONE);
                break;
            }
        }
    }
}
