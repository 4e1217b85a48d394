/*
 * Shows the screen after a takeaway payment succeeds. On creation it sets the layout and titles
 * the page, then fills a two-column grid of recommended goods. The grid's header holds the paid
 * amount, a dining tip and two buttons. initView creates the adapter before setHeaderView runs,
 * because setHeaderView hands the inflated header to that adapter field.
 */
package com.normelin.ui.activities.takeaways.order;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.RecommendForYouRecycleAdapter;
import com.elsabex.MBaseActivity;

/**
 * 外卖：外卖下单成功页
 */

public class TakeAwayExpressOrderActivity extends MBaseActivity {


    private Button mLookOrderBtn;
    private Button mContinueLookBtn;
    private RecyclerView mRvRecommendForYouGoods;
    private TopView mTopbar;

    private GridLayoutManager gridLayoutManager;
    //推荐商品adapater
    private RecommendForYouRecycleAdapter mAdapter;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        // The layout must be set before initView, because initView looks up views by id in it.
        setContentView(R.layout.activity_express_order);

        initView();

    }

    private void initView()
    {
        mTopbar = (TopView) findViewById(R.id.topbar);
        setTitle("支付成功");
        mRvRecommendForYouGoods = (RecyclerView) findViewById(R.id.rv_recommend_for_you_goods);
        // A span count of 2 shows the recommended goods two per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRvRecommendForYouGoods.setLayoutManager(gridLayoutManager);
        mAdapter = new RecommendForYouRecycleAdapter();
        mRvRecommendForYouGoods.setAdapter(mAdapter);
        // This runs after mAdapter is assigned, so the header can be passed straight to the
        // adapter.
        setHeaderView(mRvRecommendForYouGoods);

        mAdapter.setOnItemClickListener(new RecommendForYouRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {

            }
        });
    }

    private void setHeaderView(RecyclerView mRvRecommendForYouGoods) {
        // The list is passed as parent with attachToRoot false, so the header gets the list's
        // layout params but is not added to it here. The adapter places it instead.
        View view = LayoutInflater.from(this).inflate(R.layout.take_out_order_payment_top_view, mRvRecommendForYouGoods,false);

        //订单支付费用
        mOrderPayMoney = (TextView) view.findViewById(R.id.order_pay_money);
        //就餐提示语
        mEatIntTipTextView = (TextView) view.findViewById(R.id.eat_int_tip_text_view);
        //查看订单
        mLookOrderBtn = (Button) view.findViewById(R.id.look_order_btn);
        //继续浏览
        mContinueLookBtn = (Button) view.findViewById(R.id.continue_look_btn);

        // On this screen the dining tip line is hidden.
        mEatIntTipTextView.setVisibility(View.GONE);

        mAdapter.setHeaderView(view);
    }


    /**
     * These two header views are assigned only in setHeaderView.
     */
    private TextView mOrderPayMoney;//订单金额
    private TextView mEatIntTipTextView;//就餐提示
}
