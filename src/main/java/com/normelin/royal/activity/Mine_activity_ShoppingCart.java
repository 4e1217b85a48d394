/*
 * Shows the signed-in user's shopping cart. It reloads the cart on every resume and pull-down,
 * splits the reply into store groups of selectable goods plus a flat list of invalid goods, and
 * then asks for red-packet info for the listed stores. Selection lives in the group and child
 * beans; the select-all box and calculationMoneyAndNUmber keep the count and total in step with
 * them. An edit toggle turns the settlement button from checkout into delete. A delete either
 * reloads the cart or empties the screen locally. Public fields and methods are open to code
 * holding this activity, and the adapter is built with it.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_ShoppingCartAdapter;
import com.normelin.royal.adapter.ShoppingCarInvalidGoodsAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollExpandbleListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shopcart.GetCartListResponse;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.ShoppingCartBean;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.views.dialogs.EditBuyNumberDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 购物车
 */
public class Mine_activity_ShoppingCart extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Title bar. Its right-hand text is the edit toggle, and onClick recognises that toggle by
     * comparing its view id.
     */
    private TopView topbar;
    private PullToRefreshView mPullToRefreshView;
    private ScrollExpandbleListView mShoppingCart;
    /**
     * Select-all box. Its click handler writes the checked state into every group and child.
     */
    public CheckBox mQuangxuan;
    /**
     * Rebuilt from zero on each calculationMoneyAndNUmber call as the sum of sale_price times
     * number over the selected children.
     */
    public double acountMoney = 0.00;// 全部商品的合计价格
    /**
     * Sums quantities, not lines. Two selected items with numbers 2 and 3 give 5.
     */
    public int acount = 0;// 共几件商品
    private Mine_adapter_ShoppingCartAdapter adapter;
    /**
     * Valid goods grouped by store. The same instance is handed to the adapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<ShopChatGroup> list;
    private TextView mNum;
    private TextView mMoney;

    private TextView tv_settlement, tv_clear_invalid_goods;
    /**
     * Set by the select-all box and reset to false on resume, on header refresh and in
     * parseResult.
     */
    public boolean whetherSelectAll = false;
    private Gson gson;

    private LoadingDialog loading;
    private LinearLayout layout_showHaveGoods, layout_showNoGoods, layout_total;// 展示有货的layout、没货的layout、下部的总计layout
    private TextView tv_shopping;
    private ListViewInScrollView lv_invalid_goods;
    private ShoppingCarInvalidGoodsAdapter invalidGoodsAdapter;// 失效商品的适配器
    /**
     * Shared with invalidGoodsAdapter. Its carids are what the clear-invalid button sends for
     * deletion.
     */
    private List<ShopChatChild> invalidList;// 失效商品的集合list
    /**
     * Always two decimals and at least one integer digit, so 12.5 shows as "12.50" and 0 as
     * "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##########0.00");
    /**
     * While true, the settlement button deletes the selected goods and clicking a store header
     * does not open the store.
     */
    public boolean isEdit = false;
    /**
     * Any earlier confirm dialog is dismissed before a new one is built, so only one shows at a
     * time.
     */
    private Dialog myDialog;
    private EditBuyNumberDialog editBuyNumberDialog;
    /**
     * Set in deleteCartApi when the id string is empty. It decides which branch of that request's
     * onSuccess runs.
     */
    private boolean isClearCart = false;//是否清空了购物车

    //商家的红包信息
    Map<String, List<RedPacketActivityInfoBean>> mRedPacketMap = new HashMapNotNull<String, List<RedPacketActivityInfoBean>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_shoppingcart);
        // No data is loaded here. onResume, which always follows onCreate, starts the request, so
        // the cart is refetched each time the screen comes back.
        initViews();
    }

    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("购物车");
        topbar.getTv_right().setText("编辑");
        topbar.setRightTxtVListener(this);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setWheatherbuttomRefresh(false);
        mShoppingCart = (ScrollExpandbleListView) findViewById(R.id.lv_shopchat);
        // Universal Image Loader pauses image loading while the list scrolls and while it flings.
        mShoppingCart.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Returning true consumes the click, so the list's default expand and collapse does not
        // run and groups stay expanded. The store page opens only outside edit mode.
        mShoppingCart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (!isEdit) {
                    ActivityJumpManager.toNewStoreInfoActivity(Mine_activity_ShoppingCart.this, list.get(groupPosition).getS_userid(), list.get(groupPosition).getStoreid());
                }
                return true;
            }
        });
        mQuangxuan = (CheckBox) findViewById(R.id.cb_qx);
        mNum = (TextView) findViewById(R.id.tv_num);
        mMoney = (TextView) findViewById(R.id.tv_mony);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        tv_settlement.setOnClickListener(this);
        list = new ArrayList<ShopChatGroup>();
        adapter = new Mine_adapter_ShoppingCartAdapter(this, list);
        mShoppingCart.setAdapter(adapter);
        mQuangxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when this runs, so isChecked gives the new state. It
                // is copied to every group as 1 or 0 and to each of its children.
                if (mQuangxuan.isChecked()) {
                    int a = 0;
                    int k = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelectState(1);
                        a = list.get(i).getChildren().size();
                        for (k = 0; k < a; k++) {
                            list.get(i).getChildren().get(k).setChildSelectState(1);
                        }
                    }
                    whetherSelectAll = true;
                } else {
                    int a = 0;
                    int k = 0;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelectState(0);
                        a = list.get(i).getChildren().size();
                        for (k = 0; k < a; k++) {
                            list.get(i).getChildren().get(k).setChildSelectState(0);
                        }
                    }
                    whetherSelectAll = false;
                }
                // Totals are recomputed before the redraw so the footer and the rows agree.
                calculationMoneyAndNUmber();
                adapter.notifyDataSetChanged();
            }
        });
        // 购物车没货显示
        layout_showHaveGoods = (LinearLayout) findViewById(R.id.layout_showHaveGoods);
        layout_showNoGoods = (LinearLayout) findViewById(R.id.layout_showNoGoods);
        layout_total = (LinearLayout) findViewById(R.id.layout_total);
        tv_shopping = (TextView) findViewById(R.id.tv_shopping);
        tv_shopping.setOnClickListener(this);
        lv_invalid_goods = (ListViewInScrollView) findViewById(R.id.lv_invalid_goods);
        tv_clear_invalid_goods = (TextView) findViewById(R.id.tv_clear_invalid_goods);
        tv_clear_invalid_goods.setOnClickListener(this);
        invalidList = new ArrayList<ShopChatChild>();
        invalidGoodsAdapter = new ShoppingCarInvalidGoodsAdapter(this, invalidList);
        lv_invalid_goods.setAdapter(invalidGoodsAdapter);
        lv_invalid_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Mine_activity_ShoppingCart.this, GoodsDetailsActivity.class);
                // Opens the goods detail for the clicked invalid item, passing its gid under the
                // "GoodsId" key.
                intent.putExtra("GoodsId", invalidList.get(position).getGid());
                startActivity(intent);
            }
        });

        gson = new Gson();
        loading = new LoadingDialog(this, "加载中...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化全局变量
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
    }

    /**
     * 获取店铺红包信息
     *
     * @param mStoreIds
     */
    private void requestShoppingCartRedPacketInfo(List<String> mStoreIds) {
        // Joins the ids with commas and no trailing separator. For example, ids 12, 34 and 56
        // become "12,34,56".
        StringBuilder mSb = new StringBuilder();
        for (int i = 0; i < mStoreIds.size(); i++) {
            mSb.append(mStoreIds.get(i) + (i < mStoreIds.size() - 1 ? "," : ""));
        }
        String mStr = mSb.toString().trim();
        // The returned code is checked against the success value, and any other code is only
        // logged. The reply arrives later in the callbacks.
        int code = ConsumerRedPacketApi.getStoreRedPacketActivityInfo(Home.cityId, mStr, new BaseMetaCallBack<StoreRedPacketInfoResponse>() {

            @Override
            public void onSuccess(StoreRedPacketInfoResponse response, int id) {
                // A null body changes nothing. Entries with an empty store id are skipped, and the
                // adapter gets the whole map once after the loop.
                if (response.body != null) {
                    for (int i = 0; i < response.body.size(); i++) {
                        StoreRedPacketInfoResponse.StoreRedPacketInfoBody mRedPacketBean = response.body.get(i);
                        if (!StringUtil.isEmpty(mRedPacketBean.getStoreId())) {
                            mRedPacketMap.put(mRedPacketBean.getStoreId(), mRedPacketBean.getTypeModes());
                        }
                    }
                    adapter.setRedPacketInfos(mRedPacketMap, false);
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                Logger.d(message);
            }
        });
        if (code != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            Logger.d(ParamVerifyCodeContainer.getErrorMsg(code));
        }
    }



    @Override
    public void onClick(View view) {
        // The edit toggle is matched by the id of the title's right text view. Every other click
        // is dispatched on the view id in the switch.
        if (view.getId() == topbar.getTv_right().getId()) {
            // Labels switch to done and delete and the totals bar hides before isEdit flips.
            // Toggling back restores edit, checkout and the totals bar.
            if (!isEdit) {
                topbar.getTv_right().setText("完成");
                tv_settlement.setText("删除");
                layout_total.setVisibility(View.GONE);
            } else {
                topbar.getTv_right().setText("编辑");
                tv_settlement.setText("去结算");
                layout_total.setVisibility(View.VISIBLE);
            }
            isEdit = !isEdit;
        } else {
            switch (view.getId()) {
                case R.id.tv_settlement:

                    // Selected carids are collected as "a,b," across all groups. Groups with null
                    // or empty children are skipped.
                    StringBuilder carid = new StringBuilder();
                    if (list.size() > 0) {
                        int a = list.size();
                        for (int i = 0; i < a; i++) {
                            if (list.get(i).getChildren() != null && list.get(i).getChildren().size() > 0) {
                                for (ShopChatChild childBean : list.get(i).getChildren()) {
                                    if (childBean.getChildSelectState() == 1) {
                                        carid.append(childBean.getCarid());
                                        carid.append(",");
                                    }
                                }
                            }
                        }

                        // A single selected id such as "7" gives "7," with length 2. A lone ","
                        // from an empty carid counts as nothing selected.
                        if (carid.length() > 1) {
                            if (isEdit) {
                                // In edit mode the trailing comma is dropped and deletion waits
                                // for the confirm dialog.
                                showCleanCartDailog("确定要删除所选商品？", carid.deleteCharAt(carid.length() - 1).toString());
                            } else {
                                // Checkout passes the comma-joined ids under "carid" and only
                                // starts when the network check passes. Otherwise it shows a
                                // toast.
                                if (AppTools.checkNetworkEnable(this)) {
                                    carid.deleteCharAt(carid.length() - 1);
                                    Intent intent = new Intent(Mine_activity_ShoppingCart.this, ShopCardConfirmationActivity.class);

                                    intent.putExtra("carid", carid.toString());
                                    startActivity(intent);

                                } else {
                                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                                }
                            }
                        } else {
                            AppTools.showToast(getApplicationContext(), "请选择商品");
                        }
                    }

                    break;
                case R.id.tv_clear_invalid_goods:// 清空失效商品
                    StringBuilder invalid_carid = new StringBuilder();
                    // With no invalid goods nothing is sent, so deleteCharAt is never called on an
                    // empty builder.
                    if (invalidList.size() > 0) {
                        for (int i = 0; i < invalidList.size(); i++) {
                            invalid_carid.append(invalidList.get(i).getCarid());
                            invalid_carid.append(",");
                        }
                        deleteCartApi(invalid_carid.deleteCharAt(invalid_carid.length() - 1).toString());
                    }

                    break;
                case R.id.tv_shopping:// 去逛逛
                    Intent shoppingIntent = new Intent(Mine_activity_ShoppingCart.this, Home.class);
                    // Sends the user back to Home with the isShopping flag set.
                    shoppingIntent.putExtra("isShopping", true);
                    startActivity(shoppingIntent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * @Description 请求购物车的数据
     */
    private void getCartListApi() {
        // onBefore shows the loading dialog, onSuccess hands the reply to parseResult, and onAfter
        // hides the dialog and ends both refresh indicators.
        int code = ApiManager.getCartList(AppTools.getLoginId(), new BaseMetaCallBack<GetCartListResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(GetCartListResponse response, int id) {
                // The isFinishing checks keep callbacks that arrive late from touching a closing
                // activity's views.
                if (!isFinishing()) {
                    parseResult(response);
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                if (!isFinishing()) {
                    AppTools.showToast(Mine_activity_ShoppingCart.this, message);

                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if (!isFinishing()) {
                    loading.dismiss();
                    mPullToRefreshView.onHeaderRefreshComplete();
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }
        });
        Logger.d("getCartList codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code), this);
    }

    /**
     * @param response
     * @Description 处理购物车数据并刷新界面
     */
    private void parseResult(GetCartListResponse response) {
        // Every piece of screen state is reset first, so each reply fully replaces what was shown
        // before.
        list.clear();
        invalidList.clear();
        mNum.setText("共0件");
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        mRedPacketMap.clear();
        List<ShopChatGroup> shopChatGroups = new ArrayList<ShopChatGroup>();
        List<String> storeIds = new ArrayList<String>();
        // Store ids are gathered in group order, duplicates included. The red-packet request goes
        // out only when there is at least one group.
        if (response.body != null && response.body.goodsList != null) {
            shopChatGroups.addAll(response.body.goodsList);
            if (shopChatGroups.size() > 0) {
                String storeId;
                for (int i = 0; i < shopChatGroups.size(); i++) {
                    storeId = shopChatGroups.get(i).getStoreid();
                    storeIds.add(storeId);
                }
                // Sent before list is filled. Its reply is asynchronous and reaches the adapter
                // through mRedPacketMap.
                requestShoppingCartRedPacketInfo(storeIds);
            }
        }
        if (response.body != null && response.body.ivldGoodsList != null) {
            invalidList.addAll(response.body.ivldGoodsList);
        }
        if (shopChatGroups.size() > 0) {
            list.addAll(shopChatGroups);
            // Every group is expanded so all children show. Combined with the consuming group
            // click, they stay expanded.
            for (int i = 0; i < list.size(); i++) {
                mShoppingCart.expandGroup(i);
            }
        }
        adapter.notifyDataSetChanged();
        invalidGoodsAdapter.notifyDataSetChanged();

        // With valid goods, the goods area and edit button show, and the clear-invalid button
        // shows only when invalid goods exist.
        if (list.size() > 0) {
            layout_showHaveGoods.setVisibility(View.VISIBLE);
            layout_showNoGoods.setVisibility(View.GONE);
            topbar.getTv_right().setVisibility(View.VISIBLE);
            if (invalidList.size() > 0) {
                tv_clear_invalid_goods.setVisibility(View.VISIBLE);
            } else {
                tv_clear_invalid_goods.setVisibility(View.GONE);
            }

        } else {
            // With only invalid goods, the goods area stays visible without the edit button. With
            // neither, the empty view with the browse link shows.
            if (list.size() == 0 && invalidList.size() > 0) {// 只有失效商品
                layout_showHaveGoods.setVisibility(View.VISIBLE);
                layout_showNoGoods.setVisibility(View.GONE);
                topbar.getTv_right().setVisibility(View.GONE);
                tv_clear_invalid_goods.setVisibility(View.VISIBLE);
            } else {
                layout_showHaveGoods.setVisibility(View.GONE);
                layout_showNoGoods.setVisibility(View.VISIBLE);
                topbar.getTv_right().setVisibility(View.GONE);
                tv_clear_invalid_goods.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param carid
     * @param number
     * @Description 编辑购物车数据
     */
    private void editCartApi(String carid, final int number, final ShopChatChild childBean) {
        // The local quantity changes only on success, so a failed edit leaves the bean and totals
        // as they were.
        int code = ApiManager.editCart(carid, number, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();
            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (!isFinishing()) {
                    // The new number is written into the same bean the adapter renders, then the
                    // totals are rebuilt and the list redrawn.
                    childBean.setNumber(number);
                    calculationMoneyAndNUmber();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                AppTools.showToast(Mine_activity_ShoppingCart.this, message);
            }

            @Override
            public void onAfter(int id) {
                if (!isFinishing()) {
                    super.onAfter(id);
                    loading.dismiss();
                }
            }
        });
        Logger.d("editCart  codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code), this);
    }

    /**
     * @param carids
     * @Descriptin 删除购物车中的商品
     */
    private void deleteCartApi(String carids) {
        // An empty id string marks this request as clearing the cart.
        if (AppTools.isEmptyString(carids)) {
            isClearCart = true;
        }
        int code = ApiManager.deleteCart(carids, AppTools.getLoginId(), new BaseMetaCallBack<BaseMetaResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loading.show();

            }

            @Override
            public void onSuccess(BaseMetaResponse response, int id) {
                if (!isFinishing()) {
                    // The clear branch resets the screen locally without reloading. Any other
                    // delete refetches the cart so the groups, invalid list and layouts are
                    // rebuilt from the server.
                    if (isClearCart) {
                        layout_showHaveGoods.setVisibility(View.GONE);
                        layout_showNoGoods.setVisibility(View.VISIBLE);
                        topbar.getTv_right().setVisibility(View.GONE);
                        list.clear();
                        adapter.notifyDataSetChanged();
                        // 更换底部购物车数量为0（暂时）
                        ShoppingCartBean.clear();
                    } else {
                        getCartListApi();
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
                AppTools.showToast(Mine_activity_ShoppingCart.this, message);
            }

            @Override
            public void onAfter(int id) {
                if (!isFinishing()) {
                    super.onAfter(id);
                    loading.dismiss();
                }
            }
        });
        Logger.d("deleteCart codemsg==========" + ParamVerifyCodeContainer.getErrorMsg(code), this);
    }

    /**
     * @Description: 计算总金额和总数量
     */
    public void calculationMoneyAndNUmber() {
        // 每次都得初始化，不然选择多次就会有bug
        acountMoney = 0.00;
        // For example, a selected child priced 12.5 with number 2 plus one priced 3 with number 1
        // give acountMoney 28.0, shown as "28.00", and acount 3, shown as "共3件". Children whose
        // list is null are skipped.
        acount = 0;
        int a = 0;
        int k = 0;
        int b = list.size();
        for (int i = 0; i < b; i++) {
            if (list.get(i).getChildren() != null) {
                a = list.get(i).getChildren().size();

                for (k = 0; k < a; k++) {
                    if ((list.get(i).getChildren().get(k).getChildSelectState()) == 1) {
                        acountMoney += (list.get(i).getChildren().get(k).getSale_price()) * (list.get(i).getChildren().get(k).getNumber());
                        acount += (list.get(i).getChildren().get(k).getNumber());
                    }
                }
            }
        }
        mNum.setText("共" + String.valueOf(acount) + "件");
        mMoney.setText(df.format(acountMoney));
    }

    /**
     * @param carid
     * @param number
     * @param childBean
     * @Description 编辑购物车中的商品 接口
     */
    public void editGoods(String carid, int number, ShopChatChild childBean) {
        // Sends the new quantity. The bean and totals update once the request succeeds.
        editCartApi(carid, number, childBean);
    }

    /**
     * @param carids
     * @Description 删除购物车中的商品 接口
     */
    public void deleteGoodsInCart(String carids) {
        // The ids are comma-joined carids. An empty string takes the clear-cart path in
        // deleteCartApi.
        deleteCartApi(carids);
    }

    /**
     * @param contentStr
     * @Description 删除商品的确认弹出框
     */
    private void showCleanCartDailog(final String contentStr, final String carids) {
        // Drops the previous dialog before replacing the myDialog reference, which the button
        // handlers below dismiss through.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tv, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_tishi);
        tv.setText(contentStr);

        // OK sends the delete for the captured ids and then dismisses. Cancel only dismisses.
        myDialog = DialogUtil.createOkCancleDialog2(view, this, "提示", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCartApi(carids);
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        //  初始化全局变量
        mMoney.setText("0.00");
        mQuangxuan.setChecked(false);
        whetherSelectAll = false;
        getCartListApi();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Refetches the whole cart rather than loading another page.
        getCartListApi();
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog before the activity goes so its window is not left attached.
        loading.dismiss();
        super.onDestroy();
    }

    /**
     * @param carid
     * @param cartNumber
     * @param inventory
     * @param mAdapterBean
     * @描述: 加减购物车商品数量
     */
    public void showEditBuyNumberDialog(final String carid, int cartNumber, int inventory, final ShopChatChild mAdapterBean) {
        // A new dialog is built on each call, seeded with the current quantity, the inventory
        // value and type 1.
        editBuyNumberDialog = new EditBuyNumberDialog(this);
        editBuyNumberDialog.setBuyNumbers(cartNumber);
        editBuyNumberDialog.setInventory(inventory);
        editBuyNumberDialog.setType(1);
        editBuyNumberDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen quantity comes from the clicked view's tag as an Integer. The edit
                // request goes out before the dialog closes.
                int buyNumbers = (Integer) v.getTag();
                editCartApi(carid, buyNumbers, mAdapterBean);
                editBuyNumberDialog.dismiss();
            }
        });
        editBuyNumberDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBuyNumberDialog.isShowing()) {
                    editBuyNumberDialog.dismiss();
                }
            }
        });
        // A blank EditText is set as the dialog's custom view.
        EditText editText = new EditText(this);
        editText.setText("");
        editBuyNumberDialog.setView(editText); // 自定义的视图赋给Dialog
        editBuyNumberDialog.show();
    }
}
