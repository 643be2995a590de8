package jp.co.welvivia.app.CarscopeFA20;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Shows the connection log that common.FileLogger appends to
 * (CarscopeFA20/CarscopeFA20.log on external storage) and scrolls to its last line.
 */
public class CarscopeLogViewActivity extends Activity {

	ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_view);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		TextView textView = (TextView)findViewById(R.id.textViewLog);
		textView.setText(readLog());
		// Scrolls once the text has been laid out.
		scrollView.post(new LogScrollRunnable(this));
	}

	/**
	 * Returns the text of the log file; a missing or unreadable file gives the text read so far.
	 */
	static String readLog() {
		StringBuilder text = new StringBuilder();
		String path = Environment.getExternalStorageDirectory().getPath() + "/CarscopeFA20/CarscopeFA20.log";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				for (String line = br.readLine(); line != null; line = br.readLine()) {
					text.append(line).append("\n");
				}
			} finally {
				br.close();
			}
		} catch (Exception e) {
		}
		return text.toString();
	}
}
