/*
 * Wraps a Label in a Group so the text moves, turns and scales as one actor while the label
 * handles alignment inside its own box.
 */
package ixbevik.lib;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A text actor: a group holding one label at its origin.
 */
public class MaText extends Group {

	public Label label;

	public MaText(String text, Color color, BitmapFont font) {
		label = new Label(text, new Label.LabelStyle(font, color));
		addActor(label);
	}

	/**
	 * The label spans wid by hei, scaled by sizex and sizey, with the given Align value.
	 */
	public void setup(float wid, float hei, float sizex, float sizey, int align) {
		label.setFontScale(sizex, sizey);
		label.setWidth(wid);
		label.setHeight(hei);
		// The alignment places the text inside the wid by hei box; Align.center, for example,
		// centres it both ways.
		label.setAlignment(align);
	}
}
