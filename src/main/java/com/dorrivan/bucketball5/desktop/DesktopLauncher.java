package com.dorrivan.bucketball5.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorrivan.MyGame;
import com.dorrivan.bucketball5.android.BuildConfig;
import com.dorrivan.game.AdsController;
import com.dorrivan.game.GameController;
import com.dorrivan.game.ShowMoreGamesScreen;

/**
 * Stand-in for the phone launcher: starts the game in a 480x800 desktop window and answers the
 * phone services that the game asks for. The online leaderboard and the ads are stand-ins that
 * only log, or show the game's own screen.
 */
public class DesktopLauncher implements GameController, AdsController {

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bucket Ball 5");
		config.setWindowedMode(480, 800);
		DesktopLauncher launcher = new DesktopLauncher();
		new Lwjgl3Application(new MyGame(launcher, launcher), config);
	}

	@Override
	public void exitGame() {
		Gdx.app.log("Desktop", "exitGame: closing the application");
		Gdx.app.exit();
	}

	@Override
	public void rateApp() {
		String url = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
		Gdx.app.log("Desktop", "rateApp: opening " + url);
		Gdx.net.openURI(url);
	}

	@Override
	public void showMoreGames() {
		Gdx.app.log("Desktop", "showMoreGames: opening " + ShowMoreGamesScreen.DEVELOPER_PAGE);
		Gdx.net.openURI(ShowMoreGamesScreen.DEVELOPER_PAGE);
	}

	/** Stand-in for the online leaderboard: the game's own high-score screen. */
	@Override
	public void showGlobalScores(MyGame.GameMode mode) {
		Gdx.app.log("Desktop", "showGlobalScores " + mode + ": showing the game's own high scores");
		MyGame.getInstance().showShowScoresScreen();
	}

	/**
	 * Stand-in for the exit ad: no ad is shown and the game is resumed at once, as the phone
	 * resumes it when the ad closes, so the screen carries out the exit it deferred.
	 */
	@Override
	public void showAppBrainOnExitAdd() {
		Gdx.app.log("Desktop", "showAppBrainOnExitAdd: no exit ad here, resuming the game");
		MyGame.getInstance().resume();
	}

	/** Stand-in for the interstitial ad. */
	@Override
	public void showInterstitialAd() {
		Gdx.app.log("Desktop", "showInterstitialAd: an interstitial ad would be shown here");
	}
}
