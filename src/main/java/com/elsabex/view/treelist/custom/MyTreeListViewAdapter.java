/*
 * An abstract ListView adapter that keeps the full pre-ordered node list and its visible subset,
 * and rebuilds both when data is replaced. Tapping a node whose children are linked toggles it and
 * refilters the rows. Tapping a node marked as having a next level but with no linked children, or
 * tapping a leaf, goes to the listener with that flag, so the caller can load children and call
 * notifyDatas. Subclasses build each row, and this class indents it by depth.
 */
package com.elsabex.view.treelist.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.normelin.royal_home.R;

import java.util.List;

/**
 * treelistView的适配器
 */
public abstract class MyTreeListViewAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * 存储所有可见的Node
     */
    protected List<MyCustomNode> mNodes;
    protected LayoutInflater mInflater;
    /**
     * 存储所有的Node
     */
    protected List<MyCustomNode> mAllNodes;
    /* ----- 使用的点击事件 借助ListView的Item事件传递 ------ */
    private OnTreeNodeClickListener onTreeNodeClickListener;
    /**
     * Must be set before notifyDatas, which reads it through getSortedNodes; the constructor
     * assigns it first.
     */
    private int defaultExpandLevel;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    /**
     * @param mTree               指定的listView
     * @param context             当前的上下文
     * @param datas               所有的数据
     * @param defaultExpandLevel  默认展开第几级 为0表示都不展开
     */
    public MyTreeListViewAdapter(ListView mTree, Context context,
                                 List<MyCustomNode> datas, int defaultExpandLevel) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        notifyDatas(datas);
        //给listView添加item点击事件
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the visible list mNodes, not mAllNodes.
                MyCustomNode node = mNodes.get(position);
                if (node != null) {
                    if (node.isHasNextLevel()) { //包含子级
                        if (node.isHasGetChilden()) { //包含子Node
                            // The flag changes on a shared node object, so the visible list is
                            // rebuilt from mAllNodes afterwards.
                            node.setExpand(!(node.isExpand()));
                            //设置节点的图标
                            mNodes = MyTreeHelper.filterVisibleNode(mAllNodes);
                            //子级分展开和未展开 不一样的节点
                            notifyDataSetChanged();
                        } else {
                            if (onTreeNodeClickListener != null) {
                                //尚未获取子Node 回调点击事件
                                onTreeNodeClickListener.onClick(mNodes.get(position), position, true);
                            }
                        }
                    } else { //没有子级
                        if (onTreeNodeClickListener != null) {
                            //回调点击事件
                            onTreeNodeClickListener.onClick(mNodes.get(position), position, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据新的数据刷新列表
     */
    public void notifyDatas(List<MyCustomNode> nodes) {
        // Expand state is set on the node objects themselves, so nodes passed in again keep any
        // expanded flag from before.
        mAllNodes = MyTreeHelper.getSortedNodes(nodes, defaultExpandLevel);
        mNodes = MyTreeHelper.filterVisibleNode(mAllNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts as nodes expand or collapse.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyCustomNode node = mNodes.get(position);

        // Padding is set on every call, so a recycled row always gets the current node's indent:
        // level times the dp_27 dimension on the left, e.g. level 2 gives twice that, and 3 pixels
        // on the other sides.
        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        convertView.setPadding(node.getLevel()
                * mContext.getResources().getDimensionPixelOffset(R.dimen.dp_27), 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(MyCustomNode node, int position,
                                        View convertView, ViewGroup parent);

    // 点击接口
    public interface OnTreeNodeClickListener {
        /**
         * hasNextLevel is true when the node has a next level whose children are not linked, and
         * false for a leaf.
         */
        void onClick(MyCustomNode node, int position, boolean hasNextLevel);
    }
}
