/*
 * Hosts a chat video player screen: it reads the message bean from the launching intent and places
 * a fragment built from it as the whole content view.
 */
package com.normelin.royal.videoplayer;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.fragment.ChatUniversalVideoFragment;

/**
 * 全屏播放一个带旋转角度的视频消息(3gp/mp4), 界面由 ChatUniversalVideoFragment 提供
 */
public class UniversalVideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation; after a recreation the fragment manager restores the
        // fragment, so it is not rebuilt and replaced.
        if (savedInstanceState == null) {
            Parcelable bean = getIntent().getParcelableExtra(ChatUniversalVideoFragment.SEND_MSG_BEAN);
            Fragment fragment = ChatUniversalVideoFragment.newInstance((SendMsgBeanNew) bean);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
