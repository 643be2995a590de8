package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.RectF;

/**
 * A rectangle that maps 0–1 ratios to coordinates inside itself.
 */
public class CarscopeRealtimeActivityBase$CoordRectF extends RectF
{

   final CarscopeRealtimeActivityBase owner;
   

   public CarscopeRealtimeActivityBase$CoordRectF(CarscopeRealtimeActivityBase base, float left, float top, float right, float bottom)
   {
      super(left, top, right, bottom);
      this.owner = base;
   }

   public final float xAt(float ratio)
   {
      // For example, left 100, width 200 and ratio 0.25 give 150.
      return this.left + ratio * this.width();
   }

   public final CarscopeRealtimeActivityBase$CoordRectF inset(float dx, float dy)
   {
      // Returns a new rect shrunk on each side; this one is unchanged.
      return new CarscopeRealtimeActivityBase$CoordRectF(this.owner, this.left + dx, this.top + dy, this.right - dx, this.bottom - dy);
   }

   public final float yAt(float ratio)
   {
      return this.top + ratio * this.height();
   }
   
}
