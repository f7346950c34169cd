/*
 * Keeps the game's art, sounds and saved state in static fields that the screens read and write
 * directly. load() must run before any screen is built, because it sets the screen size the
 * layouts divide and builds the shop lists the shop screens are handed; MyGame.create calls it
 * first. Code that changes a saved field then calls saveDB(), which rewrites every key, and the
 * next load() on the same preferences reads them back.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dorrivan.MyGame;

/**
 * The game's art, sounds and saved state. load() reads the files and the preferences; saveDB()
 * writes the state back.
 */
public class Assets {
	/**
	 * Set from Gdx.graphics in load(); they stay 0 until then.
	 */
	public static int scrW, scrH;

	public static Sound clickSound, sndBallLanded, sndMoveBuckets, sndEndGame;
	public static Music bgMusic;
	/** GameInfo.SOUND_ON (0) or GameInfo.SOUND_OFF (1). */
	public static int soundEnabled;
	public static int soundStateBeforeCall;
	/** 0 on, 1 off. */
	private static int vibroState;

	/**
	 * totalScore and coins are saved by saveDB; currentScore and lifesCnt are not.
	 */
	public static int currentScore, totalScore, coins, lifesCnt;
	/** One a mode, indexed by GameMode.toInt. */
	public static Integer[] dbHighScore = {0, 0, 0};
	public static MyGame.GameMode dbMode;

	/** The shops' entries; the first of each list is free. */
	public static BallExtraInfo[] ballExtraInfo, themeInfo;
	public static int activeBallsIdx, activeThemeIdx;

	public static Texture bgScores;
	public static BitmapFont fontScorePassed;

	private static Preferences prefs() {
		return Gdx.app.getPreferences("My Preferences");
	}

	/**
	 * Builds a ball set from six textures named by colour plus the set suffix; the one red texture
	 * object fills both of the first two texture slots.
	 */
	private static BallExtraInfo balls(int cost, String set) {
		Texture red = new Texture("ballRed" + set + ".png");
		return new BallExtraInfo(cost, 0, red, red, new Texture("ballTurkiz" + set + ".png"),
				new Texture("ballBlue" + set + ".png"), new Texture("ballPurple" + set + ".png"),
				new Texture("ballBlack" + set + ".png"));
	}

	/** A theme is an entry with a background and no balls. */
	private static BallExtraInfo theme(int cost, String file) {
		return new BallExtraInfo(cost, 0, new Texture(file), null, null, null, null, null);
	}

	public static void load() {
		scrW = Gdx.graphics.getWidth();
		scrH = Gdx.graphics.getHeight();

		clickSound = Gdx.audio.newSound(Gdx.files.internal("click.wav"));
		sndBallLanded = Gdx.audio.newSound(Gdx.files.internal("ballLanded.wav"));
		sndMoveBuckets = Gdx.audio.newSound(Gdx.files.internal("moveBuckets.wav"));
		sndEndGame = Gdx.audio.newSound(Gdx.files.internal("endGame.wav"));
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal("bgMusic.wav"));
		bgMusic.setLooping(true);

		bgScores = new Texture("bgScores.png");
		fontScorePassed = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		fontScorePassed.getData().setScale(2f);

		// The entries are built before the preferences are read, because load() then writes each
		// entry's owned flag into them.
		ballExtraInfo = new BallExtraInfo[] {balls(0, "1"), balls(25, "2")};
		themeInfo = new BallExtraInfo[] {theme(0, "theme1.png"), theme(25, "theme2.png")};

		Preferences p = prefs();
		soundEnabled = p.getInteger("sound", GameInfo.SOUND_ON);
		vibroState = p.getInteger("vibro", 0);
		totalScore = p.getInteger("total_score", 0);
		coins = p.getInteger("coins", 0);
		for (int i = 0; i < dbHighScore.length; i++)
			dbHighScore[i] = p.getInteger("high_score" + i, 0);
		// The stored number is the one saveDB writes through GameMode.toInt.
		dbMode = MyGame.GameMode.fromInteger(p.getInteger("mode", 0));
		activeBallsIdx = p.getInteger("active_balls", 0);
		activeThemeIdx = p.getInteger("active_theme", 0);
		for (int i = 0; i < ballExtraInfo.length; i++)
			ballExtraInfo[i].active = i == 0 || p.getBoolean("balls_owned" + i, false);
		for (int i = 0; i < themeInfo.length; i++)
			themeInfo[i].active = i == 0 || p.getBoolean("theme_owned" + i, false);
	}

	public static void saveDB() {
		Preferences p = prefs();
		p.putInteger("sound", soundEnabled);
		p.putInteger("vibro", vibroState);
		p.putInteger("total_score", totalScore);
		p.putInteger("coins", coins);
		for (int i = 0; i < dbHighScore.length; i++)
			p.putInteger("high_score" + i, dbHighScore[i]);
		p.putInteger("mode", MyGame.GameMode.toInt(dbMode));
		p.putInteger("active_balls", activeBallsIdx);
		p.putInteger("active_theme", activeThemeIdx);
		for (int i = 0; i < ballExtraInfo.length; i++)
			p.putBoolean("balls_owned" + i, ballExtraInfo[i].active);
		for (int i = 0; i < themeInfo.length; i++)
			p.putBoolean("theme_owned" + i, themeInfo[i].active);
		// Nothing reaches storage until flush.
		p.flush();
	}

	public static void playSound(Sound sound) {
		// Sounds are skipped while sound is off; stopBgMusic below stops the music whatever the
		// setting.
		if (soundEnabled == GameInfo.SOUND_ON) sound.play();
	}

	public static void playBgMusic() {
		if (soundEnabled == GameInfo.SOUND_ON) bgMusic.play();
	}

	public static void stopBgMusic() {
		bgMusic.stop();
	}

	/** Back to the start of the music. */
	public static void resetBgMusic() {
		bgMusic.setPosition(0);
	}

	public static int getVibroState() {
		return vibroState;
	}

	public static void updateVibroState(int state) {
		vibroState = state;
		// Saved at once, so the choice survives a restart.
		saveDB();
	}

	/** A short vibration while vibration is on. */
	public static void vibro() {
		// Vibrates for 40 milliseconds.
		if (vibroState == 0) Gdx.input.vibrate(40);
	}
}
