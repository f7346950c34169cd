/*
 * Draws a settings toggle as one of two textures. The starting texture comes from an integer saved
 * under the actor's name in the "My Preferences" store: 0 selects the on texture and any other
 * value selects the off texture. UpdateState swaps the texture by the same rule but does not write
 * the preference.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SettingsButtonActor extends Actor {
	private Texture textureOn;
	private Texture textureOff;
	private String name;
	Preferences prefs;
	private Integer state;
	private Texture toDraw;

	public SettingsButtonActor(String name, String texOnPath, String texOffPath, int idx) {
		System.out.println("SettingsButtonActor " + texOnPath + " " + texOffPath );
		this.textureOn = new Texture(texOnPath);
		this.textureOff = new Texture(texOffPath);
		this.name = name;
		prefs = Gdx.app.getPreferences("My Preferences");
		this.state = prefs.getInteger(this.name, 0);
		if (state == 0) {
			this.toDraw = textureOn;
		} else {
			this.toDraw = textureOff;
		}
		// Size is a fixed fraction of screen height. Example: scrH 800 gives about 266.7 by 53.3.
		this.setSize(Assets.scrH / 3.f, Assets.scrH / 15.f);
	}
	
	@Override
	public String getName() {
		return this.name;
	}
	
	public void UpdateState(Integer newState) {
		if (newState == 0) {
			this.toDraw = textureOn;
		} else {
			this.toDraw = textureOff;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The actor's own colour tints the batch, so setColor or colour actions on this actor
		// change how the texture appears.
		batch.setColor(getColor());
		batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
	}
}
