/*
 * A bucket actor that draws its texture at a quarter of the screen width by a sixth of the screen
 * height and remembers the colour index it was created with.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class BasketActor extends Actor implements Disposable {
	private Texture toDraw;
	private int colorToDraw;
	
	public BasketActor(Texture textToAssign,int colr) {
		this.toDraw = textToAssign;
		this.colorToDraw = colr;
		setSize(Assets.scrW/4,Assets.scrH/6);
	}
	public int getBucketColor(){
		return colorToDraw;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
	}
	
	@Override
	public void dispose() {
		// This frees the texture passed to the constructor, so any other actor using that same
		// texture loses it too.
		toDraw.dispose();
	}

	public void end()
	{
		System.out.println("BasketActor End called");
	}
}
