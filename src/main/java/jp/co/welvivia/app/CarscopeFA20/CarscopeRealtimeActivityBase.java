/*
 * Shared base for the realtime gauge screens: it wires touch gestures, the options menu, wake
 * locks, a refresh timer and an on-screen overlay around abstract hooks that each gauge subclass
 * fills in. onCreate takes a partial wake lock, builds the gesture detector and calls onInit.
 * onResume calls startData, starts a 20 ms Timer, takes the screen wake lock and shows an arrow
 * for each neighbouring screen, and onPause undoes the timer and screen lock and then calls
 * finalize. Taps and flings toward a neighbour replace this activity with leftActivity or
 * rightActivity, while drawOverlay both paints the indicators and stores the rectangles that later
 * taps are hit-tested against. onActivityResult routes the result codes of child screens to
 * disconnects, finishing, reopening the menu or follow-up dialogs.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.common.GaugeBitmaps;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordDetail;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordDetail2;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting;

/**
 * Implements both gesture listener interfaces so that the one GestureDetector built in onCreate
 * delivers taps, flings and double taps to this activity.
 */
public abstract class CarscopeRealtimeActivityBase extends CarscopeActivityBase implements
   GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
{
	
   protected GestureDetector gestureDetector = null;

   protected boolean paused = false;

   /**
    * Screens reached by the arrows and by flings. Null means there is no neighbour on that side,
    * which hides its arrow on resume and makes taps and flings toward it do nothing.
    */
   protected Class leftActivity = null;
   protected Class rightActivity = null;

   protected long tickCount = 0;

   /**
    * Recreated on every onResume, and cancelled and nulled in onPause, so at most one refresh
    * timer ticks while the screen is in front.
    */
   Timer refreshTimer = null;
   Runnable refreshTask = null;
   /**
    * Created in onCreate on the main thread, so any runnable posted to it, even from the Timer
    * thread, runs on the UI thread.
    */
   Handler handler = null;
   /**
    * True only from onResume until a neighbour is launched, onPause or onDestroy. It is cleared
    * before the next screen starts so that a further fling cannot launch a second activity.
    */
   boolean flickEnabled = false;
   boolean refreshQueued = false;

   /**
    * Arrow visibilities are recomputed on each onResume from whether a neighbour exists.
    * drawOverlay and onSingleTapUp both check them, so a hidden arrow is neither drawn nor
    * tappable. The trouble bitmap is reset to INVISIBLE on every resume.
    */
   int rightArrowVisibility = View.INVISIBLE;
   int leftArrowVisibility = View.INVISIBLE;
   int bottomBitmapVisibility = View.INVISIBLE;
   /**
    * Protocol index pre-selected in the car model dialog opened for result 4101 of request 6.
    */
   int selectedChoice;
   
   /**
    * Hit rectangles are assigned only inside drawOverlay, from the current screen size. They stay
    * null until the first overlay draw, yet onSingleTapUp reads them.
    */
   private Rect bottomBitmapRect = null;
   private Rect rightArrowRect = null;
   private Rect leftArrowRect = null;
   private Rect peakRect = null;
   /**
    * Cleared when a result for request codes 0 to 8 arrives, and set again when that result
    * immediately opens another dialog or screen.
    */
   boolean waitingForResult = false;
   /**
    * Set just before openOptionsMenu when a child returns 4098, and cleared in
    * onOptionsMenuClosed.
    */
   boolean menuOpenRequested = false;
   /**
    * Stamped only by taps that fall through to the overlay toggle, not by arrow taps.
    */
   long lastTapTime = 0;
   long lastTouchTime = 0;
   /**
    * Toggled by double tap, by the search key and by togglePeak. drawOverlay shows the peak label
    * only when this flag, the new-design preference and hasPeakValue all hold.
    */
   protected boolean peakEnabled = false;

   /**
    * The partial lock is held for the whole activity life, from onCreate to onDestroy. The screen
    * lock is taken in onResume and released in onPause. Wake locks count references by default, so
    * each acquire must be matched by one release.
    */
   private PowerManager.WakeLock partialWakeLock = null;
   private PowerManager.WakeLock screenWakeLock = null;
   
   abstract protected void updateValues();

   abstract protected boolean hasData();

   abstract protected int getScreenId();

   /**
    * Called explicitly from onPause as the subclass's stop hook. Because it overrides
    * Object.finalize, the garbage collector may also call it when the activity is collected.
    */
   @Override
   protected abstract void finalize();

   protected abstract void updateFrame();

   /**
    * Runs first in onResume, before the refresh timer is created.
    */
   protected abstract void startData();
   
   /**
    * Defaults to no peak value, which keeps the peak label off unless a subclass overrides it.
    */
   protected boolean hasPeakValue()
   {
      return false;
   }
   
   /**
    * Called from onCreate inside a try block, so an exception thrown by a subclass is printed and
    * creation still continues.
    */
   protected void onInit()
   {
      
   }
   
   protected void onStartHook()
   {
      
   }
   
   protected void onHideHook()
   {
      /*do nothing*/
   }
   
   protected void onShowHook()
   {
      /*do nothing*/
   }
   
   protected abstract void refreshDisplay();
   
   /* frames counted in the last second, shown when showFps is on */
   int frameRate = 0;
   
   int frameCount = 0;
   
   /**
    * Zeroed each time updateFpsCounter publishes a rate.
    */
   int framesThisSecond = 0;
   
   long fpsTimestamp = 0;

   /**
    * Final, so every realtime screen inflates the same realtime layout.
    */
   @Override
   protected final int getLayoutResId()
   {
      return R.layout.realtime;
   }

   /**
    * Registers the setting and chart buttons, and the history button only when external storage is
    * mounted, before handing on to the base class.
    */
   @Override
   protected void onPermissionsReady()
   {
      addMenuButton(R.string.SETTING, android.R.drawable.ic_menu_preferences, new OpenSettingsAction(this));
      addMenuButton(R.string.CHART_TITLE, android.R.drawable.ic_menu_report_image, new OpenCarChartAction(this));
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
         addMenuButton(R.string.HISTORY, android.R.drawable.ic_menu_recent_history, new OpenRecordListAction(this));
      }
      super.onPermissionsReady();
   }

   protected void onResumeHook()
   {

   }

   public void onShowPress(MotionEvent e)
   {
   }

   /**
    * Resolves a single tap in priority order: the trouble-code dialog, then the right arrow, then
    * the left arrow, otherwise an overlay toggle. Any exception, including one from a hit
    * rectangle that drawOverlay has not set yet, is printed. The tap is still reported as consumed
    * because true is always returned.
    */
   public boolean onSingleTapUp(MotionEvent e)
   {
	   // Marks that the trouble dialog took the tap. This blocks showing the overlay, but it does
	   // not block hiding the overlay or an arrow transition.
	   boolean handled = false;
      try
      {
         // The trouble code string holds the comma-separated codes. An empty string means there are
         // none, and the warning dialog is never offered.
         if (CarDataManager.getInstance().getTroubleCodes().equals("") == false)
         {
            // The dialog opens only when trouble warnings are enabled and the tap lands inside the
            // trouble bitmap's rectangle.
            if (AppPreferences.getInstance().isWarnTrouble()
                  && bottomBitmapRect.contains((int) e.getX(), (int) e.getY()))
            {
               StringBuffer sb = new StringBuffer(128);

               sb.append(getResources()
                     .getString(R.string.TROUBLE_CODE_MESSAGE));
               sb.append("\n");

               String list = CarDataManager.getInstance().getTroubleCodes();
               // Each comma-separated code is wrapped in CJK corner brackets and followed by a
               // space. For example, "P0100,P0200" gives the middle line 「P0100」 「P0200」 .
               // StringTokenizer skips empty tokens, so doubled commas add nothing.
               StringTokenizer st = new StringTokenizer(list, ",");
               while (st.hasMoreTokens())
               {
                  String s = st.nextToken();
                  sb.append("\u300c");
                  sb.append(s);
                  sb.append("\u300d");
                  sb.append(" ");
               }
               sb.append("\n");
               sb.append(getResources().getString(
                     R.string.TROUBLE_CODE_MESSAGE2));
               new AlertDialog.Builder(CarscopeRealtimeActivityBase.this)
                     .setMessage(sb.toString())
                     .setPositiveButton(R.string.SHOW_HKS_PRO_SHOP,
                           new OpenShopWebsiteListener(this))
                     .setNegativeButton(getResources().getString(
                           android.R.string.cancel), new NoOpDialogListener(this)).show();
               handled = true;
            }
         }

         // Arrow hit tests need a neighbour, a visible arrow and a tap inside its rectangle. Note
         // that rightArrowRect is the rectangle drawn near the left edge of the screen.
         if (rightActivity != null
               && rightArrowVisibility == View.VISIBLE
               && rightArrowRect.contains((int) e.getX(), (int) e.getY()) == true)
         {
            // Marks the screen as leaving and disables flings before startActivity. finish then
            // removes this screen, so moving between gauges does not stack activities.
            transitionStarted = true;
            flickEnabled = false;
            Intent intent = new Intent(getApplicationContext(), rightActivity);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right_flick_enter,
                  R.anim.activity_right_flick_exit);
            CarscopeRealtimeActivityBase.this.finish();
         }
         else if (leftActivity != null
               && leftArrowVisibility == View.VISIBLE
               && leftArrowRect.contains((int) e.getX(), (int) e.getY()) == true)
         {
            transitionStarted = true;
            flickEnabled = false;
            Intent intent1 = new Intent(getApplicationContext(), leftActivity);
            startActivity(intent1);
            overridePendingTransition(R.anim.activity_left_flick_enter,
                  R.anim.activity_left_flick_exit);
            CarscopeRealtimeActivityBase.this.finish();
         }
         else
         {
            // tapHandled lets other code swallow exactly one overlay toggle: it is checked here
            // and then always reset.
            if (tapHandled == false)
            {
               // Shows the overlay only if it is fully GONE and the trouble dialog did not take
               // the tap. In any other case, including INVISIBLE, the tap hides it.
               if (overlayLayout.getVisibility() == View.GONE && handled == false)
               {
                  showOverlay();
               }
               else
               {
                  hideOverlay();
               }
            }
            tapHandled = false;
            lastTapTime = System.currentTimeMillis();
         }

      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }

      return true;
   }

   public boolean onDown(MotionEvent e)
   {
      return false;
   }

   /**
    * Switches screens on a mostly horizontal fling faster than half the screen width per second.
    * For example, an 800-pixel-wide screen needs |velocityX| over 400 that also exceeds
    * |velocityY|. A leftward fling opens leftActivity and a rightward one opens rightActivity,
    * each with its matching flick animation.
    */
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY)
   {
      boolean result = false;

      // Flings are ignored while paused, after destruction, or once a transition has begun.
      if (flickEnabled == true)
      {
         int FLING_VELOCITY = (int) (screenWidth * 0.5f);

         if (Math.abs(velocityX) > Math.abs(velocityY))
         {
            if (velocityX < -FLING_VELOCITY)
            {
               if (leftActivity != null)
               {
                  flickEnabled = false;
                  Intent intent1 = new Intent(getApplicationContext(),
                        leftActivity);
                  startActivity(intent1);
                  overridePendingTransition(R.anim.activity_left_flick_enter,
                        R.anim.activity_left_flick_exit);
                  CarscopeRealtimeActivityBase.this.finish();
                  result = true;
               }
            }
            else if (velocityX > FLING_VELOCITY)
            {
               if (rightActivity != null)
               {
                  flickEnabled = false;
                  Intent intent = new Intent(getApplicationContext(),
                        rightActivity);
                  startActivity(intent);
                  overridePendingTransition(R.anim.activity_right_flick_enter,
                        R.anim.activity_right_flick_exit);
                  CarscopeRealtimeActivityBase.this.finish();
                  result = true;
               }
            }
         }
      }

      return result;
   }

   /**
    * Recomputes every hit rectangle from the current screen size on each call, then paints the
    * visible arrows, the trouble bitmap, the peak or demo label and the FPS read-out.
    * onSingleTapUp hit-tests against whatever this method last stored. A null canvas skips both
    * the painting and the rectangle update.
    */
   protected final void drawOverlay(Canvas canvas)
   {
      if (canvas != null)
      {
         Paint paint = new Paint();
         paint.setFilterBitmap(true);

         Bitmap rightArrowBitmap = GaugeBitmaps.getInstance()
               .getIndicatorLeft();
         // Arrows are a quarter of the screen high, keep the bitmap's aspect ratio and are centred
         // vertically. On 800x480 with a 40x80 bitmap, height is 120 and width 60, giving
         // rightArrowRect (40,180,100,300) and leftArrowRect (700,180,760,300). Both widths come
         // from the left indicator bitmap.
         float arrowHeight = screenHeight * 0.25f;
         float arrowWidth = (float) rightArrowBitmap.getWidth()
               * (float) arrowHeight / (float) rightArrowBitmap.getHeight();
         rightArrowRect = new Rect((int) (screenWidth * 0.05f),
               (int) ((screenHeight * 0.5f) - arrowHeight / 2),
               (int) (screenWidth * 0.05f + arrowWidth), (int) ((arrowHeight / 2) + (screenHeight * 0.5f)));
         leftArrowRect = new Rect((int) (screenWidth * 0.95f - arrowWidth), (int) (screenHeight * 0.5f - arrowHeight / 2), (int) (screenWidth * 0.95f), (int) ((arrowHeight / 2 + screenHeight * 0.5f)));

         Bitmap bottomBitmap = GaugeBitmaps.getInstance().getTrouble();
         // The trouble bitmap takes 40% of the screen height with its aspect ratio kept, anchored
         // 2% in from the left and bottom edges. At 480 pixels high it spans y 278 to 470.
         float bottomBitmapHeight = screenHeight * 0.4f;
         float bottomBitmapWidth = (float) bottomBitmap.getWidth()
               * (float) bottomBitmapHeight / (float) bottomBitmap.getHeight();
         bottomBitmapRect = new Rect((int) (screenWidth * 0.02f),
               (int) (screenHeight * 0.98f - bottomBitmapHeight),
               (int) (screenWidth * 0.02f + bottomBitmapWidth),
               (int) (0.98f * screenHeight));
         
         // Fixed label box in the top right, from 78% to 98% across and 8% to 18% down. On 800x480
         // this is (624,38,784,86).
         peakRect = new Rect((int)(screenWidth * 0.78f), (int)(screenHeight * 0.08f), (int)(screenWidth * 0.98f), (int)(screenHeight * 0.18f));

         if (rightArrowVisibility == View.VISIBLE)
         {
            Bitmap indicatorLeftBitmap = GaugeBitmaps.getInstance()
                  .getIndicatorLeft();
            canvas.drawBitmap(indicatorLeftBitmap, new Rect(0, 0,
                  indicatorLeftBitmap.getWidth(), indicatorLeftBitmap
                        .getHeight()), rightArrowRect, paint);
         }

         if (leftArrowVisibility == View.VISIBLE)
         {
            Bitmap indicatorRightBitmap = GaugeBitmaps.getInstance()
                  .getIndicatorRight();
            canvas.drawBitmap(indicatorRightBitmap, new Rect(0, 0,
                  indicatorRightBitmap.getWidth(), indicatorRightBitmap
                        .getHeight()), leftArrowRect, paint);
         }

         if (bottomBitmapVisibility == View.VISIBLE)
         {
            Bitmap troubleBitmap = GaugeBitmaps.getInstance().getTrouble();
            canvas.drawBitmap(troubleBitmap, new Rect(0, 0, troubleBitmap
                  .getWidth(), troubleBitmap.getHeight()), bottomBitmapRect,
                  paint);
         }
         
         
         // The peak label takes precedence. The demo label appears only when the peak label is not
         // drawn and the promotion flag is on. Both labels use a half-transparent box with corners
         // rounded by 10% of its size and text 60% of its height, with the baseline half a text
         // size below the box centre.
         if(AppPreferences.getInstance().isNewDesign() == true && peakEnabled == true && hasPeakValue() == true)
         {         
            paint.setColor(Color.argb(128, 0, 0, 128));
            canvas.drawRoundRect(new RectF(peakRect), peakRect.width() * 0.1f, peakRect.height() * 0.1f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.rgb(0xee, 0xee, 0xee));
            paint.setTextSize(peakRect.height() * 0.6f);
            canvas.drawText((String)getResources().getString(R.string.PEAK_VALUE), peakRect.centerX(), peakRect.centerY() + paint.getTextSize() * 0.5f, paint);
         }
         else if(AppPreferences.getInstance().isPromotionActive() == true)
         {
            paint.setColor(Color.argb(128, 128, 0, 0));
            canvas.drawRoundRect(new RectF(peakRect), peakRect.width() * 0.1f, peakRect.height() * 0.1f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.rgb(0xee, 0xee, 0xee));
            paint.setTextSize(peakRect.height() * 0.6f);
            canvas.drawText((String)getResources().getString(R.string.DEMO_MODE), peakRect.centerX(), peakRect.centerY() + paint.getTextSize() * 0.5f, paint);
         }
         
         // The FPS read-out is right-aligned at 95% of the width and height. Its text is 7% of the
         // screen height, with a drop shadow offset by a tenth of the text size, and it shows
         // frameRate as last set by updateFpsCounter.
         if(AppPreferences.getInstance().isShowFps() == true)
         {
              paint.setColor(Color.WHITE);
              final float textSize = screenHeight * 0.07f; 
              paint.setTextSize(textSize);
              paint.setTextAlign(Paint.Align.RIGHT);
              paint.setShadowLayer(1.0f, textSize * 0.1f, textSize * 0.1f,
                    Color.BLACK);
              
              canvas.drawText(Integer.toString(frameRate) + "fps", screenWidth * 0.95f, screenHeight * 0.95f, paint);
         }

      }
   }

   public void onLongPress(MotionEvent e)
   {
   }

   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
   {
      return false;
   }

   /**
    * Double tap flips peakEnabled, the same toggle as the search key and togglePeak. The next
    * drawOverlay shows the result.
    */
   public boolean onDoubleTap(MotionEvent e)
   {
      if (peakEnabled == true)
      {
         peakEnabled = false;
      }
      else
      {
         peakEnabled = true;
      }
      
      return true;
   }

   public boolean onDoubleTapEvent(MotionEvent e)
   {
      return false;
   }

   public boolean onSingleTapConfirmed(MotionEvent e)
   {
      return false;
   }

   /**
    * Every touch goes to the gesture detector first. Only events it reports as unhandled reach the
    * Activity default.
    */
   public boolean onTouchEvent(MotionEvent event)
   {
      if (gestureDetector.onTouchEvent(event))
      {
         return true;
      }

      return super.onTouchEvent(event);
   }

   /**
    * Back first hides a visible overlay. With no overlay, it opens a non-cancelable quit
    * confirmation instead of leaving. Search toggles peakEnabled. Both keys return true so the
    * system default is suppressed, and all other keys fall through to the base class.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
      boolean result = true;

      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
         if (overlayVisible)
         {
            hideOverlay();
         }
         else
         {
            Resources resources = getResources();
            // quitDialogShown and quitDialog let onResume cancel this dialog when the driving
            // state read there is 0.
            quitDialogShown = true;
            quitDialog = new AlertDialog.Builder(this)
                  .setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
                  .setCancelable(false)
                  .setPositiveButton(resources.getString(android.R.string.yes), new SaveAndExitListener(this))
                  .setNegativeButton(resources.getString(android.R.string.no), new CancelDialogListener(this))
                  .show();
         }
      }
      else if (keyCode == KeyEvent.KEYCODE_SEARCH)
      {
         if (peakEnabled == true)
         {
            peakEnabled = false;
         }
         else
         {
            peakEnabled = true;
         }
      }
      else
      {
         result = super.onKeyDown(keyCode, event);
      }

      return result;
   }

   /**
    * Dispatches on which child screen returned (requestCode) and what it asked for (resultCode).
    * In most branches, 4096 disconnects, 4097 stores this screen as the last meter and finishes,
    * 4098 reopens the options menu, and any unlisted code shows the overlay again. Request 2 has
    * neither a 4096 branch nor a default.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);

      switch (requestCode)
      {
         case 0:
         {
            waitingForResult = false;

            switch (resultCode)
            {
               case 4096:
               {
                  // Request 0 stores the returned device address and name before the current
                  // connection is dropped.
                  String newAddress = data.getStringExtra(CarscopeTables.deviceAddressKey);
                  String newName = data.getStringExtra(CarscopeTables.deviceNameKey);
                  AppPreferences.getInstance().setDeviceInfo(newAddress, newName);
                  ConnectionManager.getInstance().disconnect();
                  break;
               }

               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;

               default:
                  showOverlay();
                  break;
            }
            break;
         }

         case 1:
         {
            waitingForResult = false;
                        
            switch (resultCode)
            {
               case 4096:
                  ConnectionManager.getInstance().disconnect();
                  break;

               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;

               default:
                  showOverlay();
                  break;
            }
            
            break;
         }

         case 2:
         {
            waitingForResult = false;

            switch (resultCode)
            {
               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;
            }
            break;
         }

         case 3:
         case 4:
         {
            waitingForResult = false;

            switch (resultCode)
            {
               case 4096:
                  ConnectionManager.getInstance().disconnect();
                  break;

               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;

               case 4099:
               {
                  // A trip id of -1 means there is no last trip, so nothing opens.
                  int tripId = CarDataManager.getInstance().getLastTripId();
                  if(tripId != -1)
                  {
                     Intent tripIntent = null;
                     // Connected sessions use CarscopeRecordDetail2. Otherwise
                     // CarscopeRecordDetail is tried, with a fallback to CarscopeRecordDetail2 if
                     // that class cannot be loaded.
                     if(CarscopeApplication.getInstance().isConnected())
                     {
                        tripIntent = new Intent(getApplicationContext(), CarscopeRecordDetail2.class);
                     }
                     else
                     {
                        try
                        {
                           tripIntent = new Intent(getApplicationContext(), CarscopeRecordDetail.class);
                        }
                        catch(NoClassDefFoundError e)
                        {
                           tripIntent = new Intent(getApplicationContext(), CarscopeRecordDetail2.class);
                        }
                     }
                     tripIntent.putExtra("history_id", tripId);
                     startActivity(tripIntent);
                  }
                  break;
               }

               default:
                  showOverlay();
                  break;
            }
            break;
         }

         case 5:
         {
            waitingForResult = false;

            switch (resultCode)
            {
               case 4096:
                  ConnectionManager.getInstance().disconnect();
                  break;

               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;

               case 4100:
               {
                  // Opens the device list in launch mode 1 under request code 0, so its answer is
                  // handled by the request-0 branch above, which can store a newly picked device.
                  Intent intent = new Intent(this, CarscopeDeviceListDialog.class);
                  intent.putExtra("LaunchMode", 1);
                  startActivityForResult(intent, 0);
                  waitingForResult = true;
                  break;
               }

               default:
                  showOverlay();
                  break;
            }
            break;
         }

         case 6:
         {
            waitingForResult = false;

            switch (resultCode)
            {
               case 4096:
                  ConnectionManager.getInstance().disconnect();
                  break;

               case 4097:
                  AppPreferences.getInstance().setLastMeterId(getScreenId());
                  finish();
                  break;

               case 4098:
                  menuOpenRequested = true;
                  openOptionsMenu();
                  break;

               case 4101:
               {
                  // waitingForResult stays set while the car model dialog is up. The dialog's
                  // listeners run only after this method returns. When no protocol is available,
                  // the list offers a single entry.
                  waitingForResult = true;
                  selectedChoice = AppPreferences.getInstance().getEffectiveProtocolType();
                  String modelNames[] = null;
                  if(AppPreferences.getInstance().isProtocolAvailable())
                  {
                     modelNames = CarscopeTables.carMakerCodes;
                  }
                  else
                  {
                     modelNames = new String[]{"TOYOTA2"};
                  }

                  new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialog))
                  .setSingleChoiceItems(modelNames, selectedChoice, new CarModelSelectListener(this))
                  .setPositiveButton(getResources().getString(android.R.string.ok), new ApplySettingListener(this))
                  .setNegativeButton(getResources().getString(android.R.string.cancel), new ClearFlagDialogListener(this))
                  .show();
                  break;
               }

               default:
                  showOverlay();
                  break;
            }
            break;
         }

         // Requests 7 and 8 close this screen whatever the result code is.
         case 7:
         case 8:
         waitingForResult = false;
         this.finish();
         break;
      }
   }

   /**
    * The partial wake lock is taken right away and kept until onDestroy. A failure while getting
    * the power service or building the locks is printed and leaves the lock fields null, and every
    * later acquire and release checks for that.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      try
      {
         PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
         if(pm != null)
         {
            partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CarscopeRealtimeActivityBase");
            screenWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "CarscopeRealtimeActivityBase");
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      if(partialWakeLock != null)
      {
         partialWakeLock.acquire();
      }

      handler = new Handler();
      // Passing this activity as the listener also makes it the double-tap listener, because
      // GestureDetector registers a listener that implements OnDoubleTapListener for double taps
      // too.
      gestureDetector = new GestureDetector(CarscopeRealtimeActivityBase.this);

      waitingForResult = false;
      refreshTask = new RealtimeTickRunnable(this, (byte) 0);

      try
      {
         onInit();
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }
      
      startupState = 0;
      
      getWindow().setFormat(PixelFormat.RGBA_8888);

   }

   /**
    * Uses each string resource id as both the item id and the title, and those ids are what
    * onOptionsItemSelected switches on.
    */
   public boolean onCreateOptionsMenu(Menu menu)
   {
      menu.add(Menu.NONE, R.string.SETTING, 0, R.string.SETTING).setIcon(
            android.R.drawable.ic_menu_preferences);
      menu.add(Menu.NONE, R.string.CHART_TITLE, 0, R.string.CHART_TITLE).setIcon(
      android.R.drawable.ic_menu_report_image);
      // History is offered only while external storage is mounted, matching onPermissionsReady.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      {
         menu.add(Menu.NONE, R.string.HISTORY, 0, R.string.HISTORY).setIcon(
               android.R.drawable.ic_menu_recent_history);
      }

      return super.onCreateOptionsMenu(menu);
   }

   /**
    * Releases the partial wake lock taken in onCreate and prints any failure, then empties items
    * and disables flings.
    */
   protected void onDestroy()
   {
      super.onDestroy();
      
      if(partialWakeLock != null)
      {
         try
         {
            partialWakeLock.release();
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
      }

      items.clear();
      flickEnabled = false;
   }

   /**
    * Setting and History open their screens directly, and Chart opens CarscopeCarChart with
    * ChartMode 1. Unknown ids go to the base class. None of these use startActivityForResult, so
    * they never come back through onActivityResult.
    */
   public boolean onOptionsItemSelected(MenuItem item)
   {
      boolean result = true;

      switch (item.getItemId())
      {
         case R.string.SETTING:
         {
            Intent intent = new Intent(getApplicationContext(),
                  CarscopeSetting.class);
            startActivity(intent);
            break;
         }
         case R.string.HISTORY:
         {
            Intent intent = new Intent(getApplicationContext(), CarscopeRecordList.class);
            startActivity(intent);
            break;
         }
         case R.string.CHART_TITLE:
         {
            Intent intent = new Intent(getApplicationContext(), CarscopeCarChart.class);
            intent.putExtra("ChartMode", 1);
            startActivity(intent);
            break;
         }

         default:
            result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   public void onOptionsMenuClosed(Menu menu)
   {
      menuOpenRequested = false;
      super.onOptionsMenuClosed(menu);
   }
   
   /**
    * Undoes onResume: it drops the screen wake lock, stops flings, and cancels and nulls the timer
    * so no further tick is scheduled against a paused screen. It then runs the subclass finalize
    * hook.
    */
   protected void onPause()
   {
      super.onPause();
      if(screenWakeLock != null)
      {
         screenWakeLock.release();
      }
      
      flickEnabled = false;

      if (refreshTimer != null)
      {
         refreshTimer.cancel();
         refreshTimer = null;
      }

      finalize();
   }

   public boolean onPrepareOptionsMenu(Menu menu)
   {
      return (super.onPrepareOptionsMenu(menu));
   }

   long resumeTime = 0;
   private AlertDialog quitDialog = null;
   boolean quitDialogShown = false;
   
   int startupState = 0;

   /**
    * startData runs before the timer exists, so the first tick, 20 ms later, finds data already
    * started. Ticks then repeat about every 20 ms, roughly 50 a second. Any leftover timer is
    * cancelled first so two never run together.
    */
   protected void onResume()
   {
      super.onResume();
      startData();
      

      if (refreshTimer != null)
      {
         refreshTimer.cancel();
      }

      refreshTimer = new Timer();
      refreshTimer.schedule(new RealtimeTimerTask(this, (byte) 0), 20, 20);

      flickEnabled = true;

      if(screenWakeLock != null)
      {
         screenWakeLock.acquire();
      }

      // Arrows reappear only for sides that have a neighbour, and the trouble bitmap starts hidden
      // on every resume.
      bottomBitmapVisibility = View.INVISIBLE;
      if(rightActivity != null)
      {
         rightArrowVisibility = View.VISIBLE;
      }
      else
      {
      rightArrowVisibility = View.INVISIBLE;
      }
      if(leftActivity != null)
      {
         leftArrowVisibility = View.VISIBLE;
      }
      else
      {
      leftArrowVisibility = View.INVISIBLE;
      }
      
      resumeTime = System.currentTimeMillis();
      
      {
         // When the driving state reads 0, a quit dialog left open from before the pause is
         // cancelled and its flag cleared. Other states leave the dialog alone.
         int cds = CarscopeApplication.getInstance().getClarionDrivingState();
         switch(cds)
         {
            case 0:
               if(quitDialogShown == true)
               {
                  quitDialog.cancel();
                  quitDialogShown = false;
               }
               break;
         }
      }
      
   }
   
   protected void onFlagChange()
   {
      /* 何もしない */
   }

   /** Publishes the frames counted in the last second (frameCount) for the FPS read-out. */
   final void updateFpsCounter()
   {
      frameRate = frameCount;
      framesThisSecond = 0;
   }

   /**
    * Same flip as onDoubleTap and the search key, exposed to subclasses as a protected final
    * method.
    */
   protected final void togglePeak()
   {
      if (peakEnabled == true)
      {
         peakEnabled = false;
      }
      else
      {
         peakEnabled = true;
      }
   }
   
   /**
    * tapHandled makes onSingleTapUp skip one overlay toggle, and onSingleTapUp resets it after
    * every tap that does not hit an arrow. transitionStarted is set when a tap on an arrow
    * launches a neighbour.
    */
   protected boolean tapHandled = false;
   protected boolean transitionStarted = false;
   
   /**
    * Raw list that onDestroy empties.
    */
   protected List items = new ArrayList();

/**
 * Non-static inner rectangle with ratio helpers for layout. Each instance keeps its activity in
 * owner, so holding a CoordRectF also keeps that activity reachable.
 */
public class CoordRectF extends RectF
{

   final CarscopeRealtimeActivityBase owner;
   

   public CoordRectF(float left, float top, float right, float bottom)
   {
      super(left, top, right, bottom);
      this.owner = CarscopeRealtimeActivityBase.this;
   }

   /**
    * Maps a ratio from 0 to 1 onto an x coordinate. For example, left 10, width 200 and ratio 0.25
    * give 60. Ratios outside 0..1 land outside the rectangle.
    */
   public final float xAt(float ratio)
   {
      return this.left + ratio * this.width();
   }

   /**
    * Returns a new rectangle shrunk by dx on the left and right and by dy on the top and bottom,
    * leaving this one unchanged. Negative values grow it, and insets larger than half the size
    * give right < left.
    */
   public final CoordRectF insetCopy(float dx, float dy)
   {
      return new CoordRectF(this.left + dx, this.top + dy, this.right - dx, this.bottom - dy);
   }

   /**
    * Vertical counterpart of xAt. For example, top 20, height 100 and ratio 0.5 give 70.
    */
   public final float yAt(float ratio)
   {
      return this.top + ratio * this.height();
   }
   
}

}
