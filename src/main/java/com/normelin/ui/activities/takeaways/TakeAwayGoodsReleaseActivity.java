/*
 * Hosts the form for adding a takeaway goods item or editing an existing one, chosen by whether a
 * goods id arrives in the intent. In edit mode the helper loads the item and `editGoodsInitData`
 * fills every field; in add mode the store's class list is fetched so the class passed in the
 * intent can be marked selected. Category, label, specification and introduction sub-screens
 * report back through tagged `@Subscriber` methods, which only update the fields kept here. Saving
 * hands all of those fields to `TakeAwayGoodsReleaseHelper`, which answers through the
 * `OnGoodsInfoListener` callbacks. After a successful add, the chosen category node is stored as
 * JSON in `SPUtils` and shown again the next time the form opens in add mode.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.managers.uploads.FileUploadManagerFactory;
import com.normelin.royal.activity.store.NewGoodsCategoryActivity;
import com.normelin.royal.eventbustag.TakeawayIntroductionEventBean;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayGoodsReleaseSpeciAdapter;
import com.normelin.ui.fragments.takeaways.TakeAwayGoodsReleaseUploadFragment;
import com.normelin.ui.popwindows.CategoryTipsPop;
import com.normelin.ui.widgets.takeaways.TakeAwayGoodsSingleSpeciView;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.store.vip.manager.EmotionInputFilter;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.core.utils.SPUtils;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Form state lives in fields shared by the UI callbacks, the event handlers and `toSaveGoods`.
 * Each async callback first checks `isFinishing()`, because `onDestroy` nulls the lists they
 * touch.
 */
public class TakeAwayGoodsReleaseActivity extends MBaseActivity implements View.OnClickListener,TakeAwayGoodsReleaseHelper.OnGoodsInfoListener{
    private TextView mTvTitle;
    private TextView mTvSaveGoods;
    private TextView mTvGoodsDescWordNumber;
    private Button mBtnGoodsDelete;
    private Button mBtnGoodsSave;
    private EditText mEdtGoodsName;
    private EditText mEdtGoodsDescription;
    private TextView mTvGoodsCategory, mTvGoodsCategoryName;
    private TextView mTvGoodsLabel; // 商品标签。
    private TextView mTvGoodsSpecification;
    private TakeAwayGoodsSingleSpeciView mSingleSpeciView;
    private RelativeLayout mRlGoodsCategory;
    private ListViewInScrollView mMultiSpeciListView;
    private MBaseLayoutContainer mLayoutContainer;
    private TakeAwayGoodsReleaseHelper mGoodsReleaseHelper;
    private TakeAwayGoodsReleaseUploadFragment mGoodsReleaseUploadFragment;
    private TakeAwayGoodsReleaseSpeciAdapter mSpecidapter;
    private List<TakeAwayGoodsCategoryBean> mCategoryBeanList;
    private ArrayList<TakeAwaySpecificationBean> mSpeciList;
    private ArrayList<String> mOldGoodsImgs;
    /**
     * Store class id. It starts from the intent extra, defaulting to 0, and
     * `onGoodsCategoryChange` resets it to 0 when no class is selected.
     */
    private  long mGoodsClassId;
    private String mGoodsParentCategoryId; // 商品 父级分类id
    private String mGoodsCategoryId; //商品 当前分类id
    private String mGoodsCategoryPathName; // 商品分类路径名。
    /**
     * -1 means no label. `editGoodsInitData` maps a server value of 0 to -1.
     */
    private long mGoodsLabelId = -1; // 商品标签id。
    private String mGoodsid;
    /**
     * Picks the upload fragment's mode, where edit images come from, and which event tag is posted
     * after a save.
     */
    private boolean isOldGoodsManage;
    /**
     * Time of the last accepted save tap, used by the one-second debounce in `toSaveGoods`.
     */
    private long lastClickTime;
    private MBaseSimpleDialog mConfirmDialog;
    private boolean isCanEditGoodsCategory; // 是否可以编辑商品分类。
    private SwitchButton toggleAllowCopy;// 是否允许拷贝 开关
    private final int DEFAULT_STOCK = 10000; // 默认库存。
    private CategoryTipsPop mCategoryTipsPop;// 商品新分类提示。
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Extras are read before `initView`, because `initView` uses `mGoodsid` for the title, the
        // delete button's visibility and restoring the last category.
        mGoodsClassId = getIntent().getLongExtra("key_goods_class_id", 0);
        mGoodsid = getIntent().getStringExtra("key_bundle_data_1");// 商品id。
        isOldGoodsManage = getIntent().getBooleanExtra("key_bundle_data_2",false);
        setContentView(R.layout.activity_take_away_goods_release);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created before any data loads, because `editGoodsInitData`,
        // `toSaveGoods` and `intentToOldImgSelect` all read its image list.
        mGoodsReleaseUploadFragment = TakeAwayGoodsReleaseUploadFragment.getInstance(isOldGoodsManage?100:101);
        fragmentTransaction.replace(R.id.fl_goods_upload_fragment_container,mGoodsReleaseUploadFragment);
        fragmentTransaction.commitAllowingStateLoss();
        initView();
        // Goods names pass the emotion filter first, then a 20-character limit.
        InputFilter[] inputFilter = new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(20)};
        mEdtGoodsName.setFilters(inputFilter);
        // The activity is passed twice; load and save results come back through the
        // `OnGoodsInfoListener` methods below.
        mGoodsReleaseHelper = new TakeAwayGoodsReleaseHelper(this,this);
        // Edit mode: the layout container exists only on this path. That is fine, since only
        // `requestEditGoodsData` leads to `onGetGoodsInfoSuccess`/`Error`, which use it. Tapping
        // the error view shows loading again and repeats the request.
        if(!StringUtil.isEmpty(mGoodsid)){
            mLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layout_content_view));
            mLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                @Override
                public void mbaseLayoutClick(View layoutView, View view, IMBaseLayout mBaseLayout) {
                    mLayoutContainer.showLoadingViewProgress();
                    requestEditGoodsData();
                }
            });
            mLayoutContainer.showLoadingViewProgress();
            requestEditGoodsData();
        }else{ // 添加商品。
            // Add mode loads the class list so the class from the intent can be preselected.
            requestGoodsClass();
        }
    }

    private void initView() {
        toggleAllowCopy = (SwitchButton) findViewById(R.id.toggleAllowCopy);
        findViewById(R.id.iv_back_arrow).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(StringUtil.isEmpty(mGoodsid)?"添加商品":"编辑商品");
        mTvSaveGoods = (TextView) findViewById(R.id.tv_save_goods);
        mTvSaveGoods.setOnClickListener(this);
        mEdtGoodsName = (EditText) findViewById(R.id.edt_goods_name);
        mEdtGoodsDescription = (EditText) findViewById(R.id.edt_goods_description);
        mTvGoodsDescWordNumber = (TextView) findViewById(R.id.tv_goods_description_word_number);
        mTvGoodsCategory = (TextView) findViewById(R.id.tv_goods_category);
        mTvGoodsCategoryName = (TextView) findViewById(R.id.tv_goods_cate);
        mRlGoodsCategory = (RelativeLayout) findViewById(R.id.rl_take_away_goods_release_goods_category);
        mTvGoodsLabel = (TextView) findViewById(R.id.tv_goods_label);
        mTvGoodsSpecification = (TextView) findViewById(R.id.tv_goods_specification);
        mSingleSpeciView = (TakeAwayGoodsSingleSpeciView) findViewById(R.id.single_speci_view);
        mMultiSpeciListView = (ListViewInScrollView) findViewById(R.id.list_take_away_goods_release_multi_speci);
        findViewById(R.id.tv_goods_cate_tips_02).setOnClickListener(this);
        mBtnGoodsSave = (Button) findViewById(R.id.btn_goods_release);
        mBtnGoodsSave.setOnClickListener(this);
        mBtnGoodsDelete = (Button) findViewById(R.id.btn_goods_delete);
        mBtnGoodsDelete.setOnClickListener(this);
        // Delete is offered only when editing an existing goods id.
        mBtnGoodsDelete.setVisibility(StringUtil.isEmpty(mGoodsid)?View.GONE:View.VISIBLE);
        mCategoryBeanList = new ArrayList<>();
        mOldGoodsImgs = new ArrayList<>();
        mSpeciList = new ArrayList<>();
        // 首次进入，商品默认规格库存置为默认库存 10000。
        TakeAwaySpecificationBean specificationBean = new TakeAwaySpecificationBean();
        specificationBean.setInventory(DEFAULT_STOCK);// 首次进入默认10000库存。
        specificationBean.setIsDefaultSpeci(1);
        // The list always starts with exactly one default specification, so `showSpeciUI` shows
        // the single-spec view until server data or the spec editor replaces it.
        mSpeciList.add(specificationBean);
        mSpecidapter = new TakeAwayGoodsReleaseSpeciAdapter();
        mMultiSpeciListView.setAdapter(mSpecidapter);
        showSpeciUI();
        // The 250 limit matches the "/250" counter below.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(250)};
        mEdtGoodsDescription.setFilters(inputFilters);
        mEdtGoodsDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter counts trimmed text, so typing "ab  " shows 2/250 even though four
                // characters are in the field.
                String content = editable.toString().trim();
                mTvGoodsDescWordNumber.setText(String.format("%s/250",content.length()));
            }
        });
        // This call returns at once in edit mode; there the category comes from the server
        // instead.
        putSaveGoodsCategoryMsgOnUI();
    }

    /**
     * 编辑商品请求数据。
     */
    private void requestEditGoodsData() {
        // Results arrive in `onGetGoodsInfoSuccess` or `onGetGoodsInfoError`.
        mGoodsReleaseHelper.requestData(mGoodsid,isOldGoodsManage);
    }

    /**
     * 获取商品分类，便于匹配出当前商品应属于哪个商品分类。
     */
    private void requestGoodsClass() {
        TakeAwayGoodsManageApi.getTakeAwayStoreGoodsClassList(com.normelin.royal.tools.AppTools.getStoreid(), 1, new BaseMetaCallBack<TakeAwayGoodsCategoryResponse>() {
            @Override
            public void onSuccess(TakeAwayGoodsCategoryResponse takeAwayGoodsCategoryResponse, int code) {
                if(isFinishing()){
                    return;
                }
                // The list is cleared before the body is checked. A null body therefore leaves it
                // empty, and `onGoodsCategorySelect` then ignores taps.
                mCategoryBeanList.clear();
                if(takeAwayGoodsCategoryResponse.getBody()==null){
                    return;
                }
                mCategoryBeanList.addAll(takeAwayGoodsCategoryResponse.getBody());
                // Only the first bean whose class id equals `mGoodsClassId` is flagged. For
                // example, an intent class id of 7 selects that bean and shows its name, and
                // `onGoodsCategoryChange` later reads this flag.
                for(int i=0,size=mCategoryBeanList.size();i<size;i++){
                    TakeAwayGoodsCategoryBean categoryBean = mCategoryBeanList.get(i);
                    if(categoryBean.getClassid()==mGoodsClassId){
                        categoryBean.setIsSelected(1);
                        mTvGoodsCategory.setText(categoryBean.getClassName());
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, int type) {
                if(isFinishing()){
                    return;
                }
                showToast(errorMsg);
            }
        },this);
    }

    @Override
    public void onGetGoodsInfoSuccess(TakeAwayGoodsInfoResponse.BodyBean body) {
        if(isFinishing()){
            return;
        }
        mOldGoodsImgs.clear();
        if(body.getImgList()!=null){
            mOldGoodsImgs.addAll(body.getImgList());
        }
        editGoodsInitData(body);
        mLayoutContainer.showContentView();
    }

    @Override
    public void onGetGoodsInfoError(String errorMsg) {
        if(isFinishing()){
            return;
        }
        mLayoutContainer.showInternetExceptionView();
        showToast(errorMsg);
    }

    @Override
    public void onSaveGoodsInfoSuccess() {
        if(isFinishing()){
            return;
        }
        closeMBaseWaitDialog();
        showToast("保存成功");
        if(isOldGoodsManage){
            EventBus.getDefault().post(new MBaseEvent(""),"tag_old_goods_to_take_away_add");
        }else{
            EventBus.getDefault().post(new MBaseEvent("key_take_away_goods_add",Long.valueOf(mGoodsClassId)),"tag_take_away_goods_add");
        }
        if(TextUtils.isEmpty(mGoodsid)){
            // `myCustomNode` is null unless a category was picked during this session, and in that
            // case nothing is stored.
            saveGoodsCategory(myCustomNode);
        }
        finish();
    }

    @Override
    public void onSaveGoodsInfoError(String errorMsg) {
        if(isFinishing()){
            return;
        }
        mTvSaveGoods.setEnabled(true);
        mBtnGoodsSave.setEnabled(true);
        closeMBaseWaitDialog();
        showToast(errorMsg);
    }

    @Override
    public void onSaveGoodsInfoStart() {
        showMBaseWaitDialog();
        mTvSaveGoods.setEnabled(false);
        mBtnGoodsSave.setEnabled(false);
    }

    /**
     * 编辑商品初始数据。
     */
    private void editGoodsInitData(TakeAwayGoodsInfoResponse.BodyBean body) {
        mCategoryBeanList.clear();
        if(body.getClassList()!=null){
            mCategoryBeanList.addAll(body.getClassList());
        }
        mGoodsClassId = body.getClassid();
        mGoodsCategoryId = body.getNewCateid();
        // The category may be changed while editing only when the item has no new category id yet.
        if(TextUtils.isEmpty(mGoodsCategoryId)){
            isCanEditGoodsCategory = true;
        }
        mGoodsParentCategoryId = body.getNewCateFatherid();
        mGoodsCategoryPathName = body.getNewCateName();
        mGoodsLabelId = body.getGoodstagid() == 0 ? -1 : body.getGoodstagid();
        List<UploadImage> uploadImageList = new ArrayList<>();
        UploadImage uploadImage;
        // Old goods use `imgList`; otherwise the main picture comes first, followed by
        // `moreImgList`. A main picture plus two extra images gives three entries, main first.
        if(isOldGoodsManage&&body.getImgList()!=null&&body.getImgList().size()>0){ // 老商品管理图片。
            for (String imgPath : body.getImgList()) {
                uploadImage = new UploadImage();
                uploadImage.setFilePath(imgPath);
                uploadImage.setStatus(3);
                uploadImageList.add(uploadImage);
            }
        }else { // 零售商品。
            uploadImage = new UploadImage();
            uploadImage.setFilePath(body.getMainPic());
            uploadImage.setStatus(3);
            uploadImageList.add(uploadImage);
            if(body.moreImgList!=null&&body.moreImgList.size()>0){
                for (String imgPath : body.moreImgList) {
                    uploadImage = new UploadImage();
                    uploadImage.setFilePath(imgPath);
                    uploadImage.setStatus(3);
                    uploadImageList.add(uploadImage);
                }
            }
        }
        // The fragment's list is cleared first, so a reload does not append duplicates.
        mGoodsReleaseUploadFragment.getImageList().clear();
        mGoodsReleaseUploadFragment.addImageList(uploadImageList);
        // Introduction data is kept here to pass to the introduction screen and to the save call.
        richEditorText = body.goodsDetail;
        videoUrl = body.videoUrl;
        videoThumbUrl = body.videoImg;
        mEdtGoodsName.setText(body.getGoodsName());
        mEdtGoodsDescription.setText(body.getGoodsDesc());
        HtmlUtil.setTextWithHtml(mTvGoodsCategory,body.getClassName());
        HtmlUtil.setTextWithHtml(mTvGoodsLabel,body.getGoodstagName());
        List<TakeAwaySpecificationBean> speciList = body.getSpeciList();
        // The default specification stays when the server sends no list.
        if(speciList!=null){
            mSpeciList.clear();
            mSpeciList.addAll(speciList);
            showSpeciUI();
        }
        // Only the string "1" checks the copy switch; any other value, null included, leaves it
        // unchecked.
        toggleAllowCopy.setChecked("1".equals(body.getCanCopy()));
        if(!TextUtils.isEmpty(body.getNewCateName())){
            mTvGoodsCategoryName.setText(body.getNewCateName());
        }
    }

    /**
     * Exactly one spec shows the single-spec view with the add label. Any other count shows the
     * count and refreshes the adapter. For 3 specs the list is visible and the single view is
     * gone; for 0 the single view stays visible but is not refreshed.
     */
    private void showSpeciUI(){
        if(mSpeciList.size()==1){
            mTvGoodsSpecification.setText("添加");
            mSingleSpeciView.setSingleSpeciViewData(mSpeciList);
        }else{
            mTvGoodsSpecification.setText(String.format("已添加%s个",mSpeciList.size()));
            mSpecidapter.refreshData(mSpeciList);
        }
        mSingleSpeciView.setVisibility(mSpeciList.size()>1?View.GONE:View.VISIBLE);
        mMultiSpeciListView.setVisibility(mSpeciList.size()>1?View.VISIBLE:View.GONE);
    }

    public void onGoodsCategorySelect(View view) {
        // An empty list, for example after a failed or empty class fetch, makes the tap do
        // nothing.
        if(mCategoryBeanList.size()==0){
            return;
        }
        // The helper works on these beans directly. Their selected flag is what
        // `onGoodsCategoryChange` reads later.
        mGoodsReleaseHelper.selectGoodsCategory(mCategoryBeanList);
    }

    /**
     * 选择商品分类。
    */
    public void onGoodsCategory(View view) {
        // While editing, the category is locked unless `editGoodsInitData` found no category id.
        if (!TextUtils.isEmpty(mGoodsid)&&!isCanEditGoodsCategory) {//修改商品
            showToast("商品编辑状态，暂不支持修改商品类目。");
            return;
        }
        // No result is requested; the category fields change only in `selectedCategorySucess`.
        Intent intent = new Intent(this, NewGoodsCategoryActivity.class);
        startActivity(intent);
    }

    /**
     * Last category node chosen in this session. It is stored after a successful add.
     */
    private MyCustomNode myCustomNode;
    // 商品最终分类数据。
    @Subscriber(tag = "tag_on_select_goods_category_success")
    public void selectedCategorySucess(List<MyCustomNode> data) {
        // Only the first node is used. If its id or path is empty, the event is ignored and the
        // earlier choice is kept.
        if (data == null || data.size() <= 0) {
            return;
        }
        String cateId = data.get(0).getId();
        String parentCateId = data.get(0).getpId();
        String cateNamePath = data.get(0).getCateNamePath();
        if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(cateNamePath)) {
            mGoodsCategoryId = cateId;
            mGoodsParentCategoryId = parentCateId;
            mTvGoodsCategoryName.setText(cateNamePath);
            myCustomNode = data.get(0);
        }
    }
    /**
     * Introduction fields default to empty strings. `localPath` is only handed back to the
     * introduction screen and is not passed to the save call.
     */
    private String richEditorText ="";private String videoUrl ="";private String videoThumbUrl ="";private String localPath ="";
    public void onGoodsIntroduction(View view) {
        Intent intent = new Intent(this, TakeAwayGoodsIntroductionActivity.class);
        intent.putExtra("localPath",localPath);
        intent.putExtra("goodsVideoUrlImg",videoThumbUrl);
        intent.putExtra("videoUrl",videoUrl);
        intent.putExtra("richEditorText",richEditorText);
        startActivity(intent);
    }
    @Subscriber(tag = "tag_take_away_introduction")
    public void onGoodsIntroduction(TakeawayIntroductionEventBean bean){
        localPath = bean.videoLocalPath;
        videoThumbUrl = bean.videoThumbUrl;
        videoUrl = bean.videoUrl;
        richEditorText = bean.richEditorText;
    }
    // 商品分类选择回来。
    @Subscriber(tag = "tag_take_away_goods_category_change")
    public void onGoodsCategoryChange(MBaseEvent mBaseEvent){
        if(isFinishing()){
            return;
        }
        // The first bean flagged as selected wins. If none is flagged, the label becomes "无" and
        // the class id becomes 0.
        for(int i=0,size=mCategoryBeanList.size();i<size;i++){
            TakeAwayGoodsCategoryBean categoryBean = mCategoryBeanList.get(i);
            if(categoryBean.getIsSelected()==1){
                mGoodsClassId = categoryBean.getClassid();
                mTvGoodsCategory.setText(categoryBean.getClassName());
                return;
            }
        }
        mTvGoodsCategory.setText("无");
        mGoodsClassId = 0;
    }

    // 商品标签。
    public void onGoodsLabelSelect(View view) {
        Bundle bundle = new Bundle();
        // Passes the current label id, which is -1 when none is set.
        bundle.putSerializable(TakeAwaySelectGoodsLabelActivity.GOODS_TAG_ID_KEY, mGoodsLabelId);
        intentInto(TakeAwaySelectGoodsLabelActivity.class, bundle);
    }

    // 商品标签回来。
    @Subscriber(tag = "tag_take_away_goods_label_change")
    public void onGoodsLabelChange(MBaseEvent mBaseEvent) {
        try {
            if (isFinishing()) {
                return;
            }
            // The text is set before the key is parsed. A non-numeric key therefore updates the
            // label text but leaves `mGoodsLabelId` unchanged, and the exception is swallowed.
            mTvGoodsLabel.setText(mBaseEvent.getValue());
            mGoodsLabelId = Long.parseLong(mBaseEvent.getKey());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    // 商品规格
    public void onGoodsSpecificationSelect(View view) {
        Intent intent = new Intent(this,TakeAwayGoodsSpecificationActivity.class);
        // Edits come back through `onMultiSpeciCompileFinish` and replace this list.
        intent.putExtra("key_bundle_data_1",mSpeciList);
        startActivity(intent);
    }

    @Subscriber(tag = "tag_take_away_goods_release_speci_compile")
    public void onMultiSpeciCompileFinish(MBaseEvent mBaseEvent){
        if(isFinishing()){
            return;
        }
        // Events with other keys are ignored. The args are cast without a check and must hold a
        // `TakeAwaySpecificationBean` list.
        if("key_take_away_goods_release_speci_compile".equalsIgnoreCase(mBaseEvent.getKey())){
            List<TakeAwaySpecificationBean> list = (List<TakeAwaySpecificationBean>) mBaseEvent.getArgs();
            mSpeciList.clear();
            mSpeciList.addAll(list);
            showSpeciUI();
        }
    }

    public void toSaveGoods() {
        // Taps less than 1000 ms after the last accepted one are dropped. Taps at 5000 and 5600 ms
        // run the save once, and only accepted taps move `lastClickTime`.
        long now = System.currentTimeMillis();
        if(now-lastClickTime<1000){
            return;
        }
        lastClickTime = now;
        // The copy switch is sent as "1" or "0". A non-empty return is an error to show, and the
        // save controls and wait dialog are reset in case they were changed.
        String errorMsg = mGoodsReleaseHelper.saveGoodsInfo(toggleAllowCopy.isChecked()?"1":"0",mGoodsid,mGoodsReleaseUploadFragment,mEdtGoodsName,mEdtGoodsDescription,
                mGoodsClassId,mGoodsLabelId,mSpeciList,isOldGoodsManage,richEditorText,videoUrl,videoThumbUrl,mGoodsParentCategoryId,mGoodsCategoryId);
        if(!StringUtil.isEmpty(errorMsg)){
            showToast(errorMsg);
            mTvSaveGoods.setEnabled(true);
            mBtnGoodsSave.setEnabled(true);
            closeMBaseWaitDialog();
        }
    }

    // 老商品图片选择
    public void intentToOldImgSelect(){
        // Sends the old images, plus the current image path only when the fragment holds exactly
        // one image.
        Intent intent = new Intent(this,TakeAwayOldGoodsLogoSelectActivity.class);
        if(mOldGoodsImgs!=null){
            intent.putExtra("key_bundle_data_1",mOldGoodsImgs);
        }
        if(mGoodsReleaseUploadFragment.getImageList().size()==1){
            intent.putExtra("key_bundle_data_2",mGoodsReleaseUploadFragment.getImageList().get(0).getFilePath());
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.iv_back_arrow){
            exitActivityConfirm();
        }else if(viewId==R.id.btn_goods_delete){
            // Delete stays disabled until the dialog is cancelled or the delete request fails.
            mBtnGoodsDelete.setEnabled(false);
            showDeleteGoodsConfirmDialog();
        }else if(viewId==R.id.btn_goods_release||viewId==R.id.tv_save_goods){
            toSaveGoods();
        }else if(viewId==R.id.tv_goods_cate_tips_02){
            // A new popup is made on each tap. `onDestroy` dismisses only the most recent one.
            mCategoryTipsPop = new CategoryTipsPop(this);
            mCategoryTipsPop.showAsDropDown(v);
        }
    }

    private void showDeleteGoodsConfirmDialog() {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(this,"","您确定删除该商品吗？","取消","确定");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                mBtnGoodsDelete.setEnabled(true);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                deleteGoods();
            }
        });
        dialog.show();
    }

    /**
     * On success, posts the delete event and finishes. On error, it re-enables delete and shows
     * the message.
     */
    private void deleteGoods() {
        showMBaseWaitDialog();
        TakeAwayGoodsManageApi.deleteTakeAwayGoods(mGoodsid, new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onSuccess(BaseMetaResponse baseMetaResponse, int code) {
                if(isFinishing()){
                    return;
                }
                closeMBaseWaitDialog();
                EventBus.getDefault().post(new MBaseEvent(""),"tag_take_away_goods_delete");
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg, int type) {
                if(isFinishing()){
                    return;
                }
                mBtnGoodsDelete.setEnabled(true);
                closeMBaseWaitDialog();
                showToast(errorMsg);
            }
        },this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation unless the confirm dialog is already showing; in that case
        // default handling runs.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(mConfirmDialog==null||!mConfirmDialog.isShowing()){
                exitActivityConfirm();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivityConfirm() {
        // The dialog is built once and reused. Cancel does nothing, and confirm finishes without
        // saving.
        if(mConfirmDialog==null){
            mConfirmDialog = new MBaseSimpleDialog(this,"","您确定要退出编辑？","取消","确定");
            mConfirmDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                    finish();
                }
            });
        }
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Lists are nulled before `super.onDestroy()`. Callbacks that land afterwards rely on
        // their `isFinishing()` checks. Requests started with this activity as the tag are
        // cancelled, and this upload type's managers are cleared.
        if(mGoodsReleaseHelper!=null){
            mGoodsReleaseHelper.destroy();
            mGoodsReleaseHelper = null;
        }
        mSpeciList = null;
        mCategoryBeanList = null;
        mOldGoodsImgs = null;
        super.onDestroy();
        TakeAwayGoodsManageApi.cancel(this);
        FileUploadManagerFactory.clear(UploadTypeEnum.TakeAwayReleaseGoods);
        if(mCategoryTipsPop!=null&&mCategoryTipsPop.isShowing()){
            mCategoryTipsPop.dismiss();
        }
    }

    /**
     * JSON shape for the stored category; Gson uses these field names as the keys.
     */
    class TempNode {
        String id;
        String pId;
        String name;
        String cateNamePath;
        int realLevel;// 当前分类等级
    }

    /**
     * 添加商品，把上次选中的分类数据展示在界面上
     */
    private void putSaveGoodsCategoryMsgOnUI() {
        // Add mode only. A restored category sets the ids and path text but not `myCustomNode`, so
        // saving it again needs a fresh pick. Parse errors are caught and leave the fields empty.
        if (!TextUtils.isEmpty(mGoodsid)) return;
        try {
            String lastCategoryStr = SPUtils.getInstance().getString("last_select_goods_category", null);
            TempNode node = null;
            if (!TextUtils.isEmpty(lastCategoryStr)) {
                node = new Gson().fromJson(lastCategoryStr, TempNode.class);
            }
            if (node != null) {
                mGoodsCategoryId = node.id;
                mGoodsParentCategoryId = node.pId;
                mTvGoodsCategoryName.setText(node.cateNamePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存商品，本地存储商品选的分类
     */
    private void saveGoodsCategory(MyCustomNode myCustomNode) {
        // Skips storing when no node was picked or the latest location name is empty.
        if (myCustomNode == null) {
            return;
        }
        String cityName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
        if (TextUtils.isEmpty(cityName)) return;
        try {
            Gson gson = new Gson();
            TempNode node = new TempNode();
            node.id = myCustomNode.getId();
            node.pId = myCustomNode.getpId();
            node.name = myCustomNode.getName();
            node.cateNamePath = myCustomNode.getCateNamePath();
            node.realLevel = myCustomNode.getRealLevel();
            String lastCategoryStr = gson.toJson(node);
            SPUtils.getInstance().setString("last_select_goods_category", lastCategoryStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
