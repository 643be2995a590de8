/*
 * Paints the car chart screen onto a SurfaceView and colors the five part panels by their wear
 * status. The callback registers itself on the view's holder, remembers the holder when the
 * surface is created or changed, and redraws on every size change. When the protocol is available,
 * drawChart draws a gradient plus five status-colored car images side by side. Otherwise
 * drawBackground paints status-colored panels and the default or user background image. Both
 * methods lock the canvas and unlock it in finally, and both read the status fields and colors
 * from the shared chart activity.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class ChartSurfaceCallback implements SurfaceHolder.Callback {
	final CarscopeCarChart chart;
	/**
	 * Null until the surface is created or changed; drawChart does nothing while it is null.
	 */
	private SurfaceHolder holder;
	/**
	 * Rebuilt on every drawChart call, since it depends on the current height and chart color.
	 */
	private LinearGradient gradient;

	public ChartSurfaceCallback(CarscopeCarChart activity, SurfaceView view) {
		holder = null;
		gradient = null;
		this.chart = activity;
		// Registering here makes surfaceCreated and surfaceChanged fire for this view once its
		// surface exists.
		view.getHolder().addCallback(this);
	}

	/**
	 * Returns true only when the user image was drawn. The default image, a missing canvas, an
	 * unknown background setting or any exception all give false.
	 */
	private boolean drawBackground() {
		boolean userImageSet = false;
		SurfaceHolder surfaceHolder = holder;
		Canvas canvas = null;

		try {
			canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				// rounded, translucent panel behind each part layout
				GradientDrawable g = new GradientDrawable();
				float density = chart.getResources().getDisplayMetrics().density;
				// Pixel sizes are rounded from dp: at density 1.5 the corner radius is 8 px (7.5 +
				// 0.5) and the stroke is 3 px (3.0 + 0.5, truncated).
				g.setCornerRadius((int) (density * 5.0F + 0.5F));
				g.setStroke((int) (density * 2.0F + 0.5F),
						Color.argb(136, 238, 238, 238));

				// Status 1 gives yellow, 2 gives red, and any other value gray; every panel below
				// uses the same rule.
				if (chart.oilStatus == 1) {

					g.setColor(chart.COLOR_YELLOW_TRANSLUCENT);

				} else if (chart.oilStatus == 2) {
					g.setColor(chart.COLOR_RED_TRANSLUCENT);
				} else {
					g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
				}
				chart.engineOilLayout.setBackgroundDrawable(g);

				// each layout needs its own drawable to keep its own color
				g = (GradientDrawable) g.getConstantState().newDrawable().mutate();
				if (chart.oilFilterStatus == 1) {

					g.setColor(chart.COLOR_YELLOW_TRANSLUCENT);

				} else if (chart.oilFilterStatus == 2) {
					g.setColor(chart.COLOR_RED_TRANSLUCENT);
				} else {
					g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
				}
				chart.mileageLayout.setBackgroundDrawable(g);

				g = (GradientDrawable) g.getConstantState().newDrawable().mutate();
				if (chart.filterStatus == 1) {

					g.setColor(chart.COLOR_YELLOW_TRANSLUCENT);
				} else if (chart.filterStatus == 2) {
					g.setColor(chart.COLOR_RED_TRANSLUCENT);
				} else {
					g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
				}
				chart.oilFilterLayout.setBackgroundDrawable(g);

				g = (GradientDrawable) g.getConstantState().newDrawable().mutate();
				if (chart.frontTireStatus == 1) {

					g.setColor(chart.COLOR_YELLOW_TRANSLUCENT);

				} else if (chart.frontTireStatus == 2) {
					g.setColor(chart.COLOR_RED_TRANSLUCENT);
				} else {
					g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
				}
				chart.frontTireLayout.setBackgroundDrawable(g);

				g = (GradientDrawable) g.getConstantState().newDrawable().mutate();
				if (chart.rearTireStatus == 1) {

					g.setColor(chart.COLOR_YELLOW_TRANSLUCENT);
				} else if (chart.rearTireStatus == 2) {
					g.setColor(chart.COLOR_RED_TRANSLUCENT);
				} else {
					g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
				}
				chart.rearTireLayout.setBackgroundDrawable(g);

				if (AppPreferences.getInstance().getCartBackground() == 0) {
					// apply the default image
					int width = canvas.getWidth();
					int height = canvas.getHeight();
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setDither(true);
					paint.setFilterBitmap(true);
					// Fills the whole canvas with the default paint color, black, before the image
					// is drawn.
					canvas.drawRect(new Rect(0, 0, width, height), paint);
					Rect area = new Rect(0, 0, width, height);
					BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
					boundsOptions.inJustDecodeBounds = true;
					// Reads only the image bounds; no bitmap is allocated, and outWidth and
					// outHeight are filled in.
					BitmapFactory.decodeResource(chart.getResources(),
							R.drawable.rs1_9002_j, boundsOptions);
					// Crops the source to the canvas aspect ratio from the top: an 800 px wide
					// image on a 1280x720 canvas gives a source height of 800 * 720 / 1280 = 450.
					boundsOptions.outHeight = boundsOptions.outWidth * area.height()
							/ area.width();
					Rect src = new Rect(0, 0, boundsOptions.outWidth, boundsOptions.outHeight);
					Rect dst = new Rect(area.left, area.top,
							area.left + area.width(), area.bottom);
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					// ARGB_4444 uses two bytes per pixel, half of the default ARGB_8888. Setting
					// inScaled to false decodes at the stored pixel size without density scaling.
					decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
					decodeOptions.inScaled = false;
					Bitmap bitmap = BitmapFactory.decodeResource(
							chart.getResources(), R.drawable.rs1_9002_j, decodeOptions);
					canvas.drawBitmap(bitmap, src, dst, paint);
					bitmap.recycle();
					return userImageSet;
				} else if (AppPreferences.getInstance().getCartBackground() == 1) {
					// apply the user selected image

					// canvas size first, later the size of the drawn image
					int drawWidth = canvas.getWidth();
					int drawHeight = canvas.getHeight();

					Paint paint = null;
					paint = new Paint();
					paint.setAntiAlias(true);
					paint.setDither(true);
					paint.setFilterBitmap(true);
					BitmapFactory.Options options = null;
					options = new BitmapFactory.Options();
					// read only the image bounds
					options.inJustDecodeBounds = true;
					String fileName = AppPreferences.getInstance()
							.getCartFilePath();
					BitmapFactory.decodeFile(fileName, options);
					// down-sample so the image roughly fits the canvas
					if (options.outHeight > options.outWidth) {
						// portrait image
						options.inSampleSize = Math.max(
								(options.outHeight / drawWidth),
								(options.outWidth / drawHeight));
					} else {
						// landscape image
						options.inSampleSize = Math.max(
								(options.outWidth / drawWidth),
								(options.outHeight / drawHeight));
					}
					// decode the down-sampled image
					options.inJustDecodeBounds = false;
					// The sample step above uses integer division: a 3000x4000 portrait photo on a
					// 1280x720 canvas gives max(4000 / 1280, 3000 / 720) = max(3, 4) = 4.
					// BitmapFactory treats values below 1 as 1. After this decode, outWidth and
					// outHeight hold the down-sampled size, which the rest of this branch uses.
					Bitmap userImage = BitmapFactory.decodeFile(fileName,
							options);
					// Rotating by -90 swaps the sides, so the drawn width and height are taken
					// from the swapped dimensions.
					Matrix m = new Matrix();
					// rotate portrait images to landscape
					if (options.outHeight > options.outWidth) {
						m.postRotate(-90.0F);
						drawWidth = options.outHeight;
						drawHeight = options.outWidth;
					} else {
						m.postRotate(0.0F);
						drawWidth = options.outWidth;
						drawHeight = options.outHeight;
					}
					Bitmap image = Bitmap.createBitmap(userImage, 0, 0,
							options.outWidth, options.outHeight, m, true);
					// center the image on the canvas
					int x = (canvas.getWidth() - drawWidth) / 2;
					// An image larger than the canvas gets a negative offset and is cut evenly on
					// both sides: a 1000x750 image on 1280x720 lands at x = 140, y = -15, drawn at
					// one pixel per pixel.
					int y = (canvas.getHeight() - drawHeight) / 2;
					Rect src = new Rect(0, 0, drawWidth, drawHeight);
					Rect dst = new Rect(x, y, drawWidth + x, drawHeight + y);
					canvas.drawBitmap(image, src, dst, paint);
					// recycle all image objects
					userImage.recycle();
					image.recycle();

					userImageSet = true;
				}
			}

			return userImageSet;
		} catch (Exception e) {
			// Any exception from decoding or drawing is printed and swallowed; the method then
			// falls through to return false after the canvas is posted.
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}

		}

		return false;
	}

	/**
	 * Draws only once a holder is known. Exceptions are not caught here, but the finally block
	 * still posts the locked canvas.
	 */
	public final void drawChart() {
		if (holder != null) {

			if (AppPreferences.getInstance().isProtocolAvailable()) {
				Canvas canvas = null;

				try {
					canvas = holder.lockCanvas();
					if (canvas != null) {
						int width = canvas.getWidth();
						int height = canvas.getHeight();
						// The gradient runs from chartColor at 45% of the height to black at the
						// bottom, so at height 720 it starts at y = 324. Above that line, MIRROR
						// reflects it, so the color darkens again toward the top.
						float gradientTop = 0.45F * (float) height;
						gradient = new LinearGradient(0.0F, gradientTop, 0.0F,
								(float) height, chart.chartColor,
								Color.BLACK, Shader.TileMode.MIRROR);
						Paint paint = new Paint();
						paint.setAntiAlias(true);
						paint.setDither(true);
						paint.setFilterBitmap(true);
						paint.setShader(gradient);
						canvas.drawRect(new Rect(0, 0, width, height), paint);
						// area the car chart images are drawn into
						Rect area = new Rect((int) ((float) width * 0.2F),
								(int) ((float) height * 0.25F),
								(int) ((float) width * 0.8F), height);
						// The area above is the middle 60% of the width, from a quarter of the
						// height down: on 1280x720 this is (256, 180, 1024, 720), 768 by 540.
						BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
						boundsOptions.inJustDecodeBounds = true;
						// Left to right, the images are drawn in the order five, four, three, two,
						// one. The status checks below swap each green image for a yellow or red
						// one: rear tire sets five, front tire four, filter three, oil two and oil
						// filter one.
						int fiveId = R.drawable.car_chart1_green;
						int FourId = R.drawable.car_chart2_green;
						int threeId = R.drawable.car_chart3_green;
						int twoId = R.drawable.car_chart4_green;
						int oneId = R.drawable.car_chart5_green;

						GradientDrawable g = new GradientDrawable();
						g.setColor(chart.COLOR_GRAY_TRANSLUCENT);
						float density = chart.getResources()
								.getDisplayMetrics().density;
						g.setCornerRadius((int) (density * 5.0F + 0.5F));
						g.setStroke((int) (density * 2.0F + 0.5F),
								Color.argb(136, 238, 238, 238));

						if (chart.oilStatus == 1) {

							twoId = R.drawable.car_chart4_yellow;
						} else if (chart.oilStatus == 2) {

							twoId = R.drawable.car_chart4_red;
						}

						// Here every panel gets the same gray look, each its own copy (a drawable
						// shared by views takes the bounds of the last one drawn). Status shows only
						// in the chart images.
						chart.engineOilLayout.setBackgroundDrawable(g.getConstantState().newDrawable());

						if (chart.oilFilterStatus == 1) {

							oneId = R.drawable.car_chart5_yellow;
						} else if (chart.oilFilterStatus == 2) {

							oneId = R.drawable.car_chart5_red;
						}

						chart.mileageLayout.setBackgroundDrawable(g.getConstantState().newDrawable());

						if (chart.filterStatus == 1) {

							threeId = R.drawable.car_chart3_yellow;
						} else if (chart.filterStatus == 2) {

							threeId = R.drawable.car_chart3_red;
						}
						chart.oilFilterLayout.setBackgroundDrawable(g.getConstantState().newDrawable());

						if (chart.frontTireStatus == 1) {

							FourId = R.drawable.car_chart2_yellow;
						} else if (chart.frontTireStatus == 2) {

							FourId = R.drawable.car_chart2_red;
						}

						chart.frontTireLayout.setBackgroundDrawable(g.getConstantState().newDrawable());

						if (chart.rearTireStatus == 1) {

							fiveId = R.drawable.car_chart1_yellow;
						} else if (chart.rearTireStatus == 2) {

							fiveId = R.drawable.car_chart1_red;
						}

						chart.rearTireLayout.setBackgroundDrawable(g.getConstantState().newDrawable());

						BitmapFactory.decodeResource(chart.getResources(),
								fiveId, boundsOptions);
						int fiveWidth = boundsOptions.outWidth;
						BitmapFactory.decodeResource(chart.getResources(),
								FourId, boundsOptions);
						int fourWidth = boundsOptions.outWidth;
						BitmapFactory.decodeResource(chart.getResources(),
								threeId, boundsOptions);
						int threeWidth = boundsOptions.outWidth;
						BitmapFactory.decodeResource(chart.getResources(),
								twoId, boundsOptions);
						int twoWidth = boundsOptions.outWidth;
						BitmapFactory.decodeResource(chart.getResources(),
								oneId, boundsOptions);
						int oneWidth = boundsOptions.outWidth;
						int totalWidth = fiveWidth + fourWidth + threeWidth + twoWidth + oneWidth;

						// The source height keeps the strip of five images at the area's aspect
						// ratio: five 200 px wide images give totalWidth 1000 and 1000 * 540 / 768
						// = 703.
						int sourceHeight = totalWidth * area.height() / area.width();

						Rect fiveSrc = new Rect(0, 0, fiveWidth, sourceHeight);
						Rect fourSrc = new Rect(0, 0, fourWidth, sourceHeight);
						Rect threeSrc = new Rect(0, 0, threeWidth, sourceHeight);
						Rect twoSrc = new Rect(0, 0, twoWidth, sourceHeight);
						Rect oneSrc = new Rect(0, 0, oneWidth, sourceHeight);

						// the images are laid out side by side, each as wide
						// as its share of the total width
						Rect fiveDst = new Rect(area.left, area.top,
								fiveWidth * area.width() / totalWidth + area.left,
								area.bottom);
						Rect fourDst = new Rect(fiveDst.right, area.top,
								fourWidth * area.width() / totalWidth + fiveDst.right,
								area.bottom);
						Rect threeDst = new Rect(fourDst.right, area.top,
								threeWidth * area.width() / totalWidth + fourDst.right,
								area.bottom);
						Rect twoDst = new Rect(threeDst.right, area.top,
								twoWidth * area.width() / totalWidth + threeDst.right,
								area.bottom);
						// The last image ends at area.right and absorbs the rounding: four slices
						// of 200 * 768 / 1000 = 153 leave 768 - 612 = 156 for it.
						Rect oneDst = new Rect(twoDst.right, area.top,
								area.right, area.bottom);

						// Each bitmap is decoded, drawn and recycled before the next one, so at
						// most one is held in memory at a time.
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
						decodeOptions.inScaled = false;
						Bitmap bitmap = BitmapFactory.decodeResource(
								chart.getResources(), fiveId, decodeOptions);
						canvas.drawBitmap(bitmap, fiveSrc, fiveDst, paint);
						bitmap.recycle();
						bitmap = BitmapFactory.decodeResource(
								chart.getResources(), FourId, decodeOptions);
						canvas.drawBitmap(bitmap, fourSrc, fourDst, paint);
						bitmap.recycle();
						bitmap = BitmapFactory.decodeResource(
								chart.getResources(), threeId, decodeOptions);
						canvas.drawBitmap(bitmap, threeSrc, threeDst,
								paint);
						bitmap.recycle();
						bitmap = BitmapFactory.decodeResource(
								chart.getResources(), twoId, decodeOptions);
						canvas.drawBitmap(bitmap, twoSrc, twoDst, paint);
						bitmap.recycle();
						bitmap = BitmapFactory.decodeResource(
								chart.getResources(), oneId, decodeOptions);
						canvas.drawBitmap(bitmap, oneSrc, oneDst, paint);
						bitmap.recycle();
					}

				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}

				}

			} else {
				// Without the protocol only the panels and background are drawn; the result of
				// drawBackground is not used.
				drawBackground();
			}
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
			int height) {
		// The first draw happens here, since surfaceCreated only stores the holder.
		holder = surfaceHolder;
		drawChart();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}
}
