/*
 * Checks the home tab's controls against the scooter object from Screens. Each tap waits for the
 * scooter to report its new state, and then for the tab's icons and state text to follow. The flow
 * covers start, stop, arm, starting while armed (which shows the unloc icon), disarming and the
 * find sound. A second test posts a GiveMeDevice event to a main screen built after the controller
 * address was removed, and expects the start button to keep vehicle_stop after a tap. A third
 * reads the signal text and icon for three serials, switching tabs away and back so the home tab
 * loads again.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;

import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.le.server.Profile;
import com.mirelix.yadeatj_andriod.Event.GiveMeDevice;
import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity m;

    @After
    public void leave() {
        EventBus.getDefault().unregister(m);
    }

    /** Taps a control and waits for the state the scooter then reports. */
    private void tap(int id, int state) {
        click(m, id);
        until(() -> scooter.state == state);
    }

    @Test
    public void startStopArmDisarmAndFindReachTheScooterAndTheIconsFollowIt() throws Exception {
        m = main(true);
        untilToast("蓝牙连接成功");
        // After connecting, the scooter starts out disarmed, which is the state every later step
        // builds on.
        until(() -> "已撤防".equals(text(m, R.id.vehilce_now_state_tx)));
        tap(R.id.vehicle_state, Profile.STARTED);
        until(() -> icon(m, R.id.vehicle_state) == R.mipmap.home_start);
        tap(R.id.vehicle_state, Profile.STOPPED);
        until(() -> icon(m, R.id.vehicle_state) == R.mipmap.vehicle_stop);
        tap(R.id.devise_layout, Profile.ARMED);
        until(() -> "已设防".equals(text(m, R.id.vehilce_now_state_tx)) && icon(m, R.id.lock_img) == R.mipmap.protect);
        tap(R.id.vehicle_state, Profile.STARTED);
        // Starting while armed switches the lock icon back to unloc, so starting also clears the
        // armed display.
        until(() -> icon(m, R.id.vehicle_state) == R.mipmap.home_start && icon(m, R.id.lock_img) == R.mipmap.unloc);
        tap(R.id.vehicle_state, Profile.STOPPED);
        tap(R.id.devise_layout, Profile.ARMED);
        // From ARMED, a second tap on devise_layout is reported by the scooter as STOPPED, not as
        // a separate disarmed state.
        tap(R.id.devise_layout, Profile.STOPPED);
        until(() -> "已撤防".equals(text(m, R.id.vehilce_now_state_tx)) && icon(m, R.id.lock_img) == R.mipmap.unloc);
        click(m, R.id.find_vehicle);
        // The find button must make the scooter play SOUNDS[0] at least once.
        until(() -> scooter.sounds.contains(Profile.SOUNDS[0]));
    }

    @Test
    public void aStateFromPairingBeforeTheHomeScreenHasABikeLeavesTheStartButtonAsItIs() throws Exception {
        m = main(false);
        // The activity built by main(false) is unregistered first, so only the second activity
        // receives the posted event.
        EventBus.getDefault().unregister(m);
        // The current vehicle was never paired: no controller address, so the main screen gets no bike.
        SharedPrefsUtil.remove("SmrtBikeMac");
        // Built with no SmrtBikeMac saved, this main screen has no bike when the event arrives.
        m = Robolectric.buildActivity(MainActivity.class).setup().get();
        GiveMeDevice paired = new GiveMeDevice();  // what the vehicle list posts while it pairs one
        paired.state = BlueGuard.State.STOPPED;
        EventBus.getDefault().post(paired);
        click(m, R.id.vehicle_state);
        assertEquals(R.mipmap.vehicle_stop, icon(m, R.id.vehicle_state));
    }

    @Test
    public void signalStrengthFromTheBackendOnItsScale() throws Exception {
        m = main(false);
        // The vehicle set up by main(false) reads 强 with the sign_five icon.
        until(() -> "强".equals(text(m, R.id.satellite_num)));
        assertEquals(R.mipmap.sign_five, icon(m, R.id.sign_imgs));
        String[] sn = { "SN0002", "SN0003" }, shown = { "中", "弱" };
        int[] icons = { R.mipmap.sign_five, R.mipmap.sign_three };
        // Traced from the arrays: SN0002 shows 中 with sign_five still, and SN0003 shows 弱 with
        // sign_three.
        for (int i = 0; i < 2; i++) {
            SharedPrefsUtil.setString("NowSnId", sn[i]);
            // Going to the state tab and back makes the home tab read NowSnId again and fetch that
            // vehicle's signal.
            tab(m, R.id.statefragment);
            tab(m, R.id.homefragment);
            String text = shown[i];
            until(() -> text.equals(text(m, R.id.satellite_num)));
            assertEquals(icons[i], icon(m, R.id.sign_imgs));
        }
    }
}
