/*
 * Tests password reset with the helpers from Screens and RegisterActivityTest. The success path
 * requests a code and sends the screen to the background and back while the countdown runs. It
 * then enters the code the backend kept for the phone and resets. The screen must hand the phone
 * and new password back, and the new password must log in. An unregistered phone is refused with a
 * toast once the progress dialog closes, and the screen stays open.
 */
package com.mirelix.yadeatj_andriod.login_register;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static com.mirelix.yadeatj_andriod.login_register.RegisterActivityTest.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirelix.yadeatj_andriod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    @Before
    public void seed() {
        backend.reset();
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeFromTheLog() {
        // A controller is kept so the screen can be paused and resumed in the middle of the
        // countdown.
        ActivityController<ForgetPassActivity> screen = Robolectric.buildActivity(ForgetPassActivity.class).setup();
        ForgetPassActivity a = screen.get();
        String phone = "13800000003";
        type(a, R.id.forget_userphone, phone);
        click(a, R.id.forget_msg_btn);
        until(() -> !a.findViewById(R.id.forget_msg_btn).isEnabled()); // countdown runs
        // The countdown has to keep running while the screen is in the background.
        screen.pause().stop().restart().start().resume(); // the SMS read in its app
        assertCountdownEnds(a, R.id.forget_msg_btn);
        type(a, R.id.forget_msg, backend.lastSmsCode(phone));
        type(a, R.id.forget_pass, "newpass");
        type(a, R.id.forget_confirm_pass, "newpass");
        click(a, R.id.forget_btn);
        assertHandsBack(a, phone, "newpass");
        assertLogsIn(phone, "newpass");
    }

    @Test
    public void refusesAnUnregisteredPhoneAndEndsTheWait() {
        ForgetPassActivity a = Robolectric.setupActivity(ForgetPassActivity.class);
        type(a, R.id.forget_userphone, "13900000009");
        type(a, R.id.forget_msg, "000000");
        type(a, R.id.forget_pass, "newpass");
        type(a, R.id.forget_confirm_pass, "newpass");
        click(a, R.id.forget_btn);
        // A closed dialog shows the request has finished, so the toast check below isn't early.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("手机号未注册"));
        assertFalse(a.isFinishing());
    }
}
