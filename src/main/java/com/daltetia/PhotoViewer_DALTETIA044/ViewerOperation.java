/*
 * Lays a touch control layer over a photo viewer: a transparent pad filling the space above two
 * rows of icon buttons, plus a gesture detector that turns taps, double taps, drags and flings
 * into zoom, scroll and page-slide requests on the Viewer. Touch handlers mostly record state
 * (page-move targets, flick speeds, press states, the slide-show flag), and run() advances that
 * state one step per call; this object is the ViewerRunnable given to the ViewerThread started in
 * the constructor. Exit releases the icons and images and clears the loop flag, after which run()
 * returns at once.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltetia.Android.Def;
import com.daltetia.Android.IMG_IDX;

class ViewerOperation extends LinearLayout implements View.OnClickListener, ViewerRunnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
	//=============================
	// 定数
	//=============================
	private final int	ID_PLUS				= 1;					// ボタンID(+)
	private final int	ID_MINUS			= 2;					// ボタンID(-)
	private final int	ID_PLAY				= 3;					// ボタンID(再生)

	private final int	ICON_PLUS			= 0;					// アイコン(+)
	private final int	ICON_MINUS			= 1;					// アイコン(-)
	private final int	ICON_PLAY			= 2;					// アイコン(再生)
	private final int	ICON_THUMB			= 3;					// アイコン(サムネイル)
	private final int	ICON_SETTING		= 4;					// アイコン(設定)
	/**
	 * Sizes m_IconView and bounds the loops in the constructor and Exit; the ICON_* values above
	 * are indexes into that array.
	 */
	private final int	ICON_MAX			= 5;					// アイコン数

	//=============================
	// 変数
	//=============================
	private int			m_SeekNow;								// シークバー:現在値
	/**
	 * Read by Operation_ChangeVisible together with the saved pair below: a combined x plus y
	 * offset over 20 pixels makes the toggle return without changing anything.
	 */
	private int			m_TchX				= 0;				// タッチX座標
	private int			m_TchY				= 0;				// タッチY座標
	private int			m_TchXBk			= 0;				// タッチX座標保存
	private int			m_TchYBk			= 0;				// タッチY座標保存
	/**
	 * Press state of the plus icon: 0 released, 1 pressed (set on ACTION_DOWN), 2 held for at
	 * least 800 ms (set by run), in which state run zooms in by 2 on every call.
	 */
	private int			m_TchPlus			= 0;				// (+)タッチ状態
	/**
	 * Uptime in milliseconds of the latest plus press; run compares it with the current uptime to
	 * detect the 800 ms hold.
	 */
	private long		m_TchPlusTime		= 0;				// (+)タッチ開始時間
	/**
	 * Same 0/1/2 press states as the plus icon, but run zooms out by 2 on each call while it is 2.
	 */
	private int			m_TchMinus			= 0;				// (-)タッチ状態
	private long		m_TchMinusTime		= 0;				// (-)タッチ開始時間

	//=============================
	// オブジェクト
	//=============================
	private GestureDetector	m_Gesture		= new GestureDetector(this);	// ジェスチャー操作
	private PhotoViewer			m_VActy;						// フォトビューワー
	private Viewer			m_Viewer;								// ビューワー

	/**
	 * Built once in the constructor and reused; Show_JumpDialog only shows it and never rebuilds
	 * it.
	 */
	private AlertDialog.Builder	m_AlertBuilder;					// ダイアログビルダー
	private AlertDialog		m_AlertDialog;						// ダイアログ

	/**
	 * Toggled by the play icon and cleared whenever the panel becomes visible; while set, drag,
	 * fling, double tap and the plus and minus icons do nothing.
	 */
	private boolean			m_bSlideShow;						// スライドショー中
	/**
	 * Interval in milliseconds, from the constructor's seconds argument; for example 5 gives 5000.
	 */
	private int				m_IntervalTime;						// インターバル時間
	/**
	 * Uptime at which the current slide-show wait began: set when the show starts and again when
	 * each fade-in ends.
	 */
	private long			m_IntervalOld;						// インターバル判定用
	/**
	 * True while a new slide-show page fades in; run skips the interval check until the fade
	 * completes.
	 */
	private boolean			m_bSlideProc;						// スライド中
	/**
	 * Set only when the constructor's Repeat argument equals 1; it lets paging wrap past the first
	 * and last photo instead of stopping or asking.
	 */
	private boolean			m_bRepeat;							// ページループリピート
	/**
	 * Image scroll position captured in onDown; onScroll subtracts the total drag from it, so the
	 * image moves with the finger.
	 */
	private int				m_ScrlBaseX;						// 画像スクロール：基準座標X
	private int				m_ScrlBaseY;						// 画像スクロール：基準座標Y
	/**
	 * Page scroll position captured in onDown; onScroll adds the horizontal drag to it when
	 * dragging between photos.
	 */
	private int				m_PageBaseX;						// 画面スクロール：基準座標X
	private int				m_PageBaseY;						// 画面スクロール：基準座標Y
	/**
	 * Target handed to Page_Move by run while a page slide runs; set on fling or finger lift, with
	 * x equal to plus or minus the display width or 0.
	 */
	private int				m_PageMoveEndX;						// 画像移動：終点座標X
	private int				m_PageMoveEndY;						// 画像移動：終点座標Y
	/**
	 * Set by onDown and cleared at ACTION_UP; onScroll and onFling act only while it is set, so
	 * they need a prior accepted onDown.
	 */
	private boolean			m_bDown;								// 画面スクロール：押下状態
	/**
	 * Set by onScroll; ACTION_UP snaps the page to a neighbour or back to centre only after a drag
	 * has happened.
	 */
	private boolean			m_bScroll;							// 画面スクロール：スクロール状態
	/**
	 * Inertial scroll speed per run call, set by onFling from velocity/20 and decayed by run until
	 * it reaches zero.
	 */
	private int				m_FlickScrollX;						// フリック慣性スクロールＸ
	private int				m_FlickScrollY;						// フリック慣性スクロールＹ

	/**
	 * Empty view with layout weight 1 that takes the height above the buttons, so touches there
	 * reach this layout's onTouchEvent.
	 */
	private View			m_ViewPad;							// ビュー（透過）
	private RelativeLayout	m_RLayout;							// 相対レイアウト
	private ImageView[]		m_IconView;							// アイコンビュー
	/**
	 * Wallpaper icon kept outside m_IconView; it uses a drawable resource instead of the graphics
	 * manager but is shown and hidden with the other icons.
	 */
	private ImageView		wallpaper;							// 壁紙設定

	/**
	 * Created on the constructing thread and handed to ViewerThread.
	 */
	private Handler			m_Handler;							// ハンドラ
	private ViewerThread 		m_ProcThread;						// スレッド
	/**
	 * Set before the thread starts and cleared by Exit; run() does nothing while it is false.
	 */
	private boolean 			m_bProcLoop;						// スレッド稼動中

	//=============================
	// シグナル処理：サイズ変更時
	//=============================
	protected void onSizeChanged(int w, int h, int ow, int oh)
	{
		super.onSizeChanged(w, h, ow, oh);
	}

	//=============================
	// シグナル処理：クリック
	//=============================
	public void onClick(View v)
	{
		// Keeps the value before the step so Seek_Change runs only when the value after Def.RANGE
		// with bounds 0 and 100 differs from it.
		int prev = m_SeekNow;
		if (v == m_IconView[ICON_PLUS])
		{
			m_SeekNow++;
		} 
		else if (v == m_IconView[ICON_MINUS])
		{
			m_SeekNow--;
		}
		m_SeekNow = (int)Def.RANGE(m_SeekNow, 0, 100);
		if (prev != m_SeekNow) { Seek_Change(); }
	}

	//=============================
	// 先頭ページジャンプ確認ダイアログ
	//=============================
	private void Show_JumpDialog()
	{
		// run can call this on every tick while the slide show waits on the last photo, so the
		// isShowing check keeps the open dialog from being shown again.
		if (!m_AlertDialog.isShowing()) { m_AlertDialog.show(); }
	}

	//=============================
	// コンストラクタ
	//=============================
	@SuppressLint("ClickableViewAccessibility")
	public ViewerOperation(PhotoViewer Acty, Viewer body, int Interval, int Repeat)
	{
		super(Acty);

		m_VActy				= Acty;
		m_Viewer			= body;
		// Repeat must be exactly 1 to enable wrapping; any other value disables it.
		m_bRepeat			= (1 == Repeat);
		m_TchX = m_TchY		= 0;
		m_TchXBk = m_TchYBk	= 0;
		m_TchPlus			= 0;
		m_TchPlusTime		= 0;
		m_TchMinus			= 0;
		m_TchMinusTime		= 0;
		m_IntervalTime		= Interval * 1000;
		m_bSlideShow		= false;
		m_ScrlBaseX			= m_ScrlBaseY	= 0;
		m_PageBaseX			= m_PageBaseY	= 0;
		m_PageMoveEndX		= m_PageMoveEndY= 0;
		m_bDown				= false;
		m_bScroll			= false;
		m_bSlideProc		= false;

		m_FlickScrollX		= m_FlickScrollY= 0;

		m_Handler			= new Handler();

		//-----------------------------
		// ビュー
		//-----------------------------
		m_RLayout			= new RelativeLayout(Acty);
		m_ViewPad			= new View(Acty);

		//-----------------------------
		// アイコン
		//-----------------------------
		m_IconView			= new ImageView[ICON_MAX];

		for (int i = 0; i < ICON_MAX; i++)
		{
			m_IconView[i] = new ImageView(Acty);
			// Ids start at 1, so the plus, minus and play icons get ids 1, 2 and 3, the values of
			// ID_PLUS, ID_MINUS and ID_PLAY; every icon starts hidden, so the panel appears only
			// after the first confirmed single tap.
			m_IconView[i].setId(i + 1);
			m_IconView[i].setVisibility(View.INVISIBLE);
		}

		Icon_SetImage(ICON_PLUS,	IMG_IDX.ICON_PLUS);
		Icon_SetImage(ICON_MINUS,	IMG_IDX.ICON_MINUS);
		Icon_SetImage(ICON_PLAY,	IMG_IDX.ICON_PLAY);
		Icon_SetImage(ICON_THUMB,	IMG_IDX.ICON_THUMB);
		Icon_SetImage(ICON_SETTING,	IMG_IDX.ICON_SETTING);


		//-----------------------------
		// リスナー
		//-----------------------------
		m_IconView[ICON_PLUS].setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchPlus(p);
			}
		});

		m_IconView[ICON_MINUS].setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchMinus(p);
			}
		});

		m_IconView[ICON_PLAY].setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchPlay(p);
			}
		});

		m_IconView[ICON_THUMB].setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchThumb(p);
			}
		});

		m_IconView[ICON_SETTING].setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchSetting(p);
			}
		});
		// The pressed (_G) variants are requested from the graphics manager here, before any touch
		// handler swaps them in through Icon_SetImage; Exit releases them with the normal images.
		PhotoViewer.Get_GrpMgr().Image_LoadRS(IMG_IDX.ICON_PLUS_G);
		PhotoViewer.Get_GrpMgr().Image_LoadRS(IMG_IDX.ICON_MINUS_G);
		PhotoViewer.Get_GrpMgr().Image_LoadRS(IMG_IDX.ICON_PLAY_G);
		PhotoViewer.Get_GrpMgr().Image_LoadRS(IMG_IDX.ICON_THUMB_G);
		PhotoViewer.Get_GrpMgr().Image_LoadRS(IMG_IDX.ICON_SETTING_G);
		
		//-----------------------------
		// 壁紙設定
		//-----------------------------
		wallpaper 			= new ImageView(Acty);
		wallpaper.setImageResource(R.drawable.icon_wp);
		wallpaper.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent p)
			{
				return Icon_TouchWallpaper(p);
			}
		});
		wallpaper.setVisibility(View.INVISIBLE);
		
		//-----------------------------
		// ボタンレイアウト
		//-----------------------------
		LinearLayout baseLay = new LinearLayout(Acty);
		baseLay.setOrientation(LinearLayout.VERTICAL);
		baseLay.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout baseLay1 = new LinearLayout(Acty);
		// Fixed pixel sizes: two 480x100 rows, the first holding plus and minus at 240x80 each,
		// the second holding thumbnail, wallpaper, play and setting at 120x80 each.
		baseLay1.setLayoutParams(new LinearLayout.LayoutParams(480, 100));
		baseLay1.setOrientation(LinearLayout.HORIZONTAL);
		baseLay1.addView(m_IconView[ICON_PLUS],		new LinearLayout.LayoutParams(240, 80));
		baseLay1.addView(m_IconView[ICON_MINUS],	new LinearLayout.LayoutParams(240, 80));
		
		LinearLayout baseLay2 = new LinearLayout(Acty);
		baseLay2.setLayoutParams(new LinearLayout.LayoutParams(480, 100));
		baseLay2.setOrientation(LinearLayout.HORIZONTAL);
		baseLay2.addView(m_IconView[ICON_THUMB],	new LinearLayout.LayoutParams(120, 80));
		baseLay2.addView(wallpaper,	new LinearLayout.LayoutParams(120, 80));
		baseLay2.addView(m_IconView[ICON_PLAY],		new LinearLayout.LayoutParams(120, 80));
		baseLay2.addView(m_IconView[ICON_SETTING],	new LinearLayout.LayoutParams(120, 80));

		baseLay.addView(baseLay1);
		baseLay.addView(baseLay2);
		
		//-----------------------------
		// 画面配置
		//-----------------------------
		setOrientation(LinearLayout.VERTICAL);
		// The pad's weight 1.0 gives it all remaining height, while the button block with weight 0
		// keeps its own height at the bottom.
		addView(m_ViewPad,	Def.CREATE_LINEAR_PARAMS(Def.FP, Def.FP, 1.0f));
		addView(baseLay,	Def.CREATE_LINEAR_PARAMS(Def.FP, Def.WC, 0.0f));

		//-----------------------------
		// 初期設定
		//-----------------------------
		m_TchX = m_TchY		= 0;

		//-----------------------------
		// スレッド
		//-----------------------------
		if (m_ProcThread == null)
		{
			// The loop flag is set before start() so the first run() call is not skipped.
			m_bProcLoop		= true;
			m_ProcThread	= new ViewerThread(m_Handler, this, this);
			m_ProcThread.start();
		}

		//-----------------------------
		// ダイアログ
		//-----------------------------
		m_AlertBuilder = new AlertDialog.Builder(m_VActy); 
		m_AlertBuilder.setMessage("Last page\nJump to top page?");
		m_AlertBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// During a slide show the jump is made with alpha 0 and m_bSlideProc set, so run
				// fades the first photo in and then restarts the interval; otherwise the page
				// changes at once.
				if (m_bSlideShow)
				{
					m_Viewer.Photo_SetAlpha(0);
					m_Viewer.Photo_ChangePage(true);
					m_bSlideProc = true;
				}else{
					m_Viewer.Photo_ChangePage(true);
				}
			}
		});
		m_AlertBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Declining during a slide show calls Operation_ChangeVisible, which shows the
				// hidden panel and so stops the show; without this run would keep reaching the
				// last photo.
				if (m_bSlideShow)
				{
					Operation_ChangeVisible();
				}
			}
		});
		// Not cancelable, so the dialog closes only through YES or NO and one of the two handlers
		// above always runs.
		m_AlertBuilder.setCancelable(false);
		m_AlertDialog	= m_AlertBuilder.create();
	}

	//=============================
	// シグナル処理：タッチ
	//=============================
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int act = event.getAction();
		// The gesture detector sees every event first; if it reports the event handled, the lift
		// handling below is skipped.
		if (m_Gesture.onTouchEvent(event))
		{ 
			return true; }

		if (m_Viewer == null) { return true; }

		switch (act)
		{
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			{
			}
			break;

		case MotionEvent.ACTION_UP:
			// On lift after a drag with no slide running, the page scroll offset picks the target;
			// with a 480 pixel display, half is 240, so x=250 slides to 480 (previous photo),
			// x=-300 slides to -480 (next photo) and x=100 slides back to 0.
			if (m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE) && m_bScroll)
			{
				int w = m_Viewer.Get_DispW();
				int w_2 = w >> 1;
				int x = m_Viewer.Get_PageScrollX();
				if (w_2 <= x)				//1つ前へ
				{
					m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_LEFT);
					m_PageMoveEndX = w;
					m_PageMoveEndY = 0;
				}
				else if (-w_2 >= x)			//1つ後へ
				{
					m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_RIGHT);
					m_PageMoveEndX = -w;
					m_PageMoveEndY = 0;
				}
				else						//そのまま
				{
					m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_CENTER);
					m_PageMoveEndX = 0;
					m_PageMoveEndY = 0;
				}
			}
			// Cleared on every lift so a later scroll or fling needs a fresh onDown.
			m_bDown = false;
			m_bScroll = false;
			break;

		default:break;
		}

		// Always true so this view keeps receiving the rest of the touch sequence.
		return true;
	}

	//=============================
	// シグナル処理：フリック
	//=============================
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		//スライドショー中
		if (m_bSlideShow) { return true; }
		//拡大中
		if (m_Viewer.Photo_IsZooming()) { return false; }
		//画像移動中
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }
		//押下されていない
		if (!m_bDown) { return false; }

		// When Photo_GetPer() is non-zero the fling becomes inertial image scrolling, for example
		// a velocity of 2000 pixels per second gives a step of 100; otherwise it may page.
		if (0 != m_Viewer.Photo_GetPer())
		{
			m_FlickScrollX = (int)(velocityX / 20.0f);
			m_FlickScrollY = (int)(velocityY / 20.0f);
		}
		else
		{
			int no = m_Viewer.Photo_GetNo();

			// Flicks faster than 200 pixels per second page: rightward goes to the previous photo
			// unless on the first without repeat; leftward goes to the next, or shows the jump
			// dialog on the last without repeat.
			if (200.0f < velocityX)			//右フリック
			{
				if ((no <= 0) && !m_bRepeat)	//先頭画像
				{
				}else{
					m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_LEFT);
					m_PageMoveEndX = m_Viewer.Get_DispW();
					m_PageMoveEndY = 0;
				}
			}
			else if (-200.0f > velocityX)	//左フリック
			{
				if (((PhotoViewer.Get_PhotoNum() - 1) <= no) && !m_bRepeat)	//最終画像
				{
					Show_JumpDialog();
				}else{
					m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_RIGHT);
					m_PageMoveEndX = -m_Viewer.Get_DispW();
					m_PageMoveEndY = 0;
				}
			}
		}

		return false;
	}

	//=============================
	// シグナル処理：スクロール
	//=============================
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// Total offset from the first down event to the current one, not the incremental distance,
		// which is why it is applied to the bases saved in onDown; for example base 100 and a 30
		// pixel drag right scroll the image to 70.
		int dx = (int)(e2.getX() - e1.getX());
		int dy = (int)(e2.getY() - e1.getY());

		//スライドショー中
		if (m_bSlideShow) { return false; }

		if (m_Viewer == null) { return false; }
		if (m_Viewer.Photo_IsZooming()) { return false; }
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }
		if (!m_bDown) { return false; }

		if (0 != m_Viewer.Photo_GetPer())
		{
			m_Viewer.Photo_Scroll(m_ScrlBaseX - dx, m_ScrlBaseY - dy);
		}
		else
		{
			// Without repeat, dragging past the first photo to the right or past the last to the
			// left leaves the page still; m_bScroll is still set, so the lift snaps back to
			// centre.
			boolean		endFlg  = false;
			int			no		= m_Viewer.Photo_GetNo();
			if (!m_bRepeat)
			{
				if (no == 0 && dx > 0) endFlg = true;
				if ((PhotoViewer.Get_PhotoNum() - 1) == no && dx < 0) endFlg = true;
			}
			if (!endFlg)
			{
				m_Viewer.Page_Scroll(m_PageBaseX + dx, 0);
			}
		}
		m_bScroll = true;

		return false;
	}

	//=============================
	// シグナル処理：長押し
	//=============================
	public void onLongPress(MotionEvent e){}

	//=============================
	// シグナル処理：押下
	//=============================
	public boolean onDown(MotionEvent p)
	{
		//スライドショー中
		if (m_bSlideShow) { return false; }

		if (m_Viewer.Photo_IsZooming()) { return false; }
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }

		// Saves both scroll origins for onScroll and stops any inertial scroll so the finger takes
		// over.
		m_ScrlBaseX = m_Viewer.Get_ScrollX();		//基準座標
		m_ScrlBaseY = m_Viewer.Get_ScrollY();
		m_PageBaseX = m_Viewer.Get_PageScrollX();
		m_PageBaseY = m_Viewer.Get_PageScrollY();

		m_FlickScrollX = m_FlickScrollY = 0;
		m_bDown = true;

		return false;
	}

	//=============================
	// シグナル処理：タッチ(シングル：確定時)
	//=============================
	public boolean onSingleTapUp(MotionEvent e){ return false; }

	//=============================
	// シグナル処理：タッチ(ショート)
	//=============================
	public void onShowPress(MotionEvent e){}

	//=============================
	// シグナル処理：タッチ(シングル：確認時)
	//=============================
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// Works during a slide show too; showing the panel there stops the show.
		if (!m_Viewer.Photo_IsZooming() && m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE))
		{
			Operation_ChangeVisible();
		}

		return false;
	}

	//=============================
	// シグナル処理：タッチ(ダブル)
	//=============================
	public boolean onDoubleTap(MotionEvent e)
	{
		int TchX = (int)e.getX();
		int TchY = (int)e.getY();

		//スライドショー中
		if (m_bSlideShow) { return true; }

		//拡大中
		if (m_Viewer.Photo_IsZooming()) { return false; }
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }

		//拡大・縮小
		Seek_SetAutoZoom(TchX, TchY);

		return false;
	}

	//=============================
	// シグナル処理：タッチ(ダブルタップ待ち)
	//=============================
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

	//=============================
	// タッチ状態設定：(+)
	//=============================
	public synchronized void Set_TouchPlus(int On)
	{
		// The icon handlers and run() both change the press state through these synchronized
		// setters.
		m_TchPlus = On;
	}

	//=============================
	// タッチ状態設定：(-)
	//=============================
	public synchronized void Set_TouchMinus(int On)
	{
		m_TchMinus = On;
	}

	//=============================
	// アイコン画像設定
	//=============================
	private void Icon_SetImage(int id, int imgNo)
	{
		m_IconView[id].setImageBitmap(PhotoViewer.Get_GrpMgr().Image_GetBmp(imgNo));
	}

	//=============================
	// アイコン処理：(+)
	//=============================
	public boolean Icon_TouchPlus(MotionEvent e)
	{
		int act = e.getAction();

		//スライドショー中
		if (m_bSlideShow) { return true; }

		//拡大中
		if (m_Viewer.Photo_IsZooming()) { return true; }
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }

		if (act == MotionEvent.ACTION_DOWN)
		{
			// A press zooms one step of 10 at once; holding it 800 ms switches run into continuous
			// steps of 2 until release.
			m_TchPlusTime = SystemClock.uptimeMillis();
			Set_TouchPlus(1);
			m_Viewer.Photo_ChangeZoom(10);
			
			Icon_SetImage(ICON_PLUS, IMG_IDX.ICON_PLUS_G);
		}
		else if (MotionEvent.ACTION_UP == act)
		{
			Set_TouchPlus(0);
			
			Icon_SetImage(ICON_PLUS, IMG_IDX.ICON_PLUS);
		}
		// Touch handling waits one frame (FPS_WAITE) after each icon event.
		Def.THREAD_SLEEP(Def.FPS_WAITE);

		return true;
	}

	//=============================
	// アイコン処理：(-)
	//=============================
	public boolean Icon_TouchMinus(MotionEvent e)
	{
		int act = e.getAction();

		//スライドショー中
		if (m_bSlideShow) { return true; }

		//拡大中
		if (m_Viewer.Photo_IsZooming()) { return true; }
		// Returns false while a page slide runs, so the press is not consumed or recorded.
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE)) { return false; }

		if (act == MotionEvent.ACTION_DOWN)
		{
			m_TchMinusTime = SystemClock.uptimeMillis();
			Set_TouchMinus(1);
			m_Viewer.Photo_ChangeZoom(-10);
			
			Icon_SetImage(ICON_MINUS, IMG_IDX.ICON_MINUS_G);
		}
		else if (MotionEvent.ACTION_UP == act)
		{
			Set_TouchMinus(0);
			
			Icon_SetImage(ICON_MINUS, IMG_IDX.ICON_MINUS);
		}
		Def.THREAD_SLEEP(Def.FPS_WAITE);

		return true;
	}

	//=============================
	// アイコン処理：再生
	//=============================
	public boolean Icon_TouchPlay(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Each press toggles the show; starting it stamps the interval start, hides the
			// visible panel and fits the photo, while stopping only clears the flag.
			m_bSlideShow = !m_bSlideShow;

			if (m_bSlideShow)
			{
				m_IntervalOld = SystemClock.uptimeMillis();

				Operation_ChangeVisible();		//操作パネルオフ
				m_Viewer.Photo_SetAllSizeAll();		//フィット表示
			}
		}

		return true;
	}

	//=============================
	// アイコン処理：サムネイル
	//=============================
	public boolean Icon_TouchThumb(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			// Shows the pressed image, then asks the activity to open the thumbnail screen; the
			// normal image is not restored here.
			Icon_SetImage(ICON_THUMB, IMG_IDX.ICON_THUMB_G);
			
			m_VActy.Start_Activity(PhotoViewer.ACTIVITY_THUMB);
		}

		return true;
	}
	
	//=============================
	// アイコン処理：壁紙
	//=============================
	public boolean Icon_TouchWallpaper(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
	        AlertDialog.Builder	alertDialogBuilder;

	        // A new dialog is built on every press; the two choices pass 1 or 2 to setWallpaper
	        // and Cancel only dismisses.
	        alertDialogBuilder = new AlertDialog.Builder(m_VActy);
	        alertDialogBuilder.setTitle("WallPaper");
	        alertDialogBuilder.setMessage(R.string.wallpaper_alertDialog);
	        alertDialogBuilder.setPositiveButton(R.string.wallpaper_alertDialog_bt1, new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	m_VActy.setWallpaper(1);
	            }
	        });
	        alertDialogBuilder.setNeutralButton(R.string.wallpaper_alertDialog_bt2, new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	            	m_VActy.setWallpaper(2);
	            }
	        });
	        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
	        {
	            @Override
	            public void onClick(DialogInterface dialog, int which)
	            {
	                dialog.dismiss();
	            }
	        });
	        alertDialogBuilder.setCancelable(true);
	        AlertDialog alertDialog = alertDialogBuilder.create();
	        alertDialog.show();
		}
		
		return true;
	}
	
	//=============================
	// アイコン処理：設定
	//=============================
	public boolean Icon_TouchSetting(MotionEvent e)
	{
		if (e.getAction() == MotionEvent.ACTION_DOWN)
		{
			Icon_SetImage(ICON_SETTING, IMG_IDX.ICON_SETTING_G);
			
			m_VActy.Start_Activity(PhotoViewer.ACTIVITY_SETTING);
		}

		return true;
	}

	//=============================
	// メソッド：操作パネルの表示状態変更
	//=============================
	public void Operation_ChangeVisible()
	{
		// A combined offset over 20 pixels between the two stored touch points leaves the panel
		// unchanged.
		int dx = Math.abs(m_TchX - m_TchXBk);
		int dy = Math.abs(m_TchY - m_TchYBk);
		if (20 < dx + dy) { return; }		//ずれた

		// The plus icon stands for the whole panel: all six icons take the opposite of its shown
		// state.
		int mode = (Is_OperationVisible())?(View.INVISIBLE):(View.VISIBLE);

		m_IconView[ICON_PLUS].setVisibility(mode);
		m_IconView[ICON_MINUS].setVisibility(mode);
		m_IconView[ICON_PLAY].setVisibility(mode);
		m_IconView[ICON_THUMB].setVisibility(mode);
		m_IconView[ICON_SETTING].setVisibility(mode);
		wallpaper.setVisibility(mode);
		if ((mode == View.VISIBLE) && m_bSlideShow)				//スライドショー中に表示された場合は停止
		{
			m_bSlideShow = false;
		}
	}

	//=============================
	// メソッド：シークバー：変化
	//=============================
	private void Seek_Change()
	{
		m_Viewer.Photo_ChangeScale(m_SeekNow);
	}

	//=============================
	// メソッド：シークバー：自動拡大
	//=============================
	private void Seek_SetAutoZoom(int dispX, int dispY)
	{
		// Acts only when the tap lies inside the photo; a coefficient of exactly 1.0 does nothing,
		// 0.5 or more toggles between source size and fit, and below 0.5 cycles source, fit, 150
		// state, for example 0.3 in the fit state moves to ZOOM_STATE_150.
		if (m_Viewer.Photo_IsRange(dispX, dispY))
		{
			float coef = m_Viewer.Photo_GetCoef();

			if (1.00f == coef)			// 等倍
			{
				//オフ
			}else if (0.50f <= coef)	// 標準
			{
				if (m_Viewer.Photo_IsState(Viewer.ZOOM_STATE_SRC))
				{
					m_Viewer.Photo_SetAutoZoom(dispX, dispY, Viewer.ZOOM_STATE_ALL, 10);	//フィット
				}
				else
				{
					m_Viewer.Photo_SetAutoZoom(dispX, dispY, Viewer.ZOOM_STATE_SRC, 10);			//原寸大
				}
			}else{						// フィット
				if (m_Viewer.Photo_IsState(Viewer.ZOOM_STATE_SRC))
				{
					m_Viewer.Photo_SetAutoZoom(dispX, dispY, Viewer.ZOOM_STATE_ALL, 10);	//フィット
				}
				else if (m_Viewer.Photo_IsState(Viewer.ZOOM_STATE_ALL))
				{
					m_Viewer.Photo_SetAutoZoom(dispX, dispY, Viewer.ZOOM_STATE_150, 10);	//等倍
				}
				else
				{
					m_Viewer.Photo_SetAutoZoom(dispX, dispY, Viewer.ZOOM_STATE_SRC, 10);			//原寸大
				}
			}
		}
	}

	//=============================
	// 状態取得：アイコン表示状態
	//=============================
	private boolean Is_OperationVisible()
	{
		// isShown is also false when the icon or any ancestor is not visible, so a detached layout
		// counts as a hidden panel.
		return m_IconView[ICON_PLUS].isShown();
	}

	//========================================================
	// 解放
	//========================================================
	public void Exit()
	{
		removeView(m_ViewPad);						//ビュー(透過)
		removeView(m_RLayout);						//相対レイアウト
		
		for (int i = 0; i < ICON_MAX; i++)
		{
			m_RLayout.removeView(m_IconView[i]);
			m_IconView[i] = null;
		}
		// Releases both the normal and pressed image of each of the five icons; the wallpaper
		// icon's drawable is not managed by the graphics manager.
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_PLUS);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_PLUS_G);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_MINUS);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_MINUS_G);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_PLAY);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_PLAY_G);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_THUMB);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_THUMB_G);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_SETTING);
		PhotoViewer.Get_GrpMgr().Image_Release(IMG_IDX.ICON_SETTING_G);

		m_AlertDialog	= null;
		m_AlertBuilder	= null;
		m_VActy 		= null;
		m_Viewer 		= null;
		m_ViewPad		= null;
		m_RLayout		= null;

		// The loop flag is cleared before the thread is told to exit, so any later run() call
		// returns at once.
		m_bProcLoop		= false;
		m_ProcThread.Exit();
		m_ProcThread	= null;
		m_Handler		= null;
	}

	//========================================================
	// スレッド処理
	//========================================================
	public void run()
	{
		if (!m_bProcLoop) return;		//ループしてない
		
		//スライドショー中
		if (m_bSlideShow && !m_bSlideProc)
		{
			long now = SystemClock.uptimeMillis();
			if (now < m_IntervalOld) { m_IntervalOld = Long.MAX_VALUE - m_IntervalOld; }
			// Once the interval has passed, for example 3000 ms after the last fade ended, the
			// show advances; on the last photo without repeat the dialog opens and the page change
			// waits while it is showing.
			if (m_IntervalTime <= now - m_IntervalOld)
			{
				//リピート(トップへ戻る)不可かつ、最終画像
				if (!m_bRepeat && ((PhotoViewer.Get_PhotoNum() - 1) == m_Viewer.Photo_GetNo()))	//最終画像
				{
					Show_JumpDialog();
				}
				if (!m_AlertDialog.isShowing())
				{
					// The next page starts fully transparent and m_bSlideProc hands it to the
					// fade-in step below.
					m_Viewer.Photo_SetAlpha(0);
					m_Viewer.Photo_ChangePage(true);
					m_bSlideProc = true;
				}
			}
		}

		//長押しズーム
		if ((1 == m_TchPlus) || (1 == m_TchMinus))
		{
			long old = (1 == m_TchPlus)?(m_TchPlusTime):(m_TchMinusTime);
			long now = SystemClock.uptimeMillis();
			// Promotes a press held at least 800 ms from state 1 to state 2; the plus icon wins if
			// both are pressed.
			if (800 <= now - old)
			{
				if (1 == m_TchPlus)
				{
					Set_TouchPlus(2);
				}
				else if (1 == m_TchMinus)
				{
					Set_TouchMinus(2);
				}
			}
		}

		//速度ゾーン
		if ((2 == m_TchPlus) || (2 == m_TchMinus))
		{
			int prev = m_SeekNow;
			if (2 == m_TchPlus)
			{
				m_Viewer.Photo_ChangeZoom(2);
			}
			else
			{
				m_Viewer.Photo_ChangeZoom(-2);
			}
			if (prev != m_SeekNow) { Seek_Change(); }
		}

		//==============================
		// ズーム処理
		//==============================
		m_Viewer.Photo_AutoZoomExec();

		//==============================
		// ページ移動
		//==============================
		if (!m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_NONE))
		{
			// Page_Move returns true only when the slide reaches (m_PageMoveEndX, m_PageMoveEndY).
			// Only then does the photo change, and the state goes back to MOVE_STATE_NONE so touch
			// input is accepted again.
			if (m_Viewer.Page_Move(m_PageMoveEndX, m_PageMoveEndY, 3))		//終了時のみ true 返る
			{
				if (m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_LEFT))
				{
					m_Viewer.Photo_ChangePage(false);	//前の画像へ
				}
				else if (m_Viewer.Is_PageMoveState(Viewer.MOVE_STATE_RIGHT))
				{
					m_Viewer.Photo_ChangePage(true);	//次の画像へ
				}
				m_Viewer.Set_PageMoveState(Viewer.MOVE_STATE_NONE);
			}
		}

		//==============================
		// スライド表示
		//==============================
		if (m_bSlideProc)
		{
			// Raises alpha by 9 per call; when the returned value reaches 255 the fade ends and
			// the interval timer restarts, so the wait counts from the end of the fade.
			if (255 <= m_Viewer.Photo_AddAlpha(9))
			{
				m_IntervalOld = SystemClock.uptimeMillis();
				m_bSlideProc = false;
			}
		}

		//==============================
		// 慣性フリック
		//==============================
		if ((0 != m_FlickScrollX) || (0 != m_FlickScrollY))
		{
			if (0 != m_FlickScrollX)
			{
				// Decays by 4 percent per call with truncation, for example 100, 96, 92, 88, and
				// stops once the magnitude is 1 or less.
				m_FlickScrollX = (int)(m_FlickScrollX * 0.96f);
				if (1 >= Math.abs(m_FlickScrollX))
				{
					m_FlickScrollX = 0;
				}
			}
			if (0 != m_FlickScrollY)
			{
				m_FlickScrollY = (int)(m_FlickScrollY * 0.96f);
				if (1 >= Math.abs(m_FlickScrollY))
				{
					m_FlickScrollY = 0;
				}
			}

			// Speeds are negated to match onScroll, where the image position moves opposite to the
			// finger; bit 1 of the result stops the x speed and bit 2 the y speed.
			int ret = m_Viewer.Photo_Inertia(-m_FlickScrollX, -m_FlickScrollY);
			if ((ret & 1) != 0)
			{
				m_FlickScrollX = 0;
			}
			if ((ret & 2) != 0)
			{
				m_FlickScrollY = 0;
			}
		}
	}

	//========================================================
	// ループ中？
	//========================================================
	public boolean Is_Loop()
	{
		// Reports the loop flag, which stays true from construction until Exit.
		return m_bProcLoop;
	}
}
