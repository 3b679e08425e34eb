package com.mirelix.yadeatj_andriod.PersonTab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Backend;

/** What the person tab's tests share: the backend, waiting on the main looper, taps and a login. */
class Screens {
    static final Backend backend = Backend.start();

    /** Runs the paused main looper until done holds (Retrofit answers there), at most 10 s. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Logs in with the app's own call and keeps what LoginActivity keeps; sn null for no vehicle. */
    static LoginBackBean signIn(String phone, String pass, String sn, String plate) {
        LoginBackBean[] got = new LoginBackBean[1];
        RestApi.login(phone, pass, bean -> got[0] = bean);
        until(() -> got[0] != null);
        SharedPrefsUtil.setString("UserAccountID", got[0].getAccount().getAccountId());
        SharedPrefsUtil.saveObject(got[0], "loginBackBean");
        if (sn != null) SharedPrefsUtil.setString("NowSnId", sn);
        if (plate != null) AppUtils.saveVehiclePlate(plate);
        return got[0];
    }
}
