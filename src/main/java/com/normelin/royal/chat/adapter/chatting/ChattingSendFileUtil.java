/*
 * Uploads a message's local file through AliyunUploadFileUtil and, once the upload finishes, sends
 * the chat message carrying the remote address. sendFile handles voice and image files and
 * sendVideoFile handles video. Both seed a progress entry under the message's msgSeq and report
 * the bean to the listener. On success they serialize the bean with Gson, send it with
 * ChatToolsNew and update the database row; on failure they mark the message state -1. Progress is
 * shared through static maps keyed by msgSeq, and removeFromProgressMap clears all three entries
 * when the upload ends either way.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.HashSet;

/**
 * description:发送语音、图片、视频等文件时上传并发送消息
 */

public class ChattingSendFileUtil {

    /**
     * Row layout for each uploading msgSeq; progress reaches the UI only for entries present here.
     */
    public  static HashMap<String,LinearLayout>progressViewMap=new HashMap<>();
    /**
     * Layouts currently held in progressViewMap, kept in step with it by removeFromProgressMap.
     */
    public static HashSet<LinearLayout> progressSet=new HashSet<>();
    /**
     * Latest upload progress per msgSeq, starting at 0 and removed when the upload ends.
     */
    public  static HashMap<String,Integer>progressMap=new HashMap<>();

    /**
     * Callbacks through which the upload flow tells the chat screen about sending, progress, the
     * outgoing content and the final result.
     */
    public interface UploadFileListener{
        void sendAfterFile(SendMsgBeanNew sendMsgBeanNew);
        void sendingFile(SendMsgBeanNew sendMsgBeanNew,TextView progressView,int progress);
        void addFileTimer(String msgSeq,String content);
        void sendFileResult(String msgSeq,int state);
        void sendingVideoFile(SendMsgBeanNew sendMsgBeanNew,ProgressBar progressView,int progress);
        void reSendMsgUiListener(SendMsgBeanNew sendMsgBeanNew,int position,boolean isVideo,String msgSeq);
    }

    /**
     * Optional: every call on it is guarded by a null check, so uploads still run and send
     * messages without one.
     */
    private UploadFileListener uploadFileListener;

    public void sendFile(final SendMsgBeanNew bean, final String filepath, boolean is48, boolean isFormat, final String msgSeq) {
        if (bean==null){
            return;
        }

        // The progress entry is seeded before the upload starts, so a row bound in the meantime
        // can read 0.
        progressMap.put(msgSeq, 0);

        if (uploadFileListener!=null){
            uploadFileListener.sendAfterFile(bean);
        }

        // is48 and isFormat are passed straight through to the uploader.
        AliyunUploadFileUtil.getInstance().asyncUploadFile(filepath, is48, isFormat, new AliyunUploadFileUtil.OOSFileUploadCallBack() {
            @Override
            public void onProgress(int progress) {
                progressMap.put(msgSeq, progress);

                LinearLayout linearLayout = progressViewMap.get(msgSeq);

                if (linearLayout != null) {
                    // The progress text is looked up inside the registered row layout on each
                    // progress event.
                    TextView progressView = (TextView) linearLayout.findViewById(R.id.tv_progress);
                    if (uploadFileListener!=null){
                        uploadFileListener.sendingFile(bean,progressView,progress);
                    }
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String httpUrl, String... params) {
                Logger.t("ChattingSendFileUtil").d("--sendFile--onSuccess--comming---");
                removeFromProgressMap(msgSeq);
                if (bean != null) {

                    bean.setFilepath(httpUrl);
                    bean.setOriginalPath("file://"+filepath);

                    bean.setState(2);
                    Gson gson = new GsonBuilder().create();
                    // The JSON is built while filepath holds the remote URL and state is 2, so the
                    // sent message carries the uploaded address.
                    String content = gson.toJson(bean, SendMsgBeanNew.class);
                    if (uploadFileListener!=null) {

                        Logger.t("ChattingSendFileUtil").d("--sendFile--onSuccess--addFileTimer---");
                        uploadFileListener.addFileTimer(msgSeq,content);
                    }

                    ChatToolsNew.sendMsg(content);
                    Logger.t("ChattingSendFileUtil").d("--sendFile--onSuccess--sendmsg---");
                    // Restoring the local path after sending keeps the in-memory bean pointing at
                    // the local file, while the database row below gets the remote URL.
                    bean.setFilepath(filepath);

                }
                // The database row gets the remote URL and the current time even when bean is
                // null.
                ChatDBUtils.getInstance().changeMsgFilePath(msgSeq, httpUrl, AppTools.nowDateFrom());
                Logger.t("ChattingSendFileUtil").d("--sendFile--onSuccess--update file path---");


            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Logger.t("ChattingSendFileUtil").d("--sendFile--onFailure--comming---");
                removeFromProgressMap(msgSeq);
                // The failure is written to the database first, then to the in-memory bean and the
                // listener, so a reload also shows the message as failed.
                ChatDBUtils.getInstance().changeMsgState(msgSeq, -1);

                if (bean != null) {
                    Logger.t("ChattingSendFileUtil").d("--sendFile--bean not null---");
                    bean.setState(-1);
                }

                if (uploadFileListener!=null) {

                    Logger.t("ChattingSendFileUtil").d("--sendFile--uploadFileListener not null---");
                    uploadFileListener.sendFileResult(msgSeq,-1);
                    Logger.t("ChattingSendFileUtil").d("--sendFile--uploadFileListener sendFileResult notice---");
                }

            }
        });

    }



    public void sendVideoFile(final SendMsgBeanNew bean, final String filepath, final String msgSeq) {
        // Same order as sendFile: seed progress at 0, notify the listener, then start the upload.
        progressMap.put(msgSeq, 0);
        if (uploadFileListener!=null){
            uploadFileListener.sendAfterFile(bean);
        }

        AliyunUploadFileUtil.getInstance().asyncUploadVideo(filepath, new AliyunUploadFileUtil.OOSFileUploadCallBack() {
            @Override
            public void onProgress(int progress) {
                progressMap.put(msgSeq, progress);

                LinearLayout linearLayout = progressViewMap.get(msgSeq);
                if (linearLayout != null) {
                    // Video progress goes to a ProgressBar in the row rather than a text view.
                    ProgressBar progressView = (ProgressBar) linearLayout.findViewById(R.id.pb_img_sending);
                    if (uploadFileListener!=null) {
                        uploadFileListener.sendingVideoFile(bean, progressView, progress);
                    }
                }
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, String httpUrl, String... params) {
                removeFromProgressMap(msgSeq);
                // The first extra callback parameter is taken as the download URL, which is stored
                // in the bean's url and in the database.
                String downUrl = params[0];

                if (bean != null) {

                    bean.setFilepath(httpUrl);
                    bean.setUrl(downUrl);
                    bean.setOriginalPath("file://"+filepath);

                    bean.setState(2);
                    Gson gson = new GsonBuilder().create();
                    String content = gson.toJson(bean, SendMsgBeanNew.class);
                    if (uploadFileListener!=null) {
                        uploadFileListener.addFileTimer(msgSeq,content);
                    }

                    ChatToolsNew.sendMsg(content);
                    // As in sendFile, the local path is restored only after the JSON with the
                    // remote URL has been sent.
                    bean.setFilepath(filepath);

                }
                ChatDBUtils.getInstance().changeMsgFilePath(msgSeq, httpUrl, AppTools.nowDateFrom());
                // Video rows get both the file path and the download URL updated.
                ChatDBUtils.getInstance().changeUrl(msgSeq, downUrl);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                removeFromProgressMap(msgSeq);
                ChatDBUtils.getInstance().changeMsgState(msgSeq, -1);

                if (bean != null) {
                    bean.setState(-1);
                }

                if (uploadFileListener!=null){
                    uploadFileListener.sendFileResult(msgSeq,-1);
                }

            }
        });
    }


    public void setUploadFileListener(UploadFileListener uploadFileListener){
        this.uploadFileListener=uploadFileListener;
    }

    public UploadFileListener getUploadFileListener(){
        return uploadFileListener;
    }

    private void removeFromProgressMap(String msgSeq) {
        if (progressViewMap.containsKey(msgSeq)) {
            // The layout is looked up before the map entry is removed, since progressViewMap is
            // the only link from msgSeq to the layout in progressSet.
            progressSet.remove(progressViewMap.get(msgSeq));
        }
        progressViewMap.remove(msgSeq);
        progressMap.remove(msgSeq);
    }





}
