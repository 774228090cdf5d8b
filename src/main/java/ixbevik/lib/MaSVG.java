/*
 * Walks the parsed XML tree depth first and carries the product of all enclosing transforms down
 * to each leaf. Images and rects are placed by transforming their centre and scaling their size,
 * and texts by transforming their anchor point. Other elements are walked as containers, and defs
 * is skipped. The subclass callbacks get stage coordinates and decide which actors to make; viewH
 * must be the SVG's height for the flip to line up.
 */
package ixbevik.lib;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an SVG interface and hands each image, text and rect to the subclass, in document order,
 * in stage coordinates: SVG is y-down, the stage y-up, so y is flipped with viewH. Positions are the
 * bottom-left corner (a text's baseline start), rotation is in degrees counter-clockwise, and the
 * translate, rotate and matrix transforms of the element and its groups are applied.
 */
public abstract class MaSVG {

	/**
	 * The height used to turn SVG y, which grows downwards, into stage y, which grows upwards.
	 */
	protected float viewH;

	/**
	 * Matches one transform call, a function name with its bracketed arguments; repeated find
	 * calls pick up several calls in one attribute, one after another.
	 */
	static final Pattern transformPart = Pattern.compile("(\\w+)\\s*\\(([^)]*)\\)");

	public MaSVG(float viewH) {
		this.viewH = viewH;
	}

	public abstract void newImage(String name, Element el, float x, float y, float width, float height, float rotation);

	public abstract void newText(String text, Element el, float x, float y, float s, float fontSize, float rotation, Color c);

	public abstract void newRect(String name, Element el, float x, float y, float width, float height, float rotation);

	public void load(String file) {
		Element root = new XmlReader().parse(Gdx.files.internal(file).readString());
		// Starts from the identity matrix, so the root's own transform is the first one applied.
		walk(root, new float[]{1, 0, 0, 1, 0, 0});
	}

	void walk(Element el, float[] parent) {
		// The parent matrix stands on the left, so the element's own transform acts first and the
		// enclosing groups act after it.
		float[] m = mul(parent, transform(el.getAttribute("transform", "")));
		String n = el.getName();
		if (n.equals("image") || n.equals("rect")) {
			float x = num(el, "x"), y = num(el, "y"), w = num(el, "width"), h = num(el, "height");
			// The centre is transformed rather than a corner because the centre stays the centre
			// under rotation; the corner is rebuilt from it without rotation, and the angle is
			// passed on separately.
			float[] c = apply(m, x + w / 2, y + h / 2);
			// Scale is the length of the transformed x and y axes, so rotate(90) keeps the size
			// and a doubling scale doubles it.
			w *= (float) Math.hypot(m[0], m[1]);
			h *= (float) Math.hypot(m[2], m[3]);
			if (n.equals("image")) {
				String href = el.getAttribute("xlink:href", el.getAttribute("href", ""));
				// Example: an href of "icons/play.png" gives the name "play"; a name whose only
				// dot is its first character keeps it, because the dot must come after position 0.
				String name = href.substring(href.lastIndexOf('/') + 1);
				if (name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
				// Example: a 128 by 128 image whose centre maps to (164, 50) with viewH 720 gets x
				// 164 - 64 = 100 and y 720 - 50 - 64 = 606.
				newImage(name, el, c[0] - w / 2, viewH - c[1] - h / 2, w, h, rotation(m));
			} else {
				// The inkscape:label attribute wins over the id; when both are missing the name is
				// empty.
				String name = el.getAttribute("inkscape:label", el.getAttribute("id", ""));
				newRect(name, el, c[0] - w / 2, viewH - c[1] - h / 2, w, h, rotation(m));
			}
		} else if (n.equals("text")) {
			Element span = el.getChildByName("tspan");
			String text = el.getText();
			// Text held directly by the element wins, and the first tspan's text is used only when
			// there is none; the result can still be null.
			if (text == null && span != null) text = span.getText();
			// The tspan style is appended after the element's, and styleValue keeps the last
			// match, so tspan settings override.
			String style = el.getAttribute("style", "") + ";" + (span == null ? "" : span.getAttribute("style", ""));
			// A font-size in the style wins over the attribute, and a missing size reads as 0.
			float fontSize = MaScreen.getFloat(styleValue(style, "font-size", el.getAttribute("font-size", "0")).replace("px", ""));
			String fill = styleValue(style, "fill", el.getAttribute("fill", "#000000"));
			// Only the six-digit #rrggbb form is read; any other fill falls back to opaque black.
			Color color = fill.startsWith("#") && fill.length() == 7 ? Color.valueOf(fill.substring(1)) : new Color(0, 0, 0, 1);
			float[] p = apply(m, num(el, "x"), num(el, "y"));
			// The anchor point is passed as it is, s is always 0, and the font size is not
			// multiplied by the transform's scale.
			newText(text, el, p[0], viewH - p[1], 0, fontSize, rotation(m), color);
		} else if (!n.equals("defs")) {
			for (int i = 0; i < el.getChildCount(); i++) walk(el.getChild(i), m);
		}
	}

	/** the last value of key in a "key:value;key:value" style, else the default **/
	static String styleValue(String style, String key, String def) {
		String result = def;
		for (String part : style.split(";")) {
			String[] kv = part.split(":");
			// Example: "fill:#ff0000;font-size:12px" with key "fill" gives "#ff0000"; a part
			// holding a second colon splits into three pieces and is ignored.
			if (kv.length == 2 && kv[0].trim().equals(key)) result = kv[1].trim();
		}
		return result;
	}

	static float num(Element el, String name) {
		// A trailing px is dropped, and a missing attribute reads as 0.
		return MaScreen.getFloat(el.getAttribute(name, "0").replace("px", ""));
	}

	/** degrees, counter-clockwise on the stage **/
	static float rotation(float[] m) {
		// SVG's y axis points down, so the angle of (a, b) is clockwise on screen and is negated;
		// for rotate(90), b is 1 and a is 0, atan2 gives 90, and the stage gets -90.
		return (float) -Math.toDegrees(Math.atan2(m[1], m[0]));
	}

	/** the affine matrix {a, b, c, d, e, f} of an SVG transform attribute **/
	static float[] transform(String attribute) {
		float[] m = {1, 0, 0, 1, 0, 0};
		Matcher t = transformPart.matcher(attribute);
		while (t.find()) {
			// Arguments may be split by spaces, commas or both.
			String[] s = t.group(2).trim().split("[\\s,]+");
			float[] a = new float[s.length];
			for (int i = 0; i < s.length; i++) a[i] = MaScreen.getFloat(s[i]);
			String f = t.group(1);
			if (f.equals("translate")) {
				// With one argument, translate moves along x only.
				m = mul(m, new float[]{1, 0, 0, 1, a[0], a.length > 1 ? a[1] : 0});
			} else if (f.equals("rotate")) {
				float r = (float) Math.toRadians(a[0]), cos = (float) Math.cos(r), sin = (float) Math.sin(r);
				// The rotation centre is used only when all three arguments are given; rotate(a,
				// cx) turns about the origin.
				float cx = a.length > 2 ? a[1] : 0, cy = a.length > 2 ? a[2] : 0;
				// Moving to the centre, rotating and moving back gives a rotation about (cx, cy);
				// because each matrix is multiplied on the right, the last one written acts first
				// on a point.
				m = mul(m, new float[]{1, 0, 0, 1, cx, cy});
				m = mul(m, new float[]{cos, sin, -sin, cos, 0, 0});
				m = mul(m, new float[]{1, 0, 0, 1, -cx, -cy});
			} else if (f.equals("matrix") && a.length == 6) {
				// A matrix call counts only with exactly six numbers; scale, skew and any other
				// function leave m unchanged.
				m = mul(m, a);
			}
		}
		return m;
	}

	static float[] mul(float[] p, float[] q) {
		// Product p·q of two affine matrices in {a, b, c, d, e, f} order; applying the result
		// equals applying q first, then p.
		return new float[]{
				p[0] * q[0] + p[2] * q[1], p[1] * q[0] + p[3] * q[1],
				p[0] * q[2] + p[2] * q[3], p[1] * q[2] + p[3] * q[3],
				p[0] * q[4] + p[2] * q[5] + p[4], p[1] * q[4] + p[3] * q[5] + p[5]};
	}

	static float[] apply(float[] m, float x, float y) {
		// x' = a·x + c·y + e and y' = b·x + d·y + f.
		return new float[]{m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]};
	}
}
