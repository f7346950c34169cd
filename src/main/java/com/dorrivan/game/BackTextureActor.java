/*
 * A full-screen actor that draws the active theme's background texture, tinted by the actor's own
 * colour.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BackTextureActor extends Actor {

	public BackTextureActor()
	{
		    // The actor covers the whole screen from the origin, so it sits behind everything
		    // added after it.
		    setSize(Assets.scrW, Assets.scrH);
		    setPosition(0, 0);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		  batch.enableBlending();
		
		batch.draw(Assets.themeInfo[Assets.activeThemeIdx].bgTexture, getX(), getY(), getWidth(), getHeight());
	}
	

}
