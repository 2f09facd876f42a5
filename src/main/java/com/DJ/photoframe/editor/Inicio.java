/*
 * Serves as the start screen and holds state shared by all screens in public static fields. That
 * state covers storage paths, the chosen frame number and type, transform values for two images,
 * and the screen size. onCreate first clears the temp and temp2 folders. When external storage is
 * mounted it recreates them and writes a placeholder image into two temp files, then connects
 * Tapjoy and builds ads. The start button opens MainMenu and closes this screen.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@Pub(banner = R.id.banner, main = true)
public class Inicio extends Activity implements View.OnClickListener {

	private ImageView bt_start;

	public static File mFileTemp;
	public static File mFileTemp3;
	public static String CARPETA = ".DJPhotoFrames";
	/**
	 * Built once at class load from the external storage root; the leading dot in CARPETA marks
	 * the folder as hidden on the file system.
	 */
	public static String RUTA = Environment.getExternalStorageDirectory() + "/" + CARPETA + "/";
	public static String RUTA_TEMP = Environment.getExternalStorageDirectory() + "/" + CARPETA + "/temp/";
	public static String RUTA_TEMP2 = Environment.getExternalStorageDirectory() + "/" + CARPETA + "/temp2/";
	public static int NUM_MARCO = 0;
	public static int TYPETE = 0;
	public static String nombreTemp = "";
	public static String nombreTemp2 = "";
	public static String nombreTemp3 = "";
	/**
	 * Rotation, scale and offset of the first image; the fields ending in 2 hold the same for the
	 * second image, and MainMenu resets all eight to these defaults.
	 */
	public static float act_angulo = 0;
	public static float act_escala = 1;
	public static float act_posX = 0;
	public static float act_posY = 0;
	public static float act_angulo2 = 0;
	public static float act_escala2=1; 
	public static float act_posX2=0;
	public static float act_posY2=0;
	public static int MEDIO_CROP = 0;	
	public static int MEDIO_CROP2 = 0;
	public static int NUM_RESULT = 0;

	public static int alto_screen = 0;
	public static int ancho_screen = 0;
	
	public static boolean IMAGES_INVERTIDAS = false;

	public static void LANZA_TOAST(Context context, String texto) {
		Toast.makeText(context, texto, Toast.LENGTH_SHORT).show();
	}

	public static boolean esTablet(Context context) {
		// Masks out the size bits of screenLayout, so large and xlarge screens count as tablets
		// and small or normal ones do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a new launch only brings an existing task to the front, this extra copy closes at
		// once and skips all setup.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.inicio);
		IMAGES_INVERTIDAS = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ancho_screen = metrics.widthPixels;
		alto_screen = metrics.heightPixels;

		bt_start = findViewById(R.id.bt_start);
		bt_start.setOnClickListener(this);
		// Runs before the folders are recreated below, so old files other than .nomedia are
		// removed before new temp files are written.
		getNombreTemp();

		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(RUTA_TEMP);
			f.mkdirs();
			nombreTemp = f.getAbsolutePath() + "/imgTemporal.jpg";
			mFileTemp = new File(nombreTemp);

			nombreTemp3 = f.getAbsolutePath() + "/imgTemporal3.jpg";
			mFileTemp3 = new File(nombreTemp3);
			copia_imagen_temporal();
			
			f = new File(RUTA_TEMP2);
			f.mkdirs();
			nombreTemp2 = f.getAbsolutePath() + "/";
		}
		Tapjoy.connect(this,"YOUR_TAPJOY_SDK_KEY");
		ADpps.build(this);
	}

	public void copia_imagen_temporal() {
		Bitmap image = BitmapFactory.decodeResource(getResources(), getResources()
				.getIdentifier("vacio", "mipmap", getPackageName()));

		// Write failures in either block are ignored, which leaves that temp file missing or
		// partial.
		try {
			File fich = new File(nombreTemp);
			FileOutputStream fos = new FileOutputStream(fich);
			// The first file gets the placeholder at full size, and the second block writes the
			// scaled copy made next. An 800 by 600 placeholder yields 800 by 600 in
			// imgTemporal.jpg and 400 by 300 in imgTemporal3.jpg.
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			image = Bitmap.createScaledBitmap(image, image.getWidth() / 2,
					image.getHeight() / 2, true);
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
		try {
			File fich = new File(nombreTemp3);
			FileOutputStream fos = new FileOutputStream(fich);
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			image = Bitmap.createScaledBitmap(image, image.getWidth() / 2,
					image.getHeight() / 2, true);
			fos.flush();
			fos.close();
		} catch (Exception e) {
		}
	}

	private void getNombreTemp() {
		File folder = new File(RUTA_TEMP);

		// A fresh folder gets an empty .nomedia file; an existing one has every other file deleted
		// before the folder delete is attempted.
		if (!folder.exists()) {
			folder.mkdirs();
			File noMedia = new File(folder, ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (File file : folder.listFiles())
				if (!file.getName().equals(".nomedia"))
					file.delete();
			folder.delete();
		}
		
		folder = new File(RUTA_TEMP2);
		if (!folder.exists()) {
			folder.mkdirs();
			File noMedia = new File(folder, ".nomedia");
			try {
				noMedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			for (File file : folder.listFiles())
				if (!file.getName().equals(".nomedia"))
					file.delete();
			folder.delete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_start:
			lanza_main_menu();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		ADpps.exit(this);
	}

	private void lanza_main_menu() {
		Intent intent = new Intent(getApplicationContext(), MainMenu.class);
		startActivity(intent);
		finish();
	}
}
