/*
 * Screen where a buyer rates a takeaway order: store stars, comment and tags, a like or dislike
 * for each item, rider stars, comment, tags and arrival time, plus images from an upload fragment.
 * onMBaseCreate reads the intent extras, binds views, builds the adapters and then fetches page
 * info, which fills the good and bad tag lists, the pay and arrival times and the item list.
 * Moving either rating bar swaps in the good or bad tag set. Submitting turns everything into JSON
 * and calls ApiManager; on success it posts an EventBus refresh and finishes. onDestroy cancels
 * the requests registered with this activity.
 */
package com.normelin.ui.activities.takeaways.aftersales;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.view.ScrollListView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.takeaway.TakeawayEvaluateUploadFragment;
import com.elsabex.MBaseActivity;
import com.elsabex.util.ListUtils;
import com.elsabex.util.SimpleTextWatcher;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.takeaway.GetEntranceCommentsPageInfoResponse;
import com.alrevex.bean.takeaway.beans.EvaluateTagBean;
import com.alrevex.bean.takeaway.beans.TakeawayEvaluateGoodBean;
import com.alrevex.core.config.EventBusBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.TimeUtil;
import com.alrevex.utils.ToastUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

//外卖店铺评价页面
public class TakeawayOrderEvaluateActivity extends MBaseActivity implements RatingBar.OnRatingBarChangeListener, View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RoundedImageView mIvStoreIcon;
    private TextView mTvStoreName;
    private RatingBar mRbStoreRating;
    private EditText mEtStoreRating;
    private TextView mTvStoreRatingNumber;
    private ScrollListView mLvGoodsRating;
    private RatingBar mRbSenderRating;
    private TextView mTvSendEndTime;
    private TextView mTvChangeSendTime;
    private EditText mEtSenderRating;
    private TextView mTvSenderRatingNumber;
    /**
     * Looked up by id from the layout; buyerEvaluateOrder calls it without a null check, so the
     * layout must contain this fragment.
     */
    private TakeawayEvaluateUploadFragment mFragmentUploadBanner;
    private TextView mTvStoreRatingText;
    private TagFlowLayout mFlStoreLabel;
    private TextView mTvSenderRatingText;
    private TagFlowLayout mFlSenderLabel;

    /**
     * Read from the intent and used both for the page-info fetch and for the submission.
     */
    private String mOrderId;
    private QuickAdapter<TakeawayEvaluateGoodBean> mGoodsRatingAdapter;
    /**
     * Backing list of the items adapter; the checkboxes change each bean's evaluate field in
     * place, and the whole list is serialized on submit.
     */
    private List<TakeawayEvaluateGoodBean> mTakeawayGoodBeanList;
    private MBaseLayoutContainer mBaseLayoutContainer;
    private ScrollView mScrollView;
    private TextView mBtnSubmitEvaluate;
    private String mStoreLogo;
    private String mStoreName;

    private TagAdapter<EvaluateTagBean> mStoreEvaluateAdapter;
    /**
     * Backing list of the store tag adapter; positions from the store flow layout's selection
     * index into this list when submitting.
     */
    private List<EvaluateTagBean> mStoreEvaluateList;
    private TagAdapter<EvaluateTagBean> mSenderEvaluateAdapter;
    /**
     * Backing list of the rider tag adapter; selected positions are mapped through this list to
     * tag ids.
     */
    private List<EvaluateTagBean> mSenderEvaluateList;
    // 商家好评、差评tag标签
    private List<EvaluateTagBean> mStoreGoodTagList;
    private List<EvaluateTagBean> mStoreBadTagList;
    // 配送员好评、差评tag标签
    private List<EvaluateTagBean> mSenderGoodTagList;
    private List<EvaluateTagBean> mSenderBadTagList;

    /**
     * Milliseconds; 0 until page info arrives, then set from the server and replaced by any time
     * picked in the dialog, and sent on submit.
     */
    private long mArrivedTime;
    /**
     * Stays 0 unless page info loads; it is only passed to the arrival-time dialog.
     */
    private long mPayTime;
    /**
     * Defaults to 1 when the extra is missing; 2 hides the rider section and is also sent on
     * submit.
     */
    private int mSendwayType;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_order_evaluate_activity);

        mOrderId = getIntent().getStringExtra("order_id");
        mStoreLogo = getIntent().getStringExtra("key_bundle_data_1");
        mStoreName = getIntent().getStringExtra("store_name");
        mSendwayType = getIntent().getIntExtra("key_send_way_type", 1);

        // Order matters: the page-info callback writes into views from initView and into the list
        // and adapter from initAdapter, so both must exist before the fetch starts.
        initView();
        initAdapter();

        getEntranceCommentsPageInfo();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvStoreIcon = (RoundedImageView) findViewById(R.id.iv_store_icon);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mRbStoreRating = (RatingBar) findViewById(R.id.rb_store_rating);
        mEtStoreRating = (EditText) findViewById(R.id.et_store_rating);
        mTvStoreRatingNumber = (TextView) findViewById(R.id.tv_store_rating_number);
        mLvGoodsRating = (ScrollListView) findViewById(R.id.lv_goods_rating);
        mRbSenderRating = (RatingBar) findViewById(R.id.rb_sender_rating);
        mTvSendEndTime = (TextView) findViewById(R.id.tv_send_end_time);
        mTvChangeSendTime = (TextView) findViewById(R.id.tv_change_send_time);
        mEtSenderRating = (EditText) findViewById(R.id.et_sender_rating);
        mTvSenderRatingNumber = (TextView) findViewById(R.id.tv_sender_rating_number);
        mFragmentUploadBanner = (TakeawayEvaluateUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_banner);
        // The scroll view is assigned inline and wrapped by the container, which switches it
        // between the loading, error and content states.
        mBaseLayoutContainer = new MBaseLayoutContainer(mScrollView = (ScrollView) findViewById(R.id.scrollView));
        mBtnSubmitEvaluate = (TextView) findViewById(R.id.btn_submit_evaluate);

        mTvStoreRatingText = (TextView) findViewById(R.id.tv_store_rating_text);
        mFlStoreLabel = (TagFlowLayout) findViewById(R.id.fl_store_label);
        mTvSenderRatingText = (TextView) findViewById(R.id.tv_sender_rating_text);
        mFlSenderLabel = (TagFlowLayout) findViewById(R.id.fl_sender_label);

        mEtStoreRating.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the typed length against 250, e.g. 12 characters gives "12/250".
                mTvStoreRatingNumber.setText(s.length() + "/250");
            }
        });

        mEtSenderRating.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                mTvSenderRatingNumber.setText(s.length() + "/250");
            }
        });

        // Both bars share one listener, which onRatingChanged tells apart by view id.
        mRbStoreRating.setOnRatingBarChangeListener(this);
        mRbSenderRating.setOnRatingBarChangeListener(this);

        // One click handler serves submit, back and the change-time link, split by id in onClick.
        mBtnSubmitEvaluate.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvChangeSendTime.setOnClickListener(this);

        // 配送方式为2时隐藏配送评价
        findViewById(R.id.ll_sender_evaluate_container).setVisibility(mSendwayType == 2 ? View.GONE : View.VISIBLE);

        // The store name goes through HtmlUtil, so markup in it is rendered, not shown as text.
        HtmlUtil.setTextWithHtml(mTvStoreName, mStoreName);
        // default_store is passed as the image option's drawable for the logo.
        ImageLoader.getInstance().displayImage(mStoreLogo, mIvStoreIcon, ImageLoaderConfigFactory.getImageOptions(R.drawable.default_store));
    }

    private void initAdapter() {
        mTakeawayGoodBeanList = new ArrayList<>();
        mGoodsRatingAdapter = new QuickAdapter<TakeawayEvaluateGoodBean>(this, R.layout.takeaway_order_evaluate_goods_item, mTakeawayGoodBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayEvaluateGoodBean item, int position) {
                // For goodsName "Rice" and specivalueName "Large" the title is "Rice(Large)"; with
                // an empty spec it is just "Rice".
                String goodsTitle = StringUtil.isEmpty(item.specivalueName) ? item.goodsName : String.format("%s(%s)", item.goodsName, item.specivalueName);
                helper.setText(R.id.tv_goods_name, goodsTitle);

                CheckBox praiseCB = (CheckBox) helper.getView(R.id.cb_praise);
                CheckBox teasingCB = (CheckBox) helper.getView(R.id.cb_teasing);

                // Without this, setChecked below would fire the listeners left over from the row's
                // previous item and overwrite that other bean's evaluate.
                praiseCB.setOnCheckedChangeListener(null);// 还原状态防止item重用
                teasingCB.setOnCheckedChangeListener(null);

                // 1：赞、2：踩、0：不喜不爱
                praiseCB.setChecked(item.evaluate == 1);
                teasingCB.setChecked(item.evaluate == 2);

                // Checking praise sets 1 and unchecks dislike; that uncheck fires the dislike
                // listener with false, which sees praise checked and leaves the 1 alone.
                // Unchecking praise while dislike is off resets to 0.
                praiseCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            item.evaluate = 1;
                            teasingCB.setChecked(false);
                        } else if (!teasingCB.isChecked()) {
                            item.evaluate = 0;
                        }
                    }
                });

                // Mirrors the praise listener: checking sets 2 and clears praise, and unchecking
                // with praise off resets to 0, so evaluate is always 0, 1 or 2.
                teasingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            item.evaluate = 2;
                            praiseCB.setChecked(false);
                        } else if (!praiseCB.isChecked()) {
                            item.evaluate = 0;
                        }
                    }
                });
            }
        };
        mLvGoodsRating.setAdapter(mGoodsRatingAdapter);

        mStoreEvaluateList = new ArrayList<>();
        // Both tag adapters inflate the same label layout and show only tagName; the tagId is read
        // only when submitting.
        mStoreEvaluateAdapter = new TagAdapter<EvaluateTagBean>(mStoreEvaluateList) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTagBean evaluateTagBean) {
                TextView flowLabel = (TextView) getLayoutInflater().inflate(R.layout.takeaway_order_evaluate_store_label_item, parent, false);
                flowLabel.setText(evaluateTagBean.tagName);
                return flowLabel;
            }
        };
        mFlStoreLabel.setAdapter(mStoreEvaluateAdapter);

        mSenderEvaluateList = new ArrayList<>();
        mSenderEvaluateAdapter = new TagAdapter<EvaluateTagBean>(mSenderEvaluateList) {
            @Override
            public View getView(FlowLayout parent, int position, EvaluateTagBean evaluateTagBean) {
                TextView flowLabel = (TextView) getLayoutInflater().inflate(R.layout.takeaway_order_evaluate_store_label_item, parent, false);
                flowLabel.setText(evaluateTagBean.tagName);
                return flowLabel;
            }
        };
        mFlSenderLabel.setAdapter(mSenderEvaluateAdapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_submit_evaluate) {
            buyerEvaluateOrder();
        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.tv_change_send_time) {
            // The dialog gets the pay time and the current arrival time; a chosen time replaces
            // mArrivedTime and is shown as hour and minute text.
            new TakeawayOrderEvaluateTimeSelecteDialog(this, mPayTime, mArrivedTime, new TakeawayOrderEvaluateTimeSelecteDialog.OnArrivedTimeSelectListener() {
                @Override
                public void onArrivedTimeSelected(long arrivedTime) {
                    mArrivedTime = arrivedTime;
                    HtmlUtil.setTextWithHtml(mTvSendEndTime, TimeUtil.getDateFromMillisecondHM(arrivedTime));
                }
            }).show();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int ratingBarId = ratingBar.getId();
        if (ratingBarId == R.id.rb_store_rating) {
            // Below 3 stars the bad tags are used, so 2.5 shows bad tags and 3.0 shows good ones;
            // before page info loads the chosen list is still unset.
            showTags(mStoreEvaluateList, mStoreEvaluateAdapter, mFlStoreLabel, rating < 3 ? mStoreBadTagList : mStoreGoodTagList);

            setEvaluateText(mTvStoreRatingText, rating);
        } else if (ratingBarId == R.id.rb_sender_rating) {
            showTags(mSenderEvaluateList, mSenderEvaluateAdapter, mFlSenderLabel, rating < 3 ? mSenderBadTagList : mSenderGoodTagList);

            setEvaluateText(mTvSenderRatingText, rating);
        }
    }

    /**
     * Refills the shown tags from the given list. With no tags the shown list is emptied too, so
     * no tag of the other rating stays selectable, and the label row is hidden.
     */
    private void showTags(List<EvaluateTagBean> shownList, TagAdapter<EvaluateTagBean> adapter, TagFlowLayout label, List<EvaluateTagBean> tags) {
        // The same list object the adapter was built with is cleared and refilled, so
        // notifyDataChanged sees the new tags without a new adapter.
        shownList.clear();
        if (!ListUtils.isEmpty(tags)) {
            shownList.addAll(tags);
        }
        adapter.notifyDataChanged();
        label.setVisibility(ListUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
    }

    /**
     * Text is set only for whole-star values 1 to 5; any other value such as 3.5 or 0 leaves the
     * view visible with empty text.
     */
    private void setEvaluateText(TextView ratingTextView, float rating) {
        ratingTextView.setVisibility(View.VISIBLE);

        if (rating == 1) {
            ratingTextView.setText("非常差");
        } else if (rating == 2) {
            ratingTextView.setText("很差");
        } else if (rating == 3) {
            ratingTextView.setText("一般");
        } else if (rating == 4) {
            ratingTextView.setText("很好");
        } else if (rating == 5) {
            ratingTextView.setText("非常好");
        } else {
            ratingTextView.setText("");
        }
    }

    // 买家评价订单
    private void buyerEvaluateOrder() {
        // Returns with no request while the upload fragment reports that not all images are
        // uploaded.
        if (!mFragmentUploadBanner.isAllUploaded()) return;

        /*------------------------------------  评价数据 -----------------------------------------*/
        // 商品评价
        String evaluateJson = new Gson().toJson(mTakeawayGoodBeanList);
        // 配送评价
        String senderRemark = mEtSenderRating.getText().toString();// 配送评论
        // Stars are doubled and truncated to an int, so 4.5 stars gives 9 and 3 gives 6; the rider
        // values are read even when send way 2 hides that section.
        int senderScore = (int) (mRbSenderRating.getRating() * 2);// 配送星级评分
        // Selected positions are mapped to tag ids, e.g. positions {0, 2} give a JSON array of the
        // first and third tag ids; with nothing selected the string stays empty rather than "[]".
        Set<Integer> senderLabelIds = mFlSenderLabel.getSelectedList();
        String senderTags = "";
        if (senderLabelIds.size() != 0) {
            List<Integer> senderList = new ArrayList<>();
            for (int postion : senderLabelIds) {
                senderList.add(mSenderEvaluateList.get(postion).tagId);
            }
            senderTags = new Gson().toJson(senderList);
        }
        // 店铺评价
        String storeRemark = mEtStoreRating.getText().toString();// 店铺评论
        // Same doubling as the rider score, so 5 stars is sent as 10.
        int storeScore = (int) (mRbStoreRating.getRating() * 2);// 店铺星级评分
        // Positions are resolved against the store list as it is when submitting, i.e. the good or
        // bad tag set for the current rating.
        Set<Integer> storeLabelIds = mFlStoreLabel.getSelectedList();
        String storeTags = "";
        if (storeLabelIds.size() != 0) {
            List<Integer> storeList = new ArrayList<>();
            for (int postion : storeLabelIds) {
                storeList.add(mStoreEvaluateList.get(postion).tagId);
            }
            storeTags = new Gson().toJson(storeList);
        }

        // The call returns a check code; any code other than success is shown through getErrorMsg
        // as a toast.
        int buyerEvaluateOrderCode = ApiManager.buyerEvaluateOrder(
                mSendwayType,
                mArrivedTime,
                evaluateJson,
                mOrderId,
                mFragmentUploadBanner.getObjectKeys(","),
                senderRemark,
                senderScore,
                senderTags,//配送的
                storeRemark,
                storeScore,
                storeTags,//店铺的
                new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog opened here is closed in both onSuccess and onError.
                        showLoadingDialog(true);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse baseMetaResponse, int id) {
                        ToastUtil.showShort(TakeawayOrderEvaluateActivity.this, "评价成功！");
                        // Posts the order-status refresh event under its tag before closing, so
                        // subscribers to that tag can reload the order.
                        EventBus.getDefault().post(new EventBusBean("key_takeaway_order_status_refresh"), "tag_takeaway_order_status_refresh");
                        showLoadingDialog(false);

                        finish();
                    }

                    @Override
                    public void onError(int backCode, String msg, int id) {
                        showToast(msg);
                        showLoadingDialog(false);
                    }
                }, this);

        if (buyerEvaluateOrderCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            showToast(ParamVerifyCodeContainer.getErrorMsg(buyerEvaluateOrderCode));
        }
    }

    //  外卖评论页面信息
    private void getEntranceCommentsPageInfo() {
        // The activity is passed with the call, which is what ApiManager.cancel in onDestroy
        // refers to.
        ApiManager.getEntranceCommentsPageInfo(mOrderId, new BaseMetaCallBack<GetEntranceCommentsPageInfoResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mBaseLayoutContainer.showLoadingViewProgress();
            }

            @Override
            public void onSuccess(GetEntranceCommentsPageInfoResponse getEntranceCommentsPageInfoResponse, int id) {
                // With a null body the content view is still shown, with no items, no tag lists
                // and the arrival label left as it was.
                if (getEntranceCommentsPageInfoResponse.body != null) {
                    //配送员和商家的tag
                    mSenderGoodTagList = getEntranceCommentsPageInfoResponse.body.riderGoodTagList;
                    mSenderBadTagList = getEntranceCommentsPageInfoResponse.body.riderBadTagList;
                    mStoreBadTagList = getEntranceCommentsPageInfoResponse.body.storeBadTagList;
                    mStoreGoodTagList = getEntranceCommentsPageInfoResponse.body.storeGoodTagList;

                    mArrivedTime = getEntranceCommentsPageInfoResponse.body.arrivedTime;//送达时间
                    mPayTime = getEntranceCommentsPageInfoResponse.body.payTime;

                    // 更新配送结束时间
                    HtmlUtil.setTextWithHtml(mTvSendEndTime, TimeUtil.getDateFromMillisecondHM(mArrivedTime));

                    //商品列表
                    if (!ListUtils.isEmpty(getEntranceCommentsPageInfoResponse.body.tkotGoodsLikeTagList)) {
                        // Appends to the list the adapter already holds, then tells the adapter to
                        // redraw.
                        mTakeawayGoodBeanList.addAll(getEntranceCommentsPageInfoResponse.body.tkotGoodsLikeTagList);
                        mGoodsRatingAdapter.notifyDataSetChanged();
                    }
                }

                mBaseLayoutContainer.showContentView();
            }

            @Override
            public void onError(int backCode, String msg, int id) {
                // The error view shows the server message; tapping it runs the whole page-info
                // fetch again, and the handler is set again on each error.
                mBaseLayoutContainer.showOtherExceptionView(msg);
                mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
                    @Override
                    public void mbaseLayoutClick(View clickView, View loadView, IMBaseLayout mBaseLayout) {
                        getEntranceCommentsPageInfo();
                    }
                });
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests registered with this activity so their callbacks do not touch views
        // after it is destroyed.
        ApiManager.cancel(this);
    }
}
