package jp.co.welvivia.app.CarscopeFA20;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.List;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/**
 * Test support of the start area: the start check's step dialogs answered one by one as a user
 * chooses (AppRun.start answers them all its own way), and what the tests read of the app's start.
 */
public final class StartSteps {

    private StartSteps() {
    }

    /** From the launcher (or the adapter service's intent): the splash, tapped. */
    public static CarscopeStartCheck launch(Intent intent) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CarscopeStartCheck check = AppRun.open(CarscopeStartCheck.class, intent).get();
        check.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return check;
    }

    /**
     * Answers each step dialog the check opens until it opens no more (the permission question
     * or the hand-over has come): the licence is agreed, step `phase` gets the button `label`, any
     * other step its button that goes on. Each step asked is added to `asked`.
     */
    public static void answer(CarscopeStartCheck check, List<Integer> asked, int phase, int label) {
        AppRun.waitFor(() -> {
            ShadowActivity.IntentForResult step = shadowOf(check).getNextStartedActivityForResult();
            if (step == null) {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return check.isFinishing() || (dialog != null && dialog.isShowing());
            }
            int p = step.intent.getIntExtra("ExtraKeyStartCheckPhase", 0);
            asked.add(p);
            CarscopeStartCheckDialog dialog = AppRun.open(CarscopeStartCheckDialog.class, step.intent).get();
            if (p == 1 && p != phase) {
                AppRun.tap(dialog.findViewById(R.id.CheckBoxAgree));
            }
            int[] goOn = {android.R.string.ok, R.string.AGREE, R.string.CONTINUE, R.string.NOT_SEND};
            for (int text : p == phase ? new int[] {label} : goOn) {
                if (tapLabel(dialog, text)) {
                    break;
                }
            }
            if (p == 14) {
                AppRun.tap(dialog.findViewById(R.id.Button));
            }
            shadowOf(check).receiveResult(step.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            return false;
        }, 20000);
    }

    /** Taps the visible button of the activity that shows the text; false when none does. */
    public static boolean tapLabel(android.app.Activity activity, int text) {
        String label = activity.getString(text);
        for (int id : new int[] {R.id.ButtonAgree, R.id.ButtonDisagree, R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4}) {
            View view = activity.findViewById(id);
            if (view instanceof Button && view.getVisibility() == View.VISIBLE
                    && label.contentEquals(((Button) view).getText())) {
                AppRun.tap(view);
                return true;
            }
        }
        return false;
    }

    /** Whether the app has started its connection thread (ConnectionManager keeps it once started). */
    public static boolean connectionThreadStarted() throws Exception {
        java.lang.reflect.Field field = ConnectionManager.class.getDeclaredField("thread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(ConnectionManager.getInstance());
        return thread != null && thread.getState() != Thread.State.NEW;
    }
}
