/*
 * Gives each drawable image a fixed short index and maps it to its resource id: the constant with
 * value n names entry n of img_list_tbl, which GraphicsManager decodes into cache slot n. The
 * constant values, the table order and MAX have to agree, so adding, removing or reordering an
 * image means changing all three together; shifting one table entry makes every later index decode
 * a different resource.
 */
package com.daltetia.Android;

import com.daltetia.PhotoViewer_DALTETIA044.R;

//--------------------------------------------------------
//--------------------------------------------------------
//
//	■	画像関連
//
//--------------------------------------------------------
//--------------------------------------------------------
public class IMG_IDX
{
    //--------------------------------------------------------
    // y  画像編集時は処理リスト以外は行わない事
    //--------------------------------------------------------

    public static final short NONE    = - 1;
    /**
     * Sets the size of GraphicsManager's bitmap cache; indices run from 0 to 63 and the table has
     * exactly 64 entries (16 named images, 24 P images, 24 THUM_P images). NONE (-1) lies outside
     * that range, so it can mark no image but must not reach GraphicsManager, where it would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final short MAX            = 64;

    //--------------------------------------------------------
    // y  画像リスト
    //--------------------------------------------------------
    public static final short BACKGROUND = 0;
    /**
     * Indices 0 to 15 are the single named images; each value must equal the position of its
     * R.drawable entry in img_list_tbl.
     */
    public static final short CURSOR = 1;
    public static final short DEBUGFONT9 = 2;
    public static final short DEF = 3;
    public static final short DUMMY = 4;
    public static final short ICON = 5;
    public static final short ICON_MINUS = 6;
    public static final short ICON_MINUS_G = 7;
    public static final short ICON_PLAY = 8;
    public static final short ICON_PLAY_G = 9;
    public static final short ICON_PLUS = 10;
    public static final short ICON_PLUS_G = 11;
    public static final short ICON_SETTING = 12;
    public static final short ICON_SETTING_G = 13;
    public static final short ICON_THUMB = 14;
    public static final short ICON_THUMB_G = 15;
    /**
     * The P block runs from 16 to 39, so P0000000n has the value 15 + n: P00000024 is 39.
     */
    public static final short P00000001 = 16;
    public static final short P00000002 = 17;
    public static final short P00000003 = 18;
    public static final short P00000004 = 19;
    public static final short P00000005 = 20;
    public static final short P00000006 = 21;
    public static final short P00000007 = 22;
    public static final short P00000008 = 23;
    public static final short P00000009 = 24;
    public static final short P00000010 = 25;
    public static final short P00000011 = 26;
    public static final short P00000012 = 27;
    public static final short P00000013 = 28;
    public static final short P00000014 = 29;
    public static final short P00000015 = 30;
    public static final short P00000016 = 31;
    public static final short P00000017 = 32;
    public static final short P00000018 = 33;
    public static final short P00000019 = 34;
    public static final short P00000020 = 35;
    public static final short P00000021 = 36;
    public static final short P00000022 = 37;
    public static final short P00000023 = 38;
    public static final short P00000024 = 39;
    /**
     * The THUM_P block starts 24 after the P block, so each THUM_P constant equals the P constant
     * with the same number plus 24: P00000005 is 20 and THUM_P00000005 is 44.
     */
    public static final short THUM_P00000001 = 40;
    public static final short THUM_P00000002 = 41;
    public static final short THUM_P00000003 = 42;
    public static final short THUM_P00000004 = 43;
    public static final short THUM_P00000005 = 44;
    public static final short THUM_P00000006 = 45;
    public static final short THUM_P00000007 = 46;
    public static final short THUM_P00000008 = 47;
    public static final short THUM_P00000009 = 48;
    public static final short THUM_P00000010 = 49;
    public static final short THUM_P00000011 = 50;
    public static final short THUM_P00000012 = 51;
    public static final short THUM_P00000013 = 52;
    public static final short THUM_P00000014 = 53;
    public static final short THUM_P00000015 = 54;
    public static final short THUM_P00000016 = 55;
    public static final short THUM_P00000017 = 56;
    public static final short THUM_P00000018 = 57;
    public static final short THUM_P00000019 = 58;
    public static final short THUM_P00000020 = 59;
    public static final short THUM_P00000021 = 60;
    public static final short THUM_P00000022 = 61;
    public static final short THUM_P00000023 = 62;
    /**
     * 63 is the last index, MAX - 1; adding an image means raising MAX to match.
     */
    public static final short THUM_P00000024 = 63;

    /**
     * Indexed by the constants above, in the same order; GraphicsManager reads this public array
     * at load time, so writing to it changes which resource later loads decode, while slots
     * already loaded keep their bitmap until released.
     */
    public static final int[] img_list_tbl = new int[]{
            R.drawable.background,
            R.drawable.cursor,
            R.drawable.debugfont9,
            R.drawable.def,
            R.drawable.dummy,
            R.drawable.icon,
            R.drawable.icon_minus,
            R.drawable.icon_minus_g,
            R.drawable.icon_play,
            R.drawable.icon_play_g,
            R.drawable.icon_plus,
            R.drawable.icon_plus_g,
            R.drawable.icon_setting,
            R.drawable.icon_setting_g,
            R.drawable.icon_thumb,
            R.drawable.icon_thumb_g,
            R.drawable.p00000001,
            R.drawable.p00000002,
            R.drawable.p00000003,
            R.drawable.p00000004,
            R.drawable.p00000005,
            R.drawable.p00000006,
            R.drawable.p00000007,
            R.drawable.p00000008,
            R.drawable.p00000009,
            R.drawable.p00000010,
            R.drawable.p00000011,
            R.drawable.p00000012,
            R.drawable.p00000013,
            R.drawable.p00000014,
            R.drawable.p00000015,
            R.drawable.p00000016,
            R.drawable.p00000017,
            R.drawable.p00000018,
            R.drawable.p00000019,
            R.drawable.p00000020,
            R.drawable.p00000021,
            R.drawable.p00000022,
            R.drawable.p00000023,
            R.drawable.p00000024,
            R.drawable.thum_p00000001,
            R.drawable.thum_p00000002,
            R.drawable.thum_p00000003,
            R.drawable.thum_p00000004,
            R.drawable.thum_p00000005,
            R.drawable.thum_p00000006,
            R.drawable.thum_p00000007,
            R.drawable.thum_p00000008,
            R.drawable.thum_p00000009,
            R.drawable.thum_p00000010,
            R.drawable.thum_p00000011,
            R.drawable.thum_p00000012,
            R.drawable.thum_p00000013,
            R.drawable.thum_p00000014,
            R.drawable.thum_p00000015,
            R.drawable.thum_p00000016,
            R.drawable.thum_p00000017,
            R.drawable.thum_p00000018,
            R.drawable.thum_p00000019,
            R.drawable.thum_p00000020,
            R.drawable.thum_p00000021,
            R.drawable.thum_p00000022,
            R.drawable.thum_p00000023,
            R.drawable.thum_p00000024
    };




}
