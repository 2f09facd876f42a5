/*
 * Drives the two-photo editor under Robolectric. openEditor goes from the start screen through the
 * frame list into Edizzione_dos. addPhoto fills one slot through PhotoNova2's gallery pick and the
 * crop screen; these finish the old editor, so a new one is started each time. The first test
 * fills both slots, swaps them, finishes into Resultator and checks the written image. The second
 * checks that with one photo the toolbar only toasts. The idle calls give each screen's delayed
 * steps main-thread time to run.
 */
package com.DJ.photoframe.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import eu.janmuller.android.simplecropimage.CropImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The two-photo editor, each slot filled through PhotoNova2, then swapped and finished. */
public class EditorDosTest extends AppTest {
	static final int RED = Color.rgb(220, 40, 40), BLUE = Color.rgb(40, 40, 220);

	/** The start screen (temp files), then frame 2 of the two-photo frames (green, NUM_MARCO 10). */
	static Edizzione_dos openEditor() {
		start(Inicio.class);
		// TYPETE is set after Inicio has run, so the frames screen opened next offers the
		// two-photo set.
		Inicio.TYPETE = 2;
		Frames_Screen frames = start(Frames_Screen.class);
		click(frames, R.id.bt_frame2);
		assertOpens(frames, Edizzione_dos.class);
		// assertOpens only checks the started intent. The editor is then built by hand, because
		// Robolectric does not launch started activities itself.
		return start(Edizzione_dos.class);
	}

	/** Add button, gallery pick of a plain colour, its delays, the crop; returns the new editor. */
	static Edizzione_dos addPhoto(Edizzione_dos ed, int button, int colour, File slot) throws Exception {
		click(ed, button);
		assertOpens(ed, PhotoNova2.class);
		PhotoNova2 nova = start(PhotoNova2.class);
		click(nova, R.id.bt_de_galeria);
		Intent pick = shadowOf(nova).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A plain 200x100 bitmap is saved as a PNG in RUTA_TEMP, and its file Uri is returned as
		// the pick's data.
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		File picked = new File(Inicio.RUTA_TEMP, "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(nova).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// 4100 ms of looper time lets the chooser start the crop request before that request is
		// read.
		idle(4100);
		Intent crop = shadowOf(nova).getNextStartedActivityForResult().intent;
		// The crop's target file decides which slot is filled: mFileTemp for the first slot,
		// mFileTemp3 for the second.
		assertEquals(slot.getAbsolutePath(), crop.getStringExtra(CropImage.IMAGE_PATH));
		// CropImage is really set up with the crop intent. Its result code and intent are handed
		// back to the chooser unchanged.
		CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
		shadowOf(nova).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		idle(1600);
		assertOpens(nova, Edizzione_dos.class);
		assertTrue(nova.isFinishing() && ed.isFinishing());
		// Drains the started intents, so a later started or assertOpens on nova sees nothing
		// stale.
		while (started(nova) != null) // the pick and crop requests, also logged as started
			;
		return start(Edizzione_dos.class);
	}

	/**
	 * The colour at the centre of what the slot draws. With the photo centred, a plain photo shows
	 * its colour there.
	 */
	static int middle(View slot) {
		Bitmap shown = draw(slot);
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
	}

	@Test
	public void bothPhotosFillTheirSlotsSwapAndGoIntoTheResult() throws Exception {
		Edizzione_dos ed = addPhoto(openEditor(), R.id.addphoto1, RED, Inicio.mFileTemp);
		ed = addPhoto(ed, R.id.addphoto2, BLUE, Inicio.mFileTemp3);
		idle(3300);
		View slot1 = ed.findViewById(R.id.fr_crope1), slot2 = ed.findViewById(R.id.fr_crope2);
		// Once both slots are filled, the add overlay is gone.
		assertEquals(View.GONE, ed.findViewById(R.id.capa_add_v2).getVisibility());
		assertColour(RED, middle(slot1));
		assertColour(BLUE, middle(slot2));

		// The swap button exchanges the two photos. 2100 ms then lets both slots redraw.
		click(ed, R.id.iv_bt0_cambio);
		idle(2100);
		assertColour(BLUE, middle(slot1));
		assertColour(RED, middle(slot2));

		click(ed, R.id.iv_bt5_ok);
		Intent next = null;
		// Gives real time as well as looper time, up to 100 rounds of 50 ms, until a started
		// intent appears. If none appears, next stays null.
		for (int k = 0; k < 100 && (next = started(ed)) == null; k++) {
			Thread.sleep(50);
			idle(10);
		}
		assertEquals(Resultator.class.getName(), next.getComponent().getClassName());
		Bitmap result = BitmapFactory.decodeFile(Inicio.RUTA_TEMP + "image.jpg");
		// The 280 by 140 output holds slot one in its left half and slot two in its right. After
		// the swap, that puts blue at (70,70) and red at (210,70).
		assertEquals(280, result.getWidth());
		assertEquals(140, result.getHeight());
		assertColour(BLUE, result.getPixel(70, 70));
		assertColour(RED, result.getPixel(210, 70));
		Bitmap frame = BitmapFactory.decodeResource(ed.getResources(), R.mipmap.marco_2_dos);
		// The frame drawable's corner reappears at the output's corner, and the drawable's centre
		// (150,75) reappears at the output's centre (140,70).
		assertColour(frame.getPixel(2, 2), result.getPixel(2, 2));
		assertColour(frame.getPixel(150, 75), result.getPixel(140, 70));

		// After a finished result, a fresh editor can fill slot one again.
		ed = addPhoto(start(Edizzione_dos.class), R.id.addphoto1, RED, Inicio.mFileTemp);
		idle(3300);
		assertColour(RED, middle(ed.findViewById(R.id.fr_crope1)));
	}

	@Test
	public void toolbarWithOnlyOnePhotoAsksForBothAndChangesNothing() throws Exception {
		Edizzione_dos ed = addPhoto(openEditor(), R.id.addphoto1, RED, Inicio.mFileTemp);
		idle(3300);
		View slot1 = ed.findViewById(R.id.fr_crope1), slot2 = ed.findViewById(R.id.fr_crope2);
		Bitmap before1 = draw(slot1), before2 = draw(slot2);
		assertColour(RED, middle(slot1));
		int[] buttons = {R.id.iv_bt0_cambio, R.id.iv_bt4_fx, R.id.iv_bt5_ok};
		// Swap, effects and OK each raise one more toast asking for the second photo, so the count
		// runs 1, 2, 3.
		for (int i = 0; i < buttons.length; i++) {
			click(ed, buttons[i]);
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(ed.getString(R.string.addfoto2), ShadowToast.getTextOfLatestToast());
		}
		idle(2100);
		// With one photo, the slots draw as before, the effects strip stays hidden, nothing starts
		// and no image.jpg is written.
		assertTrue(draw(slot1).sameAs(before1));
		assertTrue(draw(slot2).sameAs(before2));
		assertEquals(View.INVISIBLE, ed.findViewById(R.id.botonera_fx).getVisibility());
		assertNull(started(ed));
		assertFalse(new File(Inicio.RUTA_TEMP, "image.jpg").exists());
	}
}
