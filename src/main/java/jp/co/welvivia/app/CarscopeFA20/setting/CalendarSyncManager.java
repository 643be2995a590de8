/*
 * Singleton that runs one CalendarReportThread at a time over a pending CarState, plus a static
 * helper that looks up calendar ids through the calendar content provider. start waits for any
 * earlier worker to end before it sets pendingSource and launches a new low-priority thread;
 * restart also rebuilds the Handler. finalize waits on the worker in the same way.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import jp.co.welvivia.app.CarscopeFA20.common.CarState;

public final class CalendarSyncManager
{
  /**
   * Built eagerly at class load, so the no-argument Handler below binds to the Looper of whichever
   * thread first touches this class.
   */
  private static final CalendarSyncManager instance = new CalendarSyncManager();
  /**
   * Set by start to a new CarState built from the argument, or to null when start gets null, and
   * cleared by closePendingContent.
   */
  CarState pendingSource;
  private Handler handler = new Handler();
  private CalendarReportThread worker = null;
  
  public static CalendarSyncManager getInstance()
  {
    return instance;
  }
  
  /**
   * Selects calendars by access level and returns the _id of the first row. The ids of all rows
   * are read into arrayOfInt before index 0 is returned.
   */
  static int queryFirstCalendarId(ContentResolver paramContentResolver)
  {
    int[] arrayOfInt = null;
    String[] projection = { "_id", "name" };
    // Calendars with owner access level
    String[] selectionArgs = { "700" };
    int sdkVersion;
    try
    {
      // Build.VERSION.SDK is a string; if it does not parse, the int field SDK_INT is used
      // instead.
      sdkVersion = Integer.parseInt(Build.VERSION.SDK);
    }
    catch (NumberFormatException localNumberFormatException)
    {
      sdkVersion = Build.VERSION.SDK_INT;
    }
    Cursor localCursor;
    // The URI and column name depend on API level. For example, level 10 takes the middle branch:
    // the com.android.calendar authority with the access_level column.
    if (sdkVersion >= 14) {
      localCursor = paramContentResolver.query(Uri.parse("content://com.android.calendar/calendars"), projection, "calendar_access_level=?", selectionArgs, null);
    } else if (sdkVersion >= 8) {
      localCursor = paramContentResolver.query(Uri.parse("content://com.android.calendar/calendars"), projection, "access_level=?", selectionArgs, null);
    } else {
      localCursor = paramContentResolver.query(Uri.parse("content://calendar/calendars"), projection, "access_level=?", selectionArgs, null);
    }
    // moveToFirst is false for an empty result, which skips the read loop.
    if (localCursor.moveToFirst())
    {
      int count = localCursor.getCount();
      arrayOfInt = new int[count];
      String[] names = new String[count];
      int idIndex = localCursor.getColumnIndex("_id");
      int nameIndex = localCursor.getColumnIndex("name");
      int i = 0;
      // A do-while reads the row that moveToFirst already positioned before it advances, so the
      // first row is not skipped.
      do
      {
        arrayOfInt[i] = localCursor.getInt(idIndex);
        names[i] = localCursor.getString(nameIndex);
        i++;
      } while (localCursor.moveToNext());
    }
    localCursor.close();
    return arrayOfInt[0];
  }
  
  // Clears the pending source.
  final void closePendingContent()
  {
    this.pendingSource = null;
  }
  
  public static void stop() {}
  
  @Override
  public final void finalize()
  {
    // Blocks until any running worker finishes before the reference is dropped.
    if (this.worker != null)
    {
      try
      {
        this.worker.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      this.worker = null;
    }
  }
  
  public final void restart()
  {
    // Recreates the Handler on the calling thread, then starts a fresh worker with no pending
    // state.
    this.handler = new Handler();
    start(null);
  }
  
  public final void start(CarState paramCarState)
  {
    if (this.worker != null)
    {
      // Blocks the caller until the previous worker ends. If the wait is interrupted, the trace is
      // printed and the old thread is dropped without having finished.
      try
      {
        this.worker.join();
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      this.worker = null;
    }
    if (paramCarState != null) {
      this.pendingSource = new CarState(paramCarState);
    } else {
      this.pendingSource = null;
    }
    this.worker = new CalendarReportThread(this);
    // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
    this.worker.setPriority(3);
    this.worker.start();
  }
}
