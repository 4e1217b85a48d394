/*
 * Plays the video attached to a chat message in a VideoView, downloading it first when no local
 * copy exists. The message arrives as a Parcelable argument, and onStart either starts playback
 * from the local file or downloads it. A successful download records the new path in the database
 * and on the message before playing. Once prepared, the video hides the spinner and plays from the
 * start. A playback error shows a toast and closes the activity, and lifting a finger anywhere on
 * the view closes it too.
 */
package com.normelin.royal.chat.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.FileDownloadManager;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;

/**
 * 聊天中非 mp4/3gp 格式的视频: 本地没有时先下载, 再用系统播放器播放; 单击关闭
 */
public class ChatVideoPlayerFragment extends Fragment {

    /**
     * This is the argument key for the message. onCreateView expects the arguments bundle that
     * newInstance sets up to be present.
     */
    public static final String SEND_MSG_BEAN = "send_msg_bean";

    private SendMsgBeanNew mSendMsgBeanNew;
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * Set to true in onStart and false in onStop, so a download that finishes while the fragment
     * is stopped saves the file but does not start playback.
     */
    private boolean isVisibleToUser = false;

    public static Fragment newInstance(SendMsgBeanNew smbn) {
        Fragment fragment = new ChatVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable(SEND_MSG_BEAN, smbn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_video_player, container, false);
        mSendMsgBeanNew = getArguments().getParcelable(SEND_MSG_BEAN);
        mVideoView = (VideoView) view.findViewById(R.id.video_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        mVideoView.setMediaController(new MediaController(getActivity()));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
                // Seeking to 0 before start makes each preparation play from the beginning.
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppTools.showToast(getActivity().getApplicationContext(), "无法播放该视频！");
                    getActivity().finish();
                }
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && getActivity() != null) {
                    getActivity().finish();
                }
                // Every touch is consumed so it does not reach views beneath, and only ACTION_UP
                // closes the activity.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        isVisibleToUser = true;
        // Without a message nothing is played and the spinner stays hidden.
        if (mSendMsgBeanNew == null) {
            return;
        }
        String localPath = MessageUtils.getMessageLocalFilePath(mSendMsgBeanNew);
        // Plays only when a path is known and the file exists there; an empty path or a missing
        // file both lead to a fresh download.
        if (!AppTools.isEmptyString(localPath) && FileUtils.fileIsExists(localPath)) {
            startVideoPlayer(localPath);
        } else {
            downloadVideoFile(mSendMsgBeanNew);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisibleToUser = false;
        // This only pauses; the playback resources are released in onDestroyView.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mVideoView.stopPlayback();
    }

    private void downloadVideoFile(final SendMsgBeanNew sendMsgBeanNew) {
        final String url = MessageUtils.getMessageNetworkFilePath(sendMsgBeanNew);
        final String savFolder = MessageUtils.getSaveFolder(sendMsgBeanNew);
        // With no URL or save folder the method returns quietly, leaving the spinner hidden and
        // showing no toast.
        if (AppTools.isEmptyString(url) || AppTools.isEmptyString(savFolder)) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        FileDownloadManager.downloadFile(url, savFolder, new OkHttpClientManager.FileDownLoadCallBack() {

            @Override
            public void onSuccess(String path) {
                // Download callbacks may arrive after the screen has closed, and in that case
                // neither the database nor the message is updated.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                // Saves the download in the database and mirrors it on the same message object
                // that onStart later passes to getMessageLocalFilePath.
                ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), url, path);
                sendMsgBeanNew.setOriginalPath(url);
                sendMsgBeanNew.setFilepath(path);
                if (isVisibleToUser) {
                    startVideoPlayer(path);
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(Exception e) {
                // Unlike a playback error, a failed download keeps the screen open and only hides
                // the spinner and shows a toast.
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                if (getActivity() != null) {
                    AppTools.showToast(getActivity().getApplicationContext(), "无法播放该视频！");
                }
            }
        });
    }

    private void startVideoPlayer(String filepath) {
        // The spinner stays visible until onPrepared hides it; setting the URI starts preparation,
        // and onPrepared starts playback.
        mProgressBar.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(filepath));
        mVideoView.requestFocus();
    }
}
