package com.example.pintutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.TextView;

import device.DeviceSurface;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A puzzle as the app opens it: Pintu for one image, its GameView on a device surface. */
class Board {
	final Pintu pintu;
	final GameView view;
	final DeviceSurface.Holder surface;

	/** Pintu started as the gallery starts it, for pet_pic1 with this image_num. */
	static Pintu open(int imageNum) {
		Intent intent = new Intent("com.example.pintutest.Pintu")
				.putExtra("image_id", R.drawable.pet_pic1).putExtra("image_num", imageNum);
		return Robolectric.buildActivity(Pintu.class, intent).setup().get();
	}

	Board(int imageNum, int width, int height) {
		pintu = open(imageNum);
		view = pintu.findViewById(R.id.myView);
		surface = DeviceSurface.of(view);
		surface.create(width, height);
		await("the board is set up", () -> this.<Boolean>field("isTouch"));
	}

	<T> T field(String name) {
		return ReflectionHelpers.getField(view, name);
	}

	int blank() {
		return field("newCloseImageID");
	}

	/** The id of the piece in each cell, row by row. */
	List<Integer> pieces() {
		return ids(this.<List<FindBitmap>>field("findBitmaps"));
	}

	static List<Integer> ids(List<FindBitmap> pieces) {
		List<Integer> ids = new ArrayList<Integer>();
		for (FindBitmap piece : pieces) {
			ids.add(piece.getId());
		}
		return ids;
	}

	String steps() {
		return ((TextView) pintu.findViewById(R.id.showSteps)).getText().toString();
	}

	/** Taps the middle of a cell, then waits until its slide is drawn. */
	void tap(int cell) {
		Point corner = this.<List<Point>>field("points").get(cell);
		float x = corner.getX() + this.<Integer>field("sizeX") / 2f;
		float y = corner.getY() + this.<Integer>field("sizeY") / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		await("the slide is drawn", () -> !this.<Boolean>field("isRunning"));
	}

	/** Each cell shows its piece's pixels inside its one-pixel border, the blank the board's blue. */
	void assertDrawn() {
		Bitmap shown = surface.getBitmap();
		List<Point> points = field("points");
		List<FindBitmap> pieces = field("findBitmaps");
		for (int cell = 0; cell < points.size(); cell++) {
			Bitmap piece = pieces.get(cell).getBitmap();
			int w = piece.getWidth(), h = piece.getHeight();
			for (int[] xy : new int[][] { { 1, 1 }, { w / 2, h / 2 }, { w - 2, h - 2 } }) {
				int expected = cell == blank() ? Color.BLUE : piece.getPixel(xy[0], xy[1]);
				assertEquals("cell " + cell + " at " + xy[0] + "," + xy[1], expected,
						shown.getPixel(points.get(cell).getX() + xy[0], points.get(cell).getY() + xy[1]));
			}
		}
	}

	static void await(String what, BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting until " + what);
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
