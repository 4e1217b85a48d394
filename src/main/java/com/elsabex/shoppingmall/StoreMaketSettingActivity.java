/*
 * Loads the market settings of the store whose id arrives in the intent extra "store_id" through
 * StoreMarketApi, shows the logo, name and address, and lets the user edit each setting. Name,
 * brief and address are edited in child screens started for result, and onActivityResult writes
 * their returned values into the cached storeMarketTypeBean and the labels. The logo goes through
 * the embedded upload fragment, whose callbacks record the chosen local path, show progress and,
 * on success, pass the object key to updateMarketLogo. When that update succeeds, the local file
 * is shown as the new logo. Successful name and logo changes post an EventBus event tagged
 * "tag_store_market_info_setting_change_success" so other screens can refresh.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.StoreMarketSettingBlankUploadFragment;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.bean.shoppingmall.StoreMarketTypeBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.response.BaseMetaResponse;

import java.io.File;

import org.simple.eventbus.EventBus;

public class StoreMaketSettingActivity extends MBaseLoadingTitleActivity
        implements View.OnClickListener,
        AbstractBlankUploadFragment.BlankUploadFragemntCallback {
    private ImageView ivStoreImg;
    private TextView tvStoreMaketName;
    private TextView tvStoreMaketBrief;
    private TextView tvStoreMaketAddress;
    private String storeid;

    /**
     * Local path of the picture chosen in the upload fragment, set in onBlankUploadChoose and read
     * by setImageView once the server has accepted the new logo.
     */
    private String imagePath;
    /**
     * Request codes that tell the three child screens' results apart in onActivityResult; only
     * their distinctness matters.
     */
    private final static int StoreMakerAdress_Tag = 16;
    private final static int StoreMakerName_Tag = 17;
    private final static int StoreMakerBrief_Tag = 18;
    /**
     * Last successful getStoreMarketType response, null until the first load succeeds, so every
     * click and result handler checks it and its body first; edits patch its body so a reopened
     * edit screen is prefilled with current values.
     */
    private StoreMarketTypeBean storeMarketTypeBean;

    /**
     * Read from the application after initData starts; it is only needed by the address click,
     * which does nothing while it is null.
     */
    private UserStoreBean storeBean = null;
    private String marketLogo;
    private String marketName;
    private StoreMarketSettingBlankUploadFragment mUploadFragment;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_maket_setting_activity);
        // The layout must contain this fragment under fragment_upload; the callback is registered
        // before any upload can start.
        mUploadFragment = (StoreMarketSettingBlankUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
        mUploadFragment.setBlankUploadFragemntCallback(this);
        assignViews();
        setTitle("商场设置");
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }
        initData();
        storeBean = RoyalApplication.getInstance().getUserStoreBean();
        // Retry hook for the error state: it simply repeats the whole load.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                initData();
            }
        });
    }

    private void assignViews() {
        ivStoreImg = (ImageView) findViewById(R.id.iv_storeImg);
        tvStoreMaketName = (TextView) findViewById(R.id.tv_storeMaketName);
        tvStoreMaketBrief = (TextView) findViewById(R.id.tv_storeMaketBrief);
        tvStoreMaketAddress = (TextView) findViewById(R.id.tv_storeMaketAddress);

        findViewById(R.id.layout_storeMaketLogo).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketName).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketBrief).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketFloor).setOnClickListener(this);
        findViewById(R.id.layout_storeMaketAddress).setOnClickListener(this);
        findViewById(R.id.layout_storeMaket_qr_code).setOnClickListener(this);
    }

    private void initData() {
        showLoaingState();
        StoreMarketApi.getStoreMarketType(storeid, new BaseMetaCallBack<StoreMarketTypeBean>() {
            @Override
            public void onSuccess(StoreMarketTypeBean response, int id) {
                // The response can arrive after the screen started closing; returning early avoids
                // touching its views.
                if (isFinishing()) return;

                // A success callback with a null body is shown as an error, like a failed request.
                if (null != response.body) {
                    showContentState();
                    storeMarketTypeBean = response;
                    marketLogo = response.body.marketLogo;
                    ImageLoader.getInstance().displayImage(response.body.marketLogo, ivStoreImg, getImageOptions(R.drawable.default_business_head));
                    marketName = response.body.marketName;
                    // marketName is stored even when blank, and then the QR screen gets no name
                    // extra and the label keeps its layout text.
                    if (!StringUtil.isBlank(response.body.marketName)) {
                        tvStoreMaketName.setText(Html.fromHtml(response.body.marketName));
                    }
                    if (!StringUtil.isBlank(response.body.areaAddr)) {
                        // Area and detail address are joined without a separator, e.g. "A" and
                        // null give "A"; when areaAddr is blank nothing is shown, even if
                        // detailAddr is set.
                        tvStoreMaketAddress.setText(Html.fromHtml(response.body.areaAddr + (response.body.detailAddr == null ? "" : response.body.detailAddr)));
                    }
                } else {
                    showErrorState();
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                if (isFinishing()) return;

                showErrorState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_storeMaketLogo:
                // The fragment picks and uploads the picture; the result comes back through the
                // onBlankUpload callbacks.
                mUploadFragment.addPicture();
                break;
            case R.id.layout_storeMaketName:
                intent = new Intent(StoreMaketSettingActivity.this, StoreMaketNameSettingActivity.class);
                intent.putExtra("store_id", storeid);
                // Without loaded data the edit screen opens with no prefilled value.
                if (null != storeMarketTypeBean && null != storeMarketTypeBean.body)
                    intent.putExtra("StoreMarket_Name", storeMarketTypeBean.body.marketName);
                startActivityForResult(intent, StoreMakerName_Tag);
                break;
            case R.id.layout_storeMaketBrief:
                intent = new Intent(StoreMaketSettingActivity.this, StoreMaketBriefSettingActivity.class);
                intent.putExtra("store_id", storeid);
                if (null != storeMarketTypeBean && null != storeMarketTypeBean.body)
                    intent.putExtra("StoreMarket_Brief", storeMarketTypeBean.body.marketInformation);
                startActivityForResult(intent, StoreMakerBrief_Tag);
                break;
            case R.id.layout_storeMaketFloor:
                intent = new Intent(StoreMaketSettingActivity.this, StoreFloorSettingActivity.class);
                intent.putExtra("store_id", storeid);
                // Started without a result code, so nothing on this screen is refreshed on return.
                startActivity(intent);
                break;
            case R.id.layout_storeMaketAddress:
                // Both the user's store bean and loaded data are required; otherwise the tap is
                // ignored. This screen expects the id under "storeid", not "store_id".
                if (null != storeBean && null != storeMarketTypeBean && null != storeMarketTypeBean.body) {
                    intent = new Intent(StoreMaketSettingActivity.this, ShopDetailChangeAddrActivity.class);
                    intent.putExtra("storeid", storeid);
                    intent.putExtra("pca", storeMarketTypeBean.body.areaAddr);
                    intent.putExtra("factoryid", FactoryCache.getFactoryid());
                    intent.putExtra("detail_addr", storeMarketTypeBean.body.detailAddr);
                    intent.putExtra("areaid", storeBean.getAreaid());
                    startActivityForResult(intent, StoreMakerAdress_Tag);
                }
                break;
            case R.id.layout_storeMaket_qr_code:
                Bundle bundle = new Bundle();
                // Logo and name are added only when non-empty; the store id is always passed.
                if (!com.alrevex.utils.StringUtil.isEmpty(marketLogo)) {
                    bundle.putString("key_bundle_data_1", marketLogo);
                }
                if (!com.alrevex.utils.StringUtil.isEmpty(marketName)) {
                    bundle.putString("key_bundle_data_2", marketName);
                }
                bundle.putString("key_store_id", storeid);
                intentInto(MallQRCodeShareActivity.class, bundle);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == StoreMakerName_Tag) {
                if (data != null && data.hasExtra("StoreMarket_Name")) {
                    String market_Name = data.getStringExtra("StoreMarket_Name");
                    // A blank name leaves the label unchanged but is still stored in the cached
                    // bean.
                    if (!StringUtil.isBlank(market_Name)) {
                        tvStoreMaketName.setText(Html.fromHtml(market_Name));
                    }
                    if (null != storeMarketTypeBean && null != storeMarketTypeBean.body)
                        storeMarketTypeBean.body.marketName = market_Name;
                }
                // Posted for every OK name result, even one that carries no name extra.
                EventBus.getDefault().post(new MBaseEvent(""), "tag_store_market_info_setting_change_success");
            } else if (requestCode == StoreMakerBrief_Tag) {
                // The brief has no label here; only the cached bean is updated so the next brief
                // edit starts from it.
                if (data != null && data.hasExtra("StoreMarket_Brief")) {
                    String market_Brief = data.getStringExtra("StoreMarket_Brief");
                    if (null != storeMarketTypeBean && null != storeMarketTypeBean.body)
                        storeMarketTypeBean.body.marketInformation = market_Brief;
                }
            } else if (requestCode == StoreMakerAdress_Tag && data != null && data.hasExtra("detail_address")) {
                String address = data.getStringExtra("detail_address");
                if (null != storeMarketTypeBean && null != storeMarketTypeBean.body) {
                    storeMarketTypeBean.body.detailAddr = address;
                    // The label is rebuilt as area plus the new detail address, without the HTML
                    // parsing used by the first load.
                    tvStoreMaketAddress.setText(storeMarketTypeBean.body.areaAddr + address);
                }
            }
        }
    }

    private void uploadLogo(String alyAddr) {
        // With a blank store id or object key no request is sent and no toast is shown.
        if (!StringUtil.isBlank(storeid) && !StringUtil.isBlank(alyAddr)) {
            StoreMarketApi.updateMarketLogo(this.storeid, alyAddr, new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse response, int id) {
                    // Posted before the isFinishing check, so listeners learn of the change even
                    // if this screen is closing.
                    EventBus.getDefault().post(new MBaseEvent(""), "tag_store_market_info_setting_change_success");

                    if (isFinishing()) return;
                    setImageView();
                    showToast("头像修改成功");

                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    showToast("头像修改失败");
                }
            });
        }
    }

    private void setImageView() {
        // marketLogo is switched to the local file URI so the QR share screen uses the same
        // picture now on display.
        marketLogo = "file://" + imagePath;
        ImageLoader.getInstance().displayImage("file://" + imagePath, ivStoreImg, getImageOptions(R.drawable.contact_photo));
    }

    /**
     * Deletes the file and asks the media scanner to rescan its path so the media index drops it;
     * both scanner callbacks do nothing.
     */
    private void deleteFiles(String path) {
        File f = new File(path);
        if (null != f && f.exists()) {
            f.delete();
            MediaScannerConnection.scanFile(this, new String[]{path}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }


    @Override
    public void onBlankUploadChoose(String imagePath) {
        this.imagePath = imagePath;
        // The loading dialog stays open until the upload reports success or failure.
        showLoadingDialog(true);
    }

    @Override
    public void onBlankUploadProgress(int progress, String imagePath) {
        // Progress is shown as a percentage label, e.g. 42 becomes "42%".
        setLoadingText(progress + "%");
    }

    @Override
    public void onBlankUpploadSuccess(String objectKey, String imagePath) {
        showLoadingDialog(false);
        // The object key returned by the upload, not the local path, is what the server stores as
        // the logo.
        uploadLogo(objectKey);
    }

    @Override
    public void onBlankUpploadFail(String imagePath) {
        showLoadingDialog(false);
        showToast("头像上传失败");
    }

}
