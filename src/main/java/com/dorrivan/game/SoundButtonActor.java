/*
 * Draws a sound icon as a scene2d actor, choosing one of two textures each frame by comparing
 * Assets.soundEnabled with GameInfo.SOUND_ON; dispose releases both textures.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class SoundButtonActor extends Actor implements Disposable {
    private Texture soundOn = new Texture("volOn.png");
    private Texture soundOff = new Texture("volOff.png");

    public SoundButtonActor() {
        // Both sides come from screen height, so the icon's shape does not depend on screen width.
        setSize(Assets.scrH/15.0F, Assets.scrH/17.0F);
    }

    @Override
    public void dispose() {
        soundOn.dispose();
        soundOff.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.soundEnabled == GameInfo.SOUND_ON ? soundOn : soundOff, getX(), getY(), getWidth(), getHeight());
    }
}
