/*
 * Shows each audience label as a tappable tag in a flow layout and reports each tap as a deletion.
 * The type given at construction picks the scope or feature background and is passed back with the
 * label. This lets one listener serve both adapters and still tell their tags apart.
 */
package com.elsabex.store.vip.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 人群范围 人群特征 tag adapter
 */

public class CrowdScopeFeatureTagAdapter extends TagAdapter<MemberLabelsBean.Lable> {

    /**
     * 1 selects the scope background; any other value selects the feature background.
     */
    private int mType = 1;
    private IDeleteItemTagListener mDeleteItemTagListener;

    public CrowdScopeFeatureTagAdapter(int type, List<MemberLabelsBean.Lable> lables) {
        super(lables);
        mType = type;
    }

    @Override
    public View getView(FlowLayout parent, int position, MemberLabelsBean.Lable lable) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_marketing_crowd_scope_feature_tag_item_layout, null);
        TextView tvTagName = (TextView) rootView.findViewById(R.id.tv_tag_name); //列表条目
        View rlItem = rootView.findViewById(R.id.rl_item_scope_feature);
        tvTagName.setText(lable.getLabelname());
        // The label is stored on the text view under the tv_tag_name key, so the shared click
        // listener can recover which label was tapped.
        tvTagName.setTag(R.id.tv_tag_name, lable);
        tvTagName.setOnClickListener(mOnClickListener);
        rlItem.setBackgroundResource(mType == 1 ? R.drawable.vip_marketing_crowd_scope_tag_bg : R.drawable.vip_marketing_crowd_feature_tag_bg);
        return rootView;
    }

    /**
     * One listener is shared by every tag this adapter creates. A tap does nothing while no delete
     * listener is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MemberLabelsBean.Lable lable = (MemberLabelsBean.Lable) v.getTag(R.id.tv_tag_name);
            if (mDeleteItemTagListener != null) {
                mDeleteItemTagListener.onDeleteTag(mType, lable); //删除tag 回调
            }
        }
    };

    public void setIDeleteItemTagListener(IDeleteItemTagListener deleteItemTagListener) {
        mDeleteItemTagListener = deleteItemTagListener;
    }

    public interface IDeleteItemTagListener {
        void onDeleteTag(int type, MemberLabelsBean.Lable label);
    }
}
