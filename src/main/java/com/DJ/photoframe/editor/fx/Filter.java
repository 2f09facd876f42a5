package com.DJ.photoframe.editor.fx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Base of the curve filters: each subclass grades the pixels with its curves, then combines the
 * graded image with a radial vignette under its own PorterDuff mode.
 */
public abstract class Filter {

	protected int width;
	protected int height;
	protected int[] mColors;
	protected Bitmap levels;

	public abstract Bitmap transform(Bitmap image);

	/**
	 * A width by height vignette: clear in the middle and darkening towards black at the corners.
	 */
	protected Bitmap createRadialGradient() {
		Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(width / 2f, height / 2f,
				(float) Math.hypot(width, height) / 2, new int[] { Color.TRANSPARENT,
						Color.TRANSPARENT, 0xB0000000 }, new float[] { 0f, 0.5f, 1f },
				Shader.TileMode.CLAMP));
		new Canvas(gradient).drawRect(0, 0, width, height, paint);
		return gradient;
	}

	/**
	 * Draws the gradient, then the image over it under mode. The gradient is black with alpha, so
	 * under each mode the filters pass the image stays whole or is darkened towards the corners.
	 */
	protected Bitmap combineGrandientAndImage(Bitmap gradient, Bitmap image, PorterDuff.Mode mode) {
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(gradient, 0, 0, null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(mode));
		canvas.drawBitmap(image, 0, 0, paint);
		return result;
	}
}
