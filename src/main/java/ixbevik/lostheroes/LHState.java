/*
 * Shared by the movers through LHGame; a hero's nr picks its entry in characters, which starts
 * empty.
 */
package ixbevik.lostheroes;

/**
 * State of play: the hero in play and what each character does.
 */
public class LHState {
	/** index of the hero in play **/
	public int character=0;
	public CharacterState[] characters=new CharacterState[0];

	public static class CharacterState {
		/** 1 while the character moves by a strategy, 0 once it stops **/
		public int movement=0;
	}
}
