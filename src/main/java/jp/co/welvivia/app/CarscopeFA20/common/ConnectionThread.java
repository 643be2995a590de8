/*
 * Runs one connection attempt for ConnectionManager and then ends. When the promotion is active,
 * it skips the device, applies two status masks of -1 and starts communication. Otherwise it
 * connects to the saved device address through the manager's ProtocolLink, online or offline
 * according to offlineMode, and logs the attempt. Any exception sets the manager's error code to
 * -201.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class ConnectionThread extends Thread
{
	final ConnectionManager manager;

	private ConnectionThread(ConnectionManager manager)
	{
		super();
		this.manager = manager;
	}

	ConnectionThread(ConnectionManager manager, byte unused)
	{
		this(manager);
	}

	@Override
	public final void run()
	{
		try {
			if (!this.manager.connected) {
				if (AppPreferences.getInstance().isPromotionActive()) {
					final int[] status = new int[2];
					for (int i = 0; i < 2; i++) {
						status[i] = -1;
					}
					CarDataManager.getInstance().applyStatusMasks(status);
					this.manager.startCommunication();
				}
				else {
					final String deviceAddress = AppPreferences.getInstance().getDeviceAddress();
					// With no saved address, the thread ends without connecting.
					if (deviceAddress.length() > 0) {
						final String deviceName = AppPreferences.getInstance().getDeviceName();
						boolean outerFlag;

						// Only connect when the device name matches the expected model.
						if (AppPreferences.getInstance().isProtocolAvailable()) {
							// When the protocol is available, only names without "FA20" connect;
							// otherwise only names containing it connect.
							outerFlag = (deviceName.indexOf("FA20") == -1);
						}
						else {
							outerFlag = (deviceName.indexOf("FA20") != -1);
						}
						if (outerFlag) {
							// The same type indexes carMakerCodes for the log line, so it must be
							// a valid index there.
							int type = AppPreferences.getInstance().getEffectiveProtocolType();
							this.manager.protocolLink.setProtocolType(type);
							this.manager.protocolLink.setAddress(deviceAddress);
							if (this.manager.offlineMode) {
								this.manager.protocolLink.connectOffline();
							}
							else {
								this.manager.protocolLink.connect();
							}
							FileLogger.writeLog("Connect to " + deviceAddress + ". [" + CarscopeTables.carMakerCodes[type] + "]");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.manager.errorCode = -201;
		}
	}
}
