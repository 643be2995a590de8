/*
 * A button click handler whose only effect is to clear the integration screen's paused flag. The
 * button pressed does not matter.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationDismissListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;

	IntegrationDismissListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		this.integration.paused = false;
	}
}
