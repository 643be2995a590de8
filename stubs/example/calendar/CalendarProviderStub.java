// Stand-in for the system calendar provider (content://com.android.calendar), which Robolectric lacks; not the real
// provider. A run registers it with Robolectric.setupContentProvider(CalendarProviderStub.class, "com.android.calendar").
package example.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Holds one calendar with owner access (700) and the events inserted into it, in an in-memory
 * database. Tables: /calendars (_id, name, calendar_access_level, access_level) and /events
 * (_id, calendar_id, title, description, dtstart, dtend, eventStatus, allDay, hasAlarm,
 * eventTimezone).
 */
public class CalendarProviderStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars (_id integer primary key autoincrement, name text,"
                + " calendar_access_level integer, access_level integer)");
        db.execSQL("create table events (_id integer primary key autoincrement, calendar_id integer, title text,"
                + " description text, dtstart integer, dtend integer, eventStatus integer, allDay integer,"
                + " hasAlarm integer, eventTimezone text)");
        ContentValues owner = new ContentValues();
        owner.put("name", "Owner calendar");
        owner.put("calendar_access_level", 700);
        owner.put("access_level", 700);
        db.insert("calendars", null, owner);
        return true;
    }

    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && (path.get(0).equals("calendars") || path.get(0).equals("events"))) {
            return path.get(0);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    /** Closes the database when a run shuts the provider down. */
    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
