/*
 * Lists the chat messages the user has saved, loaded from the local chat database, and lets the
 * user open, forward, delete or relabel an entry. onCreate builds the views, the status container
 * and two long-press menus, then getData starts DBLoadTask, which fills the adapter's list on the
 * main thread. A long press or a label tap stores the row index in sel_position, and the menu
 * handlers, deleteCollect, startLabelEditActivity and onActivityResult all read that index later.
 * Forwarding goes through a friend picker started with request code 1, and relabelling goes
 * through ChatCollectLabelActivity with REQUEST_UPDATE_LAEBL. A delete-collect event from the
 * event bus reloads the whole list.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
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
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.alrevex.dialog.common.MBaseCenterDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 聊天消息收藏
 */
public class ChatCollectActivity extends ChatBaseActivity implements IMBaseLayout.OnMBaseLayoutClick, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MBaseCenterDialog.OnMBaseCenterDialogItemOnClick, ChatCollectAdapter.OnLabelClickListener ,View.OnClickListener{
    public static final String TITLE_TAG = "收藏";
    private ListView mlistview;
    private ChatTopView topbar;
    private ChatCollectAdapter adapter;
    private MBaseLayoutContainer mbaseLayoutContainer;
    private MBaseCenterDialog mbaseCenterDialog;
    private MBaseCenterDialog voiceCenterDialog;
    private LoadingDialog mLoading;
    /**
     * Created in initView; its collectRrelayAsText does the actual sending when a saved entry is
     * forwarded.
     */
    public SendMessageOperationNew sendMessageOperation;
    /**
     * userid, name and wheatherGroup hold the forward target returned by the picker and are read
     * by relayAsText.
     */
    private String userid;
    private String name;
    private boolean wheatherGroup;
    /**
     * Index into the adapter list of the row last long-pressed or label-tapped, -1 until then;
     * nothing resets it after an action, so it keeps the last value.
     */
    private int sel_position = -1;
    /**
     * Must differ from the literal 1 used for the forward picker, because onActivityResult tells
     * the two results apart only by request code.
     */
    private static final int REQUEST_UPDATE_LAEBL = 100;

    private void initLayout() {
        // Wraps the list so it can switch between loading, empty and content views; mlistview must
        // already exist, which is why onCreate calls initView first.
        mbaseLayoutContainer = new MBaseLayoutContainer(mlistview);
        // A tap anywhere on the container reaches mbaseLayoutClick, which reloads the data.
        mbaseLayoutContainer.setFullOnClick(true);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    private void initDialog() {
        // The order of addItemView calls fixes the positions handled in
        // mbaseCenterDialogItemOnClick: 0 forward, 1 delete, 2 remark.
        mbaseCenterDialog = new MBaseCenterDialog(this);
        mbaseCenterDialog.addItemView("转发");
        mbaseCenterDialog.addItemView("删除");
        mbaseCenterDialog.addItemView("备注");
        mbaseCenterDialog.setOnMBaseCenterDialogItemOnClick(this);

        // Voice rows get this menu without a forward item, so here 0 is delete and 1 is remark.
        voiceCenterDialog = new MBaseCenterDialog(this);
        voiceCenterDialog.addItemView("删除");
        voiceCenterDialog.addItemView("备注");
        voiceCenterDialog.setOnMBaseCenterDialogItemOnClick(this);
    }

    private void initView() {
        mLoading = new LoadingDialog(this, "加载中...");
        topbar = (ChatTopView) findViewById(R.id.topbar);
        topbar.setTitle(TITLE_TAG);
        topbar.setRightText("宝贝店铺");
        // A tap on the right text lands in onClick(View), which checks for R.id.tv_right.
        topbar.getRightTextView().setOnClickListener(this);
        mlistview = (ListView) findViewById(R.id.mlistview);
        adapter = new ChatCollectAdapter(this);
        adapter.setOnLabelClickListener(this);
        mlistview.setAdapter(adapter);
        sendMessageOperation = new SendMessageOperationNew(this);
        mlistview.setOnItemClickListener(this);
        mlistview.setOnItemLongClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatcollect_act_layout);
        // Order matters: initLayout needs the list from initView, and DBLoadTask.onPreExecute uses
        // the container from initLayout, so getData must run last.
        initView();
        initLayout();
        initDialog();
        getData();
    }

    private void getData() {
        // Runs before every load, including reloads from the container tap and the delete event.
        AliyunUploadFileUtil.getInstance().initOssHangzhou(AppTools.getLoginId());
        // A new task is created on each call because an AsyncTask instance can run only once.
        new DBLoadTask().execute();
    }

    @Override
    public void mbaseLayoutClick(View v, View container, IMBaseLayout mbaseLayout) {
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's view type decides the action: types 0 to 3 open the detail screen, 4 opens
        // a link, 5 a map, 8 a file.
        int itemType = adapter.getItemViewType(position);
        ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(position);
        // Reads the first message of the entry before any branch, so sendMsgBeanNewList must be
        // non-null and non-empty or this line throws.
        SendMsgBeanNew smbn = chatMessageCollectionBean.sendMsgBeanNewList.get(0);
        Intent intent = new Intent();
        if (itemType == 0) {
            intent.setClass(this, ChatCollectDetailActivity.class);
            intent.putExtra("data_content", chatMessageCollectionBean);
            intent.putExtra("data_type", itemType);
            startActivity(intent);
        } else if (itemType == 1) {
            intent.setClass(this, ChatCollectDetailActivity.class);
            intent.putExtra("data_content", chatMessageCollectionBean);
            intent.putExtra("data_type", itemType);
            startActivity(intent);
        } else if (itemType == 2) {
            intent.setClass(this, ChatCollectDetailActivity.class);
            intent.putExtra("data_content", chatMessageCollectionBean);
            intent.putExtra("data_type", itemType);
            startActivity(intent);
        } else if (itemType == 3) {
            intent.setClass(this, ChatCollectDetailActivity.class);
            intent.putExtra("data_content", chatMessageCollectionBean);
            intent.putExtra("data_type", itemType);
            startActivity(intent);
        } else if (itemType == 4) {
            // 转跳浏览器
            IntentUtil.loadUrl(this, smbn.getUrl());
        } else if (itemType == 5) {
            // 转跳位置信息
            try {
                // Prefers the dedicated coordinate fields and falls back to a title of the form
                // "lat,lng".
                if (!AppTools.isEmptyString(smbn.getLatitude()) && !AppTools.isEmptyString(smbn.getLongitude())) {
                    Intent intentMap = new Intent(this, ShowPositionActivity.class);
                    intentMap.putExtra("lantitude", smbn.getLatitude());
                    intentMap.putExtra("longitude", smbn.getLongitude());
                    startActivity(intentMap);
                } else if(!AppTools.isEmptyString(smbn.getTitle()) && smbn.getTitle().contains(",")) {
                    /**
                     * 如果经纬度对象为空的情况 就从获取title判断
                     * title的string是经纬度分割逗号
                     */
                    Intent intentMap = new Intent(this, ShowPositionActivity.class);
                    // For the title "30.2,120.1", arrayTitles[0] is "30.2" and arrayTitles[1] is
                    // "120.1"; a title like "30.2," splits into one element, so arrayTitles[1]
                    // throws and the catch below only prints it.
                    String[] arrayTitles = smbn.getTitle().split(",");
                    intentMap.putExtra("lantitude", arrayTitles[0]);
                    intentMap.putExtra("longitude", arrayTitles[1]);
                    startActivity(intentMap);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (itemType == 6) {
        } else if (itemType == 7) {
        } else if (itemType == 8) {
            // 文件
            String filePath = MessageUtils.getMessageLocalFilePath(smbn);
            // An empty path does nothing; a path to a missing file shows a toast instead of
            // opening it.
            if (!AppTools.isEmptyString(filePath)) {
                if (FileUtils.fileIsExists(filePath)) {
                    FileUtils.openFile(this, filePath);
                } else {
                    AppTools.showToast(this, "文件不存在!");
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the menu opens because the dialog callback receives only the menu
        // position, not the list row.
        sel_position = position;
        if (adapter.getItemViewType(position) == ChatCollectAdapter.TYPE_SINGLE_VOICE) {
            voiceCenterDialog.show();
        } else {
            mbaseCenterDialog.show();
        }
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    /**
     * dialog点击
     */
    @Override
    public void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int pos, long id, Dialog dialog) {
        // Both menus share this listener, so the dialog instance identifies which position mapping
        // applies.
        if (dialog == mbaseCenterDialog) {
            if (pos == 0) {
                Intent intent = new Intent(this, Mine_activity_FriendsActivity.class);
                intent.putExtra("requestFrendsType", "relay");
                // Request code 1 sends the picker's result to the forward branch of
                // onActivityResult.
                startActivityForResult(intent, 1);
            } else if (pos == 1) {
                deleteCollect();
            } else if (pos == 2) {
                startLabelEditActivity();
            }
        } else if (dialog == voiceCenterDialog) {
            if (pos == 0) {
                // 删除收藏
                deleteCollect();
            } else if (pos == 1) {
                // 备注
                startLabelEditActivity();
            }
        }
    }

    /**
     * 启动编辑标签
     */
    private void startLabelEditActivity() {
        // Bounds check against the current list, since sel_position can be stale after a reload or
        // a delete.
        if (sel_position < 0 || sel_position >= adapter.getAdapterList().size()) {
            return;
        }
        ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
        if (chatMessageCollectionBean == null) {
            return;
        }
        Intent intent = new Intent(this, ChatCollectLabelActivity.class);
        // Passes the current label so the editor can show it; the edited text comes back in the
        // "input" extra.
        intent.putExtra("originalText", chatMessageCollectionBean.collectionLabel);
        intent.putExtra("isEdit", true);
        startActivityForResult(intent, REQUEST_UPDATE_LAEBL);
    }

    /**
     * 标签点击事件
     */
    @Override
    public void onClick(View view, int position) {
        // A label tap selects its row the same way a long press does, so the result handler
        // updates that row.
        sel_position = position;
        startLabelEditActivity();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_right) {
            Intent intent = new Intent(this, Mine_activity_CollectNewActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes; any other result code goes on.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == 1) {
            if (data != null) {
                userid = data.getStringExtra("userid");
                name = data.getStringExtra("name");
                wheatherGroup = data.getBooleanExtra("wheatherGroup", false);
                // 转发消息
                if (sel_position != -1) {
                    final ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
                    if (chatMessageCollectionBean == null || chatMessageCollectionBean.sendMsgBeanNewList == null) {
                        UIHelper.showSendFailureToast(this);
                        return;
                    }
                    // Every message in the entry is forwarded in turn, and null entries are
                    // skipped.
                    for (SendMsgBeanNew smbn : chatMessageCollectionBean.sendMsgBeanNewList) {
                        if (smbn != null) {
                            if (MessageUtils.isAliYunMsg(smbn)) {
                                // 先作为文件转发，成功后再发送返回的消息
                                MessageUtils.relayAsFile(smbn, userid, wheatherGroup, new MessageUtils.RelayFileCallBack() {
                                    @Override
                                    public void onStart() {
                                        UIHelper.showLoadDialog(ChatCollectActivity.this, mLoading, "发送中...");
                                    }

                                    @Override
                                    public void onSuccess(SendMsgBeanNew byAseMsgNew) {
                                        // relayAsText calls finish(), but finish() does not stop
                                        // this method, so the remaining loop iterations still run.
                                        relayAsText(byAseMsgNew);
                                        UIHelper.closeLoadDialog(ChatCollectActivity.this, mLoading);
                                    }

                                    @Override
                                    public void onFailure() {
                                        UIHelper.closeLoadDialog(ChatCollectActivity.this, mLoading);
                                        UIHelper.showSendFailureToast(ChatCollectActivity.this);
                                    }
                                });
                            } else {
                                relayAsText(smbn);
                            }
                        }


                    }
                }
            }
        } else if (requestCode == REQUEST_UPDATE_LAEBL) {
            if (data == null) {
                return;
            }
            // getStringExtra returns null when "input" is absent, and that null is then stored as
            // the label.
            String newLabel = data.getStringExtra("input");
            if (sel_position < 0 || sel_position >= adapter.getAdapterList().size()) {
                return;
            }
            ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
            if (chatMessageCollectionBean == null) {
                return;
            }
            // Updates the database first, then the in-memory bean, and redraws, so the list shows
            // the new label without a reload.
            ChatDBUtils.getInstance().updateCollectionLabel(chatMessageCollectionBean.id, newLabel);
            chatMessageCollectionBean.collectionLabel = newLabel;
            adapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "mbase_event_tag_delete_collect")
    public void deleteMessage(MBaseEvent mbaseEvent) {
        // Other keys on this tag are ignored; a matching key reloads the entire list from the
        // database.
        if ("key_delete_collect".equals(mbaseEvent.getKey())) {
            getData();
        }
    }

    /**
     * 删除收藏
     */
    private void deleteCollect() {
        // Only -1 is rejected here; any other value must be a valid index or get throws.
        if (sel_position == -1) {
            return;
        }
        ChatMessageCollectionBean chatMessageCollectionBean = adapter.getAdapterList().get(sel_position);
        if (chatMessageCollectionBean == null) {
            return;
        }
        // Passes the bean itself rather than its index, so the task removes that exact object even
        // if positions change before it finishes.
        new DeleteCollectTask().execute(chatMessageCollectionBean);
    }

    /**
     * The background step only captures the bean and returns true; the database delete and the
     * list update both run in onPostExecute on the main thread.
     */
    private class DeleteCollectTask extends AsyncTask<ChatMessageCollectionBean, Void, Boolean> {
        private ChatMessageCollectionBean deleteBean;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog only if it is not already open, so a second show is not stacked on
            // top.
            if (mLoading != null&&!mLoading.isShowing()) {
                mLoading.setLoadtext("正在删除...");
                mLoading.show();
            }
        }

        @Override
        protected Boolean doInBackground(ChatMessageCollectionBean... chatMessageCollectionBeens) {
            deleteBean = chatMessageCollectionBeens[0];
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mLoading != null&&mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // doInBackground always returns true, so this branch runs on every completion.
            if (aBoolean) {
                // Deletes the bean the task was started with. The database row goes first, then
                // the in-memory entry for that bean.
                ChatDBUtils.getInstance().deleteChatMessageCollectionById(deleteBean.id);
                // remove(Object) drops the first list element equal to deleteBean.
                adapter.getAdapterList().remove(deleteBean);
                adapter.notifyDataSetChanged();
                // Switches to the empty view once the last entry has been removed.
                if (adapter.getCount() <= 0) {
                    mbaseLayoutContainer.showEmptyView();
                } else {
                    mbaseLayoutContainer.showContentView();
                }

                AppTools.showToast(ChatCollectActivity.this, "删除成功");
            }
        }
    }

    /**
     * 从文件中获取
     */
    private String getFilePath(ChatMessageCollectionBean chatMessageCollectionBean) {
        String filePath = "";
        if (chatMessageCollectionBean != null && chatMessageCollectionBean.sendMsgBeanNewList != null) {
            SendMsgBeanNew smbn = chatMessageCollectionBean.sendMsgBeanNewList.get(0);
            if (smbn != null) {
                if (!AppTools.isEmptyString(smbn.getFilepath()) && smbn.getFilepath().startsWith("file://")) {
                    filePath = smbn.getFilepath();
                }
                if (!AppTools.isEmptyString(smbn.getOriginalPath()) && smbn.getOriginalPath().startsWith("file://")) {
                    filePath = smbn.getOriginalPath();
                }
            }
        }
        if (filePath.startsWith("file://")) {
            filePath = filePath.replace("file://", "");
        }
        return filePath;
    }

    /**
     * 转发文字消息
     */
    private void relayAsText(SendMsgBeanNew byAseMsgNew) {
        // Shows a success or failure toast from the send result, then closes the screen either
        // way.
        if (sendMessageOperation.collectRrelayAsText(byAseMsgNew, userid, name, wheatherGroup)) {
            UIHelper.showSendSuccessToast(this);
        } else {
            UIHelper.showSendFailureToast(this);
        }
        finish();
    }

    /**
     * Queries the collection table on a background thread and replaces the adapter's contents on
     * the main thread.
     */
    class DBLoadTask extends AsyncTask<Void, Void, ArrayList<ChatMessageCollectionBean>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading view before the query starts, which is why the container must
            // exist first.
            mbaseLayoutContainer.showLoadingViewProgress();
        }

        @Override
        protected ArrayList<ChatMessageCollectionBean> doInBackground(Void... params) {
            // The cast requires the query to return an ArrayList at run time, or it throws
            // ClassCastException.
            return (ArrayList<ChatMessageCollectionBean>) ChatDBUtils.getInstance().queryChatMessageCollection();
        }

        @Override
        protected void onPostExecute(ArrayList<ChatMessageCollectionBean> chatMessageCollectionBeens) {
            super.onPostExecute(chatMessageCollectionBeens);
            // Clears and refills the same list object the adapter holds; the query result must not
            // be null, since addAll(null) throws NullPointerException.
            adapter.getAdapterList().clear();
            adapter.getAdapterList().addAll(chatMessageCollectionBeens);
            adapter.notifyDataSetChanged();
            // An empty result shows the empty view, which a tap turns back into a reload through
            // mbaseLayoutClick.
            if (adapter.getCount() <= 0) {
                mbaseLayoutContainer.showEmptyView();
            } else {
                mbaseLayoutContainer.showContentView();
            }
        }
    }

}
