/*
 * Checks the end of a puzzle. A 2x2 board played until solved shows a dialog with the score and
 * the best, and the best is kept in the "data" preferences under "bestScore" plus the image_num. A
 * later, higher score leaves that best unchanged. Back closes the puzzle with RESULT_CANCELED, and
 * next returns RESULT_OK so the gallery starts the following image. Apart from the played board,
 * finish skips play by calling the view's game callback directly, so only the first test needs a
 * surface.
 */
package com.example.pintutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A solved puzzle, its best score, and the dialog's back and next. */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

	private static Dialog awaitDialog() {
		Board.await("the dialog shows", () -> {
			// Each poll runs what is queued on the main looper, so work posted there can show the
			// dialog while the test thread waits.
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowDialog.getLatestDialog() != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Reports a solved board in this many steps, as GameView does, and returns the dialog. */
	private static Dialog finish(Pintu pintu, int steps) {
		// Clearing the last dialog makes awaitDialog wait for the one this call shows, not an
		// earlier one.
		ShadowDialog.reset();
		GameView view = pintu.findViewById(R.id.myView);
		ReflectionHelpers.<GameView.GameCallback>getField(view, "gameUpdateState").gameFinish(steps);
		return awaitDialog();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void solvedPuzzleShowsItsScoreAndKeepsTheBest() {
		Board board = new Board(1, 200, 300);
		try {
			// round[b] is the cell to tap when the blank is in cell b: 0 to 1, 1 to 3, 3 to 2 and
			// 2 to 0, which takes the blank round the 2x2 board. Blank moves on a 2x2 board pass
			// through 12 arrangements on one loop, so 12 taps reach the solved one.
			int[] round = { 1, 3, 0, 2 };
			int taps = 0;
			while (!board.<Boolean>field("isFinish") && taps < 12) {
				board.tap(round[board.blank()]);
				taps++;
			}
			Dialog dialog = awaitDialog();
			board.assertDrawn();

			assertEquals(taps + " steps", board.steps());
			assertEquals("" + taps, text(dialog, R.id.score));
			// With no earlier score for image 1, the best is this score.
			assertEquals("" + taps, text(dialog, R.id.best));
			assertEquals(taps, board.pintu.getSharedPreferences("data", Context.MODE_PRIVATE)
					.getInt("bestScore1", 0));
		} finally {
			board.surface.destroy();
		}
	}

	@Test
	public void bestScoreIsTheFewestSteps() {
		Pintu pintu = Board.open(3);

		assertEquals("7", text(finish(pintu, 7), R.id.best));
		assertEquals("5", text(finish(pintu, 5), R.id.best));
		Dialog worse = finish(pintu, 9);
		assertEquals("9", text(worse, R.id.score));
		// The worse score of 9 is shown, but the best stays at 5.
		assertEquals("5", text(worse, R.id.best));
		assertEquals(5, pintu.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("bestScore3", 0));
	}

	@Test
	public void backLeavesThePuzzleWithNoResult() {
		Pintu pintu = Board.open(1);
		finish(pintu, 4).findViewById(R.id.back).performClick();

		assertTrue(pintu.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pintu).getResultCode());
	}

	/** Chooses gallery image k, solves its puzzle, taps next and returns what the gallery starts. */
	private static Intent nextAfter(MainActivity main, int k) {
		Gallery gallery = main.findViewById(R.id.gallery);
		// Clicks gallery item k as a tap would, which starts its puzzle for a result.
		gallery.performItemClick(gallery.getAdapter().getView(k, null, gallery), k, k);
		// The first intent started is the chosen puzzle; after next hands its result back, the
		// gallery's following start is read.
		next(main, shadowOf(main).getNextStartedActivityForResult().intent);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/** Solves the puzzle that the gallery started, taps next and hands the result back. */
	private static void next(MainActivity main, Intent chosen) {
		Pintu pintu = Robolectric.buildActivity(Pintu.class, new Intent(chosen)).setup().get();
		finish(pintu, 4).findViewById(R.id.next).performClick();
		assertTrue(pintu.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pintu).getResultCode());
		// Gives the gallery Pintu's result as the answer to the chosen intent, as the system does
		// when Pintu finishes.
		shadowOf(main).receiveResult(chosen, shadowOf(pintu).getResultCode(), shadowOf(pintu).getResultIntent());
	}

	@Test
	public void nextOpensTheFollowingPuzzle() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);

		Intent second = nextAfter(main, 0);
		assertEquals("com.example.pintutest.Pintu", second.getAction());
		assertEquals(R.drawable.pet_pic2, second.getIntExtra("image_id", 0));
		assertEquals(2, second.getIntExtra("image_num", 0));

		// Item 6, the seventh and last image, is followed by pet_pic8 with image_num 9.
		Intent special = nextAfter(main, 6);
		assertEquals(R.drawable.pet_pic8, special.getIntExtra("image_id", 0));
		assertEquals(9, special.getIntExtra("image_num", 0));

		// After that puzzle, next starts nothing more and the toast "good" is shown instead.
		next(main, special);
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals("good", ShadowToast.getTextOfLatestToast());
	}
}
