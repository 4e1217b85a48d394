package com.normelin.ui.fragments.takeaways.opentakeaway;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal_home.R;
import com.normelin.ui.widgets.takeaways.TakeAwayWoLianDispatchExplainView;

/**
 * 开通外卖第四步：我连专送（1004）。平台配送无需商家填写，只显示说明。
 */
public class OpenTakeawayFourWolianFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_takeaway_four_wolian, container, false);
        TakeAwayWoLianDispatchExplainView explainView = (TakeAwayWoLianDispatchExplainView) view.findViewById(R.id.wo_lian_explain);
        explainView.setVisibility(View.VISIBLE);
        return view;
    }
}
