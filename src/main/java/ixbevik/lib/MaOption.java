/*
 * Ties a button's label to a stored preference: current finds the stored value's place among
 * equivalents, and refresh shows the name at that place.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * A button for one stored option: names[i] is shown while the stored value is equivalents[i].
 */
public class MaOption extends MaButton {

	public MaFieldType optiontype;
	public String[] names;
	public String[] equivalents;
	public String defaultvalue;

	/** index of the stored value among the equivalents, -1 when none matches **/
	public int current() {
		Preferences p = Gdx.app.getPreferences(MaApp.prefix + "pref");
		String value = defaultvalue;
		// Only Boolean options are read from storage, and the boolean becomes the text "true" or
		// "false" so it can match equivalents; for example, defaultvalue "true" with no stored key
		// gives "true".
		if (optiontype == MaFieldType.Boolean) value = "" + p.getBoolean(name, Boolean.valueOf(defaultvalue));
		for (int i = 0; i < equivalents.length; i++) if (equivalents[i].equals(value)) return i;
		return -1;
	}

	public void refresh() {
		int i = current();
		// When nothing matches, the label keeps whatever text it already had.
		if (i >= 0) text.label.setText(names[i]);
	}
}
