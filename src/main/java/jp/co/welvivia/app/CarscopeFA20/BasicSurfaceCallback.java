package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;

/**
 * Old design of the eco screen: the fuel graph of sensor23 over the upper part, and the read-outs
 * of sensor24, sensor25 and sensor26 in a row below, over the screen's cached gradient.
 */
final class BasicSurfaceCallback extends SurfaceRenderer {
    final CarscopeEco eco;

    BasicSurfaceCallback(CarscopeEco carscopeEco) {
        super(carscopeEco);
        this.eco = carscopeEco;
    }

    @Override
    final void drawFrame(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        // The background is drawn once and kept until the screen recycles it or the size changes.
        if (eco.frameBitmap == null || eco.frameBitmap.getWidth() != width || eco.frameBitmap.getHeight() != height) {
            if (eco.frameBitmap != null) {
                eco.frameBitmap.recycle();
            }
            eco.frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            eco.gradientBackground.setBounds(0, 0, width, height);
            eco.gradientBackground.draw(new Canvas(eco.frameBitmap));
        }
        canvas.drawBitmap(eco.frameBitmap, 0, 0, null);

        final float graphBottom = height * 0.44f;
        eco.sensor23.drawGraph(canvas, new RectF(0, height * 0.04f, width * 0.42f, graphBottom), new RectF(width * 0.42f, height * 0.04f, width, graphBottom));

        final GaugeView[] readOuts = { eco.sensor24, eco.sensor25, eco.sensor26 };
        for (GaugeView readOut : readOuts) {
            readOut.setColors(CarscopeTables.getModeColorPair(101));
        }
        PrimarySurfaceRenderer.drawReadOuts(canvas, readOuts, new Rect(0, (int) graphBottom, width, height), width / 12, eco.peakEnabled);
    }
}
