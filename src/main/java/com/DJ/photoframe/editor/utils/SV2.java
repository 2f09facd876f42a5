package com.DJ.photoframe.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.DJ.photoframe.editor.Inicio;

/**
 * The second photo's SandboxView: the same view, keeping its pose in Inicio.act_*2.
 */
public class SV2 extends SandboxView {

	public SV2(Context context, Bitmap bitmap, float angle, float scale, float x, float y) {
		super(context, bitmap, angle, scale, x, y);
	}

	@Override
	protected void guardaPose() {
		Inicio.act_angulo2 = angulo;
		Inicio.act_escala2 = escala;
		Inicio.act_posX2 = posX;
		Inicio.act_posY2 = posY;
	}
}
