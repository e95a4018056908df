/*
 * An immutable pair of name and type code, plus a preview bitmap set later through setBitmap;
 * getType gives the code a BitmapTask is executed with.
 */
package com.android.gallery.effects;

import android.graphics.Bitmap;

/**
 * One entry of the effects list: its name, the BitmapTask type code that applies it and its
 * rendered preview.
 */
public class Effect {

    private final String name;
    private final int type;
    private Bitmap bitmap;

    public Effect(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
