/*
 * Tests the profile editor from a reset backend and a login stored by Screens.signIn, which the
 * screen reads its fields from. The editing test goes from the avatar popup through the camera
 * permission, the capture intent and a returned bitmap. It then changes the nickname and plate and
 * saves. The save is checked in preferences, in a fresh login from the backend and in a second
 * screen instance. The other test covers the two refusals: no active vehicle, then an empty
 * nickname.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    @Before
    public void seed() {
        // Resetting keeps one test's saved nickname from reaching the next.
        backend.reset();
    }

    @Test
    public void editsNicknamePlateAndCameraAvatarAndSaves() {
        signIn("13800000001", "123456", "SN0001", "津A12345");
        PersonInfoActivity a = Robolectric.setupActivity(PersonInfoActivity.class);
        assertEquals("小王", text(a, R.id.personinfo_nickname));
        assertEquals("13800000001", text(a, R.id.personinfo_phone));
        assertEquals("津A12345", text(a, R.id.vehicle_PlateNumber));

        click(a, R.id.personinfo_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The camera item asks for permissions first; Robolectric never answers the request, so
        // the test grants them and calls the result callback itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's thumbnail comes back as a 64 by 48 bitmap under the data extra.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        type(a, R.id.personinfo_nickname, "老王");
        type(a, R.id.vehicle_PlateNumber, "津B88888");
        click(a, R.id.saveData);
        untilToast("数据更新成功");
        assertEquals("津B88888", AppUtils.getVehiclePlate());
        LoginBackBean saved = (LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
        // Only the suffix is checked, since the stored name of the uploaded picture isn't fixed
        // here.
        assertTrue(saved.getAccount().getAvatar().endsWith(".jpg"));
        // A new login shows the nickname reached the backend and not only local storage.
        assertEquals("老王", signIn("13800000001", "123456", null, null).getAccount().getNickName());

        PersonInfoActivity again = Robolectric.setupActivity(PersonInfoActivity.class);
        assertEquals("老王", text(again, R.id.personinfo_nickname));
        assertEquals("津B88888", text(again, R.id.vehicle_PlateNumber));
    }

    @Test
    public void refusesWithoutVehicleOrNickname() {
        // With sn null no NowSnId is stored, so the plate shows 无车牌 and the save stops at the
        // vehicle check.
        signIn("13800000003", "123456", null, null);
        PersonInfoActivity a = Robolectric.setupActivity(PersonInfoActivity.class);
        assertEquals("无车牌", text(a, R.id.vehicle_PlateNumber));
        click(a, R.id.saveData);
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());

        // An active vehicle gets past the first check, so the emptied nickname is what the next
        // save refuses.
        SharedPrefsUtil.setString("NowSnId", "SN0003");
        PersonInfoActivity b = Robolectric.setupActivity(PersonInfoActivity.class);
        type(b, R.id.personinfo_nickname, "");
        click(b, R.id.saveData);
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
    }
}
