/*
 * Plays the game through GameTestBase's taps, swipes and frames to check two things: the obstacles
 * of round two, and the result screen that ends a level. The obstacle tests start from Continue at
 * level 2 and pin both obstacles and the danger line into one band, so that shots meet them. The
 * result tests force the danger line up with endLevel and then read the texts of the last drawn
 * frame. Static game state such as BottleStage.score and ResultScreen.level is set directly before
 * taps, and the base class resets it before each test.
 */
package elnoren.studio.bottleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ObstacleAndResultTest extends GameTestBase {
	/**
	 * Set by roundTwoInBand to the first and second entries of BottleStage.obstacles, named by how
	 * the tests treat them.
	 */
	Obstacle shield, danger;

	/** Round 2 from Continue, with the danger line inside both obstacles' band. */
	void roundTwoInBand() {
		toTitle();
		ResultScreen.level = 2;
		// Continue keeps the sink interval it finds, as continueStartsTheSavedLevel shows, so it
		// is set before the tap.
		BottleStage.sinkInterval = 6;
		tap(0.47f, 0.57f);
		tap(0.5f, 0.72f);
		shield = BottleStage.obstacles.get(0);
		danger = BottleStage.obstacles.get(1);
		for (Obstacle o : BottleStage.obstacles)
			o.setAnchorY(0.9f * h);
		// The line sits 0.005 of the height above the anchors, inside their band;
		// outsideItsBandTheShieldIsNotHit moves it to 0.92 of the height to leave the band.
		stage().dangerLineY = (int) (0.895f * h);
		frames(1);
		// two slots apart, so the danger block's burst does not cover the shield
		while (Math.abs(slot(danger) - slot(shield)) < 2)
			danger.respawn();
		frames(1);
	}

	/**
	 * Matches by exact float equality of x with a slot's x, and gives -1 when no slot matches.
	 */
	int slot(Obstacle o) {
		for (int i = 0; i < BottleStage.bottleSlots.size(); i++)
			if (BottleStage.bottleSlots.get(i).x == o.posX)
				return i;
		return -1;
	}

	/**
	 * Row 1, 2 or 3 taps the stock column at 0.82, 0.88 or 0.94 of the height, which are the
	 * stone, grenade and spike-ball rows in ThrowTest. Every stock is set first so that the tap
	 * can select its row.
	 */
	void select(int row, int stock) {
		BottleStage.ammoStoneCount = BottleStage.ammoGrenadeCount = BottleStage.ammoSpikeCount = stock;
		tap(0.05f, 0.76f + 0.06f * row);
	}

	void endLevel() {
		// A danger line at 0.7 of the height ends the level; the second frame draws the result
		// screen whose texts the tests read.
		stage().dangerLineY = (int) (0.7f * h);
		frames(2);
	}

	@Test
	public void inTheirBandAShieldAndADangerBlockStandOverBottles() {
		roundTwoInBand();
		assertEquals(BottleStage.slotWidth * 2, shield.bounds.width(), 0.01);
		assertFalse(danger.bounds.isEmpty());
		assertEquals(0xFFA8D0FF, screen.getPixel((int) shield.bounds.left + 1, (int) shield.bounds.top + 1));
		assertEquals(0xFFFFD600, screen.getPixel((int) (0.97f * w), (int) (danger.outerEdge + 0.02f * h)));
		throwAt(slot(shield));
		assertEquals(1, stage().sinkingShots.size());
		assertFalse(stage().bottles.get(slot(shield)).exploding);
		// At 0.95 of the height the line has left the band, and both obstacles drop out.
		stage().dangerLineY = (int) (0.95f * h);
		frames(1);
		assertTrue(shield.bounds.isEmpty());
		assertTrue(danger.bounds.isEmpty());
	}

	@Test
	public void threeSpikeBallsBreakTheShieldFrameByFrameForTwentyPoints() {
		roundTwoInBand();
		select(3, 3);
		throwAt(slot(shield));
		assertEquals(1, shield.shieldIndex);
		throwAt(slot(shield));
		assertEquals(2, shield.shieldIndex);
		assertEquals(Obstacle.shieldBitmaps[2].getWidth(), shield.sourceRect.width());
		throwAt(slot(shield));
		assertEquals(0, shield.shieldIndex);
		assertTrue(shield.bounds.isEmpty());
		assertEquals(20, BottleStage.score);
	}

	@Test
	public void stoneShattersAndGrenadeBurstsOnTheShield() {
		roundTwoInBand();
		select(1, 1);
		throwAt(slot(shield));
		// Neither the stone nor the grenade sinks into the shield or counts as a bottle hit.
		assertEquals(8, stage().debrisParticles.size());
		select(2, 1);
		throwAt(slot(shield));
		assertEquals(1, stage().effects.size());
		assertTrue(stage().sinkingShots.isEmpty());
		assertEquals(0, stage().hitCount);
	}

	@Test
	public void hittingTheDangerBlockEndsTheLevel() {
		roundTwoInBand();
		throwAt(slot(danger));
		assertTrue(BottleGameCanvas.statsActive);
		assertFalse(BottleGameCanvas.gameLevelActive);
	}

	@Test
	public void aDangerBlockOnTheShieldsSlotTakesTheShotAlone() {
		roundTwoInBand();
		// With both obstacles on one slot, the danger block takes the shot, the level ends and
		// nothing sinks.
		while (slot(danger) != slot(shield))
			danger.respawn();
		throwAt(slot(danger));
		assertTrue(BottleGameCanvas.statsActive);
		assertTrue(stage().sinkingShots.isEmpty());
	}

	@Test
	public void outsideItsBandTheShieldIsNotHit() {
		roundTwoInBand();
		int slot = slot(shield);
		stage().dangerLineY = (int) (0.92f * h);
		throwAt(slot);
		assertTrue(stage().bottles.get(slot).exploding);
	}

	@Test
	public void risingDangerLineEndsTheLevelAtSevenTenths() {
		newGame();
		while (BottleGameCanvas.gameLevelActive) {
			assertTrue(stage().dangerLineY > 0.7f * h);
			frames(1);
		}
		assertTrue(BottleGameCanvas.statsActive);
		frames(1);
		assertEquals(Arrays.asList("Level Failed", "YourScore-0"), texts);
	}

	@Test
	public void scoreEqualToTheTargetClearsTheLevel() {
		newGame();
		BottleStage.score = 20;
		endLevel();
		assertEquals(Arrays.asList("Level Cleared", "YourScore-20"), texts);
		BottleStage.score = 19;
		frames(1);
		assertEquals("Level Failed", texts.get(0));
		activity.onBackPressed();
		assertTrue(BottleGameCanvas.statsActive);
	}

	@Test
	public void nextStartsTheNextLevelAndRetryRestoresItsStartingScore() {
		newGame();
		BottleStage.score = 25;
		endLevel();
		// The middle button acts as Next after a cleared level and as Retry after a failed one, as
		// at 510.
		tap(0.5f, 0.6f);
		assertTrue(BottleGameCanvas.gameLevelActive);
		assertEquals(Arrays.asList(2, 2, 25, 65), Arrays.asList(ResultScreen.level, BottleStage.round, BottleStage.score, BottleStage.targetScore));
		BottleStage.score = 40;
		endLevel();
		tap(0.5f, 0.6f);
		// Retry at 40, short of 65, brings back the score of 25 the level started with, and the
		// danger line returns to the bottom.
		assertEquals(Arrays.asList(2, 2, 25, 65), Arrays.asList(ResultScreen.level, BottleStage.round, BottleStage.score, BottleStage.targetScore));
		assertEquals((int) h, stage().dangerLineY);
	}

	@Test
	public void sinkingSlowsOnEvenLevelsOnly() {
		newGame();
		List<Integer> intervals = new ArrayList<Integer>();
		for (int level = 2; level <= 3; level++) {
			BottleStage.score = BottleStage.targetScore;
			endLevel();
			tap(0.5f, 0.6f);
			intervals.add(BottleStage.sinkInterval);
		}
		// Level 2 sets the interval to 8 and level 3 keeps it.
		assertEquals(Arrays.asList(8, 8), intervals);
	}

	@Test
	public void interstitialShowsOnTheFirstNextOrRetryAndEveryThirdAfter() {
		newGame();
		List<Boolean> shown = new ArrayList<Boolean>();
		for (int i = 0; i < 4; i++) {
			Object ad = AdManager.interstitialAd;
			endLevel();
			tap(0.5f, 0.6f);
			// Showing the interstitial replaces AdManager.interstitialAd, so a changed reference
			// means it was shown.
			shown.add(ad != AdManager.interstitialAd);
		}
		assertEquals(Arrays.asList(true, false, false, true), shown);
	}

	@Test
	public void homeAdvancesToTheTitleAndTheThirdButtonOpensTheStorePage() {
		newGame();
		BottleStage.score = 30;
		endLevel();
		tap(0.8f, 0.6f);
		assertEquals("market://details?id=elnoren.studio.bottleshooter", shadowOf(activity).getNextStartedActivity().getDataString());
		Object ad = AdManager.interstitialAd;
		// Home brings back the title and keeps level 2; the ad is neither shown nor replaced, and
		// it is not loaded.
		tap(0.2f, 0.6f);
		assertTrue(BottleGameCanvas.titleActive);
		assertEquals(2, ResultScreen.level);
		assertFalse(AdManager.interstitialAd.isLoaded());
		assertSame(ad, AdManager.interstitialAd);
	}
}
