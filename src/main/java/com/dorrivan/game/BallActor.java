/*
 * A falling ball: restartBall sets it near the top and moves it down to its landing height over a
 * given time. Two timer tasks also fire: one lands the ball, and one asks MyGame for the next
 * ball. pause and resume freeze and unfreeze its movement actions. draw picks the texture from the
 * active ball set by the ball's colour index.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.dorrivan.MyGame;

public class BallActor extends Actor {
	private Timer timer;
    private Timer.Task timerTask; 
	private Texture toDraw;
	private float ballYup,ballYdown, ballX;
	private int ballColor;
	private MyGame.GameMode gameMode;
	private boolean mUpdateAnimation;
	public BallActor(Texture textToAssign,int basketHeight, int ballIdx,MyGame.GameMode gameMode) {
		this.toDraw = textToAssign;
		// The colour index comes from ballIdx. It picks the texture in draw and the name
		// in GameInfo.ballColor.
		this.ballColor = ballIdx;
		this.gameMode = gameMode;
		// Width and height are both a tenth of the screen width, so the ball stays square, and
		// ballX centres it horizontally.
		float ballWidth= Assets.scrW/10;
		float ballheight=Assets.scrW/10;
		ballX=(Assets.scrW/2)-(ballWidth/2);
		ballYup=Assets.scrH-100;
		// The basket height lowers the landing height by a tenth, using integer division, so 25
		// lowers it by 2.
		ballYdown=(Assets.scrH/10)*2-basketHeight/10;
		setSize(ballWidth, ballheight);
		mUpdateAnimation = true;
		timer = new Timer();
	}
	public void pause(){
		mUpdateAnimation = false;
	}
	public void resume(){
		mUpdateAnimation = true;

	}
	public void notifyGameMode(MyGame.GameMode mode)
	{
		this.gameMode = mode;

	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Indexes 0 to 4 map to red, green, blue, purple and black in the ball set selected at
		// draw time. Any other index draws nothing.
		switch (ballColor) {
		case  0:
			batch.draw(Assets.ballExtraInfo[Assets.activeBallsIdx].ballRed, getX(), getY(), getWidth(), getHeight());
			break;
		case 1 :
			batch.draw(Assets.ballExtraInfo[Assets.activeBallsIdx].ballGreen, getX(), getY(), getWidth(), getHeight());
			
			break;
		case 2:
			batch.draw(Assets.ballExtraInfo[Assets.activeBallsIdx].ballBlue, getX(), getY(), getWidth(), getHeight());
			break;
		case 3:
	    	batch.draw(Assets.ballExtraInfo[Assets.activeBallsIdx].ballPurple, getX(), getY(), getWidth(), getHeight());
			break;
		case 4:
			batch.draw(Assets.ballExtraInfo[Assets.activeBallsIdx].ballBlack, getX(), getY(), getWidth(), getHeight());
			break;

		default:
			break;
		}
	

		
	}

	@Override
	public void act(float delta) {
		// While paused, actions such as the fall added in restartBall are not advanced, so the
		// ball holds its place.
		if( mUpdateAnimation){
		super.act(delta);
		}
	}
	public int getBallColor(){
		return ballColor;
	}
	public void restartBall(float timeToFinish){
		// Each restart begins 20 pixels below the top edge rather than the 100 set in the
		// constructor.
		ballYup=Assets.scrH-20;

		this.setPosition(ballX, ballYup);
		this.addAction(Actions.moveTo(ballX, ballYdown,timeToFinish));
		// The landing task fires after the full fall time, and its handle is kept so stopTimer can
		// cancel it.
		timerTask= Timer.schedule(new Timer.Task() {
			
			@Override
			public void run() {
				disableBall();
			} 
		},timeToFinish );
		
		/*********
		 * Logic related to advance update of ball
		 */
		if( gameMode== MyGame.GameMode.MODE_EXPERT)
		timeToFinish=.6f*timeToFinish; 
			 // In expert mode the next ball is requested at 60 percent of the fall time, so 2 s
			 // becomes 1.2 s and the next ball starts before this one lands. In other modes the
			 // request comes at landing. This task is scheduled in every mode, but no handle to it
			 // is kept.
			 Timer.schedule(new Timer.Task() {
				
				@Override
				public void run() {
					MyGame.getInstance().updateBall();
				}
			 }, timeToFinish);
		
	}
	public void stopTimer()
	{ 
		try{
		// Only the landing task is cancelled, and only while it is still pending.
		if(timerTask != null && timerTask.isScheduled()){
			timerTask.cancel();
		}
		}catch (NullPointerException e) {
			// ignored
		}
	}
	
	/**
	 * Landing plays the sound, hides the ball and lets MyGame check for game over. This always
	 * happens while the game runs. Once GameStopped is set, it happens only if GameInfo still
	 * reports the game as started.
	 */
	public void disableBall(){
		if(MyGame.getInstance().GameStopped==false){
			Assets.playSound(Assets.sndBallLanded);
			System.out.println("Ball landed->disable: "+GameInfo.getInstance().ballColor[getBallColor()]);
			this.setVisible(false);
			MyGame.getInstance().CheckGameOver();
		}
		else
		{
		
				if(GameInfo.getInstance().gameStarted==true){
					Assets.playSound(Assets.sndBallLanded);
					System.out.println("Ball landed->disable 2: "+GameInfo.getInstance().ballColor[getBallColor()]);
					this.setVisible(false);
					MyGame.getInstance().CheckGameOver();
				}
		}
		
	}
	
	
}
