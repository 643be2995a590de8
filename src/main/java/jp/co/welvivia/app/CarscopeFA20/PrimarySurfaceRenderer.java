package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Old design of the main screen: the four side gauges (slot1..slot4) as round gauges in a row,
 * and the five digital read-outs (slots) in a row below them.
 */
final class PrimarySurfaceRenderer extends SurfaceRenderer {
    final CarscopeIntegration integration;

    PrimarySurfaceRenderer(CarscopeIntegration integration) {
        super(integration);
        this.integration = integration;
    }

    /**
     * Fills the slots by the rules of the new design: fixed sensors with the protocol, the stored
     * choices without it.
     */
    private void fillSlots() {
        final AppState state = integration.carscopeSettings;
        final AppPreferences prefs = AppPreferences.getInstance();
        if (prefs.isProtocolAvailable()) {
            integration.slot1 = state.getGauge((state.getGauge(17).hasValue() && !state.getGauge(12).hasValue()) ? 17 : 12);
            integration.slot2 = state.getGauge((state.getGauge(19).hasValue() && !state.getGauge(18).hasValue()) ? 19 : 18);
            integration.slot3 = state.getGauge(2);
            final int scaleMode = prefs.getScaleMode();
            integration.slot4 = state.getGauge((scaleMode == 0 || scaleMode == 2 || !state.getGauge(20).hasValue()) ? 23 : 20);
            final int[] digitalIds = { 4, 6, 10, 13, 15 };
            for (int i = 0; i < digitalIds.length; i++) {
                integration.slots[i] = state.getGauge(digitalIds[i]);
            }
        } else {
            integration.slot1 = state.getGauge(prefs.getIntegrationGaugeDrawer(0));
            integration.slot2 = state.getGauge(prefs.getIntegrationGaugeDrawer(1));
            integration.slot3 = state.getGauge(prefs.getIntegrationGaugeDrawer(2));
            integration.slot4 = state.getGauge(prefs.getIntegrationGaugeDrawer(3));
            for (int i = 0; i < integration.slots.length; i++) {
                integration.slots[i] = state.getGauge(prefs.getIntegrationDigitalDrawer(i));
            }
        }
        for (int i = 0; i < integration.slots.length; i++) {
            integration.slots[i].setColors(CarscopeTables.getModeColorPair(101));
        }
    }

    @Override
    final void drawFrame(Canvas canvas) {
        // The slots are filled even without a canvas, because the pickers read them.
        if (integration.pendingSelection) {
            fillSlots();
            integration.applyPendingSelection();
        }
        if (canvas == null) {
            return;
        }
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        canvas.drawColor(CarscopeIntegration.colorDark);

        final GaugeView[] gauges = { integration.slot1, integration.slot2, integration.slot3, integration.slot4 };
        final int size = Math.min(width / gauges.length, height * 2 / 3);
        for (int i = 0; i < gauges.length; i++) {
            final int left = (width - size * gauges.length) / 2 + size * i;
            gauges[i].setBounds(new Rect(left, 0, left + size, size));
            gauges[i].setActive(integration.peakEnabled);
            gauges[i].drawGauge(canvas);
        }

        // Each read-out: the title above, value and unit below.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        final int cellWidth = width / integration.slots.length;
        final int titleHeight = (height - size) / 3;
        paint.setTextSize(titleHeight * 0.7f);
        for (int i = 0; i < integration.slots.length; i++) {
            final GaugeView slot = integration.slots[i];
            canvas.drawText(slot.getTitle(), cellWidth * i + cellWidth * 0.05f, size + titleHeight * 0.8f, paint);
            if (ConnectionManager.getInstance().isConnected()) {
                slot.setActive(integration.peakEnabled);
                slot.drawLabel(canvas, new Rect(cellWidth * i, size + titleHeight, cellWidth * (i + 1), height));
            }
        }
    }
}
