/*
 * Opens SettingActivity from the settings icon (id 5) with Screen.open, changes settings there,
 * and returns with Screen.back, which hands the result to PhotoViewer before it restarts. It
 * checks the two link buttons, that a new interval and repeat both take effect and are saved, and
 * that the exit button closes the app once PhotoViewer is back, with the settings saved.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void linksOpenTheirAddressesAndBackAppliesAndSavesIntervalAndRepeat() throws Exception {
		ActivityController<? extends PhotoViewer> viewer = Screen.start();
		ActivityController<SettingActivity> settings = Screen.open(viewer, 5, SettingActivity.class);
		SettingActivity screen = settings.windowFocusChanged(true).get();

		ViewGroup links = screen.findViewById(R.id.website_button);
		// Each link button shows its string resource and starts an ACTION_VIEW for its address;
		// getNextStartedActivity takes each intent off in turn.
		assertEquals(2, links.getChildCount());
		int[] names = {R.string.website_url1_comment, R.string.website_url2_comment};
		String[] addresses = {"http://maker.example", "http://studio.example/gallery"};
		for (int i = 0; i < 2; i++) {
			Button link = (Button)links.getChildAt(i);
			assertEquals(screen.getString(names[i]), link.getText().toString());
			link.performClick();
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(addresses[i], view.getDataString());
		}

		((Spinner)screen.findViewById(R.id.interval_spiner)).setSelection(3);	// 10 seconds
		// One frame lets whatever the selection posts to the looper run before leaving the screen.
		Screen.frames(screen, 1);
		screen.findViewById(R.id.rep_CheckBox).performClick();
		Screen.key(screen, KeyEvent.KEYCODE_BACK);
		// Back ends the settings screen with result code 2.
		assertEquals(2, shadowOf(screen).getResultCode());
		Screen.back(viewer, settings);
		// Saved as interval index 3, photo 0 and repeat 1.
		assertArrayEquals(new int[] {3, 0, 1}, PhotoViewerTest.savedFile(screen));

		// Repeat: right on photo 0 wraps to the last photo.
		PhotoViewer activity = viewer.get();
		Viewer photos = Screen.viewer(activity);
		Screen.drag(activity, 100, 250, true);
		assertTrue(Screen.until(activity, () -> 23 == photos.Photo_GetNo()));
		// Interval: the slideshow waits 10 seconds, not 2.
		Screen.tap(activity, 160, 200);
		Screen.press(Screen.icon(activity, 3), MotionEvent.ACTION_DOWN);
		// At 9 s plus two frames, photo 23 is still shown; one more second passes the 10 s
		// interval, and repeat wraps to photo 0.
		Screen.idle(9000);
		Screen.frames(activity, 2);
		assertEquals(23, photos.Photo_GetNo());
		Screen.idle(1000);
		assertTrue(Screen.until(activity, () -> 0 == photos.Photo_GetNo()));
	}

	@Test
	public void exitSavesTheSettingsAndClosesTheApp() throws Exception {
		ActivityController<? extends PhotoViewer> viewer = Screen.start();
		ActivityController<SettingActivity> settings = Screen.open(viewer, 5, SettingActivity.class);
		SettingActivity screen = settings.get();
		screen.findViewById(R.id.rep_CheckBox).performClick();
		screen.findViewById(R.id.exit_Button).performClick();

		assertTrue(Screen.exits(() -> {
			// The app closes only on the way back: PhotoViewer finishes and calls System.exit once
			// it has the settings result.
			Screen.back(viewer, settings);
			assertTrue(viewer.get().isFinishing());
			viewer.pause();
		}));
		// The interval stays at index 0 and repeat is saved as 1.
		assertArrayEquals(new int[] {0, 0, 1}, PhotoViewerTest.savedFile(screen));
	}
}
