/*
 * Starts the desktop program once for the whole class and checks it from outside: the window, the
 * switch from the loading screen to LHGame, the update loop's counters and frame rate, sound
 * loading off the render thread, music settings and the desktop order handler. Before launching,
 * start writes two short WAV files and a speech length file under bin/audio, so the sound test has
 * something to find. Every test shares the one static app and the runner's current screen, so
 * settings, music and screens changed in one test carry into the next. Work that touches the
 * program is passed to on(...).
 */
package ixbevik.lostheroes;

import static ixbevik.lib.GdxRunner.frames;
import static ixbevik.lib.GdxRunner.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ixbevik.lib.ActionPlaySound;
import ixbevik.lib.GdxRunner;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaScreen;
import ixbevik.lib.TimeLogger;

/** The desktop start as the README runs it, with a few sounds put where the game looks for them. */
public class DesktopTest {
	/**
	 * The running application, taken from the runner after start; every test reads and changes
	 * this one instance.
	 */
	static LHApp app;

	@BeforeClass
	public static void start() throws Exception {
		wav(new File("bin/audio/sfx/beep.wav"));
		wav(new File("bin/audio/speech/hello.wav"));
		// Each line is name|seconds; the second line has no separator, and the sound test expects
		// it to add nothing, so only hello.wav gets a length.
		Files.write(new File("bin/audio/speech/length").toPath(), "hello.wav|1.5\nnot a sound\n".getBytes());
		new File("bin/audio/speech/length").deleteOnExit();
		// The files are written before the program starts because the app's own loading task is
		// expected to pick them up.
		GdxRunner.start(() -> DesktopStarter.main(new String[0]));
		app = (LHApp) GdxRunner.app();
	}

	/** a tenth of a second of a 440 Hz tone, 16-bit mono PCM **/
	static void wav(File f) throws Exception {
		f.getParentFile().mkdirs();
		f.deleteOnExit();
		// 2205 samples at 22050 per second make a tenth of a second, two bytes each.
		int n = 2205;
		DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
		o.writeBytes("RIFF");
		// WAV fields are little-endian while DataOutputStream writes big-endian, hence every
		// reverseBytes; the RIFF size counts the 36 header bytes after it plus the data bytes.
		o.writeInt(Integer.reverseBytes(36 + n * 2));
		o.writeBytes("WAVEfmt ");
		o.writeInt(Integer.reverseBytes(16));
		o.writeShort(Short.reverseBytes((short) 1));
		o.writeShort(Short.reverseBytes((short) 1));
		// Sample rate, then byte rate 44100 = 22050 × 2 bytes, then block align 2 and 16 bits per
		// sample.
		o.writeInt(Integer.reverseBytes(22050));
		o.writeInt(Integer.reverseBytes(44100));
		o.writeShort(Short.reverseBytes((short) 2));
		o.writeShort(Short.reverseBytes((short) 16));
		o.writeBytes("data");
		o.writeInt(Integer.reverseBytes(n * 2));
		// Amplitude 8000 keeps the sine well inside the 16-bit range.
		for (int i = 0; i < n; i++) o.writeShort(Short.reverseBytes((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 22050))));
		o.close();
	}

	MaScreen waitForGame() throws Exception {
		// Polls one frame at a time for at most 200 frames; if LHGame never appears it returns
		// whatever screen is current and the caller's assert fails.
		for (int i = 0; i < 200 && !(GdxRunner.screen() instanceof LHGame); i++) frames(1);
		return GdxRunner.screen();
	}

	@Test
	public void theGameWindowShowsLoadingThenKeepsRunningOneGame() throws Exception {
		assertEquals("The Lost Heroes", Display.getTitle());
		assertEquals(1280, (int) on(() -> Gdx.graphics.getWidth()));
		assertEquals(720, (int) on(() -> Gdx.graphics.getHeight()));
		MaScreen game = waitForGame();
		assertTrue(game instanceof LHGame);
		long frame = game.frame;
		frames(120);
		assertSame(game, GdxRunner.screen());
		// More than 100 of the 120 frames must have advanced the game's own frame counter while it
		// stayed the current screen.
		assertTrue(game.frame > frame + 100);

		// A finished game is replaced by a fresh one, which keeps running in its own world.
		game.finishIn = 1;
		// finishIn 1 ends the game on its next render; three frames give the app time to put a new
		// game in place.
		frames(3);
		MaScreen next = waitForGame();
		assertNotSame(game, next);
		frames(30);
		assertSame(next, GdxRunner.screen());
		assertNotNull(LHGame.phys);
	}

	@Test
	public void aCountdownShowsTheLoadingImageAndFinishesAtZeroOnly() throws Exception {
		on(() -> {
			MaScreen s = new MaScreen(app);
			// finishIn counts down one per render: from 6, five renders leave the screen
			// unfinished and the sixth reaches zero.
			s.finishIn = 6;
			for (int i = 0; i < 5; i++) {
				assertFalse(s.isFinished());
				s.render();
			}
			// While counting down the screen shows its loading image, 256 wide, on its stage.
			assertTrue(s.stage.getActors().contains(s.loadingActor, true));
			assertEquals(256, s.loadingActor.getWidth(), 0);
			s.render();
			assertTrue(s.isFinished());
			// A screen whose finishIn was never set stays unfinished after rendering.
			MaScreen resting = new MaScreen(app);
			resting.render();
			assertFalse(resting.isFinished());
			return null;
		});
	}

	@Test
	public void theLoopCountsItsUpdatesAndRunsTwoAFrameAt30Fps() throws Exception {
		waitForGame();
		// NORMALUPDATE counts update calls; 70 frames must add at least 70, one per frame at the
		// normal rate.
		int updates = on(() -> TimeLogger.eventCount.get("NORMALUPDATE"));
		frames(70);
		assertTrue(on(() -> TimeLogger.eventCount.get("NORMALUPDATE")) >= updates + 70);
		assertTrue(MaApp.lastFpsCount > 0);
		// At 30 fps the loop is expected to run two updates per frame: 10 frames should give close
		// to 20 game frames, 18 allowing for timing, and about ten 30FRAMES events.
		GdxRunner.setMaxFps(30);
		long frame = GdxRunner.screen().frame;
		frames(10);
		// The rate is restored before asserting, so a failed check does not leave later tests at
		// 30 fps.
		GdxRunner.setMaxFps(60);
		assertTrue(TimeLogger.eventCount.get("30FRAMES") >= 9);
		assertTrue(GdxRunner.screen().frame >= frame + 18);
	}

	@Test
	public void soundsLoadOffTheRenderThreadWithTheSpeechLengthsAndPlay() throws Exception {
		// Waits up to 100 × 50 ms for the loading task to be created and to end.
		for (int i = 0; i < 100 && (app.asyncTask == null || app.asyncTask.isAlive()); i++) Thread.sleep(50);
		assertFalse(app.asyncTask.running);
		// Keys are paths below bin/audio, as start wrote them.
		assertTrue(MaApp.sounds.containsKey("sfx/beep.wav"));
		assertTrue(MaApp.sounds.containsKey("speech/hello.wav"));
		assertEquals(1.5f, LHApp.soundlength.get("speech/hello.wav"), 0);
		assertEquals(1, LHApp.soundlength.size());
		on(() -> {
			MaApp.playSound("sfx/beep.wav");
			MaApp.stopSound("sfx/beep.wav");
			Actor a = new Actor();
			// Each act(1) is expected to finish one play, so after two the repeat action is
			// complete and removed from the actor.
			a.addAction(Actions.repeat(2, ActionPlaySound.theAction("sfx/beep.wav", 0.5f)));
			a.act(1);
			a.act(1);
			assertEquals(0, a.getActions().size);

			// A recreated app loads its sounds anew.
			Sound beep = MaApp.sounds.get("sfx/beep.wav");
			// After dispose, loading again must build a new Sound rather than return the old one.
			app.dispose();
			MaApp.loadSound("sfx/beep.wav");
			assertNotSame(beep, MaApp.sounds.get("sfx/beep.wav"));
			return null;
		});
	}

	@Test
	public void musicFollowsTheStoredSettingsAndPauses() throws Exception {
		on(() -> {
			// The app reads its switches from lhpref, so each change is flushed before
			// reloadDefaultPrefs.
			Preferences p = Gdx.app.getPreferences("lhpref");
			p.putBoolean("soundOn", true);
			p.putBoolean("musicOn", true);
			p.flush();
			app.reloadDefaultPrefs();
			app.loadAndPlayMusic("audio/sfx/beep.wav");
			assertTrue(app.music.isPlaying());
			app.setMusicVolume(0.5f);
			assertEquals(0.5f, app.music.getVolume(), 0.001f);
			p.putBoolean("soundOn", false);
			p.putBoolean("musicOn", false);
			p.flush();
			app.reloadDefaultPrefs();
			assertFalse(MaApp.isSoundOn);
			assertFalse(MaApp.isMusicOn);
			assertFalse(app.music.isPlaying());
			Music beep = app.music;
			// Music loaded while music is off replaces the old track and starts once music is
			// switched back on.
			app.loadAndPlayMusic("audio/speech/hello.wav");
			p.putBoolean("soundOn", true);
			p.putBoolean("musicOn", true);
			p.flush();
			app.reloadDefaultPrefs();
			assertTrue(MaApp.isSoundOn && MaApp.isMusicOn);
			assertNotSame(beep, app.music);
			assertTrue(app.music.isPlaying());
			app.loadAndPlayMusic("audio/sfx/beep.wav");
			app.pause();
			assertFalse(app.music.isPlaying());
			// Resume leaves the app running for later tests.
			app.resume();
			return null;
		});
	}

	@Test
	public void theDesktopHandlerAnswersDensity() throws Exception {
		on(() -> {
			// getdensity is answered with the graphics density as the float answer.
			app.order("getdensity");
			assertEquals(Gdx.graphics.getDensity(), app.getFAnswer(), 0);
			// For :toast the test expects no numeric or text answer: -1 and an empty string.
			app.order(":toast");
			assertEquals(-1, app.getIAnswer());
			assertEquals("", app.getSAnswer());
			return null;
		});
	}
}
