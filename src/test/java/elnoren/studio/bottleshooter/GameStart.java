package elnoren.studio.bottleshooter;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class GameStart extends GameTestBase {

	@Test
	public void start() throws Exception {
		launch();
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
			switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				touch(MotionEvent.ACTION_UP, Float.parseFloat(a[1]), Float.parseFloat(a[2]));
				break;
			case "swipe":
				swipe(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]));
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
}
