/*
 * Shows one system notice passed as the serializable extra "systemNoticeBean". The title is the
 * cached name of its sender, and the body is its once-content text.
 */
package com.normelin.royal.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class SystemNoticeDetailActivity extends ChatBaseActivity {
    private SystemNoticeBean systemNoticeBean;
    private TextView tv_content;

    private ChatTopView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_notice_detail);
        systemNoticeBean = (SystemNoticeBean) getIntent().getSerializableExtra("systemNoticeBean");
        initView();
    }

    private void initView() {
        topbar = (ChatTopView) findViewById(R.id.topbar);
        // The title is set only when the bean and its sender id are both present, looked up with
        // an empty first argument.
        if (systemNoticeBean != null && systemNoticeBean.getSenderid() != null) {
            topbar.setTitle(ChatCacheUtil.getInstance().getName("", systemNoticeBean.getSenderid()));
        }

        tv_content = (TextView) findViewById(R.id.tv_content);
        // A missing bean shows a toast but leaves the screen open with no content.
        if (systemNoticeBean == null) {
            AppTools.showToast(this, "数据错误");
            return;
        }
        // Empty content leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(systemNoticeBean.getOnceContent())) {
            tv_content.setText(systemNoticeBean.getOnceContent());
        }

    }

}
