package com.DJ.photoframe.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.DJ.photoframe.editor.Inicio;

/**
 * Draws a bitmap centred at (posX, posY), turned by angulo degrees and scaled by escala. One
 * finger drags it; two fingers pinch to scale it and turn it. Every pose, the first one included,
 * is kept by guardaPose, here in Inicio.act_*, in the constructor's units.
 */
public class SandboxView extends View {

	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected float angulo, escala, posX, posY;
	private boolean centrar = false;
	/** The last touch: the fingers down, their midpoint, distance and angle in degrees. */
	private int dedos;
	private float tocaX, tocaY, distancia, giro;

	public SandboxView(Context context, Bitmap bitmap, float angle, float scale, float x, float y) {
		super(context);
		this.bitmap = bitmap;
		angulo = angle;
		escala = scale;
		posX = x;
		posY = y;
		guardaPose();
	}

	/** Starts centred in the view, once the view has its size. */
	protected SandboxView(Context context, Bitmap bitmap) {
		this(context, bitmap, 0f, 1f, 0f, 0f);
		centrar = true;
	}

	protected void guardaPose() {
		Inicio.act_angulo = angulo;
		Inicio.act_escala = escala;
		Inicio.act_posX = posX;
		Inicio.act_posY = posY;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (centrar) {
			posX = w / 2f;
			posY = h / 2f;
			centrar = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(posX, posY);
		canvas.rotate(angulo);
		canvas.scale(escala, escala);
		canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f, paint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			anota(event, -1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			anota(event, event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			int antes = dedos;
			float x = tocaX, y = tocaY, d = distancia, a = giro;
			anota(event, -1);
			if (dedos == antes) {
				posX += tocaX - x;
				posY += tocaY - y;
				if (dedos == 2 && d > 0) {
					escala *= distancia / d;
					angulo += giro - a;
				}
				guardaPose();
				invalidate();
			}
			break;
		}
		return true;
	}

	/** Notes the first two fingers, leaving out the one at index fuera, which is lifting. */
	private void anota(MotionEvent event, int fuera) {
		float[] p = new float[4];
		dedos = 0;
		for (int i = 0; i < event.getPointerCount() && dedos < 2; i++) {
			if (i == fuera)
				continue;
			p[2 * dedos] = event.getX(i);
			p[2 * dedos + 1] = event.getY(i);
			dedos++;
		}
		if (dedos < 2) {
			p[2] = p[0];
			p[3] = p[1];
		}
		tocaX = (p[0] + p[2]) / 2;
		tocaY = (p[1] + p[3]) / 2;
		distancia = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
		giro = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
	}
}
