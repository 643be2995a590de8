/*
 * Installs itself as the process-wide handler for uncaught exceptions when constructed, keeping
 * the handler it replaced. On each crash it appends the exception text and a class#method:line
 * list of the stack frames to bug.txt in the app folder on external storage, creating the folder
 * if needed. It then passes the exception on to the replaced handler. BugReporter later reads and
 * uploads that same file.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

/**
 * unhandled exception handler.
 *
 */
public final class CrashReportHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * default handler.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	/**
	 * constructor.
	 */
	public CrashReportHandler()
	{
		// keep the previous default handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		// replace to own
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread t, final Throwable e)
	{
		try {
			final StackTraceElement[] stack = e.getStackTrace();

			StringWriter sw = new StringWriter();
			sw.append(Environment.getExternalStorageDirectory().getPath());
			sw.append("/");
			sw.append("CarscopeFA20");
			sw.append("/");
			// The folder is checked and created before the file name is appended, since
			// FileOutputStream does not create missing folders.
			if (!(new File(sw.toString())).exists()) {
				(new File(sw.toString())).mkdirs();
			}
			sw.append("bug.txt");

			// true opens in append mode, so reports from several crashes before an upload pile up
			// in one file.
			FileOutputStream fos = new FileOutputStream(sw.toString(), true);
			final String encoding = "UTF-8";
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, encoding));

			// Exception information
			bw.append(e.toString());
			bw.append("\n");
			bw.append("\n");

			// Call Stack
			StringBuilder sb = new StringBuilder();
			for (final StackTraceElement element : stack) {
				sb.setLength(0);
				sb.append(element.getClassName()).append("#");
				sb.append(element.getMethodName()).append(":");
				// Each frame becomes a line such as Foo#bar:42.
				sb.append(element.getLineNumber());
				bw.append(sb.toString());
				bw.append("\n");
			}
			bw.append("\n");
			bw.append("\n");

			bw.flush();
			bw.close();
		}
		catch (Exception ex) {
			// Write failures are only printed, so the crash still reaches the previous handler
			// below.
			ex.printStackTrace();
		}

		// Proceed the referenced default handler
		defaultHandler.uncaughtException(t, e);
	}

}
