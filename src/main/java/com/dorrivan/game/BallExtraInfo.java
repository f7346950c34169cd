/*
 * Holds one purchasable ball set: its cost, point value, background and five coloured ball
 * textures.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

public class BallExtraInfo {
	public int cost;
	public int points;
	public Texture bgTexture;
	public String strCoins;
	public boolean active=false;
	public Texture ballRed,ballGreen,ballBlue,ballPurple,ballBlack;
public BallExtraInfo(int cost,int points , Texture bgTexture,Texture ballRed,
		Texture ballGreen,Texture ballBlue,Texture ballPurple,Texture ballBlack) {
	this.cost = cost;
	this.points = points;
	this.bgTexture=bgTexture;
	// The label is built once, so 50 points gives "+50", and later changes to points do not update
	// it.
	strCoins =  "+"+this.points;
	this.ballRed=ballRed;
	this.ballGreen=ballGreen;
	this.ballBlue=ballBlue;
	this.ballPurple=ballPurple;
	this.ballBlack=ballBlack;
}
}
