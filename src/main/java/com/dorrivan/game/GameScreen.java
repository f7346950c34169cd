/*
 * Runs one play session of a color-matching game on libGDX: five baskets rotate around five fixed
 * screen slots when the arrow buttons are pressed, while balls are restarted with a fall time
 * taken from scrTimer. Three stages share one sprite batch. bgStage draws the background, stage
 * holds the baskets, labels and buttons and receives input, and ballStage holds the balls; render
 * draws them in that order, then draws stars with the batch passed to the constructor. The Start
 * button sets GameInfo.gameStarted, which the arrow listeners require. Each arrow press starts the
 * basket animations and schedules a Timer task that rotates the per-slot index fields halfway
 * through the move, while bucketsMoves blocks further presses. StopGame(boolean) adds the session
 * score to the totals and saves the per-mode high score.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;
import com.dorrivan.MyGame.GameMode;

import java.util.ArrayList;
import java.util.List;

public class GameScreen implements Screen {
    /**
     * Seconds that arrow input stays locked after a move; this does not depend on scrTimer or the
     * animation length.
     */
    public static final float BUCKET_MOVE_TIME = 0.35f;
    /**
     * Count of baskets, balls and slots alike; IncrementBucketIdx and DecrementBucketIdx wrap at
     * this value, so every slot index field stays in 0..4.
     */
    public static final int MAX_BALLS_SUPPORTED = 5; // Maximum number of balls supported
    /**
     * Static, so all GameScreen instances draw stars with whatever animation and texture the most
     * recent addStars call installed.
     */
    static Animation animStar;
    static Texture starTexture;
    /**
     * Starting value of scrTimer for each mode, indexed by GameMode.toInt; e.g. mode index 1
     * starts at 3.0. Only three entries exist, so a mode index above 2 would throw
     * ArrayIndexOutOfBoundsException here and in decTimer.
     */
    public final static float[] startTimer = {5.0f, 3.0f, 5.0f};
    /**
     * Amount taken off scrTimer on each updateBallIndex call. Mode index 0 subtracts 0, so its
     * timer stays at 5.0; in mode index 1, ten balls take it from 3.0 to 2.8.
     */
    public final static float[] decTimer = {0f, 0.02f, 0.02f};
    // Color index of the lowest visible ball

    public int bottomBallColorIdx;
    /**
     * render draws the scene only in RUN; show fully resets the screen from STOPPED or RUN and
     * switches PAUSE back to RUN.
     */
    public State state = State.RUN;
    private float centerXstored;
    private float centerYstored;
    private Skin skin;
    private List<Star> stars; // For animation
    public Timer timer;
    /**
     * Cleared by show and resume, set by hide and pause; resumeSound restores the saved sound
     * setting only while this is false.
     */
    private boolean isHidden = true;
    private int modeIndex;
    private GameMode gameMode;
    private Texture[] bgArrTexture;
    /**
     * Shown in lblHScore; StopGame(boolean) and notifyGameMode replace it, and must not leave it
     * null because show and hide call toString on it.
     */
    private Integer highScore;
    SpriteBatch batch;
    OrthographicCamera camera;
    Vector3 touchPos;
    private Stage stage; // Stage for other controls
    private Stage bgStage; // For background
    private Stage ballStage;
    // -----------------------------------------------------------
    // Background seq
    // -----------------------------------------------------------
    public float scrTimer;
    BackTextureActor bkTexture;
    // Displacement for counters and buttons from the absolute left of the screen
    private int btnWidth;
    // -----------------------------------------------------------
    // BASKETS SEQ -- ♣♣♣♣♣
    // -----------------------------------------------------------
    // Index of the basket in each screen slot
    int floor2LeftBucketIdx;
    int floor1CenterBucketIdx;
    int floor2RightBucketIdx;
    int floor3RightBucketIdx;
    int floor3LeftBucketIdx;
    // -----------------------------------------------------------
    private BasketActor[] basketActors;
    // Height of the baskets, passed to the balls
    private int buckHeight;
    // -----------------------------------------------------------
    // BALLS SEQ -- ♣♣♣♣♣♣♣♣♣♣♣♣♣♣♣♣
    // -----------------------------------------------------------
    private BallActor[] ballActors;
    // Positions of the buckets on screen -- depends on the screen size
    float floor2LeftX;
    float floor2LeftY;
    // Position of the basket on the first floor, center basket
    float floor1CenterX;
    float floor1CenterY;
    // Basket on the second floor, right
    float floor2RightX;
    float floor2RightY;
    // Positions of the baskets on the third floor
    // Basket on the third floor, right
    float floor3RightX;
    float floor3RightY;
    // Basket on the third floor, left
    float floor3LeftX;
    float floor3LeftY;
    /**
     * Kept equal to floor1CenterBucketIdx by the same increments and decrements, and read through
     * getCenterBucketColor.
     */
    private int centerBucketColor;
    // True while the baskets are moving
    private boolean bucketsMoves;
    BitmapFont font;
    Color scoreLabelColor;
    Label.LabelStyle style;
    // Display Highest Score
    Label lblHighest;
    Label lblHScore;
    // Display current score
    Label lblYour;
    /**
     * Assigned only in the constructor, so show always resets lblCurScore to "Score 0".
     */
    private Integer intCurVal;
    Label lblCurScore;
    // ------------------------------------------------------
    // Buttons positions and sizes are calculated
    // ------------------------------------------------------

    // Buttons sequence
    TextureActor btnStartGame;
    ArrowTextureActor btnArrowLeft;
    ArrowTextureActor btnArrowRight;
    TextureActor btnExitGame;
    SoundButtonActor btnSound;
    VibroButtonActor btnVibro;

    /**
     * Baskets are built before balls because buckHeight, read from basket 0, is passed to every
     * ball constructor. highestScore must be non-null because its toString is called when the
     * labels are built. The passed batch is used only for stars; the stages draw with their own
     * new batch.
     */
    public GameScreen(SpriteBatch _spriteBatch, GameMode gm, Texture[] btArr, Integer highestScore) {
        modeIndex = GameMode.toInt(gm);
        gameMode = gm;
        bgArrTexture = btArr;
        highScore = highestScore;
        batch = _spriteBatch;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, Assets.scrW, Assets.scrH);

        // A single batch shared by all three stages; dispose releases it through stage.getBatch().
        final SpriteBatch vbatch = new SpriteBatch();
        touchPos = new Vector3();
        isHidden = false;

        GameInfo.getInstance().gameStarted = false;

        Assets.resetBgMusic();

        stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), vbatch);
        bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), vbatch);
        ballStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), vbatch);
        // The timer starts from this mode's entry in startTimer, e.g. 5.0 for mode index 0.
        scrTimer = startTimer[GameMode.toInt(gameMode)];

        bkTexture = new BackTextureActor();
        // Calling toBack keeps the background behind anything later added to bgStage.
        bkTexture.toBack();
        bgStage.addActor(bkTexture);
        btnWidth = 52; // Size of the button
        // --------------------------------------
        // INIT BASKETS FIRST
        // --------------------------------------
        floor2LeftBucketIdx = 0;
        floor1CenterBucketIdx = 1;
        floor2RightBucketIdx = 2;
        floor3RightBucketIdx = 3;
        floor3LeftBucketIdx = 4;

        basketActors = new BasketActor[MAX_BALLS_SUPPORTED];
        // Dark Red (basket)
        basketActors[floor2LeftBucketIdx] = new BasketActor(new Texture("bcktRedS.gif"), 0);

        // Turkiz (basket)
        basketActors[floor1CenterBucketIdx] = new BasketActor(new Texture("bcktTurkizS.gif"), 1);

        // Blue (basket)
        basketActors[floor2RightBucketIdx] = new BasketActor(new Texture("bcktBlueS.gif"), 2);

        // Purple (basket)
        basketActors[floor3RightBucketIdx] = new BasketActor(new Texture("bcktPurpleS.gif"), 3);

        // Black (basket)
        basketActors[floor3LeftBucketIdx] = new BasketActor(new Texture("bcktBlackS.gif"), 4);

        // The height of basket 0 is handed to all five balls.
        buckHeight = (int) basketActors[0].getHeight();

        // --------------------------------------------------
        // INIT BALLS SECOND
        // Buckets should be initialized / has size
        // --------------------------------------------------
        ballActors = new BallActor[MAX_BALLS_SUPPORTED];
        System.out.println("GameScreen: activeBallsIdx:" + Assets.activeBallsIdx);
        // The ball set is chosen by Assets.activeBallsIdx. Its color order matches the basket
        // order, so each ball is created with the same index as its basket.
        ballActors[floor2LeftBucketIdx] = new BallActor(Assets.ballExtraInfo[Assets.activeBallsIdx].ballRed, buckHeight,
                0, gm); // Dark Red (ball)
        ballActors[floor1CenterBucketIdx] = new BallActor(Assets.ballExtraInfo[Assets.activeBallsIdx].ballGreen,
                buckHeight, 1, gm); // Turkiz (ball)
        ballActors[floor2RightBucketIdx] = new BallActor(Assets.ballExtraInfo[Assets.activeBallsIdx].ballBlue, buckHeight,
                2, gm); // Blue (ball)
        ballActors[floor3RightBucketIdx] = new BallActor(Assets.ballExtraInfo[Assets.activeBallsIdx].ballPurple,
                buckHeight, 3, gm); // Purple (ball)
        ballActors[floor3LeftBucketIdx] = new BallActor(Assets.ballExtraInfo[Assets.activeBallsIdx].ballBlack,
                buckHeight, 4, gm); // Black (ball)

        // The slots form a ring: floor2Left, floor1Center, floor2Right, floor3Right, floor3Left.
        // For example, with an 480x800 screen and 100-pixel baskets, floor2Left is at (48, 160),
        // floor1Center at (190, 40), floor2Right at (332, 160), and both third-floor baskets sit
        // at y 320.
        floor2LeftX = (Assets.scrW / 10);
        floor2LeftY = (Assets.scrH / 20) * 4;

        floor1CenterX = (Assets.scrW / 2) - (basketActors[0].getWidth() / 2);
        floor1CenterY = Assets.scrH / 20;

        floor2RightX = Assets.scrW - basketActors[0].getWidth() - floor2LeftX;
        floor2RightY = (Assets.scrH / 20) * 4;

        floor3RightX = (Assets.scrW / 3) * 2 - (basketActors[0].getWidth() / 2);
        floor3RightY = (Assets.scrH / 20) * 8;

        floor3LeftX = (Assets.scrW / 3) - (basketActors[0].getWidth() / 2);
        floor3LeftY = (Assets.scrH / 20) * 8;

        // Set Buckets Positions on the screen
        basketActors[floor2LeftBucketIdx].setPosition(floor2LeftX, floor2LeftY);
        basketActors[floor1CenterBucketIdx].setPosition(floor1CenterX, floor1CenterY);
        basketActors[floor2RightBucketIdx].setPosition(floor2RightX, floor2RightY);
        basketActors[floor3RightBucketIdx].setPosition(floor3RightX, floor3RightY);
        basketActors[floor3LeftBucketIdx].setPosition(floor3LeftX, floor3LeftY);

        // ballStage is drawn after stage in render, so balls appear over the baskets.
        for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
            ballStage.addActor(ballActors[i]);
        }
        // Add actors.
        stage.addActor(basketActors[floor2LeftBucketIdx]);
        stage.addActor(basketActors[floor1CenterBucketIdx]);
        stage.addActor(basketActors[floor2RightBucketIdx]);
        stage.addActor(basketActors[floor3RightBucketIdx]);
        stage.addActor(basketActors[floor3LeftBucketIdx]);

        // Basket 1 starts in the center slot, so it is the first center color.
        centerBucketColor = floor1CenterBucketIdx;
        bucketsMoves = false;
        // ------------------------------------------------------
        // LABELS
        // ------------------------------------------------------
        font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
        font.getData().setScale(1.5f);
        scoreLabelColor = new Color(0.2f, 0.6f, 1f, 1.0f);
        style = new Label.LabelStyle(font, scoreLabelColor);

        // Display Highest Scores
        lblHighest = new Label("Highest", style);
        // The high-score labels sit 86% and 80% up the screen, with the current-score pair at the
        // same heights starting 60% across.
        lblHighest.setPosition(btnWidth, Assets.scrH * 86 / 100);

        lblHScore = new Label("Score " + highScore.toString(), style);
        lblHScore.setPosition(btnWidth, Assets.scrH * 80 / 100);

        lblYour = new Label("Your", style);
        lblYour.setPosition(Assets.scrW / 20 * 12, Assets.scrH * 86 / 100);

        // Display Current Score
        intCurVal = 0;
        lblCurScore = new Label("Score", style);
        lblCurScore.setPosition(Assets.scrW / 20 * 12, Assets.scrH * 80 / 100);
        lblCurScore.setText("Score " + intCurVal.toString());

        // Buttons
        btnStartGame = new TextureActor(new Texture("btnStart.png"));
        btnStartGame.setPosition(Assets.scrW / 2 - btnStartGame.getWidth() / 2,
                Assets.scrH * 45 / 100 - btnStartGame.getHeight() / 2);
        btnStartGame.addListener(new StartGameInputListener());
        btnArrowLeft = new ArrowTextureActor(new Texture("arrowRight2.png"));
        btnArrowLeft.setPosition(0, Assets.scrH / 20);
        btnArrowLeft.addListener(new LeftInputListener());

        btnArrowRight = new ArrowTextureActor(new Texture("arrowLeft2.png"));
        btnArrowRight.setPosition(Assets.scrW - btnArrowRight.getWidth(), Assets.scrH / 20);
        btnArrowRight.addListener(new RightInputListener());

        btnExitGame = new TextureActor(new Texture("Exit2.png"));
        btnExitGame.setSize(Assets.scrW / 6, Assets.scrH / 17);
        btnExitGame.setPosition(btnWidth, Assets.scrH - Assets.scrH / 15);
        btnExitGame.addListener(new ExitGameInputListener());

        btnSound = new SoundButtonActor();
        btnSound.setPosition(Assets.scrW - btnWidth * 2, Assets.scrH - Assets.scrH / 15);
        btnSound.addListener(new VolumeInputListener());

        // btnVibro stays null when vibration is unavailable; it is added to the stage and given a
        // listener only inside these guards.
        if (MyGame.getInstance().isVibroExists()) {
            btnVibro = new VibroButtonActor();
            // Placed four button-widths from the right edge, left of the sound button, which sits
            // two button-widths in.
            btnVibro.setPosition(Assets.scrW - btnVibro.getWidth() * 2 * 2, Assets.scrH - Assets.scrH / 15);
            btnVibro.addListener(new VibroInputListener(this));
        }
        stage.addActor(lblHighest);
        stage.addActor(lblHScore);
        stage.addActor(lblYour);
        stage.addActor(lblCurScore);
        stage.addActor(btnExitGame);
        stage.addActor(btnSound);
        if (MyGame.getInstance().isVibroExists())
            stage.addActor(btnVibro);
        stage.addActor(btnArrowLeft);
        stage.addActor(btnArrowRight);
        // Added last, so Start is drawn on top of everything on this stage and is hit first.
        stage.addActor(btnStartGame);

        // Create swirling stars.
        addStars();
    }

    /**
     * Returns the internal array itself, so callers act on the live ball actors.
     */
    public BallActor[] getBallsInfo() {
        return ballActors;
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centers each camera on its StretchViewport, so the world size stays scrW by
        // scrH on any window size.
        stage.getViewport().update(width, height, true);
        bgStage.getViewport().update(width, height, true);
        ballStage.getViewport().update(width, height, true);
    }

    /**
     * Notifies the game object and marks the screen STOPPED; render then stops drawing the scene,
     * and the next show does a full reset. No score is saved here.
     */
    public void StopGame() {
        MyGame.getInstance().NotifyStopGame(false);
        state = State.STOPPED;
    }

    /**
     * Reassigns the static texture and animation, so each new GameScreen replaces what all
     * instances draw with and releases the texture it replaces. The nine frames come from a 3x3
     * grid of 64-pixel cells.
     */
    public void addStars() {
        if (starTexture != null) starTexture.dispose();
        starTexture = new Texture("zvezda64.png");
        animStar = new Animation(0.3f,
                new TextureRegion(starTexture, 0, 0, 64, 64),
                new TextureRegion(starTexture, 64, 0, 64, 64),
                new TextureRegion(starTexture, 128, 0, 64, 64),
                new TextureRegion(starTexture, 0, 64, 64, 64),
                new TextureRegion(starTexture, 64, 64, 64, 64),
                new TextureRegion(starTexture, 128, 64, 64, 64),
                new TextureRegion(starTexture, 0, 128, 64, 64),
                new TextureRegion(starTexture, 64, 128, 64, 64),
                new TextureRegion(starTexture, 128, 128, 64, 64));
        stars = new ArrayList<Star>();

        float[][] arrPos = {
                {Assets.scrW * 15 / 100, Assets.scrH * 15 / 100},
                {Assets.scrW * 85 / 100, Assets.scrH * 80 / 100},
                {Assets.scrW * 15 / 100, Assets.scrH * 15 / 100},
                {Assets.scrW * 20 / 100, Assets.scrH * 85 / 100},
                {Assets.scrW * 10 / 100, Assets.scrH * 23 / 100},
                {Assets.scrW * 20 / 100, Assets.scrH * 47 / 100},
                {Assets.scrW * 8 / 100, Assets.scrH * 63 / 100},
                {Assets.scrW * 12 / 100, Assets.scrH * 90 / 100},
                {Assets.scrW * 80 / 100, Assets.scrH * 20 / 100},
                {Assets.scrW * 88 / 100, Assets.scrH * 32 / 100},
                {Assets.scrW * 84 / 100, Assets.scrH * 40 / 100},
                {Assets.scrW * 90 / 100, Assets.scrH * 63 / 100},
                {Assets.scrW * 95 / 100, Assets.scrH * 78 / 100},
                {Assets.scrW * 82 / 100, Assets.scrH * 94 / 100},
                {Assets.scrW * 30 / 100, Assets.scrH * 65 / 100},
                {Assets.scrW * 37 / 100, Assets.scrH * 72 / 100},
                {Assets.scrW * 63 / 100, Assets.scrH * 68 / 100},
                {Assets.scrW * 72 / 100, Assets.scrH * 73 / 100},
                {Assets.scrW * 52 / 100, Assets.scrH * 80 / 100},
                {Assets.scrW * 58 / 100, Assets.scrH * 87 / 100},
                {Assets.scrW * 45 / 100, Assets.scrH * 92 / 100},
                {Assets.scrW * 50 / 100, Assets.scrH * 64 / 100}
        };

        // The bound 22 equals the number of rows in arrPos; adding a position also means raising
        // this bound.
        for (int i = 0; i < 22; i++) {
            Star star = new Star(arrPos[i][0], arrPos[i][1]);
            stars.add(star);
        }

    }

    /**
     * Must run between batch.begin and batch.end, as in render. Each star advances by dt and draws
     * the animation frame picked by its own stateTime at its position.
     */
    private void renderStars(float dt) {
        // Update and draw every star.
        int len = stars.size();
        for (int i = 0; i < len; i++) {
            Star star = stars.get(i);
            star.update(dt);
            TextureRegion frame = animStar.getKeyFrame(star.stateTime, 0);
            batch.draw(frame, star.position.x, star.position.y);
        }
    }

    /**
     * In this state render skips the scene and draws only the stars until ExtraLifeReached sets
     * RUN again.
     */
    private void OfferExtraLife() {
        // Game waits until the player makes a decision.
        state = State.GAME_OFFER_LIFE;
    }

    /**
     * Adds one life and lets render draw the scene again.
     */
    public void ExtraLifeReached() {
        Assets.lifesCnt++;
        state = State.RUN;
    }

    /**
     * Does nothing when the mode is unchanged, so highScore is not replaced in that case. On a
     * change it resets scrTimer, stores the new high score and passes the mode to every ball;
     * lblHScore picks up the value on the next show.
     */
    public void notifyGameMode(GameMode gm, Integer hScore) {
        Gdx.app.log("Game", "notifyGameMode curMode: " + gameMode + " new mode: " + gm);
        if (gameMode != gm) {
            gameMode = gm;
            scrTimer = startTimer[GameMode.toInt(gm)];
            Gdx.app.log("Game", "notifyGameMode update bkTexture: " + GameMode.toInt(gm));
            highScore = hScore;
            // Notify balls about the new mode
            for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
                ballActors[i].notifyGameMode(gm);
            }
        }
    }

    /**
     * Exceptions from unfocusAll are swallowed so the balls are still stopped and hidden. Each of
     * the five balls has its timer stopped and its actions cleared, so none keeps moving.
     */
    public void disableAllBalls() {
        try {
            ballStage.unfocusAll();
        } catch (IllegalStateException ex) {
            // No need to handle this error
        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
            ballActors[i].stopTimer();
            ballActors[i].clear();
            ballActors[i].setVisible(false);
        }
    }

    /**
     * Makes Start visible and clears gameStarted, so the arrows are ignored until Start is pressed
     * again. Only stage receives input; bgStage and ballStage get none.
     */
    private void restartGame() {
        GameInfo.getInstance().gameStarted = false;
        btnStartGame.setVisible(true);
        scrTimer = startTimer[GameMode.toInt(gameMode)];

        Gdx.input.setInputProcessor(stage);

        System.out.println("restartGame Play bgMusic: ");
        // Starts background music only if it is not already playing, so calling this repeatedly
        // does not restart the track.
        if (!Assets.bgMusic.isPlaying()) Assets.playBgMusic();
    }

    /**
     * Stops music, plays the end sound only on a loss, hides the balls, adds the score to the
     * totals and coins, and raises the mode's stored high score if beaten before saving. For
     * example, a score of 30 against a stored 25 stores and saves 30. The state is not changed
     * here.
     */
    public void StopGame(boolean YouLoose) {
        System.out.println("StopGame: " + Assets.currentScore + " Current Score: " + highScore);
        Assets.stopBgMusic();
        if (YouLoose) Assets.playSound(Assets.sndEndGame);
        // Hide all balls
        for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
            ballActors[i].setVisible(false);
        }
        // Increment counters for currency and for Total Score
        Assets.totalScore += Assets.currentScore;
        Assets.coins += Assets.currentScore;

        if (Assets.currentScore > Assets.dbHighScore[GameMode.toInt(gameMode)])
            Assets.dbHighScore[GameMode.toInt(gameMode)] = Assets.currentScore;
        highScore = Assets.dbHighScore[GameMode.toInt(gameMode)];
        Assets.saveDB();
    }


    /**
     * Each BucketIdx field holds the index of the basket now in its screen slot. Adding 1 to every
     * slot after a right rotation keeps this mapping true, and centerBucketColor must always equal
     * floor1CenterBucketIdx.
     */
    public void MoveBucketsIdxRight() {
        // For example, after a right rotation the slots go from 0,1,2,3,4 to 1,2,3,4,0. The center
        // now holds basket 2, which UpdateBucketsRight moved from floor2Right to the center.
        centerBucketColor = IncrementBucketIdx(centerBucketColor);
        floor2LeftBucketIdx = IncrementBucketIdx(floor2LeftBucketIdx);
        floor1CenterBucketIdx = IncrementBucketIdx(floor1CenterBucketIdx);
        floor2RightBucketIdx = IncrementBucketIdx(floor2RightBucketIdx);
        floor3RightBucketIdx = IncrementBucketIdx(floor3RightBucketIdx);
        floor3LeftBucketIdx = IncrementBucketIdx(floor3LeftBucketIdx);
        //Debug
        Gdx.app.log("BB", "MoveBucketsIdxRight Bucket Color: " + GameInfo.getInstance().ballColor[getCenterBucketColor()]);
    }

    /**
     * Mirror of the right rotation: the center goes from 1 to 0, matching UpdateBucketsLeft moving
     * the floor2Left basket to the center, and a wrap takes 0 to 4.
     */
    public void MoveBucketsIdxLeft() {
        centerBucketColor = DecrementBucketIdx(centerBucketColor);
        floor2LeftBucketIdx = DecrementBucketIdx(floor2LeftBucketIdx);
        floor1CenterBucketIdx = DecrementBucketIdx(floor1CenterBucketIdx);
        floor2RightBucketIdx = DecrementBucketIdx(floor2RightBucketIdx);
        floor3RightBucketIdx = DecrementBucketIdx(floor3RightBucketIdx);
        floor3LeftBucketIdx = DecrementBucketIdx(floor3LeftBucketIdx);
        Gdx.app.log("BB", "MoveBucketsIdxLeft Bucket Color: " + GameInfo.getInstance().ballColor[getCenterBucketColor()]);
    }

    /**
     * Moves each basket one slot clockwise around the ring over mTime = scrTimer / 8, e.g. 0.625 s
     * at 5.0. The moveTo targets are chosen from the current slot indices, and the indices only
     * rotate mTime / 2 later. The 0.35 s input lock outlasts that half-time whenever scrTimer is
     * at most 5.6, so a second press cannot read stale slots.
     */
    public void UpdateBucketsRight() {
        float mTime = scrTimer / 8;
        // The basket heading to the center is drawn in front, and the one heading up to the third
        // floor is drawn behind.
        basketActors[floor2RightBucketIdx].toFront();
        basketActors[floor2RightBucketIdx].addAction(Actions.moveTo(floor1CenterX, floor1CenterY, mTime));
        basketActors[floor1CenterBucketIdx].toFront();
        basketActors[floor1CenterBucketIdx].addAction(Actions.moveTo(floor2LeftX, floor2LeftY, mTime));
        basketActors[floor2LeftBucketIdx].toBack();
        basketActors[floor2LeftBucketIdx].addAction(Actions.moveTo(floor3LeftX, floor3LeftY, mTime));
        basketActors[floor3LeftBucketIdx].addAction(Actions.moveTo(floor3RightX, floor3RightY, mTime));
        basketActors[floor3RightBucketIdx].addAction(Actions.moveTo(floor2RightX, floor2RightY, mTime));
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                MoveBucketsIdxRight();
            }
        }, mTime / 2);
        //Debug
        Gdx.app.log("BB", "UpdateBucketsRight Bucket Color: " + GameInfo.getInstance().ballColor[getCenterBucketColor()]);
    }

    /**
     * Counter-clockwise version of UpdateBucketsRight, with the same timing and a delayed index
     * rotation.
     */
    public void UpdateBucketsLeft() {
        float mTime = scrTimer / 8;
        basketActors[floor2LeftBucketIdx].toFront();
        basketActors[floor2LeftBucketIdx].addAction(Actions.moveTo(floor1CenterX, floor1CenterY, mTime));
        basketActors[floor1CenterBucketIdx].toFront();
        basketActors[floor1CenterBucketIdx].addAction(Actions.moveTo(floor2RightX, floor2RightY, mTime));
        basketActors[floor2RightBucketIdx].toBack();
        basketActors[floor2RightBucketIdx].addAction(Actions.moveTo(floor3RightX, floor3RightY, mTime));
        basketActors[floor3RightBucketIdx].addAction(Actions.moveTo(floor3LeftX, floor3LeftY, mTime));
        basketActors[floor3LeftBucketIdx].addAction(Actions.moveTo(floor2LeftX, floor2LeftY, mTime));
        // On Left Action
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                MoveBucketsIdxLeft();
            }
        }, mTime / 2);
        //Debug
        Gdx.app.log("BB", "UpdateBucketsLeft Bucket Color: " + GameInfo.getInstance().ballColor[getCenterBucketColor()]);
    }

    /**
     * The value switches to the new center basket mTime / 2 after an arrow press, not at the start
     * or end of the animation.
     */
    public int getCenterBucketColor() {
        return centerBucketColor;
    }

    /**
     * Refreshes the score text, shortens scrTimer by the mode's decrement, then shows the given
     * ball and restarts it with the shortened time; e.g. in mode index 2 the first call takes 5.0
     * to 4.98.
     */
    public void updateBallIndex(int _ballIdx) {
        lblCurScore.setText("Score " + Assets.currentScore);

        // Shorten the ball timer
        scrTimer -= decTimer[GameMode.toInt(gameMode)];
        ballActors[_ballIdx].setVisible(true);
        ballActors[_ballIdx].restartBall(scrTimer);
    }

    @Override
    public void render(float delta) {
        // An IllegalStateException anywhere in the frame, including from batch.begin or batch.end,
        // silently drops the rest of that frame. A batch that the throw left open is closed, so
        // the next frame can draw.
        try {
            // Only RUN clears the screen and draws the stages; in any other state the screen is
            // not cleared and only the stars are drawn.
            switch (state) {
                case RUN:
                    // Blending is enabled for translucent textures and disabled again after the
                    // balls are drawn.
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    Gdx.gl.glEnable(GL20.GL_BLEND);
                    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
          /*
          Show labels, buttons, bottom line and active balls
          */
                    // Draw Background
                    bgStage.draw(); // Texture for game type
                    // Draw SceneControls
                    stage.act(delta);
                    stage.draw();

                    try {
                        // A NullPointerException while acting on the balls is swallowed, which
                        // skips the rest of their updates for this frame only.
                        ballStage.act(delta); // Present Balls have timers
                    } catch (NullPointerException ex) {
                        // no need to handle
                    }
                    // To get correct bottom ball we update here bottomBallColorIdx going over y
                    for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
                        if (ballActors[i].isVisible() &&
                                ballActors[i].getY() <= (Assets.scrH / 10) * 2 &&
                                (ballActors[i].getBallColor() != bottomBallColorIdx)) {
                            bottomBallColorIdx = ballActors[i].getBallColor();
                            System.out.println("Bottom ball: " + GameInfo.getInstance().ballColor[bottomBallColorIdx]);
                        }
                    }
                    // Draw Balls
                    ballStage.draw();
                    Gdx.gl.glDisable(GL20.GL_BLEND);
                    break;
                default:
                    break;
            }
            // Stars are drawn with the screen's own batch after the stages, so they appear over
            // everything.
            batch.begin();
            renderStars(delta);
            batch.end();
        } catch (IllegalStateException ex){
            // stage.getBatch() is the batch all three stages share, so this one check also covers
            // a draw left open by bgStage or ballStage.
            if (stage.getBatch().isDrawing()) stage.getBatch().end();
            if (batch.isDrawing()) batch.end();
        }
    }

    public void end() {
        System.out.println("GameScreen End called");
    }

    /**
     * Because the constructor sets RUN, the first show does a full reset: labels, MyGame's ball
     * count, hidden balls and restartGame. PAUSE only returns to RUN, and RESUME and
     * GAME_OFFER_LIFE are left as they are.
     */
    @Override
    public void show() {
        GameInfo.gameScreen = GameInfo.GAME_SCREEN_GAME;
        isHidden = false;
        System.out.println("Game - show state: " + state);
        if ((state == State.STOPPED) || (state == State.RUN)) {
            lblHScore.setText("Score " + highScore.toString());
            lblCurScore.setText("Score " + intCurVal.toString());
            MyGame.getInstance().resetBallCnt();
            for (int i = 0; i < MAX_BALLS_SUPPORTED; i++) {
                ballActors[i].setVisible(false);
            }
            restartGame();
            state = State.RUN;
        } else
            if (state == State.PAUSE) state = State.RUN;
    }

    @Override
    public void hide() {
        Gdx.app.log("Game", "GameScreen hide Score:" + highScore.toString() + " CurVal: " + intCurVal.toString());
        isHidden = true;
        System.out.println("GameScreen hide, isHidden=" + isHidden);
    }

    /**
     * Only flags the screen as hidden; music is not paused here.
     */
    @Override
    public void pause() {
        isHidden = true;
        System.out.println("GameScreen pause, isHidden=" + isHidden);
    }

    @Override
    public void resume() {
        isHidden = false;
        Gdx.app.log("Game", "GameScreen resume");
        System.out.println("GameScreen resume, isHidden = " + isHidden);
        // Music restarts when it is not playing, without checking Assets.soundEnabled.
        if (!Assets.bgMusic.isPlaying()) Assets.playBgMusic();
    }

    @Override
    public void dispose() {
        Gdx.app.log("Game", "GameScreed dispose");
        System.out.println("GameScreen dispose, isHidden = " + isHidden);
        // The baskets and buttons own their textures. The stages leave vbatch, which they were
        // handed, to this screen.
        for (Actor actor : stage.getActors())
            if (actor instanceof Disposable) ((Disposable) actor).dispose();
        font.dispose();
        starTexture.dispose();
        stage.getBatch().dispose();
        stage.dispose();
        bgStage.dispose();
        ballStage.dispose();
    }

    /**
     * Mutes and remembers the prior value.
     */
    public void suspendSound() {
        System.out.println("suspendSound");
        Assets.soundStateBeforeCall = Assets.soundEnabled;
        Assets.soundEnabled = GameInfo.SOUND_OFF;
    }

    /**
     * While the screen is hidden nothing is restored, and this method does not try again later.
     */
    public void resumeSound() {
        System.out.println("resumeSound");
        if (!isHidden) Assets.soundEnabled = Assets.soundStateBeforeCall;
    }

    /**
     * Wraps below zero, so 0 becomes 4 and 3 becomes 2.
     */
    public int DecrementBucketIdx(int _idx) {
        _idx--;
        return (_idx < 0) ? (MAX_BALLS_SUPPORTED - 1) : _idx;
    }

    /**
     * Wraps at MAX_BALLS_SUPPORTED, so 4 becomes 0 and 2 becomes 3.
     */
    public int IncrementBucketIdx(int _idx) {
        _idx++;
        return (_idx >= MAX_BALLS_SUPPORTED) ? 0 : _idx;
    }

    public int getMaxBallsSupported() {
        return MAX_BALLS_SUPPORTED;
    }

    public enum State {
        PAUSE, RUN, RESUME, STOPPED, GAME_OFFER_LIFE
    }

   /**
    * Toggles the stored vibration state: 1 becomes 0 and any other value becomes 1. The button
    * icon is then refreshed to match.
    */
   class VibroInputListener extends InputListener {
        GameScreen parentScreen;

        VibroInputListener(GameScreen gs) {
            parentScreen = gs;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("Vibro touchdown cur State: " + Assets.getVibroState());
            if (Assets.getVibroState() == 1) {
                Assets.updateVibroState(0);
            } else {
                Assets.updateVibroState(1);
            }
            btnVibro.UpdateState();
            return true;
        }
    }

    class VolumeInputListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("VolumeInputListener touchdown");
            Assets.playSound(Assets.clickSound);
            // The click plays before the toggle, so it follows the old setting. SOUND_ON becomes
            // SOUND_OFF and any other value SOUND_ON, and the new value is saved at once.
            Assets.soundEnabled = (Assets.soundEnabled == GameInfo.SOUND_ON) ? GameInfo.SOUND_OFF : GameInfo.SOUND_ON;
            Assets.saveDB();
            // Turning sound on plays the background music; turning it off pauses the music.
            if (Assets.soundEnabled == GameInfo.SOUND_ON && Assets.bgMusic != null) Assets.playBgMusic();
            else Assets.bgMusic.pause();
            return true;
        }
    }

    /**
     * Only acts after Start has set gameStarted and while no earlier move holds the lock;
     * otherwise the touch is consumed with no effect.
     */
    class RightInputListener extends InputListener {
        // Shared preferences
        Preferences prefs = Gdx.app.getPreferences("My Preferences");

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("Right touchdown >>>>>>");
            if (GameInfo.getInstance().gameStarted && !bucketsMoves) {
                Assets.vibro();
                UpdateBucketsRight(); // See callback code there
                // The lock lasts BUCKET_MOVE_TIME, a fixed 0.35 s that is not tied to mTime. For
                // comparison, mTime is 0.625 s at scrTimer 5.0.
                bucketsMoves = true;
                // The Timer task clears the lock after BUCKET_MOVE_TIME, independently of the
                // index-rotation task scheduled in UpdateBucketsRight.
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        bucketsMoves = false;
                    }
                }, BUCKET_MOVE_TIME);
                Assets.playSound(Assets.sndMoveBuckets);
            }
            return true;
        }
    }

    /**
     * Mirror of RightInputListener: the same gate and lock, but it calls UpdateBucketsLeft.
     */
    class LeftInputListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("Left touchdown <<<<<");
            if (GameInfo.getInstance().gameStarted && !bucketsMoves) {
                Assets.vibro();
                UpdateBucketsLeft();
                bucketsMoves = true;
                Timer.schedule(new Timer.Task() {
                    @Override
                    public void run() {
                        bucketsMoves = false;
                    }
                }, BUCKET_MOVE_TIME);
                Assets.playSound(Assets.sndMoveBuckets);
            }
            return true;
        }
    }

    class StartGameInputListener extends InputListener {

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("StartGameInputListener touchdown");

            // Hidden actors receive no hits in scene2d, so Start cannot fire again until
            // restartGame shows it. Math.random() is below 1, so the ball index is 0..4, e.g.
            // 0.999 gives 4.
            btnStartGame.setVisible(false);
            MyGame.getInstance().GameStopped = false;

            // Get a RANDOM ball index
            int bl = (int) (Math.random() * MAX_BALLS_SUPPORTED); // From 0 to 4
            Gdx.app.log("MoveBucket", "Start ball color: " + GameInfo.getInstance().ballColor[bl]);
            // The ball restarts with the current scrTimer, which restartGame reset from
            // startTimer. gameStarted is set only afterwards, which enables the arrows.
            ballActors[bl].restartBall(scrTimer);
            ballActors[bl].setVisible(true);
            GameInfo.getInstance().gameStarted = true;
            return true;
        }
    }

    /**
     * Calls the no-argument StopGame, which only notifies the game and marks the screen STOPPED;
     * scores are not totalled or saved on this path.
     */
    class ExitGameInputListener extends InputListener {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            System.out.println("ExitGameInputListener touchdown");
            StopGame();
            return true;
        }
    }
}
