/*
 * Marker interface with no methods; FormatBuffer implements it.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

public abstract interface FormatSource {}
