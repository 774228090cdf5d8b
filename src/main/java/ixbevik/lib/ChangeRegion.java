/*
 * Swaps the region of its actor, only when that actor is a MaImage, on the first act() call and
 * returns true so the action ends; later calls return false and change nothing until restart()
 * clears the flag.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;

public class ChangeRegion extends Action {
	private TextureRegion region;
	private boolean removed;
	
	public void setRegion(TextureRegion region) {
		this.region=region;
	}
	
	public static ChangeRegion theAction(TextureRegion region) {
		ChangeRegion action=new ChangeRegion();
		action.setRegion(region);
		return action;
	}
	
	@Override
	public boolean act(float delta) {
		boolean result=true;
		if(!removed) {
			removed = true;
			if(actor instanceof MaImage) {((MaImage)actor).region=region;}
		} else result=false;
		return result;
	}

	@Override
	public void restart() {
		removed=false;
	}
}
