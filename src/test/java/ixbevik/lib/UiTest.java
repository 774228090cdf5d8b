/*
 * Checks the engine's interface parts in the running example: SVG placement, clicks, option
 * buttons, action tokens, group clearing and image geometry. All tests share one screen. Stage
 * changes are made and checked inside on so they happen on the render thread, while waits for
 * animations use frames outside it, because actions advance only as frames pass. Tests that change
 * the interface load it again at the end, since the test order is not fixed.
 */
package ixbevik.lib;

import static ixbevik.lib.GdxRunner.frames;
import static ixbevik.lib.GdxRunner.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.Display;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.ByteBuffer;

/** The README's example, started with the test SVG interface. */
public class UiTest {
	static MaUIExample.ExampleScreen screen;

	@BeforeClass
	public static void start() throws Exception {
		GdxRunner.start(() -> MaUIExample.main(new String[]{"src/test/resources/ui.svg"}));
		// The cast holds because main builds an ExampleScreen.
		screen = (MaUIExample.ExampleScreen) GdxRunner.screen();
	}

	String status() {
		return screen.status.label.getText().toString();
	}

	@Test
	public void theSvgInterfaceGivesActorsAtTheirFlippedPlaces() throws Exception {
		on(() -> {
			MaInImage play = (MaInImage) screen.specialElements.get("_play");
			assertEquals(100, play.getX(), 0.01f);
			// Stage y 606 is 720 minus the image's lower edge in SVG coordinates, so that edge
			// sits at SVG y 114.
			assertEquals(606, play.getY(), 0.01f);
			assertEquals(128, play.getWidth(), 0.01f);
			assertEquals("play", play.click);
			assertEquals(Touchable.enabled, play.getTouchable());
			assertSame(screen.getRegion("replay"), play.region);

			// Children are checked by index, which follows the SVG's document order.
			MaInImage turned = (MaInImage) screen.ui.getChildren().get(1);
			assertEquals(400, turned.getX(), 0.01f);
			assertEquals(570, turned.getY(), 0.01f);
			// A clockwise quarter turn in the SVG shows as -90 on the stage.
			assertEquals(-90, turned.getRotation(), 0.01f);

			// The visible copies sit 384 apart, at 0, 384, 768 and 1152, while the _row template
			// itself is hidden.
			for (int i = 0; i < 4; i++) assertEquals(384f * i, screen.specialElements.get("_row" + i).getX(), 0.01f);
			assertFalse(screen.specialElements.get("_row").isVisible());

			MaInText hello = (MaInText) screen.ui.getChildren().get(6);
			assertEquals("Hello", hello.label.getText().toString());
			assertEquals(0.5f, hello.label.getFontScaleX(), 0);
			assertEquals(Color.RED, hello.label.getColor());
			assertEquals(420, hello.getY(), 0.01f);
			MaInText score = (MaInText) screen.specialElements.get("_score");
			assertEquals(1, score.label.getFontScaleX(), 0);
			MaInText rect = (MaInText) screen.ui.getChildren().get(8);
			assertEquals("Rect text", rect.label.getText().toString());
			assertEquals(380, rect.getY(), 0.01f);
			assertEquals(9, screen.ui.getChildren().size);
			return null;
		});
		// The wait runs outside on so that play's actions can run.
		frames(45);
		assertEquals(0.5f, screen.specialElements.get("_play").getColor().a, 0.01f);
	}

	@Test
	public void aClickOnAnInterfaceButtonReachesExecute() throws Exception {
		Robot robot = new Robot();
		// x 164 is the middle of the 128-wide play image at 100; the window's y runs down, so
		// stage y 638, 32 above play's lower edge at 606, lies 720 - 638 from the top.
		robot.mouseMove(Display.getX() + 164, Display.getY() + 720 - 638);
		// The frames between move, press and release let each input event reach the stage on its
		// own.
		frames(5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		frames(5);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		frames(5);
		assertEquals("play", status());
	}

	@Test
	public void optionButtonsUnfoldStoreSoundAndMusicAndReachExecute() throws Exception {
		MaOptionsButtons b = screen.buttons;
		// Unfolding is animated, so 25 frames pass before the buttons count as shown.
		on(() -> b.touched(b.optionsButton));
		frames(25);
		assertTrue(b.areOptionsShown());
		on(() -> {
			assertTrue(b.touched(b.bSoundOn));
			assertTrue(b.touched(b.bMusicOn));
			// Touching the on buttons turns sound and music off, stores musicOn as false and shows
			// the off buttons instead.
			assertFalse(MaApp.isSoundOn || MaApp.isMusicOn);
			assertFalse(Gdx.app.getPreferences("pref").getBoolean("musicOn"));
			assertTrue(b.bSoundOff.isVisible() && b.bMusicOff.isVisible());
			b.touched(b.bSoundOff);
			b.touched(b.bMusicOff);
			assertTrue(MaApp.isSoundOn && MaApp.isMusicOn && b.bSoundOn.isVisible());
			b.touched(b.bReplay);
			assertEquals("replay", status());
			// Replay rebuilds the SVG interface without adding to it, so ui still holds nine
			// children.
			assertEquals(9, screen.ui.getChildren().size);
			b.touched(b.bExit);
			assertEquals("back", status());
			// An actor that is none of the buttons is not taken.
			assertFalse(b.touched(new Actor()));
			// The last touch folds the options away, which is checked after another 25 frames.
			return b.touched(b.optionsButton);
		});
		frames(25);
		assertFalse(b.areOptionsShown());
	}

	@Test
	public void aHitOnAnOptionFlipsItsStoredValueAndLabel() throws Exception {
		on(() -> {
			// Option 1 is music; refresh runs first so the label matches the stored value before
			// it is read.
			MaOption music = screen.options.optionbuttons[1];
			music.refresh();
			String before = music.text.label.getText().toString();
			// The test works from whichever value is stored, so it needs no reset.
			boolean stored = Gdx.app.getPreferences("pref").getBoolean("musicOn", true);
			assertEquals(stored ? "Music: on" : "Music: off", before);
			// One hit flips the stored value, MaApp.isMusicOn and the label together; a second hit
			// brings the label back.
			assertTrue(screen.options.touched(music));
			assertEquals(!stored, Gdx.app.getPreferences("pref").getBoolean("musicOn"));
			assertEquals(!stored, MaApp.isMusicOn);
			assertEquals(stored ? "Music: off" : "Music: on", music.text.label.getText().toString());
			screen.options.touched(music);
			assertEquals(before, music.text.label.getText().toString());
			assertFalse(screen.options.touched(screen.status));
			return null;
		});
	}

	@Test
	public void actionTokensAnimateAndUnknownOnesReachExecute() throws Exception {
		// The images are made on the test thread and only added to the stage inside on.
		MaImage a = new MaImage(), b = new MaImage(), c = new MaImage();
		on(() -> {
			for (MaImage i : new MaImage[]{a, b, c}) screen.addElement(screen.stage, i, "button", 0, 0, true);
			// Tokens are separated by colons; jump, which the screen does not know as an action,
			// reaches execute and shows in the status, and b is left with one action.
			screen.executeAction(a, "fast:delay:fadein50", 0);
			screen.executeAction(b, "color255,0,0,255:colorbad:jump", 0);
			// With a wait of 10, c's removal happens later, so it is checked after the frames
			// below.
			screen.executeAction(c, "fast:remove", 10);
			assertEquals(1, b.getActions().size);
			assertEquals("jump", status());
			return null;
		});
		frames(45);
		assertEquals(0.5f, a.getColor().a, 0.01f);
		assertEquals(Color.RED, b.getColor());
		assertNull(c.getParent());
	}

	@Test
	public void groupsClearAndActorsSlideInFromTheSide() throws Exception {
		MaImage a = new MaImage();
		on(() -> {
			screen.addElement(screen.stage, a, "prev", 100, 100, true);
			// The slide starts 300 to the side: two frames in, a is at 400, and 60 frames later it
			// is back at 100.
			MaScreen.animateFromSide(a, 5, 10, 300, Interpolation.linear);
			screen.clearToFront(screen.ui);
			// clearToFront makes ui the stage's last actor, the one drawn on top.
			assertSame(screen.ui, screen.stage.getActors().peek());
			screen.loadSVGScreen("src/test/resources/ui.svg", screen.ui);
			// clearGroup disables touch at once, and the children are gone after the frames below.
			screen.clearGroup(screen.ui);
			assertEquals(Touchable.disabled, screen.ui.getChildren().get(0).getTouchable());
			screen.drawBackground(screen.getRegion("button"), true);
			// Unscaled tiles cover the whole screen, up to its far corner.
			Gdx.gl.glClearColor(1, 0, 1, 1);
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			screen.drawBackground(screen.getRegion("prev"), false);
			ByteBuffer pixel = ByteBuffer.allocateDirect(4);
			// This pixel lies in the top right corner of the 1280 by 720 window.
			Gdx.gl.glReadPixels(1275, 715, 1, 1, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixel);
			// The clear colour is magenta, 255, 0, 255, and Java bytes read 255 as -1, so any
			// other value means a tile reached the corner.
			assertFalse(pixel.get(0) == -1 && pixel.get(1) == 0 && pixel.get(2) == -1);
			return null;
		});
		frames(2);
		assertEquals(400, a.getX(), 0.01f);
		frames(60);
		assertEquals(100, a.getX(), 0.01f);
		assertEquals(0, screen.ui.getChildren().size);
		// The interface is loaded again so that later tests find it.
		on(() -> {
			screen.loadSVGScreen("src/test/resources/ui.svg", screen.ui);
			return null;
		});
	}

	@Test
	public void imagesFlipAreHitOnlyWhenShownAndPlaceThemselves() {
		// Runs on the test thread and touches only actor geometry, not the stage or drawing.
		MaImage a = new MaImage(screen.getRegion("prev"));
		// A negative width flips the image on x and is stored as its size, 60.
		a.setWidth(-60);
		a.setHeight(40);
		assertTrue(a.flipX && !a.flipY);
		assertEquals(60, a.getWidth(), 0);
		assertSame(a, a.hit(10, 10, true));
		a.getColor().a = 0;
		// A fully transparent image is not hit.
		assertNull(a.hit(10, 10, true));

		MaImage b = new MaImage();
		b.setBounds(10, 38, 20, 20);
		// a is at the origin, 60 by 40; isBelow with margin 10 holds for b at y 38 and fails at y
		// 46.
		assertTrue(a.isBelow(b, 10));
		b.setY(46);
		assertFalse(a.isBelow(b, 10));
		// dst is the distance between the two positions, (0, 0) and (10, 46).
		assertEquals(Math.hypot(10, 46), a.dst(b), 0.01f);
		a.posToRight(10);
		a.posToTop(20);
		// With the 1280 by 720 design size, x is 1280 - 60 - 10 = 1210 and y is 720 - 40 - 20 =
		// 660; centring later gives x 610.
		assertEquals(MaApp.width - 70, a.getX(), 0);
		assertEquals(MaApp.height - 60, a.getY(), 0);
		a.posToXCenter();
		a.posToBottom(3);
		assertEquals((MaApp.width - 60) / 2, a.getX(), 0);
		assertEquals(3, a.getY(), 0);

		TextureRegion r = screen.getRegion("replay");
		ChangeRegion change = ChangeRegion.theAction(r);
		b.addAction(change);
		// act reports done on the first call and false after that, and by then the region is set.
		assertTrue(change.act(1));
		assertFalse(change.act(1));
		assertSame(r, b.region);
		MaImage c = new MaImage();
		c.addAction(Actions.repeat(2, ChangeRegion.theAction(r)));
		c.act(1);
		c.act(1);
		// Repeated twice, the action finishes after two acts and is removed from c.
		assertEquals(0, c.getActions().size);
	}
}
