/*
 * Receives event type 7 or 8 when ConnectionManager reports those link events.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

public interface StatusListener
{
	void onStatusCode(int code);
}
