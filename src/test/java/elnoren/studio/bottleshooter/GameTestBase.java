package elnoren.studio.bottleshooter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Launches the game as Android does and plays it through its canvas: touches go to the canvas,
 * and each frame is drawn by the canvas's own onDraw, 16 ms of SystemClock apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FrameSurfaceShadow.class)
public abstract class GameTestBase {
	BottleMainActivity activity;
	BottleGameCanvas canvas;
	float w, h;
	Bitmap screen;
	/** The texts the last frame drew. */
	List<String> texts = new ArrayList<String>();

	/** Robolectric keeps static fields from test to test; a phone starts each process with them new. */
	@Before
	public void newProcess() {
		BottleGameCanvas.loadingActive = true;
		BottleGameCanvas.titleActive = BottleGameCanvas.statsActive = false;
		BottleGameCanvas.helpActive = BottleGameCanvas.gameLevelActive = false;
		BottleGameCanvas.gameLevel = null;
		ResultScreen.level = 1;
		ResultScreen.savedScore = ResultScreen.savedGrenades = ResultScreen.savedStones = ResultScreen.savedSpikeballs = 0;
		AdManager.interstitialAd = null;
		if (BottleGameCanvas.appContext != null) { // the game's classes were loaded by an earlier test
			BottleStage.targetScore = 20;
			BottleStage.score = BottleStage.round = BottleStage.comboCount = BottleStage.sinkInterval = 0;
			BottleStage.ammoStoneCount = BottleStage.ammoGrenadeCount = BottleStage.ammoSpikeCount = 0;
			BottleStage.obstacles.clear();
			MenuScreen.resetGame();
		}
	}

	void launch() {
		activity = Robolectric.buildActivity(BottleMainActivity.class).setup().get();
		canvas = (BottleGameCanvas) ((ViewGroup) activity.findViewById(R.id.relativeLayout)).getChildAt(0);
		w = BottleGameCanvas.screenWidth;
		h = BottleGameCanvas.screenHeight;
		screen = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			texts.clear();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			canvas.onDraw(new Canvas(screen) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
					super.drawText(text, x, y, paint);
				}
			});
		}
	}

	/** Frames with real time between them, for the effects that time themselves by the real clock. */
	void realFrames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			Thread.sleep(16);
			frames(1);
		}
	}

	void touch(int action, float fx, float fy) {
		long now = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fx * w, fy * h, 0));
	}

	/** A tap at fractions of the screen, and a frame to show it. */
	void tap(float fx, float fy) {
		touch(MotionEvent.ACTION_DOWN, fx, fy);
		touch(MotionEvent.ACTION_UP, fx, fy);
		frames(1);
	}

	void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** Launch, wait out the splash. */
	void toTitle() {
		launch();
		frames(100);
	}

	/** Title, play area, NewGame. */
	void newGame() {
		toTitle();
		tap(0.47f, 0.57f);
		tap(0.5f, 0.42f);
	}

	/** Release points, as fractions of the width, of upward swipes whose ball hits slot 0 to 5 in the middle. */
	static final float[] AIM = {0.31f, 0.38f, 0.48f, 0.56f, 0.65f, 0.72f};

	/** A swipe from the launcher towards a bottle slot, and the frames until the shot arrives. */
	void throwAt(int slot) {
		swipe(0.5f, 0.95f, AIM[slot], 0.5f);
		frames(52);
	}

	BottleStage stage() {
		return BottleGameCanvas.gameLevel;
	}
}
