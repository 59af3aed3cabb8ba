/*
 * Image picker screen. onCreate sets up the grid and starts a background thread that queries
 * MediaStore for image paths; the paths are then added on the UI thread. Taps toggle a path in
 * selected, capped at max, and the adapter redraws each cell's tick from selected. 确定 wraps the
 * selected paths in ImageFolderBean objects, in tick order, and returns them; Back finishes
 * without a result, so the caller gets RESULT_CANCELED.
 */
package com.zalrarix.exchange.imageselect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.adapter.XYBaseAdapter;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.imageselect.core.AnimateFirstDisplayListener;
import com.zalrarix.exchange.imageselect.core.ImageLoaderHelper;
import com.zalrarix.exchange.util.AndroidUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 相册选择页面. Lists the device's images, newest first; the user ticks up to max of
 * them and 确定 returns them as RESULT_OK with an ArrayList of ImageFolderBean under "list".
 */
public class FolderListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key for the selection limit.
     */
    private static final String MAX = "max";
    /**
     * Read in onCreate with a default of 0; with 0 every tap is refused, so callers must pass a
     * positive limit.
     */
    private int max;
    private List<String> paths = new ArrayList<>();// 设备上的全部图片
    private List<String> selected = new ArrayList<>();// 已勾选的图片, in tick order
    private FolderAdapter adapter;

    /**
     * selected is not read: every caller passes null, and the chosen images are appended to the
     * caller's list, so nothing is ticked beforehand.
     */
    public static void startFolderListActivity(Activity activity, int requestCode, List<ImageFolderBean> selected, int max) {
        // Only max travels in the intent; the result reaches the caller's onActivityResult under
        // requestCode.
        Intent intent = new Intent(activity, FolderListActivity.class);
        intent.putExtra(MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        max = getIntent().getIntExtra(MAX, 0);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtTitle)).setText("选择图片");
        TextView confirm = findViewById(R.id.txtTitleRight);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        GridView gridView = findViewById(R.id.folderGridView);
        // The adapter holds this same paths list, so adding to paths and calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new FolderAdapter(paths, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The media query runs off the main thread; the grid fills once it returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; paths is changed only on the UI thread below, so the
                // adapter never sees a half-filled list.
                final List<String> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paths.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /**
     * File paths of the images in external storage, newest first.
     */
    private List<String> queryImages() {
        List<String> found = new ArrayList<>();
        // Only the DATA column is requested, so column index 0 below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // On a null cursor the list stays empty and the grid shows nothing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(0));
            }
            // Closed once every row has been read.
            cursor.close();
        }
        return found;
    }

    /**
     * A tap ticks or unticks the image; a tick beyond max is refused with a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes paths, the same list the adapter shows.
        String path = paths.get(position);
        // contains and remove compare strings by value, so a path can be ticked at most once.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= max) {
            AndroidUtils.showToast(this, "最多只能选择" + max + "张图片");
        } else {
            selected.add(path);
        }
        // Redraws the grid so the tick icons match selected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtTitleRight:
                ArrayList<ImageFolderBean> list = new ArrayList<>();
                // Walks selected, not paths, so the result keeps tick order rather than grid
                // order.
                for (String path : selected) {
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.setPath(path);
                    list.add(imageFolderBean);
                }
                Intent intent = new Intent();
                // The ArrayList of Serializable beans goes in as a Serializable extra; the reader
                // must cast it back.
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * An inner (non-static) class, so getView can read the enclosing activity's selected list.
     */
    class FolderAdapter extends XYBaseAdapter<String> {
        private AnimateFirstDisplayListener displayListener = new AnimateFirstDisplayListener();

        FolderAdapter(List<String> data, Context context) {
            super(data, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView; both images are set on every call, so a reused cell never
            // keeps an old picture or tick.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.folder_list_item, parent, false);
            }
            ImageView folderImg = convertView.findViewById(R.id.folderImg);
            ImageView selectImg = convertView.findViewById(R.id.selectImg);
            String path = data.get(position);
            // FILE.wrap turns the path into a file URI the loader can read; defaultpic shows while
            // it loads and on failure.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), folderImg,
                    ImageLoaderHelper.buildDisplayImageOptionsDefault(R.mipmap.defaultpic), displayListener);
            selectImg.setImageResource(selected.contains(path) ? R.mipmap.iconselectedon : R.mipmap.iconunselected);
            return convertView;
        }
    }
}
