package ixbevik.lib;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Plays its sound once, on the first act() call, which returns true so the action ends; any later
 * call returns false until restart(), as a repeat does before each run.
 */
public class ActionPlaySound extends Action {
	private String soundToPlay;
	private float volume;
	private boolean removed;
	public void setSound(String name) {
		soundToPlay=name;
	}
	public void setVolume(float vol) {
		volume=vol;
	}
	public static ActionPlaySound theAction(String sound,float volume) {
		ActionPlaySound action=new ActionPlaySound();
		action.setSound(sound);
		action.setVolume(volume);
		return action;
	}
	

	@Override
	public boolean act(float delta) {
		boolean result=true;
		if(!removed) {
			removed=true;
			MaApp.playSound(soundToPlay,volume);
		} else result=false;
		return result;
	}

	@Override
	public void restart() {
		removed=false;
	}

}
