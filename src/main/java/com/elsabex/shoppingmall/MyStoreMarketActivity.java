/*
 * Shows the first market in the store's market list: its logo, name and brief, loaded through the
 * base class's loading, content and error states, with retry calling initData again. The title-bar
 * "退出" action confirms in a dialog, then asks the server to unbind the store from that market. The
 * screen closes only when the unbind bus event arrives, and the brief row opens a separate screen
 * with the raw brief text.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.bean.shoppingmall.UnbindStoreMarketBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;

import org.simple.eventbus.Subscriber;

@Deprecated
public class MyStoreMarketActivity extends MBaseLoadingTitleActivity {
    private ImageView iv_mystoreImg;
    private TextView tv_mystore_name;
    private TextView tv_mystore_brief;

    /**
     * Raw, non-HTML brief kept for the brief screen; null until a load succeeds.
     */
    private String marketInformation;
    /**
     * Id of the loaded market, set by initData; until then it is null, so confirming the exit
     * dialog does nothing.
     */
    String otherStoreid;
    String storeid;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_mystoremarket);

        iv_mystoreImg = (ImageView) findViewById(R.id.iv_mystoreImg);
        tv_mystore_name = (TextView) findViewById(R.id.tv_mystore_name);
        tv_mystore_brief = (TextView) findViewById(R.id.tv_mystore_brief);

        setTitle("我入驻的商场");
        addText("退出", "#FF4E3E", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msg = "确定退出商场吗？点击确定后，系统会发消息通知商场，商场同意后方可解除绑定关系。";
                MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(MyStoreMarketActivity.this, null, msg, "取消", "确认");
                mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {

                    @Override
                    public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                        // Without a loaded market id there is nothing to unbind, so the confirm
                        // click silently does nothing.
                        if (!StringUtil.isBlank(otherStoreid)) {
                            showMBaseWaitDialog();
                            StoreMarketApi.unbindStoreMarket(storeid, otherStoreid, new BaseMetaCallBack<UnbindStoreMarketBean>() {
                                @Override
                                public void onSuccess(UnbindStoreMarketBean response, int id) {
                                    // Success shows the server's message but leaves the screen
                                    // open; closing happens only through the bus event below.
                                    showToast(response.meta.msg);
                                    closeMBaseWaitDialog();
                                }

                                @Override
                                public void onError(int code, @Nullable String message, int id) {
                                    closeMBaseWaitDialog();
                                    showToast(message);
                                }
                            }, this);
                        }


                    }

                    @Override
                    public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                    }
                });
                mBaseSimpleDialog.show();
            }
        });
        initData();
        setLoadAgainListener(new IloadingAgainListener() {

            @Override
            public void loadAgain() {
                initData();
            }
        });
        findViewById(R.id.layout_brief).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("StoreMarket_Brief", marketInformation);
                intentInto(StoreMarketBriefActivity.class, bundle);
            }
        });
    }

    @Subscriber(tag = "bus_unbunding_market_refresh")
    public void storeMarketAgressExit(String tag) {
        this.finish();
    }

    private void initData() {
        // A missing store_id extra skips loading entirely, so no loading, content or error state
        // is shown.
        if (!StringUtil.isBlank(storeid)) {
            showLoaingState();
            // Only the first entry of the returned list is used below.
            StoreMarketApi.getStoreMarkets(storeid, "1", 1, 1, "MyStoreMarket", null, null, new BaseMetaCallBack<StoreMarketsBean>() {
                @Override
                public void onSuccess(StoreMarketsBean response, int id) {
                    // A null response, a missing body or an empty list all count as failure, which
                    // shows the error state so the user can retry.
                    if (response != null && response.body != null && response.body.stores != null &&
                            response.body.stores.size() > 0) {
                        showContentState();
                        StoreInfoBean storesBean = response.body.stores.get(0);

                        ImageLoader.getInstance().displayImage(storesBean.logo, iv_mystoreImg, getImageOptions(R.drawable.no_image));
                        if (!StringUtil.isBlank(storesBean.storename)) {
                            // Name and brief are rendered as HTML; blank values leave the views'
                            // current text in place.
                            tv_mystore_name.setText(Html.fromHtml(storesBean.storename));
                        }
                        if (!StringUtil.isBlank(storesBean.information)) {
                            tv_mystore_brief.setText(Html.fromHtml(storesBean.information));
                        }
                        marketInformation = storesBean.information;
                        // String concatenation turns the id into text, so a numeric id such as 42
                        // becomes "42".
                        otherStoreid = storesBean.storeid + "";
                    } else {
                        showErrorState();
                    }
                }

                @Override
                public void onError(int code, @Nullable String message, int id) {
                    // Shows the error state, whose retry calls initData again, and then the
                    // message as a toast.
                    showErrorState();
                    showToast(message);
                }
            });

        }
    }

}
