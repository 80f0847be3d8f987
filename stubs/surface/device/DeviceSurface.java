/*
 * Stand-in for a device's drawing surface (a host part, not rebuilt here): a Robolectric shadow of
 * SurfaceView, registered in robolectric.properties, whose holder keeps the view's callbacks,
 * hands out a Canvas over a Bitmap of the surface's size, and lets a run create a surface of
 * width x height (surfaceCreated, then surfaceChanged) and destroy it (surfaceDestroyed), as a
 * device does when the screen shows or leaves the view.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Holder of(SurfaceView view) {
		return ((DeviceSurface) Shadow.extract(view)).holder;
	}

	public static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
		private volatile Bitmap bitmap;

		/** The surface appears: a blank bitmap of this size, then the callbacks as a device calls them. */
		public void create(int width, int height) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (Callback callback : callbacks) {
				callback.surfaceCreated(this);
			}
			for (Callback callback : callbacks) {
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		/** The surface goes away, as when the app leaves the screen. */
		public void destroy() {
			for (Callback callback : callbacks) {
				callback.surfaceDestroyed(this);
			}
			bitmap = null;
		}

		/** What the surface shows now, or null while there is none. */
		public Bitmap getBitmap() {
			return bitmap;
		}

		@Override
		public void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Bitmap surface = bitmap;
			if (surface == null) {
				return null;
			}
			Canvas canvas = new Canvas(surface);
			if (dirty != null) {
				canvas.clipRect(dirty);
			}
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public Rect getSurfaceFrame() {
			Bitmap surface = bitmap;
			return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
