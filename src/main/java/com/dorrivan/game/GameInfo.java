/*
 * Holds game-wide data: one eagerly created instance with screen size, a started flag and display
 * names for modes and ball colours, plus static constants for sound state, market and screen ids.
 * The Market enum converts to and from the integers 0 to 4.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * 
 * Market Info can be taken from here
 *
 *
 */

public class GameInfo {
	public Texture []bgArrTexture;
	/**
	 * Built when the class loads, so getInstance never returns null.
	 */
	private static GameInfo instance = new GameInfo() ;
	public float scrnWidth,scrnHeight;
	public static final   int SOUND_ON =0;
	public static final   int SOUND_OFF=1;
	
	public static int GOOGLE_PLAY=1;
	public static final   int NaranyaMarket=0;
	public static final int ALIK_RELEASE=1;
	public static final int CHINA_APPTUTTI=0;
	public enum Market{
		MARKET_GOOGLE,
		MARKET_SAMSUNG,
		MARKET_LG,
		MARKET_NARANYA,
		MARKET_NUM;
		
		/**
		 * Integers outside 0 to 4 give null.
		 */
		public static Market fromInteger(int x)
		{
			switch(x){
			case  0:
				return MARKET_GOOGLE;
			case 1:
				return MARKET_SAMSUNG;
			case 2:
				return MARKET_LG;
			case 3:
				return MARKET_NARANYA;
			case 4:
				return MARKET_NUM;
			default:
				return null;
			}
		}
		
		/**
		 * This is the inverse of fromInteger for every constant. A null argument throws a
		 * NullPointerException from the switch.
		 */
		public static int toInt(Market market)
		{
			switch(market)
			{
			case MARKET_GOOGLE:
				return 0;
			case MARKET_SAMSUNG:
				return 1;
			case MARKET_LG:
				return 2;
			case MARKET_NARANYA:
				return 3;
			case MARKET_NUM:
				return 4;
			default:
				return 0;
			}
		}
		}
	
	public  static final Market market=Market.MARKET_GOOGLE;
	public boolean gameStarted;
	/**
	 * The names are indexed by mode and by the ball colour index used in BallActor, so index 3
	 * gives "Purple".
	 */
	public String strMode[]={"Beginner","Normal","Expert"};
	public String ballColor[]={"Red","Green","Blue","Purple","Black"};
	public static final int GAME_SCREEN_MENU=0;
	public static final int GAME_SCREEN_MENU_SELECT= 1;
	public static final int GAME_SCREEN_GAME=2;
	public static final int GAME_SCREEN_GAME_SELECT=3;
	public static final int GAME_SCREEN_GAME_WIN=4;
	public static final int GAME_SCREEN_GAME_PAUSE=5;
	public static final int GAME_SCREEN_SCORES =  6;
	public static final int GAME_SCREEN_HELP =  7;
	public static final int GAME_SCREEN_RATE = 8;
	/**
	 * The current screen is one of the GAME_SCREEN ids. It is static and shared, and it is reset
	 * to the menu when the instance is built.
	 */
	public static int gameScreen= GAME_SCREEN_MENU;
	public static boolean isAirplaneModeEnabled = false;
	
	public static GameInfo getInstance(){
		return instance;
	}
	private GameInfo(){
		gameScreen= GAME_SCREEN_MENU;
	}
}
