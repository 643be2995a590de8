/*
 * Callback with one no-argument method, onEvent, for signalling that something happened.
 */
package jp.co.welvivia.app.CarscopeFA20;

public interface EventListener {
    void onEvent();
}
