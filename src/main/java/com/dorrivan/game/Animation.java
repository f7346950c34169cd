package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * libGDX's animation of texture regions, with the play mode given as an int.
 */
public class Animation extends com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> {
	public Animation(float frameDuration, TextureRegion... keyFrames) {
		super(frameDuration, keyFrames);
	}

	/** Mode 0 loops; any other mode plays once and then holds the last frame. */
	public TextureRegion getKeyFrame(float stateTime, int mode) {
		return getKeyFrame(stateTime, mode == 0);
	}
}
