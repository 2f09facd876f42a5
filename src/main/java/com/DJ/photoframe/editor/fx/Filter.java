package com.DJ.photoframe.editor.fx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
	 * A width by height vignette with partial alpha: a light warm tone in the middle, darkening
	 * towards a dark brown at the corners.
	 */
	protected Bitmap createRadialGradient() {
		Bitmap gradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setShader(new RadialGradient(width / 2f, height / 2f,
				(float) Math.hypot(width, height) / 2, new int[] { 0x70FFF0C8,
						0x40B09070, 0xB0200C00 }, new float[] { 0f, 0.5f, 1f },
				Shader.TileMode.CLAMP));
		new Canvas(gradient).drawRect(0, 0, width, height, paint);
		return gradient;
	}

	/**
	 * Draws the gradient, then the image over it under mode. The gradient has lightness, colour and
	 * partial alpha of its own, so each mode the filters pass gives its own result and the image
	 * still shows through under each.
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
