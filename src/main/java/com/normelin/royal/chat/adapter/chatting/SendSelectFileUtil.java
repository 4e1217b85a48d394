/*
 * Turns a list of picked paths into outgoing chat messages for one conversation. sendSelectedFile
 * starts an AsyncTask that, behind a wait dialog, compresses images or large videos, or copies
 * other files into the conversation's save folder for the message type, then hands the resulting
 * paths back on the UI thread. Each path is then dispatched by message type: images and files are
 * recorded and uploaded at once, while each video first gets a confirm dialog showing its size.
 * The mediaController field is shared between the background compression and the loading dialog's
 * back handler, which sets its interrupt flag to abandon a running compression.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.UIHelper;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.ImageFactory;
import com.normelin.royal.view.LoadingDialog;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.FileUtil;
import com.yovenny.videocompress.MediaController;

import java.util.ArrayList;
import java.util.List;

/****
 *
 * 区分处理发送的图片、视频及文件（压缩或复制到本地后再发送）
 *
 ****/
public class SendSelectFileUtil{
    private ChattingActivity activity;
    private Integer mixId;
    private boolean isgroupchat;
    private String recevierid,operation;

    private ChattingSendFileUtil chattingSendFileUtil;
    private MBaseSimpleDialog mBaseSimpleDialog;
    private MediaController mediaController=null;

    private ChattingBean chattingBean;


    /**
     * Copies the conversation settings out of chattingBean only when it is non-null; the sending
     * methods later read these fields and call chattingBean directly. The back listener is
     * registered here so that a back press during any later video compression reaches
     * interruptCompressVideo.
     */
    public SendSelectFileUtil(final ChattingActivity activity, ChattingBean chattingBean){
        this.activity=activity;
        this.chattingBean=chattingBean;
        if(chattingBean!=null){
            this.mixId=chattingBean.getMixId();
            this.isgroupchat=chattingBean.isgroupchat();
            this.recevierid=chattingBean.getRecevierid()+"";
            this.operation=chattingBean.getOperation();
            this.chattingSendFileUtil=chattingBean.getChattingSendFileUtil();
        }

        activity.getLoadingDialog().setiDialogBackListener(new LoadingDialog.IDialogBackListener() {
            @Override
            public void dialogBack() {
                interruptCompressVideo();
            }
        });
    }

    /****
     *  发送文件
     *
     *  ps:只区分视频、图片、文件
     *
     * @param selectedFileList 选中的文件集合
     * @param msgType 消息类型
     * @param isNeedCompress 是否需要压缩
     * @param fileName 文件名称
     * @param messageFileSize 文件大小
     */
    public void sendSelectedFile(final List<String> selectedFileList, final String msgType, final boolean isNeedCompress, final String fileName, final double messageFileSize){
        // Each call builds its own task and result list, and every returned path is sent with the
        // same msgType, so one call handles a single kind of media. For a msgType other than
        // image, movie or file, getSaveFolder returns null and the callback's loop matches no
        // branch, so nothing is sent.
        SendFilePreProcessTask sendFilePreProcessTask = new SendFilePreProcessTask(selectedFileList, msgType, isNeedCompress, recevierid + "", isgroupchat,new SendFilePreProcessListener(){
            @Override
            public void onResult(List<String> resultFileList) {
                for(String file : resultFileList){
                    if("image".equals(msgType)){
                        //图片
                        sendPhotoFile(file);
                    }else if("movie".equals(msgType)){
                        //视频
                        sendVideoFile(file, messageFileSize);
                    }else if("file".equals(msgType)){
                        //文件
                        sendOtherFile(file, fileName);
                    }
                }
            }
        });
        sendFilePreProcessTask.execute();
    }

    /****
     * 拦截Loading弹窗回退按钮，手动中断压缩视频
     ****/
    private void interruptCompressVideo() {
        // The controller exists only once a video above the size threshold has started
        // compressing; setting the flag makes compressVideo return null so that video is dropped,
        // and the wait dialog closes at once.
        if(mediaController!=null){
            mediaController.setInterruptCompressVideo(true);
        }
        activity.closeMBaseWaitDialog();
    }


    /**
     * 发送图片
     *
     * @param file
     */
    private void sendPhotoFile(String file) {
        if (TextUtils.isEmpty(file)) {
            return;
        }

        // The same message id ties the locally shown message record to the upload started below; a
        // null bean from sendMessageInLoadBody stops the send.
        String sendMsgId = ChatToolsNew.getMsgId();
        SendMsgBeanNew msgBean = chattingBean.getSendMessageOperation().sendMessageInLoadBody("[图片]", "image",
                "file://" + file, null, sendMsgId, recevierid, operation, mixId);
        if (msgBean == null) {
            return;
        }
        chattingSendFileUtil.sendFile(msgBean, file, true, false, sendMsgId);
    }

    /**
     * 发送文件
     *
     * @param file
     */
    private void sendOtherFile(String file,String realName) {
        if (TextUtils.isEmpty(file)) {
            return;
        }

        // The message text is realName, while the title comes from the copied path through
        // FileUtils.getFileLeng.
        String fileName = FileUtils.getFileLeng(file);
        String sendMsgId = ChatToolsNew.getMsgId();

        ChatUrlBean chatUrlBean = new ChatUrlBean();
        chatUrlBean.setTitle(fileName);
        SendMsgBeanNew msgBean = chattingBean.getSendMessageOperation().sendMessageInLoadBody(realName, "file",
                "file://" + file, null, sendMsgId, recevierid, operation, mixId, chatUrlBean);
        if (msgBean == null) {
            return;
        }

        chattingSendFileUtil.sendFile(msgBean, file, false, false, sendMsgId);
    }

    /**
     * 发送视频
     *
     * @param file
     */
    private void sendVideoFile(String file, double fileSize) {
        if (file==null || !FileUtil.isExist(file)) {
            return;
        }
        if(!FileUtils.isVideoFile(activity,file)){
            AppTools.showToast(activity, "不支持的视频格式!");
            return;
        }

        String showText = null;

        // Bytes to megabytes; the caller's fileSize is compared in the same unit. Example:
        // fileSize 10 and a 4 MB file give the size text plus compression 60%, since (10 - 4) / 10
        // * 100 = 60; when the file is not smaller than fileSize only the size is shown.
        double fileMb = FileUtil.getFileSize(file) / (1024.0 * 1024);
        String size = AppTools.doubleFormatMoney2(fileMb) + "M";

        if (fileSize <= fileMb) {
            showText = "视频大小:" + size;
        } else {
            showText = "视频大小:" +  size
                    + ", " + "压缩:" + (int) ((fileSize - fileMb) / fileSize * 100) + "%";
        }

        videoTipsDialogShow(showText, file);
    }

    /**
     * 发送视频提示
     *
     * @param str
     * @param file
     */
    private void videoTipsDialogShow(String str, final String file) {

        // A new dialog is built for each video, so every video from one selection gets its own
        // confirmation.
        mBaseSimpleDialog = new MBaseSimpleDialog(activity);

        mBaseSimpleDialog.setTitle(str);
        mBaseSimpleDialog.setLeftBtnText("取消");
        mBaseSimpleDialog.setRightBtnText("确定");

        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
                // Cancelling deletes the file at this path when it is a copy in the save folder; no
                // message record exists for it yet.
                if (file.startsWith(ChatUtil.getChatVideoFolder(recevierid + "", isgroupchat))) {
                    FileUtils.deleteFile(file);
                }
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
                // Confirming creates the message record first, then saves a thumbnail in the
                // conversation's video folder and writes its path, the file size and the video
                // length to both the database row and the bean before the upload starts, so the
                // shown message has its preview and details under the same id.
                String sendMsgId = ChatToolsNew.getMsgId();
                SendMsgBeanNew msgBean = chattingBean.getSendMessageOperation().sendMessageInLoadBody("[视频]", "movie",
                        "file://" + file, null, sendMsgId, recevierid, operation, mixId);
                if (msgBean == null) {
                    return;
                }
                String saveFile = MessageUtils.saveVideoThumb(file, ChatUtil.getChatVideoFolder(recevierid + "", isgroupchat));
                ChatDBUtils.getInstance().changeLocalThumbPath(sendMsgId, saveFile);
                msgBean.setThumb(saveFile);

                int fileSize = MessageUtils.getFileSize(file);
                msgBean.setFileSize(fileSize);
                int videoTime = MessageUtils.getVideoTime(file);
                msgBean.setVideoTime(videoTime);

                ChatDBUtils.getInstance().updateFileSizeAndVideoTime(sendMsgId, fileSize, videoTime);

                chattingSendFileUtil.sendVideoFile(msgBean, file, sendMsgId);
            }
        });
        // The dialog is not shown once the activity is finishing, since the task's callback can
        // arrive after the screen has closed.
        if (activity != null && !activity.isFinishing()) {
            mBaseSimpleDialog.show();
        }
    }

    /****
     * 压缩整合文件异步处理
     ****/
    private class SendFilePreProcessTask extends AsyncTask<String, Void, String> {
        private List<String> selectedFileList;
        private String msgType;
        private boolean isNeedCompress;
        private String chatId;
        private boolean isGroup;

        /**
         * Filled on the background thread and read in onPostExecute; paths that fail to compress
         * or copy are left out, so it can be shorter than the selection.
         */
        private ArrayList<String> resultFileList = new ArrayList<>();
        private SendFilePreProcessListener listener;
        private String saveFolder;

        public SendFilePreProcessTask(List<String> selectedFileList, String msgType, boolean isNeedCompress, String chatId, boolean isGroup, SendFilePreProcessListener listener) {
            this.selectedFileList = selectedFileList;
            this.msgType = msgType;
            this.isNeedCompress = isNeedCompress;
            this.chatId = chatId;
            this.isGroup = isGroup;
            this.listener = listener;
            // Resolved once, in the constructor on the calling thread, from msgType: the video,
            // image or file folder of this conversation, or null for any other type.
            saveFolder = getSaveFolder();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work; onPostExecute closes this wait
            // dialog after the callback.
            activity.showMBaseWaitDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Null or missing paths are skipped. Compression applies only to image and movie with
            // isNeedCompress; every other case copies into saveFolder as base name, underscore,
            // millis and extension, so repeated sends of one file don't overwrite each other, and
            // a path already inside saveFolder is reused without copying.
            if (!AppTools.isEmptyString(saveFolder)) {
                for (String filePath : selectedFileList) {
                    if (filePath != null && FileUtils.fileIsExists(filePath)) {
                        if ("image".equals(msgType) && isNeedCompress) {
                            //压缩图片
                            String fileName = compressImage(filePath);
                            if (!AppTools.isEmptyString(fileName)) {
                                resultFileList.add(fileName);
                            }
                        } else if ("movie".equals(msgType) && isNeedCompress) {
                            //压缩视频
                            String fileName = compressVideo(filePath);
                            if (!AppTools.isEmptyString(fileName)) {
                                resultFileList.add(fileName);
                            }
                        } else {
                            //文件或原图不压缩，复制到本地保存目录后再发送
                            if(filePath.startsWith(saveFolder)){
                                //已在保存目录中，直接添加待发送集合
                                resultFileList.add(filePath);
                            }else{
                                //文件、原始图（ps:开启原图发送）等
                                String fileName = saveFolder + FileUtils.getFileNameNoPosifix(filePath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(filePath);
                                if (FileUtils.copyFile(filePath, fileName)) {
                                    resultFileList.add(fileName);
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // The listener runs before the wait dialog closes, so video confirmation dialogs are
            // created while it is still up.
            if (listener != null) {
                listener.onResult(resultFileList);
            }
            activity.closeMBaseWaitDialog();
        }

        private String getSaveFolder() {
            String folder = null;

            if ("movie".equals(msgType)) {
                folder = ChatUtil.getChatVideoFolder(chatId, isGroup);
            } else if ("image".equals(msgType)) {
                folder = ChatUtil.getChatImageFolder(chatId, isGroup);
            } else if ("file".equals(msgType)) {
                folder = ChatUtil.getChatFileFolder(chatId, isGroup);
            }
            return folder;
        }

        private String compressImage(String file) {
            // The output keeps the source name and type with a millisecond suffix; the bitmap from
            // scaleBitmap with 720 and 1280 is saved into saveFolder with factor 0.8, and a null
            // bitmap or one with a non-positive side returns null, which drops the image.
            String fileName = FileUtils.getFileNameNoPosifix(file) + "_" + System.currentTimeMillis() + FileUtils.getFileType(file);

            Bitmap bmp;
            if ((bmp = ImageFactory.getIntance().scaleBitmap(file, 720, 1280)) != null) {
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                if (width <= 0 || height <= 0) {
                    return null;
                }

                return MessageUtils.saveImage(bmp, saveFolder, fileName, 0.8d);
            } else {
                return null;
            }
        }

        private String compressVideo(String file) {
            // The retriever is released before any early return; missing width or height sends the
            // original file unchanged.
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(file);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高度
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽度
            try {
                retr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
                return file;
            }

            // Pixel count against 640 x 480 = 307200: a 1280 x 720 video (921600) is compressed
            // into a new file in saveFolder, while 640 x 360 (230400) is sent as is.
            int videoTreshHold = 640 * 480;
            int videoSize = Integer.valueOf(width) * Integer.valueOf(height);
            if (videoSize > videoTreshHold) {
                String fileName = FileUtils.getFileNameNoPosifix(file) + "_" + System.currentTimeMillis() + FileUtils.getFileType(file);
                String output = MessageUtils.saveVideo(saveFolder, fileName);
                mediaController=MediaController.getInstance();
                // The flag is reset before each compression so a back press during an earlier
                // video does not cancel this one. Progress updates the loading dialog text until
                // the flag is set, after which the wait dialog is closed.
                mediaController.setInterruptCompressVideo(false);
                mediaController.convertVideo(3, file, output, new MediaController.VideoCompressProgress(){
                    @Override
                    public void CompressProgress(int progress) {
                        if(!mediaController.isInterruptCompressVideo()){
                            UIHelper.showLoadDialog(activity,activity.getLoadingDialog(), "视频压缩:" + progress + "%");
                        }else{
                            activity.closeMBaseWaitDialog();
                        }
                    }
                });

                // Checked after convertVideo returns: an interrupted compression gives null and
                // the video is left out of the result list; otherwise the compressed output path
                // is used.
                if(mediaController!=null && mediaController.isInterruptCompressVideo()){
                    return null;
                }else{
                    return output;
                }
            } else {
                //不压视频
                return file;
            }
        }
    }

    /****
     * 压缩整合文件回调
     ****/
    public interface SendFilePreProcessListener {
        /**
         * Receives the processed paths on the UI thread in selection order; the list may be empty.
         */
        void onResult(List<String> resultFileList);
    }
}
