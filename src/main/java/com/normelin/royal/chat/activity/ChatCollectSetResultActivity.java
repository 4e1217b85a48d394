/*
 * Lists the user's saved collection items and forwards a chosen one into the chat named by the
 * intent extras. onCreate builds the views, wraps the list in a loading and empty-state container,
 * and builds a confirm dialog. It then calls getData, which reads the extras and loads the items
 * from the chat database on an AsyncTask. Tapping a row stores its position and opens the dialog.
 * Confirming relays each message of that item; OSS-hosted messages are uploaded through
 * relayAsFile before being sent. The top-bar button opens another collection screen, and its
 * result is passed back to this screen's caller.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.activity.Mine_activity_CollectNewActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.ChatCollectAdapter;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

/**
 * Handles three kinds of click: a tap on the container's loading or empty state (reloads), a list
 * row tap (picks an item), and the confirm dialog's buttons (sends the item).
 */
public class ChatCollectSetResultActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener, MBaseSimpleDialog.OnMBaseSimpleDialogClickListener {
    public static final String TITLE_TAG = "收藏";
    public static final String USER_ID = "userid";
    public static final String NAME = "name";
    public static final String WHEATHER_GROUP = "wheatherGroup";
    private ChatTopView topbar; //标题
    private LoadingDialog mLoading;
    private MBaseSimpleDialog mbaseSimpleDialog;
    private ListView mlistview;
    private ChatCollectAdapter adapter;
    private String userid;
    private String name;
    private boolean wheatherGroup;
    private MBaseLayoutContainer mbaseLayoutContainer;
    public SendMessageOperationNew sendMessageOperation;

    /**
     * getData reads these three extras back by the same keys. userid, name and wheatherGroup are
     * later passed to the relay calls as the target chat.
     */
    public static Intent gotoChatCollectSetResultActivityIntent(Context context, String userid, String name, boolean wheatherGroup) {
        Intent intent = new Intent(context, ChatCollectSetResultActivity.class);
        intent.putExtra(USER_ID, userid);
        intent.putExtra(NAME, name);
        intent.putExtra(WHEATHER_GROUP, wheatherGroup);
        return intent;
    }

    /**
     * The container wraps mlistview, so this must run after initView has found the list. It must
     * also run before getData, because DBLoadTask.onPreExecute uses the container.
     */
    private void initLayout(){
        mbaseLayoutContainer = new MBaseLayoutContainer(mlistview);
        mbaseLayoutContainer.setFullOnClick(true);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);

    }

    /**
     * One dialog instance is built here and reused for every row tap. Only the right button acts;
     * it sends the row held in sel_position.
     */
    private void initDialog(){
        mbaseSimpleDialog = new MBaseSimpleDialog(this);
        mbaseSimpleDialog.setTitle("温馨提示");
        mbaseSimpleDialog.setMessage("确定发送该收藏内容到当前聊天？");
        mbaseSimpleDialog.setLeftBtnText("取消");
        mbaseSimpleDialog.setRightBtnText("确定");
        mbaseSimpleDialog.setOnMBaseSimpleDialogClickListener(this);
    }


    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(TITLE_TAG);
        topbar.setRightText("宝贝店铺");
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatCollectSetResultActivity.this, Mine_activity_CollectNewActivity.class);
                // The static ischat flag is set on the other activity before it starts. Request
                // code 7 is matched in onActivityResult.
                Mine_activity_CollectNewActivity.ischat = true;
                intent.putExtra("type", "2");
                intent.putExtra("ischat", "1");
                startActivityForResult(intent, 7);
            }
        });
        mLoading = new LoadingDialog(this, "发送中...");
        mlistview = (ListView)this.findViewById(R.id.mlistview);
        adapter  = new ChatCollectAdapter (this);
        mlistview.setAdapter(adapter);
        // relayAsText below uses this sender for every message it forwards.
        sendMessageOperation = new SendMessageOperationNew(this);
        mlistview.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatcollect_act_layout);
        // initView, initLayout, initDialog, then getData: each step depends on objects created by
        // the step before.
        initView();
        initLayout();
        initDialog();
        getData();
    }
    @Override
    public void mbaseLayoutClick(View v, View contentView, IMBaseLayout mbaseLayout) {
        // A tap on the container's loading or empty view runs the whole load again.
        getData();
    }

    private void getData(){
        // Runs on every load, including retries from the container.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        if (getIntent() != null) {
            userid = getIntent().getExtras().getString(USER_ID);
            name = getIntent().getExtras().getString(NAME);
            wheatherGroup = getIntent().getExtras().getBoolean(WHEATHER_GROUP);
        }
        DBLoadTask dbLoadTask = new DBLoadTask();
        dbLoadTask.execute();
    }


    /**
     * Runs the collection query off the UI thread and fills the adapter on the UI thread.
     */
    class DBLoadTask extends AsyncTask<Void, Void, ArrayList<ChatMessageCollectionBean>> {

        // 运行在UI线程中,在后台任务开始执行之前调用。
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mbaseLayoutContainer.showLoadingViewProgress();
        }

        @Override
        protected ArrayList<ChatMessageCollectionBean> doInBackground(Void... params) {
            // The DB result is cast to ArrayList to match the task's result type.
            return (ArrayList<ChatMessageCollectionBean>) ChatDBUtils.getInstance().queryChatMessageCollection();
        }

        @Override
        protected void onPostExecute(ArrayList<ChatMessageCollectionBean> result) {
            super.onPostExecute(result);
            // The list is cleared before adding, so a reload replaces the rows instead of
            // appending duplicates.
            adapter.getAdapterList().clear();
            adapter.getAdapterList().addAll(result);
            adapter.notifyDataSetChanged();
            // When no rows come back, the empty view is shown in place of the list.
            if(adapter.getCount() <= 0){
                mbaseLayoutContainer.showEmptyView();
            }else{
                mbaseLayoutContainer.showContentView();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the adapter's list are ignored, so the dialog only opens for a
        // real item.
        if(adapter.getAdapterList() != null && position < adapter.getAdapterList().size()){
            // The dialog callback gets no position, so the tapped row is kept here until the user
            // confirms.
            sel_position = position;
            mbaseSimpleDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7 is handled. Any result other than RESULT_CANCELED is handed on
        // unchanged to this activity's caller, and this screen closes.
        if(resultCode != RESULT_CANCELED){
            if (requestCode == 7) {
                setResult(RESULT_OK, data);
                finish();
            }
        }

    }

    /**
     * -1 means no row has been picked yet; the confirm handler returns at once in that case.
     */
    private int sel_position = -1;

    @Override
    public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {

    }

    @Override
    public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
        if(sel_position == -1) return;
        // Rows of adapter view type 3 are refused with a toast saying voice forwarding is not
        // supported.
        if (3 == adapter.getItemViewType(sel_position)) {
            AppTools.showToast(this, "不支持语音转发");
            return;
        }
        // Every non-null message in the item's list is relayed in order. A null bean, a null list
        // or a null entry is skipped without a toast.
        ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
        if(chatMessageCollectionBean != null) {
            if (chatMessageCollectionBean.sendMsgBeanNewList != null) {
                for (SendMsgBeanNew smbn : chatMessageCollectionBean.sendMsgBeanNewList) {
                    if (smbn != null) {
                        // OSS-hosted messages go through relayAsFile first. They are sent as text
                        // only in onSuccess. On failure, the loading dialog closes and the failure
                        // toast shows; the screen stays open.
                        if (com.normelin.royal.chat.utils.MessageUtils.isAliYunMsg(smbn)) {
                            MessageUtils.relayAsFile(smbn, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
                                @Override
                                public void onStart() {
                                    UIHelper.showLoadDialog(ChatCollectSetResultActivity.this, mLoading, "发送中...");
                                }

                                @Override
                                public void onSuccess(SendMsgBeanNew smbn) {
                                    // The bean passed to onSuccess shadows the loop's variable, so
                                    // what gets sent as text is the bean returned by relayAsFile.
                                    // relayAsText also calls finish.
                                    relayAsText(smbn);
                                    UIHelper.closeLoadDialog(ChatCollectSetResultActivity.this, mLoading);
                                }

                                @Override
                                public void onFailure() {
                                    UIHelper.closeLoadDialog(ChatCollectSetResultActivity.this, mLoading);
                                    UIHelper.showSendFailureToast(ChatCollectSetResultActivity.this);
                                }
                            });
                        } else {
                            relayAsText(smbn);
                        }
                    }
                }
            }
        }


    }

    /**
     * Shows the success or failure toast based on relayAsText's boolean result. It then finishes
     * either way. finish() only schedules the close, so the loop in mbaseSimpleDialogRightBtnClick
     * still relays the item's remaining messages.
     */
    private void relayAsText(SendMsgBeanNew smbn) {
        if (sendMessageOperation.relayAsText(smbn, userid, name, wheatherGroup)) {
            UIHelper.showSendSuccessToast(ChatCollectSetResultActivity.this);
        } else {
            UIHelper.showSendFailureToast(ChatCollectSetResultActivity.this);
        }
        finish();
    }

}
