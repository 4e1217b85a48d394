/*
 * Collects a delivery dispute and sends it. Intent extras give the reason list, the apply type,
 * the order number and the courier phone. The user picks a reason from a popup list, writes an
 * explanation under a live character counter, and attaches images through an embedded upload
 * fragment. Submit checks in turn the reason, the explanation, the order number and that all
 * uploads are done. It then sends the request and closes the activity at once. The callback only
 * shows a toast and, on success, posts a refresh event.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TipsCenterOrBottomPopupWindow;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.DisputeHandlingUploadImageFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TypeListBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 纠纷处理
 */

public class DisputeHandlingActivity extends MBaseActivity implements View.OnClickListener {
    private Button mBtnCancel;
    private Button mBtnSubmit;
    private TopView mTopbar;

    private TextView mTvExpressNo;
    private TextView mTvCourierPhone;
    private LinearLayout mLayoutRefundType;
    private TextView mTvRefundType;
    private EditText mEtRefundExplain;

    private TipsCenterOrBottomPopupWindow myPwDialog;
    private ListView lv_refund_reason;
    private DisputeHandlingUploadImageFragment mFragmentUploadDisputeImg;

    /**
     * Comes from the "key_bundle_data_1" extra and may be null; onClick checks this before opening
     * the picker.
     */
    private List<TypeListBean> mTypeList;

    private String mOrderNo;//订单编号
    private String mPhone;//电话
    /**
     * Defaults to 1 when the "key_bundle_data_2" extra is absent. It is sent as its own request
     * field, apart from the chosen reason.
     */
    private int mApplyType;//申请类型

    /**
     * A value of -1 means no reason has been chosen yet, and submit is blocked until a picker item
     * sets it.
     */
    private int typeId = -1;//纠纷原因
    /**
     * Stays null unless every upload finished and the joined key string is non-empty. The null is
     * passed on to the request as is.
     */
    private String imgs_str = null;

    /**
     * Used only as the denominator of the counter text; this class does not limit the input
     * length.
     */
    private int total = 225;
    private int count = 0;
    private TextView edt_num_word;
    /**
     * Set as a side effect of getUploadPhotoUrl, only when all uploads are done.
     */
    private String selectedImgUrl = null;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        mTypeList = (List<TypeListBean>) getIntent().getSerializableExtra("key_bundle_data_1");
        mApplyType = getIntent().getIntExtra("key_bundle_data_2", 1);
        mOrderNo = getIntent().getStringExtra("order_id");
        mPhone = getIntent().getStringExtra("MobilePhone");
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_dispute_handling);
        initView();
    }

    private void initView() {
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTopbar.setTitle("纠纷处理");
        // The top bar's left icon is hidden, so the cancel button is the on-screen way out.
        mTopbar.getIv_left().setVisibility(View.INVISIBLE);

        mTvExpressNo = (TextView) findViewById(R.id.tv_express_no);
        edt_num_word = (TextView) findViewById(R.id.edt_num_word);
        mTvCourierPhone = (TextView) findViewById(R.id.tv_courier_phone);
        mLayoutRefundType = (LinearLayout) findViewById(R.id.layout_refund_type);
        mLayoutRefundType.setOnClickListener(this);
        mTvRefundType = (TextView) findViewById(R.id.tv_refund_type);
        mEtRefundExplain = (EditText) findViewById(R.id.et_refund_explain);

        if (!AppTools.isEmptyString(mOrderNo)) {//订单编号
            mTvExpressNo.setText(mOrderNo);
        }
        if (!AppTools.isEmptyString(mPhone)) {//电话
            mTvCourierPhone.setText(mPhone);
        }
        // Writes the initial "0/225" before any typing.
        setCount(count);

        mEtRefundExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Counts the raw length, spaces included, while submit trims the text. So "ab "
                // shows 3/225, but an input of only spaces counts as empty on submit.
                count = content.length();
                setCount(count);
            }
        });
        // Found by id in the layout; getUploadPhotoUrl calls it on every submit, so the layout
        // must contain this fragment.
        mFragmentUploadDisputeImg = (DisputeHandlingUploadImageFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload_dispute_img);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Builds "count/total", for example 12 gives "12/225".
     */
    public void setCount(int count) {
        StringBuilder str = new StringBuilder();
        str.append(count);
        str.append("/");
        str.append(total);
        edt_num_word.setText(str.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_refund_type) {
            // With a null or empty reason list, tapping the row does nothing.
            if (mTypeList != null && mTypeList.size() > 0) {
                showDialogRefundtype(mLayoutRefundType, mTypeList);
            }
        } else if (id == R.id.btn_cancel) {
            this.finish();
        } else if (id == R.id.btn_submit) {//提交
            if (typeId == -1) {//原因
                showToast("您尚未完整的填写纠纷处理申请哦");
                return;
            }
            String comments = mEtRefundExplain.getText().toString().trim();//说明
            if (AppTools.isEmptyString(comments)) {
                showToast("您尚未完整的填写纠纷处理申请哦");
                return;
            }
            if (AppTools.isEmptyString(mOrderNo)) {//订单编号
                showToast("运单未获取到，请返回刷新");
                return;
            }
            // This call also refreshes selectedImgUrl. While any image is still uploading, submit
            // stops here.
            if (!getUploadPhotoUrl()) {
                showToast("图片正在上传中");
                return;
            }
            // The second getUploadPhotoUrl call is true again at this point. It reads the keys
            // once more, and imgs_str takes them only when the key string is non-empty.
            if (getUploadPhotoUrl() && !StringUtil.isEmpty(selectedImgUrl)) {//所有图片发上传完成,且有成功的图片
                imgs_str = selectedImgUrl;
            }
            // The chosen reason id goes in as submitApply's applyType parameter. The activity
            // finishes right away without waiting for the reply, so a failure shows only as a
            // toast.
            submitApply(mOrderNo, typeId, comments, imgs_str);
            finish();
        }
    }

    /**
     * 选择退款原因
     */
    public void showDialogRefundtype(View v, final List<TypeListBean> datas) {
        // Clearing the field first means the check below always passes, so a new popup and adapter
        // are built on each tap.
        myPwDialog = null;

        if (myPwDialog == null) {
            LinearLayout root = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.dialog_ios_refund_reason, null);
            TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.GONE);
            lv_refund_reason = (ListView) root.findViewById(R.id.lv_refund_reason);
            lv_refund_reason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check guards against a stale position. The popup closes only when
                    // the position is valid, even if the item there is null.
                    if (datas != null && datas.size() > position) {
                        TypeListBean typeListBean = datas.get(position);
                        if (typeListBean != null) {
                            mTvRefundType.setText(typeListBean.typeName);//类型
                            typeId = typeListBean.typeId;//纠纷id
                        }
                        myPwDialog.dismiss();
                    }
                }
            });

            TypeListAdapter mTypeListAdapter = new TypeListAdapter(this, datas);
            lv_refund_reason.setAdapter(mTypeListAdapter);
            myPwDialog = new TipsCenterOrBottomPopupWindow(this, v, root, 1);
        }
        myPwDialog.showPop();
    }

    /**
     * 获取上传之后的图片路径
     *
     * @return 图片是否已全部上传
     */
    private boolean getUploadPhotoUrl() {
        // Returns true only when the fragment reports all uploads complete. In that case
        // selectedImgUrl gets the object keys joined with commas, for example "k1,k2".
        boolean ret = false;
        boolean isAllUploaded = mFragmentUploadDisputeImg.isAllUploaded();
        if (isAllUploaded) {
            selectedImgUrl = mFragmentUploadDisputeImg.getObjectKeys(",");
            ret = true;
        }

        return ret;
    }

    /**
     * 发送信息
     */
    private void submitApply(String orderId, int applyType, String reason, String imgs) {

        // Arguments in order: login id, the intent's apply type, order id, reason id, explanation
        // text, image keys or null, and the request tag.
        CityExpressCourierApi.applyDeliverDispute(AppTools.getLoginId(), String.valueOf(mApplyType),
                orderId, String.valueOf(applyType), reason, imgs,
                "applyDeliverDispute", new BaseMetaCallBack<BaseMetaResponse>() {
                    @Override
                    public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                        // On success the server's message is shown, and an empty-string event
                        // tagged "bus_deliver_list_refresh" is posted for any subscriber to
                        // refresh its list.
                        if (null != baseMetaResponse && baseMetaResponse.isSuccess()) {
                            showToast(baseMetaResponse.meta.desc);
                            EventBus.getDefault().post("", "bus_deliver_list_refresh");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message, int position) {
                        showToast(message);
                    }
                });
    }
}
