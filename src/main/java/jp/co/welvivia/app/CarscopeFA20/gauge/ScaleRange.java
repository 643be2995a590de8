/*
 * Holds the major, minor and label step sizes a gauge's createScale returns (for example 160, 80
 * and 160), together with the owning gauge.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

public final class ScaleRange
{
	final GaugeView owner;
	public float majorStep;
	public float minorStep;
	public float labelStep;
	
	ScaleRange(final GaugeView owner, final float majorStep, final float minorStep, final float labelStep) {
		this.owner = owner;
		this.majorStep = majorStep;
		this.minorStep = minorStep;
		this.labelStep = labelStep;
	}
}
