/*
 * Clears paused on the owning CarscopeGraph when a dialog it is attached to is cancelled,
 * recording that no dialog is open any more. Cancel listeners fire on cancellation, such as the
 * Back key or cancel(), not on a plain dismiss.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

/**
 * Holds only the CarscopeGraph whose paused field onCancel resets; the dialog argument is not
 * read.
 */
final class GraphCancelListener implements DialogInterface.OnCancelListener {
    /** 親 */
    final CarscopeGraph graph;

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  インスタンスメソッド                                      //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    @Override
    public final void onCancel (DialogInterface dialog) {
        // 開いているダイアログが存在しないことを記憶する
        graph.paused = false;
    }
 
    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  コンストラクタ                                            //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /**
     * Constructor
     * @param base 親
     */
    GraphCancelListener (final CarscopeGraph base) {
        // 親を設定する
        graph = base;
    }
}
