/*
 * Plays rounds through the game screen with no time passing between frames, so land brings balls
 * down by hand. It turns the ring and advances a ball by its whole fall time. The tests check that
 * catches score, that a miss stops the round once and fills the score screen, and that high scores
 * are kept per mode. They also check that updateBall picks only an idle ball, and each mode's fall
 * time at the start and after one catch.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class RoundTest extends GameTestBase {
	/** From the menu's Start Game to the first ball in the air. */
	GameScreen startRound() {
		click("startGame");
		GameScreen screen = (GameScreen) game.getScreen();
		click("btnStartGame");
		return screen;
	}

	BallActor fallingBall(GameScreen screen) {
		// Visible balls are the falling ones; get() fails the step when none is.
		return onApp(() -> Arrays.stream(screen.getBallsInfo()).filter(BallActor::isVisible).findFirst().get());
	}

	/**
	 * The lowest ball reaches the baskets, after the ring was turned to its colour (caught) or one
	 * place past it, and lands as its timer would land it.
	 */
	void land(GameScreen screen, boolean caught) {
		BallActor ball = fallingBall(screen);
		onApp(() -> {
			// The ring holds five colours, so one place past wraps around: a ball of colour 4 is
			// missed with colour 0 in the centre.
			int target = caught ? ball.getBallColor() : (ball.getBallColor() + 1) % 5;
			while (screen.getCenterBucketColor() != target) screen.MoveBucketsIdxRight();
			// One act of scrTimer seconds covers the whole fall, then a frame runs. Stopping and
			// hiding the ball afterwards makes it idle for updateBall.
			ball.act(screen.scrTimer);
			game.render();
			ball.stopTimer();
			ball.disableBall();
		});
	}

	@Test
	void aRoundCatchesBallsAndEndsOnTheScoreScreenAtAMiss() throws InterruptedException {
		start();
		GameScreen screen = startRound();
		assertFalse(game.GameStopped);
		// The right arrow turns the ring one place.
		int center = screen.getCenterBucketColor();
		click("btnArrowRight");
		// The turn appears over later frames, so the centre colour is polled for up to two
		// seconds.
		for (int i = 0; i < 100 && onApp(screen::getCenterBucketColor) == center; i++) Thread.sleep(20);
		assertEquals((center + 1) % 5, screen.getCenterBucketColor());

		land(screen, true);
		assertEquals(1, Assets.currentScore);
		onApp(game::updateBall);
		land(screen, true);
		onApp(game::updateBall);
		land(screen, false);

		assertInstanceOf(ScoreScreen.class, game.getScreen());
		assertTrue(game.GameStopped);
		// Two catches then a miss in the default beginner mode put 2 in the score, the total, the
		// coins and the beginner high score.
		assertEquals(2, Assets.currentScore);
		assertEquals(2, Assets.totalScore);
		assertEquals(2, Assets.coins);
		assertArrayEquals(new Integer[] {2, 0, 0}, Assets.dbHighScore);
		assertTrue(Arrays.stream(screen.getBallsInfo()).noneMatch(BallActor::isVisible));
	}

	@Test
	void aMissEndsTheRoundOnceAndLateBallsCountForNothing() {
		start();
		Assets.sndEndGame = mock(Sound.class);
		GameScreen screen = startRound();
		land(screen, true);
		onApp(game::updateBall);
		BallActor late = fallingBall(screen);
		// Two balls are in the air when one lands as a miss.
		onApp(game::updateBall);
		land(screen, false);
		assertEquals(1, Assets.totalScore);

		// A ball still in the air and a next-ball request scheduled before the stop change nothing.
		onApp(() -> {
			late.disableBall();
			game.updateBall();
		});
		assertEquals(1, Assets.totalScore);
		assertEquals(1, Assets.currentScore);
		assertTrue(Arrays.stream(screen.getBallsInfo()).noneMatch(BallActor::isVisible));
		verify(Assets.sndEndGame, times(1)).play();
	}

	@Test
	void exitEndsTheRoundWithoutTheEndSoundAndTheNextRoundCountsFromZero() {
		start();
		Assets.sndEndGame = mock(Sound.class);
		GameScreen screen = startRound();
		land(screen, true);
		// Exit ends the round at once; its one catch still reaches the total, but the end sound is
		// not played.
		click("btnExitGame");
		assertInstanceOf(ScoreScreen.class, game.getScreen());
		assertEquals(1, Assets.totalScore);
		verify(Assets.sndEndGame, never()).play();

		click("btnRetToGame");
		// Back on the game screen the score is 0 again, the start button waits, and the high-score
		// label holds 1.
		assertEquals(0, Assets.currentScore);
		assertTrue(screen.btnStartGame.isVisible());
		assertEquals("Score 1", screen.lblHScore.getText().toString());
	}

	@Test
	void theHighScoreOnlyGrowsAndOnlyForItsMode() throws InterruptedException {
		start();
		onApp(() -> game.updateGameMode(com.dorrivan.MyGame.GameMode.MODE_NORMAL));
		GameScreen screen = startRound();
		land(screen, true);
		onApp(game::updateBall);
		land(screen, true);
		onApp(game::updateBall);
		land(screen, false);
		click("btnRetToGame");
		click("btnStartGame");
		land(screen, true);
		onApp(game::updateBall);
		land(screen, false);
		assertEquals(3, Assets.totalScore);
		// Rounds of 2 and 1 in normal mode: the total reaches 3, the normal high score keeps 2,
		// and the other modes stay 0.
		assertArrayEquals(new Integer[] {0, 2, 0}, Assets.dbHighScore);

		restart();
		assertArrayEquals(new Integer[] {0, 2, 0}, Assets.dbHighScore);
		click("startGame");
		assertEquals("Score 2", this.<Label>field("lblHScore").getText().toString());
	}

	@Test
	void theNextBallIsNeverOneThatIsFalling() {
		start();
		GameScreen screen = startRound();
		BallActor[] balls = screen.getBallsInfo();
		for (int idle = 0; idle < balls.length; idle++) {
			int free = idle;
			onApp(() -> {
				// Every ball but one is marked falling, so that one is updateBall's only choice.
				for (int i = 0; i < balls.length; i++) balls[i].setVisible(i != free);
				game.updateBall();
			});
			assertTrue(balls[free].isVisible());
		}
	}

	@Test
	void eachModeFallsAtItsOwnSpeed() {
		start();
		// One row per mode in toInt order: the first ball's fall time, then the fall time after
		// one catch.
		float[][] expected = {{5f, 5f}, {3f, 2.98f}, {5f, 4.98f}};
		for (com.dorrivan.MyGame.GameMode mode : com.dorrivan.MyGame.GameMode.values()) {
			onApp(() -> game.updateGameMode(mode));
			GameScreen screen = startRound();
			float[] speeds = expected[com.dorrivan.MyGame.GameMode.toInt(mode)];
			assertEquals(speeds[0], screen.scrTimer, 1e-4);
			land(screen, true);
			onApp(game::updateBall);
			assertEquals(speeds[1], screen.scrTimer, 1e-4);
			// Exit and return to the menu, so the next mode's round starts from Start Game.
			click("btnExitGame");
			onApp(game::showMenu);
		}
	}
}
