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
 * Old design of the main screen: the rpm and speed dials between the four side gauges
 * (slot1..slot4), and the five digital read-outs (slots) in a row below them.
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

        // The rpm and speed dials in the middle, two side gauges stacked on either side of them.
        final int size = Math.min(height / 3, width / 6);
        final int left = (width - size * 6) / 2;
        final GaugeView[] gauges = { integration.slot1, integration.slot2, integration.carscopeSettings.getGauge(1),
                integration.carscopeSettings.getGauge(0), integration.slot3, integration.slot4 };
        final Rect[] bounds = { new Rect(left, 0, left + size, size), new Rect(left, size, left + size, size * 2),
                new Rect(left + size, 0, left + size * 3, size * 2), new Rect(left + size * 3, 0, left + size * 5, size * 2),
                new Rect(left + size * 5, 0, left + size * 6, size), new Rect(left + size * 5, size, left + size * 6, size * 2) };
        for (int i = 0; i < gauges.length; i++) {
            gauges[i].setBounds(bounds[i]);
            gauges[i].setPeakShown(integration.peakEnabled);
            gauges[i].drawGauge(canvas);
        }

        final int cellWidth = width / integration.slots.length;
        drawReadOuts(canvas, integration.slots, new Rect(0, size * 2, width, height), cellWidth * 2 / 5, integration.peakEnabled);
    }

    /**
     * A row of read-outs along the bottom of area, labelHeight tall: each gauge's value and unit,
     * its title above them, sized to stay within its cell.
     */
    static void drawReadOuts(Canvas canvas, GaugeView[] gauges, Rect area, int labelHeight, boolean peak) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        final int cellWidth = area.width() / gauges.length;
        for (int i = 0; i < gauges.length; i++) {
            final int left = area.left + cellWidth * i;
            paint.setTextSize(labelHeight * 0.4f);
            paint.setTextSize(Math.min(paint.getTextSize(), paint.getTextSize() * cellWidth * 0.9f / paint.measureText(gauges[i].getTitle())));
            canvas.drawText(gauges[i].getTitle(), left + cellWidth * 0.05f, area.bottom - labelHeight * 1.1f, paint);
            if (ConnectionManager.getInstance().isConnected()) {
                gauges[i].setPeakShown(peak);
                gauges[i].drawLabel(canvas, new Rect(left, area.bottom - labelHeight, left + cellWidth, area.bottom));
            }
        }
    }
}
