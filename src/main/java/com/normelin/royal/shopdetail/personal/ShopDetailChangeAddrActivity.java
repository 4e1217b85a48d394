/*
 * Lets a shop or a factory edit its address and then go on to address verification or map position
 * calibration. onCreate reads the store or factory ids and the current region and detail text from
 * the launching Intent. initView decides whether the region may be re-picked and wires the save
 * button; initData fills the fields and loads region ids from the logged-in store bean. With a
 * non-empty factoryid extra, save sends only the detail text through FactoryInfoEditAddressRequest
 * and closes the screen. Otherwise region ids plus detail are posted to the shop address endpoint,
 * and the user then chooses verification or returning the new address to the caller.
 */
package com.normelin.royal.shopdetail.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.requests.factories.FactoryInfoEditAddressRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.gps.SelectPositionCheckActivity;
import com.normelin.royal.bean.CheckPositionBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;
import com.elsabex.store.vip.manager.SpaceTabInputFilter;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.HtmlUtil;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShopDetailChangeAddrActivity extends BaseActivity implements OnClickListener {

    public TextView address_tip;
    public TextView tv_location_text;
    public TextView tv_location_title;
    public TextView tv_store_selectAddress;
    TopView topView;
    private TextView tv_is_verify;
    private EditText et_store_detailAddress;
    private LinearLayout layout_positionCheck, ll_current_area;
    /**
     * Region text shown in the region row: it starts as the "pca" extra, is replaced when a region
     * is picked, and is re-read from the view in verify.
     */
    private String pca = "";
    private String detail_addr = "";
    /**
     * Region ids sent with the store save request. provid and cityid come from the store bean in
     * initData or from the region picker; areaid comes from the Intent or the picker. An empty
     * cityid blocks saving in store mode.
     */
    private String provid;
    private String cityid;
    private String areaid;
    /**
     * Detail text with all whitespace removed, built right before a store save and sent as
     * detail_addr; on success it is also returned to the caller.
     */
    private String newAddress;
    private String oldaddress;
    private LoadingDialog loading;
    private String storeid;
    private String factoryId;
    /**
     * True only in store mode when the store has no area yet (areaid empty or "0"). The region may
     * then be picked, and saving asks for confirmation because the region cannot be changed
     * afterwards.
     */
    boolean isDirectSave = false;
    Dialog myDialog, tipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopdetails_change_address);
        // Without an Intent the layout is shown but no fields are filled and no listeners are
        // attached.
        if (getIntent() == null) {
            return;
        }
        storeid = getIntent().getStringExtra("storeid");

        pca = getIntent().getStringExtra("pca");
        detail_addr = getIntent().getStringExtra("detail_addr");
        areaid = getIntent().getStringExtra("areaid");
        // factoryid must be read before initView and initData, because both branch on it.
        factoryId = getIntent().getStringExtra("factoryid");
        // Launch value of the detail text, compared with the edited text in save to skip a store
        // save when nothing changed.
        oldaddress = detail_addr;

        initView();
        initData();

        if (!TextUtils.isEmpty(factoryId)) {
            // A factory without a region string hides the region row entirely.
            if (TextUtils.isEmpty(pca)) {
                ll_current_area.setVisibility(View.GONE);
            }
            tv_location_title.setText("工厂经纬度校准");
            tv_location_text.setText("即地图导航位置校准，方便用户从地图更精确找到或导航到您的工厂，该操作只校准导航经纬度，不会更改您填写的工厂地址。");
        }
    }

    private void initView() {
        tv_store_selectAddress = (TextView) findViewById(R.id.tv_store_selectAddress);
        et_store_detailAddress = (EditText) findViewById(R.id.et_store_detailAddress);
        layout_positionCheck = (LinearLayout) findViewById(R.id.layout_positionCheck);
        ll_current_area = (LinearLayout) findViewById(R.id.ll_current_area);
        tv_is_verify = (TextView) findViewById(R.id.tv_is_verify);
        address_tip = (TextView) findViewById(R.id.address_tip);
        tv_location_title = (TextView) findViewById(R.id.tv_location_title);
        tv_location_text = (TextView) findViewById(R.id.tv_location_text);

        tv_store_selectAddress.setOnClickListener(this);

        // A store with no area yet hides calibration and lets the user pick the region. For a
        // factory, or a store that already has an area, the region row is locked and onClick only
        // shows a toast.
        if (TextUtils.isEmpty(factoryId) && (AppTools.isEmptyString(areaid) || "0".equals(areaid))) {
            layout_positionCheck.setVisibility(View.GONE);
            tv_store_selectAddress.setFocusable(true);
            isDirectSave = true;
        } else {
            tv_store_selectAddress.setFocusable(false);
            isDirectSave = false;
        }
        topView = (TopView) findViewById(R.id.topbar);
        if (TextUtils.isEmpty(factoryId)) {
            setTitle("店铺地址");
        } else {
            setTitle("工厂地址");
            address_tip.setText("工厂地址（包括省、市、区、详细地址）");
        }
        topView.getTv_right().setVisibility(View.VISIBLE);
        topView.getTv_right().setText("保存");
        SpaceTabInputFilter spaceTabInputFilter = new SpaceTabInputFilter();
        et_store_detailAddress.setFilters(new InputFilter[]{spaceTabInputFilter});
        topView.getTv_right().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(factoryId)) {//工厂修改详细地址的另外一套逻辑
                    String addr = et_store_detailAddress.getText().toString();
                    if (TextUtils.isEmpty(addr)) {
                        showToast("请输入详细地址！");
                        return;
                    } else if (AppTools.isContainSpecialChar(addr)) {
                        showToast("详细地址：存在非法字符，请重新输入");
                        return;
                    }
                    // loading is created in initData, which onCreate runs after initView, so it
                    // exists before any click can happen. The request gets the text with all
                    // whitespace removed.
                    loading.show();
                    FactoryInfoEditAddressRequest.request(factoryId, addr.replaceAll("\\s*", ""), new ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            showToast("修改失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            if (loading.isShowing()) {
                                loading.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Gson gson = new Gson();
                                ResponMetaBean bean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                                // Only a meta code of 200 counts as success. The cache gets the
                                // text as typed, subscribers to the "tags_factory_address_change"
                                // tag receive it, and the screen closes; any other code just
                                // leaves the screen open with the dialog dismissed.
                                if (bean != null && bean.getCode() == 200) {
                                    FactoryCache.setAddress(addr);
                                    showToast("修改成功");
                                    EventBus.getDefault().post(addr, "tags_factory_address_change");
                                    finish();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                    return;
                }
                // Store mode checks in order that a region (cityid) is chosen, that the trimmed
                // detail is non-empty, and that it has no special characters. Only the first
                // failing check is reported.
                if (AppTools.isEmptyString(cityid)) {
                    showToast("请选择所在区域！");
                } else if (AppTools.isEmptyString(et_store_detailAddress.getText().toString().trim())) {
                    showToast("请输入详细地址！");
                } else if (AppTools.isContainSpecialChar(et_store_detailAddress.getText().toString())) {
                    showToast("详细地址：存在非法字符，请重新输入");
                } else {
                    // With an empty storeid nothing happens once validation passes.
                    if (!AppTools.isEmptyString(storeid)) {
                        final String addressPQC = tv_store_selectAddress.getText().toString().trim();
                        if (AppTools.checkNetworkEnable(ShopDetailChangeAddrActivity.this)) {
                            // A first-time region save must be confirmed because the region
                            // becomes fixed. Otherwise save() skips the request when the detail
                            // text is unchanged.
                            if (isDirectSave) {
                                String message = "店铺地址所在地区，保存后不可自行更改，请核对你填写的信息。\n所在地区：\n" + addressPQC + "\n(店铺地址-详细地址，可自行修改)";
                                tipsDialog = DialogUtil.createOkCancleDialog3(null, ShopDetailChangeAddrActivity.this, message, "取消", "确认保存", new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        tipsDialog.dismiss();
                                        newAddress = et_store_detailAddress.getText().toString().trim().replaceAll("\\s*", "");
                                        saveAddressRequest();
                                    }
                                }, new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        tipsDialog.dismiss();

                                    }
                                });
                                tipsDialog.show();
                            } else {
                                save();
                            }
                        } else {
                            showToast(getString(R.string.connect_to_the_network));
                        }
                    }
                }

            }
        });
    }

    private void initData() {
        loading = new LoadingDialog(this, "加载中...");
        // Both texts go through HtmlUtil, so the extras are rendered as HTML-formatted text.
        HtmlUtil.setTextWithHtml(tv_store_selectAddress, pca);
        HtmlUtil.setTextWithHtml(et_store_detailAddress, detail_addr);
        UserStoreBean storeBean = RoyalApplication.getInstance().getUserStoreBean();
        // is_verify is 1 for uncalibrated. Store mode takes the store bean's value and keeps 1
        // when there is no bean; factory mode maps the cached flag "1" to 1 and anything else to
        // 2. Only the value 1 shows the 未校准 label.
        if (TextUtils.isEmpty(factoryId)) {
            if (storeBean != null) {
                is_verify = storeBean.getIs_verify();
            }
        } else {
            is_verify = "1".equals(FactoryCache.getIs_verify()) ? 1 : 2;
        }
        tv_is_verify.setText(is_verify == 1 ? "未校准" : "");

        // Without a store bean, provid and cityid stay unset and the calibration row gets no click
        // listener, so store mode cannot save until a region is picked.
        if (storeBean != null) {
            provid = storeBean.getProvid();
            cityid = storeBean.getCityid();
            layout_positionCheck.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Factories go straight to calibration with the cached factory address and
                    // close this screen. Stores must first have a region and a non-empty detail,
                    // and then pass through verify(2).
                    if (!TextUtils.isEmpty(factoryId)) {
                        Intent intent = new Intent(ShopDetailChangeAddrActivity.this, SelectPositionCheckActivity.class);
                        intent.putExtra("factoryid", factoryId);
                        intent.putExtra("factoryaddress", FactoryCache.getAddress());
                        intent.putExtra("pca", pca);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    newAddress = et_store_detailAddress.getText().toString().trim();
                    if (AppTools.isEmptyString(cityid)) {
                        showToast("请选择所在区域！");
                    } else if (AppTools.isEmptyString(newAddress)) {
                        showToast("请输入详细地址！");
                    } else {
                        verify(2);
                    }
                }
            });
        }

    }

    /**
     * Calibration state, where 1 means uncalibrated. The field initializer runs at construction,
     * so the value already holds when initData runs; onActivityResult updates it.
     */
    private int is_verify = 1;

    /**
     * type 1 opens address verification and any other value opens position calibration. Both
     * receive the current on-screen region and trimmed detail, and this screen finishes so the
     * user does not come back to it.
     */
    public void verify(int type) {
        pca = tv_store_selectAddress.getText().toString().trim();
        detail_addr = et_store_detailAddress.getText().toString().trim();
        if (type == 1) {
            ActivityJumpManager.toVerifyAddress(this, pca, detail_addr);
        } else {
            ActivityJumpManager.toSelectPositionCheckActivity(this, pca, detail_addr);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_store_selectAddress) {
            // The region can be re-picked only when isDirectSave is true; otherwise the user is
            // told it is fixed.
            if (isDirectSave) {
                selRegAddr();
            } else {
                showToast("所在地区不能自行更改，如需帮忙请联系我连客服。");
            }
        }
    }

    public void selRegAddr() {
        AddrSelDialog dlg = new AddrSelDialog(this, R.style.Translucent_NoTitle, new AddrSelDialog.IselAddr() {

            @Override
            public void getAddr(AddrInfo addrInfo) {
                // A null pick leaves the current region and ids untouched.
                if (addrInfo == null) {
                    return;
                }
                pca = addrInfo.addr;
                HtmlUtil.setTextWithHtml(tv_store_selectAddress, pca);
                // Ids are kept as strings to match the request parameter map; for example, a
                // picked cityid of 101 becomes "101".
                provid = addrInfo.provid + "";
                cityid = addrInfo.cityid + "";
                areaid = addrInfo.areaid + "";
            }
        });
        dlg.show();
    }

    private void save() {
        // Example: with oldaddress "A12号" and typed text " a12 号 ", newAddress becomes "a12号",
        // which matches when case is ignored, so the screen just finishes without a request. The
        // comparison is made against the launch text as it was, without stripping.
        newAddress = et_store_detailAddress.getText().toString().trim().replaceAll("\\s*", "");
        if (!newAddress.equalsIgnoreCase(oldaddress)) {
            saveAddressRequest();
        } else {
            finish();
        }
    }

    private void saveAddressRequest() {
        // All region ids and the stripped detail go into one form post. ver and dvt are added on
        // every call, and the map is passed through Util.generateKey before posting.
        loading.show();

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/addressProvinceCityArea";
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("storeid", storeid);
        paramsMap.put("detail_addr", newAddress);
        paramsMap.put("provid", provid);
        paramsMap.put("cityid", cityid);
        paramsMap.put("areaid", areaid);
        paramsMap.put("ver", Constants_Register.VersionCode + "");
        paramsMap.put("dvt", "2");
        Util.generateKey(paramsMap);
        OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // On a network error only the loading dialog is closed, and the user stays on the
                // screen with no message.
                loading.dismiss();
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(jsonObject.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        int code = responMetaBean.getCode();

                        // On success the dialog offers two ways out: address verification through
                        // verify(1), or returning RESULT_OK with the new region and detail to the
                        // caller.
                        if (code == 200) {

                            myDialog = DialogUtil.verifyDialog(ShopDetailChangeAddrActivity.this, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (myDialog != null) {
                                        myDialog.dismiss();
                                    }
                                    verify(1);
                                }
                            }, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (myDialog != null) {
                                        myDialog.dismiss();
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("pca", pca);
                                    intent.putExtra("detail_address", newAddress);
                                    setResult(RESULT_OK, intent);
                                    finish();

                                }
                            });
                            myDialog.show();

                        }
                        // The server's desc text is shown for every parsed meta, whether the save
                        // succeeded or not.
                        AppTools.showToast(getApplicationContext(), responMetaBean.getDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, paramsMap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 carries a CheckPositionBean under "checkPosition"; only its is_verify
            // value is kept in the field.
            case 1:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    CheckPositionBean checkPosition = (CheckPositionBean) extras.getSerializable("checkPosition");
                    if (checkPosition != null) {
                        checkPosition.getType();
                        is_verify = checkPosition.getIs_verify();
                    }
                }
                break;
            default:
                break;
        }
    }
}
