/*
 * Starts the app as a launcher would, with the activity class found from the manifest's launch
 * intent. It then prints the gallery's size and renders the window into target/start.png. It
 * asserts nothing and fails only if a step throws.
 */
package com.example.pintutest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on its host here, Robolectric: finds the launcher activity through the
 * manifest, starts it, prints what the screen holds and writes the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launch intent's component names the launcher class; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		Gallery gallery = activity.findViewById(R.id.gallery);
		System.out.println(launcher.getSimpleName() + " shows a Gallery of "
				+ gallery.getAdapter().getCount() + " images");

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
		// height is zero.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// try-with-resources closes the file even if compress throws; FileOutputStream does not
		// create the target directory, so it must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The window is in target/start.png");
	}
}
