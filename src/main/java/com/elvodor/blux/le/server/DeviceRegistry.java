/*
 * Keeps one DeviceSession per Bluetooth address and tells registered listeners whenever a scan
 * reports a device. Scan results arrive through ScanListener, which looks the session up by
 * address, creates and stores it on first sight, and passes it to every listener.
 * getOrCreateSession reaches the same list straight from an address, with no scan. The scanner,
 * the session list and the listener list are built in the constructor and dropped together by
 * reset, after which lookups return null or do nothing.
 */
package com.elvodor.blux.le.server;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

@SuppressWarnings({ "unchecked", "rawtypes" })
final class DeviceRegistry extends TaskHandler
{
    static class RegistryCallbacks
    {
        protected void onSessionFound(DeviceSession session) {}
    }

    // Bridge installed as the scanner's callbacks; every reported device is routed into the owning
    // registry's session list.
    final class ScanListener extends LeScanner.ScanCallbacks
    {
        private DeviceRegistry owner = DeviceRegistry.this;
        private ScanListener() { }

        @Override
        protected final void onDeviceFound(GattRequest request)
        {
            // Both lists are null after reset, so a result that arrives late is dropped instead of
            // creating a session.
            if (owner.sessions != null && owner.listeners != null)
            {
                DeviceSession session = owner.findSession(request.getAddress());
                if (session == null)
                {
                    session = new DeviceSession(request);
                    owner.sessions.add(session);
                }

                // Listeners hear every report, new session or not, so a device seen again in a
                // later scan hands them the existing session again.
                for (RegistryCallbacks listener : owner.listeners)
                {
                    listener.onSessionFound(session);
                }
            }
        }

        @Override
        protected final void onScanStart() { }
    }

    private LeScanner scanner;
    private List<RegistryCallbacks> listeners;
    private List<DeviceSession> sessions;

    // Linear search by exact string equality of address; gives the first match or null. The caller
    // must make sure sessions is not null.
    private DeviceSession findSession(String address)
    {
        DeviceSession result = null;
        for (Iterator it = sessions.iterator(); it.hasNext(); )
        {
            DeviceSession session = (DeviceSession)it.next();
            if (session.getAddress().compareTo(address) == 0)
            {
                result = session;
                break;
            }
        }

        return result;
    }

    DeviceRegistry(Context context)
    {
        scanner = new LeScanner(context);
        // The listener is attached before any scan can be started, so the first result already
        // reaches the registry.
        scanner.callbacks = new ScanListener();

        sessions = new ArrayList();
        listeners = new ArrayList();
    }

    // Gives back the stored session or builds one from the scanner's device lookup and stores it,
    // so later scan reports for that address reuse it. Null for a null address, after reset, or
    // when the scanner yields no device.
    final DeviceSession getOrCreateSession(String address)
    {
        DeviceSession result = null;

        // Find and eventually add session
        if (address != null && scanner != null && sessions != null)
        {
            result = findSession(address);
            if (result == null)
            {
                // Session not found, create a new one
                GattRequest request = scanner.getDevice(address);
                if (request != null)
                {
                    result = new DeviceSession(request);
                    sessions.add(result);
                }
            }
        }

        return result;
    }

    // Duplicates are ignored, so a listener added twice is notified once per event and removed by
    // one call.
    final void addListener(RegistryCallbacks listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    // Once the last listener leaves, a running scan is stopped, since no one would receive its
    // results.
    final void removeListener(RegistryCallbacks listener)
    {
        listeners.remove(listener);
        if (listeners.size() == 0)
        {
            if (scanner.isScanning())
            {
                scanner.stopLeScan();
            }
        }
    }

    final boolean isScanning()
    {
        return scanner != null ?
               scanner.isScanning() : false;
    }

    final void startScan(UUID service)
    {
        if (scanner != null)
        {
            // A null service asks for an unfiltered scan; otherwise only advertisers of that one
            // service UUID are reported.
            UUID[] services = service == null ? null : new UUID[] { service };
            scanner.startLeScan(services);
        }
    }

    final void stopScan()
    {
        if (scanner != null)
        {
            scanner.stopLeScan();
        }
    }

    // Resets each session before dropping the list, then resets the scanner; the sessions check
    // makes a second call go straight to the base reset.
    @Override
    protected final void reset()
    {
        if (sessions != null)
        {
            for (Iterator it = sessions.iterator(); it.hasNext(); )
            {
                ((DeviceSession)it.next()).reset();
            }
            sessions = null;

            scanner.reset();
            scanner = null;
            listeners = null;
        }

        super.reset();
    }
}
