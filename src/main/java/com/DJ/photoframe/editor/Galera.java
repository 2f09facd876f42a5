/*
 * Lists the files stored directly in the Inicio.RUTA folder and shows them as a grid of
 * thumbnails. The adapter's constructor fills the static mList with names relative to that folder,
 * so the list exists before the grid asks for its count. Each cell then decodes its file from
 * Inicio.RUTA plus that name. Tapping a picture stores its position in the static POSICION and
 * opens PreviewIma, closing this screen.
 */
package com.DJ.photoframe.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.startapp.android.publish.adpps.ADpps;
import com.startapp.android.publish.adpps.event.Pub;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

@Pub(banner = R.id.banner)
public class Galera extends Activity
{
	/**
	 * Static, so it outlives this activity; it is replaced with a new list each time an adapter is
	 * created.
	 */
	public static ArrayList<String> mList;
	private File[] mListFiles;

	public static int POSICION=0;
	private int mPosition;

	GridView grvFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galera);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		grvFiles = findViewById(R.id.grvFiles_ghost);
		grvFiles.setAdapter(new ImageAdapter(this));
		ADpps.build(this);
	}

	@Override
	public void onBackPressed() {
		ADpps.onBackPressed(Galera.this, Inicio.class, null);
	}

	private void lanza_preview_image() {
		Intent intent = new Intent(getApplicationContext(), PreviewIma.class);
		startActivity(intent);
		finish();
	}

	private void lanza_Principal() {
		Intent intent = new Intent(getApplicationContext(), Inicio.class);
		startActivity(intent);
		finish();
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private String mPath;

		public ImageAdapter(Context c) {
			mContext = c;
			// Must run before the grid calls getCount, which reads mList without a null check.
			rellenaLista();
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout layout;
			if (convertView == null) {
				layout = new FrameLayout(mContext);
				// Each cell is half the screen wide and a quarter high, e.g. 540 by 480 pixels on
				// a 1080 by 1920 display.
				layout.setLayoutParams(new AbsListView.LayoutParams(
						getResources().getDisplayMetrics().widthPixels / 2,
						getResources().getDisplayMetrics().heightPixels / 4));
				layout.setPadding(15, 15, 15, 15);
			} else {
				layout = (FrameLayout) convertView;
				// A reused cell drops its old picture before the new one goes in.
				layout.removeAllViews();
			}

			ImageView imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding at sample size 2 halves both sides, so a 4000 by 3000 photo becomes a 2000
			// by 1500 bitmap, a quarter of the memory.
			options.inSampleSize = 2;
			
			imageView.setImageBitmap(BitmapFactory.decodeFile(Inicio.RUTA + mList.get(position),options));
			// The position is kept in the tag so the click handler below can read it back with
			// parseInt.
			imageView.setTag(position);
			imageView.setPadding(0,getResources().getDisplayMetrics().widthPixels/20,0,0);
			layout.addView(imageView);

			imageView.setScaleType(ImageView.ScaleType.FIT_START);
			layout.setTag(position);

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					POSICION = Integer.parseInt(v.getTag().toString());
					lanza_preview_image();
				}
			});

			registerForContextMenu(imageView);
			
			return layout;
		}
	}

	private void rellenaLista() {
		mList = new ArrayList<String>();
		File home = new File(Inicio.RUTA);
		mListFiles = home.listFiles();
		// A missing or unreadable folder lists nothing, so the gallery is empty.
		if (mListFiles == null) mListFiles = new File[0];
		for (File file : mListFiles) {
			// Subfolders such as temp and temp2 are skipped, so only plain files appear.
			if (!file.isDirectory()) {
				File f = new File(Inicio.RUTA);
				File f1 = new File(file.getPath());

				// Relativizing against the folder leaves just the file name:
				// /sdcard/.DJPhotoFrames/a.jpg gives a.jpg, which getView later prefixes with
				// Inicio.RUTA again.
				URI relative_uri = f.toURI().relativize(f1.toURI());
				String p1 = relative_uri.getPath();

				mList.add(p1);
			}
		}
		if (mList.size() == 0)
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.no_files),
					Toast.LENGTH_SHORT).show();
	}
} // fin clase
