/*
 * Shifts the skeleton's root bone sideways each time the skeleton is set, and reverses the shift
 * when the skeleton is flipped.
 */
package ixbevik.lostheroes;

import com.esotericsoftware.spine.Bone;

import ixbevik.lib.MaPhysAnimated;

/**
 * Animated physics element whose skeleton is shifted by mX, the shift LHMoving sets when it flips.
 */
public class MaAnimatedPhysElement extends MaPhysAnimated {
	public float mX=0;

	@Override
	public void actionSetSkeleton() {
		super.actionSetSkeleton();
		Bone root=skeleton.getRootBone();
		// A flipped skeleton is mirrored, so its root moves the other way.
		root.setX(root.getX()+(skeleton.getFlipX() ? -mX : mX));
		// World transforms are worked out again so the moved root reaches every bone before
		// drawing.
		skeleton.updateWorldTransform();
	}
}
