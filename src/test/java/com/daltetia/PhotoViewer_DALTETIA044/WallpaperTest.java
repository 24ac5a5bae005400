/*
 * Tests setting the current photo as the wallpaper. A shadow fixes the desired wallpaper size at
 * 800 by 1000, which differs from the photo's size so that scaling can be seen. choose presses the
 * wallpaper icon, checks the question's text and clicks one button. For any button but cancel, it
 * also waits for the progress dialog to close and checks the toast, and it returns whatever system
 * wallpaper the shadow then holds. Fit expects the photo stretched to the full size, original
 * expects it unscaled at the top left, and cancel expects no wallpaper.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** Job 8: the current photo as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperTest.DesiredSize.class)
public class WallpaperTest {

	/** The desired wallpaper size, which a phone's launcher sets and Robolectric leaves at 0. */
	@Implements(WallpaperManager.class)
	public static class DesiredSize extends ShadowWallpaperManager {
		@Implementation
		protected int getDesiredMinimumWidth() {
			return 800;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return 1000;
		}
	}

	/** Presses the wallpaper icon and a button of its question; returns the wallpaper then set. */
	private static Bitmap choose(PhotoViewer activity, int button) {
		Screen.tap(activity, 160, 200);
		Screen.press(Screen.wallpaperIcon(activity), MotionEvent.ACTION_DOWN);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.wallpaper_alertDialog), shadowOf(question).getMessage().toString());
		question.getButton(button).performClick();
		// Lets posted work run, so that the click's dismissal of the question takes effect before
		// it is checked.
		Screen.idle(0);
		assertFalse(question.isShowing());
		// Cancel shows no progress dialog and no toast.
		if (AlertDialog.BUTTON_NEGATIVE != button) {
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress instanceof ProgressDialog);
			// The wallpaper is set while the progress dialog shows, so the test polls until that
			// dialog is gone.
			assertTrue(Screen.until(activity, () -> !progress.isShowing()));
			assertEquals(activity.getString(R.string.wallpaper_Toast), ShadowToast.getTextOfLatestToast());
		}
		// Holds null when nothing has been set for the system screen.
		return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void fitSetsThePhotoScaledToTheDesiredSize() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Bitmap wallpaper = choose(activity, AlertDialog.BUTTON_POSITIVE);

		int photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.p00000001).getPixel(0, 0);
		assertEquals(800, wallpaper.getWidth());
		assertEquals(1000, wallpaper.getHeight());
		assertEquals(photo, wallpaper.getPixel(0, 0));
		// Both opposite corners match the photo's top-left pixel, so the scaled photo reaches
		// every edge of the 800 by 1000 canvas.
		assertEquals(photo, wallpaper.getPixel(799, 999));
	}

	@Test
	public void originalSetsThePhotoUnscaledAtTheTopLeftAndCancelSetsNothing() throws Exception {
		PhotoViewer activity = Screen.start().get();
		// Cancel runs first, so the null result shows that no wallpaper was set.
		assertNull(choose(activity, AlertDialog.BUTTON_NEGATIVE));

		Bitmap wallpaper = choose(activity, AlertDialog.BUTTON_NEUTRAL);
		int photo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.p00000001).getPixel(0, 0);
		assertEquals(photo, wallpaper.getPixel(0, 0));
		// The pixel at 639, 959 is the last one of a 640 by 960 area, so the photo keeps its size.
		assertEquals(photo, wallpaper.getPixel(639, 959));
		// Reading one pixel past the right edge, and then one past the bottom, proves the
		// wallpaper is larger than the photo, and its transparent pixels show that only the
		// top-left area is drawn.
		assertEquals(Color.TRANSPARENT, wallpaper.getPixel(640, 0));
		assertEquals(Color.TRANSPARENT, wallpaper.getPixel(0, 960));
	}
}
