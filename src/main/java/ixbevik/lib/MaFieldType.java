/*
 * Boolean is its only constant and the one case MaOption.current reads from the preferences.
 */
package ixbevik.lib;

public enum MaFieldType {
	/**
	 * How an option's value is stored in the preferences.
	 */
	Boolean;
}
