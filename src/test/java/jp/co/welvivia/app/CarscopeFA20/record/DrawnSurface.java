package jp.co.welvivia.app.CarscopeFA20.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's surface of a SurfaceView as a bitmap: what the app draws through lockCanvas and
 * unlockCanvasAndPost is kept (Robolectric's own surface gives no canvas), so a run can look at it.
 */
@Implements(SurfaceView.class)
public class DrawnSurface extends ShadowSurfaceView {

    @RealObject
    SurfaceView surfaceView;
    final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    /** The last frame the app posted, null before the first. */
    synchronized Bitmap frame() {
        return holder.posted;
    }

    final class Holder extends FakeSurfaceHolder {
        Bitmap posted;
        private Bitmap drawing;

        @Override
        public Canvas lockCanvas() {
            synchronized (DrawnSurface.this) {
                if (surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
                    return null;
                }
                drawing = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
                if (posted != null) {
                    new Canvas(drawing).drawBitmap(posted, 0, 0, null);
                }
                return new Canvas(drawing);
            }
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (DrawnSurface.this) {
                posted = drawing;
            }
        }

        /** The surface comes up with the view's size, as the system does once it is laid out. */
        void show() {
            for (SurfaceHolder.Callback callback : getCallbacks()) {
                callback.surfaceCreated(this);
            }
            emitSurfaceChanged(1, surfaceView.getWidth(), surfaceView.getHeight());
        }
    }
}
