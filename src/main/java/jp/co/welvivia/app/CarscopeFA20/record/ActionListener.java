/*
 * Callback contract with a single no-argument action method.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

public interface ActionListener {
    public void onAction();
}
