package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
 * which SDK 35 lacks, and without it WallpaperManager cannot load under the tests.
 */
public final class WallpaperDescription {
}
