package com.zalrarix.exchange.imageselect.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for Universal Image Loader.
 */
public class ImageLoaderHelper {

    /**
     * res is shown while loading, for an empty URI and on failure; images are cached in memory
     * and on disk.
     */
    public static DisplayImageOptions buildDisplayImageOptionsDefault(int res) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(res)
                .showImageForEmptyUri(res)
                .showImageOnFail(res)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
