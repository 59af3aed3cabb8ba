/*
 * Full-screen pager preview of the images passed under "bundle" inside the "intent" extra, opened
 * at the "position" extra. "+" placeholder entries are dropped first. The delete button removes
 * the current page, but it is hidden in the view-only "LOOK" mode and on network images. Back, by
 * button or key, returns the remaining list with result code 100. Tapping an image fades the title
 * bar in or out.
 */
package com.zalrarix.exchange.imageselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.imageselect.core.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 图片预览页面
 */
public class UploadBitmapPreviewActivity extends Activity implements View.OnClickListener {
    private ViewPager mPhotoPager;
    private ImageView deleteImg;// 删除
    private TextView txtTitle;//标题
    private Context self;
    private List<ImageFolderBean> mAllImag = new ArrayList<>();// 预览图片list
    private int deletePosition;// 删除图片的位置
    private PreviewAdapter previewAdapter;
    /**
     * True once any image is from the network, which hides delete for the first page shown.
     */
    private boolean isNet;
    /**
     * Holds the "LOOK" extra; the value "LOOK" means view-only.
     */
    private String LOOK;
    private RelativeLayout titleRel;
    private AnimateFirstDisplayListener displayListener;
    private final static int SHOW_HIDE_CONTROL_ANIMATION_TIME = 300;
    /**
     * Tracks the title bar's state so that a tap on an image toggles it.
     */
    private boolean isHeadViewShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_bitmap_preview);
        displayListener = new AnimateFirstDisplayListener();
        initView();
        initAdapter();
    }

    private void initView() {
        self = this;
        findViewById(R.id.back).setOnClickListener(this);
        deleteImg = findViewById(R.id.deleteImg);
        deleteImg.setOnClickListener(this);
        txtTitle = findViewById(R.id.txtTitle);
        titleRel = findViewById(R.id.titleRel);

        Bundle bundle = getIntent().getBundleExtra("intent");
        List<ImageFolderBean> images = (List<ImageFolderBean>) bundle.getSerializable("bundle");
        // 过滤掉图片后面的+占位
        for (int i = 0; i < images.size(); i++) {
            ImageFolderBean imageFolderBean = images.get(i);
            if (imageFolderBean.getPath().equals("+")) {
                // Stepping i back rechecks the element that shifted into slot i: [a,+,+] loses
                // index 1 twice and ends as [a].
                images.remove(imageFolderBean);
                i--;
            }
        }
        mAllImag.addAll(images);
        // Uses the 1-based position against the filtered count, so position 2 of 5 images reads
        // "3/5".
        String title = (getIntent().getIntExtra("position", 0) + 1) + "/" + mAllImag.size();
        txtTitle.setText(title);
        LOOK = getIntent().getStringExtra("LOOK");
        for (int i = 0; i < mAllImag.size(); i++) {
            if (mAllImag.get(i).isFromNet()) {
                isNet = true;
                break;
            }
        }
        // && binds tighter than ||, so delete is hidden in view-only mode or when any image is
        // from the network; onPageSelected re-decides this on every page change.
        if (!TextUtils.isEmpty(LOOK) && LOOK.equals("LOOK") || isNet) {
            deleteImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                sendResult();
                break;
            case R.id.deleteImg:
                if (mAllImag.size() > 0) {
                    deletePosition = mPhotoPager.getCurrentItem();
                    mAllImag.remove(deletePosition);
                    if (mAllImag.size() == 0) {
                        txtTitle.setText("0/0");
                    } else {
                        // min keeps the indicator in range after deleting the last page: deleting
                        // index 2 of 3 leaves 2 images, min(2,1)+1=2, so the title reads "2/2".
                        String text = (Math.min(deletePosition, mAllImag.size() - 1) + 1) + "/" + mAllImag.size();
                        txtTitle.setText(text);
                    }
                    // Because getItemPosition returns POSITION_NONE, the pager rebuilds its pages
                    // and the removed image disappears.
                    previewAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key returns the edited list the same way as the back button.
            sendResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initAdapter() {
        mPhotoPager = findViewById(R.id.vp_preview);
        previewAdapter = new PreviewAdapter(mAllImag);
        mPhotoPager.setAdapter(previewAdapter);
        // Keeps three pages on each side of the current one alive.
        mPhotoPager.setOffscreenPageLimit(3);
        // Set before the listener is added, so this jump does not fire onPageSelected; the first
        // title comes from initView.
        mPhotoPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String text = (position + 1) + "/" + mAllImag.size();
                txtTitle.setText(text);
                // Delete visibility is decided again per page: network images cannot be deleted
                // here, and nothing can in the view-only mode.
                if (mAllImag.get(position).isFromNet() || "LOOK".equals(LOOK)) {
                    deleteImg.setVisibility(View.INVISIBLE);
                } else {
                    deleteImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void showControls() {
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        // fillAfter holds the final alpha once the animation ends.
        aa.setFillAfter(true);
        aa.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = true;
        titleRel.startAnimation(aa);
        titleRel.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        AlphaAnimation aa = new AlphaAnimation(1f, 0f);
        aa.setFillAfter(true);
        aa.setDuration(SHOW_HIDE_CONTROL_ANIMATION_TIME);
        isHeadViewShow = false;
        titleRel.startAnimation(aa);
        titleRel.setVisibility(View.GONE);
    }

    private void sendResult() {// 数据回传

        Bundle bundle = new Bundle();
        // mAllImag is an ArrayList, which is Serializable, so the cast holds.
        bundle.putSerializable("bundle", (Serializable) mAllImag);
        Intent intent = new Intent();
        intent.putExtra("intent", bundle);
        // Code 100 is sent with the remaining images even when nothing was deleted.
        UploadBitmapPreviewActivity.this.setResult(100, intent);
        finish();
    }

    /**
     * Holds the same list object as mAllImag, so deletions in the activity change getCount
     * directly.
     */
    class PreviewAdapter extends PagerAdapter {
        private List<ImageFolderBean> photos;

        public PreviewAdapter(List<ImageFolderBean> photoList) {
            photos = photoList;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view returned by instantiateItem.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes every page count as changed, so notifyDataSetChanged recreates all of them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(self).inflate(R.layout.upload_bitmap_preview_item, container, false);
            ImageView bigPhotoIv = view.findViewById(R.id.iv_image_item);
            bigPhotoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isHeadViewShow) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            });
            // In view-only mode and for network images the path is treated as a URL; local paths
            // are wrapped in the file scheme.
            if ((!TextUtils.isEmpty(LOOK) && LOOK.equals("LOOK")) || photos.get(position).isFromNet()) {
                notifyImageChanged(bigPhotoIv, photos.get(position).getPath());
            } else {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photos.get(position).getPath()), bigPhotoIv);
            }
            container.addView(view);
            return view;
        }
    }

    private void notifyImageChanged(ImageView imageView, String url) {
        // The global ImageLoader is initialised with a default configuration on each call, before
        // the image is shown with the defaultpic placeholder and the fade-in listener.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(UploadBitmapPreviewActivity.this.self));
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);
    }
}
