/*
 * Hosts the Thumbnail grid full-screen. It takes the starting photo, interval index and repeat
 * flag from its launch extras and builds the grid from the display width. The chosen photo goes
 * back with result code 1, and interval and repeat pass back unchanged. The grid is torn down when
 * the window loses focus or the activity finishes, and it is rebuilt when focus returns with no
 * grid present.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.daltetia.Android.Def;

public class ThumbnailActivity extends Activity {

	private Thumbnail m_Thumb;

	private int m_PhotoNo = 0;
	/**
	 * Interval and repeat are only carried through to the result and are never changed here.
	 */
	private int m_InterIdx = 0;
	private int m_RepFlag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Def.DebugPrint_Comment("ThumbnailActivity : onCreate");
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// This call has to come before setContentView, which happens further down.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		if (null != getIntent().getExtras()){
			m_PhotoNo = getIntent().getExtras().getInt(PhotoViewer.INTENT_PHOTO_NO);
			m_InterIdx = getIntent().getExtras().getInt(PhotoViewer.INTENT_INTERVAL_IDX);
			m_RepFlag = getIntent().getExtras().getInt(PhotoViewer.INTENT_REPEAT);
		} else {
			m_PhotoNo = 0;
			m_InterIdx = 0;
			m_RepFlag = 0;
		}

		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The width in pixels sets the grid's column count.
		int screen_w = display.getWidth();	// 画面の幅

		m_Thumb = new Thumbnail(this, m_PhotoNo, screen_w);
		setContentView(m_Thumb);

		// Screen をつけっぱなしにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	@Override
	public void onRestart() {
		Def.DebugPrint_Comment("ThumbnailActivity : onRestart");
		super.onRestart();
	}

	@Override
	public void onStart() {
		Def.DebugPrint_Comment("ThumbnailActivity : onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		Def.DebugPrint_Comment("ThumbnailActivity : onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		Def.DebugPrint_Comment("ThumbnailActivity : onPause");
		// Only a finishing pause frees the grid here; otherwise the focus handling releases and
		// rebuilds it.
		if (isFinishing()) {
			Exit();
			finish();
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		Def.DebugPrint_Comment("ThumbnailActivity : onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Def.DebugPrint_Comment("ThumbnailActivity : onDestroy");
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Def.DebugPrint_Comment("ThumbnailActivity : onWindowFocusChanged " + hasFocus);
		super.onWindowFocusChanged(hasFocus);

		if (!hasFocus) {
			// Losing focus releases the thumbnail view entirely; the back key below checks for
			// null because of this, and regaining focus builds the grid again.
			Exit();
		} else if (null == m_Thumb) {
			// The rebuild uses the original starting photo, so the new grid scrolls back to that
			// photo's row.
			m_Thumb = new Thumbnail(this, m_PhotoNo, getWindowManager().getDefaultDisplay().getWidth());
			setContentView(m_Thumb);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return false;
	}

	// キーイベントの処理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Only key-down events reach the switch; all others go to the default handling.
		if (KeyEvent.ACTION_DOWN != event.getAction()) return super.onKeyDown(keyCode, event);

		switch(keyCode) {
		// BACK処理
		case KeyEvent.KEYCODE_BACK:
			// Back waits until no viewer exists and the grid has done its first scroll; otherwise
			// the key is swallowed.
			if (!PhotoViewer.IS_VIEW_EXSISTING() &&
				null != m_Thumb && m_Thumb.Is_Initialized()) {
				Start_ViewerActivity(m_PhotoNo);
			}
			ret = true;
		break;

		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void Start_ViewerActivity(int PhotoNo) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PhotoViewer.INTENT_PHOTO_NO, PhotoNo);
		intent.putExtra(PhotoViewer.INTENT_INTERVAL_IDX, m_InterIdx);
		intent.putExtra(PhotoViewer.INTENT_REPEAT, m_RepFlag);
		// Result code 1 marks a return from the thumbnail screen, distinct from the settings
		// screen's 2.
		setResult(1, intent);
		finish();
	}

	private void Exit() {
    	if (null != m_Thumb) {
    		m_Thumb.Exit();
    		m_Thumb = null;
    	}
    }
}
