package com.zalrarix.exchange.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片压缩
 */
public class Photountil {

    /**
     * Longest side, in pixels, that a loaded photo may keep.
     */
    private static final int MAX_SIDE = 1000;

    /**
     * Decodes the image file at path, halving its size until neither side exceeds MAX_SIDE.
     * Null when the file cannot be decoded.
     */
    public static Bitmap revitionImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
