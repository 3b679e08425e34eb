/*
 * Tests the geofence screen on an AMap view. It draws the backend's fence as a circle and adds
 * markers for the vehicle and, once located, the phone. It refuses radii outside 200 to 20000
 * metres, and it changes the alarm or saves a new radius only after a dialog is confirmed. setUp
 * places the vehicle at 39.10, 117.20. open builds a new activity and waits for the fence circle,
 * so calling open again re-reads whatever the backend now holds.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.text;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static com.mirelix.yadeatj_andriod.HomeTab.MapActivityTest.vehicleAndFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FenceActivityTest {
    /**
     * Replaced on every open, together with map.
     */
    private FenceActivity a;
    private AMap map;

    @Before
    public void setUp() {
        vehicleAndFix(39.10, 117.20);
    }

    /** As the person tab's fence row opens it; waits for the backend's fence. */
    private void open() {
        a = Robolectric.buildActivity(FenceActivity.class).setup().get();
        map = ((MapView) a.findViewById(R.id.fence_maps)).getMap();
        // One circle means the fence from the backend has been drawn.
        until(() -> map.getCircles().size() == 1);
    }

    /**
     * The radius is typed into weilan and setFen_Bt is pressed; the looper is not idled here.
     */
    private void setRadius(String radius) {
        ((TextView) a.findViewById(R.id.weilan)).setText(radius);
        a.findViewById(R.id.setFen_Bt).performClick();
    }

    /**
     * Unlike BindListActivityTest.answer, this one first checks that the latest dialog is a
     * YaDeaDialog that is still showing.
     */
    private static void answer(boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof YaDeaDialog && d.isShowing());
        d.findViewById(yes ? R.id.dialog_yes : R.id.dialog_no).performClick();
    }

    @Test
    public void showsTheFenceAndMe() {
        open();
        Circle fence = map.getCircles().get(0);
        assertEquals(500, fence.getRadius(), 0);
        assertEquals(39.0876, fence.getCenter().latitude, 1e-4);  // GCJ-02 of the backend's 39.0866, 117.2039
        assertEquals("500", text(a, R.id.weilan));
        assertEquals("围栏报警开启", text(a, R.id.policestate));
        // The screen must ask for fine location when it opens.
        assertTrue(shadowOf(a).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION));
        until(() -> map.getMapScreenMarkers().size() == 2);  // the vehicle, and me once located
        // One marker sits exactly at the setUp longitude, so the vehicle is placed without any
        // conversion.
        assertTrue(map.getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().longitude == 117.20));

        // Location is denied before the second open so that the first fix fails.
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();  // locating fails without the permission
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMapScreenMarkers().size());  // the vehicle; no person at 0,0
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);  // allowed at the prompt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // the client's next try, at activate's interval
        assertEquals(2, map.getMapScreenMarkers().size());
    }

    @Test
    public void refusesARadiusOutside200To20000() {
        open();
        for (String r : new String[]{"199", "20001"}) {
            // The dialog record is cleared for each value, so the null check below proves that no
            // confirmation dialog opened for it.
            ShadowDialog.reset();
            setRadius(r);
            // 199 and 20001 are each one past a limit, so both bounds are checked.
            assertEquals("围栏的半径应大于200米且小于20000米", ShadowToast.getTextOfLatestToast());
            assertEquals(null, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void switchesTheAlarmOffAfterAskingAndSavesTheFence() {
        open();
        a.findViewById(R.id.setfencing).performClick();
        // Declining leaves the alarm on; only a confirmed dialog turns it off.
        answer(false);
        assertEquals("围栏报警开启", text(a, R.id.policestate));
        a.findViewById(R.id.setfencing).performClick();
        answer(true);
        assertEquals("围栏报警关闭", text(a, R.id.policestate));
        setRadius("1000");
        answer(true);
        until(() -> "围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the save, the drawn circle follows the new radius of 1000.
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);

        // Reopening shows that both the radius and the alarm state were stored by the backend.
        open();
        assertEquals("1000", text(a, R.id.weilan));
        assertEquals("围栏报警关闭", text(a, R.id.policestate));
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);

        // Clearing the toast record makes the wait below match the second save, not the toast left
        // by the first.
        ShadowToast.reset();
        setRadius("3200");
        answer(true);
        until(() -> "围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
        open();
        // A later radius change must not switch the stored alarm back on.
        assertEquals("围栏报警关闭", text(a, R.id.policestate));
    }
}
