package ixbevik.lib;

/**
 * Button prefs for option buttons.
 */
public class MaOptionPrefs extends MaButtonPrefs {
}
