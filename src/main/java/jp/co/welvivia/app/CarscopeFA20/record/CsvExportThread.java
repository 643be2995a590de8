/*
 * Exports recorded trips to CSV files on a background thread. run holds a wake lock, then loads
 * either every trip from CarDataManager (historyId -1) or only the trip whose id is historyId. It
 * stores each trip's state and samples in conversion.carState and conversion.rows and calls
 * writeCsv, which reads those shared fields and writes one Shift_JIS file per trip. The conversion
 * activity's cancelled flag is polled between trips and after each written row. When done, run
 * dismisses the progress dialog, posts a ResultDialogRunnable to conversion.handler with the
 * chosen title and message IDs, and releases the wake lock.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.PowerManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * <p>走行データを変換する際に使用されるスレッドです.</p>
 * <p>本スレッドは走行データのCSVファイルへの変換を行います.</p>
 */
final class CsvExportThread extends Thread {

    /** フィールド : 走行データをCSVに変換するクラスのインスタンス. */
    final CarscopeDataConversion conversion;

    /**
    * フィールド : コンテキスト.
    */
    private Context context;

    /**
     * <p>このスレッドクラスのコンストラクタです.</p>
     * @param pconversion 走行データをCSVに変換するクラスのインスタンス.
     * @param pcontext コンテキスト.
     */
    public CsvExportThread(CarscopeDataConversion pconversion,
        Context pcontext) {
        super();
        // The conversion activity is the shared state for both methods: run writes trips,
        // carState, rows and wakeLock into it, and writeCsv reads carState, rows, the date
        // formats, carscopeSettings and cancelled from it.
        this.conversion = pconversion;
        this.context = pcontext;
    }

    /**
    * <p>本メソッドは指定のカラムNoから単位を含んだ項目名称を取得します.</p>
    * @param pcolumnNo カラム番号
    * @return 単位を含んだ項目名称
    */
    private String columnHeader(int pcolumnNo) {
        // Looks up the gauge for a column number in carscopeSettings and joins its value text and
        // its unit, with the unit in parentheses, so value text X and unit Y give the header X(Y).
        GaugeView row = conversion.carscopeSettings.getGauge(pcolumnNo);
        return row.getValueText() + "(" + row.getUnit() + ")";
    }

    /**
     * メソッド : 走行データのCSVファイルへの変換を行います.
     * @return false:キャンセルまたは失敗した場合 true:変換が成功した場合.
     */
    private boolean writeCsv() {

        // Every failure outside the per-row catch is printed by the outer catch and makes the
        // method return false. This covers a file that cannot be opened and a header gauge lookup
        // that throws.
        try {
            String fileName = null;
            long carStartTime = conversion.carState.getStartTime();
            long carFinishTime = conversion.carState.getFinishTime();
            // The name depends only on the trip's start and finish times formatted with
            // shortDateFormat, giving Carscope<start>-<finish>.csv. Two trips whose times format
            // the same share one file, and the later write replaces the earlier one.
            fileName = "Carscope" + conversion.shortDateFormat.format(carStartTime) + "-" + conversion.shortDateFormat.format(carFinishTime) + ".csv";
            // The path is the external storage root followed by /CarscopeFA20/ and the file name.
            // The folder is not created here, so if it does not exist the FileOutputStream
            // constructor throws and this trip's export fails.
            StringWriter sb = new StringWriter();
            sb.append(Environment.getExternalStorageDirectory().getPath());
            sb.append("/");
            sb.append("CarscopeFA20");
            sb.append("/");
            sb.append(fileName);
            File file = new File(sb.toString());
            // The old file is removed because the stream below opens in append mode. Without the
            // delete, exporting the same trip again would add a second header and all rows after
            // the first copy.
            if(file.exists()) {
                file.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(sb.toString(), true);
            // All text, including the resource strings in the header, is encoded as Shift_JIS and
            // buffered, so nothing is sure to reach the file until flush or close.
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "Shift_JIS"));
            // One buffer of 5120 characters is reused for every line and emptied with setLength(0)
            // after each line is handed to the writer.
            StringBuffer appender = new StringBuffer(1024 * 5);
            Resources res = conversion.getResources();
            // Coordinates always print exactly six fractional digits. The coordinate format uses
            // Locale.US, so its decimal mark is always a period.
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setMinimumFractionDigits(6);
            numberFormat.setMaximumFractionDigits(6);
            NumberFormat numberFormatSingleDecimal = NumberFormat.getInstance();
            numberFormatSingleDecimal.setMinimumFractionDigits(1);
            numberFormatSingleDecimal.setMaximumFractionDigits(1);

            // Header order is date, latitude, longitude, then gauge columns 25, 0 to 11, 29, 30,
            // 12 to 16, 31, 32, 17, 18, 20 to 23, 27, 28 and 33 to 35; columns 19, 24, 26, 36 and
            // 37 are never exported. The value cells in the row loop follow exactly this order, so
            // a column added or moved here must be added or moved there too.
            appender.append(res.getString(R.string.DATE));
            appender.append(",");
            appender.append(res.getString(R.string.LATITUDE));
            appender.append(",");
            appender.append(res.getString(R.string.LONGITUDE));
            appender.append(",");
            appender.append(columnHeader(25));
            appender.append(",");
            appender.append(columnHeader(0));
            appender.append(",");
            appender.append(columnHeader(1));
            appender.append(",");
            appender.append(columnHeader(2));
            appender.append(",");
            appender.append(columnHeader(3));
            appender.append(",");
            appender.append(columnHeader(4));
            appender.append(",");
            appender.append(columnHeader(5));
            appender.append(",");
            appender.append(columnHeader(6));
            appender.append(",");
            appender.append(columnHeader(7));
            appender.append(",");
            appender.append(columnHeader(8));
            appender.append(",");
            appender.append(columnHeader(9));
            appender.append(",");
            appender.append(columnHeader(10));
            appender.append(",");
            appender.append(columnHeader(11));
            appender.append(",");
            appender.append(columnHeader(29));
            appender.append(",");
            appender.append(columnHeader(30));
            appender.append(",");
            appender.append(columnHeader(12));
            appender.append(",");
            appender.append(columnHeader(13));
            appender.append(",");
            appender.append(columnHeader(14));
            appender.append(",");
            appender.append(columnHeader(15));
            appender.append(",");
            appender.append(columnHeader(16));
            appender.append(",");
            appender.append(columnHeader(31));
            appender.append(",");
            appender.append(columnHeader(32));
            appender.append(",");
            appender.append(columnHeader(17));
            appender.append(",");
            appender.append(columnHeader(18));
            appender.append(",");
            appender.append(columnHeader(20));
            appender.append(",");
            appender.append(columnHeader(21));
            appender.append(",");
            appender.append(columnHeader(22));
            appender.append(",");
            appender.append(columnHeader(23));
            appender.append(",");
            appender.append(columnHeader(27));
            appender.append(",");
            appender.append(columnHeader(28));
            appender.append(",");
            appender.append(columnHeader(33));
            appender.append(",");
            appender.append(columnHeader(34));
            appender.append(",");
            appender.append(columnHeader(35));
            // Thirteen more columns, 38 to 50, are added only when isProtocolAvailable() is false.
            // The row loop asks the preference again for every row, so header and rows have the
            // same number of fields only while that setting stays unchanged during the export.
            if(AppPreferences.getInstance().isProtocolAvailable() == false) {
                appender.append(",");
                appender.append(columnHeader(38));
                appender.append(",");
                appender.append(columnHeader(39));
                appender.append(",");
                appender.append(columnHeader(40));
                appender.append(",");
                appender.append(columnHeader(41));
                appender.append(",");
                appender.append(columnHeader(42));
                appender.append(",");
                appender.append(columnHeader(43));
                appender.append(",");
                appender.append(columnHeader(44));
                appender.append(",");
                appender.append(columnHeader(45));
                appender.append(",");
                appender.append(columnHeader(46));
                appender.append(",");
                appender.append(columnHeader(47));
                appender.append(",");
                appender.append(columnHeader(48));
                appender.append(",");
                appender.append(columnHeader(49));
                appender.append(",");
                appender.append(columnHeader(50));
            }

            // Lines end with a bare \n. The header is written at once and the buffer is cleared
            // before the first sample is built.
            appender.append("\n");
            bufferedWriter.append(appender.toString());
            appender.setLength(0);

            // Each sample in conversion.rows becomes one line. An empty list would give a
            // header-only file, but run checks rows.size() before calling this method, so that
            // case does not reach here.
            for (CarData carData : conversion.rows) {
                try {
                    // The timestamp is the trip start time plus the sample's elapsed time, passed
                    // to longDateFormat. A start of 1,000,000 and an elapsed time of 2,500 format
                    // the value 1,002,500, so elapsed time must use the same unit as the start
                    // time.
                    appender.append(conversion.longDateFormat.format(carData.getElapsedTime() + carStartTime));
                    appender.append(",");
                    // The stored value is divided by 1,000,000, so 35681236 becomes 35.681236 and
                    // -139767125 becomes -139.767125.
                    appender.append(numberFormat.format(carData.getLatitude() / 1000000.0));
                    appender.append(",");
                    appender.append(numberFormat.format(carData.getLongitude() / 1000000.0));
                    appender.append(",");

                    // 記録されていない項目は空欄とする
                    if (conversion.carState.hasColumn25()) {
                        appender.append(conversion.carscopeSettings.getGauge(25).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn0()) {
                        appender.append(conversion.carscopeSettings.getGauge(0).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn1()) {
                        appender.append(conversion.carscopeSettings.getGauge(1).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn2()) {
                        appender.append(conversion.carscopeSettings.getGauge(2).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn3()) {
                        appender.append(conversion.carscopeSettings.getGauge(3).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn4()) {
                        appender.append(conversion.carscopeSettings.getGauge(4).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn5()) {
                        appender.append(conversion.carscopeSettings.getGauge(5).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn6()) {
                        appender.append(conversion.carscopeSettings.getGauge(6).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn7()) {
                        appender.append(conversion.carscopeSettings.getGauge(7).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn8()) {
                        appender.append(conversion.carscopeSettings.getGauge(8).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn9()) {
                        appender.append(conversion.carscopeSettings.getGauge(9).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn10()) {
                        appender.append(conversion.carscopeSettings.getGauge(10).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn11()) {
                        appender.append(conversion.carscopeSettings.getGauge(11).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn29()) {
                        appender.append(conversion.carscopeSettings.getGauge(29).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn30()) {
                        appender.append(conversion.carscopeSettings.getGauge(30).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn12()) {
                        appender.append(conversion.carscopeSettings.getGauge(12).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn13()) {
                        appender.append(conversion.carscopeSettings.getGauge(13).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn14()) {
                        appender.append(conversion.carscopeSettings.getGauge(14).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn15()) {
                        appender.append(conversion.carscopeSettings.getGauge(15).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn16()) {
                        appender.append(conversion.carscopeSettings.getGauge(16).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn31()) {
                        appender.append(conversion.carscopeSettings.getGauge(31).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn32()) {
                        appender.append(conversion.carscopeSettings.getGauge(32).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn17()) {
                        appender.append(conversion.carscopeSettings.getGauge(17).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn18()) {
                        appender.append(conversion.carscopeSettings.getGauge(18).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn20()) {
                        appender.append(conversion.carscopeSettings.getGauge(20).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn21()) {
                        appender.append(conversion.carscopeSettings.getGauge(21).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn22()) {
                        appender.append(conversion.carscopeSettings.getGauge(22).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn23()) {
                        appender.append(conversion.carscopeSettings.getGauge(23).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn27()) {
                        appender.append(conversion.carscopeSettings.getGauge(27).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn28()) {
                        appender.append(conversion.carscopeSettings.getGauge(28).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn33()) {
                        appender.append(conversion.carscopeSettings.getGauge(33).formatSample(carData));
                    }
                    appender.append(",");
                    if (conversion.carState.hasColumn34()) {
                        appender.append(conversion.carscopeSettings.getGauge(34).formatSample(carData));
                    }
                    appender.append(",");
                    // Column 35 is the last base cell and takes no trailing comma. Each optional
                    // cell below starts with its own comma instead, so a line never ends with a
                    // separator.
                    if (conversion.carState.hasColumn35()) {
                        appender.append(conversion.carscopeSettings.getGauge(35).formatSample(carData));
                    }
                    if(AppPreferences.getInstance().isProtocolAvailable() == false) {
                        appender.append(",");
                        if (conversion.carState.hasColumn38()) {
                            appender.append(conversion.carscopeSettings.getGauge(38).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn39()) {
                            appender.append(conversion.carscopeSettings.getGauge(39).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn40()) {
                            appender.append(conversion.carscopeSettings.getGauge(40).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn41()) {
                            appender.append(conversion.carscopeSettings.getGauge(41).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn42()) {
                            appender.append(conversion.carscopeSettings.getGauge(42).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn43()) {
                            appender.append(conversion.carscopeSettings.getGauge(43).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn44()) {
                            appender.append(conversion.carscopeSettings.getGauge(44).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn45()) {
                            appender.append(conversion.carscopeSettings.getGauge(45).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn46()) {
                            appender.append(conversion.carscopeSettings.getGauge(46).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn47()) {
                            appender.append(conversion.carscopeSettings.getGauge(47).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn48()) {
                            appender.append(conversion.carscopeSettings.getGauge(48).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn49()) {
                            appender.append(conversion.carscopeSettings.getGauge(49).formatSample(carData));
                        }
                        appender.append(",");
                        if (conversion.carState.hasColumn50()) {
                            appender.append(conversion.carscopeSettings.getGauge(50).formatSample(carData));
                        }
                    }

                    appender.append("\n");
                    bufferedWriter.append(appender.toString());
                    appender.setLength(0);
                    // Cancel is checked after each written row. The writer is closed, which
                    // flushes what was written, and false is returned, so a cancelled export
                    // leaves a partial file holding the header and the rows written so far.
                    if(conversion.cancelled) {
                        bufferedWriter.close();
                        return false;
                    }
                } catch(Exception ex) {
                    // A failure while formatting or writing one sample is printed, and that
                    // sample's partly built line is dropped. The loop goes on with the next
                    // sample, so the file can lack rows while the method still returns true.
                    ex.printStackTrace();
                    appender.setLength(0);
                }
            }
            // This is reached only when every sample has been processed without a cancel. Flushing
            // and closing put the whole file on disk before true is returned.
            bufferedWriter.flush();
            bufferedWriter.close();
            return true;

        } catch (Exception ex) {
            // run reports the false returned here as a failure, or as a cancel if the cancelled
            // flag is set at that point.
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * メソッド : スレッドの処理詳細を実行します.
     */
    @Override
    public final void run() {
        // The thread is created without a Runnable, so Thread.run does nothing here and all the
        // work is below.
        super.run();

        // The wake lock keeps the screen on and bright for the whole export, turns the screen on
        // when acquired, and with ON_AFTER_RELEASE keeps it on briefly after release. It is stored
        // in conversion.wakeLock and released at the end of run.
        PowerManager pm = (PowerManager) conversion.getSystemService(Context.POWER_SERVICE);
        conversion.wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "DataAccessThread");
        conversion.wakeLock.acquire();

        int dialogTitleResourceId;
        int dialogMessageResourceId;

        // A historyId of -1 selects all trips from loadTripList; any other value exports only the
        // trip with that id.
        if(conversion.historyId == -1) {
            // succeeded starts true and becomes false only at one of the breaks below. An empty
            // trip list therefore counts as success and shows the converted message.
            boolean succeeded = true;
            conversion.trips = CarDataManager.getInstance().loadTripList();
            conversion.progressDialog.setMax(conversion.trips.size());
            for (int index = 0; index < conversion.trips.size(); index++) {
                // The cancelled flag is checked before loading, after loading and after writing, so
                // a cancel stops at the next check. Files already written stay on disk.
                if (conversion.cancelled == true) {
                    succeeded = false;
                    break;
                }

                // carState and rows go into the shared fields because writeCsv takes no arguments
                // and reads them from conversion.
                conversion.carState = conversion.trips.get(index);
                conversion.rows = CarDataManager.getInstance().loadSamples(conversion.carState.getId());

                // The conditions are checked left to right, so writeCsv runs only when no cancel
                // is pending and the trip has at least one sample. Any trip that is null or has no
                // samples ends the whole export as failed. With five trips and an empty third one,
                // files for the first two are written and the rest are skipped.
                if (conversion.cancelled == true || conversion.carState == null || conversion.rows == null || conversion.rows.size() == 0 || writeCsv() == false) {
                    succeeded = false;
                    break;
                }

                // The sample list is emptied once its file is written, before the next trip's
                // samples are loaded into rows.
                conversion.rows.clear();
                // Progress takes the 0-based index while the maximum is the trip count, so with
                // three trips the dialog shows 0, 1 and 2 of 3.
                conversion.progressDialog.setProgress(index);

                if (conversion.cancelled == true) {
                    succeeded = false;
                    break;
                }
            }

            if (succeeded) {
                dialogTitleResourceId = R.string.CONVERTED;
                dialogMessageResourceId = R.string.HISTORY_CONVERTED;
            } else {
                dialogTitleResourceId = R.string.NOT_CONVERTED;
                // Cancel or other failure is decided from the cancelled flag as it stands after the
                // loop.
                if (conversion.cancelled) {
                    dialogMessageResourceId = R.string.HISTORY_CANCEL_CONVERTED;
                } else {
                    dialogMessageResourceId = R.string.HISTORY_NOT_CONVERTED;
                }
            }
        } else {
            // For a single trip, succeeded starts false and becomes true only when writeCsv
            // returns true. No cancel check is made before writing; writeCsv checks after each
            // row.
            boolean succeeded = false;
            conversion.carState = CarDataManager.getInstance().loadTrip(conversion.historyId);
            conversion.rows = CarDataManager.getInstance().loadSamples(conversion.historyId);
            if (conversion.carState == null || conversion.rows == null || conversion.rows.size() == 0) {
                succeeded = false;
            } else {
                if (writeCsv()) {
                    succeeded = true;
                }
            }

            if (succeeded) {
                dialogTitleResourceId = R.string.CONVERTED;
                dialogMessageResourceId = R.string.HISTORY_CONVERTED;
            } else {
                dialogTitleResourceId = R.string.NOT_CONVERTED;
                // A trip that fails to load while the cancelled flag is set is also reported with
                // the cancel message, since only the flag decides which message is used.
                if (conversion.cancelled) {
                    dialogMessageResourceId = R.string.HISTORY_CANCEL_CONVERTED;
                } else {
                    dialogMessageResourceId = R.string.HISTORY_NOT_CONVERTED;
                }
            }
        }

        // The progress dialog is dismissed here. The result dialog is built and shown later by
        // ResultDialogRunnable, when conversion.handler runs it.
        conversion.progressDialog.dismiss();
        conversion.handler.post(new ResultDialogRunnable(this, dialogTitleResourceId, dialogMessageResourceId));
        // The lock is released right after posting, so the result dialog may appear after the lock
        // is gone; ON_AFTER_RELEASE keeps the screen on briefly.
        conversion.wakeLock.release();
    }
}
