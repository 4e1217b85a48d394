/*
 * Shows a shopping mall's home screen: a header with logo, name, address, distance and
 * introduction, a list of floors, and a paged list of stores on the selected floor. The mall id
 * comes from the "store_id" extra or, for an ACTION_VIEW launch, from the "html_id" query
 * parameter of the data URI, which also sets isFromH5. getStoreMarketIndex loads the mall and its
 * floors, selects the first floor and calls searchStoreMarket. Floor clicks, the retry view and
 * load-more all go through searchStoreMarket, sharing the pageNum and floorsid fields. Each
 * request carries a tag, so a new store search cancels the previous one and onDestroy cancels
 * both.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.scan.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketIndexBean;
import com.alrevex.bean.shoppingmall.StoreMarketsBean;
import com.alrevex.core.storages.sharedprefer.RoyalHomeGlobalSharedPrefer;
import com.alrevex.dialog.common.MBaseRightDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.SelectorFactory;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 商场首页
 *
 */
public class StoreMaketIndexActivity extends MBaseLoadingTitleActivity implements View.OnClickListener {
    private ImageView ivStoreImg;    //商场logo
    private TextView tvStoreTitle;//商场名称
    private TextView tvAuthentication;//认证标志
    private TextView tvAdress;//商场地址
    private TextView tvPosition;//商场距离
    private TextView tvStoreBrief;//商场介绍

    private ListView floorListView;
    /**
     * Store list with a load-more footer; baseLayoutContainer wraps it to switch between loading,
     * content, empty and network-error views.
     */
    private LoadMoreListView refresh_ListView;
    /**
     * Backing list of flooradapter; each bean's isSelect flag decides which row is drawn as the
     * current floor.
     */
    private ArrayList<FloorsBean> floorDatas = new ArrayList<FloorsBean>();
    private QuickAdapter<FloorsBean> flooradapter;

    private TextView tv_message_number;
    private TextView tv_current_floor;

    /**
     * Last index response whose body had a non-null floors list; it stays null until then, so the
     * click handlers check it before building bundles from it.
     */
    private StoreMarketIndexBean storeMarketIndexBean;
    /**
     * floorsid is the selected floor's id as a string and stays blank until a floor is chosen;
     * retry and load-more do nothing while it is blank.
     */
    private String storeid, floorsid, floorsName;
    private StoreHomeIndexAdpter storeMarketIndexAdapter;

    /**
     * Request tags handed to the HTTP calls so OkHttpUtils.cancelTag can drop in-flight requests,
     * both before a new search and in onDestroy.
     */
    private final String searchStoreMarketTag = "searchStoreMarketTag";
    private final String getStoreMarketIndex = "getStoreMarketIndex";
    //分页加载参数
    private List<StoreInfoBean> storeMakerLists = new ArrayList<StoreInfoBean>();
    /**
     * Current 1-based page of the store search. Load-more increments it before the request, and an
     * empty or failed page above 1 decrements it again: page 2, load-more makes it 3, the request
     * fails, it goes back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 1;

    // 地图经度纬度
    private double marketLongitude, marketLatitude;

    /**
     * True only when the mall id came from an ACTION_VIEW URI; finishActivity then opens the main
     * tab screen as well.
     */
    private boolean isFromH5;


    /**
     * Must run after setContentView because it looks up views in that layout; every clickable view
     * registered here is dispatched by id in onClick.
     */
    private void assignViews() {
        tv_message_number = (TextView) findViewById(R.id.tv_message_number);
        tv_current_floor = (TextView) findViewById(R.id.tv_current_floor);

        ivStoreImg = (ImageView) findViewById(R.id.iv_storeImg);
        tvStoreTitle = (TextView) findViewById(R.id.tv_storeTitle);
        tvAuthentication = (TextView) findViewById(R.id.tv_Authentication);
        tvAdress = (TextView) findViewById(R.id.tv_adress);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvStoreBrief = (TextView) findViewById(R.id.tv_store_brief);
        floorListView = (ListView) findViewById(R.id.floor_listView);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.store_ListView);

        tvPosition.setOnClickListener(this);//距离
        findViewById(R.id.rv_searchStoreMaket).setOnClickListener(this);//店铺搜索
        findViewById(R.id.layout_gotobrief).setOnClickListener(this);//商场介绍
        View layoutMaore = findViewById(R.id.layout_more);
        layoutMaore.setOnClickListener(this);//更多楼层
        findViewById(R.id.iv_box_richscan).setOnClickListener(this);//扫一扫
        TextView tvSharedShopmall = (TextView) findViewById(R.id.tvSharedShopmall);
        tvSharedShopmall.setOnClickListener(this);//分享商场二维码
        findViewById(R.id.ivMore).setOnClickListener(this);

        // Gives the distance, more-floors and share items a grey (0xffdddddd) background while
        // pressed.
        tvPosition.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).create());//距离
        layoutMaore.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).create());//更多楼层
        tvSharedShopmall.setBackgroundDrawable(SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).create());//分享商场二维码
    }

    /**
     * Created in onMBaseCreate before the first request; searchStoreMarket uses it without a null
     * check, so it must exist before any search starts.
     */
    MBaseLayoutContainer baseLayoutContainer;

    @Override
    public int getLoadingRootView() {
        return R.layout.store_loading_marketindex_title_layout;
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.store_market_index_activity);

        assignViews();

        if (this.getIntent() != null) {
            storeid = this.getIntent().getStringExtra("store_id");
        }
        // Fallback for launches from a link. If neither the extra nor the URI gives an id, storeid
        // stays empty and both network methods return at once.
        if (StringUtil.isEmpty(storeid)) {
            final Intent intent = this.getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    storeid = uri.getQueryParameter("html_id");
                    isFromH5 = true;
                }
            }
        }

        storeMakerLists.clear();
        floorDatas.clear();
        // A selected floor gets a visible indicator, red text and a white background; the other
        // floors get grey text on a transparent background.
        flooradapter = new QuickAdapter<FloorsBean>(this, R.layout.store_market_floor_index_item, floorDatas) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final FloorsBean item, final int position) {
                helper.setVisible(R.id.tv_indicator, item.isSelect);
                helper.setTextColor(R.id.tv_floor_name, item.isSelect ? getResources().getColor(R.color.btn_red) : getResources().getColor(R.color.color_666666));
                helper.setBackgroundColor(R.id.layout_floor_item, item.isSelect ? getResources().getColor(R.color.white) : getResources().getColor(android.R.color.transparent));
                helper.setText(R.id.tv_floor_name, item.name);
                helper.setOnClickListener(R.id.layout_floor_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every flag before marking the clicked floor, so only one row is
                        // highlighted; notifyDataSetChanged redraws the list, while selectFloor
                        // reloads stores only if the floor actually changed.
                        for (FloorsBean bean : floorDatas) {
                            bean.isSelect = false;
                        }
                        item.isSelect = true;
                        selectFloor(item);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        floorListView.setAdapter(flooradapter);
        baseLayoutContainer = new MBaseLayoutContainer(refresh_ListView);
        // Tapping the retry or empty view reloads page 1 of the current floor, but only once a
        // floor has been selected.
        baseLayoutContainer.setFullOnClick(true);
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view,
                                         View actionView, IMBaseLayout target) {
                if (!com.normelin.royal.util.StringUtil.isBlank(floorsid)) {
                    pageNum = 1;
                    searchStoreMarket(floorsid, "", true);
                }

            }
        });

        // Asks for the next page of the same floor without the full-screen loading view;
        // searchStoreMarket rolls pageNum back if that page is empty or fails.
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!com.normelin.royal.util.StringUtil.isBlank(floorsid)) {
                    pageNum++;
                    searchStoreMarket(floorsid, "", false);
                }
            }
        });


        // Shares storeMakerLists with searchStoreMarket, so each change to that list is followed
        // by notifyDataSetChanged.
        storeMarketIndexAdapter = new StoreHomeIndexAdpter(this, R.layout.storemaket_list_index_item, storeMakerLists, storeid);
        refresh_ListView.setAdapter(storeMarketIndexAdapter);
        getStoreMarketIndex();

        // The base activity's retry action runs the whole index load again.
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                getStoreMarketIndex();
            }
        });

    }

    /**
     * Compares floorsid with the model's id as a string. With floorsid "3", tapping floor 3 sends
     * no request; tapping floor 5 sets pageNum to 1 and floorsid to "5", searches with the loading
     * view and updates the current-floor label.
     */
    private void selectFloor(FloorsBean model) {
        if (model != null) {
            if (com.normelin.royal.util.StringUtil.isBlank(floorsid) || !floorsid.equals(model.floorid + "")) {
                pageNum = 1;
                floorsid = model.floorid + "";
                floorsName = model.name;
                searchStoreMarket(floorsid, "", true);
                HtmlUtil.setTextWithHtml(tv_current_floor, model.name);
            }
        }

    }

    /***
     * 获取商场详细信息
     */
    private void getStoreMarketIndex() {
        // Without a mall id nothing is requested and no loading state is shown.
        if (com.normelin.royal.util.StringUtil.isBlank(storeid)) {
            return;
        }
        showLoaingState();
        StoreMarketApi.getStoreMarketIndex(storeid, new BaseMetaCallBack<StoreMarketIndexBean>() {
            @Override
            public void onSuccess(StoreMarketIndexBean storeMarketIndexBean, int requestCode) {
                // Ignores responses that arrive while the activity is finishing, because views and
                // dialogs would be touched after the screen has closed.
                if (isFinishing()) {
                    return;
                }
                // The header is filled whenever a body arrives, even if the floors list is
                // missing.
                if (storeMarketIndexBean.body != null) {
                    updateHeadData(storeMarketIndexBean.body.market);
                }
                // Clearing before refilling keeps a reload from duplicating floors.
                floorDatas.clear();
                if (storeMarketIndexBean.body != null && storeMarketIndexBean.body.floors != null) {
                    StoreMaketIndexActivity.this.storeMarketIndexBean = storeMarketIndexBean;

                    if (storeMarketIndexBean.body.floors.size() > 0) {
                        // Selects the first floor directly instead of through selectFloor, because
                        // that method would skip the search when floorsid already equals this id,
                        // for example after a reload.
                        FloorsBean model = storeMarketIndexBean.body.floors.get(0);
                        model.isSelect = true;
                        floorsid = model.floorid + "";
                        floorsName = model.name;

                        searchStoreMarket(floorsid, "", true);

                        HtmlUtil.setTextWithHtml(tv_current_floor, model.name);
                        // The floors are added after the store search starts, and the list appears
                        // through the notifyDataSetChanged call at the end.
                        floorDatas.addAll(storeMarketIndexBean.body.floors);
                        showContentState();
                    } else {
                        // A body with an empty floors list shows the empty state and loads no
                        // stores.
                        showEmptyState();
                    }

                } else {
                    showErrorState();
                }
                if (flooradapter != null) {
                    flooradapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int requestCode) {
                if (isFinishing()) {
                    return;
                }
                // If floors are already shown, the content stays and only a toast appears.
                // Otherwise code 201 shows the error state, which can be retried, and any other
                // code shows the empty state plus a dialog that closes the screen.
                if (floorDatas.size() > 0) {
                    showContentState();
                    showToast(errMsg);
                } else {
                    if (errCode != 201) {
                        showEmptyState();
                        showFrozenDialog(errMsg);
                    } else {
                        showErrorState();
                    }
                }
            }
        }, getStoreMarketIndex);
    }

    /***
     * 更新头部商场信息
     *
     * @param marketModel 商场对象
     */
    private void updateHeadData(StoreMarketIndexBean.BodyBean.MarketBean marketModel) {
        if (marketModel != null) {
            ImageLoader.getInstance().displayImage(marketModel.marketLogo, ivStoreImg, getImageOptions(R.drawable.default_business_head));
            tvStoreTitle.setText(marketModel.marketName);
            // The area part and the detail part of the address are joined with no separator and
            // rendered as HTML.
            String areaAddr = marketModel.areaAddr + marketModel.detailAddr;

            HtmlUtil.setTextWithHtml(tvAdress, areaAddr);

            // Distance text computed from the last known device location to the mall's latitude
            // and longitude strings.
            tvPosition.setText(StoreUtil.setTextDistance(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude, marketModel.marketLatitude, marketModel.marketLongitude));

            // Shows a fixed "no introduction yet" text when the introduction is strictly empty.
            if (StringUtil.isStrictEmpty(marketModel.marketInformation)) {
                tvStoreBrief.setText("暂无介绍哦");
            } else {
                HtmlUtil.setTextWithHtml(tvStoreBrief, marketModel.marketInformation);
            }
            // Blank coordinates become "0", so an unknown position parses as 0.0; if parsing
            // throws, the fields keep their previous values (0.0 at first). The tv_position click
            // uses these fields to open the map.
            try {
                String marketLatitude = "0";
                String marketLongitude = "0";
                if (!com.normelin.royal.util.StringUtil.isBlank(marketModel.marketLatitude)) {
                    marketLatitude = marketModel.marketLatitude;
                }
                if (!com.normelin.royal.util.StringUtil.isBlank(marketModel.marketLongitude)) {
                    marketLongitude = marketModel.marketLongitude;
                }
                this.marketLatitude = Double.parseDouble(marketLatitude);
                this.marketLongitude = Double.parseDouble(marketLongitude);
            } catch (Exception e) {
            }
        }
    }

    /***
     * 搜索店铺
     *
     * @param fid  楼层id
     * @param kind 分类
     */
    private void searchStoreMarket(String fid, String kind, boolean showLoading) {
        // Fetches 20 stores per page for the given floor. Any in-flight search with the same tag
        // is cancelled first, so switching floors or pages leaves only the newest request running.
        if (com.normelin.royal.util.StringUtil.isBlank(storeid)) {
            return;
        }
        if (showLoading) {
            baseLayoutContainer.showLoadingViewProgress();
        }
        OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
        StoreMarketApi.searchStoreMarket(storeid, fid, kind, null, pageNum, 20, searchStoreMarketTag, new BaseMetaCallBack<StoreMarketsBean>() {
            @Override
            public void onSuccess(StoreMarketsBean storeMarketsBean, int requestCode) {
                if (isFinishing()) {
                    return;
                }
                // Resets the footer state before the result decides between success, empty and
                // failure.
                refresh_ListView.loadStateSucess();

                if (storeMarketsBean.body != null) {
                    // Turns off automatic load-more once the server reports the last page.
                    refresh_ListView.setEnableAutoLoadMore(!storeMarketsBean.body.isLastPage);
                }
                if (storeMarketsBean.body != null && storeMarketsBean.body.stores != null) {
                    if (storeMarketsBean.body.stores.size() > 0) {
                        // Page 1 replaces the list and later pages append to it.
                        if (pageNum == 1) {
                            storeMakerLists.clear();
                        }
                        storeMakerLists.addAll(storeMarketsBean.body.stores);
                        if (storeMarketIndexAdapter != null) {
                            storeMarketIndexAdapter.notifyDataSetChanged();
                        }
                        baseLayoutContainer.showContentView();
                    } else {
                        // An empty page 1 clears stale stores from the previous floor and shows
                        // the "no stores in this area" view. An empty later page marks the footer
                        // as empty and keeps the shown stores.
                        if (pageNum == 1) {
                            storeMakerLists.clear();
                            if (storeMarketIndexAdapter != null) {
                                storeMarketIndexAdapter.notifyDataSetChanged();
                            }
                            baseLayoutContainer.showEmptyView(R.drawable.mbaselayout_empty, "该区域暂无店铺哦");
                        } else if (storeMakerLists.size() > 0) {
                            refresh_ListView.loadStateEmpty();
                            baseLayoutContainer.showContentView();
                        } else {
                            baseLayoutContainer.showEmptyView(R.drawable.mbaselayout_empty, "该区域暂无店铺哦");
                        }

                        // An empty page is not counted as loaded, so pageNum returns to the last
                        // page that had stores.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }

                } else {
                    // A response without a body or a stores list is handled as a failure with code
                    // -1 and a "network error" message.
                    onError(-1, "网络异常", -1);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, int requestCode) {
                if (isFinishing()) {
                    return;
                }
                refresh_ListView.loadStateSucess();

                // With nothing on screen the whole area shows the network-error view; with stores
                // shown only the footer shows failure, so the loaded items stay visible.
                if (storeMakerLists == null || storeMakerLists.size() <= 0) {
                    baseLayoutContainer.showInternetExceptionView();
                } else {
                    refresh_ListView.loadStateFail();
                }
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All header and menu clicks registered in assignViews arrive here and are told apart by
        // view id.
        int id = v.getId();
        if (id == R.id.rv_searchStoreMaket) {
            //店铺搜索
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeid);
            bundle.putString("StoreMarket_CategoryType", "");
            intentInto(CityWideStoreSearchActivity.class, bundle);

        } else if (id == R.id.layout_gotobrief) {
            //商场介绍
            Bundle bundle = null;
            // Before the index has loaded, the bundle stays null and the brief screen opens
            // without an introduction.
            if (storeMarketIndexBean != null && storeMarketIndexBean.body != null && storeMarketIndexBean.body.market != null) {
                bundle = new Bundle();
                bundle.putString("StoreMarket_Brief", storeMarketIndexBean.body.market.marketInformation);
            }

            intentInto(StoreMarketBriefActivity.class, bundle);

        } else if (id == R.id.layout_more) {
            // The floor browser opens only after the index has loaded; it gets the current floor
            // and the whole floor list.
            if (storeMarketIndexBean != null) {
                //去店铺列表 楼层列表
                Bundle bundle = new Bundle();
                bundle.putString("store_id", storeid);
                bundle.putString("floor_id", floorsid);
                bundle.putString("FLOOR_Name", floorsName);
                if (storeMarketIndexBean != null && storeMarketIndexBean.body != null && storeMarketIndexBean.body.floors != null) {
                    bundle.putParcelableArrayList("StoreMarket_Floor_list", storeMarketIndexBean.body.floors);
                }
                intentInto(StoreListActivity.class, bundle);
            }


        } else if (id == R.id.iv_box_richscan) {
            //扫一扫
            if (BaseActivity.isEnterPriseUser(this)) {
                this.showToast(R.string.factory_tip);
            } else {
                startActivity(new Intent(this, CaptureActivity.class));
            }

        } else if (id == R.id.tv_position) {

            // 地图位置
            ActivityJumpManager.toBNInitActivity(StoreMaketIndexActivity.this, marketLongitude, marketLatitude);
        } else if (id == R.id.tvSharedShopmall) {
            //分享商场二维码
            if (storeMarketIndexBean != null && storeMarketIndexBean.body != null && storeMarketIndexBean.body.market != null) {
                StoreMarketIndexBean.BodyBean.MarketBean marketModel = storeMarketIndexBean.body.market;
                Bundle bundle = new Bundle();
                bundle.putString("key_bundle_data_1", marketModel.marketLogo);
                bundle.putString("key_bundle_data_2", marketModel.marketName);
                bundle.putString("key_store_id", storeid);
                intentInto(MallQRCodeShareActivity.class, bundle);
            }

        } else if (id == R.id.ivMore) {
            //更多
            MBaseRightDialog baseRightDialog = new MBaseRightDialog(this);

            // The items are added in this order, so the positions in the click callback are 0 for
            // messages, 1 for share and 2 for introduction.
            baseRightDialog.addItemView("消息", R.drawable.pull_down_message);
            baseRightDialog.addItemView("分享商场", R.drawable.pull_down_share);
            baseRightDialog.addItemView("商场简介", R.drawable.pull_down_introduction);

            baseRightDialog.setOnMBaseRightDialogItemOnClick(new MBaseRightDialog.OnMBaseRightDialogItemOnClick() {
                @Override
                public void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:
                            //消息
                            if (!AppTools.isLogin()) {
                                //判断是否登录，没登录跳转到登录界面

                                ActivityJumpManager.toMine_activity_LoginActivity(StoreMaketIndexActivity.this);
                                return;
                            }

                            if (BaseActivity.isEnterPriseUser(StoreMaketIndexActivity.this)) {
                                //企业用户过滤
                                showToast(R.string.factory_tip);
                                return;
                            }

                            IntentUtil.startChatService(StoreMaketIndexActivity.this);

                            ActivityJumpManager.toMine_fragment_chat_main(StoreMaketIndexActivity.this);
                            break;
                        case 1:
                            //分享商场
                            findViewById(R.id.tvSharedShopmall).performClick();
                            break;
                        case 2:
                            //商场简介
                            findViewById(R.id.layout_gotobrief).performClick();
                            break;
                    }
                }
            });
            baseRightDialog.show();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the badge picks up messages read on other screens.
        changeMsg();
    }

    /**
     * 改变消息数目
     */
    private void changeMsg() {
        // Unread count read from shared preferences, 0 if absent. A count of 150 shows "99+", 5
        // shows "5", and 0 or less hides the badge.
        int msgNum = RoyalHomeGlobalSharedPrefer.getInstance().getInt(
                "no_read_msg_num", 0);
        int msg_sum = 0;
        msg_sum = msgNum;
        tv_message_number.setText(msg_sum + "");
        if (msg_sum > 0) {
            tv_message_number.setVisibility(View.VISIBLE);
            if (msg_sum > 99) {
                tv_message_number.setText("99+");
            }
        } else {
            tv_message_number.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels both tagged requests before the activity is torn down.
        OkHttpUtils.getInstance().cancelTag(getStoreMarketIndex);
        OkHttpUtils.getInstance().cancelTag(searchStoreMarketTag);
        super.onDestroy();
    }

    /**
     * 无法找到商场时的提示弹窗，确定后关闭页面
     */
    private void showFrozenDialog(String content) {
        String hint = getResources().getString(R.string.market_frozen_hint);
        // Only the right button, labelled "OK", has a label and an action; it finishes the screen.
        // The message is the mall-frozen string resource, left-aligned.
        MBaseSimpleDialog baseSimpleDialog = new MBaseSimpleDialog(this, "无法找到该商场哦", hint, "", "确定");
        baseSimpleDialog.getMessageTextView().setGravity(Gravity.LEFT);
        // The dialog can't be dismissed by touching outside it, so the user must confirm and leave
        // the screen.
        baseSimpleDialog.setCanceledOnTouchOutsides(false);
        baseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                finish();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }
        });

        baseSimpleDialog.show();
    }


    @Override
    public void finishActivity() {
        // When the screen was opened from a link, the main tab screen is opened before this one
        // finishes.
        if (isFromH5) {
            ActivityJumpManager.toMainTabActivity(this);
        }
        super.finishActivity();
    }

}
