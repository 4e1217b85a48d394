/*
 * Edits one delivery way's shipping: either a flat fare or a fare template, plus whether the way
 * is the default. initView sets up the screen from the WayList passed in the intent. onResume
 * reloads the store's templates every time the screen returns, including after addOnClick opens
 * the template screen. saveOnClick sends the choice through DeliverWayApi, posts a change event
 * and closes. The type field, set by the two mode handlers, decides whether the fare or the
 * template id is sent.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.SaveShippingConfigResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class DeliverExpressActivity extends MBaseActivity {



    public static final String TITLE_TAG = "编辑配送方式";

    private TopView mTopbar;
    private LinearLayout mTagLL;
    private TextView mTitleTv;
    private TextView shipTemplatesHintTv;
    private TextView mEditTV;
    private ImageView mArrowTag;
    private MBaseEditTextView mMoneyEditTv;
    private TextView mEditTV2;
    private TextView mMoneyEditTv2;
    private RelativeLayout mTempletRL;
    private TextView mTempletTv;
    private ImageView mArrowTag2;
    private RelativeLayout mSettingRl;

    private SwitchButton mSwitchBtn;
    private Button mSaveBtn;
    /**
     * Mode labels that are only compared against type; they choose what saveOnClick sends.
     */
    private static final String TYPE_1 = "统一运费";
    private static final String TYPE_2 = "运费模板";
    /**
     * Current mode, TYPE_1 or TYPE_2; initView sets one of them on every path, so it is set before
     * any click handler runs.
     */
    private String type;
    /**
     * Id of the delivery way being edited, copied from the intent extra; it stays null when the
     * extra or its smid is missing.
     */
    private String smid;
    /**
     * Chosen template id as a string; null or "0" means none, which lets getStoreTemplateList fill
     * in the first template.
     */
    private String shipTemplateId;
    private String shipTemplateName;

    /**
     * Delivery way passed as the "data_info" extra; it is read for the initial state and for the
     * max fare at save time, and never written here.
     */
    private AllShippingListResponse.WayList info;
    /**
     * Templates from the last successful load, in server order; dialog positions index into it,
     * and an empty list blocks template mode.
     */
    ArrayList<TemplatesResponse.Body> templatesList;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.deliverexpress_activity_layout);
        // Sticky registration, paired with the unregister in onDestroy.
        EventBus.getDefault().registerSticky(this);
        setTitle(TITLE_TAG);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so templates added on the screen opened by addOnClick appear when
        // the user comes back.
        getStoreTemplateList();

    }

    private void initView(){
        info = getIntent().getParcelableExtra("data_info");
        if(info!=null && info.getSmid()!=null){
            smid = info.getSmid();
        }
        mTopbar = (TopView) findViewById(R.id.topbar);
        mTagLL = (LinearLayout) findViewById(R.id.tagLL);
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        shipTemplatesHintTv = (TextView) findViewById(R.id.shipTemplatesHintTv);
        mEditTV = (TextView) findViewById(R.id.editTV);
        mArrowTag = (ImageView) findViewById(R.id.arrowTag);
        mMoneyEditTv = (MBaseEditTextView) findViewById(R.id.moneyEditTv);
        mEditTV2 = (TextView) findViewById(R.id.editTV2);
        mMoneyEditTv2 = (TextView) findViewById(R.id.moneyEditTv2);
        mTempletRL = (RelativeLayout) findViewById(R.id.templetRL);
        mTempletTv = (TextView) findViewById(R.id.templetTv);
        mArrowTag2 = (ImageView) findViewById(R.id.arrowTag2);
        mSettingRl = (RelativeLayout) findViewById(R.id.settingRl);
        mSwitchBtn = (SwitchButton) findViewById(R.id.switchBtn);
        mSaveBtn = (Button) findViewById(R.id.saveBtn);
        templatesList = new ArrayList<>();

        // isDef "1" turns the default switch on and adds the default icon to the title; "0" clears
        // both; any other value keeps the layout's state.
        if(info!=null&& info.getIsDef()!=null){
            if(info.getIsDef().equals("0")){
                mSwitchBtn.setChecked(false);
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else if(info.getIsDef().equals("1")){
                mSwitchBtn.setChecked(true);
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_default,0);
            }
        }

        // A stored template id other than "0" opens in template mode; null or "0" falls back to
        // flat-fare mode through moneyWayOnClick.
        if(info!=null&&info.getShip_template_id()!=null && !"0".equals(info.getShip_template_id())){
            shipTemplateId = info.getShip_template_id();
            mTempletRL.setVisibility(View.VISIBLE);
            shipTemplatesHintTv.setVisibility(View.GONE);

            mEditTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
            mEditTV2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
            type = TYPE_2;
            shipTemplateName = info.getShipTemplateName();
            mTempletTv.setText(shipTemplateName);
        }else{
            moneyWayOnClick(null);

        }
        // The fare field is filled in both modes, so switching back to flat fare shows the stored
        // fare.
        mMoneyEditTv.setMBaseEditText(info.getFare());
    }

    public void addOnClick(View v){
        // Only opens the template screen; the refreshed list arrives through onResume.
        ActivityJumpManager.toCityExpressMyTemplatesActivity(this,false);
    }


    public void saveOnClick(View v){


        //提交 smid:String,配送id
        //fare:String,运费
        //shipTemplateId:String,运费模板id，
        //isDef:String:是否设置为默认模式 0:不是，1：是

        double maxFare =  StringUtil.parseDoubleValue(info.getMaxFare());
        double fare =  StringUtil.parseDoubleValue(mMoneyEditTv.getMBaseEditText());

        // This check runs only in flat-fare mode, because no fare is sent in template mode.
        // With maxFare 20 and an input of 25, the save is cancelled with a toast.
        if(TYPE_1.equals(type) && fare>maxFare){
            showToast("最大运费是"+maxFare+"元");
            return;
        }



        String isDefStr = "0";
        if(mSwitchBtn.isChecked()){
            isDefStr = "1";
        }

        // Exactly one of these becomes non-null, the typed fare in flat-fare mode or the template
        // id in template mode, and the other is sent as null.
        String shippingMoney = null;
        String templateId = null;
        if(TYPE_1.equals(type)){
            shippingMoney = mMoneyEditTv.getMBaseEditText();
        }else if(TYPE_2.equals(type)){
            templateId = shipTemplateId;
        }
        // Arguments go in the order smid, fare, isDef, template id.
        DeliverWayApi.saveShippingConfig(smid,shippingMoney,isDefStr,templateId,new BaseMetaCallBack<SaveShippingConfigResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The wait dialog shown here is closed in onAfter.
                showMBaseWaitDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

            @Override
            public void onSuccess(SaveShippingConfigResponse saveShippingConfigResponse, int id) {


                showToast("设置保存成功");
                //通知更改
                EventBus.getDefault().post(new MBaseEvent(""),"tag_shippinf_chenage");

                // The screen closes only on success; on error it stays open and shows the server's
                // message.
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage, int id) {
                showToast(errorMessage);
            }
        });



    }
    /**
     * Selects flat-fare mode by swapping the two radio icons; initView and an empty template load
     * also call it with null.
     */
    public void moneyWayOnClick(View v){

        mEditTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
        mEditTV2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
        type = TYPE_1;
    }

    /**
     * Ignored until at least one template has loaded.
     */
    public void templatesWayOnClick(View v){

        if(templatesList.size()>0){
            mEditTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
            mEditTV2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
            type = TYPE_2;
        }

    }


    public void shipTemplatesOnClick(View v){


        if(templatesList.size()>0){
            MBaseBottomDialog dialog = new MBaseBottomDialog(this);

            // Items are added in list order, so a clicked position maps straight back into
            // templatesList.
            for(TemplatesResponse.Body data : templatesList){
                dialog.addItemView(data.getTemplateName());
            }
            dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {



                    String templateName = templatesList.get(position).getTemplateName();
                    // The id becomes a string by concatenation; picking a template does not change
                    // the mode set by the radio buttons.
                    shipTemplateId = templatesList.get(position).getShipTemplateId()+"";
                    shipTemplateName = templateName;

                    mTempletTv.setText(templateName);

                }
            });
            dialog.show();
        }

    }


    private void getStoreTemplateList(){

        DeliverWayApi.getStoreTemplateList("getStoreTemplateList",new BaseMetaCallBack< TemplatesResponse >() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showMBaseWaitDialog();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                closeMBaseWaitDialog();
            }

            @Override
            public void onSuccess( TemplatesResponse templatesResponse, int id) {

                    // A non-empty body replaces the list; clearing first keeps repeated resumes
                    // from adding duplicates.
                    if(templatesResponse.getBody()!=null&&templatesResponse.getBody().size()>0){
                        templatesList.clear();
                        mTempletRL.setVisibility(View.VISIBLE);
                        shipTemplatesHintTv.setVisibility(View.GONE);

                        // Defaults to the first template only when none is chosen, so a stored or
                        // picked template survives reloads; with no id and templates A (id 7) and
                        // B (id 9), A is shown and the id becomes "7".
                        if(shipTemplateId == null || "0".equals(shipTemplateId)){
                            shipTemplateName = templatesResponse.getBody().get(0).getTemplateName();
                            mTempletTv.setText(shipTemplateName);
                            shipTemplateId = templatesResponse.getBody().get(0).getShipTemplateId()+"";
                        }

                        templatesList.addAll(templatesResponse.getBody());
                    }else{
                        // With no templates, the row is hidden, the hint is shown and flat-fare
                        // mode is forced.
                        templatesList.clear();
                        mTempletRL.setVisibility(View.GONE);
                        shipTemplatesHintTv.setVisibility(View.VISIBLE);
                        moneyWayOnClick(null);
                    }


            }

            // Load failures are ignored; the list, row and mode keep their previous state.
            @Override
            public void onError(int errorCode, String errorMessage, int id) {


            }
        });
    }

}
