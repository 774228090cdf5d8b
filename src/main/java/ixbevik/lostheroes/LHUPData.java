/*
 * Links a physics body back to the moving actor it belongs to.
 */
package ixbevik.lostheroes;

/**
 * User data of a Box2D body: what kind of thing it is, and its element.
 */
public class LHUPData {
	public int type;
	public LHMoving element;

	public LHUPData(int type, LHMoving element) {
		this.type=type;
		this.element=element;
	}
}
