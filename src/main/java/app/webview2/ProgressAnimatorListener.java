/*
 * Reads the progress bar from a WebViewHost or WebViewHelper owner, cast by kind, and checks it
 * each time an animation ends.
 */
package app.webview2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/** Hides the progress bar once its animation has reached 100: kind 0 for WebViewHost, 1 for WebViewHelper. */
public final class ProgressAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;

    public ProgressAnimatorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ProgressBar bar = kind == 0 ? ((WebViewHost) owner).progressBar : ((WebViewHelper) owner).progressBar;
        // The check is needed because an animation also ends when cancelled, possibly short of
        // 100, and the bar must then stay visible.
        if (bar.getProgress() >= 100) {
            bar.setVisibility(View.GONE);
        }
    }
}
