/*
 * Pixel effects for the effects screen, all built the same way: getPixels copies the source into a
 * row-major int array, a loop rewrites each pixel through argb, which rounds and clamps every
 * channel and keeps the alpha, and toBitmap copies the array into a new ARGB_8888 bitmap. Only the
 * copy changes, so the source stays untouched and can be reused for the next effect. Overloads
 * share a name by kind of effect, and the argument types pick which one runs.
 */
package com.android.gallery.effects;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Effects computed over the pixel array. Each returns a new bitmap of the source's size and leaves
 * the source as it was.
 */
public class BitmapEffects {

    /**
     * One entry for each type code that BitmapTask.applyEffect handles.
     */
    public static ArrayList effectList = new ArrayList(Arrays.asList(
            new Effect("Dark", 10), new Effect("Sepia", 7), new Effect("Grey", 0),
            new Effect("Vignette", 2), new Effect("Grain", 3), new Effect("Contrast", 8),
            new Effect("Gamma", 4), new Effect("Hue", 18), new Effect("Lines", 20),
            new Effect("Blue", 24), new Effect("Magenta", 26), new Effect("Haze", 27),
            new Effect("Overlay", 29)));

    private static int[] getPixels(Bitmap src) {
        // Index i holds the pixel at x = i % width, y = i / width, which the vignette and the scan
        // lines rely on.
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(Bitmap src, int[] pixels) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return result;
    }

    private static int channel(double value) {
        // Clamping to 0..255 before the cast keeps a channel inside its eight bits, so -12 becomes
        // 0 and 300 becomes 255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Keeps the pixel's alpha and clamps each channel to 0..255.
     */
    private static int argb(int pixel, double red, double green, double blue) {
        // Shifts bind tighter than |, so each clamped channel lands in its own byte.
        return (pixel & 0xFF000000) | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static double grey(int pixel) {
        // The weights sum to 1, so a grey pixel (v, v, v) keeps the value v.
        return 0.299 * (pixel >> 16 & 0xFF) + 0.587 * (pixel >> 8 & 0xFF) + 0.114 * (pixel & 0xFF);
    }

    /**
     * Darkens every channel by amount.
     */
    public static Bitmap applyShade(Bitmap src, int amount) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], (p[i] >> 16 & 0xFF) - amount, (p[i] >> 8 & 0xFF) - amount, (p[i] & 0xFF) - amount);
        return toBitmap(src, p);
    }

    /**
     * Vignette: darkens toward the corners, which keep a third of their brightness.
     */
    public static Bitmap applyShade(Bitmap src) {
        int[] p = getPixels(src);
        int w = src.getWidth(), h = src.getHeight();
        double cx = w / 2.0, cy = h / 2.0, max = Math.hypot(cx, cy);
        for (int i = 0; i < p.length; i++) {
            // f falls from 1 at the centre to about 1/3 at the corners; halfway to a corner f = 1
            // - 2/3 * 0.25 = 0.83.
            double f = 1 - 2.0 / 3 * Math.pow(Math.hypot(i % w + 0.5 - cx, i / w + 0.5 - cy) / max, 2);
            p[i] = argb(p[i], (p[i] >> 16 & 0xFF) * f, (p[i] >> 8 & 0xFF) * f, (p[i] & 0xFF) * f);
        }
        return toBitmap(src, p);
    }

    /**
     * Grey tone.
     */
    public static Bitmap applyTone(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            double g = grey(p[i]);
            p[i] = argb(p[i], g, g, g);
        }
        return toBitmap(src, p);
    }

    /**
     * Sepia: grey tone warmed by depth in red and half of it in green.
     */
    public static Bitmap applyTone(Bitmap src, int depth) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            double g = grey(p[i]);
            // With depth 40, a pixel of grey 100 becomes (140, 120, 100).
            p[i] = argb(p[i], g + depth, g + depth / 2.0, g);
        }
        return toBitmap(src, p);
    }

    /**
     * Contrast raised by percent around mid grey.
     */
    public static Bitmap applyTone(Bitmap src, double percent) {
        // percent 20 gives f = 1.44, so a channel of 200 becomes 232 and one of 50 becomes 16; a
        // negative percent flattens the photo instead.
        double f = Math.pow((100 + percent) / 100, 2);
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], ((p[i] >> 16 & 0xFF) - 128) * f + 128, ((p[i] >> 8 & 0xFF) - 128) * f + 128, ((p[i] & 0xFF) - 128) * f + 128);
        return toBitmap(src, p);
    }

    /**
     * Gamma correction with one gamma for each channel.
     */
    public static Bitmap applyTone(Bitmap src, double red, double green, double blue) {
        int[] p = getPixels(src);
        // Each exponent is 1 / gamma: gamma 2 turns a channel of 64 into 128, and gamma 1 leaves
        // it alone.
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], 255 * Math.pow((p[i] >> 16 & 0xFF) / 255.0, 1 / red),
                    255 * Math.pow((p[i] >> 8 & 0xFF) / 255.0, 1 / green), 255 * Math.pow((p[i] & 0xFF) / 255.0, 1 / blue));
        return toBitmap(src, p);
    }

    /**
     * Hue turned by degrees, keeping the brightness.
     */
    public static Bitmap applyTone(Bitmap src, float degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        // At 0 degrees c = 1 and s = 0, and the matrix becomes the identity; every row sums to 1
        // at any angle, so grey pixels stay grey.
        double[] m = {0.213 + c * 0.787 - s * 0.213, 0.715 - c * 0.715 - s * 0.715, 0.072 - c * 0.072 + s * 0.928,
                0.213 - c * 0.213 + s * 0.143, 0.715 + c * 0.285 + s * 0.140, 0.072 - c * 0.072 - s * 0.283,
                0.213 - c * 0.213 - s * 0.787, 0.715 - c * 0.715 + s * 0.715, 0.072 + c * 0.928 + s * 0.072};
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            int r = p[i] >> 16 & 0xFF, g = p[i] >> 8 & 0xFF, b = p[i] & 0xFF;
            p[i] = argb(p[i], m[0] * r + m[1] * g + m[2] * b, m[3] * r + m[4] * g + m[5] * b, m[6] * r + m[7] * g + m[8] * b);
        }
        return toBitmap(src, p);
    }

    /**
     * Film grain: the same random brightness, up to 40 either way, added to each channel of a pixel.
     */
    public static Bitmap applyTexture(Bitmap src) {
        // Seeding with the size gives the same grain on every run for photos of equal width and
        // height.
        Random random = new Random(src.getWidth() * 31L + src.getHeight());
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++) {
            // nextInt(81) gives 0..80, so n lies in -40..40.
            int n = random.nextInt(81) - 40;
            p[i] = argb(p[i], (p[i] >> 16 & 0xFF) + n, (p[i] >> 8 & 0xFF) + n, (p[i] & 0xFF) + n);
        }
        return toBitmap(src, p);
    }

    /**
     * Scan lines: every spacing-th row at half brightness.
     */
    public static Bitmap applyTexture(Bitmap src, int spacing) {
        int[] p = getPixels(src);
        // i steps over whole rows, so spacing 3 on a 10-row photo halves rows 0, 3, 6 and 9, and j
        // stays inside row i.
        for (int i = 0; i < p.length; i += src.getWidth() * spacing)
            for (int j = i; j < i + src.getWidth(); j++)
                p[j] = argb(p[j], (p[j] >> 16 & 0xFF) / 2, (p[j] >> 8 & 0xFF) / 2, (p[j] & 0xFF) / 2);
        return toBitmap(src, p);
    }

    /**
     * Blue tint.
     */
    public static Bitmap applyTint(Bitmap src) {
        return applyTint(src, 0xFF0066FF);
    }

    /**
     * Moves every pixel halfway toward color.
     */
    public static Bitmap applyTint(Bitmap src, int color) {
        int[] p = getPixels(src);
        // Each channel becomes the mean of the two values, so 100 moving toward 255 gives 177.5,
        // which rounds to 178.
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], ((p[i] >> 16 & 0xFF) + (color >> 16 & 0xFF)) / 2.0,
                    ((p[i] >> 8 & 0xFF) + (color >> 8 & 0xFF)) / 2.0, ((p[i] & 0xFF) + (color & 0xFF)) / 2.0);
        return toBitmap(src, p);
    }

    /**
     * Haze: white laid over the photo at percent opacity.
     */
    public static Bitmap applyOverlay(Bitmap src, int percent) {
        // percent 20 keeps 80% of a channel and adds 51, so 100 becomes 131; percent 100 gives
        // pure white.
        double f = percent / 100.0;
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], (p[i] >> 16 & 0xFF) * (1 - f) + 255 * f, (p[i] >> 8 & 0xFF) * (1 - f) + 255 * f, (p[i] & 0xFF) * (1 - f) + 255 * f);
        return toBitmap(src, p);
    }

    /**
     * The photo laid over itself in overlay blending: darks darker, lights lighter.
     */
    public static Bitmap applyOverlay(Bitmap src) {
        int[] p = getPixels(src);
        for (int i = 0; i < p.length; i++)
            p[i] = argb(p[i], overlay(p[i] >> 16 & 0xFF), overlay(p[i] >> 8 & 0xFF), overlay(p[i] & 0xFF));
        return toBitmap(src, p);
    }

    private static double overlay(int a) {
        // Squares darks below 128 and mirrors the curve above it: 64 becomes 32 and 192 becomes
        // 224.
        return a < 128 ? 2.0 * a * a / 255 : 255 - 2.0 * (255 - a) * (255 - a) / 255;
    }
}
