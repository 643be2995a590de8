/*
 * Single shared instance that starts a background upload of the crash report file kept under the
 * external storage directory. uploadPendingReport first fills appVersion from the package info.
 * Then, only if the file exists, it either starts a BugReportUploader, when the bug report
 * preference is on, or deletes the file. The uploader reads bugFilePath and appVersion from this
 * object and polls the volatile uploading flag, which finalize clears before joining the thread.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * bug report manager.
 *
 */
public final class BugReporter
{
	/**
	 * instance.
	 */
	private static final BugReporter instance = new BugReporter();

	/**
	 * file path.
	 */
	String bugFilePath = "";

	/**
	 * version.
	 */
	String appVersion = "";

	/**
	 * status.
	 */
	volatile boolean uploading = false;

	/**
	 * thread.
	 */
	private BugReportUploader uploadThread = null;

	/**
	 * private constructor.
	 */
	private BugReporter()
	{
		// file path.
		StringWriter sw = new StringWriter();
		sw.append(Environment.getExternalStorageDirectory().getPath());
		sw.append("/");
		sw.append("CarscopeFA20");
		sw.append("/");
		sw.append("bug.txt");

		// Same folder and file name that CrashReportHandler appends to, e.g. <external
		// storage>/CarscopeFA20/bug.txt.
		bugFilePath = sw.toString();
	}

	/**
	 * singleton instance.
	 *
	 * @return instance.
	 */
	public static BugReporter getInstance()
	{
		return instance;
	}


	/**
	 * read file.(all lines)
	 *
	 * @param file file.
	 * @return content.
	 */
	static String readFileText(final File file)
	{
		StringBuilder text = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			for (;;) {
				final String line = br.readLine();
				if (line == null) {
					break;
				}
				// Every line is rejoined with CRLF whatever its original ending, so a file without
				// a final newline still gains one.
				text.append(line).append("\r\n");
			}
		}
		catch (Exception e) {
			// Any failure, including a missing file, is only printed; the text read so far is
			// returned, which may be empty.
			e.printStackTrace();
		}
		finally {
			if (br != null) {
				try {
					br.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return text.toString();
	}


	/**
	 * main procedure.
	 */
	public final void uploadPendingReport()
	{
		// get versionName.
		try {
			appVersion = CarscopeApplication.getInstance().getPackageManager()
					.getPackageInfo(CarscopeApplication.getInstance().getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, appVersion keeps its previous value, initially empty, and the
			// uploader sends that.
			e.printStackTrace();
		}

		// read existing reports
		File file = new File(bugFilePath);
		if (file.exists()) {
			if (AppPreferences.getInstance().isBugReportEnabled()) {
				// The flag is set before start so the uploader's loop sees it true on its first
				// check.
				uploading = true;

				uploadThread = new BugReportUploader(this);
				uploadThread.start();
			}
			else {
				file.delete();
			}
		}
	}

	@Override
	public final void finalize()
	{
		// Clearing the flag first lets the uploader's loop end after its current pass, so join can
		// return.
		uploading = false;
		if (uploadThread != null) {
			try {
				uploadThread.join();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
