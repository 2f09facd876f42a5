/*
 * Lets the user edit one photo inside a decorative frame, add stickers on top of it, and save the
 * result. On start the chosen frame is shown; two seconds later the effect thumbnails are drawn,
 * and a further second later the photo (or a placeholder) is placed in a transformable view inside
 * the crop area. Each sticker is placed in edit mode; confirming it captures the frame layer as
 * the next numbered PNG, so those files form an undo stack counted by Inicio.NUM_RESULT. The OK
 * button captures the whole composition as image.jpg and opens Resultator. State is shared with
 * other screens through static fields on Inicio, Edizzione_dos and this class, and several of
 * those fields are reset before leaving.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DJ.photoframe.editor.fx.Amaro3;
import com.DJ.photoframe.editor.fx.Amaro5;
import com.DJ.photoframe.editor.fx.Amaro7;
import com.DJ.photoframe.editor.fx.Amaro8;
import com.DJ.photoframe.editor.fx.Amaro10;
import com.DJ.photoframe.editor.utils.Efectos;
import com.DJ.photoframe.editor.utils.SandboxView;
import com.DJ.photoframe.editor.utils.SandboxViewPegota;
import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Pub annotation receives R.id.banner, the id of a view in the edizzione_uno layout;
 * ADpps.build is called at the end of onCreate.
 */
@Pub(banner = R.id.banner)

public class Edizzione_uno extends Activity implements View.OnClickListener {

	/**
	 * View references looked up once in onCreate; the cambio frames are only resized there, and
	 * the botonera frames are swapped by marco_visible and establece_pegatinaca.
	 */
	private FrameLayout botonera_ppal_yes_no,capa_chicha,botonera_ppal,fr_cierra_peg,cambio1,cambio2,cambio3;
	private ImageView iv_marco,iv_bt1_marcos,iv_bt2_stickers,iv_bt3_deshacer,iv_bt4_fx,iv_bt5_ok;
	private FrameLayout capa_edicion_marco,fr_emer_peg;
	private FrameLayout hueco_efecto,capa_result_marco,fr_botonera_fx;
	private ImageView iv_bt_yes,iv_bt_no,iv_marco_result,addphoto;
	/**
	 * Static handle to the running instance, set in onCreate and passed to each SandboxView built
	 * in aplica_crope.
	 */
	public static Activity ACT_EDI1;
	private FrameLayout fr_crope,fr_lienzo_peg;
	/**
	 * Holds the ten sticker buttons; index i shows the sticker passed as i+1 to
	 * establece_pegatinaca.
	 */
	private ImageView[] iv_minipeg;
	private Hilo h;
	private Hilo2 h2;
	private ImageView iv_fx1,iv_fx2,iv_fx3,iv_fx6,iv_fx7,iv_fx8,iv_fx9,iv_fx10,iv_fx11,iv_fx12;
	private LinearLayout capa_add;
	
	
	/**
	 * numero_fx is the effect number used by aplica_crope, where 12 has no case in
	 * aplica_efecto_bitmap and so means the plain photo. fotos_add is 0 until a photo is added and
	 * is reset to 0 by lanza_marcos and lanza_resultado; at 1 the photo is read from
	 * Inicio.nombreTemp.
	 */
	public static int numero_fx=12, fotos_add=0;
	/**
	 * Track which popup panel is open, so that a second press on the same button hides it and
	 * opening one panel closes the other.
	 */
	private boolean tiene_efectos=false, tiene_pegotas=false;
	/**
	 * True until the first photo view is built, which then gets the default transform; being
	 * static, it survives a recreated activity, and lanza_marcos and lanza_resultado set it back
	 * to true.
	 */
	public static boolean inicia=true;

	
	
	
    public static final int REQUEST_CODE_GALLERY      = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE   = 0x3;	
	

	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     	setContentView(R.layout.edizzione_uno);
     	
    	  ACT_EDI1=this;
    	  
    	  // Sized for the ten sticker buttons looked up below.
    	  iv_minipeg=new ImageView[10];
    	  
    	  
          cambio1=findViewById(R.id.cambio_1);
          cambio2=findViewById(R.id.cambio_2);
          cambio3=findViewById(R.id.cambio_3);          
          
    	   // The three cambio frames get a height of 100 dp on tablets and 50 dp otherwise.
    	   if(Inicio.esTablet(this)){
          redimensiona_altura_framelayout(cambio1, 100);
          redimensiona_altura_framelayout(cambio2, 100);
          redimensiona_altura_framelayout(cambio3, 100);
          } else {
              redimensiona_altura_framelayout(cambio1, 50);
              redimensiona_altura_framelayout(cambio2, 50);
              redimensiona_altura_framelayout(cambio3, 50);
        	   
           }
          
        
      	iv_marco=findViewById(R.id.iv_marco);
    	fr_crope=findViewById(R.id.fr_crope);
    	fr_lienzo_peg=findViewById(R.id.fr_lienzo_peg);
    	capa_chicha=findViewById(R.id.capa_chicha);
    	capa_add=findViewById(R.id.capa_add);
    	addphoto=findViewById(R.id.addphoto);
    
    	
    	fr_botonera_fx=findViewById(R.id.botonera_fx);
    	fr_botonera_fx.setVisibility(View.INVISIBLE);
    	
    	fr_emer_peg=findViewById(R.id.fr_emer_peg);
    	fr_emer_peg.setVisibility(View.INVISIBLE);
    	
    	fr_cierra_peg=findViewById(R.id.fr_cierra_peg);
    	
    	iv_bt1_marcos=findViewById(R.id.iv_bt1_marcos);
    	iv_bt2_stickers=findViewById(R.id.iv_bt2_stickers);
    	iv_bt3_deshacer=findViewById(R.id.iv_bt3_deshacer);
    	iv_bt4_fx=findViewById(R.id.iv_bt4_fx);
    	iv_bt5_ok=findViewById(R.id.iv_bt5_ok);
    		
    	hueco_efecto=findViewById(R.id.hueco_efecto);
    	iv_fx1=findViewById(R.id.iv_fx1);
    	iv_fx2=findViewById(R.id.iv_fx2);
    	iv_fx3=findViewById(R.id.iv_fx3);
    	iv_fx6=findViewById(R.id.iv_fx6);
    	iv_fx7=findViewById(R.id.iv_fx7);
    	iv_fx8=findViewById(R.id.iv_fx8);
    	iv_fx9=findViewById(R.id.iv_fx9);
    	iv_fx10=findViewById(R.id.iv_fx10);
    	iv_fx11=findViewById(R.id.iv_fx11);
    	iv_fx12=findViewById(R.id.iv_fx12);
    	
    	capa_edicion_marco=findViewById(R.id.capa_edicion_marco);
    	capa_result_marco=findViewById(R.id.capa_result_marco);
    	iv_marco_result=findViewById(R.id.iv_marco_result);
    	
    	botonera_ppal=findViewById(R.id.botonera_ppal);
    	botonera_ppal_yes_no=findViewById(R.id.botonera_ppal_Yes_No);
    	iv_bt_yes=findViewById(R.id.iv_bt_yes);
    	iv_bt_no=findViewById(R.id.iv_bt_no);
    	
		// Each sticker button also gets a text tag naming its position; the click switch below
		// goes by view id, not by tag.
		iv_minipeg[0]=findViewById(R.id.iv_minipeg1);
		iv_minipeg[0].setTag("pegota 1");
		iv_minipeg[1]=findViewById(R.id.iv_minipeg2);
		iv_minipeg[1].setTag("pegota 2");
		iv_minipeg[2]=findViewById(R.id.iv_minipeg3);
		iv_minipeg[2].setTag("pegota 3");
		iv_minipeg[3]=findViewById(R.id.iv_minipeg4);
		iv_minipeg[3].setTag("pegota 4");
		iv_minipeg[4]=findViewById(R.id.iv_minipeg5);
		iv_minipeg[4].setTag("pegota 5");	
		iv_minipeg[5]=findViewById(R.id.iv_minipeg6);
		iv_minipeg[5].setTag("pegota 6");
		iv_minipeg[6]=findViewById(R.id.iv_minipeg7);
		iv_minipeg[6].setTag("pegota 7");	
		iv_minipeg[7]=findViewById(R.id.iv_minipeg8);
		iv_minipeg[7].setTag("pegota 8");
		iv_minipeg[8]=findViewById(R.id.iv_minipeg9);
		iv_minipeg[8].setTag("pegota 9");
		iv_minipeg[9]=findViewById(R.id.iv_minipeg10);
		iv_minipeg[9].setTag("pegota 10");		
    	

    	iv_fx1.setOnClickListener(this);
    	iv_fx2.setOnClickListener(this);
    	iv_fx3.setOnClickListener(this);
    	iv_fx6.setOnClickListener(this);
    	iv_fx7.setOnClickListener(this);
    	iv_fx8.setOnClickListener(this);
    	iv_fx9.setOnClickListener(this);
    	iv_fx10.setOnClickListener(this);
    	iv_fx11.setOnClickListener(this);
    	iv_fx12.setOnClickListener(this);
    	
    	iv_bt1_marcos.setOnClickListener(this);
    	iv_bt2_stickers.setOnClickListener(this);
    	iv_bt3_deshacer.setOnClickListener(this);
    	iv_bt4_fx.setOnClickListener(this);
    	iv_bt5_ok.setOnClickListener(this);
    	

    	fr_cierra_peg.setOnClickListener(this);
    	

    	iv_minipeg[0].setOnClickListener(this);
    	iv_minipeg[1].setOnClickListener(this);
    	iv_minipeg[2].setOnClickListener(this);
    	iv_minipeg[3].setOnClickListener(this);
    	iv_minipeg[4].setOnClickListener(this);
    	iv_minipeg[5].setOnClickListener(this);
    	iv_minipeg[6].setOnClickListener(this);
    	iv_minipeg[7].setOnClickListener(this);
    	iv_minipeg[8].setOnClickListener(this);
    	iv_minipeg[9].setOnClickListener(this);  
    	
    	iv_bt_yes.setOnClickListener(this);
    	iv_bt_no.setOnClickListener(this);
    	
    	addphoto.setOnClickListener(this);
    	
    	
    	
    	// Starts in result mode with only the main buttons; the yes/no bar appears once a sticker
    	// is being placed.
    	botonera_ppal_yes_no.setVisibility(View.GONE); 
    	
    	// Once a photo has been added, the add-photo layer is hidden so it no longer covers the
    	// picture.
    	if(fotos_add==1) capa_add.setVisibility(View.GONE);
    	
    	// The frame is set before marco_visible so the result layer already shows an image when it
    	// becomes visible.
    	establece_marco_inicial();
    	marco_visible("resultator");
 
		// Both calls read view widths, and getWidth returns 0 until layout has run. Since
		// aplica_crope posts its own one-second delay, the photo view appears about 3000 ms after
		// onCreate, while the thumbnails are drawn at about 2000 ms.
		new Handler().postDelayed(new Runnable() {
	        @Override
	        public void run() {
	        	aplica_crope();
	        	establece_efectos();
	  
	          }
	        }, 2000); 
		
		
	    ADpps.build(this);	
		
	
    }
    

    
    /**
     * Converts newAltura from dp to pixels with the display density and writes it as the view's
     * height; the view must already have layout params, which holds after setContentView.
     */
    private void redimensiona_altura_framelayout(FrameLayout view, int newAltura){
   
	     ViewGroup.LayoutParams params = view.getLayoutParams();
	     // For example, 50 dp on a screen of density 2.0 gives 100 px; the float result is
	     // truncated by the cast.
	     params.height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,newAltura,getResources().getDisplayMetrics());
	     view.setLayoutParams(params);
    }
    
    
   /**
    * Two modes: "resultator" shows the saved result and the main buttons, and "edizzione" shows
    * the editable frame layer with the yes/no buttons. Any other string leaves every visibility
    * unchanged.
    */
   private void marco_visible(String cual){
	   if (cual.equals("resultator")){
			capa_edicion_marco.setVisibility(View.GONE);
			capa_result_marco.setVisibility(View.VISIBLE);
			botonera_ppal_yes_no.setVisibility(View.GONE);
			botonera_ppal.setVisibility(View.VISIBLE);	   
	   } else if (cual.equals("edizzione")){	
			capa_edicion_marco.setVisibility(View.VISIBLE);
			capa_result_marco.setVisibility(View.GONE);
			botonera_ppal_yes_no.setVisibility(View.VISIBLE);
			botonera_ppal.setVisibility(View.GONE);	

	   }
	 
   }
    
    
      /**
       * Rebuilds the photo view in the crop area with the effect in numero_fx. It is used both at
       * start and for every effect button, and each call replaces the view added by the one
       * before.
       */
      private void aplica_crope(){
    		// The work is posted with a one-second delay, so the crop area's size is read after
    		// the click or start-up has finished and layout has run.
    		new Handler().postDelayed(new Runnable() {
 	        @Override
 	        public void run() {

 	    	  // The centre used as the starting pivot, e.g. a crop area 720 px wide gives
 	    	  // MEDIO_CROP = 360.
 	    	  Inicio.MEDIO_CROP=fr_crope.getWidth()/2;
 	    	  Bitmap bitmap=null;
 	    	  
 	    		// Without a photo, the placeholder resource is stretched to the crop area;
 	    		// otherwise the temp file written when the photo was added is decoded.
 	    		if (fotos_add==0) {   	   	    
 	    			bitmap= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.vacio), fr_crope.getWidth(), fr_crope.getHeight(), true);
 	    		} else {  
 	    			bitmap= Bitmap.createScaledBitmap(BitmapFactory.decodeFile(Inicio.nombreTemp), fr_crope.getWidth(), fr_crope.getHeight(), true);
 	    			
 	    			
 	    		}
 	    	    
 	    	  
   	          // On the first build the effect is forced to 12, which aplica_efecto_bitmap has no
   	          // case for, so the plain photo is shown whatever numero_fx held before.
   	          if (inicia) numero_fx=12; 

   	       // For effects 1 to 11 the result keeps the unscaled bitmap's size, because
   	       // aplica_efecto_bitmap works on a copy of its input; here the input was already scaled
   	       // to the crop area, so the sizes match.
   	       bitmap=aplica_efecto_bitmap(numero_fx,bitmap);
   	       
  	        // Removing the last child before adding means that pressing effect buttons repeatedly
  	        // swaps the photo view instead of stacking a new one on top each time.
  	        int hijos= fr_crope.getChildCount();
	            if (hijos>0) fr_crope.removeViewAt(hijos-1);  
	            
	            SandboxView sV;
	            // The first view starts at angle 0 and scale 1, centred at (MEDIO_CROP,
	            // MEDIO_CROP); later views reuse the transform kept in Inicio.act_angulo,
	            // act_escala, act_posX and act_posY, so changing the effect keeps the photo's
	            // position and size.
	            if (inicia) sV=new SandboxView(ACT_EDI1,bitmap,0f,1f,Inicio.MEDIO_CROP,Inicio.MEDIO_CROP);
	            else sV=new SandboxView(ACT_EDI1,bitmap,Inicio.act_angulo,Inicio.act_escala,Inicio.act_posX,Inicio.act_posY);
	            
	           LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
	            fr_crope.addView(sV,params);
	            
	
	            // Cleared only after the view is added, so every later rebuild during this edit
	            // uses the stored transform.
	            inicia=false;
 	       
 	        }
	        }, 1000); 
    	}
    
 
    
  /**
   * Draws one preview per effect button by running the photo through that effect and multiplying
   * it with the base_fx overlay. It must run after layout, since every size comes from
   * hueco_efecto's width.
   */
  private void establece_efectos(){ 
	    
	  
	  
	  
	  
        // The overlay is made square, width by width, to match the square thumbnails built below.
        Bitmap bmSecond= Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.base_fx), hueco_efecto.getWidth(), hueco_efecto.getWidth(), true);  
        
        // As in aplica_crope, the placeholder stands in for the photo until one is added, so the
        // thumbnails need no temp file before then.
        Bitmap foto = fotos_add==0 ? BitmapFactory.decodeResource(getResources(), R.mipmap.vacio) : BitmapFactory.decodeFile(Inicio.nombreTemp);
        Bitmap original =foto;
        
        // The photo is scaled to a 3:4 portrait, e.g. width 150 gives 150×200, but it is drawn
        // onto a 150×150 canvas at (0,0), so only its top square shows and the bottom 50 rows are
        // cut off.
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(1,original);
        
        // A fresh ARGB_8888 canvas is filled with the photo first; MULTIPLY then darkens it by the
        // overlay, so white areas of base_fx leave the photo unchanged.
        Bitmap bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    Canvas canvas1 = new Canvas(bmOverlay);           
	    Paint paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx1.setImageBitmap(bmOverlay); 
    
	    
	    // Each thumbnail starts again from the untouched photo, so effects are never applied on
	    // top of the previous effect.
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(2,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx2.setImageBitmap(bmOverlay); 
	    
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(3,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx3.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(6,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx6.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(7,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx7.setImageBitmap(bmOverlay); 
	    
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(8,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx8.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(9,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx9.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(10,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx10.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
        original =aplica_efecto_bitmap(11,original);
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx11.setImageBitmap(bmOverlay); 
	    
	    original =foto;
        // No effect is applied here, matching numero_fx 12, which shows the plain photo.
        original=Bitmap.createScaledBitmap(original, hueco_efecto.getWidth(), hueco_efecto.getWidth()+(hueco_efecto.getWidth()/3), true);  
  
        
        bmOverlay = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);          
	    canvas1 = new Canvas(bmOverlay);           
	    paint1 = new Paint();           
	    paint1.setAntiAlias(true);           
	    canvas1.drawBitmap(original, 0, 0, paint1);           
	    paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));           
	    canvas1.drawBitmap(bmSecond, 0, 0, paint1);           
	    iv_fx12.setImageBitmap(bmOverlay); 
 
  
  }
  
    
    /**
     * Sets the frame chosen earlier in Inicio.NUM_MARCO on both the editing layer and the result
     * layer. Values outside 1 to 8 leave both images unchanged.
     */
    private void establece_marco_inicial() { 
    	switch (Inicio.NUM_MARCO){
    	case 1:
    		iv_marco.setImageResource(R.mipmap.marco_1_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_1_uno);
    		break;
    	case 2:
    		
    		iv_marco.setImageResource(R.mipmap.marco_2_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_2_uno);
    		break;
    	case 3:
    		iv_marco.setImageResource(R.mipmap.marco_3_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_3_uno);

    		break;
    	// Case 4 shows marco_8_uno and case 8 shows marco_4_uno; the other cases use the resource
    	// with their own number.
    	case 4:
    		iv_marco.setImageResource(R.mipmap.marco_8_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_8_uno);

    		break;
    	case 5:
    		iv_marco.setImageResource(R.mipmap.marco_5_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_5_uno);
    		break;
    	case 6:
    		iv_marco.setImageResource(R.mipmap.marco_6_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_6_uno);
    		break;
    	case 7:
    		iv_marco.setImageResource(R.mipmap.marco_7_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_7_uno);
    		break;    		
    	case 8:
    		iv_marco.setImageResource(R.mipmap.marco_4_uno);
    		iv_marco_result.setImageResource(R.mipmap.marco_4_uno);
    		break;    	
  	
    	}
    	
    	
	}
    
    
    /**
     * Single handler for every button on this screen, chosen by view id. Most main buttons first
     * check fotos_add and only show a toast while no photo has been added.
     */
    public void onClick(View v) {
		switch (v.getId()) {
		// Both yes/no buttons are disabled so a second tap cannot start another capture before
		// Hilo2 finishes; its onPostExecute turns them back on.
		case R.id.iv_bt_yes:
			iv_bt_yes.setClickable(false);
			iv_bt_no.setClickable(false);
			h2=new Hilo2();
			h2.execute();
            break;	
                
			
			
			        
        case R.id.iv_bt_no: 
        	
        	// Discards the sticker being placed: it is the most recently added child of
        	// fr_lienzo_peg, and no layer file is written.
        	int hijos= fr_lienzo_peg.getChildCount();
            if (hijos>0) fr_lienzo_peg.removeViewAt(hijos-1);  
            
        	marco_visible("resultator");
            break;	
       	

   
		case R.id.iv_bt1_marcos:
			

			
			// Before leaving, cierra_paneles closes any open panel; the dialog then asks whether
			// to drop all layers and return to frame selection.
			if (fotos_add<1) Inicio.LANZA_TOAST(getApplicationContext(), this.getResources().getString(R.string.addfoto1));				
			else {
			cierra_paneles();
			lanza_dialogo(this);
			}
			break;	
	
	
		case R.id.iv_bt4_fx:
			
			if (fotos_add<1) Inicio.LANZA_TOAST(getApplicationContext(), this.getResources().getString(R.string.addfoto1));				
			else {
			
			// The effect panel toggles, and opening it always closes the sticker panel and clears
			// its flag, so at most one panel is open.
			if (!tiene_efectos) {
				fr_botonera_fx.setVisibility(View.VISIBLE); 
				tiene_efectos=true;
				fr_emer_peg.setVisibility(View.INVISIBLE);
				tiene_pegotas=false;
	
			} else {
				
				fr_botonera_fx.setVisibility(View.INVISIBLE);
				tiene_efectos=false;
	
			}
			} 
			
			break;		
		case R.id.iv_bt2_stickers:
			
			if (fotos_add<1) Inicio.LANZA_TOAST(getApplicationContext(), this.getResources().getString(R.string.addfoto1));				
			else {
			
			if (!tiene_pegotas) {
				fr_emer_peg.setVisibility(View.VISIBLE); 
				tiene_pegotas=true;
				fr_botonera_fx.setVisibility(View.INVISIBLE);
				tiene_efectos=false;
			} else {
				fr_emer_peg.setVisibility(View.INVISIBLE);
				tiene_pegotas=false;

			}
			} 
			
			break;		
		case R.id.iv_bt3_deshacer:
			
			
			if (fotos_add<1) Inicio.LANZA_TOAST(getApplicationContext(), this.getResources().getString(R.string.addfoto1));				
			else {
			

			// Undo removes the newest layer file and shows the one before it. For example, with
			// NUM_RESULT 2 it deletes 1.png, sets NUM_RESULT to 1 and shows 0.png; with no layers
			// left, the initial frame comes back.
			cierra_paneles();
			// The file is named from the counter before it is decremented, matching how
			// captura_marco_mod numbers the file it writes and then increments.
			File f= new File(Inicio.nombreTemp2+(Inicio.NUM_RESULT-1)+".png");
 
			f.delete();

			// The guard keeps the counter from going below zero when there is nothing to undo.
			if (Inicio.NUM_RESULT>0) Inicio.NUM_RESULT--;
	
			establece_marco_actualizado();
			
			}
			
			break;		
		case R.id.iv_bt5_ok:
			
			if (fotos_add<1) Inicio.LANZA_TOAST(getApplicationContext(), this.getResources().getString(R.string.addfoto1));				
			else {

			// Panels are closed before the capture so they are hidden when the final image is
			// built.
			cierra_paneles();
			h=new Hilo();
			h.execute();
			}
			break;	
			
		case R.id.iv_fx1:
			
			// Each effect button only stores its number and rebuilds the photo view; the thumbnail
			// order on screen does not matter, only the number set here.
			numero_fx=1;
			aplica_crope();
            break;	
		case R.id.iv_fx2:
			
			numero_fx=2;
			aplica_crope();
            break;	
		case R.id.iv_fx3:
			
			numero_fx=3;
			aplica_crope();
            break;	
		case R.id.iv_fx6:
			
			numero_fx=6;
			aplica_crope();
            break;	
		case R.id.iv_fx7:
			
			numero_fx=7;
			aplica_crope();
            break;	
		case R.id.iv_fx8:
			
			numero_fx=8;
			aplica_crope();
            break;	
		case R.id.iv_fx9:
			
			numero_fx=9;
			aplica_crope();
            break;	
		case R.id.iv_fx10:
			
			numero_fx=10;
			aplica_crope();
            break;	
		case R.id.iv_fx11:
			
			numero_fx=11;
			aplica_crope();
            break;	
		case R.id.iv_fx12:
			
			numero_fx=12;
			aplica_crope();
            break;	
   
		// The close control hides both popup panels and resets their flags.
		case R.id.fr_cierra_peg:
		
			cierra_paneles();

			break;		
			

		case R.id.iv_minipeg1:
				establece_pegatinaca(1);
		    
	           break;
	           
			case R.id.iv_minipeg2:
				establece_pegatinaca(2);
	           break;    
	           
			case R.id.iv_minipeg3:				
				establece_pegatinaca(3);
	           break;
	           
			case R.id.iv_minipeg4:
				establece_pegatinaca(4);
	           break;    
	           
			case R.id.iv_minipeg5:		
				establece_pegatinaca(5);
	           break;
	           
			case R.id.iv_minipeg6:
				
				establece_pegatinaca(6);
	           break;  
	           
			case R.id.iv_minipeg7:
				
				establece_pegatinaca(7);
	           break;
	           
			case R.id.iv_minipeg8:
				
				establece_pegatinaca(8);
	           break;   
	           
			case R.id.iv_minipeg9:
				establece_pegatinaca(9);
	           break;
	           
			case R.id.iv_minipeg10:
				
				establece_pegatinaca(10);
	           break;    
	           
       // Opens PhotoNova on top of this screen without finishing it, so the user returns here
       // afterwards.
       case R.id.addphoto:		    
	        	
	    	   lanza_emergente();
       break;
	           
	           default:
		        break;
		
};



   }
    

	/**
	 * This saves the frame together with the current stickers as NUM_RESULT.png in RUTA_TEMP2,
	 * and tells whether the file was written.
	 */
	private boolean captura_marco_mod() { 
		// False unless the PNG was written and closed without an exception.
		boolean escrito=false;
		// The frame layer is rendered through its drawing cache, so the saved image is what that
		// layer shows: frame, earlier layers and the sticker views on top.
		capa_edicion_marco.setDrawingCacheEnabled(true);
		capa_edicion_marco.buildDrawingCache();
	    Bitmap bm = capa_edicion_marco.getDrawingCache();
	  
		// A copy is taken because the cache is dropped when it is disabled at the end of this
		// method.
		Bitmap copia = Bitmap.createBitmap(bm);
		
		// With external storage not mounted, nothing is written, the counter is unchanged and the
		// caller gets false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File sd = new File(Inicio.RUTA_TEMP2);
	        String filename = Inicio.NUM_RESULT+".png";
	        File dest = new File(sd, filename);             
	        try {
	                FileOutputStream out = new FileOutputStream(dest);
	                copia.compress(Bitmap.CompressFormat.PNG, 100, out);
	                out.close();
	                
	                // The counter only advances after a successful write, so NUM_RESULT-1 always
	                // names the newest file this method wrote.
	                Inicio.NUM_RESULT++;
	                escrito=true;
	  
	        } catch (FileNotFoundException e) {  e.printStackTrace();   } 
	        catch (IOException e) {e.printStackTrace();}
		}
		
		// Turned off on every path, including failures, so later captures rebuild the cache from
		// current content.
		capa_edicion_marco.setDrawingCacheEnabled(false);
		return escrito;
	}
	
	
	/**
	 * This captures the whole composition, photo plus frame, rather than only the frame layer, and
	 * tells whether image.jpg was written.
	 */
	private boolean captura_resultado() { 
		// Same capture steps as captura_marco_mod, but on capa_chicha, with a JPEG output and no
		// counter.
		boolean escrito=false;
		capa_chicha.setDrawingCacheEnabled(true);
		capa_chicha.buildDrawingCache();
	    Bitmap bm = capa_chicha.getDrawingCache();
	  
		Bitmap copia = Bitmap.createBitmap(bm);
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	        File sd = new File(Inicio.RUTA_TEMP);
	        // The name is fixed, so each save overwrites the previous image.jpg.
	        File image = new File(sd, "image.jpg");
	        try {
	                FileOutputStream out = new FileOutputStream(image);
	                copia.compress(Bitmap.CompressFormat.JPEG, 100, out);
	                out.close();
	                escrito=true;
	  
	        } catch (FileNotFoundException e) {  e.printStackTrace();   } 
	        catch (IOException e) {e.printStackTrace();}
		}
		
		capa_chicha.setDrawingCacheEnabled(false);
		return escrito;
	}
	
	
	
	/**
	 * This saves the current frame and sticker as a new layer, then returns to result mode. If the
	 * layer cannot be written, the sticker stays in edit mode.
	 */
	private class Hilo2 extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * The dialog cannot be cancelled, which holds the user on this screen until onPostExecute
		 * closes it.
		 */
		final ProgressDialog dialog = new ProgressDialog(Edizzione_uno.this);
		// The capture reads the views, so it runs on the UI thread in onPreExecute.
		boolean escrito;
 
	     @Override
			protected void onPreExecute() {
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(Edizzione_uno.this.getResources().getString(R.string.wait) + "... ");
			     	dialog.setIndeterminate(true);
			     	dialog.setCancelable(false);
			    	dialog.show();
			    	escrito=captura_marco_mod();
			}
	     
		@Override
		protected Boolean doInBackground(Void... arg0) {
			return escrito ;
		}
		
		protected void onPostExecute(final Boolean prepared) {
			     super.onPostExecute(prepared);

			     // Only after a successful save is the sticker view removed, since it is now part
			     // of the saved layer, and the new layer shown. On failure the sticker stays
			     // editable and the buttons are enabled again so the user can retry or discard.
			     if(prepared){
     		
            	int hijos= fr_lienzo_peg.getChildCount();
                if (hijos>0) fr_lienzo_peg.removeViewAt(hijos-1);  
                
	    		establece_marco_actualizado();
	    		marco_visible("resultator");
				}
	    		iv_bt_yes.setClickable(true);
				iv_bt_no.setClickable(true);
			   	dialog.cancel();  
				}
	
			};		
	
	
	
	/**
	 * This saves the final composition, then moves to the result screen if it was written.
	 */
	private class Hilo extends AsyncTask<Void, Integer, Boolean> {
		/**
		 * Same pattern as Hilo2: the capture runs in onPreExecute and doInBackground only passes
		 * the result on.
		 */
		final ProgressDialog dialog = new ProgressDialog(Edizzione_uno.this);
		// The capture reads the views, so it runs on the UI thread in onPreExecute.
		boolean escrito;
 
	     @Override
			protected void onPreExecute() {
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(Edizzione_uno.this.getResources().getString(R.string.wait) + "... ");
			     	dialog.setIndeterminate(true);
			     	dialog.setCancelable(false);
			    	dialog.show();
			    	escrito=captura_resultado();
			}
	     
		@Override
		protected Boolean doInBackground(Void... arg0) {
			return escrito ;
		}
		
		protected void onPostExecute(final Boolean prepared) {
			     super.onPostExecute(prepared);

			   	// The dialog is closed before navigating, whatever the result; on failure the user
			   	// stays on this screen.
			   	dialog.cancel();  
			     if(prepared){
			   	lanza_resultado();	
			}
			};      
	};
	
	/**
	 * Shows the newest layer file on both frame views, scaled to the result layer's size, or the
	 * initial frame when no layers remain. It is called after a save and after undo.
	 */
	private void establece_marco_actualizado(){
		if (Inicio.NUM_RESULT>0){
        Bitmap bmEI =BitmapFactory.decodeFile(Inicio.nombreTemp2+(Inicio.NUM_RESULT-1)+".png");
        // The decoded layer is stretched to capa_result_marco's current size, so this must run
        // after layout.
        bmEI=Bitmap.createScaledBitmap(bmEI, capa_result_marco.getWidth(), capa_result_marco.getHeight(), true);
        iv_marco.setImageBitmap(bmEI);  
        iv_marco_result.setImageBitmap(bmEI);
		} else establece_marco_inicial();
  
		
	}
	

	/**
	 * Enters edit mode and adds sticker num_quote, from 1 to 10 from the buttons, as a new movable
	 * view on top of the sticker canvas. Confirming saves it and cancelling removes it.
	 */
	private void establece_pegatinaca(int num_quote){
	

		marco_visible("edizzione"); 
	
    Bitmap bm = null;
	    
	    // Only numbers 1 to 12 have a resource; any other value leaves bm null.
	    switch (num_quote){
	    case 1:
	  	  bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote1);
	   	
		  break;
	    case 2:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote2);
		    	
			  break;
	    case 3:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote3);
		    	
			  break;
	    case 4:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote4);
		    	
			  break;
	    case 5:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote5);
		    	
			  break;
	    case 6:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote6);
		    	
			  break;
	    case 7:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote7);
		    	
			  break;
	    case 8:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote8);
		    	
			  break;
	    case 9:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote9);
		    	
			  break;
	    case 10:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote10);
		    	
			  break;
	    case 11:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote11);
		    	
			  break;
	    case 12:
	    	bm =BitmapFactory.decodeResource(getResources(), R.mipmap.quote12);
		    	
			  break;	

	    }
		

    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
    params.gravity=Gravity.CENTER;	   
        // Centred and matching the parent, so the sticker starts in the middle of the canvas.
        SandboxViewPegota sV_peg = new SandboxViewPegota(this,bm);
        
        
        

        // Added last, so the yes and no handlers, which remove the last child, act on this
        // sticker.
        fr_lienzo_peg.addView(sV_peg,params);
      

        
        cierra_paneles();
        // marco_visible already set these two visibilities; they are set again after
        // cierra_paneles.
        botonera_ppal.setVisibility(View.GONE);
        botonera_ppal_yes_no.setVisibility(View.VISIBLE);
	}
	
	
	/**
	 * Hides both popup panels and resets both flags, so the next press on either button opens its
	 * panel again.
	 */
	private void cierra_paneles(){
		  			fr_botonera_fx.setVisibility(View.INVISIBLE);
		  			fr_emer_peg.setVisibility(View.INVISIBLE);
		            tiene_pegotas=false;
		            tiene_efectos=false;
		
		
	}
    
    
    // Effects work on an unscaled copy; without an effect the bitmap scaled to the crop area is returned
    private Bitmap aplica_efecto_bitmap(int cual, Bitmap bmOriginal){
    	// Effects 1 to 11 replace this scaled bitmap; for any other number, 12 included, the
    	// scaled bitmap is returned. For example, case 12 with a crop area of 720×960 gives a
    	// 720×960 bitmap.
    	Bitmap bmFinal=Bitmap.createScaledBitmap(bmOriginal, fr_crope.getWidth(), fr_crope.getHeight(), true);  
    	// The effects get a copy of the input at its own size, so bmOriginal itself is passed to
    	// none of them.
    	Bitmap bmAux=Bitmap.createBitmap(bmOriginal);
		
		// Cases 4 and 5 set levels of 64 and 100.
		switch(cual){
		case 1:
			  
			bmFinal= Efectos.escalaGrises(bmAux);
			
			break;
		case 2:

			 bmFinal=Efectos.cambiaCanales(bmAux);
			break;
		case 3:
			 bmFinal=Efectos.tonoSepia(bmAux);
			break;
		case 4:
			 bmFinal=  Efectos.disminuirProfundidadColor(bmAux, 64);

			break;
		case 5:
			bmFinal=Efectos.abrillantar(bmAux, 100);
			break;
		case 6:
			bmFinal=Efectos.escalaGrises2(bmAux);

			break;
		case 7:
			bmFinal=new Amaro3().transform(bmAux);
			break;
		case 8:
			bmFinal=new Amaro5().transform(bmAux);
			break;
		case 9:
			bmFinal=new Amaro7().transform(bmAux);
			break;
		case 10:
			bmFinal=new Amaro8().transform(bmAux);
			break;
		case 11:
			bmFinal=new Amaro10().transform(bmAux);
			break;
	
			
		}
		
		// The caller replaces its reference with this bitmap; bmOriginal is not changed here.
		return bmFinal;
   



    }
    

    /**
     * super is not called, so Back never closes the screen directly; it closes any panel and asks
     * the same question as the frames button.
     */
    @Override
    public void onBackPressed() {
    	 cierra_paneles();
		 lanza_dialogo(this);
     
    }
	/**
	 * Resets the shared editing state of this screen and of Edizzione_dos so the next editor
	 * starts empty, then goes to Frames_Screen via ADpps.onBackPressed.
	 */
	private void lanza_marcos() {  
		
	      // These statics outlive this activity and are read when Edizzione_dos starts, so leaving
	      // them set would carry a selected or added photo into a later edit.
	      Edizzione_dos.foto_selecc=0;
	      Edizzione_dos.fotos_add_v2=0;
	      Edizzione_dos.foto_add1=false;
	      Edizzione_dos.foto_add2=false;
	      Edizzione_dos.inicia1=true;
	      Edizzione_dos.inicia2=true;
	      fotos_add=0;
	      inicia=true;
	      
	      // This screen is passed as the source and Frames_Screen as the destination.
	      ADpps.onBackPressed(this, Frames_Screen.class, null);

		
	}

	
    /**
     * Runs only after image.jpg was written; it resets the same shared state as lanza_marcos, then
     * opens Resultator.
     */
    private void lanza_resultado() {
        
        Edizzione_dos.foto_selecc=0;
        Edizzione_dos.fotos_add_v2=0;
        Edizzione_dos.foto_add1=false;
        Edizzione_dos.foto_add2=false;
        Edizzione_dos.inicia1=true;
        Edizzione_dos.inicia2=true;
        fotos_add=0;
        inicia=true;
        
        Intent intent = new Intent(getApplicationContext(), Resultator.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        // finish closes this editor, so Back from Resultator does not return to it; transition 0,0
        // turns off the screen animation.
        finish();
        
    }
    
    
    
    /**
     * Confirmation shown by Back and by the frames button; it cannot be dismissed by tapping
     * outside it.
     */
    private void lanza_dialogo(Context contexto){
    	   
    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	     builder.setCancelable(false);
    	     
    	     builder.setTitle(getResources().getString(R.string.titulo2));
    	     builder.setMessage(getResources().getString(R.string.descripcion2));

    	     builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
    	         public void onClick(DialogInterface dialog, int id){
    	        	 
    	        		 
    	        		 // Files are deleted before the state is reset so the layer counter starts
    	        		 // from zero in the next edit.
    	        		 elimina_todos_ficheros();
    	            	  lanza_marcos();
    	         }
    	     });
    	     builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
    	         public void onClick(DialogInterface dialog, int id){
    	             dialog.dismiss();
    	         }
    	   });
    	     builder.show();
    	 
    	}
    

    /**
     * Deletes layer files from the newest down to 0.png. For example, with NUM_RESULT 3 it deletes
     * 2.png, 1.png and 0.png and ends at 0; with 0 it does nothing.
     */
    private void elimina_todos_ficheros(){
    	while (Inicio.NUM_RESULT>0){
        File f= new File(Inicio.nombreTemp2+(Inicio.NUM_RESULT-1)+".png");		 
    	f.delete();
    	Inicio.NUM_RESULT--;
    	} 
    }
    


    /**
     * Opens the photo picker screen; a photo it adds is read on the next rebuild of the photo view
     * through fotos_add and Inicio.nombreTemp.
     */
    private void lanza_emergente(){
	        Intent intent = new Intent(getApplicationContext(), PhotoNova.class);
	        startActivity(intent);
	        overridePendingTransition(0, 0);
	}

    
    
    
    

}
