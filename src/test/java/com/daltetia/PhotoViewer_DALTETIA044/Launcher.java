package com.daltetia.PhotoViewer_DALTETIA044;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity through Robolectric, lets it run for about
 * a second, saves the screen to target/screen.png and says which photo it shows.
 * Run it with the README's start command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Activity activity = Screen.start().get();
		// Each frame is 40 ms of real time plus 33 ms of looper time, so 14 frames run for about a
		// second.
		Bitmap screen = Screen.frames(activity, 14);
		// The target directory must exist, or FileOutputStream throws.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PhotoViewer shows photo " + Screen.viewer(activity).Photo_GetNo()
				+ " of " + PhotoViewer.Get_PhotoNum() + "; screen saved to " + file.getPath());
	}
}
