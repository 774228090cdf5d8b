/*
 * Holds the data of one image read from an SVG interface; the script strings start empty rather
 * than null.
 */
package ixbevik.lib;

/**
 * An image of an SVG interface, with its title, scripts and button state.
 */
public class MaInImage extends MaImage {

	public String title = "";
	public String load = "";
	public String focusin = "";
	public String focusout = "";
	public String click = "";
	public boolean continuousButton = false;
	public boolean selected = false;
	public int value = 0;
}
