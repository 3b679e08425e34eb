package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.Backend;
import standin.Host;
import standin.Scooter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part that Robolectric doesn't (the backend stand-in, the Bluetooth
 * service registered for binding, the scooter stand-in switched on), launches the manifest's
 * launcher and follows it to the screen it leads to, saves a screenshot under target/ and prints
 * the texts on screen. With -Dstart.login=phone:password it logs in on the login screen first.
 */
public class Start {

    /** The seed's vehicle SN0001 (stubs/host/seed.json). */
    public static final String SCOOTER_MAC = "AA:BB:CC:00:00:01";
    /** The scooter stand-in the last launch switched on. */
    public static Scooter scooter;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the host's parts and the launcher; returns the screen the launcher leads to. */
    public static Activity launch() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        Host.bindBluetoothService(app);
        scooter = new Scooter(SCOOTER_MAC, "YD-SN0001");
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What earlier screens started is not the launcher's.
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return follow(app, 5000);
    }

    /** Runs the main looper until the next activity is started, and starts it. */
    public static Activity follow(Application app, long timeoutMs) {
        for (long waited = 0; waited < timeoutMs; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents for the system's screens (such as turning Bluetooth on) have no component.
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    return Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new IllegalStateException("no screen was started");
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Activity screen = launch();
            String login = System.getProperty("start.login", "");
            if (login.contains(":")) {
                ((EditText) screen.findViewById(R.id.mobile)).setText(login.split(":")[0]);
                ((EditText) screen.findViewById(R.id.password)).setText(login.split(":")[1]);
                screen.findViewById(R.id.btn_login).performClick();
                screen = follow(RuntimeEnvironment.getApplication(), 15000);
                screen = follow(RuntimeEnvironment.getApplication(), 5000);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
