/*
 * Stand-in for the Spine runtime's SkeletonData: the animations read from a skeleton file.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.utils.Array;

public class SkeletonData {
	final Array<Animation> animations = new Array<Animation>();

	/**
	 * A null name gives null in this stub, unlike Spine, which throws IllegalArgumentException.
	 */
	public Animation findAnimation(String name) {
		for (Animation a : animations) if (a.name.equals(name)) return a;
		return null;
	}
}
