/*
 * Offers two routes, building a new frame through Type or browsing saved files in Galera, and
 * either one closes this menu. On creation it resets the shared edit state so a new session starts
 * from default values.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

@Pub(banner = R.id.banner)
public class MainMenu extends Activity implements View.OnClickListener {

	private ImageView bt_select, bt_gallery;
	public static Activity ACT_ELIGE = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		resetea_cambios();
		ACT_ELIGE = this;
		bt_select = findViewById(R.id.bt_main1);
		bt_gallery = findViewById(R.id.bt_main2);
		bt_select.setOnClickListener(this);
		bt_gallery.setOnClickListener(this);
		ADpps.build(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_main1:
			lanza_type();
			break;
		case R.id.bt_main2:
			lanza_galeria();
			break;
		default:
			break;
		}
	}
	/**
	 * Restores the identity transform for both images (angle 0, scale 1, offset 0), sets both
	 * editors' numero_fx back to 12, raises their inicia flags and zeroes NUM_RESULT.
	 */
	public void resetea_cambios(){
		//reseteo las variables
		Inicio.act_angulo = 0;
		Inicio.act_escala = 1; 
		Inicio.act_posX = 0;
		Inicio.act_posY = 0;
		Inicio.act_angulo2 = 0;
		Inicio.act_escala2=1; 
		Inicio.act_posX2=0;
		Inicio.act_posY2=0;
		Edizzione_uno.numero_fx = 12;
		Edizzione_uno.inicia = true;
		Edizzione_dos.numero_fx = 12;
		Edizzione_dos.inicia1 = true;
		Edizzione_dos.inicia2 = true;
		Inicio.NUM_RESULT = 0;
	}

	@Override
	public void onBackPressed() {
		// Back is handed to ADpps with Inicio as the target screen.
		ADpps.onBackPressed(MainMenu.this, Inicio.class, null);
	}

	private void lanza_galeria() {
		Intent intent = new Intent(getApplicationContext(), Galera.class);
		startActivity(intent);
		finish();
	}

	private void lanza_inicio() {
		Intent intent = new Intent(getApplicationContext(), Inicio.class);
		startActivity(intent);
		finish();
	}

	private void lanza_type() {
		Intent intent = new Intent(getApplicationContext(), Type.class);
		startActivity(intent);
		finish();
	}
}
