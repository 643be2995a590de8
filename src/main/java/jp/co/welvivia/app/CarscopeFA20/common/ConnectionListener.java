/*
 * Receives the manager's connected flag each time the link reports a connection state.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

public interface ConnectionListener
{
	void onConnectionChanged(boolean connected);
}
