/*
 * Checks Def's static helpers against hand-picked numbers: clamping, wrapping and range tests for
 * ints and floats, a power-of-two test, ARGB packing, digit counting and degree/radian conversion.
 * It then checks two sorts that move an index array along with the values. Each sort test starts
 * that index array as 0..9, so afterwards ref[i] must name where after[i] came from, and
 * assertReferencesFollow checks this.
 */
package com.daltetia.Android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** Job 10: Def's value helpers and sorts. */
public class DefTest {

	@Test
	public void valueHelpersClampWrapTestMakeColoursAndCountDigits() {
		assertEquals(0, Def.RANGE(-5, 0, 9));
		assertEquals(9, Def.RANGE(12, 0, 9));
		assertEquals(4, Def.RANGE(4, 0, 9));
		assertEquals(0.5f, Def.RANGE(0.7f, 0f, 0.5f), 0f);
		// An out-of-range value jumps to the opposite bound rather than wrapping by the span: -3
		// gives 9, not 7, and 12 gives 0, not 2.
		assertEquals(9, Def.RANGE_LOOP(-3, 0, 9));
		assertEquals(0, Def.RANGE_LOOP(12, 0, 9));
		assertEquals(1f, Def.RANGE_LOOP(-0.1f, 0f, 1f), 0f);
		assertTrue(Def.IS_RANGE(9, 0, 9));
		assertFalse(Def.IS_RANGE(10, 0, 9));
		assertFalse(Def.IS_RANGE(-0.1f, 0f, 1f));

		assertTrue(Def.IS_2INV(8));
		assertFalse(Def.IS_2INV(6));
		assertFalse(Def.IS_2INV(1));
		// Each channel keeps only its low 8 bits: 128 gives 0x80, -1 gives 0xFF, 256 gives 0x00
		// and 255 gives 0xFF.
		assertEquals(0x80FF00FF, Def.COLOR_ARGB(128, -1, 256, 255));
		// Digits are counted on the magnitude, so the sign adds none, and zero counts as no
		// digits.
		assertEquals(3, Def.Get_KetaNum(-123));
		assertEquals(0, Def.Get_KetaNum(0));
		assertEquals(Math.PI / 2, Def.DegToRad(90), 1e-6);
		assertEquals(30, Def.RadToDeg(Def.DegToRad(30)), 1e-9);
	}

	private static void assertReferencesFollow(int[] before, int[] after, int[] ref) {
		for (int i = 0; i < after.length; i++) {
			assertEquals(before[ref[i]], after[i]);
		}
		// The sorted copy of ref must be 0..9 again, so no index was lost or duplicated.
		int[] positions = ref.clone();
		Arrays.sort(positions);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, positions);
	}

	@Test
	public void qSortSortsDescendingAndItsReferenceArrayFollows() {
		int[] before = {8, 7, 3, 4, 4, 4, 6, 8, 8, 9};
		int[] a = before.clone();
		int[] ref = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
		// QSort takes a count, while SORT_QUICK_ASC below takes the first and last indexes, 0 and
		// 9 inclusive.
		Def.QSort(a, ref, 10);

		assertArrayEquals(new int[] {9, 8, 8, 8, 7, 6, 4, 4, 4, 3}, a);
		// The values hold duplicates, so the order of equal entries in ref is not fixed; only the
		// value each index points to is checked.
		assertReferencesFollow(before, a, ref);
	}

	@Test
	public void sortQuickAscSortsAscendingAndItsReferenceArrayFollows() {
		int[] before = {7, 8, 8, 2, 6, 7, 9, 1, 9, 8};
		int[] a = before.clone();
		int[] ref = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
		Def.SORT_QUICK_ASC(a, ref, 0, 9);

		assertArrayEquals(new int[] {1, 2, 6, 7, 7, 8, 8, 8, 9, 9}, a);
		assertReferencesFollow(before, a, ref);
	}
}
