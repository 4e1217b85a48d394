/*
 * Shows a paged list of delivery orders for one courier and one store, both taken from intent
 * extras, under a header with the store's logo, name and distance. initData fetches one page per
 * call using pageNum and a shared request tag. Pull-to-refresh, load-more, reload and a successful
 * grab each set pageNum and may cancel the pending tagged request before calling it again. The
 * first page's body is kept as storeBodyBean and feeds the header, the per-row info actions and
 * the phone, message and store-page taps. Store contacts are fetched once, then reused from
 * storeContactResponse.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.shoppingmall.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.ExpressListPersonResponse;
import com.alrevex.bean.cityexpress.StoreContactResponse;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import com.solveren.utils.IntentUtils;

/**
 * 同城快递列表
 */

public class ExpressListActivity extends MBaseLoadingTitleActivity implements View.OnClickListener {
    private RoundedImageView ivStoreImg;
    private TextView tvStoreName;
    private TextView tvDistance;
    private ImageView ivMsg;
    private ImageView ivPhone;
    /**
     * Read from the intent in onMBaseCreate; initData sends nothing while either id is empty, and
     * distanceStr decides whether the header shows a distance.
     */
    private String storeId, userId, distanceStr;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView refresh_ListView;
    private QuickAdapter<ExpressListPersonResponse.BodyBean.ListBean> adapter;
    /**
     * One-based page index: load-more raises it, refresh and reload reset it to 1, and an empty or
     * failed page steps it back by one.
     */
    private int pageNum = 1;
    /**
     * A response holding at least this many rows turns automatic load-more on; a shorter page
     * turns it off.
     */
    private final int PageSize = 20;
    /**
     * Same list instance the adapter was built on, so every change here is followed by
     * notifyDataSetChanged rather than handing the adapter a new list.
     */
    private ArrayList<ExpressListPersonResponse.BodyBean.ListBean> expressLists = new ArrayList<ExpressListPersonResponse.BodyBean.ListBean>();
    /**
     * Passed with every list request so cancelTag can drop an in-flight page before a new one is
     * asked for, keeping a late reply from landing under a changed pageNum.
     */
    private final String getPersonDeliverOrderListTag = "getPersonDeliverOrderListTag";
    /**
     * Null until a first-page response with a body arrives; the phone and store-page taps check it
     * before use.
     */
    public ExpressListPersonResponse.BodyBean storeBodyBean;
    /**
     * Set only when a contact lookup returns a non-null body, so later message taps skip the
     * network.
     */
    StoreContactResponse storeContactResponse;

    /**
     * Must run after refresh_ListView is looked up, since the header is added to it, and after
     * distanceStr is read from the intent.
     */
    private void initHeader() {
        View view = View.inflate(this, R.layout.express_list_header, null);
        ivStoreImg = view.findViewById(R.id.ivStoreImg);
        tvStoreName = view.findViewById(R.id.tvStoreName);
        tvDistance = view.findViewById(R.id.tvDistance);
        ivMsg = view.findViewById(R.id.ivMsg);
        ivPhone = view.findViewById(R.id.ivPhone);
        ivMsg.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        view.findViewById(R.id.layoutStoreInfo).setOnClickListener(this);
        ivStoreImg.setOnClickListener(this);
        refresh_ListView.addHeaderView(view);
        // An empty distance hides the view instead of showing blank text.
        if (AppTools.isEmptyString(distanceStr)) {
            tvDistance.setVisibility(View.GONE);
        } else {
            tvDistance.setText(distanceStr);
        }
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Extras are read before initHeader, which needs distanceStr.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
            storeId = getIntent().getStringExtra("store_id");
            distanceStr = getIntent().getStringExtra("distance");
        }
        setContentView(R.layout.refresh_listview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refresh_ListView = (LoadMoreListView) findViewById(R.id.refresh_ListView);
        // Title action opening the courier home page for the same user_id.
        addText("我的主页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                intentInto(CourierHomePageActivity.class, bundle);
            }
        });
        initHeader();
        refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page, drops any pending list request and ends a running swipe
                // refresh so only one load is active.
                pageNum++;
                OkHttpUtils.getInstance().cancelTag(getPersonDeliverOrderListTag);
                swipeRefreshLayout.setRefreshing(false);
                initData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and resets the list's load state before the new
                // request.
                pageNum = 1;
                OkHttpUtils.getInstance().cancelTag(getPersonDeliverOrderListTag);
                refresh_ListView.loadStateSucess();
                initData();
            }
        });
        setLoadAgainListener(new IloadingAgainListener() {
            @Override
            public void loadAgain() {
                // Reload after a failed first load also starts again from page 1.
                pageNum = 1;
                initData();
            }
        });
        // Each row shows goods, route, times and fee formatted to two decimals; both the grab
        // button and the info dialog's callback lead to cacheOrder for that row's item.
        adapter = new QuickAdapter<ExpressListPersonResponse.BodyBean.ListBean>(this, R.layout.express_delivery_list_item, expressLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ExpressListPersonResponse.BodyBean.ListBean item, final int position) {
                helper.setText(R.id.tvGoodsName, "配送: " + item.goodsName);
                helper.setText(R.id.tvStartPoint, "起: " + item.from);
                helper.setText(R.id.tvDestination, "终: " + item.to);
                helper.setText(R.id.tvStartTime, "接货时间: " + item.fromTime);
                helper.setText(R.id.tvendTime, "到达时间: " + item.toTime);
                helper.setText(R.id.tvOrderMoney, "酬劳" + StringUtil.moneyFormatStr(item.payMoney, 2) + "元");
                helper.setOnClickListener(R.id.layoutGrabOrder, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cacheOrder(item);
                    }
                });
                helper.setOnClickListener(R.id.layoutShowMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Take-away deliveries open a separate info screen with the order number
                        // and store owner id; other orders show a dialog whose grab action grabs
                        // the same item.
                        if (item.isTakeAwayDeliver()) {
                            DeliverDistributionInfoActivity.goToDeliverDistributionInfoActivity(ExpressListActivity.this, item.orderNo, storeBodyBean.userId);
                        } else {
                            DistributionMsgDialog.showDistributionMsgDialog(context, item, storeBodyBean, position, new DistributionMsgDialog.ICatchOrderListener() {
                                @Override
                                public void cacthOrder(ExpressListPersonResponse.BodyBean.ListBean bean, int index) {
                                    cacheOrder(item);
                                }
                            });
                        }
                    }
                });
                // Right arrow marks rows that open a screen, down arrow rows that open a dialog;
                // setBounds is needed because setCompoundDrawables draws with the drawable's
                // existing bounds.
                if (item.isTakeAwayDeliver()) {
                    Drawable d = ContextCompat.getDrawable(ExpressListActivity.this, R.drawable.arrow_right);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tv_send_info)).setCompoundDrawables(null, null, d, null);
                } else {
                    Drawable d = ContextCompat.getDrawable(ExpressListActivity.this, R.drawable.arrow_down1);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    ((TextView) helper.getView(R.id.tv_send_info)).setCompoundDrawables(null, null, d, null);
                }
            }
        };
        // Gray divider 10dp high between rows.
        refresh_ListView.setDivider(getResources().getDrawable(R.drawable.divier_bg_gray));
        refresh_ListView.setDividerHeight(AppTools.dip2px(this, 10));
        refresh_ListView.setAdapter(adapter);
        setTitle("同城快递列表");
        // Initial load of page 1.
        initData();
    }

    /**
     * Fetches page pageNum and merges it into expressLists; with either id empty it returns before
     * any request, leaving spinners untouched.
     */
    private void initData() {
        if (StringUtil.isEmpty(userId))
            return;
        if (StringUtil.isEmpty(storeId))
            return;
        expressLists.size();
        CityExpressCourierApi.getPersonDeliverOrderList(userId, storeId, pageNum, PageSize, getPersonDeliverOrderListTag, new BaseMetaCallBack<ExpressListPersonResponse>() {

            @Override
            public void onSuccess(ExpressListPersonResponse o, int id) {
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateSucess();
                // Example: 20 rows enables load-more, 13 rows disables it, since a short page is
                // taken as the last one.
                boolean isList = o.body != null && o.body.list != null && o.body.list.size() >= PageSize;
                refresh_ListView.setEnableAutoLoadMore(isList);
                if (o.body != null) {
                    // Only the first page updates the header and storeBodyBean.
                    if (pageNum == 1) {
                        updateHeader(o.body);
                    }
                    if (o.body.list != null) {
                        if (o.body.list.size() > 0) {
                            // Old rows are cleared only once a non-empty first page has arrived,
                            // so the list stays filled until it is replaced.
                            if (pageNum == 1) {
                                expressLists.clear();
                            }
                            expressLists.addAll(o.body.list);
                        } else {
                            // Empty page: marks the list empty, clears it when on page 1 and steps
                            // pageNum back, so pageNum 3 returns to 2 and the next load-more asks
                            // for 3 again.
                            refresh_ListView.loadStateEmpty();
                            if (pageNum == 1) {
                                expressLists.clear();
                            }
                            pageNumSub();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A missing list or body is handled as a failed request.
                        onError(-1, "网络异常", -1);
                    }
                } else {
                    onError(-1, "网络异常", -1);
                }
            }

            @Override
            public void onError(int id, String msg, int code) {
                // Stops the spinner, marks the load as failed and steps the page back; the message
                // is shown only when no rows are displayed.
                swipeRefreshLayout.setRefreshing(false);
                refresh_ListView.loadStateFail();
                pageNumSub();
                if (expressLists.size() <= 0)
                    showToast(msg);
            }

            // Keeps pageNum from going below 1.
            private void pageNumSub() {
                if (pageNum > 1)
                    pageNum--;
            }
        });
    }

    /**
     * Grabs one order for the logged-in user by order number, with a wait dialog open until the
     * reply; success and failure both post storeId on the "CityExpressRefreshTag" event so
     * subscribers can refresh.
     */
    private void cacheOrder(final ExpressListPersonResponse.BodyBean.ListBean item) {
        if (item != null) {
            showMBaseWaitDialog();
            CityExpressCourierApi.grabDeliverOrder(AppTools.getLoginId(), item.orderNo, "grabDeliverOrder", new BaseMetaCallBack<BaseMetaResponse>() {
                @Override
                public void onSuccess(BaseMetaResponse o, int id) {
                    closeMBaseWaitDialog();
                    showToast("抢单成功,请到我的主页中查看");
                    if (!StringUtil.isEmpty(storeId)) {
                        EventBus.getDefault().post(storeId, "CityExpressRefreshTag");
                    }
                    // Removes the grabbed item locally rather than reloading the page it came
                    // from.
                    expressLists.remove(item);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    // When fewer than 10 rows remain, the list reloads from page 1 after
                    // cancelling any pending list request; e.g. 10 rows, one grabbed, leaves 9 and
                    // triggers a reload.
                    if (expressLists.size() < 10) {
                        pageNum = 1;
                        OkHttpUtils.getInstance().cancelTag(getPersonDeliverOrderListTag);
                        initData();
                    }
                }

                @Override
                public void onError(int id, String msg, int code) {
                    closeMBaseWaitDialog();
                    showToast(msg);
                    if (!StringUtil.isEmpty(storeId)) {
                        EventBus.getDefault().post(storeId, "CityExpressRefreshTag");
                    }
                }
            });
        }
    }

    /**
     * Keeps the body as storeBodyBean and loads the logo, using a default shop image while loading
     * or on failure.
     */
    private void updateHeader(ExpressListPersonResponse.BodyBean body) {
        if (body != null) {
            storeBodyBean = body;
            ImageLoader.getInstance().displayImage(body.storeLogo, ivStoreImg, getImageOptions(R.drawable.default_shop_logo_over));
            tvStoreName.setText(body.storeName);
        }
    }

    @Override
    public void onClick(View v) {
        // Phone and store-page taps do nothing until storeBodyBean is set; the message tap works
        // regardless.
        int viewId = v.getId();
        if (viewId == R.id.ivMsg) {
            getStoreContact();
        } else if (viewId == R.id.ivPhone) {
            if (storeBodyBean != null)
                onContactByPhone(storeBodyBean.storePhone);
        } else if (viewId == R.id.ivStoreImg || viewId == R.id.layoutStoreInfo) {
            if (storeBodyBean != null)
                ActivityJumpManager.toNewStoreInfoActivity(this, storeBodyBean.userId, storeId);
        }
    }

    /**
     * First call fetches contacts: a body with entries opens the picker, while an empty entry list
     * or a failed request falls back to chatting with the store owner through onError. Error
     * messages are not shown here.
     */
    private void getStoreContact() {
        if (storeContactResponse == null) {
            showMBaseWaitDialog();
            CityExpressCourierApi.getStoreContact(storeId, "getStoreContact", new BaseMetaCallBack<StoreContactResponse>() {
                @Override
                public void onSuccess(StoreContactResponse o, int id) {
                    closeMBaseWaitDialog();
                    if (o.body != null) {
                        storeContactResponse = o;
                        if (o.body.custom_list != null && o.body.custom_list.size() > 0) {
                            showContactByMessageDialogList(o.body);
                        } else {
                            onError(-1, "没有客服我信", -1);
                        }
                    } else {
                        onError(-1, "网络异常", -1);
                    }
                }

                @Override
                public void onError(int id, String msg, int code) {
                    closeMBaseWaitDialog();
                    if (storeBodyBean != null)
                        onContactByMessage(storeBodyBean.userId, storeBodyBean.storeName);
                }
            });
        } else {
            if (storeContactResponse != null) {
                // A cached response always has a non-null body, since it is stored only in that
                // case.
                if (storeContactResponse.body.custom_list != null && storeContactResponse.body.custom_list.size() > 0) {
                    showContactByMessageDialogList(storeContactResponse.body);
                } else {
                    if (storeBodyBean != null)
                        onContactByMessage(storeBodyBean.userId, storeBodyBean.storeName);
                }
            }
        }
    }

    /**
     * 联系客服我信
     *
     * @param body
     */
    private void showContactByMessageDialogList(StoreContactResponse.BodyBean body) {
        // Builds a bottom dialog with one item per nickname in list order, so the clicked position
        // indexes custom_list directly.
        if (body != null) {
            final List<StoreContactResponse.BodyBean.CustomListBean> custom_list = StoreContactResponse.convertToCustomListBean(body);
            if (custom_list == null || custom_list.size() <= 0) {
                return;
            }
            MBaseBottomDialog d = new MBaseBottomDialog(this);
            for (StoreContactResponse.BodyBean.CustomListBean customListBean : custom_list) {
                d.addItemView(customListBean.nickname);
            }
            d.show();
            d.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    StoreContactResponse.BodyBean.CustomListBean customListBean = custom_list.get(position);
                    // Entries flagged isCustom open the store-to-custom chat with custom_id and
                    // mix_id; others go through onContactByMessage with custom_id and nickname.
                    if (customListBean.isCustom) {
                        ChatToolsNew.storeToCustom(ExpressListActivity.this, customListBean.custom_id, customListBean
                                .mix_id);
                    } else {
                        onContactByMessage(customListBean.custom_id, customListBean.nickname);
                    }
                }
            });
        }
    }

    /**
     * Strips hyphens and builds a tel: URI, e.g. "010-1234" gives "tel:0101234", then hands the
     * ACTION_CALL intent to IntentUtils.callOrDial; an empty number only shows a toast.
     */
    public void onContactByPhone(String phone) {
        if (!StringUtil.isEmpty(phone)) {
            phone = phone.replace("-", "");
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", phone)));
            IntentUtils.callOrDial(ExpressListActivity.this, intent);
        } else {
            showToast("没有联系号码");
        }
    }

    public void onContactByMessage(String userId, String storeName) {
        // Both values must be non-empty, but only userId is passed to the chat; storeName acts
        // just as a check.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(storeName)) {
            ChatToolsNew.toWoXin(this, userId, 1);
        } else {
            showToast("店铺不存在");
        }
    }

}
