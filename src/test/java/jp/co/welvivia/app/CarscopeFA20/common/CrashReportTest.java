package jp.co.welvivia.app.CarscopeFA20.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import example.reports.BugReportServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.welvivia.app.CarscopeFA20.AppRun;
import jp.co.welvivia.app.CarscopeFA20.CarscopeStartCheck;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.StartSteps;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * In a class of its own: the report's path is fixed once per process (as on a device),
 * while Robolectric gives each test its own storage.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @After
    public void close() {
        AppRun.close();
    }

    /** A crash on one of the app's threads; returns the report it wrote. */
    private static File crash() throws Exception {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("gauge overflow");
        });
        thread.start();
        thread.join();
        File bug = new File(Environment.getExternalStorageDirectory(), "CarscopeFA20/bug.txt");
        String text = new String(Files.readAllBytes(bug.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("java.lang.IllegalStateException: gauge overflow\n\n"));
        // Written once, however many screens were opened (each installs the handler only if none is).
        assertEquals(text, text.indexOf("gauge overflow"), text.lastIndexOf("gauge overflow"));
        return bug;
    }

    /** With consent (SEND at the start) a crash is posted at the next start; with it off, deleted. */
    @Test
    public void crashReportIsPostedWithConsentAndDeletedWithout() throws Exception {
        BugReportServer server = new BugReportServer();
        server.start();
        try {
            // The platform's own handler, which would end the process.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
            CarscopeStartCheck check = StartSteps.launch(AppRun.launcherIntent());
            StartSteps.answer(check, new ArrayList<Integer>(), 10, R.string.SEND);
            AppRun.walk(check);
            File bug = crash();
            AppRun.close();

            AppRun.start(AppRun.launcherIntent());
            AppRun.waitFor(() -> !server.getReports().isEmpty() && !bug.exists(), 5000);
            Map<String, String> report = server.getReports().get(0);
            assertTrue(report.get("bug"), report.get("bug").startsWith("java.lang.IllegalStateException: gauge overflow\r\n\r\n"));
            assertEquals(Build.MODEL, report.get("mod"));
            assertEquals(check.getPackageManager().getPackageInfo(check.getPackageName(), 0).versionName, report.get("ver"));

            // Consent turned off in the settings: the next report is deleted, not posted.
            AppPreferences.getInstance().setBugReportEnabled(false);
            crash();
            AppRun.close();
            AppRun.start(AppRun.launcherIntent());
            assertFalse(bug.exists());
            assertEquals(1, server.getReports().size());
        } finally {
            server.stop();
        }
    }
}
