/*
 * Robolectric tests of the bike library used the way a screen uses it. Each test binds the
 * Bluetooth service through Host, creates a Scooter at MAC and opens a server connection. That
 * connection's manager delegate captures the bike handed out and gives it the recorder. The
 * recorder turns delegate callbacks into strings in events and keeps the pairing key and the last
 * data packet. Tests compare events in order after running the main looper with idle, and the
 * service is destroyed after each test.
 */
package com.elvodor.blux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.le.server.BluxSsService;
import com.elvodor.blux.le.server.Profile;
import com.elvodor.blux.smart_bike.SmartBike;
import com.elvodor.blux.smart_bike.SmartBikeManager;
import com.elvodor.blux.smart_bike.SmartBikeServerConnection;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import standin.Scooter;

@RunWith(RobolectricTestRunner.class)
public class SmartBikeTest {
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Order matters, since assertions compare the whole list; tests clear it right before the
     * phase they check.
     */
    private final List<String> events = new ArrayList<>();
    private BluxSsService service;
    private SmartBikeServerConnection first;
    private Scooter scooter;
    private SmartBikeManager manager;
    private SmartBike bike;
    private String key;
    private byte[] data;

    private final SmartBike.Delegate recorder = new SmartBike.Delegate() {
        @Override
        public void blueGuardConnected(BlueGuard guard) {
            events.add("connected " + guard.connected());
        }

        @Override
        public void blueGuardDisconnected(BlueGuard guard, BlueGuard.DisconnectReason reason) {
            events.add("disconnected " + reason);
        }

        @Override
        public void blueGuardState(BlueGuard guard, BlueGuard.State state) {
            events.add("state " + state);
        }

        @Override
        public void blueGuardPairResult(BlueGuard guard, BlueGuard.PairResult result, String pairKey) {
            events.add("pair " + result);
            key = pairKey;
        }

        @Override
        public void smartBikeUpdateData(SmartBike smartBike, byte[] packet) {
            data = packet;
        }
    };

    /**
     * Callbacks arrive through the main looper, so an assertion made before idle sees none of
     * them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen's connection to the service, as the app makes it; its bikes get the recorder. */
    private SmartBikeServerConnection open() {
        SmartBikeServerConnection connection = new SmartBikeServerConnection();
        // The delegate is set before connect, because the manager arrives during the idle that
        // follows.
        connection.delegate = new SmartBikeServerConnection.Delegate() {
            @Override
            public void smartBikeServerConnected(SmartBikeManager smartBikeManager) {
                manager = smartBikeManager;
                manager.delegate = new SmartBikeManager.Delegate() {
                    @Override
                    public void smartBikeManagerFoundSmartBike(String identifier, String name) {
                        events.add("found " + identifier + " " + name);
                    }

                    @Override
                    public void smartBikeManagerGotSmartBike(SmartBike smartBike) {
                        bike = smartBike;
                        // Each bike handed out replaces the field and reports to the same
                        // recorder.
                        bike.delegate = recorder;
                    }
                };
            }
        };
        assertTrue(connection.connect(RuntimeEnvironment.getApplication()));
        idle();
        return connection;
    }

    @Before
    public void bindService() {
        service = Host.bindBluetoothService(RuntimeEnvironment.getApplication());
        scooter = new Scooter(MAC, "Scooter");
        first = open();
    }

    @After
    public void stopService() {
        service.onDestroy();
    }

    /**
     * getDevice must be idled first, since only the manager's callback sets bike; pair(0) then
     * needs its own idle.
     */
    private void pair() {
        manager.getDevice(MAC);
        idle();
        bike.pair(0);
        idle();
    }

    @Test
    public void scanFindsTheScooterAndPairingGivesAKeyBeforeConnecting() {
        manager.scanSmartBike();
        idle();
        scooter.advertise();
        idle();
        // Exactly one discovery is expected, with the name the Scooter was created with.
        assertEquals(List.of("found " + MAC + " Scooter"), events);
        events.clear();
        pair();
        assertEquals(MAC, bike.identifier());
        // Pairing reports the state, then the result with its key, then the open link, in this
        // order.
        assertEquals(List.of("state STOPPED", "pair SUCCESS", "connected true"), events);
        assertEquals(32, key.length());
    }

    @Test
    public void theKeyConnectsAndTheBikeIsDriven() {
        pair();
        // Ends the pairing link first. Clearing events afterwards hides the CANCELLED report,
        // which the Bluetooth-off test checks instead.
        bike.cancelConnect();
        idle();
        events.clear();
        bike.setConnectionKey(key);
        bike.connect();
        idle();
        assertEquals(List.of("state STOPPED", "connected true"), events);
        bike.setState(BlueGuard.State.ARMED);
        idle();
        assertEquals(BlueGuard.State.ARMED, bike.state());
        assertEquals(Profile.ARMED, scooter.state);
        scooter.battery = 42;
        scooter.speed = 300;
        scooter.faults = new byte[] { 22 };
        scooter.sendPacket();
        idle();
        assertEquals(42, data[13]);
        // Speed is stored little-endian in bytes 9 and 10. 300 is 0x012C, so byte 9 holds 44 and
        // byte 10 holds 1, and (1 << 8) | 44 gives 300; the mask stops a low byte above 127 from
        // turning negative.
        assertEquals(300, (data[10] << 8) | (data[9] & 0xff));
        assertEquals(22, data[15]);
        bike.playSound(BlueGuard.Sound.FIND);
        idle();
        assertEquals(List.of(Profile.SOUNDS[0]), scooter.sounds);
    }

    @Test
    public void keysTheScooterDoesNotTakeAreRefused() {
        pair();
        bike.cancelConnect();
        idle();
        // With a token other than the one paired with, the stored key fails as well as the made-up
        // one. Each refusal is reported as ERROR_PERMISSION, and no connection is reported.
        scooter.token = new byte[] { 9, 9, 9, 9, 9, 9, 9, 9 };
        events.clear();
        bike.setConnectionKey(key);
        bike.connect();
        idle();
        bike.setConnectionKey("000000");
        bike.connect();
        idle();
        assertEquals(List.of("state STOPPED", "disconnected ERROR_PERMISSION", "disconnected ERROR_PERMISSION"), events);
        assertTrue(!bike.connected());
    }

    @Test
    public void cancelAndBluetoothOffEndTheLinkWithTheirReasons() {
        List<Boolean> links = new ArrayList<>();
        // Registered before pairing, so the pairing link's own up event is the first entry of
        // links.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("connection".equals(intent.getStringExtra("action"))) {
                    links.add(intent.getBooleanExtra("connected", false));
                }
            }
        }, new IntentFilter("com.elvodor.blux.le.server.EVENT"));
        pair();
        events.clear();
        bike.cancelConnect();
        idle();
        bike.setConnectionKey(key);
        bike.connect();
        idle();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        scooter.setReachable(false);
        idle();
        assertEquals(List.of("disconnected CANCELLED", "state STOPPED", "connected true", "disconnected CLOSED"), events);
        // Up for pairing, down on cancel, up on the reconnect, down when Bluetooth goes off.
        assertEquals(List.of(true, false, true, false), links);
    }

    @Test
    public void anotherScreenSharesTheLinkAfterTheFirstUnbinds() {
        pair();
        // With the old bike detached from the recorder, data is only filled again once the new
        // connection hands out a bike that carries the recorder.
        bike.delegate = null;
        first.disconnect();
        open();
        manager.getDevice(MAC);
        idle();
        assertTrue(bike.connected());
        scooter.sendPacket();
        idle();
        // The test expects 80 while leaving battery unset.
        assertEquals(80, data[13]);
    }
}
