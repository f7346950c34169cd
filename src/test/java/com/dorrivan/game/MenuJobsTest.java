/*
 * Drives the menu and the screens it opens through GameTestBase's clicks. Each test then checks
 * the screen shown, the state reloaded after a restart, and the host calls recorded on the spied
 * DesktopLauncher. A mocked Net catches page openings, and counters written straight to the
 * preferences put the rate and exit prompts in a chosen state.
 */
package com.dorrivan.game;

import static com.dorrivan.MyGame.GameMode.MODE_EXPERT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;

class MenuJobsTest extends GameTestBase {
	/**
	 * Placed in Gdx.net only after start, replacing the one the started application set.
	 */
	Net net = mock(Net.class);

	/**
	 * The preferences file Assets also uses, so counters written here reach the game.
	 */
	Preferences prefs() {
		return onApp(() -> Gdx.app.getPreferences("My Preferences"));
	}

	/** Presses the menu's Start Game and comes back to the menu; the screen it opened. */
	Class<? extends Screen> startGame() {
		click("startGame");
		Class<? extends Screen> opened = game.getScreen().getClass();
		onApp(game::showMenu);
		return opened;
	}

	@Test
	void theChosenModeReachesEveryScreenAndIsKept() throws InterruptedException {
		start();
		// Index 2 is expert under GameMode.toInt. Setting it before the mode change lets the
		// labels below show 7.
		onApp(() -> Assets.dbHighScore[2] = 7);
		click("mode");
		SelectModeScreen select = (SelectModeScreen) game.getScreen();
		click("btnExpert");
		assertInstanceOf(MenuScreen.class, game.getScreen());
		assertEquals(MODE_EXPERT, Assets.dbMode);
		assertEquals(MODE_EXPERT, game.dbMode);
		assertEquals("Now: Expert", select.lblNowMode.getText().toString());

		click("btnShowScores");
		// The spy runs the launcher's real method, which opens the game's own score screen.
		verify(launcher).showGlobalScores(MODE_EXPERT);
		ShowScoresScreen scores = (ShowScoresScreen) game.getScreen();
		assertEquals("Expert Score    7", scores.lblExpertScore.getText().toString());
		click("btnBckToMenu");
		click("startGame");
		assertEquals("Score 7", ((GameScreen) game.getScreen()).lblHScore.getText().toString());

		// Assets is reloaded from the same preferences, so the mode must have been saved.
		restart();
		assertEquals(MODE_EXPERT, Assets.dbMode);
	}

	@Test
	void theSoundButtonsTurnSoundOffAndOnAndTheSettingIsKept() throws InterruptedException {
		start();
		// Swapped in after start, since load assigns the real music. Sound off pauses it.
		Assets.bgMusic = mock(Music.class);
		click("btnSound");
		assertEquals(GameInfo.SOUND_OFF, Assets.soundEnabled);
		verify(Assets.bgMusic).pause();

		restart();
		assertEquals(GameInfo.SOUND_OFF, Assets.soundEnabled);
		// The second press uses the game screen's own sound button. The restart reloaded Assets,
		// so a fresh mock is needed.
		click("startGame");
		Assets.bgMusic = mock(Music.class);
		click("btnSound");
		assertEquals(GameInfo.SOUND_ON, Assets.soundEnabled);
		verify(Assets.bgMusic).play();
	}

	@Test
	void theVibrationButtonShowsWhereTheDeviceVibratesAndIsKept() throws InterruptedException {
		start();
		click("startGame");
		// The input that start gives without an argument reports no vibrator, so the game screen
		// leaves the button null.
		assertNull(field("btnVibro"));
		stop();

		Input input = mock(Input.class);
		when(input.isPeripheralAvailable(Input.Peripheral.Vibrator)).thenReturn(true);
		start(input);
		click("startGame");
		click("btnVibro");
		assertEquals(1, Assets.getVibroState());
		// Earlier vibrate calls are cleared, so the check sees only what vibro does with state 1,
		// which is off.
		clearInvocations(input);
		onApp(Assets::vibro);
		verify(input, never()).vibrate(any(Integer.class));

		stop();
		start(input);
		assertEquals(1, Assets.getVibroState());
		click("startGame");
		click("btnVibro");
		onApp(Assets::vibro);
		verify(input).vibrate(any(Integer.class));
	}

	@Test
	void startGameOpensTheRatePromptOnItsCycleUntilRated() {
		start();
		Gdx.net = net;
		// From fresh preferences, presses one to four open the game and the fifth opens the
		// prompt. After Remind Later it takes five more. After Rate, six more presses bring no
		// prompt.
		for (int i = 0; i < 4; i++) assertEquals(GameScreen.class, startGame());
		click("startGame");
		assertInstanceOf(RateScreen.class, game.getScreen());
		click("btnRemindLater");
		assertInstanceOf(GameScreen.class, game.getScreen());

		onApp(game::showMenu);
		for (int i = 0; i < 5; i++) assertEquals(GameScreen.class, startGame());
		click("startGame");
		click("btnRate");
		// The store page that DesktopLauncher.rateApp builds from the application id.
		verify(net).openURI("https://play.google.com/store/apps/details?id=com.dorrivan.bucketball5.android");
		onApp(game::showMenu);
		for (int i = 0; i < 6; i++) assertEquals(GameScreen.class, startGame());
	}

	@Test
	void noThanksGoesToTheGameAndEndsThePrompt() {
		start();
		// A stored start count of 5 makes the very next press open the prompt.
		prefs().putInteger("game_start_count", 5).flush();
		click("startGame");
		click("btnNoThanks");
		assertInstanceOf(GameScreen.class, game.getScreen());
		onApp(game::showMenu);
		for (int i = 0; i < 6; i++) assertEquals(GameScreen.class, startGame());
	}

	@Test
	void withoutGooglePlayTheMenuShowsItsOwnScoresAndThePromo() {
		// A static flag, restored in finally so later tests see 1. With 0 the menu shows its promo
		// button and opens its own scores without asking the host.
		GameInfo.GOOGLE_PLAY = 0;
		try {
			start();
			assertNotNull(field("btnPromoGames"));
			click("btnShowScores");
			assertInstanceOf(ShowScoresScreen.class, game.getScreen());
			verify(launcher, never()).showGlobalScores(any());
		} finally {
			GameInfo.GOOGLE_PLAY = 1;
		}
	}

	@Test
	void moreGamesOpensTheDeveloperPage() {
		start();
		Gdx.net = net;
		click("btnMoreGames");
		verify(net).openURI(ShowMoreGamesScreen.DEVELOPER_PAGE);
	}

	@Test
	void exitFromTheMenuClosesTheGameAfterTheExitAd() throws InterruptedException {
		start();
		click("exitGame");
		// The launcher answers the exit-ad request by resuming the game, the deferred exit then
		// runs, and join waits for the main loop to end.
		app.join();
		assertFalse(app.isRunning());
		verify(launcher).showAppBrainOnExitAdd();
		verify(launcher).exitGame();
	}

	@Test
	void aZeroExitCountShowsMoreGamesFirst() throws InterruptedException {
		start();
		Gdx.net = net;
		// With an exit count of 0, exit opens the more-games screen first and leaves the count at
		// 0. Its No Thanks then closes the game.
		prefs().putInteger("exit_count", 0).flush();
		click("exitGame");
		assertInstanceOf(ShowMoreGamesScreen.class, game.getScreen());
		assertEquals(0, prefs().getInteger("exit_count"));
		click("btnMoreGames");
		verify(net).openURI(ShowMoreGamesScreen.DEVELOPER_PAGE);
		click("btnNoThanks");
		app.join();
		assertFalse(app.isRunning());
	}

	@Test
	void theScoreScreenLeadsBackWithAnAdOnEveryThirdLeave() {
		start();
		click("startGame");
		click("btnExitGame");
		click("btnRetToGame");
		assertInstanceOf(GameScreen.class, game.getScreen());
		click("btnExitGame");
		click("btnBckToMenu");
		assertInstanceOf(MenuScreen.class, game.getScreen());
		verify(launcher, never()).showInterstitialAd();
		click("startGame");
		click("btnExitGame");
		click("btnRetToGame");
		// The first two leaves pass with no ad; the third shows one.
		verify(launcher, times(1)).showInterstitialAd();
	}

	@Test
	void exitFromTheScoreScreenClosesTheGame() throws InterruptedException {
		start();
		click("startGame");
		click("btnExitGame");
		// The second click hits the score screen's own button of the same name.
		click("btnExitGame");
		app.join();
		assertFalse(app.isRunning());
	}
}
