/*
 * Scrollable grid of photo thumbnails, built once in the constructor. Each photo's thumbnail
 * bitmap is loaded through the shared GraphicsManager into an ImageView, and RelativeLayout rules
 * chain the views into rows holding screen width divided by 120. A touch released on a thumbnail
 * sends its index to ThumbnailActivity and frees the thumbnail bitmaps. The first draw scrolls the
 * starting photo's row to the top, and Exit removes the views and releases the bitmaps.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.daltetia.Android.Def;
import com.daltetia.Android.GraphicsManager;
import com.daltetia.Android.IMG_IDX;

public class Thumbnail extends ScrollView {
	private final int PHOTO_MAX;

	private static final int THUMBNAIL_WIDTH = 120;

	private GraphicsManager m_GrpMgr;
	private ThumbnailActivity m_TActy;

	private ImageView []m_Image;

	private RelativeLayout m_RLayout;
	private RelativeLayout m_ImgLayout;

	private int m_PhotoNo;
	private int mColumnCount;
	/**
	 * Set by the first onDraw once the starting scroll is applied; ThumbnailActivity's back key
	 * waits for it.
	 */
	private boolean m_bInit;

	public Thumbnail(ThumbnailActivity ParentAct,
			int PhotoNo, int screen_w) {
		super(ParentAct);

		PHOTO_MAX = PhotoViewer.Get_PhotoNum();

		// A 480-pixel-wide screen gives 480 / 120 = 4 thumbnails per row.
		mColumnCount = screen_w / THUMBNAIL_WIDTH;

		m_GrpMgr = PhotoViewer.Get_GrpMgr();
		m_TActy = ParentAct;
		m_PhotoNo = PhotoNo;
		m_bInit = false;

		scrollTo(0, 0);

		int j;
		m_Image = new ImageView[PHOTO_MAX];

    	m_ImgLayout = new RelativeLayout(ParentAct);
    	RelativeLayout.LayoutParams temp_params;

    	for (int i = 0; i < PHOTO_MAX; i++) {
    		// The thumbnail slot lies as far past THUM_P00000001 as the photo slot lies past
    		// P00000001.
    		j = (PhotoViewer.Get_PhotoOrder(i) + IMG_IDX.THUM_P00000001) - IMG_IDX.P00000001;
    		m_GrpMgr.Image_LoadRS(j);
        	m_Image[i] = new ImageView(ParentAct);
        	m_Image[i].setImageBitmap(m_GrpMgr.Image_GetBmp(j));
        	// The ids are index plus one and act as anchors for the RIGHT_OF and BELOW rules, so
        	// image i is found under id i+1.
        	m_Image[i].setId(i + 1);
        	temp_params = Def.CREATE_RELATIVE_PARAMS(
    				LayoutParams.WRAP_CONTENT,
    				LayoutParams.WRAP_CONTENT);

        	// Image を縦と横に等間隔に並べていく
        	if (i > 0) {
        		// 直前の右に配置するだけ
        		if ((i % mColumnCount) != 0) {
        			temp_params.addRule(
        					RelativeLayout.RIGHT_OF,
        					(i + 1) - 1);
        		}
        		// 縦に並べること
        		if (mColumnCount <= i) {
        			temp_params.addRule(
        					RelativeLayout.BELOW,
        					(i + 1) - mColumnCount);
        		}
        	}

        	// ビューを画面に登録
        	m_ImgLayout.addView(m_Image[i], temp_params);

        	// ビューをタッチ可能に
        	m_Image[i].setOnTouchListener(
        	new ImageView.OnTouchListener() {
        		@Override
        		public boolean onTouch(View view, MotionEvent event) {
        			if (MotionEvent.ACTION_UP == event.getAction()) {
            			// Ids above PHOTO_MAX are ignored; otherwise the id minus one is the
            			// image's grid index, which is passed on as the photo number.
            			if (PHOTO_MAX >= view.getId()) {
            				m_TActy.Start_ViewerActivity(view.getId() - 1);
            				Image_ReleaseAll();
            			}
        			}
        			// Every touch is consumed, but only ACTION_UP acts.
        			return true;
        		}
        	});


    	}

    	m_RLayout = new RelativeLayout(ParentAct);

    	temp_params = Def.CREATE_RELATIVE_PARAMS(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

    	// 中央に配置
    	temp_params.addRule(RelativeLayout.CENTER_HORIZONTAL);

    	// The grid is centered horizontally inside an outer layout that fills the ScrollView.
    	m_RLayout.addView(m_ImgLayout, temp_params);
    	addView(m_RLayout, Def.CREATE_VG_PARAMS(
    			LayoutParams.MATCH_PARENT,
    			LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (!m_bInit) {
			int x = 0, y = 0;
			// The modulo keeps the index inside the array: starting photo 9 with 8 photos scrolls
			// to image 1's row.
			int i = m_PhotoNo % PHOTO_MAX;
			// getTop is read at draw time, when layout has already placed the images.
			y = m_Image[i].getTop();

			scrollTo(x, y);

			m_bInit = true;
		}
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
	}

	public boolean Is_Initialized() {
		return m_bInit;
	}

	public void Image_ReleaseAll() {
		for (int i = 0; i < PHOTO_MAX; i++) {
			// Releases slots 40..40+PHOTO_MAX-1, the ones loaded above, since Get_PhotoOrder
			// already adds 16.
			m_GrpMgr.Image_Release(
					i + IMG_IDX.THUM_P00000001);
		}
		System.gc();
	}

	public void Exit() {
		if (null != m_ImgLayout) {
			m_ImgLayout.removeAllViews();
			m_ImgLayout = null;
		}
		if (null != m_RLayout) {
			m_RLayout.removeAllViews();
			m_RLayout = null;
		}

		// Releases the same slot range as Image_ReleaseAll, then drops each view.
		for (int i = 0; i < PHOTO_MAX; i++) {
			m_GrpMgr.Image_Release(i + IMG_IDX.THUM_P00000001);
			m_Image[i] = null;
		}
		m_Image = null;

		m_TActy = null;
		m_GrpMgr = null;
	}
}
