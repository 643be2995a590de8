package jp.co.welvivia.app.CarscopeFA20.common;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Collections;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Test support: the adapter's side of a run through the ProtocolLink stand-in: a bonded adapter,
 * the link, the adapter's live readings and its going away.
 */
public final class AdapterRun {

    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "OBLink FA20";

    private AdapterRun() {
    }

    /** Turns Bluetooth on and bonds an adapter with the given name. */
    public static BluetoothDevice bond(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /**
     * Chooses the bonded adapter as the device list's result does (stores it, restarts the link)
     * and waits until the app reports it connected.
     */
    public static void connect() {
        connect(NAME);
    }

    /** The same with an adapter of another name. */
    public static void connect(String name) {
        bond(name);
        AppPreferences.getInstance().setDeviceInfo(ADDRESS, name);
        ConnectionManager.getInstance().disconnect();
        AppRun.waitFor(() -> ConnectionManager.getInstance().isConnected(), 5000);
    }

    /** The adapter reads a sensor: channel N of the link now gives this value. */
    public static void feed(int channel, int value) {
        ConnectionManager.getInstance().protocolLink.writeParam(channel, value);
    }

    /** The adapter goes away (the car is switched off): the link reports state 0. */
    public static void unplug() {
        ConnectionManager.getInstance().protocolLink.disconnect();
        AppRun.waitFor(() -> !ConnectionManager.getInstance().isConnected(), 5000);
    }
}
