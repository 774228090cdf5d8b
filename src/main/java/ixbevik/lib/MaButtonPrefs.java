/*
 * A plain bundle of settings for whatever lays out a column or row of buttons; it has no behaviour
 * of its own.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Look and place of a column or row of buttons: button i is put at x+jumpx*i*width,
 * y+jumpy*i*height.
 */
public class MaButtonPrefs {

	public String back;
	public float x, y;
	/**
	 * Example: x 50, jumpx 0, jumpy 1 and height 80 put buttons 0, 1 and 2 at y 50, 130 and 210.
	 */
	public float jumpx, jumpy;
	public float stretchX = 1, stretchY = 1;
	public float textX, textY;
	public float textSizeX = 1, textSizeY = 1;
	public int textAlign;
	public Color color = new Color(1, 1, 1, 1);
	public BitmapFont font;
}
