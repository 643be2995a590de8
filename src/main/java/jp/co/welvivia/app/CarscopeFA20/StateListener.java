package jp.co.welvivia.app.CarscopeFA20;

/**
 * Callback pair: a confirmation, and a toggle that carries a boolean flag.
 */
public interface StateListener {
	void onConfirm();
	void onToggle( boolean flag );
}
