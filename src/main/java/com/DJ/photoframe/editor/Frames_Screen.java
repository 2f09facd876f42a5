/*
 * Shows eight frame thumbnails and turns a tap into a frame number, then opens the matching
 * editor. Inicio.TYPETE picks the thumbnail set (suffix _uno when it is 1, otherwise _dos) and the
 * editor class. It also shifts frame numbers by eight for the second set. The chosen number is
 * left in the shared static Inicio.NUM_MARCO before this screen finishes.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

@Pub(banner = R.id.banner)
public class Frames_Screen extends FragmentActivity implements View.OnClickListener {

	private ImageView mini_marco[];
	private int num_marcos = 8;
	public static Activity ACT_MARCOS = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frames_screen);
		ACT_MARCOS = this;
		// The array is sized by num_marcos and inicia_marcos fills every slot, so the layout must
		// define ids bt_frame1 to bt_frame8 or findViewById returns null there.
		mini_marco = new ImageView[num_marcos];
		inicia_marcos();
		ADpps.build(this);
	}

	private void inicia_marcos() {
		String str_nombre_drawable = "";
		String str_tipo = "";
		int id_elem;
		if (Inicio.TYPETE == 1) {
			str_tipo = "_uno";
		} else {
			str_tipo = "_dos";
		}
		for (int i = 0; i < num_marcos; i++) {
			// Views and images are found by built names: for i = 2 with TYPETE 1 this looks up id
			// bt_frame3 and mipmap mini_marco3_uno.
			id_elem = getResources().getIdentifier("bt_frame"+ (i+1), "id", getPackageName());
			mini_marco[i] = findViewById(id_elem);
			str_nombre_drawable = "mini_marco" + (i+1) + str_tipo;
			int id = getResources().getIdentifier(str_nombre_drawable,"mipmap", getPackageName());
			mini_marco[i].setImageResource(id);
			mini_marco[i].setOnClickListener(this);
		}
	} // fin inicia_marcos

	@Override
	public void onClick(View v) {
		int mas_id = 0;

		if (Inicio.TYPETE == 1) {
			mas_id = 0;			
		} else {
			// For the second set the numbers run from 9 to 16: with TYPETE 2, bt_frame3 gives 3 +
			// 8 = 11.
			mas_id = num_marcos;
		}
		switch (v.getId()) {
		case R.id.bt_frame1:
			Inicio.NUM_MARCO = 1 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame2:
			Inicio.NUM_MARCO = 2 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame3:
			Inicio.NUM_MARCO = 3 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame4:
			Inicio.NUM_MARCO = 8 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame5:
			Inicio.NUM_MARCO = 5 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame6:
			Inicio.NUM_MARCO = 6 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame7:
			Inicio.NUM_MARCO = 7 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;
		case R.id.bt_frame8:
			Inicio.NUM_MARCO = 4 + mas_id;
			lanza_edicion(Inicio.NUM_MARCO);
			break;

		default:
			break;
		}
	} // fin OnClick

	@Override
	public void onBackPressed() {
		ADpps.onBackPressed(Frames_Screen.this, Type.class, null);
	}

	private void lanza_type() {
		Intent intent = new Intent(getApplicationContext(), Type.class);
		startActivity(intent);
		finish();
	}

	private void lanza_edicion(int num_marco) {		
		Inicio.NUM_MARCO = num_marco;
		Intent intent;
		if (Inicio.TYPETE == 1) {
			intent = new Intent(getApplicationContext(), Edizzione_uno.class);
		} else {
			intent = new Intent(getApplicationContext(), Edizzione_dos.class);
		}
		startActivity(intent);
		// Zero animations make the switch to the editor instant, and finish drops this screen from
		// the back stack.
		overridePendingTransition( 0, 0);
		finish();
	}

} // fin clase
