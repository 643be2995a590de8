/*
 * Simulates a Back key press through Instrumentation, then clears paused on the owning
 * CarscopeGraph to record that no dialog remains open. sendKeyDownUpSync waits for the event to be
 * handled and throws if called on the main thread, so run has to execute on another thread.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.Instrumentation;
import android.view.KeyEvent;

/**
 * graph is the only state. run writes its paused field from whichever thread runs the task, once
 * the synchronous key send has returned.
 */
final class GraphBackKeyTask implements Runnable {
    /** 親 */
    final CarscopeGraph graph;

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  インスタンスメソッド                                      //
    //                                                            //
    ////////////////////////////////////////////////////////////////
    
    /* (非 Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // 戻るキーのインストルメンテーションを作成する
        final Instrumentation instrumentation = new Instrumentation();

        // 戻るキーを送信する
        instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);

        // 開いているダイアログがもうないことを記憶する
        graph.paused = false;
    }

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  コンストラクタ                                            //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    GraphBackKeyTask (CarscopeGraph base) {
        // Use supplied arguments
        graph = base;
    }
}
