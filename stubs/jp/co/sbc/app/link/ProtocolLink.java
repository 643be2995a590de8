// Stand-in for the OBD adapter service's client library (the adapter is a device); not the real library.
package jp.co.sbc.app.link;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Client of the adapter service. Every event reaches the listener from this link's own threads,
 * never inside the caller's call: link events (status, link state, sensor mask) from one thread in
 * the order they were caused, and the answers to requestInfo/writeParam from a second one, so that
 * a request made inside a link event (onEvent(1, 2) waits there for the answer) is answered while
 * that event is still being handled.
 *
 * The service, not the client object, keeps the settings, the saved address, the auto-start
 * registration and the adapter's readings: a new link for the same application sees them again.
 * The adapter's firmware version (getAddress) and trouble codes (getTripName) come from the system
 * properties protocollink.firmware and protocollink.tripname ("" when unset: an old-firmware
 * adapter without trouble codes).
 */
public class ProtocolLink {
    private static final Map<Context, Store> stores = new WeakHashMap<Context, Store>();

    /** What the service keeps for one application. */
    private static final class Store {
        final Map<String, Integer> ints = new ConcurrentHashMap<String, Integer>();
        final Map<String, Boolean> booleans = new ConcurrentHashMap<String, Boolean>();
        final Map<Integer, Integer> params = new ConcurrentHashMap<Integer, Integer>();
        volatile String registeredName = "";
        volatile String savedAddress = "";

        Store() {
            // The app's own preferences give these defaults: speed is scaled by n/100, fuel by n/10.
            ints.put("PrefKeySpeedCorrect", 100);
            ints.put("PrefKeyFuelCorrect", 1000);
        }
    }

    private final ProtocolLinkListener listener;
    private final Store store;
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> daemon(r, "ProtocolLink events"));
    private final ExecutorService answers = Executors.newSingleThreadExecutor(r -> daemon(r, "ProtocolLink answers"));
    private volatile int protocolType;

    public ProtocolLink(Context context, ProtocolLinkListener listener) {
        this.listener = listener;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (stores) {
            Store s = stores.get(app);
            if (s == null) {
                s = new Store();
                stores.put(app, s);
            }
            this.store = s;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void report(ExecutorService thread, final int type, final int value) {
        try {
            thread.execute(() -> {
                try {
                    listener.onEvent(type, value);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            });
        } catch (RejectedExecutionException released) {
            // A released link reports nothing more.
        }
    }

    /** Binds to the service: reports status 0 (present and current). */
    public void initialize() {
        report(events, 0, 0);
    }

    /** Ends this link's threads; events not yet delivered are dropped. */
    public void release() {
        events.shutdownNow();
        answers.shutdownNow();
    }

    /** Registers the app the service starts on its own (name, package, activity); "" clears it. */
    public void saveValues(String name, String pkg, String activity) {
        store.registeredName = name;
    }

    /** Name of the app registered for auto-start, "" when none. */
    public String getVersion() {
        return store.registeredName;
    }

    public void putInt(String key, int value) {
        store.ints.put(key, value);
    }

    public int getInt(String key) {
        Integer value = store.ints.get(key);
        return value != null ? value : 0;
    }

    public void putBoolean(String key, boolean value) {
        store.booleans.put(key, value);
    }

    public boolean getBoolean(String key) {
        Boolean value = store.booleans.get(key);
        return value != null && value;
    }

    /** The adapter's firmware version, "" for an old adapter. */
    public String getAddress() {
        return System.getProperty("protocollink.firmware", "");
    }

    /** The adapter's trouble codes, comma-separated. */
    public String getTripName() {
        return System.getProperty("protocollink.tripname", "");
    }

    public void setAddress(String address) {
        store.savedAddress = address;
    }

    public String getSavedAddress() {
        return store.savedAddress;
    }

    public void setProtocolType(int type) {
        this.protocolType = type;
    }

    /** Opens the link: state 1, the mask with every sensor supported, then state 2. */
    public void connect() {
        report(events, 1, 1);
        report(events, 2, -1);
        report(events, 1, 2);
    }

    public void connectOffline() {
        connect();
    }

    public void disconnect() {
        report(events, 1, 0);
    }

    /** Asks the adapter for its information; answered with event 7 (accepted). */
    public void requestInfo() {
        report(answers, 7, 0);
    }

    /** Writes a value to one of the adapter's channels; answered with event 7 (accepted). */
    public void writeParam(int id, int value) {
        store.params.put(id, value);
        report(answers, 7, 0);
    }

    /** The current value of one of the adapter's channels, 0 when it has none. */
    public int getParam(int id) {
        Integer value = store.params.get(id);
        return value != null ? value : 0;
    }
}
