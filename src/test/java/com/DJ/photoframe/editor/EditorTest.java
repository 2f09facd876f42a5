/*
 * Drives the one-photo editor Edizzione_uno under Robolectric. editor walks from Inicio through
 * the menu and the frame screens by building each started intent in turn. photoEditor then adds a
 * photo through PhotoNova, from the gallery or the camera, plus the crop screen, and ends in a new
 * editor. The tests check several behaviours: that the cropped photo shows, how touch gestures set
 * the pose in Inicio.act_*, and how stickers become layer files in RUTA_TEMP2 and undo removes
 * them. They also cover the frame-change confirmation, the OK output, toasts before any photo and
 * a cancelled pick.
 */
package com.DJ.photoframe.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.DJ.photoframe.editor.utils.SandboxViewPegota;
import eu.janmuller.android.simplecropimage.CropImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class EditorTest extends AppTest {
	static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
	/**
	 * Pointer index 1 shifted into the action, so POINTER_DOWN and POINTER_UP name the second
	 * finger.
	 */
	static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	/**
	 * Where the first saved layer is expected. The sticker, undo and frame-change tests check it.
	 */
	final File layer0 = new File(Inicio.RUTA_TEMP2, "0.png");

	/** The media scanner a file:// camera output goes through: it hands the same Uri back. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Whatever method name arrives, the given path comes back as a file Uri. query, insert and
		 * the other members return null or 0.
		 */
		public Bundle call(String au, String m, String path, Bundle e) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The newest screen started, and the newest for a result: unchanged when nothing starts. */
	static Object[] last(Activity a) {
		// The peek calls leave both queues alone, so two snapshots are equal exactly when nothing
		// new was started in between.
		return new Object[] {shadowOf(a).peekNextStartedActivity(), shadowOf(a).peekNextStartedActivityForResult()};
	}

	static Activity follow(Activity a) throws Exception {
		Intent i = started(a);
		// Builds the activity the intent names, passing that intent so its extras reach the new
		// screen.
		return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	/** Inicio, menu, one-photo frames, the second frame: the editor with no photo yet. */
	static Edizzione_uno editor() throws Exception {
		Activity a = start(Inicio.class);
		// a is replaced after each click, so each id is looked up on the screen the previous click
		// opened.
		for (int id : new int[] {R.id.bt_start, R.id.bt_main1, R.id.bt_one, R.id.bt_frame2}) {
			click(a, id);
			a = follow(a);
		}
		idle(3000);
		return (Edizzione_uno) a;
	}

	/** 200x100: blue sides, the centre square red over green. */
	static File photo(File f) throws Exception {
		Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 100; y++)
			for (int x = 0; x < 200; x++)
				b.setPixel(x, y, x < 50 || x >= 150 ? BLUE : y < 50 ? RED : GREEN);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	static Edizzione_uno photoEditor(boolean camera) throws Exception {
		Edizzione_uno ed = editor();
		click(ed, R.id.addphoto);
		PhotoNova pn = (PhotoNova) follow(ed);
		ShadowActivity s = shadowOf(pn);
		// Registered before the click, so the media call on the camera path is answered by Media.
		if (camera) Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		click(pn, camera ? R.id.bt_de_camara : R.id.bt_de_galeria);
		Intent req = s.getNextStartedActivityForResult().intent;
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
			// The camera is told to write into mFileTemp. The test therefore writes the photo
			// there and returns no data intent.
			assertEquals(Uri.fromFile(Inicio.mFileTemp), req.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			photo(Inicio.mFileTemp);
			s.receiveResult(req, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, req.getAction());
			Uri picked = Uri.fromFile(photo(new File(Inicio.RUTA_TEMP, "pick.png")));
			s.receiveResult(req, Activity.RESULT_OK, new Intent().setData(picked));
		}
		idle(500);
		Intent crop = s.getNextStartedActivityForResult().intent;
		// Both sources are cropped from the same file, mFileTemp.
		assertEquals(Inicio.mFileTemp.getPath(), crop.getStringExtra(CropImage.IMAGE_PATH));
		ShadowActivity c = shadowOf(Robolectric.buildActivity(CropImage.class, crop).setup().get());
		s.receiveResult(crop, c.getResultCode(), c.getResultIntent());
		idle(1500);
		assertTrue(pn.isFinishing() && ed.isFinishing());
		// The chooser and the first editor have both finished, so the editor followed here is a
		// new instance.
		return (Edizzione_uno) follow(pn);
	}

	/** The new editor once its photo is shown. */
	static Edizzione_uno ready(Edizzione_uno ed) {
		idle(3000);
		return ed;
	}

	static int frameColour(Activity a) {
		// The frame drawable's colour at (2,150). Outputs are checked against it where frame, not
		// photo, should show.
		return BitmapFactory.decodeResource(a.getResources(), R.mipmap.marco_2_uno).getPixel(2, 150);
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 rounds: each sleeps 50 ms of real time and runs 10 ms of looper time,
		// for work done off the main thread. A final 100 ms idle lets anything it posts back run
		// before the last check.
		for (int k = 0; k < 100 && !done.getAsBoolean(); k++) {
			Thread.sleep(50);
			idle(10);
		}
		idle(100);
		assertTrue(done.getAsBoolean());
	}

	static void touch(View v, int action, float... xy) {
		// Each x,y pair becomes one finger, with ids counting from 0. The action may carry a
		// pointer index through POINTER_1.
		int n = xy.length / 2;
		PointerProperties[] pp = new PointerProperties[n];
		PointerCoords[] pc = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		MotionEvent e = MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static ViewGroup sticker(Edizzione_uno ed) {
		// Opens the sticker strip and picks the first sticker. This must add exactly one
		// SandboxViewPegota to fr_lienzo_peg.
		click(ed, R.id.iv_bt2_stickers);
		click(ed, R.id.iv_minipeg1);
		ViewGroup peg = ed.findViewById(R.id.fr_lienzo_peg);
		assertEquals(1, peg.getChildCount());
		assertTrue(peg.getChildAt(0) instanceof SandboxViewPegota);
		return peg;
	}

	static void addLayer(Edizzione_uno ed) throws InterruptedException {
		ViewGroup peg = sticker(ed);
		// Yes saves frame and sticker as a layer later on. await waits for NUM_RESULT 1, the
		// sticker view removed and the main toolbar visible again.
		click(ed, R.id.iv_bt_yes);
		View bar = ed.findViewById(R.id.botonera_ppal);
		await(() -> Inicio.NUM_RESULT == 1 && peg.getChildCount() == 0 && bar.getVisibility() == View.VISIBLE);
	}

	static void showsCroppedPhoto(Edizzione_uno ed) {
		assertEquals(View.GONE, ed.findViewById(R.id.capa_add).getVisibility());
		Bitmap b = draw(ed.findViewById(R.id.fr_crope));
		// In fr_crope's drawing, red shows at (20,70) and green at (20,210), so the slot shows the
		// photo's centre square.
		assertColour(RED, b.getPixel(20, 70));
		assertColour(GREEN, b.getPixel(20, 210));
	}

	@Test
	public void galleryPhotoIsCroppedIntoANewEditor() throws Exception {
		showsCroppedPhoto(ready(photoEditor(false)));
	}

	@Test
	public void cameraPhotoIsCroppedIntoANewEditor() throws Exception {
		showsCroppedPhoto(ready(photoEditor(true)));
	}

	@Test
	public void dragAndPinchPlaceThePhotoAndARebuildKeepsThePose() throws Exception {
		Edizzione_uno ed = ready(photoEditor(false));
		ViewGroup crope = ed.findViewById(R.id.fr_crope);
		View sv = crope.getChildAt(0);
		// A one-finger move from (100,100) to (130,120) shifts the pose by 30 and 20.
		float x = Inicio.act_posX + 30, y = Inicio.act_posY + 20;
		touch(sv, MotionEvent.ACTION_DOWN, 100, 100);
		touch(sv, MotionEvent.ACTION_MOVE, 130, 120);
		touch(sv, MotionEvent.ACTION_UP, 130, 120);
		assertEquals(x, Inicio.act_posX, 0.01f);
		assertEquals(y, Inicio.act_posY, 0.01f);
		touch(sv, MotionEvent.ACTION_DOWN, 100, 140);
		// Two fingers 80 apart at angle 0 move to (140,60) and (140,220), which are 160 apart at
		// 90 degrees. The scale doubles to 2 and the angle reaches 90. Both pairs have the
		// midpoint (140,140), so posX does not move.
		touch(sv, MotionEvent.ACTION_POINTER_DOWN | POINTER_1, 100, 140, 180, 140);
		touch(sv, MotionEvent.ACTION_MOVE, 140, 60, 140, 220);
		touch(sv, MotionEvent.ACTION_POINTER_UP | POINTER_1, 140, 60, 140, 220);
		touch(sv, MotionEvent.ACTION_UP, 140, 60);
		assertEquals(2f, Inicio.act_escala, 0.01f);
		assertEquals(90f, Inicio.act_angulo, 0.01f);
		assertEquals(x, Inicio.act_posX, 0.01f);
		Bitmap before = draw(crope);
		// Effect 12 replaces the photo view with a new child. It still draws the same, because it
		// is built from the pose kept in Inicio.act_*.
		click(ed, R.id.iv_bt4_fx);
		click(ed, R.id.iv_fx12);
		idle(1100);
		assertEquals(1, crope.getChildCount());
		assertNotSame(sv, crope.getChildAt(0));
		assertTrue(before.sameAs(draw(crope)));
	}

	@Test
	public void stickerYesSavesFrameAndStickerAsALayerAndShowsIt() throws Exception {
		Edizzione_uno ed = ready(photoEditor(false));
		addLayer(ed);
		// The layer shows the sticker's centre pixel (32,32) at (140,140) and the frame colour at
		// (3,140). It is transparent at (140,60), so the photo is not in it.
		int sticker = BitmapFactory.decodeResource(ed.getResources(), R.mipmap.quote1).getPixel(32, 32);
		Bitmap layer = BitmapFactory.decodeFile(layer0.getPath());
		assertColour(sticker, layer.getPixel(140, 140));
		assertColour(frameColour(ed), layer.getPixel(3, 140));
		assertEquals(0, Color.alpha(layer.getPixel(140, 60)));
		Bitmap shown = draw(ed.findViewById(R.id.iv_marco_result));
		assertColour(sticker, shown.getPixel(140, 140));
		assertColour(frameColour(ed), shown.getPixel(3, 140));
	}

	@Test
	public void stickerNoDropsItAndWritesNothing() throws Exception {
		Edizzione_uno ed = photoEditor(false); // the toolbar works before the photo is shown
		ViewGroup peg = sticker(ed);
		click(ed, R.id.iv_bt_no);
		// No removes the sticker without saving. NUM_RESULT stays 0 and RUTA_TEMP2 holds only
		// .nomedia.
		idle(3000);
		assertEquals(0, peg.getChildCount());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.botonera_ppal).getVisibility());
		assertEquals(0, Inicio.NUM_RESULT);
		assertArrayEquals(new String[] {".nomedia"}, new File(Inicio.RUTA_TEMP2).list());
	}

	@Test
	public void undoDeletesTheLayerAndShowsTheFrameAgain() throws Exception {
		Edizzione_uno ed = ready(photoEditor(false));
		View result = ed.findViewById(R.id.iv_marco_result);
		Bitmap frame = draw(result);
		addLayer(ed);
		// Undo deletes 0.png and takes NUM_RESULT back to 0. The result view then draws as it did
		// before the layer.
		click(ed, R.id.iv_bt3_deshacer);
		assertFalse(layer0.exists());
		assertEquals(0, Inicio.NUM_RESULT);
		assertTrue(frame.sameAs(draw(result)));
	}

	static AlertDialog confirm(Activity a) {
		// The latest dialog must be showing, with the titulo2 title.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.titulo2), shadowOf(d).getTitle().toString());
		return d;
	}

	@Test
	public void changeFrameAsksThenDropsAllLayersAndOpensFrames() throws Exception {
		Edizzione_uno ed = ready(photoEditor(false));
		addLayer(ed);
		Object[] before = last(ed);
		// Back asks first, and No keeps the layer and starts nothing. The frames button asks the
		// same question; Yes deletes the layer, zeroes NUM_RESULT and fotos_add, opens
		// Frames_Screen and finishes.
		ed.onBackPressed();
		idle(0);
		confirm(ed).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(layer0.exists());
		assertArrayEquals(before, last(ed));
		click(ed, R.id.iv_bt1_marcos);
		confirm(ed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertFalse(layer0.exists());
		assertEquals(0, Inicio.NUM_RESULT);
		assertEquals(0, Edizzione_uno.fotos_add);
		assertOpens(ed, Frames_Screen.class);
		assertTrue(ed.isFinishing());
	}

	@Test
	public void okWritesPhotoInFrameAndOpensResultator() throws Exception {
		Edizzione_uno ed = ready(photoEditor(false));
		click(ed, R.id.iv_bt5_ok);
		// await polls until the editor finishes; only then is image.jpg read.
		await(ed::isFinishing);
		assertOpens(ed, Resultator.class);
		Bitmap img = BitmapFactory.decodeFile(Inicio.RUTA_TEMP + "image.jpg");
		assertEquals(280, img.getWidth());
		// In the 280-wide output, the frame colour sits at the left edge. The photo's red shows at
		// (140,100) and its green at (140,180).
		assertColour(frameColour(ed), img.getPixel(3, 140));
		assertColour(RED, img.getPixel(140, 100));
		assertColour(GREEN, img.getPixel(140, 180));
	}

	@Test
	public void toolbarBeforeAPhotoOnlyToasts() throws Exception {
		Edizzione_uno ed = editor();
		Object[] before = last(ed);
		for (int id : new int[] {R.id.iv_bt1_marcos, R.id.iv_bt2_stickers, R.id.iv_bt3_deshacer,
				R.id.iv_bt4_fx, R.id.iv_bt5_ok}) {
			// Resetting before each click makes the latest toast this click's own.
			ShadowToast.reset();
			click(ed, id);
			assertEquals(ed.getString(R.string.addfoto1), ShadowToast.getTextOfLatestToast());
		}
		idle(500);
		// Before any photo: no effects strip, no sticker panel, no dialog, nothing started and the
		// editor still open.
		assertEquals(View.INVISIBLE, ed.findViewById(R.id.botonera_fx).getVisibility());
		assertEquals(View.INVISIBLE, ed.findViewById(R.id.fr_emer_peg).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(before, last(ed));
		assertFalse(ed.isFinishing());
	}

	/** Before a photo is added, each editor's effect strip needs no temp photo on storage. */
	@Test
	public void effectStripsBeforeAPhotoNeedNoTempPhoto() {
		start(Inicio.class);
		// assertTrue also confirms that Inicio had created the file.
		assertTrue(Inicio.mFileTemp.delete());
		Inicio.NUM_MARCO = 2;
		// Each editor is started directly, with NUM_MARCO 2 for one photo and 10 for two. Its
		// effect thumbnail iv_fx12 must still get a drawable.
		Activity ed = start(Edizzione_uno.class);
		idle(3000);
		assertNotNull(((ImageView) ed.findViewById(R.id.iv_fx12)).getDrawable());
		Inicio.NUM_MARCO = 10;
		ed = start(Edizzione_dos.class);
		idle(3300);
		assertNotNull(((ImageView) ed.findViewById(R.id.iv_fx12)).getDrawable());
	}

	@Test
	public void cancelledPickHidesTheOverlayAndChangesNothing() throws Exception {
		Edizzione_uno ed = editor();
		click(ed, R.id.addphoto);
		PhotoNova pn = (PhotoNova) follow(ed);
		// The temp file's bytes are read first, to show that a cancelled pick leaves them
		// unchanged.
		byte[] bytes = Files.readAllBytes(Inicio.mFileTemp.toPath());
		View tapa = pn.findViewById(R.id.fr_tapa);
		click(pn, R.id.bt_de_galeria);
		assertEquals(View.VISIBLE, tapa.getVisibility());
		Intent pick = shadowOf(pn).getNextStartedActivityForResult().intent;
		Object[] before = last(pn);
		shadowOf(pn).receiveResult(pick, Activity.RESULT_CANCELED, null);
		idle(2000);
		// fr_tapa covers the chooser while the pick is out and is hidden after the cancel. Nothing
		// new starts and neither screen finishes.
		assertEquals(View.GONE, tapa.getVisibility());
		assertArrayEquals(before, last(pn));
		assertArrayEquals(bytes, Files.readAllBytes(Inicio.mFileTemp.toPath()));
		assertFalse(pn.isFinishing() || ed.isFinishing());
	}
}
