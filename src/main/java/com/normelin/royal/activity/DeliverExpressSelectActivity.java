/*
 * Sets the shipping for delivery way "24" to a flat fare or a fare template, with no save request.
 * initView finds that way in the response held by DeliverMethodsSelectModel and sets up the screen
 * from it. onResume reloads the store's templates each time the screen returns. saveOnClick writes
 * the chosen mode into the found WayList entry, posts a change event and closes. The type field,
 * set by the two mode handlers, decides which fields are written.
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
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class DeliverExpressSelectActivity extends MBaseActivity {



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

    private Button mSaveBtn;
    /**
     * Mode labels that are only compared against type; they choose which fields saveOnClick
     * writes.
     */
    private static final String TYPE_1 = "统一运费";
    private static final String TYPE_2 = "运费模板";
    /**
     * Current mode; initView sets TYPE_1 or TYPE_2 on every path.
     */
    private String type;
    /**
     * Fixed way id; initView selects the model entry with this smid.
     */
    private final String smid = "24";
    private String shipTemplateId;
    private String shipTemplateName;

    /**
     * Shared instance; its response must already hold the way list when this screen opens.
     */
    private DeliverMethodsSelectModel model;
    /**
     * Entry taken from the model's list; saveOnClick writes the result into it.
     */
    private AllShippingListResponse.WayList info;
    /**
     * Templates from the last successful load; dialog positions index into it, and an empty list
     * blocks template mode.
     */
    ArrayList<TemplatesResponse.Body> templatesList;
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.deliverexpressselect_activity_layout);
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
        // Runs on each resume, so templates added through addOnClick appear when the user comes
        // back.
        getStoreTemplateList();

    }

    private void initView(){

        model = DeliverMethodsSelectModel.getInstance();

        // The scan never stops early, so if several entries share the smid the last one wins; with
        // no match, info stays null.
        for(int i = 0;i<model.getResponse().body.getList().size();i++){
            if(smid.equals(model.getResponse().body.getList().get(i).getSmid())){
                info = model.getResponse().body.getList().get(i);
            }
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
        mSaveBtn = (Button) findViewById(R.id.saveBtn);

        templatesList = new ArrayList<>();

        // Only the title icon reflects isDef here; this screen has no switch, and save leaves
        // isDef untouched.
        if(info!=null&& info.getIsDef()!=null){
            if(info.getIsDef().equals("0")){
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }else if(info.getIsDef().equals("1")){
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_default,0);
            }
        }

        // Template mode needs an id that is non-null, non-empty and not "0"; anything else opens
        // in flat-fare mode.
        if(info!=null&&info.getShip_template_id()!=null && !"".equals(info.getShip_template_id())&& !"0".equals(info.getShip_template_id())){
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
        // Filled in both modes, so switching to flat fare shows the stored fare.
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

        // Compared against the way's max fare only in flat-fare mode; template mode keeps the stored
        // fare. For example, a max of 20 and an input of 25 cancels the save with a toast.
        if(TYPE_1.equals(type) && fare>maxFare){
            showToast("最大运费是"+maxFare+"元");
            return;
        }


        // Flat fare stores template id "0" and an empty name, the no-template value initView
        // checks, so the screen reopens in flat-fare mode; typing 12 stores fare "12" with id "0".
        if(TYPE_1.equals(type)){
            info.setShip_template_id("0");
            info.setShipTemplateName("");
            info.setFare(mMoneyEditTv.getMBaseEditText());
        }else if(TYPE_2.equals(type)){
            info.setShip_template_id(shipTemplateId);
            info.setShipTemplateName(shipTemplateName);
        }


        // No request is made, so success is reported at once.
        showToast("设置保存成功");
        //通知更改
        EventBus.getDefault().post(new MBaseEvent(""),"tag_shippinf_chenage");

        finish();



    }
    /**
     * Selects flat-fare mode by swapping the radio icons; initView and an empty template load also
     * call it.
     */
    public void moneyWayOnClick(View v){

        mEditTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
        mEditTV2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
        type = TYPE_1;
    }

    public void templatesWayOnClick(View v){

        // Ignored until at least one template has loaded.
        if(templatesList.size()>0){
            mEditTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor, 0, 0, 0);
            mEditTV2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel, 0, 0, 0);
            type = TYPE_2;
        }

    }


    public void shipTemplatesOnClick(View v){


        if(templatesList.size()>0){
            MBaseBottomDialog dialog = new MBaseBottomDialog(this);

            // Items follow list order, so a clicked position maps straight back into
            // templatesList.
            for(TemplatesResponse.Body data : templatesList){
                dialog.addItemView(data.getTemplateName());
            }
            dialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {



                    String templateName = templatesList.get(position).getTemplateName();
                    // The id becomes a string by concatenation; picking a template does not change
                    // the mode.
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

                    // A non-empty body replaces the list; clearing first stops repeated resumes
                    // from adding duplicates.
                    if(templatesResponse.getBody()!=null&&templatesResponse.getBody().size()>0){
                        templatesList.clear();
                        mTempletRL.setVisibility(View.VISIBLE);
                        shipTemplatesHintTv.setVisibility(View.GONE);

                        // Defaults to the first template only when none is chosen; with no id and
                        // templates A (id 7) and B (id 9), A is shown and the id becomes "7".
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
