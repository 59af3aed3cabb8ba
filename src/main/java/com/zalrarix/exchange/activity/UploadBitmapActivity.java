/*
 * Lets the user gather up to nine photos, taken with the camera or picked from the gallery, and
 * uploads them one at a time as Base64 text tied to the serial number from the launching intent.
 * galaryList backs the grid and ends with a placeholder entry whose path is "+" whenever fewer
 * than nine photos are held. Every change to the list strips or re-adds that entry and then
 * notifies the adapter. Tapping the placeholder opens a two-option picker that leads to the camera
 * or to FolderListActivity, and tapping a photo opens UploadBitmapPreviewActivity; their results
 * come back through onActivityResult under PHOTOTAKE, GLARY and 100. The upload button copies the
 * real photos into uploadGalaryList and sends the first, and each successful response removes that
 * photo and sends the next, so only one upload request is out at a time.
 */
package com.zalrarix.exchange.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.adapter.GlaryAdapter;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.ProvinceBean;
import com.zalrarix.exchange.bean.UploadBitmapReq;
import com.zalrarix.exchange.imageselect.activity.FolderListActivity;
import com.zalrarix.exchange.imageselect.activity.UploadBitmapPreviewActivity;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.listener.GlaryDeleteClickListener;
import com.zalrarix.exchange.pickerview.OptionsPickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.Base64util;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.L;
import com.zalrarix.exchange.util.Photountil;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's delete callback and the grid's item click; button clicks reach onClick,
 * which initView registers on this activity.
 */
public class UploadBitmapActivity extends BaseActivity implements GlaryDeleteClickListener, AdapterView.OnItemClickListener {
    private List<ImageFolderBean> galaryList = new ArrayList<>();
    private GridView galaryGridView;
    private GlaryAdapter galaryAdapter;// 图库适配器
    /**
     * Used only to size gallery picks as maxGalary minus galaryList.size(), and that size counts
     * the "+" tile: with three photos plus the tile, 10 - 4 = 6 more may be picked, for nine in
     * all.
     */
    private int maxGalary = 10;// 相册最大数量
    private LinearLayout headContainer;    // 填写完成单信息头容器
    private CompletionHolder completionHolder;     // 填写完成单头数据显示
    /**
     * Full path of the last camera photo, joined in onActivityResult from photoSavePath and
     * photoSaveName.
     */
    private String path;
    private String photoSaveName;
    private String photoSavePath;
    /**
     * Counter that keeps camera file names distinct (cameraPhoto1.png, cameraPhoto2.png and so
     * on); it is saved with the instance state so a rebuilt screen does not reuse a name.
     */
    private int rank = 0;
    /**
     * Request code for the camera intent; GLARY is the one for the folder picker, and the preview
     * screen answers under the literal 100.
     */
    public static final int PHOTOTAKE = 1;
    public static final int GLARY = 9;

    @Override
    protected void initView() {
        setTitle("上传POS单");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        // Sent with every upload request; it is null if the caller set no "intent" string extra.
        serialNumber = getIntent().getStringExtra("intent");
        galaryGridView = (GridView) findViewById(R.id.galaryGridView);
        // The list starts with just the "+" tile, so the grid first shows only the add entry.
        addGalaryList();
        galaryAdapter = new GlaryAdapter(galaryList, self);
        galaryGridView.setAdapter(galaryAdapter);
        galaryAdapter.setDeleteClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.uploadBut).setOnClickListener(this);
        headContainer = (LinearLayout) findViewById(R.id.completion_head_container);
        // Inflates the head layout straight into headContainer (attachToRoot true) and keeps its
        // fields in completionHolder.
        View view = LayoutInflater.from(this).inflate(R.layout.weight_completion_head, headContainer, true);
        completionHolder = new CompletionHolder(view);
        File file = new File(Environment.getExternalStorageDirectory(), "/sdms/cache/");
        // Wipes photos left from earlier visits, unless a photo is still being taken. This must
        // run before mkdirs, because it also deletes the directory itself.
        if (photoSaveName == null) {
            RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/sdms/cache/"));
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // Ends with a slash because doCarmera and onActivityResult append photoSaveName to it
        // directly.
        photoSavePath = Environment.getExternalStorageDirectory() + "/sdms/cache/";
        galaryGridView.setOnItemClickListener(this);
        // The option rows must exist before initOptionPicker hands options1Items to the picker.
        initOptionData();
        initOptionPicker();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_bitmap;
    }

    /**
     * The camera app may outlive this process. The rebuilt screen gets back the name of the photo
     * being taken, and initView then keeps the cache folder the photo is written to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rank comes back as well, so the next camera photo continues the numbering instead of
        // overwriting cameraPhoto1.png.
        if (savedInstanceState != null) {
            rank = savedInstanceState.getInt("rank");
            photoSaveName = savedInstanceState.getString("photoSaveName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rank", rank);
        outState.putString("photoSaveName", photoSaveName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                clearCache();
                break;
            case R.id.uploadBut:
                // The queue is rebuilt from the grid on each click without the "+" tile; i steps
                // back after a removal so the element that slides into that slot is still checked.
                uploadGalaryList.clear();
                uploadGalaryList.addAll(galaryList);
                for (int i = 0; i < uploadGalaryList.size(); i++) {
                    ImageFolderBean imageFolderBean = uploadGalaryList.get(i);
                    if (imageFolderBean.getPath().equals("+")) {
                        uploadGalaryList.remove(imageFolderBean);
                        i--;
                    }
                }
                // Only the first photo is sent here; handleResp sends the rest one after another.
                // Each image is resized by Photountil and then Base64-encoded before upload.
                if (uploadGalaryList.size() > 0) {
                    uploadImageFolderBean = uploadGalaryList.get(0);
                    upload(Base64util.getBitmapStrBase64(Photountil.revitionImageSize(uploadGalaryList.get(0).getPath())));
                } else {
                    AndroidUtils.showToast(self, "请先选择图片");
                }
                break;
        }
    }

    /**
     * Names the next photo from the incremented rank and asks the camera app to write it into the
     * cache folder through EXTRA_OUTPUT; onActivityResult then checks that the file exists.
     */
    private void doCarmera() {
        rank++;
        photoSaveName = "cameraPhoto" + rank + ".png";
        final Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri
                .fromFile(new File(photoSavePath, photoSaveName));
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    @Override
    public void onDeleteClicked(int position) {
        L.d("dddddddddddddd", "" + galaryList.get(position).getPath());
        // Only a real photo is removed; the "+" tile never is. If the grid had been full (nine
        // photos, no tile), the last entry is now a photo, so the tile is put back.
        if (!galaryList.get(position).getPath().equals("+")) {
            galaryList.remove(position);
            if (!galaryList.get(galaryList.size() - 1).getPath().equals("+")) {
                addGalaryList();
            }
            galaryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the camera option and code 4 from the album option. Only
        // grantResults[0] is checked, which is CAMERA for code 3 and READ_EXTERNAL_STORAGE for
        // code 4.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FolderListActivity.startFolderListActivity(UploadBitmapActivity.this, GLARY, null, maxGalary - galaryList.size());
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result returns early and skips the super call at the end.
        switch (requestCode) {
            case GLARY:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked photos come back as a serializable list; the tile is dropped
                    // first so they land before it, then re-added unless exactly nine entries
                    // result.
                    List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                    if (list != null) {
                        removeGalaryList();
                        galaryList.addAll(list);
                        if (galaryList.size() != 9) {
                            addGalaryList();
                        }
                        galaryAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            case PHOTOTAKE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera returns no data here; the photo is looked up at the path
                    // doCarmera gave it, and a missing file means the capture failed.
                    path = photoSavePath + photoSaveName;
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        removeGalaryList();
                        ImageFolderBean imageFolderBean = new ImageFolderBean();
                        imageFolderBean.setPath(path);
                        galaryList.add(imageFolderBean);
                        if (galaryList.size() != 9) {
                            addGalaryList();
                        }
                        galaryAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(UploadBitmapActivity.this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        System.out.print("2222222222222223333333333");
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Result of UploadBitmapPreviewActivity, read without a resultCode check: the list it
            // returns replaces galaryList entirely, and the tile is re-added unless nine entries
            // come back.
            case 100:
                if (data != null) {
                    List<ImageFolderBean> resultList = new ArrayList<>();
                    Bundle bundle = data.getBundleExtra("intent");
                    resultList = (List<ImageFolderBean>) bundle.getSerializable("bundle");
                    galaryList.clear();
                    galaryList.addAll(resultList);
                    if (galaryList.size() != 9) {
                        addGalaryList();
                    }
                    galaryAdapter.notifyDataSetInvalidated();
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Strips every "+" entry, not only the last; stepping i back after a removal keeps the
     * following element from being skipped.
     */
    private void removeGalaryList() {
        for (int i = 0; i < galaryList.size(); i++) {
            ImageFolderBean imageFolderBean = galaryList.get(i);
            if (imageFolderBean.getPath().equals("+")) {
                galaryList.remove(imageFolderBean);
                i--;
            }
        }
    }

    /**
     * Appends the placeholder tile; callers strip it first or check the last entry so that one
     * tile ends the list.
     */
    private void addGalaryList() {
        ImageFolderBean imageFolderBean = new ImageFolderBean();
        imageFolderBean.setPath("+");
        galaryList.add(imageFolderBean);
    }

    /**
     * 递归删除
     *
     * @param file File or Directory
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        // Children are deleted first because File.delete fails on a non-empty directory; listFiles
        // returns null for an unreadable directory, which is then deleted directly.
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the image caches and finishes, and super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCache();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empties the ImageLoader memory and disk caches before closing; the photo files themselves
     * are removed by initView on the next visit.
     */
    private void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        finish();
    }

    /**
     * Holds the head's card number, name, telephone and score views, found inside the inflated
     * head layout.
     */
    private class CompletionHolder {
        private TextView cardNumber;            // 卡号
        private EditText completionName;        // 用户名
        private EditText telephone;             // 电话
        private EditText score;                 // 评分

        public CompletionHolder(View itemView) {
            this.cardNumber = (TextView) itemView.findViewById(R.id.card_number);
            this.completionName = (EditText) itemView.findViewById(R.id.completion_name);
            this.telephone = (EditText) itemView.findViewById(R.id.completion_head_telephone);
            this.score = (EditText) itemView.findViewById(R.id.completion_head_score);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("cccccccc", "" + galaryList.get(position).getPath());
        // The "+" tile opens the camera/album picker; a photo opens the preview with the whole
        // list, tile included, and the tapped position, answered under request code 100.
        if (galaryList.get(position).getPath().equals("+")) {
            pvOptions.show();
        } else {
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivityForResult(intent, 100);
        }
    }

    private OptionsPickerView pvOptions;
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();

    private void initOptionPicker() {
        //条件选择器初始化，单选
        pvOptions = new OptionsPickerView.Builder(self, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row picked from options1Items: 0 is the camera entry and 1 the
                // album entry.
                if (options1 == 0) {
                    List<ImageFolderBean> gList = new ArrayList<>();
                    gList.addAll(galaryList);
                    // Real photos are counted on a copy without the tile, so nine photos block
                    // another capture.
                    for (int i = 0; i < gList.size(); i++) {
                        ImageFolderBean imageFolderBean = gList.get(i);
                        if (imageFolderBean.getPath().equals("+")) {
                            gList.remove(imageFolderBean);
                            i--;
                        }
                    }
                    if (gList.size() < 9) {
                        // The camera opens at once only when CAMERA and READ_EXTERNAL_STORAGE are
                        // both granted; otherwise permissions are requested and
                        // onRequestPermissionsResult opens it under code 3.
                        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            doCarmera();
                        } else {
                            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
                        }
                    } else {
                        AndroidUtils.showToast(self, "最多只能选择九张图片");
                    }
                } else if (options1 == 1) {
                    if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                        AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
                    } else {
                        // The number of photos allowed is maxGalary minus the list size, tile
                        // included.
                        FolderListActivity.startFolderListActivity(UploadBitmapActivity.this, GLARY, null, maxGalary - galaryList.size());
                    }
                }
            }
        })

                .setContentTextSize(20)
                .setDividerColor(0xffafb5b7)
                .setSelectOptions(0, 1)
                .setBgColor(0xffFFFFFF)
                .setTitleBgColor(0xffFFFFFF)
                .setCancelColor(0xff6c6c6c)
                .setSubmitColor(0xff51aceb)
                .setTextColorCenter(0xff5d5d5d)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        pvOptions.setPicker(options1Items);
    }


    private void initOptionData() {
        options1Items.add(new ProvinceBean(0, "拍照", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(1, "相册", "描述部分", "其他数据"));
    }

    /**
     * Photos still to upload; its first element is the one in flight, also held in
     * uploadImageFolderBean.
     */
    private List<ImageFolderBean> uploadGalaryList = new ArrayList<>();
    private String serialNumber;

    private void upload(String base64Image) {
        // Both the account name and project number stored in preferences are needed; without
        // either, the chain stops with a re-login prompt.
        if (TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) || TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            AndroidUtils.showToast(self, "请重新登录");
            return;
        }
        // Without a connection nothing is sent and the chain stops; the photos stay in the grid
        // for the next click.
        if (CheckNetWork.instance().checkNetWork(self)) {
            setLoadingDialog(2);
            setActionPath("/httpUploadImg/uploadImg");
            UploadBitmapReq request = new UploadBitmapReq();
            request.setAccount(SharedPrefUtils.getEntity("USER_NAME"));
            // base64Image is the Base64 text of the resized image.
            request.setImage(base64Image);
            request.setProNumber(SharedPrefUtils.getEntity("proNumber"));
            request.setSerialNumber(serialNumber);
            sendRequest(request, HttpResHeader.class);
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请检查网络连接");
        }
    }

    /**
     * The photo being uploaded; on success handleResp removes this same object from both lists,
     * which hold the same references.
     */
    private ImageFolderBean uploadImageFolderBean;

    @Override
    protected void handleResp(String json, Class clazz) {
        super.handleResp(json, clazz);
        // Only HttpResHeader responses belong to the upload chain.
        if (clazz == HttpResHeader.class) {
            HttpResHeader res = AndroidUtils.parseJson(json, HttpResHeader.class);
            if (res.getResultCode().equals("10040000")) {
                // Result code "10040000" alone advances the chain. The tile is stripped and
                // re-appended first, so after uploading from a full grid of nine the add tile
                // returns at the end.
                removeGalaryList();
                addGalaryList();
                galaryList.remove(uploadImageFolderBean);
                uploadGalaryList.remove(uploadImageFolderBean);
                galaryAdapter.notifyDataSetChanged();
                if (uploadGalaryList.size() > 0) {
                    // A half-second pause on the calling thread separates consecutive uploads.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    uploadImageFolderBean = uploadGalaryList.get(0);
                    upload(Base64util.getBitmapStrBase64(Photountil.revitionImageSize(uploadGalaryList.get(0).getPath())));
                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, "上传成功");
                }
            } else {
                setLoadingDialog(3);
                // Any other result code ends the chain. The remaining photos stay in galaryList,
                // and the next upload click rebuilds uploadGalaryList from them.
                AndroidUtils.showToast(self, res.getResultCode());
            }
        }
    }

    @Override
    protected void handleErrResp(String json, Class clazz) {
        // A failed request ends the chain; uploadGalaryList keeps the remaining photos but is
        // rebuilt from galaryList on the next click.
        super.handleErrResp(json, clazz);
        setLoadingDialog(3);
    }
}
