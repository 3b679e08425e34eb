// Stand-in for the scooter: a GATT peripheral under Robolectric's Bluetooth shadows, speaking the library's Profile.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.elvodor.blux.le.server.Profile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class Scooter {
    /** How Android ends a direct connection that no device answers: status 133 after about 30 s. */
    private static final int GATT_ERROR = 133;
    public static final long CONNECT_TIMEOUT_MS = 30000;
    /** Raw wheel speed (the dashboard shows about raw / 12.7 km/h), battery %, fault codes, state (Profile's values). */
    public int speed, battery = 80, state = Profile.STOPPED;
    public byte[] faults = {};
    /** Its token, which the key from pairing carries; pairing takes this pin. */
    public byte[] token = { 1, 2, 3, 4, 5, 6, 7, 8 };
    public int pin;
    /** Intensities it has sounded. */
    public final List<Integer> sounds = new ArrayList<>();
    private final String address;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UUID, BluetoothGattCharacteristic> outs = new HashMap<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /** A connection asked for while out of reach and not yet answered. */
    private BluetoothGatt pending;
    private boolean reachable = true;
    private int interval = 500, step;
    private byte[] authKey, expected;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            if (connected()) {
                sendPacket();
                handler.postDelayed(this, interval);
            }
        }
    };

    public Scooter(String address, String name) {
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Shows itself to every running scan. */
    public void advertise() {
        if (reachable) {
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                scan.onLeScan(device, -50, new byte[] { 2, 1, 6 });
            }
        }
    }

    /** Out of reach it drops its link and neither advertises nor accepts one; back in reach it takes a pending one. */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
        if (!reachable && connected()) {
            shadowOf(gatt).notifyDisconnection(address);
        } else if (reachable && pending != null) {
            answer(pending, true);
        }
    }

    /** Ends a pending connection the app has not closed: connected, or failed as Android fails it. */
    private void answer(BluetoothGatt asked, boolean connect) {
        if (asked != pending || shadowOf(asked).isClosed()) {
            return;
        }
        pending = null;
        if (connect) {
            shadowOf(asked).notifyConnection(address);
        } else {
            app.onConnectionStateChange(asked, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** One dashboard packet: speed at 9-10, battery at 13, fault codes from 15; 20 bytes at least. */
    public void sendPacket() {
        byte[] packet = new byte[15 + Math.max(5, faults.length)];
        packet[0] = -50;
        packet[9] = (byte) speed;
        packet[10] = (byte) (speed >> 8);
        packet[13] = (byte) battery;
        System.arraycopy(faults, 0, packet, 15, faults.length);
        notify(Profile.TEXT, Profile.PACKET, packet);
    }

    private boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic written, int status) {
                app.onCharacteristicWrite(g, written, status);
                UUID link = written.getService().getUuid();
                byte[] value = written.getValue();
                handler.post(() -> receive(link, value));
            }
        });
        for (UUID link : new UUID[] { Profile.CONTROL, Profile.TEXT }) {
            BluetoothGattService service = new BluetoothGattService(link, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(Profile.NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            out.addDescriptor(new BluetoothGattDescriptor(Profile.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(out);
            service.addCharacteristic(new BluetoothGattCharacteristic(Profile.WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.allowCharacteristicNotification(out);
            shadow.addDiscoverableService(service);
            outs.put(link, out);
        }
        gatt = newGatt;
        pending = reachable ? null : newGatt;
        if (reachable) {
            handler.post(() -> shadow.notifyConnection(address));
        } else {
            handler.postDelayed(() -> answer(newGatt, false), CONNECT_TIMEOUT_MS);
        }
    }

    private void receive(UUID link, byte[] frame) {
        int code = frame[0] & 0xff;
        byte[] payload = Arrays.copyOfRange(frame, 1, frame.length);
        if (link.equals(Profile.TEXT)) {
            if (code == Profile.INTERVAL) {
                interval = (payload[0] & 0xff) | (payload[1] & 0xff) << 8;
            }
        } else if (code == Profile.AUTH) {
            auth(payload);
        } else if (code == Profile.HELLO) {
            notify(Profile.CONTROL, Profile.STATE, (byte) state);
            handler.removeCallbacks(beat);
            handler.postDelayed(beat, interval);
        } else if (code == Profile.STATE) {
            state = payload[0];
            notify(Profile.CONTROL, Profile.STATE, (byte) state);
        } else if (code == Profile.INTENSITY && payload.length == 1) {
            sounds.add((int) payload[0]);
        }
    }

    /** Key request (0x10) and key check (0x01): a challenge, then the verdict; a pairing then gives out the token. */
    private void auth(byte[] message) {
        byte[] reply;
        if (message.length == 2 && (message[0] == 0x10 || message[0] == 0x01)) {
            step = message[0];
            authKey = step == 0x10 ? ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putInt(pin).array()
                    : Arrays.copyOf(token, 16);
            reply = new byte[16];
            new Random().nextBytes(reply);
            expected = aes(authKey, reply);
        } else if (expected != null) {
            boolean ok = Arrays.equals(message, expected);
            reply = new byte[] { (byte) (ok ? 1 : 0) };
            expected = null;
            step = ok ? step : 0;
        } else if (step == 0x10 && message.length == 8) {
            reply = aes(authKey, Arrays.copyOf(token, 16));
            step = 0;
        } else {
            return;
        }
        notify(Profile.CONTROL, Profile.AUTH, reply);
    }

    private void notify(UUID link, int code, byte... payload) {
        if (connected()) {
            byte[] frame = new byte[payload.length + 1];
            frame[0] = (byte) code;
            System.arraycopy(payload, 0, frame, 1, payload.length);
            BluetoothGattCharacteristic out = outs.get(link);
            out.setValue(frame);
            // Android 13 and later deliver a notification through the three-argument
            // onCharacteristicChanged, which carries the value. Here only the two-argument form is
            // called, after the value has been set on the shared characteristic.
            app.onCharacteristicChanged(gatt, out);
        }
    }

    /** The device's cipher: AES-128 over byte-reversed key and data, the result reversed back. */
    private static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(reversed(key), "AES"));
            return reversed(cipher.doFinal(reversed(data)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] reversed(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }
}
