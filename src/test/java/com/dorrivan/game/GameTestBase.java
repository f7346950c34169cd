package com.dorrivan.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dorrivan.MyGame;
import com.dorrivan.bucketball5.desktop.DesktopLauncher;

/**
 * Runs the game headless, as the desktop launcher joins it, on a GL20 mock, in a still 480x800
 * window (no time passes between frames) and with preferences in a temporary folder. Every step of
 * a test runs on the game's own thread, through onApp.
 */
abstract class GameTestBase {
	@TempDir
	Path prefsDir;
	DesktopLauncher launcher;
	MyGame game;
	TestApp app;

	static class TestApp extends HeadlessApplication {
		TestApp(com.badlogic.gdx.ApplicationListener listener, HeadlessApplicationConfiguration config) {
			super(listener, config);
		}

		void join() throws InterruptedException {
			mainLoopThread.join(10000);
		}

		boolean isRunning() {
			return mainLoopThread.isAlive();
		}
	}

	/** Starts the game; input, when given, stands for the device's input from the start. */
	void start(Input input) {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(a -> ((IntBuffer) a.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;

		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Headless preferences live below the user's home; the path leads from there to the folder.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefsDir) + "/";
		launcher = spy(new DesktopLauncher());
		game = new MyGame(launcher, launcher);
		app = new TestApp(new ApplicationAdapter() {
			@Override
			public void create() {
				if (input != null) Gdx.input = input;
				// Headless graphics report a 0x0 window; the game is laid out for the phone's.
				Gdx.graphics = new MockGraphics() {
					@Override
					public int getWidth() {
						return 480;
					}

					@Override
					public int getHeight() {
						return 800;
					}
				};
				game.create();
			}

			@Override
			public void render() {
				game.render();
			}
		}, config);
		onApp(() -> null);
	}

	void start() {
		start(null);
	}

	/** Stops the game as the player leaves it and starts it again on the same preferences. */
	void restart() throws InterruptedException {
		stop();
		start();
	}

	@AfterEach
	void stop() throws InterruptedException {
		if (app == null) return;
		app.exit();
		app.join();
	}

	/** Runs a step on the game's thread and hands back its result. */
	<T> T onApp(Supplier<T> step) {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(step.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	void onApp(Runnable step) {
		onApp(() -> {
			step.run();
			return null;
		});
	}

	/** A field of the shown screen, such as one of its buttons. */
	@SuppressWarnings("unchecked")
	<T> T field(String name) {
		return onApp(() -> {
			try {
				Field f = game.getScreen().getClass().getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(game.getScreen());
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Touches the button of the shown screen with that field name and lets it go. */
	void click(String name) {
		click((Actor) field(name));
	}

	void click(Actor button) {
		onApp(() -> {
			for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
				InputEvent event = new InputEvent();
				event.setType(type);
				event.setStage(button.getStage());
				event.setTouchFocus(false);
				button.fire(event);
			}
		});
	}
}
