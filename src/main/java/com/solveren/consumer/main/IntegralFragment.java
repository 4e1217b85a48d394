/*
 * Inflates the integral layout, finds the country frame in it, and reads the current store id and
 * user id from the application singleton when the view is created; click handling is declared but
 * does nothing.
 */
package com.solveren.consumer.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.home.index.CountryFragment;
import com.normelin.royal.view.ContentViewPager;
import com.solveren.consumer.R;
import com.alrevex.bean.index.IndexCategoryBean;

public class IntegralFragment extends Fragment implements View.OnClickListener{
    public final String TAG = IntegralFragment.class.getSimpleName();
    private FrameLayout frameCountry;
    private CountryFragment countryFragment;
    private ContentViewPager contentViewPager;
    private String shopId;
    private String shopUserId;
    private IndexCategoryBean.BodyBean body;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.integral_fragment,container,false);
        frameCountry = (FrameLayout)root.findViewById(R.id.frameCountry);
        // This needs a store bean from the application when the view is created; if
        // getUserStoreBean returns null, the call chain throws here.
        shopId = RoyalApplication.getInstance().getUserStoreBean().getStoreid();
        shopUserId = RoyalApplication.getUserId_2();
        return root;
    }

    @Override
    public void onClick(View v) {

    }
}
