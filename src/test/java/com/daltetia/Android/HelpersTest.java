/*
 * Runs under Robolectric's application context and checks three helpers. SFile must read back
 * typed slices of arrays from an app-private file in the order they were written. GraphicsManager
 * must keep one bitmap per IMG_IDX slot, load it on first use and reuse it until it is released,
 * and draw source rectangles onto the canvas given to Set_LockingCanvas. Def.Get_RunningTaskInfo
 * must pick the running task whose base activity belongs to a given package.
 */
package com.daltetia.Android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Job 10: SFile's app-private files, GraphicsManager's image slots and drawing, Def's task lookup. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void sFileReadsBackEachTypeInTheOrderWrittenAndFailsPastTheEnd() {
		SFile.Init(RuntimeEnvironment.getApplication());
		// Init gives SFile the context first; a name that was never written opens as null rather
		// than throwing.
		assertNull(SFile.Open_Input("typed.dat"));

		OutputStream out = SFile.Open_Output("typed.dat");
		// Each typed write starts at offset 1, past an element that must not be written.
		assertTrue(SFile.Write_Bytes(out, new byte[] {1, -2, 3}, 0, 3));
		assertTrue(SFile.Write_Chars(out, new char[] {'x', 'a', 'z'}, 1, 0));
		assertTrue(SFile.Write_Shorts(out, new short[] {9, -300}, 1, 1));
		assertTrue(SFile.Write_Ints(out, new int[] {9, 7, -8}, 1, 2));
		assertTrue(SFile.Write_Longs(out, new long[] {9, 1L << 40}, 1, 1));
		assertTrue(SFile.Write_Floats(out, new float[] {9, 1.5f}, 1, 1));
		assertTrue(SFile.Write_Doubles(out, new double[] {9, -2.25}, 1, 1));
		assertTrue(SFile.Close_Output(out));

		InputStream in = SFile.Open_Input("typed.dat");
		byte[] bytes = new byte[3];
		char[] chars = new char[3];
		short[] shorts = new short[2];
		int[] ints = new int[3];
		long[] longs = new long[2];
		float[] floats = new float[2];
		double[] doubles = new double[2];
		assertTrue(SFile.Read_Bytes(in, bytes, 0, 3));
		assertTrue(SFile.Read_Chars(in, chars, 1, 0));
		assertTrue(SFile.Read_Shorts(in, shorts, 1, 1));
		assertTrue(SFile.Read_Ints(in, ints, 1, 2));
		assertTrue(SFile.Read_Longs(in, longs, 1, 1));
		assertTrue(SFile.Read_Floats(in, floats, 1, 1));
		assertTrue(SFile.Read_Doubles(in, doubles, 1, 1));
		// Once everything written has been consumed, further reads of any type return false
		// instead of throwing.
		assertFalse(SFile.Read_Bytes(in, new byte[1], 0, 1));
		assertFalse(SFile.Read_Ints(in, new int[1], 0, 1));
		assertTrue(SFile.Close_Input(in));

		// The skipped element 0 of each typed array keeps its default zero, which shows that reads
		// honour the offset just as writes do.
		assertArrayEquals(new byte[] {1, -2, 3}, bytes);
		assertArrayEquals(new char[] {0, 'a', 'z'}, chars);
		assertArrayEquals(new short[] {0, -300}, shorts);
		assertArrayEquals(new int[] {0, 7, -8}, ints);
		assertArrayEquals(new long[] {0, 1L << 40}, longs);
		assertArrayEquals(new float[] {0, 1.5f}, floats, 0f);
		assertArrayEquals(new double[] {0, -2.25}, doubles, 0);
	}

	@Test
	public void graphicsManagerLoadsEachSlotFromItsTablePositionOnceUntilReleased() {
		GraphicsManager images = new GraphicsManager(RuntimeEnvironment.getApplication());
		// A fresh manager holds no bitmap in any slot.
		assertFalse(images.Image_IsExist(IMG_IDX.P00000001));

		Bitmap photo = images.Image_LoadRS(IMG_IDX.P00000001);
		// Loading a filled slot again returns the same Bitmap object rather than decoding the
		// image a second time.
		assertSame(photo, images.Image_LoadRS(IMG_IDX.P00000001));
		assertEquals(640, images.Image_GetWidth(IMG_IDX.P00000001));
		assertEquals(960, images.Image_GetHeight(IMG_IDX.P00000001));

		images.Image_Release(IMG_IDX.P00000001);
		// Release recycles the bitmap, so any reference kept to it, such as photo, is unusable
		// afterwards.
		assertTrue(photo.isRecycled());
		assertFalse(images.Image_IsExist(IMG_IDX.P00000001));

		// Image_GetBmp loads an empty slot: thum_p00000004 is the landscape thumbnail.
		Bitmap thumbnail = images.Image_GetBmp(IMG_IDX.THUM_P00000004);
		assertEquals(120, thumbnail.getWidth());
		assertEquals(80, thumbnail.getHeight());
	}

	@Test
	public void graphicsManagerDrawsARegionAtItsDestinationWithTheGivenSize() {
		GraphicsManager images = new GraphicsManager(RuntimeEnvironment.getApplication());
		// The colour expected inside the drawn areas is taken from the photo's pixel (0, 0).
		int photo = images.Image_LoadRS(IMG_IDX.P00000001).getPixel(0, 0);
		// A new ARGB_8888 bitmap is all zero, so a pixel that still reads 0 was not drawn.
		Bitmap screen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		images.Set_LockingCanvas(new Canvas(screen));

		// Source 10..30 unscaled at (100, 100), then source 0..20 stretched to 30x20 at (10, 150).
		images.Image_Draw(100, 100, 10, 10, 30, 30, IMG_IDX.P00000001);
		images.Image_Draw(10, 150, 30, 20, 0, 0, 20, 20, IMG_IDX.P00000001);

		// The unscaled draw covers 100..119 on each axis, so 119 is photo and 121 is untouched;
		// the stretched draw covers x 10..39 and y 150..169, so 41 and 171 fall outside.
		assertEquals(photo, screen.getPixel(119, 119));
		assertEquals(0, screen.getPixel(121, 121));
		assertEquals(photo, screen.getPixel(38, 168));
		assertEquals(0, screen.getPixel(41, 168));
		assertEquals(0, screen.getPixel(38, 171));
	}

	@Test
	public void defFindsTheRunningTaskOfTheGivenPackageOnly() {
		Context context = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		// Three tasks: one without a base activity, one from another package and one from this
		// app, so the lookup must skip the first two.
		for (String name : new String[] {null, "other.app", context.getPackageName()}) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = name == null ? null : new ComponentName(name, name + ".Main");
			tasks.add(task);
		}
		shadowOf((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);

		// The matching task comes back as the same object, and a package with no task gives null.
		assertSame(tasks.get(2), Def.Get_RunningTaskInfo(context, 3, context.getPackageName()));
		assertNull(Def.Get_RunningTaskInfo(context, 3, "missing.app"));
	}
}
