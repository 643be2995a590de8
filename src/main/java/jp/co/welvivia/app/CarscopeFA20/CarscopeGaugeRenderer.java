/*
 * Draws a landscape dashboard onto a drawing surface. It has a central rev dial with a needle and
 * a speed readout, two curved bar gauges on each side of the dial, and five digital readouts in a
 * column at the right edge. initThemeAndLayout computes every rect, gradient, mask bitmap and slot
 * assignment from surfaceWidth and surfaceHeight. buildBackgroundBitmap then paints the static
 * parts once into backgroundBitmap. Each drawFrame blits that bitmap and overlays live values from
 * either the held peak CarData or the current sample. AppPreferences.isProtocolAvailable() selects
 * one of two palettes and dial geometries and decides which gauges fill the integration's slots.
 * The bars and the needle keep smoothed fractions in fields that carry over from frame to frame.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.view.SurfaceHolder;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.CarscopeRealtimeActivityBase.CoordRectF;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Extends SurfaceRenderer, which provides the surfaceWidth and surfaceHeight fields that size
 * every rect below. This class overrides drawFrame and the three surface callbacks.
 */
final class CarscopeGaugeRenderer extends SurfaceRenderer {
	/**
	 * Largest change a gauge's 0..1 fraction may make in one frame. For example, a bar at 0.20
	 * whose target jumps to 0.90 needs 14 frames (0.70 / 0.05) to arrive.
	 */
	private float smoothStep = 0.05f;

	/**
	 * Supplies assets, resources, the inner CoordRectF constructor, carscopeSettings, and the slot
	 * fields that this renderer reads and writes.
	 */
	final CarscopeIntegration integration;
	
	/**
	 * Loaded from the 7bar.ttf asset in initThemeAndLayout. It is used for the large digital
	 * values and the speed number.
	 */
	private Typeface labelTypeface;

	/**
	 * Two-stop vertical gradient painted over the whole surface as the first background layer.
	 */
	private int[] bgColors;
	private float[] bgPositions;

	/**
	 * Transparent, half-opaque, transparent band laid over the background. It is narrower (0.35 to
	 * 0.65 of the height) in the protocol theme and wider (0.15 to 0.85) in the other theme.
	 */
	private int[] bgStripeColors;
	private float[] bgStripePositions;
	
	/**
	 * Dial face colors, applied along the diagonal from the 225° point to the 45° point of the
	 * dial circle.
	 */
	private int[] dialColors;
	private float[] dialPositions;
	/**
	 * Glow over the dial face: semi-transparent at the dial centre, fading to clear by 20% of the
	 * way up to the top. MIRROR tiling repeats the pattern past both ends.
	 */
	private int[] ringColors;
	private float[] ringPositions;
	/**
	 * Horizontal gradient across the dial width, used for the rim stroke.
	 */
	private int[] rimColors;
	private float[] rimPositions;

	/**
	 * Shared by the blurred hub disc, the outer dial glow and the blurred copies of the arcs and
	 * ticks drawn under their sharp versions.
	 */
	private int ringGlowColor;
	/**
	 * Color of the sharp arcs and ticks drawn on top of their blurred glow copies.
	 */
	private int accentColor;
	/**
	 * Hub line gradient. It spans 35% of the hub width from the hub centre and is mirrored, so it
	 * fades out symmetrically on both sides.
	 */
	private int[] glowColors;
	private float[] glowPositions;
	/**
	 * Vertical gradient for the half-ring of outerRect on the right side of the dial.
	 */
	private int[] shadowColors;
	private float[] shadowPositions;
	
	/**
	 * Diagonal gradient used as the shader for the ring of dots around the dial.
	 */
	private int[] sheenColors;
	private float[] sheenPositions;
	
	/**
	 * Colors for sweepShaderA, a SweepGradient around the dial centre. In the protocol theme it
	 * paints the dial ticks below the warning rev. In the other theme it paints the first band of
	 * lit ticks.
	 */
	private int[] sweepColorsA;
	private float[] sweepPositionsA;
	/**
	 * In the protocol theme it paints ticks at or past the warning rev. In the other theme it
	 * paints lit ticks from 180° of sweep onward.
	 */
	private int[] sweepColorsB;
	private float[] sweepPositionsB;

	/**
	 * Set only in the non-protocol theme: the flat color of the unlit tick ring drawn into the
	 * background.
	 */
	private int[] sweepColorsC;
	/**
	 * Set only in the non-protocol theme: the flat color of lit ticks from 90° up to 180° of
	 * sweep.
	 */
	private int[] sweepColorsD;

	private int textColor;
	/**
	 * Replaces the normal color for a digital value or the speed number whenever that gauge
	 * reports an alert.
	 */
	private int alertColor;
	
	/**
	 * Bar fill gradient when the gauge is not in alert (protocol theme). The 0.3/0.7 stops are
	 * also reused with the flat band colors in the other theme.
	 */
	private int[] normalBandColors;
	private float[] normalBandPositions;
	/**
	 * Bar fill gradient when the gauge reports an alert. The non-protocol theme reuses only its
	 * stop positions.
	 */
	private int[] warnBandColors;
	private float[] warnBandPositions;
	
	/**
	 * Each array repeats one color at both stops, so a gradient built from it renders as a flat
	 * fill. They are chosen by value thresholds or alert state in the non-protocol theme.
	 */
	private int[] lowBandColors;
	private int[] midBandColors;
	private int[] highBandColors;


	/**
	 * Radii as fractions of the dial width. Dots sit at 0.47. Ticks run from 0.45 in to 0.40 for
	 * minor ticks or 0.35 for major ticks. Numerals sit at 0.32. A 600-pixel dial gives 282, 270,
	 * 240, 210 and 192 pixels.
	 */
	private float tickOuterRadius;
	private float tickInnerRadius;
	private float minorTickEnd;
	private float majorTickEnd;
	private float numberRadius;

	/**
	 * Y coordinates on the tickRect ellipse at the named angles, measured clockwise because canvas
	 * y grows downward. The left-upper gauge spans 185°..217°, the left-lower 143°..175°, the
	 * right-upper −37°..−5°, and the right-lower 5°..37°.
	 */
	private float arcY185;
	private float arcY175;
	private float arcY143;
	private float arcY217;
	private float arcYMinus37;
	private float arcYMinus5;
	private float arcY5;
	private float arcY37;

	/**
	 * All shaders stay null until initThemeAndLayout builds them from the current theme's color
	 * arrays.
	 */
	private LinearGradient dialShader = null;
	private LinearGradient dialGlowShader = null;
	private LinearGradient rimShader = null;
	private BlurMaskFilter dialBlur = null;

	private BlurMaskFilter tickBlur = null;

	private LinearGradient hubShader = null;

	private LinearGradient innerRingShader = null;

	private LinearGradient sheenShader = null;

	private SweepGradient sweepShaderA = null;
	private SweepGradient sweepShaderB = null;
	private float[] sweepPositionsC = null;
	private SweepGradient sweepShaderC = null;
	private float[] sweepPositionsD = null;
	private SweepGradient sweepShaderD = null;

	/**
	 * Full-surface static layer built by buildBackgroundBitmap. drawFrame blits it first on every
	 * frame.
	 */
	private Bitmap backgroundBitmap = null;
	/**
	 * ARGB_4444 ring masks (innerRect minus innerCutRect, with a cleared strip around the centre
	 * line). DST_IN against them clips the straight bars into curved segments.
	 */
	private Bitmap leftMaskBitmap = null;
	private Bitmap rightMaskBitmap = null;
	/**
	 * Scratch bitmaps the bars are drawn into each frame before being masked and copied to the
	 * screen.
	 */
	private Bitmap leftNeedleBitmap = null;
	private Bitmap rightNeedleBitmap = null;
	/**
	 * The needle image scaled to tickInnerRadius wide. Its right end is placed at the dial centre
	 * when drawn.
	 */
	private Bitmap needleBitmap = null;

	/**
	 * Layout rects in surface coordinates, recomputed on each initThemeAndLayout call.
	 */
	private CoordRectF dialRect;
	private CoordRectF hubRect;
	private CoordRectF arcRect;
	private CoordRectF tickRect;
	private CoordRectF outerRect;
	private CoordRectF innerRect;
	private CoordRectF innerCutRect;

	/**
	 * Bounding boxes of the two bar bitmaps. On the left, x runs from innerRect.left to where the
	 * inner-cut ellipse reaches the 217° height, and y runs from arcY217 to arcY143. The right
	 * side mirrors this.
	 */
	private CoordRectF leftNeedleRect;
	private CoordRectF rightNeedleRect;

	/**
	 * Five equal-height cells between outerRect's right edge and the surface edge that hold the
	 * digital readouts.
	 */
	private CoordRectF[] scaleRects = null;
	/**
	 * labelWidth is 6/13 of the spare width. labelInset is 4% of the surface height. Together they
	 * size the four gauge title boxes centred on the dial's left and right edges.
	 */
	private float labelWidth;
	private float labelInset;
	private CoordRectF topLeftRect;
	private CoordRectF bottomLeftRect;
	private CoordRectF topRightRect;
	private CoordRectF bottomRightRect;
	
	/**
	 * Configured in surfaceCreated for exactly one fraction digit and no grouping separators.
	 */
	private NumberFormat decimalFormat = null;
	private NumberFormat decimalFormatAlt = null;
	
	/**
	 * Fractions carried between frames so each draw can move them by at most smoothStep.
	 * smoothedSpeed holds the rev dial's fraction.
	 */
	private float smoothedSpeed = 0.0f;
	private float smoothedGaugeG = 0.0f;
	private float smoothedGaugeH = 0.0f;
	private float smoothedGaugeI = 0.0f;
	private float smoothedGaugeJ = 0.0f;

	/**
	 * Time of the last updateGaugeSources call. In the protocol theme, drawFrame calls it again
	 * once more than 5000 ms have passed.
	 */
	private long lastTickMs = 0;
	/**
	 * blinkOn is true during the second half of each roughly one-second cycle timed from
	 * blinkStartMs. drawFrame updates both at the end of every frame.
	 */
	private long blinkStartMs = 0;
	private boolean blinkOn = false;

	/**
	 * sourceFrame holds a copy of the peak sample while peak mode is on. currentFrame is the
	 * sample every draw method reads.
	 */
	private CarData sourceFrame = null;
	private CarData currentFrame = null;
	
	private CarscopeGaugeRenderer(CarscopeIntegration integration) {
		super(integration);

		this.integration = integration;
	}

	/**
	 * Package-visible constructor. The byte argument is not read; it only gives this signature a
	 * different shape from the private one.
	 */
	CarscopeGaugeRenderer(CarscopeIntegration integration, byte unused) {
		this(integration);
	}
	
	/**
	 * Must run before any drawing: it fills every color array, rect, shader, bitmap and slot that
	 * drawDial and the per-frame methods read. It is called from surfaceChanged and whenever the
	 * integration has a pending selection.
	 */
	private void initThemeAndLayout() {
		// The protocol theme uses a blue palette with two-stop sweep gradients. The other theme
		// uses a grey palette with flat sweep colors and two extra sweep shaders, C and D.
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			bgColors = new int[] { Color.rgb(12, 14, 119), Color.rgb(2, 3, 51) };
			bgPositions = new float[] { 0.0f, 1.0f };
			bgStripeColors = new int[] { Color.argb(0, 6, 106, 163), Color.argb(127, 6, 106, 163), Color.argb(0, 6, 106, 163) };
			bgStripePositions = new float[] { 0.35f, 0.5f, 0.65f };
			
			dialColors = new int[] { Color.rgb(32, 60, 202), Color.rgb(7, 18, 88) };
			dialPositions = new float[] { 0.0f, 1.0f };
			// Each cached shader is reset here and rebuilt further down from the new arrays, so no
			// shader from the previous palette survives a theme switch.
			dialShader = null;
			ringColors = new int[] { Color.argb(76, 255, 255, 255), Color.argb(0, 255, 255, 255) };
			ringPositions = new float[] { 0.0f, 0.2f };
			dialGlowShader = null;
			rimColors = new int[] { Color.rgb(6, 181, 254), Color.rgb(2, 3, 51) };
			rimPositions = new float[] { 0.0f, 1.0f };
			rimShader = null;
			dialBlur = null;
			ringGlowColor = Color.rgb(71, 193, 230);
			accentColor = Color.rgb(18, 124, 184);
			tickBlur = null;
			glowColors = new int[] { Color.argb(255, 14, 139, 204), Color.argb(0, 14, 139, 204) };
			glowPositions = new float[] { 0.7f, 1.0f };
			hubShader = null;
			shadowColors = new int[] { Color.rgb(12, 48, 148), Color.rgb(5, 40, 99) };
			shadowPositions = new float[] { 0.0f, 1.0f };
			innerRingShader = null;
			sheenColors = new int[] { Color.rgb(255, 255, 255), Color.rgb(255, 255, 255) };
			sheenPositions = new float[] { 0.0f, 1.0f };
			sheenShader = null;
			
			sweepColorsA = new int[] { Color.rgb(28, 165, 193), Color.rgb(109, 190, 115) };
			sweepPositionsA = new float[] { 0.0f, 0.5833333f };
			sweepShaderA = null;
			sweepColorsB = new int[] { Color.rgb(145, 96, 206), Color.rgb(189, 29, 113) };
			sweepPositionsB = new float[] { 0.0f, 0.16666667f };
			sweepShaderB = null;
			
			textColor = Color.rgb(255, 255, 255);
			alertColor = Color.rgb(189, 29, 113);
			normalBandColors = new int[] { Color.argb(204, 44, 97, 222), Color.argb(204, 27, 223, 157) };
			normalBandPositions = new float[] { 0.3f, 0.7f };
			warnBandColors = new int[] { Color.argb(204, 235, 166, 66), Color.argb(204, 224, 26, 180) };
			warnBandPositions = new float[] { 0.3f, 0.7f };

			lowBandColors = new int[] { Color.argb(204, 149, 177, 102), Color.argb(204, 149, 177, 102) };
			midBandColors = new int[] { Color.argb(204, 255, 245, 112), Color.argb(204, 255, 245, 112) };
			highBandColors = new int[] { Color.argb(204, 214, 57, 70), Color.argb(204, 214, 57, 70) };

		} else {
			bgColors = new int[] { Color.rgb(82, 72, 86), Color.rgb(10, 6, 5) };
			bgPositions = new float[] { 0.0f, 1.0f };
			bgStripeColors = new int[] { Color.argb(0, 155, 155, 144), Color.argb(127, 155, 155, 144), Color.argb(0, 155, 155, 144) };
			bgStripePositions = new float[] { 0.15f, 0.5f, 0.85f };
			
			dialColors = new int[] { Color.rgb(82, 72, 86), Color.rgb(10, 6, 5) };
			dialPositions = new float[] { 0.0f, 1.0f };
			dialShader = null;

			ringColors = new int[] { Color.argb(76, 155, 155, 144), Color.argb(0, 155, 155, 144) };
			ringPositions = new float[] { 0.0f, 0.2f };
			dialGlowShader = null;
			rimColors = new int[] { Color.rgb(179, 186, 182), Color.rgb(27, 13, 23) };
			rimPositions = new float[] { 0.0f, 1.0f };
			rimShader = null;
			dialBlur = null;

			ringGlowColor = Color.rgb(176, 189, 180);
			accentColor = Color.rgb(210, 226, 194);
			tickBlur = null;
			glowColors = new int[] { Color.argb(255, 14, 139, 204), Color.argb(0, 14, 139, 204) };
			glowPositions = new float[] { 0.7f, 1.0f };
			hubShader = null;
			shadowColors = new int[] { Color.rgb(145, 162, 138), Color.rgb(117, 105, 92) };
			shadowPositions = new float[] { 0.0f, 1.0f };
			innerRingShader = null;
			sheenColors = new int[] { Color.rgb(160, 188, 167), Color.rgb(159, 171, 151) };
			sheenPositions = new float[] { 0.0f, 1.0f };
			sheenShader = null;

			sweepColorsC = new int[] { Color.rgb(177, 180, 172), Color.rgb(177, 180, 172) };
			// Null positions make SweepGradient spread the colors evenly. Since both colors are
			// equal, the sweep is a flat color.
			sweepPositionsC = null;
			sweepShaderC = null;

			sweepColorsA = new int[] { Color.rgb(149, 177, 102), Color.rgb(149, 177, 102) };
			sweepPositionsA = null;
			sweepShaderA = null;

			sweepColorsD = new int[] { Color.rgb(255, 245, 112), Color.rgb(255, 245, 112) };
			sweepPositionsD = null;
			sweepShaderD = null;

			sweepColorsB = new int[] { Color.rgb(214, 57, 70), Color.rgb(214, 57, 70) };
			sweepPositionsB = null;
			sweepShaderB = null;

			textColor = Color.rgb(255, 255, 255);
			alertColor = Color.rgb(189, 29, 113);
			normalBandColors = new int[] { Color.argb(204, 44, 97, 222), Color.argb(204, 27, 223, 157) };
			normalBandPositions = new float[] { 0.3f, 0.7f };
			warnBandColors = new int[] { Color.argb(204, 235, 166, 66), Color.argb(204, 224, 26, 180) };
			warnBandPositions = new float[] { 0.3f, 0.7f };

			lowBandColors = new int[] { Color.argb(204, 149, 177, 102), Color.argb(204, 149, 177, 102) };
			midBandColors = new int[] { Color.argb(204, 255, 245, 112), Color.argb(204, 255, 245, 112) };
			highBandColors = new int[] { Color.argb(204, 214, 57, 70), Color.argb(204, 214, 57, 70) };
		}

		// Paint used to build the mask and needle bitmaps. Its xfermode is changed along the way
		// and reset before the needle is drawn.
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);
		buf_paint.setFilterBitmap(true);
		buf_paint.setDither(true);

		labelTypeface = Typeface.createFromAsset(integration.getAssets(), "7bar.ttf");

		// Square dial of side surfaceHeight whose left edge sits 4/13 of the spare width
		// (surfaceWidth − surfaceHeight) from the left. On a 1300×600 surface the spare width is
		// 700, so the dial spans x ≈ 215.4..815.4.
		dialRect = integration.new CoordRectF((surfaceWidth-surfaceHeight) * 4.0f/13.0f, (float)0.0, (surfaceWidth-surfaceHeight) * 4.0f/13.0f + surfaceHeight, surfaceHeight);
		
		// The hub radius is 3/16 of the dial width: 112.5 for a 600-pixel dial.
		float hubRadius = dialRect.width() * 3.0f/16.0f;
		
		hubRect = integration.new CoordRectF(dialRect.centerX()-hubRadius, dialRect.centerY()-hubRadius,
				dialRect.centerX()+hubRadius, dialRect.centerY()+hubRadius);
		
		// arcRect starts at x = 0 and is 8/13 of the spare width plus surfaceHeight wide, which
		// puts its centre x on the dial centre. On 1300×600 it is about 1030.8 wide, centred at
		// 515.4, like the dial.
		arcRect = integration.new CoordRectF(0,0,(surfaceWidth-surfaceHeight) * 8.0f/13.0f + surfaceHeight,surfaceHeight);
		// Flattens arcRect to 92% of its width in height and centres it on the dial vertically. On
		// 1300×600 it is about 948 tall, so it extends past the top and bottom of the surface.
		arcRect.top = dialRect.centerY() - arcRect.width() * 0.46f;
		arcRect.bottom = dialRect.centerY() + arcRect.width() * 0.46f;
		
		// tickRect uses the points at 0.01 and 0.99 of arcRect. innerRect and innerCutRect use
		// deeper fractions, so the bar ring lies inside the tick arcs.
		tickRect = integration.new CoordRectF(arcRect.xAt(0.01f), arcRect.yAt(0.01f), arcRect.xAt(0.99f), arcRect.yAt(0.99f));
		// outerRect grows arcRect by 1/13 of the spare width on every side: about 53.8 pixels on
		// 1300×600.
		outerRect = integration.new CoordRectF(arcRect.left-(surfaceWidth-surfaceHeight) / 13.0f, arcRect.top-(surfaceWidth-surfaceHeight) / 13.0f, arcRect.right+(surfaceWidth-surfaceHeight) / 13.0f, arcRect.bottom+(surfaceWidth-surfaceHeight) / 13.0f);
		innerRect = integration.new CoordRectF(arcRect.xAt(0.05f), arcRect.yAt(0.050f), arcRect.xAt(0.95f), arcRect.yAt(0.950f));
		innerCutRect = integration.new CoordRectF(arcRect.xAt(0.1f), arcRect.yAt(0.085f), arcRect.xAt(0.9f), arcRect.yAt(0.915f));
		
		

		// Each value is centreY + halfHeight·sin(angle). For example, sin 217° ≈ −0.60 places
		// arcY217 about 60% of the half-height above the centre. sin 185° ≈ −0.087 keeps arcY185
		// just above the centre.
		arcY217 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(217)));
		arcY185 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(185)));
		arcY175 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(175)));
		arcY143 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(143)));
		
		arcYMinus37 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(-37)));
		arcYMinus5 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(-5)));

		arcY5 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(5)));
		arcY37 = (float)(tickRect.centerY() + tickRect.height()/2 * Math.sin(Math.toRadians(37)));

		
		
		// Recovers the x where innerCutRect's ellipse reaches height arcY217. asin of the
		// normalised y offset gives the angle, and cos of that angle scales the half-width. The
		// subtraction puts the point on the left side, and the next line adds for the right side.
		float tick_217_x = (float)(innerCutRect.centerX() - innerCutRect.width()/2 * Math.cos((float)Math.asin((innerCutRect.centerY()-arcY217)/(innerCutRect.height()/2))));

		float tick_minus37_x = (float)(innerCutRect.centerX() + innerCutRect.width()/2 * Math.cos((float)Math.asin((innerCutRect.centerY()-arcYMinus37)/(innerCutRect.height()/2))));
		
		// Each side's bitmap covers both of that side's bars, so a single mask and a single blit
		// serve two gauges.
		leftNeedleRect = integration.new CoordRectF(innerRect.left, arcY217, tick_217_x, arcY143);
		rightNeedleRect = integration.new CoordRectF(tick_minus37_x, arcYMinus37, innerRect.right, arcY37);
		
		// With 700 pixels of spare width and a height of 600, labelWidth is about 323 and
		// labelInset is 24. The top label boxes then span y = 12..36, and the bottom boxes span y
		// = 564..588.
		labelWidth = (surfaceWidth-surfaceHeight) * 6.0f / 13.0f;
		labelInset = surfaceHeight * 0.04f;
		topLeftRect = integration.new CoordRectF(dialRect.left-labelWidth/2,labelInset*0.5f,dialRect.left+labelWidth/2,labelInset*1.5f);
		bottomLeftRect = integration.new CoordRectF(dialRect.left-labelWidth/2,surfaceHeight-labelInset*1.5f,dialRect.left+labelWidth/2,surfaceHeight-labelInset*0.5f);
		
		topRightRect = integration.new CoordRectF(dialRect.right-labelWidth/2,labelInset*0.5f,dialRect.right+labelWidth/2,labelInset*1.5f);
		bottomRightRect = integration.new CoordRectF(dialRect.right-labelWidth/2,surfaceHeight-labelInset*1.5f,dialRect.right+labelWidth/2,surfaceHeight-labelInset*0.5f);
		
		// The gradient line runs between the dial circle's 225° point (upper left) and 45° point
		// (lower right), so the face shades diagonally.
		dialShader = new LinearGradient(
				(float)(dialRect.centerX() + dialRect.width()/2 * Math.cos(Math.toRadians(225))),
				(float)(dialRect.centerY() + dialRect.width()/2 * Math.sin(Math.toRadians(225))),
				(float)(dialRect.centerX() + dialRect.width()/2 * Math.cos(Math.toRadians(45))),
				(float)(dialRect.centerY() + dialRect.width()/2 * Math.sin(Math.toRadians(45))),
				dialColors, dialPositions, Shader.TileMode.CLAMP );
		// The line runs from the dial centre to the dial top, so ringPositions 0..0.2 cover only
		// the first fifth of that distance.
		dialGlowShader = new LinearGradient(0,dialRect.centerY(),0,dialRect.top,ringColors,ringPositions,Shader.TileMode.MIRROR);
		rimShader = new LinearGradient(dialRect.left,0,dialRect.right,0,rimColors,rimPositions,Shader.TileMode.CLAMP);
		// Blur radii are tied to surfaceHeight: 6% for the hub glow and 1% for the tick glow.
		dialBlur = new BlurMaskFilter(surfaceHeight * 0.06f, BlurMaskFilter.Blur.NORMAL);

		tickBlur = new BlurMaskFilter(surfaceHeight * 0.01f, BlurMaskFilter.Blur.NORMAL);

		hubShader = new LinearGradient(hubRect.centerX(),0,hubRect.centerX()+hubRect.width()*0.35f,0,glowColors,glowPositions,Shader.TileMode.MIRROR);
		
		innerRingShader = new LinearGradient(0,0,0,surfaceHeight,shadowColors,shadowPositions,Shader.TileMode.CLAMP);
		
		sheenShader = new LinearGradient(
				(float)(dialRect.centerX() + dialRect.width()/2 * Math.cos(Math.toRadians(225))),
				(float)(dialRect.centerY() + dialRect.width()/2 * Math.sin(Math.toRadians(225))),
				(float)(dialRect.centerX() + dialRect.width()/2 * Math.cos(Math.toRadians(45))),
				(float)(dialRect.centerY() + dialRect.width()/2 * Math.sin(Math.toRadians(45))),
				sheenColors,sheenPositions,Shader.TileMode.CLAMP);
		
		// Both sweep shaders are centred on the dial, so color follows angle around the dial
		// centre rather than screen position.
		sweepShaderA = new SweepGradient(dialRect.centerX(),dialRect.centerY(),sweepColorsA,sweepPositionsA);
		sweepShaderB = new SweepGradient(dialRect.centerX(),dialRect.centerY(),sweepColorsB,sweepPositionsB);

		// C and D are needed only by the non-protocol tick rendering. Their color arrays are set
		// only in that theme's branch.
		if (!AppPreferences.getInstance().isProtocolAvailable()) {
			sweepShaderC = new SweepGradient(dialRect.centerX(),dialRect.centerY(),sweepColorsC,sweepPositionsC);
			sweepShaderD = new SweepGradient(dialRect.centerX(),dialRect.centerY(),sweepColorsD,sweepPositionsD);
		}

		// The mask and scratch bitmaps share the needle rects' integer sizes, so the mask aligns
		// pixel-for-pixel when it is drawn at 0,0.
		leftMaskBitmap = Bitmap.createBitmap((int)leftNeedleRect.width(),(int)leftNeedleRect.height(), Bitmap.Config.ARGB_4444);
		rightMaskBitmap = Bitmap.createBitmap((int)rightNeedleRect.width(),(int)rightNeedleRect.height(), Bitmap.Config.ARGB_4444);
		leftNeedleBitmap = Bitmap.createBitmap((int)leftNeedleRect.width(),(int)leftNeedleRect.height(), Bitmap.Config.ARGB_8888);
		rightNeedleBitmap = Bitmap.createBitmap((int)rightNeedleRect.width(),(int)rightNeedleRect.height(), Bitmap.Config.ARGB_8888);

		// These radii are shared by drawDial (dots and background ticks) and drawSpeedometer (lit
		// ticks and numerals), so both layers line up.
		tickOuterRadius = dialRect.width() * 0.47f;
		tickInnerRadius = dialRect.width() * 0.45f;
		minorTickEnd = dialRect.width() * 0.40f;
		majorTickEnd = dialRect.width() * 0.35f;
		numberRadius = dialRect.width() * 0.32f;

		// Five bands of 20% of the height each, from outerRect's right edge to the surface edge.
		// drawDial's separator lines sit at the four inner boundaries.
		scaleRects = new CoordRectF[] {
				integration.new CoordRectF(outerRect.right, surfaceHeight*0.0f, surfaceWidth, surfaceHeight*0.2f),
				integration.new CoordRectF(outerRect.right, surfaceHeight*0.2f, surfaceWidth, surfaceHeight*0.4f),
				integration.new CoordRectF(outerRect.right, surfaceHeight*0.4f, surfaceWidth, surfaceHeight*0.6f),
				integration.new CoordRectF(outerRect.right, surfaceHeight*0.6f, surfaceWidth, surfaceHeight*0.8f),
				integration.new CoordRectF(outerRect.right, surfaceHeight*0.8f, surfaceWidth, surfaceHeight*1.0f),
		};

		// Both mask canvases are translated by minus their rect's origin, so the ellipses can be
		// drawn in surface coordinates.
		Canvas leftCanvas = new Canvas(leftMaskBitmap);
		
		leftCanvas.save();
		leftCanvas.translate(-leftNeedleRect.left, -leftNeedleRect.top);

		Canvas rightCanvas = new Canvas(rightMaskBitmap);
		rightCanvas.save();
		rightCanvas.translate(-rightNeedleRect.left, -rightNeedleRect.top);

		// Fills the innerRect ellipse opaque, then uses CLEAR to punch out the innerCutRect
		// ellipse. Only the ring between them stays opaque.
		buf_paint.setColor(Color.BLACK);
		buf_paint.setStyle(Paint.Style.FILL);
		leftCanvas.drawArc(innerRect, 0, 360.0f, true, buf_paint);
		rightCanvas.drawArc(innerRect, 0, 360.0f, true, buf_paint);

		buf_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		leftCanvas.drawArc(innerCutRect, 0, 360.0f, true, buf_paint);
		rightCanvas.drawArc(innerCutRect, 0, 360.0f, true, buf_paint);

		// After the restore, coordinates are bitmap-local again. The paint still carries CLEAR, so
		// each rect erases the strip between arcYMinus5 and arcY5. That strip separates the upper
		// and lower bar sharing one bitmap. The xfermode has to stay CLEAR until after these
		// calls.
		leftCanvas.restore();
		rightCanvas.restore();

		leftCanvas.drawRect(new Rect(0,  (int)(arcYMinus5-leftNeedleRect.top), leftCanvas.getWidth(), (int)(arcY5-leftNeedleRect.top)), buf_paint);
		rightCanvas.drawRect(new Rect(0, (int)(arcYMinus5-rightNeedleRect.top), rightCanvas.getWidth(), (int)(arcY5-rightNeedleRect.top)), buf_paint);


		buf_paint.setXfermode(null);

		// Scales the decoded needle to tickInnerRadius wide, keeping its aspect ratio, then
		// recycles the source. For example, a 400×40 image with a radius of 270 becomes 270×27.
		Bitmap bitmap = BitmapFactory.decodeResource(integration.getResources(), R.drawable.needle_normal);

		needleBitmap = Bitmap.createBitmap((int)tickInnerRadius, (int)(bitmap.getHeight() * tickInnerRadius / bitmap.getWidth() ), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(needleBitmap);

		Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dest = new Rect(0, 0, needleBitmap.getWidth(), needleBitmap.getHeight());

		canvas.drawBitmap(bitmap, src, dest, buf_paint);
		bitmap.recycle();

		final int scaleMode = AppPreferences.getInstance().getScaleMode();

		// In the protocol theme the bar slots are fixed gauges. slot1 and slot2 take their first
		// candidate only when that one has a value and the other does not. slot4 takes gauge 23
		// for scale modes 0 and 2, or when gauge 20 has no value.
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			if (integration.carscopeSettings.getGauge(17).hasValue() && !integration.carscopeSettings.getGauge(12).hasValue()) {
				integration.slot1 = integration.carscopeSettings.getGauge(17);
			} else {
				integration.slot1 = integration.carscopeSettings.getGauge(12);
			}
			if (integration.carscopeSettings.getGauge(19).hasValue() && !integration.carscopeSettings.getGauge(18).hasValue()) {
				integration.slot2 = integration.carscopeSettings.getGauge(19);
			} else {
				integration.slot2 = integration.carscopeSettings.getGauge(18);
			}
			integration.slot3 = integration.carscopeSettings.getGauge(2);

			if (scaleMode == 0 || scaleMode == 2 || !integration.carscopeSettings.getGauge(20).hasValue()) {
				integration.slot4 = integration.carscopeSettings.getGauge(23);
			} else {
				integration.slot4 = integration.carscopeSettings.getGauge(20);
			}

		} else {
			// In the other theme each bar slot comes from the gauge id the user stored for drawer
			// index 0..3.
			final int gaugeId0 = AppPreferences.getInstance().getIntegrationGaugeDrawer(0);
			integration.slot1 = integration.carscopeSettings.getGauge(gaugeId0);
			final int gaugeId1 = AppPreferences.getInstance().getIntegrationGaugeDrawer(1);
			integration.slot2 = integration.carscopeSettings.getGauge(gaugeId1);
			final int gaugeId2 = AppPreferences.getInstance().getIntegrationGaugeDrawer(2);
			integration.slot3 = integration.carscopeSettings.getGauge(gaugeId2);
			final int gaugeId3 = AppPreferences.getInstance().getIntegrationGaugeDrawer(3);
			integration.slot4 = integration.carscopeSettings.getGauge(gaugeId3);
		}

		// Fills the five digital slots. slot1..slot4 must be set before buildBackgroundBitmap,
		// because drawDial reads their labels, titles and units.
		this.updateGaugeSources();

	}
	
	/**
	 * Relies on initThemeAndLayout having run, since drawDial reads its rects, shaders and slot
	 * assignments. The result is reused every frame until the layout is rebuilt.
	 */
	private void buildBackgroundBitmap() {
		backgroundBitmap = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
		drawDial(new Canvas(backgroundBitmap));
	}

	/**
	 * Paints the static layers in back-to-front order. Each later call draws over the earlier
	 * ones, so reordering them changes what is visible.
	 */
	private void drawDial(Canvas canvas) {
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);
		buf_paint.setFilterBitmap(true);
		buf_paint.setDither(true);

		buf_paint.setColor(Color.BLACK);
		buf_paint.setColor(Color.BLACK);

		buf_paint.setStyle(Paint.Style.FILL);
		// The full-surface vertical gradient comes first, then the stripe band over it.
		buf_paint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, bgColors, bgPositions, Shader.TileMode.CLAMP));
		canvas.drawRect(new Rect(0,0,surfaceWidth,surfaceHeight), buf_paint);
		buf_paint.setShader(null);

		buf_paint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, bgStripeColors, bgStripePositions, Shader.TileMode.CLAMP));
		canvas.drawRect(new Rect(0,0,surfaceWidth,surfaceHeight), buf_paint);
		buf_paint.setShader(null);

		buf_paint.setStyle(Paint.Style.FILL);
		
		// The face circle is inset by 1% of surfaceHeight from the dial edge, leaving room for the
		// rim stroke drawn later. The glow shader then repeats the same circle.
		buf_paint.setShader(dialShader);
		canvas.drawCircle(dialRect.centerX(),dialRect.centerY(), dialRect.width()/2-surfaceHeight*0.01f, buf_paint);
		buf_paint.setShader(null);
		
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setShader(dialGlowShader);
		canvas.drawCircle(dialRect.centerX(),dialRect.centerY(), dialRect.width()/2-surfaceHeight*0.01f, buf_paint);
		buf_paint.setShader(null);
		
		// The dialBlur mask turns this hub-sized disc into a soft halo.
		buf_paint.setMaskFilter(dialBlur);
		buf_paint.setColor(ringGlowColor);
		buf_paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(hubRect.centerX(),hubRect.centerY(),hubRect.width()/2,buf_paint);
		buf_paint.setMaskFilter(null);
		
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setShader(hubShader);
		buf_paint.setStrokeWidth(hubRect.height()*0.01f);
		// A thin line across the hub at 65% of its height, from 15% to 85% of its width, shaded by
		// the mirrored hub gradient.
		canvas.drawLine(hubRect.xAt(0.15f),hubRect.yAt(0.65f), hubRect.xAt(0.85f),hubRect.yAt(0.65f), buf_paint);
		buf_paint.setShader(null);
		
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setShader(sheenShader);
		
		// Places a dot every 3° at tickOuterRadius. The protocol theme enlarges dots at 15°, 45°,
		// and so on. The other theme enlarges dots at multiples of 30° and leaves out 63°..117°,
		// the bottom of the dial since 90° points down. For example, j = 60 and j = 120 are drawn
		// but j = 90 is not.
		for (int j=0; j<360; j+=3) {
			float tickRadius = surfaceHeight * 0.004f;
			if (AppPreferences.getInstance().isProtocolAvailable()) {
				if (j % 30 == 15) {
					tickRadius *= 3;
					canvas.drawCircle((float)(dialRect.centerX()+tickOuterRadius*Math.cos(Math.toRadians(j))), (float)(dialRect.centerY()+tickOuterRadius*Math.sin(Math.toRadians(j))), tickRadius, buf_paint);
				} else {
					canvas.drawCircle((float)(dialRect.centerX()+tickOuterRadius*Math.cos(Math.toRadians(j))), (float)(dialRect.centerY()+tickOuterRadius*Math.sin(Math.toRadians(j))), tickRadius, buf_paint);
				}
			} else {
				if (j % 30 == 0) {
					tickRadius *= 3;
				}
				// no dots in the 60..120 degree gap
				if (60 < j && j < 120) {
					continue;
				}
				canvas.drawCircle((float)(dialRect.centerX()+tickOuterRadius*Math.cos(Math.toRadians(j))), (float)(dialRect.centerY()+tickOuterRadius*Math.sin(Math.toRadians(j))), tickRadius, buf_paint);
			}
		}
		
		buf_paint.setShader(null);
		
		// Maps the warning rev onto the 270° protocol sweep at 9000 rpm full scale, capped at 270.
		// For example, 7000 rpm gives 270 × 7000 / 9000 = 210°.
		final int drawRev = Math.min(270, (int)(270.0f * AppPreferences.getInstance().getWarningRev() / 9000.0f));
		
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			buf_paint.setShader(sweepShaderA);
			buf_paint.setStrokeWidth(surfaceHeight * 0.008f);
		} else {
			buf_paint.setShader(sweepShaderC);
			buf_paint.setStrokeWidth(surfaceHeight * 0.015f);
		}
		canvas.save();
		// Rotating by 135° makes tick angle 0 point to the lower left. Ticks run 0..270 in 3°
		// steps (91 ticks), with a major tick every 30° for the ten numerals 0..9. Once a tick
		// reaches drawRev the shader switches to B and stays there. With drawRev 210, ticks
		// 210..270 use B.
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			canvas.rotate(135,dialRect.centerX(),dialRect.centerY());

			for (int startAngle = 0; startAngle<=270; startAngle+=3) {
				float tickEnd = minorTickEnd;
				if (startAngle % 30 == 0) tickEnd = majorTickEnd; 
				if (startAngle >= drawRev) buf_paint.setShader(sweepShaderB);
				canvas.drawLine((float)(dialRect.centerX()+tickInnerRadius*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickInnerRadius*Math.sin(Math.toRadians(startAngle))), (float)(dialRect.centerX()+tickEnd*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickEnd*Math.sin(Math.toRadians(startAngle))), buf_paint);
			}
		} else {
			// The other theme starts at 120° and sweeps 300° (101 ticks, 11 majors for numerals
			// 0..10). Every tick uses flat shader C here; drawSpeedometer draws the lit ticks over
			// them each frame.
			canvas.rotate(120,dialRect.centerX(),dialRect.centerY());

			for (int startAngle = 0; startAngle<=300; startAngle+=3) {
				float tickEnd = minorTickEnd;
				if (startAngle % 30 == 0) tickEnd = majorTickEnd;
				canvas.drawLine((float)(dialRect.centerX()+tickInnerRadius*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickInnerRadius*Math.sin(Math.toRadians(startAngle))), (float)(dialRect.centerX()+tickEnd*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickEnd*Math.sin(Math.toRadians(startAngle))), buf_paint);
			}

		}

		canvas.restore();

		buf_paint.setShader(null);
		
		// The OUTER blur paints only outside the stroked circle, giving a halo around the dial.
		// The rim gradient stroke is then drawn on top.
		buf_paint.setMaskFilter(new BlurMaskFilter(surfaceHeight * 0.06f, BlurMaskFilter.Blur.OUTER));
		buf_paint.setColor(ringGlowColor);
		buf_paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(dialRect.centerX(), dialRect.centerY(), dialRect.width()/2, buf_paint);
		buf_paint.setMaskFilter(null);
		
		buf_paint.setStrokeWidth(surfaceHeight * 0.012f);
		buf_paint.setShader(rimShader);
		buf_paint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(dialRect.centerX(), dialRect.centerY(), dialRect.width()/2, buf_paint);
		
		buf_paint.setShader(null);
		buf_paint.setStrokeWidth(surfaceHeight * 0.004f);
		buf_paint.setStyle(Paint.Style.STROKE);
		
		buf_paint.setMaskFilter(new BlurMaskFilter(surfaceHeight * 0.01f, BlurMaskFilter.Blur.NORMAL));
		buf_paint.setColor(ringGlowColor);
		buf_paint.setStyle(Paint.Style.STROKE);
		// The arcRect outline is drawn twice: first blurred in the glow color, then sharp in the
		// accent color on top.
		canvas.drawArc(arcRect,0,380.0f,false,buf_paint);
		
		buf_paint.setMaskFilter(null);
		buf_paint.setColor(accentColor);
		buf_paint.setMaskFilter(null);
		canvas.drawArc(arcRect,0,380.0f,false,buf_paint);

		buf_paint.setStrokeWidth(surfaceHeight * 0.004f);
		buf_paint.setStyle(Paint.Style.STROKE);

		buf_paint.setMaskFilter(tickBlur);
		buf_paint.setColor(ringGlowColor);
		buf_paint.setStyle(Paint.Style.STROKE);
		// Each gauge gets a 32° track on tickRect plus one tick per label. Ticks are spaced evenly
		// in y between the span's end heights, not evenly in angle. A tick for an empty label is
		// half length (1% instead of 2% of the width). With five labels the ticks fall at 0, 25,
		// 50, 75 and 100% of the span.
		canvas.drawArc(tickRect,185.0f,32.0f,false,buf_paint);
		for (int i=0; i < integration.slot1.getLabels().length; i++) {
			final float ofs = arcY217 + (arcY185-arcY217) * i / (integration.slot1.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot1.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			// Left-side ticks extend to the right and right-side ticks to the left, so all ticks
			// point in toward the dial.
			canvas.drawLine(tickX,ofs,tickX+labelWidth,ofs, buf_paint);
		}
		canvas.drawArc(tickRect,175.0f,-32.0f,false,buf_paint);
		for (int i=0; i < integration.slot2.getLabels().length; i++) {
			final float ofs = arcY175 + (arcY143-arcY175) * i / (integration.slot2.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot2.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX+labelWidth,ofs, buf_paint);
		}
		canvas.drawArc(tickRect,-5.0f,-32.0f,false,buf_paint);
		for (int i=0; i < integration.slot3.getLabels().length; i++) {
			final float ofs = arcYMinus37 + (arcYMinus5-arcYMinus37) * i / (integration.slot3.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() + tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot3.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX-labelWidth,ofs, buf_paint);
		}
		canvas.drawArc(tickRect,5.0f,32.0f,false,buf_paint);
		for (int i=0; i < integration.slot4.getLabels().length; i++) {
			final float ofs = arcY5 + (arcY37-arcY5) * i / (integration.slot4.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() + tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot4.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX-labelWidth,ofs, buf_paint);
		}
		
		// Repeats the four tracks and their ticks without blur in the accent color, so a sharp
		// line sits over each glow.
		buf_paint.setMaskFilter(null);
		buf_paint.setColor(accentColor);
		buf_paint.setMaskFilter(null);
		canvas.drawArc(tickRect,5.0f,32.0f,false,buf_paint);
		canvas.drawArc(tickRect,175.0f,-32.0f,false,buf_paint);
		canvas.drawArc(tickRect,185.0f,32.0f,false,buf_paint);
		canvas.drawArc(tickRect,-5.0f,-32.0f,false,buf_paint);
		
		for (int i=0; i < integration.slot1.getLabels().length; i++) {
			final float ofs = arcY217 + (arcY185-arcY217) * i / (integration.slot1.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot1.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX+labelWidth,ofs, buf_paint);
		}
		for (int i=0; i < integration.slot2.getLabels().length; i++) {
			final float ofs = arcY175 + (arcY143-arcY175) * i / (integration.slot2.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot2.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX+labelWidth,ofs, buf_paint);
		}
		for (int i=0; i < integration.slot3.getLabels().length; i++) {
			final float ofs = arcYMinus37 + (arcYMinus5-arcYMinus37) * i / (integration.slot3.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() + tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot3.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX-labelWidth,ofs, buf_paint);
		}
		for (int i=0; i < integration.slot4.getLabels().length; i++) {
			final float ofs = arcY5 + (arcY37-arcY5) * i / (integration.slot4.getLabels().length-1);
			final float tickX = (float)(tickRect.centerX() + tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
			float labelWidth = tickRect.width() * 0.02f;
			if (integration.slot4.getLabels()[i].equals("")) {
				labelWidth = tickRect.width() * 0.01f;
			}

			canvas.drawLine(tickX,ofs,tickX-labelWidth,ofs, buf_paint);
		}
		
		buf_paint.setStrokeWidth(surfaceHeight * 0.005f);
		buf_paint.setStyle(Paint.Style.STROKE);
		buf_paint.setShader(innerRingShader);
		// A start of −90° with a 180° sweep draws only the right half of outerRect, beside the
		// digital readouts.
		canvas.drawArc(outerRect,-90.0f,180.0f,false,buf_paint);
		buf_paint.setShader(null);

		buf_paint.setColor(textColor);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setStrokeWidth(surfaceHeight * 0.004f);

		int gradientColors[] = {
				Color.argb(0,255,255,255),
				Color.argb(255,255,255,255)
		};
		float gradientPositions[] = {
				0.0f, 
				0.2f
		};
		// Four separator lines at 20/40/60/80% of the height, matching the scaleRects boundaries.
		// Each starts where it meets outerRect's ellipse and fades in from transparent over the
		// first 20% of its length.
		float[] ofs = {surfaceHeight*0.2f,surfaceHeight*0.4f,surfaceHeight*0.6f,surfaceHeight*0.8f};
		for (int i = 0; i < 4; i++) {
			// abs() lets one formula serve lines above and below the centre, since cos(asin(x))
			// gives the same x offset for ±x.
			float tick_x = (float)(outerRect.centerX() + outerRect.width()/2 * Math.cos((float)Math.asin(Math.abs(outerRect.centerY()-ofs[i])/(outerRect.height()/2))));
			
			buf_paint.setShader(new LinearGradient(tick_x, ofs[i], surfaceWidth, ofs[i], gradientColors, gradientPositions, Shader.TileMode.CLAMP ));
			canvas.drawLine(tick_x, ofs[i], surfaceWidth, ofs[i], buf_paint);
			buf_paint.setShader(null);
		}
		
		
		
		
		buf_paint.setColor(Color.WHITE);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setTextAlign(Paint.Align.CENTER);
		buf_paint.setTextSize(topLeftRect.height() * 0.8f);
		buf_paint.setShadowLayer(1, buf_paint.getTextSize() * 0.05f, buf_paint.getTextSize() * 0.05f, Color.BLACK);

		// Each bar gauge's title and unit are centred in its label box, with the baseline 20% of
		// the box height above the box's bottom.
		canvas.drawText(integration.slot1.getTitle() + " " + integration.slot1.getUnit(), topLeftRect.centerX(), topLeftRect.bottom - topLeftRect.height()*0.2f, buf_paint);
		canvas.drawText(integration.slot2.getTitle() + " " + integration.slot2.getUnit(), bottomLeftRect.centerX(), bottomLeftRect.bottom - bottomLeftRect.height()*0.2f, buf_paint);

		canvas.drawText(integration.slot3.getTitle() + " " + integration.slot3.getUnit(), topRightRect.centerX(), topRightRect.bottom - topRightRect.height()*0.2f, buf_paint);
		canvas.drawText(integration.slot4.getTitle() + " " + integration.slot4.getUnit(), bottomRightRect.centerX(), bottomRightRect.bottom - bottomRightRect.height()*0.2f, buf_paint);
		
		
		// Two stacked blurred white dots of different radii mark the dial's left edge and
		// arcRect's right edge at the dial centre height.
		buf_paint.setColor(Color.WHITE);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setMaskFilter(new BlurMaskFilter(surfaceHeight * 0.03f, BlurMaskFilter.Blur.NORMAL));
		canvas.drawCircle(dialRect.left, dialRect.centerY(), surfaceHeight * 0.03f, buf_paint);
		canvas.drawCircle(arcRect.right, arcRect.centerY(), surfaceHeight * 0.03f, buf_paint);
		
		buf_paint.setMaskFilter(new BlurMaskFilter(surfaceHeight * 0.02f, BlurMaskFilter.Blur.NORMAL));
		canvas.drawCircle(dialRect.left, dialRect.centerY(), surfaceHeight * 0.02f, buf_paint);
		canvas.drawCircle(arcRect.right, arcRect.centerY(), surfaceHeight * 0.02f, buf_paint);
		
		buf_paint.setMaskFilter(null);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setColor(Color.WHITE);
		buf_paint.setStrokeWidth(surfaceHeight * 0.001f);
		// Underlines each label box, then draws leader lines from each box's outer corner to the
		// arcRect point at that gauge's far angle (217°, 143°, −37°, 37°).
		canvas.drawLine(topLeftRect.left, topLeftRect.bottom, topLeftRect.right, topLeftRect.bottom, buf_paint);
		canvas.drawLine(bottomLeftRect.left, bottomLeftRect.bottom, bottomLeftRect.right, bottomLeftRect.bottom, buf_paint);
		
		canvas.drawLine(topRightRect.left, topRightRect.bottom, topRightRect.right, topRightRect.bottom, buf_paint);
		canvas.drawLine(bottomRightRect.left, bottomRightRect.bottom, bottomRightRect.right, bottomRightRect.bottom, buf_paint);
		

		canvas.drawLine(topLeftRect.left, topLeftRect.bottom, arcRect.centerX() + (float)(arcRect.width()/2 * Math.cos(Math.toRadians(217))), arcRect.centerY() + (float)(arcRect.height()/2 * Math.sin(Math.toRadians(217))), buf_paint);
		canvas.drawLine(bottomLeftRect.left, bottomLeftRect.bottom, arcRect.centerX() + (float)(arcRect.width()/2 * Math.cos(Math.toRadians(143))), arcRect.centerY() + (float)(arcRect.height()/2 * Math.sin(Math.toRadians(143))), buf_paint);

		canvas.drawLine(topRightRect.right, topRightRect.bottom, arcRect.centerX() + (float)(arcRect.width()/2 * Math.cos(Math.toRadians(-37))), arcRect.centerY() + (float)(arcRect.height()/2 * Math.sin(Math.toRadians(-37))), buf_paint);
		canvas.drawLine(bottomRightRect.right, bottomRightRect.bottom, arcRect.centerX() + (float)(arcRect.width()/2 * Math.cos(Math.toRadians(37))), arcRect.centerY() + (float)(arcRect.height()/2 * Math.sin(Math.toRadians(37))), buf_paint);
	
	}
	
	/**
	 * Draws the five digital cells from integration.slots. In each cell the title is right-aligned
	 * at 85% width and 40% height, the unit is left-aligned at 80% width, and the value is
	 * right-aligned at 75% width in labelTypeface at 45% of the cell height.
	 */
	private void drawScaleLabels(Canvas canvas) {

		String[] scaleTitles = new String[5];
		String[] scaleValues = new String[5];
		String[] scaleUnits = new String[5];

		for (int i=0; i<5; i++) {
			scaleTitles[i] = integration.slots[i].getTitle();
			scaleValues[i] = integration.slots[i].formatSample(currentFrame);
			scaleUnits[i] = integration.slots[i].getUnit();
		}

		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);
		buf_paint.setDither(true);
		buf_paint.setColor(Color.BLACK);

		for (int i=0; i<5; i++) {
			// The color is reset to textColor at the start of each cell, so an alert color applies
			// only to that cell's value and never carries over to the next cell.
			buf_paint.setColor(textColor);
			buf_paint.setTypeface(Typeface.DEFAULT);
			buf_paint.setTextAlign(Paint.Align.RIGHT);
			buf_paint.setTextSize(scaleRects[i].height()*0.16f);
			buf_paint.setShadowLayer(1, buf_paint.getTextSize() * 0.05f, buf_paint.getTextSize() * 0.05f, Color.BLACK);
			canvas.drawText(scaleTitles[i],scaleRects[i].xAt(0.85f),scaleRects[i].yAt(0.40f),buf_paint);

			buf_paint.setTextAlign(Paint.Align.LEFT);
			buf_paint.setTextSize(scaleRects[i].height()*0.16f);
			buf_paint.setShadowLayer(1, buf_paint.getTextSize() * 0.05f, buf_paint.getTextSize() * 0.05f, Color.BLACK);
			canvas.drawText(scaleUnits[i],scaleRects[i].xAt(0.80f),scaleRects[i].yAt(0.85f),buf_paint);

			//digital scale
			if (integration.slots[i].isAlert(currentFrame)) {
				buf_paint.setColor(alertColor);
			}
			buf_paint.setTypeface(labelTypeface);
			buf_paint.setTextAlign(Paint.Align.RIGHT);
			buf_paint.setTextSize(scaleRects[i].height() * 0.45f);
			
			canvas.drawText(scaleValues[i], scaleRects[i].xAt(0.75f), scaleRects[i].yAt(0.85f), buf_paint);
		}
		buf_paint.clearShadowLayer();
	}

	/**
	 * In the protocol theme, each of the first four digital slots toggles between a primary and an
	 * alternate gauge while both of its flags are set, and falls back to the primary otherwise.
	 * Since drawFrame calls this about every 5 s, a slot with both flags set alternates on that
	 * period.
	 */
	private void updateGaugeSources() {
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			lastTickMs = System.currentTimeMillis();
			
			if ( CarDataManager.getInstance().getFlagBit4() && CarDataManager.getInstance().getFlagBit13() && (integration.slots[0] == integration.carscopeSettings.getGauge(4)) ) {
				integration.slots[0] = integration.carscopeSettings.getGauge(5);
			} else {
				integration.slots[0] = integration.carscopeSettings.getGauge(4);
			}
			
			if ( CarDataManager.getInstance().getFlagBit5() && CarDataManager.getInstance().getFlagBit14() && (integration.slots[1] == integration.carscopeSettings.getGauge(6)) ) {
				integration.slots[1] = integration.carscopeSettings.getGauge(7);
			} else {
				integration.slots[1] = integration.carscopeSettings.getGauge(6);
			}
			
			if ( CarDataManager.getInstance().getFlagBit8() && CarDataManager.getInstance().getFlagBit15() && (integration.slots[2] == integration.carscopeSettings.getGauge(10)) ) {
				integration.slots[2] = integration.carscopeSettings.getGauge(11);
			} else {
				integration.slots[2] = integration.carscopeSettings.getGauge(10);
			}

			if ( CarDataManager.getInstance().getFlagBit10() && CarDataManager.getInstance().getFlagBit16() && (integration.slots[3] == integration.carscopeSettings.getGauge(13)) ) {
				integration.slots[3] = integration.carscopeSettings.getGauge(14);
			} else {
				integration.slots[3] = integration.carscopeSettings.getGauge(13);
			}
			
			// Slot 4 has three cases. With flags 11 and 17 both clear and flag 6 set, it shows
			// gauge 8. With 11 and 17 both set, it alternates between 15 and 16. Otherwise it
			// shows 15.
			if ( !CarDataManager.getInstance().getFlagBit11() && !CarDataManager.getInstance().getFlagBit17() && CarDataManager.getInstance().getFlagBit6() ) {
				integration.slots[4] = integration.carscopeSettings.getGauge(8);
			} else if ( CarDataManager.getInstance().getFlagBit11() && CarDataManager.getInstance().getFlagBit17() ) {
				// both available: alternate on each refresh
				if ( integration.slots[4] != integration.carscopeSettings.getGauge(15) ) {
					integration.slots[4] = integration.carscopeSettings.getGauge(15);
				} else {
					integration.slots[4] = integration.carscopeSettings.getGauge(16);
				}				
			} else {
				integration.slots[4] = integration.carscopeSettings.getGauge(15);
			}
		} else {
			// Runs once: the first time, it stores default gauge ids for drawers 0 and 1, then
			// records that this has happened so later calls keep the user's choices.
			if (!AppPreferences.getInstance().isAquaGideShown()) {
				AppPreferences.getInstance().setIntegrationDigitalDrawer(0,48);
				AppPreferences.getInstance().setIntegrationDigitalDrawer(1,50);
				AppPreferences.getInstance().markAquaGideShown();
			}

			// Each digital slot takes the gauge id stored for its drawer index 0..4.
			integration.slots[0] = integration.carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(0));
			integration.slots[1] = integration.carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(1));
			integration.slots[2] = integration.carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(2));
			integration.slots[3] = integration.carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(3));
			integration.slots[4] = integration.carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(4));
		}

	}
	
	/**
	 * Converts each left gauge's sample to a clamped, rate-limited fraction, then paints both bars
	 * into the left scratch bitmap. The bitmap is masked into ring segments and copied to the
	 * screen, and the labels are drawn last.
	 */
	private void drawLeftGauges(Canvas canvas) {
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);

		// left 1
		float rawStd1 = integration.slot1.sampleValue(currentFrame);

		// Clamps the sample to [min, max], maps it to 0..1, then limits the move to ±smoothStep
		// from last frame. For example, with min 0, max 200 and a sample of 250, the value clamps
		// to 200 and maps to 1.0. From a previous 0.60 it shows 0.65 this frame.
		float boundG = Math.max(integration.slot1.getMin(), Math.min(integration.slot1.getMax(), rawStd1));
		float amountG = (boundG-integration.slot1.getMin()) / (integration.slot1.getMax()-integration.slot1.getMin());
		amountG = Math.min(smoothedGaugeG + smoothStep, Math.max(smoothedGaugeG - smoothStep,  amountG));
		smoothedGaugeG = amountG;

		// left 2
		float rawStd2 = integration.slot2.sampleValue(currentFrame);

		float boundH = Math.max(integration.slot2.getMin(), Math.min(integration.slot2.getMax(), rawStd2));
		float amountH = (boundH-integration.slot2.getMin()) / (integration.slot2.getMax()-integration.slot2.getMin());
		amountH = Math.min(smoothedGaugeH+smoothStep, Math.max(smoothedGaugeH-smoothStep,amountH));
		smoothedGaugeH = amountH;

		buf_paint.setStyle(Paint.Style.FILL);

		// The bitmap is cleared first so last frame's longer bar does not remain behind a shorter
		// one.
		Canvas bufCanvas = new Canvas(leftNeedleBitmap);

		bufCanvas.drawColor(0,PorterDuff.Mode.CLEAR);

		bufCanvas.save();
		bufCanvas.translate(-leftNeedleRect.left, -leftNeedleRect.top);

		if (AppPreferences.getInstance().isProtocolAvailable()) {
			if (integration.slot1.isAlert(currentFrame)) {
				// The gradient runs from the bar's base to its current tip, so the full color
				// range always fits the filled length. The upper bar grows from arcY185 near the
				// centre up toward arcY217.
				buf_paint.setShader(new LinearGradient(0,arcY185,0,arcY185-(arcY185-arcY217)*amountG,warnBandColors,warnBandPositions,Shader.TileMode.CLAMP));
			} else {
				buf_paint.setShader(new LinearGradient(0,arcY185,0,arcY185-(arcY185-arcY217)*amountG,normalBandColors,normalBandPositions,Shader.TileMode.CLAMP));
			}
		} else {
			// special feature

			if (AppPreferences.getInstance().getIntegrationGaugeDrawer(0) == 12) {

				final float coolant = integration.slot1.sampleValue(currentFrame);
				if (coolant <= 0) {
					buf_paint.setShader(new LinearGradient(0,
							arcY185, 0, arcY185 - (arcY185 - arcY217) * amountG,
							lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (0 < coolant && coolant < 1.5) {
					buf_paint.setShader(new LinearGradient(0,
							arcY185, 0, arcY185 - (arcY185 - arcY217) * amountG,
							midBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (1.5 <= coolant) {
					buf_paint.setShader(new LinearGradient(0,
							arcY185, 0, arcY185 - (arcY185 - arcY217) * amountG,
							highBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			} else {
				if (integration.slot1.isAlert(currentFrame)) {
					buf_paint.setShader(new LinearGradient(0,
							arcY185, 0, arcY185 - (arcY185 - arcY217) * amountG,
							highBandColors, warnBandPositions, Shader.TileMode.CLAMP));
				} else {
					buf_paint.setShader(new LinearGradient(0,
							arcY185, 0, arcY185 - (arcY185 - arcY217) * amountG,
							lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			}
		}
		// The rect spans the needle rect's full width. The mask applied later trims it to the
		// ring.
		bufCanvas.drawRect(new RectF(leftNeedleRect.left, arcY185-(arcY185-arcY217)*amountG, leftNeedleRect.right, arcY185), buf_paint);
		
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			if (integration.slot2.isAlert(currentFrame)) {
				// The lower bar grows from arcY143, below the centre, up toward arcY175.
				buf_paint.setShader(new LinearGradient(0,arcY143,0,arcY143-(arcY143-arcY175)*amountH,warnBandColors,warnBandPositions,Shader.TileMode.CLAMP));
			} else {
				buf_paint.setShader(new LinearGradient(0,arcY143,0,arcY143-(arcY143-arcY175)*amountH,normalBandColors,normalBandPositions,Shader.TileMode.CLAMP));
			}
		} else {
			// special feature

			if (AppPreferences.getInstance().getIntegrationGaugeDrawer(1) == 18) {
				float leanNess = integration.slot2.sampleValue(currentFrame);

				if (leanNess <= 25) {
					buf_paint.setShader(new LinearGradient(0,
							arcY143, 0, arcY143 - (arcY143 - arcY175) * amountH,
							lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (25 < leanNess && leanNess < 75) {
					buf_paint.setShader(new LinearGradient(0,
							arcY143, 0, arcY143 - (arcY143 - arcY175) * amountH,
							midBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (75 <= leanNess) {
					buf_paint.setShader(new LinearGradient(0,
							arcY143, 0, arcY143 - (arcY143 - arcY175) * amountH,
							highBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			} else {
				if (integration.slot2.isAlert(currentFrame)) {
					buf_paint.setShader(new LinearGradient(0,
							arcY143, 0, arcY143 - (arcY143 - arcY175) * amountH,
							highBandColors, warnBandPositions, Shader.TileMode.CLAMP));
				} else {
					buf_paint.setShader(new LinearGradient(0,
							arcY143, 0, arcY143 - (arcY143 - arcY175) * amountH,
							lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			}
		}
		bufCanvas.drawRect(new RectF(leftNeedleRect.left, arcY143-(arcY143-arcY175)*amountH, leftNeedleRect.right, arcY143), buf_paint);
		buf_paint.setShader(null);
		
		bufCanvas.restore();
		
		// DST_IN keeps the bar pixels only where the mask is opaque, which leaves curved segments
		// with a gap between the upper and lower bars.
		buf_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		bufCanvas.drawBitmap(leftMaskBitmap,0,0,buf_paint);
		buf_paint.setXfermode(null);
		
		// By this point the paint's xfermode is null again, so the masked bitmap is composited
		// normally at its rect's origin.
		canvas.drawBitmap(leftNeedleBitmap, leftNeedleRect.left, leftNeedleRect.top, buf_paint);

		buf_paint.setTypeface(Typeface.DEFAULT);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setColor(Color.WHITE);

		// The text size is 10% of the upper-left span's height. The baseline is shifted down by a
		// third of the text size so each label sits roughly centred on its tick, offset 3% of the
		// width inward.
		buf_paint.setTextSize((arcY185-arcY217)*0.1f);
		buf_paint.setShadowLayer(1,buf_paint.getTextSize()*0.05f,buf_paint.getTextSize()*0.05f,Color.BLACK);
		buf_paint.setTextAlign(Paint.Align.LEFT);

		for (int i=0; i < integration.slot1.getLabels().length; i++) {
			if (!integration.slot1.getLabels()[i].equals("")) {
				final float ofs = arcY217 + (arcY185 - arcY217) * i / (integration.slot1.getLabels().length - 1);

				final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
				float labelWidth = tickRect.width() * 0.03f;

				canvas.drawText(integration.slot1.getLabels()[i], tickX + labelWidth, ofs + buf_paint.getTextSize() / 3f, buf_paint);
			}
		}

		for (int i=0; i < integration.slot2.getLabels().length; i++) {
			if (!integration.slot2.getLabels()[i].equals("")) {
				final float ofs = arcY175 + (arcY143-arcY175) * i / (integration.slot2.getLabels().length-1);

				final float tickX = (float)(tickRect.centerX() - tickRect.width()/2 * Math.cos((float)Math.asin((tickRect.centerY()-ofs)/(tickRect.height()/2))));
				float labelWidth = tickRect.width() * 0.03f;

				canvas.drawText(integration.slot2.getLabels()[i], tickX + labelWidth, ofs + buf_paint.getTextSize() / 3f, buf_paint);
			}
		}
	}
	
	/**
	 * Mirrors drawLeftGauges for slot3 and slot4, using the right masks and right scratch bitmap.
	 * Labels are right-aligned so they sit to the left of the right-side ticks.
	 */
	private void drawRightGauges(Canvas canvas) {
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);

		float rawStd3 = integration.slot3.sampleValue(currentFrame);
		float boundI = Math.max(integration.slot3.getMin(), Math.min(integration.slot3.getMax(), rawStd3));

		// Same clamp, normalise and rate-limit steps as on the left, kept in smoothedGaugeI and
		// smoothedGaugeJ.
		float amountI = (boundI-integration.slot3.getMin())/(integration.slot3.getMax()-integration.slot3.getMin());

		amountI = Math.min(smoothedGaugeI+smoothStep, Math.max(smoothedGaugeI-smoothStep,amountI));
		smoothedGaugeI = amountI;

		float rawStd4 = integration.slot4.sampleValue(currentFrame);
		float boundJ = Math.max(integration.slot4.getMin(), Math.min(integration.slot4.getMax(), rawStd4));
		float amountJ = (boundJ-integration.slot4.getMin())/(integration.slot4.getMax()-integration.slot4.getMin());
		amountJ = Math.min(smoothedGaugeJ+smoothStep, Math.max(smoothedGaugeJ-smoothStep,amountJ));
		smoothedGaugeJ = amountJ;

		buf_paint.setStyle(Paint.Style.FILL);

		Canvas bufCanvas = new Canvas(rightNeedleBitmap);
		bufCanvas.drawColor(0,PorterDuff.Mode.CLEAR);

		bufCanvas.save();
		bufCanvas.translate(-rightNeedleRect.left, -rightNeedleRect.top);

		if (AppPreferences.getInstance().isProtocolAvailable()) {
			if (integration.slot3.isAlert(currentFrame)) {
				// The upper right bar grows from arcYMinus5 near the centre up toward arcYMinus37.
				buf_paint.setShader(new LinearGradient(0,arcYMinus5,0,arcYMinus5-(arcYMinus5-arcYMinus37)*amountI,warnBandColors,warnBandPositions,Shader.TileMode.CLAMP));
			} else {
				buf_paint.setShader(new LinearGradient(0,arcYMinus5,0,arcYMinus5-(arcYMinus5-arcYMinus37)*amountI,normalBandColors,normalBandPositions,Shader.TileMode.CLAMP));
			}
		} else {
			// When drawer 2 holds gauge id 2, values at or below 60 use the mid colors, values
			// between 60 and 120 the low colors, and 120 and up the high colors.
			if (AppPreferences.getInstance().getIntegrationGaugeDrawer(2) == 2) {

				final float temp = integration.slot3.sampleValue(currentFrame);
				if (temp <= 60) {
					buf_paint.setShader(new LinearGradient(0, arcYMinus5, 0, arcYMinus5 - (arcYMinus5 - arcYMinus37) * amountI
							, midBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (60 < temp && temp < 120) {
					buf_paint.setShader(new LinearGradient(0, arcYMinus5, 0, arcYMinus5 - (arcYMinus5 - arcYMinus37) * amountI
							, lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (120 <= temp) {
					buf_paint.setShader(new LinearGradient(0, arcYMinus5, 0, arcYMinus5 - (arcYMinus5 - arcYMinus37) * amountI
							, highBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			} else {
				if (integration.slot3.isAlert(currentFrame)) {
					buf_paint.setShader(new LinearGradient(0, arcYMinus5, 0, arcYMinus5 - (arcYMinus5 - arcYMinus37) * amountI
							, highBandColors, warnBandPositions, Shader.TileMode.CLAMP));
				} else {
					buf_paint.setShader(new LinearGradient(0, arcYMinus5, 0, arcYMinus5 - (arcYMinus5 - arcYMinus37) * amountI
							, lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			}
		}
		bufCanvas.drawRect(new RectF(rightNeedleRect.left, arcYMinus5-(arcYMinus5-arcYMinus37)*amountI, rightNeedleRect.right, arcYMinus5), buf_paint);

		if (AppPreferences.getInstance().isProtocolAvailable()) {
			if (integration.slot4.isAlert(currentFrame)) {
				// The lower right bar spans from arcY5 toward arcY37, by amountJ of the distance
				// between them.
				buf_paint.setShader(new LinearGradient(0,arcY5,0,arcY5-(arcY5-arcY37)*amountJ,warnBandColors,warnBandPositions,Shader.TileMode.CLAMP));
			} else {
				buf_paint.setShader(new LinearGradient(0,arcY5,0,arcY5-(arcY5-arcY37)*amountJ,normalBandColors,normalBandPositions,Shader.TileMode.CLAMP));
			}
		} else {
			// When drawer 3 holds gauge id 43, the order is reversed: at or below 5 high, between
			// 5 and 15 mid, 15 and up low.
			if (AppPreferences.getInstance().getIntegrationGaugeDrawer(3) == 43) {

				final float richNess = integration.slot4.sampleValue(currentFrame);
				if (richNess <= 5) {
					buf_paint.setShader(new LinearGradient(0, arcY5, 0, arcY5 - (arcY5 - arcY37) * amountJ
							, highBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (5 < richNess && richNess < 15) {
					buf_paint.setShader(new LinearGradient(0, arcY5, 0, arcY5 - (arcY5 - arcY37) * amountJ
							, midBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				} else if (15 <= richNess) {
					buf_paint.setShader(new LinearGradient(0, arcY5, 0, arcY5 - (arcY5 - arcY37) * amountJ
							, lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			} else {
				if (integration.slot4.isAlert(currentFrame)) {
					buf_paint.setShader(new LinearGradient(0, arcY5, 0, arcY5 - (arcY5 - arcY37) * amountJ
							, highBandColors, warnBandPositions, Shader.TileMode.CLAMP));
				} else {
					buf_paint.setShader(new LinearGradient(0, arcY5, 0, arcY5 - (arcY5 - arcY37) * amountJ
							, lowBandColors, normalBandPositions, Shader.TileMode.CLAMP));
				}
			}
		}
		bufCanvas.drawRect(new RectF(rightNeedleRect.left, arcY5-(arcY5-arcY37)*amountJ, rightNeedleRect.right, arcY5), buf_paint);

		buf_paint.setShader(null);
		bufCanvas.restore();

		buf_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		bufCanvas.drawBitmap(rightMaskBitmap,0,0,buf_paint);
		buf_paint.setXfermode(null);



		canvas.drawBitmap(rightNeedleBitmap, rightNeedleRect.left, rightNeedleRect.top, buf_paint);


		buf_paint.setTypeface(Typeface.DEFAULT);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setColor(Color.WHITE);

		// Uses the left-upper span for the text size, so labels on both sides are the same size.
		buf_paint.setTextSize((arcY185-arcY217)*0.1f);


		buf_paint.setShadowLayer(1,buf_paint.getTextSize()*0.05f,buf_paint.getTextSize()*0.05f,Color.BLACK);
		buf_paint.setTextAlign(Paint.Align.RIGHT);

		for (int i=0; i < integration.slot3.getLabels().length; i++) {
			if (!integration.slot3.getLabels()[i].equals("")) {
				final float ofs = arcYMinus37 + (arcYMinus5 - arcYMinus37) * i / (integration.slot3.getLabels().length - 1);

				final float tickX = (float) (tickRect.centerX() + tickRect.width() / 2 * Math.cos((float) Math.asin((tickRect.centerY() - ofs) / (tickRect.height() / 2))));
				float labelWidth = tickRect.width() * 0.03f;

				canvas.drawText(integration.slot3.getLabels()[i], tickX - labelWidth, ofs + buf_paint.getTextSize() / 3f, buf_paint);
			}
		}
		for (int i=0; i < integration.slot4.getLabels().length; i++) {
			if (!integration.slot4.getLabels()[i].equals("")) {
				final float ofs = arcY5 + (arcY37 - arcY5) * i / (integration.slot4.getLabels().length - 1);

				final float tickX = (float) (tickRect.centerX() + tickRect.width() / 2 * Math.cos((float) Math.asin((tickRect.centerY() - ofs) / (tickRect.height() / 2))));
				float labelWidth = tickRect.width() * 0.03f;

				canvas.drawText(integration.slot4.getLabels()[i], tickX - labelWidth, ofs + buf_paint.getTextSize() / 3f, buf_paint);
			}
		}

	}
	
	/**
	 * Draws the per-frame parts of the central dial. In the non-protocol theme these are the lit
	 * ticks; in both themes, the rotated needle, the hub disc over its base, the numerals, the
	 * speed readout, the trip line and the rpm caption.
	 */
	private void drawSpeedometer(Canvas canvas) {
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);

		jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView gaugeSpeed = integration.carscopeSettings.getGauge(0);

		String speedString = gaugeSpeed.formatSample(currentFrame);
		String speedTitle = gaugeSpeed.getUnit();

		Boolean speedAlert = gaugeSpeed.isAlert(currentFrame);

		jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView gaugeRpm = integration.carscopeSettings.getGauge(1);
		float rawRpm = gaugeRpm.sampleValue(currentFrame);
		
		// Full scale is 9000 rpm in the protocol theme and 10000 otherwise, matching the 0..9 and
		// 0..10 numerals.
		float maxRpm = AppPreferences.getInstance().isProtocolAvailable() ? 9000.0f : 10000.0f;
		
		// Only the upper bound is clamped here; the fraction is measured from the gauge minimum.
		// For example, with min 0 and 4500 rpm in the protocol theme the fraction is 0.5.
		float boundF = Math.min(rawRpm, maxRpm);

		float fraction = (boundF-gaugeRpm.getMin()) / (maxRpm-gaugeRpm.getMin());

		fraction = Math.min(smoothedSpeed + smoothStep, Math.max(smoothedSpeed - smoothStep,  fraction));
		smoothedSpeed = fraction;

		jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView gaugeTrip = integration.carscopeSettings.getGauge(25);
		String tripString = gaugeTrip.formatSample(currentFrame);
		String tripTitle = gaugeTrip.getUnit();
		
		if (!AppPreferences.getInstance().isProtocolAvailable()) {
			buf_paint.setShader(sweepShaderA);
			buf_paint.setStrokeWidth(surfaceHeight * 0.015f);
			canvas.save();
			canvas.rotate(120,dialRect.centerX(),dialRect.centerY());
			// Lights ticks from 0 up to 300 × fraction. Ticks below 90 use A, ticks from 90 to
			// below 180 use D, and later ticks use B. For example, fraction 0.4 lights ticks
			// 0..120 (41 ticks), with 90..120 in D.
			for (int startAngle=0; startAngle<=300 && !((300.0f*fraction)<startAngle); startAngle+=3) {
				float tickEnd = minorTickEnd;
				if (startAngle % 30 == 0) tickEnd = majorTickEnd;
				if (0 <= startAngle && startAngle < 90) {
					buf_paint.setShader(sweepShaderA);
				} else if (90 <= startAngle && startAngle < 180) {
					buf_paint.setShader(sweepShaderD);
				} else if (180 <= startAngle) {
					buf_paint.setShader(sweepShaderB);
				}
				canvas.drawLine((float)(dialRect.centerX()+tickInnerRadius*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickInnerRadius*Math.sin(Math.toRadians(startAngle))), (float)(dialRect.centerX()+tickEnd*Math.cos(Math.toRadians(startAngle))), (float)(dialRect.centerY()+tickEnd*Math.sin(Math.toRadians(startAngle))), buf_paint);
			}
			canvas.restore();
			buf_paint.setShader(null);
		}

		
		canvas.save();
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			// At rest the needle image points left (180°), because its right end is placed at the
			// centre. Protocol fraction 0 rotates it by −45° to 135°, fraction 1 by 225° to 45°,
			// and 0.5 by 90°, so it points straight up. The other theme spans 120° to 60° the same
			// way.
			canvas.rotate(135.0f+270.0f*fraction-180.0f,dialRect.centerX(),dialRect.centerY());
		} else {
			canvas.rotate(-60.0f+300.0f*fraction,dialRect.centerX(),dialRect.centerY());
		}
		
		canvas.drawBitmap(needleBitmap, dialRect.centerX() - needleBitmap.getWidth() * 1.0f, dialRect.centerY() - needleBitmap.getHeight()/2, buf_paint);
		
		canvas.restore();
		
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setShader(dialShader);
		// The hub disc is drawn after the needle, so it covers the needle's base at the centre.
		canvas.drawCircle(hubRect.centerX(),hubRect.centerY(), hubRect.width()/2, buf_paint);
		buf_paint.setShader(null);
		
		buf_paint.setStyle(Paint.Style.FILL);
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			buf_paint.setColor(Color.WHITE);
		} else {
			buf_paint.setColor(textColor);
		}
		buf_paint.setTextSize(dialRect.height()*0.05f);
		buf_paint.setShadowLayer(1,buf_paint.getTextSize() * 0.05f,buf_paint.getTextSize() * 0.05f,Color.BLACK);
		buf_paint.setTextAlign(Paint.Align.CENTER);

		// Numerals sit every 30° from the sweep start, so they line up with the major ticks drawn
		// into the background.
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			for (int i=0; i<=9; i++) {
				double rad = Math.toRadians(i*30+135);
				String text = Integer.toString(i);

				canvas.drawText(text,(float)(dialRect.centerX()+numberRadius*Math.cos(rad)),(float)(dialRect.centerY()+numberRadius*Math.sin(rad))+buf_paint.getTextSize()/3,buf_paint);
			}
		} else {
			for (int i=0; i<=10; i++) {
				double rad = Math.toRadians(i*30+120);
				String text = Integer.toString(i);

				canvas.drawText(text,(float)(dialRect.centerX()+numberRadius*Math.cos(rad)),(float)(dialRect.centerY()+numberRadius*Math.sin(rad))+buf_paint.getTextSize()/3,buf_paint);
			}

		}
		
		
		buf_paint.setStyle(Paint.Style.FILL);
		if (speedAlert) {
			buf_paint.setColor(alertColor);
		} else {
			buf_paint.setColor(Color.WHITE);
		}

		buf_paint.setTypeface(labelTypeface);
		buf_paint.setTextAlign(Paint.Align.CENTER);
		buf_paint.setTextSize(hubRect.height()*0.5f);

		// The speed number is 50% of the hub height, with its baseline at 65% of the hub. It turns
		// alertColor while the speed gauge reports an alert.
		canvas.drawText(speedString, hubRect.centerX(), hubRect.yAt(0.65f), buf_paint);

		buf_paint.setTypeface(Typeface.DEFAULT);
		buf_paint.setTextSize(hubRect.height()*0.08f);
		buf_paint.setShadowLayer(1,buf_paint.getTextSize() * 0.05f,buf_paint.getTextSize() * 0.05f,Color.BLACK);
		buf_paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(speedTitle, hubRect.centerX(), hubRect.yAt(0.90f), buf_paint);

		//trip
		buf_paint.setColor(textColor);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setTextSize(dialRect.height()*0.04f);
		buf_paint.setShadowLayer(1,buf_paint.getTextSize() * 0.05f,buf_paint.getTextSize() * 0.05f,Color.BLACK);
		buf_paint.setTextAlign(Paint.Align.CENTER);

		// TRIP is centred at 42% of the dial width. The value ends and the unit begins at 58%, so
		// they meet at one x. Only the row height differs between the themes.
		if (AppPreferences.getInstance().isProtocolAvailable()) {
			canvas.drawText("TRIP", dialRect.xAt(0.42f), dialRect.yAt(0.80f), buf_paint);
			buf_paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(tripString, dialRect.xAt(0.58f), dialRect.yAt(0.80f), buf_paint);
			buf_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(tripTitle, dialRect.xAt(0.58f), dialRect.yAt(0.80f), buf_paint);
		} else {
			canvas.drawText("TRIP", dialRect.xAt(0.42f), dialRect.yAt(0.875f), buf_paint);
			buf_paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(tripString, dialRect.xAt(0.58f), dialRect.yAt(0.875f), buf_paint);
			buf_paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(tripTitle, dialRect.xAt(0.58f), dialRect.yAt(0.875f), buf_paint);
		}
		
		buf_paint.setColor(textColor);
		buf_paint.setTextSize(dialRect.height()*0.03f);
		buf_paint.setShadowLayer(1,buf_paint.getTextSize() * 0.05f,buf_paint.getTextSize() * 0.05f,Color.BLACK);
		buf_paint.setStyle(Paint.Style.FILL);
		buf_paint.setTextAlign(Paint.Align.CENTER);

		if (AppPreferences.getInstance().isProtocolAvailable()) {
			canvas.drawText("x1000rpm", dialRect.centerX(), dialRect.top + dialRect.height() * 0.90f, buf_paint);
		} else {
			canvas.drawText("x1000rpm", dialRect.centerX(), dialRect.top + dialRect.height() * 0.95f, buf_paint);
		}
	}


	/**
	 * Per-frame entry point. It rebuilds the layout when a selection is pending, picks the sample
	 * to draw, blits the background, overlays the live layers, and finally updates the 5-second
	 * slot refresh and the blink phase.
	 */
	@Override
	protected final void drawFrame(Canvas canvas) {
		// The rebuild comes before integration.applyPendingSelection and before any drawing, so
		// the new slots' labels are already in this frame's background.
		if (integration.pendingSelection) {
			initThemeAndLayout();
			buildBackgroundBitmap();
			integration.applyPendingSelection();
		}
		
		Paint buf_paint = new Paint();
		buf_paint.setAntiAlias(true);

		if (integration.peakEnabled) {
			// While dataActive, a copy of the peak sample is held; when none is available, the
			// previous copy is kept. Otherwise the held copy is dropped and the live sample is
			// read every frame.
			if (CarDataManager.getInstance().getPeakSample() != null) {
				sourceFrame = new CarData(CarDataManager.getInstance().getPeakSample());
			}

			// currentFrame stays null until a peak sample has arrived; the live layers are then
			// skipped for this frame.
			currentFrame = sourceFrame;
		} else {
			sourceFrame = null;
			currentFrame = CarDataManager.getInstance().getCurrentSample();
		}

		long s1=0,s2=0;
        try {
            s1 = System.currentTimeMillis();
            
    		// The background is drawn even while disconnected. Values appear only when there is a
    		// connection and a sample exists.
    		canvas.drawBitmap(backgroundBitmap, 0, 0, buf_paint);

			if (ConnectionManager.getInstance().isConnected() && currentFrame != null) {
				// The order sets the stacking: digital cells, then the bars, then the dial, so the
				// needle and hub end up on top.
				drawScaleLabels(canvas);
				drawLeftGauges(canvas);
				drawRightGauges(canvas);
				drawSpeedometer(canvas);

				// Two alpha-20 black discs over the dial, each clipped to the area right of a line
				// through the dial centre tilted 20° or 45° from vertical. Where the two clips
				// overlap the shade doubles, giving stepped shading across the right side.
				Paint buf_paint_white = new Paint();
				buf_paint_white.setAntiAlias(true);
				buf_paint_white.setColor(Color.BLACK);
				buf_paint_white.setStyle(Paint.Style.FILL);

				buf_paint_white.setAlpha(20);

				Path pathA = new Path();
				pathA.moveTo(surfaceWidth, 0);
				pathA.lineTo((float)(dialRect.centerX() + dialRect.centerY()*Math.tan(Math.toRadians(20))),0);
				pathA.lineTo((float)(dialRect.centerX() - dialRect.centerY()*Math.tan(Math.toRadians(20))),surfaceHeight);
				pathA.lineTo(surfaceWidth,surfaceHeight);
				pathA.close();
				canvas.save();
				canvas.clipPath(pathA);
				canvas.drawCircle(dialRect.centerX(),dialRect.centerY(),dialRect.width()/2, buf_paint_white);
				canvas.restore();
				
				Path pathB = new Path();
				pathB.moveTo(surfaceWidth, 0);
				pathB.lineTo((float)(dialRect.centerX() + dialRect.centerY()*Math.tan(Math.toRadians(45))),0);
				pathB.lineTo((float)(dialRect.centerX() - dialRect.centerY()*Math.tan(Math.toRadians(45))),surfaceHeight);
				pathB.lineTo(surfaceWidth,surfaceHeight);
				pathB.close();
				canvas.save();
				canvas.clipPath(pathB);
				canvas.drawCircle(dialRect.centerX(),dialRect.centerY(),dialRect.width()/2, buf_paint_white);
				canvas.restore();
			}

            s2 = System.currentTimeMillis();
            new StringBuilder().append("Draw time is ").append(((s2-s1))).append("ms");
        } catch(Exception e){
            e.printStackTrace();
           
        }

		if (AppPreferences.getInstance().isProtocolAvailable()) {
			// In the protocol theme the digital slots are re-chosen once more than 5000 ms have
			// passed since the last choice.
			if ((System.currentTimeMillis() - lastTickMs) > 5000) {
				this.updateGaugeSources();
			}
		}

		long currentTimeMillis = System.currentTimeMillis();
		// Each cycle, blinkOn is false for the first 500 ms and true from 500 to 1000 ms. Past
		// 1000 ms the cycle restarts from now. The first frame restarts it immediately, because
		// blinkStartMs starts at 0.
		if (currentTimeMillis-blinkStartMs >= 500 && currentTimeMillis-blinkStartMs <= 1000) {
			blinkOn = true;
		} else {
			blinkOn = false;
		}

		if (currentTimeMillis-blinkStartMs > 1000) {
			blinkStartMs = currentTimeMillis;
		}

	}

	/**
	 * The layout is built only for landscape sizes. In portrait the fields keep their previous
	 * values. Build errors are printed rather than propagated to the surface callback.
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);

		if (width > height) {
			try {
				initThemeAndLayout();
				buildBackgroundBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Creates the two one-decimal formats when the surface is created, before any landscape layout
	 * is built.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		
		decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMinimumFractionDigits(1);
		decimalFormat.setMaximumFractionDigits(1);        
		decimalFormat.setGroupingUsed(false);
		
		decimalFormatAlt = NumberFormat.getInstance();
		decimalFormatAlt.setMinimumFractionDigits(1);
		decimalFormatAlt.setMaximumFractionDigits(1);        
		decimalFormatAlt.setGroupingUsed(false);
	}

	/**
	 * Releases the four mask and scratch bitmaps after the base class handles the callback. The
	 * next initThemeAndLayout allocates new ones.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		
		leftMaskBitmap.recycle(); 
		rightMaskBitmap.recycle();    
		leftNeedleBitmap.recycle();
		rightNeedleBitmap.recycle();
	}


}
