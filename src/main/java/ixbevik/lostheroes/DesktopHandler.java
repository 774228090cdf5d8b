/*
 * Answers only the density query; every other order is logged under the tag "test", and the int
 * and string answers keep their starting values -1 and empty.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.Gdx;

import ixbevik.lib.IActivityHandler;

/**
 * The desktop side of what AndAppHelper is on Android. Ads, toasts, dialogs and mail have no
 * desktop part, so those commands are only logged.
 */
public class DesktopHandler implements IActivityHandler {
	public int iAnswer=-1;
	public float fAnswer=-1;
	public String sAnswer="";

	public void openUrl(String s) {
		// Opens the address with the desktop's default handler through libGDX.
		Gdx.net.openURI(s);
	}

	public void order(String str) {
		if(str.equals("getdensity")) fAnswer=Gdx.graphics.getDensity();
		else Gdx.app.log("test", "No desktop order:"+str);
	}

	public int getIAnswer() {
		return iAnswer;
	}

	public float getFAnswer() {
		return fAnswer;
	}

	public String getSAnswer() {
		return sAnswer;
	}
}
