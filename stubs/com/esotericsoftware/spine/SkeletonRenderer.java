/*
 * Stand-in for the Spine runtime's SkeletonRenderer: a skeletal renderer is not rebuilt, so it
 * draws nothing.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SkeletonRenderer {

	/**
	 * Draws nothing in this stub, unlike Spine, which draws the skeleton's attachments to the
	 * batch.
	 */
	public void draw(SpriteBatch batch, Skeleton skeleton) {
	}
}
