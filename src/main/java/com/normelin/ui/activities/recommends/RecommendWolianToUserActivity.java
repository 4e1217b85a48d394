/*
 * Shows an invite screen built from the InviteCodeBean passed under "invite_bean", and lets the
 * user send its share message by SMS, WeChat or QQ, or copy it to the clipboard. onCreate reads
 * the bean before initViews checks it. Click listeners are attached only when the bean and its
 * shareInfo exist, so onClick can rely on that check. The SMS route passes the message to
 * SmsSendActivity under "content", while WeChat and QQ pass title, URL, message and image to
 * ShareUtil.
 */
package com.normelin.ui.activities.recommends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.util.share.ShareUtil;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.utils.ClipBordUtil;

/**
 * 推荐蛙联活动
 */
public class RecommendWolianToUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Share data from the launching Intent; it is null when the extra is missing, and initViews
     * then stops early.
     */
    private InviteCodeBean mInviteCodeBean;
   private TextView mShareContentTextView;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_wolian_to_user);
        initTopView();
        mInviteCodeBean = (InviteCodeBean) getIntent().getSerializableExtra("invite_bean");
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_sms) {
            startActivity(new Intent(this, SmsSendActivity.class).putExtra("content",mInviteCodeBean.shareInfo.shareMsg));
        } else if (id == R.id.rl_wechat) {
            ShareUtil.getInstance(this).initWechat( mInviteCodeBean.shareInfo.shareTitle, mInviteCodeBean.shareInfo.shareUrl,
                    mInviteCodeBean.shareInfo.shareMsg, mInviteCodeBean.shareInfo.shareImg).share_wechat();
        } else if (id == R.id.rl_qq) {
            ShareUtil.getInstance(this).initQQ( mInviteCodeBean.shareInfo.shareTitle, mInviteCodeBean.shareInfo.shareUrl,
                    mInviteCodeBean.shareInfo.shareMsg, mInviteCodeBean.shareInfo.shareImg).share_qq();
        } else if (id == R.id.tv_copy_share_content) {
            // Copies the text shown in the view, which initViews filled from shareMsg, rather than
            // reading the bean again.
            ClipBordUtil.copyToClipBord(this,mShareContentTextView.getText().toString());
            ToastUtil.show("邀请内容已复制到剪切板");
        }
    }

    private void initTopView() {
        TopView topView = (TopView) findViewById(R.id.topView);
        topView.setTitle("邀请好友");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        // Returning here leaves every share button and the copy button without a listener, so
        // onClick never reads a missing bean or shareInfo.
        if (mInviteCodeBean == null || mInviteCodeBean.shareInfo == null) {
            ToastUtil.show("数据异常");
            return;
        }
        findViewById(R.id.rl_sms).setOnClickListener(this);
        findViewById(R.id.rl_wechat).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);
        mShareContentTextView = (TextView) findViewById(R.id.tv_share_content);
        mShareContentTextView.setText(mInviteCodeBean.shareInfo.shareMsg);
        findViewById(R.id.tv_copy_share_content).setOnClickListener(this);
    }

    }
