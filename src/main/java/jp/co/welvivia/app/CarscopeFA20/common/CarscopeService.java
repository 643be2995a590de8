/*
 * Bound service that keeps an ongoing notification while a client is bound. onCreate builds the
 * notification, with a channel on API 26 and later; tapping it opens CarscopeDummyActivity. onBind
 * moves the service to the foreground with that notification and starts a timer running
 * NotificationTask every second, handing it this service. onUnbind stops the timer, clears
 * notifications and leaves the foreground. onBind returns a null binder, so clients get no
 * interface object.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.CarscopeDummyActivity;
import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * CarscopeService class
 *
 */
public class CarscopeService extends Service
{
	/**
	 * update timer.
	 */
	private Timer timer = null;

	/**
	 * instance.
	 */
	Notification notification = null;

	/**
	 * instance.
	 */
	PendingIntent contentIntent = null;

	/**
	 * manager.
	 */
	NotificationManager notificationManager = null;

	/**
	 * connection state.
	 */
	int connectionState = 0;

	@Override
	public IBinder onBind(final Intent intent)
	{
		// The string resource id doubles as the notification id; notification must already be
		// built, which holds because the platform calls onCreate before onBind.
		startForeground(R.string.APP_NAME, notification);

		// A timer left from an earlier bind is cancelled first so only one timer drives the task.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// true makes the timer thread a daemon; the task runs at once and then every 1000 ms.
		timer = new Timer(true);
		timer.schedule(new NotificationTask(this), 0, 1000);
		return null;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();

		// Notification manager instance
		notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Notification channels exist only from API 26; the same channel id is given to the
		// builder below, so both version checks must stay in step.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel notificationChannel = new NotificationChannel("channel_FA20", getString(R.string.APP_NAME), NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
			notificationManager.createNotificationChannel(notificationChannel);
		}

		Intent clickIntent = new Intent(this, CarscopeDummyActivity.class);
		clickIntent.setAction(Intent.ACTION_VIEW);

		contentIntent = PendingIntent.getActivity(this, 0, clickIntent, 0);


		// Notification instance
		if (Build.VERSION.SDK_INT >= 26) {
			notification = new Notification.Builder(this, "channel_FA20")
					.setSmallIcon(R.drawable.carscopefa20_icon_statusbar_white)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(getString(R.string.APP_NAME))
					.setContentText(getString(R.string.DISCONNECTED))
					.setContentIntent(contentIntent)
					.setCategory(Notification.CATEGORY_SERVICE)
					.build();

		}
		else {
			notification = new Notification.Builder(this)
					.setSmallIcon(R.drawable.carscopefa20_icon_statusbar_white)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(getString(R.string.APP_NAME))
					.setContentText(getString(R.string.DISCONNECTED))
					.setContentIntent(contentIntent)
					.build();
		}

		// Flag.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		connectionState = 0;
	}


	@Override
	public void onDestroy()
	{
		// empty.
	}


	@Override
	public boolean onUnbind(final Intent intent)
	{
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// cancelAll removes every notification this app has posted, not only the foreground one.
		notificationManager.cancelAll();
		// true also removes the foreground notification itself.
		stopForeground(true);
		return super.onUnbind(intent);
	}

}
