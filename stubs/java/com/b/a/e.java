// Stand-in for the obfuscated shake animator builder (com.b.a.e): e.a().a(view).a(ms).b(repeatCount).c(repeatMode).b() shakes the view sideways.
package com.b.a;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public class e {
    private View target;
    private long duration = 1000;
    private int repeatCount, repeatMode = ValueAnimator.RESTART;

    public static e a() {
        return new e();
    }

    public e a(View target) {
        this.target = target;
        return this;
    }

    public e a(long duration) {
        this.duration = duration;
        return this;
    }

    public e b(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public e c(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public void b() {
        ObjectAnimator shake = ObjectAnimator.ofFloat(target, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        shake.setDuration(duration);
        shake.setRepeatCount(repeatCount);
        shake.setRepeatMode(repeatMode);
        shake.start();
    }
}
