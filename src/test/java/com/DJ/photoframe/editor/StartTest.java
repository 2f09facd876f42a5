/*
 * Walks the app's first screens: the launcher entry and start screen, the main menu, the
 * one-or-two-photo choice and the frame picker. It checks what each button and Back open, which
 * static editor state the menu resets, and that screens finish when they hand on. Frame checks
 * compare each shown bitmap with a mipmap looked up by name, so the resource names and the eight
 * frames per type must match the layouts.
 */
package com.DJ.photoframe.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	@Test
	public void launcherStartsTheApp() throws Exception {
		// A leftover file in the second temp folder must be gone after the start screen runs,
		// while the folder itself stays.
		File stale = new File(Inicio.RUTA_TEMP2, "0.png");
		stale.getParentFile().mkdirs();
		stale.createNewFile();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// Exactly one launcher activity is in the package, and it must be Inicio.
		assertEquals(1, found.size());
		ActivityInfo entry = found.get(0).activityInfo;
		assertEquals(Inicio.class.getName(), entry.name);

		Inicio inicio = start(Inicio.class, launcher.setClassName(entry.packageName, entry.name));
		assertTrue(inicio.findViewById(R.id.bt_start).isShown());
		assertFalse(stale.exists());
		assertTrue(new File(Inicio.RUTA_TEMP2).isDirectory());
		Bitmap vacio = BitmapFactory.decodeResource(inicio.getResources(), R.mipmap.vacio);
		// The first temp file holds the empty-frame mipmap pixel for pixel, and the third is half
		// its width.
		assertTrue(vacio.sameAs(BitmapFactory.decodeFile(Inicio.nombreTemp)));
		assertEquals(vacio.getWidth() / 2, BitmapFactory.decodeFile(Inicio.nombreTemp3).getWidth());
		click(inicio, R.id.bt_start);
		assertOpens(inicio, MainMenu.class);
		assertTrue(inicio.isFinishing());

		Inicio again = start(Inicio.class);
		again.onBackPressed();
		assertTrue(again.isFinishing());
		// Back on the start screen finishes it without starting another screen.
		assertNull(started(again));
	}

	@Test
	public void menuResetsTheEditorsAndOpensItsScreens() {
		// Non-default values make the menu's reset visible. The later float checks use delta 0, so
		// the values must be exact.
		Inicio.act_angulo = 30;
		Inicio.act_escala2 = 2;
		Edizzione_uno.inicia = false;
		Inicio.NUM_RESULT = 2;
		MainMenu menu = start(MainMenu.class);
		assertEquals(0, Inicio.act_angulo, 0);
		assertEquals(1, Inicio.act_escala2, 0);
		assertTrue(Edizzione_uno.inicia);
		assertEquals(0, Inicio.NUM_RESULT);
		click(menu, R.id.bt_main1);
		assertOpens(menu, Type.class);

		menu = start(MainMenu.class);
		click(menu, R.id.bt_main2);
		assertOpens(menu, Galera.class);

		menu = start(MainMenu.class);
		menu.onBackPressed();
		assertOpens(menu, Inicio.class);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void typeChoosesOneOrTwoPhotos() {
		// Each button id is paired with the TYPETE value it must set.
		int[][] choices = { { R.id.bt_one, 1 }, { R.id.bt_two, 2 } };
		for (int[] choice : choices) {
			Type type = start(Type.class);
			click(type, choice[0]);
			assertEquals(choice[1], Inicio.TYPETE);
			assertOpens(type, Frames_Screen.class);
		}
		Type type = start(Type.class);
		type.onBackPressed();
		assertOpens(type, Inicio.class);
	}

	/** Each thumbnail N opens the editor of its type showing frame N. */
	@Test
	public void framesShowTheirThumbnailsAndOpenTheEditorWithThatFrame() {
		String[] types = { "_uno", "_dos" };
		for (int typete = 1; typete <= 2; typete++) {
			String tipo = types[typete - 1];
			Class<? extends Activity> editor = typete == 1 ? Edizzione_uno.class
					: Edizzione_dos.class;
			for (int n = 1; n <= 8; n++) {
				// Set before each start because a fresh frame screen is opened for every frame.
				Inicio.TYPETE = typete;
				Frames_Screen frames = start(Frames_Screen.class);
				// For typete 2 and n = 3, this finds bt_frame3 and expects mipmap mini_marco3_dos
				// on it, then marco_3_dos in Edizzione_dos.
				int button = id(frames, "bt_frame" + n, "id");
				assertSame(frames, button, "mini_marco" + n + tipo);
				click(frames, button);
				Intent intent = started(frames);
				assertEquals(editor.getName(), intent.getComponent().getClassName());
				// The editor is started with the very intent that the frame screen sent.
				assertSame(start(editor, intent), R.id.iv_marco_result, "marco_" + n + tipo);
			}
		}
		Frames_Screen frames = start(Frames_Screen.class);
		frames.onBackPressed();
		assertOpens(frames, Type.class);
	}

	private static int id(Activity activity, String name, String type) {
		// getIdentifier returns 0 for a name that doesn't exist.
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	/** The image view shows the mipmap of that name. */
	private static void assertSame(Activity activity, int view, String mipmap) {
		// sameAs checks size, config and every pixel, so a resized or recompressed image fails.
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(view)).getDrawable())
				.getBitmap();
		assertTrue(mipmap, BitmapFactory.decodeResource(activity.getResources(),
				id(activity, mipmap, "mipmap")).sameAs(shown));
	}
}
