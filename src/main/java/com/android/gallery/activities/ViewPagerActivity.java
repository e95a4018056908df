/*
 * Full-screen pager over the photos or videos in one folder. onCreate gets the opened file's path
 * from the intent's Uri or its "medium" extra, queries MediaStore for the files directly in that
 * folder, sorts them and starts the pager on that file. Menu actions (effects, slideshow,
 * wallpaper, share, rename, delete) act on the page shown. Deletion is deferred: the marked file
 * is only hidden from the list until deleteMarkedFile removes it from disk, and undo reloads the
 * list with it. mediaList, currentPosition and the pending-delete paths are static, so they are
 * shared by every instance of this screen.
 */
package com.android.gallery.activities;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.gallery.GalleryState;
import com.android.gallery.GalleryUtils;
import com.android.gallery.MyViewPager;
import com.android.gallery.adapters.MediaPagerAdapter;
import com.android.gallery.fragments.MediaFragment;
import com.android.gallery.models.MediaItem;
import com.ikm.gallery.pro.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnSystemUiVisibilityChangeListener, View.OnTouchListener, MediaFragment.ToggleListener {
    private static final String TAG = ViewPagerActivity.class.getSimpleName();
    /**
     * Filled just before EffectsActivity is started from the menu.
     */
    public static Bitmap currentBitmap;
    private static List mediaList;
    private static ActionBar actionBar;
    private static boolean isUndoShown;
    /**
     * Index into mediaList that share, rename and delete act on; loadMediaList points it at the
     * opened file, onPageSelected and refreshMediaList move it with the pager.
     */
    public static int currentPosition;
    /**
     * Checked row (0 to 4) of the speed dialog; it is kept only in memory, while the delay itself
     * goes to preferences.
     */
    static int speedIndex;
    private static String directory;
    private static String mediumPath;
    /**
     * Path already deleted from disk whose media scan has not finished; loadMediaList keeps it out
     * so a stale MediaStore row does not reappear. An empty string means none.
     */
    private static String beingDeleted;
    /**
     * Path marked for deletion but still on disk, hidden from the list until deleteMarkedFile or
     * undoDeletion runs; an empty string means none.
     */
    private static String toBeDeleted;
    private static boolean isFullScreen;
    AnimatorSet slideshowAnimator;
    MediaPagerAdapter adapter;
    @BindView(R.id.view_pager)
    MyViewPager mPager;
    @BindView(R.id.undo_delete)
    View mUndoBtn;
    @BindView(R.id.ss_cancel)
    View mSlideshowStopBtn;
    @BindView(R.id.ss_effects)
    View mSlideshowSpeedBtn;
    Uri contentUri = null;
    AlertDialog speedDialog;
    int screenWidth, screenHeight;
    DisplayMetrics displayMetrics;
    Bitmap wallpaperBitmap;
    Bitmap wallpaperSource;
    /**
     * Milliseconds used as the slideshow animator's duration, so a larger value shows each page
     * longer.
     */
    int slideshowDelay = 500;

    private int getSpeed(String key) {
        // Reads the "Speed" preferences file, falling back to 500 when the key is absent.
        return getSharedPreferences("Speed", MODE_PRIVATE).getInt(key, 500);
    }

    private void setSpeed(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences("Speed", MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * Decodes the full-size image and rotates it to match its EXIF orientation. For example, a
     * 4000x3000 photo tagged ORIENTATION_ROTATE_90 comes back 3000x4000. Flip or transpose tags
     * leave it unrotated. If the decode or the EXIF read fails, the exception is caught and null
     * is returned.
     */
    private Bitmap loadOrientedBitmap(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap bitmap = null;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }

            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true); // rotating bitmap
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The screen size has to be captured before scaling, because scaleWallpaperBitmap stretches
     * the source to exactly screenWidth x screenHeight, ignoring its aspect ratio. A null source
     * shows a toast instead.
     */
    private void setAsWallpaper() {
        captureScreenSize();
        scaleWallpaperBitmap();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            if (wallpaperBitmap != null) {
                wallpaperManager.setBitmap(wallpaperBitmap);
                wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
            } else {
                Toast.makeText(this, "No image was chosen", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            GalleryUtils.showToast(getApplicationContext(), R.string.set_as_wallpaper_failed);
            e.printStackTrace();
        }
    }

    private void shareCurrent() {
        GalleryUtils.shareMedium(getCurrentMedia(), this);
    }

    /**
     * With only one item left, the file is deleted at once without undo, since hiding it would
     * empty the list. Otherwise it is only marked, the undo button shows, and the reload drops it.
     * For example, deleting index 1 of three items leaves two, and the pager stays at index 1,
     * which now shows the former third item.
     */
    private void deleteCurrent() {
        toBeDeleted = getCurrentFile().getAbsolutePath();
        if (mediaList.size() <= 1) {
            deleteMarkedFile();
            return;
        }
        GalleryUtils.showToast(ViewPagerActivity.this, R.string.file_deleted);
        mUndoBtn.setVisibility(View.VISIBLE);
        isUndoShown = true;
        refreshMediaList();
    }

    /**
     * Does nothing when no file is marked, so it can be called freely before menu actions, on
     * pause and on touch. toBeDeleted is cleared whether or not the delete succeeded.
     */
    private void deleteMarkedFile() {
        // onCreate sets toBeDeleted to an empty string before any path here can use it.
        if (!toBeDeleted.isEmpty()) {
            isUndoShown = false;
            beingDeleted = "";
            File file = new File(toBeDeleted);
            if (file.delete()) {
                // Kept until the scan completes, so a reload in the meantime still filters out the
                // removed file.
                beingDeleted = toBeDeleted;
                MediaScannerConnection.scanFile(ViewPagerActivity.this, new String[]{toBeDeleted}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        refreshAfterScan();
                    }
                });
            }
            toBeDeleted = "";
            mUndoBtn.setVisibility(View.GONE);
        }
    }

    /**
     * When nothing is left, the folder is removed if empty and the screen closes; callers return
     * early on true.
     */
    private boolean finishIfEmpty() {
        boolean lastMediaDeleted = mediaList.size() <= 0;
        if (lastMediaDeleted) {
            removeEmptyFolder();
            finish();
        }
        return lastMediaDeleted;
    }

    /**
     * Splits the name at its last dot: "IMG_1.jpg" gives name "IMG_1" and extension "jpg". Names
     * with no dot, or only a leading one such as ".nomedia", get no dialog.
     */
    private void renameCurrent() {
        final File curFile = getCurrentFile();
        String fileName = curFile.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex > 0) {
            String name = fileName.substring(0, dotIndex), extension = fileName.substring(dotIndex + 1, fileName.length());
            View view = getLayoutInflater().inflate(R.layout.rename_file, null);
            final EditText fileNameView = (EditText) view.findViewById(R.id.file_name);
            fileNameView.setText(name);
            final EditText extensionView = (EditText) view.findViewById(R.id.extension);
            extensionView.setText(extension);
            ((TextView) view.findViewById(R.id.file_path)).setText(curFile.getParent() + "/");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.rename_file));
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, null);
            builder.setNegativeButton(R.string.cancel, null);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // The listener is set after show() because getButton needs the dialog to exist; a
            // listener set this way also keeps the dialog open on empty input or a failed rename.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String fileName = fileNameView.getText().toString().trim(), extension = extensionView.getText().toString().trim();
                    if (fileName.isEmpty() || extension.isEmpty()) {
                        GalleryUtils.showToast(getApplicationContext(), R.string.rename_file_empty);
                    } else {
                        File newFile = new File(curFile.getParent(), fileName + "." + extension);
                        if (curFile.renameTo(newFile)) {
                            int currentPosition = mPager.getCurrentItem();
                            // The list entry is replaced in place with a date of 0 and the same
                            // video flag; the list is not re-sorted.
                            mediaList.set(currentPosition, new MediaItem(newFile
                                    .getAbsolutePath(), ((MediaItem) mediaList.get(currentPosition)).isVideo(), 0L, newFile.length()));
                            String[] paths = new String[]{curFile.getAbsolutePath(), newFile.getAbsolutePath()};
                            // Scanning both paths lets MediaStore drop the old entry and index the
                            // new one.
                            MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
                            updateTitle();
                            dialog.dismiss();
                        } else {
                            GalleryUtils.showToast(getApplicationContext(), R.string.rename_file_error);
                        }
                    }
                }
            });
        }
    }

    /**
     * The folder is scanned even when it was not deleted.
     */
    private void removeEmptyFolder() {
        File file = new File(directory);
        if (file.isDirectory() && file.listFiles().length == 0) {
            file.delete();
        }
        String[] paths = new String[]{directory};
        MediaScannerConnection.scanFile(getApplicationContext(), paths, null, null);
    }

    /**
     * mediaType 0 queries images and 1 queries videos; any other value reuses the previous
     * contentUri. The LIKE filter "directory%" is broad, and the regex then keeps direct children
     * only: for /sdcard/DCIM, /sdcard/DCIM/a.jpg is kept, while /sdcard/DCIM/Camera/b.jpg and
     * /sdcard/DCIM2/c.jpg are dropped. Files marked or being deleted are skipped. After sorting,
     * currentPosition is set to mediumPath's index and left unchanged if the path is not found.
     */
    private List loadMediaList() {
        int index = -1;
        List<MediaItem> items = new ArrayList<>();
        if (MainActivity.mediaType == 0) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Log.e(TAG, "uri1 is : " + contentUri);
        }
        if (MainActivity.mediaType == 1) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Log.e(TAG, "uri2 is : " + contentUri);
        }
        String[] columns = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.MediaColumns.SIZE};
        String[] strings = {directory + "%"};
        String where = MediaStore.MediaColumns.DATA + " like ? ";
        Cursor cursor = getContentResolver().query(contentUri, columns, where, strings, null);
        // only files directly inside the directory, not in its subfolders
        String pattern = Pattern.quote(directory) + "/[^/]*";

        Log.e(TAG, "uri : " + contentUri);
        Log.e(TAG, "columns : " + columns);
        Log.e(TAG, "where : " + where);
        Log.e(TAG, "args : " + strings);

        if (cursor != null && cursor.moveToFirst()) {
            int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            do {
                String curPath = cursor.getString(dataIndex);
                Log.e(TAG, "curPath : " + curPath);
                if (curPath.matches(pattern)) {
                    if (!curPath.equals(toBeDeleted) && !curPath.equals(beingDeleted)) {
                        Long dateTaken = cursor
                                .getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                        Long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                        items.add(new MediaItem(curPath, MainActivity.mediaType == 1, dateTaken, size));
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        // The sort order lives in a static field that MediaItem's comparison reads, so it must be
        // set before sorting.
        MediaItem.sorting = SortSettings.getSorting();
        Collections.sort(items);
        for (MediaItem item : items) {
            index++;
            if (item.getPath().equals(mediumPath)) {
                currentPosition = index;
                break;
            }
        }
        return items;
    }

    private void hideSystemUi() {
        GalleryUtils.hideSystemUI(actionBar, getWindow());
    }

    private void showSystemUi() {
        GalleryUtils.showSystemUI(actionBar, getWindow());
    }

    /**
     * Reads the pager's item rather than currentPosition, and publishes the path that the effect
     * and wallpaper actions decode.
     */
    private void updateTitle() {
        setTitle(GalleryUtils.getFilenameFromPath(((MediaItem) mediaList.get(mPager.getCurrentItem())).getPath()));
        MediaActivity.currentMediaPath = ((MediaItem) mediaList.get(mPager.getCurrentItem())).getPath();
    }

    private MediaItem getCurrentMedia() {
        // Clamps to the last index when the list has shrunk since currentPosition was set.
        if (currentPosition >= mediaList.size())
            currentPosition = mediaList.size() - 1;
        return (MediaItem) mediaList.get(currentPosition);
    }

    private File getCurrentFile() {
        return new File(getCurrentMedia().getPath());
    }

    /**
     * Top margin becomes status bar plus action bar height, so the undo button sits below the
     * bars. Outside portrait, the navigation bar's width is added to the right margin.
     */
    private void adjustUndoButtonMargin() {
        Resources res = getResources();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mUndoBtn.getLayoutParams();
        int topOffset = GalleryUtils.getStatusBarHeight(res);
        topOffset += GalleryUtils.getActionBarHeight(getApplicationContext(), res);
        int rightOffset = params.rightMargin;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            rightOffset += GalleryUtils.getNavBarWidth(res);
        params.setMargins(params.leftMargin, topOffset, rightOffset, params.bottomMargin);
    }

    /**
     * Runs from the scanner's callback, so the list reload is posted to the UI thread. It reloads
     * only when at most one item remains.
     */
    private void refreshAfterScan() {
        beingDeleted = "";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaList != null && mediaList.size() <= 1) {
                    refreshMediaList();
                }
            }
        });
    }

    @Override
    public void toggleFullscreen() {
        // Entering or leaving fullscreen commits any pending delete, ending its undo.
        deleteMarkedFile();

        isFullScreen = !isFullScreen;
        if (isFullScreen) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    /**
     * Row i sets a delay of 500 + 100*i ms and persists it: "3" is index 2, giving 700 ms. A
     * running animator keeps its old duration, so the new delay takes effect on the next
     * startSlideshow.
     */
    public void showSpeedDialog() {
        final CharSequence[] itemList = {"1", "2", "3", "4", "5"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Slideshow Speed");
        builder.setSingleChoiceItems(itemList, speedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                speedIndex = item;
                switch (item) {
                    case 0:
                        slideshowDelay = 500;
                        setSpeed("Speed", slideshowDelay);
                        break;
                    case 1:
                        slideshowDelay = 600;
                        setSpeed("Speed", slideshowDelay);
                        break;
                    case 2:
                        slideshowDelay = 700;
                        setSpeed("Speed", slideshowDelay);
                        break;
                    case 3:
                        slideshowDelay = 800;
                        setSpeed("Speed", slideshowDelay);
                        break;
                    case 4:
                        slideshowDelay = 900;
                        setSpeed("Speed", slideshowDelay);
                        break;
                }
                speedDialog.dismiss();
            }
        });
        speedDialog = builder.create();
        speedDialog.show();
    }

    public void startSlideshow() {

        if (GalleryState.isSlideshowRunning) {
            Toast.makeText(getApplicationContext(), "Slideshow Started", Toast.LENGTH_SHORT).show();
            // Each start inflates a new animator from the resource and targets the pager with the
            // current delay.
            slideshowAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(ViewPagerActivity.this, R.animator.slideshow1);
            slideshowAnimator.setDuration(slideshowDelay);
            slideshowAnimator.setTarget(mPager);

            // each finished animation moves to the next page and starts the animation again
            slideshowAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Advances currentPosition and moves to it, so it stays on the page shown. On
                    // the last item the animation keeps restarting without paging, until the
                    // cancel button removes the listener.
                    if (currentPosition + 1 < mediaList.size()) {
                        currentPosition++;
                        mPager.setCurrentItem(currentPosition);
                        slideshowAnimator.start();
                    } else {
                        slideshowAnimator.start();
                    }
                }
            });
            slideshowAnimator.start();
        }
    }

    public void captureScreenSize() {

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

    }

    /**
     * Leaves wallpaperBitmap null when no source was decoded, which setAsWallpaper reports with a
     * toast.
     */
    public void scaleWallpaperBitmap() {
        wallpaperBitmap = wallpaperSource == null ? null
                : Bitmap.createScaledBitmap(wallpaperSource, screenWidth, screenHeight, false);
    }

    /**
     * The adapter is detached and reattached so the pager rebuilds every page from the new list.
     * The old index is clamped to the new count: from index 4 in a list now 4 long, min gives 4
     * and the pager clamps it to the last page, 3.
     */
    public void refreshMediaList() {
        MediaPagerAdapter adapter = (MediaPagerAdapter) mPager.getAdapter();
        int prevPosition = mPager.getCurrentItem();
        mediaList = loadMediaList();
        if (!finishIfEmpty()) {
            mPager.setAdapter(null);
            adapter.setMedia(mediaList);
            mPager.setAdapter(adapter);
            prevPosition = Math.min(prevPosition, adapter.getCount());
            mPager.setCurrentItem(prevPosition);
            // loadMediaList points currentPosition at the opened file; menu actions act on the page shown.
            currentPosition = mPager.getCurrentItem();
            updateTitle();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared flag so a slideshow does not count as running once this screen is
        // left.
        GalleryState.isSlideshowRunning = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium);
        // Bound before the permission check, so the fields are set even when the screen closes at
        // once.
        ButterKnife.bind(this);

        if (!GalleryUtils.hasStoragePermission(getApplicationContext())) {
            finish();
            return;
        }

        Uri intentData = getIntent().getData();
        mediumPath = null;
        if (intentData != null) {
            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                cursor = getContentResolver().query(intentData, filePathColumn, null, null, null);
                // A Uri with no row leaves mediumPath null, so the screen closes below.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    mediumPath = cursor.getString(columnIndex);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            mediumPath = getIntent().getStringExtra("medium");
        }

        if (mediumPath == null || mediumPath.isEmpty()) {
            GalleryUtils.showToast(getApplicationContext(), R.string.unknown_error);
            finish();
            return;
        }

        // Reset because the static value may remain from an earlier instance.
        currentPosition = 0;
        isFullScreen = true;
        actionBar = getSupportActionBar();
        toBeDeleted = beingDeleted = "";
        hideSystemUi();
        String[] paths = new String[]{mediumPath};
        // The scan runs asynchronously; the MediaStore query below does not wait for it.
        MediaScannerConnection.scanFile(this, paths, null, null);
        adjustUndoButtonMargin();

        // The folder must be known before loadMediaList, which filters by it.
        directory = new File(mediumPath).getParent();
        mediaList = loadMediaList();
        if (finishIfEmpty()) {
            return;
        }

        adapter = new MediaPagerAdapter(this, getSupportFragmentManager(), mediaList);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(currentPosition);
        mPager.addOnPageChangeListener(this);
        mPager.setOnTouchListener(this);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);

        updateTitle();

        // For Slideshow
        mSlideshowStopBtn.setVisibility(View.GONE);
        // The stop button ends the animator after removing its listeners, so the page-advancing
        // listener cannot restart it. It assumes a slideshow was started, as the button is shown
        // only then.
        mSlideshowStopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Slideshow Stopped", Toast.LENGTH_SHORT).show();
                GalleryState.isSlideshowRunning = false;
                slideshowAnimator.removeAllListeners();
                slideshowAnimator.end();
                slideshowAnimator.cancel();
                mSlideshowStopBtn.setVisibility(View.INVISIBLE);
                mSlideshowSpeedBtn.setVisibility(View.INVISIBLE);
            }
        });

        mSlideshowSpeedBtn.setVisibility(View.GONE);
        mSlideshowSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpeedDialog();

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The three extra actions are shown only when GalleryState.showExtraOptions is set.
        invalidateOptionsMenu();
        getMenuInflater().inflate(R.menu.viewpager_menu, menu);
        if (!GalleryState.showExtraOptions) {
            menu.findItem(R.id.set_effect).setVisible(false);
            menu.findItem(R.id.set_slide).setVisible(false);
            menu.findItem(R.id.menu_set_as_wallpaper).setVisible(false);
        } else {
            menu.findItem(R.id.set_effect).setVisible(true);
            menu.findItem(R.id.set_slide).setVisible(true);
            menu.findItem(R.id.menu_set_as_wallpaper).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu choice first commits a pending delete, so undo stops being possible.
        deleteMarkedFile();

        switch (item.getItemId()) {
            case R.id.set_effect:
                try {
                    // Decoded here, as updateTitle keeps MediaActivity.currentMediaPath on the photo shown.
                    currentBitmap = BitmapFactory.decodeFile(MediaActivity.currentMediaPath);
                    startActivity(new Intent(getApplicationContext(), EffectsActivity.class));
                } catch (Exception e) {

                }
                break;

            case R.id.set_slide:

                // A stored delay of 500, which is also the value read when the key is absent, is
                // written back so the preference exists.
                slideshowDelay = getSpeed("Speed");
                if (slideshowDelay == 500) {
                    setSpeed("Speed", 500);
                }
                GalleryState.isSlideshowRunning = true;
                mSlideshowStopBtn.setVisibility(View.VISIBLE);
                mSlideshowSpeedBtn.setVisibility(View.VISIBLE);
                startSlideshow();
                break;

            case R.id.menu_set_as_wallpaper:
                // Loaded from the path updateTitle last published, i.e. the page shown.
                wallpaperSource = loadOrientedBitmap(MediaActivity.currentMediaPath);
                setAsWallpaper();
                break;

            case R.id.menu_share:
                shareCurrent();
                break;
            case R.id.menu_edit:
                renameCurrent();
                break;
            case R.id.menu_delete:
                deleteCurrent();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The current page is refreshed as a drag begins.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            ((MediaPagerAdapter) mPager.getAdapter()).refreshPage(currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager already reports the new item here, so the title matches position before
        // currentPosition is updated.
        updateTitle();
        currentPosition = position;
        supportInvalidateOptionsMenu();

    }

    @Override
    protected void onPause() {
        super.onPause();
        deleteMarkedFile();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!GalleryUtils.hasStoragePermission(getApplicationContext()))
            finish();
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // This only clears the fullscreen state when the bars reappear; entering fullscreen is
        // tracked by toggleFullscreen.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
            isFullScreen = false;
        ((MediaPagerAdapter) mPager.getAdapter()).setAdjacentActive(isFullScreen, currentPosition);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the pager while undo is offered commits the delete; returning false lets
        // the pager still handle the touch.
        if (isUndoShown)
            deleteMarkedFile();
        return false;
    }

    @OnClick(R.id.undo_delete)
    public void undoDeletion() {
        isUndoShown = false;
        toBeDeleted = beingDeleted = "";
        mUndoBtn.setVisibility(View.GONE);
        refreshMediaList();
    }

}
