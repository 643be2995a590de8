/*
 * Records the clicked list position in the integration screen's dialogChoice.
 * IntegrationSlotAssignListener and IntegrationSlotSwapListener read it when their button is
 * clicked.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

final class IntegrationSelectListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;

	IntegrationSelectListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		this.integration.dialogChoice = i;
	}
}
