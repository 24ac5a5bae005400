/*
 * Shows a horizontally paged photo viewer that keeps three photos loaded at once (previous,
 * current and next) in three slots, with m_DrawIdx naming the current slot. Photo_ChangeSize fits
 * each slot to the view, and each slot sits at an offset of 0, plus the view width or minus it.
 * onDraw paints all three slots shifted by the page scroll, or only the current one while zoomed.
 * Zoom and paging are stepped one frame per call from outside: Photo_SetAutoZoom, then repeated
 * Photo_AutoZoomExec; Set_PageMoveState, then repeated Page_Move; and Photo_ChangePage rotates the
 * slots to the new photo. These animations carry sub-pixel progress in integers scaled by 4096.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.daltetia.Android.Def;
import com.daltetia.Android.GraphicsManager;

/**
 * Slots are indexed 0 to 2 and rotate instead of shifting: a page change reuses the same arrays,
 * changing m_DrawIdx and reloading only one neighbour slot.
 */
class Viewer extends View
{
	public int		m_PhotoNo;			// フォト番号

	// 最大値
	private static final int	PHOTO_MAX 		= PhotoViewer.Get_PhotoNum();

	// 描画ステータス
	private static final int	DRAW_NONE		= 0;	// 通常描画
	/**
	 * Set by Photo_ChangePage and by each Page_Move step; onDraw turns it into DRAW_FINISH, and
	 * Photo_ChangePage ignores calls while it is still pending.
	 */
	private static final int	DRAW_CHANGE		= 1;	// ページ変更後の描画待ち
	private static final int	DRAW_FINISH		= 2;	// ページ変更後の描画完了
	/**
	 * Sticky: Set_DrawState never leaves this value, and onDraw paints nothing while it holds.
	 */
	private static final int	DRAW_EXIT		= 3;	// 終了（描画しない）
	private static final int	DRAW_MAX		= 3;

	// フォト状態
	public static final int		ZOOM_STATE_ALL	= 0;	// 画面いっぱい
	public static final int		ZOOM_STATE_SRC	= 1;	// 実寸
	public static final int		ZOOM_STATE_150	= 2;	// 画面いっぱいと実寸の中間
	public static final int		ZOOM_STATE_NONE	= -1;	// 何でもないフラグ

	/**
	 * Values of m_PageMoveState; when onSizeChanged interrupts a slide, LEFT commits a step back
	 * and RIGHT a step forward.
	 */
	public static final int		MOVE_STATE_LEFT		= 1;	// 左
	public static final int		MOVE_STATE_RIGHT	= 2;	// 右
	public static final int		MOVE_STATE_CENTER	= 0;	// 中央
	public static final int		MOVE_STATE_NONE		= -1;	// 何でもないフラグ

	// 遷移速度関連（固定小数点）
	public static final int		ZOOM_ONE		= 256 << 4;		// ズーム用固定小数点の１
	public static final int		MOVE_ONE		= 256 << 4;		// 移動用固定小数点の１
	/**
	 * Five pixels in fixed point; Page_Move raises any non-zero step smaller than this to this
	 * size.
	 */
	public static final int		MOVE_MIN		= MOVE_ONE * 5;	// ページ移動の最小移動量


	/**
	 * Slot sizes in pixels after dividing the bitmap size by Def.DISP_SCALED; zoom level 100 shows
	 * the photo at exactly this size.
	 */
	private int[]		m_NowImgW		= new int[3];	// 現在表示中の写真の幅
	private int[]		m_NowImgH		= new int[3];	// 現在表示中の写真の高さ

	private BitmapDrawable[] m_BmpDraw	= new BitmapDrawable[3];	// 画像描画インスタンス
	/**
	 * Rectangle each slot is drawn at, before the slot offset and page scroll are added; zooming
	 * changes it only for the current slot.
	 */
	private int[]		m_PhotoX		= new int[3];	// フォト表示Ｘ座標
	private int[]		m_PhotoY		= new int[3];	// フォト表示Ｙ座標
	private int[]		m_PhotoW		= new int[3];	// フォト表示幅
	private int[]		m_PhotoH		= new int[3];	// フォト表示高さ

	/**
	 * Fitted rectangle from Photo_ChangeSize, centred in the view; zoom level 0 returns the
	 * current slot to it.
	 */
	private int[]		m_PhotoBaseX	= new int[3];	// フォト基準Ｘ座標
	private int[]		m_PhotoBaseY	= new int[3];	// フォト基準Ｙ座標
	private int[]		m_PhotoBaseW	= new int[3];	// フォト基準幅
	private int[]		m_PhotoBaseH	= new int[3];	// フォト基準高さ

	/**
	 * Position of each slot relative to the screen: 0 for the current slot, the view width for the
	 * next and minus the width for the previous.
	 */
	private int[]		m_PhotoOffsX	= new int[3];	// フォトオフセットＸ座標
	private int[]		m_PhotoOffsY	= new int[3];	// フォトオフセットＹ座標

	/**
	 * Fit scale from Photo_ChangeSize, never above 1; exactly 1 means the photo fits at native
	 * size, and Photo_ChangeZoom then does nothing.
	 */
	private float[]		m_Coef			= new float[3];	// 画面にフィットさせるための係数
	private boolean[]	m_bImgVertical	= new boolean[3];	// 画像の縦横指定

	GraphicsManager		m_GrpMgr		= PhotoViewer.Get_GrpMgr();

	/**
	 * Added to every slot in onDraw to slide the whole strip during paging; separate from the View
	 * scroll that pans a zoomed photo.
	 */
	private int			m_PageScrollX;			// Page単位画像スクロールＸ座標
	private int			m_PageScrollY;			// Page単位画像スクロールＹ座標

	/**
	 * Page_Move steps only while this is not MOVE_STATE_NONE; it is set from outside through
	 * Set_PageMoveState.
	 */
	private int			m_PageMoveState;		// Page単位移動の状態
	private int			m_PageMoveX;			// Page単位移動の現在Ｘ座標
	private int			m_PageMoveY;			// Page単位移動の現在Ｙ座標
	private int			m_PageMoveAddX;			// Page単位移動のＸ移動量
	private int			m_PageMoveAddY;			// Page単位移動のＹ移動量
	private int			m_PageMoveEndX;			// Page単位移動の終了Ｘ座標
	private int			m_PageMoveEndY;			// Page単位移動の終了Ｙ座標

	private int			m_DispW;				// 表示可能領域幅
	private int			m_DispH;				// 表示可能領域高さ
	private int			m_OldDispW;				// 前回の表示可能領域幅
	private int			m_OldDispH;				// 前回の表示可能領域高さ

	private Context		m_Context;

	private int			m_PhotoState;			// フォト状態
	/**
	 * Zoom level between the fitted size (0) and native size (100); onDraw paints the neighbour
	 * slots only while this is 0 and no auto zoom is running.
	 */
	private int			m_PhotoPer;				// フォト倍率（0 ~ 100）
	private int			m_PhotoAlpha;			// フォト透明度

	private int			m_DrawState;			// 描画ステータス
	private boolean		m_bInit;				// 初期化完了フラグ

	// ズーム変数
	private int			m_ZoomState;			// フォーカス状態
	/**
	 * Frames left in an auto zoom; Photo_SetAutoZoom is ignored until this reaches 0.
	 */
	private int			m_ZoomTime;				// ズームの残り時間
	private int			m_ZoomX;				// ズームの為のフォトＸ
	private int			m_ZoomY;				// ズームの為のフォトＹ
	private int			m_ZoomW;				// ズームの為のフォトＷ
	private int			m_ZoomH;				// ズームの為のフォトＨ
	private int			m_ZoomSpeedW;			// ズームの為のフォト速度Ｘ
	private int			m_ZoomSpeedH;			// ズームの為のフォト速度Ｙ

	// 移動変数
	private int			m_MoveSpeedX;			// 移動の為のフォト速度Ｘ
	private int			m_MoveSpeedY;			// 移動の為のフォト速度Ｙ
	private int			m_MoveX;				// 移動の為のフォトＸ
	private int			m_MoveY;				// 移動の為のフォトＹ

	private int			m_EndZoomX;				// 終了ズームフォトＸ
	private int			m_EndZoomY;				// 終了ズームフォトＹ
	private int			m_EndZoomW;				// 終了ズームフォトＷ
	private int			m_EndZoomH;				// 終了ズームフォトＨ
	private int			m_EndMoveX;				// 終了ズームスクロールＸ
	private int			m_EndMoveY;				// 終了ズームスクロールＹ

	// 現在表示中の写真のインデックス（0 ~ 2）
	private int			m_DrawIdx;

	// コンストラクタ
	public Viewer(Context context, int _PhotoNo)
	{
		super(context);
		m_Context		= context;

		m_DispW			= 0;
		m_DispH			= 0;
		m_OldDispW		= 0;
		m_OldDispH		= 0;

		m_PageScrollX	= 0;
		m_PageScrollY	= 0;
		m_PageMoveState	= MOVE_STATE_NONE;
		m_PageMoveX		= 0;
		m_PageMoveY		= 0;
		m_PageMoveAddX	= 0;
		m_PageMoveAddY	= 0;
		m_PageMoveEndX	= 0;
		m_PageMoveEndY	= 0;

		// Slot 1 is current, so the loop below puts the previous photo in slot 0 and the next one
		// in slot 2.
		m_DrawIdx		= 1;

		// フォト設定
		m_PhotoNo		= _PhotoNo;
		m_PhotoState	= ZOOM_STATE_ALL;

		// 描画設定
		m_DrawState		= DRAW_NONE;

		// ズーム設定
		m_ZoomState		= ZOOM_STATE_NONE;
		m_ZoomTime		= 0;
		m_ZoomSpeedW	= 0;
		m_ZoomSpeedH	= 0;
		m_ZoomX			= 0;
		m_ZoomY			= 0;
		m_ZoomW			= 0;
		m_ZoomH			= 0;

		// 移動設定
		m_MoveSpeedX	= 0;
		m_MoveSpeedY	= 0;
		m_MoveX			= 0;
		m_MoveY			= 0;

		m_EndZoomX		= 0;
		m_EndZoomY		= 0;
		m_EndZoomW		= 0;
		m_EndZoomH		= 0;
		m_EndMoveX		= 0;
		m_EndMoveY		= 0;

		m_PhotoPer		= 0;
		m_PhotoAlpha	= 255;

		m_bInit			= false;

		int		no;
		for(int i = 0; 3 > i; ++i)
		{
			// Photo numbers run from one before to one after the current one; with 10 photos and
			// _PhotoNo 0, i = 0 gives -1, which wraps to 9.
			no	= (m_PhotoNo - 1) + i;

			if(PHOTO_MAX <= no)	{	no -= PHOTO_MAX;	}
			else if(-1 >= no)	{	no += PHOTO_MAX;	}

			// The graphics manager is addressed by the id that Get_PhotoOrder returns, not by the
			// position number.
			no	= PhotoViewer.Get_PhotoOrder(no);

			m_GrpMgr.Image_LoadRS(no);

			// サイズの初期設定
			m_NowImgW[i]	= (int)(m_GrpMgr.Image_GetWidth(no)	/ Def.DISP_SCALED);
			m_NowImgH[i]	= (int)(m_GrpMgr.Image_GetHeight(no)/ Def.DISP_SCALED);

			m_PhotoX[i] 	= 0;
			m_PhotoY[i] 	= 0;
			m_PhotoW[i] 	= 0;
			m_PhotoH[i] 	= 0;

			m_PhotoBaseX[i] = 0;
			m_PhotoBaseY[i] = 0;
			m_PhotoBaseW[i] = 0;
			m_PhotoBaseH[i] = 0;

			m_PhotoOffsX[i]	= 0;
			m_PhotoOffsY[i]	= 0;

			// Layout is left at zero here; onSizeChanged computes the real sizes once the view has
			// dimensions.
			m_Coef[i]		= 1.0f;

			m_bImgVertical[i]= false;

			// 描画インスタンス生成
			m_BmpDraw[i]	= new BitmapDrawable(context.getResources(), m_GrpMgr.Image_GetBmp(no));
		}
	}



	/**********************************************************/
	/***                    View基本関数                     ***/
	/**********************************************************/

	/* サブクラスのサイズと位置を設計 */
	@Override
	protected void onLayout(boolean change, int left, int top, int right, int bottom)
	{
	}

	/* 描画 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn after Set_DrawExit, or after Exit, which clears m_GrpMgr.
		if((DRAW_EXIT != m_DrawState) && (null != m_GrpMgr))
		{
			m_GrpMgr.Set_LockingCanvas(canvas);

			// 背景を黒で塗りつぶす
			m_GrpMgr.Draw_BackColor(Color.BLACK);

			int x	= 0;
			int y	= 0;
			int w	= 0;
			int h	= 0;
			int offsx, offsy;

			for(int i = 0; 3 > i; ++i)
			{
				// 拡縮中以外は全て、拡縮中は現在の写真のみ描画
				if(((0 == m_PhotoPer) && (ZOOM_STATE_NONE == m_ZoomState)) || (i == m_DrawIdx))
				{
					// Screen position is the slot rectangle plus the slot offset plus the page
					// scroll; a next slot at x 0 with a 1080 offset and page scroll -300 lands at
					// 780.
					offsx	= m_PhotoX[i] + m_PhotoOffsX[i];
					offsy	= m_PhotoY[i] + m_PhotoOffsY[i];

					offsx	+= m_PageScrollX;
					offsy	+= m_PageScrollY;

					x	= offsx;
					y	= offsy;
					w	= x + m_PhotoW[i];
					h	= y + m_PhotoH[i];

					m_BmpDraw[i].setAlpha(m_PhotoAlpha);
					m_BmpDraw[i].setAntiAlias(true);
					m_BmpDraw[i].setBounds(x, y, w, h);
					m_BmpDraw[i].draw(canvas);
				}
			}

			// Marks the page change as shown, which lets Page_Move report completion and
			// Photo_ChangePage accept the next change.
			if(DRAW_CHANGE == m_DrawState)
			{
				m_DrawState	= DRAW_FINISH;
			}

			// Is_Initialized reports true from the first frame that is actually drawn.
			if(!m_bInit)
			{
				m_bInit	= true;
			}
		}
	}

	/* サイズ変更時 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		{
			m_DispW		= w;
			m_DispH		= h;
			m_OldDispW	= oldw;
			m_OldDispH	= oldh;

			// Resets the current slot to its old fitted rectangle; the fit is then recomputed
			// below for the new size.
			Photo_ChangeScale(0);

			// 各パラメータの状態を初期化
			m_ZoomState		= ZOOM_STATE_NONE;
			m_ZoomTime		= 0;
			m_PhotoPer		= 0;
			m_PhotoState	= ZOOM_STATE_ALL;
			m_PageScrollX	= 0;
			m_PageScrollY	= 0;

			// 途中でページング中にリサイズが起きることを考えてページを確定させる
			if(MOVE_STATE_NONE != m_PageMoveState)
			{
				if(MOVE_STATE_LEFT == m_PageMoveState)
				{
					Photo_ChangePage(false);
				}
				else if(MOVE_STATE_RIGHT == m_PageMoveState)
				{
					Photo_ChangePage(true);
				}
				m_PageMoveState = MOVE_STATE_NONE;
			}

			int cnt;
			for(int i = 0; 3 > i; ++i)
			{
				// cnt walks the current, next and previous slots; with m_DrawIdx 2 it visits slots
				// 2, 0 and 1, giving offsets 0, +w and -w.
				cnt			= (m_DrawIdx + i) % 3;

				m_PhotoOffsX[cnt]= (2 == i) ? -m_DispW : (m_DispW * i);
				m_PhotoOffsY[cnt]= 0;

				// サイズ設定
				Photo_ChangeSize(cnt, m_DispW, m_DispH, m_NowImgW[cnt], m_NowImgH[cnt]);
			}
			// Clears any pan of a zoomed photo, because zoom was reset above.
			scrollTo(0, 0);

			Set_DrawState(DRAW_NONE);

			// 再描画
			invalidate();
		}
	}

	// フォーカス変更時は何もしない
	@Override
	protected void onFocusChanged(boolean gainFocus, int directions, Rect previouslyFocusedRect)
	{
	}



	/**********************************************************/
	/***                    カスタム関数                     ***/
	/**********************************************************/

	// 初期化されているか
	public boolean Is_Initialized()
	{
		return m_bInit;
	}

	// 本当の終了
	public void Set_DrawExit()
	{
		m_DrawState	= DRAW_EXIT;
	}

	// 描画ステータスの設定（EXITでないことが条件）
	private void Set_DrawState(int _DrawState)
	{
		if(DRAW_EXIT != m_DrawState)	{	m_DrawState	= _DrawState;	}
	}

	// 幅の取得
	public int Get_DispW()
	{
		return m_DispW;
	}

	// 高さの取得
	public int Get_DispH()
	{
		return m_DispH;
	}

	// 画面にフィットさせるための係数を渡す
	public float Photo_GetCoef()
	{
		// Fit scale of the current slot only.
		return m_Coef[m_DrawIdx];
	}

	// 引数の状態になっているか
	public boolean Photo_IsState(int _State)
	{
		return (_State == m_PhotoState);
	}

	// 倍率を返す
	public int Photo_GetPer()
	{
		return m_PhotoPer;
	}

	// 自動ズーム中か
	public boolean Photo_IsZooming()
	{
		return (0 < m_ZoomTime);
	}

	public int Photo_GetNo()
	{
		return m_PhotoNo;
	}

	// タッチポジションが写真の上にあるかを見る
	public boolean Photo_IsRange(int x, int y)
	{
		// Tests against the current slot's rectangle without adding the pan scroll, slot offset or
		// page scroll, and counts points on the edges as inside.
		int px	=  m_PhotoX[m_DrawIdx];
		int py	=  m_PhotoY[m_DrawIdx];
		int pw	=  m_PhotoW[m_DrawIdx];
		int ph	=  m_PhotoH[m_DrawIdx];

		if((px <= x) && (py <= y) && ((px + pw) >= x) && ((py + ph) >= y))
		{
			return true;
		}
		return false;
	}

	// 透明度設定
	public void Photo_SetAlpha(int _Alpha)
	{
		// Applied to every slot on the next onDraw; unlike Photo_AddAlpha, the value is not
		// range-checked here.
		m_PhotoAlpha	= _Alpha;

		Set_DrawState(DRAW_NONE);

		invalidate();
	}


	/**
	 * Starts or stops Page_Move stepping; onSizeChanged also reads this state to commit an
	 * interrupted slide.
	 */
	public synchronized void Set_PageMoveState(int _State)
	{
		m_PageMoveState	= _State;
	}
	public boolean Is_PageMoveState(int _State)
	{
		return (_State == m_PageMoveState);
	}

	public int Get_PageScrollX()
	{
		return m_PageScrollX;
	}
	public int Get_PageScrollY()
	{
		return m_PageScrollY;
	}


	// 写真サイズ設定
	private void Photo_ChangeSize(int idx, int DispW, int DispH, int ImgW, int ImgH)
	{
		// Compares aspect ratios: if the view is relatively wider than the photo, height limits
		// the fit, otherwise width does. A 1080x1920 view (0.5625) and a 2000x1000 photo (2.0) are
		// width-limited, so the scale is 0.54, giving 1080x540 at y 690.
		float ic	= (float)ImgW / ImgH;
		float dc	= (float)DispW / DispH;

		m_bImgVertical[idx]	= (dc >= ic);

		// A photo smaller than the view keeps scale 1 and is centred at native size, never
		// enlarged.
		m_Coef[idx]		= 1.0f;

		if(m_bImgVertical[idx])
		{
			if(DispH < ImgH)	{	m_Coef[idx]	= (float)DispH / ImgH;	}
		}
		else
		{
			if(DispW < ImgW)	{	m_Coef[idx]	= (float)DispW / ImgW;	}
		}

		// 座標計算
		m_PhotoBaseW[idx]	= (int)(ImgW * m_Coef[idx]);
		m_PhotoBaseH[idx]	= (int)(ImgH * m_Coef[idx]);
		m_PhotoW[idx]		= m_PhotoBaseW[idx];
		m_PhotoH[idx]		= m_PhotoBaseH[idx];
		m_PhotoBaseX[idx]	= (DispW - m_PhotoW[idx]) >> 1;
		m_PhotoBaseY[idx]	= (DispH - m_PhotoH[idx]) >> 1;
		m_PhotoX[idx]		= m_PhotoBaseX[idx];
		m_PhotoY[idx]		= m_PhotoBaseY[idx];
	}


	// 全フォトサイズ設定
	public void Photo_SetAllSizeAll()
	{
		// Same layout pass as in onSizeChanged, but it leaves m_PhotoPer, m_PhotoState and the
		// page scroll untouched.
		int ix;
		for(int i = 0; 3 > i; ++i)
		{
			ix	= (m_DrawIdx + i) % 3;

			m_PhotoOffsX[ix]= (2 == i) ? -m_DispW : (m_DispW * i);
			m_PhotoOffsY[ix]= 0;

			// サイズ設定
			Photo_ChangeSize(ix, m_DispW, m_DispH, m_NowImgW[ix], m_NowImgH[ix]);
		}
		scrollTo(0, 0);

		Set_DrawState(DRAW_NONE);

		invalidate();
	}


	// スケール変更
	public void Photo_ChangeScale(int _Per)
	{
		// Scales the current slot around the centre of its fitted rectangle, adding _Per percent
		// of half the size on each side, so 100 doubles it. With base x 0, width 1080 and _Per 50,
		// subW is 270, giving x -270 and width 1620. m_PhotoPer is not changed.
		int px	= m_PhotoBaseX[m_DrawIdx];
		int py	= m_PhotoBaseY[m_DrawIdx];
		int pw	= m_PhotoBaseW[m_DrawIdx];
		int ph	= m_PhotoBaseH[m_DrawIdx];

		if(0 == _Per)
		{
			// 無拡縮
			m_PhotoX[m_DrawIdx]	= px;
			m_PhotoY[m_DrawIdx]	= py;
			m_PhotoW[m_DrawIdx]	= pw;
			m_PhotoH[m_DrawIdx]	= ph;
		}
		else
		{
			// 拡縮
			int	subW	= (pw >> 1) * _Per / 100;
			int	subH	= (ph >> 1) * _Per / 100;

			m_PhotoX[m_DrawIdx]	= -subW + px;
			m_PhotoY[m_DrawIdx]	= -subH + py;
			m_PhotoW[m_DrawIdx]	= (subW + subW) + pw;
			m_PhotoH[m_DrawIdx]	= (subH + subH) + ph;
		}

		Set_DrawState(DRAW_NONE);
		invalidate();
	}


	// 写真を拡大縮小
	public void Photo_ChangeZoom(int _Add)
	{
		// Runs only when the photo was shrunk to fit. It refuses to go above 100 when already
		// there, or below 0 when already there; a step back into range is allowed.
		if((1.0f != m_Coef[m_DrawIdx]) && ((100 > m_PhotoPer) || (0 >= _Add)) && ((0 < m_PhotoPer) || (0 <= _Add)))
		{
			int w, h;

			m_PhotoPer	+= _Add;

			// The state changes only at thresholds: 100 is SRC, 50 to 99 is 150, and 0 or below is
			// ALL; from 1 to 49 the previous state is kept.
			if(100 <= m_PhotoPer)	{	m_PhotoState	= ZOOM_STATE_SRC;	}
			else if(50 <= m_PhotoPer){	m_PhotoState	= ZOOM_STATE_150;	}
			else if(0 >= m_PhotoPer){	m_PhotoState	= ZOOM_STATE_ALL;	}

			if(100 <= m_PhotoPer)
			{
				m_PhotoPer	= 100;
				w			= m_NowImgW[m_DrawIdx];
				h			= m_NowImgH[m_DrawIdx];
			}
			else if(0 >= m_PhotoPer)
			{
				m_PhotoPer	= 0;
				w			= m_PhotoBaseW[m_DrawIdx];
				h			= m_PhotoBaseH[m_DrawIdx];
			}
			else
			{
				// Linear blend between the fit scale and 1: a scale of 0.54 at m_PhotoPer 50 gives
				// 0.54 + 0.46/2 = 0.77, so a 2000 px photo becomes 1540 px wide; the result is
				// centred in the view.
				double coef	= (1.0 - m_Coef[m_DrawIdx]) / (100.0 / m_PhotoPer);
				w			= (int)(m_NowImgW[m_DrawIdx] * (m_Coef[m_DrawIdx] + coef));
				h			= (int)(m_NowImgH[m_DrawIdx] * (m_Coef[m_DrawIdx] + coef));
			}

			m_PhotoX[m_DrawIdx]	= (m_DispW - w) >> 1;
			m_PhotoY[m_DrawIdx]	= (m_DispH - h) >> 1;
			m_PhotoW[m_DrawIdx]	= w;
			m_PhotoH[m_DrawIdx]	= h;

			if(0 > _Add)
			{
				// Zooming out pulls the pan toward 0 by 1/m_PhotoPer of its size per call, going
				// through Photo_Scroll so it stays clamped; at level 0 the pan is cleared.
				if(0 < m_PhotoPer)
				{
					int sx	= Get_ScrollX();
					int sy	= Get_ScrollY();
					int dx	= Math.abs(sx) / m_PhotoPer;
					int dy	= Math.abs(sy) / m_PhotoPer;

					if(0 < sx)			{	Photo_Scroll(sx - dx, sy);	}
					else if(0 > sx)		{	Photo_Scroll(sx + dx, sy);	}

					if(0 < sy)			{	Photo_Scroll(Get_ScrollX(), sy - dy);	}
					else if(0 > sy)		{	Photo_Scroll(Get_ScrollX(), sy + dy);	}
				}
				else
				{
					scrollTo(0, 0);
				}
			}

			Set_DrawState(DRAW_NONE);
			invalidate();
		}
	}


	// タッチ位置を中央にしてズームするためのパラメータ設定
	// ズーム中（残り時間がある間）は無視する
	// TchX, TchY:タッチされた座標
	// next		: 次の状態の指定（セット値）
	// fm		: 終了までのフレーム
	public void Photo_SetAutoZoom(int TchX, int TchY, int next, int fm)
	{
		// One auto zoom runs at a time; fm must be non-zero because the speeds are divided by it.
		if(0 == m_ZoomTime)
		{
			int w, h;			// 拡大後のサイズ
			int ax, ay;			// ズーム速度
			int mx		= 0;	// スクロール移動量
			int my		= 0;	// スクロール移動量
			int	dw		= m_DispW >> 1;
			int	dh		= m_DispH >> 1;
			int	fox, foy;

			// 基準
			int	baseW	= m_PhotoBaseW[m_DrawIdx];
			int	baseH	= m_PhotoBaseH[m_DrawIdx];
			// 今の状態
			int	px	= m_PhotoX[m_DrawIdx];			// 座標：Ｘ
			int	py	= m_PhotoY[m_DrawIdx];			// 座標：Ｙ
			int	pw	= m_PhotoW[m_DrawIdx];			// 大きさ：Ｗ
			int	ph	= m_PhotoH[m_DrawIdx];			// 大きさ：Ｈ
			// イメージ大きさ
			int	imgW	= m_NowImgW[m_DrawIdx];
			int	imgH	= m_NowImgH[m_DrawIdx];

			m_ZoomState	= next;			// 終了ステータス
			m_ZoomTime	= fm;			// フレーム数

			// ax and ay are the growth per side: negative to shrink back to the fitted size, up to
			// native size for SRC, and half of that growth for 150.
			if(m_ZoomState == ZOOM_STATE_ALL)
			{
				// →基準
				ax	= -((pw - baseW) >> 1);
				ay	= -((ph - baseH) >> 1);
				mx	= -Get_ScrollX();		// 戻るためのスクロール値
				my	= -Get_ScrollY();		// 戻るためのスクロール値
			}
			else if(ZOOM_STATE_SRC == m_ZoomState)
			{
				// →実寸
				ax	= ((imgW - pw) >> 1);
				ay	= ((imgH - ph) >> 1);
			}
			else
			{
				// →半分
				ax	= ((imgW - pw) >> 1) >> 1;
				ay	= ((imgH - ph) >> 1) >> 1;
			}

			// The touched point is scaled by the ratio w/pw, and mx is the scroll that brings it
			// to the view centre dw. That scroll is then corrected so neither enlarged edge leaves
			// a gap inside the view.
			if(m_ZoomState != ZOOM_STATE_ALL)
			{
				// 拡大後のサイズ
				w	= pw + (ax << 1);
				h	= ph + (ay << 1);

				// 終了スクロール調査
				// 画面より広いか？
				if(m_DispW >= w)	{	mx	= 0;	}
				else
				{
					// 拡大する為のスクロール
					float xx = ((float)w / pw);
					fox	= (int)((-px + Get_ScrollX() + TchX) * xx) + (px - Get_ScrollX()) - ax;
					mx	= -(dw - fox);

					if(0 > mx)
					{
						// スクロールの移動値が０未満の場合：左スクロール
						fox	= (px - ax) - Get_ScrollX() - mx;
						if(0 < fox)		{	mx	+= fox;	}
					}
					else if(0 < mx)
					{
						// スクロールの移動値が０より大きい場合：右スクロール
						fox	= ((px + pw + ax) - Get_ScrollX()) - mx;
						if(m_DispW > fox)	{	mx	-= m_DispW - fox;	}
					}
				}

				// Vertical target mirrors the horizontal one, using TchY, py, ph and m_DispH.
				if(m_DispH >= h)	{	my	= 0;	}
				else
				{
					float yy = ((float)h / ph);
					foy	= (int)((-py + Get_ScrollY() + TchY) * yy) + (py - Get_ScrollY()) - ay;
					my	= -(dh - foy);

					if(0 > my)
					{
						// スクロールの移動値が０未満の場合
						foy	= (py - ay) - Get_ScrollY() - my;
						if(0 < foy)		{	my	+= foy;	}
					}
					else if(0 < my)
					{
						// スクロールの移動値が０より大きい場合
						foy	= ((py + ph + ay) - Get_ScrollY()) - my;
						if(m_DispH > foy)	{	my	-= m_DispH - foy;	}
					}
				}
			}

			// Per-frame deltas in fixed point: ax 460 over 10 frames gives 188416, which is 46 px
			// per side per frame.
			m_ZoomSpeedW	= ax * ZOOM_ONE / m_ZoomTime;
			m_ZoomSpeedH	= ay * ZOOM_ONE / m_ZoomTime;

			m_ZoomX			= px * ZOOM_ONE;
			m_ZoomY			= py * ZOOM_ONE;
			m_ZoomW			= pw * ZOOM_ONE;
			m_ZoomH			= ph * ZOOM_ONE;

			m_MoveSpeedX	= mx * ZOOM_ONE / m_ZoomTime;
			m_MoveSpeedY	= my * ZOOM_ONE / m_ZoomTime;

			m_MoveX			= Get_ScrollX() * ZOOM_ONE;
			m_MoveY			= Get_ScrollY() * ZOOM_ONE;

			// Exact end rectangle and scroll, which Photo_AutoZoomExec applies on the last frame
			// to discard fixed-point rounding.
			m_EndZoomX		= px - ax;
			m_EndZoomY		= py - ay;
			m_EndZoomW		= pw + (ax << 1);
			m_EndZoomH		= ph + (ay << 1);

			m_EndMoveX		= Get_ScrollX() + mx;
			m_EndMoveY		= Get_ScrollY() + my;
		}
	} // SetAutoZoom



	// 自動拡縮実行
	public void Photo_AutoZoomExec()
	{
		// Called once per frame after Photo_SetAutoZoom; position moves by one speed and size by
		// two, so the photo grows evenly around its centre.
		if(ZOOM_STATE_NONE != m_ZoomState)
		{
			--m_ZoomTime;

			// 座標の移動
			m_ZoomX	-= m_ZoomSpeedW;
			m_ZoomY	-= m_ZoomSpeedH;
			m_ZoomW	+= m_ZoomSpeedW << 1;
			m_ZoomH	+= m_ZoomSpeedH << 1;

			// スクロール移動
			m_MoveX	+= m_MoveSpeedX;
			m_MoveY	+= m_MoveSpeedY;

			m_PhotoX[m_DrawIdx]	= m_ZoomX / ZOOM_ONE;
			m_PhotoY[m_DrawIdx]	= m_ZoomY / ZOOM_ONE;
			m_PhotoW[m_DrawIdx]	= m_ZoomW / ZOOM_ONE;
			m_PhotoH[m_DrawIdx]	= m_ZoomH / ZOOM_ONE;

			scrollTo(m_MoveX / ZOOM_ONE, m_MoveY / ZOOM_ONE);

			// The last frame snaps to the stored end values and sets m_PhotoPer to 0, 50 or 100 to
			// match the reached state.
			if(0 >= m_ZoomTime)
			{
				m_PhotoState		= m_ZoomState;

				m_PhotoX[m_DrawIdx]	= m_EndZoomX;
				m_PhotoY[m_DrawIdx]	= m_EndZoomY;
				m_PhotoW[m_DrawIdx]	= m_EndZoomW;
				m_PhotoH[m_DrawIdx]	= m_EndZoomH;

				scrollTo(m_EndMoveX, m_EndMoveY);

				m_PhotoPer			= ((ZOOM_STATE_ALL == m_PhotoState) ? 0 : ((ZOOM_STATE_150 == m_PhotoState) ? 50 : 100));

				m_ZoomState			= ZOOM_STATE_NONE;
			}

			Set_DrawState(DRAW_NONE);
			invalidate();
		}
	} // Photo_AutoZoomExec



	// ページを変更
	public void Photo_ChangePage(boolean Page)
	{
		int idx;
		int back, dest;

		int cd	= m_DrawIdx;

		// ページ変更後の描画待ちでなければ
		if(DRAW_CHANGE != m_DrawState)
		{
			if(Page)
			{
				dest	= m_PhotoNo - 1;
				back	= m_PhotoNo + 2;
				++m_PhotoNo;
				++m_DrawIdx;
				--cd;
			}
			else
			{
				dest	= m_PhotoNo + 1;
				back	= m_PhotoNo - 2;
				--m_PhotoNo;
				--m_DrawIdx;
				++cd;
			}

			// With 10 photos and m_PhotoNo 9, moving forward gives back 11, which wraps to 1.
			if(PHOTO_MAX <= back)		{	back -= PHOTO_MAX;		}
			else if(-1 >= back)		{	back += PHOTO_MAX;		}

			// 要らなくなったイメージを削除
			idx	= (int)Def.RANGE_LOOP(dest, 0, PHOTO_MAX-1);

			m_PhotoNo	= (int)Def.RANGE_LOOP(m_PhotoNo, 0, PHOTO_MAX-1);
			m_DrawIdx	= (int)Def.RANGE_LOOP(m_DrawIdx, 0, 2);
			cd	= (int)Def.RANGE_LOOP(cd, 0, 2);

			m_GrpMgr.Image_Release(PhotoViewer.Get_PhotoOrder(idx));
			System.gc();

			// 新しくイメージを生成
			idx		= PhotoViewer.Get_PhotoOrder(back);

			m_BmpDraw[cd]		= new BitmapDrawable(m_Context.getResources(), m_GrpMgr.Image_GetBmp(idx));
			int w= (int)(m_GrpMgr.Image_GetWidth(idx)	/ Def.DISP_SCALED);
			int h= (int)(m_GrpMgr.Image_GetHeight(idx)	/ Def.DISP_SCALED);

			// A slot whose new image has the same size as the image it replaces keeps its old
			// fitted layout; otherwise it is refitted.
			if((m_NowImgW[cd] != w) || (m_NowImgH[cd] != h))
			{
				m_NowImgW[cd] = w;
				m_NowImgH[cd] = h;

				Photo_ChangeSize(cd, m_DispW, m_DispH, w, h);
			}

			// Resets the new current slot to its fitted rectangle, dropping any zoom from before
			// the change.
			Photo_ChangeScale(0);

			// 各パラメータの状態を初期化
			m_ZoomTime		= 0;
			m_PhotoPer		= 0;
			m_PhotoState	= ZOOM_STATE_ALL;
			m_PageScrollX	= 0;
			m_PageScrollY	= 0;

			int cnt;
			// Lays the offsets out again around the new current slot, placing the previous slot
			// left of it and the next slot right of it.
			for(int i = 0; 3 > i; ++i)
			{
				cnt			= (m_DrawIdx + i) % 3;

				m_PhotoOffsX[cnt]= (2 == i) ? -m_DispW : (m_DispW * i);
				m_PhotoOffsY[cnt]= 0;
			}
			scrollTo(0, 0);

			// DRAW_CHANGE blocks further page changes until onDraw has shown this one.
			Set_DrawState(DRAW_CHANGE);
			invalidate();
		}
	} // Photo_ChangePage



	// フォト透明度を変更
	public int Photo_AddAlpha(int _Add)
	{
		m_PhotoAlpha	+= _Add;
		// Passed to Def.RANGE with bounds 0 and 255; the returned value is the alpha that onDraw
		// will use.
		m_PhotoAlpha	= (int)Def.RANGE(m_PhotoAlpha, 0, 255);

		Set_DrawState(DRAW_NONE);
		invalidate();

		return m_PhotoAlpha;
	}



	public int Get_ScrollX()
	{
		return getScrollX();
	}
	public int Get_ScrollY()
	{
		return getScrollY();
	}

	// スクロール
	// 引数：スクロール値
	public void Photo_Scroll(int x, int y)
	{
		int px	=  m_PhotoX[m_DrawIdx];
		int py	=  m_PhotoY[m_DrawIdx];
		int pw	=  m_PhotoW[m_DrawIdx];
		int ph	=  m_PhotoH[m_DrawIdx];

		// 画像側で拒否
		if(m_DispW >= (px + pw))
		{
			x	= Get_ScrollX();
		}
		else
		{
			if(0 > x)	// −スクロール＝左スクロール。端から端までのスクロールなのでxが超えていないかだけ見ればよい
			{
				int	xx	= px - x;
				if(0 < xx)			{	x	= px;	}
			}
			else if(0 < x)	// +スクロール＝右スクロール。端から端までのスクロールなのでxが超えていないかだけ見ればよい
			{
				int	xx	= (px + pw) - x;
				if(m_DispW > xx)		{	x	= (px + pw) - m_DispW;	}
			}
		}

		// 画像側で拒否
		if(m_DispH >= (py + ph))
		{
			y	= Get_ScrollY();
		}
		else
		{
			if(0 > y)	// −スクロール＝上スクロール。端から端までのスクロールなのでyが超えていないかだけ見ればよい
			{
				int	yy	= py - y;
				if(0 < yy)			{	y	= py;	}
			}
			else if(0 < y)	// +スクロール＝下スクロール。端から端までのスクロールなのでyが超えていないかだけ見ればよい
			{
				int	yy	= (py + ph) - y;
				if(m_DispH > yy)		{	y	= (py + ph) - m_DispH;	}
			}
		}

		scrollTo(x, y);
	} // Photo_Scroll



	// 写真慣性スクロール
	// 引数：スクロール値
	// 戻り値：スクロールの終端に達しているかを返す（0:Ｘ、Ｙ無し、１：Ｘあり、２：Ｙあり、３：ＸとＹあり）
	public int Photo_Inertia(int x, int y)
	{
		// Unlike Photo_Scroll, x and y are deltas applied with scrollBy; any part that would pass
		// a photo edge is cut off and reported as bit 1 for X and bit 2 for Y.
		int px	= m_PhotoX[m_DrawIdx];
		int py	= m_PhotoY[m_DrawIdx];
		int pw	= m_PhotoW[m_DrawIdx];
		int ph	= m_PhotoH[m_DrawIdx];

		int ret	= 0;
		int	rest;

		// 画像側で拒否
		if(m_DispW >= (px + pw))
		{
			x	= Get_ScrollX();
		}
		else
		{
			if(0 > x)	// −スクロール＝左スクロール。端から端までのスクロールなのでxが超えていないかだけ見ればよい
			{
				// rest is how far the left edge would sit inside the view after the move: px -270,
				// scroll -200 and x -100 give rest 30, so x becomes -70, the scroll stops at -270,
				// and bit 1 is set.
				rest	= (px - Get_ScrollX()) - x;
				if(0 < rest)			{	x += rest;	ret |= 1;	}
			}
			else if(0 < x)	// +スクロール＝右スクロール。端から端までのスクロールなのでxが超えていないかだけ見ればよい
			{
				rest	= ((px + pw) - Get_ScrollX()) - x;
				if(m_DispW > rest)		{	x -= m_DispW - rest;	ret |= 1; }
			}
		}


		// 画像側で拒否
		if(m_DispH >= (py + ph))
		{
			y	= Get_ScrollY();
		}
		else
		{
			if(0 > y)	// −スクロール＝上スクロール。
			{
				rest	= (py - Get_ScrollY()) - y;
				if(0 < rest)			{	y += rest;	ret |= 2;	}
			}
			else if(0 < y)	// +スクロール＝下スクロール。
			{
				rest	= ((py + ph) - Get_ScrollY()) - y;
				if(m_DispH > rest)		{	y -= m_DispH - rest;	ret |= 2; }
			}
		}

		scrollBy(x, y);

		return ret;

	} // Photo_Inertia



	// ページ単位でのスクロール
	// 引数：スクロール値
	public void Page_Scroll(int x, int y)
	{
		// Sets the strip offset directly, and Page_Move continues from this value.
		m_PageScrollX	= x;
		m_PageScrollY	= y;

		Set_DrawState(DRAW_NONE);

		invalidate();
	}


	// ページ単位での移動
	// 引数
	// x : スクロールの着地点Ｘ座標
	// y : 着地点Ｙ座標
	// shift : 移動スピードの調整（＞＞で減速する）
	// 戻り値：着地点に到達して描画も終わっていればtrue
	public boolean Page_Move(int x, int y, int shift)
	{
		boolean result	= false;

		// One step per call, and nothing happens while m_PageMoveState is MOVE_STATE_NONE.
		if(MOVE_STATE_NONE == m_PageMoveState)
		{
			result	= false;
		}
		else
		{
			// The fixed-point position is rebuilt from the integer page scroll on each call, so
			// fractional progress is dropped between steps.
			m_PageMoveX		= m_PageScrollX * MOVE_ONE;
			m_PageMoveY		= m_PageScrollY * MOVE_ONE;

			m_PageMoveEndX	= x * MOVE_ONE;
			m_PageMoveEndY	= y * MOVE_ONE;

			// The step is the remaining distance shifted right by shift; from 0 to 1080 with shift
			// 2, the first step is 270 px.
			m_PageMoveAddX	= (m_PageMoveEndX - m_PageMoveX) >> shift;
			m_PageMoveAddY	= (m_PageMoveEndY - m_PageMoveY) >> shift;

			// 終着点に着いたら処理を終える
			if((x == m_PageScrollX) && (y == m_PageScrollY))
			{
				// The move counts as finished only after the target is reached and the last frame
				// has been drawn, meaning m_DrawState is no longer DRAW_CHANGE.
				if(DRAW_CHANGE != m_DrawState)	{	result	= true;	}
			}
			else
			{
				// Small non-zero steps are raised to MOVE_MIN so the slide cannot stall short of
				// the target.
				if(MOVE_MIN > Math.abs(m_PageMoveAddX))
				{
					if(0 > m_PageMoveAddX)			{	m_PageMoveAddX	= -MOVE_MIN;	}
					else if(0 < m_PageMoveAddX)		{	m_PageMoveAddX	= MOVE_MIN;	}
				}

				if(MOVE_MIN > Math.abs(m_PageMoveAddY))
				{
					if(0 > m_PageMoveAddY)			{	m_PageMoveAddY	= -MOVE_MIN;	}
					else if(0 < m_PageMoveAddY)		{	m_PageMoveAddY	= MOVE_MIN;	}
				}

				m_PageMoveX	+= m_PageMoveAddX;
				m_PageMoveY	+= m_PageMoveAddY;

				m_PageScrollX	= m_PageMoveX / MOVE_ONE;
				m_PageScrollY	= m_PageMoveY / MOVE_ONE;

				// 指示座標と現在地点が近づいたら着地点に合わせる
				if((MOVE_ONE * 3) > Math.abs(m_PageMoveEndX - m_PageMoveX) && ((MOVE_ONE * 3) > Math.abs(m_PageMoveEndY - m_PageMoveY)))
				{
					m_PageScrollX	= x;
					m_PageScrollY	= y;
				}

				// DRAW_CHANGE makes completion wait until onDraw has shown this frame.
				Set_DrawState(DRAW_CHANGE);
				invalidate();
			}
		}

		return result;
	} // PageMove


	// 写真を全部解放
	public void Release_ImageAll()
	{
		int		no;
		for(int i = 0; 3 > i; ++i)
		{
			// Releases the same three photos the constructor loaded around m_PhotoNo, each mapped
			// through Get_PhotoOrder.
			no	= m_PhotoNo - 1 + i;
			no	= (int)Def.RANGE_LOOP(no, 0, PHOTO_MAX-1);

			m_GrpMgr.Image_Release(PhotoViewer.Get_PhotoOrder(no));
		}
		System.gc();
	} // Release_ImageAll


	/* 終了処理：画像と各バッファを解放する */
	public void Exit()
	{
		for(int i = 0; 3 > i; ++i)
		{
			m_BmpDraw[i] = null;
		}

		Release_ImageAll();

		// Clearing m_GrpMgr also stops onDraw, which checks it, even if Set_DrawExit was not
		// called.
		m_GrpMgr	= null;
		m_BmpDraw	= null;
		m_NowImgW	= null;
		m_NowImgH	= null;
		m_PhotoX	= null;
		m_PhotoY	= null;
		m_PhotoW	= null;
		m_PhotoH	= null;
		m_PhotoBaseX= null;
		m_PhotoBaseY= null;
		m_PhotoBaseW= null;
		m_PhotoBaseH= null;
		m_PhotoOffsX= null;
		m_PhotoOffsY= null;
		m_Coef		= null;
		m_bImgVertical= null;
	} // Exit

}
