/*
 * A moving actor marked as a playable hero by its index.
 */
package ixbevik.lostheroes;

/**
 * A hero: nr is its index in LHGame.character and LHState.characters.
 */
public class MaPhysCharacter extends LHMoving {
	public int nr=0;
}
