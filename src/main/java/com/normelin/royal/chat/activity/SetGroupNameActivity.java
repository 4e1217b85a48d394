/*
 * Edits one of two texts of a group chat, chosen by the "type" extra. MY_NAME_TYPE edits the
 * current user's nickname in the group; any other value, including GROUP_NAME_TYPE or null, edits
 * the group's name. onCreate reads the extras, initViews sets the title, tip and prefilled text
 * for the mode, and the confirm button routes through changeGroupNameAndNick to one of two server
 * calls. On success the new text is returned as extra "gname" with RESULT_OK, related cache
 * entries are cleared, and the screen closes. On failure a toast is shown and the screen stays
 * open.
 */
package com.normelin.royal.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

/**
 * 设置名称 和备注
 * 
 */
public class SetGroupNameActivity extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Callers pass one of these values as type. The code only ever compares against MY_NAME_TYPE
     * to pick the mode, and against GROUP_NAME_TYPE only for the empty-name check.
     */
    public static final String GROUP_NAME_TYPE = "groupname";// 群聊名称

    public static final String MY_NAME_TYPE = "myname";// 我在群里的名称

    /**
     * Extra keys written by intentIntoForResult and read back in onCreate; the two must stay in
     * step.
     */
    private static final String KEY_TYPE = "type";

    private static final String KEY_GROUPID = "groupid";

    private static final String KEY_GROUP_NICK_NAME = "groupNickName";

    private static final String KEY_GROUP_NAME = "groupName";

    private ImageView iv_back;

    private TextView mTvTitle;

    private EditText mEtName;

    private TextView mTvConfirm;

    private TextView mTvTips;

    private String type;
    private String groupid;
    private String groupNickName;
    private String groupName;

    /**
     * The requestCode comes back in the caller's onActivityResult together with the "gname" extra.
     * A null activity makes the call do nothing.
     */
    public static void intentIntoForResult(Activity activity, String type, String groupId, String groupName, String groupNickName, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, SetGroupNameActivity.class);
            intent.putExtra(KEY_TYPE, type);
            intent.putExtra(KEY_GROUPID, groupId);
            intent.putExtra(KEY_GROUP_NAME, groupName);
            intent.putExtra(KEY_GROUP_NICK_NAME, groupNickName);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_setgroupmnameactivity);
        type = getIntent().getStringExtra(KEY_TYPE);
        groupid = getIntent().getStringExtra(KEY_GROUPID);
        groupName = getIntent().getStringExtra(KEY_GROUP_NAME);
        groupNickName = getIntent().getStringExtra(KEY_GROUP_NICK_NAME);
        initViews();
    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_fh);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtName = (EditText) findViewById(R.id.et_input_name);
        mTvConfirm = (TextView) findViewById(R.id.tv_Determine);
        mTvTips = (TextView) findViewById(R.id.tv_txt);
        mTvConfirm.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Nickname mode shows the tips line and prefills the current nickname. The other mode
        // hides the tips and prefills the group name, both through HtmlUtil.
        if (MY_NAME_TYPE.equals(type)) {
            mTvTitle.setText("设置昵称");
            mTvTips.setVisibility(View.VISIBLE);
            HtmlUtil.setTextWithHtml(mEtName, groupNickName);
        } else {
            mTvTitle.setText("群聊名称");
            mTvTips.setVisibility(View.GONE);
            HtmlUtil.setTextWithHtml(mEtName, groupName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fh) {
            finish();
        } else if (id == R.id.tv_Determine) {
            // Only group-name mode blocks an empty name with a toast. Nickname mode lets an empty
            // trimmed string through to the server.
            if (GROUP_NAME_TYPE.equals(type) && AppTools.isEmptyString(mEtName.getText().toString().trim())) {
                showToast("请填写名称！");
                return;
            }
            changeGroupNameAndNick();
        }
    }

    private void changeGroupNickName() {
        // Final so the callbacks can return and store the exact text that was sent.
        final String name = mEtName.getText().toString().trim();
        ChatHttpUtils.getInstance().updateGroupUser(AppTools.getLoginId(), groupid, name, new ChatHttpResponseHandler<ChatBaseResponse>() {

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                if (isFinishing()) {
                    return;
                }
                showToast("设置失败!");

            }

            @Override
            public void onSuccess(ChatBaseResponse result, String... tag) {
                if (isFinishing()) {
                    return;
                }
                showToast("设置成功!");
                Intent intent = new Intent();
                intent.putExtra("gname", name);
                setResult(RESULT_OK, intent);
                // After the server accepts the nickname, the local member row is updated and both
                // cached name entries for this group and user are cleared, so later lookups do not
                // show the old nickname.
                ChatDBUtils.getInstance().updateGroupMemberNickname(groupid, AppTools.getLoginId(), name);
                ChatCacheUtil.getInstance().clearCacheName(groupid, AppTools.getLoginId());
                ChatCacheUtil.getInstance().clearCacheStoreName(groupid, AppTools.getLoginId());
                finish();
            }

        });
    }

    private void changeGroupName() {
        final String name = mEtName.getText().toString().trim();
        // Reached with an empty name only when type is neither constant (for example null). The
        // click then does nothing and shows no toast.
        if (AppTools.isEmptyString(name)) {
            return;
        }
        // Only the name is given here; the four arguments after it are null.
        ChatHttpUtils.getInstance().updateGroupChat(AppTools.getLoginId(), groupid, name, null, null, null, null, new ChatHttpResponseHandler<ChatBaseResponse>() {

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                if (isFinishing()) {
                    return;
                }
                showToast("设置失败!");

            }

            @Override
            public void onSuccess(ChatBaseResponse result, String... tag) {
                if (isFinishing()) {
                    return;
                }
                showToast("设置成功!");
                Intent intent = new Intent();
                intent.putExtra("gname", name);
                setResult(RESULT_OK, intent);
                // Clears the cached name keyed by the group alone, with null as the user id,
                // unlike the nickname path which clears entries for the logged-in user.
                ChatCacheUtil.getInstance().clearCacheName(groupid, null);
                finish();
            }

        });
    }

    /**
     * Any type other than MY_NAME_TYPE falls to the group-name update.
     */
    private void changeGroupNameAndNick() {

        if (MY_NAME_TYPE.equals(type)) {// 我在群里的名称
            changeGroupNickName();
        } else {
            changeGroupName();
        }

    }
}
