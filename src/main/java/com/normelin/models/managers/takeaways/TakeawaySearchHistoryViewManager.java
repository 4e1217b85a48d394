package com.normelin.models.managers.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.home.SearchHistoryFragment;
import com.solveren.dialog.MBaseSimpleDialog;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 外卖店内商品搜索的搜索历史：以标签显示保存的关键字，点击标签回调搜索，可清空。
 */
public class TakeawaySearchHistoryViewManager implements View.OnClickListener, TagFlowLayout.OnTagClickListener {

    private static final String KEY_HISTORY = "type_takeaway_goods_search_in_shop";
    private static final int MAX_COUNT = 9;

    private Context mContext;
    private View mContentView;
    private RelativeLayout mTitleRl;
    private ImageView mDeleteIcon;
    private TagFlowLayout mTagFlowLayout;
    private ItemAdapter mAdapter;
    private OnItemClickCallback mCallback;

    public TakeawaySearchHistoryViewManager(Context context) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.searchhistory_fragment_layout, null);
        mTitleRl = (RelativeLayout) mContentView.findViewById(R.id.titleRl);
        mDeleteIcon = (ImageView) mContentView.findViewById(R.id.deleteIcon);
        mTagFlowLayout = (TagFlowLayout) mContentView.findViewById(R.id.mTagFlowLayout);
        mTagFlowLayout.setOnTagClickListener(this);
        mDeleteIcon.setOnClickListener(this);
    }

    public View getContentView() {
        return mContentView;
    }

    public void setCallback(OnItemClickCallback callback) {
        mCallback = callback;
    }

    /**
     * 保存一条搜索，最新的在前，重复的移到最前，最多保存 9 条；空关键字不保存。
     */
    public void addSearch(String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
            return;
        }
        SearchHistoryFragment.HistoryBean bean = loadHistory();
        bean.list.remove(key);
        while (bean.list.size() >= MAX_COUNT) {
            bean.list.remove(bean.list.size() - 1);
        }
        bean.list.add(0, key);
        SPUtils.getInstance().putObjectValue(KEY_HISTORY, bean);
    }

    /**
     * 重新读取并显示历史，没有历史时隐藏标题和标签。
     */
    public void refreshHistory() {
        SearchHistoryFragment.HistoryBean bean = loadHistory();
        mAdapter = new ItemAdapter(bean.list);
        mTagFlowLayout.setAdapter(mAdapter);
        int visibility = mAdapter.getCount() < 1 ? View.GONE : View.VISIBLE;
        mTitleRl.setVisibility(visibility);
        mTagFlowLayout.setVisibility(visibility);
    }

    private SearchHistoryFragment.HistoryBean loadHistory() {
        SearchHistoryFragment.HistoryBean bean = SPUtils.getInstance().getObjectValue(KEY_HISTORY, SearchHistoryFragment.HistoryBean.class);
        if (bean == null || bean.list == null) {
            bean = new SearchHistoryFragment.HistoryBean();
        }
        return bean;
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteIcon) {
            MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(mContext);
            simpleDialog.setLeftBtnText("取消");
            simpleDialog.setRightBtnText("确定");
            simpleDialog.setMessage("确定要清空搜索历史吗？");
            simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
                @Override
                public void mbaseSimpleDialogLeftBtnClick(View leftBtnView, Dialog dialog) {
                }

                @Override
                public void mbaseSimpleDialogRightBtnClick(View rightBtnView, Dialog dialog) {
                    SPUtils.getInstance().putObjectValue(KEY_HISTORY, new SearchHistoryFragment.HistoryBean());
                    refreshHistory();
                }
            });
            simpleDialog.show();
        }
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (mCallback != null && mAdapter != null) {
            mCallback.doSearchFromTag(String.valueOf(mAdapter.getItem(position)));
        }
        return false;
    }

    private class ItemAdapter extends TagAdapter {

        ItemAdapter(ArrayList<String> data) {
            super(data);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object t) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.searchhistory_item_layout, parent, false);
            tv.setText((String) getItem(position));
            return tv;
        }
    }

    public interface OnItemClickCallback {
        void doSearchFromTag(String key);
    }
}
