package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * An arrow button of the game screen. A quarter of the width and an eighth of the height, so the
 * arrows in the bottom corners stay clear of the centre basket and the second floor.
 */
public class ArrowTextureActor extends TextureActor {
	public ArrowTextureActor(Texture texture) {
		super(texture);
		setSize(Assets.scrW / 4.0F, Assets.scrH / 8.0F);
	}
}
