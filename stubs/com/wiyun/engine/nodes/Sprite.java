// Stand-in for WiEngine's Sprite: a node showing a texture (no drawing).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private Texture2D texture;
	private boolean autoFit, dither;

	public static Sprite make(Texture2D texture) {
		Sprite s = new Sprite();
		s.texture = texture;
		return s;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setDither(boolean dither) {
		this.dither = dither;
	}

	@Override
	public String toString() {
		return super.toString() + " texture " + texture + " autoFit " + autoFit + " dither " + dither;
	}
}
