/*
 * Shows one of the Assets entry lists as rows of picture and label, and each touched picture calls
 * select with its row index. select changes those entries and the Assets indices themselves, so
 * saveDB stores both the purchase and the choice. The labels are rebuilt from Assets whenever the
 * screen is shown. The background stage is drawn beneath the stage that takes input.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorrivan.MyGame;

/**
 * A shop of ball sets (Assets.ballExtraInfo) or of background themes (Assets.themeInfo), paid with
 * coins. Touching an owned entry puts it in use; touching one not owned buys it when the coins
 * reach its cost.
 */
public class ShopScreen extends ScreenAdapter {
	/**
	 * The same array object as the Assets list MyGame passes in, so setting active here is what
	 * saveDB writes.
	 */
	private BallExtraInfo[] items;
	/**
	 * True for the ball shop; it picks the title and which Assets index select changes.
	 */
	private boolean balls;

	private Label lblCoins;
	private Label[] lblItems;

	//Scene2d stage
	private Stage stage;
	private Stage bgStage;

	public ShopScreen(SpriteBatch batch, BallExtraInfo[] items, boolean balls) {
		this.items = items;
		this.balls = balls;

		BitmapFont font = new BitmapFont(Gdx.files.internal("AlikTahoma.fnt"));
		font.getData().setScale(2.f);
		Label.LabelStyle style = new Label.LabelStyle(font, new Color(0.2f, 0.6f, 1f, 1));

		stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		Label lblTitle = new Label(balls ? "More Balls" : "More Themes", style);
		// Positions use int arithmetic: on a 480x800 screen the title sits at (48, 704) and the
		// coins at (48, 640).
		lblTitle.setPosition(Assets.scrW / 10, Assets.scrH * 88 / 100);
		stage.addActor(lblTitle);
		lblCoins = new Label("", style);
		lblCoins.setPosition(Assets.scrW / 10, Assets.scrH * 80 / 100);
		stage.addActor(lblCoins);

		// One row an entry: its picture, then its cost or whether it is owned or in use.
		lblItems = new Label[items.length];
		for (int i = 0; i < items.length; i++) {
			TextureActor picture = new TextureActor(items[i].bgTexture, i);
			picture.setSize(Assets.scrW / 4, Assets.scrH / 8);
			// Rows step down by 18 percent of the height: on an 800-high screen the two loaded
			// entries sit at y 480 and 336, each label 40 above its picture's base. The row index
			// stored in the picture lets the shared listener find its entry.
			picture.setPosition(Assets.scrW / 10, Assets.scrH * (60 - 18 * i) / 100);
			picture.addListener(new SelectItemListener());
			stage.addActor(picture);
			lblItems[i] = new Label("", style);
			lblItems[i].setPosition(Assets.scrW / 2, Assets.scrH * (60 - 18 * i) / 100 + Assets.scrH / 20);
			stage.addActor(lblItems[i]);
		}

		TextureActor btnBckToMenu = new TextureActor(new Texture("return_to_menu.png"));
		btnBckToMenu.setPosition(Assets.scrW / 2 - btnBckToMenu.getWidth() / 2,
				Assets.scrH * 10 / 100 - btnBckToMenu.getHeight() / 2);
		btnBckToMenu.addListener(new BackToMenuListener());
		stage.addActor(btnBckToMenu);

		//bgActor Stage
		bgStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
		bgStage.addActor(new BackTextureActor());
	}

	private int getActiveIdx() {
		return balls ? Assets.activeBallsIdx : Assets.activeThemeIdx;
	}

	/**
	 * Puts an owned entry in use, or buys one when the coins reach its cost. With fewer coins
	 * nothing changes.
	 */
	public void select(int idx) {
		BallExtraInfo item = items[idx];
		if (!item.active) {
			// Example: with 30 coins, an entry costing 25 leaves 5 coins and becomes owned and in
			// use. With 20 coins the method returns before anything is saved or relabelled.
			if (Assets.coins < item.cost) return;
			Assets.coins -= item.cost;
			item.active = true;
		}
		// Owned entries, including the free first one, go into use with no charge.
		if (balls)
			Assets.activeBallsIdx = idx;
		else
			Assets.activeThemeIdx = idx;
		Assets.saveDB();
		updateLabels();
	}

	private void updateLabels() {
		lblCoins.setText("Coins " + Assets.coins);
		for (int i = 0; i < items.length; i++) {
			// In use outranks owned, so the active entry never shows its cost.
			lblItems[i].setText(i == getActiveIdx() ? "In use" : items[i].active ? "Owned" : "Cost " + items[i].cost);
		}
	}

	@Override
	public void show() {
		// Coins change outside the shop, for instance after a round, so the labels are rebuilt on
		// every show.
		updateLabels();
		// Only the front stage gets touches; the background stage is only drawn.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
		bgStage.getViewport().update(width, height, true);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The background is drawn first and never acted, so the buttons and labels lie over it.
		bgStage.draw();
		stage.act(delta);
		stage.draw();
	}

	// Scene2d ClickListener
	class SelectItemListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The listener actor is the picture the listener was added to, so its index is the row
			// that was touched.
			select(((TextureActor) event.getListenerActor()).getIndex());
		}
	}

	private class BackToMenuListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			MyGame.getInstance().showMenu();
		}
	}
}
