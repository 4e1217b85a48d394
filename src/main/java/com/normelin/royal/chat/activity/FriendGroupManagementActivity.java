/*
 * Lists the signed-in user's friend categories from the server and, depending on the "tag" intent
 * extra, either lets the user add, rename and delete categories or lets them pick the category one
 * friend should move into. onCreate reads the extras, initView sets up the list, the adapter and
 * click handling, and getData loads the categories through getFriendGroup. The fields fcgryid,
 * index and groupName carry the chosen row and the typed name from click handlers and dialogs into
 * the request methods, so each must be set before the request that reads it. In move mode, a
 * successful reply returns the chosen category id as "gifd" and finishes; any other outcome
 * restores the previous selection.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.normelin.royal.adapter.MineGroupManagementAdapter;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FriendGroupManagementActivity extends ChatBaseActivity {
    private ChatTopView topbar;
    private LinearLayout layout_add;
    private ListView mylistview;
    private MineGroupManagementAdapter adapter;
    private List<FriendGroupBean> list = new ArrayList<>();
    /**
     * Id of the category last clicked or passed to the delete callback; the edit, delete and move
     * requests all read it.
     */
    private String fcgryid;
    /**
     * Position in list of the category being deleted, set by the delete callback so a successful
     * delete can drop that row without reloading.
     */
    private int index;
    /**
     * Trimmed text from the add or edit dialog, read by addFriendGroup and editFriendGroup.
     */
    private String groupName;
    /**
     * Category id the friend was in when the screen opened; shown as the initial selection in move
     * mode and restored when a move fails.
     */
    private String gifd;
    /**
     * Friend whose category is changed; only used by the move request.
     */
    private String other_userid;
    /**
     * At most one edit dialog is kept; showDailog dismisses the previous one before building a new
     * one.
     */
    private Dialog myDialog;
    // 0: manage groups, otherwise: move a friend to a group
    private int tag = 0;

    /**
     * Names of categories that cannot be renamed: in manage mode a click on a row whose name is in
     * this set opens no dialog. Matching is by exact string, so a name that differs only by spaces
     * is editable.
     */
    public static final HashSet<String> defalutGroupName = new HashSet<>();

    static {
        defalutGroupName.add("我的好友");
        defalutGroupName.add("陌生人");
        defalutGroupName.add("生活服务");
        defalutGroupName.add("黑名单");
        defalutGroupName.add("亲人");
        defalutGroupName.add("家人");
        defalutGroupName.add("朋友");
        defalutGroupName.add("同事");
        defalutGroupName.add("客户");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_group_management);
        // Read before initView, which uses it to choose the title, whether the add row shows and
        // how the adapter behaves.
        tag = getIntent().getIntExtra("tag", 0);
        gifd = getIntent().getStringExtra("gifd");
        other_userid = getIntent().getStringExtra("other_userid");
        initView();
        getData();
    }

    private void initView() {

        topbar = (ChatTopView) findViewById(R.id.topbar);
        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        layout_add.setOnClickListener(viewOnClick);
        mylistview = (ListView) findViewById(R.id.mylistview);

        // The adapter holds this same list object, so every update below changes it in place and
        // only calls notifyDataSetChanged.
        adapter = new MineGroupManagementAdapter(this, list, callback, tag);
        if (tag == 0) {
            topbar.setTitle("分组管理");
            layout_add.setVisibility(View.VISIBLE);
        } else {
            topbar.setTitle("移动到分组");
            layout_add.setVisibility(View.GONE);
            adapter.setSelectedGifd(gifd);
        }

        mylistview.setAdapter(adapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Set from the clicked row before either branch, so a later edit request or the
                // move request targets this row.
                fcgryid = list.get(position).getFcgryid();
                if (tag == 0) {// 管理状态 不是默认的显示对话框
                    if (!defalutGroupName.contains(list.get(position).getGroups())) {
                        // Type 1 puts the current name into the field as text, so the user edits
                        // it instead of typing from scratch.
                        showDailog("编辑分组", list.get(position).getGroups(), 1);
                    }
                } else {// 移动分组状态
                    // The new selection is shown before the server answers and rolled back below
                    // if the move does not succeed.
                    adapter.setSelectedGifd(fcgryid);
                    adapter.notifyDataSetChanged();

                    showMBaseWaitDialog();
                    ChatHttpUtils.getInstance().updateGoodFriend(AppTools.getLoginId(), other_userid, null, fcgryid, new ChatHttpResponseHandler<ChatBaseResponse>() {

                        @Override
                        public void onSuccess(ChatBaseResponse chatBaseResponse, String... args) {
                            // Once the activity is finishing, the reply is ignored and no UI is
                            // touched.
                            if (isFinishing()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            if (chatBaseResponse != null) {
                                AppTools.showToast(FriendGroupManagementActivity.this, chatBaseResponse.message);


                                // This reply counts as success by code 0, while the add, edit and
                                // delete replies check status "success".
                                if (chatBaseResponse.code == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("gifd", fcgryid);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                            }
                            // Reached on a null reply or a nonzero code: the highlight goes back
                            // to the original category.
                            adapter.setSelectedGifd(gifd);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Throwable error, String message) {
                            super.onFailure(error, message);
                            if (isFinishing()) {
                                return;
                            }
                            closeMBaseWaitDialog();
                            adapter.setSelectedGifd(gifd);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Add and edit call this after success to reload the whole list, so new or renamed categories
     * appear as the server stores them.
     */
    private void getData() {
        getFriendGroup();
    }

    /**
     * 删除好友分类
     */
    private void delFriendGroup() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().delFriendCategory(AppTools.getLoginId(),
                fcgryid, new ChatHttpResponseHandler<ChatBaseResponse>() {

                    @Override
                    public void onSuccess(ChatBaseResponse result, String... args) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        // A null reply or a null status closes the wait dialog but shows no
                        // message.
                        if (result != null && result.status != null) {
                            if ("success".equals(result.status)) {
                                AppTools.showToast(getApplicationContext(), result.message);
                                // Removes the row at the position captured by the delete callback,
                                // so the list updates locally without another request.
                                list.remove(index);
                                adapter.notifyDataSetChanged();
                            } else {
                                AppTools.showToast(getApplicationContext(), result.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        super.onFailure(error, message);
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast("请求失败!");
                    }
                });
    }

    /**
     * 添加好友分类
     */
    private void addFriendGroup() {

        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().addFriendCategory(AppTools.getLoginId(),
                groupName, new ChatHttpResponseHandler<ChatBaseResponse>() {

                    @Override
                    public void onSuccess(ChatBaseResponse result, String... args) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (result != null && result.status != null) {
                            if ("success".equals(result.status)) {
                                AppTools.showToast(getApplicationContext(), result.message);
                                // Reloads so the new category appears with the id the server
                                // assigned.
                                getData();
                            } else {
                                AppTools.showToast(getApplicationContext(), result.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        super.onFailure(error, message);
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast("请求失败!");
                    }
                });
    }

    /**
     * 编辑好友分类
     */
    private void editFriendGroup() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().editFriendCategory(AppTools.getLoginId(),
                fcgryid, groupName, new ChatHttpResponseHandler<ChatBaseResponse>() {

                    @Override
                    public void onSuccess(ChatBaseResponse chatBaseResponse, String... args) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        if (chatBaseResponse != null && chatBaseResponse.status != null) {
                            if ("success".equals(chatBaseResponse.status)) {
                                AppTools.showToast(getApplicationContext(), chatBaseResponse.message);
                                getData();
                            } else {
                                AppTools.showToast(getApplicationContext(), chatBaseResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        super.onFailure(error, message);
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast("请求失败!");
                    }
                });
    }

    /**
     * 获取好友分类
     */
    private void getFriendGroup() {
        showMBaseWaitDialog();
        ChatHttpUtils.getInstance().getMyFriendCategory(AppTools.getLoginId(), new ChatHttpResponseHandler<ArrayList<FriendGroupBean>>() {

            @Override
            public void onSuccess(ArrayList<FriendGroupBean> arrayList, String... args) {
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
                if (arrayList != null) {
                    // Replaces the contents in place; a null result keeps whatever list was
                    // already shown.
                    list.clear();
                    list.addAll(arrayList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                if (isFinishing()) {
                    return;
                }
                closeMBaseWaitDialog();
            }
        });
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layout_add) {
                // Type 0 shows this text only as a hint, leaving the field empty for the new name.
                showDailog("添加分组", "请输入分组名称", 0);

            }
        }
    };

    /**
     * Invoked by the adapter's delete control with the row position and its id; both are stored
     * before the request so its success handler can remove the right row.
     */
    private MineGroupManagementAdapter.DeleteCallback3 callback = new MineGroupManagementAdapter.DeleteCallback3() {
        @Override
        public void deleteGroup(int pos, String groupid) {
            index = pos;
            fcgryid = groupid;

            delFriendGroup();
        }

    };

    /**
     * Type 0 adds a category using hint as a placeholder, type 1 renames the clicked one with hint
     * prefilled as text; any other type only dismisses on OK.
     */
    private void showDailog(String title, String hint, final int type) {
        if (myDialog != null) {
            myDialog.dismiss();
        }

        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_et, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_content);

        if (type == 0) {
            editText.setHint(hint);
        } else if (type == 1) {
            editText.setText(hint);
        }

        myDialog = DialogUtil.createOkCancleDialog2(view, this, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when OK is pressed and trimmed, with no length check here, then stored in
                // the field the add and edit requests read.
                groupName = editText.getText().toString().trim();
                if (type == 0) {
                    addFriendGroup();
                } else if (type == 1) {
                    editFriendGroup();
                }
                // Dismissed right after the request starts; the outcome is reported by the
                // request's own callback.
                myDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.show();

    }

}
