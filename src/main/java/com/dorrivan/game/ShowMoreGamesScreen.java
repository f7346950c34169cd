/*
 * Offers a link to more games or an exit. Two centred buttons sit on a stage drawn over a
 * full-screen background image. The first button opens the DEVELOPER_PAGE address through
 * Gdx.net.openURI, and the second tells the game controller to exit. The batch comes from the
 * caller and is shared, so disposing the stages leaves it usable.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ShowMoreGamesScreen extends ApplicationAdapter implements Screen {
	public static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Sample%20Developer";
	private SpriteBatch batch;
	private Texture bkTexture;
	
	//Actors for scene2d
	private TextureActor btnMoreGames;
	private TextureActor btnNoThanks;
	
	//Scene2d stage	
	private Stage stage;
	
	private Stage bgStage;

	public ShowMoreGamesScreen(GameController gameController, AdsController adsController, SpriteBatch batcher) {
		this.batch = batcher;
				
		btnMoreGames = new TextureActor(new Texture("moreGames.png"));
		// Button centres sit at 45% and 25% of scrH. Example: scrH 800 gives centres at 360 and
		// 200.
		btnMoreGames.setPosition(Assets.scrW / 2 - btnMoreGames.getWidth() / 2,
				Assets.scrH * 45/100 - btnMoreGames.getHeight() / 2);
		btnMoreGames.addListener(new ShowMoreGamesListener());
		
		btnNoThanks = new TextureActor(new Texture("noThanks.png"));
		btnNoThanks.setPosition(Assets.scrW / 2 - btnNoThanks.getWidth() / 2,
				Assets.scrH * 25/100 - btnNoThanks.getHeight() / 2);
		btnNoThanks.addListener(new ExitGameListener(gameController));
		
		//bgActor Stage
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bkTexture = new Texture("promo_games.jpg");

		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		stage.addActor(btnMoreGames);
		stage.addActor(btnNoThanks);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		bgStage.act(delta);
		bgStage.draw();
		
		// bgStage.draw has just set the batch projection to its viewport camera over the scrW by
		// scrH area, so this image lines up with the stages. It is drawn in its own begin/end pair
		// between the two stages, so the buttons land on top.
		batch.begin();
		batch.draw(bkTexture, 0, 0, Assets.scrW, Assets.scrH);
		batch.end();
		
		stage.act(delta);
		stage.draw();
	}	

	@Override
	public void show() {
		// Only the button stage receives input.
		Gdx.input.setInputProcessor(stage);
	}
	
	//Scene2d ClickListener	
	private class ShowMoreGamesListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Score More GamesScreen - clicked");
			// Hands the address to the platform's handler; this screen stays as it is.
			Gdx.net.openURI(DEVELOPER_PAGE);
		}
	}
	
	class ExitGameListener extends ClickListener {
		private GameController gameController;
		
		ExitGameListener (GameController gameController) {
			this.gameController = gameController;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			System.out.println("Score More Games - Exit GameListener - clicked");
			// Exits straight away, without the ad request or the two-step flag that ScoreScreen
			// uses.
			gameController.exitGame();
		}
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		bgStage.getViewport().update(width, height, true);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Frees the button textures through TextureActor.dispose, then the background image, then
		// both stages. The shared batch is left alone.
		btnMoreGames.dispose();
		btnNoThanks.dispose();
		bkTexture.dispose();
		stage.dispose();
		bgStage.dispose();
	}
}
