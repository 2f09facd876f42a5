/*
 * Runs the same tone curves as Amaro: combined RGB, red and green, each normalized from 0–255 to
 * 0–1. The result is blended with the base Filter's radial gradient using MULTIPLY instead of
 * OVERLAY. Multiplying two values in the 0–1 range never gives more than either value, so this
 * blend can only keep or darken each channel. Width, height and pixels are stored in inherited
 * fields before the gradient is built.
 */
package com.DJ.photoframe.editor.fx;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.Log;

import com.DJ.photoframe.editor.fx.filter.Curve;
import com.DJ.photoframe.editor.fx.filter.CurvesFilter;
import com.DJ.photoframe.editor.fx.util.AndroidUtils;

public class Amaro2 extends Filter {

	private final String AMARO = "Amaro";

	@SuppressLint("NewApi")
	public Bitmap transform(Bitmap image) {
		Log.i(AMARO, String.valueOf(image.getWidth()));
		Log.i(AMARO, String.valueOf(image.getHeight()));

		width = image.getWidth();
		height = image.getHeight();

		mColors = AndroidUtils.bitmapToIntArray(image);
		mColors = getLevelsFilter().filter(mColors, width, height);
		// The pixels are read row by row with a stride equal to the width, starting at offset 0,
		// as ARGB_8888.
		levels = Bitmap.createBitmap(mColors, 0, width, width, height, Bitmap.Config.ARGB_8888);

		Bitmap ret = createRadialGradient();
		// With MULTIPLY, a gradient value of 0.5 halves the matching image channel and a value of
		// 1.0 leaves it unchanged.
		ret = combineGrandientAndImage(ret, levels, PorterDuff.Mode.MULTIPLY);
		return ret;
	}

	private CurvesFilter getLevelsFilter() {

		CurvesFilter levels = new CurvesFilter();
		Curve rgb = new Curve();
		Curve red = new Curve();
		Curve green = new Curve();

		// Each of the 13 points is divided by 255 below, so x = 255 becomes 1.0 and y = 26 becomes
		// about 0.102.
		rgb.y = new float[] { 26, 43, 64, 114, 148, 177, 193, 202, 208, 218, 229, 241, 251 };
		rgb.x = new float[] { 0, 15, 32, 65, 83, 109, 127, 146, 170, 195, 215, 234, 255 };
		for (int i=0; i<rgb.x.length; i++) {
			rgb.x[i] = rgb.x[i] * 100 / 255 /100;
			rgb.y[i] = rgb.y[i] * 100 / 255 /100;
		}  
		
		red.y = new float[] { 0, 32, 72, 123, 147, 188, 205, 210, 222, 224, 235, 246, 255 };
		red.x = new float[] { 0, 26, 49, 72, 89, 115, 147, 160, 177, 189, 215, 234, 255 };
		for (int i=0; i<red.x.length; i++) {
			red.x[i] = red.x[i] * 100 / 255 /100;
			red.y[i] = red.y[i] * 100 / 255 /100;
		} 
		
		green.y = new float[] { 29f, 72f, 124f, 147f, 162f, 175f, 184f, 189f, 195f, 203f, 216f, 237f, 247f };
		green.x = new float[] { 1f, 30f, 57f, 74f, 87f, 108f, 130f, 152f, 172f, 187f, 215f, 239f, 255f };
		for (int i=0; i<green.x.length; i++) {
			green.x[i] = green.x[i] * 100 / 255 /100;
			green.y[i] = green.y[i] * 100 / 255 /100;
		}
		
		// The curve array is ordered rgb, red, green, and no blue curve is supplied.
		levels.setCurves(new Curve[] { rgb, red, green });
		
		return levels;
	}

}
