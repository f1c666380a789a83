/*
 * Holds a gradient's colours, orientation and gradient type, and builds a new GradientDrawable
 * from them on each call.
 */
package com.sg.melrenex.widget.bg;

import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A gradient background: its colours, orientation and gradient type.
 */
public class GradientRes extends WBRes {
	private int[] colors;
	/**
	 * Unless set, an item is a linear gradient running top to bottom.
	 */
	private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
	private int graType = GradientDrawable.LINEAR_GRADIENT;

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	public int[] getColors() {
		return colors;
	}

	public void setOrientation(GradientDrawable.Orientation orientation) {
		this.orientation = orientation;
	}

	public GradientDrawable.Orientation getOrientation() {
		return orientation;
	}

	public void setGraType(int graType) {
		this.graType = graType;
	}

	/**
	 * A new drawable is built on each call, so every swatch gets its own drawable and changes to
	 * one do not show in another.
	 */
	public GradientDrawable getGradientDrawable() {
		GradientDrawable drawable = new GradientDrawable(orientation, colors);
		drawable.setGradientType(graType);
		return drawable;
	}
}
