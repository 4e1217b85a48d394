/*
 * Hosts an order search screen that embeds one of two order-list fragments and forwards typed
 * search text to it. Launch extras choose the fragment: isTakeawaySearch picks
 * TakeawayPersonOrderFragment, otherwise NewOrderFragment is used. A non-empty overtime order id
 * string puts either fragment into a fixed-list mode and swaps the search bar for a plain title
 * bar. Tapping the search icon reads the field, rejects empty text, calls searchOrder on whichever
 * fragment was created and closes the keyboard. The keyboard's editor action reaches the same
 * handler through performClick.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal.activity.mine.neworder.NewOrderFragment;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayPersonOrderFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;

public class SearchOrderKeyActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Extra key for the order type, read back with a default of 1 when the extra is absent.
     */
    private static final String orderTypeKey = "orderTypeKey";

    private static final String isTakeawaySearchKey = "isTakeawaySearchKey";

    /**
     * The value 2 selects the shop-order hint and any other value selects the personal-order hint;
     * it is also passed to the NewOrderFragment factories.
     */
    int orderType;

    /**
     * When true, the takeaway person fragment is created and receives searches instead of
     * NewOrderFragment.
     */
    boolean isTakeawaySearch;

    EditText editSearch;

    NewOrderFragment orderFragment;

    TakeawayPersonOrderFragment takeawayPersonOrderFragment;

    private final String ShopOrderTip = "商品名称 / 买家昵称 / 订单号";

    private final String PersonOrderTip = "商品名称 / 订单号";

    //即将自提订单超时列表订单id
    private String mTakeSelfOverTimeOrderIds;

    private View mSearchTitleLayout;

    private View mNormalTitleLayout;

    /**
     * Opens the screen without an overtime id list, so it starts in search mode; a null context
     * makes the call do nothing.
     */
    public static void gotoSearchOrderActivity(Context context, int orderType, boolean isTakeawaySearch) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOrderKeyActivity.class);
        intent.putExtra(orderTypeKey, orderType);
        intent.putExtra(isTakeawaySearchKey, isTakeawaySearch);
        context.startActivity(intent);
    }

    /**
     * Adds the overtime id string to the extras; a non-empty value makes onMBaseCreate show the
     * overtime list and hide the search bar.
     */
    public static void gotoSearchOrderActivity(Context context, int orderType, boolean isTakeawaySearch, String takeSelfOverTimeOrderIds) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchOrderKeyActivity.class);
        intent.putExtra(orderTypeKey, orderType);
        intent.putExtra(isTakeawaySearchKey, isTakeawaySearch);
        intent.putExtra("take_self_overtime_orderids", takeSelfOverTimeOrderIds);
        context.startActivity(intent);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.search_order_key_activity);
        if (getIntent() != null) {
            // With no extra, orderType becomes 1, which gives the personal-order hint.
            orderType = getIntent().getIntExtra(orderTypeKey, 1);
            isTakeawaySearch = getIntent().getBooleanExtra(isTakeawaySearchKey, false);
            mTakeSelfOverTimeOrderIds = getIntent().getStringExtra("take_self_overtime_orderids");
        }
        mSearchTitleLayout = findViewById(R.id.layoutBar);
        mNormalTitleLayout = findViewById(R.id.topbar);
        // Only one of the two title bars is visible: a non-empty id string shows the normal bar
        // with a fixed title, while null or "" keeps the search bar.
        if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
            mSearchTitleLayout.setVisibility(View.GONE);
            mNormalTitleLayout.setVisibility(View.VISIBLE);
            setTitle("即将自提超时订单");
        } else {
            mSearchTitleLayout.setVisibility(View.VISIBLE);
            mNormalTitleLayout.setVisibility(View.GONE);
        }
        editSearch = (EditText) findViewById(R.id.editSearch);
        // Type 2 shows the hint that includes buyer nickname; type 1 or any other value shows the
        // shorter hint.
        if (orderType == 2) {
            editSearch.setHint(ShopOrderTip);
        } else {
            editSearch.setHint(PersonOrderTip);
        }
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, including the keyboard's search key, runs the ivSearch
                // click path in onClick. Returning false leaves the editor's default handling in
                // place.
                findViewById(R.id.ivSearch).performClick();
                return false;
            }
        });
        try{
            if (!isTakeawaySearch) {
                if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
                    orderFragment = NewOrderFragment.newInstanceTakeSelfOvertimeOrderList(orderType, mTakeSelfOverTimeOrderIds);
                } else {
                    orderFragment = NewOrderFragment.newInstanceSearch(orderType);
                }

                // commitAllowingStateLoss lets the transaction proceed even after state has been
                // saved, a case in which commit() throws.
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, orderFragment).commitAllowingStateLoss();
            } else {
                if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)) {
                    takeawayPersonOrderFragment = TakeawayPersonOrderFragment.newInstance(0,true,mTakeSelfOverTimeOrderIds);
                } else {
                    takeawayPersonOrderFragment = TakeawayPersonOrderFragment.newInstance(0,true);
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.layoutContent, takeawayPersonOrderFragment).commitAllowingStateLoss();
            }
        }catch (Exception e){

        }

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivSearch) {
            String content = editSearch.getText().toString();
            // Empty input only shows a toast and returns, so the fragment is not queried and the
            // keyboard stays open.
            if (StringUtil.isEmpty(content)) {
                showToast("请输入搜索信息");
                return ;
            }
            // Only the fragment that matches isTakeawaySearch was created. The null checks cover
            // the case where creation inside the try block did not finish.
            if (isTakeawaySearch) {
                if (takeawayPersonOrderFragment != null) {
                    takeawayPersonOrderFragment.searchOrder(content);
                }
            } else {
                if (orderFragment != null) {
                    orderFragment.searchOrder(content);
                }
            }
            KeyBoardUtil.closeKeybord(editSearch, this);
        }
    }
}
