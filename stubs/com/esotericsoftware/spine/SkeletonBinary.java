/*
 * Stand-in for the Spine runtime's SkeletonBinary. It reads a plain-text skeleton file, one
 * animation a line as "name duration"; the atlas is not used.
 */
package com.esotericsoftware.spine;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SkeletonBinary {

	public SkeletonBinary(TextureAtlas atlas) {
	}

	public SkeletonData readSkeletonData(FileHandle file) {
		SkeletonData data = new SkeletonData();
		for (String line : file.readString().split("\n")) {
			String[] s = line.trim().split("\\s+");
			if (s.length == 2) data.animations.add(new Animation(s[0], Float.parseFloat(s[1])));
		}
		return data;
	}
}
