/*
 * Tests the About screen against the reset Backend. The update check compares the server's version
 * with the installed versionName. When the server's version is newer, the package is downloaded
 * under a progress dialog and the system installer is opened for a file in the app's own files
 * directory. When the versions are equal, a toast says the app is already the latest. A third test
 * goes through the service-call confirmation and the CALL_PHONE permission, and checks that the
 * two guide entries pass their page in the ShareUrl extra.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private AboutActivity a;

    @Before
    public void open() {
        // The backend is reset before the activity starts, so its first requests see fresh data.
        backend.reset();
        a = Robolectric.setupActivity(AboutActivity.class);
    }

    /** Taps updataapp and 下载 in the dialog the server's answer brings. */
    private AlertDialog checkAndDownload() {
        // Clearing earlier alert dialogs makes the wait below see only the one this tap brings.
        ShadowAlertDialog.reset();
        click(a, R.id.updataapp);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work posted by the positive button run before the caller inspects
        // dialogs or started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return asked;
    }

    @Test
    public void downloadsANewVersionAndOpensTheInstaller() {
        assertEquals("V1.0", text(a, R.id.version_txt));
        AlertDialog asked = checkAndDownload();
        // The server offers v1.1 against the installed v1.0, so the download is offered.
        assertEquals("新版本： v1.1\n当前版本： v1.0", shadowOf(asked).getMessage().toString());
        // After the positive tap, the latest alert dialog is the progress dialog, not the
        // question.
        Dialog progress = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("V1.1", ((TextView) progress.findViewById(R.id.service_versonname)).getText().toString());
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertTrue(install.getData().getPath().startsWith(a.getFilesDir().getPath() + "/"));  // not on shared storage
        if (a.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
            StrictMode.enableDeathOnFileUriExposure();  // as Android does from a target of 24
        }
        // prepareToLeaveProcess is where the platform checks an intent for exposed file URIs.
        // Death on exposure is enabled only for a target of N or later, and is switched off
        // straight after so later tests run without it.
        install.prepareToLeaveProcess(a);
        StrictMode.disableDeathOnFileUriExposure();
        // By the time the installer is opened, the bar must be past 90.
        assertTrue(((ProgressBar) progress.findViewById(R.id.progress)).getProgress() > 90);
    }

    @Test
    public void sameVersionIsLatest() throws Exception {
        // Setting the installed versionName to 1.1, equal to the server's, makes the same check
        // end in the latest-version toast.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.1";
        checkAndDownload();
        assertEquals("当前版本已是最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callsServiceAfterAskingAndOpensGuides() {
        click(a, R.id.kefu_number);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确认拨打客服电话？", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        ask.findViewById(R.id.dialog_yes).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests itself, so the test grants CALL_PHONE
        // and then reports the grant to the activity.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        click(a, R.id.use_vehicle);
        // Each guide entry starts a screen whose ShareUrl names its page: info_howuse.html for
        // use_vehicle and info_alarm.html for siren_msg.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("ShareUrl").endsWith("info_howuse.html"));
        click(a, R.id.siren_msg);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("ShareUrl").endsWith("info_alarm.html"));
    }
}
