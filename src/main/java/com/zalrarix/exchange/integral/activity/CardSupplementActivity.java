/*
 * Lets the user complete a card's details and attach photos to it. initView fills the form from
 * intent extras and shows a grid backed by galaryList, which ends in a "+" tile; loadImage then
 * asks the server for the card's stored images, and handleResp swaps them in. The "+" tile opens a
 * two-entry picker that leads to the camera or the folder picker, and both add local images to
 * galaryList through onActivityResult. On upload, verifyInfo reads the form back, loadData posts
 * the card fields, and on success the local images are sent one per request. Each successful reply
 * in handleResp starts the next image until none are left, and then the screen finishes with
 * result 108.
 */
package com.zalrarix.exchange.integral.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarix.exchange.R;
import com.zalrarix.exchange.View.NestedScrollView;
import com.zalrarix.exchange.activity.BaseActivity;
import com.zalrarix.exchange.adapter.GlaryAdapter;
import com.zalrarix.exchange.api.HttpResultMethod;
import com.zalrarix.exchange.api.ZxService;
import com.zalrarix.exchange.bean.HttpResHeader;
import com.zalrarix.exchange.bean.ProvinceBean;
import com.zalrarix.exchange.bean.QueryImgReq;
import com.zalrarix.exchange.bean.QueryImgRes;
import com.zalrarix.exchange.bean.UploadBitmapReq;
import com.zalrarix.exchange.imageselect.activity.FolderListActivity;
import com.zalrarix.exchange.imageselect.activity.UploadBitmapPreviewActivity;
import com.zalrarix.exchange.imageselect.bean.ImageFolderBean;
import com.zalrarix.exchange.integral.bean.HttpResult;
import com.zalrarix.exchange.listener.GlaryDeleteClickListener;
import com.zalrarix.exchange.pickerview.OptionsPickerView;
import com.zalrarix.exchange.util.AndroidUtils;
import com.zalrarix.exchange.util.Base64util;
import com.zalrarix.exchange.util.CheckNetWork;
import com.zalrarix.exchange.util.Constants;
import com.zalrarix.exchange.util.L;
import com.zalrarix.exchange.util.Photountil;
import com.zalrarix.exchange.util.SharedPrefUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the grid adapter's delete listener and the grid's item-click listener, and also
 * handles the upload button and back view through onClick.
 */
public class CardSupplementActivity extends BaseActivity implements GlaryDeleteClickListener, AdapterView.OnItemClickListener {
    private String balance;
    private TextView cardNumberText;
    private String cardNumber;
    private EditText completionScore;
    private EditText completionTelephone;
    private EditText completionName;
    private EditText completionPoints;
    private Button uploadBtn;
    /**
     * Extra keys used both to read the incoming card data in initView and to return the edited
     * data in finishActivity.
     */
    public static final String BALANCE = "CARDSUPPLEMENT_BALANCE";
    public static final String CARDNUMBER = "CARDSUPPLEMENT_CARDNUMBER";
    public static final String TELEPHONE = "CARDSUPPLEMENT_TELEPHONE";
    public static final String CUSTOMERNAME = "CARDSUPPLEMENT_CUSTOMERNAME";
    public static final String INTEGRALPOINT = "CARDSUPPLEMENT_INTEGRALPOINT";
    public static final String POSITION = "CARDSUPPLEMENT_POSITION";
    private int position;
    private String telephone;
    private String customerName;
    private String integralPoint;
    private NestedScrollView galaryGridView;
    private String photoSavePath;
    private String photoSaveName;
    private String path;
    /**
     * Backing list of the grid adapter; it mixes server images (fromNet), local file paths and a
     * "+" placeholder item that normally sits last.
     */
    private List<ImageFolderBean> galaryList = new ArrayList<>();
    private GlaryAdapter galaryAdapter;
    /**
     * Item whose upload is in flight; handleResp removes exactly this object from both lists when
     * the server accepts it.
     */
    private ImageFolderBean uploadImageFolderBean;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int PHOTOTAKE = 1;
    public static final int GLARY = 9;
    private OptionsPickerView pvOptions;

    /**
     * Copy of galaryList without the "+" item, made after the card data is accepted; each
     * successful image upload removes one entry.
     */
    private List<ImageFolderBean> uploadGalaryList = new ArrayList<>();
    /**
     * Subtracted from galaryList.size() to get the count handed to the folder picker; with 3
     * photos plus "+" that is 10 - 4 = 6.
     */
    private int maxGalary = 10;
    /**
     * Counter that makes camera file names unique; it is saved across recreation so a rebuilt
     * screen does not reuse an earlier name.
     */
    private int rank = 0;

    /**
     * Entries for the one-level picker; their order gives options1 in the select listener, with 0
     * for camera and 1 for album.
     */
    private ArrayList<ProvinceBean> options1Items = new ArrayList<>();

    @Override
    protected void initView() {
        setTitle("补全信息");
        findViewById(R.id.txtTitleRight).setVisibility(View.INVISIBLE);
        balance = getIntent().getStringExtra(BALANCE);
        cardNumber = getIntent().getStringExtra(CARDNUMBER);
        telephone = getIntent().getStringExtra(TELEPHONE);
        customerName = getIntent().getStringExtra(CUSTOMERNAME);
        integralPoint = getIntent().getStringExtra(INTEGRALPOINT);
        // The current field value (0 on a fresh instance) serves as the default when the extra is
        // missing.
        position = getIntent().getIntExtra(POSITION, position);
        galaryGridView = (NestedScrollView) findViewById(R.id.galaryGridView);
        cardNumberText = (TextView) findViewById(R.id.card_number);
        completionName = (EditText) findViewById(R.id.completion_name);
        completionTelephone = (EditText) findViewById(R.id.completion_head_telephone);
        completionScore = (EditText) findViewById(R.id.completion_head_score);
        completionPoints = (EditText) findViewById(R.id.completion_head_points);
        uploadBtn = (Button) findViewById(R.id.uploadBtn);
        cardNumberText.setText(cardNumber);
        completionTelephone.setText(telephone);
        // A stored value of "0" shows as an empty field, so verifyInfo makes the user enter a
        // positive number.
        completionScore.setText(balance.equals("0") ? "" : balance);
        completionPoints.setText(integralPoint.equals("0") ? "" : integralPoint);
        completionName.setText(customerName);
        // setNestedScrollingEnabled exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galaryGridView.setNestedScrollingEnabled(false);
        }
        // The placeholder is added before the adapter is built, so the grid first shows a single
        // "+" tile.
        addGalaryList();
        galaryAdapter = new GlaryAdapter(galaryList, self);
        galaryGridView.setAdapter(galaryAdapter);
        galaryAdapter.setDeleteClickListener(this);
        uploadBtn.setOnClickListener(this);
        File file = new File(Environment.getExternalStorageDirectory(), "/sdms/cache/");
        // The cache folder is emptied on every open, unless a photo is still being taken. It is
        // then recreated, because the exists check below runs after the delete.
        if (photoSaveName == null) {
            RecursionDeleteFile(new File(Environment.getExternalStorageDirectory() + "/sdms/cache/"));
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // Ends with a slash so that doCarmera and onActivityResult can join it directly with
        // photoSaveName.
        photoSavePath = Environment.getExternalStorageDirectory() + "/sdms/cache/";
        galaryGridView.setOnItemClickListener(this);
        // The option data is filled first, so the list handed to setPicker already holds both
        // entries.
        initOptionData();
        initOptionPicker();
        // Starts the query for the card's stored images; the reply reaches handleResp with
        // QueryImgRes as its class.
        loadImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_completion_info;
    }

    /**
     * The camera app may outlive this process. The rebuilt screen gets back the name of the photo
     * being taken, and initView then keeps the cache folder the photo is written to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        // The upload button sends data only after verifyInfo passes; the back view clears the
        // image caches and closes without a result.
        switch (v.getId()) {
            case R.id.uploadBtn:
                if (verifyInfo()) {
                    loadData();
                }
                break;
            case R.id.back:
                clearCache();
                break;
        }
    }

    private void loadData() {
        setLoadingDialog(2);
        // The request uses the balance, phone, name and points that verifyInfo has just copied
        // from the form.
        HttpResultMethod.getZxService(this).getCardSupplement(new ZxService.CardListBody<>(new ZxService.CardSupplement(cardNumber, customerName, telephone, balance, integralPoint), Constants.TOKEN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base activity.
                        addSubscribe(d);
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        if (stringHttpResult != null) {
                            if (stringHttpResult.getCode().equals("200")) {
                                // Copies the list without "+" items; after a removal i steps back
                                // so the item shifted into slot i is also checked, e.g. ["+", A]
                                // leaves [A].
                                uploadGalaryList.clear();
                                uploadGalaryList.addAll(galaryList);
                                for (int i = 0; i < uploadGalaryList.size(); i++) {
                                    ImageFolderBean imageFolderBean = uploadGalaryList.get(i);
                                    if (imageFolderBean.getPath().equals("+")) {
                                        uploadGalaryList.remove(imageFolderBean);
                                        i--;
                                    }
                                }
                                if (uploadGalaryList.size() > 0) {
                                    boolean hasLocalImage = false;
                                    // Only the first local image is sent here; handleResp uploads
                                    // the rest one at a time after each success.
                                    for (int i = 0; i < uploadGalaryList.size(); i++) {
                                        if (!uploadGalaryList.get(i).isFromNet()) {
                                            uploadImageFolderBean = uploadGalaryList.get(i);
                                            hasLocalImage = true;
                                            upload(Base64util.getBitmapStrBase64(Photountil.revitionImageSize(uploadGalaryList.get(i).getPath())));
                                            break;
                                        }
                                    }
                                    // Every image came from the server, so nothing is uploaded and
                                    // the screen finishes at once with the updated data.
                                    if (!hasLocalImage) {
                                        setLoadingDialog(3);
                                        AndroidUtils.showToast(self, stringHttpResult.getDesc());
                                        finishActivity(true);
                                    }
                                } else {
                                    setLoadingDialog(3);
                                    AndroidUtils.showToast(self, stringHttpResult.getDesc());
                                    finishActivity(true);
                                }
                            } else if (stringHttpResult.getCode().equals("201")) {
                                setLoadingDialog(3);
                                Constants.TOKEN = "";
                                AndroidUtils.showToast(self, stringHttpResult.getDesc());
                            } else {
                                setLoadingDialog(3);
                                AndroidUtils.showToast(self, stringHttpResult.getDesc());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures close the loading dialog; the form and images stay as
                        // they were for another try.
                        setLoadingDialog(3);
                        AndroidUtils.showToast(self, "请检查网络连接");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadImage() {
        setLoadingDialog(2);
        // The base activity's sendRequest posts to this path and passes the reply to handleResp
        // together with the class given.
        setActionPath("/httpUploadImg/query_card_img");
        QueryImgReq req = new QueryImgReq();
        req.setCardNo(cardNumber);
        sendRequest(req, QueryImgRes.class);
    }


    private void doCarmera() {
        // rank is raised before the name is built, so a fresh screen writes cameraPhoto1.png
        // first.
        rank++;
        photoSaveName = "cameraPhoto" + rank + ".png";
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
        openCameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        // The camera app writes the photo to this file, and onActivityResult rebuilds the same
        // path from photoSavePath and photoSaveName.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    @Override
    public void onDeleteClicked(int position) {
        L.d("dddddddddddddd", "" + galaryList.get(position).getPath());
        // Delete on the "+" tile is ignored.
        if (!galaryList.get(position).getPath().equals("+")) {
            galaryList.remove(position);
            // If the list was full with no "+" (9 photos), deleting one leaves 8 and adds a "+"
            // tile back.
            if (!galaryList.get(galaryList.size() - 1).getPath().equals("+")) {
                addGalaryList();
            }
            galaryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the camera choice and code 4 from the album choice in the picker; only
        // the first requested permission's result is checked.
        if (3 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCarmera();
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
            }
        } else if (4 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The room left includes the "+" tile in galaryList.size(), as it does in the
                // picker listener.
                FolderListActivity.startFolderListActivity(this, GLARY, null, maxGalary - galaryList.size());
            } else {
                AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTOTAKE:
                if (resultCode == RESULT_OK) {
                    // The path comes from the saved name and not from the returned intent, since
                    // the camera was told where to write.
                    path = photoSavePath + photoSaveName;
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        // The placeholder is taken off before the new photo is added and put back
                        // unless the list has reached 9; e.g. 8 photos plus "+" becomes 9 photos
                        // and no "+".
                        removeGalaryList();
                        ImageFolderBean imageFolderBean = new ImageFolderBean();
                        imageFolderBean.setPath(path);
                        galaryList.add(imageFolderBean);
                        if (galaryList.size() != 9) {
                            addGalaryList();
                        }
                        galaryAdapter.notifyDataSetChanged();
                        // The break leads to the super call at the end; the failure paths return
                        // without it.
                        break;
                    } else {
                        Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                        System.out.print("2222222222222223333333333");
                    }
                }
                return;
            case GLARY:
                if (resultCode == RESULT_OK) {
                    // The folder picker returns its selection as a serializable list under "list".
                    List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                    if (list != null) {
                        removeGalaryList();
                        galaryList.addAll(list);
                        if (galaryList.size() != 9) {
                            addGalaryList();
                        }
                        galaryAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                return;
            // Result of the preview screen opened from onItemClick; its list replaces the whole
            // grid content.
            case 100:
                if (data != null) {
                    List<ImageFolderBean> listResult;
                    Bundle bundleExtra = data.getBundleExtra("intent");
                    listResult = (List<ImageFolderBean>) bundleExtra.getSerializable("bundle");
                    galaryList.clear();
                    galaryList.addAll(listResult);
                    if (galaryList.size() != 9) {
                        addGalaryList();
                    }
                    // Uses notifyDataSetInvalidated here, while the other branches use
                    // notifyDataSetChanged.
                    galaryAdapter.notifyDataSetInvalidated();
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void removeGalaryList() {
        // Removes every "+" item; i is stepped back after a removal so no element is skipped.
        for (int i = 0; i < galaryList.size(); i++) {
            ImageFolderBean imageFolderBean = galaryList.get(i);
            if (imageFolderBean.getPath().equals("+")) {
                galaryList.remove(imageFolderBean);
                i--;
            }
        }
    }

    // Appends the "+" placeholder item that opens the photo picker
    private void addGalaryList() {
        ImageFolderBean folderBean = new ImageFolderBean();
        folderBean.setPath("+");
        galaryList.add(folderBean);
    }

    /**
     * Deletes depth-first, since a directory can only be deleted once its children are gone;
     * listFiles returning null is treated as an empty directory.
     */
    public void RecursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                for (File f : childFile) {
                    RecursionDeleteFile(f);
                }
                file.delete();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key clears caches and finishes, and the event still goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearCache();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clearCache() {
        // Empties the image loader's memory and disk caches before closing without a result.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        finishActivity(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("cccccccc", "" + galaryList.get(position).getPath());
        // The "+" tile opens the camera/album picker; any other tile opens the preview with the
        // whole list and this position.
        if (galaryList.get(position).getPath().equals("+")) {
            pvOptions.show();
            //进行拍照或者相册选择
        } else {
            //点击查看大图
            Intent intent = new Intent(self, UploadBitmapPreviewActivity.class);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            // The list, including any "+" item, is passed as a Serializable in a bundle; the
            // preview's edited list comes back under request code 100.
            bundle.putSerializable("bundle", (Serializable) galaryList);
            intent.putExtra("intent", bundle);
            self.startActivityForResult(intent, 100);

        }
    }

    private void initOptionPicker() {
        pvOptions = new OptionsPickerView.Builder(self, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (options1 == 0) {
                    //进行拍照
                    List<ImageFolderBean> photos = new ArrayList<>();
                    // Counts the images without the "+" tile, so the camera is offered only while
                    // fewer than 9 images are present.
                    photos.addAll(galaryList);
                    for (int i = 0; i < photos.size(); i++) {
                        ImageFolderBean imageFolderBean = photos.get(i);
                        if (imageFolderBean.getPath().equals("+")) {
                            photos.remove(imageFolderBean);
                            i--;
                        }
                    }
                    if (photos.size() < 9) {
                        // Both camera and read-storage permission must be granted; otherwise they
                        // are requested with code 3, along with write storage, and
                        // onRequestPermissionsResult continues.
                        if (ContextCompat.checkSelfPermission(self, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            doCarmera();
                        } else {
                            ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                            AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予相机和SD卡读取权限");
                        }
                    } else {
                        AndroidUtils.showToast(self, "最多只能选择九张图片");
                    }
                } else if (options1 == 1) {
                    //进行相册选择
                    if (ContextCompat.checkSelfPermission(self, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(self, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                        AndroidUtils.showToast(self, "请在设置权限管理中对该应用授予SD卡读取权限");
                    } else {
                        FolderListActivity.startFolderListActivity(self, GLARY, null, maxGalary - galaryList.size());
                    }
                }
            }
        })
                .setContentTextSize(20)
                .setDividerColor(0xffafb5b7)
                .setSelectOptions(0, 1)
                .setBgColor(0xffffffff)
                .setTitleBgColor(0xffffffff)
                .setCancelColor(0xff6c6c6c)
                .setSubmitColor(0xff51aceb)
                .setTextColorCenter(0xff5d5d5d)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .build();

        // Shows the two entries from initOptionData as the picker's only level.
        pvOptions.setPicker(options1Items);//一级选择器


    }

    private void initOptionData() {
        // The first constructor argument matches the index that onOptionsSelect receives as
        // options1.
        options1Items.add(new ProvinceBean(0, "拍照", "描述部分", "其他数据"));
        options1Items.add(new ProvinceBean(1, "相册", "描述部分", "其他数据"));

    }

    /**
     * Sends one Base64 image for this card; it needs a stored USER_NAME and proNumber and a
     * network, and otherwise closes the dialog and stops the upload chain.
     */
    private void upload(String image) {
        if (!TextUtils.isEmpty(SharedPrefUtils.getEntity("USER_NAME")) && !TextUtils.isEmpty(SharedPrefUtils.getEntity("proNumber"))) {
            if (CheckNetWork.instance().checkNetWork(self)) {
                setLoadingDialog(2);
                setActionPath("/httpUploadImg/upload_card_img");
                UploadBitmapReq req = new UploadBitmapReq();
                req.setImage(image);
                req.setCardNo(cardNumber);
                // The reply reaches handleResp with HttpResHeader as its class, which continues
                // the chain.
                sendRequest(req, HttpResHeader.class);
            } else {
                setLoadingDialog(3);
                AndroidUtils.showToast(self, "请检查网络连接");
            }
        } else {
            setLoadingDialog(3);
            AndroidUtils.showToast(self, "请重新登录");
        }
    }

    @Override
    protected void handleResp(String msg, Class clazz) {
        super.handleResp(msg, clazz);
        // Reply to an image upload. With local A and B and server image R, A is sent, accepted and
        // dropped, then B, after which only R remains and the screen finishes.
        if (clazz == HttpResHeader.class) {
            HttpResHeader res = AndroidUtils.parseJson(msg, HttpResHeader.class);
            if (res.getResultCode().equals("10040000")) {
                // Removing and re-adding the placeholder leaves one "+" at the end before the
                // uploaded item is dropped.
                removeGalaryList();
                addGalaryList();
                galaryList.remove(uploadImageFolderBean);
                // Dropping the item from the copy too keeps the loop below from sending it again.
                uploadGalaryList.remove(uploadImageFolderBean);
                galaryAdapter.notifyDataSetChanged();
                if (uploadGalaryList.size() != 0) {
                    // Looks for the next local image; return leaves the dialog open while that
                    // upload runs.
                    for (int i = 0; i < uploadGalaryList.size(); i++) {
                        if (!uploadGalaryList.get(i).isFromNet()) {
                            uploadImageFolderBean = uploadGalaryList.get(i);
                            upload(Base64util.getBitmapStrBase64(Photountil.revitionImageSize(uploadGalaryList.get(i).getPath())));
                            return;
                        }
                    }
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, "上传成功");
                    finishActivity(true);
                } else {
                    setLoadingDialog(3);
                    AndroidUtils.showToast(self, "上传成功");
                    finishActivity(true);
                }
            } else {
                // A rejected image stops the chain; that image and any later ones stay in
                // galaryList.
                setLoadingDialog(3);
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        } else if (QueryImgRes.class == clazz) {
            setLoadingDialog(3);
            QueryImgRes res = AndroidUtils.parseJson(msg, QueryImgRes.class);
            if (res == null) {
                handleErrResp(msg, clazz);
                return;
            }
            if (res.getResultCode().equals("10040000")) {
                // A non-empty list replaces the grid with server images marked fromNet, which
                // loadData and handleResp never upload; an empty list keeps the initial "+".
                if (res.getProjectImgUrlList() != null && res.getProjectImgUrlList().size() != 0) {
                    galaryList.clear();
                    for (int i = 0; i < res.getProjectImgUrlList().size(); i++) {
                        ImageFolderBean imageFolderBean = new ImageFolderBean();
                        imageFolderBean.setPath(res.getProjectImgUrlList().get(i).getUrl());
                        imageFolderBean.setFromNet(true);
                        galaryList.add(imageFolderBean);
                    }

                    // "+" is added only while there is room, so 9 server images leave no tile for
                    // adding more.
                    if (res.getProjectImgUrlList().size() < 9) {
                        addGalaryList();
                    }
                    galaryAdapter.notifyDataSetChanged();
                }
            } else {
                AndroidUtils.showToast(self, res.getResultDesc());
            }
        }
    }

    @Override
    protected void handleErrResp(String msg, Class clazz) {
        super.handleErrResp(msg, clazz);
        // Closes the loading dialog after the base class handles the error.
        setLoadingDialog(3);
    }

    private boolean verifyInfo() {
        boolean result = false;
        // Copies the form into the fields that loadData sends and finishActivity returns, so these
        // values replace the intent extras.
        balance = completionScore.getText().toString();
        telephone = completionTelephone.getText().toString();
        customerName = completionName.getText().toString();
        integralPoint = completionPoints.getText().toString();
        // Phone is checked first; then balance and points must be non-empty and parse to an int
        // above 0, e.g. "0" is rejected and "15" passes. The name is not checked.
        if (verifyTelephone(telephone)) {
            if (TextUtils.isEmpty(balance)) {
                AndroidUtils.showToast(self, "请输入大于0的积分数");
            } else if (Integer.parseInt(balance) <= 0) {
                AndroidUtils.showToast(self, "请输入大于0的积分数");
            } else if (TextUtils.isEmpty(integralPoint)) {
                AndroidUtils.showToast(self, "请输入大于0的点数");
            } else if (Integer.parseInt(integralPoint) <= 0) {
                AndroidUtils.showToast(self, "请输入大于0的点数");
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean verifyTelephone(String telephone) {
        boolean result = false;
        if (TextUtils.isEmpty(telephone)) {
            AndroidUtils.showToast(self, "手机号不能为空");
        } else if (telephone.length() < 11 && telephone.length() > 0) {
            AndroidUtils.showToast(self, "请输入正确的手机号");
        } else {
            result = true;
        }
        return result;
    }

    private void finishActivity(boolean refreshLastUi) {
        // With refresh, the opener gets result code 108 and the card data under the same keys it
        // sent, plus the position it passed in.
        if (refreshLastUi) {
            Intent intent = new Intent();
            intent.putExtra(CARDNUMBER, cardNumber);
            intent.putExtra(CUSTOMERNAME, customerName);
            intent.putExtra(TELEPHONE, telephone);
            intent.putExtra(BALANCE, balance);
            intent.putExtra(POSITION, position);
            intent.putExtra(INTEGRALPOINT, integralPoint);
            setResult(108, intent);
            finish();
        } else {
            finish();
        }
    }
}
