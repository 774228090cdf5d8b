/*
 * Stand-in for the Spine runtime's Skeleton: a root bone, a flip flag and a colour. There is no
 * bone hierarchy.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.Color;

public class Skeleton {
	final Bone root = new Bone();
	final Color color = new Color(1, 1, 1, 1);
	boolean flipX;

	/**
	 * Data is ignored; Spine's Skeleton builds bones and slots from it.
	 */
	public Skeleton(SkeletonData data) {
	}

	public void setToSetupPose() {
		root.x = root.y = 0;
		root.scaleX = root.scaleY = 1;
	}

	public Bone getRootBone() {
		return root;
	}

	public void updateWorldTransform() {
	}

	public void update(float delta) {
	}

	public boolean getFlipX() {
		return flipX;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public Color getColor() {
		return color;
	}
}
