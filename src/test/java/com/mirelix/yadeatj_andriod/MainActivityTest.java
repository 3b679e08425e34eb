/*
 * Covers MainActivity's startup and shell. A new-version prompt leads to About, and the four
 * bottom tabs each show their fragment. Bluetooth connects with the saved key and reconnects from
 * the home icon after the system adapter is switched off, with a four-second timeout and a retry.
 * A key the scooter refuses asks for pairing again. A pushed message appears as a notice and
 * lights the red dot until the message button is tapped. Activities come from main() in Screens,
 * and the after hook unregisters one from the default EventBus only when a test created it.
 */
package com.mirelix.yadeatj_andriod;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.mirelix.yadeatj_andriod.HistoryTab.HistoryFragment;
import com.mirelix.yadeatj_andriod.HomeTab.HomeFragment;
import com.mirelix.yadeatj_andriod.PersonTab.AboutActivity;
import com.mirelix.yadeatj_andriod.PersonTab.PersonFragment;
import com.mirelix.yadeatj_andriod.StateTab.StateFragment;
import com.tencent.android.tpush.XGPushManager;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import standin.Scooter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity m;

    @After
    public void leave() {
        // m stays null if main() threw before returning, so there is nothing to unregister.
        if (m != null) EventBus.getDefault().unregister(m);
    }

    /** The text of a view in the dialog shown last. */
    static String dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog has been shown, so until() can poll it before the dialog
        // appears.
        return d == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    private Class<?> shownTab() {
        // Returns the class of the first fragment in the manager that is not hidden, or null if
        // every fragment is hidden.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f.getClass();
        return null;
    }

    @Test
    public void tabsSwitchAndANewVersionLeadsToAbout() throws Exception {
        m = main(false);
        until(() -> "软件版本有更新，是否前往更新?".equals(dialog(R.id.dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        // Accepting the version prompt must start AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        int[] tabs = { R.id.statefragment, R.id.tripfragment, R.id.personfragment, R.id.homefragment };
        Class<?>[] shown = { StateFragment.class, HistoryFragment.class, PersonFragment.class, HomeFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            tab(m, tabs[i]);
            assertEquals(shown[i], shownTab());
        }
        // The backend must have counted exactly one 车况 request over the whole tab round trip.
        until(() -> backend.usage("车况") == 1);
    }

    @Test
    public void connectsWithTheSavedKeyThenFromTheBluetoothIconWithinFourSecondsOrOnARetry() throws Exception {
        m = main(true);
        untilToast("蓝牙连接成功");
        assertEquals(R.mipmap.buletooth, icon(m, R.id.open_ble));
        tab(m, R.id.statefragment);
        // The state tab shows the connection as text, while the home tab shows it as the open_ble
        // icon.
        until(() -> "蓝牙已连接".equals(text(m, R.id.blue_conected_state_tx)));
        tab(m, R.id.homefragment);
        bluetoothOff();
        assertEquals(R.mipmap.blue_disconnect, icon(m, R.id.open_ble));
        // The state tab's text is read while the home tab is shown, and it has already changed
        // too.
        assertEquals("蓝牙未连接", text(m, R.id.blue_conected_state_tx));
        Dialog spinner = bluetoothIcon(true);
        untilToast("蓝牙连接成功");
        // A successful connect closes the spinner that the Bluetooth icon opened.
        assertFalse(spinner.isShowing());
        bluetoothOff();
        spinner = bluetoothIcon(false);
        // With the scooter unreachable, four seconds of idling bring the timeout toast and close
        // the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        untilToast("蓝牙连接超时，请重新连接");
        assertFalse(spinner.isShowing());
        // The looper runs a further Scooter.CONNECT_TIMEOUT_MS before the scooter becomes
        // reachable, so it is the retry tap that connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Scooter.CONNECT_TIMEOUT_MS));
        scooter.setReachable(true);
        click(m, R.id.open_ble);
        untilToast("蓝牙连接成功");
    }

    private void bluetoothOff() {
        // The adapter is switched off and the scooter made unreachable before waiting, so the
        // toast comes from this change.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        scooter.setReachable(false);
        untilToast("系统蓝牙关闭");
    }

    /** Taps the home Bluetooth icon and lets its prompt switch Bluetooth on; returns the spinner shown. */
    private Dialog bluetoothIcon(boolean scooterReachable) {
        click(m, R.id.open_ble);
        // The icon asks the system to enable Bluetooth through a started-for-result intent. The
        // test plays the user's yes by enabling the adapter and returning RESULT_OK for that
        // intent.
        Intent ask = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Reachability is set before the result arrives, so the connect it triggers sees the
        // chosen outcome.
        scooter.setReachable(scooterReachable);
        shadowOf(m).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof XProgressDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aKeyTheScooterRefusesAsksToPairAgain() throws Exception {
        m = main(false);
        // With the key main(false) leaves, the scooter refuses the connection. The state text
        // still reads armed, and the check button then only toasts that Bluetooth is not
        // connected.
        untilToast("蓝牙连接密码错误，建议您重新配对");
        assertEquals("已设防", text(m, R.id.vehilce_now_state_tx));
        click(m, R.id.checkbtn);
        untilToast("蓝牙未连接");
    }

    @Test
    public void aPushedMessageShowsTheNoticeThenTheRedDot() throws Exception {
        m = main(false);
        // Waiting for a first dialog means startup has shown its prompt, so the pushed notice
        // becomes the latest dialog.
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(XGPushManager.pushTextMessage(m, "车辆告警", "车辆发生震动"));
        until(() -> "车辆发生震动".equals(dialog(R.id.dialog_message)));
        assertEquals("通知", dialog(R.id.dialog_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        // Confirming the notice leaves the red dot visible; only home_msg hides it.
        assertEquals(View.VISIBLE, m.findViewById(R.id.point_view).getVisibility());
        click(m, R.id.home_msg);
        assertEquals(View.GONE, m.findViewById(R.id.point_view).getVisibility());
    }
}
