/*
 * Timer task that polls ConnectionManager's state. It rebuilds the service's status-bar
 * notification only when the state differs from the last one shown, with service.connectionState
 * keeping that record. The text is a localized label for each state, with the car maker code
 * appended when connected; unknown states give empty text. The notification is posted under the
 * app-name id, so each update replaces the previous one.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.app.Notification;
import android.os.Build;

import java.util.TimerTask;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class NotificationTask extends TimerTask
{
	final CarscopeService service;

	NotificationTask(CarscopeService service)
	{
		super();
		this.service = service;
	}

	@Override
	public final void run()
	{
		final int connectionState = ConnectionManager.getInstance().getState();
		if (service.connectionState != connectionState) {
			service.connectionState = connectionState;
			String content = "";
			switch (service.connectionState)
			{
			case 0:
				content = service.getString(R.string.DISCONNECTED);
				break;
			case 1:
				content = service.getString(R.string.CONNECTING);
				break;
			case 2:
				int n = AppPreferences.getInstance().getEffectiveProtocolType();
				content = service.getString(R.string.CONNECTED) + " [" + CarscopeTables.carMakerCodes[n] + "]";
				break;
			case 3:
				content = service.getString(R.string.DISCONNECTING);
				break;
			default:
				break;
			}
			// On API 26 and later the builder needs a notification channel id; older versions use
			// the constructor without a channel.
			if (Build.VERSION.SDK_INT >= 26) {
				service.notification = new Notification.Builder(service, "channel_FA20")
				.setSmallIcon(R.drawable.carscopefa20_icon_statusbar_white)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(service.getString(R.string.APP_NAME))
				.setContentText(content)
				.setContentIntent(service.contentIntent)
				.setCategory(Notification.CATEGORY_SERVICE)
				.build();
			}
			else {
				service.notification = new Notification.Builder(service)
				.setSmallIcon(R.drawable.carscopefa20_icon_statusbar_white)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(service.getString(R.string.APP_NAME))
				.setContentText(content)
				.setContentIntent(service.contentIntent)
				.build();
			}
			service.notificationManager.notify(R.string.APP_NAME, service.notification);
		}
	}
}
