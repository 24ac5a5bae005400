/*
 * Runs a full-screen photo viewer. A Viewer and a ViewerOperation overlay are stacked in a
 * FrameLayout, with an 80-pixel ad strip added last. Three settings (slideshow interval index,
 * current photo number and repeat flag) live in a static int array. That array is read from and
 * written to viewer.dat through SFile, and it is passed to and from the thumbnail and setting
 * activities in Intent extras. A raw file list is loaded once to build a table from list position
 * to sorted position. That table drives which image resource each index maps to. Wallpaper
 * creation shows a spinner, then a short-lived thread hands the actual work back to the main
 * thread through a Handler.
 */
package com.daltetia.PhotoViewer_DALTETIA044;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.daltetia.Android.Def;
import com.daltetia.Android.GraphicsManager;
import com.daltetia.Android.IMG_IDX;
import com.daltetia.Android.SFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import jp.Adlantis.Android.AdlantisView;

public class PhotoViewer extends Activity  implements Runnable{

	// 各アクテないび起動時に渡す値を格納する為のキー
	public final static String INTENT_PHOTO_NO      = "PhotoNo";        // 最後に表示していた写真のインデックス
	public final static String INTENT_INTERVAL_IDX  = "InterIdx";       // スライドショーの表示間隔のインデックス
	public final static String INTENT_REPEAT        = "RepeatFlag";     // スライドショーのリピート設定
	
	// スライドショー インターバル時間
	public static final int[] INTERVAL_TIMES = {2, 3, 5, 10, 20, 30, 60};
		
	/**
	 * These are indices into m_SaveDatas, and SAVE_MAX is how many ints Load and SaveData
	 * transfer. The stored interval value is an index into INTERVAL_TIMES, so it must stay within
	 * 0..6; for example, index 2 selects 5.
	 */
	public static final int SAVE_INTERVALIDX  = 0;
	public static final int SAVE_PHOTONO 	  = 1;
	public static final int SAVE_REPEAT   	  = 2;
	public static final int SAVE_MAX      	  = 3;
	
	// 各アクティビティーを判別する為のタグ
	public static final int ACTIVITY_VIEWER      = 0;
	public static final int ACTIVITY_THUMB       = 1;
	public static final int ACTIVITY_SETTING     = 2;

	// セーブデータのファイル名
	public static final String DATA_NAME = "viewer.dat";
	
	/**
	 * Set by the back key or EXIT_ON. onResume then finishes the activity, and onPause clears all
	 * static state and ends the process.
	 */
	private static boolean m_bExit = false;
	/**
	 * Starts as all zeros and is shared by every caller through the static getters and setters.
	 * Load overwrites it from the file, and onActivityResult overwrites it from returned extras.
	 */
	private static int[]   m_SaveDatas  = {0, 0, 0};
	private static int     m_PhotoNum = 0;
	/**
	 * For each line of the raw file list, this holds that line's position after sorting. It stays
	 * null until Load_FileList succeeds, so Get_PhotoOrder cannot be used before then.
	 */
	private static int[]   m_PhotoOrder = null;
	private static GraphicsManager			m_GrpMgr = null;
	private static FrameLayout 				m_FLayout = null;
	private static Viewer 					m_View = null;
	private static ViewerOperation 			m_VOpt = null;
	/**
	 * Placeholder content view that ViewerExit installs once the photo frame and its children have
	 * been removed.
	 */
	private static View 					m_tmpView = null;
	
	private boolean 			m_bNext = false;			// 次のActivityに遷移する時 true になる
	private boolean				isCreating = false;
	/**
	 * With value 1, createWallpaper stretches the photo to the wallpaper size. With any other
	 * value, the photo is drawn unscaled at the top-left corner.
	 */
	private int mode = 1; // setWallpaper パラメータ用
	private ProgressDialog mDialog;
	private Thread thread;
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread. That is
	 * where the wallpaper is built and the progress dialog is dismissed.
	 */
	private Handler handler = new Handler() { // スレッド用ハンドラ
			public void handleMessage(Message msg) {
				createWallpaper(); // Wallpaper を実際に作成
				mDialog.dismiss(); // 作成中ダイアログ表示消去
				mDialog = null;
			}
	};
	
	public static void EXIT_ON(){
		m_bExit = true;
	}
	
	public static int GET_SAVE_INTERVAL(){
		return m_SaveDatas[SAVE_INTERVALIDX];
	}
	
	public static int GET_SAVE_PHOTONO(){
		return m_SaveDatas[SAVE_PHOTONO];
	}
	
	public static int GET_SAVE_REPEAT(){
		return m_SaveDatas[SAVE_REPEAT];
	}
	
	public static void SET_SAVE_INTERVAL(int dat){
		m_SaveDatas[SAVE_INTERVALIDX] = dat;
	}
	
	public static void SET_SAVE_PHOTONO(int dat){
		m_SaveDatas[SAVE_PHOTONO] = dat;
	}
	
	public static void SET_SAVE_REPEAT(int dat){
		m_SaveDatas[SAVE_REPEAT] = dat;
	}
	
	public static int Get_PhotoNum(){
		return m_PhotoNum;
	}
	
	// for WallPaper func
	public static int Get_PhotoOrder_forWallPaper( int idx ){
		// Offsets the index by IMG_IDX.P00000001 directly, skipping the sorted-order table that
		// Get_PhotoOrder applies.
		return idx + IMG_IDX.P00000001; // 0--24, 16--40
	}
	
	public static int Get_PhotoOrder( int idx ){
		// Maps a list position to its sorted position before offsetting. For example, if
		// m_PhotoOrder[3] is 0, the result is IMG_IDX.P00000001 itself.
		return m_PhotoOrder[ idx ] + IMG_IDX.P00000001; // 0--24, 16--40
	}
	
	public static GraphicsManager Get_GrpMgr(){
		return m_GrpMgr;
	}
	
	public static boolean IS_VIEW_EXSISTING(){
		if( null != m_View ){
			return true;
		}
		return false;
	}

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Def.DebugPrint_Comment("onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTitle(Def.APP_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトル無効
        setVolumeControlStream(AudioManager.STREAM_MUSIC); // 音量制御ボタンで音量をコントロールできるようにする。
        // Because every field here is static, Exit first clears anything left by an earlier
        // instance in the same process. m_GrpMgr is created after this call because Exit sets it
        // to null.
        Exit();
        m_GrpMgr = new GraphicsManager(this);
        m_bExit = false;
        m_PhotoNum = 0;
    	// Must run before Init, because Init loads and saves data through SFile.
    	SFile.Init(this);
        Def.SET_DISP_METRICS(this);
        Def.DebugPrint_DisplayMetrics();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Def.DebugPrint_MemoryInfo(this);
        Init();
    }
    
    @Override
    public void onRestart(){
    	Def.DebugPrint_Comment("onRestart");
    	super.onRestart();
    	// When this activity left for a child activity, onPause tore the views down. They are
    	// rebuilt here from the current m_SaveDatas.
    	ViewerInit();
    }
    
    @Override
    public void onStart(){
    	Def.DebugPrint_Comment("onStart");
    	super.onStart();
    }
    
    @Override
    public void onResume(){
    	Def.DebugPrint_Comment("onResume");
    	super.onResume();
    	if( m_bExit ) finish();
    }
    
    @Override
    public void onPause(){
    	Def.DebugPrint_Comment("onPause");
    	super.onPause();
		// Records the photo currently on screen and writes all three values to the file. If
		// another activity was started, the views are torn down. If exit was requested, static
		// state is cleared and the process ends.
		SET_SAVE_PHOTONO( m_View.m_PhotoNo );
    	SaveData();	// データ保存
    	if( m_bNext ){
    		ViewerExit();
    		m_bNext = false;
    	}
    	if( m_bExit ){
    		Exit();
    		System.exit( 0 );
    	}
    }
    
    @Override
    public void onStop(){
    	Def.DebugPrint_Comment("onStop");
    	super.onStop();
    }
    
    @Override
    public void onDestroy(){
    	Def.DebugPrint_Comment("onDestroy");
    	super.onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override 
    protected void onSaveInstanceState( Bundle out ){
    	super.onSaveInstanceState( out );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent ){
        // When the child returns extras, all three values are adopted, and a missing key reads as
        // 0. With no intent or no extras, the values are reloaded from the file instead.
        boolean bSet = false;
        Def.DebugPrint_Comment("onActivityResult");
    	if( null != intent ){
            Bundle bundle = intent.getExtras();
            if( null != bundle ){
                SET_SAVE_INTERVAL( bundle.getInt( INTENT_INTERVAL_IDX ) );
                SET_SAVE_PHOTONO( bundle.getInt( INTENT_PHOTO_NO ) );
                SET_SAVE_REPEAT( bundle.getInt( INTENT_REPEAT ) );
                bSet = true;
            }
    	}
    	if( !bSet ){
    		ViewerLoadData();
    	}
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ){
        super.onPrepareOptionsMenu( menu );
        // The menu key toggles the overlay's visibility. Returning false keeps any options menu
        // from showing.
        m_VOpt.Operation_ChangeVisible();
    	return false;
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
    boolean ret = true;	
	
    	if( event.getAction() == KeyEvent.ACTION_DOWN ){

    		switch( keyCode ){
                case KeyEvent.KEYCODE_BACK:
                	// Until the viewer exists and reports itself initialized, back is swallowed,
                	// because ret stays true.
                	if( null == m_View ) break;
                	else if( !m_View.Is_Initialized() ) break;
                	else{
                		finish();
                		// Raising the flag here makes the onPause that follows finish() clear
                		// state and end the process.
                		m_bExit = true;
                	}
                	break;
                default:
        	        ret = super.onKeyDown( keyCode, event );
    	        	break;
    		}
    	}else{
    		ret = super.onKeyDown( keyCode, event );
    	}
    	return ret;
    }

    private void Init(){
    	m_bNext = false;
    	ViewerLoadData();
        // The viewer is only built when the file list yields at least one line; otherwise the
        // activity finishes.
        if( Load_FileList( R.raw.filelist ) ){
        	ViewerInit();
        	m_tmpView = new View( this );
        }else{
        	Def.DebugPrint( "Load photo list error!!" );
        	finish();
        }
    }
    
    private void ViewerLoadData(){
    	// When no save file can be opened, all values reset to 0 and the file is written, so the
    	// next Load finds it.
    	if( !Load() ){
    		SET_SAVE_INTERVAL( 0 );
    		SET_SAVE_PHOTONO( 0 );
    		SET_SAVE_REPEAT( 0 );
    		SaveData();
    	}
    	
    }
    
    private void ViewerInit(){
    	m_View   = new Viewer( getApplication(), m_SaveDatas[ SAVE_PHOTONO ] );
        m_VOpt   = new ViewerOperation( this, m_View, INTERVAL_TIMES[ m_SaveDatas[ SAVE_INTERVALIDX ] ], m_SaveDatas[ SAVE_REPEAT ] );
        
        this.setContentView( R.layout.main );
        m_FLayout = findViewById( R.id.photo );
        this.setContentView( m_FLayout ); 
        // The order of addView sets the stacking: photo view at the bottom, operation overlay
        // above it, and the ad strip added last on top.
        m_FLayout.addView( m_View,   Def.CREATE_VG_PARAMS( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ) );
        m_FLayout.addView( m_VOpt,   Def.CREATE_VG_PARAMS( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT ) );
        
        // 広告ビューの作成
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setOrientation( LinearLayout.VERTICAL );
        baseLayout.setHorizontalGravity( Gravity.CENTER_HORIZONTAL );
        LinearLayout advlayout = new LinearLayout(this);
        advlayout.setHorizontalGravity( Gravity.CENTER );
        LayoutParams params =  new LayoutParams( LayoutParams.FILL_PARENT, 80);
        advlayout.setLayoutParams(params);
        // adview 
        AdlantisView adview = new AdlantisView(this);
        adview.setLayoutParams( new ViewGroup.LayoutParams( LayoutParams.FILL_PARENT, 80) );// 全幅表示
        advlayout.addView(adview);
        baseLayout.addView(advlayout);
        m_FLayout.addView( baseLayout );
    }
    
    public void Start_Activity( int activityNo ){
    	Intent intent = new Intent();
    	// Only the thumbnail and setting numbers set a target class; any other number leaves the
    	// intent without one.
    	if( ACTIVITY_THUMB == activityNo ){
        	intent.setClassName(Def.APP_PACKAGE, "com.daltetia.PhotoViewer_DALTETIA044.ThumbnailActivity");
    	}else if( ACTIVITY_SETTING == activityNo ){
        	intent.setClassName(Def.APP_PACKAGE, "com.daltetia.PhotoViewer_DALTETIA044.SettingActivity");
    	}
    	intent.putExtra( INTENT_PHOTO_NO,     m_View.m_PhotoNo );
    	intent.putExtra( INTENT_INTERVAL_IDX, m_SaveDatas[ SAVE_INTERVALIDX ] );
    	intent.putExtra( INTENT_REPEAT,       m_SaveDatas[ SAVE_REPEAT ] );
        // m_bNext makes the coming onPause tear down the viewer. onActivityResult does not check
        // request code 1.
        startActivityForResult(intent, 1);
    	m_bNext = true;
    }
    
    public boolean Load(){
    	boolean  loaded = false;
    	InputStream IFile = SFile.Open_Input( DATA_NAME );
    	if( IFile != null ){
    		// Returns true whenever the file opens, whatever the read produces.
    		SFile.Read_Ints( IFile, m_SaveDatas, 0, SAVE_MAX );
    		SFile.Close_Input( IFile );
    		loaded = true;
    	}
    	return loaded;
    }
    
    public static boolean SaveData(){
    	return Save( m_SaveDatas, 0, SAVE_MAX );
    }
    
    /**
     * Writes length ints starting at offset, and returns false only when the output cannot be
     * opened.
     */
    public static boolean Save( int[] datas, int offset, int length ){
    	boolean  saved = false;
    	OutputStream OFile = SFile.Open_Output( DATA_NAME );
    	if( OFile == null ){
    		// TODO: set error proc
    	}else{
    		SFile.Write_Ints( OFile, datas, offset, length );
    		SFile.Close_Output( OFile );
    		saved = true;
    	}
		return saved;
    }
    
    public boolean Load_FileList( int id ){
    	boolean  loaded = false;
    	InputStream IFile = getResources().openRawResource( id );
    	boolean bLoop = true;
    	int     len;
    	int     i = 0, lim;
    	byte[]  buf;
    	byte    tmp;
    	try{
        	// The buffer is sized from available(). A size of zero or an exception closes the
        	// stream and reports failure.
        	len = IFile.available();
        	if( len <= 0 ){
        		SFile.Close_Input( IFile );
        		return loaded;
        	}else{
        		buf = new byte[ len ];
        	}
    	}catch (Exception e){
    		SFile.Close_Input( IFile );
    		return loaded;
    	}
    	if( buf != null ){
    		while( bLoop ){
	        	try{
	                tmp = ( byte )IFile.read();
	                if( -1 == tmp ) break;
	    		}catch (Exception e){
	    			break;
	    		}
	        	buf[ i++ ] = tmp;
	    	}
    		SFile.Close_Input( IFile );
    		if( i > 0 ){
    			// 元の並び順とソート後の並び順の対応表を作成
    			String[] split1 = new String( buf, 0, i ).split("\n");
    			String[] split2 = new String( buf, 0, i ).split("\n");
    			Arrays.sort( split2 );
    			lim = split1.length;
    			m_PhotoNum   = lim;
    			m_PhotoOrder = new int[ lim ];
    			for( int j=0; j < lim; j++ ){
        			for( int k=0; k < lim; k++ ){
        				if( split1[ j ].compareTo( split2[ k ] ) == 0 ){
        					m_PhotoOrder[ j ] = k;
        				}
        			}
    			}
    			loaded = true;
    		}
    	}
    	return loaded;
    }
 
    /**
     * The null check makes a second call do nothing. Views are removed and exited, the statics are
     * nulled, and m_tmpView becomes the content.
     */
    private void ViewerExit(){
    	if( null != m_View ){
    		m_View.Set_DrawExit();
    		
    	    m_FLayout.removeAllViews();
    	    m_VOpt.Exit();
    	    m_View.Exit();
    	    m_FLayout = null;
    	    m_View    = null;
    	    m_VOpt    = null;
    	    this.setContentView( m_tmpView );
    	}
    }
    
    /**
     * ViewerExit runs first because it still needs m_FLayout, m_View and m_VOpt before the rest of
     * the static state is cleared.
     */
    public void Exit(){
    	ViewerExit();
    	m_bExit = false;
    	m_GrpMgr = null;
    	m_PhotoNum = 0;
    	m_PhotoOrder = null;
    	m_tmpView  = null;
    	SFile.Exit();
    }
    
    public void setWallpaper(int mode) {
		this.mode = mode;	
		if(! isCreating) {  
			// The current photo number is stored before the dialog appears. The dialog cannot be
			// cancelled, and the thread then triggers createWallpaper through the handler.
			SET_SAVE_PHOTONO( m_View.Photo_GetNo() ); // 現在の画像noをsave
			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage(getString(R.string.wallpaper_ProgressDialog));
			mDialog.setCancelable(false);
			mDialog.show();
			thread = new Thread(this);
			thread.start();
		} else {
			Toast.makeText(this,"creating a wallpaper now. Please wait!!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The 100 ms sleep gives the spinner time to draw before the wallpaper work runs on the main
	 * thread and blocks it. The method is synchronized on this activity.
	 */
	public synchronized void run() {
		try {
			Thread.sleep(100); // 作成中ダイアログ表示の為100ms休眠
		} catch (InterruptedException e) { 
		}

		handler.sendEmptyMessage(0); // handleMessageの呼び出し
	}

	/**
	 * Picks the photo shown now through the sorted-order table. For a 480x800 photo and a desired
	 * size of 960x800, mode 1 scales by 2.0 horizontally and 1.0 vertically, giving 960x800.
	 * Otherwise the photo is drawn at (0,0) and any uncovered area stays transparent.
	 */
	public void createWallpaper() {
		// 目的の横幅、縦幅、ビットマップの生成
		int newWidth = getWallpaperDesiredMinimumWidth();
		int newHeight = getWallpaperDesiredMinimumHeight();
		Bitmap newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		
		Bitmap bitmapOrg = m_GrpMgr.Image_LoadRS( Get_PhotoOrder( m_View.Photo_GetNo() ) );
		
		// 拡大・縮小
		int orgwidth = bitmapOrg.getWidth();
		int orgheight = bitmapOrg.getHeight();
		// mode == 1 の場合、推奨壁紙サイズに拡大・縮小をかける
		if(mode == 1){
			Matrix matrix = new Matrix();
			matrix.postScale( (float)newWidth/orgwidth, (float)newHeight/orgheight );
		    bitmapOrg = Bitmap.createBitmap( bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(), matrix, true );
		}
		
		Canvas offScreen = new Canvas(newBitmap); // 生成したビットマップにキャンバスを関連付ける
		offScreen.drawBitmap(bitmapOrg, 0, 0, null);
			
		try {
				// Context.setWallpaper(Bitmap) can throw IOException. In that case a failure toast
				// is shown and the success toast is skipped.
				setWallpaper(newBitmap); //壁紙設定
		
		} catch (IOException e) {
			Toast.makeText(this,"Sorry! Failed to create wallpaper\nPlease try again",Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
       
		Toast.makeText(this, R.string.wallpaper_Toast, Toast.LENGTH_LONG).show(); 
    }

}
