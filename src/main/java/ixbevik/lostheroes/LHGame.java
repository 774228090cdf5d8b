/*
 * Moves a level's actors through each physics step in a fixed order: movers act, then images
 * update their bodies ahead of the step, and afterwards images update from physics and animations
 * advance. Actors are picked by type, so anything added to group that is an LHMoving, MaPhysImage
 * or MaPhysAnimated takes part without being registered. Each border keeps two flags, for this
 * step and the last, so code can tell the step in which a character enters it.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;

import ixbevik.lib.MaPhys;
import ixbevik.lib.MaPhysAnimated;
import ixbevik.lib.MaPhysImage;
import ixbevik.lib.MaPhysScreen;

/**
 * The game screen. Level code fills borders, character and state and adds its actors to group;
 * each physics step then moves them.
 */
public class LHGame extends MaPhysScreen {
	public MaPhysCharacter[] character=new MaPhysCharacter[0];
	public LHState state=new LHState();
	public HashMap<String,LHBorder> borders=new HashMap<String,LHBorder>();
	/** the visible stage rectangle **/
	public Rectangle area;
	/** the group that holds the level's actors **/
	public Group group;

	public LHGame(LHApp app) {
		super(app);
		// Actors sit directly on the stage root, so everything on the stage is a candidate for the
		// per-step loops.
		group=stage.getRoot();
		Camera c=stage.getCamera();
		// area is taken once from the camera: a camera centred at (960, 540) with a 1920 by 1080
		// viewport gives (0, 0, 1920, 1080), and a later camera move does not change it.
		area=new Rectangle(c.position.x-c.viewportWidth/2, c.position.y-c.viewportHeight/2, c.viewportWidth, c.viewportHeight);
		initPhys(0, -10, true, 0);
	}

	/**
	 * Movers move before their images are copied into the bodies, so that their direct moves reach
	 * the bodies and the forces they apply act in this step (MaPhysScreen clears forces after it).
	 */
	@Override
	public void actionPredatePhys() {
		SnapshotArray<Actor> children=group.getChildren();
		// begin() hands out a snapshot, so a mover that adds or removes actors does not disturb
		// these loops; n is read at the same moment, and end() must follow to release the
		// snapshot.
		Actor[] a=children.begin();
		int n=children.size;
		for (int i=0; i<n; i++)
			if (a[i] instanceof LHMoving) ((LHMoving)a[i]).move(state, group, this);
		for (int i=0; i<n; i++)
			if (a[i] instanceof MaPhysImage) ((MaPhysImage)a[i]).physPredate(MaPhys.multiplier);
		children.end();
	}

	@Override
	public void actionUpdatePhys() {
		SnapshotArray<Actor> children=group.getChildren();
		Actor[] a=children.begin();
		int n=children.size;
		// Images are updated from the physics first and animations second, so each skeleton is
		// posed at its actor's updated place.
		for (int i=0; i<n; i++)
			if (a[i] instanceof MaPhysImage) ((MaPhysImage)a[i]).physUpdate(MaPhys.multiplier);
		for (int i=0; i<n; i++)
			if (a[i] instanceof MaPhysAnimated) ((MaPhysAnimated)a[i]).updateAnimation(animStep, true);
		children.end();
		for (LHBorder b : borders.values()) {
			// The last step's flag is saved before it is worked out again, so
			// isDisturbedByCharacter true with wasDisturbedByCharacter false marks the step in
			// which a character enters; with no characters both end false.
			b.wasDisturbedByCharacter=b.isDisturbedByCharacter;
			b.isDisturbedByCharacter=false;
			for (MaPhysCharacter c : character) if (b.hasInside(c)) b.isDisturbedByCharacter=true;
		}
	}

	/**
	 * Nothing is set up at the start of the physics, and the contact callbacks below do nothing
	 * either.
	 */
	@Override
	public void actionStartPhys() {
	}

	public void beginContact(Contact contact) {
	}

	public void endContact(Contact contact) {
	}

	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
