/*
 * Shows a takeaway store's profile as a list of tappable rows and keeps it in sync with the
 * server. Each time the screen resumes, and on each pull-to-refresh, initData requests the store
 * detail, and setData copies the returned body into the rows and the shared data field. Most rows
 * open an editor screen, and the detail is loaded again when the screen comes back. The pair of
 * support checkboxes behaves as a two-way choice: picking one clears the other, stores 0 or 1 in
 * supportNoneBusiness and sends it to the server, and a successful update reloads the detail.
 * Click handlers that need store values read the data field, so some of them do nothing until the
 * first load has succeeded.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.StoreCategoryBiz;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopAnnouncementActivity;
import com.normelin.royal.activity.Mine_activity_ShopDynamicActivity;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.activity.store.NewStoreCategoryActivity;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Introduction;
import com.normelin.royal.register.StorePictureInfoActivity;
import com.normelin.royal.shopdetail.personal.ShopDetailCertificateActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessHoursNewActivity;
import com.normelin.utils.OpenTakeawayUtil;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.shoppingmall.SwipeRefreshView;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.OpenTakeawayApi;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class TakeawayShopInfoActivity extends MBaseActivity implements View.OnClickListener{

    private ImageView ivQRcode;
    private TextView tvStorename;
    private TextView tvClassification;
    private TextView tvBusinessTime;
    private TextView tvContactMsg;
    private ImageView ivHeadIcon;
    private TextView tvAdress;
    private TextView tvGonggao;
    private TextView tvDynamic;
    private TextView tvImage;
    private TextView tvIntroduce;
    private TextView tvCertification;

    private View layoutStorename;
    private View layoutClassification;
    private View layoutQRcode;
    private View layoutHeadIcon;
    private View layoutBusinessTime;
    private View layoutContactMsg;
    private View layoutAdress;
    private View layoutGonggao;
    private View layoutDynamic;
    private View layoutImage;
    private View layoutIntroduce;
    private View layoutCertification;
    private ImageView ivQuestion;
    private CheckBox cbNoSupport;
    private CheckBox cbSupport;
    private View layoutQualifications;
    private TextView tvQualifications;
    SwipeRefreshView swipeRefreshLayout;

    /**
     * Starts this screen without extras; a null context is ignored instead of failing.
     */
    public static void gotoTakeawayShopInfoActivity(Context context){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, TakeawayShopInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * takeaway_shopinfo_activity layout. Each clickable row is wired to this activity's onClick,
     * which switches on the view id.
     */
    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        layoutStorename = findViewById(R.id.layoutStorename);
        layoutStorename.setOnClickListener(this);
        tvStorename = (TextView) findViewById(R.id.tvStorename);
        layoutClassification = findViewById(R.id.layoutClassification);
        layoutClassification.setOnClickListener(this);
        tvClassification = (TextView) findViewById(R.id.tvClassification);

        layoutQRcode = findViewById(R.id.layoutQRcode);
        layoutQRcode.setOnClickListener(this);
        ivQRcode = (ImageView) findViewById(R.id.ivQRcode);

        layoutHeadIcon = findViewById(R.id.layoutHeadIcon);
        layoutHeadIcon.setOnClickListener(this);
        ivHeadIcon = (ImageView) findViewById(R.id.ivHeadIcon);

        layoutBusinessTime = findViewById(R.id.layoutBusinessTime);
        layoutBusinessTime.setOnClickListener(this);
        tvBusinessTime = (TextView) findViewById(R.id.tvBusinessTime);

        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        ivQuestion.setOnClickListener(this);

        cbNoSupport = (CheckBox) findViewById(R.id.cb_no_support);
        cbSupport = (CheckBox) findViewById(R.id.cb_support);
        // Reacts only when a box becomes checked, so the setChecked(false) call on the other box
        // does not fire a second request. setData also calls setChecked, so a checked-state change
        // that comes from loaded data reaches this listener in the same way.
        cbNoSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cbSupport.setChecked(false);
                    // 0 means the store does not support this option. It is the value sent when
                    // this box is chosen.
                    supportNoneBusiness = 0;
                    supportStoreInfoDataChanged();
                }
            }
        });
        cbSupport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cbNoSupport.setChecked(false);
                    // 1 means the store supports this option. It matches the value setData tests
                    // on the loaded body.
                    supportNoneBusiness = 1;
                    supportStoreInfoDataChanged();
                }
            }
        });

        layoutContactMsg = findViewById(R.id.layoutContactMsg);
        layoutContactMsg.setOnClickListener(this);
        tvContactMsg = (TextView) findViewById(R.id.tvContactMsg);

        layoutAdress = findViewById(R.id.layoutAdress);
        layoutAdress.setOnClickListener(this);
        tvAdress = (TextView) findViewById(R.id.tvAdress);

        layoutGonggao = findViewById(R.id.layoutGonggao);
        layoutGonggao.setOnClickListener(this);
        tvGonggao = (TextView) findViewById(R.id.tvGonggao);

        layoutDynamic = findViewById(R.id.layoutDynamic);
        layoutDynamic.setOnClickListener(this);
        tvDynamic = (TextView) findViewById(R.id.tvDynamic);

        layoutImage = findViewById(R.id.layoutImage);
        layoutImage.setOnClickListener(this);
        tvImage = (TextView) findViewById(R.id.tvImage);

        layoutIntroduce = findViewById(R.id.layoutIntroduce);
        layoutIntroduce.setOnClickListener(this);
        tvIntroduce = (TextView) findViewById(R.id.tvIntroduce);

        layoutCertification = findViewById(R.id.layoutCertification);
        layoutCertification.setOnClickListener(this);
        tvCertification = (TextView) findViewById(R.id.tvCertification);

        layoutQualifications = findViewById(R.id.layoutQualifications);
        layoutQualifications.setOnClickListener(this);
        tvQualifications = (TextView) findViewById(R.id.tvQualifications);

        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeRefreshLayout);
        // A pull gesture calls initData with false, so initData does not start another refresh
        // indicator of its own.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData(true);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.takeaway_shopinfo_activity);
        assignViews();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.titleBarBack){
            finish();
        }else if(id == R.id.layoutStorename){
        }else if(id == R.id.layoutClassification){
            // Ignored until the detail has loaded, because the current categories come from the
            // loaded store class JSON and are passed in as the preselected list.
            if(data != null) {
                NewStoreCategoryActivity.toNewStoreCategoryActivity(this, StoreCategoryBiz.getDefaultSelectCategoryList(data.getStoreClassJson()), 2);
            }
        }else if(id == R.id.layoutQRcode){
            getStoreCode();
        }else if(id == R.id.layoutHeadIcon){
            // Started for result with request code 1. The current logo URL is passed along only
            // when the detail has loaded, while the store id always comes from AppTools.
            Intent intent = new Intent(this, EditHeadActivity.class);
            intent.putExtra("storeId", AppTools.getStoreid());
            if(data != null){
                intent.putExtra("imageUrl", data.logo);
            }
            startActivityForResult(intent, 1);
        }else if(id == R.id.layoutBusinessTime){
            Intent intent = new Intent(this, BusinessHoursNewActivity.class);
            intent.putExtra("store_id", AppTools.getStoreid());
            startActivity(intent);
        }else if(id == R.id.layoutContactMsg){
            // Unlike the category and address rows, this row still opens before data has loaded
            // and passes null name, phone and phone list.
            String mobile = null;
            String name = null;
            ArrayList<String> contactPhoneList = null;
            if(data != null){
                mobile = data.contacter_phone;
                name = data.contacter;
                contactPhoneList = data.contactPhoneList;
            }
            TakeawayShopConctInfoActivity.gotoTakeawayShopConctInfoActivity(this, mobile, name, contactPhoneList);
        }else if(id == R.id.layoutAdress){
            if (data != null) {
                // Passes the current province/city/area text, detailed address and area id, so the
                // address editor opens prefilled. The tap is ignored while data is null.
                ActivityJumpManager.toShopDetailChangeAddrActivity(this, AppTools.getStoreid(),data.pca, data.detail_addr,data.areaid);
            }
        }else if(id == R.id.layoutGonggao){
            startActivity(new Intent(this, Mine_activity_ShopAnnouncementActivity.class));
        }else if(id == R.id.layoutDynamic){
            startActivity(new Intent(this, Mine_activity_ShopDynamicActivity.class));
        }else if(id == R.id.layoutImage){
            startActivity(new Intent(this, StorePictureInfoActivity.class));
        }else if(id == R.id.layoutIntroduce){
            // The existing introduction text goes under "txtiduc" when it is loaded, and type 1 is
            // always set. The screen is started with request code 6.
            Intent intent = new Intent(this, Mine_activity_RegStore_Crf_Introduction.class);
            if(data != null){
                intent.putExtra("txtiduc", data.information);
            }
            intent.putExtra("type", 1);
            startActivityForResult(intent, 6);
        }else if(id == R.id.layoutCertification){
            Intent intent = new Intent(this, ShopDetailCertificateActivity.class);
            intent.putExtra("isTakeawayFlagKey", true);
            startActivity(intent);
        }else if(id == R.id.layoutQualifications){
            intentInto(TakeawayShopQualificationActivity.class);
        }else if(id == R.id.iv_question){
            showTipPopWindow(ivQuestion);
        }
    }

    /**
     * Holds the most recent choice from the checkbox pair, 0 or 1. It is written only by the
     * checkbox listeners and is sent to the server as a decimal string.
     */
    private int supportNoneBusiness; //0否 1是
    /**
     * Sends the support flag together with the store id. Nothing is sent before the first
     * successful load, because data is still null then.
     */
    void supportStoreInfoDataChanged(){
        if (data == null){
            return;
        }
        final Map<String , String > mSendDataMap = new HashMap<String, String>();
        mSendDataMap.put("supportNoneBusiness", supportNoneBusiness + "");
        mSendDataMap.put("storeId", AppTools.getStoreid());

        OpenTakeawayApi.updateSupportNoBusinessData(mSendDataMap, new BaseMetaCallBack<SupplyStoreInfoDataResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onSuccess(SupplyStoreInfoDataResponse response, int id) {
                // The callback can arrive after the user has left the screen. Returning here
                // avoids reloading, and touching views, on a finishing activity.
                if(isFinishing()){
                    return;
                }
                if (response != null){
                    if (response.isSuccess()){
                        // On success the whole detail is fetched again, so the checkboxes end up
                        // matching what the server stored rather than the local choice.
                        initData(true);
                    }
                }

            }

            @Override
            public void onError(int code, String msg, int id) {
                if(isFinishing()){
                    return;
                }
                // An empty server message falls back to a generic network-error toast, so the user
                // always gets some feedback.
                if(StringUtil.isEmpty(msg)){
                    ToastUtil.show("网络错误");
                }else{
                    ToastUtil.show(msg);
                }
            }
        },null);

    }

    /**
     * 显示帮助popupwindow
     *
     * @param v
     */
    private void showTipPopWindow(ImageView v) {
        // Builds a new popup on each tap. The width is fixed at 550 pixels, the height wraps the
        // content, and the background is transparent.
        final PopupWindow mPopWindow = new PopupWindow(this);
        mPopWindow.setWidth(550);
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.tip_question_popup_window, null);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopWindow.setContentView(contentView);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setFocusable(true);
        // Measuring with unspecified specs (0, 0) gives the content its natural size before it is
        // shown, and that size is used to place the popup.
        contentView.measure(0, 0);
        int popWidth = contentView.getMeasuredHeight();
        // The popup goes above and to the left of the icon. Example: an icon 40 by 40 at screen
        // (600, 900) with content measured 100 tall gives offsetY 240 and offsetX 80, so the popup
        // is drawn at (520, 660).
        int offsetY = popWidth * 2 + v.getMeasuredHeight();
        int offsetX = v.getMeasuredWidth() * 2;

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - offsetX, location[1] - offsetY);
        mPopWindow.update();
        // The close button inside the inflated layout dismisses this popup instance.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
    }

    /**
     * Reads the store URL from system settings under the "store_url" key, falling back to
     * QRCodeUrlConfigManager.STORE_URL when no value is saved, and hands it to toGroupEwm.
     */
    public void getStoreCode() {
        String type = "store_url";
        String common_store = SystemSettingSharedPrefer.getInstance().getString(type, QRCodeUrlConfigManager.STORE_URL);
        toGroupEwm(common_store);
    }


    /**
     * Body of the most recent successful detail response. It is null before the first load, and
     * also after a response whose body is null; several click handlers check for that.
     */
    TakeawayStoreDetailInfoResponse.BodyBean data;
    /**
     * The isShowRefresh flag only decides whether to trigger the refresh indicator by code.
     * Pull-to-refresh passes false because the gesture already shows it.
     */
    void initData(boolean isShowRefresh){
        if(isShowRefresh){
            swipeRefreshLayout.autoRefresh();
        }
        // Device identifiers from DeviceUtils are gathered on every call and sent with the store
        // id, the action name "getStoreDetailInfo" and the fixed "a" argument.
        String equipmentId = DeviceUtils.getAndroidId(this);
        String serianumber = DeviceUtils.getSerialNumber(this);
        String imei = DeviceUtils.getIMEI(this);
        String MAC = DeviceUtils.getLocalMac(this);
        String deviceId = DeviceUtils.getDeviceId(this);
        String installionId = DeviceUtils.getInstallionId(this);

        TakeawayShopInfoApi.getStoreDetailInfo(AppTools.getStoreid(), "getStoreDetailInfo", equipmentId, deviceId, serianumber, imei, MAC, "a", installionId,
                new BaseMetaCallBack<TakeawayStoreDetailInfoResponse>() {
                    @Override
                    public void onSuccess(TakeawayStoreDetailInfoResponse response, int id) {
                        // The views are filled before the indicator stops. The event posted with
                        // tag "tag_takeaway_manager_refresh" lets subscribers elsewhere in the app
                        // refresh too.
                        setData(response.body);
                        swipeRefreshLayout.setRefreshing(false);
                        EventBus.getDefault().post("helloworld", "tag_takeaway_manager_refresh");
                    }

                    @Override
                    public void onError(int code, String msg, int id) {
                        // Errors leave data and the rows as they were. The indicator is stopped
                        // and the server message is shown as a toast.
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(msg);
                    }
                });
    }

    /**
     * Stores the body before touching any view, so click handlers see the new values right away. A
     * null body clears data but leaves the displayed text as it was.
     */
    void setData(TakeawayStoreDetailInfoResponse.BodyBean data){
        this.data = data;
        if(data != null){
            // The merchant name takes precedence. The store name is shown only when the merchant
            // name is empty.
            if(!StringUtil.isEmpty(data.merchant_name)){
                tvStorename.setText(data.merchant_name);
            }else{
                tvStorename.setText(data.storename);
            }

            if(data.supportNoneBusiness == 1){
                // Unchecking the other box first and then checking the chosen one means only the
                // chosen box's listener fires, and only if its state actually changes.
                cbNoSupport.setChecked(false);
                cbSupport.setChecked(true);
            }else{
                cbNoSupport.setChecked(true);
                cbSupport.setChecked(false);
            }

            // Shows the category names joined from the same store class JSON that the category row
            // passes on as the preselection.
            tvClassification.setText(StoreCategoryBiz.getAppendCategoryName(data.getStoreClassJson()));
            // The QR image and the logo load through the base activity's image loader, each with
            // its own placeholder drawable.
            getImageLoader().displayImage(data.store_url, ivQRcode, getImageOptions(R.drawable.mine_code_gray));

            getImageLoader().displayImage(data.logo, ivHeadIcon, getImageOptions(R.drawable.no_image));

            if(data.storeServiceTimeList != null && data.storeServiceTimeList.size() > 0){
                TakeawayStoreDetailInfoResponse.BodyBean.StoreServiceTimeListBean serviceTimeListBean = data.storeServiceTimeList.get(0);
                tvBusinessTime.setText("");
            }else{
                tvBusinessTime.setText("");
            }
            // Name and phone are joined with no separator. For example, contacter "A" and phone
            // "123" display as "A123".
            tvContactMsg.setText(data.contacter + data.contacter_phone);
            // The address is set only when both parts are non-empty. Otherwise the row keeps
            // whatever text it had before.
            if(!StringUtil.isEmpty(data.pca) && !StringUtil.isEmpty(data.detail_addr)){
                tvAdress.setText(data.pca + data.detail_addr);
            }
            // Copies the logo into the application-wide store bean, so other screens that read it
            // see the current logo.
            UserStoreBean mUserStoreBean = RoyalApplication.getInstance().getUserStoreBean();
            if(mUserStoreBean != null){
                mUserStoreBean.setLogo(data.logo);
            }
        }
    }

    public void toGroupEwm(String url) {

    }

}
