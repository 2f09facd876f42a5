package com.DJ.photoframe.editor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Per-pixel colour effects. Each returns a new bitmap of the input's size and keeps its alpha.
 */
public class Efectos {

	/** Gives the new red, green and blue of one pixel as an RGB int. */
	private interface Pixel {
		int rgb(int r, int g, int b);
	}

	private static Bitmap aplica(Bitmap bmp, Pixel pixel) {
		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = (p & 0xff000000)
					| (pixel.rgb(Color.red(p), Color.green(p), Color.blue(p)) & 0xffffff);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int limita(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int gris(int v) {
		return Color.rgb(v, v, v);
	}

	/** Grey by luminance. */
	public static Bitmap escalaGrises(Bitmap bmp) {
		return aplica(bmp, (r, g, b) -> gris(limita(0.299 * r + 0.587 * g + 0.114 * b)));
	}

	/** The channels turned round: red takes green, green takes blue, blue takes red. */
	public static Bitmap cambiaCanales(Bitmap bmp) {
		return aplica(bmp, (r, g, b) -> Color.rgb(g, b, r));
	}

	public static Bitmap tonoSepia(Bitmap bmp) {
		return aplica(bmp, (r, g, b) -> Color.rgb(
				limita(0.393 * r + 0.769 * g + 0.189 * b),
				limita(0.349 * r + 0.686 * g + 0.168 * b),
				limita(0.272 * r + 0.534 * g + 0.131 * b)));
	}

	/** Each channel cut down to a multiple of paso. */
	public static Bitmap disminuirProfundidadColor(Bitmap bmp, int paso) {
		return aplica(bmp, (r, g, b) -> Color.rgb(r / paso * paso, g / paso * paso, b / paso * paso));
	}

	/** cantidad added to each channel, up to 255. */
	public static Bitmap abrillantar(Bitmap bmp, int cantidad) {
		return aplica(bmp, (r, g, b) -> Color.rgb(limita(r + cantidad), limita(g + cantidad),
				limita(b + cantidad)));
	}

	/** Grey by the channels' average. */
	public static Bitmap escalaGrises2(Bitmap bmp) {
		return aplica(bmp, (r, g, b) -> gris((r + g + b) / 3));
	}
}
