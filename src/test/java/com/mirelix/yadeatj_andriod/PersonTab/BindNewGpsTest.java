/*
 * Checks the GPS replacement screen for account 1001 with SN0001 current. The screen shows the
 * unit on record, compares a scanned QR code with it, and after confirmation sends the scanned
 * unit as the replacement. A second open of the screen must then show the new unit's ID. The test
 * reuses the sign-in, click, dialog and toast helpers of BindListActivityTest and the scan helper
 * of BindVehicleActivityTest.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static com.mirelix.yadeatj_andriod.PersonTab.BindListActivityTest.*;
import static com.mirelix.yadeatj_andriod.PersonTab.BindVehicleActivityTest.scan;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.mirelix.yadeatj_andriod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindNewGpsTest {

    private static BindNewGps open() {
        BindNewGps a = Robolectric.setupActivity(BindNewGps.class);
        // A non-empty gpsid_newtxt means the record has arrived from the backend.
        until(() -> !text(a.getWindow().getDecorView(), R.id.gpsid_newtxt).isEmpty());
        return a;
    }

    @Test
    public void showsTheRecordComparesAScannedUnitAndSendsTheReplacement() throws Exception {
        signIn("1001", "SN0001");
        BindNewGps a = open();
        View v = a.getWindow().getDecorView();
        assertEquals("SN0001", text(v, R.id.vehicle_num_edt));
        assertEquals("GPS0001", text(v, R.id.gpsid_newtxt));
        assertEquals("460040000000001", text(v, R.id.iccid_newtxt));
        // The scanned text is the unit ID and the ICCID separated by a space; only the ID differs
        // in the second scan, so only the ID mismatch is reported.
        scan(a, R.id.scan_gps_img, "GPS0001 460040000000001");
        assertEquals("完全一致", text(v, R.id.compare_result_txt));
        scan(a, R.id.scan_gps_img, "GPS0009 460040000000001");
        assertEquals("GPS ID不同；", text(v, R.id.compare_result_txt));
        click(v, R.id.to_fix_btn);
        answer(true);
        assertToast("GPS更换成功");
        // A fresh screen reloads from the backend, proving the replacement was stored and not only
        // shown.
        assertEquals("GPS0009", text(open().getWindow().getDecorView(), R.id.gpsid_newtxt));
    }
}
