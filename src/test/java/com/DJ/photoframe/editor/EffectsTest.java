/*
 * Checks the editor's colour effects at the pixel level, using flat-colour bitmaps whose expected
 * results are worked out by hand. One test writes a photo to Inicio's temp file, opens the editor,
 * and compares the centre pixels of the crop view and of the effect thumbnails. The other tests
 * call CurvesFilter, Efectos and five Filter subclasses directly on tiny bitmaps. Changing any
 * input colour means recomputing the expected values.
 */
package com.DJ.photoframe.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.DJ.photoframe.editor.fx.Amaro10;
import com.DJ.photoframe.editor.fx.Amaro3;
import com.DJ.photoframe.editor.fx.Amaro5;
import com.DJ.photoframe.editor.fx.Amaro7;
import com.DJ.photoframe.editor.fx.Amaro8;
import com.DJ.photoframe.editor.fx.Filter;
import com.DJ.photoframe.editor.fx.filter.Curve;
import com.DJ.photoframe.editor.fx.filter.CurvesFilter;
import com.DJ.photoframe.editor.utils.Efectos;

import java.io.FileOutputStream;

import org.junit.Test;

public class EffectsTest extends AppTest {

	/**
	 * Its channels all differ, so one pixel tells a grey, an untouched and a recoloured result
	 * apart. Its grey is 0.299·200 + 0.587·90 + 0.114·40 = 117.19, rounded to 117.
	 */
	private static final int PHOTO = Color.rgb(200, 90, 40);

	@Test
	public void anEffectRedrawsThePhotoAndTheThumbnailsShowEachEffect() throws Exception {
		start(Inicio.class);
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		// The photo is written and closed before the editor starts, because the editor is expected
		// to show this file's colour.
		FileOutputStream out = new FileOutputStream(Inicio.mFileTemp);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Edizzione_uno.fotos_add = 1; // as PhotoNova leaves it after the crop
		Edizzione_uno editor = start(Edizzione_uno.class);
		idle(3100);
		View crop = editor.findViewById(R.id.fr_crope);
		assertEquals(PHOTO, centre(draw(crop)));

		click(editor, R.id.iv_bt4_fx);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.botonera_fx).getVisibility());
		// Thumbnail 1 must be the grey version, 12 the untouched photo and 9 something else, each
		// judged at its centre.
		assertEquals(grey(PHOTO), centre(shown(editor, R.id.iv_fx1)));
		assertEquals(PHOTO, centre(shown(editor, R.id.iv_fx12)));
		assertNotEquals(PHOTO, centre(shown(editor, R.id.iv_fx9)));

		click(editor, R.id.iv_fx1);
		idle(1100);
		assertEquals(grey(PHOTO), centre(draw(crop)));
		click(editor, R.id.iv_fx9);
		idle(1100);
		int filtered = centre(draw(crop));
		assertNotEquals(PHOTO, filtered);
		// A grey pixel has equal channels, so differing red and blue show that effect 9 is not
		// another grey.
		assertNotEquals(Color.red(filtered), Color.blue(filtered));
		click(editor, R.id.iv_fx12);
		idle(1100);
		// Thumbnail 12 brings back the original colour after two effects, so each effect starts
		// from the photo rather than from the last result.
		assertEquals(PHOTO, centre(draw(crop)));
	}

	/**
	 * The weights add to 1, so the rounded value stays within 0..255.
	 */
	private static int grey(int color) {
		int v = Math.round(0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f
				* Color.blue(color));
		return Color.rgb(v, v, v);
	}

	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Assumes an ImageView holding a BitmapDrawable; any other drawable throws ClassCastException.
	 */
	private static Bitmap shown(Edizzione_uno editor, int id) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void curvesHitTheirPointsClampTheEndsAndKeepAlpha() {
		// The points are (0.2, 0.4) and (0.6, 0.8). Channel 51 maps to 102, 102 interpolates to
		// 153 and 153 maps to 204. 0 and 255 lie outside the points and clamp to 102 and 204.
		Curve one = curve(0.2f, 0.4f, 0.6f, 0.8f);
		CurvesFilter all = new CurvesFilter();
		// A single curve serves red, green and blue alike, and alpha 0x80 passes through.
		all.setCurves(new Curve[] { one });
		int[] out = all.filter(new int[] { Color.argb(0x80, 0, 51, 153),
				Color.argb(0xff, 255, 102, 204) }, 2, 1);
		assertEquals(Color.argb(0x80, 102, 102, 204), out[0]);
		assertEquals(Color.argb(0xff, 204, 153, 204), out[1]);

		CurvesFilter each = new CurvesFilter();
		// The three curves act on red, green and blue in turn. The identity keeps 10, the falling
		// line turns 20 into 255 - 20 = 235, and the flat line sends 30 to 0.2·255 = 51.
		each.setCurves(new Curve[] { curve(0, 0, 1, 1), curve(0, 1, 1, 0), curve(0, 0.2f, 1, 0.2f) });
		assertEquals(Color.rgb(10, 235, 51), each.filter(new int[] { Color.rgb(10, 20, 30) }, 1, 1)[0]);
	}

	private static Curve curve(float x0, float y0, float x1, float y1) {
		Curve curve = new Curve();
		curve.x = new float[] { x0, x1 };
		curve.y = new float[] { y0, y1 };
		return curve;
	}

	@Test
	public void efectosClampRoundAndKeepAlphaAndSize() {
		Bitmap bmp = Bitmap.createBitmap(new int[] { Color.rgb(200, 130, 63), Color.rgb(10, 100, 250),
				Color.WHITE, Color.argb(0, 0, 0, 0) }, 4, 1, Bitmap.Config.ARGB_8888);
		// 200 + 100 clamps to 255, while 130 and 63 become 230 and 163.
		assertEquals(Color.rgb(255, 230, 163), Efectos.abrillantar(bmp, 100).getPixel(0, 0));
		// Each channel drops to a multiple of 64: 200 to 192, 130 to 128, 63 to 0.
		assertEquals(Color.rgb(192, 128, 0), Efectos.disminuirProfundidadColor(bmp, 64).getPixel(0, 0));
		// From (10, 100, 250), 90 fits a green-weighted grey (about 90.2), while 120 is the plain
		// mean 360 / 3.
		assertEquals(Color.rgb(90, 90, 90), Efectos.escalaGrises(bmp).getPixel(1, 0));
		assertEquals(Color.rgb(120, 120, 120), Efectos.escalaGrises2(bmp).getPixel(1, 0));
		// The channels rotate: red takes old green, green takes old blue, and blue takes old red.
		assertEquals(Color.rgb(100, 250, 10), Efectos.cambiaCanales(bmp).getPixel(1, 0));
		Bitmap sepia = Efectos.tonoSepia(bmp);
		assertEquals(Color.rgb(255, 255, 239), sepia.getPixel(2, 0));
		assertEquals(0, Color.alpha(sepia.getPixel(3, 0)));
		assertEquals(4, sepia.getWidth());
		assertEquals(1, sepia.getHeight());
	}

	/**
	 * The five filters the editors use give five different pictures of one photo, and under each
	 * the photo shows, in the middle and at the corners, darker at most at the corners.
	 */
	@Test
	public void filtersGiveTheirOwnPictureAndKeepThePhotoVisible() {
		Filter[] filters = { new Amaro3(), new Amaro5(), new Amaro7(), new Amaro8(), new Amaro10() };
		Bitmap[] outs = new Bitmap[filters.length];
		for (int i = 0; i < filters.length; i++) {
			// Each call gets a fresh bitmap, so a filter that writes into its input can't affect
			// the next check.
			outs[i] = filters[i].transform(photo(Color.rgb(128, 128, 128)));
			Bitmap other = filters[i].transform(photo(Color.rgb(40, 60, 200)));
			String name = filters[i].getClass().getSimpleName();
			assertEquals(name, 40, outs[i].getWidth());
			int middle = outs[i].getPixel(20, 15);
			int corner = outs[i].getPixel(0, 0);
			assertEquals(name, 255, Color.alpha(middle));
			// (20, 15) is the centre of the 40x30 photo. A sum above 150 means mid grey (384) is
			// not darkened away there.
			assertTrue(name, Color.red(middle) + Color.green(middle) + Color.blue(middle) > 150);
			assertTrue(name, Color.green(corner) <= Color.green(middle));
			// A different input must change both pixels, so each filter keeps the photo instead of
			// painting over it.
			assertNotEquals(name, middle, other.getPixel(20, 15));
			assertNotEquals(name, corner, other.getPixel(0, 0));
			// Comparing only with earlier filters covers each pair once.
			for (int j = 0; j < i; j++)
				assertFalse(name + " as " + filters[j].getClass().getSimpleName(),
						outs[i].sameAs(outs[j]));
		}
	}

	private static Bitmap photo(int colour) {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		return photo;
	}
}
