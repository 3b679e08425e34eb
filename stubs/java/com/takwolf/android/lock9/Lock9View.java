// Stand-in for Lock9View (com.takwolf.android.lock9): a 3x3 pattern view that reports the nodes touched, "1".."9" in order, when the finger lifts.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Lock9View extends View {

    /** The pattern callback. */
    public interface CallBack {
        void onFinish(String pattern);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private CallBack callBack;
    private float x, y;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Node n (0..8) sits at the centre of its cell in a 3x3 grid. */
    private float nodeX(int n) {
        return getWidth() * (n % 3 * 2 + 1) / 6f;
    }

    private float nodeY(int n) {
        return getHeight() * (n / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        x = e.getX();
        y = e.getY();
        for (int n = 0; n < 9; n++) {
            if (Math.hypot(x - nodeX(n), y - nodeY(n)) < radius() && pattern.indexOf(String.valueOf(n + 1)) < 0) {
                pattern.append(n + 1);
            }
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && pattern.length() > 0 && callBack != null) callBack.onFinish(pattern.toString());
            pattern.setLength(0);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Node looks, sizes and line colour are fixed here, whereas the library takes its node
        // images, sizes and line style from XML attributes.
        paint.setStrokeWidth(radius() / 4);
        paint.setColor(0xFF3F9FFF);
        for (int i = 0; i < pattern.length(); i++) {
            int n = pattern.charAt(i) - '1';
            boolean last = i == pattern.length() - 1;
            int next = last ? -1 : pattern.charAt(i + 1) - '1';
            canvas.drawLine(nodeX(n), nodeY(n), last ? x : nodeX(next), last ? y : nodeY(next), paint);
        }
        for (int n = 0; n < 9; n++) {
            paint.setColor(pattern.indexOf(String.valueOf(n + 1)) < 0 ? 0xFFCCCCCC : 0xFF3F9FFF);
            canvas.drawCircle(nodeX(n), nodeY(n), radius() / 2, paint);
        }
    }
}
