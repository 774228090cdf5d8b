/*
 * Stand-in for the Spine runtime's Animation (no Spine release fits libGDX 0.9.9): a named
 * animation with a duration. It poses no bones.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class Animation {
	final String name;
	final float duration;

	public Animation(String name, float duration) {
		this.name = name;
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}

	/** Poses nothing: the stand-in skeleton has no bones to move. */
	public void mix(Skeleton skeleton, float lastTime, float time, boolean loop, Array<Object> events, float alpha) {
	}
}
