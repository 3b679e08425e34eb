package com.mirelix.yadeatj_andriod.PersonTab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.smart_bike.SmartBike;
import com.elvodor.blux.smart_bike.SmartBikeManager;
import com.elvodor.blux.smart_bike.SmartBikeServerConnection;
import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Backend;
import standin.Scooter;
import start.Start;

/** What the screens' tests share: the backend, waiting on the main looper, taps, a login and the app started to its main screen. */
public class Screens {
    public static final Backend backend = Backend.start();

    /** Runs the paused main looper until done holds (Retrofit answers there), at most 10 s. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The view's text, null while it isn't there. */
    public static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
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

    /** The seed's SN0001 scooter, made anew by main(). */
    public static Scooter scooter;

    /** Start.follow: the screen the app starts next. */
    public static Activity follow() {
        return Start.follow(RuntimeEnvironment.getApplication(), 15000L);
    }

    /**
     * The app as a user starts it: logs in as 13800000001, grants the permissions asked and follows
     * on to the main screen. Paired: with the key pairing gives stored instead of the login's, which
     * the scooter refuses.
     */
    public static MainActivity main(boolean paired) {
        backend.reset();
        Activity login = Start.launch();
        scooter = Start.scooter;
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.btn_login);
        follow();
        if (paired) SharedPrefsUtil.setString("BLueKey", pair());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return (MainActivity) follow();
    }

    /** Chooses a tab of the main screen and lets the switch happen. */
    public static void tab(Activity main, int id) {
        click(main, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The resource an ImageView's picture came from. */
    public static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Pairs with the scooter through the library, as BindListActivity does, drops the link and returns the key. */
    static String pair() {
        SmartBike[] bike = new SmartBike[1];
        String[] key = new String[1];
        SmartBikeServerConnection link = new SmartBikeServerConnection();
        link.delegate = new SmartBikeServerConnection.Delegate() {
            @Override
            public void smartBikeServerConnected(SmartBikeManager manager) {
                manager.delegate = new SmartBikeManager.Delegate() {
                    @Override
                    public void smartBikeManagerGotSmartBike(SmartBike got) {
                        (bike[0] = got).delegate = new SmartBike.Delegate() {
                            @Override
                            public void blueGuardPairResult(BlueGuard guard, BlueGuard.PairResult result, String k) {
                                key[0] = k;
                            }
                        };
                        got.pair(0);
                    }
                };
                manager.getDevice("AA:BB:CC:00:00:01");
            }
        };
        link.connect(RuntimeEnvironment.getApplication());
        until(() -> key[0] != null && bike[0].connected());
        bike[0].cancelConnect();
        link.disconnect();
        return key[0];
    }
}
