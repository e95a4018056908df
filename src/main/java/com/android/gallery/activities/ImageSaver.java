package com.android.gallery.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImageSaver {

  /**
   * Static, so it holds the most recent name across all instances. It is set before the write and
   * is null if saving failed.
   */
  public static String lastFileName = null;
  private String folderName = "/My Gallery";
  private Context context;

  @SuppressLint("SimpleDateFormat")
  private String makeTimestamp() {
    Calendar c = Calendar.getInstance();
    // Names have one-second resolution, so two saves in the same second target one file, and the
    // earlier file is deleted below.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    return df.format(c.getTime());
  }

  private void scanFile(File file) {
    MediaScannerConnection.scanFile(context,
        new String[]{file.toString()}, null,
        new MediaScannerConnection.OnScanCompletedListener() {
          public void onScanCompleted(String path, Uri uri) {}
        });
  }

  /**
   * Tells the user, and clears lastFileName, as no file was written.
   */
  private void showSaveError() {
    lastFileName = null;
    Toast.makeText(context, "Photo cannot save to gallery", Toast.LENGTH_SHORT).show();
  }

  public void saveBitmap(Context context, Bitmap b) {
    this.context = context;
    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
    String timestamp = makeTimestamp();
    File dir = new File(path);
    lastFileName = "Photo_" + timestamp + ".png";
    // The result of mkdirs is not checked. If the folder is still missing, FileOutputStream throws
    // FileNotFoundException, and the user is told.
    if (!dir.exists()) {
      dir.mkdirs();
    }

    File photoFile = new File(dir, lastFileName);
    if (photoFile.exists())
      photoFile.delete();
    try {
      FileOutputStream fos = new FileOutputStream(photoFile);
      try {
        // PNG is lossless, so the quality value 85 is ignored.
        b.compress(Bitmap.CompressFormat.PNG, 85, fos);
        fos.flush();
      } finally {
        fos.close();
      }
      // Registers the new file with the media store so gallery apps list it.
      scanFile(photoFile);
    } catch (FileNotFoundException e) {
      Log.d("Error : ", e.getMessage());
      showSaveError();
    } catch (IOException e) {
      showSaveError();
    }

  }

}
