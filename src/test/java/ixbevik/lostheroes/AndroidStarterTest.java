/*
 * Starts the real AndroidStarter under Robolectric and checks the window, the fitted sizes and the
 * orders the activity answers. A custom runner makes the EGL classes loadable, libGDX's native
 * libraries are not loaded, and a Starter subclass captures the orders the activity passes on.
 * Each test builds a fresh activity, which becomes Gdx.app.
 */
package ixbevik.lostheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.appbrain.AppBrain;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import ixbevik.lib.MaApp;

/** The Android start under Robolectric, on a 5:3 display. */
@RunWith(AndroidStarterTest.GlRunner.class)
@Config(qualifiers = "w1000dp-h600dp-land-mdpi")
public class AndroidStarterTest {

	/** Robolectric leaves javax.* to the JVM; the EGL classes must come instrumented from android-all. */
	public static class GlRunner extends RobolectricTestRunner {
		/**
		 * Package prefixes of the EGL classes the GL surface needs.
		 */
		static final String[] GL = {"javax.microedition.khronos.", "com.google.android.gles_jni."};

		public GlRunner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// The builder starts from Robolectric's own configuration, so only the GL packages are
			// added.
			InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
			for (String p : GL) b.addInstrumentedPackage(p);
			// For the GL prefixes shouldAcquire now returns true, so Robolectric's loader loads
			// and instruments those classes itself instead of leaving them to the JVM.
			return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
					b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
					b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
				@Override
				public boolean shouldAcquire(String name) {
					for (String p : GL) if (name.startsWith(p)) return true;
					return super.shouldAcquire(name);
				}
			};
		}
	}

	public static class Starter extends AndroidStarter {
		String ordered;

		@Override
		public void actionOrder(String str) {
			// Records the orders that reach actionOrder, the ones the activity does not handle
			// itself.
			ordered = str;
		}
	}

	Starter activity;
	MaApp game;

	@Before
	public void start() {
		// Robolectric runs on the plain JVM, where libGDX's Android native libraries cannot load.
		GdxNativesLoader.disableNativesLoading = true;
		// setup() takes the activity through its start, so onCreate has built the game view before
		// the checks.
		activity = Robolectric.buildActivity(Starter.class).setup().get();
		game = (MaApp) Gdx.app.getApplicationListener();
	}

	@Test
	public void theActivityLetterboxesTheGameViewFullScreen() {
		assertSame(activity, Gdx.app);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The content view's first child is the layout that holds the game's SurfaceView.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof SurfaceView);
		assertTrue(game instanceof LHApp);
		assertEquals(1920, MaApp.width, 0);
		assertEquals(1080, MaApp.height, 0);
		assertEquals(1000, MaApp.realwi, 0);
		assertEquals(600, MaApp.realhe, 0);
		assertEquals(0, MaApp.px, 0);
		// The width fits exactly, so px is 0, and the height grows to 1080 × (1920/1080) /
		// (1000/600) = 1152; py = (1080 - 1152) / 2 = -36, half of the overflow on each side.
		assertEquals((1080 - (int) (1080 * (1920f / 1080) / (1000f / 600))) / 2, MaApp.py, 0);
		assertTrue(MaApp.py < 0);
	}

	@Test
	public void ordersAnswerShowAndSend() throws Exception {
		game.order("getdensity");
		// The mdpi display reports density 1.
		assertEquals(1, game.getFAnswer(), 0);
		game.order("adheight");
		// The ad sizes read 0 here.
		assertEquals(0, game.getIAnswer());
		game.order("adwidth");
		assertEquals(0, game.getIAnswer());
		// An order starting with a colon shows the rest as a toast.
		game.order(":Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());

		game.order("ask:Question:Yes:No");
		// While the dialog is open the answer is -1; a positive click gives 1 and a negative one
		// gives 2, each seen only after the main looper has run.
		assertEquals(-1, game.getIAnswer());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, game.getIAnswer());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, game.getIAnswer());

		// An order starting with @ sends mail, with the subject and body split at |.
		game.order("@|Subject|Body");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
		game.openUrl("http://example.org/page");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/page", view.getDataString());

		// The count is read first, so the check does not depend on earlier tests.
		int shown = AppBrain.getAds().interstitialRequests;
		// isend requests one interstitial ad.
		game.order("isend");
		assertEquals(shown + 1, AppBrain.getAds().interstitialRequests);
		// An order the activity does not know reaches actionOrder unchanged.
		game.order("level:2");
		assertEquals("level:2", activity.ordered);
	}

	@Test
	public void aUrlOrderAnswersEmptyThenTheFetchedBody() throws Exception {
		// Port 0 lets the system pick a free loopback port; the handler answers with two lines.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/code", exchange -> {
			byte[] body = "line one\nline two\n".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			game.order(">http://127.0.0.1:" + server.getAddress().getPort() + "/code");
			// The fetch runs off the calling thread: the answer is "empty" at once, and the loop
			// polls for up to 5 seconds.
			assertEquals("empty", game.getSAnswer());
			for (int i = 0; i < 100 && game.getSAnswer().equals("empty"); i++) Thread.sleep(50);
			// The line breaks are dropped when the body is joined.
			assertEquals("line oneline two", game.getSAnswer());
		} finally {
			server.stop(0);
		}
		// Nothing listens on port 1, so the connection fails; the failure shows as a toast
		// starting with Error, and the answer stays "empty".
		game.order(">http://127.0.0.1:1/none");
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			// The toast is posted to the main thread, so the looper runs on each poll.
			ShadowLooper.idleMainLooper();
		}
		assertEquals("empty", game.getSAnswer());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));

		// A server that takes the connection and never answers is given up after the timeout.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The socket's backlog takes the connection but nothing ever replies; the loop allows
			// about 6 seconds for the timeout to give up and show a second toast.
			game.order(">http://127.0.0.1:" + silent.getLocalPort() + "/code");
			for (int i = 0; i < 120 && ShadowToast.shownToastCount() == 1; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(2, ShadowToast.shownToastCount());
		}
	}
}
