package jp.co.welvivia.app.CarscopeFA20.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;

/** The drive list: its rows, CSV export of one and of all drives, and delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordListTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    /** Starts the app and logs two drives, the second one faster. */
    private static Activity twoDrives() {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        RecordRun.drive(chart, 3000, 40);
        RecordRun.drive(chart, 3000, 80);
        return chart;
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "CarscopeFA20");
    }

    private static String[] csvFiles() {
        String[] names = folder().list((dir, name) -> name.endsWith(".csv"));
        return names == null ? new String[0] : names;
    }

    /** Waits for the export's result dialog (after its progress dialog) and returns its message. */
    private static String exportResult(Dialog before) {
        AppRun.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
        }, 20000);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** No drive gives an empty list; logged drives are listed newest first. */
    @Test
    public void listsFinishedDrivesNewestFirst() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        CarscopeRecordList list = RecordRun.openList(chart);
        assertEquals(0, RecordRun.rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.TextViewRecordEmpty).getVisibility());
        list.finish();

        RecordRun.drive(chart, 3000, 40);
        RecordRun.drive(chart, 3000, 80);
        list = RecordRun.openList(chart);
        assertEquals(2, RecordRun.rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.TextViewRecordEmpty).getVisibility());
        assertTrue(list.trips.get(0).getStartTime() > list.trips.get(1).getStartTime());
        assertEquals(80, list.trips.get(0).getMaxSpeed());
        RecordRun.savePng(list, "list.png");
    }

    /** Delete from a row's long-press menu removes that drive and its samples. */
    @Test
    public void deleteRemovesTheDriveAndItsSamples() throws Exception {
        CarscopeRecordList list = RecordRun.openList(twoDrives());
        int newest = list.trips.get(0).getId();
        int oldest = list.trips.get(1).getId();
        RecordRun.longPress(list, 0, 1);
        assertEquals(1, RecordRun.rows(list));
        assertEquals(oldest, list.trips.get(0).getId());
        assertNull(CarDataManager.getInstance().loadTrip(newest));
        assertEquals(0, CarDataManager.getInstance().loadSamples(newest).size());
        assertTrue(CarDataManager.getInstance().loadSamples(oldest).size() > 0);
    }

    /** Export of one drive writes its file, header and one row per sample; export of all writes one file per drive. */
    @Test
    public void csvExportWritesOneFilePerDrive() throws Exception {
        Activity chart = AppRun.start(AppRun.launcherIntent());
        RecordRun.drive(chart, 3000, 40);
        // A file is named by the minutes of the drive's start and end: the second drive starts
        // in a later minute than the first one ended.
        long firstEnd = System.currentTimeMillis() / 60000;
        AppRun.waitFor(() -> System.currentTimeMillis() / 60000 > firstEnd, 61000);
        RecordRun.drive(chart, 3000, 80);
        CarscopeRecordList list = RecordRun.openList(chart);
        // The first drive after the start: the list shows it below the second one.
        CarState drive = list.trips.get(1);
        assertTrue(drive.hasColumn0());
        RecordRun.longPress(list, 1, 0);
        Dialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CarscopeDataConversion conversion = RecordRun.openNext(list, CarscopeDataConversion.class);
        assertEquals(list.getString(R.string.HISTORY_CONVERTED), exportResult(menu));
        AppRun.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(conversion.isFinishing());

        SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        File file = new File(folder(), "Carscope" + minute.format(drive.getStartTime()) + "-" + minute.format(drive.getEndTime()) + ".csv");
        List<String> lines = Files.readAllLines(file.toPath(), Charset.forName("Shift_JIS"));
        List<CarData> samples = CarDataManager.getInstance().loadSamples(drive.getId());
        assertEquals(1 + samples.size(), lines.size());
        String[] header = lines.get(0).split(",", -1);
        assertEquals("Date", header[0]);
        assertEquals("Latitude", header[1]);
        assertEquals("Longitude", header[2]);
        CarData first = samples.get(0);
        String[] row = lines.get(1).split(",", -1);
        assertEquals(header.length, row.length);
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(drive.getStartTime() + first.getTime()), row[0]);
        assertEquals(String.format(Locale.US, "%.6f", first.getLatitude() / 1E6), row[1]);
        assertEquals(String.format(Locale.US, "%.6f", first.getLongitude() / 1E6), row[2]);
        assertEquals("40", row[4]);
        assertEquals(1, csvFiles().length);

        // Export of all from the options menu: one file per drive.
        shadowOf(list).clickMenuItem(R.string.RECORD_EXPORT_ALL);
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        RecordRun.openNext(list, CarscopeDataConversion.class);
        assertEquals(list.getString(R.string.HISTORY_CONVERTED), exportResult(before));
        assertEquals(2, csvFiles().length);
    }

    /** Cancel on the export of all stops it: no file is written and the result says it was cancelled. */
    @Test
    public void csvExportCancelStopsIt() throws Exception {
        CarscopeRecordList list = RecordRun.openList(twoDrives());
        shadowOf(list).clickMenuItem(R.string.RECORD_EXPORT_ALL);
        Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        String message;
        // The user's Cancel comes while the export still reads the drive list.
        synchronized (CarDataManager.getInstance()) {
            RecordRun.openNext(list, CarscopeDataConversion.class);
            AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
            progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        message = exportResult(before);
        assertEquals(list.getString(R.string.HISTORY_CANCEL_CONVERTED), message);
        assertEquals(0, csvFiles().length);
    }
}
