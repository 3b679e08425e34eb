/*
 * Drives the bound-vehicle list screen against a backend that is reset for each test. The tests
 * check the rows, switching the current vehicle, unbinding, showing the cached list when loading
 * fails, and Bluetooth pairing with a scooter. Before each test, seed signs in as account 1001
 * with SN0002 current. open then grants BLUETOOTH_ADMIN, binds the Bluetooth service and waits for
 * both vehicles' rows to appear. The static helpers here are imported by the other tests of this
 * package, so changing what they do changes those tests too.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Event.GiveMeDevice;
import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;
import standin.Scooter;

@RunWith(RobolectricTestRunner.class)
public class BindListActivityTest {
    /**
     * Static, so one backend serves every test in the process and is reachable from the other test
     * classes through the static import; signIn resets it so nothing seeded or changed by an
     * earlier test carries over.
     */
    static final Backend backend = Backend.start();
    /**
     * Filled by onEvent only while a test has registered this object on the default EventBus.
     */
    private GiveMeDevice posted;
    /**
     * Kept from open so that a test can pause and resume the same activity around a result it
     * hands back.
     */
    private ActivityController<BindListActivity> screen;

    /** User 1001 has SN0001 (MAC and key on record) and SN0002 bound. */
    static void signIn(String account, String current) {
        // The reset comes before the preference writes. current may be null, which
        // BindVehicleActivityTest uses for an account without a current vehicle.
        backend.reset();
        SharedPrefsUtil.setString("UserAccountID", account);
        SharedPrefsUtil.setString("NowSnId", current);
    }

    static void click(View v, int id) {
        v.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as a dialog or a list
        // update, before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog's answer: 确定 or 取消. */
    static void answer(boolean yes) {
        // Needs a dialog to have been shown since the last ShadowDialog reset; if several are
        // open, only the newest is answered.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yes ? R.id.dialog_yes : R.id.dialog_no);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void assertToast(String text) {
        // Polls instead of checking once, because the toast can appear only after asynchronous
        // work finishes.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown row of this vehicle, or null. */
    static View row(Activity a, String sn) {
        // Looks only at laid-out child views and returns the first whose sn_num text matches, so a
        // row scrolled out of view counts as missing.
        RecyclerView list = a.findViewById(R.id.bind_list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (sn.equals(text(list.getChildAt(i), R.id.sn_num))) return list.getChildAt(i);
        return null;
    }

    static int rows(Activity a) {
        // Counts laid-out children, not adapter items.
        return ((RecyclerView) a.findViewById(R.id.bind_list)).getChildCount();
    }

    private BindListActivity open() {
        // The permission is granted before the activity is built, so the screen can use Bluetooth
        // from its first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
        Host.bindBluetoothService(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(BindListActivity.class).setup();
        BindListActivity a = screen.get();
        // Two rows means both of account 1001's vehicles have loaded.
        until(() -> rows(a) == 2);
        return a;
    }

    @Before
    public void seed() {
        signIn("1001", "SN0002");
    }

    @Test
    public void listsTheVehiclesAndSwitchesTheCurrentOneAfterAsking() {
        BindListActivity a = open();
        // Only the current vehicle's row shows study_blue.
        assertEquals(View.VISIBLE, row(a, "SN0002").findViewById(R.id.study_blue).getVisibility());
        assertEquals(View.GONE, row(a, "SN0001").findViewById(R.id.study_blue).getVisibility());
        click(row(a, "SN0001"), R.id.vehicle_state_tx);
        // Declining the dialog must leave NowSnId at SN0002.
        answer(false);
        assertEquals("SN0002", SharedPrefsUtil.getString("NowSnId", null));
        click(row(a, "SN0001"), R.id.vehicle_state_tx);
        answer(true);
        // The key and MAC are waited for together because they reach the preferences only after
        // the switch is confirmed.
        until(() -> "123456".equals(SharedPrefsUtil.getString("BLueKey", null))
                && "AA:BB:CC:00:00:01".equals(SharedPrefsUtil.getString("SmrtBikeMac", null)));
        assertEquals("SN0001", SharedPrefsUtil.getString("NowSnId", null));
        until(() -> row(a, "SN0001").findViewById(R.id.study_blue).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsBoundUsersUnbindsTheCurrentVehicleAndAddsOne() {
        // Set before open so that SN0001 is the current vehicle when the list first loads.
        SharedPrefsUtil.setString("NowSnId", "SN0001");
        BindListActivity a = open();
        click(row(a, "SN0001"), R.id.vehicle_msg_layout);
        Intent users = shadowOf(a).getNextStartedActivity();
        // The captured intent is used to build BindUserActivity, which shows that the intent
        // carries the vehicle number the user screen displays.
        Activity u = Robolectric.buildActivity(BindUserActivity.class, users).setup().get();
        assertEquals("SN0001", text(u.getWindow().getDecorView(), R.id.vehicle_snid));
        until(() -> ((RecyclerView) u.findViewById(R.id.bind_user_rcv)).getChildCount() == 2);
        assertEquals("小李", text(((RecyclerView) u.findViewById(R.id.bind_user_rcv)).getChildAt(1), R.id.bind_user_name));

        click(row(a, "SN0001"), R.id.item_bind);
        answer(true);
        assertToast("解绑成功");
        // Unbinding the current vehicle removes its row, makes the remaining SN0002 current and
        // moves study_blue to that row.
        until(() -> rows(a) == 1 && row(a, "SN0001") == null);
        until(() -> "SN0002".equals(SharedPrefsUtil.getString("NowSnId", null)));
        until(() -> row(a, "SN0002").findViewById(R.id.study_blue).getVisibility() == View.VISIBLE);

        click(a.getWindow().getDecorView(), R.id.right_tx);
        assertEquals(BindVehicleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheCachedList() {
        // The first open leaves a list behind. Account 9999 then gets no list from the backend,
        // and the screen must fall back to the one stored earlier.
        open().finish();
        SharedPrefsUtil.setString("UserAccountID", "9999");
        BindListActivity a = Robolectric.buildActivity(BindListActivity.class).setup().get();
        until(() -> a.findViewById(R.id.loadprogress).getVisibility() == View.GONE);
        assertNotNull(row(a, "SN0001"));
        assertNotNull(row(a, "SN0002"));
    }

    /**
     * The greenrobot EventBus finds handlers by the public method name onEvent, so this method is
     * called only while the test object is registered.
     */
    public void onEvent(GiveMeDevice device) {
        posted = device;
    }

    @Test
    public void studyBluePairsWithTheScooterAndSendsItsKey() {
        // This MAC differs from SN0001's, so the address asserted later must have come from this
        // scan.
        Scooter scooter = new Scooter("AA:BB:CC:00:00:09", "Scooter");
        EventBus.getDefault().register(this);
        BindListActivity a = open();
        click(row(a, "SN0002"), R.id.study_blue);
        scooter.advertise();
        assertToast("蓝牙学习成功");
        String key = SharedPrefsUtil.getString("BLueKey", null);
        assertEquals(32, key.length());
        // The key is waited for because it is written into the stored bind list after the toast;
        // index 1 is the entry this test expects for SN0002.
        until(() -> key.equals(AppUtils.getBindListVehicle().get(1).controllerPassword));
        assertEquals("AA:BB:CC:00:00:09", AppUtils.getBindListVehicle().get(1).controllerAddress);
        assertNotNull(posted.state);
        // The default bus lives for the whole process, so the test unregisters itself to stop
        // receiving events in later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pairingAllowedAtTheBluetoothPromptScansOnceTheListIsBack() {
        Scooter scooter = new Scooter("AA:BB:CC:00:00:09", "Scooter");
        BindListActivity a = open();
        // With the adapter off, tapping study_blue starts the system request to enable Bluetooth
        // instead of scanning.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(row(a, "SN0002"), R.id.study_blue);
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        // The result is delivered while the screen is paused and then resumed. This checks that
        // scanning starts once the list is back in front, not while the result is being handled.
        screen.pause();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        scooter.advertise();
        assertToast("蓝牙学习成功");
    }

    @Test
    public void aVehicleNeverPairedMadeCurrentKeepsTheMainScreenUp() {
        MainActivity m = Screens.main(false);
        Screens.tab(m, R.id.personfragment);
        Screens.click(m, R.id.vehicle_list);
        // The main screen is paused as the list opens on top of it, the way the platform would
        // pause it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        Activity list = Screens.follow();
        until(() -> row(list, "SN0002") != null);
        click(row(list, "SN0002"), R.id.vehicle_state_tx);
        answer(true);
        until(() -> "SN0002".equals(SharedPrefsUtil.getString("NowSnId", null)));
        list.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(m);
        Screens.tab(m, R.id.homefragment);
        // Reaching this text on the home tab shows that making an unpaired vehicle current did not
        // close or break the main screen.
        until(() -> "中".equals(Screens.text(m, R.id.satellite_num)));
        // MainActivity stays on the process-wide default bus unless it is removed here.
        EventBus.getDefault().unregister(m);
    }

    @Test
    public void noScooterWithin30SecondsFailsOnceBluetoothIsOn() {
        BindListActivity a = open();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(row(a, "SN0002"), R.id.study_blue);
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        // Idling 31 seconds of looper time passes the 30-second scan limit without any scooter
        // advertising, so the failure toast must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertToast("蓝牙学习失败");
    }
}
