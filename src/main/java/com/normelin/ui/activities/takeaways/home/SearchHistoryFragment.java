/*
 * Shows a saved list of past search keywords as tappable tags and lets the user clear it. The list
 * is stored through SPUtils as a HistoryBean, keyed by the type string from the fragment
 * arguments, so each type keeps its own history. refreshAndShowData reads that entry and rebuilds
 * the tag adapter. insertData writes a keyword to storage without touching the views. The clear
 * dialog stores an empty bean and then refreshes, and tag taps go out as plain strings to the
 * OnTagItemListener.
 */
package com.normelin.ui.activities.takeaways.home;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.solveren.dialog.MBaseSimpleDialog;
import com.alrevex.core.utils.SPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryFragment extends Fragment implements View.OnClickListener, TagFlowLayout.OnTagClickListener {
    /**
     * Argument key for the storage type; the two TYPE_ values below are values for it, and each
     * one names a separate history entry.
     */
    public static final String TYPE = "type";
    public static final String TYPE_SEARCHSHOPLISTACTIVITY = "type_searchshoplistactivity";
    public static final String TYPE_HOTSALESEARCHACTIVITY = "type_hotsalesearchactivity";

    /**
     * This is the key under which SPUtils stores this instance's history.
     */
    private String mType;

    private View mainView;
    private ImageView deleteIcon;
    private TagFlowLayout mTagFlowLayout;
    /**
     * Replaced on every refreshAndShowData call, and onTagClick reads keywords from whichever
     * adapter was set last.
     */
    private ItemAdapter adapter;
    private RelativeLayout titleRl;

    /**
     * Stays null until set, and tag taps are ignored while it is null.
     */
    public OnTagItemListener onTagItemListener;

    /**
     * Only this factory sets the arguments that initParams reads, because a fragment made with the
     * bare constructor has none and getArguments returns null.
     */
    public static SearchHistoryFragment getInstance(String type) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.searchhistory_fragment_layout, container, false);
        titleRl = (RelativeLayout) mainView.findViewById(R.id.titleRl);
        deleteIcon = (ImageView) mainView.findViewById(R.id.deleteIcon);
        mTagFlowLayout = (TagFlowLayout) mainView.findViewById(R.id.mTagFlowLayout);
        mTagFlowLayout.setOnTagClickListener(this);
        deleteIcon.setOnClickListener(this);
        // initParams must come before refreshAndShowData, which needs mType as the storage key.
        initParams();
        refreshAndShowData();
        return mainView;
    }

    private void initParams() {
        mType = getArguments().getString(TYPE);
    }

    /**
     * Uses the views from onCreateView, so it can only run once the view exists. A missing entry
     * counts as an empty bean, which hides both the title row and the tag area rather than showing
     * an empty box.
     */
    public void refreshAndShowData() {
        HistoryBean bean = null;
        bean = SPUtils.getInstance().getObjectValue(mType, HistoryBean.class);
        if (bean == null) {
            bean = new HistoryBean();
        }
        adapter = new ItemAdapter(bean.list);
        mTagFlowLayout.setAdapter(adapter);

        if (adapter.getCount() < 1) {
            titleRl.setVisibility(View.GONE);
            mTagFlowLayout.setVisibility(View.GONE);
        } else {
            titleRl.setVisibility(View.VISIBLE);
            mTagFlowLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only storage changes here; the tags on screen update on the next refreshAndShowData. The
     * list stays newest first with no duplicates, because an existing copy is removed and the word
     * moves to the front. The cap check runs before the insert, so up to nine words are kept: with
     * nine stored and a new word, index 8 is dropped, leaving eight, and the new word makes nine.
     */
    public void insertData(String content) {
        HistoryBean bean = SPUtils.getInstance().getObjectValue(mType, HistoryBean.class);
        if (bean == null) {
            bean = new HistoryBean();
        }

        if (bean.list.contains(content)) {
            bean.list.remove(content);
        }

        if(bean.list.size() > 8){
            bean.list.remove(8);
        }

        bean.list.add(0, content);

        SPUtils.getInstance().putObjectValue(mType, bean);
    }


    @Override
    public void onClick(View v) {
        if (v == deleteIcon) {
            showIsCleanDialog();
        }
    }

    private void showIsCleanDialog() {
        MBaseSimpleDialog simpleDialog = new MBaseSimpleDialog(getActivity());
        simpleDialog.setLeftBtnText("取消");
        simpleDialog.setRightBtnText("确定");
        simpleDialog.setMessage("确定要清空搜索历史吗？");
        simpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            // The cancel handler is empty, so cancelling leaves the stored history as it was.
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View leftBtnView, Dialog simpleDialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View rightBtnView, Dialog simpleDialog) {
                // An empty bean is stored rather than removing the key, and the refresh then hides
                // the history area because the count is zero.
                HistoryBean bean = new HistoryBean();
                SPUtils.getInstance().putObjectValue(mType, bean);

                refreshAndShowData();
            }
        });

        simpleDialog.show();
    }

    /**
     * 处理点击事件回调
     */
    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        // position indexes the current adapter, and toString turns the stored item back into the
        // keyword.
        String keyword = adapter.getItem(position).toString();
        if(onTagItemListener != null){
            onTagItemListener.onTagItemClick(keyword);
        }
        return false;
    }

    class ItemAdapter extends TagAdapter {

        public ItemAdapter(ArrayList<String> data) {
            super(data);
        }

        @Override
        public View getView(FlowLayout parent, int position, Object t) {
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
                    R.layout.searchhistory_item_layout, parent, false);
            // Items are only keyword strings from HistoryBean.list, so the cast holds.
            tv.setText((String) getItem(position));
            return tv;
        }
    }

    public interface OnTagItemListener{
        void onTagItemClick(String keyword);
    }

    public OnTagItemListener getOnTagItemListener() {
        return onTagItemListener;
    }

    public void setOnTagItemListener(OnTagItemListener onTagItemListener) {
        this.onTagItemListener = onTagItemListener;
    }

    /**
     * Serializable holder written through SPUtils; its list starts empty, so a fresh bean means no
     * history.
     */
    public static class HistoryBean implements Serializable {
        public ArrayList<String> list = new ArrayList<String>();;
    }
}
