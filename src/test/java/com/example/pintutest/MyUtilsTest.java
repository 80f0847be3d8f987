/*
 * Tests MyUtils' rules on a 3x3 board (cutNum 3), with cells numbered row by row from 0: which
 * cell may move into the blank, in which direction, when the board counts as solved, and that
 * shuffling only moves the blank. Pieces made by board carry null bitmaps, since these rules read
 * only ids.
 */
package com.example.pintutest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the board rests on. */
public class MyUtilsTest {

	private static List<FindBitmap> board(int... ids) {
		List<FindBitmap> pieces = new ArrayList<FindBitmap>();
		for (int id : ids) {
			pieces.add(new FindBitmap(id, null));
		}
		return pieces;
	}

	@Test
	public void onlyNeighboursOfTheBlankMove() {
		for (int neighbour : new int[] { 1, 3, 5, 7 }) {
			assertTrue(MyUtils.isImageMove(3, neighbour, 4));
		}
		// Cells 2 and 3 differ by one, but one ends a row and the other starts the next, so they
		// are not neighbours; the same holds for 5 and 6.
		assertFalse(MyUtils.isImageMove(3, 3, 2));
		assertFalse(MyUtils.isImageMove(3, 2, 3));
		assertFalse(MyUtils.isImageMove(3, 6, 5));
		assertFalse(MyUtils.isImageMove(3, 5, 6));
		// A diagonal cell, a far cell and the blank itself cannot move.
		assertFalse(MyUtils.isImageMove(3, 0, 4));
		assertFalse(MyUtils.isImageMove(3, 8, 0));
		assertFalse(MyUtils.isImageMove(3, 4, 4));
	}

	@Test
	public void directionIsWhereTheTileLiesFromTheBlank() {
		assertEquals(GameView.RIGHT, MyUtils.getDirect(3, 5, 4));
		assertEquals(GameView.LEFT, MyUtils.getDirect(3, 3, 4));
		assertEquals(GameView.DOWN, MyUtils.getDirect(3, 7, 4));
		assertEquals(GameView.UP, MyUtils.getDirect(3, 1, 4));
	}

	@Test
	public void solvedOnlyWhenEveryPieceIsInPlace() {
		assertTrue(MyUtils.isSuccess(board(0, 1, 2, 3)));
		assertFalse(MyUtils.isSuccess(board(0, 1, 3, 2)));
		// An empty board does not count as solved.
		assertFalse(MyUtils.isSuccess(board()));
	}

	@Test
	public void shuffleMovesOnlyTheBlank() {
		// The blank is piece 8 in cell 8, so one move can only swap it with cell 7 to its left or
		// with cell 5 above it.
		List<Integer> oneMove = Board.ids(MyUtils.randomList(board(0, 1, 2, 3, 4, 5, 6, 7, 8), 8, 1, 3));
		assertTrue(oneMove.equals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 8, 7))
				|| oneMove.equals(Arrays.asList(0, 1, 2, 3, 4, 8, 6, 7, 5)));
		for (int i = 0; i < 100; i++) {
			// Cell 5 is at the right edge of the middle row, so its neighbours are 2, 4 and 8, and
			// never 6, which follows it in the list.
			int blank = Board.ids(MyUtils.randomList(board(0, 1, 2, 3, 4, 5, 6, 7, 8), 5, 1, 3)).indexOf(5);
			assertTrue("the blank on the right edge moved to " + blank, blank == 2 || blank == 4 || blank == 8);
		}

		List<Integer> shuffled = Board.ids(MyUtils.randomList(board(0, 1, 2, 3, 4, 5, 6, 7, 8), 8, 500, 3));
		List<Integer> sorted = new ArrayList<Integer>(shuffled);
		Collections.sort(sorted);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8), sorted);
		// Counts inversions; their parity is the permutation's parity, and each move is one swap,
		// so 500 moves leave an even count.
		int swaps = 0;
		for (int i = 0; i < shuffled.size(); i++) {
			for (int j = i + 1; j < shuffled.size(); j++) {
				swaps += shuffled.get(i) > shuffled.get(j) ? 1 : 0;
			}
		}
		assertEquals("500 swaps with the blank leave an even permutation", 0, swaps % 2);
	}
}
