/*
 * Scales a whole bitmap into a destination rectangle on a canvas with a single static call.
 */
package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws a whole bitmap scaled into a rectangle.
 */
public class BitmapDrawer {

	public static void drawInRect(float left, float top, float right, float bottom, Canvas canvas, Bitmap bitmap, Paint paint) {
		// The source rectangle spans the full bitmap, so nothing is cropped, and the aspect ratio
		// follows the target.
		canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(left, top, right, bottom), paint);
	}
}
