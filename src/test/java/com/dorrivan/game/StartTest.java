package com.dorrivan.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.scenes.scene2d.Stage;

class StartTest extends GameTestBase {
	@Test
	void theGameStartsOnTheMenu() {
		start();
		assertInstanceOf(MenuScreen.class, game.getScreen());
		Stage stage = field("stage");
		// Seven buttons, the sound button and the new icon; the stars are drawn over them.
		assertEquals(9, stage.getActors().size);
		assertEquals(14, this.<java.util.List<?>>field("stars").size());
		onApp(() -> game.render());
	}
}
