/*
 * Builds the image selector's folder paths under the external storage root, read once when the
 * class loads.
 */
package com.zalrarix.exchange.imageselect.core;

import android.os.Environment;

public class SDCardStoragePath {

    /**
     * The root is read from Environment during class loading, so later storage changes are not
     * picked up.
     */
    private static final String DEFAULT_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    // 图片选择器根目录
    public static final String DEFAULT_FOLDER_PATH =
            DEFAULT_ROOT + "/imageSelect";

    // 默认图片缓存目录
    public static final String DEFAULT_IMAGE_CACHE_PATH =
            DEFAULT_FOLDER_PATH + "/ImgCache";


}
