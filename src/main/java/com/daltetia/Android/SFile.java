/*
 * Reads and writes primitive arrays in the app's private file storage through an Android Context.
 * Init stores the context in a static field that Open_Input and Open_Output need, so Init must run
 * before them, and Exit clears it. The streams they return go to the Write_* and Read_* helpers,
 * which wrap them in DataOutputStream or DataInputStream and use big-endian order, so data written
 * by a run of Write calls reads back with the same run of Read calls, types and counts. The I/O
 * helpers catch the checked exceptions, log through Def.DebugPrint_Comment, and return null or
 * false instead of throwing.
 */
package com.daltetia.Android;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SFile 
{
	/**
	 * Shared by both Open methods. It is null before Init and after Exit; an Open call then throws
	 * NullPointerException, which the catch blocks do not handle because they only catch
	 * FileNotFoundException.
	 */
	private static Context m_Context;
	SFile(){}
	public static void Init(Context context)
	{
		m_Context = context;
	}
	/**
	 * Returns null when the file cannot be opened, for example when it does not exist yet, so
	 * callers must check for null before passing the result to a Read or Close method.
	 */
	public static InputStream Open_Input(String file)
	{
		InputStream in_strm = null;
		try 
		{
			in_strm = m_Context.openFileInput(file);
		} 
		catch (FileNotFoundException e) 
		{
			Def.DebugPrint_Comment("SFile Open_Input Error!!" + file);
			in_strm = null;
		}
		return in_strm;
	}
	/**
	 * MODE_PRIVATE replaces any existing content of the file rather than appending to it, so the
	 * data from one save is overwritten by the next.
	 */
	public static OutputStream Open_Output(String file)
	{
		OutputStream out_strm = null;
		try 
		{
			out_strm = m_Context.openFileOutput(file, Context.MODE_PRIVATE);
		} 
		catch (FileNotFoundException e) 
		{
			Def.DebugPrint_Comment("SFile Open_Output Error!!" + file);
			out_strm = null;
		}
		return out_strm;
	}
	/**
	 * A null stream, such as a failed Open_Input result, throws NullPointerException here rather
	 * than returning false.
	 */
	public static boolean Close_Input(InputStream in_strm)
	{
		boolean bRet = true;
		try
		{
			in_strm.close();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Close_Input Error!!");
			bRet = false;
		}
		return bRet;
	}
	public static boolean Close_Output(OutputStream out_strm)
	{
		boolean bRet = true;
		try
		{
			out_strm.close();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Close_Output Error!!");
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Unlike the other Write helpers, size gets no rest-of-array default here: it goes straight to
	 * write, so a size of 0 writes nothing.
	 */
	public static boolean Write_Bytes(OutputStream out_strm, byte[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		try
		{
			pDOStrm.write(buff, offs, size);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Bytes Error!!");
			bRet = false;
		}
		return bRet;
	}	
	public static boolean Write_Chars(OutputStream out_strm, char[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		// A size of zero or less means the rest of the array from offs, so passing 0 and 0 writes
		// buff.length chars. Each char goes out as two bytes, high byte first, so 5 chars make 10
		// bytes.
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeChar(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Chars Error!!");
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Each short is written as two bytes, so 4 shorts make 8 bytes.
	 */
	public static boolean Write_Shorts(OutputStream out_strm, short[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeShort(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Shorts Error!!");
			bRet = false;
		}
		return bRet;
	}
	public static boolean Write_Ints(OutputStream out_strm, int[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		// A size of zero or less means the rest of the array from offs. Each int is written as four
		// big-endian bytes, so 3 ints make 12 bytes, which Read_Ints reads back in the same order.
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeInt(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Ints Error!!");
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Each long is written as eight bytes, so 2 longs make 16 bytes.
	 */
	public static boolean Write_Longs(OutputStream out_strm, long[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeLong(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Longs Error!!");
			bRet = false;
		}
		return bRet;
	}
	/**
	 * Each float is written as the four bytes of its bit pattern, so NaN and negative zero survive
	 * the round trip through Read_Floats.
	 */
	public static boolean Write_Floats(OutputStream out_strm, float[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeFloat(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Floats Error!!");
			bRet = false;
		}
		return bRet;
	}
	/**
	 * If a write fails partway, the values before it are already in the stream and the method
	 * returns false without rolling them back.
	 */
	public static boolean Write_Doubles(OutputStream out_strm, double[] buff, int offs, int size)
	{
		DataOutputStream pDOStrm = new DataOutputStream(out_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				pDOStrm.writeDouble(buff[offs + i]);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Write_Doubles Error!!");
			bRet = false;
		}
		return bRet;
	}
	
	
	/**
	 * readFully blocks until exactly size bytes arrive, or throws EOFException, an IOException,
	 * when the file ends first; that case returns false. A size of 0 reads nothing, with no
	 * rest-of-array default.
	 */
	public static boolean Read_Bytes(InputStream in_strm, byte[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		try
		{
			pDIStrm.readFully(buff, offs, size);
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Bytes Error!!");
			bRet= false;
		}
		return bRet;
	}
	public static boolean Read_Chars(InputStream in_strm, char[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		// A size of zero or less reads the chars from offs to the end of buff, and the file must
		// hold two bytes for each. If the stream ends early, the IOException leaves the elements
		// already read in buff and returns false.
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] =  pDIStrm.readChar();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Chars Error!!");
			bRet= false;
		}
		return bRet;
	}
	/**
	 * offs plus the resolved size must not pass the end of buff, or the loop throws
	 * ArrayIndexOutOfBoundsException, which is not caught.
	 */
	public static boolean Read_Shorts(InputStream in_strm, short[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] = pDIStrm.readShort();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Shorts Error!!");
			bRet= false;
		}
		return bRet;
	}
	/**
	 * Counts must match the writer: a 12-byte file written by Write_Ints yields 3 ints, and asking
	 * for 4 returns false with the first 3 filled in.
	 */
	public static boolean Read_Ints(InputStream in_strm, int[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] = pDIStrm.readInt();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Ints Error!!");
			bRet= false;
		}
		return bRet;
	}
	/**
	 * Reads eight bytes per element, so the size resolved here must match the count given to
	 * Write_Longs.
	 */
	public static boolean Read_Longs(InputStream in_strm, long[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] = pDIStrm.readLong();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Longs Error!!");
			bRet= false;
		}
		return bRet;
	}
	/**
	 * Rebuilds each float from four bytes.
	 */
	public static boolean Read_Floats(InputStream in_strm, float[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] = pDIStrm.readFloat();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Floats Error!!");
			bRet= false;
		}
		return bRet;
	}
	/**
	 * DataInputStream keeps no buffer of its own, so a fresh wrapper per call reads on from where
	 * the previous Read call on the same stream stopped.
	 */
	public static boolean Read_Doubles(InputStream in_strm, double[] buff, int offs, int size)
	{
		DataInputStream pDIStrm = new DataInputStream(in_strm);
		boolean bRet = true;
		if (size <= 0)
			size = buff.length - offs;
		try
		{
			for (int i = 0;  i < size;  ++i)
				buff[offs + i] = pDIStrm.readDouble();
		}
		catch (IOException e)
		{
			Def.DebugPrint_Comment("SFile Read_Doubles Error!!");
			bRet= false;
		}
		return bRet;
	}
	
	
	
	
	/**
	 * After this, Open calls throw NullPointerException until Init is called again.
	 */
	public static void Exit()
	{
		m_Context = null;
	}	
}
