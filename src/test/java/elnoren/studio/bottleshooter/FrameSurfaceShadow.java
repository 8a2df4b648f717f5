package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Gives a SurfaceView the surface a phone would: its holder hands out a Canvas on a bitmap of the
 * display's size, about 60 times a second of real time, and moves SystemClock on by each frame's
 * time, since Robolectric's stands still.
 */
@Implements(SurfaceView.class)
public class FrameSurfaceShadow extends ShadowSurfaceView {
	final FrameHolder holder = new FrameHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap bitmap;
		int posted;
		long lastFrame = System.currentTimeMillis();

		@Override
		public Canvas lockCanvas(Rect dirty) {
			try {
				Thread.sleep(Math.max(lastFrame + 16 - System.currentTimeMillis(), 0));
			} catch (InterruptedException e) {
			}
			long now = System.currentTimeMillis();
			ShadowSystemClock.advanceBy(Duration.ofMillis(now - lastFrame));
			lastFrame = now;
			if (bitmap == null)
				bitmap = Bitmap.createBitmap((int) BottleGameCanvas.screenWidth, (int) BottleGameCanvas.screenHeight, Bitmap.Config.ARGB_8888);
			return new Canvas(bitmap);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			posted++;
			notifyAll();
		}

		/** Waits until the render thread has posted n more frames. */
		public synchronized void awaitFrames(int n) throws InterruptedException {
			int until = posted + n;
			while (posted < until)
				wait(1000);
		}
	}
}
