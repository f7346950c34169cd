package com.dorrivan;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.IntArray;
import com.dorrivan.game.AdsController;
import com.dorrivan.game.Assets;
import com.dorrivan.game.BallActor;
import com.dorrivan.game.GameController;
import com.dorrivan.game.GameInfo;
import com.dorrivan.game.GameScreen;
import com.dorrivan.game.MenuScreen;
import com.dorrivan.game.RateScreen;
import com.dorrivan.game.ScoreScreen;
import com.dorrivan.game.SelectModeScreen;
import com.dorrivan.game.ShopScreen;
import com.dorrivan.game.ShowMoreGamesScreen;
import com.dorrivan.game.ShowScoresScreen;

/**
 * The game: loads the assets, keeps one instance of each screen, switches between them and runs a
 * round of play.
 */
public class MyGame extends Game {

	public enum GameMode {
		MODE_BEGINER,
		MODE_NORMAL,
		MODE_EXPERT;

		/**
		 * Values outside 0 to 2 return null.
		 */
		public static GameMode fromInteger(int x) {
			switch (x) {
			case 0:
				return MODE_BEGINER;
			case 1:
				return MODE_NORMAL;
			case 2:
				return MODE_EXPERT;
			default:
				return null;
			}
		}

		public static int toInt(GameMode mode) {
			switch (mode) {
			case MODE_BEGINER:
				return 0;
			case MODE_NORMAL:
				return 1;
			case MODE_EXPERT:
				return 2;
			default:
				return 0;
			}
		}
	}

	private static MyGame instance;

	public SpriteBatch batch;
	public GameMode dbMode;
	/** True while no round runs. */
	public boolean GameStopped = true;

	private GameController gameController;
	private AdsController adsController;

	private MenuScreen menuScreen;
	private GameScreen gameScreen;
	private SelectModeScreen selectModeScreen;
	private RateScreen rateScreen;
	private ScoreScreen scoreScreen;
	private ShowMoreGamesScreen showMoreGamesScreen;
	private ShowScoresScreen showScoresScreen;
	private ShopScreen ballExtraScreen;
	private ShopScreen themeScreen;

	public MyGame(GameController gameController, AdsController adsController) {
		instance = this;
		this.gameController = gameController;
		this.adsController = adsController;
	}

	public static MyGame getInstance() {
		return instance;
	}

	@Override
	public void create() {
		Assets.load();
		batch = new SpriteBatch();
		dbMode = Assets.dbMode;
		Texture[] bgArrTexture = GameInfo.getInstance().bgArrTexture;

		menuScreen = new MenuScreen(gameController, batch, dbMode, bgArrTexture);
		gameScreen = new GameScreen(batch, dbMode, bgArrTexture, Assets.dbHighScore[GameMode.toInt(dbMode)]);
		selectModeScreen = new SelectModeScreen(batch, dbMode, bgArrTexture);
		rateScreen = new RateScreen(gameController, adsController, batch);
		scoreScreen = new ScoreScreen(gameController, adsController, this, bgArrTexture);
		showMoreGamesScreen = new ShowMoreGamesScreen(gameController, adsController, batch);
		showScoresScreen = new ShowScoresScreen(gameController, adsController, batch, dbMode, bgArrTexture);
		ballExtraScreen = new ShopScreen(batch, Assets.ballExtraInfo, true);
		themeScreen = new ShopScreen(batch, Assets.themeInfo, false);

		showMenu();
	}

	public boolean isVibroExists() {
		return Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);
	}

	public void showMenu() {
		setScreen(menuScreen);
	}

	public void showGame() {
		setScreen(gameScreen);
	}

	public void showSelectMode() {
		setScreen(selectModeScreen);
	}

	public void showRateScreen() {
		setScreen(rateScreen);
	}

	public void showMoreGamesScreen() {
		setScreen(showMoreGamesScreen);
	}

	public void showShowScoresScreen() {
		setScreen(showScoresScreen);
	}

	public void showBallExtraScreen() {
		setScreen(ballExtraScreen);
	}

	public void showThemeScreen() {
		setScreen(themeScreen);
	}

	/**
	 * Saves the mode and hands it to every screen that shows or plays by it.
	 */
	public void updateGameMode(GameMode mode) {
		Assets.dbMode = mode;
		dbMode = mode;
		Assets.saveDB();
		menuScreen.notifyGameMode(mode);
		gameScreen.notifyGameMode(mode, Assets.dbHighScore[GameMode.toInt(mode)]);
		selectModeScreen.notifyGameMode(mode);
		scoreScreen.notifyGameMode(mode);
		showScoresScreen.notifyGameMode(mode);
	}

	/**
	 * Drops one of the balls that is not falling now, chosen at random. Requests that arrive after
	 * the round has stopped are ignored.
	 */
	public void updateBall() {
		if (GameStopped) return;
		BallActor[] balls = gameScreen.getBallsInfo();
		IntArray idle = new IntArray();
		for (int i = 0; i < balls.length; i++) {
			if (!balls[i].isVisible()) idle.add(i);
		}
		gameScreen.updateBallIndex(idle.random());
	}

	/**
	 * A ball landed: caught if the bottom ball has the centre basket's colour, else the round is
	 * lost.
	 */
	public void CheckGameOver() {
		if (gameScreen.bottomBallColorIdx == gameScreen.getCenterBucketColor())
			Assets.currentScore++;
		else
			NotifyStopGame(true);
	}

	/**
	 * Ends the round, records its score and shows the score screen.
	 */
	public void NotifyStopGame(boolean youLoose) {
		GameStopped = true;
		GameInfo.getInstance().gameStarted = false;
		gameScreen.disableAllBalls();
		gameScreen.StopGame(youLoose);
		setScreen(scoreScreen);
	}

	/** A new round counts from 0. */
	public void resetBallCnt() {
		Assets.currentScore = 0;
	}
}
