/*
 * Runs a Bluetooth LE scan through the platform adapter and reports each device once per scan.
 * LeCallback, under the foundDevices lock, drops addresses already seen and advertisers lacking
 * the requested service, records the rest and posts a DeviceFound task. That task wraps the device
 * in a GattRequest and hands it to callbacks. foundDevices also guards serviceUuids and
 * scanCallback, and a non-null scanCallback is what marks a scan as running.
 */
package com.elvodor.blux.le.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

@SuppressWarnings("deprecation")
final class LeScanner extends TaskHandler
{
    static class ScanCallbacks
    {
        protected void onDeviceFound(GattRequest request) {}
        protected void onScanStart() {}
    }

    /**
     * Carries one found device from the scan callback to the posted task; callbacks is read when
     * the task runs, so a reset in between suppresses the report.
     */
    final class DeviceFound extends TaskHandler.Task
    {
        private LeScanner owner;
        private BluetoothDevice device;
        private int rssi;

        DeviceFound(BluetoothDevice device, int rssi)
        {
            this.owner = LeScanner.this;
            this.device = device;
            this.rssi = rssi;
        }

        @Override
        protected final void run()
        {
            GattRequest request = new GattRequest(owner.context, device);
            if (owner.callbacks != null)
            {
                owner.callbacks.onDeviceFound(request);
            }
        }
    }

    final class LeCallback implements BluetoothAdapter.LeScanCallback
    {
        private LeScanner owner = LeScanner.this;
        private LeCallback() { }

        /**
         * True when no filter is set. Otherwise walks the advertisement entries, each a length
         * byte then that many bytes starting with a type byte, and returns true on the first
         * 128-bit service UUID equal to a filter entry. The walk ends at a zero length byte or the
         * end of the record.
         */
        private boolean matchesService(byte[] scanRecord)
        {
            boolean result = false;
            UUID[] uuids = null;
            // The filter is read under the lock that startLeScan and stopLeScan hold when
            // replacing it.
            synchronized (owner.foundDevices)
            {
                uuids = owner.serviceUuids;
            }

            if (uuids != null && uuids.length != 0)
            {
                int offset = 0;
                while (offset < scanRecord.length && scanRecord[offset] != (byte)0)
                {
                    // Length 17 is one type byte plus sixteen UUID bytes; the offset + length
                    // check keeps offset + 17 inside the record, so an entry at offset 0 needs at
                    // least 18 bytes.
                    int length = scanRecord[offset] & 0xFF;

                    // 128-bit service UUID list entry, incomplete (0x06) or complete (0x07)
                    if (length == 17 && offset + length < scanRecord.length && (scanRecord[offset + 1] == (byte)0x06 || scanRecord[offset + 1] == (byte)0x07))
                    {
                        String format = "";
                        UUID other = UUID.fromString(String.format(format,
                                                                   scanRecord[offset + 17],
                                                                   scanRecord[offset + 16],
                                                                   scanRecord[offset + 15],
                                                                   scanRecord[offset + 14],
                                                                   scanRecord[offset + 13],
                                                                   scanRecord[offset + 12],
                                                                   scanRecord[offset + 11],
                                                                   scanRecord[offset + 10],
                                                                   scanRecord[offset + 9],
                                                                   scanRecord[offset + 8],
                                                                   scanRecord[offset + 7],
                                                                   scanRecord[offset + 6],
                                                                   scanRecord[offset + 5],
                                                                   scanRecord[offset + 4],
                                                                   scanRecord[offset + 3],
                                                                   scanRecord[offset + 2]));

                        // Check compares
                        for (int index = 0; index < uuids.length; index++)
                        {
                            if (uuids[index].compareTo(other) == 0)
                            {
                                return true;
                            }
                        }
                    }
                    // Skips the length byte and its entry, landing on the next length byte.
                    offset += (length + 1);
                }
            }
            else
            {
                result = true;
            }

            return result;
        }

        /**
         * The lock spans the seen check and the insert, so two callbacks for one address cannot
         * both report it; the null check drops callbacks that arrive after reset.
         */
        @Override
        public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
        {
            if (owner.foundDevices != null)
            {
                synchronized(owner.foundDevices)
                {
                    if (!owner.foundDevices.containsKey(device.getAddress()))
                    {
                        if (matchesService(scanRecord))
                        {
                            owner.foundDevices.put(device.getAddress(), device);
                            postTask(owner.new DeviceFound(device, rssi), 0);
                        }
                    }
                }
            }
        }
    }

    private static int STATE_IDLE = 1;
    private static int STATE_SCANNING = 2;
    private static int STATE_CONNECTING = 3;
    private static int STATE_CONNECTED = 4;
    private static int PRIORITY_LOW = 2;
    private static int PRIORITY_MEDIUM = 3;
    private static int PRIORITY_HIGH = 4;

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private HashMap foundDevices;
    private UUID[] serviceUuids;
    private Context context;

    ScanCallbacks callbacks;

    LeScanner(Context context)
    {
        this.foundDevices = new HashMap();
        this.context = context;

        // Without a BluetoothManager the adapter stays null, and every scan or lookup then gives
        // false or null.
        BluetoothManager manager = (BluetoothManager)this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null)
        {
            bluetoothAdapter = manager.getAdapter();
        }
    }

    /**
     * Builds a GattRequest for an address without scanning; null with no adapter. getRemoteDevice
     * throws IllegalArgumentException for a malformed address.
     */
    final GattRequest getDevice(String address)
    {
        GattRequest result = null;
        if (bluetoothAdapter != null)
        {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            if (device != null)
            {
                result = new GattRequest(context, device);
            }
        }

        return result;
    }

    final boolean isScanning()
    {
        return scanCallback != null;
    }

    /**
     * Gives false with no adapter or while a scan runs, leaving the running scan's filter
     * unchanged. The filter is stored before the callback exists so the first results see it; if
     * the adapter refuses, scanCallback is cleared so isScanning stays false.
     */
    final boolean startLeScan(UUID[] uuids)
    {
        boolean result = false;
        if (bluetoothAdapter != null)
        {
            if (scanCallback == null)
            {
                synchronized(foundDevices)
                {
                    serviceUuids = uuids;
                }

                scanCallback = new LeCallback();
                result = bluetoothAdapter.startLeScan(scanCallback);
                if (!result)
                {
                    scanCallback = null;
                }
            }
        }

        return result;
    }

    /**
     * Stops with the same callback object that started the scan, then clears the seen set, so the
     * next scan reports every device again.
     */
    final void stopLeScan()
    {
        if (bluetoothAdapter != null)
        {
            if (scanCallback != null)
            {
                bluetoothAdapter.stopLeScan(scanCallback);

                synchronized(foundDevices)
                {
                    foundDevices.clear();
                    serviceUuids = null;
                    scanCallback = null;
                }
            }
        }
    }

    /**
     * Any scan is stopped before the adapter is dropped; the foundDevices check makes later calls
     * run only the base reset.
     */
    @Override
    protected final void reset()
    {
        if (foundDevices != null)
        {
            this.stopLeScan();
            bluetoothAdapter = null;
            scanCallback = null;
            foundDevices = null;
            serviceUuids = null;
            context = null;
            callbacks = null;
        }

        super.reset();
    }
}
