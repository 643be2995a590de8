/*
 * Runs on its own thread to post the crash report file named by its owner BugReporter as a
 * URL-encoded form, together with device fields and the owner's appVersion. It reads the file
 * once, before looping. It then tries the post at most once per 60 s and checks the owner's
 * uploading flag every 100 ms. After a post that throws no IOException it deletes the file and
 * returns. Clearing the flag ends the loop without another attempt.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * bug report uploader(thread)
 *
 */
final class BugReportUploader extends Thread
{
	/**
	 * time of the last upload attempt.
	 */
	private long lastUploadTime = 0;

	/**
	 * parent.
	 */
	final BugReporter owner;

	/**
	 * constructor.
	 *
	 * @param reporter instance.
	 */
	BugReportUploader(final BugReporter reporter)
	{
		super();

		owner = reporter;
	}

	@Override
	public final void run()
	{
		super.run();

		// make parameters.
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		File file = new File(owner.bugFilePath);
		// readFileText returns whatever it could read, possibly an empty string, so the bug field
		// may be empty; text appended to the file after this point isn't sent.
		final String bug = BugReporter.readFileText(file);

		// device info.
		params.add(new BasicNameValuePair("dev", Build.DEVICE));
		params.add(new BasicNameValuePair("mod", Build.MODEL));
		params.add(new BasicNameValuePair("sdk", Build.VERSION.SDK));
		params.add(new BasicNameValuePair("ver", owner.appVersion));
		params.add(new BasicNameValuePair("bug", bug));

		while (owner.uploading) {
			// lastUploadTime starts at 0, so the first pass posts at once; after an IOException
			// the next try waits until more than 60000 ms have passed.
			if (System.currentTimeMillis() - lastUploadTime > 60000) {
				lastUploadTime = System.currentTimeMillis();

				try {
					HttpPost post = new HttpPost("http://reports.example/bugreport");
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					final DefaultHttpClient client = new DefaultHttpClient();
					try {
						client.execute(post);
					}
					finally {
						// The client is shut down whether execute returns or throws, so each
						// attempt builds a fresh client and connection manager.
						client.getConnectionManager().shutdown();
					}

					// Any response that execute returns, whatever its status, leads to the file
					// being removed here.
					file = new File(owner.bugFilePath);
					if (file.exists()) {
						file.delete();
					}

					// Processing complete.
					return;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Let other threads process.
			try {
				sleep(100);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
