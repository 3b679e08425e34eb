/*
 * Tests registration and provides three helpers the reset-password test reuses. assertLogsIn
 * checks an account through the app's own login call, and assertHandsBack waits for the screen to
 * finish with the phone and password in its result. assertCountdownEnds runs the code countdown to
 * its end. The success path requests a code, opens the terms page while the screen is stopped and
 * comes back, then registers with the code the backend kept for the phone. The refusals are
 * checked in order: agreement unchecked, wrong code, then an already registered phone.
 */
package com.mirelix.yadeatj_andriod.login_register;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.backend;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.untilToast;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.type;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.RestApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void seed() {
        // Resetting frees a phone registered in one test for the next.
        backend.reset();
    }

    /** The account really is there: the app's own login call gets it back. */
    static void assertLogsIn(String phone, String pass) {
        LoginBackBean[] got = new LoginBackBean[1];
        // The callback runs on the main looper, so the array stays empty until until idles it.
        RestApi.login(phone, pass, bean -> got[0] = bean);
        until(() -> got[0] != null);
        assertEquals(phone, got[0].getAccount().getMobile());
    }

    static void assertHandsBack(Activity a, String phone, String pass) {
        // The screen finishes only after the server accepts, so the result intent is read after
        // that.
        until(a::isFinishing);
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(phone, result.getStringExtra("phone"));
        assertEquals(pass, result.getStringExtra("pass"));
    }

    /** The code button counts down 30 s, also while the screen is left, and then asks for a new code again. */
    static void assertCountdownEnds(Activity a, int button) {
        // Exactly 30 s of looper time: a longer countdown would leave the button disabled, and
        // this assertion would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(a.findViewById(button).isEnabled());
        assertEquals("获取验证码", ((TextView) a.findViewById(button)).getText().toString());
    }

    @Test
    public void registersWithTheSmsCodeFromTheLog() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = screen.get();
        String phone = "13900000001";
        type(a, R.id.register_userphone, phone);
        click(a, R.id.register_msg_btn);
        until(() -> !a.findViewById(R.id.register_msg_btn).isEnabled()); // countdown runs

        click(a, R.id.user_msg);
        // The register screen is stopped while the terms page is in front, as the system would do.
        screen.pause().stop();
        UserMsgActivity page = Robolectric.buildActivity(UserMsgActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Only that some page was loaded is checked.
        assertNotNull(shadowOf((WebView) page.findViewById(R.id.user_msg_web)).getLastLoadedUrl());
        click(page, R.id.user_msg_back);
        assertTrue(page.isFinishing());
        screen.restart().start().resume();
        assertCountdownEnds(a, R.id.register_msg_btn);

        // Agreement has to be given, or register stops at the agreement toast.
        click(a, R.id.check_box);
        // lastSmsCode gives the code the backend issued to this phone.
        type(a, R.id.register_msg, backend.lastSmsCode(phone));
        type(a, R.id.register_pass, "pass01");
        type(a, R.id.register_confirm_pass, "pass01");
        click(a, R.id.register_btn);
        assertHandsBack(a, phone, "pass01");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertLogsIn(phone, "pass01");
    }

    @Test
    public void refusesWithoutAgreementWithAWrongCodeAndForARegisteredPhone() {
        RegisterActivity a = Robolectric.setupActivity(RegisterActivity.class);
        type(a, R.id.register_userphone, "13900000002");
        type(a, R.id.register_msg, "000000");
        type(a, R.id.register_pass, "pass01");
        type(a, R.id.register_confirm_pass, "pass01");
        click(a, R.id.register_btn);
        // The agreement check is local, so its toast is there without waiting.
        assertEquals("您未同意使用条款", ShadowToast.getTextOfLatestToast());

        click(a, R.id.check_box);
        click(a, R.id.register_btn);
        // With agreement given, the server judges the code and refuses it.
        untilToast("验证码错误");

        type(a, R.id.register_userphone, "13800000001");
        // The same wrong code with a registered phone brings the registered message, not the code
        // error.
        click(a, R.id.register_btn);
        untilToast("该手机号已经被注册");
        assertFalse(a.isFinishing());
    }
}
