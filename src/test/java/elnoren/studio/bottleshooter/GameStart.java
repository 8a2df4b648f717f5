package elnoren.studio.bottleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's start here, not a test: Robolectric launches BottleMainActivity on a phone's portrait
 * screen, the canvas gets its surface so that the game's RenderThread draws every frame, and the
 * steps given in -Dplay are played in order, separated by ';', with x and y as fractions of the
 * screen's width and height:
 *   tap X Y | swipe X1 Y1 X2 Y2 | back | button yes|no|rate | wait FRAMES
 * After each step the screen is written to target/start/, named by the step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi", shadows = FrameSurfaceShadow.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		BottleMainActivity activity = Robolectric.buildActivity(BottleMainActivity.class).setup().get();
		BottleGameCanvas canvas = (BottleGameCanvas) ((ViewGroup) activity.findViewById(R.id.relativeLayout)).getChildAt(0);
		FrameSurfaceShadow.FrameHolder holder = ((FrameSurfaceShadow) Shadow.extract(canvas)).holder;
		canvas.surfaceCreated(holder);
		File folder = new File("target/start");
		folder.mkdirs();
		for (File old : folder.listFiles())
			old.delete();
		String[] steps = ("wait 20;" + System.getProperty("play", "")).split(";");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i].trim();
			String[] a = step.split("\\s+");
			float w = BottleGameCanvas.screenWidth, h = BottleGameCanvas.screenHeight;
			switch (a[0]) {
			case "tap":
				touch(canvas, MotionEvent.ACTION_DOWN, w * Float.parseFloat(a[1]), h * Float.parseFloat(a[2]));
				touch(canvas, MotionEvent.ACTION_UP, w * Float.parseFloat(a[1]), h * Float.parseFloat(a[2]));
				break;
			case "swipe":
				float x1 = w * Float.parseFloat(a[1]), y1 = h * Float.parseFloat(a[2]);
				float x2 = w * Float.parseFloat(a[3]), y2 = h * Float.parseFloat(a[4]);
				touch(canvas, MotionEvent.ACTION_DOWN, x1, y1);
				touch(canvas, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
				touch(canvas, MotionEvent.ACTION_UP, x2, y2);
				break;
			case "back":
				activity.onBackPressed();
				break;
			case "button":
				int which = a[1].equals("yes") ? AlertDialog.BUTTON_POSITIVE
						: a[1].equals("no") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
				ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
				break;
			case "wait":
				holder.awaitFrames(Integer.parseInt(a[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			shadowOf(Looper.getMainLooper()).idle();
			holder.awaitFrames(3);
			File png = new File(folder, String.format("%02d-%s.png", i, step.replaceAll("[^A-Za-z0-9.]+", "_")));
			synchronized (holder) {
				try (FileOutputStream out = new FileOutputStream(png)) {
					holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			String shown = dialog != null && dialog.isShowing() ? "  (dialog: " + shadowOf(dialog).getTitle() + ")" : "";
			System.out.println("step " + i + ": " + step + " -> " + png + shown);
		}
	}

	static void touch(BottleGameCanvas canvas, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
