/*
 * Tests binding a vehicle to account 1003, which starts with no current vehicle, either by typing
 * the number and password or by scanning a QR code. scan renders the text as a QR image and lets
 * CaptureActivity decode it. It then hands the scanner's result code and intent back to the screen
 * as an activity result, and BindNewGpsTest reuses it. A successful bind makes the new vehicle
 * current and closes the screen.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.BindListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BindVehicleActivityTest {

    /** Taps the scan button with the camera allowed, the scanner sees a QR code of this text, and its answer comes back. */
    static void scan(Activity a, int button, String text) throws Exception {
        // The code is encoded at 200 by 200 modules' worth of pixels, and each set module is drawn
        // black on a white background.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // A new temp file for each call means each scan decodes only the text of that call.
        CaptureActivity.picture = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", CaptureActivity.picture);
        // Granting the camera before the click lets the screen start the scanner instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a.getWindow().getDecorView(), button);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Only onCreate is run, which is expected to leave the scanner's result code and intent
        // set.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, asked.intent).create().get();
        shadowOf(a).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private BindVehicleActivity a;

    /**
     * Fills both fields and presses btn_bind; the click helper idles the looper afterwards.
     */
    private void bind(String sn, String password) {
        ((EditText) a.findViewById(R.id.vehicle_sn)).setText(sn);
        ((EditText) a.findViewById(R.id.vehicle_sn_pass)).setText(password);
        click(a.getWindow().getDecorView(), R.id.btn_bind);
    }

    @Before
    public void open() {
        signIn("1003", null);
        a = Robolectric.setupActivity(BindVehicleActivity.class);
    }

    @Test
    public void bindsByNumberAndPasswordAndNamesWhatIsWrong() {
        // The three binds name the password as wrong first, then the vehicle number, and only the
        // right pair succeeds.
        bind("SN0003", "000000");
        assertToast("车架密码错误");
        bind("SN9999", "666666");
        assertToast("车架号错误");
        bind("SN0003", "666666");
        assertToast("绑定成功");
        assertTrue(a.isFinishing());
        assertEquals("SN0003", SharedPrefsUtil.getString("NowSnId", null));
    }

    @Test
    public void bindsByItsQrCodeAndTurnsAwayOtherCodes() throws Exception {
        // A URL is not taken for a vehicle code and is refused with a toast.
        scan(a, R.id.sn_img, "http://example.com/SN0003");
        assertToast("请扫描正确的二维码");
        // A number with an empty part after the slash fills the number and leaves the password
        // empty.
        scan(a, R.id.sn_img, "SN0003/");
        assertEquals("SN0003", text(a.getWindow().getDecorView(), R.id.vehicle_sn));
        assertEquals("", text(a.getWindow().getDecorView(), R.id.vehicle_sn_pass));
        scan(a, R.id.sn_img, "SN0003/666666");
        assertEquals("SN0003", text(a.getWindow().getDecorView(), R.id.vehicle_sn));
        assertEquals("666666", text(a.getWindow().getDecorView(), R.id.vehicle_sn_pass));
        click(a.getWindow().getDecorView(), R.id.btn_bind);
        assertToast("绑定成功");
    }
}
