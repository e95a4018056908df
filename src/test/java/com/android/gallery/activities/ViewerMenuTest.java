/*
 * Drives ViewPagerActivity through its options menu on a folder of three photos made by
 * openFolderOn. Results are read back from the pager count, the title, the undo and slideshow
 * buttons, the files on disk, the latest dialog or toast, and the started intents. Every menu
 * click goes through click, which idles the main looper so posted work is done before the
 * assertions. Deleting takes two steps: the page goes at once, but the file stays on disk until
 * the delete is committed.
 */
package com.android.gallery.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gallery.GalleryState;
import com.ikm.gallery.pro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * Delete with undo, rename, share, wallpaper and slideshow, from the viewer's menu on the photos
 * of a folder, newest first: c.jpg, b.jpg, a.jpg.
 */
public class ViewerMenuTest extends GalleryTestBase {

    /**
     * openFolderOn sets these anew on every call, so each test sees its own files.
     */
    private File a, b, c;

    /**
     * A smaller last argument to photo puts the file earlier in the pager, so c.jpg (10) is page
     * 0, b.jpg (20) page 1 and a.jpg (30) page 2.
     */
    private ViewPagerActivity openFolderOn(String name) throws IOException {
        a = photo(folder, "a.jpg", 40, 30, 30);
        b = photo(folder, "b.jpg", 40, 30, 20);
        c = photo(folder, "c.jpg", 40, 30, 10);
        return open(new File(folder, name));
    }

    private static void click(ViewPagerActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call needs a fresh Share. The
     * file travels as EXTRA_STREAM inside the ACTION_SEND intent that the chooser wraps.
     */
    private static Uri sharedUri(ViewPagerActivity activity) {
        click(activity, R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void deleteHidesTheFileUndoBringsItBackAndATouchDeletesIt() throws IOException {
        ViewPagerActivity activity = openFolderOn("b.jpg");
        click(activity, R.id.menu_delete);
        // The file is still on disk and only the pager has lost a page (3 to 2), which is what
        // leaves room for undo.
        assertTrue(b.exists());
        assertEquals(2, activity.mPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.mUndoBtn.getVisibility());

        activity.mUndoBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.mPager.getAdapter().getCount());
        assertEquals(View.GONE, activity.mUndoBtn.getVisibility());
        // The title shows b.jpg again, so the restored page is also the one shown.
        assertEquals("b.jpg", activity.getTitle().toString());

        click(activity, R.id.menu_delete);
        // Touching another page commits the pending delete: b.jpg leaves the disk, the other files
        // stay and the undo button goes away.
        page(activity, a.getPath()).performClick();
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        assertEquals(View.GONE, activity.mUndoBtn.getVisibility());
    }

    @Test
    public void deletingTheOnlyPhotoClosesTheScreenAndRemovesTheFolder() throws IOException {
        File only = photo(folder, "only.jpg", 40, 30, 10);
        ViewPagerActivity activity = open(only);
        // With a single photo no undo is offered: right after the click the file and its now empty
        // folder are gone and the screen is closing.
        click(activity, R.id.menu_delete);
        assertFalse(only.exists());
        assertFalse(folder.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterDeletingAnotherPageTheMenuActsOnThePageShown() throws IOException {
        ViewPagerActivity activity = openFolderOn("a.jpg");
        // Page 0 is c.jpg, so this delete removes c.jpg even though the screen was opened on
        // a.jpg. b.jpg slides into its place, and both the title and Share must follow it.
        activity.mPager.setCurrentItem(0, false);
        click(activity, R.id.menu_delete);
        assertEquals("b.jpg", activity.getTitle().toString());
        assertEquals(Uri.fromFile(b), sharedUri(activity));
        // By the time Share has run, the pending delete of c.jpg has reached the disk.
        assertFalse(c.exists());
    }

    @Test
    public void renameRenamesTheFileAndRefusesAnEmptyName() throws IOException {
        ViewPagerActivity activity = openFolderOn("b.jpg");
        click(activity, R.id.menu_edit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.file_name);
        // The field starts with the name without its extension, and the extension is kept on
        // rename, as harbour.jpg shows below.
        assertEquals("b", name.getText().toString());

        // A name made only of a space counts as empty: the dialog stays open, the file keeps its
        // name and a toast gives the reason.
        name.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(b.exists());
        assertEquals(activity.getString(R.string.rename_file_empty), ShadowToast.getTextOfLatestToast());

        name.setText("harbour");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(b.exists());
        assertTrue(new File(folder, "harbour.jpg").exists());
        assertEquals("harbour.jpg", activity.getTitle().toString());
    }

    @Test
    public void shareSendsTheShownFile() throws IOException {
        ViewPagerActivity activity = openFolderOn("b.jpg");
        assertEquals(Uri.fromFile(b), sharedUri(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperIsTheShownPhotoUprightAndScaledToTheScreen() throws IOException {
        File turned = photo(folder, "turned.jpg", 40, 20, 10);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        ViewPagerActivity activity = open(turned);
        click(activity, R.id.menu_set_as_wallpaper);

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        // Turned a quarter clockwise, the red left half is on top and the blue right half below.
        int top = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 10);
        int bottom = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() * 9 / 10);
        // The pixel is an ARGB int, so >> 16 & 0xFF is the red channel and & 0xFF the blue. Red
        // must win a tenth of the way down and blue nine tenths down.
        assertTrue((top >> 16 & 0xFF) > (top & 0xFF));
        assertTrue((bottom & 0xFF) > (bottom >> 16 & 0xFF));
    }

    @Test
    public void slideshowPagesForwardKeepsItsSpeedAndStops() throws IOException {
        ViewPagerActivity activity = openFolderOn("c.jpg");
        // The slideshow animates without end, so the looper runs one task at a time until it pages.
        shadowOf(activity).clickMenuItem(R.id.set_slide);
        assertTrue(GalleryState.isSlideshowRunning);
        assertEquals(View.VISIBLE, activity.mSlideshowStopBtn.getVisibility());
        assertEquals(View.VISIBLE, activity.mSlideshowSpeedBtn.getVisibility());
        // The deadline bounds the loop to 3000 ms of looper time, so a slideshow that never pages
        // fails the assertion instead of spinning forever.
        long end = SystemClock.uptimeMillis() + 3000;
        while (activity.mPager.getCurrentItem() == 0 && SystemClock.uptimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, activity.mPager.getCurrentItem());

        activity.mSlideshowSpeedBtn.performClick();
        AlertDialog speed = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = speed.getListView();
        // Picks the third speed choice (position 2). The dialog must close and store 700 under the
        // key Speed in the Speed preferences; the default of 0 makes a missing value fail.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertFalse(speed.isShowing());
        assertEquals(700, activity.getSharedPreferences("Speed", Context.MODE_PRIVATE).getInt("Speed", 0));

        activity.mSlideshowStopBtn.performClick();
        assertFalse(GalleryState.isSlideshowRunning);
        assertEquals(View.INVISIBLE, activity.mSlideshowStopBtn.getVisibility());
        assertEquals(View.INVISIBLE, activity.mSlideshowSpeedBtn.getVisibility());
        // After the stop, the page the slideshow moved to (b.jpg) stays shown, and Share sends it.
        assertEquals(Uri.fromFile(b), sharedUri(activity));
    }
}
