package android.app.wallpaper;

/**
 * Stand-in, test class path only: an empty class under the name of an API 36 class that
 * Robolectric 4.18.1's WallpaperManager shadow refers to; without it WallpaperManager fails at class
 * init with NoClassDefFoundError at sdk 35.
 */
public class WallpaperDescription {
}
