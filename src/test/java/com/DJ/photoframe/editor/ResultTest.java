/*
 * Drives the result screen, the saved-picture gallery and the preview through AppTest helpers,
 * checking files on disk, toasts and the screens each button opens. Before each test the start
 * screen runs, the save folder is emptied, and a 120x80 green JPEG is placed in the temp folder as
 * the result. Tests that point Inicio.RUTA at a missing subfolder rely on the After method to put
 * it back.
 */
package com.DJ.photoframe.editor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The result screen, the gallery of saved pictures and the preview. */
public class ResultTest extends AppTest {
	static final int GREEN = Color.rgb(40, 200, 60), RED = Color.rgb(220, 40, 40), BLUE = Color.rgb(40, 40, 220);

	/**
	 * Captured when the test instance is built, before any test appends to Inicio.RUTA.
	 */
	final String ruta = Inicio.RUTA;

	/** The start screen makes the folders; no saved pictures; a result picture in place. */
	@Before
	public void resultInPlace() throws Exception {
		start(Inicio.class);
		// Only files are deleted, so each test starts with zero saved pictures.
		for (File f : saved())
			f.delete();
		jpeg(new File(Inicio.RUTA_TEMP, "image.jpg"), 120, 80, GREEN);
	}

	@After
	public void restoreRuta() {
		Inicio.RUTA = ruta;
	}

	static void jpeg(File file, int width, int height, int colour) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		// try-with-resources closes the stream before anything reads the file.
		try (OutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	static File[] saved() {
		// Subfolders are filtered out, and for a folder that doesn't exist listFiles gives null.
		return new File(Inicio.RUTA).listFiles(File::isFile);
	}

	static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static void assertPicture(Bitmap b, int width, int height, int colour) {
		assertEquals(width, b.getWidth());
		assertEquals(height, b.getHeight());
		// Only the centre pixel is compared, through AppTest's assertColour.
		assertColour(colour, b.getPixel(width / 2, height / 2));
	}

	static void assertStarted(Class<?> screen, Activity from) {
		assertOpens(from, screen);
		assertTrue(from.isFinishing());
	}

	@Test
	public void resultShowsSavesOnceAndShares() {
		Resultator r = start(Resultator.class);
		assertPicture(shown(r, R.id.iv_foto_res), 120, 80, GREEN);

		click(r, R.id.bt_save_res);
		File[] files = saved();
		assertEquals(1, files.length);
		// The saved name is image, eight digits, T, six digits, an optional Z and .jpg.
		assertTrue(files[0].getName(), files[0].getName().matches("image\\d{8}T\\d{6}Z?\\.jpg"));
		assertPicture(BitmapFactory.decodeFile(files[0].getPath()), 120, 80, GREEN);
		assertEquals(r.getString(R.string.guardado), ShadowToast.getTextOfLatestToast());
		// A second save of the same result, even after time passes, still leaves one file.
		idle(2000);
		click(r, R.id.bt_save_res);
		assertEquals(1, saved().length);

		ShadowToast.reset();
		// Points the save folder at a subfolder that doesn't exist, so the saved toast must not
		// appear.
		Inicio.RUTA += "missing/";
		r = start(Resultator.class);
		click(r, R.id.bt_save_res);
		assertNotEquals(r.getString(R.string.guardado), ShadowToast.getTextOfLatestToast());

		click(r, R.id.bt_comparte_res);
		Intent chooser = started(r);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Sharing sends the temp result file, not the copy in the save folder.
		assertEquals(Uri.fromFile(new File(Inicio.RUTA_TEMP, "image.jpg")),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void resultGalleryHomeAndBackLeadOn() {
		Resultator r = start(Resultator.class);
		click(r, R.id.bt_galeria_res);
		// Opening the gallery from the result also saves the picture.
		assertEquals(1, saved().length);
		assertStarted(Galera.class, r);
		r = start(Resultator.class);
		click(r, R.id.bt_home_res);
		assertStarted(Inicio.class, r);
		r = start(Resultator.class);
		r.onBackPressed();
		// Back from the result leads to the frame choice.
		assertStarted(Frames_Screen.class, r);
	}

	@Test
	public void galleryCellOpensItsPictureInThePreview() throws Exception {
		jpeg(new File(Inicio.RUTA, "image20240101T000001.jpg"), 100, 60, RED);
		jpeg(new File(Inicio.RUTA, "image20240101T000002.jpg"), 60, 100, BLUE);
		// Reset so that the later check, which expects the click to set 1, means something.
		Galera.POSICION = 0;
		Galera g = start(Galera.class);
		idle(100);
		GridView grid = g.findViewById(R.id.grvFiles_ghost);
		assertEquals(2, grid.getAdapter().getCount());
		// Compared as sets because the test does not fix the list order. The checks below use
		// whatever mList holds at index 1.
		assertEquals(new HashSet<>(Arrays.asList("image20240101T000001.jpg", "image20240101T000002.jpg")),
				new HashSet<>(Galera.mList));
		Bitmap second = BitmapFactory.decodeFile(Inicio.RUTA + Galera.mList.get(1));
		// (30, 30) lies inside both the 100x60 and the 60x100 picture, and the colour is read from
		// the decoded JPEG.
		int colour = second.getPixel(30, 30);
		ViewGroup reused = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		// Passing a used cell back in must still give one child, so reuse doesn't stack images.
		assertEquals(1, ((ViewGroup) grid.getAdapter().getView(1, reused, grid)).getChildCount());
		ImageView cell = (ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
		// Cells show the picture at half its width and height, while the preview shows it at full
		// size.
		assertPicture(((BitmapDrawable) cell.getDrawable()).getBitmap(), second.getWidth() / 2,
				second.getHeight() / 2, colour);

		cell.performClick();
		idle(0);
		assertEquals(1, Galera.POSICION);
		assertStarted(PreviewIma.class, g);
		PreviewIma p = start(PreviewIma.class);
		assertPicture(shown(p, R.id.iv_preview), second.getWidth(), second.getHeight(), colour);
		p.onBackPressed();
		assertStarted(Galera.class, p);
	}

	@Test
	public void emptyGallerySaysSo() {
		Galera g = start(Galera.class);
		assertEquals(0, ((GridView) g.findViewById(R.id.grvFiles_ghost)).getAdapter().getCount());
		assertEquals(g.getString(R.string.no_files), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// A missing folder must behave like an empty one.
		Inicio.RUTA += "missing/";
		g = start(Galera.class);
		assertEquals(0, ((GridView) g.findViewById(R.id.grvFiles_ghost)).getAdapter().getCount());
		assertEquals(g.getString(R.string.no_files), ShadowToast.getTextOfLatestToast());
	}
}
