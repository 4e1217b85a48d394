/*
 * Lists the goods passed in by the caller and lets each one be opened in SetSpecificationActivity,
 * together with the promotion-wide voucher, stock and discount settings from the intent. A
 * returned good replaces the one that was opened, found by its remembered position. The save
 * button returns the whole list as the result. In view mode (isCreate 2) the save button is hidden
 * and the adapter receives the view-mode flag.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;

import java.util.ArrayList;

/**
 * 限时抢购 - 高级设置：逐个商品按规格设置折扣价、代金券、最终结算价和库存（在 SetSpecificationActivity 中编辑），
 * 确定后把商品列表以 "key_chose_good_list" 返回。
 */
public class PromotionAdvancedSetGoodsActivity extends MBaseActivity implements View.OnClickListener,
        PromotionActiveGoodsAdapter.CreatePromotionActiveGoodsListCallback {

    /**
     * Request code that onActivityResult matches for the specification screen.
     */
    private static final int CODE_SET_SPECIFICATION = 1;

    /**
     * Holds the goods shown on this screen; it is returned on save, and edits replace its items in
     * place.
     */
    private ArrayList<PromotionActiveGoodResponse.GoodsBean> choseGoodsResult = new ArrayList<>();
    private String voucherDiscount = "";
    private String voucherMaxPrice = "";
    private boolean voucherUseable = true;
    private String wholeStock = "";
    private int discountMode = 0;
    private String discountValue;
    private int isCreate = 0;
    /**
     * Index of the good being edited, or -1 when there is none; set before launching the
     * specification screen and reset when an OK result arrives.
     */
    private int editingPosition = -1;
    private PromotionActiveGoodsAdapter adapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_advanced_set_goods);
        if (getIntent() != null) {
            ArrayList<PromotionActiveGoodResponse.GoodsBean> list = getIntent().getParcelableArrayListExtra("key_chose_good_list");
            // A missing list keeps the empty default, so the rest of the screen never works with
            // null.
            if (list != null) {
                choseGoodsResult = list;
            }
            voucherDiscount = getIntent().getStringExtra("key_voucher_discount");
            isCreate = getIntent().getIntExtra("isCreate", 0);
            voucherUseable = getIntent().getBooleanExtra("key_voucher_useable", true);
            voucherMaxPrice = getIntent().getStringExtra("key_voucher_max_price");
            wholeStock = getIntent().getStringExtra("key_inventory");
            discountMode = getIntent().getIntExtra("key_promotion_set_discount_type", 0);
            discountValue = getIntent().getStringExtra("key_percentage_or_unification");
        }
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("高级设置");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        tvSave.setVisibility(isCreate == 2 ? View.GONE : View.VISIBLE);
        // The empty hint is decided once, because this screen only replaces items and never adds
        // or removes any.
        findViewById(R.id.tv_empty).setVisibility(choseGoodsResult.isEmpty() ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PromotionActiveGoodsAdapter(voucherUseable, isCreate == 2, choseGoodsResult, true,
                discountMode, discountValue, voucherDiscount, voucherMaxPrice, wholeStock);
        adapter.setCreatePromotionActiveGoodsListCallback(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void toSetSpecification(PromotionActiveGoodResponse.GoodsBean item) {
        // indexOf uses the good's equals; if the item is not found it gives -1, and the returned
        // result is then dropped.
        editingPosition = choseGoodsResult.indexOf(item);
        Intent intent = new Intent(this, SetSpecificationActivity.class);
        intent.putExtra("key_good", item);
        intent.putExtra("key_voucher_useable", voucherUseable);
        intent.putExtra("isCreate", isCreate);
        intent.putExtra("key_inventory", wholeStock);
        intent.putExtra("key_voucher_discount", voucherDiscount);
        intent.putExtra("key_voucher_max_price", voucherMaxPrice);
        intent.putExtra("key_promotion_set_discount_type", discountMode);
        intent.putExtra("key_percentage_or_unification", discountValue);
        startActivityForResult(intent, CODE_SET_SPECIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_SET_SPECIFICATION && resultCode == RESULT_OK && data != null) {
            PromotionActiveGoodResponse.GoodsBean good = data.getParcelableExtra("key_good");
            // Only a valid remembered position is replaced; the returned good is marked with
            // setShowEdit(true) before it is shown.
            if (good != null && editingPosition >= 0 && editingPosition < choseGoodsResult.size()) {
                good.setShowEdit(true);
                choseGoodsResult.set(editingPosition, good);
                adapter.notifyDataSetChanged();
            }
            // Cleared after any OK result. A cancelled result leaves the old index, which the next
            // edit overwrites.
            editingPosition = -1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSave) {
            Intent intent = new Intent();
            // The list, including any replaced goods, goes back to the caller under the same key
            // it arrived with.
            intent.putParcelableArrayListExtra("key_chose_good_list", choseGoodsResult);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
