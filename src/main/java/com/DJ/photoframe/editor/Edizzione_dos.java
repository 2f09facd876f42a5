/*
 * Runs the two-photo frame editor: each photo sits in its own crop slot (fr_crope and fr_crope2)
 * under the chosen frame image, and the user can swap the photos, apply one colour effect to both,
 * stamp stickers and undo. Each accepted sticker is baked in by capturing the edit layer to a
 * numbered PNG (counter Inicio.NUM_RESULT), and that latest PNG then replaces the frame image, so
 * stickers build up over successive saves. Much state lives in static fields here and in Inicio,
 * so it survives the activity being recreated and has to be reset explicitly when the session
 * ends. Layout-dependent work runs on delayed Handler posts because it needs measured view sizes.
 * The final composite of capa_chicha1 is written to image.jpg before Resultator opens.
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
import com.DJ.photoframe.editor.utils.SV2;
import com.DJ.photoframe.editor.utils.SandboxView;
import com.DJ.photoframe.editor.utils.SandboxViewPegota;
import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Pub(banner = R.id.banner)
public class Edizzione_dos extends Activity implements View.OnClickListener {

	/**
	 * The crop slots hold the two photo views, fr_lienzo_peg holds stickers that are still being
	 * placed, and capa_chicha1 is the whole composite that gets exported.
	 */
	private FrameLayout fr_crope, fr_crope2, fr_emer_peg, fr_cierra_peg, fr_lienzo_peg, fr_botonera_fx, capa_edicion_marco, capa_result_marco, botonera_ppal, botonera_ppal_yes_no, capa_chicha1, cambio1, cambio2, cambio3, hueco_efecto;
	private LinearLayout capa_add;
	private ImageView iv_marco, iv_bt0_cambio, iv_bt1_marcos, iv_bt2_stickers, iv_bt3_deshacer, iv_bt4_fx, iv_bt5_ok, iv_marco_result, iv_bt_yes, iv_bt_no;
	/**
	 * Ten sticker thumbnails filled in onCreate; onClick maps them to sticker numbers 1 to 10.
	 */
	private ImageView[] iv_minipeg;
	private Hilo h;
	private Hilo2 h2;
	/**
	 * Toggle flags for the effects panel and the sticker panel; at most one of them is true after
	 * any button handler, because opening one panel closes the other.
	 */
	private boolean tiene_efectos = false, tiene_pegotas = false;
	private ImageView addphoto1, addphoto2;
	/**
	 * Static reference to the running editor, passed as the Context when the photo views are built
	 * inside the delayed runnables.
	 */
	public static Activity ACT_EDI2;
	/**
	 * numero_fx is the effect id shared by both slots (12 means the photo is left unchanged),
	 * foto_selecc is the slot the user last tapped for adding a photo (0 means none), and
	 * fotos_add_v2 counts the added photos; most buttons stay locked until it reaches 2.
	 */
	public static int numero_fx = 12, foto_selecc = 0, fotos_add_v2 = 0;
	private ImageView iv_fx1, iv_fx2, iv_fx3, iv_fx6, iv_fx7, iv_fx8,
			iv_fx9, iv_fx10, iv_fx11, iv_fx12;
	/**
	 * inicia1 and inicia2 mark the first build of each slot, which uses default placement;
	 * foto_add1 and foto_add2 record whether each slot has a real photo rather than the
	 * placeholder.
	 */
	public static boolean inicia1 = true, inicia2 = true, foto_add1 = false,foto_add2 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edizzione_dos);
		ACT_EDI2 = this;
		iv_minipeg = new ImageView[10];

		cambio1 = findViewById(R.id.cambio_1b);
		cambio2 = findViewById(R.id.cambio_2b);
		cambio3 = findViewById(R.id.cambio_3b);
		// The bars get a fixed height in dp, doubled on tablets: 100 dp instead of 50 dp.
		if (Inicio.esTablet(this)) {
			redimensiona_altura_framelayout(cambio1, 100);
			redimensiona_altura_framelayout(cambio2, 100);
			redimensiona_altura_framelayout(cambio3, 100);
		} else {
			redimensiona_altura_framelayout(cambio1, 50);
			redimensiona_altura_framelayout(cambio2, 50);
			redimensiona_altura_framelayout(cambio3, 50);
		}

		iv_marco = findViewById(R.id.iv_marco);
		fr_crope = findViewById(R.id.fr_crope1); // para la foto
		fr_crope2 = findViewById(R.id.fr_crope2); // para la foto
		fr_lienzo_peg = findViewById(R.id.fr_lienzo_peg);
		capa_chicha1 = findViewById(R.id.capa_chicha1); // chicha
																		// para
																		// insertar
																		// el
																		// modificado
																		// y
																		// export
																		// todo

		// capa_botonera
		capa_add = findViewById(R.id.capa_add_v2);
		addphoto1 = findViewById(R.id.addphoto1);
		addphoto2 = findViewById(R.id.addphoto2);

		fr_botonera_fx = findViewById(R.id.botonera_fx);
		fr_botonera_fx.setVisibility(View.INVISIBLE);
		fr_emer_peg = findViewById(R.id.fr_emer_peg);
		fr_emer_peg.setVisibility(View.INVISIBLE);
		fr_cierra_peg = findViewById(R.id.fr_cierra_peg);

		iv_bt0_cambio = findViewById(R.id.iv_bt0_cambio);
		iv_bt1_marcos = findViewById(R.id.iv_bt1_marcos);
		iv_bt2_stickers = findViewById(R.id.iv_bt2_stickers);
		iv_bt3_deshacer = findViewById(R.id.iv_bt3_deshacer);
		iv_bt4_fx = findViewById(R.id.iv_bt4_fx);
		iv_bt5_ok = findViewById(R.id.iv_bt5_ok);
		hueco_efecto = findViewById(R.id.hueco_efecto);
		iv_fx1 = findViewById(R.id.iv_fx1);
		iv_fx2 = findViewById(R.id.iv_fx2);
		iv_fx3 = findViewById(R.id.iv_fx3);
		iv_fx6 = findViewById(R.id.iv_fx6);
		iv_fx7 = findViewById(R.id.iv_fx7);
		iv_fx8 = findViewById(R.id.iv_fx8);
		iv_fx9 = findViewById(R.id.iv_fx9);
		iv_fx10 = findViewById(R.id.iv_fx10);
		iv_fx11 = findViewById(R.id.iv_fx11);
		iv_fx12 = findViewById(R.id.iv_fx12);

		capa_edicion_marco = findViewById(R.id.capa_edicion_marco);
		capa_result_marco = findViewById(R.id.capa_result_marco);
		iv_marco_result = findViewById(R.id.iv_marco_result);
		botonera_ppal = findViewById(R.id.botonera_ppal);
		botonera_ppal_yes_no = findViewById(R.id.botonera_ppal_Yes_No);
		iv_bt_yes = findViewById(R.id.iv_bt_yes);
		iv_bt_no = findViewById(R.id.iv_bt_no);

		iv_minipeg[0] = findViewById(R.id.iv_minipeg1);
		iv_minipeg[0].setTag("pegota 1");
		iv_minipeg[1] = findViewById(R.id.iv_minipeg2);
		iv_minipeg[1].setTag("pegota 2");
		iv_minipeg[2] = findViewById(R.id.iv_minipeg3);
		iv_minipeg[2].setTag("pegota 3");
		iv_minipeg[3] = findViewById(R.id.iv_minipeg4);
		iv_minipeg[3].setTag("pegota 4");
		iv_minipeg[4] = findViewById(R.id.iv_minipeg5);
		iv_minipeg[4].setTag("pegota 5");
		iv_minipeg[5] = findViewById(R.id.iv_minipeg6);
		iv_minipeg[5].setTag("pegota 6");
		iv_minipeg[6] = findViewById(R.id.iv_minipeg7);
		iv_minipeg[6].setTag("pegota 7");
		iv_minipeg[7] = findViewById(R.id.iv_minipeg8);
		iv_minipeg[7].setTag("pegota 8");
		iv_minipeg[8] = findViewById(R.id.iv_minipeg9);
		iv_minipeg[8].setTag("pegota 9");
		iv_minipeg[9] = findViewById(R.id.iv_minipeg10);
		iv_minipeg[9].setTag("pegota 10");

		// habilitamos los listeners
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
		iv_bt0_cambio.setOnClickListener(this);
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

		addphoto1.setOnClickListener(this);
		addphoto2.setOnClickListener(this);

		// PREPARAMOS LA INTERFAZ
		botonera_ppal_yes_no.setVisibility(View.GONE);

		//SI YA SE HA AÑADIDO LA IMAGEN, CUANDO VUELVE, ESCONDEMOS SU BOTON ADD PHOTO
		if(foto_add1){
			// These static flags outlive this activity, so when the screen is rebuilt after a
			// photo was picked, the button for that slot is already hidden.
			addphoto1.setVisibility(View.GONE);
		}
		if(foto_add2){
			addphoto2.setVisibility(View.GONE);
		}

		//SI SON DOS FOTOS AÑADIDAS, QUITAMOS EL PANEL ENTERO DE LOS DOS ADDPHOTO
		if(fotos_add_v2 == 2){
			capa_add.setVisibility(View.GONE);
		}

		// Sets the frame image right away; the photo slots are filled later because they need
		// measured sizes.
		establece_marco_inicial();


		// Widths read before layout would be 0, and Bitmap.createScaledBitmap rejects a zero size,
		// so the work is delayed. Timeline from onCreate: at 1200 ms the result layer is shown and
		// both crops are queued with a further 2000 ms delay, so they run at about 3200 ms. The
		// thumbnails are queued with 800 ms, so they run at about 2000 ms, before the slots are
		// filled.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				marco_visible("resultator");

				aplica_crope1();
				aplica_crope2();

				// le damos un tiempo para que le de tiempo a establecer la
				// disposicion para crear los efectos sobre los bitmaps extraidos
				// en crop1 y crop2
				new Handler().postDelayed(new Runnable() {
					public void run() {
						establece_efectos();
					}
				}, 800);

			}
		}, 1200);

		ADpps.build(this);
	}

	/**
	 * Converts _alto from dp to pixels with the screen density before setting the height. For
	 * example, 50 dp at density 2.0 gives 100 px.
	 */
	private void redimensiona_altura_framelayout(FrameLayout _f, int _alto) {
		ViewGroup.LayoutParams params = _f.getLayoutParams();
		params.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, _alto, getResources()
						.getDisplayMetrics());
		_f.setLayoutParams(params);
	}

	// Método para determinar qué capa se va a mostrar
	private void marco_visible(String _visible) {

		// Only the two keys "resultator" and "edizzione" change anything; any other string leaves
		// the visibility as it is. Each mode shows one layer and its own button bar and hides the
		// other pair.
		if (_visible.equals("resultator")) {
			capa_edicion_marco.setVisibility(View.GONE);
			capa_result_marco.setVisibility(View.VISIBLE);
			botonera_ppal_yes_no.setVisibility(View.GONE);
			botonera_ppal.setVisibility(View.VISIBLE);
		} else if (_visible.equals("edizzione")) {
			capa_edicion_marco.setVisibility(View.VISIBLE);
			capa_result_marco.setVisibility(View.GONE);
			botonera_ppal_yes_no.setVisibility(View.VISIBLE);
			botonera_ppal.setVisibility(View.GONE);
		}
	}

	/**
	 * Saves a placed sticker. The capture and write happen in onPreExecute behind a non-cancelable
	 * spinner, so doInBackground only hands the stored result on to onPostExecute.
	 */
	private class Hilo2 extends AsyncTask<Void, Integer, Boolean> {
		// Implementamos la tarea a realizar
		// ProgressDialog mostrará en la UI el proceso
		final ProgressDialog dialog = new ProgressDialog(Edizzione_dos.this);
		// The capture reads the views, so it runs on the UI thread in onPreExecute.
		boolean escrito;

		protected void onPreExecute() {
			// Este método se ejecuta antes de doInBackground
			// Da valores para que se muestre el progreso en la UI
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(getResources().getString(R.string.wait) + "... ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			// The spinner is shown before the capture, so it is on screen while the PNG is
			// written.
			escrito = captura_marco_mod();
		}

		@Override
		protected Boolean doInBackground(Void... values) {
			return escrito;
		}

		protected void onPostExecute(Boolean result) {
			// Este método se ejecuta cuando doInBackground termina
			// y cierra el ProgressDialog
			super.onPostExecute(result);
			if (result) {

				// When the write succeeds, the sticker is now part of the saved PNG, so its live
				// view (the last child) is removed to avoid drawing it twice over the updated
				// frame.
				int num = fr_lienzo_peg.getChildCount();
				// Obtenemos el total de las vistas en el contenedor
				if (num > 0) {
					fr_lienzo_peg.removeViewAt(num - 1);
					// Eliminamos la Ultima vista en el contenedor
				}

				establece_marco_actualizado();
				marco_visible("resultator");
			}
			// If the frame could not be written, the sticker stays in edit mode.
			iv_bt_yes.setClickable(true);
			iv_bt_no.setClickable(true);
			dialog.cancel();
		}
	}

	// Método para capturar el SCREEN del marco
	// (capa) que se esta editando; dice si se ha escrito
	private boolean captura_marco_mod() {
		// Copies the current edit layer into the next numbered PNG. It returns true only if the
		// file was fully written, and only then is the counter advanced.
		boolean escrito = false;
		capa_edicion_marco.setDrawingCacheEnabled(true);
		capa_edicion_marco.buildDrawingCache();
		// Bitmap.createBitmap copies the cache before the cache is turned off again further down.
		Bitmap bmp = Bitmap.createBitmap(capa_edicion_marco.getDrawingCache());
		String estado = Environment.getExternalStorageState();
		if (estado.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Inicio.RUTA_TEMP2);
			// The file name is the current counter value. For example, with NUM_RESULT at 0 this
			// writes 0.png and leaves the counter at 1; establece_marco_actualizado and undo then
			// address index NUM_RESULT - 1, which is 0.
			String filename = Inicio.NUM_RESULT + ".png";
			File image = new File(dir, filename);
			try {
				FileOutputStream output = new FileOutputStream(image);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
				output.close();
				// The increment comes after close(), so a failed write leaves the counter
				// unchanged and the earlier PNGs still line up with it.
				Inicio.NUM_RESULT++;
				escrito = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		capa_edicion_marco.setDrawingCacheEnabled(false);
		return escrito;
	}

	// Método para capturar el SCREEN de todo el
	// mixotote englobado en el FRAMELAYOUT de capa_chicha1; dice si se ha escrito
	private boolean captura_resultado() {
		// Unlike the sticker capture, this writes one fixed file name with no counter, so each
		// export overwrites the previous image.jpg. It returns false when external storage is not
		// mounted or the write throws.
		boolean escrito = false;
		capa_chicha1.setDrawingCacheEnabled(true);
		capa_chicha1.buildDrawingCache();
		Bitmap bmp = Bitmap.createBitmap(capa_chicha1.getDrawingCache());
		String estado = Environment.getExternalStorageState();
		if (estado.equals(Environment.MEDIA_MOUNTED)) {
			File dir = new File(Inicio.RUTA_TEMP);
			String filename = "image.jpg";
			File image = new File(dir, filename);
			try {
				FileOutputStream output = new FileOutputStream(image);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.close();
				escrito = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		capa_chicha1.setDrawingCacheEnabled(false);
		return escrito;
	}

	/**
	 * Rebuilds the first slot from scratch: it decodes the photo, scales it to the slot, applies
	 * numero_fx and replaces the slot's view. Because every call posts a new 2000 ms delay, a
	 * rapid series of effect taps produces a matching series of rebuilds.
	 */
	private void aplica_crope1() {
		// Obtenemos la imagen desde el recurso
		new Handler().postDelayed(new Runnable() {
			public void run() {

				// The half width is used as both the x and y start position on the first build.
				Inicio.MEDIO_CROP = fr_crope.getWidth() / 2;
				Bitmap foto = null;
				// Until a photo is added, the placeholder resource fills the slot, so the temp
				// files are not needed yet.
				if(!foto_add1){
					foto = BitmapFactory.decodeResource(getResources(),R.mipmap.vacio);
				}else{
					// aplica_crope2 uses the opposite mapping of these two temp files, so flipping
					// IMAGES_INVERTIDAS swaps which photo appears in which slot.
					if(Inicio.IMAGES_INVERTIDAS){
						 foto = BitmapFactory.decodeFile(Inicio.nombreTemp3);
					}else{
						 foto = BitmapFactory.decodeFile(Inicio.nombreTemp);
					}

				}
				// The photo is stretched to exactly the slot size, so its aspect ratio is not
				// kept.
				Bitmap fotocsx = Bitmap.createScaledBitmap(foto, fr_crope.getWidth(), fr_crope.getHeight(), true);
				// Establecer disposición para el efecto sobre el bitmap
				// fotocsx(crop X)
				if(inicia1){
					numero_fx = 12;
				}

				Bitmap bb2 = aplica_efecto_bitmap(numero_fx, fotocsx);


				// Eliminamos la vista anterior, Si existe...
				int num = fr_crope.getChildCount();
				// Each slot is expected to hold one photo view, so removing the last child drops
				// the previous build before the new one is added.
				if (num > 0) {
					fr_crope.removeViewAt(num - 1);
				}
				// Creamos la View que tendrá la imagen
				// 0f Always starts to initial position (left=0)
				SandboxView sV;
				// The first build uses angle 0, scale 1.0 and the half-width position. Later
				// builds use the Inicio.act_* values, so a swap or an effect change passes those
				// stored values back into the new view.
				if(inicia1){
					sV = new SandboxView(ACT_EDI2,bb2,0, 1.0f, Inicio.MEDIO_CROP, Inicio.MEDIO_CROP);
				}else{

					sV = new SandboxView(ACT_EDI2,bb2, Inicio.act_angulo, Inicio.act_escala, Inicio.act_posX, Inicio.act_posY);

				}
				LinearLayout.LayoutParams layPa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				fr_crope.addView(sV, layPa);

				// Cleared only after the view is added, so every later call for this slot takes
				// the stored-state branch.
				if(inicia1) inicia1 = false;
			}
		}, 2000);
	}

	/**
	 * Mirrors aplica_crope1 for the second slot, with its own half width, its own Inicio.act_*2
	 * placement values and SV2 as the view type.
	 */
	private void aplica_crope2() {

		// Obtenemos la imagen desde el recurso
		new Handler().postDelayed(new Runnable() {
			public void run() {

				Inicio.MEDIO_CROP2 = fr_crope2.getWidth() / 2;
				Bitmap foto = null;
				if(!foto_add2){
					foto = BitmapFactory.decodeResource(getResources(),R.mipmap.vacio);
				}else{
					// This is the reverse of slot one: with IMAGES_INVERTIDAS false this slot
					// shows nombreTemp3 and slot one shows nombreTemp.
					if(Inicio.IMAGES_INVERTIDAS){
						foto = BitmapFactory.decodeFile(Inicio.nombreTemp);
					}else{
						foto = BitmapFactory.decodeFile(Inicio.nombreTemp3);
					}

				}
				Bitmap fotocsx2 = Bitmap.createScaledBitmap(foto, fr_crope2.getWidth(), fr_crope2.getHeight(), true);
				// Establecer disposición para el efecto sobre el bitmap
				// fotocsx(crop X)

				if(inicia2){
					numero_fx = 12;
				}

				Bitmap bb2 = aplica_efecto_bitmap(numero_fx, fotocsx2);


				// Eliminamos la vista anterior, Si existe...
				int num = fr_crope2.getChildCount();
				if (num > 0) {
					fr_crope2.removeViewAt(num - 1);
				}

				SV2 sV2;
				if(inicia2){
					sV2 = new SV2(ACT_EDI2, bb2, 0, 1.0f, Inicio.MEDIO_CROP2, Inicio.MEDIO_CROP2);
				}else{
					sV2 = new SV2(ACT_EDI2, bb2, Inicio.act_angulo2, Inicio.act_escala2, Inicio.act_posX2, Inicio.act_posY2);
				}
				LinearLayout.LayoutParams layPa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				fr_crope2.addView(sV2, layPa);

				if(inicia2) inicia2 = false;
			}
		}, 2000);
	}

	// //////////// MÉTODOS CON LOS QUE SE IMPLEMENTAN LOS EFECTOS

	// Genera las miniaturas de los efectos escalando la foto al tamaño
	// del hueco del efecto
	private void establece_efectos() {

		// 1- Recuperamos el bitmap base para la foto y el marco a insertar
		// ( dos parámetros del proceso resultante)
		Bitmap base_mascara = BitmapFactory.decodeResource(getResources(),
				R.mipmap.base_fx);
		// The mask is scaled to a square the width of hueco_efecto, and each thumbnail below is
		// cut to that same square.
		Bitmap marco = Bitmap.createScaledBitmap(base_mascara,
				hueco_efecto.getWidth(), hueco_efecto.getWidth(), true);

		// 2- Bitmap con foto y proceso, el resultado sin máscara base
		// As in aplica_crope1, the placeholder stands in for the first photo until it is added,
		// so the thumbnails need no temp file before then.
		Bitmap full_foto = foto_add1 ? BitmapFactory.decodeFile(Inicio.nombreTemp) : BitmapFactory.decodeResource(getResources(), R.mipmap.vacio);
		// The thumbnail source is one third taller than it is wide. For example, a 90 px wide slot
		// gives 90 x 120, and only the top 90 rows fit on the 90 x 90 canvas. Only the first photo
		// (or the placeholder) is used, whatever IMAGES_INVERTIDAS says.
		Bitmap foto1 = Bitmap.createScaledBitmap(full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth() + hueco_efecto.getWidth()/3, true);

		Bitmap bb1 = aplica_efecto_bitmap(1, foto1);

		// Each thumbnail is drawn in two steps: the effect bitmap is drawn first, then the mask is
		// drawn with MULTIPLY, which multiplies each pixel by the mask colour.
		Bitmap compuesto_1 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_1 = new Canvas(compuesto_1);
		Paint paint_1 = new Paint();

		paint_1.setAntiAlias(true);
		canvas_1.drawBitmap(bb1, 0, 0, paint_1);
		// The Xfermode is set after the first draw, so it applies only to the mask and not to the
		// photo.
		paint_1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_1.drawBitmap(marco, 0, 0, paint_1);
		// finalmente asignamos el bitmap resultante
		iv_fx1.setImageBitmap(compuesto_1);

		// PROCESO 2:
		Bitmap foto2 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth() + hueco_efecto.getWidth()/3, true);
		Bitmap bb1_2 = aplica_efecto_bitmap(2, foto2);
		Bitmap c1_2 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_2 = new Canvas(c1_2);
		Paint paint_2 = new Paint();

		paint_2.setAntiAlias(true);
		canvas_2.drawBitmap(bb1_2, 0, 0, paint_2);
		paint_2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_2.drawBitmap(marco, 0, 0, paint_2);
		iv_fx2.setImageBitmap(c1_2);

		// PROCESO 3:
		Bitmap foto3 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth() + hueco_efecto.getWidth()/3, true);
		Bitmap bb1_3 = aplica_efecto_bitmap(3, foto3);
		Bitmap c1_3 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_3 = new Canvas(c1_3);
		Paint paint_3 = new Paint();

		paint_3.setAntiAlias(true);
		canvas_3.drawBitmap(bb1_3, 0, 0, paint_3);
		paint_3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_3.drawBitmap(marco, 0, 0, paint_3);
		iv_fx3.setImageBitmap(c1_3);

		// PROCESO 6:
		Bitmap  foto6 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_6 = aplica_efecto_bitmap(6, foto6);
		Bitmap c1_6 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_6 = new Canvas(c1_6);
		Paint paint_6 = new Paint();

		paint_6.setAntiAlias(true);
		canvas_6.drawBitmap(bb1_6, 0, 0, paint_6);
		paint_6.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_6.drawBitmap(marco, 0, 0, paint_6);
		iv_fx6.setImageBitmap(c1_6);

		// PROCESO 7
		Bitmap  foto7 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_7 = aplica_efecto_bitmap(7, foto7);
		Bitmap c1_7 = Bitmap.createBitmap(hueco_efecto.getWidth(),hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_7 = new Canvas(c1_7);
		Paint paint_7 = new Paint();
		paint_7.setAntiAlias(true);
		canvas_7.drawBitmap(bb1_7, 0, 0, paint_7);
		paint_7.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_7.drawBitmap(marco, 0, 0, paint_7);
		iv_fx7.setImageBitmap(c1_7);


		// PROCESO 8:
		Bitmap  foto8 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_8 = aplica_efecto_bitmap(8, foto8);
		Bitmap c1_8 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_8 = new Canvas(c1_8);
		Paint paint_8 = new Paint();

		paint_8.setAntiAlias(true);
		canvas_8.drawBitmap(bb1_8, 0, 0, paint_8);
		paint_8.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_8.drawBitmap(marco, 0, 0, paint_8);
		iv_fx8.setImageBitmap(c1_8);

		// PROCESO 9
		Bitmap  foto9 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_9 = aplica_efecto_bitmap(9, foto9);
		Bitmap c1_9 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_9 = new Canvas(c1_9);
		Paint paint_9 = new Paint();

		paint_9.setAntiAlias(true);
		canvas_9.drawBitmap(bb1_9, 0, 0, paint_9);
		paint_9.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_9.drawBitmap(marco, 0, 0, paint_9);
		iv_fx9.setImageBitmap(c1_9);

		// PROCESO 10
		Bitmap  foto10 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_10 = aplica_efecto_bitmap(10, foto10);
		Bitmap c1_10 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_10 = new Canvas(c1_10);
		Paint paint_10 = new Paint();

		paint_10.setAntiAlias(true);
		canvas_10.drawBitmap(bb1_10, 0, 0, paint_10);
		paint_10.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_10.drawBitmap(marco, 0, 0, paint_10);
		iv_fx10.setImageBitmap(c1_10);

		// PROCESO 11
		Bitmap  foto11 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		Bitmap  bb1_11 = aplica_efecto_bitmap(11, foto11);
		Bitmap c1_11 = Bitmap.createBitmap(hueco_efecto.getWidth(),
				hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_11 = new Canvas(c1_11);
		Paint paint_11 = new Paint();

		paint_11.setAntiAlias(true);
		canvas_11.drawBitmap(bb1_11, 0, 0, paint_11);
		paint_11.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_11.drawBitmap(marco, 0, 0, paint_11);
		iv_fx11.setImageBitmap(c1_11);

		// PROCESO 12
		Bitmap  foto12 = Bitmap.createScaledBitmap(
				full_foto,
				hueco_efecto.getWidth(),
				hueco_efecto.getWidth()+hueco_efecto.getWidth()/3, true);
		// The unchanged thumbnail draws the scaled photo directly with no effect call; this
		// matches effect 12, which returns the photo as it is.
		Bitmap c1_12 = Bitmap.createBitmap(hueco_efecto.getWidth(), hueco_efecto.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas_12 = new Canvas(c1_12);
		Paint paint_12 = new Paint();

		paint_12.setAntiAlias(true);
		canvas_12.drawBitmap(foto12, 0, 0, paint_12);
		paint_12.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		canvas_12.drawBitmap(marco, 0, 0, paint_12);
		iv_fx12.setImageBitmap(c1_12);

	}

	// Establecer MARCO POR DEFECTO BASICO
	private void establece_marco_inicial() {

		// Only frame numbers 9 to 16 have a two-photo image here; any other value leaves whatever
		// image the views already hold. The case numbers do not follow the resource names in order
		// (12 uses marco_8_dos and 16 uses marco_4_dos), so check the table when adding a frame.
		switch (Inicio.NUM_MARCO) {
		// DOS FOTOS
		case 9:
			iv_marco.setImageResource(R.mipmap.marco_1_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_1_dos);
			break;
		case 10:
			iv_marco.setImageResource(R.mipmap.marco_2_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_2_dos);
			break;
		case 11:
			iv_marco.setImageResource(R.mipmap.marco_3_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_3_dos);
			break;
		case 12:
			iv_marco.setImageResource(R.mipmap.marco_8_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_8_dos);
			break;
		case 13:
			iv_marco.setImageResource(R.mipmap.marco_5_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_5_dos);
			break;
		case 14:
			iv_marco.setImageResource(R.mipmap.marco_6_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_6_dos);
			break;
		case 15:
			iv_marco.setImageResource(R.mipmap.marco_7_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_7_dos);
			break;
		case 16:
			iv_marco.setImageResource(R.mipmap.marco_4_dos);
			iv_marco_result.setImageResource(R.mipmap.marco_4_dos);
			break;
		}

	}

	// //////////// LISTENERS
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Both buttons are locked before the save task starts; Hilo2 unlocks them when it
		// finishes.
		case R.id.iv_bt_yes:
			iv_bt_yes.setClickable(false);
			iv_bt_no.setClickable(false);
			h2 = new Hilo2();
			h2.execute();
			break;

		case R.id.iv_bt_no:
			// Discarding a sticker removes only the newest unsaved view; nothing is written and
			// the counter does not change.
			int num = fr_lienzo_peg.getChildCount();
			// Obtenemos el total de las vistas en el contenedor
			if (num > 0) {
				fr_lienzo_peg.removeViewAt(num - 1);
				// Eliminamos la Ultima vista en el contenedor
			}

			marco_visible("resultator");
			break;

		case R.id.iv_bt0_cambio:
			// Swapping needs both photos. The flag is flipped and both slots are rebuilt, so each
			// picks up the other temp file.
			if(fotos_add_v2 < 2){
				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.addfoto2));
			}else{
				cierra_paneles();

				if(Inicio.IMAGES_INVERTIDAS){
					Inicio.IMAGES_INVERTIDAS = false;
				}else{
					Inicio.IMAGES_INVERTIDAS = true;
				}
				aplica_crope1();
				aplica_crope2();
			}

			break;
		case R.id.iv_bt1_marcos:
			// With fewer than two photos, this opens Frames_Screen at once and keeps the editor's
			// static state. With two photos it first asks for confirmation, and confirming wipes
			// the saved PNGs and resets that state.
			if(fotos_add_v2 < 2){
				foto_selecc = 0;
				Inicio.TYPETE = 2;
				ADpps.onBackPressed(this,Frames_Screen.class,null);
			}else {
				cierra_paneles();
				lanza_dialogo(Edizzione_dos.this);
			}
			break;

		case R.id.iv_bt4_fx:
			if(fotos_add_v2 < 2){
				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.addfoto2));
			}else {
				// Opening the effects panel closes the sticker panel and clears its flag, so the
				// next tap on the sticker button opens that panel instead of closing it.
				if (!tiene_efectos) {
					fr_botonera_fx.setVisibility(View.VISIBLE);
					tiene_efectos = true;
					fr_emer_peg.setVisibility(View.INVISIBLE);
					tiene_pegotas = false;
				} else {
					fr_botonera_fx.setVisibility(View.INVISIBLE);
					tiene_efectos = false;
				}
			}
			break;

		case R.id.iv_bt2_stickers:
			if(fotos_add_v2 < 2){
				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.addfoto2));
			}else {
				if (!tiene_pegotas) {
					fr_emer_peg.setVisibility(View.VISIBLE);
					tiene_pegotas = true;
					fr_botonera_fx.setVisibility(View.INVISIBLE);
					tiene_efectos = false;
				} else {
					fr_emer_peg.setVisibility(View.INVISIBLE);
					tiene_pegotas = false;
				}
			}
			break;

		case R.id.iv_bt3_deshacer:
			if(fotos_add_v2 < 2){
				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.addfoto2));
			}else {
				cierra_paneles();
				// This deletes the newest saved PNG (index NUM_RESULT - 1) and then shows the one
				// before it. The counter never goes below 0, and at 0 the base frame from
				// establece_marco_inicial is shown again.
				File fichero = new File(Inicio.nombreTemp2 + (Inicio.NUM_RESULT - 1) + ".png");
				fichero.delete();
				if (Inicio.NUM_RESULT > 0) {
					Inicio.NUM_RESULT--;
				}
				establece_marco_actualizado();
			}
			break;

		case R.id.iv_bt5_ok:
			if(fotos_add_v2 < 2){
				Inicio.LANZA_TOAST(getApplicationContext(), getResources().getString(R.string.addfoto2));
			}else {
				cierra_paneles();
				h = new Hilo();
				h.execute();
			}
			break;

		// The effect buttons are not gated on the photo count; each one sets the shared effect id
		// and rebuilds both slots with it.
		case R.id.iv_fx1:
			numero_fx = 1;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx2:
			numero_fx = 2;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx3:

			numero_fx = 3;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx6:
			numero_fx = 6;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx7:
			numero_fx = 7;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx8:
			numero_fx = 8;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx9:
			numero_fx = 9;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx10:
			numero_fx = 10;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx11:
			numero_fx = 11;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.iv_fx12:
			numero_fx = 12;
			aplica_crope1();
			aplica_crope2();
			break;

		case R.id.fr_cierra_peg:
			cierra_paneles();
			break;

		// Each thumbnail maps to a fixed sticker number; the tags set in onCreate are not read
		// here.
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

			// foto_selecc records which slot (1 or 2) was tapped and is left in the static field
			// before PhotoNova2 starts.
			case R.id.addphoto1:
				foto_selecc = 1;
				lanza_emergente();

			break;

		case R.id.addphoto2:
			foto_selecc = 2;
			lanza_emergente();
			break;

		}
	}

	// Muestra el último marco guardado o, si no hay, el inicial
	private void establece_marco_actualizado() {
		// Loads the newest saved PNG scaled to the result layer and puts it in both frame views.
		// Because the edit layer then starts from this image, each new sticker capture includes
		// all earlier ones.
		if (Inicio.NUM_RESULT > 0) {
			Bitmap bb = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(Inicio.nombreTemp2+ (Inicio.NUM_RESULT - 1)+ ".png"), capa_result_marco.getWidth(), capa_result_marco.getHeight(), true);
			iv_marco.setImageBitmap(bb);
			iv_marco_result.setImageBitmap(bb);
		} else {
			establece_marco_inicial();
		}

	}

	/**
	 * Places sticker _n as a new view on top of the sticker canvas and switches to edit mode with
	 * the Yes/No bar. The sticker stays unsaved until Yes bakes it into a PNG or No removes it.
	 */
	private void establece_pegatinaca(int _n) {

		marco_visible("edizzione");
		Bitmap _bb = null;

		switch (_n) {

		case 1:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote1);
			break;

		case 2:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote2);
			break;

		case 3:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote3);
			break;

		case 4:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote4);
			break;

		case 5:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote5);
			break;

		case 6:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote6);
			break;

		case 7:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote7);
			break;

		case 8:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote8);
			break;
		case 9:
			_bb = BitmapFactory
					.decodeResource(this.getResources(), R.mipmap.quote9);
			break;
		case 10:
			_bb = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.quote10);
			break;
		case 11:
			_bb = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.quote11);
			break;
		case 12:
			_bb = BitmapFactory.decodeResource(this.getResources(),
					R.mipmap.quote12);
			break;

		}

		LinearLayout.LayoutParams layPa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		layPa.gravity = Gravity.CENTER;
		SandboxViewPegota sV_peg = new SandboxViewPegota(this, _bb);
		// Each call adds a view, and Yes, No and Hilo2 all remove only the last one, so placement
		// relies on one unsaved sticker at a time.
		fr_lienzo_peg.addView(sV_peg, layPa);
		cierra_paneles();
		botonera_ppal.setVisibility(View.GONE);
		botonera_ppal_yes_no.setVisibility(View.VISIBLE);

	}

	// MÉTODO PARA OCULTAR TODOS LOS PANELES OPCIONALES DE CREACIÓN
	private void cierra_paneles() {
		// Resetting both flags keeps the toggle buttons consistent, so the next tap on either one
		// opens its panel.
		fr_botonera_fx.setVisibility(View.INVISIBLE);
		fr_emer_peg.setVisibility(View.INVISIBLE);
		tiene_pegotas = false;
		tiene_efectos = false;
	}

	private Bitmap aplica_efecto_bitmap(int n, Bitmap foto_param) {

		// The scaled copy at the slot size is returned only for an effect id outside 1 to 12.
		Bitmap src = Bitmap.createScaledBitmap(foto_param, fr_crope.getWidth(),
				fr_crope.getHeight(), true);
		// Effects work on a copy of foto_param, so the caller's bitmap is not passed to the
		// filters.
		Bitmap img = Bitmap.createBitmap(foto_param);

		switch (n) {

		case 1:
			img = Efectos.escalaGrises(img);
			break;

		case 2:
			img = Efectos.cambiaCanales(img);
			break;

		case 3:
			img = Efectos.tonoSepia(img);
			break;

		case 4:
			img = Efectos.disminuirProfundidadColor(img,64);
			break;

		case 5:
			img = Efectos.abrillantar(img, 100);
			break;

		case 6:
			img = Efectos.escalaGrises2(img);
			break;

		case 7:
			img = new Amaro3().transform(img);
			break;

		case 8:
			img = new Amaro5().transform(img);
			break;

		case 9:
			img = new Amaro7().transform(img);
			break;

		case 10:
			img = new Amaro8().transform(img);
			break;

		case 11:
			img = new Amaro10().transform(img);
			break;

		case 12:
			// EFECTO ORIGINAL
			break;

		// Any id outside 1 to 12 returns the photo rescaled to the first slot's size with no
		// filter.
		default:
			img = src; // EFECTO ORIGINAL == SIN CALCULAR

		}
		return img;

	}

	/**
	 * Exports the full composite to image.jpg and, only if that write succeeds, opens the result
	 * screen. As in Hilo2, the capture runs in onPreExecute behind a non-cancelable spinner.
	 */
	private class Hilo extends AsyncTask<Void, Integer, Boolean> {
		// Implementamos la tarea a realizar
		// ProgressDialog mostrará en la UI el proceso
		final ProgressDialog dialog = new ProgressDialog(Edizzione_dos.this);
		// The capture reads the views, so it runs on the UI thread in onPreExecute.
		boolean escrito;

		protected void onPreExecute() {
			// Este método se ejecuta antes de doInBackground
			// Da valores para que se muestre el progreso en la UI
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage(getResources().getString(R.string.wait) + "... ");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			escrito = captura_resultado();
		}

		@Override
		protected Boolean doInBackground(Void... values) {
			return escrito;
		}

		protected void onPostExecute(Boolean result) {
			// Este método se ejecuta cuando doInBackground termina
			// y cierra el ProgressDialog
			super.onPostExecute(result);
			// The result screen opens only if image.jpg was written.
			dialog.cancel();
			// On a failed write the editor stays open with its state unchanged, so the user can
			// try OK again.
			if (result) {
				lanza_resultado();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not leave the screen directly; it goes through the same confirmation dialog as
		// the frames button.
		cierra_paneles();
		lanza_dialogo(Edizzione_dos.this);

	}

	//AQUI HACEMOS OK DE PREGUNTA Y ADEMAS LIMPIAMOS TODOS LOS PARAMETROS DE AFTER
	private void lanza_marcos(){
		// Resets every static editor flag so the next editor session starts with empty slots,
		// default placement and no swap.
		foto_selecc = 0;
		fotos_add_v2 = 0;
		foto_add1 = false;
		foto_add2 = false;
		inicia1 = true;
		inicia2 = true;
		Inicio.IMAGES_INVERTIDAS = false;
		//Lanzamos la actividad
		ADpps.onBackPressed(this,Frames_Screen.class,null);
	}

	private void lanza_resultado(){
		foto_selecc = 0;
		fotos_add_v2 = 0;
		foto_add1 = false;
		foto_add2 = false;
		inicia1 = true;
		inicia2 = true;
		fotos_add_v2 = 0;
		inicia1 = true;
		inicia2 = true;
		Inicio.IMAGES_INVERTIDAS = false;
		// The reset happens before Resultator starts, and finish() removes this editor, so
		// returning does not show the old state.
		startActivity(new Intent(getApplicationContext(),  Resultator.class));
		overridePendingTransition(0,0);
		finish();
	}

	private void lanza_dialogo(Context _cc) {
		AlertDialog.Builder dialogo1 = new AlertDialog.Builder(Edizzione_dos.this);
		// The dialog can't be dismissed by tapping outside it; the user must pick OK or Cancel.
		dialogo1.setCancelable(false);
		dialogo1.setTitle(getResources().getString(R.string.titulo2));
		dialogo1.setMessage(getResources().getString(R.string.descripcion2));

		dialogo1.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						// Confirming deletes every saved frame PNG before leaving, so the counter
						// is back at 0 for the next session.
						elimina_todos_ficheros();
						lanza_marcos();
					}
				});
		dialogo1.setNegativeButton(getResources().getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
		dialogo1.show();

	}

	private void elimina_todos_ficheros() {
		// Deletes the saved PNGs from the newest down. For example, with NUM_RESULT at 3 it
		// removes 2.png, 1.png and 0.png and stops at 0.
		while(Inicio.NUM_RESULT > 0){
			File fichero = new File(Inicio.nombreTemp2 + (Inicio.NUM_RESULT- 1) + ".png");
			fichero.delete();
			Inicio.NUM_RESULT--;
		}
	}

	private void lanza_emergente(){
		// Opens the photo picker screen without finishing this editor and without an animation.
		startActivity(new Intent(getApplicationContext(), PhotoNova2.class));
		overridePendingTransition(0, 0);
	}
}
