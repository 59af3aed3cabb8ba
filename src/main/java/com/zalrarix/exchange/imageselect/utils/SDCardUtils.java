/*
 * Helpers for checking that external storage is mounted and creating folders on it.
 */
package com.zalrarix.exchange.imageselect.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {
    public static boolean createFolder(String path) throws IOException {
        if (!isSDCardMounted()) {
            return false;
        }

        File folder = new File(path);
        // A folder that already exists counts as success; false comes only from unmounted storage
        // or a failed mkdirs.
        if (!folder.exists()) {
            boolean result = folder.mkdirs();
            if (!result) {
                return false;
            }
        }

        return true;
    }

    public static boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


}
