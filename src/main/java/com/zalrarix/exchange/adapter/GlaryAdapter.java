/*
 * Shows a grid of images from ImageFolderBean items, loaded through the shared Universal Image
 * Loader instance. An item whose path is "+" is the add tile and shows a drawable with no delete
 * icon. Items marked fromNet are loaded from their path as a URL with the delete icon hidden.
 * Other items are loaded as local files with the delete icon shown. Delete taps go to
 * GlaryDeleteClickListener with the row position, and the listener must change the list and
 * refresh.
 */
package com.zalrarix.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.imageselect.core.ImageLoaderHelper;
import com.zalrarix.exchange.listener.GlaryDeleteClickListener;
import com.zalrarix.exchange.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 图片适配器
 */
public class GlaryAdapter extends XYBaseAdapter<ImageFolderBean> {

    /**
     * One display listener is shared by every image load in this adapter.
     */
    private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

    /**
     * Set this before local images are shown, because the delete handler calls it with no null
     * check.
     */
    public void setDeleteClickListener(GlaryDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    private GlaryDeleteClickListener deleteClickListener;

    public GlaryAdapter(List<ImageFolderBean> data, Context context) {
        super(data, context);
    }

    private static class ViewHolder {
        private ImageView glaryImg;
        private ImageView deleteImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.glary_grid_item, null);
            holder = new ViewHolder();
            holder.glaryImg = (ImageView) convertView.findViewById(R.id.glaryImg);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageFolderBean content = data.get(position);

        // A null path would throw here.
        if (!data.get(position).getPath().equals("+")) {
            if (data.get(position).isFromNet()) {
                //显示网络请求下来的图片
                notifyNetImageChanged(holder.glaryImg, data.get(position).getPath());
                holder.deleteImg.setVisibility(View.GONE);
            } else {
                notifyImageChanged(holder.glaryImg, content);
                holder.deleteImg.setVisibility(View.VISIBLE);
            }

            // The handler is set for network and local items alike, but the icon is only visible,
            // and so only tappable, for local ones.
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d("dddddddddd22222222", "" + data.get(position).getPath());
                    deleteClickListener.onDeleteClicked(position);
                }
            });

        } else if (data.get(position).getPath().equals("+")) {
            // The "+" tile sets no delete handler, but its delete icon is GONE, so a handler left
            // from recycling cannot fire.
            displayFromDrawable(holder.glaryImg, R.drawable.addx);
            holder.deleteImg.setVisibility(View.GONE);
        }


        return convertView;
    }

    private void notifyImageChanged(final ImageView imageView, ImageFolderBean imageBean) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The local path is wrapped in the file scheme so the loader reads it from disk. Unlike
        // the other two loaders, this method does not call init first.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageBean.path), imageView,
                ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);
    }

    private void displayFromDrawable(ImageView imageView, int imageId) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        ImageLoader.getInstance().displayImage("drawable://" + imageId, imageView,
                ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);
    }

    private void notifyNetImageChanged(final ImageView imageView, String img) {
        // init with the default configuration is called on every network load, before the scale
        // type is set and the URL is displayed.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(img,
                imageView, ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);
    }

}
