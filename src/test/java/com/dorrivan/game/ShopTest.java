/*
 * Tests the shop screens by driving the running game through the base class's start, click, onApp,
 * field and restart helpers. Each test sets the coin balance, opens a shop, clicks entries by
 * position and checks the coins left, the active flags, the entry labels and what a mocked Batch
 * is asked to draw. The last test restarts the game to check that coins and choices are kept.
 */
package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ShopTest extends GameTestBase {
	/** The shop's actors: title, coins, a picture and a label an entry, then the back button. */
	Actor entry(int idx) {
		// Entry idx is actor 2 + 2 * idx, so entry 1 is actor 4.
		return this.<Stage>field("stage").getActors().get(2 + 2 * idx);
	}

	String entryLabel(int idx) {
		// The label sits right after its picture, so entry 1's label is actor 5.
		return ((Label) this.<Stage>field("stage").getActors().get(3 + 2 * idx)).getText().toString();
	}

	@Test
	void aBoughtBallSetIsDrawnAtOnce() {
		start();
		onApp(() -> Assets.coins = 30);
		click("btnShowBalls");
		assertInstanceOf(ShopScreen.class, game.getScreen());
		assertEquals("Cost 25", entryLabel(1));
		click(entry(1));
		// 30 coins less the cost of 25 leaves 5.
		assertEquals(5, Assets.coins);
		assertTrue(Assets.ballExtraInfo[1].active);
		assertEquals("In use", entryLabel(1));

		// The last actor is the back button, which returns to the menu.
		click(this.<Stage>field("stage").getActors().peek());
		click("startGame");
		BallActor red = ((GameScreen) game.getScreen()).getBallsInfo()[0];
		Batch batch = mock(Batch.class);
		onApp(() -> red.draw(batch, 1));
		verify(batch).draw(eq(Assets.ballExtraInfo[1].ballRed), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}

	@Test
	void aBoughtThemeIsTheBackgroundAtOnce() {
		start();
		onApp(() -> Assets.coins = 25);
		click("btnShowThemes");
		click(entry(1));
		assertEquals(0, Assets.coins);
		Batch batch = mock(Batch.class);
		onApp(() -> new BackTextureActor().draw(batch, 1));
		verify(batch).draw(eq(Assets.themeInfo[1].bgTexture), anyFloat(), anyFloat(), anyFloat(), anyFloat());
	}

	@Test
	void onlyOwnedEntriesOrEnoughCoinsChangeTheChoiceAndItIsKept() throws InterruptedException {
		start();
		// On a first start the first entry is owned and in use.
		click("btnShowBalls");
		assertTrue(Assets.ballExtraInfo[0].active);
		assertEquals("In use", entryLabel(0));
		onApp(() -> Assets.coins = 24);
		click(entry(1));
		// 24 coins is one short of the cost of 25, so the click changes nothing.
		assertEquals(24, Assets.coins);
		assertFalse(Assets.ballExtraInfo[1].active);
		assertEquals(0, Assets.activeBallsIdx);

		onApp(() -> Assets.coins = 40);
		click(entry(1));
		click(entry(0));
		click(entry(1));
		// Only the first purchase costs: 40 - 25 = 15, and switching back to an owned entry is
		// free.
		assertEquals(15, Assets.coins);
		assertEquals(1, Assets.activeBallsIdx);

		// After a restart the coins and the chosen set are the same, and the theme choice is
		// untouched.
		restart();
		assertEquals(15, Assets.coins);
		assertEquals(1, Assets.activeBallsIdx);
		assertTrue(Assets.ballExtraInfo[1].active);
		assertEquals(0, Assets.activeThemeIdx);
		assertFalse(Assets.themeInfo[1].active);
	}
}
