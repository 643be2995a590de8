/*
 * Bundles a StringBuilder, a Formatter that appends into it, and a one-element argument array.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import java.util.Formatter;

final class FormatBuffer
  implements FormatSource
{
  final StringBuilder builder = new StringBuilder();
  final Formatter formatter = new Formatter(this.builder);
  final Object[] args = new Object[1];
}
