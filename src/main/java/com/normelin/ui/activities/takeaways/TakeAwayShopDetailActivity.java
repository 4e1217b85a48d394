/*
 * Hosts a TakeAwayShopDetailFragment as the whole screen and passes it what the caller put in the
 * intent. onCreate copies the store id, goods id, order-again goods, showType and the shake and
 * home-city flags into the fragment's arguments, then adds the fragment to fragment_container. The
 * "qrcode" flag and the store id are also set through setters. Food add and selection callbacks
 * from TakeAwayFoodAdapter are forwarded to the same fragment.
 */
package com.normelin.ui.activities.takeaways;

import android.content.res.Configuration;
import android.os.Bundle;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.normelin.ui.adapters.takeaways.TakeAwayFoodAdapter;
import com.normelin.ui.fragments.takeaways.TakeAwayShopDetailFragment;

import java.util.ArrayList;

public class TakeAwayShopDetailActivity extends BaseActivity implements TakeAwayFoodAdapter.Callback {

    public static final String KEY_STORE_ID = "key_store_id";
    public static final String KEY_GOOD_ID = "key_good_id";
    public static final String KEY_ORDER_AGAIN = "key_order_again";

    private String mStoreId, mGoodId;
    private TakeAwayShopDetailFragment mTakeAwayShopFragment;
    private int showType;
    /**
     * Holds the "key_shake_winning_goods" intent flag, which is passed on to the fragment's
     * arguments.
     */
    private boolean shakeIsShow = false; //是否是摇一摇中奖了跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storeinfo);
        boolean fromQrcode = false;
        boolean toHomeCity = false;
        ArrayList orderAgainGoods = null;
        // Without an intent, every value keeps the default shown above: null ids, showType 0 and
        // false flags.
        if (null != getIntent()) {
            fromQrcode = getIntent().getBooleanExtra("qrcode", false);
            mStoreId = getIntent().getStringExtra(KEY_STORE_ID);
            showType = getIntent().getIntExtra("showType", 0);
            mGoodId = getIntent().getStringExtra(KEY_GOOD_ID);
            // The order-again goods list may be null and is put into the bundle as it is.
            orderAgainGoods = getIntent().getParcelableArrayListExtra(KEY_ORDER_AGAIN);
            shakeIsShow = getIntent().getBooleanExtra("key_shake_winning_goods", false);
            toHomeCity = getIntent().getBooleanExtra("toHomeCity", false);
        }
        mTakeAwayShopFragment = new TakeAwayShopDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STORE_ID, mStoreId);
        bundle.putString(KEY_GOOD_ID, mGoodId);
        bundle.putBoolean("toHomeCity", toHomeCity);
        bundle.putParcelableArrayList(KEY_ORDER_AGAIN, orderAgainGoods);
        bundle.putInt("showType", showType);
        bundle.putBoolean("key_shake_winning_goods", shakeIsShow);
        mTakeAwayShopFragment.setArguments(bundle);

        try {
            // commitAllowingStateLoss lets the commit go through even after state has been saved;
            // any exception it throws is caught and ignored.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, mTakeAwayShopFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
        }
        // These calls act on the fragment instance as soon as the transaction is scheduled, not
        // after it is attached. fromQrcode reaches the fragment only by this setter, not through
        // the bundle.
        mTakeAwayShopFragment.setFromQrcode(fromQrcode);
        mTakeAwayShopFragment.setStoreId(mStoreId);
        mTakeAwayShopFragment.hideSelectArea();
    }

    @Override
    public void onFoodAdd(int[] startPosition) {
        // The adapter may call back at any time, so each callback checks that the fragment exists
        // before forwarding.
        if (null != mTakeAwayShopFragment) {
            // The start position array is passed on unchanged.
            mTakeAwayShopFragment.onFoodAdd(startPosition);
        }
    }

    @Override
    public void onFoodSelectChange() {
        if (null != mTakeAwayShopFragment) {
            mTakeAwayShopFragment.onFoodSelectChange();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the default handling runs here; the fragment is not told anything extra.
        super.onConfigurationChanged(newConfig);
    }

}
