/*
 * Tests the login screen against a reset backend: each test gets a fresh LoginActivity, and login
 * fills and submits the two fields. It covers a login that stores the active vehicle and its
 * Bluetooth address and goes on to the welcome screen. It also covers accounts without an active
 * vehicle, which get a bind prompt instead, and field checks and server refusals shown as toasts.
 * The last test checks the phone and password filled in from the register screen's result.
 */
package com.mirelix.yadeatj_andriod.login_register;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static com.mirelix.yadeatj_andriod.login_register.RegisterActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.WelcomeActivity;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity a;

    @Before
    public void open() {
        backend.reset();
        // Each test gets seeded accounts and its own screen instance.
        a = Robolectric.setupActivity(LoginActivity.class);
    }

    private void login(String phone, String pass) {
        type(a, R.id.mobile, phone);
        type(a, R.id.password, pass);
        click(a, R.id.btn_login);
    }

    @Test
    public void logsInAndGoesOnWithTheActiveVehicle() {
        assertNotSame(RestClient.getApi(), RestClient.getGpsApi()); // the GPS server has a client of its own
        login("13800000001", "123456");
        until(a::isFinishing);
        // Checked only after the login finished, when the request would already have been logged.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) assertFalse(line.msg, line.msg.contains("\"password\"")); // not a debuggable build
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SN0001", SharedPrefsUtil.getString("NowSnId", null));
        assertEquals("AA:BB:CC:00:00:01", SharedPrefsUtil.getString("SmrtBikeMac", null));
        assertNotNull(SharedPrefsUtil.getObject("loginBackBean"));
    }

    @Test
    public void asksToBindAVehicleWhenNoneIsBoundOrActive() {
        login("13800000003", "123456");
        until(() -> ShadowDialog.getLatestDialog() instanceof YaDeaDialog);
        // The account id is saved even though the screen stops at the bind prompt.
        assertEquals("1003", SharedPrefsUtil.getString("UserAccountID", null));
        ShadowDialog.getLatestDialog().dismiss();
        login("13800000002", "654321"); // SN0001 bound, not as the active vehicle
        until(() -> ShadowDialog.getLatestDialog() instanceof YaDeaDialog);
        assertEquals("1002", SharedPrefsUtil.getString("UserAccountID", null));
        // Neither account moves on, so the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void checksTheFieldsAndReportsServerRefusals() {
        login("", "123456");
        // Field checks happen before any request, so their toasts are there at once; server
        // refusals below need untilToast.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        login("1380000000", "123456");
        // Ten digits fail the format check.
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("13900000009", "123456");
        untilToast("手机号未注册");
        login("13800000001", "wrong");
        untilToast("登录密码错误，请重新输入");
        // After a refusal the progress dialog is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fillsInWhatRegisterHandsBack() {
        click(a, R.id.btn_register);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        // Result code 0 still fills the fields; only the extras are used.
        shadowOf(a).receiveResult(started, 0, new Intent().putExtra("phone", "13900000001").putExtra("pass", "pass01"));
        assertEquals("13900000001", ((TextView) a.findViewById(R.id.mobile)).getText().toString());
        assertEquals("pass01", ((TextView) a.findViewById(R.id.password)).getText().toString());
    }
}
