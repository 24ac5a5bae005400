/*
 * Holds app-wide constants and static helpers for the rest of the package: build and display
 * settings, key bit flags, debug logging gated by DEBUG_ON, task and memory queries through
 * ActivityManager, value clamping and wrapping, layout-param builders, integer quick sorts and
 * thread sleeps. Every field and method is static, so no instance is needed. The DISP_ fields are
 * shared mutable state that reads 0 until SET_DISP_METRICS runs with an Activity, and
 * DebugPrint_DisplayMetrics prints only those cached values. Every debug helper prints through
 * DebugPrint, so turning DEBUG_ON off silences them all, and both public sort entry points rely on
 * the private pivot routine.
 */
package com.daltetia.Android;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class Def
{
    //--------------------------------------------------------
    //--------------------------------------------------------
    //
    //	■	定数
    //
    //--------------------------------------------------------
    //--------------------------------------------------------
    //ビルド固有
    public static final float VER_X     = 8.0f;      // バージョン表示X座標
    public static final float VER_Y     = 440.0f;    // バージョン表示Y座標
    public static final int VER_COL     = 0xFFFFFFFF; // バージョン表示文字色 ( 0xAARRGGBB )
    public static final byte VER_0      = 9;   // バージョン上位
    public static final byte VER_1      = 9;   // バージョン中位
    public static final byte VER_2      = 9;  // バージョン下位
    //共通な物
    public static final double PI = 3.1415926;
    public static final boolean DEBUG_ON    = true;  // デバッグモード
    public static final String APP_TITLE    = "app title";   // アプリタイトル
    public static final String APP_PACKAGE  = "com.daltetia.PhotoViewer_DALTETIA044";        // アプリケーションパッケージ名
    public static final String SYS_PACKAGE  = "com.daltetia.Android"; // システムパッケージ名
    public static final boolean FULL_SCR    = true;  // フルスクリーンモード
    public static final boolean TITLE_ON    = false; // タイトルを表示するか
    public static final boolean VER_ON      = false; // バージョンを表示するか
    public static final int BACK_COL        = 0xFFFF00FF; // 背景色 ( 0xAARRGGBB )
    public static final long FPS            = 30;   // フレームレート
    /**
     * Integer division: 1000 / 30 gives 33 ms, not 33.33, so 30 frames of this wait add up to 990
     * ms.
     */
    public static final long FPS_WAITE      = 1000 / FPS;   // 1フレームの待ち時間(ミリ秒)

    // サイズ表記
    public static final int FP  = -1; // FILL_PARENT
    /**
     * FP and WC have the values of ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2),
     * so they can be passed as the width or height of the CREATE_*_PARAMS helpers below.
     */
    public static final int WC  = -2; // WRAP_CONTENT

    // 画面サイズ
    public static float DISP_DENSITY = 0f;
    public static int DISP_DPI = 0;
    public static float DISP_SCALED = 0f;
    public static int DISP_W = 0;
    public static int DISP_H = 0;
    public static float DISP_X_DPI = 0f;
    public static float DISP_Y_DPI = 0f;

    // サウンド音量ラベル
    public static String VOL_SYSTEM = "volume_system";
    public static String VOL_VOICE  = "volume_voice";
    public static String VOL_MUSIC  = "volume_music";
    public static String VOL_ALARM  = "volume_alarm";
    public static String VOL_RING   = "volume_ring";

    // ボタンリピート時間（フレーム数）
    public static final byte KEY_REP_TIME1 = 8;
    public static final byte KEY_REP_TIME2 = 2;

    //キー入力定数
    public static final int KEY_UP      = ( 1      );	// 上
    /**
     * Each key has its own bit, so several held keys can be ORed into one int and tested with AND;
     * for example KEY_UP | KEY_RIGHT is 1 | 8 = 9, and 9 & KEY_RIGHT is non-zero.
     */
    public static final int KEY_DOWN    = ( 1 << 1 );	// 下
    public static final int KEY_LEFT    = ( 1 << 2 );	// 左
    public static final int KEY_RIGHT   = ( 1 << 3 );	// 右

    public static final int KEY_CENTER  = ( 1 << 14 );	// センター
    public static final int KEY_0       = ( 1 << 4 );	// 0
    public static final int KEY_1       = ( 1 << 5 );	// 1
    public static final int KEY_2       = ( 1 << 6 );	// 2
    public static final int KEY_3       = ( 1 << 7 );	// 3
    public static final int KEY_4       = ( 1 << 8 );	// 4
    public static final int KEY_5       = ( 1 << 9 );	// 5
    public static final int KEY_6       = ( 1 << 10 );	// 6
    public static final int KEY_7       = ( 1 << 11 );	// 7
    public static final int KEY_8       = ( 1 << 12 );	// 8
    public static final int KEY_9       = ( 1 << 13 );	// 9

    /**
     * The system keys use bits 15 to 18 (HOME 15, POWER 16, CALL 17, BACK 18), after KEY_CENTER at
     * bit 14, so all key flags fit in the low 19 bits of an int and no two share a bit.
     */
    public static final int KEY_POWER = ( 1 << 16 ); // 電源ボタン
    public static final int KEY_CALL  = ( 1 << 17 ); // 発信ボタン
    public static final int KEY_HOME  = ( 1 << 15 ); // ホームボタン
    public static final int KEY_BACK  = ( 1 << 18 ); // 終了ボタン

    public Def()
    {
    }

    //=========================================================================
    // * 画面情報設定
    //=========================================================================
    public static void SET_DISP_METRICS(Activity act)
    {
        // Fills a fresh DisplayMetrics from the activity's default display and copies each value
        // into the static DISP_ fields; width and height reflect the orientation at call time, so
        // the fields keep old values after a rotation until this runs again.
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);

        DISP_DENSITY = dm.density;
        DISP_DPI = dm.densityDpi;
        DISP_SCALED = dm.scaledDensity;
        DISP_W = dm.widthPixels;
        DISP_H = dm.heightPixels;
        DISP_X_DPI = dm.xdpi;
        DISP_Y_DPI = dm.ydpi;
    }

    //--------------------------------------------------------
    //--------------------------------------------------------
    //
    //	■	デバッグ出力関連
    //
    //--------------------------------------------------------
    //--------------------------------------------------------
    public static void DebugPrint(String str)
    {
        if (DEBUG_ON)
            Log.d("Debug", str);
    }

    //--------------------------------------------------------
    // [ コメント出力 ]
    //--------------------------------------------------------
    public static void DebugPrint_Comment(String str)
    {
        DebugPrint("//--------------------------------------------------------");
        DebugPrint("// " + str);
        DebugPrint("//--------------------------------------------------------");
    }

    //--------------------------------------------------------
    // [ デバッグ停止 ]
    //--------------------------------------------------------
    public static void DebugStop(String str)
    {
        DebugPrint("//--------------------------------------------------------");
        DebugPrint("// " + str);
        DebugPrint("// [ debug stop ]");
        DebugPrint("//--------------------------------------------------------");
        // The empty infinite loop keeps the calling thread busy forever, so this method never
        // returns, even when DEBUG_ON is false and nothing was logged; on the main thread it
        // freezes the app.
        for (;;);
    }

    //--------------------------------------------------------
    // [ DisplayMetricsの情報出力 ]
    //--------------------------------------------------------
    public static void DebugPrint_DisplayMetrics()
    {
        DebugPrint("//--------------------------------------------------------");
        DebugPrint("// [ DISPLAY METRICS ]");
        DebugPrint("// density       = " + DISP_DENSITY);
        DebugPrint("// densityDpi    = " + DISP_DPI);
        DebugPrint("// scaledDensity = " + DISP_SCALED);
        DebugPrint("// widthPixels   = " + DISP_W);
        DebugPrint("// heightPixels  = " + DISP_H);
        DebugPrint("// xDpi          = " + DISP_X_DPI);
        DebugPrint("// yDpi          = " + DISP_Y_DPI);
        DebugPrint("//--------------------------------------------------------");
    }

    //--------------------------------------------------------
    // [ メモリ情報の情報出力 ]
    //--------------------------------------------------------
    public static void DebugPrint_MemoryInfo(Activity acty)
    {
        ActivityManager am = null;
        ActivityManager.MemoryInfo mi = null;
        // Asks the system ActivityManager to fill a new MemoryInfo; availMem and threshold are
        // byte counts and lowMemory is the system's own low-memory flag.
        am = (ActivityManager)acty.getSystemService( Context.ACTIVITY_SERVICE );
        mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo( mi );
        DebugPrint("//--------------------------------------------------------");
        DebugPrint("// [ MEMORY INFO ]");
        DebugPrint("// avail memory = " + mi.availMem);
        DebugPrint("// low   memory = " + mi.lowMemory);
        DebugPrint("// threshold    = " + mi.threshold);
        DebugPrint("//--------------------------------------------------------");
    }

    //=========================================================================
    // * 実行中のタスク情報を取得
    //=========================================================================
    public static List<ActivityManager.RunningTaskInfo> Get_RunningTaskInfoList(Context ctx, int max)
    {
        ActivityManager manager = null;
        List<ActivityManager.RunningTaskInfo> runTaskArr = null;

        manager = ( ActivityManager )ctx.getSystemService( ctx.ACTIVITY_SERVICE );
        // getRunningTasks returns at most max entries; the list is handed back as received, with
        // no filtering here.
        runTaskArr = manager.getRunningTasks( max );
        return runTaskArr;
    }

    /**
     * Returns the first task in the list whose base activity is in package_name, or null.
     */
    public static ActivityManager.RunningTaskInfo Get_RunningTaskInfo(Context ctx, int max, String package_name)
    {
        List<ActivityManager.RunningTaskInfo> runTaskArr = Get_RunningTaskInfoList(ctx, max);

        //--------------------------------------------------------
        // 各タスク
        //--------------------------------------------------------
        if (runTaskArr != null)
        {
            // An empty list, or one with no task of that package, falls through and returns null.
            int lastIdx = runTaskArr.size();
            ActivityManager.RunningTaskInfo task = null;
            for (int i = 0; i < lastIdx; i ++)
            {
                task = runTaskArr.get( i );
                // Null entries and tasks without a base activity are skipped so getPackageName is
                // never called on null.
                if (task == null || task.baseActivity == null) continue;
                // package_name must not be null, since equals is called on it; only the base
                // activity's package is compared, and the first match in list order wins.
                if (package_name.equals(task.baseActivity.getPackageName()))
                    return task;
            }
        }
        return null;
    }

    //=========================================================================
    // * 角度変換
    //=========================================================================
    public static double DegToRad(double deg)
    {
        // Uses Def.PI (3.1415926): 180 degrees gives 3.1415926 and 90 gives 1.5707963. RadToDeg
        // divides by the same constant, so a round trip returns the input apart from rounding.
        return ( ( (deg) * Def.PI / 180.0 ) );
    }

    public static double RadToDeg(double rad)
    {
        return ( ( (rad) * 180.0 / Def.PI ) );
    }

    //=========================================================================
    // * ２のべき乗かチェック
    //=========================================================================
    public static boolean IS_2INV(long val)
    {
        // A power of two has a single set bit, so (val - 1) & val clears it and leaves 0: 8 gives
        // 7 & 8 = 0, true; 6 gives 5 & 6 = 4, false. The 1 < val test makes 1, 0 and all negatives
        // return false.
        boolean ret = ( ( 1 < val ) && ( 0 == ( ( val - 1 ) & val ) ) );
        return ret;
    }

    //=========================================================================
    // * 色作り
    //=========================================================================
    public static int COLOR_ARGB(int alpha, int red, int green, int blue)
    {
        // Keeps only the low 8 bits of each channel, so out-of-range input wraps instead of
        // spilling into the next channel (256 becomes 0, -1 becomes 255); COLOR_ARGB(255, 255, 0,
        // 0) gives 0xFFFF0000, a negative int because alpha fills the sign bit.
        return ( ( ( ( alpha )&0xFF )<<24 )|
                ( ( ( red )  &0xFF )<<16 )|
                ( ( ( green )&0xFF )<<8 )|
                ( ( ( blue ) &0xFF ) ) );
    }

    //=========================================================================
    // * 整数 値範囲指定
    //=========================================================================
    public static long RANGE(long val, long st_v, long ed_v)
    {
        long ret = val;

        // Clamps into [st_v, ed_v]: RANGE(15, 0, 10) gives 10, RANGE(-3, 0, 10) gives 0. The lower
        // bound is tested first, so if st_v exceeds ed_v a value below st_v returns st_v; a NaN
        // float fails both tests and comes back unchanged.
        if ( val < st_v )
        {
            ret = st_v;
        }
        else if ( val > ed_v )
        {
            ret = ed_v;
        }
        return ret;
    }

    //=========================================================================
    // * 小数 値範囲指定
    //=========================================================================
    public static float RANGE(float val, float st_v, float ed_v)
    {
        float ret = val;

        if ( val < st_v )
        {
            ret = st_v;
        }
        else if ( val > ed_v )
        {
            ret = ed_v;
        }
        return ret;
    }

    //=========================================================================
    // * 整数 値範囲判定
    //=========================================================================
    public static boolean IS_RANGE(long val, long st_v, long ed_v)
    {
        // Both ends are inclusive: IS_RANGE(10, 0, 10) is true, IS_RANGE(11, 0, 10) is false.
        boolean ret = ( ( val >= st_v )&&( val <= ed_v ) );
        return ret;
    }

    //=========================================================================
    // * 小数 値範囲判定
    //=========================================================================
    public static boolean IS_RANGE(float val, float st_v, float ed_v)
    {
        boolean ret = ( ( val >= st_v )&&( val <= ed_v ) );
        return ret;
    }

    //=========================================================================
    // * 整数 値範囲指定(ループ)
    //=========================================================================
    public static long RANGE_LOOP(long val, long st_v, long ed_v)
    {
        long ret = val;

        // Wraps to the opposite end instead of clamping, in one jump rather than by modulo: with
        // 0..9, -1 becomes 9 and 10 becomes 0, but 25 also becomes 0 and -7 becomes 9, so it suits
        // values that move one step at a time.
        if ( val < st_v )
        {
            ret = ed_v;
        }
        else if ( val > ed_v )
        {
            ret = st_v;
        }
        return ret;
    }

    //=========================================================================
    // * 小数 値範囲指定(ループ)
    //=========================================================================
    public static float RANGE_LOOP(float val, float st_v, float ed_v)
    {
        float ret = val;

        if ( val < st_v )
        {
            ret = ed_v;
        }
        else if ( val > ed_v )
        {
            ret = st_v;
        }
        return ret;
    }

    //=========================================================================
    // * リニアレイアウトのパラメータ生成
    //=========================================================================
    public static LinearLayout.LayoutParams CREATE_LINEAR_PARAMS(int width, int height, float weight)
    {
        // width and height take pixel sizes or FP / WC; weight shares the parent LinearLayout's
        // leftover space among children in proportion, and 0 takes none of it.
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(width, height, weight);
        return lay;
    }

    //=========================================================================
    // * ビューグループのパラメータ生成
    //=========================================================================
    public static ViewGroup.LayoutParams CREATE_VG_PARAMS(int width, int height)
    {
        ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(width, height);
        return lay;
    }

    //=========================================================================
    // * リラティブレイアウトのパラメータ生成
    //=========================================================================
    public static RelativeLayout.LayoutParams CREATE_RELATIVE_PARAMS(int width, int height)
    {
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(width, height);
        return lay;
    }

    //=========================================================================
    // * 値の桁数を求める
    //-------------------------------------------------------------------------
    // int val		値
    //=========================================================================
    public static int Get_KetaNum(int val)
    {
        // Counts decimal digits by dividing by 10 until nothing is left: 123 goes 12, 1, 0 in
        // three steps, so 3; the sign is dropped first, so -45 gives 2.
        int ret = 0;
        int k = val;

        // マイナス値なら正数に
        if ( k < 0 )
            k = -k;

        // Zero is reported as 0 digits, not 1. Integer.MIN_VALUE is still negative after negation,
        // so it fails the loop test and also returns 0.
        if (k == 0)
        {
            ret = 0;
        }
        else
        {
            while ( k > 0 )
            {
                ret++;
                k = k / 10;
            }
        }
        return ret;
    }

    //=========================================================================
    // * ソート関係
    //=========================================================================
    //=========================================================================
    // * クイックソート
    //-------------------------------------------------------------------------
    // wDatArray		ソート対象のデータ配列
    // max				ソート対象の長さ
    //=========================================================================
    public static void QSort(int []wDatArray,int max)
    {
        // Sorts the first max elements into descending order, since SORT_QUICK keeps values at or
        // above the pivot on the left; a max of 0 or 1 leaves the array untouched because r ends
        // at or below l.
        SORT_QUICK(wDatArray, null, 0, max - 1);
    }

    //=========================================================================
    // * クイックソート
    //-------------------------------------------------------------------------
    // wDatArray		ソート対象のデータ配列
    // wRefArray[]		データの位置参照対象の配列
    // max				ソート対象の長さ
    //=========================================================================
    public static void QSort(int []wDatArray,int []wRefArray,int max)
    {
        // Each swap in wDatArray is repeated at the same positions in wRefArray, so if wRefArray
        // starts as 0, 1, 2, ... it ends up telling where each sorted value came from; it needs at
        // least max elements.
        SORT_QUICK(wDatArray, wRefArray, 0, max - 1);
    }

    //=========================================================================
    // * クイックソート
    //=========================================================================
    private static void SORT_QUICK(int []a, int []ref, int l, int r)
    {
        int i, j, p, tmp;

        // 要素が1以下ならばなにもせずに返る
        if (l >= r)
            return;
        // pivotを取得する
        p = pivot(a, l, r);
        // pivot gives -1 when every element from l to r is equal, so the range is already in
        // order.
        if (-1 == p)
        {
            return;
        }
        // The pivot's value is kept, since the swaps below can move its element away from p.
        p = a[p];
        // partition
        i = l;
        j = r;
        while (i <= j)
        {
            // Partition: i skips values at or above p and j skips values below it, so a[l..i-1]
            // ends up at or above p and a[j+1..r] below it; the i <= r and j >= l tests stop the
            // scans at the range ends.
            while (i <= r && p <= a[i])
            {
                i = i + 1;
            }
            while (j >= l && p > a[j])
            {
                j = j - 1;
            }
            if (i > j)
            {
                break;
            }
            if (a[i] != a[j])
            {
                a[i] ^= a[j];
                a[j] ^= a[i];
                a[i] ^= a[j];
                if (ref != null)
                {
                    ref[i] ^= ref[j];
                    ref[j] ^= ref[i];
                    ref[i] ^= ref[j];
                }
            }
            i = i + 1;
            j = j - 1;
        }
        // 再帰
        if (1 < i)
        {
            // Because pivot picks the larger of two unequal values, both sides hold at least one
            // element, so each recursive range is shorter than l..r and the recursion ends.
            SORT_QUICK(a, ref, l, i - 1);
        }
        if (j + 1 < r)
        {
            SORT_QUICK(a, ref, j + 1, r);
        }
    }

    //=========================================================================
    // * クイックソート 昇順
    //-------------------------------------------------------------------------
    // *a			ソート対象のデータ配列
    // *ref	データの位置参照対象の配列
    // l, r	ソート対象の範囲
    //=========================================================================
    public static void SORT_QUICK_ASC(int []a, int []ref, int l, int r)
    {
        int i, j, p;

        // Ascending variant with an explicit inclusive range; it stops early only when l equals r,
        // so callers pass r as the last index, not a length.
        if (l == r)
        {
            return;
        }
        p = pivot(a, l, r);
        if (-1 == p)
            return;
        // The pivot's value is kept, since the swaps below can move its element away from p.
        p = a[p];

        i = l;
        j = r;
        while (i <= j)
        {
            // The mirror of SORT_QUICK's scans: values below p gather on the left and values at or
            // above p on the right.
            while (i <= r && a[i] < p)
            {
                i = i + 1;
            }
            while (j >= l && a[j] >= p)
            {
                j = j - 1;
            }
            if (i > j)
            {
                break;
            }
            // i and j can never be equal here, since a[i] is below p and a[j] is not, so the XOR
            // swap never meets one slot with itself, which would zero it.
            a[i] ^= a[j];
            a[j] ^= a[i];
            a[i] ^= a[j];
            if (ref != null)
            {
                ref[i] ^= ref[j];
                ref[j] ^= ref[i];
                ref[i] ^= ref[j];
            }
            i = i + 1;
            j = j - 1;
        }
        // l..i-1 holds at least the smaller of pivot's two values and i..r holds the pivot value,
        // so both calls get ranges shorter than l..r.
        SORT_QUICK_ASC(a, ref, l, i - 1);
        SORT_QUICK_ASC(a, ref, i, r);
    }

    //=========================================================================
    // * ピポットを取得
    //-------------------------------------------------------------------------
    // int a[], int i, int j	参照
    //=========================================================================
    private static int pivot(int a[], int i, int j)
    {
        int k;

        // Scans right from a[i] for the first different value: for {3, 3, 5, 1} k stops at index
        // 2. If none differs, the range is all one value and -1 is returned.
        k = i + 1;
        while (k <= j && a[i] == a[k])
        {
            k++;
        }
        if (k > j)
        {
            return -1;
        }
        // Returns the index of the larger of the two unequal values (index 2, value 5, in the
        // example), which guarantees the sorts put at least one element on each side of the pivot.
        if (a[i] >= a[k])
        {
            return i;
        }
        else
        {
            return k;
        }
    }


    //=========================================================================
    // * スリープさせる
    //-------------------------------------------------------------------------
    // time		ミリ秒
    //=========================================================================
    public static void THREAD_SLEEP(long time)
    {
        try
        {
            // Blocks the calling thread for time milliseconds; an interrupt ends the sleep early,
            // is logged, and the method returns normally, so the caller cannot tell a full sleep
            // from a shortened one.
            Thread.sleep( time );
        }
        catch ( InterruptedException e )
        {
            DebugPrint_Comment( "THREAD_SLEEP Error !!" );
        }
    }

    //=========================================================================
    // * スリープさせる（識別名あり）
    //-------------------------------------------------------------------------
    // time		ミリ秒
    // name		ログに表示させる名前
    //=========================================================================
    public static void THREAD_SLEEP(long time, String name)
    {
        try
        {
            Thread.sleep( time );
        }
        catch ( InterruptedException e )
        {
            DebugPrint_Comment( "THREAD_SLEEP Error !! " + name );
        }
    }

} // ~class Def
