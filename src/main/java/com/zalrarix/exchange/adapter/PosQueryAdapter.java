/*
 * Shows project images in ListView rows, each row a single ImageView loaded from the record's URL
 * with Universal Image Loader. getView recycles rows through a holder in the view's tag, then
 * passes the view and URL to notifyImageChanged. notifyImageChanged initialises the loader with a
 * default configuration and starts an asynchronous display, using default options and this
 * adapter's own first-display listener.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.bean.ProjectImgUrlList;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.imageselect.core.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class PosQueryAdapter extends XYBaseAdapter<ProjectImgUrlList> {
    /**
     * Created once per adapter, so every display call shares the same listener instance.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();
    public PosQueryAdapter(List<ProjectImgUrlList> data, Context context) {
        super(data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pos_query_item, null);
            holder = new ViewHolder();
            holder.glaryImg = (ImageView) convertView.findViewById(R.id.glaryImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProjectImgUrlList content = data.get(position);
        // The URL is passed on every bind, so a recycled view is pointed at the new record's
        // image.
        notifyImageChanged(holder.glaryImg, content.getUrl());
        return convertView;
    }

    private void notifyImageChanged(ImageView imageView, String url) {
        // init runs on every bind, right before displayImage, so the loader has a configuration at
        // display time even if nothing else initialised it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置image的scaletype属性
        // The display options come from the helper, built around the defaultpic drawable.
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);//设置imageview要显示的bitmap
    }

    private static class ViewHolder {
        private ImageView glaryImg;
    }
}
