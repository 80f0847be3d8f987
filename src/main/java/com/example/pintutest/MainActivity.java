/*
 * Shows a gallery of seven images. Tapping one launches the puzzle activity for a result, passing
 * the image resource and a size number. Each RESULT_OK with request code 1 moves curPosition
 * forward and starts the next puzzle. After the seventh comes a fixed special image, and after
 * that a toast. ImageAdapter feeds the gallery a fixed-size ImageView per image, with the theme's
 * gallery item background.
 */
package com.example.pintutest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import net.youmi.android.AdManager;

public class MainActivity extends Activity {


	Integer[] imageIDs = { R.drawable.pet_pic1, R.drawable.pet_pic2,
			R.drawable.pet_pic3, R.drawable.pet_pic4, R.drawable.pet_pic5,
			R.drawable.pet_pic6, R.drawable.pet_pic7};
	Integer specialImageID = R.drawable.pet_pic8;

	/**
	 * Index of the puzzle being played. onActivityResult advances it, and it reaches
	 * imageIDs.length once the special image has been started.
	 */
	private int curPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("test", "[MainActivity] onCreate");
		setContentView(R.layout.activity_main);
		//激活
		AdManager.getInstance(this).init("YOUR_APP_ID", "YOUR_APP_SECRET",
				false);
		
		Gallery gallery = findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				curPosition = position;
				startGame(curPosition);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("test", "[MainActivity] onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("test", "[MainActivity] onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("test", "[MainActivity] onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("test", "[MainActivity] onDestroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// After a solved puzzle, the next gallery image starts. After the last one, the
				// special image is shown with image_num 9, and after that the toast.
				if (curPosition < imageIDs.length - 1) {
					curPosition++;
					startGame(curPosition);
				} else if (curPosition == imageIDs.length - 1) {
					curPosition++;
					Intent i = new Intent("com.example.pintutest.Pintu");
					i.putExtra("image_id", specialImageID);
					i.putExtra("image_num", 9);
					startActivityForResult(i, 1);
				} else {
					// 通关
					Toast.makeText(MainActivity.this, "good", Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}
	}

	private void startGame(int position) {
		Intent i = new Intent("com.example.pintutest.Pintu");
		i.putExtra("image_id", imageIDs[position]);
		// image_num is position plus one, and Pintu adds one more tile per side, so the first image
		// has 2 tiles per side and the seventh has 8.
		i.putExtra("image_num", position + 1);
		startActivityForResult(i, 1);
	}
	
	/**
	 * The styled attribute read in the constructor gives every item the same background resource,
	 * or 0 when the theme does not define one.
	 */
	public class ImageAdapter extends BaseAdapter {
		int itemBackground;
		Context context;

		public ImageAdapter(Context c) {
			context = c;
			TypedArray attribute = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = attribute.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 0);
			// The TypedArray is recycled right after its one value is read, because it must not be
			// used after that.
			attribute.recycle();
		}

		@Override
		public int getCount() {
			return imageIDs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = null;
			// A new 240×240 ImageView is built only when no view is passed in for reuse. A
			// passed-in view is returned as it is, apart from its background.
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setImageResource(imageIDs[position]);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(240, 240));
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setBackgroundResource(itemBackground);
			return imageView;
		}
	}
}
