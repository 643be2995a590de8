package jp.co.welvivia.app.CarscopeFA20.common;

/**
 * string pair class.
 *
 */
public final class StringPair
{
	/**
	 * Data 1.
	 */
	private String first = "";

	/**
	 * Data 2.
	 */
	private String second = "";
}
