package com.DJ.photoframe.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A sticker: a SandboxView that starts centred in its view and keeps its pose nowhere.
 */
public class SandboxViewPegota extends SandboxView {

	public SandboxViewPegota(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	@Override
	protected void guardaPose() {
	}
}
