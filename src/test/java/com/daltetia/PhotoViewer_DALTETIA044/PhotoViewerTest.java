/*
 * Checks the launched PhotoViewer's first state: full screen, photo 0 of 24 fitted to the screen,
 * panel hidden, ad view on the top layer and the settings file written. It also checks the fit of
 * a wide photo, the mapping of photo order onto image slots, and that the back key saves interval,
 * photo and repeat for the next start to restore. savedFile reads the three ints of DATA_NAME and
 * requires that nothing follows them.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataInputStream;
import java.io.IOException;

import jp.Adlantis.Android.AdlantisView;

/** Job 1, the start, and job 9, exit and resume, with the fit and the photo order they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	static int[] savedFile(Activity activity) throws IOException {
		try (DataInputStream in = new DataInputStream(activity.openFileInput(PhotoViewer.DATA_NAME))) {
			int[] values = {in.readInt(), in.readInt(), in.readInt()};
			// Exactly three ints, 12 bytes, with nothing after them.
			assertEquals(0, in.available());
			return values;
		}
	}

	@Test
	public void startsFullScreenOnPhotoZeroFittedWithPanelHiddenAndAdOnTop() throws Exception {
		PhotoViewer activity = Screen.start().get();
		Viewer viewer = Screen.viewer(activity);

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0, viewer.Photo_GetNo());
		assertEquals(24, PhotoViewer.Get_PhotoNum());
		assertTrue(viewer.Is_Initialized());
		// p00000001 is 640x960: on the 320x470 screen it is fitted by height to 313x470 at x 3.
		assertEquals(470f / 960, viewer.Photo_GetCoef(), 1e-6f);
		// Photo_IsRange counts both edges: x 3..316 and y 0..470 are inside, while 2 and 317 miss.
		assertFalse(viewer.Photo_IsRange(2, 235));
		assertTrue(viewer.Photo_IsRange(3, 0));
		assertTrue(viewer.Photo_IsRange(316, 470));
		assertFalse(viewer.Photo_IsRange(317, 235));

		assertFalse(Screen.icon(activity, 1).isShown());
		ViewGroup frame = activity.findViewById(R.id.photo);
		// The ad sits in the frame's last child, the one drawn on top.
		ViewGroup top = (ViewGroup)frame.getChildAt(frame.getChildCount() - 1);
		assertTrue(((ViewGroup)top.getChildAt(0)).getChildAt(0) instanceof AdlantisView);
		// A start with no saved file writes interval 0, photo 0 and repeat 0.
		assertArrayEquals(new int[] {0, 0, 0}, savedFile(activity));
	}

	@Test
	public void fitsWidePhotoByWidthAndCentresIt() throws Exception {
		Screen.save(0, 3, 0);
		Viewer viewer = Screen.viewer(Screen.start().get());

		// p00000004 is 960x640: fitted by width to 320x213 at y 128.
		assertEquals(320f / 960, viewer.Photo_GetCoef(), 1e-6f);
		// A height of 640 times 320/960 gives 213 rows, centred at y 128..341 inclusive.
		assertFalse(viewer.Photo_IsRange(160, 127));
		assertTrue(viewer.Photo_IsRange(0, 128));
		assertTrue(viewer.Photo_IsRange(320, 341));
		assertFalse(viewer.Photo_IsRange(160, 342));
	}

	@Test
	public void fileListMapsPhotosInSortedOrderOntoSlotsFrom16() throws Exception {
		Screen.start();

		for (int i = 0; i < 24; i++) {
			// Photo i uses image slot 16 + i, so the photos come after 16 other slots.
			assertEquals(16 + i, PhotoViewer.Get_PhotoOrder(i));
		}
	}

	@Test
	public void backKeySavesPhotoAndSettingsAndNextStartOpensOnThem() throws Exception {
		Screen.save(3, 5, 1);
		ActivityController<? extends PhotoViewer> controller = Screen.start();
		PhotoViewer activity = controller.get();
		// A slow 200 px drag to the left moves from the saved photo 5 to photo 6.
		Screen.drag(activity, 250, 50, false);
		assertTrue(Screen.until(activity, () -> 6 == Screen.viewer(activity).Photo_GetNo()));

		// Back finishes the activity and leads to System.exit, which Screen.exits catches; the
		// file then holds interval 3, photo 6 and repeat 1.
		assertTrue(Screen.exits(() -> {
			Screen.key(activity, KeyEvent.KEYCODE_BACK);
			assertTrue(activity.isFinishing());
			controller.pause();
		}));
		assertArrayEquals(new int[] {3, 6, 1}, savedFile(activity));

		// A new process starts with nothing in memory.
		PhotoViewer.SET_SAVE_INTERVAL(0);
		PhotoViewer.SET_SAVE_PHOTONO(0);
		PhotoViewer.SET_SAVE_REPEAT(0);
		assertEquals(6, Screen.viewer(Screen.start().get()).Photo_GetNo());
		assertEquals(3, PhotoViewer.GET_SAVE_INTERVAL());
		assertEquals(1, PhotoViewer.GET_SAVE_REPEAT());
	}
}
