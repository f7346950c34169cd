/*
 * Draws a vibration icon whose texture is chosen from Assets.getVibroState(), where 0 selects the
 * on image. The choice is made in the constructor and again only when UpdateState runs, so callers
 * must call it after changing the state. setTexture swaps in an outside texture and resizes the
 * actor.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Disposable;

public class VibroButtonActor extends Actor implements Disposable {
    private Texture btnOn = new Texture("vibroOn.png");
    private Texture btnOff = new Texture("vibroOff.png");
    private Texture toDraw;

    public VibroButtonActor() {
        // A state of 0 means vibration is on
        if (Assets.getVibroState() == 0) {
            toDraw = btnOn;
        } else {
            toDraw = btnOff;
        }
        setSize(Assets.scrH / 15.0F, Assets.scrH / 17.0F);
    }

    public void UpdateState() {
        if (Assets.getVibroState() == 0) {
            toDraw = btnOn;
        } else {
            toDraw = btnOff;
        }
    }

    public void setTexture(Texture item, int index) {
        this.toDraw = item;
        // Width is a third of screen width and height a fifteenth of screen height; for example, a
        // 1080x1800 screen gives 360x120.
        setSize(Assets.scrW/3.0F, Assets.scrH/15.0F);
        setBounds(getX(), getY(), getWidth(), getHeight());
        setTouchable(Touchable.enabled);
    }

    @Override
    public void dispose() {
        btnOn.dispose();
        btnOff.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Applies the actor's tint and alpha before drawing.
        batch.setColor(getColor());
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }
}
