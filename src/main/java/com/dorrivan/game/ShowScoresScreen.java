/*
 * Shows the saved high score for the current difficulty, with a button back to the menu. Each show
 * reads Assets.dbMode and Assets.dbHighScore, fills and centres the matching label and hides the
 * other two, so the value is refreshed every time the screen appears. Rendering draws a background
 * stage and the label stage on a batch owned by the caller. hide counts visits to decide when to
 * ask the ads controller for an interstitial.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;

public class ShowScoresScreen extends ApplicationAdapter implements Screen {
	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;
	/**
	 * Read by notifyGameMode and the log in show. show picks its label from Assets.dbMode, not
	 * from this field.
	 */
	private MyGame.GameMode gameMode;
	private Texture[] bgArrTexture;
	private GameController gameController;
	private AdsController adsController;
	private boolean isExitPressed;
	/**
	 * Number of hide calls since construction.
	 */
	private int cntSessions;
	
	//Actors for scene2d
	private TextureActor btnBckToMenu;
	
	BitmapFont font;
	Label.LabelStyle style;
	Label lblBeginScore;
	Label lblNormalScore;
	Label lblExpertScore;
	
	//Scene2d stage	
	private Stage stage;
	
	private Stage bgStage;
	private BackTextureActor bkTexture;

	public ShowScoresScreen(GameController gameController, AdsController adsController, SpriteBatch batcher, MyGame.GameMode gameMode, Texture[] bgArrTexture) {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);

		batch = batcher;
		touchPos = new Vector3();
		this.gameMode = gameMode;

		this.bgArrTexture = bgArrTexture;
		this.gameController = gameController;
		this.adsController = adsController;
		isExitPressed = false;
		cntSessions = 0;

		// Font and Style
		font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		font.getData().setScale(2.f);
		// RGB is written as byte values over 255; for example, 212/255 is about 0.83.
		Color fontColor = new Color(212/255f, 175/255f, 55/255f, 1f); 
		style = new Label.LabelStyle(font, fontColor);

		// show sets each label's text, size and position every time before choosing which one is
		// visible.
		lblBeginScore = new Label("Beginer Score", style);
		lblNormalScore = new Label("Normal Score", style);
		lblExpertScore = new Label("Expert Score", style);
		
		btnBckToMenu = new TextureActor(new Texture("return_to_menu.png"));
		btnBckToMenu.setPosition(Assets.scrW / 2 - btnBckToMenu.getWidth() / 2,
				Assets.scrH / 100 * 30 - btnBckToMenu.getHeight() / 2);
		btnBckToMenu.addListener(new BackToMenuListener());
		
		//bgActor Stage
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bkTexture = new BackTextureActor();
		bkTexture.toBack();
		bgStage.addActor(bkTexture);

		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		stage.addActor(lblBeginScore);
		stage.addActor(lblNormalScore);
		stage.addActor(lblExpertScore);	
		stage.addActor(btnBckToMenu);
	}
	
	public void notifyGameMode(MyGame.GameMode dbMode) {
		Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + gameMode + " new mode: " + dbMode);
		if (this.gameMode!= dbMode) {
			this.gameMode = dbMode;
			Gdx.app.log("ScoreScreen", "notifyGameMode update bkTexture: " + MyGame.GameMode.toInt(dbMode));
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// An IllegalStateException from batch begin/end misuse drops the rest of the frame without
		// a log. A batch that it left open is closed, so the next frame can draw.
		try {
			camera.update();			
			batch.setProjectionMatrix(camera.combined);

			// The background stage is drawn without act. The label stage is acted and then drawn
			// over it.
			bgStage.draw();
			stage.act(delta);
			stage.draw();
		} catch (IllegalStateException e) {
			if (batch.isDrawing()) batch.end();
		}		
	}

	@Override
	public void show() {
		// Only this stage receives input, so the back button's listener gets clicks.
		Gdx.input.setInputProcessor(stage);
		Gdx.app.log("ScoreScreen", "notifyGameMode curMode: " + this.gameMode + " new mode: " + this.gameMode);
		// Only the high score of the current mode is shown
		switch(Assets.dbMode)
		{
			// dbHighScore is read at 0, 1 and 2 for beginner, normal and expert. A null entry, or
			// a null Assets.dbMode in the switch, throws here.
			case MODE_BEGINER:
				this.lblBeginScore.setText("Beginer Score    " + Assets.dbHighScore[0].toString());
				// Sizing follows setText so the centring uses the new width. The label's bottom
				// sits at 70% of scrH.
				lblBeginScore.setSize(lblBeginScore.getPrefWidth(), lblBeginScore.getPrefHeight());
				lblBeginScore.setPosition(Assets.scrW / 2 - lblBeginScore.getWidth() / 2,
						Assets.scrH / 100 * 70);
				// Visibility persists between shows, so each case sets all three labels.
				lblBeginScore.setVisible(true);
				lblNormalScore.setVisible(false);
				lblExpertScore.setVisible(false);
				
				break;
				
			case MODE_NORMAL:
				this.lblNormalScore.setText("Normal Score    " + Assets.dbHighScore[1].toString());
				lblNormalScore.setSize(lblNormalScore.getPrefWidth(), lblNormalScore.getPrefHeight());
				lblNormalScore.setPosition(Assets.scrW / 2 - lblNormalScore.getWidth() / 2,
						Assets.scrH / 100 * 70);
				lblBeginScore.setVisible(false);
				lblNormalScore.setVisible(true);
				lblExpertScore.setVisible(false);
				break;
			case MODE_EXPERT:
				this.lblExpertScore.setText("Expert Score    " + Assets.dbHighScore[2].toString());
				lblExpertScore.setSize(lblExpertScore.getPrefWidth(), lblExpertScore.getPrefHeight());
				lblExpertScore.setPosition(Assets.scrW / 2 - lblExpertScore.getWidth() / 2,
						Assets.scrH / 100 * 70);
				lblBeginScore.setVisible(false);
				lblNormalScore.setVisible(false);
				lblExpertScore.setVisible(true);
				break;
		}
	}
	
	@Override
	public void hide() {
		// Interstitial ad on every third leave of this screen
		cntSessions++;
		// Example: hides 1 and 2 show nothing, hide 3 shows an ad, and so do hides 6, 9 and so on.
		if (cntSessions % 3 == 0)
		{
			this.adsController.showInterstitialAd();
		}
	}
	
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		bgStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Frees what this screen created: the button texture, the font and both stages. The shared
		// batch and the textures in bgArrTexture came from the caller and are not disposed here.
		btnBckToMenu.dispose();
		font.dispose();
		stage.dispose();
		bgStage.dispose();
	}

	// Scene2d ClickListener
	private class BackToMenuListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("BeckToMenuListener - clicked");
			MyGame.getInstance().showMenu();
		}
	}
}
