/*
 * Hosts TakeawayOrderQueryListFragment and passes it order search keywords. The
 * "take_self_overtime_orderids" extra selects the mode: when it is non-empty, the plain title bar
 * is shown with a fixed title and the fragment is created with those order ids; otherwise the
 * search bar is shown and the fragment gets no ids. The order state id from extra
 * "orderStateIdKey", default 0, goes to the fragment in both modes. The search icon or any
 * keyboard editor action reads the keyword, rejects it if empty, hands it to the fragment and
 * closes the keyboard.
 */
package com.normelin.ui.activities.takeaways;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeawayOrderQueryListFragment;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.KeyBoardUtil;
import com.alrevex.utils.StringUtil;

public class TakeAwayQueryOrderActivity extends MBaseActivity implements
        View.OnClickListener {
    private static final String orderStateIdKey = "orderStateIdKey";
    private int orderStateId = 0;
	private String mTakeSelfOverTimeOrderIds;

	private View mNormalTitleLayout;
	private View mSearchTitleLayout;
    EditText editSearch;
    TakeawayOrderQueryListFragment takeawayOrderQueryListFragment;

	/**
	 * A null context is ignored; the intent carries no extras, so the screen opens in search mode
	 * with state id 0.
	 */
	public static void gotoTakeAwayQueryOrderActivity(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, TakeAwayQueryOrderActivity.class);
		context.startActivity(intent);
	}
	
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if(getIntent() != null) {
            orderStateId = getIntent().getIntExtra(orderStateIdKey, 0);
			mTakeSelfOverTimeOrderIds = getIntent().getStringExtra("take_self_overtime_orderids");
        }
        setContentView(R.layout.takeaway_shoporderquery_activity);

		mSearchTitleLayout = findViewById(R.id.layoutBar);
		mNormalTitleLayout = findViewById(R.id.topbar);

		// Title mode for the given order ids hides the search bar, so no keyword search is started
		// from it.
		if(!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)){
			mSearchTitleLayout.setVisibility(View.GONE);
			mNormalTitleLayout.setVisibility(View.VISIBLE);
			setTitle("即将自提超时订单");
		} else {
			mSearchTitleLayout.setVisibility(View.VISIBLE);
			mNormalTitleLayout.setVisibility(View.GONE);
		}

        editSearch = (EditText) findViewById(R.id.editSearch);

        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivSearch).setOnClickListener(this);
        // Any editor action, including the keyboard's search or enter key, runs the same path as
        // tapping the search icon; returning false leaves the default handling in place.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                findViewById(R.id.ivSearch).performClick();
                return false;
            }
        });
		try {
			FragmentManager manager = getSupportFragmentManager();
			if (!TextUtils.isEmpty(mTakeSelfOverTimeOrderIds)){
				takeawayOrderQueryListFragment = TakeawayOrderQueryListFragment.newInstance(orderStateId, 0, true, mTakeSelfOverTimeOrderIds);
			} else {
				takeawayOrderQueryListFragment = TakeawayOrderQueryListFragment.newInstance(orderStateId, 0, true);
			}

			// replace leaves only this fragment in the content area; commitAllowingStateLoss lets
			// the commit go through even after the activity state has been saved.
			manager.beginTransaction().replace(R.id.layoutContent, takeawayOrderQueryListFragment).commitAllowingStateLoss();
		} catch (Exception e){

		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivSearch:

                // An empty keyword shows a prompt and stops, so the fragment never receives an
                // empty search.
                String searchKeyword = editSearch.getText().toString();
                if (StringUtil.isEmpty(searchKeyword)) {
                    showToast("请输入搜索信息");
                    return;
                }

				takeawayOrderQueryListFragment.searchQueryOrder(searchKeyword);
                KeyBoardUtil.closeKeybord(editSearch, this);

                break;
        }
    }

}
