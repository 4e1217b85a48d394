/*
 * Shows the store's goods in a searchable pull-to-refresh list, lets the user tick up to three,
 * and returns the chosen goods ids and image ids as comma-joined strings with result code 1010.
 * The selection lives in two static lists, mSelectedGoodIds and mSelectedGoodImgs, which are
 * paired by index. They are seeded from the "list" and "imgList" intent extras, changed by the
 * adapter's check callback, and cleared and nulled in onDestroy. initData fetches pages of goods
 * matching keyWord, classId and type into goodsList, which the adapter displays. pageNum is
 * lowered again when a load-more request brings back an empty list, gets an unsuccessful response
 * or fails with an error.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.goods.GoodsManagerApi;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择活动商品列表
 */
public class AddActiveRedPacketShareGoodsActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    public static final String TITLE_TAG = "选择商品";
    public static final String TAG = AddActiveRedPacketShareGoodsActivity.class.getName();
    /**
     * These lists are static, so they outlive a single instance until onDestroy nulls them. If
     * they still hold entries when a new instance is created, the intent extras are appended to
     * those entries.
     */
    public static List<String> mSelectedGoodIds = new ArrayList<>();
    public static List<String> mSelectedGoodImgs = new ArrayList<>();
    private PullToRefreshView mPullRefersh;
    private EditText edtSelectcouponSearchgoods;
    private ListView lvSelectcouponGoods;
    private TextView cbSelectcouponAllGood;
    private List<GoodsListBean> goodsList = new ArrayList<GoodsListBean>();
    private int pageNum = 1;
    private String classId = "-1";
    private LoadTipView loadView;
    private SendDiscouponRedSelectGoodsAdapter adapter;
    private int type = 0;
    private LinkedHashMap<String, String> selectMap;
    private String keyWord = "";
    private StringBuffer sb;
    private ArrayList<String> imgList;

    private void initView() {
        sb = new StringBuffer();
        imgList = new ArrayList<>();
        if (selectMap == null) {
            selectMap = new LinkedHashMap<String, String>();
        } else {
            selectMap.clear();
        }
        mPullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullRefersh.setOnHeaderRefreshListener(this);
        mPullRefersh.setOnFooterRefreshListener(this);
        edtSelectcouponSearchgoods = (EditText) findViewById(R.id.edt_selectcoupon_searchgoods);
        lvSelectcouponGoods = (ListView) findViewById(R.id.lv_selectcoupon_goods);
        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lvSelectcouponGoods);

        cbSelectcouponAllGood = (TextView) findViewById(R.id.cb_selectcoupon_all);
        cbSelectcouponAllGood.setOnClickListener(this);
        adapter = new SendDiscouponRedSelectGoodsAdapter(this, R.layout.send_coupon_good_item, goodsList, new SendDiscouponRedSelectGoodsAdapter.CheckChangeinterface() {
            // Ids and images are toggled together by position, capped at three entries. If a
            // new id is refused because three are already selected, neither list is touched.
            @Override
            public void onCheckChanged(String mGid, String mImgId) {
                int index = mSelectedGoodIds.indexOf(mGid);
                if (index >= 0) {
                    mSelectedGoodIds.remove(index);
                    // The bounds check is needed because the two lists can differ in length when
                    // the extras held different counts. For example, with ids [a,b] and imgs [x],
                    // unchecking b at index 1 removes it only from the ids.
                    if (index < mSelectedGoodImgs.size()) {
                        mSelectedGoodImgs.remove(index);
                    }
                } else {
                    if (mSelectedGoodIds.size() >= 3) {
                        AppTools.showToast("最多同时选择三种商品");
                        return;
                    }
                    mSelectedGoodIds.add(mGid);
                    mSelectedGoodImgs.add(mImgId);
                }
            }
        });
        lvSelectcouponGoods.setAdapter(adapter);
        // The first load passes isLoadMore true, so an empty or failed first page also lowers
        // pageNum.
        initData(true);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // Previously chosen ids and images arrive as two parallel extras and are matched by
        // position.
        ArrayList<String> strings = getIntent().getStringArrayListExtra("list");
        ArrayList<String> imgStrings = getIntent().getStringArrayListExtra("imgList");
        if (mSelectedGoodIds == null) {
            mSelectedGoodIds = new ArrayList<>();
        }
        if (strings != null && strings.size() > 0)
            mSelectedGoodIds.addAll(strings);
        if (mSelectedGoodImgs == null) {
            mSelectedGoodImgs = new ArrayList<>();
        }
        if (imgStrings != null && imgStrings.size() > 0)
            mSelectedGoodImgs.addAll(imgStrings);
        // The layout must be set before initView, since initView looks up its views.
        setContentView(R.layout.red_packet_select_goods_activity);
        setTitle(TITLE_TAG);
        initView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A search with the same trimmed text as the last one does nothing. A new keyword restarts
     * paging at page 1.
     */
    public void searchGoodsOnClick(View v) {
        String s = edtSelectcouponSearchgoods.getText().toString().trim();
        if (keyWord.equals(s)) {
            return;
        }
        keyWord = s;
        pageNum = 1;
        cbSelectcouponAllGood.setSelected(false);
        initData(true);
    }

    public void goodsCheckedConfirmOnClick(View v) {
        Intent intent = new Intent();
        // Ids are joined with commas and no trailing separator. For example, ["11","12"] gives
        // "11,12", and an empty selection gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSelectedGoodIds.size(); i++) {
            sb.append(mSelectedGoodIds.get(i));
            if (i < mSelectedGoodIds.size() - 1) {
                sb.append(",");
            }
        }
        intent.putExtra("gid", sb.toString());

        StringBuilder sb1 = new StringBuilder();
        for (int i = 0; i < mSelectedGoodImgs.size(); i++) {
            sb1.append(mSelectedGoodImgs.get(i));
            if (i < mSelectedGoodImgs.size() - 1) {
                sb1.append(",");
            }
        }
        intent.putExtra("imgid", sb1.toString());

        // The result uses code 1010, not RESULT_OK.
        setResult(1010, intent);
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageNum++;
        initData(true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        // Passing false keeps pageNum at 1 when a refresh returns nothing or fails.
        initData(false);
    }

    void initData(final boolean isLoadMore) {
        showMBaseWaitDialog("加载中...");
        GoodsManagerApi.getStoreGoodsList(keyWord, classId, type, 20, pageNum, new BaseMetaCallBack<GoodManagerBean>() {
            @Override
            public void onSuccess(GoodManagerBean managerBean, int i) {

                // Responses that arrive after the activity starts finishing are dropped, so its
                // views are not touched.
                if (isFinishing()) {
                    return;
                }
                loadView.hide();
                mPullRefersh.onHeaderRefreshComplete();
                mPullRefersh.onFooterRefreshComplete();
                closeMBaseWaitDialog();
                // A null response leaves the list and pageNum as they are.
                if (managerBean == null) {
                    return;
                }

                if (managerBean.isSucess()) {
                    if (managerBean.body != null) {
                        if (managerBean.body.list != null && managerBean.body.list.size() > 0) {
                            // Page 1 replaces the list, so a new search or refresh does not mix
                            // with old results.
                            if (pageNum == 1) {
                                goodsList.clear();
                            }
                            goodsList.addAll(managerBean.body.list);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty page 1, such as a search with no matches, clears the items
                            // shown and displays the empty tip. An empty later page keeps the
                            // existing items. For example, if page 3 comes back empty, 40 items
                            // stay and pageNum returns to 2.
                            if (goodsList.size() > 0) {
                                if (pageNum == 1) {
                                    goodsList.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadView.showEmpty("暂无商品");
                                }
                            } else {

                                loadView.showEmpty("暂无商品");
                            }

                            if (isLoadMore) {
                                pageNum--;
                            }
                        }
                    }

                } else {
                    if (isLoadMore) {
                        pageNum--;
                    }
                    if (managerBean != null && managerBean.meta != null) {
                        showToast(managerBean.meta.desc);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                if (!isFinishing()) {
                    showToast("网络异常");
                    closeMBaseWaitDialog();
                    mPullRefersh.onHeaderRefreshComplete();
                    mPullRefersh.onFooterRefreshComplete();
                    // The network-error view appears only when nothing is listed yet. Items
                    // already shown stay visible.
                    if (goodsList == null || goodsList.size() == 0) {
                        loadView.showNetworkNo();
                    }
                    if (isLoadMore) {
                        pageNum--;
                    }
                }
            }
        });

    }


    /**
     * Returns true when every gid in goodsList is in mSelectedGoodIds, and also when goodsList is
     * empty. It returns false at the first gid that is not selected.
     */
    private boolean hasAllChecked() {
        boolean bFlag = false;
        for (int i = 0; i < goodsList.size(); i++) {
            String goodId = goodsList.get(i).getGid();
            if (!mSelectedGoodIds.contains(goodId)) {
                return bFlag;
            }
        }
        bFlag = true;
        return bFlag;

    }

    @Override
    protected void onDestroy() {

        // Clearing and nulling the static lists makes the next instance recreate them in
        // onMBaseCreate and start with only its own intent extras.
        if (mSelectedGoodIds != null) {
            mSelectedGoodIds.clear();
            mSelectedGoodIds = null;
        }

        if (mSelectedGoodImgs != null) {
            mSelectedGoodImgs.clear();
            mSelectedGoodImgs = null;
        }

        super.onDestroy();
    }
}
