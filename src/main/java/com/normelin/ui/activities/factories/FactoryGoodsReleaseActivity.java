/*
 * Form screen for releasing a factory item, or, when the intent's releaseType is 3, for editing
 * the existing item named by the gid extra. Images come from the camera (through a crop screen) or
 * from the album. They are appended to mUploadImageList, which is also given to the upload
 * manager, and uploaded one after another as progress events arrive on the event bus. Category and
 * description come back from child screens through onActivityResult. Server replies come in
 * through event-bus subscribers. Each reply carries a timestamp that must equal mClassCreateTime,
 * so this instance handles only the replies to its own requests.
 */
package com.normelin.ui.activities.factories;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.CommonUploadManager;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.models.requests.factories.FactoryGoodsInfoRequest;
import com.normelin.models.requests.factories.FactoryReleaseGoodsRequest;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsCategoryActivity;
import com.normelin.royal.activity.TakePictureAcitivty;
import com.normelin.royal.activity.goods.CropViewActivity;
import com.normelin.royal.activity.goods.ReleaseGoodsIntroductionActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.normelin.ui.widgets.GoodsReleaseBannerLayout;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.factories.FactoryGoodsInfo;
import com.alrevex.bean.factories.FactoryGoodsInfoPicture;
import com.alrevex.bean.factories.FactoryGoodsInfoRequestResultBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class FactoryGoodsReleaseActivity extends BaseActivity implements OnClickListener {

    private static final String tag = "FactoryGoodsReleaseActivity";

    TopView mTopBar;
    //是否正在发布和保存
    private boolean mIsRelease;
    // 商品展示 图片 1,添加时用这个; 2,编辑商品时显示用
    private RelativeLayout mImageRelativeLayout;

    private GoodsReleaseBannerLayout mImageBanner;

    private ImageView mImageEditImageView;

    private ImageView mImageAddImageView;
    private ImageView mPhotoAddImageView;

    // 上传图片集合
    private List<UploadImage> mUploadImageList = new ArrayList<UploadImage>();
    /**
     * Comes from a factory keyed by UploadTypeEnum.FactoryGoodsRelease and gets this screen's
     * image list; the image handlers below add to that list and then call next(), and onDestroy
     * clears the factory entry.
     */
    private CommonUploadManager uploadManager;

    private RelativeLayout mClassificationRelativeLayout;

    // 选择的分类
    private TextView mClassificationTextView;
    // 拍照图片Uri
    private Uri mCameraPhotoUri;
    // 图片名称
    private String mCameraPhotoName;


    private RelativeLayout mGoodsDescribeRelativeLayout;

    // 商品描述Text
    private TextView mGoodsDescribeTextView;

    private TextView mGoodsNameLengthTextView;

    private EditText mGoodsUnitEditText;

    private EditText mGoodsNameEditText;

    private EditText mGoodsPriceEditText;

    /**
     * Warehouse button; it is hidden in edit mode, where releaseGoods ignores the type it would
     * pass.
     */
    private TextView mAddToWarehourseTextView;

    /**
     * Release button; in edit mode it is relabelled to save and sends the edit request instead.
     */
    private TextView mReleazeeTextView;

    /**
     * Request codes that onActivityResult switches on; each child screen is started with one of
     * them.
     */
    private static final int REQUESTCODEE_TAKE_PICTURE = 111;
    private static final int REQUESTCODEE_FROM_ALBUM = 222;
    private static final int REQUESTCODEE_EDIT_IMAGE = 333;
    private static final int REQUESTCODEE_SELECT_CLASSIFICATION = 444;
    private static final int REQUESTCODEE_GOODS_DESCRIBE = 555;

    // 类型：3为编辑商品
    private int mReleaseType = 1;
    // 商品id
    private String mGoodsId;
    // 商品介绍
    private String mGoodsIntroduction;
    // 是否展示
    private String mEdittShowType;
    /**
     * Category id and parent id come either from the category screen's result or, in edit mode,
     * from the loaded item; both are passed as they are to the release and edit requests.
     */
    private String mClassificationId;
    private String mClassificationParentID;
    /**
     * Filled only while loading pictures for editing and sent with the edit request; it is never
     * cleared, so each info reply appends to it.
     */
    private StringBuffer mImg_ids = new StringBuffer();
    /**
     * A non-empty value locks the category picker in edit mode.
     */
    private String mClassificationName;

    /**
     * Stamped at the start of onCreate and passed with every request; each reply subscriber
     * compares it with the reply's timestamp to skip replies meant for another instance of this
     * screen.
     */
    private long mClassCreateTime;
    /**
     * Used only as the denominator of the name counter text.
     */
    private int etMaxLength = 60;

    /**
     * Stays false in edit mode until the item-info reply arrives; until then onClick refuses every
     * button.
     */
    private boolean mEditDataLoadEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else so the identifier exists before the edit request below is
        // sent.
        mClassCreateTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_release_goods);
        // Defaults to 1; only 3 (edit mode) is handled differently anywhere in this class.
        mReleaseType = getIntent().getIntExtra("releaseType", 1);
        mGoodsId = getIntent().getStringExtra("gid");
        // The manager is given the list before getViews, which already renders it through
        // setImageData.
        uploadManager = FileUploadManagerFactory.getCommonUploadManager(UploadTypeEnum.FactoryGoodsRelease);
        uploadManager.setUploadImageList(mUploadImageList);
        getViews();
        // In edit mode the item data is only requested here; it arrives later in the
        // tags_factory_goods_info subscriber, which fills the form and images.
        if (mReleaseType == 3) {
            // 做编辑商品请求
            FactoryGoodsInfoRequest.goodsRequest(mGoodsId, mClassCreateTime);
            mAddToWarehourseTextView.setVisibility(View.GONE);
            mReleazeeTextView.setText("保存");
        }

    }

    /**
     * Binds every view and sends each clickable one to onClick. It also keeps the name counter
     * current and ends with setImageData, so an empty list shows only the standalone add icon.
     */
    private void getViews() {
        initTopView();

        // 图片及图片操作
        mImageRelativeLayout = (RelativeLayout) findViewById(R.id.rl_photos);
        mImageBanner = (GoodsReleaseBannerLayout) findViewById(R.id.banner_img);
        mImageEditImageView = (ImageView) findViewById(R.id.iv_edit);
        mImageAddImageView = (ImageView) findViewById(R.id.iv_add);
        mPhotoAddImageView = (ImageView) findViewById(R.id.iv_photo_add);

        // 商品分类
        mClassificationRelativeLayout = (RelativeLayout) findViewById(R.id.layout_goods_classification);
        mClassificationTextView = (TextView) findViewById(R.id.tv_classification_name);

        // 商品描述
        mGoodsDescribeRelativeLayout = (RelativeLayout) findViewById(R.id.layout_goods_describe);
        mGoodsDescribeTextView = (TextView) findViewById(R.id.tv_goods_introduction);

        mGoodsNameLengthTextView = (TextView) findViewById(R.id.tv_have_length);

        mGoodsUnitEditText = (EditText) findViewById(R.id.et_unit);

        //商品名称
        mGoodsNameEditText = (EditText) findViewById(R.id.et_goods_name);

        //商品价格
        mGoodsPriceEditText = (EditText) findViewById(R.id.et_goods_price);

        //添加入库
        mAddToWarehourseTextView = (TextView) findViewById(R.id.tv_store_house);

        //添加发布
        mReleazeeTextView = (TextView) findViewById(R.id.tv_release);

        mImageAddImageView.setOnClickListener(this);
        mPhotoAddImageView.setOnClickListener(this);
        mImageEditImageView.setOnClickListener(this);
        mClassificationRelativeLayout.setOnClickListener(this);
        mGoodsDescribeRelativeLayout.setOnClickListener(this);
        mAddToWarehourseTextView.setOnClickListener(this);
        mReleazeeTextView.setOnClickListener(this);

        mGoodsNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over etMaxLength; for example 12 characters give
                // "12/60".
                mGoodsNameLengthTextView.setText(s.length() + "" + "/" + etMaxLength);
            }
        });

        // Tapping a banner image opens the image editor at the banner's current position; its
        // result only triggers a redraw in onActivityResult.
        mImageBanner.setOnBannerItemClickListener(new GoodsReleaseBannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(String path) {
                startActivityForResult(new Intent(FactoryGoodsReleaseActivity.this, FactoryGoodsReleaseImageEditActivity.class).putExtra("selectedPosition", mImageBanner.getCurrentPosition()), REQUESTCODEE_EDIT_IMAGE);
            }
        });
        setImageData();
    }


    @Override
    protected void onDestroy() {
        // Removes this type's upload manager from the factory when the screen is destroyed.
        FileUploadManagerFactory.clear(UploadTypeEnum.FactoryGoodsRelease);
        super.onDestroy();
    }

    private void initTopView() {
        mTopBar = (TopView) findViewById(R.id.topbar);
        mTopBar.setTitle("商品发布");
        // The back arrow asks for confirmation instead of closing at once, the same as the
        // hardware back key in onKeyDown.
        mTopBar.setLeftImgVListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        mTopBar.getIv_right().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // In edit mode every button, release and save included, is refused until the item data has
        // been received.
        if (mReleaseType == 3 && !mEditDataLoadEnd) {
            ToastUtil.show("正在请求商品数据");
            return;
        }

        switch (v.getId()) {
            // The empty-state add icon and the add icon over the banner open the same camera or
            // album chooser.
            case R.id.iv_photo_add:
            case R.id.iv_add:
                showCapturePhotoDialog();
                break;

            case R.id.iv_edit:
                Intent intent = new Intent(FactoryGoodsReleaseActivity.this, FactoryGoodsReleaseImageEditActivity.class);
                startActivityForResult(intent.putExtra("selectedPosition", mImageBanner.getCurrentPosition()), REQUESTCODEE_EDIT_IMAGE);
                break;

            case R.id.layout_goods_classification:
                // The category is locked while editing only once a name is known; if the loaded
                // item had no category name, picking one is still allowed.
                if (mReleaseType == 3 && !TextUtils.isEmpty(mClassificationName)) {
                    ToastUtil.show("商品编辑状态，暂不支持修改商品分类");
                    return;
                }
                Intent selectClassificationIntent = new Intent(FactoryGoodsReleaseActivity.this, GoodsCategoryActivity.class);
                startActivityForResult(selectClassificationIntent, REQUESTCODEE_SELECT_CLASSIFICATION);
                break;

            case R.id.layout_goods_describe:
                Intent describeIntent = new Intent(FactoryGoodsReleaseActivity.this, ReleaseGoodsIntroductionActivity.class);
                // Any existing description is passed along so the description screen can start
                // from it.
                if (!TextUtils.isEmpty(mGoodsIntroduction)) {
                    describeIntent.putExtra("goodsIntroduction", mGoodsIntroduction);
                }
                startActivityForResult(describeIntent, REQUESTCODEE_GOODS_DESCRIBE);
                break;

            case R.id.tv_store_house:
                // Type "0" comes from the warehouse button and "1" from the release button; only
                // the new-item request uses it.
                releaseGoods("0");
                break;

            case R.id.tv_release:
                releaseGoods("1");
                break;

            default:
                break;
        }

    }

    /**
     * 添加图片
     */
    private void showCapturePhotoDialog() {
        // The first listener handles the camera choice and the second the album choice.
        Dialog capturePhotoDialog = DialogUtil.getCapturePictureDialog(FactoryGoodsReleaseActivity.this, new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The camera choice is refused once 9 images are in the list.
                if (mUploadImageList != null && mUploadImageList.size() >= 9) {
                    AppTools.showToast(FactoryGoodsReleaseActivity.this, "最多选择9张图片哦...");
                    return;
                }
                mCameraPhotoName = AppTools.buildFileName(null);
                // Makes sure the photo directory exists before the camera screen is opened.
                File file = new File(Constants.Photo_PATH);
                if (!file.exists())
                    file.mkdirs();
                Intent intent = new Intent(FactoryGoodsReleaseActivity.this, TakePictureAcitivty.class);
                FactoryGoodsReleaseActivity.this.startActivityForResult(intent, REQUESTCODEE_TAKE_PICTURE);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(FactoryGoodsReleaseActivity.this, PhotoChooseActivity.class);
                i.putExtra("key_need_compress", true);
                // The album picker is limited to the slots left; for example, 6 images already in
                // the list allow 3 more.
                i.putExtra("key_max_photo_count", 9 - mUploadImageList.size());
                FactoryGoodsReleaseActivity.this.startActivityForResult(i, REQUESTCODEE_FROM_ALBUM);
            }
        });
        capturePhotoDialog.show();
    }

    /**
     * 赋予图片视图数据
     */
    private void setImageData() {
        if (mUploadImageList != null && mUploadImageList.size() > 0) {
            mImageRelativeLayout.setVisibility(View.VISIBLE);
            mPhotoAddImageView.setVisibility(View.GONE);
            // Keeps the banner position in range after images are removed: if the banner was at
            // index 4 and 3 images remain, it moves to index 2, the last one.
            int currentPosition = mImageBanner.getCurrentPosition() >= mUploadImageList.size() ? mUploadImageList.size() - 1 : mImageBanner.getCurrentPosition();
            mImageBanner.setUploadImageList(mUploadImageList);
            mImageBanner.setCurrentItem(currentPosition);
        } else {
            // An empty list hides the banner area and shows the standalone add icon instead.
            mImageRelativeLayout.setVisibility(View.GONE);
            mPhotoAddImageView.setVisibility(View.VISIBLE);
        }
    }

    // 上传状态：3成功，2失败，1上传中
    @Subscriber(tag = "tags_upload_factory_goods_release_progress")
    private void updataProcess(UploadStatusEvent event) {
        // Matches the event to an image by file path. Status 3 and status 2 both move the manager
        // on to the next upload, while status 1 only updates progress. Events for paths no longer
        // in the list change nothing.
        for (int i = 0; i < mUploadImageList.size(); i++) {
            UploadImage bean = mUploadImageList.get(i);
            if (bean.getFilePath().equals(event.getFilePath())) {
                if (event.getStatus() == 3) {
                    bean.setStatus(3);
                    bean.setProcess(100);
                    bean.setObjectKey(event.getObjectKey());
                    uploadManager.next();
                } else if (event.getStatus() == 2) {
                    bean.setStatus(2);
                    bean.setErrorCode(event.getErrorCode());
                    uploadManager.next();
                } else if (event.getStatus() == 1) {
                    bean.setStatus(1);
                    bean.setProcess(event.getProcess());
                }
                mImageBanner.refreshProgress(bean);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request code before the switch.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        switch (requestCode) {

            // 选择图片
            case REQUESTCODEE_FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    handleChoosePhoto(data);
                }
                break;

            // 点击拍照
            case REQUESTCODEE_TAKE_PICTURE:
                // The camera screen returns a plain file path, which is wrapped in a Uri and sent
                // on to the crop screen.
                String imagePath = data.getStringExtra("imagePath");
                if (!TextUtils.isEmpty(imagePath)) {
                    mCameraPhotoUri = Uri.fromFile(new File(imagePath));
                    handleTakePicture();
                }
                break;

            // 编辑图片后
            case REQUESTCODEE_EDIT_IMAGE:
                // Only a redraw follows; nothing is read from the returned intent.
                setImageData();
                break;

            // 选择商品分类
            case REQUESTCODEE_SELECT_CLASSIFICATION:
                // A null intent is handled inside handleClassification and leaves the category
                // unchanged.
                handleClassification(data);
                break;

            // 商品描述
            case REQUESTCODEE_GOODS_DESCRIBE:
                handleDescribeResult(data);
                break;

            default:
                break;
        }

    }

    private void handleTakePicture() {
        if (null != mCameraPhotoUri) {
            if (null != mCameraPhotoUri) {

                // The crop screen is started without a request code; the cropped file's path comes
                // back through the tag_crop_view_return subscriber, getSavePath.
                Intent intent = new Intent(FactoryGoodsReleaseActivity.this, CropViewActivity.class);
                intent.putExtra("uri", mCameraPhotoUri.toString());
                startActivity(intent);
            }
        }
    }

    private void handleChoosePhoto(Intent data) {
        try {
            ArrayList<String> pics = data.getStringArrayListExtra("key_back_data");
            for (int i = 0; i < pics.size(); i++) {
                UploadImage bean = new UploadImage();
                bean.setFilePath("file://" + pics.get(i));
                mUploadImageList.add(bean);
            }
            setImageData();
            uploadManager.next();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleClassification(Intent data) {
        if (data == null)
            return;
        String categoryPathName = data.getStringExtra("categoryPathName");
        // Falls back to the dpfl extra when categoryPathName is empty. If both are empty, the
        // shown name stays as it was, but the two ids below are still overwritten.
        if (TextUtils.isEmpty(categoryPathName)) {
            categoryPathName = data.getStringExtra("dpfl");
        }
        if (!TextUtils.isEmpty(categoryPathName)) {
            mClassificationName = categoryPathName;
            mClassificationTextView.setText(categoryPathName);
        }
        mClassificationId = data.getStringExtra("category_id");
        mClassificationParentID = data.getStringExtra("parent_id");
    }

    private void handleDescribeResult(Intent intent) {
        if (intent == null)
            return;
        mGoodsIntroduction = intent.getStringExtra("goodsIntroduction");
        // The label shows a fixed marker rather than the text itself.
        mGoodsDescribeTextView.setText("已设置");
    }

    /**
     * Receives the cropped photo's path at the end of the camera flow; an empty path adds nothing.
     */
    @Subscriber(tag = "tag_crop_view_return")
    public void getSavePath(String savePath) {
        if (!TextUtils.isEmpty(savePath)) {
            UploadImage bean = new UploadImage();
            bean.setFilePath("file://" + savePath);
            mUploadImageList.add(bean);
            setImageData();
            uploadManager.next();
        }

    }

    /**
     * 发布商品
     */
    private void releaseGoods(String type) {
        // While a request is in flight, further taps do nothing; the flag is cleared only by a
        // reply whose timestamp matches, in either receiveRequest subscriber.
        if (mIsRelease) return;

        String title = mGoodsNameEditText.getText().toString().trim();
        String sell_price = mGoodsPriceEditText.getText().toString().trim();
        String unit = mGoodsUnitEditText.getText().toString().trim();

        //编辑商品
        if (mReleaseType == 3) {
            // The edit request sends the loaded mEdittShowType and mImg_ids instead of the
            // button's type; in both branches the returned boolean becomes the in-flight flag.
            mIsRelease = FactoryReleaseGoodsRequest.editRequest(mGoodsId, title, mClassificationId, mClassificationParentID, sell_price, mGoodsIntroduction, unit, mEdittShowType, mUploadImageList, mImg_ids, mClassCreateTime);
        } else {
            mIsRelease = FactoryReleaseGoodsRequest.releaseRequest(title, mClassificationId, mClassificationParentID, sell_price, mGoodsIntroduction, unit, type, mUploadImageList, mClassCreateTime);
        }
    }

    /**
     * 删除图片时停止图片上传
     */
    @Subscriber(tag = "tags_upload_factory_goods_release_image_remove")
    private void deletePic(UploadImage imageBean) {
        // Only images without a server image id have an upload to stop; pictures loaded for
        // editing get an image id in receiveRequest and are skipped here.
        if (TextUtils.isEmpty(imageBean.getImageId())) {
            uploadManager.stopUpload(imageBean.getFilePath());
        }
    }

    @Subscriber(tag = "tags_factory_release_goods")
    private void receiveRequest(FactoryReleaseGoodsRequest request) {
        // Replies with another timestamp are ignored; a matching reply always re-enables the
        // buttons, and only a successful one closes the screen.
        if (mClassCreateTime == request.getVerificationTimiliis()) {
            mIsRelease = false;
            if (request.isSuccess()) {
                finish();
            }
        }
    }

    /***
     * 接收加载编辑商品数据
     */
    @Subscriber(tag = "tags_factory_goods_info")
    private void receiveRequest(FactoryGoodsInfoRequest request) {

        // Set before the timestamp check, so any info reply unblocks onClick.
        mEditDataLoadEnd = true;
        if (mClassCreateTime == request.getVerificationTimillis()) {
            mIsRelease = false;
            FactoryGoodsInfoRequestResultBody result = request.getBody();
            // Without a body there is nothing to edit, so the screen closes after the toast.
            if (result == null) {
                ToastUtil.show("数据错误");
                finish();
                return;
            }
            FactoryGoodsInfo info = result.getList();
            if (info != null) {
                // Concatenating with an empty string turns each value into text; a null field
                // shows as "null".
                mGoodsNameEditText.setText("" + info.getGoodsname());
                mGoodsPriceEditText.setText("" + info.getGdiscount());
                mGoodsUnitEditText.setText("" + info.getUnit());
                mClassificationTextView.setText("" + info.getCategory_name());
                mClassificationName = info.getCategory_name();
                mGoodsIntroduction = info.getGoods_desc();
                if (!AppTools.isEmptyString(mGoodsIntroduction)) {
                    mGoodsDescribeTextView.setText("已设置");
                }
                mClassificationId = info.getNew_cate_id();
                mClassificationParentID = info.getNew_cate_fatherid();
                mEdittShowType = info.getIs_show();
            }
            FactoryGoodsInfoPicture[] pictures = result.getGoodspic();
            if (pictures != null) {
                mUploadImageList.clear();
                List<UploadImage> images = new ArrayList<UploadImage>();
                for (int i = 0; i < pictures.length; i++) {
                    UploadImage image = new UploadImage();
                    image.setFilePath(pictures[i].getGoods_img());
                    image.setProcess(100);
                    image.setObjectKey(pictures[i].getOss_img());
                    image.setImageId(pictures[i].getImg_id());
                    // Builds the comma list sent by editRequest; for example, ids 7 and 9 give
                    // "7,9,", with a trailing comma.
                    mImg_ids.append(pictures[i].getImg_id()).append(",");
                    image.setStatus(3);
                    image.oss_img = pictures[i].getOss_img();
                    images.add(image);
                }
                mUploadImageList.addAll(images);
                setImageData();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and leads to the same confirmation dialog as the top
        // bar arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showConfirmDialog() {
        // Confirming finishes the screen without saving anything; the cancel button is given no
        // listener.
        Dialog confirmDialog = DialogUtil.getOkCancelTipDialog(FactoryGoodsReleaseActivity.this, null, "退出发布，系统将不保存您填写商品信息", "确认退出", "继续编辑", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null);
        confirmDialog.show();
    }

}
