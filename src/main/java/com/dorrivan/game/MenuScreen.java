/*
 * Builds and runs the main menu: a column of button actors on one scene2d stage over a background
 * stage, with fourteen animated stars drawn on top each frame. The constructor creates every
 * actor, wires each to a listener inner class and then calls addStars, so render can count on both
 * stages and the star list existing. Listeners route clicks to MyGame screens or to the
 * GameController, and two of them keep launch and exit counters in the "My Preferences" store to
 * decide when to show the rate or more-games screen. Pressing exit sets a flag that the next
 * resume turns into gameController.exitGame().
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;

import java.util.ArrayList;
import java.util.List;

public class MenuScreen implements Screen {

    Rectangle getBallsBounds;
    Rectangle getThemesBounds;
    Rectangle moreGamesBounds;
    Rectangle showScoresBounds;
    Rectangle startGameBounds;

    OrthographicCamera camera;
    SpriteBatch batch;
    Vector3 touchPos;
    private GameController gameController;
    private List<Star> stars;
    /**
     * Mode handed to the online score board; set by the constructor and afterwards changed only
     * through notifyGameMode.
     */
    private MyGame.GameMode gameMode;
    private Texture[] bgArrTexture;

    /**
     * Set by ExitGame and read in resume; once true, every later resume asks the controller to
     * exit.
     */
    private boolean isExitPressed;
    private TextureActor startGame;
    private TextureActor mode;
    private TextureActor btnShowScores;
    private TextureActor btnShowThemes;
    private TextureActor btnShowBalls;
    private TextureActor btnMoreGames;
    private TextureActor newIcon;
    private PromoActor btnPromoGames;
    private TextureActor exitGame;
    private Stage stage;
    private Stage bgStage;
    /**
     * Full-screen background; it sits alone on bgStage, so it is drawn before, and therefore
     * beneath, every button on stage.
     */
    private BackTextureActor bkTexture;

    private ImageButton imgBtn;

    private TextureActor snowHut;

    //SoundButton
    SoundButtonActor btnSound;

    /**
     * Loads from the packaged internal file area; the caller owns the returned texture and has to
     * dispose it.
     */
    public static Texture loadTexture (String file) {
        return new Texture(Gdx.files.internal(file));
    }

    /**
     * Only records the exit request and shows the exit ad; the exit itself happens in resume, once
     * the flag is seen there.
     */
    public void ExitGame() {
        this.isExitPressed = true;
        gameController.showAppBrainOnExitAdd();
    }

    /**
     * All positions use Assets.scrW and Assets.scrH, the same virtual size both stage viewports
     * are built with, so the percentages below stay on screen whatever the device resolution.
     */
    public MenuScreen(GameController gameController, SpriteBatch batch, MyGame.GameMode gameMode, Texture[] bgArrTexture) {
        camera = new OrthographicCamera();
        camera.setToOrtho(false, Assets.scrW, Assets.scrH);
        this.batch = batch;
        this.touchPos = new Vector3();
        this.gameController = gameController;
        this.gameMode = gameMode;
        this.bgArrTexture = bgArrTexture;

        isExitPressed = false;

        // Buttons are centred horizontally and vertically centred on 86, 74, 62, 50, 38, 26 and 14
        // percent of the height, 12 points apart; for scrH 800 the start button's centre sits at y
        // 688.
        startGame = new TextureActor(new Texture("start_game.png"));
        startGame.setPosition(Assets.scrW / 2.0F - startGame.getWidth() / 2.0F, Assets.scrH * 86.0F / 100.0F - startGame.getHeight() / 2.0F);
        startGame.addListener(new GoToGameListener());

        mode = new TextureActor(new Texture("select_mode.png"));
        mode.setPosition(Assets.scrW / 2.0F - mode.getWidth() / 2.0F, Assets.scrH * 74.0F / 100.0F - mode.getHeight() / 2.0F);
        mode.addListener(new SelectModeListener());

        btnShowScores = new TextureActor(new Texture("btnShowScores.png"));
        btnShowScores.setPosition(Assets.scrW / 2.0F - btnShowScores.getWidth() / 2.0F, Assets.scrH * 62.0F / 100.0F - btnShowScores.getHeight() / 2.0F);
        btnShowScores.addListener(new ShowScoreListener());

        btnShowThemes = new TextureActor(new Texture("btnMoreThemes.png"));
        btnShowThemes.setPosition(Assets.scrW / 2.0F - btnShowThemes.getWidth() / 2.0F, Assets.scrH * 50.0F / 100.0F - btnShowThemes.getHeight() / 2.0F);

        btnShowThemes.addListener(new MoreThemesListener());

        btnShowBalls = new TextureActor(new Texture("btnMoreBalls.png"));
        btnShowBalls.setPosition(Assets.scrW / 2.0F - btnShowBalls.getWidth() / 2.0F, Assets.scrH * 38.0F / 100.0F - btnShowBalls.getHeight() / 2.0F);

        btnShowBalls.addListener(new MoreBallsListener());


        // GOOGLE_PLAY picks either a static more-games image or the animated PromoActor for the 26
        // percent slot; the same test further down decides which one joins the stage, so the two
        // tests must stay in step.
        if (GameInfo.GOOGLE_PLAY == 1) {

            btnMoreGames = new TextureActor(new Texture("moreGames.png"));
            btnMoreGames.setPosition(Assets.scrW / 2.0F - btnMoreGames.getWidth() / 2.0F, Assets.scrH * 26.0F / 100.0F - btnMoreGames.getHeight() / 2.0F);

            btnMoreGames.addListener(new MoreGameListener());

            // The badge, a sixth of the width by a fifteenth of the height, is centred on the
            // button's bottom-right corner: x is the button's centre plus half its width minus
            // half the badge width, y is the button's bottom minus half the badge height.
            newIcon = new TextureActor(new Texture("new-icon-128.png"));
            newIcon.setSize(Assets.scrW / 6.0F, Assets.scrH / 15.0F);
            newIcon.setPosition(Assets.scrW / 2.0F + btnMoreGames.getWidth() / 2.0F - newIcon.getWidth() / 2.0F,
                    Assets.scrH * 26.0F / 100.0F - btnMoreGames.getHeight() / 2.0F - newIcon.getHeight() / 2.0F);

        } else {

            btnPromoGames = new PromoActor();
            btnPromoGames.setPosition(Assets.scrW / 2.0F - btnPromoGames.getWidth() / 2.0F, Assets.scrH * 26.0F / 100.0F - btnPromoGames.getHeight() / 2.0F);

            btnPromoGames.addListener(new MoreGameListener());

            newIcon = new TextureActor(new Texture("new-icon-128.png"));
            newIcon.setSize(Assets.scrW / 6.0F, Assets.scrH / 15.0F);
            newIcon.setPosition(Assets.scrW / 2.0F + btnPromoGames.getWidth() / 2.0F - newIcon.getWidth() / 2.0F,
                    Assets.scrH * 26.0F / 100.0F - btnPromoGames.getHeight() / 2.0F - newIcon.getHeight() / 2.0F);

        }

        exitGame = new TextureActor(new Texture("exit_game.png"));
        exitGame.setPosition(Assets.scrW / 2.0F - exitGame.getWidth() / 2.0F, Assets.scrH * 14.0F / 100.0F - exitGame.getHeight() / 2.0F);
        exitGame.addListener(new ExitGameListener(gameController));

        btnSound = new SoundButtonActor();
        // Top-right corner: for a 480 by 800 screen the button's lower-left corner is at about
        // (406.7, 746.7).
        btnSound.setPosition(Assets.scrW / 9.0F * 8.0F - 10.0F, Assets.scrH - Assets.scrH / 15.0F);
        btnSound.addListener(new VolumeInputListener());

        // Both stages draw through the shared batch with a StretchViewport of the virtual size, so
        // the layout stretches to the window rather than being letterboxed.
        this.stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
        this.bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);

        bkTexture = new BackTextureActor();
        bkTexture.toBack();

        // Only stage receives input (see show), so the background actor never takes touches.
        bgStage.addActor(bkTexture);

        stage.addActor(startGame);
        stage.addActor(mode);
        stage.addActor(btnShowScores);

        if (GameInfo.GOOGLE_PLAY == 1)
            stage.addActor(btnMoreGames);
        else
            stage.addActor(btnPromoGames);

        stage.addActor(btnShowThemes);
        stage.addActor(btnShowBalls);
        stage.addActor(btnSound);
        // Added after its button, so the badge is drawn over it.
        stage.addActor(newIcon);

        stage.addActor(exitGame);

        // Stars are created last; render draws them after both stages, so they appear over the
        // buttons.
        addStars();

    }

    /**
     * These are static, so each new MenuScreen replaces them for every instance and releases the
     * texture it replaces.
     */
    static Animation animStar;
    static Texture starTexture;

    /**
     * Loads the star sheet and cuts it into a nine-frame animation, read row by row from a 3 by 3
     * grid of 64-pixel cells at 0.3 seconds per frame, then places one Star at each preset point.
     * It replaces the static texture and animation, and is called once from the constructor.
     */
    public void addStars() {
        // Frees the sheet that an earlier MenuScreen loaded before the static field is
        // overwritten.
        if (starTexture != null) starTexture.dispose();
        starTexture  = loadTexture("zvezda64.png");

        animStar = new Animation(0.3f,
                new TextureRegion(starTexture, 0, 0, 64, 64),
                new TextureRegion(starTexture, 64, 0, 64, 64),
                new TextureRegion(starTexture, 128, 0, 64, 64),
                new TextureRegion(starTexture, 0, 64, 64, 64),
                new TextureRegion(starTexture, 64, 64, 64, 64),
                new TextureRegion(starTexture, 128, 64, 64, 64),
                new TextureRegion(starTexture, 0, 128, 64, 64),
                new TextureRegion(starTexture, 64, 128, 64, 64),
                new TextureRegion(starTexture, 128, 128, 64, 64)
        );

        this.stars = new ArrayList<Star>();

        // Each row is an (x, y) point given as a percentage of the virtual screen, kept in the
        // left and right margins clear of the centred buttons; for example {15%, 15%} on 480 by
        // 800 is (72, 120).
        float starPos[][] = new float [][] {
                {Assets.scrW * 15.0F / 100.0F, Assets.scrH * 15.0F / 100.0F},
                {Assets.scrW * 85.0F / 100.0F, Assets.scrH * 80.0F / 100.0F},
                {Assets.scrW * 15.0F / 100.0F, Assets.scrH * 15.0F / 100.0F},
                {Assets.scrW * 20.0F / 100.0F, Assets.scrH * 85.0F / 100.0F},
                {Assets.scrW * 10.0F / 100.0F, Assets.scrH * 23.0F / 100.0F},
                {Assets.scrW * 20.0F / 100.0F, Assets.scrH * 47.0F / 100.0F},
                {Assets.scrW * 8.0F / 100.0F, Assets.scrH * 63.0F / 100.0F},
                {Assets.scrW * 12.0F / 100.0F, Assets.scrH * 90.0F / 100.0F},
                {Assets.scrW * 80.0F / 100.0F, Assets.scrH * 20.0F / 100.0F},
                {Assets.scrW * 88.0F / 100.0F, Assets.scrH * 32.0F / 100.0F},
                {Assets.scrW * 84.0F / 100.0F, Assets.scrH * 40.0F / 100.0F},
                {Assets.scrW * 90.0F / 100.0F, Assets.scrH * 63.0F / 100.0F},
                {Assets.scrW * 95.0F / 100.0F, Assets.scrH * 78.0F / 100.0F},
                {Assets.scrW * 82.0F / 100.0F, Assets.scrH * 94.0F / 100.0F}
        };

        // The bound 14 matches the number of rows in starPos, so adding a row means raising this
        // bound too.
        for (int i = 0; i < 14; i++) {
            Star star = new Star(starPos[i][0], starPos[i][1]);
            stars.add(star);
        }

    }

    /**
     * Only stores the new mode for ShowScoreListener and logs it; nothing on screen is redrawn. An
     * equal mode is logged and otherwise ignored.
     */
    public void notifyGameMode(MyGame.GameMode newMode) {
        Gdx.app.log("Menu", "notifyGameMode curMode: " + gameMode  + " new mode: " + newMode);

        if (gameMode != newMode) {
            gameMode = newMode;
            Gdx.app.log("Menu", "notifyGameMode update bkTexture: " + MyGame.GameMode.toInt(newMode));
        }
    }

    /**
     * Must run between batch.begin and batch.end. Each star keeps its own stateTime, which picks
     * its frame from the shared animation; regions are drawn at their 64-pixel native size with
     * their lower-left corner at the star's position.
     */
    private void renderStars(float delta){
        int size = stars.size();
        for (int i = 0; i < size; i++) {
            Star star = stars.get(i);
            star.update(delta);
            TextureRegion currentFrame = animStar.getKeyFrame(star.stateTime, 0);
            batch.draw(currentFrame, star.position.x, star.position.y);
        }
    }


    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
           // An IllegalStateException anywhere in the frame silently skips the rest of it.
           // SpriteBatch throws this on unbalanced begin()/end(). A batch that the throw left open
           // is closed, so the next frame can draw.
           try {
                // Background stage first, then the buttons, then the stars, so each later layer
                // paints over the earlier ones; the stars need their own begin and end because
                // Stage.draw opens and closes the batch itself.
                camera.update();
                batch.setProjectionMatrix(camera.combined);

                bgStage.act(delta);
                bgStage.draw();

                stage.act(delta);
                stage.draw();
                batch.begin();
                renderStars(delta);
                batch.end();
           } catch (IllegalStateException ignored) {
                if (batch.isDrawing()) batch.end();
           }

    }

    @Override
    public void show() {
        Gdx.app.log("Menu", "MenuScreen show");

        GameInfo.gameScreen = GameInfo.GAME_SCREEN_MENU;
        // Routes touches to the button stage; the background stage gets none.
        Gdx.input.setInputProcessor(stage);

    }
    @Override
    public void hide() {
        Gdx.app.log("Menu", "MenuScreen hide");
    }

    @Override
    public void pause() {
        Gdx.app.log("Menu", "MenuScreen pause");
    }

    @Override
    public void resume() {
        Gdx.app.log("Menu", "MenuScreen resume");

        // Sets the stage as input target again in case another processor was installed while the
        // app was away.
        Gdx.input.setInputProcessor(stage);

        // The flag set by ExitGame turns this resume into an exit.
        if (isExitPressed) {
            Gdx.app.log("Menu", "MenuScreen resume - Exit was pressed");
            gameController.exitGame();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres each stage's camera on the virtual size, so both stages keep the
        // same mapping from virtual to window pixels.
        stage.getViewport().update(width, height, true);
        bgStage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        Gdx.app.log("Menu", "MenuScreen dispose");
        // The buttons and icons own their textures; the stars' texture goes too.
        for (Actor actor : stage.getActors())
            if (actor instanceof Disposable) ((Disposable) actor).dispose();
        starTexture.dispose();
        stage.dispose();
        bgStage.dispose();
    }

    /**
     * Acts on touchDown, so it fires on press rather than on release; returning true claims the
     * touch so the rest of it comes to this listener.
     */
    class VolumeInputListener extends InputListener {
        // From InputListener.class
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("VolumeInputListener touchdown");

            Assets.vibro();

            Assets.playSound(Assets.clickSound);
            // Flips between SOUND_ON and SOUND_OFF, with any other value becoming SOUND_ON, and
            // saveDB persists the choice.
            Assets.soundEnabled = (Assets.soundEnabled == GameInfo.SOUND_ON ? GameInfo.SOUND_OFF : GameInfo.SOUND_ON);
            Assets.saveDB();

            // Skipped when no background music is loaded.
            if (Assets.bgMusic != null ) {
                // SOUND_ON resumes the background music and SOUND_OFF pauses it.
                if (Assets.soundEnabled == GameInfo.SOUND_ON)
                    Assets.playBgMusic();
                else
                    Assets.bgMusic.pause();
            }

            return true;
        }
    }

    /**
     * Chooses between exiting and the more-games screen using a counter stored in "My Preferences"
     * under exit_count, which defaults to 1.
     */
    class ExitGameListener extends ClickListener {
        private GameController gameController;
         ExitGameListener(GameController gameController) {
            this.gameController = gameController;
        }
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Assets.vibro();
            Preferences p = Gdx.app.getPreferences("My Preferences");
            Integer cnt = p.getInteger("exit_count", 1);
            Gdx.app.log("Menu", "ExitGameListener cnt " + cnt);

            // counter value at which the more games screen is shown instead of exiting
            int moreGamesCount = 0;

            // The counter goes up by one per press and wraps to 0 on reaching moreGamesCount+1; a
            // stored 1 becomes 2, is saved, and the app exits, while a stored 0 becomes 1, wraps
            // to 0 and opens the more-games screen.
            cnt++;

            if (cnt == moreGamesCount+1)
                cnt = 0;

            // Saved before branching, so the count is kept even if the app quits right after.
            p.putInteger("exit_count", cnt);
            p.flush();

            if (cnt == moreGamesCount) {

                MyGame.getInstance().showMoreGamesScreen();
            }
            else {
                ExitGame();
            }
        }
    }

    class ShowScoreListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.log("Menu", "ShowScoreListener");
              // Google Play builds show the online board for the current gameMode; other builds
              // open the local scores screen.
              if (GameInfo.GOOGLE_PLAY == 1)
                  gameController.showGlobalScores(gameMode);
              else
                  MyGame.getInstance().showShowScoresScreen();
        }
    }

    class SelectModeListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.log("Menu", "SelectModeListener");
             Assets.vibro();

             MyGame.getInstance().showSelectMode();
        }
    }

    /**
     * Shows the rate prompt on a fixed rhythm of starts until the player has rated or declined.
     */
    class GoToGameListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            Gdx.app.log("Menu", "Show Game");

            Assets.vibro();

            Preferences p = Gdx.app.getPreferences("My Preferences");
            Integer cnt = p.getInteger("game_start_count", 1);
            Integer alreadyRated = p.getInteger("already_rated", 0);
            Gdx.app.log("Menu", "Show Game cnt " + cnt + " rated " + alreadyRated);

            int maxStartCount = 5;

            // already_rated, set to 1 by the rate screen's Rate and No thanks buttons, skips the
            // counter altogether.
            if (alreadyRated == 1)
                MyGame.getInstance().showGame();
            else   {
                // Trace from a fresh store: 1 becomes 2, 3, 4 and 5 on four presses; the fifth
                // gives 6, which wraps to 0 and opens the rate screen; after that the count climbs
                // again from 0, so every sixth press prompts.
                cnt++;

                if (cnt == maxStartCount+1)
                    cnt = 0;

                // Saved before the screen switch, so the count is kept whichever screen opens.
                p.putInteger("game_start_count", cnt);
                p.flush();

                if (cnt == 0) {
                    MyGame.getInstance().showRateScreen();
                } else {
                    MyGame.getInstance().showGame();
                }
            }
}
    }

    /**
     * Serves both the static more-games button and the PromoActor.
     */
    private class MoreGameListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("More Games - clicked");
            Assets.vibro();

            gameController.showMoreGames();
        }
    }

    /**
     * Opens the ball extras screen directly, without the vibration most other buttons give.
     */
    private class MoreBallsListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("More Balls clicked");
            MyGame.getInstance().showBallExtraScreen();
        }
    }

    /**
     * Opens the theme screen directly, without vibration.
     */
    private class MoreThemesListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("More Themes clicked");
            MyGame.getInstance().showThemeScreen();
        }
    }

    /**
     * Marks the app as rated, writing the flag only while it is still 0, then hands off to the
     * controller's rating flow.
     */
    private class RateNowListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            System.out.println("Rate now - clicked");
            Assets.vibro();

            Preferences p = Gdx.app.getPreferences("My Preferences");
            Integer alreadyRated = p.getInteger("already_rated", 0);
            if (alreadyRated == 0) {
                p.putInteger("already_rated", 1);
                p.flush();
            }

            gameController.rateApp();
        }
    }


}
