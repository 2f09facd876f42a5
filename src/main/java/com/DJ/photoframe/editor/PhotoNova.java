/*
 * Gets a photo from the camera or the gallery into the shared temp file Inicio.mFileTemp and sends
 * it to CropImage with a 5 by 5 aspect. On a cropped result it reopens Edizzione_uno. The three
 * request codes tie each onActivityResult call back to its step, and the fr_tapa overlay covers
 * the screen while those steps run. A finished crop adds one to Edizzione_uno.fotos_add, then
 * closes both this screen and the editor instance held in Edizzione_uno.ACT_EDI1.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Pub(banner = R.id.banner, muteInter = true)
public class PhotoNova extends Activity implements View.OnClickListener {

	private ImageView bt_de_galeria;
	private ImageView bt_de_camara;
	/**
	 * This overlay is shown while the picker, camera or crop screen is open. It is hidden again
	 * when a result comes back not OK, or when the camera or the picked image cannot be had.
	 */
	private FrameLayout fr_tapa;

	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_nova);

		fr_tapa = findViewById(R.id.fr_tapa);
		fr_tapa.setVisibility(View.GONE);

		bt_de_camara = findViewById(R.id.bt_de_camara);
		bt_de_galeria = findViewById(R.id.bt_de_galeria);
		bt_de_camara.setOnClickListener(this);
		bt_de_galeria.setOnClickListener(this);
		ADpps.build(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_de_camara:
			fr_tapa.setVisibility(View.VISIBLE);
			takePicture();
			break;
		case R.id.bt_de_galeria:
			openGallery();
			fr_tapa.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void openGallery() {

		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	private void takePicture() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {

			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				// The camera writes straight into Inicio.mFileTemp, so its result needs no copy
				// before cropping.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(Inicio.mFileTemp));
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

			} else {
				// Without mounted storage there is no file to write to, so no camera is started
				// and the overlay is hidden again.
				fr_tapa.setVisibility(View.GONE);
			}
		} catch (ActivityNotFoundException e) {
			Log.d("TAG", "cannot take picture", e);
			fr_tapa.setVisibility(View.GONE);
		}

	}

	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		// Copies in 1 KB chunks until read returns -1; the caller owns and closes both streams.
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		// A cancel or failure from any of the three steps lands here, hides the overlay and skips
		// super.
		if (resultCode != RESULT_OK) {
			fr_tapa.setVisibility(View.GONE);
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// Copies the picked content Uri into the temp file so the crop screen can work
				// from a file path. Any exception while opening or copying is logged, hides the
				// overlay and starts no crop.
				try (InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
						FileOutputStream fileOutputStream = new FileOutputStream(Inicio.mFileTemp)) {
					copyStream(inputStream, fileOutputStream);
				}

				// The crop starts after a 200 ms delay instead of inside this callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startCropImage();
					}
				}, 200L);

			}
			catch (Exception e) {
				Log.e("TAG", "Error while creating temp file", e);
				fr_tapa.setVisibility(View.GONE);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startCropImage();
				}
			}, 500L);
			break;
		case REQUEST_CODE_CROP_IMAGE:
			Edizzione_uno.fotos_add++;			
			// With no image path the method returns before the editor is reopened.
			String path = imageReturnedIntent.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null)
				return;						
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {					
					// After 1.5 s a new editor opens and both this screen and the earlier editor
					// close, which needs ACT_EDI1 to still point at that editor.
					Intent intent = new Intent(PhotoNova.this.getBaseContext(),
							Edizzione_uno.class);
					startActivity(intent);
					finish();
					Edizzione_uno.ACT_EDI1.finish();					
				}
			}, 1500L);
			break;

		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, Inicio.mFileTemp.getAbsolutePath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 5);
		intent.putExtra(CropImage.ASPECT_Y, 5);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
