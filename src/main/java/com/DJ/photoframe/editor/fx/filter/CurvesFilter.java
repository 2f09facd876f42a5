package com.DJ.photoframe.editor.fx.filter;

/**
 * Maps each colour channel through a tone curve: one curve maps all three channels, three map
 * red, green and blue in that order. Alpha is kept.
 */
public class CurvesFilter {

	private Curve[] curves;

	public void setCurves(Curve[] curves) {
		this.curves = curves;
	}

	public int[] filter(int[] pixels, int width, int height) {
		int[] red = tabla(curves[0]);
		int[] green = curves.length == 1 ? red : tabla(curves[1]);
		int[] blue = curves.length == 1 ? red : tabla(curves[2]);
		int[] out = new int[width * height];
		for (int i = 0; i < out.length; i++) {
			int p = pixels[i];
			out[i] = (p & 0xff000000) | red[(p >> 16) & 0xff] << 16
					| green[(p >> 8) & 0xff] << 8 | blue[p & 0xff];
		}
		return out;
	}

	/**
	 * The curve for each value 0 to 255: straight lines between its points, and the first or
	 * last point's level outside them.
	 */
	private static int[] tabla(Curve curve) {
		int[] table = new int[256];
		int last = curve.x.length - 1;
		int k = 0;
		for (int v = 0; v < 256; v++) {
			float t = v / 255f;
			while (k < last - 1 && t > curve.x[k + 1])
				k++;
			float y;
			if (t <= curve.x[0])
				y = curve.y[0];
			else if (t >= curve.x[last])
				y = curve.y[last];
			else
				y = curve.y[k] + (curve.y[k + 1] - curve.y[k]) * (t - curve.x[k])
						/ (curve.x[k + 1] - curve.x[k]);
			table[v] = Math.max(0, Math.min(255, Math.round(y * 255)));
		}
		return table;
	}
}
