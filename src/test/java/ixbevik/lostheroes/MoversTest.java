/*
 * Builds tiny levels by hand inside a fresh LHGame and drives game.update directly, to check each
 * movement strategy, moving platforms, the coupling of physics bodies to images, MaPhys's
 * world-building calls and the character's animation and skeleton placement. Before each test
 * level() disposes the running screen and installs a new LHGame; the helpers then put borders,
 * movers and characters into that game's borders map, group and character arrays, where update
 * finds them. All actors share one 8×8 texture, and bodies go into the static MaPhysScreen.phys
 * world. The asserted positions are traces of a few updates with small numbers.
 */
package ixbevik.lostheroes;

import static ixbevik.lib.GdxRunner.on;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ixbevik.lib.GdxRunner;
import ixbevik.lib.MaPhys;
import ixbevik.lib.MaPhysImage;
import ixbevik.lib.MaPhysScreen;

/** Level code (these tests) fills the running LHGame; its per-frame update moves what it holds. */
public class MoversTest {
	static TextureRegion square;
	LHGame game;
	/**
	 * Counts actionRestart calls of the shootery monster in the shooter test.
	 */
	int restarts;

	@BeforeClass
	public static void start() throws Exception {
		GdxRunner.start(() -> DesktopStarter.main(new String[0]));
		// Built inside on(...) because creating a Texture needs the program's GL context.
		square = on(() -> new TextureRegion(new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888))));
	}

	/** a fresh LHGame in place of the running one, as LHApp puts one in place **/
	@Before
	public void level() throws Exception {
		game = on(() -> {
			GdxRunner.screen().dispose();
			LHGame g = new LHGame((LHApp) GdxRunner.app());
			GdxRunner.setScreen(g);
			return g;
		});
	}

	void steps(int n) {
		// One update per step, each numbered one past the current frame, so tests count exact
		// updates rather than render frames.
		for (int i = 0; i < n; i++) game.update(game.frame + 1, 0);
	}

	LHBorder border(String key, float x, float y, float w, float h) {
		LHBorder b = new LHBorder(x, y, w, h);
		// Registered in game.borders so the game knows the border by its key.
		game.borders.put(key, b);
		return b;
	}

	<T extends LHMoving> T add(T m, float x, float y, float w, float h) {
		m.setBounds(x, y, w, h);
		m.region = square;
		// Joining game.group is what puts the mover under the game's per-frame update.
		game.group.addActor(m);
		return m;
	}

	MaPhysCharacter hero(float x, float y) {
		MaPhysCharacter c = add(new MaPhysCharacter(), x, y, 40, 80);
		// In these tests the hero animations give walk 0.5 s, jump 0.2 s and stand 1 s.
		c.loadAnimations(null, "hero");
		int n = game.character.length;
		c.nr = n;
		// The character array and the state's characters array grow together, so nr indexes the
		// CharacterState that strategies update for this character.
		game.character = java.util.Arrays.copyOf(game.character, n + 1);
		game.character[n] = c;
		game.state.characters = java.util.Arrays.copyOf(game.state.characters, n + 1);
		game.state.characters[n] = new LHState.CharacterState();
		return c;
	}

	/** a weightless body at the image's centre, moved by forces **/
	Body body(LHMoving m) {
		// Box2D places a body by its centre, so the image's corner is shifted by half its size.
		m.body = MaPhysScreen.phys.addRectangle(m.getX() + m.getWidth() / 2, m.getY() + m.getHeight() / 2, m.getWidth(), m.getHeight(), 1);
		m.body.setGravityScale(0);
		return m.body;
	}

	@Test
	public void walkersBounceAtTheirBorderAndPausyWalkersMove() throws Exception {
		on(() -> {
			LHBorder b = border("b", 0, 0, 300, 100);
			LHMonster walker = add(new LHMonster(), 240, 0, 40, 40);
			// Speed 10 to the right: three steps take x from 240 to 270, right edge 310, past the
			// border's 300, so the walker turns to -1 after overshooting by one step.
			walker.setStrategy(b, "walk", 10, 1, 0, false);
			LHMonster pausy = add(new LHMonster(), 100, 0, 40, 40);
			pausy.setStrategy(b, "pausywalk", 5, 1, 0, false);
			steps(3);
			assertEquals(-1, walker.directionX);
			assertEquals(310, walker.getX() + walker.getWidth(), 0.01f);
			steps(60);
			// A pausy walker can come back to where it began, so it is caught while away.
			for (int i = 0; i < 200 && pausy.getX() == 100; i++) steps(1);
			assertNotEquals(100, pausy.getX(), 0.01f);
			// Over many steps the walker stays within one step of 10 beyond either border edge.
			assertTrue(walker.getX() >= -10 && walker.getX() + walker.getWidth() <= 310);
			return null;
		});
	}

	@Test
	public void shootersRestartAtTheBorderEdgeAfterTheirIdleFrames() throws Exception {
		on(() -> {
			LHBorder b = border("b", 0, 0, 200, 300);
			LHMonster shotX = add(new LHMonster(), 0, 50, 10, 10);
			// Speed 50 along x with 3 as the last int: four steps take it from 0 to 200, the
			// border's right edge; the fifth puts it back at the left edge with y kept, it waits
			// at 0 one more step and then moves 50 again.
			shotX.setStrategy(b, "shooterx", 50, 1, 3, false);
			steps(4);
			assertEquals(200, shotX.getX(), 0.01f);
			steps(1);
			assertEquals(0, shotX.getX(), 0.01f);
			assertEquals(50, shotX.getY(), 0.01f);
			steps(1);
			assertEquals(0, shotX.getX(), 0.01f);
			steps(1);
			assertEquals(50, shotX.getX(), 0.01f);

			LHMonster shotY = add(new LHMonster() {
				public void actionRestart(LHGame g) {
					restarts++;
					super.actionRestart(g);
				}
			}, 100, 200, 10, 10);
			shotY.sound = 1;
			// Moves 100 down per step, 200 to -100 in three; the next step puts it at the border's
			// top, 300, with x unchanged, two more leave it there, and actionRestart ran once for
			// that jump.
			shotY.setStrategy(b, "shootery", 100, 4, -1, false);
			steps(3);
			assertEquals(-100, shotY.getY(), 0.01f);
			steps(1);
			assertEquals(300, shotY.getY(), 0.01f);
			assertEquals(100, shotY.getX(), 0.01f);
			steps(2);
			assertEquals(300, shotY.getY(), 0.01f);
			assertEquals(1, restarts);
			return null;
		});
	}

	@Test
	public void onewayStopsAtTheBorderAndEndsTheCharactersMovement() throws Exception {
		on(() -> {
			LHBorder b = border("b", 0, 0, 200, 300);
			MaPhysCharacter c = hero(0, 0);
			c.setStrategy(b, "oneway", 30, 1, 0, false);
			LHMonster m = add(new LHMonster(), 0, 100, 40, 40);
			m.loadAnimations(null, "hero");
			m.setStrategy(b, "oneway", 30, 1, 0, false);
			steps(1);
			// The character's shared state records movement 1 while it travels; the monster
			// switches to its walk animation.
			assertEquals(1, game.state.characters[0].movement);
			assertEquals("walk", m.current);
			steps(10);
			// The character ends at 180, six steps of 30, with moving and movement cleared, and
			// the monster falls back to stand.
			assertFalse(c.moving);
			assertEquals(0, game.state.characters[0].movement);
			assertEquals(180, c.getX(), 0.01f);
			assertEquals("stand", m.current);
			return null;
		});
	}

	@Test
	public void batflyattackChasesTheNearestCharacterWithin500() throws Exception {
		on(() -> {
			LHBorder b = border("b", 0, 0, 2000, 1000);
			hero(1600, 100);
			MaPhysCharacter near = hero(600, 100);
			LHMonster bat = add(new LHMonster(), 400, 100, 40, 40);
			body(bat);
			// Forces are tiny, so only directions are compared. The bat at 400 is 200 from the
			// hero at 600 and moves right; the monster at (100, 500) is about 640 from that hero,
			// over 500, and stays put; the hero at 1600 is out of reach of both.
			bat.setStrategy(b, "batflyattack", 0.0001f, 0, 0, false);
			LHMonster far = add(new LHMonster(), 100, 500, 40, 40);
			body(far);
			far.setStrategy(b, "batflyattack", 0.0001f, 0, 0, false);
			steps(5);
			assertTrue(bat.getX() > 401);
			assertEquals(100, far.getX(), 0.01f);
			// With the near hero moved to 200, left of the bat, the bat turns left.
			near.setX(200);
			float x = bat.getX();
			steps(30);
			assertTrue(bat.getX() < x);
			return null;
		});
	}

	@Test
	public void batflysleepWaitsUntilACharacterIsInsideItsBorder() throws Exception {
		on(() -> {
			LHBorder b = border("cave", 0, 0, 400, 300);
			MaPhysCharacter c = hero(800, 0);
			LHMonster bat = add(new LHMonster(), 100, 260, 40, 40);
			bat.setStrategy(b, "batflysleep", 5, 1, 1, false);
			steps(5);
			assertEquals(100, bat.getX(), 0.01f);
			assertFalse(b.isDisturbedByCharacter);
			c.setX(200);
			// isDisturbedByCharacter is set on the step the hero enters the border;
			// wasDisturbedByCharacter follows one step later, and only then does the bat leave its
			// place.
			steps(1);
			assertTrue(b.isDisturbedByCharacter);
			assertFalse(b.wasDisturbedByCharacter);
			steps(1);
			assertTrue(b.wasDisturbedByCharacter);
			assertNotEquals(100, bat.getX(), 0.01f);
			return null;
		});
	}

	@Test
	public void droponsightTriggersOnSightAndItsMonsterDiesWhenItStops() throws Exception {
		on(() -> {
			MaPhysCharacter c = hero(500, 0);
			LHMonster rock = add(new LHMonster(), 100, 500, 40, 40);
			body(rock);
			// At x 500 the hero sets nothing off; at x 110, inside the rock's span 100–140,
			// helpvalue becomes 1.
			rock.setDropStrategy("droponsight", "down");
			steps(20);
			assertEquals(0, rock.helpvalue);
			assertEquals(500, rock.getY(), 0.5f);
			c.setX(110);
			steps(1);
			assertEquals(1, rock.helpvalue);
			// After triggering the rock waits 15 more steps, then drops 7 on the next and keeps
			// falling.
			steps(15);
			assertEquals(500, rock.getY(), 0.5f);
			steps(1);
			assertEquals(493, rock.getY(), 0.5f);
			steps(4);
			assertTrue(rock.getY() < 490);
			// Once it stops, moving is cleared and its body deactivated; within 41 further steps
			// its alpha fades to 0.
			steps(400);
			assertFalse(rock.moving);
			assertFalse(rock.body.isActive());
			steps(41);
			assertEquals(0, rock.getColor().a, 0.01f);
			return null;
		});
	}

	@Test
	public void overheadFollowsCharacterChAndItsFacing() throws Exception {
		on(() -> {
			MaPhysCharacter c = hero(500, 100);
			LHMonster bird = add(new LHMonster(), 500, 400, 40, 40);
			body(bird);
			// The int 0 picks character 0 instead of a border. With the hero unflipped the bird
			// drifts left of x 500; flipping the hero's skeleton sends it right.
			bird.setStrategy(0, "overhead", 0.001f, 0, 0, false);
			steps(10);
			assertTrue(bird.getX() < 499);
			c.skeleton.setFlipX(true);
			float x = bird.getX();
			steps(40);
			assertTrue(bird.getX() > x);

			LHMonster low = add(new LHMonster(), 500, 400, 40, 40);
			body(low);
			// overheadright moves the bird down from 400 within ten steps.
			low.setStrategy(0, "overheadright", 0.001f, 0, 0, false);
			steps(10);
			assertTrue(low.getY() < 399);
			return null;
		});
	}

	@Test
	public void gotoFloatingAndUpdownHeadForTheirPoints() throws Exception {
		on(() -> {
			hero(1000, 0);
			LHBorder b = border("b", 0, 0, 300, 100);
			LHMonster go = add(new LHMonster(), 100, 50, 20, 20);
			// From (100, 50) at speed 10, twenty steps bring it within 10 of the border's origin,
			// and its state becomes 3.
			go.setStrategy(b, "goto", 10, 0, 0, false);
			steps(20);
			assertEquals(0, go.getX(), 10);
			assertEquals(0, go.getY(), 10);
			assertEquals(3, go.state);

			LHMonster fl = add(new LHMonster(), 100, 100, 20, 20);
			body(fl);
			// floating with 5 turns gravity off and marks the body's user data type -4; pushed to
			// 200, the monster returns to within 10 of 100.
			fl.setDropStrategy("floating", "5");
			assertEquals(0, fl.body.getGravityScale(), 0);
			assertEquals(-4, ((LHUPData) fl.body.getUserData()).type);
			fl.setX(200);
			steps(30);
			assertEquals(100, fl.getX(), 10);

			LHMonster ud = add(new LHMonster(), 0, 70, 20, 20);
			// Its top edge starts at 90 under the border's 100; steps of 5 carry it past, so by
			// the fourth step directionY is -1.
			ud.setStrategy(b, "updown", 5, 0, 1, false);
			steps(4);
			assertEquals(-1, ud.directionY);
			return null;
		});
	}

	@Test
	public void moveBackRestoresTheHeading() throws Exception {
		on(() -> {
			LHMonster m = add(new LHMonster(), 100, 0, 20, 20);
			m.setStrategy(border("b", 0, 0, 300, 100), "walk", 10, 1, 0, false, "sfx/beep.wav", 30);
			m.moveBack(2.5f);
			assertEquals(70, m.getX(), 0.01f);
			assertEquals(1, m.directionX);
			MaPhysCharacter c = hero(100, 0);
			c.setStrategy(border("h", 0, 0, 300, 100), "walk", 10, 1, 0, false);
			// For the character, moveBack(1) undoes one step of 10, 100 to 90.
			c.moveBack(1);
			assertEquals(90, c.getX(), 0.01f);
			// Both changes are only queued; the next step turns the heading to -1 and takes x from
			// 70 to 30, the push of 30 plus one step of 10 left.
			m.pushBackLater(-30);
			m.reverseLater(-1, 1);
			steps(1);
			assertEquals(-1, m.directionX);
			assertEquals(30, m.getX(), 0.01f);
			return null;
		});
	}

	@Test
	public void movingPlatformsCarryWhatStandsOnThem() throws Exception {
		on(() -> {
			LHBorder b = border("b", 0, 0, 1000, 1000);
			LHMoving lift = add(new LHMoving(), 100, 100, 200, 50);
			lift.setStrategy(b, "updown", 5, 0, 1, false);
			// The hero stands on the lift's top (100 + 50 = 150); one step of 5 raises both.
			MaPhysCharacter c = hero(150, 150);
			steps(1);
			assertEquals(105, lift.getY(), 0.01f);
			assertEquals(155, c.getY(), 0.01f);

			LHMoving belt = add(new LHMoving(), 300, 300, 200, 50);
			belt.setStrategy(b, "oneway", 5, 1, 0, false);
			MaPhysImage box = new MaPhysImage();
			box.setBounds(350, 350, 20, 20);
			box.region = square;
			// The box's body is static, yet the belt's step moves its image from 350 to 355 along
			// with the belt's 300 to 305.
			box.body = MaPhysScreen.phys.addRectangleStatic(360, 360, 20, 20, 1);
			game.group.addActor(box);
			steps(1);
			assertEquals(305, belt.getX(), 0.01f);
			assertEquals(355, box.getX(), 0.01f);
			return null;
		});
	}

	@Test
	public void bodiesAndImagesStayInStepAndMaPhysBuildsTheWorld() throws Exception {
		on(() -> {
			MaPhys phys = MaPhysScreen.phys;
			MaPhysImage ball = new MaPhysImage();
			ball.setBounds(100, 500, 50, 50);
			ball.region = square;
			// Bodies take centre positions: (125, 525) for the 50 square at (100, 500), with mass
			// 2 and friction 0.5.
			ball.body = phys.addCircle(125, 525, 25, 2, 0.5f);
			game.group.addActor(ball);
			steps(30);
			Vector2 p = ball.body.getPosition();
			assertTrue(ball.getY() < 490);
			// The image follows its body each step: world units times 1000, less half the size, so
			// body y 0.46 gives image y 435.
			assertEquals(p.y * 1000 - 25, ball.getY(), 0.01f);
			assertEquals(2, ball.body.getMass(), 0.001f);
			assertTrue(ball.body.getInertia() > 0);
			assertEquals(0.5f, ball.body.getFixtureList().get(0).getFriction(), 0.001f);

			Body a = phys.addRectangle(0, 0, 100, 100, 1), c = phys.addRectangleStatic(300, 0, 100, 100, 1);
			Body d = phys.addPolygon(new Vector2[]{new Vector2(0, 0), new Vector2(100, 0), new Vector2(0, 100)}, 600, 0);
			assertEquals(BodyDef.BodyType.StaticBody, c.getType());
			// The triangle with legs of 100 has area 5000, which is 0.005 after the 1000 scale,
			// the expected mass.
			assertEquals(0.005f, d.getMass(), 0.0001f);
			phys.joinByWelding(a, c);
			phys.joinByDistance(a, d);
			phys.joinByDistance(a, d, 300);
			phys.joinByDistance(a, d, 300, false);
			phys.joinByDistanceSpring(a, d, 300, false, 2, 0.5f);
			phys.joinByDistanceWithAngleLimit(a, null, 300, false, 0, true);
			// Six join calls are expected to leave five joints.
			assertEquals(5, MaPhys.world.getJointCount());
			phys.addRectangleSensor(a, 100, 0, 20, 20);
			phys.addRoundSensor(a, 0, 0, 20);
			phys.addRoundSensor(a, 0, 0, 20, 10);
			phys.addPolygonSensor(a, new Vector2[]{new Vector2(0, 0), new Vector2(10, 0), new Vector2(0, 10)}, 0, 0);
			// The body's own fixture plus four sensors make five fixtures.
			assertEquals(5, a.getFixtureList().size);
			phys.setFriction(a, 0);
			assertEquals(1, a.getFixtureList().get(3).getRestitution(), 0);
			assertEquals(0, a.getFixtureList().get(3).getFriction(), 0);
			phys.setStatic(d, false);
			phys.setMass(d, 3);
			assertEquals(3, d.getMass(), 0.001f);
			phys.setStatic(d, true);
			assertEquals(BodyDef.BodyType.StaticBody, d.getType());
			phys.destroyBody(a);
			// Every joint touched a, so destroying a removes them all; ball, c and d are the
			// bodies left in MaPhys.bodies.
			assertEquals(0, MaPhys.world.getJointCount());
			assertEquals(3, MaPhys.bodies.size());
			phys.clearWorld();
			assertEquals(0, MaPhys.world.getBodyCount());
			return null;
		});
	}

	@Test
	public void animationsPlayNowQueuedAndLoopingAndTheSkeletonFollowsFlipAndShift() throws Exception {
		on(() -> {
			MaPhysCharacter c = hero(100, 0);
			c.pushAnimation("walk", false, false);
			// Comparing durations (walk 0.5, jump 0.2, stand 1.0) shows which animation is
			// current.
			assertEquals(0.5f, c.getCurrentAnimation().getDuration(), 0);
			c.pushAnimation("jump", true, false);
			assertEquals(0.2f, c.getCurrentAnimation().getDuration(), 0);
			steps(13);
			assertTrue(c.isAnimationFinished());
			// This walk waits behind the jump and becomes current on the next step.
			c.pushAnimation("walk", true, true);
			assertEquals(0.2f, c.getCurrentAnimation().getDuration(), 0);
			steps(1);
			assertEquals(0.5f, c.getCurrentAnimation().getDuration(), 0);
			c.pushAnimation("stand", true, false);
			steps(40);
			assertEquals(1.0f, c.getCurrentAnimation().getDuration(), 0);
			c.pushAnimation("none", false, false);
			assertNull(c.getCurrentAnimation());

			// At x 100, facing right flips the skeleton and puts the root at -109, that is -(100 +
			// flipRight 9); facing left unflipped with animShiftX 3 gives 100 + flipLeft -7 + 3 =
			// 96.
			c.flipLeft = -7;
			c.flipRight = 9;
			c.setDirectionX(1);
			c.actionSetSkeleton();
			assertTrue(c.skeleton.getFlipX());
			assertEquals(-109, c.skeleton.getRootBone().getX(), 0.01f);
			c.setDirectionX(-1);
			c.animShiftX = 3;
			c.actionSetSkeleton();
			assertFalse(c.skeleton.getFlipX());
			assertEquals(96, c.skeleton.getRootBone().getX(), 0.01f);
			// No step replaced the game as the current screen.
			assertSame(game, GdxRunner.screen());
			return null;
		});
	}
}
