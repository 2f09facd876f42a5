package com.DJ.photoframe.editor.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Per-pixel colour effects. Each returns a new bitmap of the input's size and keeps its alpha. */
public class Efectos {

	private static Bitmap aplica(Bitmap bmp, int cual, int valor) {
		int width = bmp.getWidth(), height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = Color.red(p), g = Color.green(p), b = Color.blue(p), rgb;
			switch (cual) { // effects numbered as in the editors; valor serves 4 and 5
			case 1: // grey by luminance
				rgb = limita(0.299 * r + 0.587 * g + 0.114 * b) * 0x010101;
				break;
			case 2: // the channels turned round: red takes green, green takes blue, blue takes red
				rgb = Color.rgb(g, b, r);
				break;
			case 3: // sepia
				rgb = Color.rgb(limita(0.393 * r + 0.769 * g + 0.189 * b),
						limita(0.349 * r + 0.686 * g + 0.168 * b),
						limita(0.272 * r + 0.534 * g + 0.131 * b));
				break;
			case 4: // each channel cut down to a multiple of valor
				rgb = Color.rgb(r / valor * valor, g / valor * valor, b / valor * valor);
				break;
			case 5: // valor added to each channel, up to 255
				rgb = Color.rgb(limita(r + valor), limita(g + valor), limita(b + valor));
				break;
			default: // grey by the channels' average
				rgb = (r + g + b) / 3 * 0x010101;
			}
			pixels[i] = (p & 0xff000000) | (rgb & 0xffffff);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int limita(double v) {
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	public static Bitmap escalaGrises(Bitmap bmp) {
		return aplica(bmp, 1, 0);
	}

	public static Bitmap cambiaCanales(Bitmap bmp) {
		return aplica(bmp, 2, 0);
	}

	public static Bitmap tonoSepia(Bitmap bmp) {
		return aplica(bmp, 3, 0);
	}

	public static Bitmap disminuirProfundidadColor(Bitmap bmp, int paso) {
		return aplica(bmp, 4, paso);
	}

	public static Bitmap abrillantar(Bitmap bmp, int cantidad) {
		return aplica(bmp, 5, cantidad);
	}

	public static Bitmap escalaGrises2(Bitmap bmp) {
		return aplica(bmp, 6, 0);
	}
}
