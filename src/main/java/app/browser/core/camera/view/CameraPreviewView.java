/*
 * Draws a white, four-pixel, anti-aliased square outline centred in the view, sized from the
 * view's current width and height on every draw.
 */
package app.browser.core.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Scanning frame drawn over the camera preview: a centred square outline. */
public class CameraPreviewView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side is three fifths of the shorter edge, multiplied before dividing to keep integer
        // precision; on 1080 by 1920 the side is 648, left is 216 and top is 636.
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
