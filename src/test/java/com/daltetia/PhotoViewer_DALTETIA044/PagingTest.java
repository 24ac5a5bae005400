/*
 * Checks page turns from horizontal drags on an unzoomed photo, using photos 0 to 23. A long slow
 * drag or a fling turns the page the way the finger moved, while a short slow drag springs back.
 * At either end the result depends on the saved repeat flag, which Screen.save writes before
 * Screen.start reads it.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 2: paging by drag and fling, at both ends, with and without repeat. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	@Test
	public void dragLeftShowsNextFlingRightPreviousAndShortDragSpringsBack() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);

		// A slow 170 px drag to the left shows the next photo; a fling to the right goes back one.
		Screen.drag(activity, 250, 80, false);
		assertTrue(Screen.until(activity, () -> 1 == viewer.Photo_GetNo()));

		Screen.drag(activity, 100, 200, true);
		assertTrue(Screen.until(activity, () -> 0 == viewer.Photo_GetNo()));

		// A 150 px drag is short enough to spring back: the page scroll is -150 just after
		// release, then animates to 0 on the same photo.
		Screen.drag(activity, 250, 100, false);
		assertEquals(-150, viewer.Get_PageScrollX());
		assertTrue(Screen.until(activity, () -> viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)));
		assertEquals(0, viewer.Get_PageScrollX());
		assertEquals(0, viewer.Photo_GetNo());
	}

	@Test
	public void withoutRepeatFirstPhotoStaysAndLastPhotoAsksToJumpToTop() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);
		// Without repeat, a fling to the right on photo 0 does nothing: the photo stays, no move
		// is running and no dialog opens.
		Screen.drag(activity, 100, 250, true);
		Screen.frames(activity, 3);
		assertEquals(0, viewer.Photo_GetNo());
		assertTrue(viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Screen.save(0, 23, 0);
		PhotoViewer last = Screen.start().get();
		Viewer lastViewer = Screen.viewer(last);
		Screen.drag(last, 250, 100, true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// On the last photo, a leftward fling asks before jumping to the top; the negative button
		// closes the dialog and stays on 23.
		assertEquals("Last page\nJump to top page?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screen.frames(last, 3);
		assertFalse(dialog.isShowing());
		assertEquals(23, lastViewer.Photo_GetNo());

		Screen.drag(last, 250, 100, true);
		// A second fling shows the same dialog object again, and its positive button goes to photo
		// 0.
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.frames(last, 2);
		assertEquals(0, lastViewer.Photo_GetNo());
	}

	@Test
	public void withRepeatPagingWrapsAtBothEnds() throws Exception {
		Screen.save(0, 0, 1);
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);

		// With repeat, paging wraps from 0 to 23 and back without asking.
		Screen.drag(activity, 100, 250, true);
		assertTrue(Screen.until(activity, () -> 23 == viewer.Photo_GetNo()));
		Screen.drag(activity, 250, 100, true);
		assertTrue(Screen.until(activity, () -> 0 == viewer.Photo_GetNo()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
