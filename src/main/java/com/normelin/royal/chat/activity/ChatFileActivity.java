/*
 * Shows one chat's media messages (files, images and videos) in a grid, loaded from the chat
 * database when the screen opens. The top-bar "选择" text toggles the adapter's edit mode. In edit
 * mode, the adapter's select callback adds or removes messages in selectChatFileMap, and the
 * bottom menu icons are enabled while anything is selected. Delete removes each selected message's
 * local file and database row, drops it from the grid, and posts an EventBus event listing the
 * deleted ids. Outside edit mode, a tap opens a file locally or on the download screen, or opens
 * the media pager. chatFileList and selectChatFileMap are the same objects the adapter holds, so
 * changing them here and calling notifyDataSetChanged redraws the grid.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.ChatFileAdapter;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.videoplayer.UniversalVideoActivity;
import com.normelin.royal.videoplayer.VideoPlayerActivity;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.dialog.common.MBaseBottomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 会话中的文件列表
 *
 */
public class ChatFileActivity extends ChatBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ChatFileAdapter.OnItemSelectListener {

    /**
     * Extra keys written by obtainIntent and read back in onCreate.
     */
    private static final String CHATID = "chatId";
    private static final String ISGROUP = "isGroup";
    private static final String OPERATION = "operation";
    private static final String TAG = ChatFileActivity.class.getSimpleName();

    private ChatTopView topbarView;

    private GridView chatFileGV;

    private LinearLayout menuLayout;

    private ImageView forwardingIV;

    private ImageView collectIV;

    private ImageView deleteIV;

    private ImageView downloadIV;

    private ChatFileAdapter imageAdapter;

    /**
     * The same list instance is given to the adapter, so removing items here changes what the grid
     * shows.
     */
    private ArrayList<SendMsgBeanNew> chatFileList;

    /**
     * Selected messages mapped to the adapter view type they had when picked. The adapter reads
     * this same map to draw the selection.
     */
    private Map<SendMsgBeanNew, Integer> selectChatFileMap;

    private String chatId;

    private boolean isGroup;

    /**
     * Passed to the one-to-one media query and to every row deletion.
     */
    private String operation;

    private TextView emptyView;

    private TextView rightTV;

    public static Intent obtainIntent(Context context, String chatId, boolean isGroup, String operation) {
        Intent intent = new Intent(context, ChatFileActivity.class);
        intent.putExtra(CHATID, chatId);
        intent.putExtra(ISGROUP, isGroup);
        intent.putExtra(OPERATION, operation);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_chat_file_activity);
        chatId = getIntent().getStringExtra(CHATID);
        // If the extra is missing, the chat is treated as one-to-one.
        isGroup = getIntent().getBooleanExtra(ISGROUP, false);
        operation = getIntent().getStringExtra(OPERATION);
        topbarView = (ChatTopView) findViewById(R.id.topbar);
        topbarView.setTitle("聊天文件");
        topbarView.setRightTextVisibility(View.VISIBLE);
        rightTV = topbarView.getRightTextView();
        rightTV.setText("选择");
        emptyView = (TextView) findViewById(R.id.empty);
        chatFileGV = (GridView) findViewById(R.id.gridview);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        // The menu stays hidden until the top-bar text switches to edit mode.
        menuLayout.setVisibility(View.GONE);

        forwardingIV = (ImageView) findViewById(R.id.forwarding);
        collectIV = (ImageView) findViewById(R.id.collect);
        deleteIV = (ImageView) findViewById(R.id.delete);
        downloadIV = (ImageView) findViewById(R.id.download);

        chatFileList = new ArrayList<SendMsgBeanNew>();
        selectChatFileMap = new HashMap<SendMsgBeanNew, Integer>();

        // Group chats are queried by chatId alone. One-to-one chats also pass the current user id
        // and the operation extra.
        if (isGroup) {
            chatFileList.addAll(ChatDBUtils.getInstance().getMediaNewMsgGroupList(chatId));
        } else {
            chatFileList.addAll(ChatDBUtils.getInstance().getMediaNewMsgList(chatId, ConsumerApplication.getUserId_2(), operation));
        }

        // The adapter gets the live list and map, not copies made here.
        imageAdapter = new ChatFileAdapter(this, chatFileList, selectChatFileMap);
        chatFileGV.setAdapter(imageAdapter);

        rightTV.setOnClickListener(this);
        chatFileGV.setOnItemClickListener(this);
        imageAdapter.setOnItemSelectListener(this);
        forwardingIV.setOnClickListener(this);
        collectIV.setOnClickListener(this);
        deleteIV.setOnClickListener(this);
        downloadIV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == rightTV) {
            //  取消出现
            if (imageAdapter.isEdit()) {
                rightTV.setText("选择");
                imageAdapter.setEdit(false);
                selectChatFileMap.clear();
                imageAdapter.notifyDataSetChanged();
                menuLayout.setVisibility(View.GONE);
            }
            // 选择状态
            else {
                rightTV.setText("取消");
                imageAdapter.setEdit(true);
                selectChatFileMap.clear();
                imageAdapter.notifyDataSetChanged();
                menuLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v == deleteIV) {
            // A bottom sheet with one "删除" entry confirms the delete. Its handler ignores which
            // position was tapped and deletes the whole selection.
            final MBaseBottomDialog bottomDialog = new MBaseBottomDialog(this);
            bottomDialog.addItemView("删除");
            bottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> adapterView, View itemView, int position, long id, Dialog dialog) {
                    // Collects the deleted message ids for the event posted after the loop.
                    List ids = new ArrayList();
                    for (SendMsgBeanNew smbn : selectChatFileMap.keySet()) {
                        String filepath = smbn.getFilepath();
                        if (!TextUtils.isEmpty(filepath) && filepath.contains("file://")) {
                            filepath = filepath.replace("file://", "");
                        } else {
                            filepath = smbn.getOriginalPath();
                            if (!TextUtils.isEmpty(filepath) && filepath.contains("file://")) {
                                filepath = filepath.replace("file://", "");
                            }
                        }
                        if (!TextUtils.isEmpty(filepath)) {
                            File file = new File(filepath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        ChatDBUtils.getInstance().deleteItemMsgInDB(smbn.getMsgId(),operation);
                        ids.add(smbn.getMsgId());
                    }

                    // The selected messages are removed from the shared list before the map is
                    // cleared. Clearing first would leave nothing to remove.
                    chatFileList.removeAll(selectChatFileMap.keySet());
                    selectChatFileMap.clear();
                    imageAdapter.notifyDataSetChanged();
                    // The selection is now empty, so this disables all four menu icons.
                    showMenuLayout();

                    //通知消息已删除
                    MBaseEvent mBaseEvent = new MBaseEvent("key_messageid", "");
                    // Other screens receive the deleted ids through args on the
                    // "mbase_event_tag_delete_message" tag.
                    mBaseEvent.args = ids;
                    EventBus.getDefault().post(mBaseEvent, "mbase_event_tag_delete_message");
                }
            });
            bottomDialog.show();
        }

    }

    /**
     * The adapter calls this in edit mode. A second tap on the same message deselects it.
     */
    @Override
    public void onItemClick(int position) {
        SendMsgBeanNew smbn = imageAdapter.getItem(position);
        if (selectChatFileMap.containsKey(smbn)) {
            selectChatFileMap.remove(smbn);
        } else {
            selectChatFileMap.put(smbn, imageAdapter.getItemViewType(position));
        }
        imageAdapter.notifyDataSetChanged();
        showMenuLayout();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= chatFileList.size()) {
            return;
        }
        SendMsgBeanNew smbn = chatFileList.get(position);
        // A file message opens directly when its local path exists. Otherwise the message is
        // serialized into a bundle for ChatFileDownloadActivity.
        if ("file".equals(smbn.getMsgtype())) {
            String filePath = MessageUtils.getMessageLocalFilePath(smbn);
            if (!AppTools.isEmptyString(filePath) && FileUtils.fileIsExists(filePath)) {
                FileUtils.openFile(this, filePath);
            } else {
                Intent intent = new Intent(this, ChatFileDownloadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sendMsgBean", smbn);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if ("movie".equals(smbn.getMsgtype()) || "image".equals(smbn.getMsgtype())) {
            // The pager gets only image and movie messages, in grid order. The tapped item is
            // found by reference so that its index in that sublist is known. For example, with
            // [file, image A, movie B, file, image C] and a tap on C, the pager gets [A, B, C] and
            // mediaPosition is 2.
            ArrayList<SendMsgBeanNew> PhotoMsg = new ArrayList<>();
            // 点击项在图片/视频列表中的位置
            int mediaPosition = 0;
            for (SendMsgBeanNew item : chatFileList) {
                if ("movie".equals(item.getMsgtype()) || "image".equals(item.getMsgtype())) {
                    if (item == smbn) {
                        mediaPosition = PhotoMsg.size();
                    }
                    PhotoMsg.add(item);
                }
            }

            startActivity(ChatMediaPagerActivity.obtainIntent(this, mediaPosition, PhotoMsg));
        }
    }

    private void showMenuLayout() {
        // All four icons are enabled only while at least one message is selected, and all are
        // disabled otherwise.
        if (selectChatFileMap.size() > 0) {
            // 转发
            forwardingIV.setEnabled(true);
            // 收藏
            collectIV.setEnabled(true);
            // 删除
            deleteIV.setEnabled(true);
            // 下载
            downloadIV.setEnabled(true);

        } else {
            // 转发
            forwardingIV.setEnabled(false);
            // 收藏
            collectIV.setEnabled(false);
            // 删除
            deleteIV.setEnabled(false);
            // 下载
            downloadIV.setEnabled(false);
        }
    }

    private void startVideoPlayer(SendMsgBeanNew smbn) {
        String movUrl = smbn.getFilepath();
        if (AppTools.isEmptyString(movUrl)) {
            return;
        }
        if (movUrl.startsWith("file://")) {
            movUrl = movUrl.replace("file://", "");
        }
        String fileType = FileUtils.getFileType(movUrl);
        String videoRotation = null;
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(movUrl);
            videoRotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } catch (Exception e) {
        }
        if (videoRotation == null || videoRotation.equals("0") || (!fileType.equals(".3gp") && !fileType.equals(".mp4"))) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("moveurl", movUrl);
            intent.putExtra("send_msg_bean", (Parcelable) smbn);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, UniversalVideoActivity.class);
            intent.putExtra("moveurl", movUrl);
            intent.putExtra("send_msg_bean", (Parcelable) smbn);
            startActivity(intent);
        }
    }

}
