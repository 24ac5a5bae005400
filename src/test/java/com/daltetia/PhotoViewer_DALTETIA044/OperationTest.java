/*
 * Drives a started PhotoViewer with Screen's taps, key presses, icon presses and drags, then reads
 * the Viewer's zoom percent, zoom state, scroll, photo number and alpha. It covers showing the
 * panel, plus and minus zoom, the double-tap zoom cycle, scrolling and flinging a zoomed photo,
 * and the timed slideshow with and without repeat. Screen.idle only moves the paused main looper's
 * clock; Screen.frames and Screen.until also give the viewer's thread time to post and then
 * redraw. For that reason, checks that wait on an animation loop through until.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 3, 4 and 5: the operation panel, zoom and the slideshow. */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {

	@Test
	public void singleTapAndMenuKeyShowAndHideTheIcons() throws Exception {
		PhotoViewer activity = Screen.start().get();
		View[] icons = {Screen.icon(activity, 1), Screen.icon(activity, 2), Screen.icon(activity, 3),
				Screen.icon(activity, 4), Screen.icon(activity, 5), Screen.wallpaperIcon(activity)};

		// Screen.tap already waits past the double-tap time, so each tap is taken as a single tap
		// and toggles all six icons.
		Screen.tap(activity, 160, 200);
		for (View icon : icons) {
			assertTrue(icon.isShown());
		}
		Screen.tap(activity, 160, 200);
		for (View icon : icons) {
			assertFalse(icon.isShown());
		}
		// The menu key toggles the same panel; one icon stands for all of them here.
		Screen.key(activity, KeyEvent.KEYCODE_MENU);
		assertTrue(icons[0].isShown());
		Screen.key(activity, KeyEvent.KEYCODE_MENU);
		assertFalse(icons[0].isShown());
	}

	@Test
	public void plusAndMinusZoomByTenPerPressAndByTwoPerPassWhileHeld() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);
		// The panel is shown first so that the plus icon is on screen when it is pressed.
		Screen.tap(activity, 160, 200);

		Screen.press(Screen.icon(activity, 1), MotionEvent.ACTION_DOWN);
		// A press adds 10 at once, so 0 becomes 10, and the two frames that follow still fall
		// within the hold delay.
		assertEquals(10, viewer.Photo_GetPer());
		Screen.frames(activity, 2);
		assertEquals(10, viewer.Photo_GetPer());
		// After 800 ms held, each pass adds 2, so the result is above 10 and stays even; letting
		// go stops the growth.
		Screen.idle(800);
		Screen.frames(activity, 3);
		Screen.press(Screen.icon(activity, 1), MotionEvent.ACTION_UP);
		int held = viewer.Photo_GetPer();
		assertTrue(held > 10);
		assertEquals(0, held % 2);
		Screen.frames(activity, 2);
		assertEquals(held, viewer.Photo_GetPer());

		Screen.press(Screen.icon(activity, 2), MotionEvent.ACTION_DOWN);
		Screen.press(Screen.icon(activity, 2), MotionEvent.ACTION_UP);
		// Minus takes off exactly 10 for a single press and release.
		assertEquals(held - 10, viewer.Photo_GetPer());
	}

	@Test
	public void doubleTapCyclesFitHalfOriginalAndZoomedPhotoScrollsGlidesAndResetsOnPageChange() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);

		// From the fit, the first double tap goes to ZOOM_STATE_150 at 50 percent; tapping at x
		// 250, right of the centre at 160, scrolls toward the right.
		Screen.doubleTap(activity, 250, 235);
		assertTrue(Screen.until(activity, () -> !viewer.Photo_IsZooming()));
		assertTrue(viewer.Photo_IsState(Viewer.ZOOM_STATE_150));
		assertEquals(50, viewer.Photo_GetPer());
		assertTrue(viewer.Get_ScrollX() > 0);

		Screen.doubleTap(activity, 250, 235);
		assertTrue(Screen.until(activity, () -> !viewer.Photo_IsZooming()));
		assertTrue(viewer.Photo_IsState(Viewer.ZOOM_STATE_SRC));
		assertEquals(100, viewer.Photo_GetPer());

		// Tapped right of the centre, the photo is scrolled to its right edge: drag it back, then fling.
		int x = viewer.Get_ScrollX();
		// A slow drag 150 px to the right moves the zoomed photo back by exactly 150 and leaves
		// the page scroll at 0, so no page turn starts.
		Screen.drag(activity, 100, 250, false);
		assertEquals(x - 150, viewer.Get_ScrollX());
		assertEquals(0, viewer.Get_PageScrollX());
		Screen.frames(activity, 2);
		// A quick leftward fling keeps scrolling after the finger lifts, so ScrollX is still
		// growing frames later.
		Screen.drag(activity, 200, 160, true);
		x = viewer.Get_ScrollX();
		Screen.frames(activity, 3);
		assertTrue(viewer.Get_ScrollX() > x);

		Screen.doubleTap(activity, 160, 235);
		assertTrue(Screen.until(activity, () -> !viewer.Photo_IsZooming()));
		assertTrue(viewer.Photo_IsState(Viewer.ZOOM_STATE_ALL));
		assertEquals(0, viewer.Get_ScrollX());

		// The cycle starts over at 150 percent, and a page change then resets the percent and the
		// scroll for photo 1.
		Screen.doubleTap(activity, 160, 235);
		assertTrue(Screen.until(activity, () -> !viewer.Photo_IsZooming()));
		viewer.Photo_ChangePage(true);
		assertEquals(1, viewer.Photo_GetNo());
		assertEquals(0, viewer.Photo_GetPer());
		assertEquals(0, viewer.Get_ScrollX());
	}

	@Test
	public void playFadesInTheNextPhotoEachIntervalUntilThePanelIsShown() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);
		Screen.tap(activity, 160, 200);
		// Play hides the panel at once.
		Screen.press(Screen.icon(activity, 3), MotionEvent.ACTION_DOWN);
		assertFalse(Screen.icon(activity, 1).isShown());

		// With interval index 0 the wait is 2 s: at 1900 ms photo 0 is still shown, and 100 ms
		// later photo 1 fades in from below 255 up to 255.
		Screen.idle(1900);
		Screen.frames(activity, 2);
		assertEquals(0, viewer.Photo_GetNo());
		Screen.idle(100);
		assertTrue(Screen.until(activity, () -> 1 == viewer.Photo_GetNo()));
		assertTrue(viewer.Photo_AddAlpha(0) < 255);
		assertTrue(Screen.until(activity, () -> 255 == viewer.Photo_AddAlpha(0)));
		Screen.idle(2000);
		assertTrue(Screen.until(activity, () -> 2 == viewer.Photo_GetNo()));

		// Showing the panel stops the slideshow: 5 s and 30 frames later, photo 2 is still shown.
		Screen.tap(activity, 160, 200);
		assertTrue(Screen.icon(activity, 1).isShown());
		Screen.idle(5000);
		Screen.frames(activity, 30);
		assertEquals(2, viewer.Photo_GetNo());
	}

	/** Starts on the last photo, presses play and lets the first interval pass. */
	private static PhotoViewer playOnTheLastPhoto(int repeat) throws Exception {
		// Interval index 0, photo 23 (the last of 24), and the given repeat flag.
		Screen.save(0, 23, repeat);
		PhotoViewer activity = Screen.start().get();
		Screen.tap(activity, 160, 200);
		Screen.press(Screen.icon(activity, 3), MotionEvent.ACTION_DOWN);
		Screen.idle(2000);
		return activity;
	}

	@Test
	public void slideshowOnTheLastPhotoAsksToJumpWithoutRepeat() throws Exception {
		PhotoViewer activity = playOnTheLastPhoto(0);
		Viewer viewer = Screen.viewer(activity);

		// Without repeat the slideshow halts on 23 with the jump dialog; its positive button goes
		// to 0 and the slideshow keeps running on to photo 1.
		assertTrue(Screen.until(activity, () -> null != ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals(23, viewer.Photo_GetNo());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screen.idle(0);
		assertEquals(0, viewer.Photo_GetNo());
		assertTrue(Screen.until(activity, () -> 255 == viewer.Photo_AddAlpha(0)));
		Screen.idle(2000);
		assertTrue(Screen.until(activity, () -> 1 == viewer.Photo_GetNo()));
	}

	@Test
	public void slideshowWithRepeatGoesOnFromPhotoZero() throws Exception {
		PhotoViewer activity = playOnTheLastPhoto(1);

		// With repeat the slideshow wraps to photo 0 and never shows the dialog.
		assertTrue(Screen.until(activity, () -> 0 == Screen.viewer(activity).Photo_GetNo()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
