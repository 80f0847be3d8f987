/*
 * Checks a 3x3 puzzle on a 720x1000 surface through Board, which drives the real GameView with
 * taps and reads its fields by reflection. The first test checks the shuffle, the drawing and
 * which taps count as moves. The second destroys and recreates the surface and checks that the
 * pieces, the drawing and the step count carry over. Each test destroys the surface in finally so
 * the render thread is told to stop.
 */
package com.example.pintutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The board on a surface that is not square, its moves, and the return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardTest {

	/**
	 * The cell vertically next to the blank: the one below it, or, on the bottom row (6 to 8), the
	 * one above it; for example 2 gives 5 and 7 gives 4.
	 */
	private static int below(int blank) {
		return blank < 6 ? blank + 3 : blank - 3;
	}

	@Test
	public void boardIsShuffledDrawnAndTakesMoves() {
		Board board = new Board(2, 720, 1000);
		try {
			List<Integer> sorted = new ArrayList<Integer>(board.pieces());
			Collections.sort(sorted);
			assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), sorted);
			int blank = board.blank();
			assertEquals(8, (int) board.pieces().get(blank));
			board.assertDrawn();

			board.tap(blank);
			// A cell not next to the blank: 8 - blank is the mirror cell, so 1 gives 7 and 3 gives
			// 5, but the centre 4 mirrors onto itself, so the corner 0 is used there.
			board.tap(blank == 4 ? 0 : 8 - blank);
			assertEquals("0 steps", board.steps());
			assertEquals(blank, board.blank());

			int tile = below(blank);
			int piece = board.pieces().get(tile);
			board.tap(tile);
			assertEquals("1 steps", board.steps());
			assertEquals(tile, board.blank());
			// The tapped piece has slid into the old blank cell.
			assertEquals(piece, (int) board.pieces().get(blank));
			board.assertDrawn();
		} finally {
			board.surface.destroy();
		}
	}

	@Test
	public void returningDrawsTheSameBoard() throws InterruptedException {
		Board board = new Board(2, 720, 1000);
		try {
			board.tap(below(board.blank()));
			List<Integer> before = board.pieces();
			Thread renderer = board.field("thread");

			board.surface.destroy();
			// Waits up to two seconds for the old render thread to end after surfaceDestroyed.
			renderer.join(2000);
			assertFalse(renderer.isAlive());
			board.surface.create(720, 1000);
			// Waits until the view's type field reads 3 and no slide is running before the board
			// is compared.
			Board.await("the board is drawn again", () -> board.<Integer>field("type") == 3
					&& !board.<Boolean>field("isRunning"));

			assertNotSame(renderer, board.field("thread"));
			assertEquals(before, board.pieces());
			board.assertDrawn();
			board.tap(below(board.blank()));
			// The count goes on across the lost surface: one move before it and one after.
			assertEquals("2 steps", board.steps());
		} finally {
			board.surface.destroy();
		}
	}
}
