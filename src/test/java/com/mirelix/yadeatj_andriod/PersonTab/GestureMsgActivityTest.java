/*
 * Tests the gesture lock from the launcher. Each test logs in through the login screen and reaches
 * the main screen. From there it opens the person tab's gesture settings, turns the switch on and
 * draws a pattern twice, then checks when the app asks for the pattern again. next hands over to
 * Start.follow with a time allowance in milliseconds and is how the test reaches each screen the
 * app starts, in order. toFront sets the reported process importance before pausing, stopping and
 * resuming the main screen. The loginPass and isOpenGesture preferences are read directly to check
 * what was stored.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mirelix.yadeatj_andriod.GestureLogin;
import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;

import start.Start;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Collections;

/** The gesture lock, from the person tab of the main screen the launcher leads to. */
@RunWith(RobolectricTestRunner.class)
public class GestureMsgActivityTest {
    /**
     * Shared by every helper for permissions, the activity manager and the started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Instrumentation in = InstrumentationRegistry.getInstrumentation();
    /**
     * main is the screen reached after login; settings is the gesture settings screen, kept so its
     * switch can be pressed again later.
     */
    private Activity main, settings;

    /** The launcher, the login 13800000001/123456, on to the main screen. */
    @Before
    public void logIn() {
        backend.reset();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_ADMIN);
        // These AppUtils statics are cleared so that a lock shown or a reset begun in an earlier
        // test does not carry over.
        AppUtils.gestureLockShown = AppUtils.resettingGesture = false;
        Activity login = Start.launch();
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.btn_login);
        // The first screen after login is passed over; the one after it is the main screen.
        next(15000);
        main = next(5000);
    }

    private Activity next(long ms) {
        return Start.follow(app, ms);
    }

    /** Person tab, gesture_layout, the switch turned on: the pattern screen. */
    private Activity switchOn() {
        ((RadioGroup) main.findViewById(R.id.main_grop)).check(R.id.personfragment);
        // Idling lets the person tab's views appear before gesture_layout is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.gesture_layout);
        settings = next(2000);
        click(settings, R.id.state_switch);
        return next(2000);
    }

    /** Draws a pattern of nodes "1".."9" on the screen's Lock9View. */
    static void draw(Activity a, String pattern) {
        View v = a.findViewById(R.id.lock_9_view);
        // The loop runs one step past the last node. For "1235" it sends DOWN on node 1, MOVE on
        // nodes 2, 3 and 5, then UP again on node 5, because the index is clamped to the last
        // character.
        int last = pattern.length();
        for (int i = 0; i <= last; i++) {
            int n = pattern.charAt(Math.min(i, last - 1)) - '1';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < last ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Node n maps to column n%3 and row n/3, with its centre at (2c+1)/6 of the width and
            // (2r+1)/6 of the height; for "5", n is 4 and the touch lands at the middle of the
            // view.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() * (n % 3 * 2 + 1) / 6f, v.getHeight() * (n / 3 * 2 + 1) / 6f, 0));
        }
    }

    /** The lock turned on with this pattern, then back on the main screen, which asks for it once. */
    private Activity setPatternAndReturn(String pattern) {
        Activity pwd = switchOn();
        draw(pwd, pattern);
        // The first drawing sets the pattern and the second confirms it.
        draw(pwd, pattern);
        until(() -> pattern.equals(SharedPrefsUtil.getString("loginPass", null)));
        Activity lock = toFront(false);
        shadowOf(lock).setIsTaskRoot(false);
        return lock;
    }

    /** The main screen is covered (by the app's own screens or, fromBackground, by another app's) and comes back. */
    private Activity toFront(boolean fromBackground) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(app.getPackageName(), 0, null);
        // CACHED makes the app appear to return from the background; FOREGROUND makes it appear
        // covered only by its own screens.
        p.importance = fromBackground ? IMPORTANCE_CACHED : IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the resume started nothing, otherwise the screen it started.
        return shadowOf(app).peekNextStartedActivity() == null ? null : next(1000);
    }

    @Test
    public void setsThePatternTwice() {
        Activity pwd = switchOn();
        assertTrue(pwd instanceof GesturePwdActivity);
        draw(pwd, "1235");
        // After the first drawing, the screen asks for the confirmation drawing.
        assertEquals("确认解锁图案", text(pwd, R.id.lockMsg));
        draw(pwd, "1235");
        untilToast("手势密码设置成功");
        assertTrue(pwd.isFinishing());
        until(() -> "1235".equals(SharedPrefsUtil.getString("loginPass", null)));
        // Resuming the settings screen makes it re-read the stored state, so the switch and
        // set_gesturemsg reflect the new pattern.
        in.callActivityOnResume(settings);
        assertTrue(((Switch) settings.findViewById(R.id.state_switch)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_gesturemsg).getVisibility());
    }

    @Test
    public void refusesADifferentSecondPatternWithAShake() {
        // With the choreographer paused, the shake animation advances only as the looper is idled
        // below.
        ShadowChoreographer.setPaused(true);
        Activity pwd = switchOn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        draw(pwd, "1235");
        draw(pwd, "1236");
        assertEquals("与上一次手势不同，请重新输入", text(pwd, R.id.snackbar_text));
        // Five 20 ms steps move the animation into its shake, where lockMsg is off its resting
        // position.
        for (int frame = 0; frame < 5; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotEquals(0f, pwd.findViewById(R.id.lockMsg).getTranslationX(), 0f);
        assertFalse(pwd.isFinishing());
        // A mismatched confirmation must store no pattern.
        assertNull(SharedPrefsUtil.getString("loginPass", null));
    }

    @Test
    public void turnedOffNoLockShowsAndOnAgainKeepsThePattern() {
        GestureLogin lock = (GestureLogin) setPatternAndReturn("1235");
        draw(lock, "1235");
        // The lock is answered first, so the settings switch is pressed on the unlocked app.
        click(settings, R.id.state_switch);
        assertFalse(SharedPrefsUtil.getBoolean("isOpenGesture", true));
        assertEquals(View.GONE, settings.findViewById(R.id.set_gesturemsg).getVisibility());
        assertTrue(settings.findViewById(R.id.state_switch).isShown());
        // With the switch off, neither a return from the background nor a minute idle starts a
        // lock screen.
        assertNull(toFront(true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(app).getNextStartedActivity());
        click(settings, R.id.state_switch);
        // Turning the switch on again reuses the stored pattern and starts no pattern screen.
        assertTrue(SharedPrefsUtil.getBoolean("isOpenGesture", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void locksOnReturnFromTheBackgroundAndOpensOnlyWithThePattern() {
        Activity lock = setPatternAndReturn("1235");
        // A wrong pattern keeps the lock screen open with an error message.
        draw(lock, "1236");
        assertEquals("手势密码错误，请重新绘制", text(lock, R.id.lockMsg));
        assertFalse(lock.isFinishing());
        draw(lock, "1235");
        assertTrue(lock.isFinishing());
        // After unlocking, returning from the app's own screens does not lock again, but coming
        // back from the background does.
        assertNull(toFront(false));
        lock = toFront(true);
        assertTrue(lock instanceof GestureLogin);
    }

    @Test
    public void locksAfterAMinuteIdleAndBackKeepsItLocked() {
        Activity lock = setPatternAndReturn("1235");
        draw(lock, "1235");
        assertNull(toFront(false));
        // Sixty-one seconds idle exceeds the minute, so the main screen finishes and the lock
        // screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(main.isFinishing());
        lock = next(1000);
        assertTrue(lock instanceof GestureLogin);
        // Back must neither close the lock nor start another screen; only the right pattern leads
        // back to the main screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        draw(lock, "1235");
        assertTrue(lock.isFinishing());
        assertTrue(next(1000) instanceof MainActivity);
    }

    @Test
    public void forgotPatternGoesThroughTheSmsCodeToANewOne() {
        Activity lock = setPatternAndReturn("1235");
        click(lock, R.id.forget_gesture);
        Activity proof = next(1000);
        // The phone number is shown masked.
        assertEquals("138****0001", text(proof, R.id.proof_userphone));
        click(proof, R.id.proof_msg_btn);
        until(() -> backend.lastSmsCode("13800000001") != null);
        String code = backend.lastSmsCode("13800000001");
        // Dropping the first character makes the code wrong, so the failure toast must come before
        // the full code is accepted.
        type(proof, R.id.proof_msg, code.substring(1));
        click(proof, R.id.proof_tx);
        untilToast("验证码验证失败，请重新输入");
        type(proof, R.id.proof_msg, code);
        click(proof, R.id.proof_tx);
        Activity pwd = next(5000);
        // The new pattern is set twice and the app returns to the main screen with it stored.
        draw(pwd, "7415");
        draw(pwd, "7415");
        assertTrue(next(1000) instanceof MainActivity);
        until(() -> "7415".equals(SharedPrefsUtil.getString("loginPass", null)));
    }
}
