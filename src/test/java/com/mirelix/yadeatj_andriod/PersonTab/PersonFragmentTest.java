/*
 * Checks the account tab of a main screen reached through Screens.main, which logs in and starts
 * the app as a user would. One test reads the shown account fields, and a plate saved as 000000
 * reads as 无车牌 after leaving the tab and coming back. It then follows the FAQ entry to its page
 * and waits for the backend's usage count. The other test starts paired and waits for a connected
 * Bluetooth link to the scooter's address. It then confirms logout and checks that the link, push
 * token and account id are gone and the login screen is started.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.login_register.LoginActivity;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    /** Whether the app holds a connected link to the scooter. */
    private static boolean linked() {
        // The shadow may record several GATT clients for the address; one that is connected is
        // enough.
        for (BluetoothGatt gatt : shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:00:01")).getBluetoothGatts())
            if (shadowOf(gatt).isConnected()) return true;
        return false;
    }

    @Test
    public void showsTheAccountAndOpensTheFaq() {
        MainActivity main = main(false);
        tab(main, R.id.personfragment);
        assertEquals("小王", text(main, R.id.nick_name));
        assertEquals("13800000001", text(main, R.id.person_phone));
        assertEquals("津A12345", text(main, R.id.vehicle_num));
        assertEquals("未开启", text(main, R.id.gesturestate));
        AppUtils.saveVehiclePlate("000000");
        // Switching away and back makes the tab read the stored plate again.
        tab(main, R.id.homefragment);
        tab(main, R.id.personfragment);
        assertEquals("无车牌", text(main, R.id.vehicle_num));

        click(main, R.id.yadea_question_layout);
        YadeaStore faq = Robolectric.buildActivity(YadeaStore.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://faq.example:8080/app/info_faq_yy.html",
                shadowOf((WebView) faq.findViewById(R.id.yadea_store)).getLastLoadedUrl());
        // The usage is counted by a later request, so this waits rather than asserting at once.
        until(() -> backend.usage("常见问题") == 1);
    }

    @Test
    public void logsOutAfterAsking() {
        MainActivity main = main(true);
        // Advances looper time in 100 ms steps, at most 100 of them, so about 10 s, until the
        // paired key has produced a connection.
        for (int i = 0; i < 100 && !linked(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tab(main, R.id.personfragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a data packet hands the bike to the tab
        assertTrue(linked());
        SharedPreferences push = main.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        assertTrue(push.contains("token"));

        click(main, R.id.logOut);
        assertEquals("确认退出?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        // Runs the work the confirm button posted before checking what logout cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(linked());
        assertFalse(push.contains("token"));
        assertNull(SharedPrefsUtil.getString("UserAccountID", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
