/*
 * A text read from an SVG interface, carrying the same title and script strings as MaInImage.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * A text of an SVG interface, with its title and its scripts.
 */
public class MaInText extends MaText {

	public String title = "";
	public String load = "";
	public String focusin = "";
	public String focusout = "";

	/**
	 * The label always starts white, since this constructor takes no colour.
	 */
	public MaInText(String text, BitmapFont font) {
		super(text, new Color(1, 1, 1, 1), font);
	}
}
