package com.daltetia.Android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;

/** Job 10: SFile's app-private files and GraphicsManager's image slots. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void sFileReadsBackEachTypeInTheOrderWrittenAndFailsPastTheEnd() {
		SFile.Init(RuntimeEnvironment.getApplication());
		assertNull(SFile.Open_Input("typed.dat"));

		OutputStream out = SFile.Open_Output("typed.dat");
		assertTrue(SFile.Write_Bytes(out, new byte[] {1, -2, 3}, 0, 3));
		assertTrue(SFile.Write_Chars(out, new char[] {'a', 'z'}, 0, 0));
		assertTrue(SFile.Write_Shorts(out, new short[] {-300}, 0, 1));
		assertTrue(SFile.Write_Ints(out, new int[] {7, -8}, 0, 2));
		assertTrue(SFile.Write_Longs(out, new long[] {1L << 40}, 0, 1));
		assertTrue(SFile.Write_Floats(out, new float[] {1.5f}, 0, 1));
		assertTrue(SFile.Write_Doubles(out, new double[] {-2.25}, 0, 1));
		assertTrue(SFile.Close_Output(out));

		InputStream in = SFile.Open_Input("typed.dat");
		byte[] bytes = new byte[3];
		char[] chars = new char[2];
		short[] shorts = new short[1];
		int[] ints = new int[2];
		long[] longs = new long[1];
		float[] floats = new float[1];
		double[] doubles = new double[1];
		assertTrue(SFile.Read_Bytes(in, bytes, 0, 3));
		assertTrue(SFile.Read_Chars(in, chars, 0, 0));
		assertTrue(SFile.Read_Shorts(in, shorts, 0, 1));
		assertTrue(SFile.Read_Ints(in, ints, 0, 2));
		assertTrue(SFile.Read_Longs(in, longs, 0, 1));
		assertTrue(SFile.Read_Floats(in, floats, 0, 1));
		assertTrue(SFile.Read_Doubles(in, doubles, 0, 1));
		assertFalse(SFile.Read_Ints(in, new int[1], 0, 1));
		assertTrue(SFile.Close_Input(in));

		assertArrayEquals(new byte[] {1, -2, 3}, bytes);
		assertArrayEquals(new char[] {'a', 'z'}, chars);
		assertEquals(-300, shorts[0]);
		assertArrayEquals(new int[] {7, -8}, ints);
		assertEquals(1L << 40, longs[0]);
		assertEquals(1.5f, floats[0], 0f);
		assertEquals(-2.25, doubles[0], 0);
	}

	@Test
	public void graphicsManagerLoadsEachSlotFromItsTablePositionOnceUntilReleased() {
		GraphicsManager images = new GraphicsManager(RuntimeEnvironment.getApplication());
		assertFalse(images.Image_IsExist(IMG_IDX.P00000001));

		Bitmap photo = images.Image_LoadRS(IMG_IDX.P00000001);
		assertSame(photo, images.Image_LoadRS(IMG_IDX.P00000001));
		assertEquals(640, images.Image_GetWidth(IMG_IDX.P00000001));
		assertEquals(960, images.Image_GetHeight(IMG_IDX.P00000001));

		images.Image_Release(IMG_IDX.P00000001);
		assertTrue(photo.isRecycled());
		assertFalse(images.Image_IsExist(IMG_IDX.P00000001));

		// Image_GetBmp loads an empty slot: thum_p00000004 is the landscape thumbnail.
		Bitmap thumbnail = images.Image_GetBmp(IMG_IDX.THUM_P00000004);
		assertEquals(120, thumbnail.getWidth());
		assertEquals(80, thumbnail.getHeight());
	}
}
