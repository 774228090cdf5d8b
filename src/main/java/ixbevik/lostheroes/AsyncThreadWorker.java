/*
 * Runs LHApp.loadSounds once on its own thread.
 */
package ixbevik.lostheroes;

/**
 * Loads the game's sounds off the render thread. running is true while it works; the loaders stop
 * when it turns false.
 */
public class AsyncThreadWorker extends Thread {
	public volatile boolean running=false;
	LHApp app;

	public AsyncThreadWorker(LHApp app) {
		this.app=app;
		// A daemon thread does not keep the JVM alive if the game ends during loading.
		setDaemon(true);
	}

	@Override
	public void run() {
		// running turns true only once run begins, so right after start() it can still read false.
		running=true;
		app.loadSounds();
		running=false;
	}
}
