/*
 * Lets the player pick one of three difficulty modes. One label shows a title and another shows
 * the current mode name, looked up in GameInfo's strMode by the mode's integer value. Each of the
 * three buttons carries its mode number as its actor index. A click turns that index back into a
 * GameMode, passes it to MyGame.updateGameMode and returns to the menu. notifyGameMode rewrites
 * the mode label when it is given a different mode. Rendering clears the screen, then draws the
 * background stage and the button stage on a batch supplied by the caller.
 */
package com.dorrivan.game;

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

public class SelectModeScreen implements Screen {
	OrthographicCamera camera;
	SpriteBatch batch;
	Vector3 touchPos;
	/**
	 * Mode named in the "Now:" label. notifyGameMode compares against it to skip repeated updates.
	 */
	private MyGame.GameMode gameMode;
	private Texture[] bgArrTexture;
	
	//Actors for scene2d
	private TextureActor btnBeginner;
	private TextureActor btnNormal;
	private TextureActor btnExpert;
	
	BitmapFont font;
	Label.LabelStyle style;
	Label lblSelectMode;
	Label lblNowMode;
	
	//Scene2d stage	
	private Stage stage;
	
	private Stage bgStage;
	private BackTextureActor bkTexture;

	public SelectModeScreen(SpriteBatch batcher, MyGame.GameMode gameMode, Texture[] bgArrTexture) {
		camera = new OrthographicCamera();
		// setToOrtho puts the origin at the bottom left with y up, spanning scrW by scrH.
		camera.setToOrtho(false, Assets.scrW, Assets.scrH);

		batch = batcher;
		touchPos = new Vector3();
		this.gameMode = gameMode;
		this.bgArrTexture = bgArrTexture;

		// Font and Style
		font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		// Scale 2 doubles the glyph size. The label preferred sizes below are measured after this,
		// so the scale must be set first.
		font.getData().setScale(2.f);
		Color fontColor = new Color(0.2f, 0.6f, 1f, 1);
		style = new Label.LabelStyle(font, fontColor);

		lblSelectMode = new Label("Select Mode", style);
		lblNowMode = new Label("Now: ", style);
		// Labels are sized to their preferred size before centring, because the centring reads
		// getWidth. Example: scrW 480 and a 200-wide label give x 140.
		lblSelectMode.setSize(lblSelectMode.getPrefWidth(), lblSelectMode.getPrefHeight());
		lblSelectMode.setPosition(Assets.scrW / 2 - lblSelectMode.getWidth() / 2,
				Assets.scrH / 10 * 8);
		
		// toInt turns the mode into an index into strMode, so strMode needs an entry for each mode
		// value.
		lblNowMode.setText("Now: " + GameInfo.getInstance().strMode[MyGame.GameMode.toInt(gameMode)]);
		lblNowMode.setSize(lblNowMode.getPrefWidth(), lblNowMode.getPrefHeight());
		lblNowMode.setPosition(Assets.scrW / 2 - lblNowMode.getWidth() / 2,
				Assets.scrH / 10 * 7);
		
		// The actor index is the game mode number
		btnBeginner = new TextureActor(new Texture("beginner.png"), 0);
		btnBeginner.setPosition(Assets.scrW / 2 - btnBeginner.getWidth() / 2,
				Assets.scrH / 10 * 6 - btnBeginner.getHeight() / 2);
		btnBeginner.addListener(new SelectModeListener());

		btnNormal = new TextureActor(new Texture("normal.png"), 1);
		btnNormal.setPosition(Assets.scrW / 2 - btnNormal.getWidth() / 2,
				Assets.scrH / 10 * 4 - btnNormal.getHeight() / 2);
		btnNormal.addListener(new SelectModeListener());
		
		btnExpert = new TextureActor(new Texture("expert.png"), 2);
		btnExpert.setPosition(Assets.scrW / 2 - btnExpert.getWidth() / 2,
				Assets.scrH / 10 * 2 - btnExpert.getHeight() / 2);
		btnExpert.addListener(new SelectModeListener());
		
		//SelectStage
		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		stage.addActor(lblSelectMode);
		stage.addActor(lblNowMode);
		stage.addActor(btnBeginner);
		stage.addActor(btnNormal);
		stage.addActor(btnExpert);
		
		//bgActor Stage
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bkTexture = new BackTextureActor();
		bkTexture.toBack();
		bgStage.addActor(bkTexture);
	}
	
	/**
	 * Only a changed mode rewrites the label. It is then resized and re-centred, because the mode
	 * names differ in width.
	 */
	public void notifyGameMode(MyGame.GameMode dbMode) {
		Gdx.app.log("Select", "notifyGameMode curMode: " + gameMode + " new mode: " + dbMode);
		if (this.gameMode != dbMode) {
			this.gameMode = dbMode;
			Gdx.app.log("Select", "notifyGameMode update bkTexture: " + MyGame.GameMode.toInt(dbMode));
			lblNowMode.setText("Now: " + GameInfo.getInstance().strMode[MyGame.GameMode.toInt(gameMode)]);
			lblNowMode.setSize(lblNowMode.getPrefWidth(), lblNowMode.getPrefHeight());
			lblNowMode.setPosition(Assets.scrW / 2 - lblNowMode.getWidth() / 2,
					Assets.scrH / 10 * 7);
		}
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// SpriteBatch throws IllegalStateException on begin/end misuse. Such an error ends this
		// frame early with nothing logged. A batch that it left open is closed, so the next frame
		// clears and draws again.
		try {
			// This projection is replaced by each stage's own viewport camera when that stage
			// draws.
			camera.update();			
			batch.setProjectionMatrix(camera.combined);

			// The background stage is acted and drawn first, so the buttons and labels draw over
			// it.
			bgStage.act(delta);
			bgStage.draw();
			stage.act(delta);
			stage.draw();
		} catch (IllegalStateException e) {
			if (batch.isDrawing()) batch.end();
		}
	}

	@Override
	public void show() {
		Gdx.app.log("Select", "SelectScreen show");
		// Mode clicks reach the listeners only while this stage holds input.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {
		Gdx.app.log("Select", "SelectScreen hide");
	}

	@Override
	public void pause() {
		Gdx.app.log("Select", "SelectScreen pause");
	}

	@Override
	public void resume() {
		Gdx.app.log("Select", "SelectScreen resume");
	}

	@Override
	public void dispose() {
		Gdx.app.log("Select", "SelectScreen dispose");

		// Both stages were given an outside batch, so disposing them leaves the shared batch
		// usable. The font and the buttons' textures are this screen's own.
		btnBeginner.dispose();
		btnNormal.dispose();
		btnExpert.dispose();
		font.dispose();
		stage.dispose();
		bgStage.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres each viewport camera on the scrW by scrH area after a resize.
		stage.getViewport().update(width, height, true);
		bgStage.getViewport().update(width, height, true);
	}
	
	// Scene2d ClickListener
	class SelectModeListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// getListenerActor returns the actor the listener was added to. Here that is always
			// one of the three TextureActor buttons, so the cast holds and getIndex yields 0, 1 or
			// 2.
			TextureActor actor = (TextureActor)event.getListenerActor();
			System.out.println("Select Mode: button: " + actor.getIndex());
			// The mode is stored before showMenu, so the menu appears with the new mode already
			// set.
			MyGame.getInstance().updateGameMode(MyGame.GameMode.fromInteger(actor.getIndex()));
			System.out.println("Select Mode: before showMenu");
			MyGame.getInstance().showMenu();
		}
	}
	
	class GoToGameListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			MyGame.getInstance().showGame();
		}
	}
}
