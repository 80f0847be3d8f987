/*
 * Checks the screens under Robolectric. The gallery's adapter holds seven images shown as 240-wide
 * views with a background. Tapping an item starts the Pintu action with that image's drawable and
 * an image_num one above the position. The puzzle screen opened for image 2 shows zero steps, a
 * 120-pixel-wide preview and an AdView banner. Its GameView is given the image and cutNum 3.
 */
package com.example.pintutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.youmi.android.banner.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The gallery, choosing a puzzle, and the puzzle screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void galleryShowsTheSevenImages() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Gallery gallery = main.findViewById(R.id.gallery);

		assertEquals(7, gallery.getAdapter().getCount());
		ImageView seventh = (ImageView) gallery.getAdapter().getView(6, null, gallery);
		// Position 6 holds pet_pic7, one above its index, just as position 2 below starts
		// pet_pic3.
		assertEquals(R.drawable.pet_pic7, shadowOf(seventh.getDrawable()).getCreatedFromResId());
		assertEquals(240, seventh.getLayoutParams().width);
		assertTrue(seventh.getBackground() != null);
	}

	@Test
	public void tappingAnImageStartsItsPuzzle() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Gallery gallery = main.findViewById(R.id.gallery);

		// Clicks position 2, which should lead to pet_pic3 with image_num 3.
		gallery.performItemClick(gallery.getAdapter().getView(2, null, gallery), 2, 2);

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("com.example.pintutest.Pintu", started.getAction());
		assertEquals(R.drawable.pet_pic3, started.getIntExtra("image_id", 0));
		assertEquals(3, started.getIntExtra("image_num", 0));
		// Resolving through the package manager checks that the manifest maps this action to
		// Pintu, not only that an intent was sent.
		assertEquals(Pintu.class.getName(),
				main.getPackageManager().resolveActivity(started, 0).activityInfo.name);
	}

	@Test
	public void puzzleScreenShowsPreviewStepsAndBanner() {
		Intent intent = new Intent("com.example.pintutest.Pintu")
				.putExtra("image_id", R.drawable.pet_pic2).putExtra("image_num", 2);
		Pintu pintu = Robolectric.buildActivity(Pintu.class, intent).setup().get();

		assertEquals("0 steps", ((TextView) pintu.findViewById(R.id.showSteps)).getText().toString());
		ImageView preview = pintu.findViewById(R.id.imageShow);
		// The width is checked on the preview's bitmap itself, not on the view.
		assertEquals(120, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
		LinearLayout adLayout = pintu.findViewById(R.id.adLayout);
		// The screen puts the banner into adLayout as that layout's first child.
		assertTrue(adLayout.getChildAt(0) instanceof AdView);
		GameView board = pintu.findViewById(R.id.myView);
		// GameView gets the image's drawable id and the cut number; for image 2 the board is 3 by
		// 3.
		assertEquals(R.drawable.pet_pic2, (int) ReflectionHelpers.getField(board, "imageId"));
		assertEquals(3, (int) ReflectionHelpers.getField(board, "cutNum"));
	}
}
