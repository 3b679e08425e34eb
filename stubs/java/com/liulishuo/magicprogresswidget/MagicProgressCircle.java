// Stand-in for MagicProgressCircle (com.liulishuo.magicprogresswidget): a ring filled clockwise to the percent, shaded from the start to the end colour.
package com.liulishuo.magicprogresswidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class MagicProgressCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;
    private int startColor = 0xFF00C9A7, endColor = 0xFF00C9A7;

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0, Math.min(1, percent));
        invalidate();
    }

    public void setStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setEndColor(int color) {
        endColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's width is fixed at a tenth of the smaller side and its track is a fixed grey,
        // whereas the library reads both from its XML attributes.
        float w = Math.min(getWidth(), getHeight()) / 10f, cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - w;
        paint.setStrokeWidth(w);
        paint.setShader(null);
        paint.setColor(0xFFE0E0E0);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setShader(new SweepGradient(cx, cy, startColor, endColor));
        canvas.save();
        canvas.rotate(-90, cx, cy);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 0, 360 * percent, false, paint);
        canvas.restore();
    }
}
