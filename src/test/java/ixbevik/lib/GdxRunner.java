/*
 * Shares one running libGDX program among all tests of a JVM and lets test threads run code on its
 * render thread. start launches the program only if none runs and waits for its first screen. on
 * posts a call and blocks until it has an outcome, and frames uses empty calls to wait out whole
 * frames.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program once per test JVM (each test class runs in its own) and runs checks on its
 * render thread. Gdx.app.exit() would end the JVM, so nothing calls it.
 */
public class GdxRunner {

	public static synchronized void start(Runnable main) throws Exception {
		// Gdx.app stays set after the first start, so later calls reuse the running program; main
		// must return while the program keeps running.
		if (Gdx.app == null) main.run();
		// The screen is polled every 50 ms for up to 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (screen() == null && System.currentTimeMillis() < end) Thread.sleep(50);
		frames(2);
	}

	public static MaApp app() {
		return (MaApp) Gdx.app.getApplicationListener();
	}

	public static MaScreen screen() {
		return Gdx.app == null ? null : app().screen;
	}

	public static void setScreen(MaScreen s) {
		app().screen = s;
	}

	public static void setMaxFps(int fps) {
		MaApp.MAX_FPS = fps;
		// Example: 50 fps gives a period of 20 ms; integer division turns 30 fps into 33 ms.
		MaApp.FRAME_PERIOD = 1000 / fps;
	}

	/** runs the call on the render thread and hands back its result or its failure **/
	public static <T> T on(final Callable<T> call) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					// Any throwable, assertion errors included, is carried back to the waiting
					// test thread.
					result.complete(call.call());
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			}
		});
		try {
			// A wait longer than 30 seconds ends in a TimeoutException.
			return result.get(30, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// The cause is thrown again unwrapped, so a failed assertion shows as itself.
			if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
			throw (Error) e.getCause();
		}
	}

	/** lets n frames of the running loop pass **/
	public static void frames(int n) throws Exception {
		// Each empty call waits for its own pass of the render loop, and the calls run one after
		// another, so n calls span n frames.
		for (int i = 0; i < n; i++) on(() -> null);
	}
}
