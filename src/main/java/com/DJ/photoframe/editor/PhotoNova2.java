/*
 * Lets the user pick a photo from the gallery or take one with the camera, writes it into one of
 * two shared temp files, then opens a square crop on that file. The slot comes from
 * Edizzione_dos.foto_selecc: 1 uses Inicio.mFileTemp and 2 uses Inicio.mFileTemp3, and the camera,
 * gallery and crop steps all pick the file by the same rule. Each step is started with
 * startActivityForResult and continued in onActivityResult, with delays posted on a Handler
 * between steps. When the crop returns a path, the matching foto_add flag is set, a new
 * Edizzione_dos is started, and both this screen and the instance held in Edizzione_dos.ACT_EDI2
 * are finished.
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Pub(banner = R.id.banner, muteInter = true)
public class PhotoNova2 extends Activity implements View.OnClickListener{
	/**
	 * Request codes tell onActivityResult which step returned, so the three values must stay
	 * distinct.
	 */
	public static final int REQUEST_CODE_GALLERY      = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;
    
    
	 /*componentes*/
    private ImageView bt_de_galeria;
    private ImageView bt_de_camara;
	 private FrameLayout fr_tapa;
    
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.photo_nova);
        
       
        
        // The overlay starts hidden. It is shown when a pick or capture starts and hidden again
        // when a result is not RESULT_OK, or when the camera or the picked image cannot be had.
        fr_tapa=findViewById(R.id.fr_tapa);
        fr_tapa.setVisibility(View.GONE);
        
        
        bt_de_camara=findViewById(R.id.bt_de_camara);
        bt_de_galeria=findViewById(R.id.bt_de_galeria);
        
        bt_de_camara.setOnClickListener(this);
        bt_de_galeria.setOnClickListener(this);
        
        
        ADpps.build(this);
        
        
        
    }
    
    @Override
	public void onClick(View arg0) {
		// Only the two image buttons are registered in onCreate, so any other id falls through and
		// does nothing.
		switch (arg0.getId()) {
		case R.id.bt_de_galeria:
			fr_tapa.setVisibility(View.VISIBLE);
			openGallery();
		break;
		case R.id.bt_de_camara:
			fr_tapa.setVisibility(View.VISIBLE);
			takePicture();
		break;
		}
	}
    
    private void openGallery() {
        // The picked item comes back as a content Uri in the result data, which onActivityResult
        // copies into the temp file.
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
        
    }
    
    private void takePicture() {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	File file = null;
    	// The target file is chosen by the same foto_selecc rule as the gallery and crop steps, so
    	// the crop later reads what the camera wrote.
    	if (Edizzione_dos.foto_selecc==1) file= Inicio.mFileTemp;
    	else if (Edizzione_dos.foto_selecc==2)  file=Inicio.mFileTemp3;
    	try
    	{
	    	String    state  = Environment.getExternalStorageState();
	    	// the camera is only launched when external storage is available
	    	if(Environment.MEDIA_MOUNTED.equals(state)) {
	    		// With EXTRA_OUTPUT the camera writes the full image straight into the temp file,
	    		// so the camera branch of onActivityResult has nothing to copy.
	    		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
	    		intent.putExtra("return-data", true);
	    		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	    	} else fr_tapa.setVisibility(View.GONE);
    	}
	    catch (ActivityNotFoundException e) {Log.d("TAG", "cannot take picture", e); fr_tapa.setVisibility(View.GONE);}
        
    }
    
    /**
     * Reads up to 1024 bytes at a time and writes exactly the count read until read returns -1, so
     * a 2500-byte stream is written as 1024, 1024 and 452 bytes. Neither stream is closed here, so
     * the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)throws IOException{
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1){
            output.write(buffer, 0, bytesRead);
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        // A cancelled or failed result from any of the three steps only hides the overlay.
        // super.onActivityResult is called only on the RESULT_OK branch.
        if (resultCode != RESULT_OK) {
        	fr_tapa.setVisibility(View.GONE);
        }else{
        	
        	switch (requestCode) {
        	case REQUEST_CODE_GALLERY:
        		  try  {File mFileTemp=null;
    	  
    	    	  if (Edizzione_dos.foto_selecc==1)mFileTemp  =Inicio.mFileTemp; 
    	    	  else if (Edizzione_dos.foto_selecc==2) mFileTemp=Inicio.mFileTemp3;
    	            // Try-with-resources closes both streams before the crop is scheduled, so the
    	            // file is complete when CropImage opens it.
    	            try (InputStream inputStream = getContentResolver().openInputStream(imageReturnedIntent.getData());
    	                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
    	                copyStream(inputStream, fileOutputStream);
    	            }
    	            
    	            // startCropImage adds its own 2000 ms delay, so the crop opens about 4 s after
    	            // a gallery return and about 2.2 s after a camera return.
    	            new Handler().postDelayed(new Runnable() {
     	    		   public void run() {
     	    			   PhotoNova2.this.startCropImage();
     	    		   }				 
     	    		  }, 2000);  
    	            
    	        }
    	        catch (Exception e) {
    	        	// Any failure, including result data without a Uri, is logged and hides the
    	        	// overlay. No crop is started in that case.
    	        	Log.e("TAG", "Error while creating temp file", e);
    	        	fr_tapa.setVisibility(View.GONE);
    	        }
        		
        		break;
        	case REQUEST_CODE_TAKE_PICTURE:
        		
	            new Handler().postDelayed(new Runnable() {
 	    		   public void run() {
 	    			   PhotoNova2.this.startCropImage();
 	    		   }				 
 	    		  }, 200);
        		
        		break;
        	case REQUEST_CODE_CROP_IMAGE:
        		// The counter is raised before the path check, so a crop result without a path
        		// still counts.
        		Edizzione_dos.fotos_add_v2++;
	        	String       path       = imageReturnedIntent.getStringExtra(CropImage.IMAGE_PATH);
	            // Without a path the method returns early. It leaves the overlay as it is and
	            // skips super.onActivityResult.
	            if (path == null)
	                return;
	            
	            // After 1500 ms this sets the added flag for the selected slot, starts a fresh
	            // Edizzione_dos, and finishes both this activity and the earlier editor instance.
	            new Handler().postDelayed(new Runnable() {
    	    		   public void run() {
    	    			   if (Edizzione_dos.foto_selecc==1) Edizzione_dos.foto_add1=true;
 	    		        	else if (Edizzione_dos.foto_selecc==2) Edizzione_dos.foto_add2=true;
 	    		        	
 	    		        	Intent i = new Intent(getBaseContext(), Edizzione_dos.class);
 							startActivity(i);
 							finish();
 							Edizzione_dos.ACT_EDI2.finish();
    	    		   }				 
    	    		  }, 1500);                  
	            break;
        	default:
        		break;
        	}
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }
    
    private void startCropImage() {
    	// A one-element array lets the anonymous Runnable assign the file, because a captured
    	// local must be effectively final. The file is chosen when the Runnable runs, not when it
    	// is posted.
    	final File[]     mFileTemp        = {null};
    	new Handler().postDelayed(new Runnable() {
 	    		   public void run() {
 	    					if (Edizzione_dos.foto_selecc==1) mFileTemp[0]=Inicio.mFileTemp;
			    		    	else if (Edizzione_dos.foto_selecc==2)  mFileTemp[0]=Inicio.mFileTemp3;
			    		          
			    		    Intent        intent          = new Intent(PhotoNova2.this.getApplicationContext(), CropImage.class);
			    		    intent.putExtra(CropImage.IMAGE_PATH, mFileTemp[0].getAbsolutePath());
			    		    intent.putExtra(CropImage.SCALE, true);
			    		    // Equal ASPECT_X and ASPECT_Y values of 5 give a 1:1 crop box.
			    		    intent.putExtra(CropImage.ASPECT_X, 5);
			    		    intent.putExtra(CropImage.ASPECT_Y, 5);
			    		    startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
 	    		   }				 
 	    		  }, 2000);
        
    }

	@Override
	public void onBackPressed() {
		finish();
	}
    
}
