/*
 * A callback contract for a floating group header: the implementer reports a header state from the
 * first visible group and child positions, gets that state back in updateHeader, and handles
 * header taps and click status.
 */
package com.elsabex.view.treeview;

import android.view.View;

public interface ITreeViewHeaderUpdater
{
    /**
     * 处理group与child的悬浮头显示逻辑，group时，显示它。 child时，显示上层分组
     */
    int STATE_GONE = 0;
    int STATE_VISIBLE_ALL = 1;
    int STATE_VISIBLE_PART = 2;

    /**
     * 悬浮头显示时的回调
     */
    void updateHeader(View header, int firstVisibleGroupPos, int firstVisibleChildPos, int headerState);


    /**
     * 判断group的悬浮是否显示和具体的显示状态
     */
    int getHeaderState(int firstVisibleGroupPos, int firstVisibleChildPos);

    /**
     * 点击时的事件
     */
    void onHeaderClick(int firstVisibleGroupPos, int firstVisibleChildPos);

    /**
     * 获取点击状态
     */
    int getHeaderClickStatus(int firstVisibleGroupPos);

}
