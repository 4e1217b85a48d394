/*
 * Builds and sends a coupon (send type 1) or a voucher (send type 2) to a chosen audience. The
 * send type comes from the launching intent and decides the titles, which rows are shown and which
 * template list is fetched. Audience selections arrive as bus events and are kept twice: as
 * id-to-name maps that go back to the selection pages, and as tag lists behind two flow layouts,
 * where tapping a tag deletes it. Dates, template and goods are gathered through dialogs and a
 * result-returning page. sendCouponVoucher then checks the fields in a fixed order before making
 * one API call.
 */
package com.elsabex.store.vip.manager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发送券活动页，可发送优惠券和代金券
 */
public class CouponsVoucherSendActivity extends MBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialogUtil.IDataListener, CrowdScopeFeatureTagAdapter.IDeleteItemTagListener {

    private TopView mTopView;
    private EditText mEdtCouponSubject;
    private TextView mTvEffectTimeStart;
    private TextView mTvEffectTimeEnd;
    private TextView mTvGoodsForCoupon;
    private TextView mTvCouponTemplate;
    private TagFlowLayout mCrowdScopeTagFlow;
    /**
     * Both adapters share one class. Type 1 marks scope and type 2 marks feature; the type picks
     * the tag background and is passed back in onDeleteTag.
     */
    private CrowdScopeFeatureTagAdapter mScopeTagAdapter;
    private CrowdScopeFeatureTagAdapter mFeatureTagAdapter;
    private TagFlowLayout mCrowdFeatureFlow;
    private RadioGroup mRadioGroup;
    private View mGoodsLayout;
    private View mCouponTypeLayout;
    private TextView mSubjectTitle;
    private TextView mTemplateTitle;

    /**
     * Built on the first fetch that returns an empty template list, reused after that, and
     * dismissed in onDestroy.
     */
    private Dialog mNoTemplateDialog; // 提醒没有模板的对话框

    /**
     * Zero means unset for both times. Both must be nonzero before sending, and dateConfirm puts
     * one back to zero when a choice would place the end before the start.
     */
    private long mEffectStartTime; //生效开始时间
    private long mEffectEndTime; //生效结束时间
    private int mSendType = 1; //发券类型 1优惠券 2代金券
    /**
     * -1 means no template has been picked yet. Only a selection in showTemplateDialog changes it.
     */
    private int mTemplateId = -1; //模板id
    /**
     * onCheckedChanged flips this value. For a coupon send, the value "2" makes a goods selection
     * mandatory.
     */
    private String mCouponType = "2"; //优惠券商品部分可用 部分可用：2 全场通用：1
    /**
     * Stays null until the goods page returns a non-empty value. It is split on commas to
     * preselect goods on the next visit to that page.
     */
    private String mCouponGoodsIds; //商品id列表，多个以逗号分隔

    /**
     * The adapters get these lists in initTagAdapter, so every change is made in place and
     * followed by notifyDataChanged rather than by assigning a new list.
     */
    private List<MemberLabelsBean.Lable> mScopeTags = new ArrayList<>(); // 目标顾客范围tag list
    private List<MemberLabelsBean.Lable> mFeatureTags = new ArrayList<>(); // 目标顾客特征 tag list

    private boolean isEffectStart; // 是否是设置优惠券开始日期
    /**
     * Set to the year of each confirmed start date, and passed as the year argument of the
     * end-date dialog.
     */
    private int minYear = 1950; // 年份的最小值，默认1950
    /**
     * Each list is filled on the first non-empty fetch for its send type, so later taps on the
     * template row open the dialog without a request.
     */
    private List<TemplateListBean.BodyBean> mCouponTemplates = new ArrayList<>(); // 优惠券模板列表
    private List<TemplateListBean.BodyBean> mVoucherTemplates = new ArrayList<>(); //代金券模板列表
    /**
     * These maps are handed to the selection pages on every visit. The selection events refill
     * them, and deleting a tag takes it out of its map.
     */
    private HashMap<Integer, String> mCrowdScopMap = new HashMap<>(); // 目标顾客范围 三级标签
    private HashMap<Integer, String> mCrowdScopSecondMap = new HashMap<>();// 目标顾客范围 二级标签
    private HashMap<Integer, String> mLableMap = new HashMap<>(); // 已选目标顾客特征 map集合


    /**
     * The send type is read before initView because initView and changeItemTitle branch on it. A
     * missing extra defaults to 1, a coupon. initTagAdapter must come after initView because it
     * attaches adapters to the flow layouts that initView looks up.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        mSendType = getIntent().getIntExtra("send_type", 1);
        setContentView(R.layout.vip_marketing_coupons_voucher_send_activity);
        initView();
        initTagAdapter();
    }

    private void initView() {
        mTopView = (TopView) findViewById(R.id.topview);
        // The left image finishes the page and the right text, labelled as send, runs
        // sendCouponVoucher; both go through onClick.
        mTopView.setLeftImgVListener(this);
        mTopView.setTitle(mSendType == 1 ?  "优惠券" : "代金券");
        mTopView.getTv_right().setText("发送");
        mTopView.setTv_rightVisibility(View.VISIBLE);
        mTopView.setRightTxtVListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_coupon_type);
        mRadioGroup.setOnCheckedChangeListener(this);

        mSubjectTitle = (TextView) findViewById(R.id.tv_coupon_subject);
        mEdtCouponSubject = (EditText) findViewById(R.id.edt_send_coupon_subject);
        mTvEffectTimeStart = (TextView) findViewById(R.id.tv_effect_time_start);
        mTvEffectTimeEnd = (TextView) findViewById(R.id.tv_effect_time_end);
        mTvGoodsForCoupon = (TextView) findViewById(R.id.tv_goods_for_coupon);

        mTvCouponTemplate = (TextView) findViewById(R.id.tv_coupon_template);
        mTemplateTitle = (TextView) findViewById(R.id.tv_template_title);
        mGoodsLayout = findViewById(R.id.layout_goods_for_coupon);
        mCouponTypeLayout = findViewById(R.id.layout_coupon_type);
        mCrowdScopeTagFlow = (TagFlowLayout) findViewById(R.id.crowd_scope_tag_flowlayout);
        mCrowdFeatureFlow = (TagFlowLayout) findViewById(R.id.crowd_feature_tag_flowlayout);
        changeItemTitle();
        // The subject is optional. sendCouponVoucher sends it trimmed and never rejects an empty
        // one.
        mEdtCouponSubject.setFilters(new InputFilter[]{new EmotionInputFilter(), new InputFilter.LengthFilter(50)});
    }

    /**
     * Each adapter gets its own list and its own type, so a delete callback can be routed back to
     * the matching list and map.
     */
    private void initTagAdapter() {
        mScopeTagAdapter = new CrowdScopeFeatureTagAdapter(1, mScopeTags);
        mScopeTagAdapter.setIDeleteItemTagListener(this);
        mCrowdScopeTagFlow.setAdapter(mScopeTagAdapter);
        mFeatureTagAdapter = new CrowdScopeFeatureTagAdapter(2, mFeatureTags);
        mFeatureTagAdapter.setIDeleteItemTagListener(this);
        mCrowdFeatureFlow.setAdapter(mFeatureTagAdapter);
    }

    //根据不同类型 动态修改条目标题和显示
    private void changeItemTitle() {
        mSubjectTitle.setText(mSendType == 1 ? "优惠券主题" : "代金券主题");
        mEdtCouponSubject.setHint(mSendType == 1 ? "请点击输入优惠券主题" : "请点击输入代金券主题");
        mTemplateTitle.setText(mSendType == 1 ? "优惠券模板" : "代金券模板");
        // Voucher sends hide both the coupon-type row and the goods row. mCouponType keeps its "2"
        // default for vouchers, but the goods check before sending applies only to coupons.
        mCouponTypeLayout.setVisibility(mSendType == 1 ? View.VISIBLE : View.GONE);
        mGoodsLayout.setVisibility(mSendType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            sendCouponVoucher();
        }
    }

    /**
     * 点击发送 优惠券 或 代金券
     */
    private void sendCouponVoucher() {
        // Checks stop at the first failure and show a toast. The order is: at least one audience
        // tag, both dates set, end not before start, a template chosen, and goods chosen for
        // partial-goods coupons. Either tag list may be empty as long as the other is not.
        if (mScopeTags.isEmpty() && mFeatureTags.isEmpty()) {
            showToast("人群范围和人群特征请至少选择一项");
            return;
        }
        String targetClientRange = VipUtil.getLableNames(mScopeTags);
        String targetClientCharance = VipUtil.getLableIds(mFeatureTags);
        String theme = mEdtCouponSubject.getText().toString().trim();
        if (mEffectStartTime == 0 || mEffectEndTime == 0) {
            showToast("请设置有效时间");
            return;
        }
        if (mEffectEndTime < mEffectStartTime) {
            showToast("结束时间不能小于开始时间");
            return;
        }
        if (mTemplateId == -1) {
            showToast("请选择模板");
            return;
        }
        // 如果是优惠券 且选择商品部分可用 必须选择商品
        if (mSendType == 1 && mCouponType.equals("2")) {
            if (TextUtils.isEmpty(mCouponGoodsIds)) {
                showToast("请选择商品");
                return;
            }
        }

        // The loading dialog stays up until a callback runs. Both callbacks return early once the
        // page is finishing, and a success also closes this page.
        showLoadingDialog(true);
        VipManagerApi.sendDiscouponOrCashcoupon(AppTools.getStoreid(), VipUtil.getStoreUserId(), mSendType, targetClientRange, targetClientCharance, theme, String.valueOf(mTemplateId), "", "", mEffectStartTime, mEffectEndTime, mCouponType, mCouponGoodsIds, new BaseMetaCallBack<CommonVipManagerBean>() {
            @Override
            public void onSuccess(CommonVipManagerBean result, int resultType) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                showToast("发送成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String message, int resultType) {
                if (isFinishing()) return;
                showLoadingDialog(false);
                showToast(message);
            }
        });
    }

    /**
     * 点击目标顾客范围，跳到 目标顾客范围 页
     */
    public void onTargetClientRange(View view) {
        // The current maps go to the scope page with the intent. Nothing is read back here; the
        // page's selection is replaced later in onCrowdScopeSelected.
        Intent intent = new Intent(this, VipMarketingCrowdScopeActivity.class);
        intent.putExtra("third_map", mCrowdScopMap);
        intent.putExtra("second_map", mCrowdScopSecondMap);
        startActivity(intent);
    }

    /**
     * 点击目标顾客特征，跳到 目标顾客特征 页
     */
    public void onTargetClientFeature(View view) {
        Intent intent = new Intent(this, VipMarketingCrowdFeatureActivity.class);
        intent.putExtra("selected_map", mLableMap);
        startActivity(intent);
    }

    /**
     * 点击日历，选择优惠券开始生效时间
     */
    public void onEffectStartTime(View view) {
        // isEffectStart must be set before the dialog opens, because the single dateConfirm
        // callback reads it to decide which date it received.
        isEffectStart = true;
        DialogUtil.getIntance().showDateDialog(this, false, 1950, this);
    }

    /**
     * 选择优惠券结束时间
     */
    public void onEffectEndTime(View view) {
        isEffectStart = false;
        DialogUtil.getIntance().showDateDialog(this, true, minYear, this);
    }

    /**
     * 点击模板条目，弹出 模板列表
     */
    public void onCouponTemplate(View view) {
        // A cached list for the current send type skips the request. An empty cache triggers a
        // fetch, so a store with no templates fetches again on every tap.
        if ((mSendType == 1 && mCouponTemplates.size() > 0) || (mSendType == 2 && mVoucherTemplates.size() > 0)) {
            showTemplateDialog(mSendType == 1 ? mCouponTemplates : mVoucherTemplates);
            return;
        }
        showMBaseWaitDialog();
        VipManagerApi.getCouponVoucherTemplateList(AppTools.getStoreid(), mSendType, new BaseMetaCallBack<TemplateListBean>() {
            @Override
            public void onSuccess(TemplateListBean result, int resultType) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                // A null body only closes the wait dialog. An empty list shows the no-template
                // prompt, which is created once and then reused.
                if (result.getBody() != null) {
                    List<TemplateListBean.BodyBean> vipLableNames = result.getBody();
                    if (vipLableNames != null && vipLableNames.size() > 0) {
                        if (mSendType == 1) {
                            mCouponTemplates.clear();
                            mCouponTemplates.addAll(vipLableNames);
                        } else {
                            mVoucherTemplates.clear();
                            mVoucherTemplates.addAll(vipLableNames);
                        }
                        // The dialog receives the fetched list itself, which now holds the same
                        // items as the cache for this send type.
                        showTemplateDialog(vipLableNames);
                    } else { // 模板列表为空，弹出提醒 文字提醒 用户去创建 优惠券/代金券 模板
                        if (mNoTemplateDialog == null) {
                            creatPromptDialog();
                        }
                        mNoTemplateDialog.show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, int errorType) {
                if (isFinishing()) return;
                closeMBaseWaitDialog();
                showToast(message);
            }
        });
    }

    /**
     * The current mTemplateId is passed to the dialog. Picking an item stores its id and shows its
     * name, and that id is what later passes the template check before sending.
     */
    private void showTemplateDialog(List<TemplateListBean.BodyBean> mTemplateList) {
        DialogUtil.getIntance().showTextMobanDialog(this, mTemplateList, mTemplateId, new DialogUtil.IVipListener<TemplateListBean.BodyBean>() {
            @Override
            public void selectVipLable(TemplateListBean.BodyBean item) {
                mTemplateId = item.getTemplateid();
                mTvCouponTemplate.setText(item.getTemplateName());
            }
        });
    }

    /**
     * 选择优惠券可用商品，跳转到 选择商品
     */
    public void onGoodsForCoupon(View view) {
        // Earlier ids are split on commas into the "list" extra, so "12,15" becomes ["12","15"]. A
        // single id with no comma is added as it is. With no earlier choice the extra is left out.
        // Request code 1010 is matched in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, SendDiscouponSelectGoodsActivity.class);
        if (!AppTools.isEmpty(mCouponGoodsIds)) {
            ArrayList<String> list = new ArrayList<>();
            if (mCouponGoodsIds.contains(",")) {
                String[] strings = mCouponGoodsIds.split(",");
                for (int i = 0; i < strings.length; i++) {
                    list.add(strings[i]);
                }
            } else {
                list.add(mCouponGoodsIds);
            }
            intent.putStringArrayListExtra("list", list);
        }
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the whole-store button maps to "1" and hides the goods row. Any other checked id
        // maps to "2" and shows the row again. Goods ids chosen earlier are kept across switches.
        boolean isWholeType = checkedId == R.id.rb_coupon_all_type;
        mCouponType = isWholeType ? "1" : "2";
        mGoodsLayout.setVisibility(isWholeType ? View.GONE : View.VISIBLE);
    }

    /**
     * 选择优惠券生效时间回调
     */
    @Override
    public void dateConfirm(int year, int month, int day, long time) {
        // The time is stored exactly as the dialog gives it, while the label shows only the day.
        if (isEffectStart) {
            this.minYear = year;
            mEffectStartTime = time;
            mTvEffectTimeStart.setText(VipUtil.formatDateTime(time, "yyyy-MM-dd"));
        }else {
            mEffectEndTime = time;
            mTvEffectTimeEnd.setText(VipUtil.formatDateTime(time, "yyyy-MM-dd"));
        }
        // When the pair is inverted, only the date just picked is cleared, so the earlier one
        // survives. Example: the end is set to the 10th and then the start is picked as the 12th;
        // the start returns to 0 and shows the prompt text again, while the end stays the 10th.
        if (mEffectEndTime != 0 && mEffectStartTime!= 0 && mEffectEndTime < mEffectStartTime) { // 不合法的选择
            if (isEffectStart) {
                mEffectStartTime = 0;
                mTvEffectTimeStart.setText("点击设置");
            }else {
                mEffectEndTime = 0;
                mTvEffectTimeEnd.setText("点击设置");
            }
            showToast("结束时间不能小于开始时间");
        }
    }

    /**
     * 接收目标顾客范围 选择事件
     */
    @Subscriber
    public void onCrowdScopeSelected(CrowdScopeSelectedEvent event) {
        // The selection is replaced, not merged: both maps are cleared and refilled from the
        // event. The tag list is then rebuilt from the third-level map only, so second-level
        // entries are kept for the next visit but never shown as tags. Tag order follows HashMap
        // key iteration, not selection order.
        if (isFinishing()) return;
        mCrowdScopMap.clear();
        mCrowdScopMap.putAll(event.mSelectedScopes);
        mCrowdScopSecondMap.clear();
        mCrowdScopSecondMap.putAll(event.mSecondScopes);
        mScopeTags.clear();
        for (int key : mCrowdScopMap.keySet()) { //转换成Tag 显示
            MemberLabelsBean.Lable lable = new MemberLabelsBean.Lable(key, mCrowdScopMap.get(key));
            mScopeTags.add(lable);
        }
        mScopeTagAdapter.notifyDataChanged();
    }

    /**
     * 接收目标顾客特征 选择事件
     */
    @Subscriber
    public void onCrowdFeatureSelectedEvent(CrowdFeatureSelectedEvent event) {
        // Uses the same replace-and-rebuild steps as the scope handler, and marks each rebuilt
        // feature tag as selected.
        if (isFinishing()) return;
        mLableMap.clear();
        mLableMap.putAll(event.mLableList);
        mFeatureTags.clear();
        for (int key : mLableMap.keySet()) {
            MemberLabelsBean.Lable lable = new MemberLabelsBean.Lable(key, mLableMap.get(key));
            lable.isSelect = true;
            mFeatureTags.add(lable);
        }
        mFeatureTagAdapter.notifyDataChanged();
    }

    /**
     * 删除已选范围或特征的回调
     */
    @Override
    public void onDeleteTag(int type, MemberLabelsBean.Lable label) {
        // The type comes from the adapter that owns the tapped tag. 1 means the scope adapter and
        // any other value means the feature adapter, matching the types set in initTagAdapter.
        if (type == 1) {
            mScopeTags.remove(label);
            mCrowdScopMap.remove(label.getLabelid());
            mScopeTagAdapter.notifyDataChanged();
        } else {
            mFeatureTags.remove(label);
            mLableMap.remove(label.getLabelid());
            mFeatureTagAdapter.notifyDataChanged();
        }
    }

    /**
     * 选择模板时，如果没模板，弹出文字提醒
     */
    private void creatPromptDialog() {
        // When the page is finishing, nothing is built and the field stays as it was. The confirm
        // button opens the coupon or voucher template creation page that matches the send type,
        // and the other button only dismisses.
        if (isFinishing()) return;
        mNoTemplateDialog = DialogUtil.getIntance().createNoTemplateDialog(CouponsVoucherSendActivity.this, "亲，您还没创建模板哦，现在去创建吧！", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoTemplateDialog.dismiss();
                Class toClass = mSendType == 1 ? CouponsTemplateCreateActivity.class :VoucherTemplateCreateActivity.class;
                startActivity(new Intent(CouponsVoucherSendActivity.this, toClass));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoTemplateDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) return;
        // An empty or missing goodIds extra leaves the earlier selection and its label unchanged,
        // so coming back without a choice never clears goods that were already chosen.
        if (requestCode == 1010) { // 选择商品，返回选择的商品ID列表
            String vipLableNames = null;
            if (data != null) {
                vipLableNames = data.getStringExtra("goodIds");
            }
            if (!AppTools.isEmpty(vipLableNames)) {
                mCouponGoodsIds = vipLableNames;
                mTvGoodsForCoupon.setText("已选择商品");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A prompt that is still showing is dismissed first, and then both tag lists are cleared
        // and set to null before the superclass teardown runs.
        if (mNoTemplateDialog != null) {
            if (mNoTemplateDialog.isShowing()) {
                mNoTemplateDialog.dismiss();
            }
            mNoTemplateDialog = null;
        }
        if (mScopeTags != null) {
            mScopeTags.clear();
            mScopeTags = null;
        }
        if (mFeatureTags != null) {
            mFeatureTags.clear();
            mFeatureTags = null;
        }
        super.onDestroy();
    }
}
