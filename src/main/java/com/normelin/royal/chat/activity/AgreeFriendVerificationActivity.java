/*
 * Shows a friend-verification notice passed in as a serializable extra and lets the user accept
 * it. Accepting first opens SelectFriendGroupActivity with request code 1; the chosen group id
 * then drives the acceptFriend request. On a success code, the notice's unread count is cleared in
 * memory and in the database, the global unread count is refreshed, an event is posted and the
 * screen closes.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 同意朋友验证
 */
public class AgreeFriendVerificationActivity extends ChatBaseActivity implements View.OnClickListener {
    /**
     * Extra key shared by intentInto when writing the notice and onCreate when reading it.
     */
    private static final String KEY_BEAN = "systemNoticeBean";

    private ImageView mIvHead;// 头像
    private ChatTopView topView;// 标题栏
    private TextView mTvName;// 名字
    private TextView mTvContent;// 发送的内容
    private Button mBtnAgreen;// 同意验证

    private SystemNoticeBean bean;//系统通知

    /**
     * A null context is ignored and nothing is started.
     */
    public static void intentInto(Context context, SystemNoticeBean bean) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, AgreeFriendVerificationActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_BEAN, bean);
            intent.putExtras(bundle);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_yanzheng);

        Bundle bundle = getIntent().getExtras();
        // The notice may be absent. In that case the button gets no listener and the title, head
        // image, name and content stay at their layout defaults.
        bean = (SystemNoticeBean) bundle.getSerializable(KEY_BEAN);

        mIvHead = (ImageView) findViewById(R.id.circle_headImage);
        topView = (ChatTopView) findViewById(R.id.topbar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBtnAgreen = (Button) findViewById(R.id.btn_agreen);

        //已经通过验证
        if (bean != null) {
            // An authentication value below 1 is treated as already verified, so the button is
            // greyed out and its listener removed; 1 or more enables accepting.
            if (bean.getAuthentication() < 1) {
                mBtnAgreen.setText("已通过验证");
                mBtnAgreen.setTextColor(getResources().getColor(R.color.black));
                mBtnAgreen.setBackgroundResource(R.drawable.circular_gray_bg);
                mBtnAgreen.setOnClickListener(null);
            } else {
                mBtnAgreen.setOnClickListener(this);
            }
        }

        if (bean != null) {
            topView.setTitle("邀请验证");
            imageShow(bean, mIvHead, mTvName);
            mTvContent.setText(bean.getOnceContent());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_agreen) {
            //需要选择一个组
            startActivityForResult(new Intent(this, SelectFriendGroupActivity.class), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A null result, as when the group picker returns no data, does nothing. The group
                // id is read from the "groudId" extra exactly as spelled.
                if (data != null) {
                    String groudId = data.getStringExtra("groudId");
                    if (bean != null) {
                        acceptFriend(bean, groudId);
                    }

                }
                break;
            default:
                break;
        }
    }


    // 显示头像 姓名 网络获取
    private void imageShow(SystemNoticeBean bean, ImageView headImg, TextView nameText) {
        String userId = bean.getSenderid();

        // 群id为""
        String photoUrl = ChatCacheUtil.getInstance().getPhoto("", userId);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoUrl), headImg,
                ImageLoaderConfig.initDisplayOptions(13));

        // The name comes from the same cache and sender id as the photo.
        String name = ChatCacheUtil.getInstance().getName("", userId);
        nameText.setText(name);
    }

    // 同意好友

    /**
     * @param bean
     * @param groupId
     */
    private void acceptFriend(final SystemNoticeBean bean, String groupId) {
        // The wait dialog is closed in both callbacks, except when the activity is already
        // finishing.
        showMBaseWaitDialog();
        String userId = AppTools.getLoginId();
        // The logged-in user accepts the notice's sender into the chosen group.
        ChatHttpUtils.getInstance().acceptFriend(userId, String.valueOf(bean.getSenderid()), groupId,
                new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        closeMBaseWaitDialog();
                        showToast("好友添加失败！");
                    }

                    @Override
                    public void onResponse(ChatBaseResponse response) {

                        if (isFinishing()) {
                            return;
                        }

                        closeMBaseWaitDialog();

                        // 0 为成功，3 为已是好友
                        if (response != null && (response.code == 0 || response.code == 3)) {

                            //朋友添加成功
                            bean.setUnReadNumber(0);
                            ChatDBUtils.getInstance().updateSystemNoticeNumber(bean.getMsgSeq(), false);
                            ChatUnReadNumManager.refreshUnReadNum();

                            showToast("好友添加成功！");

                            // Subscribers on the "mbase_event_tag_userinfo" tag receive the
                            // notice's message sequence under the "key_systemnoticebean" key.
                            EventBus.getDefault().post(new MBaseEvent("key_systemnoticebean", bean.getMsgSeq()), "mbase_event_tag_userinfo");

                            finish();
                        } else {
                            showToast("好友添加失败！");
                        }
                    }
                });

    }
}
