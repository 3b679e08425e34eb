/*
 * Drives the vehicle check end to end. The main screen connects with the saved key, and the check
 * button opens the check screen. With two fault codes set on the scooter, the check runs through
 * 50% to 100%. Two of the four stage icons then show their yellow variants, and the repair-store
 * button opens the map in store mode. The default EventBus outlives each activity, so the
 * MainActivity is unregistered after every test.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {
    private MainActivity m;

    @After
    public void leave() {
        EventBus.getDefault().unregister(m);
    }

    @Test
    public void theFourStageCheckMarksTheStagesWithFaultCodesAndLeadsToStores() throws Exception {
        m = main(true);
        untilToast("蓝牙连接成功");
        click(m, R.id.checkbtn);
        // The main activity is paused, as the platform does when the check screen comes to the
        // front, before follow() takes the activity it started.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(m);
        Activity c = follow();
        // The fault codes are set before the check button is tapped, so the check reads them.
        // Waiting for 50% first shows the check passes its midpoint before finishing.
        scooter.faults = new byte[] { 11, 22 };
        click(c, R.id.button);
        until(() -> "50%".equals(text(c, R.id.check_index_tx)));
        until(() -> "100%".equals(text(c, R.id.check_index_tx)));
        // With these two codes, dianji and shache get their yellow mipmaps, while zhuanba and
        // zonghe keep zbl and zhjcl.
        assertEquals(R.mipmap.dianji_yellow, icon(c, R.id.dianji_img));
        assertEquals(R.mipmap.zbl, icon(c, R.id.zhuanba_img));
        assertEquals(R.mipmap.break_yellow, icon(c, R.id.shache_img));
        assertEquals(R.mipmap.zhjcl, icon(c, R.id.zonghe_img));
        click(c, R.id.repire_store);
        Intent map = shadowOf(c).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // WhereJump 1 is the same store mode that MapActivityTest opens with open(1).
        assertEquals(1, map.getIntExtra("WhereJump", 0));
    }
}
