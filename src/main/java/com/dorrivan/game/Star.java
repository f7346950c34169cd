package com.dorrivan.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * A twinkling star. Each starts at a random point of the animation, so they twinkle apart.
 */
public class Star {
	public Vector2 position;
	public float stateTime;

	public Star(float x, float y) {
		position = new Vector2(x, y);
		stateTime = MathUtils.random(3f);
	}

	public void update(float delta) {
		stateTime += delta;
	}
}
