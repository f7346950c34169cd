/*
 * Animated button for the promo slot: the constructor cuts one sheet into a fourteen-frame
 * animation, act advances a clock and draw paints the matching frame stretched over the actor's
 * bounds.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class PromoActor extends Actor implements Disposable {

    /**
     * Static, so each new PromoActor replaces it and every instance then draws from the newest
     * one's texture.
     */
    static Animation animBtn;

    private Texture promoTexture;
    float stateTime;

    public PromoActor() {

        promoTexture = new Texture(Gdx.files.internal("promoCatchBalloon.png"));

        // Frames are 217 by 40 cells taken from the sheet in a fixed order, some of them reused,
        // each shown for 0.1 seconds.
        animBtn = new Animation(0.1f,
                new TextureRegion(promoTexture, 1, 85, 217, 40),
                new TextureRegion(promoTexture, 1, 43, 217, 40),
                new TextureRegion(promoTexture, 220, 85, 217, 40),
                new TextureRegion(promoTexture, 1, 1, 217, 40),
                new TextureRegion(promoTexture, 220, 43, 217, 40),
                new TextureRegion(promoTexture, 439, 85, 217, 40),
                new TextureRegion(promoTexture, 220, 1, 217, 40),
                new TextureRegion(promoTexture, 439, 85, 217, 40),
                new TextureRegion(promoTexture, 220, 43, 217, 40),
                new TextureRegion(promoTexture, 1, 1, 217, 40),
                new TextureRegion(promoTexture, 220, 85, 217, 40),
                new TextureRegion(promoTexture, 1, 43, 217, 40),
                new TextureRegion(promoTexture, 1, 85, 217, 40),
                new TextureRegion(promoTexture, 439, 43, 217, 40)
                );

        stateTime = 0;

        // Sized to a third of the width by a sixteenth of the height; for example 160 by 50 on a
        // 480 by 800 screen.
        setSize(Assets.scrW / 3.0F , Assets.scrH / 16.0F);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // stateTime only grows here, so the frames move only while the stage calls act.
        stateTime += delta;
    }

    @Override
    public void dispose() {
        promoTexture.dispose();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(getColor());
        batch.draw(animBtn.getKeyFrame(stateTime,0), getX(), getY(), getWidth(), getHeight());
    }
}
