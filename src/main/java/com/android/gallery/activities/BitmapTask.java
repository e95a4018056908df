/*
 * Runs one image effect off the main thread and hands the resulting bitmap to a callback. A caller
 * passes an Integer effect code to execute. doInBackground casts that code, and applyEffect maps
 * it to a BitmapEffects call on the source bitmap. onPostExecute then passes the result to
 * deliverResult, which calls the callback.
 */
package com.android.gallery.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.gallery.effects.BitmapEffects;

public class BitmapTask extends AsyncTask {
  Bitmap source;
  Context context;
  ResultCallback callback;

  public BitmapTask(Context context, Bitmap source, ResultCallback callback) {
    this.context = context;
    this.source = source;
    this.callback = callback;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }


  protected void deliverResult(Bitmap b) {
    super.onPostExecute(b);
    // This runs on the main thread because onPostExecute does. The callback receives null when the
    // code matched no effect.
    callback.onResult(b);
  }

  @Override
  protected Object doInBackground(Object[] params) {
    // The raw execute(Object...) hands over an Object[], so the type code is cast on its own.
    return applyEffect((Integer) params[0]);
  }

  @Override
  protected void onPostExecute(Object o) {
    deliverResult((Bitmap) o);
  }

  // The first parameter selects which effect is applied to the source bitmap
  protected Bitmap applyEffect(Integer... params) {
    Bitmap res = null;
    // Only the listed codes produce a bitmap, and only params[0] is read. Any other code, for
    // example 1, leaves res null.
    switch (params[0]) {
      case 10:
        res = BitmapEffects.applyShade(source, 60);
        break;
      case 7:
        res = BitmapEffects.applyTone(source, 64);
        break;
      case 0:
        res = BitmapEffects.applyTone(source);
        break;
      case 2:
        res = BitmapEffects.applyShade(source);
        break;
      case 3:
        res = BitmapEffects.applyTexture(source);
        break;
      case 8:
        res = BitmapEffects.applyTone(source, 20.0);
        break;
      case 4:
        res = BitmapEffects.applyTone(source, 1.8, 1.8, 0.6);
        break;
      case 18:
        res = BitmapEffects.applyTone(source, 100.0F);
        break;
      case 20:
        res = BitmapEffects.applyTexture(source, 2);
        break;
      case 24:
        res = BitmapEffects.applyTint(source);
        break;
      case 26:
        res = BitmapEffects.applyTint(source, 0xFFFF00FF);
        break;
      case 27:
        res = BitmapEffects.applyOverlay(source, 40);
        break;
      case 29:
        res = BitmapEffects.applyOverlay(source);
        break;

    }
    return res;
  }

  public interface ResultCallback {
    void onResult(Bitmap b);
  }

}
