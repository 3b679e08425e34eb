/*
 * Draws a speed dial and animates its needle. setAngle clamps a speed into 0..MAX_SPEED and
 * redraws, and onDraw turns that value into the needle's direction on the arc. Both startRotation
 * methods go through animate(), which keeps a single needle animator: starting one cancels the
 * previous one, and every frame feeds setAngle. The idle sweep also reports each frame's angle,
 * plus its start and end, to the caller's listeners.
 */
package com.mirelix.yadeatj_andriod.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speed dial: a 240 degree arc from 0 to MAX_SPEED km/h with a needle. Angles given to and
 * reported by it are in speed units (0..MAX_SPEED), so a reported value always fits two digits.
 */
public class Dashboard extends View {

    public static final int MAX_SPEED = 60;
    private static final float START_DEGREES = 150;
    private static final float SWEEP_DEGREES = 240;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;
    private ValueAnimator needleAnimator;

    public Dashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        arcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        needlePaint.setStrokeWidth(6);
        needlePaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        // Clamping keeps the needle on the arc: 75 becomes 60 and -3 becomes 0.
        this.angle = Math.max(0, Math.min(MAX_SPEED, angle));
        invalidate();
    }

    /** The idle sweep: the needle goes up to the end and back, over and over. */
    public ValueAnimator startRotation(final AngleChangedListener angleListener, final RotationStateListener stateListener) {
        // Each leg of the sweep takes 1500 ms; REVERSE makes it run 0 to 60 and then 60 to 0
        // without a jump.
        ValueAnimator animator = animate(0, MAX_SPEED, 1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This listener is added after animate()'s own, so angle already holds the frame's
                // clamped value.
                angleListener.angleChanged(angle);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                stateListener.rotationState(RotationStateListener.STARTED, animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also fires when a later startRotation cancels the sweep, since cancelling
                // ends the animation.
                stateListener.rotationState(RotationStateListener.ENDED, animation);
            }
        });
        animator.start();
        return animator;
    }

    /** Moves the needle from one speed to another. */
    public ValueAnimator startRotation(int fromSpeed, int toSpeed) {
        ValueAnimator animator = animate(fromSpeed, toSpeed, 300);
        animator.start();
        return animator;
    }

    private ValueAnimator animate(float from, float to, long duration) {
        if (needleAnimator != null) {
            // Only one animator may drive the needle; two would fight over angle.
            needleAnimator.cancel();
        }
        needleAnimator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        needleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAngle((Float) animation.getAnimatedValue());
            }
        });
        return needleAnimator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Subtracting the stroke width keeps the thick arc inside the view.
        float radius = size / 2 - arcPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(bounds, START_DEGREES, SWEEP_DEGREES, false, arcPaint);
        // Speed 0 points at 150 degrees (lower left). 30 points at 270 (straight up, since canvas
        // y grows downward). 60 points at 390, which is 30 degrees (lower right).
        double rad = Math.toRadians(START_DEGREES + SWEEP_DEGREES * angle / MAX_SPEED);
        // The needle reaches 85% of the radius, stopping short of the arc.
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(rad) * radius * 0.85),
                cy + (float) (Math.sin(rad) * radius * 0.85), needlePaint);
    }

    public interface AngleChangedListener {
        void angleChanged(float angle);
    }

    public interface RotationStateListener {
        int STARTED = 0;
        int ENDED = 1;

        void rotationState(int state, Animator animator);
    }
}
