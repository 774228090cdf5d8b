/*
 * A data holder: the name tells buttons apart and text is the label drawn over the image.
 */
package ixbevik.lib;

/**
 * An image button with its name and the text drawn over it.
 */
public class MaButton extends MaImage {

	public String name;
	public MaText text;
}
