/*
 * Stand-in for the Spine runtime's Bone: only the root bone's place and scale are kept.
 */
package com.esotericsoftware.spine;

public class Bone {
	float x, y, scaleX = 1, scaleY = 1;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
}
