/*
 * A button click handler whose only effect is to clear the integration screen's paused flag. This
 * is the same effect as IntegrationDismissListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationOkListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;

	IntegrationOkListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		this.integration.paused = false;
	}
}
