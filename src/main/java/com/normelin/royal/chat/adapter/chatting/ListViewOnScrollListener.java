/*
 * Watches the chat ListView scroll to load older messages from the database and to track whether
 * the view is near the bottom. When a drag starts with the first row visible, the unread badge is
 * hidden and a pageMessageTask runs. That task fetches the page before the rows already loaded,
 * using the adapter count as the offset, and prepends it to list. wheatherIsQueryHistory blocks a
 * second load while one is in progress, and isScrollBottom is read through getScrollBottom.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SettingUtil;

import java.util.List;

/**
 * 滚动事件监听
 */
public class ListViewOnScrollListener implements AbsListView.OnScrollListener {

    /**
     * How many rows may lie past the last visible one while the view still counts as at the
     * bottom. With 100 rows, a last visible position of 95 leaves a gap of 5 and counts as bottom;
     * 94 leaves 6 and does not.
     */
    private final int OVER_NUMBER_NO_TO_BOTTOM = 5;

    private boolean wheatherIsQueryHistory = false;
    private boolean isScrollBottom = true;  // 记录是否处在当前页面底部

    private ChatMessageAdapter chatListAdapter;
    private ProgressBar progressBar;
    private ListView lv_chat;
    private TextView tv_noRedMsgNum;
    private ChattingBean chattingBean;
    private List<SendMsgBeanNew> list;

    public ListViewOnScrollListener(ChatMessageAdapter chatMessageAdapter, ProgressBar progressBar, ListView lv_chat, TextView textView,
                                    ChattingBean chattingBean, List<SendMsgBeanNew> list) {
        this.chatListAdapter = chatMessageAdapter;
        this.progressBar = progressBar;
        this.lv_chat = lv_chat;
        this.tv_noRedMsgNum = textView;
        this.chattingBean = chattingBean;
        this.list = list;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL, so a load starts only when a finger
        // drag begins at the top, not on a fling.
        if (scrollState == 1 && lv_chat.getFirstVisiblePosition() == 0) {
            if (tv_noRedMsgNum.getVisibility() == View.VISIBLE) {
                tv_noRedMsgNum.setVisibility(View.GONE);
            }
            //是否正在加载新的页面
            if (wheatherIsQueryHistory) {
                return;
            }
            // Runs on SettingUtil.FULL_TASK_EXECUTOR rather than AsyncTask's default serial
            // executor.
            new pageMessageTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((totalItemCount - lv_chat.getLastVisiblePosition()) > OVER_NUMBER_NO_TO_BOTTOM) {
            isScrollBottom = false;
        } else {
            isScrollBottom = true;
        }
    }

    public boolean getScrollBottom(){
        return isScrollBottom;
    }

    private class pageMessageTask extends AsyncTask<String, Void, List<SendMsgBeanNew>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            wheatherIsQueryHistory = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<SendMsgBeanNew> doInBackground(String... params) {
            // The busy flag is set on the UI thread in onPreExecute and cleared only after a
            // non-empty page is added.
            if (chatListAdapter == null) {
                return null;
            }
            // The adapter count is the offset, so each query asks for rows older than those
            // already loaded. Group chats query by group id alone; private chats use login id,
            // friend id and operation.
            return chattingBean.isgroupchat() ?
                    ChatDBUtils.getInstance().
                            selectChatGroupPageMessage(String.valueOf(chattingBean.getRecevierid()), chatListAdapter.getCount())
                    : ChatDBUtils.getInstance().
                    selectChatPageMessage(AppTools.getLoginId(),
                            String.valueOf(chattingBean.getRecevierid()),
                            chattingBean.getOperation(), chatListAdapter.getCount());
        }


        @Override
        protected void onPostExecute(List<SendMsgBeanNew> result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            if (result != null && result.size() > 0) {
                // Older rows are inserted at index 0 of list, ahead of the rows already shown.
                list.addAll(0, result);
                chatListAdapter.notifyDataSetChanged();
                // Selects the row that was first before the insert, so the view does not jump to
                // the top of the newly loaded rows.
                lv_chat.setSelection(result.size());
                wheatherIsQueryHistory = false;

            }
        }
    }
}
