/*
 * Lets the user pick goods for a promotion from the store's goods list and sends the picks back to
 * the calling activity. onMBaseCreate reads the promotion settings and any earlier picks from the
 * Intent, builds the views and adapter, then loadData fetches the list. showData merges earlier
 * picks, filters the list by mode and refreshes the adapter. Selection lives in each GoodsBean's
 * showEdit flag, which the adapter, the check-all button and submit all share, and
 * resetCheckImgStatus keeps the check-all image and isSelect in line with those flags.
 */
package com.normelin.ui.activities.stores.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import city_list.lib.copy.ClearEditText;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.goods.IselectCallBack;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.promotion.PromotionApi;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与商品
 *
 */
public class PromotionActiveGoodsActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private ClearEditText editSearch;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private PromotionActiveGoodsAdapter adapter;
    private LinearLayout mLlCheckButton;
    private LinearLayout linearCreate;
    private ImageView checkAllImg;
    private TextView tvSubmit;



    private MBaseLayoutContainer mBaseLayoutContainer;
    private List<PromotionActiveGoodResponse.GoodsBean> goodsList;

    /**
     * Mode passed by the caller; the value 2 lists only the goods named in goodsids, all
     * preselected, and hides linearCreate, while any other value lists every good not already in a
     * promotion.
     */
    private int isCreate = 0;
    private String goodsids = "";
    private boolean isAdvancedSet = false;
    private String skuQueryKey = "";
    /**
     * Current check-all state; imageSelect rewrites it, so it always matches the image shown.
     */
    private boolean isSelect = false;
    private int discountMode = 0; //折扣方式
    private String discountValue; //折扣值
    private String voucherDiscount = "";//抵用券折扣
    private String voucherMaxPrice = "";//最高抵用金额
    /**
     * Earlier picks from the caller; replaced by the Intent extra, which can be null when the
     * extra is absent, so showData checks for null.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();
    private boolean voucherUseable = true;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_active_goods);
        if (getIntent() != null) {
            // Extras are read before initView because the adapter constructor takes these
            // settings.
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);
            isAdvancedSet = getIntent().getBooleanExtra("isAdvancedSet",false);
            isCreate = getIntent().getIntExtra("isCreate",0);
            goodsids = getIntent().getStringExtra("key_good_ids");

            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");

            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");

            choseGoodsResult = getIntent().getParcelableArrayListExtra("key_chose_good_list");

        }
        initView();
        // loadData runs after initView because it needs mBaseLayoutContainer, which initView
        // creates.
        loadData();
    }

    private void loadData() {
        mBaseLayoutContainer.showLoadingViewProgressWithAnimation("努力加载中...");
        // The takeaway flag from the application is sent as the string "1" or "0".
        String isTakeAway= RoyalApplication.getInstance().isTakeaway()?"1":"0";
        // The same request serves both the first load and searches; only skuQueryKey changes
        // between them.
        PromotionApi.getPromotionGoodsList(AppTools.getStoreid(),isTakeAway,"3",skuQueryKey, 1, "10000", new BaseMetaCallBack<PromotionActiveGoodResponse>() {
            @Override
            public void onSuccess(PromotionActiveGoodResponse body, int code) {
                // A missing response or body becomes null, which showData turns into the empty
                // view.
                showData(body != null && body.getBody() != null ? body.getBody().getGoods() : null);
            }

            @Override
            public void onError(int code, String requesetErrorMessage, int errorCode) {
                showToast(requesetErrorMessage);
                mBaseLayoutContainer.showInternetExceptionView();
            }
        }, "getPromotionGoodsList");
    }

    private void showData(List<PromotionActiveGoodResponse.GoodsBean> body) {
        if (body != null && body.size() > 0) {
            mBaseLayoutContainer.showContentView();
            goodsList.clear();

            // Each fetched good whose goodsid matches an earlier pick is replaced in place by that
            // earlier bean, marked selected, so its edited values survive a reload or search. For
            // example, body [A,B,C] with picks [B'] becomes [A,B',C].
            if (choseGoodsResult!=null && choseGoodsResult.size() > 0) {
                for (int j = 0; j < body.size(); j++) {
                    for (PromotionActiveGoodResponse.GoodsBean goodsBean : choseGoodsResult) {
                        if (goodsBean.getGoodsid().equals(body.get(j).getGoodsid())){
                            goodsBean.setShowEdit(true);
                            body.remove(j);
                            body.add(j,goodsBean);
                        }
                    }
                }
            }

            // Outside mode 2, goods already in a promotion are dropped. The removal works on a
            // copy so that body is not changed while it is being iterated.
            if(isCreate != 2){
                List<PromotionActiveGoodResponse.GoodsBean> filterList = new ArrayList<PromotionActiveGoodResponse.GoodsBean>();
                filterList.addAll(body);
                for (PromotionActiveGoodResponse.GoodsBean promotionActiveGoodsTestResultBean : body) {
                    if (promotionActiveGoodsTestResultBean.isIncludePromotion()) {
                        filterList.remove(promotionActiveGoodsTestResultBean);
                    }
                }
                goodsList.addAll(filterList);
            }else{
                // In mode 2 only goods listed in goodsids are kept, in the order of that
                // comma-separated string, each marked selected; "7,3" yields good 7 then good 3.
                // Ids missing from the fetched list are skipped.
                if(!AppTools.isEmpty(goodsids)){
                    String ids[] = goodsids.split(",");
                    List<PromotionActiveGoodResponse.GoodsBean> filterList = new ArrayList<PromotionActiveGoodResponse.GoodsBean>();
                    for(int i=0;i<ids.length;i++){
                        for(PromotionActiveGoodResponse.GoodsBean temp : body){
                            if(temp.getGoodsid().equals(ids[i])){
                                temp.setShowEdit(true);
                                filterList.add(temp);
                            }
                        }
                    }
                    goodsList.addAll(filterList);
                }
            }
            // goodsList is the same list object the adapter was built with, so a notify is enough
            // to show the new contents.
            adapter.notifyDataSetChanged();
            resetCheckImgStatus();
        }else {
            mBaseLayoutContainer.showEmptyView(R.drawable.icon_no_result,"暂无商品数据");
        }

    }
    private void initBaseLayoutView(View view) {
        mBaseLayoutContainer = new MBaseLayoutContainer(view);
        mBaseLayoutContainer.setFullOnClick(true);
        mBaseLayoutContainer.getMbaseLayout().setLoadingViewProgress(R.layout.mbaselayout_load_animation_old);
    }

    private void initView() {
        initBaseLayoutView((LinearLayout) this.findViewById(R.id.content));
        topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("参与商品");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        tvSubmit.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsList = new ArrayList<>();
        // The adapter gets the mode and discount settings once, at construction; later changes to
        // these fields do not reach it.
        adapter = new PromotionActiveGoodsAdapter(voucherUseable,goodsList,isCreate == 2,isAdvancedSet,discountMode,discountValue,voucherDiscount,voucherMaxPrice);
        adapter.setIselectCallBack(new IselectCallBack() {
            @Override
            public void selectNum() {
                // Each selection change in the adapter re-derives the check-all image from the
                // flags.
                resetCheckImgStatus();
            }
        });
        recyclerView.setAdapter(adapter);

        editSearch = (ClearEditText) findViewById(R.id.editSearch);
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action is routed through the search button's click, so both paths
                // read the text the same way. Returning false leaves default handling in place.
                findViewById(R.id.tvSearch).performClick();
                return false;
            }
        });
        editSearch.setCallback(new ClearEditText.ClearEditTextCallback() {
            @Override
            public void clearSearchContent() {
                // Clearing the box resets the key and reloads without the empty-key check that
                // searchData applies.
                skuQueryKey = "";
                loadData();
            }
        });
        mLlCheckButton= (LinearLayout) findViewById(R.id.mLlCheckButton);
        linearCreate= (LinearLayout) findViewById(R.id.linearCreate);
        mLlCheckButton.setOnClickListener(this);
        checkAllImg= (ImageView) findViewById(R.id.checkAllImg);
        if(isCreate==2) {
            linearCreate.setVisibility(View.GONE);
        }

    }

    /**
     * 检查是否本地所有商品均被选中
     */
    private void resetCheckImgStatus() {
        if (goodsList != null) {

            // Counts selected goods and eligible goods (those not in a promotion) and shows
            // check-all when selected is at least eligible. With 5 goods, 3 eligible and all 3
            // selected, 3 >= 3 gives checked; with 2 selected, it gives unchecked.
            int goodsListSize = 0;
            for(PromotionActiveGoodResponse.GoodsBean goodsBean : goodsList){
                if(goodsBean.showEdit){
                    goodsListSize++;
                }
            }
            int totalSize = 0;
            for(PromotionActiveGoodResponse.GoodsBean goodsBean : goodsList){
                if(!goodsBean.isIncludePromotion()){
                    totalSize++;
                }
            }
            imageSelect(goodsListSize>=totalSize?true:false);
        }
    }

    private void submit() {
        List<PromotionActiveGoodResponse.GoodsBean> datas = adapter.getData();
        ArrayList<PromotionActiveGoodResponse.GoodsBean> listChoose = new ArrayList<>();
        for (PromotionActiveGoodResponse.GoodsBean promotionActiveGoodsTestResultBean : datas) {
            //先删选
            if (promotionActiveGoodsTestResultBean.showEdit) {
                listChoose.add(promotionActiveGoodsTestResultBean);
            }
        }

        // Submitting with nothing selected only shows a toast and keeps the screen open.
        if (listChoose.size() == 0) {
            ToastUtil.show("请选择商品");
            return;
        }

        // The Intent only carries the result: setResult hands it to the activity that started this
        // one, and the class named here launches nothing. The key matches the one read in
        // onMBaseCreate, so these picks can be passed back in on the next visit.
        Intent intent = new Intent(this,SetSalePrivilegesActivity.class);
        intent.putParcelableArrayListExtra("key_chose_good_list",listChoose);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    private void searchData() {
        // An empty key shows a toast and skips the reload.
        if(StringUtil.isEmpty(skuQueryKey)){
            showToast("请输入搜索信息");
            return;
        }
        loadData();
        KeyBoardUtil.closeKeybord(editSearch, this);
    }
    @Override
    public void onClick( View v) {
        int id = v.getId();
        if (id == R.id.tvSearch) {
            skuQueryKey = editSearch.getText().toString();
            searchData();
        } else if (id == R.id.mLlCheckButton) {//全选商品
            // Check-all does nothing on an empty list, so isSelect and the image stay as they are.
            if (goodsList == null || goodsList.size() == 0) {
                return;
            }
            // Flips from the state shown by the image, then applies the new state to every
            // eligible good; goods already in a promotion keep their flag.
            isSelect = !isSelect;
            for (PromotionActiveGoodResponse.GoodsBean promotionActiveGoodsTestResultBean : goodsList) {
                //先删选
                if (promotionActiveGoodsTestResultBean.isIncludePromotion()) {
                    continue;
                }
                promotionActiveGoodsTestResultBean.showEdit = isSelect;
            }

            if (adapter != null) {
                adapter.setNewData(goodsList);
            }

            imageSelect(isSelect);

        } else if (id == R.id.tvSubmit) {
            submit();
        }
    }


    private void imageSelect(boolean isSelect) {
        // Storing the value here keeps the next check-all tap flipping from what the user sees,
        // even after resetCheckImgStatus changed the image.
        this.isSelect = isSelect;
        if (isSelect) {
            checkAllImg.setImageResource(R.drawable.icon_clean_checked);
        } else {
            checkAllImg.setImageResource(R.drawable.icon_clean_unchecked);
        }
    }
}
