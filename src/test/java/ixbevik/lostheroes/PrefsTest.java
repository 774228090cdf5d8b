/*
 * Checks MaApp's and LHApp's save and load helpers against real desktop Preferences of the running
 * program: plain values and string arrays, saveable orders, a whole monster with its border, and
 * the market addresses chosen by the store flags. start waits for the game screen, because the
 * monster test reads it, and uses its own lhtest preferences, cleared first so nothing from a
 * previous run is read back.
 */
package ixbevik.lostheroes;

import static ixbevik.lib.GdxRunner.on;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import ixbevik.lib.GdxRunner;
import ixbevik.lib.MaApp;
import ixbevik.lib.MaPhysScreen;
import ixbevik.lib.MaSaveable;

/** Saving and loading through the running program's desktop Preferences. */
public class PrefsTest {
	static Preferences p;

	@BeforeClass
	public static void start() throws Exception {
		GdxRunner.start(() -> DesktopStarter.main(new String[0]));
		for (int i = 0; i < 200 && !(GdxRunner.screen() instanceof LHGame); i++) GdxRunner.frames(1);
		p = on(() -> Gdx.app.getPreferences("lhtest"));
		p.clear();
	}

	@Test
	public void valuesAndArraysComeBackAsStored() {
		MaApp.saveValue(p, "a.", "s", "text");
		MaApp.saveValue(p, "a.", "b", true);
		MaApp.saveValue(p, "a.", "i", 7);
		MaApp.saveValue(p, "a.", "f", 2.5f);
		assertEquals("text", MaApp.loadValue(p, "a.", "s", ""));
		assertEquals(true, MaApp.loadValue(p, "a.", "b", false));
		assertEquals(7, MaApp.loadValue(p, "a.", "i", 0));
		assertEquals(2.5f, MaApp.loadValue(p, "a.", "f", 0f));
		// With a default of no handled type the value comes back as 0, though a string is stored
		// under that key.
		assertEquals(0, MaApp.loadValue(p, "a.", "s", new Object()));

		MaApp.saveValue(p, "arr", new String[]{"x", null, "z"});
		// Null elements come back as empty strings.
		assertArrayEquals(new String[]{"x", "", "z"}, (String[]) MaApp.loadValue(p, "arr", new String[0]));
		MaApp.saveValue(p, "grid", new String[][]{{"a", "b"}, {"c"}});
		assertArrayEquals(new String[][]{{"a", "b"}, {"c"}}, (String[][]) MaApp.loadValue(p, "grid", new String[0][]));

		// The typed form names the array type as a string; a null row returns as an empty row, a
		// null String[] as an empty array, but a null String[][] as null.
		MaApp.saveValue(p, "t.", "grid", new String[][]{{"d"}, null}, "String[][]");
		assertArrayEquals(new String[][]{{"d"}, {}}, (String[][]) MaApp.loadValue(p, "t.", "grid", null, "String[][]"));
		MaApp.saveValue(p, "t.", "arr", null, "String[]");
		assertEquals(0, ((String[]) MaApp.loadValue(p, "t.", "arr", null, "String[]")).length);
		MaApp.saveValue(p, "t.", "none", null, "String[][]");
		assertNull(MaApp.loadValue(p, "t.", "none", null, "String[][]"));
	}

	@Test
	public void ordersAreStoredAsSaveablesAndLoadedBack() {
		LHOrder a = new LHOrder(), b = new LHOrder();
		a.order = "go";
		b.order = "jump";
		// Orders are saved as a MaSaveable array and come back through LHApp's typed loader in the
		// same order with their text.
		MaApp.saveValue(p, "orders", new MaSaveable[]{a, b});
		LHOrder[] l = LHApp.actionLoadValue(p, "orders", null);
		assertEquals(2, l.length);
		assertEquals("go", l[0].order);
		assertEquals("jump", l[1].order);
	}

	@Test
	public void aMonsterComesBackWithItsStrategyPlaceBodyAndBorder() throws Exception {
		on(() -> {
			LHGame g = (LHGame) GdxRunner.screen();
			LHBorder b = new LHBorder(0, 0, 500, 500);
			g.borders.put("hall", b);
			LHMonster m = new LHMonster();
			m.setBounds(120, 40, 30, 30);
			m.setRotation(45);
			m.getColor().set(0.5f, 0.25f, 1, 0.75f);
			m.setVisible(false);
			// The body sits at the monster's centre and is switched off, so the test can see both
			// come back.
			m.body = MaPhysScreen.phys.addRectangle(135, 55, 30, 30, 1);
			m.body.setActive(false);
			m.setStrategy(b, "shootery", 3.5f, -1, 20, true);
			m.sound = 1;
			m.save(p, "m.");
			// The border is saved apart from the monster; one not registered in the game's borders
			// writes nothing under its key and loads as null.
			LHApp.saveValue(g, p, "m.border", m.border);
			LHApp.saveValue(g, p, "lost", new LHBorder(1, 1, 1, 1));

			LHMonster n = new LHMonster();
			// n needs a body before load, because load is expected to switch that body off to
			// match.
			n.body = MaPhysScreen.phys.addRectangle(0, 0, 30, 30, 1);
			n.load(p, "m.");
			n.border = (LHBorder) LHApp.loadValue(g, p, "m.border", b);
			// shootery is stored as strategy 10, also readable under m.strategy.
			assertEquals(10, n.strategy);
			assertEquals(3.5f, n.speed, 0);
			assertEquals(-1, n.directionX);
			assertEquals(20, n.directionY);
			assertTrue(n.drag);
			assertEquals(1, n.sound);
			assertEquals(120, n.getX(), 0);
			assertEquals(40, n.getY(), 0);
			assertEquals(45, n.getRotation(), 0);
			assertEquals(0.25f, n.getColor().g, 0);
			assertEquals(0.75f, n.getColor().a, 0);
			assertFalse(n.isVisible());
			assertFalse(n.body.isActive());
			// The loaded border is the very instance in g.borders, not a copy.
			assertSame(b, n.border);
			assertFalse(p.contains("lost"));
			assertNull(LHApp.loadValue(g, p, "lost", b));
			assertEquals(10, LHApp.loadValue(g, p, "m.strategy", 0));
			return null;
		});
	}

	@Test
	public void marketAddressesFollowTheStoreFlag() {
		assertEquals("market://details?id=", MaApp.getMarketUrlStart());
		assertTrue(MaApp.getMarketUrlIxbevik().startsWith("https://play.google.com/"));
		// The store flags are static; samsung changes the market start and the developer page but
		// not the app's own page.
		MaApp.samsung = true;
		assertEquals("samsungapps://ProductDetail/", MaApp.getMarketUrlStart());
		assertTrue(MaApp.getMarketUrlIxbevik().startsWith("samsungapps://"));
		assertTrue(MaApp.getMarketUrlSelf().startsWith("https://play.google.com/"));
		// With several flags set, slideme takes over from samsung, and amazon from both.
		MaApp.slideme = true;
		assertEquals("sam://details?id=", MaApp.getMarketUrlStart());
		MaApp.amazon = true;
		assertEquals("amzn://apps/android?p=", MaApp.getMarketUrlStart());
		assertTrue(MaApp.getMarketUrlSelf().startsWith("http://www.amazon.com/"));
		// The flags are reset so other tests see the default store.
		MaApp.amazon = MaApp.slideme = MaApp.samsung = false;
	}
}
