/*
 * Offers two layout choices: each button stores 1 or 2 in the static Inicio.TYPETE, then opens
 * Frames_Screen and finishes this screen. Back goes to Inicio through ADpps.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

@Pub(banner=R.id.banner)
public class Type extends Activity implements View.OnClickListener{
			//componentes
			private ImageView one;
			private ImageView two;
			
			
			protected void onCreate(Bundle icicle) {
		        super.onCreate(icicle);
		        setContentView(R.layout.type);
		        
		        
		       one=findViewById(R.id.bt_one);
		       two=findViewById(R.id.bt_two);
		       
		       one.setOnClickListener(this);
		       two.setOnClickListener(this);
		      
		       ADpps.build(this);
			}
			
							

			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {
				
				case R.id.bt_one:
					// The choice is kept in a static field, so it is still there after this
					// activity finishes.
					Inicio.TYPETE =1;
					lanza_frames_screen();
				break;
				case R.id.bt_two:
					Inicio.TYPETE=2;
					lanza_frames_screen();
				break;
				}
			}
			
			public void onBackPressed() {
			
				ADpps.onBackPressed(this, Inicio.class, null);
			}
			
			private void lanza_inicio(){
		  		Intent i = new Intent(getApplicationContext(),Inicio.class);
		  		startActivity(i);
		  		finish();
		    }
			private void lanza_frames_screen(){
		  		Intent i = new Intent(getApplicationContext(),Frames_Screen.class);
		  		startActivity(i);	        
		  		// Finishing here means back from Frames_Screen does not return to this chooser.
		  		finish();
		    }
}
