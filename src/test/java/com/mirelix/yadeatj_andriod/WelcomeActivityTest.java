/*
 * Follows the app from a fresh launch: with no saved login it lands on the login screen. A login
 * then moves on to the welcome screen and from there to the main screen. A second launch goes
 * straight to the main screen, because the first login was stored.
 */
package com.mirelix.yadeatj_andriod;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirelix.yadeatj_andriod.login_register.LoginActivity;

import org.junit.Test;

import start.Start;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, started as the start starts it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void leadsToLoginWithNoSavedLoginAndToTheMainScreenAfterOne() {
        Activity screen = Start.launch();
        assertTrue(screen instanceof LoginActivity);

        ((EditText) screen.findViewById(R.id.mobile)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.password)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        // The welcome screen comes before the main screen; each Start.follow returns the next
        // screen started, with its own time limit in milliseconds.
        assertTrue(Start.follow(RuntimeEnvironment.getApplication(), 10000) instanceof WelcomeActivity);
        assertTrue(Start.follow(RuntimeEnvironment.getApplication(), 5000) instanceof MainActivity);

        // The login is saved: the next start goes straight to the main screen.
        assertTrue(Start.launch() instanceof MainActivity);
    }
}
