/*
 * Shows the edited photo read from Inicio.RUTA_TEMP + "image.jpg" and offers to share it, save it,
 * open the gallery, or go home. Saving re-encodes that temp file into Inicio.RUTA under a
 * timestamped name. The guardado flag limits each instance of this screen to one save, whether the
 * save button or the gallery button triggers it. Back resets the start flags of both editor
 * screens before returning to the frames screen through ADpps.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Pub(banner=R.id.banner)
public class Resultator extends Activity implements View.OnClickListener{

	 /*componentes*/
    private ImageView bt_comparte_res;
    private ImageView bt_save_res;
    private ImageView bt_galeria_res;
    
    private ImageView bt_home_res;
    private ImageView iv_foto_res;
    
    /*generales*/
    private boolean guardado=false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultator);
        // The flag is cleared for each new instance, so every result screen allows exactly one
        // save.
        guardado=false;
        
        /*carga componentes*/
        bt_comparte_res=findViewById(R.id.bt_comparte_res);
        bt_save_res=findViewById(R.id.bt_save_res);
        bt_galeria_res=findViewById(R.id.bt_galeria_res);
        bt_home_res=findViewById(R.id.bt_home_res);
        iv_foto_res=findViewById(R.id.iv_foto_res);
        
        bt_comparte_res.setOnClickListener(this);
        bt_save_res.setOnClickListener(this);
        bt_galeria_res.setOnClickListener(this);
        bt_home_res.setOnClickListener(this);
        
        establece_imagen_resultado();
        ADpps.build(this);
    }
    
    /**
     * Decodes the temp JPEG and writes it again as a JPEG at quality 100. The file name is "image"
     * plus Time.format2445(), a compact local date-time string, so saves made in different seconds
     * get different names.
     */
    private void guarda_imagen(){
    	String state = Environment.getExternalStorageState();
    	File mFileTemp = new File(Inicio.RUTA_TEMP+"image.jpg");
        Bitmap bmp = null;      
        // When the temp file is missing, bmp stays null.
        if (mFileTemp.exists())   bmp = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
		
          //se obtiene la hora
   	  Time hora = new Time();
   	  hora.setToNow();
   	  String hora_foto=hora.format2445();
   	
        // The file is written only when external storage is mounted. Otherwise a short toast is
        // shown and nothing is written.
        if(state.equals(Environment.MEDIA_MOUNTED)) {
        	//directorio de la memoria sd donde se guardan las fotos
        	File sdCardDirectory = new File(Inicio.RUTA);
           File image = new File (sdCardDirectory, "image"+hora_foto+".jpg");
           // Encode the file as a JPEG image.
           FileOutputStream outStream;
   			try {
   				outStream = new FileOutputStream(image);
   				 bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
   				outStream.close();
   				// Only a written file is reported as saved.
   				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.guardado));
   			} catch (FileNotFoundException e) {
   				// Failures are only printed, but guardado is already true, so the buttons will not
   				// try to save again on this screen.
   				e.printStackTrace();
   			} catch (IOException e) {
   				e.printStackTrace();
   			}
        } else {
            Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
        }
    }
    
    private void establece_imagen_resultado(){
    	// decodeFile returns null for a missing or unreadable file, and passing null to
    	// setImageBitmap leaves the view empty.
    	Bitmap bitmap2=BitmapFactory.decodeFile(Inicio.RUTA_TEMP+"image.jpg");
    	iv_foto_res.setImageBitmap(bitmap2);
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.bt_comparte_res:
            	comparte_imagen();
            break;
            case R.id.bt_save_res:
            	if (!guardado){
            		guardado=true;
            		guarda_imagen();
            	}
            break;
            case R.id.bt_galeria_res:
            	// Before the gallery opens, the image is saved once if it has not been saved
            	// already, so the gallery shows the current result.
            	if (!guardado){
            		guardado=true;
            		guarda_imagen();
            	}
            	lanza_galeria();
            break;
            case R.id.bt_home_res:
            	lanza_inicio();
            break;
        }
    }
    
    private void comparte_imagen(){
    	File imagePath = new File(Inicio.RUTA_TEMP);
        File newFile = new File(imagePath, "image.jpg");
        Uri contentUri = Uri.fromFile(newFile);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.compartir)));
    }
    
	public void onBackPressed() {
		// The editor start flags are reset before leaving, which is the same reset lanza_marcos
		// does before it starts Frames_Screen directly.
		Edizzione_uno.inicia = true;
		Edizzione_dos.inicia1 = true;
		Edizzione_dos.inicia2 = true;
		ADpps.onBackPressed(this, Frames_Screen.class, null);
	}
    
    private void lanza_inicio(){
  		Intent i = new Intent(getApplicationContext(),Inicio.class);
  		startActivity(i);
  		finish();
      }
  	private void lanza_galeria(){
  		Intent i = new Intent(getApplicationContext(),Galera.class);
  		startActivity(i);
  		finish();
  	}
  	
  	private void lanza_marcos() {
		Edizzione_uno.inicia = true;
		Edizzione_dos.inicia1 = true;
		Edizzione_dos.inicia2 = true;
		Intent i = new Intent(getApplicationContext(), Frames_Screen.class);
		startActivity(i);
		finish();
	}
    
}
