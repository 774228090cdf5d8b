/*
 * Each implementation picks its own keys under prefix, so several objects can share one
 * Preferences; load must read the keys that save wrote.
 */
package ixbevik.lib;

import com.badlogic.gdx.Preferences;

/**
 * Something that stores itself in Preferences under a key prefix and reads itself back.
 */
public interface MaSaveable {
	public void save(Preferences preferences, String prefix);
	public void load(Preferences preferences, String prefix);
}
