/*
 * Shows one saved picture full screen: the file name at Galera.POSICION in Galera.mList is joined
 * to the folder Inicio.RUTA, decoded and set on the image view. Back goes through ADpps to the
 * Galera screen.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

/**
 * Shows the picture tapped in Galera, full size.
 */
@Pub(banner = R.id.banner)
public class PreviewIma extends Activity {

	private ImageView iv_preview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_ima);
		iv_preview = findViewById(R.id.iv_preview);
		// Galera.mList and Galera.POSICION must be set before this screen starts. The list entry
		// is appended straight to Inicio.RUTA, with no separator added.
		iv_preview.setImageBitmap(BitmapFactory.decodeFile(Inicio.RUTA
				+ Galera.mList.get(Galera.POSICION)));
		ADpps.build(this);
	}

	@Override
	public void onBackPressed() {
		ADpps.onBackPressed(PreviewIma.this, Galera.class, null);
	}
}
