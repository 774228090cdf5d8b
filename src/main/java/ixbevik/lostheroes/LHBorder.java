/*
 * Holds a rectangle along with per-event string tables and flags for whether a character disturbs
 * it.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class LHBorder {
	float x; 
	float y; 
	float width;
	float height;
	String[][] click;
	String[][] over;
	String[][] out;
	String[][] hit;
	String[][] desc;
	boolean isDisturbedByCharacter;
	boolean wasDisturbedByCharacter;

	LHBorder(float x, float y, float width, float height) {
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		isDisturbedByCharacter=false;
	}
	
	/**
	 * Tests the actor's centre, which must lie strictly inside: with x=0 and width=100, an actor
	 * at x=40 of width 20 has centre 50 and counts, but a centre of exactly 100 does not.
	 */
	public boolean hasInside(Actor actor){
		return (actor.getX()+actor.getWidth()/2>x && actor.getX()+actor.getWidth()/2<x+width &&
				actor.getY()+actor.getHeight()/2>y && actor.getY()+actor.getHeight()/2<y+height);
		
	}
}
