/*
 * Builds a plain-text drive report from the parent's pendingSource and, when the SNS calendar
 * option is on, inserts it as an event through the content resolver. It reads the start time, end
 * time, distance and fuel economy, formats them with resource patterns, and then always calls the
 * parent's closePendingContent. If pendingSource is null at start, nothing is built or closed.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.StringPair;

/**
 * Builds the drive report text and, when enabled, inserts it as an event
 * into the device calendar.
 */
final class CalendarReportThread extends Thread
{
	/**
	 * Gives access to the shared pendingSource and to closePendingContent, which ends every run
	 * that found a source.
	 */
	final CalendarSyncManager parent;
	
	/**
	 * Instantiates a new calendar report thread.
	 *
	 * @param parent
	 *            the owning manager
	 */
	CalendarReportThread(final CalendarSyncManager parent)
	{
		super();
		this.parent = parent;
	}
	
	@Override public final void run()
	{
		super.run();
		if (this.parent.pendingSource != null)
		{
			new StringPair();
			final StringBuffer sb = new StringBuffer(512);
			sb.append(CarscopeApplication.getInstance().getResources().getString(R.string.REPORT_COMMENT)).append("\n");
			
			// The date pattern is applied only to the start time. The end contributes just its
			// time, so a report spanning midnight shows a single date.
			final DateFormat dateFormat = new SimpleDateFormat(CarscopeApplication.getInstance().getResources().getString(R.string.DATE_FORMAT));
			final Calendar cal = Calendar.getInstance();
			final long longStart = this.parent.pendingSource.getStartTime();
			final long longEnd = this.parent.pendingSource.getEndTime();
			// One Calendar is reused: it is set to the start time for the date and first time,
			// then moved to the end time.
			cal.setTimeInMillis(longStart);
			sb.append(dateFormat.format(cal.getTime())).append(" ");
			final DateFormat timeFormat = new SimpleDateFormat(CarscopeApplication.getInstance().getResources().getString(R.string.TIME_FORMAT));
			sb.append(timeFormat.format(cal.getTime())).append(" ~ ");
			cal.setTimeInMillis(longEnd);
			sb.append(timeFormat.format(cal.getTime())).append("\n");

			final NumberFormat numberFormat = NumberFormat.getInstance();
			// Exactly one fraction digit. For example, a distance of 12345 becomes 12345 / 1000F =
			// 12.345, printed as "12.3km". Grouping is left on, so large values get the locale's
			// separators.
			numberFormat.setMinimumFractionDigits(1);
			numberFormat.setMaximumFractionDigits(1);

			final String distance = CarscopeApplication.getInstance().getResources().getString(R.string.DRIVE_DISTANCE) + ": " + numberFormat.format(this.parent.pendingSource.getDistance() / 1000F) + "km";
			sb.append(distance).append("\n");
			final String fuel = CarscopeApplication.getInstance().getResources().getString(R.string.FUEL_CONSUMPTION) + ": " + numberFormat.format(this.parent.pendingSource.getFuelEconomy() / 1000F) + "km/l";
			sb.append(fuel);
			// Without this option the report text is still built and the pending content is still
			// closed, but nothing is written to the calendar.
			if (AppPreferences.getInstance().isSnsCalendarEnabled())
			{
				final ContentResolver cr = CarscopeApplication.getInstance().getContentResolver();
				int sdk;
				try {
					// The string SDK field is parsed first. SDK_INT is used only when that string
					// is not a number.
					sdk = Integer.parseInt(Build.VERSION.SDK);
				} catch (final NumberFormatException nfe) {
					sdk = Build.VERSION.SDK_INT;
				}
				// Older platforms use a different calendar provider authority
				final Uri uri = sdk >= 14 ? Uri.parse("content://com.android.calendar/events") : sdk >= 8 ? Uri.parse("content://com.android.calendar/events") : Uri.parse("content://calendar/events");
				final ContentValues values = new ContentValues();
				try {
					// A NullPointerException here ends the run early, so no event is inserted;
					// the pending content is still closed.
					values.put("calendar_id", CalendarSyncManager.queryFirstCalendarId(cr));
				} catch (final NullPointerException ex) {
					this.parent.closePendingContent();
					return;
				}
				values.put("title", CarscopeApplication.getInstance().getResources().getString(R.string.REPORT_COMMENT));
				// The event body repeats the distance and fuel lines but not the date and time
				// lines, which go into dtstart and dtend instead.
				values.put("description", distance + "\n" + fuel);
				// Both times are taken straight from the source as milliseconds, the same values
				// formatted above.
				values.put("dtstart", this.parent.pendingSource.getStartTime());
				values.put("dtend", this.parent.pendingSource.getEndTime());
				values.put("eventStatus", 1);
				values.put("allDay", 0);
				values.put("hasAlarm", "0");
				// The device's default zone ID is stored, matching the zone that
				// Calendar.getInstance used for the text.
				values.put("eventTimezone", TimeZone.getDefault().getID());
				cr.insert(uri, values);
			}
			this.parent.closePendingContent();
		}
	}
}
