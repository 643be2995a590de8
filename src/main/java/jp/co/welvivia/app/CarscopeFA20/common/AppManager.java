/*
 * Runs app-wide startup and shutdown through one shared instance: init calls the startup method of
 * six shared managers, and finalize calls their teardown in exactly the reverse order. The
 * initialized flag turns repeated calls into no-ops and lets init run again after finalize.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.setting.CalendarSyncManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;

/**
 * アプリ全体の初期化と終了処理を担うクラス。
 */
public final class AppManager {

	/** 本クラスの共有インスタンス */
	private static final AppManager instance;
	
	/** 初期化済みか否かを収めるフラグ 初期化済みの場合にtrueとする */
	private boolean initialized;
	
	static {
		instance = new AppManager();
	}
	
	/**
	 * 本クラスの共有インスタンスを返す。
	 * 
	 * @return 本クラスの共有インスタンス
	 */
	public static AppManager getInstance() {
		return instance;
	}
	
	public AppManager() {
		initialized = false;
	}
	
	/**
	 * アプリ起動時に1回だけ行う初期化処理を行う。
	 */
	public final void init() {
		if (!initialized) {
			GaugeBitmaps.getInstance().loadAll();
			CalendarSyncManager.getInstance().restart();
			CarDataManager.getInstance().start(CarscopeApplication.getInstance());
			ConnectionManager.getInstance().startConnection();
			AppState.getInstance().onResize();
			BugReporter.getInstance().uploadPendingReport();
	
			// Set only after every step returns, so if one throws, a later init reruns all steps.
			initialized = true;
		}
	}
	
	/**
	 * アプリ終了時に行う終了処理を行う。
	 */
	@Override
	public final void finalize() {
		if (initialized) {
			BugReporter.getInstance().finalize();
			AppState.getInstance().finalize();
			
			ConnectionManager.getInstance().stopConnection();
			CarDataManager.getInstance().finalize();
			CalendarSyncManager.getInstance().finalize();
			
			GaugeBitmaps.getInstance().finalize();
			
			initialized = false;
		}
	}
	
}
