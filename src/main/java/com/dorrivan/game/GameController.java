package com.dorrivan.game;

/**
 * Services of the host (the phone launcher) that the screens call: exit, the store page, the
 * leaderboard and the ad shown on exit.
 */
public interface GameController {
	void exitGame();

	void rateApp();

	void showMoreGames();

	void showGlobalScores(com.dorrivan.MyGame.GameMode mode);

	/** Shows the exit ad; the host resumes the game when it closes. */
	void showAppBrainOnExitAdd();
}
