/*
 * Copies each animated value into both the owner's progress field and its bar, keeping the two
 * equal; kind decides whether owner is cast to WebViewHost or WebViewHelper.
 */
package app.webview2;

import android.animation.ValueAnimator;

/** Moves the progress bar with its animation: kind 0 for WebViewHost, 1 for WebViewHelper. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public ProgressUpdateListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; host.progress is
        // the value CustomChromeClient compares with 95.
        int value = (Integer) animation.getAnimatedValue();
        if (kind == 0) {
            WebViewHost host = (WebViewHost) owner;
            host.progress = value;
            host.progressBar.setProgress(value);
        } else {
            WebViewHelper helper = (WebViewHelper) owner;
            helper.progress = value;
            helper.progressBar.setProgress(value);
        }
    }
}
