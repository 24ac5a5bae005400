/*
 * Drives the thumbnail grid from a viewer already showing a saved photo. It first checks the
 * grid's column layout and its starting scroll, then that Back leaves the viewer on the same
 * photo. It then checks that, after the window loses and regains focus, a tap on a thumbnail makes
 * the viewer show that photo. Both controllers carry state from step to step, so the order of the
 * steps matters.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the thumbnail grid. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

	@Test
	public void gridOpensOnTheCurrentPhotoBackReturnsItAndATapAfterAFocusLossOpensThePhotoTapped() throws Exception {
		Screen.save(0, 5, 0);
		ActivityController<? extends PhotoViewer> viewer = Screen.start();
		ActivityController<ThumbnailActivity> thumbs = Screen.open(viewer, 4, ThumbnailActivity.class);
		Screen.frames(thumbs.get(), 2);

		Thumbnail grid = (Thumbnail)((ViewGroup)thumbs.get().findViewById(android.R.id.content)).getChildAt(0);
		// 320 px wide: two columns of 120 px, photo i in the view with id i + 1.
		assertEquals(grid.findViewById(1).getLeft() + 120, grid.findViewById(2).getLeft());
		assertEquals(grid.findViewById(1).getLeft(), grid.findViewById(3).getLeft());
		// The third photo starts the second row directly under the first, with no vertical gap.
		assertEquals(grid.findViewById(1).getBottom(), grid.findViewById(3).getTop());
		// With ids at photo + 1, id 6 is photo 5, so the grid opens scrolled until the current
		// photo's row is at the top.
		assertEquals(grid.findViewById(6).getTop(), grid.getScrollY());

		Screen.key(thumbs.get(), KeyEvent.KEYCODE_BACK);
		Screen.back(viewer, thumbs);
		// Back alone changes nothing: the viewer still shows photo 5.
		assertEquals(5, Screen.viewer(viewer.get()).Photo_GetNo());

		thumbs = Screen.open(viewer, 4, ThumbnailActivity.class);
		// A focus loss releases the grid; regaining focus builds it again, ready for a tap.
		thumbs.windowFocusChanged(false);
		thumbs.windowFocusChanged(true);
		Screen.frames(thumbs.get(), 2);
		// By the same id rule, id 9 is photo 8.
		View photo8 = thumbs.get().findViewById(android.R.id.content).findViewById(9);
		// A down followed by an up makes one tap.
		Screen.press(photo8, MotionEvent.ACTION_DOWN);
		Screen.press(photo8, MotionEvent.ACTION_UP);
		Screen.back(viewer, thumbs);
		assertEquals(8, Screen.viewer(viewer.get()).Photo_GetNo());
	}
}
