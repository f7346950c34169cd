/*
 * Shows the result screen after a round: a background stage, a button stage and, drawn over both
 * with the GUI camera, a fixed image plus the current score, total score and coins read from
 * Assets. The three buttons switch to the game, switch to the menu, or start the exit path. Exit
 * takes two steps: the exit listener sets isExitPressed and asks the game controller for an exit
 * ad, and a later resume sees the flag and asks the controller to exit the game.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;

public class ScoreScreen extends ScreenAdapter {
	MyGame game;
	OrthographicCamera guiCam;
	/**
	 * Holds the last touch, converted by update into guiCam's world coordinates.
	 */
	Vector3 touchPoint;

	private Texture[] bgArrTexture;
	
	//Actors for scene2d
	private TextureActor btnRetToGame;
	private TextureActor btnBckToMenu;
	private TextureActor btnExitGame;
	
	//Scene2d stage	
	private Stage bgStage;
	private BackTextureActor bkTexture;
	private Stage stage;
	
	private GameController gameController;
	/**
	 * Set by ExitGameListener and read by resume. It is never cleared, so once it is set, every
	 * later resume asks the controller to exit.
	 */
	private boolean isExitPressed;
	private AdsController adsController;
	/**
	 * Counts hide calls since construction. hide uses it to pick which leaves show an interstitial
	 * ad.
	 */
	private int cntSessions;

	public ScoreScreen(GameController gameController, AdsController adsController, MyGame game, Texture[] bgArrTexture){
		this.gameController = gameController;
		this.adsController = adsController;
		this.game = game;
		this.bgArrTexture = bgArrTexture;
		
		isExitPressed = false;
		cntSessions = 0;

		// Centring the camera makes world coordinates run from 0 to scrW and from 0 to scrH with
		// the origin at the bottom left, which matches the fixed draw positions in render.
		guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
		guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
		touchPoint = new Vector3();
		
		// Buttons are centred horizontally, and their centres sit at 32%, 20% and 8% of screen
		// height, top to bottom. Example: scrH 800 puts the first centre at 256, so a 100-high
		// button gets y 206.
		btnRetToGame = new TextureActor(new Texture("return_to_game.png"));
		btnRetToGame.setPosition(Assets.scrW / 2 - btnRetToGame.getWidth() / 2,
				Assets.scrH * 32/100 - btnRetToGame.getHeight() / 2);
		btnRetToGame.addListener(new GoToGameListener());
		
		btnBckToMenu = new TextureActor(new Texture("return_to_menu.png"));
		btnBckToMenu.setPosition(Assets.scrW / 2 - btnBckToMenu.getWidth() / 2,
				Assets.scrH * 20/100 - btnBckToMenu.getHeight() / 2);
		btnBckToMenu.addListener(new BackToMenuListener());
		
		btnExitGame = new TextureActor(new Texture("exit_game.png"));
		btnExitGame.setPosition(Assets.scrW / 2 - btnExitGame.getWidth() / 2,
				Assets.scrH * 8/100 - btnExitGame.getHeight() / 2);
		btnExitGame.addListener(new ExitGameListener(gameController));
		
		//bgActor Stage
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), game.batch);
		bkTexture = new BackTextureActor();
		bkTexture.toBack();
		bgStage.addActor(bkTexture);		

		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), game.batch);
		stage.addActor(btnRetToGame);
		stage.addActor(btnBckToMenu);
		stage.addActor(btnExitGame);
	}
	
	/**
	 * Stores the mode on the shared game object only when it differs; an equal mode only logs.
	 */
	public void notifyGameMode(MyGame.GameMode dbMode) {
		Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + game.dbMode + " new mode: " + dbMode);
		if (game.dbMode != dbMode) {
			game.dbMode = dbMode;
			Gdx.app.log("ScoreScreen", "notifyGameMode update bkTexture: " + MyGame.GameMode.toInt(dbMode));
		}
	}

	/**
	 * Converts a fresh touch from screen pixels (y down) to camera world coordinates (y up) and
	 * stores it in touchPoint. Frames without a new touch leave it unchanged.
	 */
	public void update() {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(),
					0));
		}
	}

	@Override
	public void render(float delta) {
		update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
		guiCam.update();

		// Drawing order sets the layering: background stage, then buttons, then the batch pass
		// below on top of both. The background stage is drawn without act, so its actors get no
		// per-frame update here.
		bgStage.draw();
		stage.act(delta);
		stage.draw();
		
		// Each stage's draw sets the batch projection to its own viewport camera, so the GUI
		// camera's matrix must be set again before the text pass.
		game.batch.setProjectionMatrix(guiCam.combined);
		game.batch.begin();	
		game.batch.draw(Assets.bgScores, 0, 0);
		// Text starts at the horizontal centre and grows to the right. The heights 665, 545 and
		// 380 are fixed world values that do not scale with scrH.
		String scoreText = ": " + Assets.currentScore;
		Assets.fontScorePassed.draw(game.batch, scoreText,
				Assets.scrW / 2, 665);
		
		String totalText = ": " + Assets.totalScore;
		Assets.fontScorePassed.draw(game.batch, totalText,
				Assets.scrW / 2, 545);
		
		String coinsText = ": " + Assets.coins;
		Assets.fontScorePassed.draw(game.batch, coinsText,
				Assets.scrW / 2, 380);
		game.batch.end();
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		bgStage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		// Only the button stage receives input, so clicks reach the three listeners and never the
		// background stage.
		Gdx.input.setInputProcessor(stage);
		GameInfo.gameScreen = GameInfo.GAME_SCREEN_SCORES;
	}
	
	@Override
	public void hide() {
		// Interstitial ad on every third leave of this screen
		cntSessions++;
		// Example: leaves 1 and 2 show nothing, leave 3 shows an ad, and so do leaves 6, 9 and so
		// on.
		if (cntSessions % 3 == 0)
		{
			this.adsController.showInterstitialAd();
		}
	}
	
	@Override
	public void resume() {
		// Once the exit button has set the flag, any resume hands control to the controller's exit
		// instead of returning to this screen.
		if (isExitPressed) {
			Gdx.app.log("Menu", "ScoreScreen resume - Exit was pressed");
			gameController.exitGame();
		}
	}
	
	//Scene2d ClickListener
	class GoToGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Score Screen - clicked");
			MyGame.getInstance().showGame();
		}
	}

	private class BackToMenuListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("BeckToMenuListener - clicked");
			MyGame.getInstance().showMenu();
		}
	}

	class ExitGameListener extends ClickListener {
		private GameController gameController;

		ExitGameListener(GameController gameController) {
			this.gameController = gameController;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Score Screen - Exit GameListener - clicked");
			// The flag is set before the ad is requested, so a resume that follows the ad already
			// sees it.
			isExitPressed = true;
			gameController.showAppBrainOnExitAdd();
		}
	}
}
