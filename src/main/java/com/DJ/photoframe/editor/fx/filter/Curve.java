package com.DJ.photoframe.editor.fx.filter;

/**
 * A tone curve through the points (x[i], y[i]), both from 0 to 1 and x rising.
 */
public class Curve {

	public float[] x;
	public float[] y;
}
