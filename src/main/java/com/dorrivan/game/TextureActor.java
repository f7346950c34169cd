package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;

/**
 * A button that draws its texture, a third of the screen wide and a fifteenth high. The index
 * tells buttons that share one listener apart.
 */
public class TextureActor extends Actor implements Disposable {
	private Texture toDraw;
	private int index;

	public TextureActor(Texture texture) {
		this(texture, 0);
	}

	public TextureActor(Texture texture, int index) {
		this.toDraw = texture;
		this.index = index;
		setSize(Assets.scrW / 3.0F, Assets.scrH / 15.0F);
		setTouchable(Touchable.enabled);
	}

	public int getIndex() {
		return index;
	}

	/** Releases the texture; for a screen's own buttons, when the screen is disposed. */
	@Override
	public void dispose() {
		toDraw.dispose();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
	}
}
