/*
 * Shows the rate prompt: a full-screen promo.jpg with three buttons whose listeners set the
 * already_rated preference or move on to the game. Rate and No thanks both store already_rated as
 * 1, which makes the menu's start button stop counting launches and go straight to the game;
 * Remind later stores nothing, so the prompt comes back when that counter wraps again. The picture
 * is drawn by the batch between the empty bgStage and the button stage, and the stage takes input
 * from show onward.
 */
package com.dorrivan.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;

public class RateScreen extends ApplicationAdapter implements Screen {

    OrthographicCamera camera;
    SpriteBatch batch;
    Vector3 touchPos;
    private GameController gameController;
    private AdsController adsController;

    private TextureActor btnRate;
    private TextureActor btnRemindLater;
    private TextureActor btnNoThanks;

    private Stage stage;
    private Stage bgStage;

    private Texture bkTexture;

    public RateScreen(GameController gameController, AdsController adsController,  SpriteBatch batch) {
        super();

        camera = new OrthographicCamera();
        camera.setToOrtho(false, Assets.scrW, Assets.scrH);

        this.batch = batch;
        this.touchPos = new Vector3();
        this.gameController = gameController;
        this.adsController = adsController;

         // Buttons are centred horizontally and vertically centred on 45, 30 and 15 percent of the
         // height, 15 points apart.
         btnRate = new TextureActor(new Texture("rate.png"));
         btnRate.setPosition(Assets.scrW / 2.0F - btnRate.getWidth() / 2.0F, Assets.scrH * 45.0F / 100.0F - btnRate.getHeight() / 2.0F);
         btnRate.addListener(new RateNowListener(gameController));

         btnRemindLater = new TextureActor(new Texture("remindMeLater.png"));
         btnRemindLater.setPosition(Assets.scrW / 2.0F - btnRemindLater.getWidth() / 2.0F, Assets.scrH  * 30.0F / 100.0F  - btnRemindLater.getHeight() / 2.0F);
         btnRemindLater.addListener(new RemindLaterListener());

        btnNoThanks = new TextureActor(new Texture("noThanks.png"));
        btnNoThanks.setPosition(Assets.scrW / 2.0F - btnNoThanks.getWidth() / 2.0F, Assets.scrH * 15.0F / 100.0F - btnNoThanks.getHeight() / 2.0F);
        btnNoThanks.addListener(new NoThanksListener());

        // bgStage holds no actors; the picture is drawn directly with the batch in render instead.
        bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
        bkTexture = new Texture("promo.jpg");

        stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
        stage.addActor(btnRate);
        stage.addActor(btnRemindLater);
        stage.addActor(btnNoThanks);

    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        batch.setProjectionMatrix(camera.combined);

        bgStage.act(delta);
        bgStage.draw();

        // Stage.draw ends the batch, so the picture needs its own begin and end; it is stretched
        // over the whole virtual screen, under the buttons drawn next.
        batch.begin();
        batch.draw(bkTexture, 0, 0, Assets.scrW, Assets.scrH);
        batch.end();


        stage.act(delta);
        stage.draw();

    }

     @Override
    public void show() {
        // Without this the buttons would get no touches, as input would stay with whatever
        // processor was set before.
        Gdx.input.setInputProcessor(this.stage);
        GameInfo.gameScreen = GameInfo.GAME_SCREEN_RATE;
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
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        bgStage.getViewport().update(width, height, true);
    }

    /**
     * Each button's texture is released through its own dispose before the stages go.
     */
    @Override
    public void dispose() {
        btnRate.dispose();
        btnRemindLater.dispose();
        btnNoThanks.dispose();
        bkTexture.dispose();
        stage.dispose();
        bgStage.dispose();
    }


    class RemindLaterListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("Rate - RemindLaterListener - clicked");
            // Leaves already_rated untouched, so the menu's launch counter will bring this screen
            // back later.
            MyGame.getInstance().showGame();
        }
    }

    class NoThanksListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Preferences p = Gdx.app.getPreferences("My Preferences");
            System.out.println("Rate - NoThanksListener - clicked");
            // Flushed at once, so the choice is kept even if the app stops before another write.
            p.putInteger("already_rated", 1);
            p.flush();
            MyGame.getInstance().showGame();
        }
    }

    private class RateNowListener extends ClickListener {

        private GameController gameController;

        RateNowListener(GameController gameController) {
            this.gameController = gameController;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            Preferences p = Gdx.app.getPreferences("My Preferences");
            System.out.println("Rate now - clicked");
            p.putInteger("already_rated", 1);
            p.flush();

            // Stays on this screen; only the controller's rating flow is started.
            gameController.rateApp();
        }
    }

}
