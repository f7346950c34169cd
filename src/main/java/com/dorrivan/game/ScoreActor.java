/*
 * Draws a given texture stretched to three quarters of the width and a fifth of the height,
 * centred: x is scrW/8 and y is 0.4 times scrH, for example (60, 320) on a 480 by 800 screen. It
 * never disposes the texture.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScoreActor extends Actor {

    private Texture toDraw;

    public ScoreActor(Texture texture) {
        toDraw = texture;
        setSize(Assets.scrW / 4.0F * 3.0F, Assets.scrH / 5.0F);
        setPosition(Assets.scrW / 2.0F - Assets.scrW / 8.0F * 3.0F, Assets.scrH / 2.0F - Assets.scrH / 10.0F);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }


}
