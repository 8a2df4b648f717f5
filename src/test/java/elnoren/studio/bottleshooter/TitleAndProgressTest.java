/*
 * Checks the app from launch through the title and menus: the full-screen layout and ads, the
 * loading splash, the title's tap areas, New Game and Continue, help, back handling, the exit
 * dialog, progress saved across launches, and the render thread's frame pacing. Most tests play by
 * taps at screen fractions and read the texts of the last frame. The exit test presses Yes under a
 * security manager that turns System.exit into an exception, then starts afresh with newProcess
 * and launch.
 */
package elnoren.studio.bottleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

public class TitleAndProgressTest extends GameTestBase {

	@Test
	public void launchGoesFullScreenWithTheCanvasAndAsksForAds() {
		launch();
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals((int) w, canvas.getWidth());
		assertEquals((int) h, canvas.getHeight());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertTrue(AdManager.interstitialAd.isLoaded());
	}

	@Test
	public void splashRevealsLoadingLetterByLetterThenShowsTheTitle() {
		launch();
		frames(1);
		// The first frame draws only L and the eighth draws Lo, so letters appear over frames.
		assertEquals(Arrays.asList("L"), texts);
		assertEquals(0xFF2E7D32, screen.getPixel((int) w / 2, (int) (0.3f * h + 0.125f * h)));
		frames(7);
		assertEquals(Arrays.asList("Lo"), texts);
		frames(91);
		// After 99 frames the splash is still up; the 100th ends it, which is why toTitle waits
		// 100.
		assertTrue(BottleGameCanvas.loadingActive);
		frames(1);
		assertFalse(BottleGameCanvas.loadingActive);
		assertTrue(BottleGameCanvas.titleActive);
	}

	@Test
	public void playAreaOpensTheMenuWithContinueOnlyPastLevelOne() {
		toTitle();
		tap(0.47f, 0.57f);
		assertEquals(Arrays.asList("NewGame"), texts);
		ResultScreen.level = 2;
		tap(0.47f, 0.57f);
		// Continue appears only once the level is past 1.
		assertEquals(Arrays.asList("NewGame", "Continue"), texts);
	}

	@Test
	public void newGameStartsRoundOneFromNothing() {
		toTitle();
		// A stale score and spike stock are set so that New Game is seen to clear them.
		BottleStage.score = 50;
		BottleStage.ammoSpikeCount = 2;
		tap(0.47f, 0.57f);
		tap(0.5f, 0.42f);
		assertTrue(BottleGameCanvas.gameLevelActive);
		assertEquals(6, stage().bottles.size());
		assertEquals(Arrays.asList(1, 0, 20, 0, 0, 0), Arrays.asList(BottleStage.round, BottleStage.score, BottleStage.targetScore,
				BottleStage.ammoStoneCount, BottleStage.ammoGrenadeCount, BottleStage.ammoSpikeCount));
		frames(1);
		// The first frame shows a score of 0, a target of 20, round 1 and a stock of " X 0".
		assertTrue(texts.containsAll(Arrays.asList("0", "20", "1", " X 0")));
	}

	@Test
	public void continueStartsTheSavedLevel() {
		toTitle();
		ResultScreen.level = 3;
		BottleStage.score = 70;
		BottleStage.targetScore = 130;
		BottleStage.ammoSpikeCount = 2;
		BottleStage.sinkInterval = 8;
		tap(0.47f, 0.57f);
		tap(0.5f, 0.72f);
		assertTrue(BottleGameCanvas.gameLevelActive);
		// Continue takes the saved score, target, stock and sink interval as they stand instead of
		// resetting them.
		assertEquals(Arrays.asList(3, 70, 130, 2, 8), Arrays.asList(BottleStage.round, BottleStage.score, BottleStage.targetScore,
				BottleStage.ammoSpikeCount, BottleStage.sinkInterval));
		assertEquals(2, BottleStage.obstacles.size());
	}

	@Test
	public void helpShowsAndBackReturnsToTheTitle() {
		toTitle();
		tap(0.42f, 0.92f);
		assertTrue(BottleGameCanvas.helpActive);
		frames(1);
		assertTrue(texts.contains("HELP"));
		activity.onBackPressed();
		assertTrue(BottleGameCanvas.titleActive);
		assertFalse(BottleGameCanvas.helpActive);
	}

	@Test
	public void backInALevelAbandonsItAndElsewhereOnlyWhereItShould() {
		launch();
		// Back during the splash does nothing and opens no dialog.
		activity.onBackPressed();
		assertTrue(BottleGameCanvas.loadingActive);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		newGame();
		BottleStage.score = 9;
		activity.onBackPressed();
		assertTrue(BottleGameCanvas.titleActive);
		assertFalse(BottleGameCanvas.gameLevelActive);
		// Leaving a level drops its score and empties the bottle slots.
		assertEquals(0, BottleStage.score);
		assertTrue(BottleStage.bottleSlots.isEmpty());
	}

	@Test
	public void backOnTheTitleAsksBeforeExiting() {
		toTitle();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want To Exit?", shadowOf(dialog).getTitle().toString());
		// The neutral button opens the game's store page, and the negative one only closes the
		// dialog.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=elnoren.studio.bottleshooter", shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void yesSavesProgressAndExitsAndTheNextLaunchRestoresIt() {
		toTitle();
		ResultScreen.level = 4;
		ResultScreen.savedScore = 99;
		ResultScreen.savedGrenades = 1;
		ResultScreen.savedSpikeballs = 2;
		ResultScreen.savedStones = 3;
		BottleStage.targetScore = 180;
		BottleStage.sinkInterval = 10;
		activity.onBackPressed();
		// Every permission passes except exit, which throws, so the dialog's exit comes out of the
		// looper's idle as a SecurityException and the test goes on.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertThrows(SecurityException.class, () -> shadowOf(Looper.getMainLooper()).idle());
		} finally {
			// Removed in finally, so that later tests and the JVM can exit normally.
			System.setSecurityManager(null);
		}
		// newProcess resets the statics as a fresh process would, so launch must restore progress
		// from what Yes saved.
		newProcess();
		launch();
		// The saved level, score and stocks come back, and the target and sink interval are
		// restored along with them.
		assertEquals(Arrays.asList(4, 99, 1, 2, 3, 180, 10), Arrays.asList(ResultScreen.level, BottleStage.score,
				BottleStage.ammoGrenadeCount, BottleStage.ammoSpikeCount, BottleStage.ammoStoneCount, BottleStage.targetScore,
				BottleStage.sinkInterval));
	}

	@Test
	public void nothingSavedStartsAtLevelOne() {
		ResultScreen.level = 5;
		launch();
		// With nothing saved, level 5 falls back to 1, and the score, target and stock start at 0.
		assertEquals(Arrays.asList(1, 0, 0, 0), Arrays.asList(ResultScreen.level, BottleStage.score, BottleStage.targetScore, BottleStage.ammoSpikeCount));
	}

	@Test
	public void titleAreasOpenTheStorePages() {
		toTitle();
		// The bottom left opens the developer page, the bottom right the game's page, and the area
		// at 0.85, 0.8 the privacy policy activity.
		tap(0.2f, 0.89f);
		Intent developer = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/developer?id=Elnoren+Studio", developer.getDataString());
		tap(0.8f, 0.93f);
		assertEquals("market://details?id=elnoren.studio.bottleshooter", shadowOf(activity).getNextStartedActivity().getDataString());
		tap(0.85f, 0.8f);
		assertEquals(BottlePrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void renderThreadDrawsWhileItsSurfaceLives() throws Exception {
		launch();
		FrameSurfaceShadow.FrameHolder holder = ((FrameSurfaceShadow) Shadow.extract(canvas)).holder;
		canvas.surfaceCreated(holder);
		holder.awaitFrames(3);
		assertEquals(Color.BLACK, holder.bitmap.getPixel(1, 1));
		// with a period set, one frame a period
		BottleGameCanvas.gameThread.framePeriod = 200;
		holder.awaitFrames(2);
		int posted = holder.posted;
		Thread.sleep(2000);
		synchronized (holder) {
			assertTrue(holder.posted - posted <= 12);
		}
		canvas.surfaceDestroyed(holder);
		// surfaceDestroyed stops the render thread, and join waits up to two seconds for it to
		// end.
		BottleGameCanvas.gameThread.join(2000);
		assertFalse(BottleGameCanvas.gameThread.isAlive());
	}
}
