/*
 * Switches a Spine skeleton between named animations only when the name changes, and takes a dying
 * monster out of physics.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A monster: its walk and stand animations, and its death.
 */
public class LHMonster extends LHMoving {
	public String walk="walk";
	public String stand="stand";
	/**
	 * null until the first call, so the first animation asked for is always pushed.
	 */
	String current=null;

	/**
	 * Called every frame by LHMoving, so it switches only when the animation differs from the
	 * current one.
	 */
	public void setCurrentAnimation(String anim, boolean loop) {
		// Without a skeleton nothing is recorded, so the first call after the skeleton appears
		// still pushes.
		if (skeleton!=null && !anim.equals(current)) {
			current=anim;
			pushAnimation(anim, false, loop);
		}
	}

	/** The monster leaves play: its body goes inactive and it fades out. **/
	public void die() {
		// An inactive body takes no part in the physics; the actor stays in its group and only
		// fades.
		if (body!=null) body.setActive(false);
		addAction(Actions.fadeOut(40));
	}
}
