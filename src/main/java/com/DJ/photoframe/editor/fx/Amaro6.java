/*
 * Maps each colour channel of a bitmap through a fixed curve, then merges the result with
 * createRadialGradient()'s bitmap using PorterDuff.Mode.ADD. The flow in transform records the
 * size in the inherited width and height fields and extracts pixels into mColors. It filters them
 * with the CurvesFilter from getLevelsFilter, builds an ARGB_8888 bitmap into levels, and calls
 * combineGrandientAndImage. Because the intermediate results sit in instance fields, overlapping
 * calls on the same object would overwrite them.
 */
package com.DJ.photoframe.editor.fx;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.Log;

import com.DJ.photoframe.editor.fx.filter.Curve;
import com.DJ.photoframe.editor.fx.filter.CurvesFilter;
import com.DJ.photoframe.editor.fx.util.AndroidUtils;

public class Amaro6 extends Filter {

	/**
	 * Log tag for the dimension messages.
	 */
	private final String AMARO = "Amaro";

	public Amaro6() {
	}

    /**
     * A null argument fails at getWidth. The size must be stored before filtering, since filter
     * and createBitmap take width and height. Offset 0 and stride width mean the pixel rows have
     * no gaps.
     */
    @SuppressLint("NewApi")
    @Override
	public Bitmap transform(Bitmap bitmapOrig) {
        Log.i(AMARO, String.valueOf(bitmapOrig.getWidth()));
        Log.i(AMARO, String.valueOf(bitmapOrig.getHeight()));
        width = bitmapOrig.getWidth();
        height = bitmapOrig.getHeight();
        mColors = AndroidUtils.bitmapToIntArray(bitmapOrig);
        mColors = getLevelsFilter().filter(mColors, width, height);
        levels = Bitmap.createBitmap(mColors, 0, width, width, height, Bitmap.Config.ARGB_8888);
        return combineGrandientAndImage(createRadialGradient(), this.levels, PorterDuff.Mode.ADD);
    }

	/**
	 * Three Curve objects, one per channel, are filled with 13 control points each and handed to a
	 * new CurvesFilter.
	 */
	private CurvesFilter getLevelsFilter() {
		CurvesFilter curvesFilter = new CurvesFilter();

        Curve[] mCurve = new Curve[3];
        mCurve[0] = new Curve();
        mCurve[1] = new Curve();
        mCurve[2] = new Curve();

        //red
        mCurve[0].y = new float[] {26, 43, 64, 114, 148, 177, 193, 202, 208, 218, 229, 241, 251};
        mCurve[0].x = new float[] {0, 15, 32, 65, 83, 109, 127, 146, 170, 195, 215, 234, 255};
        // Converts points to 0-1. For example, y=229 gives 22900/255 ≈ 89.80, then ≈ 0.8980.
        // Indexing y with x's length requires equal array lengths.
        for (int i = 0; i < mCurve[0].x.length; i++) {
            mCurve[0].x[i] = (mCurve[0].x[i] * 100) / 255;
            mCurve[0].x[i] = mCurve[0].x[i] / 100;
            mCurve[0].y[i] = (mCurve[0].y[i] * 100) / 255;
            mCurve[0].y[i] = mCurve[0].y[i] / 100;
        }

        //green
        mCurve[1].y = new float[]{0, 32, 72, 123, 147, 188, 205, 210, 222, 224, 235, 246, 255};
        mCurve[1].x = new float[]{0, 26, 49, 72, 89, 115, 147, 160, 177, 189, 215, 234, 255};
        for (int i = 0; i < mCurve[1].x.length; i++) {
            mCurve[1].x[i] = (mCurve[1].x[i] * 100) / 255;
            mCurve[1].x[i] = mCurve[1].x[i] / 100;
            mCurve[1].y[i] = (mCurve[1].y[i] * 100) / 255;
            mCurve[1].y[i] = mCurve[1].y[i] / 100;
        }

        //blue
        mCurve[2].y = new float[]{29, 72, 124, 147, 162, 175, 184, 189, 195, 203, 216, 237, 247};
        // Blue x begins at 1, which scales to about 0.0039.
        mCurve[2].x = new float[]{1, 30, 57, 74, 87, 108, 130, 152, 172, 187, 215, 239, 255};
        for (int i = 0; i < mCurve[2].x.length; i++) {
            mCurve[2].x[i] = (mCurve[2].x[i] * 100) / 255;
            mCurve[2].x[i] = mCurve[2].x[i] / 100;
            mCurve[2].y[i] = (mCurve[2].y[i] * 100) / 255;
            mCurve[2].y[i] = mCurve[2].y[i] / 100;
        }

        curvesFilter.setCurves(mCurve);
		return curvesFilter;
	}

}
