package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.login_register.LoginActivity;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Scooter;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {
    private MainActivity main;

    /** Logs in on the screen the launcher leads to, then opens the person tab. */
    @Before
    public void open() {
        backend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // granted before, as on a phone in use
        Activity login = Start.launch();
        type(login, R.id.mobile, "13800000001");
        type(login, R.id.password, "123456");
        click(login, R.id.btn_login);
        Start.follow(RuntimeEnvironment.getApplication(), 10000);
        main = (MainActivity) Start.follow(RuntimeEnvironment.getApplication(), 5000);
        click(main, R.id.personfragment);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app holds a connected link to the scooter. */
    private static boolean linked() {
        for (BluetoothGatt gatt : shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Start.SCOOTER_MAC)).getBluetoothGatts())
            if (shadowOf(gatt).isConnected()) return true;
        return false;
    }

    @Test
    public void showsTheAccountAndOpensTheFaq() {
        assertEquals("小王", text(main, R.id.nick_name));
        assertEquals("13800000001", text(main, R.id.person_phone));
        assertEquals("津A12345", text(main, R.id.vehicle_num));
        assertEquals("未开启", text(main, R.id.gesturestate));
        AppUtils.saveVehiclePlate("000000");
        click(main, R.id.homefragment);
        click(main, R.id.personfragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无车牌", text(main, R.id.vehicle_num));

        click(main, R.id.yadea_question_layout);
        YadeaStore faq = Robolectric.buildActivity(YadeaStore.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://faq.example:8080/app/info_faq_yy.html",
                shadowOf((WebView) faq.findViewById(R.id.yadea_store)).getLastLoadedUrl());
        until(() -> backend.usage("常见问题") == 1);
    }

    @Test
    public void logsOutAfterAsking() {
        // The scooter is paired in the vehicle list, as its seed key is not its own, then linked from the home tab.
        Scooter scooter = new Scooter(Start.SCOOTER_MAC, "YD-SN0001");
        click(main, R.id.vehicle_list);
        BindListActivity list = Robolectric.buildActivity(BindListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        until(() -> ((RecyclerView) list.findViewById(R.id.bind_list)).getChildCount() == 2);
        click(list, R.id.study_blue); // shown on the current vehicle's row only
        until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        scooter.advertise();
        untilToast("蓝牙学习成功");
        list.finish();
        click(main, R.id.homefragment);
        click(main, R.id.open_ble);
        for (int i = 0; i < 100 && !linked(); i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(linked());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a data packet hands the bike to the tab
        click(main, R.id.personfragment);
        SharedPreferences push = main.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        assertTrue(push.contains("token"));

        click(main, R.id.logOut);
        assertEquals("确认退出?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(linked());
        assertFalse(push.contains("token"));
        assertNull(SharedPrefsUtil.getString2("UserAccountID", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
