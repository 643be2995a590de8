/*
 * Runnable that, when run, puts the string captured at construction into its owning gauge's
 * valueText.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

final class SetTextTask implements Runnable
{
	final GaugeView owner;
	final String text;
	
	SetTextTask(final GaugeView owner, final String text) {
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.owner.valueText.setText(this.text);
	}
}
