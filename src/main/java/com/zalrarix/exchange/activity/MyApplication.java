/*
 * Stores itself in a static field at start-up, giving code without a Context the application
 * context, and initialises Universal Image Loader's singleton with default settings.
 */
package com.zalrarix.exchange.activity;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：全局 Context 与图片加载器
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
