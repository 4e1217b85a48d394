/*
 * Opens a shop detail screen. onCreate reads the "storeid" string extra and then puts a
 * ShopDetailFragment in the content frame, passing the same id on under "storeid" in the
 * fragment's arguments.
 */
package com.normelin.royal.shopdetail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal_home.R;

public class ShopDetailActivity extends BaseActivity {

    private String storeid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopdetail);
        // storeid must be set before skipFragment copies it into the Bundle; a missing extra gives
        // null.
        storeid=getIntent().getStringExtra("storeid");
        skipFragment();
    }

    public void skipFragment() {
        BaseFragment fragment=new ShopDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putString("storeid",storeid);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // replace removes any fragment already in the frame, so a second call to skipFragment puts
        // in a fresh one.
        transaction.replace(R.id.shopdetail_contentFrame,fragment);
        transaction.commit();
    }

}
