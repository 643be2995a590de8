/*
 * Appends one timestamped line to CarscopeFA20/CarscopeFA20.log under external storage, creating
 * the folder first if it does not exist. Every exception is swallowed, so logging never fails the
 * caller.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class FileLogger {

	/**
	 * 外部ストレージのログファイルに日時付きで1行追記する
	 * 
	 * @param logInfo 出力する文字列
	 */
	public static void writeLog(String logInfo) {
		try {
			StringWriter src = new StringWriter();
			src.append(Environment.getExternalStorageDirectory().getPath())
					.append("/").append("CarscopeFA20").append("/");

			File fileChk = new File(src.toString());
			if (!fileChk.exists()) {
				File file2 = new File(src.toString());
				file2.mkdirs();
			}
			src.append("CarscopeFA20.log");

			// The true argument opens the file in append mode, so earlier lines are kept.
			FileOutputStream fos = new FileOutputStream(src.toString(), true);
			try {
				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos,
						"UTF-8"));
			
				// Year/month/day and 24-hour time in the device's default time zone, followed by a
				// space and the text.
				SimpleDateFormat aFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String now = aFormat.format(Calendar.getInstance().getTime());

				bw.append(now)
						.append(" ").append(logInfo).append("\n");

				// ファイル出力
				bw.flush();
				// Closing the writer also closes fos. The finally block still closes fos if
				// writing throws first.
				bw.close();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
		}
	}
}
