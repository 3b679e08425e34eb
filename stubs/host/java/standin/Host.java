// The host's part under Robolectric: Bluetooth on and allowed, and the library's service there to bind.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;

import com.elvodor.blux.le.server.BluxSsService;

import org.robolectric.Robolectric;

public final class Host {
    private Host() {
    }

    public static BluxSsService bindBluetoothService(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluxSsService service = Robolectric.setupService(BluxSsService.class);
        // The service's onBind gets null here, whereas Android passes it the Intent that the
        // client bound with.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluxSsService.class),
                service.onBind(null));
        return service;
    }
}
