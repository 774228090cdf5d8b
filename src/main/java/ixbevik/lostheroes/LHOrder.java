/*
 * Wraps one order string so it can be stored through MaSaveable.
 */
package ixbevik.lostheroes;

import com.badlogic.gdx.Preferences;

import ixbevik.lib.MaApp;
import ixbevik.lib.MaSaveable;

/**
 * One order, stored as its string under the given prefix.
 */
public class LHOrder implements MaSaveable {
	public String order="";

	public void save(Preferences prefs, String p) {
		MaApp.saveValue(prefs, p, order);
	}

	public void load(Preferences prefs, String p) {
		// The current order is the default, so a missing key leaves it unchanged.
		order=(String)MaApp.loadValue(prefs, p, order);
	}
}
