/*
 * Caches bitmaps decoded from drawable resources and draws text, shapes and those bitmaps onto a
 * canvas supplied by the caller. An image index from 0 to IMG_IDX.MAX - 1 picks both the cache
 * slot in m_Bmp and, through IMG_IDX.img_list_tbl, the resource to decode. Set_LockingCanvas must
 * come before any draw call, and an image must be loaded through Image_LoadRS or Image_GetBmp
 * before the size and Image_Draw methods, which read m_Bmp directly. One Paint and one Matrix are
 * shared by all calls, and Exit releases every bitmap and nulls the fields, leaving the object
 * unusable.
 */
package com.daltetia.Android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class GraphicsManager
{
//--------------------------------------------------------
//--------------------------------------------------------
//
//	■	グラフィック関連変数
//
//--------------------------------------------------------
//--------------------------------------------------------
	private Canvas m_Canvas; // キャンバス
	/**
	 * Each colored draw overwrites this paint's color, and since drawBitmap applies the paint's
	 * alpha, a translucent color from an earlier Draw_ call also fades later image draws.
	 */
	private Paint m_Paint = new Paint(); // ペイント
	private Matrix m_Matrix = new Matrix(); // マトリックス
	/**
	 * One slot per image index; a null slot means not loaded, released, or failed to decode.
	 */
	private Bitmap m_Bmp[] = new Bitmap[IMG_IDX.MAX]; // 画像
	/**
	 * Reused by the two coordinate-based Image_Draw overloads so no Rect is allocated per draw;
	 * each call overwrites all four edges.
	 */
	private Rect m_SrcRect = new Rect(); // 描画元サイズ
	private Rect m_DstRect = new Rect(); // 描画先サイズ

    // 関連クラス変数
    private Context m_Context = null;

    //=========================================================================
    // * コンストラクタ
    //-------------------------------------------------------------------------
    // context		コンテキスト
    //=========================================================================
    public GraphicsManager( Context context )
    {
        // 変数初期化
        m_Context = context;

        m_Matrix.reset();

        // 画像読み込みエリア初期化
        for (int i = 0; i < IMG_IDX.MAX; i ++)
        {
            m_Bmp[i] = null;
        }
    }

    //=========================================================================
    // * 描画キャンバスを指定
    //=========================================================================
    public void Set_LockingCanvas(Canvas canvas)
    {
        // Stores the canvas every later draw uses, without checking it; until this is called
        // m_Canvas is null, and the caller keeps owning the canvas.
        m_Canvas = canvas;
    }

	//=========================================================================
	// * 文字列描画
	//-------------------------------------------------------------------------
	// x, y		座標( 左上基準 )
	// str		描画文字列
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_String(float x, float y, String str, int col)
    {
        m_Paint.setColor(col);
        // Canvas.drawText treats y as the text baseline, so glyphs rise above y and descenders
        // drop below it; size and style come from whatever the shared paint holds.
        m_Canvas.drawText(str, x, y, m_Paint);
    }

	//=========================================================================
	// * 背景色を塗る
	//-------------------------------------------------------------------------
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_BackColor(int col)
    {
        // drawColor fills the whole clip area with col blended over what is there and does not use
        // the shared paint, so the color of later draws is unchanged.
        m_Canvas.drawColor(col);
    }

	//=========================================================================
	// * 直線を描画
	//-------------------------------------------------------------------------
	// sx, sy	始点
	// ex, ey	終点
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_Line(float sx, float sy, float ex, float ey, int col)
    {
        m_Paint.setColor(col);
        m_Canvas.drawLine(sx, sy, ex, ey, m_Paint);
    }

	//=========================================================================
	// * 四角形を描画
	//-------------------------------------------------------------------------
	// x, y		座標
	// width	横幅
	// height	縦幅
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_FillRect(float x, float y, float width, float height, int col)
    {
        m_Paint.setColor(col);
        m_Canvas.drawRect(x, y, width, height, m_Paint);
    }

	//=========================================================================
	// * 四角形を描画
	//-------------------------------------------------------------------------
	// rect		座標情報
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_FillRect(RectF rect, int col)
    {
        // The rect's right and bottom go into the width and height slots, which the other overload
        // passes to drawRect as right and bottom, so the RectF's own edges are drawn.
        Draw_FillRect(rect.left, rect.top, rect.right, rect.bottom, col);
    }

	//=========================================================================
	// * 楕円を描画
	//-------------------------------------------------------------------------
	// x, y		座標
	// width	横幅
	// height	縦幅
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_Oval(float x, float y, float width, float height, int col)
    {
        // Converts width and height into right and bottom edges: (10, 20, 30, 40) gives the box
        // from (10, 20) to (40, 60); a new RectF is allocated on each call.
        RectF rect = new RectF(x, y, x + width, y + height);
        Draw_Oval(rect, col);
    }

	//=========================================================================
	// * 楕円を描画
	//-------------------------------------------------------------------------
	// rect		座標情報
	// col		色 ( 0xAARRGGBB )
	//=========================================================================
    public void Draw_Oval(RectF rect, int col)
    {
        m_Paint.setColor(col);
        m_Canvas.drawOval(rect, m_Paint);
    }

	//=========================================================================
	// * リソースから画像読み込み
	//-------------------------------------------------------------------------
	// idx		読み込む画像の添字
	//=========================================================================
    public Bitmap Image_LoadRS(int idx)
    {
        // An already loaded slot is returned as is and only logged, so repeated calls decode once;
        // an idx outside 0..IMG_IDX.MAX - 1 throws ArrayIndexOutOfBoundsException.
        if (m_Bmp[idx] != null)
        {
            Def.DebugPrint("Loaded Image：img_idx = " + idx);
        }
        else
        {
            m_Bmp[idx] = BitmapFactory.decodeResource(
                    m_Context.getResources(), IMG_IDX.img_list_tbl[ idx ]);
            // decodeResource returns null when the resource cannot be decoded; the slot then stays
            // null, so a later call tries again and callers must check the result.
            if (m_Bmp[idx] == null)
            {
                Def.DebugPrint("LoadImage Failed!! id =" + idx);
            }
        }
        return m_Bmp[idx];
    }

	//=========================================================================
	// * 画像インスタンス取得
	//-------------------------------------------------------------------------
	// idx		読み込む画像の添字
	//=========================================================================
    public Bitmap Image_GetBmp(int idx)
    {
        // Loads on first use; Image_LoadRS already stores into the slot, so the assignment writes
        // the same reference back.
        if (m_Bmp[idx] == null)
        {
            m_Bmp[idx] = Image_LoadRS(idx);
        }
        return m_Bmp[idx];
    }

	//=========================================================================
	// * 画像の幅を取得
	//-------------------------------------------------------------------------
	// idx		画像読み込み配列の添字
	//=========================================================================
    public int Image_GetWidth(int idx)
    {
        // Reads the slot without loading it, so an unloaded image makes getWidth run on null and
        // throw NullPointerException; the same holds for Image_GetHeight and every Image_Draw
        // overload.
        return m_Bmp[idx].getWidth();
    }

	//=========================================================================
	// * 画像の高さを取得
	//-------------------------------------------------------------------------
	// idx		画像読み込み配列の添字
	//=========================================================================
    public int Image_GetHeight(int idx)
    {
        return m_Bmp[idx].getHeight();
    }

	//=========================================================================
	// * 画像が存在するか
	//-------------------------------------------------------------------------
	// idx		画像読み込み配列の添字
	//=========================================================================
    public boolean Image_IsExist(int idx)
    {
        return m_Bmp[idx] != null;
    }

	//=========================================================================
	// * 画像描画
	//-------------------------------------------------------------------------
	// x, y		座標
	// idx		画像読み込み配列の添字
	//=========================================================================
    public void Image_Draw(int x, int y, int idx)
    {
        m_Canvas.drawBitmap(m_Bmp[idx], x, y, m_Paint);
    }

	//=========================================================================
	// * 画像描画
	//-------------------------------------------------------------------------
	// dst			描画先情報
	// src			描画元情報
	// idx			画像読み込み配列の添字
	//=========================================================================
    public void Image_Draw(Rect dst, Rect src, int idx)
    {
        // src picks a part of the bitmap, or all of it when null, and that part is scaled to fill
        // dst.
        m_Canvas.drawBitmap(m_Bmp[idx], src, dst, m_Paint);
    }

	//=========================================================================
	// * 拡大縮小はなし、画像描画
	//-------------------------------------------------------------------------
	// x, y			描画先座標
	// tx, ty, tw, th	描画元座標
	// idx				画像読み込み配列の添字
	//=========================================================================
    public void Image_Draw(int x, int y, int tx, int ty, int tw, int th, int idx)
    {
        // Rect right and bottom take tw and th directly, so they are edge coordinates, not width
        // and height; the destination gets the same size as the source.
        m_SrcRect.left		= tx;	m_SrcRect.top		= ty;
        m_SrcRect.right		= tw;	m_SrcRect.bottom	= th;
        m_DstRect.left		= x;	m_DstRect.top		= y;
        // Example: tx = 10, ty = 0, tw = 42, th = 32 at x = 100, y = 50 copies source (10, 0)-(42,
        // 32) to (100, 50)-(132, 82), a 32 by 32 block drawn unscaled.
        m_DstRect.right		= x + tw - tx;	m_DstRect.bottom	= y + th - ty;
        m_Canvas.drawBitmap(m_Bmp[idx], m_SrcRect, m_DstRect, m_Paint);
    }

	//=========================================================================
	// * 画像描画
	//-------------------------------------------------------------------------
	// x, y				描画先座標
	// w, h				描画先サイズ
	// tx, ty, tw, th	描画元座標
	// idx				画像読み込み配列の添字
	//=========================================================================
    public void Image_Draw(int x, int y, int w, int h, int tx, int ty, int tw, int th, int idx)
    {
        m_SrcRect.left		= tx;	m_SrcRect.top		= ty;
        m_SrcRect.right		= tw;	m_SrcRect.bottom	= th;
        m_DstRect.left		= x;	m_DstRect.top		= y;
        // Here the destination is w by h, so the source part is stretched: source (0, 0)-(64, 64)
        // with w = h = 32 draws at half size; tw and th are again right and bottom edges.
        m_DstRect.right		= x + w;	m_DstRect.bottom	= y + h;
        m_Canvas.drawBitmap(m_Bmp[idx], m_SrcRect, m_DstRect, m_Paint);
    }

	//=========================================================================
	// * マトリックスを使った画像描画
	//-------------------------------------------------------------------------
	// x, y		描画先座標
	// sx, sy	描画倍率
	// roll		回転角
	// idx		画像読み込み配列の添字
	//=========================================================================
    public void Image_Draw(float x, float y,
                         float sx, float sy,
                         float roll,
                         int idx)
    {
        // Maps each point p to R(S p - c) + c + (x, y), where S scales, R rotates and c is half
        // the scaled size: the image is scaled, turned about its own center and moved. With roll 0
        // this is a plain scaled draw with its top-left at (x, y).
        float[] mr = new float[]{
                1.0f, 0.0f, 0.0f,
                0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 1.0f
        };

        float fsin = (float)Math.sin( Def.DegToRad(roll) );
        float fcos = (float)Math.cos(Def.DegToRad(roll));

        // 回転マトリクス
        mr[Matrix.MSCALE_X] = mr[Matrix.MSCALE_Y] = fcos;
        // Row-major in Android's Matrix value order, so x' = cos·x - sin·y and y' = sin·x + cos·y;
        // with y pointing down, a positive roll in degrees turns the image clockwise on screen.
        mr[Matrix.MSKEW_X]  = -fsin;
        mr[Matrix.MSKEW_Y]  = fsin;

        // 拡大縮小マトリックス
        float[] ms = new float[]{
                1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        ms[Matrix.MSCALE_X] = sx;
        ms[Matrix.MSCALE_Y] = sy;

        // 画像座標オフセットマトリクス
        float[] mo = new float[]{
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        mo[Matrix.MSCALE_X]		= 1.0f;
        mo[Matrix.MSKEW_X]		= 0.0f;
        // Minus half the scaled width and height moves the scaled image's center to the origin so
        // the rotation turns it in place; a 100-pixel-wide bitmap at sx = 2 gives -100. The last
        // row stays zero, which Matrix_Mull never reads.
        mo[Matrix.MTRANS_X]		= -( ( m_Bmp[idx].getWidth()  * sx ) / 2.0f );
        mo[Matrix.MSKEW_Y]		= 0.0f;
        mo[Matrix.MSCALE_Y]		= 1.0f;
        mo[Matrix.MTRANS_Y]		= -( ( m_Bmp[idx].getHeight() * sy ) / 2.0f );

        // マトリックスを作成
        float[] mtx = Matrix_Mull(mr, mo);	// 座標補正
        // Matrix_Mull(m1, m2) applies m2 first, so mr·mo·ms scales, then centers, then rotates
        // each point; ms has no translation, so this step leaves the translation of mr·mo
        // unchanged.
        mtx = Matrix_Mull(mtx, ms);			// 拡大縮小
        mtx[Matrix.MTRANS_X] += ( -mo[Matrix.MTRANS_X] + x );
        // Adding back half the scaled size plus (x, y) undoes the centering after rotation,
        // placing the unrotated scaled box with its top-left at (x, y).
        mtx[Matrix.MTRANS_Y] += ( -mo[Matrix.MTRANS_Y] + y );

        // 適用
        m_Matrix.setValues( mtx );

        // setValues has just replaced all nine values of m_Matrix, so nothing from an earlier draw
        // or Matrix_Identity carries over.
        m_Canvas.drawBitmap( m_Bmp[idx], m_Matrix, m_Paint );
    }

	//=========================================================================
	// * 画像解放
	//-------------------------------------------------------------------------
	// idx		画像読み込み配列の添字
	//=========================================================================
    public void Image_Release(int idx)
    {
        if (m_Bmp[idx] != null)
        {
            // recycle frees the pixel memory, so the Bitmap must not be drawn afterward; nulling
            // the slot makes the next load decode it again, and an empty slot is left alone.
            m_Bmp[idx].recycle();
            m_Bmp[idx] = null;
        }
    }

	//=========================================================================
	// * 全画像解放
	//=========================================================================
    public void Image_ReleaseAll()
    {
        for (int i = 0; i < IMG_IDX.MAX; i ++)
        {
            Image_Release(i);
        }
    }

    //=========================================================================
    // * 終了処理
    //=========================================================================
    public void Exit()
    {
        // Releases each loaded bitmap before dropping the array; afterwards every method would
        // meet a null field, so the object must not be used again.
        Image_ReleaseAll();
        m_Bmp = null;
        m_Matrix = null;
        m_Paint = null;
        m_Canvas = null;
        m_Context = null;
    }

	//=========================================================================
	// * マトリクスを単位化
	//=========================================================================
	public void Matrix_Identity()
	{
		m_Matrix.reset();
	}

	//=========================================================================
	// * マトリクスを合成
	//=========================================================================
    float[] Matrix_Mull(float[] m1, float[] m2)
    {
        // Multiplies two 3x3 affine matrices stored row-major in Android's Matrix value order and
        // returns a new m1 × m2. Both bottom rows are taken as (0, 0, 1): the 0.0f and 1.0f
        // factors stand for m2's bottom row and the result's last row is fixed, so neither input's
        // last row is read.
        float[] mm = new float[]{
                0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f
        };

        mm[Matrix.MSCALE_X] =
                ( ( m1[Matrix.MSCALE_X] * m2[Matrix.MSCALE_X] ) +
                        ( m1[Matrix.MSKEW_X]   * m2[Matrix.MSKEW_Y] )   +
                        ( m1[Matrix.MTRANS_X]  * 0.0f ) );
        mm[Matrix.MSKEW_X] =
                ( ( m1[Matrix.MSCALE_X] * m2[Matrix.MSKEW_X] ) +
                        ( m1[Matrix.MSKEW_X]   * m2[Matrix.MSCALE_Y] )  +
                        ( m1[Matrix.MTRANS_X]  * 0.0f ) );
        mm[Matrix.MTRANS_X] =
                ( ( m1[Matrix.MSCALE_X] * m2[Matrix.MTRANS_X] ) +
                        ( m1[Matrix.MSKEW_X]   * m2[Matrix.MTRANS_Y] )  +
                        ( m1[Matrix.MTRANS_X]  * 1.0f ) );

        mm[Matrix.MSKEW_Y] =
                ( ( m1[Matrix.MSKEW_Y]  * m2[Matrix.MSCALE_X] ) +
                        ( m1[Matrix.MSCALE_Y]  * m2[Matrix.MSKEW_Y] )   +
                        ( m1[Matrix.MTRANS_Y]  * 0.0f ) );
        mm[Matrix.MSCALE_Y] =
                ( ( m1[Matrix.MSKEW_Y]  * m2[Matrix.MSKEW_X] )  +
                        ( m1[Matrix.MSCALE_Y]  * m2[Matrix.MSCALE_Y] )  +
                        ( m1[Matrix.MTRANS_Y]  * 0.0f ) );
        mm[Matrix.MTRANS_Y] =
                ( ( m1[Matrix.MSKEW_Y]  * m2[Matrix.MTRANS_X] ) +
                        ( m1[Matrix.MSCALE_Y]  * m2[Matrix.MTRANS_Y] )  +
                        ( m1[Matrix.MTRANS_Y]  * 1.0f ) );

        return mm;
    }

}
