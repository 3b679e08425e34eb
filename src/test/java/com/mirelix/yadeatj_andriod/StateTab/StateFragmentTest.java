/*
 * Tests the status tab's speed digits, needle and battery on a main screen started by
 * Screens.main. When paired, the scooter's packets drive the readings: drive sets the raw speed
 * and battery on Screens.scooter, runs one second of looper time and checks the text, the two
 * digit icons and the needle angle. When unpaired, the link is refused, and mileage, battery and
 * average speed come from the backend instead.
 */
package com.mirelix.yadeatj_andriod.StateTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.View.Dashboard;

import java.time.Duration;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateFragmentTest {
    private MainActivity m;

    @After
    public void leave() {
        // Unregistering the activity from the process-wide EventBus keeps the next test's events
        // from reaching it.
        EventBus.getDefault().unregister(m);
    }

    /** The scooter's next packets with this raw speed and battery; then the digits and needle shown. */
    private void drive(int speed, int battery, String power, int tens, int units, float needle) {
        scooter.speed = speed;
        scooter.battery = battery;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(power, text(m, R.id.power_txt));
        assertEquals(units, icon(m, R.id.speed_img));
        assertEquals(tens, icon(m, R.id.speed_img_tens));
        assertEquals(needle, ((Dashboard) m.findViewById(R.id.dashboard)).getAngle(), 0.01);
    }

    @Test
    public void speedNeedleAndBatteryFromTheScootersPackets() throws Exception {
        m = main(true);
        untilToast("蓝牙连接成功");
        tab(m, R.id.statefragment);
        // Raw speed 300 shows as the digits 2 and 3 with the needle at 23, and battery 42 shows
        // 42% with the half-full icon.
        drive(300, 42, "42%", R.mipmap.two, R.mipmap.three, 23);
        assertEquals(R.mipmap.power_50, icon(m, R.id.power_img));
        assertEquals("蓝牙已连接", text(m, R.id.blue_conected_state_tx));
        // Raw speed 2000 shows as 60 with the needle at 60; battery 0 leaves the text empty and
        // shows the no-power icon.
        drive(2000, 0, "", R.mipmap.six, R.mipmap.zero, 60);
        assertEquals(R.mipmap.no_power_img, icon(m, R.id.power_img));
    }

    @Test
    public void withoutBluetoothBatteryAverageSpeedAndMileageComeFromTheBackend() throws Exception {
        m = main(false);
        // Without pairing, the key from the login is refused, so this toast comes instead of a
        // connection.
        untilToast("蓝牙连接密码错误，建议您重新配对");
        tab(m, R.id.statefragment);
        until(() -> "1234".equals(text(m, R.id.mileage_txt)) && "80%".equals(text(m, R.id.power_txt)));
        assertEquals(R.mipmap.power_80, icon(m, R.id.power_img));
        assertEquals("14.5", text(m, R.id.average_speed_txt));
    }
}
