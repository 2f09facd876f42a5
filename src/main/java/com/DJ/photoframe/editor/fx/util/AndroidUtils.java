package com.DJ.photoframe.editor.fx.util;

import android.graphics.Bitmap;

public class AndroidUtils {

	/** The bitmap's pixels as ARGB ints, row by row. */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
				bitmap.getHeight());
		return pixels;
	}
}
