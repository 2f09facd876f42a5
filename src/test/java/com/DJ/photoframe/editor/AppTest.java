package com.DJ.photoframe.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Runs the app's screens under Robolectric with mounted storage and a fresh editor state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void mountStorageAndReset() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Edizzione_uno.fotos_add = 0;
		Edizzione_uno.inicia = true;
		Edizzione_uno.numero_fx = 12;
		Edizzione_dos.fotos_add_v2 = 0;
		Edizzione_dos.foto_selecc = 0;
		Edizzione_dos.foto_add1 = false;
		Edizzione_dos.foto_add2 = false;
		Edizzione_dos.inicia1 = true;
		Edizzione_dos.inicia2 = true;
		Edizzione_dos.numero_fx = 12;
		Inicio.NUM_RESULT = 0;
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(0);
		return activity;
	}

	/** Lets the main thread run what is due within ms milliseconds. */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The newest screen started and not yet taken, by any activity and for results too, or null. */
	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertOpens(Activity activity, Class<?> screen) {
		Intent intent = started(activity);
		org.junit.Assert.assertNotNull("nothing started", intent);
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Each channel, alpha too, within 40 of the wanted colour's. */
	static void assertColour(int want, int got) {
		for (int shift = 0; shift < 32; shift += 8)
			org.junit.Assert.assertEquals(String.format("#%08x vs #%08x", want, got),
					(want >>> shift) & 0xff, (got >>> shift) & 0xff, 40);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(0);
	}

	/** What the view shows, drawn into a bitmap. */
	static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
