/*
 * Logs in through RestApi against the reset Backend and stores the login bean and current serial
 * where the activity reads them. It then checks the statistics screen: the label shows the current
 * month as yyyy-MM, and the web view loads the page for today. Picking a date reloads the page for
 * that day. Sharing to an installed package sends the v2 page for the picked date, and the backend
 * counts exactly one share request.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static android.os.Looper.getMainLooper;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllDataActivityTest {
    /**
     * Base of the statistics page: the screen loads it with .html appended, and sharing sends it
     * with v2.html.
     */
    static final String PAGE = "http://stats.vendor.example:8080/vehicle/app/datastatistics";

    /** Logged in as the login screen leaves it, with the current vehicle stored. */
    @Test
    public void showsTheMonthsStatisticsPicksAnotherMonthAndSharesIt() {
        Backend backend = Backend.start();
        backend.reset();
        LoginBackBean[] login = new LoginBackBean[1];
        // The login answer arrives through a callback, so a one-element array carries it out of
        // the lambda for until() to wait on.
        RestApi.login("13800000001", "123456", bean -> login[0] = bean);
        until(() -> login[0] != null);
        SharedPrefsUtil.saveObject(login[0], "loginBackBean");
        SharedPrefsUtil.setString("NowSnId", "SN0001");
        AllDataActivity a = Robolectric.setupActivity(AllDataActivity.class);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        TextView month = a.findViewById(R.id.now_time);
        WebView page = a.findViewById(R.id.all_data_web);
        // Today's yyyyMMdd becomes the yyyy-MM label, while the full date goes into the loaded
        // URL.
        assertEquals(today.substring(0, 4) + "-" + today.substring(4, 6), month.getText().toString());
        assertEquals(PAGE + ".html?sn=SN0001&date=" + today, shadowOf(page).getLastLoadedUrl());

        month.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May: the label becomes 2024-05 and the URL
        // date becomes 20240520.
        picker.updateDate(2024, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the reload that the positive button posts.
        shadowOf(getMainLooper()).idle();
        assertEquals("2024-05", month.getText().toString());
        assertEquals(PAGE + ".html?sn=SN0001&date=20240520", shadowOf(page).getLastLoadedUrl());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(a.getPackageManager()).installPackage(qq);
        a.findViewById(R.id.share_img).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(3) picks the fourth entry on the share board; the package of the started
        // intent shows it is the one just installed.
        shadowOf(board).clickOnItem(3);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // The shared text ends with the v2 page for the picked date, not the .html page that was
        // loaded.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(PAGE + "v2.html?sn=SN0001&date=20240520"));
        until(() -> backend.usage("数据统计分享") == 1);
    }
}
