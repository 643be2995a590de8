/*
 * Singleton that owns a ProtocolLink and turns its onEvent callbacks into fields: connection
 * state, the connected flag, the error code, the last status and request results. init must run
 * before the connection, preference and request methods, since they dereference protocolLink.
 * startConnection launches a ConnectionThread, which does the actual connect. A disconnection
 * event joins that thread and, if a disconnect was requested, starts a new one, so disconnect acts
 * as a reconnect. readInfo and applySpeedCorrect set waitState, send their request and poll until
 * an event of type 7 reports the outcome.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;

import jp.co.sbc.app.link.ProtocolLink;
import jp.co.sbc.app.link.ProtocolLinkListener;

public final class ConnectionManager implements ProtocolLinkListener
{
	private static final ConnectionManager instance = new ConnectionManager();
	private ConnectionThread thread;
	/**
	 * Set by link events and by startCommunication, and cleared by the stop and disconnect paths.
	 * ConnectionThread reads it directly and does not connect when it is true.
	 */
	boolean connected;
	private int connectionState;
	private int lastStatus;
	int errorCode;
	/**
	 * Set by disconnect while the link is up. It makes getState report 1 and makes the next
	 * state-0 event reconnect, until a state-1 event clears it.
	 */
	private boolean disconnectRequested;
	private boolean acknowledged;
	boolean offlineMode;
	private int speedValue;
	private int speedState;
	/**
	 * Handshake between a blocking request and onEvent: 100 is idle, 101 is waiting, and 102 and
	 * 103 are the two replies. It is volatile because onEvent writes it while another thread may
	 * be polling it.
	 */
	private volatile int waitState;
	ProtocolLink protocolLink;
	private ConnectionListener connectionListener;
	private StatusListener statusListener;

	private ConnectionManager()
	{
		thread = null;
		connected = false;
		connectionState = 0;
		lastStatus = -104;
		errorCode = 0;
		disconnectRequested = false;
		acknowledged = false;
		offlineMode = false;
		speedValue = 0;
		speedState = 0;
		waitState = 100;
		protocolLink = null;
		connectionListener = null;
		statusListener = null;
	}

	private void notifyStatus(int code)
	{
		if (this.statusListener != null) {
			this.statusListener.onStatusCode(code);
		}
	}

	private void notifyConnected()
	{
		if (this.connectionListener != null) {
			this.connectionListener.onConnectionChanged(this.connected);
		}
	}

	// Polls for up to ten seconds until the device accepts (100) or rejects (101) the request; 102 on timeout.
	private int waitForResult()
	{
		long start = System.currentTimeMillis();
		int result = 102;
		while (true) {
			// Example: a reply after 2.3 s is seen at the next 100 ms check. With no reply, the
			// loop ends after about 10 s with 102.
			if (System.currentTimeMillis() < 10000L + start) {
				if (waitState == 102) {
					result = 100;
					break;
				}
				if (waitState == 103) {
					result = 101;
					break;
				}
				try {
					Thread.sleep(100L);
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
					continue;
				}
			}
			break;
		}
		this.waitState = 100;
		return result;
	}

	public static ConnectionManager getInstance()
	{
		return instance;
	}

	@Override
	public final void onEvent(int type, int value) {
		switch (type) {
			case 1:
				connectionState = value;
				switch (connectionState) {
					// State 0: the connect thread is joined before connected is cleared, and a
					// pending disconnect request turns into a new connection attempt.
					case 0:
						CarDataManager.getInstance().stopTrip();
						if (thread != null) {
							try {
								thread.join();
								thread = null;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						connected = false;
						notifyConnected();
						FileLogger.writeLog("Disconnected.");
						if (disconnectRequested) {
							startConnection();
						}
						break;
					case 1:
						connected = false;
						notifyConnected();
						disconnectRequested = false;
						break;
					case 2:
						connected = true;
						notifyConnected();
						// The stored request distance is written before the trip starts, so
						// applySpeedCorrect waits up to ten seconds here for its reply.
						if (!"".equals(protocolLink.getAddress()) && getBooleanPref("PrefKeyOfflineSendReq")) {
							applySpeedCorrect(getIntPref("PrefKeyOfflineReqDistance"));
						}
						CarDataManager.getInstance().startTrip();
						FileLogger.writeLog("Connected.");
						break;
					case 3:
						connected = true;
						notifyConnected();
						break;
				}
				break;
			case 2:
				// Depending on whether the link's address is empty, the value is applied as a
				// status mask or the link's trip name is passed as trouble codes. Recording is
				// enabled in both cases.
				if ("".equals(protocolLink.getAddress())) {
					CarDataManager.getInstance().applyStatusMask(value);
				}
				else {
					CarDataManager.getInstance().setTroubleCodes(protocolLink.getTripName());
				}
				CarDataManager.getInstance().setRecording(true);
				break;
			case 3:
				errorCode = value;
				switch (errorCode) {
					case -201:
						FileLogger.writeLog("Connection error.");
						break;
					case -202:
						FileLogger.writeLog("Protocol error.");
						break;
					case -203:
						FileLogger.writeLog("No response.");
						break;
					case -204:
						FileLogger.writeLog("Fatal error.");
						break;
					case -205:
						FileLogger.writeLog("State error.");
						break;
				}
				break;
			case 4:
				if (value == 0) {
					acknowledged = true;
				}
				break;
			case 5:
				// Values 0 to 3 map to speedState 2 to 5. Any other value leaves it unchanged.
				if (value == 0) {
					speedState = 2;
				} else if (value == 1) {
					speedState = 3;
				} else if (value == 2) {
					speedState = 4;
				} else if (value == 3) {
					speedState = 5;
				}
				break;
			case 6:
				speedValue = value;
				break;
			case 7:
				// Value 0 or 1 completes a pending waitForResult. Only value 0 is also reported to
				// the status listener.
				if (value == 0) {
					waitState = 102;
					notifyStatus(7);
				} else if (value == 1) {
					waitState = 103;
				}
				break;
			case 8:
				// The value is stored divided by 1000 with truncation, so 12500 is stored as 12. A
				// value of -1 is skipped.
				if (value != -1) {
					putIntPref("PrefKeyOfflineDistance", value / 1000);
					notifyStatus(8);
				}
				break;
			case 0:
				lastStatus = value;
				break;
		}
	}

	/**
	 * Creates the link with this manager as its listener and resets the connection fields.
	 * offlineMode, the speed fields and waitState keep their values.
	 */
	public final void init(Context context)
	{
		this.protocolLink = new ProtocolLink(context, this);
		this.thread = null;
		this.connected = false;
		this.connectionState = 0;
		this.errorCode = 0;
		this.lastStatus = -104;
		this.disconnectRequested = false;
		this.acknowledged = false;
		this.protocolLink.initialize();
	}

	public final void release()
	{
		if (this.protocolLink != null) {
			this.protocolLink.release();
		}
	}

	public final void savePrefs(String key, String str2, String str3)
	{
		this.protocolLink.saveValues(key, str2, str3);
	}

	public final void putIntPref(String key, int value)
	{
		this.protocolLink.putInt(key, value);
	}

	public final void putBooleanPref(String key, boolean value)
	{
		this.protocolLink.putBoolean(key, value);
	}

	public final int getIntPref(String key)
	{
		return this.protocolLink.getInt(key);
	}

	public final boolean getBooleanPref(String key)
	{
		return this.protocolLink.getBoolean(key);
	}

	public final void setConnectionListener(ConnectionListener connectionListener)
	{
		this.connectionListener = connectionListener;
	}

	public final void setStatusListener(StatusListener statusListener)
	{
		this.statusListener = statusListener;
	}

	/**
	 * Clears the acknowledgement and error code and stops recording. The thread object is reused
	 * until a state-0 event, disconnect or stopConnection joins it and sets it to null.
	 */
	public final void startConnection()
	{
		try {
			this.acknowledged = false;
			this.errorCode = 0;
			CarDataManager.getInstance().setRecording(false);
			if (this.thread == null) {
				this.thread = new ConnectionThread(this, (byte)0);
			}
			if (!this.thread.isAlive()) {
				this.thread.start();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Unlike disconnect, this never reconnects: it stops the trip, tells the link to disconnect
	 * and blocks until the connect thread finishes.
	 */
	public final void stopConnection()
	{
		this.connected = false;
		CarDataManager.getInstance().stopTrip();
		this.protocolLink.disconnect();
		if (this.thread != null) {
			try {
				this.thread.join();
				this.thread = null;
			} catch (InterruptedException exception) {
				exception.printStackTrace();
			}
		}
	}

	/**
	 * In any non-zero state, the reconnect is left to the state-0 event. When already
	 * disconnected, it stops the trip, joins the thread and reconnects at once.
	 */
	public final void disconnect()
	{
		if (this.connectionState != 0) {
			this.connected = false;
			this.disconnectRequested = true;
			this.protocolLink.disconnect();
		}
		else {
			this.connected = false;
			CarDataManager.getInstance().stopTrip();
			if (this.thread != null) {
				try {
					this.thread.join();
					this.thread = null;
				} catch (InterruptedException exception) {
					exception.printStackTrace();
				}
			}
			startConnection();
		}
	}

	/**
	 * Marks the manager connected without a link connection, as the thread's promotion path needs.
	 * It does nothing if already connected.
	 */
	public final void startCommunication()
	{
		if (!this.connected) {
			CarDataManager.getInstance().startTrip();
			this.connected = true;
		}
	}

	public final int getConnectionStatus()
	{
		return this.lastStatus;
	}

	public final String getSavedAddress()
	{
		return this.protocolLink.getSavedAddress();
	}

	/** The name of the app registered with the adapter service for auto start, "" when none. */
	public final String getAutoStartName()
	{
		return this.protocolLink.getVersion();
	}

	/** The adapter's firmware version, "" for an old firmware. */
	public final String getFirmwareVersion()
	{
		return this.protocolLink.getAddress();
	}

	public final String getTroubleCodes()
	{
		return this.protocolLink.getTripName();
	}

	public final int readInfo()
	{
		// waitState is set before the request is sent, so a reply that arrives at once is not
		// overwritten. Returns 100, 101 or 102 after up to ten seconds.
		this.waitState = 101;
		this.protocolLink.requestInfo();
		int result = waitForResult();
		return result;
	}

	public final boolean isConnected()
	{
		return this.connected;
	}

	public final int getState()
	{
		if (this.disconnectRequested) {
			return 1;
		}
		return this.connectionState;
	}

	public final boolean isAcknowledged()
	{
		return acknowledged;
	}

	public final int getErrorCode()
	{
		return this.errorCode;
	}

	public final int applySpeedCorrect(int requestDistance)
	{
		this.waitState = 101;
		// The PrefKeySpeedCorrect preference supplies the parameter key that the distance is
		// written to.
		int correctValueKey = getIntPref("PrefKeySpeedCorrect");
		this.protocolLink.writeParam(correctValueKey, requestDistance);
		int result = waitForResult();
		return result;
	}

	public final int getIntParam(int key)
	{
		return this.protocolLink.getParam(key);
	}
}
