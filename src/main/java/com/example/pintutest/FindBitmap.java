package com.example.pintutest;

import android.graphics.Bitmap;

/**
 * A piece of the board: its id is the cell it belongs in, its bitmap the part of the image cut
 * there.
 */
public class FindBitmap {
	private int id;
	private Bitmap bitmap;

	public FindBitmap(int id, Bitmap bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
