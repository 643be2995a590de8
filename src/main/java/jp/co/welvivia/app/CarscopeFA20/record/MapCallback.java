/*
 * Implements com.google.android.gms.maps.d and keeps the record-detail activity given to its
 * constructor; it declares no other members.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

/**
 * <p>GoogleMapのクラスにインターフェースとしてわたすインスタンスです.</p>
 */
final class MapCallback implements com.google.android.gms.maps.d {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
	MapCallback(CarscopeRecordDetail pdetail) {
		this.detail = pdetail;
	}
}
