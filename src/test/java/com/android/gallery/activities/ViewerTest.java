/*
 * Opens ViewPagerActivity on photos or videos made in the test folder, or on a media store content
 * Uri. It checks which files the pager lists and in what order, the title of the page shown, the
 * full-screen toggle on tap (also after recreate), closing on a bad Uri or on Up, and the theme
 * picked from dark_theme. The idle calls run the main looper so that title changes and delayed
 * show or hide work have happened before each assertion.
 */
package com.android.gallery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ikm.gallery.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Open and page, full screen on tap, themes.
 */
public class ViewerTest extends GalleryTestBase {

    /**
     * Without smooth scrolling the page changes at once, and idling lets the work that sets the
     * title run.
     */
    private static void select(ViewPagerActivity activity, int position) {
        activity.mPager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensPhotoAmongItsFolderOnlyNewestFirst() throws IOException {
        photo(folder, "old.jpg", 40, 30, 30);
        File opened = photo(folder, "middle.jpg", 64, 48, 20);
        photo(folder, "new.png", 40, 30, 10);
        // The nested folder, and folder2 whose path starts with the folder's path as plain text,
        // check that only files directly inside the opened folder are listed.
        File sub = new File(folder, "sub");
        sub.mkdirs();
        photo(sub, "nested.jpg", 40, 30, 5);
        File sibling = new File(folder.getPath() + "2");
        sibling.mkdirs();
        photo(sibling, "other.jpg", 40, 30, 5);

        ViewPagerActivity activity = open(opened);
        assertEquals(3, activity.mPager.getAdapter().getCount());
        assertEquals(1, activity.mPager.getCurrentItem());
        assertEquals("middle.jpg", activity.getTitle().toString());
        // Only middle.jpg is 64x48 and the rest are 40x30, so this bitmap is the opened file at
        // its full size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) page(activity, opened.getPath())).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
        select(activity, 0);
        assertEquals("new.png", activity.getTitle().toString());
        select(activity, 2);
        assertEquals("old.jpg", activity.getTitle().toString());
    }

    @Test
    public void opensContentUriFromOpenWith() throws IOException {
        photo(folder, "a.jpg", 40, 30, 20);
        File b = photo(folder, "b.jpg", 40, 30, 10);
        // Looks up b.jpg's row by its path to get its id, then builds the content Uri that an Open
        // with intent would carry.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + " like ?", new String[]{b.getPath()}, null);
        cursor.moveToFirst();
        Intent view = new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
        cursor.close();

        ViewPagerActivity activity = open(view);
        assertEquals("b.jpg", activity.getTitle().toString());
        // The Uri is resolved back to b.jpg and its whole folder is listed, giving two pages
        // rather than one.
        assertEquals(2, activity.mPager.getAdapter().getCount());
    }

    @Test
    public void contentUriWithNoRowClosesTheScreen() throws IOException {
        open(photo(folder, "a.jpg", 40, 30, 10));
        // No row has id 999, so the Uri resolves to nothing and the screen closes with the
        // unknown_error toast.
        ViewPagerActivity activity = open(new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999)));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapTogglesFullScreenAlsoAfterTheScreenIsRecreated() throws IOException {
        File photo = photo(folder, "a.jpg", 40, 30, 10);
        photo(folder, "b.jpg", 40, 30, 20);
        ViewPagerActivity recreated = Robolectric.buildActivity(ViewPagerActivity.class,
                new Intent().putExtra("medium", photo.getPath())).setup().recreate().get();
        // recreate rebuilds the activity, so the tap below checks that the new instance still
        // toggles.
        shadowOf(Looper.getMainLooper()).idle();
        page(recreated, photo.getPath()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(recreated.getSupportActionBar().isShowing());
    }

    @Test
    public void tapTogglesFullScreen() throws IOException {
        File photo = photo(folder, "a.jpg", 40, 30, 10);
        ViewPagerActivity activity = open(photo);
        ActionBar actionBar = activity.getSupportActionBar();
        View decor = activity.getWindow().getDecorView();
        // The viewer starts in full screen, with the action bar hidden.
        assertFalse(actionBar.isShowing());

        page(activity, photo.getPath()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(actionBar.isShowing());
        // The mask checks only SYSTEM_UI_FLAG_FULLSCREEN, whatever other flags are set. Idling for
        // one second lets delayed show or hide work run.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        page(activity, photo.getPath()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(actionBar.isShowing());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void videoPageLoadsItsFile() throws IOException {
        // With mediaType 1 the viewer lists videos, so the 64-byte clip is the only page and
        // photo.jpg beside it is left out.
        MainActivity.mediaType = 1;
        File clip = new File(folder, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        photo(folder, "photo.jpg", 40, 30, 10);

        ViewPagerActivity activity = open(clip);
        assertEquals(1, activity.mPager.getAdapter().getCount());
        assertEquals(clip.getPath(), shadowOf((VideoView) page(activity, clip.getPath())).getVideoPath());
    }

    @Test
    public void darkPreferenceGivesDarkFullScreenThemeAndUpFinishes() throws IOException {
        // commit writes the preference before the activity is built, so its setup already reads
        // dark_theme as true.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("dark_theme", true).commit();
        ViewPagerActivity activity = open(photo(folder, "a.jpg", 40, 30, 10));
        assertEquals(R.style.FullScreenTheme_Dark, (int) shadowOf(activity).callGetThemeResId());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
