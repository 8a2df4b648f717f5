/*
 * Checks throwing by swipes from the launcher at the bottom centre: which swipes launch a shot,
 * how hits, grazes, combos and grenades change the bottle row, the score and the ammo stocks, and
 * which sounds play. row() writes the six bottles as a string, so a whole row's outcome reads at a
 * glance. throwAt from the base class aims at a slot and waits until the shot lands.
 */
package elnoren.studio.bottleshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

public class ThrowTest extends GameTestBase {

	String row() {
		String row = "";
		for (BottleSprite b : stage().bottles)
			row += b.exploding ? "X" : b.swingingLeft || b.swingingRight ? "S" : ".";
		return row;
	}

	@Test
	public void upwardSwipeFromTheLauncherThrowsAtItsAngle() {
		newGame();
		swipe(0.5f, 0.95f, 0.31f, 0.5f);
		assertEquals(1, stage().flyingShots.size());
		Projectile shot = stage().flyingShots.get(0);
		assertEquals(0, shot.variant);
		// The expected angle is 180 minus the arctangent of 0.5 of the height over the 0.19 of the
		// width run, so a leftward swipe gives an angle above 90 degrees.
		assertEquals(180 - Math.toDegrees(Math.atan((0.5f * h) / (0.19f * w))), shot.angle, 0.1);
	}

	@Test
	public void downwardStraightSlowOrOffLauncherSwipesThrowNothing() {
		newGame();
		// Four rejected cases in turn: a downward swipe, a vertical one, one starting at 0.3 of
		// the width away from the launcher, and one held for 450 ms of SystemClock.
		swipe(0.5f, 0.9f, 0.4f, 0.97f);
		swipe(0.5f, 0.95f, 0.5f, 0.5f);
		swipe(0.3f, 0.95f, 0.2f, 0.5f);
		touch(MotionEvent.ACTION_DOWN, 0.5f, 0.95f);
		ShadowSystemClock.advanceBy(Duration.ofMillis(450));
		touch(MotionEvent.ACTION_UP, 0.4f, 0.5f);
		assertTrue(stage().flyingShots.isEmpty());
	}

	@Test
	public void hitInTheMiddleBreaksTheBottleAndScores() {
		newGame();
		throwAt(2);
		assertEquals("..X...", row());
		assertEquals(1, BottleStage.score);
		// A combo of one earns one stone.
		assertEquals(1, BottleStage.ammoStoneCount);
		assertEquals(20, BottleStage.frontDebris.size());
		assertEquals(21, BottleStage.backDebris.size());
		assertEquals(1, stage().bottles.get(2).score);
		assertTrue(texts.contains("1"));
	}

	@Test
	public void combosOfOneTwoAndThreeEarnStoneGrenadeAndSpikeBall() {
		newGame();
		throwAt(0);
		throwAt(1);
		assertTrue(texts.contains("Good"));
		throwAt(2);
		assertTrue(texts.contains("Bravo..!!"));
		// Each hit scores its combo count, 1 + 2 + 3 = 6, and each combo step earns its own ammo
		// kind.
		assertEquals(6, BottleStage.score);
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(BottleStage.ammoStoneCount, BottleStage.ammoGrenadeCount, BottleStage.ammoSpikeCount));
	}

	@Test
	public void comboWrapsPastTheBottleCountAndAGrenadeEarnsNoGrenade() {
		newGame();
		BottleStage.comboCount = 7;
		stage().applyHit(stage().bottles.get(0), new Projectile(90, 0, 0, 10, 10, h));
		// Count 7 goes back to 0 while 6 goes on to 7; the third constructor argument, 2, makes
		// the grenade at 695, which raises the combo but earns no grenade.
		assertEquals(0, BottleStage.comboCount);
		BottleStage.comboCount = 6;
		stage().applyHit(stage().bottles.get(1), new Projectile(90, 0, 0, 10, 10, h));
		assertEquals(7, BottleStage.comboCount);
		BottleStage.comboCount = 1;
		stage().applyHit(stage().bottles.get(2), new Projectile(90, 0, 2, 10, 10, h));
		assertEquals(2, BottleStage.comboCount);
		assertEquals(0, BottleStage.ammoGrenadeCount);
	}

	@Test
	public void grazeOnlySwingsTheBottleAndBreaksTheCombo() {
		newGame();
		BottleStage.comboCount = 2;
		// A release at 0.35 of the width, beside slot 0's middle aim of 0.31, only grazes bottle
		// 0.
		swipe(0.5f, 0.95f, 0.35f, 0.5f);
		frames(52);
		assertEquals("S.....", row());
		assertTrue(stage().bottles.get(0).swingingLeft);
		assertEquals(0, BottleStage.comboCount);
		assertEquals(0, BottleStage.score);
	}

	@Test
	public void rowRefreshesOnceEveryBottleIsBroken() throws Exception {
		newGame();
		for (int i = 0; i < 6; i++)
			throwAt(i);
		assertEquals("XXXXXX", row());
		// Six hits in one combo score 1 + 2 + ... + 6 = 21.
		assertEquals(21, BottleStage.score);
		// The refresh times itself by the real clock, so real frames are needed, up to 60 of them,
		// until hitCount is back to 0.
		for (int i = 0; i < 60 && stage().hitCount > 0; i++)
			realFrames(1);
		assertEquals("......", row());
		assertEquals(0, BottleStage.comboCount);
	}

	@Test
	public void stockColumnSelectsOnlyStockedAmmoAndEachThrowUsesOne() {
		newGame();
		// The grenade row holds no stock here, so the tap leaves the selection at 0.
		tap(0.05f, 0.88f);
		assertEquals(0, stage().selectedAmmo);
		BottleStage.ammoStoneCount = 2;
		BottleStage.ammoSpikeCount = 1;
		tap(0.05f, 0.94f);
		assertEquals(3, stage().selectedAmmo);
		swipe(0.5f, 0.95f, 0.31f, 0.5f);
		assertEquals(3, stage().flyingShots.get(0).variant);
		assertEquals(0, BottleStage.ammoSpikeCount);
		// Throwing the last spike ball returns the selection to 0, while the stone at 742 still
		// has one left and stays selected.
		assertEquals(0, stage().selectedAmmo);
		tap(0.05f, 0.82f);
		swipe(0.5f, 0.95f, 0.31f, 0.5f);
		assertEquals(1, stage().flyingShots.get(1).variant);
		assertEquals(1, BottleStage.ammoStoneCount);
		assertEquals(1, stage().selectedAmmo);
		tap(0.05f, 0.76f);
		assertEquals(0, stage().selectedAmmo);
	}

	@Test
	public void grenadeBreaksTheBottleItHitsAndBothNeighbours() {
		newGame();
		BottleStage.ammoGrenadeCount = 1;
		tap(0.05f, 0.88f);
		throwAt(2);
		assertEquals(".XXX..", row());
		// The grenade's three bottles score as combo steps 1, 2 and 3.
		assertEquals(1 + 2 + 3, BottleStage.score);
	}

	@Test
	public void grenadeAtTheRowsEndsBreaksTheOneNeighbour() {
		newGame();
		BottleStage.ammoGrenadeCount = 2;
		tap(0.05f, 0.88f);
		throwAt(0);
		assertEquals("XX....", row());
		throwAt(5);
		assertEquals("XX..XX", row());
	}

	@Test
	public void soundsPlayAtTheThrowTheHitAndTheBurst() {
		newGame();
		// The pool is a private static field of SoundManager, so it is read by reflection.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
		BottleStage.ammoGrenadeCount = 1;
		tap(0.05f, 0.88f);
		throwAt(2);
		assertTrue(pool.wasResourcePlayed(R.raw.swapcrop));
		assertTrue(pool.wasResourcePlayed(R.raw.bottlecrack));
		assertTrue(pool.wasResourcePlayed(R.raw.bmb));
	}
}
