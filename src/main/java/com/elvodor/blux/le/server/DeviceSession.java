/*
 * Represents one remote device: it owns the BLE client for that address, the two channels obtained
 * once the link is up, and the listeners that hear about it. Events come in through three inner
 * listeners: ConnectionListener for link up and down, DataListener for names, text and measurement
 * packets, ProtocolListener for acknowledgements, state, power level and threshold. Each event may
 * update session fields and be broadcast as a Bundle tagged with the address, then is forwarded to
 * every SessionCallbacks listener. Outgoing commands go through controlLink or textLink and are
 * skipped while that channel is null.
 */
package com.elvodor.blux.le.server;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class DeviceSession extends TaskHandler
{
    /**
     * Plain int constants for the power level handed to listeners; the private constructor keeps
     * the class from being instantiated.
     */
    static final class LevelType
    {
        public static final int LEVEL_LOW = 1, LEVEL_MEDIUM = 2, LEVEL_HIGH = 3;
        private static final int[] levelValues = { LEVEL_LOW, LEVEL_MEDIUM, LEVEL_HIGH };
        private LevelType(String name, int value) {}
        /**
         * Hands out a clone, so a caller editing the result cannot change the shared table.
         */
        public static int[] copyValues() { return levelValues.clone(); }
    }

    /**
     * Session-side state numbering, translated to and from the channel's own state numbers by
     * toProtocolLevel and fromProtocolLevel.
     */
    static final class StateType
    {
        public static final int STATE_UNKNOWN = 1, STATE_ARMED = 2, STATE_STOPPED = 3, STATE_STARTED = 4, STATE_RUNNING = 5;
        private static final int[] stateValues = { STATE_UNKNOWN, STATE_ARMED, STATE_STOPPED, STATE_STARTED, STATE_RUNNING };
        private StateType(String name, int value) {}
        public static int[] copyValues() { return stateValues.clone(); }
    }

    /**
     * Listener base with empty defaults, so subclasses override only the events they need.
     */
    static class SessionCallbacks
    {
        protected static void onStaticStart() {}
        protected static void onStaticStop() {}
        private static void onStaticCancel() {}

        protected void onLinked() {}
        protected void onRssi(int level) {}
        protected void onError(int error, String bluetoothError) {}
        protected void onName(String name) {}
        protected void onAck(boolean connected, boolean errored) {}
        protected void onPacket(byte[] data) {}
        protected void onLevel(int level) {}
        protected void onText(String message) {}
        protected void onPowerLevel(int level) {}
        protected void onMessage(String message) {}
        protected void onStateChanged(int state) {}
        protected void onThresholdChanged(int level) {}
    }

    /**
     * Handles control-channel events; only acknowledgements, state, level and threshold do
     * anything, the rest are empty.
     */
    final class ProtocolListener extends AdvancedChannel.Callback
    {
        private DeviceSession owner = DeviceSession.this;
        private ProtocolListener() {}

        @Override
        protected final void onPause() {}

        @Override
        protected final void onResume() {}

        @Override
        protected final void onStart() {}

        @Override
        protected final void onStop() {}

        @Override
        protected final void onReady() {}

        @Override
        protected final void onReset() {}

        @Override
        protected final void onAck(boolean connected, boolean errored)
        {
            // listeners is null after reset, so channel events that arrive later are ignored.
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onAck(connected, errored);
            }
        }

        @Override
        protected final void onState(int state)
        {
            // Stored before the broadcast and the callbacks, so a listener calling getState sees
            // the new value; an unmatched protocol value becomes STATE_UNKNOWN.
            owner.state = DeviceSession.fromProtocolLevel(state);
            owner.sendState(owner.state);
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onStateChanged(owner.state);
            }
        }

        @Override
        protected final void onLevel(byte level)
        {
            // Maps the raw byte: 1 gives LEVEL_MEDIUM, 2 gives LEVEL_HIGH, and any other value, 0
            // included, gives LEVEL_LOW.
            int type = LevelType.LEVEL_LOW;
            if (level == 1)
                type = LevelType.LEVEL_MEDIUM;
            else if (level == 2)
                type = LevelType.LEVEL_HIGH;

            // The broadcast carries the raw byte, while listeners get the mapped LevelType
            // constant.
            owner.sendLevel(level);

            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onPowerLevel(type);
            }
        }

        @Override
        protected final void onThreshold(int threshold)
        {
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onThresholdChanged(threshold);
            }
        }
    }

    /**
     * Wires up both channels when the client links and clears them when the link drops.
     */
    final class ConnectionListener extends BleClient.Callback
    {
        private DeviceSession owner = DeviceSession.this;
        private ConnectionListener() {}

        @Override
        protected final void onDisconnected(int error)
        {
            // The loss is broadcast first, then each listener gets the disconnect error with no
            // message text.
            owner.notifyConnection(false);

            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onError(error, null);
            }
            // With both links cleared, every send and write method does nothing until the next
            // onLinked.
            owner.textLink = null;
            owner.controlLink = null;
        }

        @Override
        protected final void onLinked(BleClient client)
        {
            // getChannel gives null when the device lacks that channel, so each one is wired only
            // if present.
            owner.textLink = (CompactChannel)client.getChannel(CompactChannel.KEY);
            if (owner.textLink != null)
            {
                owner.textLink.callback = owner.new DataListener();
                owner.textLink.setInterval((short)500);
            }

            owner.controlLink = (AdvancedChannel)client.getChannel(AdvancedChannel.KEY);
            if (owner.controlLink != null)
            {
                owner.controlLink.callback = owner.new ProtocolListener();
                // HELLO goes out only after ProtocolListener is installed, so replies already
                // reach it.
                owner.controlLink.write(Profile.HELLO, new byte[] {});
            }

            // The link counts as up only when both channels exist; with either missing, no
            // connection broadcast or onLinked is sent, though the present channel stays wired.
            if (owner.textLink != null && owner.controlLink != null)
            {
                owner.notifyConnection(true);

                if (owner.listeners != null)
                for (SessionCallbacks callback : owner.listeners)
                {
                    callback.onLinked();
                }
            }
        }

        @Override
        protected final void onLinkError(int error, String errorMessage)
        {
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onError(error, errorMessage);
            }
        }
    }

    /**
     * Handles data-channel events; name changes, text messages and packets are acted upon, the
     * rest are empty.
     */
    final class DataListener extends CompactChannel.Callback
    {
        private DeviceSession owner = DeviceSession.this;
        private DataListener() {}

        @Override
        protected final void onPaused() {}

        @Override
        protected final void onResume() {}

        @Override
        protected final void onOpen() {}

        @Override
        protected final void onClosed() {}

        @Override
        protected final void onError() {}

        @Override
        protected final void onFlush() {}

        @Override
        protected final void onReady() {}

        @Override
        protected final void onIdle() {}

        @Override
        protected final void onNameChanged(String name)
        {
            // Stored before notifying, so getName inside a callback returns the new name.
            owner.name = name;
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onName(name);
            }
        }

        @Override
        protected final void onMessage(String message)
        {
            if (owner.listeners != null)
            for (SessionCallbacks callback : owner.listeners)
            {
                callback.onText(message);
            }
        }

        @Override
        protected final void onPacket(byte[] bytes)
        {
            // Packets under 13 bytes are dropped. For the rest, the signed first byte is the
            // signal sample (0xC4 becomes -60). It is processed before listeners receive the whole
            // packet.
            if (bytes.length >= 13)
            {
                byte level = bytes[0];
                owner.updateRssi(level);

                if (owner.listeners != null)
                for (SessionCallbacks callback : owner.listeners)
                {
                    callback.onPacket(bytes);
                }
            }
        }
    }

    private static final int LINK_TIMEOUT = 800;
    private static final int STORE_DELAY = 500;

    private AdvancedChannel controlLink;
    private CompactChannel textLink;
    private BleClient linkManager;
    private List<SessionCallbacks> listeners;
    private List<Integer> rssiWindow;
    private String address;
    private String name;
    private boolean connected;
    /**
     * Holds a StateType constant, set only from onState reports.
     */
    private int state;
    /**
     * Either 0..100 on the level scale or -1, meaning no threshold.
     */
    private int threshold;
    /**
     * Holds the previous mapped level, not a raw RSSI, so crossings are measured level to level.
     */
    private int lastRssi;

    /**
     * Averaging spans five samples; RSSI_REFERENCE maps to level 0, RSSI_MIN to level 100, and
     * RSSI_HYSTERESIS widens the threshold into a band.
     */
    private static final int WINDOW_SIZE = 5;
    private static final int RSSI_REFERENCE = -30;
    private static final int RSSI_MIN = -75;
    private static final int RSSI_HYSTERESIS = 4;
    /**
     * Any input other than the four listed states, STATE_UNKNOWN included, yields the channel's
     * UNKNOWN.
     */
    private static int toProtocolLevel(int level)
    {
        if (level == StateType.STATE_ARMED)
            return AdvancedChannel.ChannelState.ARMED;
        else if (level == StateType.STATE_STOPPED)
            return AdvancedChannel.ChannelState.STOPPED;
        else if (level == StateType.STATE_STARTED)
            return AdvancedChannel.ChannelState.STARTED;
        else if (level == StateType.STATE_RUNNING)
            return AdvancedChannel.ChannelState.RUNNING;

        return AdvancedChannel.ChannelState.UNKNOWN;
    }

    private static int fromProtocolLevel(int level)
    {
        if (level == AdvancedChannel.ChannelState.ARMED)
            return StateType.STATE_ARMED;
        else if (level == AdvancedChannel.ChannelState.STOPPED)
            return StateType.STATE_STOPPED;
        else if (level == AdvancedChannel.ChannelState.STARTED)
            return StateType.STATE_STARTED;
        else if (level == AdvancedChannel.ChannelState.RUNNING)
            return StateType.STATE_RUNNING;

        return StateType.STATE_UNKNOWN;
    }

    /**
     * Closes the client before dropping it, then clears the window, listeners and identity before
     * the base reset; afterwards methods guarded by linkManager do nothing.
     */
    @Override
    protected final void reset()
    {
        if (linkManager != null)
        {
            linkManager.close();
            linkManager = null;
        }

        if (rssiWindow != null)
        {
            rssiWindow = null;
        }

        listeners = null;
        name = null;
        address = null;
        super.reset();
    }

    /**
     * Only a real change is written, under code 52 as 1 or 0; the flag itself is updated even with
     * no control channel.
     */
    private void setConnected(boolean value)
    {
        if (connected != value)
        {
            connected = value;
            if (controlLink != null)
            {
                byte[] data = new byte[1];
                data[0] = (byte)(connected? 1 : 0);
                controlLink.write(52, data);
            }
        }
    }

    /**
     * Every broadcast names the session by address under sender and the event under action.
     */
    private void notifyConnection(boolean connected)
    {
        Bundle payload = new Bundle();
        payload.putString("sender", address);
        payload.putString("action", "connection");
        payload.putBoolean("connected", connected);

        Broadcaster.send(payload);
    }

    private void sendState(int state)
    {
        Bundle payload = new Bundle();
        payload.putString("sender", address);
        payload.putString("action", "state");

        // States become lower-case words; anything unmatched is sent as unknown.
        if (state == StateType.STATE_ARMED)
            payload.putString("state", "armed");
        else if (state == StateType.STATE_RUNNING)
            payload.putString("state", "running");
        else if (state == StateType.STATE_STARTED)
            payload.putString("state", "started");
        else if (state == StateType.STATE_STOPPED)
            payload.putString("state", "stopped");
        else
            payload.putString("state", "unknown");

        Broadcaster.send(payload);
    }

    private void sendLevel(int level)
    {
        Bundle payload = new Bundle();
        payload.putString("sender", address);
        payload.putString("action", "level");
        payload.putInt("level", level);

        Broadcaster.send(payload);
    }

    /**
     * Adds a sample, averages the window, maps the average to a level, checks for a threshold
     * crossing, stores the level and reports it to every listener.
     */
    private void updateRssi(int rssi)
    {
        // Appending before trimming keeps at most five entries; a sixth sample evicts the oldest.
        rssiWindow.add(rssi);
        if (rssiWindow.size() > WINDOW_SIZE)
        {
            rssiWindow.remove(0);
        }

        float avg = -100.f;
        if (rssiWindow != null && rssiWindow.size() > 0)
        {
            avg = 0.f;
            for (Integer v : rssiWindow)
            {
                avg += v;
            }

            avg /= rssiWindow.size();
        }

        // Map the averaged RSSI onto a 0..100 proximity scale
        int level = (int)(100 * (RSSI_REFERENCE - avg) / (RSSI_REFERENCE - RSSI_MIN));
        // Example: an average of -48 gives 100 × 18 / 45 = 40; -30 gives 0 and -75 gives 100, and
        // nothing clamps averages beyond them. The crossing test needs a full five-sample window
        // and a threshold in 0..100.
        if (threshold >= 0 && threshold <= 100 && rssiWindow.size() == WINDOW_SIZE)
        {
            // With threshold 50 the band is 46..54: rising from below 54 to 54 or more arms a
            // stopped device, falling from above 46 to 46 or less stops an armed one, and moves
            // inside the band change nothing.
            int t0 = threshold - RSSI_HYSTERESIS;
            int t1 = threshold + RSSI_HYSTERESIS;
            if (level >= t1 && lastRssi < t1)
            {
                // State up
                for (SessionCallbacks callback : listeners)
                {
                }

                // Only a request goes out through setLevel; state changes when the device answers
                // through onState.
                if (state == StateType.STATE_STOPPED)
                    this.setLevel(StateType.STATE_ARMED);
            }
            else if (level <= t0 && lastRssi > t0)
            {
                // State down
                for (SessionCallbacks callback : listeners)
                {
                }

                if (state == StateType.STATE_ARMED)
                    this.setLevel(StateType.STATE_STOPPED);
            }
        }

        // Listeners get the level on every sample, whether or not the window is full.
        lastRssi = level;
        for (SessionCallbacks callback : listeners)
        {
            callback.onLevel(level);
        }
    }

    /**
     * Same average and mapping as updateRssi without adding a sample; an empty or missing window
     * averages to -100, which maps to 155.
     */
    private int averageRssi()
    {
        float avg = -100.f;
        if (rssiWindow != null && rssiWindow.size() > 0)
        {
            avg = 0.f;
            for (Integer v : rssiWindow)
            {
                avg += v;
            }

            avg /= rssiWindow.size();
        }

        return (int)(100 *(RSSI_REFERENCE - avg) / (RSSI_REFERENCE - RSSI_MIN));
    }

    /**
     * Name and address come from the request; threshold starts at -1, so no crossing checks run
     * until setThreshold gets a value in range.
     */
    DeviceSession(GattRequest request)
    {
        linkManager = new BleClient(request);
        linkManager.callback = new ConnectionListener();

        rssiWindow = new ArrayList<>();
        listeners = new ArrayList<>();

        name = request.getName();
        address = request.getAddress();

        state = StateType.STATE_UNKNOWN;
        threshold = -1;
        connected = false;
    }

    final String getName()
    {
        return this.name;
    }

    final boolean isReady()
    {
        return linkManager != null ?
               linkManager.isReady() : false;
    }

    final String getAddress()
    {
        return this.address;
    }

    final void setDeviceName(String name)
    {
        if (linkManager != null)
        {
            linkManager.setName(name);
        }
    }

    final void setLinkTimeout()
    {
        if (controlLink != null)
        {
            controlLink.setTimeout(LINK_TIMEOUT);
        }
    }

    final void setDelay(long delay)
    {
        if (controlLink != null)
        {
            controlLink.setDelay(delay);
        }
    }

    final void startDiscovery()
    {
        if (linkManager != null)
        {
            linkManager.startDiscovery();
        }
    }

    final void connect()
    {
        if (linkManager != null)
        {
            linkManager.connect();
        }
    }

    final void disconnect()
    {
        if (linkManager != null)
        {
            linkManager.disconnect();
        }
    }

    /**
     * Sends a two-byte state command whose second byte is 1. data[0] starts at RUNNING, so
     * STATE_RUNNING and any unmatched input, STATE_UNKNOWN included, both request RUNNING.
     */
    final void setLevel(int level)
    {
        if (controlLink != null)
        {
            int protocolLevel = toProtocolLevel(level);
            byte[] data = new byte[2];
            data[0] = AdvancedChannel.ChannelState.RUNNING;
            if (protocolLevel == AdvancedChannel.ChannelState.STARTED)
                data[0] = AdvancedChannel.ChannelState.STARTED;
            else if (protocolLevel == AdvancedChannel.ChannelState.STOPPED)
                data[0] = AdvancedChannel.ChannelState.STOPPED;
            else if (protocolLevel == AdvancedChannel.ChannelState.ARMED)
                data[0] = AdvancedChannel.ChannelState.ARMED;
            data[1] = 1;
            controlLink.write(Profile.STATE, data);
        }
    }

    /**
     * Values outside 0..100, such as 150 or -5, become -1. An unchanged value sends nothing.
     * Otherwise the connected flag follows whether a threshold is set, and a change is written
     * under code 52 as in setConnected.
     */
    final void setThreshold(int threshold)
    {
        if (threshold < 0 || threshold > 100)
        {
            threshold = -1;
        }

        if (threshold != this.threshold)
        {
            this.threshold = threshold;

            boolean isConnected = this.threshold != -1;
            if (this.connected != isConnected)
            {
                this.connected = isConnected;
                if (controlLink != null)
                {
                    byte[] data = new byte[1];
                    data[0] = (byte)(connected? 1 : 0);
                    controlLink.write(52, data);
                }
            }
        }
    }

    final int getState()
    {
        return state;
    }

    final int getThreshold()
    {
        return threshold;
    }

    final Profile getProfile()
    {
        return (linkManager != null ?
                linkManager.getProfile() : null);
    }

    final void startUpdates()
    {
        if (controlLink != null)
        {
            controlLink.send(53, null);
        }
    }

    final void stopUpdates()
    {
        if (controlLink != null)
        {
            controlLink.send(66, null);
        }
    }

    final void startMeasure()
    {
        if (textLink != null)
        {
            textLink.send(50, null);
        }
    }

    final void stopMeasure()
    {
        if (textLink != null)
        {
            textLink.send(51, null);
        }
    }

    final void sendText(String text)
    {
        if (textLink != null)
        {
            try
            {
                // Every Java platform must support UTF-8, so the empty catch is not expected to
                // run.
                textLink.write(Profile.MESSAGE, text.getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException ex) {}
        }
    }

    final void sendIntensity(int intensity)
    {
        if (controlLink != null)
        {
            // Narrowed to a byte before clamping to 0..4, so large inputs wrap first: 258 becomes
            // 2, 300 becomes 44 then 4, and 128 becomes -128 then 0.
            byte realIntensity = (byte)intensity;
            if (realIntensity < 0) realIntensity = 0;
            if (realIntensity > 4) realIntensity = 4;

            byte[] data = new byte[1];
            data[0] = realIntensity;
            controlLink.send(Profile.INTENSITY, data);
        }
    }

    final void sendPowerLevel(int level)
    {
        if (controlLink != null)
        {
            byte[] data = new byte[1];
            // Only the low eight bits of level are sent.
            data[0] = (byte)level;
            controlLink.write(Profile.LEVEL, data);
        }
    }

    final void sendAck(boolean first, boolean second)
    {
        if (controlLink != null)
        {
            controlLink.write(53, new byte[] {});
        }
    }

    /**
     * Duplicates are ignored, so each listener receives an event once.
     */
    final void addListener(SessionCallbacks listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    final void removeListener(SessionCallbacks listener)
    {
        listeners.remove(listener);
    }

    /**
     * Looks the channel up by key on the client. Gives false when there is no client or no channel
     * for the key, otherwise whatever the channel's write returns.
     */
    final boolean writeCharacteristic(UUID key, int code, byte[] data)
    {
        if (linkManager != null)
        {
            BleChannel channel = linkManager.getChannel(key);
            if (channel != null)
            {
                return channel.write(code, data);
            }
        }
        return false;
    }

    /**
     * Passes the value to the client only; the averaging window is not touched.
     */
    final void notifyRssi(int rssi)
    {
        if (linkManager != null)
        {
            linkManager.setRssi(rssi);
        }
    }
}
