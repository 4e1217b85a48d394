package com.normelin.royal.chat.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AliyunUploadFileUtil;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal.util.SettingUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息工具
 */
public class MessageUtils {

    /**
     * 是否是收到的消息
     *
     * @param smbn
     * @return
     */
    public static boolean isReceivedMsg(SendMsgBeanNew smbn) {
        // Compares the logged-in id with the sender id, so a null bean or an empty login id gives
        // false here and in isSendMsg too; a message can then be neither received nor sent.
        return (smbn != null)
               && (!AppTools.isEmptyString(AppTools.getLoginId()))
               && (!AppTools.getLoginId().equals(smbn.getSenderid()));
    }

    /**
     * 是否是自己发送的消息
     *
     * @param smbn
     * @return
     */
    public static boolean isSendMsg(SendMsgBeanNew smbn) {
        // Mirror of isReceivedMsg: true only when a login id exists and it equals the sender id
        // exactly.
        return (smbn != null)
               && (!AppTools.isEmptyString(AppTools.getLoginId()))
               && (AppTools.getLoginId().equals(smbn.getSenderid()));
    }

    /**
     * 是否是需要下载的消息
     *
     * @param smbn
     * @return
     */
    public static boolean isDownLoadMsg(SendMsgBeanNew smbn) {
        // Returns true when a local copy is already usable, not when a download is still needed;
        // getMessageDownloadFilePath and dealChatMessageCollectionBean read it that way. Non-file
        // messages and empty paths also count as true, so nothing is fetched for them.
        if (!isFileTypeMsg(smbn) || TextUtils.isEmpty(smbn.getFilepath())) {
            return true;
        }
        //如果FilePath包含http地址,那么判断OriginalPath
        if (smbn.getFilepath().contains("http://")) {
            String originalPath = smbn.getOriginalPath();
            return !TextUtils.isEmpty(originalPath) && originalPath.contains("file://");
        }
        return FileUtils.fileIsExists(smbn.getFilepath().replace("file://", ""));
    }

    /**
     * 是否是文件消息
     *
     * @param smbn
     * @return
     */
    public static boolean isFileTypeMsg(SendMsgBeanNew smbn) {
        // The four media kinds checked here (movie, image, voice, file) are the ones getSaveFolder
        // can place; "position" is not among them.
        return MessageUtils.isVideoMsg(smbn)
               || MessageUtils.isImageMsg(smbn)
               || MessageUtils.isVoiceMsg(smbn)
               || MessageUtils.isFileMsg(smbn);
    }

    /**
     * 是否是图片消息
     *
     * @param smbn
     * @return
     */
    public static boolean isImageMsg(SendMsgBeanNew smbn) {
        return (smbn != null)
               && ("image".equals(smbn.getMsgtype()));
    }

    /**
     * 是否是视频消息
     *
     * @param smbn
     * @return
     */
    public static boolean isVideoMsg(SendMsgBeanNew smbn) {
        return (smbn != null)
               && ("movie".equals(smbn.getMsgtype()));
    }

    /**
     * 是否是音频消息
     *
     * @param smbn
     * @return
     */
    public static boolean isVoiceMsg(SendMsgBeanNew smbn) {
        return (smbn != null)
               && ("voice".equals(smbn.getMsgtype()));
    }

    /**
     * 是否是文件消息
     *
     * @param smbn
     * @return
     */
    public static boolean isFileMsg(SendMsgBeanNew smbn) {
        return (smbn != null)
               && ("file".equals(smbn.getMsgtype()));
    }

    /**
     * 是否是阿里云消息
     *
     * @param smbn
     * @return
     */
    public static boolean isAliYunMsg(SendMsgBeanNew smbn) {
        // Wider than isFileTypeMsg: it also accepts "position", so the local and network path
        // helpers below read the path fields of location messages as well.
        return (smbn != null)
               && (MessageUtils.isImageMsg(smbn)
                   || "position".equals(smbn.getMsgtype())
                   || MessageUtils.isVideoMsg(smbn)
                   || MessageUtils.isVoiceMsg(smbn)
                   || MessageUtils.isFileMsg(smbn));
    }

    /**
     * 是否@了我
     *
     * @param smbn
     * @return
     */
    public static boolean isAtMeMessage(SendMsgBeanNew smbn) {
        // Stays false unless a group message ("sendgroup") has a comma-separated at-list
        // containing "0" or the current user id from ConsumerApplication.getUserId_2(); for
        // example at = "15,0" returns true for any user.
        boolean flag = false;
        if (smbn != null) {
            if ("sendgroup".equals(smbn.getOperation())) {
                if (!AppTools.isEmptyString(smbn.getAt())) {
                    // Entries are compared exactly, so spaces around commas ("15, 0") stop a
                    // match.
                    String[] users = smbn.getAt().split(",");
                    for (int i = 0;
                         i < users.length; i++) {
                        if ((users[i].equals("0"))
                            || (users[i].equals(ConsumerApplication
                                                        .getUserId_2()))) {
                            return true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 是否是配送转发链接
     *
     * @param smbn
     * @return
     */
    public static boolean isDistributionMsg(SendMsgBeanNew smbn) {
        // Only "url" messages with a non-empty URL can match; getUrlType must return 4, which is
        // reached only when none of the goods, store or friend patterns appear in the URL.
        boolean flag = false;
        if (smbn != null) {
            if ("url".equals(smbn.getMsgtype())) {
                if (!AppTools.isEmptyString(smbn.getUrl())) {
                    int type = getUrlType(smbn.getUrl());
                    return type == 4;
                }
                return false;
            }
        }
        return flag;
    }

    /**
     * 是否是名片消息
     *
     * @param smbn
     * @return
     */
    public static boolean isPersonCard(SendMsgBeanNew smbn) {
        // Same shape as isDistributionMsg but matches getUrlType result 1, the friend-link
        // patterns.
        boolean flag = false;
        if (smbn != null) {
            if ("url".equals(smbn.getMsgtype())) {
                if (!AppTools.isEmptyString(smbn.getUrl())) {
                    int type = getUrlType(smbn.getUrl());
                    return type == 1;
                }
                return false;
            }
        }
        return flag;
    }

    /**
     * 是否是店铺消息
     *
     * @param smbn
     * @return
     */
    public static boolean isStoreCard(SendMsgBeanNew smbn) {
        // Matches getUrlType result 2; a URL that also contains a goods pattern is classed as 3
        // first and so is never a store card.
        boolean flag = false;
        if (smbn != null) {
            if ("url".equals(smbn.getMsgtype())) {
                if (!AppTools.isEmptyString(smbn.getUrl())) {
                    int type = getUrlType(smbn.getUrl());
                    return type == 2;
                }
                return false;
            }
        }
        return flag;
    }


    /**
     * 获取链接的类型
     *
     * @param urlType 链接
     * @return 链接类型 1 好友链接 2 店铺链接 3 产品链接 4 配送链接 0 其他
     * @see #isPersonCard
     * @see #isStoreCard
     * @see #isDistributionMsg
     */
    public static int getUrlType(String urlType) {
        // Checks run in a fixed order and the first match wins: goods (3), then store (2), then
        // friend (1), then SettingUtil.goodsShareUrl (4). A URL containing both a goods and a
        // store pattern therefore returns 3. Empty or null input returns 0.
        if (!AppTools.isEmptyString(urlType)) {
            if ((urlType.contains(QRCodeUrlConfigManager
                                          .GOODS_DETAIL_URL))
                || (urlType.contains(QRCodeUrlConfigManager
                                             .TA_STORE_GOODS_URL))) {
                return 3;
            }
            if (urlType.contains(QRCodeUrlConfigManager.STORE_URL)
                || urlType
                    .contains(QRCodeUrlConfigManager.STORE_NEW_URL)
                || urlType
                    .contains(QRCodeUrlConfigManager.STORE_OLD_URL)
                || urlType
                    .contains(QRCodeUrlConfigManager.TA_STORE_URL)) {
                return 2;
            }
            if ((urlType.contains(QRCodeUrlConfigManager
                                          .ADD_FRIEND_NEW_URL))
                || (urlType.contains(QRCodeUrlConfigManager
                                             .ADD_FRIEND_OLD_URL))
                || (urlType.contains(QRCodeUrlConfigManager
                                             .ADD_FRIEND_URL))) {
                return 1;
            }
            if (urlType
                    .contains(SettingUtil.goodsShareUrl)) {
                return 4;
            }
        }
        return 0;
    }


    /**
     * 获取保存文件夹
     *
     * @param smbn
     * @return
     */
    public static String getSaveFolder(SendMsgBeanNew smbn) {
        // Stays empty for non-media messages and for a null bean, which falls into the else branch
        // and matches no type check.
        String saveFolder = "";
        // Received messages are filed under the other party, the sender; sent messages under the
        // receiver. Group messages always use the group id with the group flag true, whichever way
        // they went.
        if (isReceivedMsg(smbn)) {
            if (isVideoMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatVideoFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil.getChatVideoFolder(String
                                                              .valueOf(smbn
                                                                               .getSenderid()), false);
            }
            if (isImageMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatImageFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil.getChatImageFolder(String
                                                              .valueOf(smbn
                                                                               .getSenderid()), false);
            }
            if (isVoiceMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatVoiceFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil.getChatVoiceFolder(String
                                                              .valueOf(smbn
                                                                               .getSenderid()), false);
            }
            if (isFileMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatFileFolder(String
                                                   .valueOf(smbn
                                                                    .getGroupid()), true)
                        : ChatUtil.getChatFileFolder(String
                                                             .valueOf(smbn
                                                                              .getSenderid()), false);
            }
        } else {
            // Sent (or not clearly received) branch: one-to-one folders are keyed by getRecevierid
            // instead of getSenderid, so both sides of a private chat share the folder of the
            // other user.
            if (isVideoMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatVideoFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil
                                .getChatVideoFolder(String
                                                            .valueOf(smbn
                                                                             .getRecevierid()), false);
            }
            if (isImageMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatImageFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil
                                .getChatImageFolder(String
                                                            .valueOf(smbn
                                                                             .getRecevierid()), false);
            }
            if (isVoiceMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatVoiceFolder(String
                                                    .valueOf(smbn
                                                                     .getGroupid()), true)
                        : ChatUtil
                                .getChatVoiceFolder(String
                                                            .valueOf(smbn
                                                                             .getRecevierid()), false);
            }
            if (isFileMsg(smbn)) {
                saveFolder = "sendgroup".equals(smbn
                                                      .getOperation()) ? ChatUtil
                        .getChatFileFolder(String
                                                   .valueOf(smbn
                                                                    .getGroupid()), true)
                        : ChatUtil
                                .getChatFileFolder(String
                                                           .valueOf(smbn
                                                                            .getRecevierid()), false);
            }
        }
        return saveFolder;
    }

    /**
     * 根据SendMsgBeanNew生成ChatMessageCollectionBean
     *
     * @param smbn
     * @return
     */
    public static ChatMessageCollectionBean obtainChatMessageCollectionBean(SendMsgBeanNew smbn) {
        // Wraps one message into a new collection entry. smbn must be non-null because clone() is
        // called on it straight away, and the clone keeps later changes to the live bean out of
        // the collection.
        ChatMessageCollectionBean messageCollectionBean = new ChatMessageCollectionBean();
        List<SendMsgBeanNew> sendMsgBeanNewList = new ArrayList<>();//SendMsgBeanNew列表
        sendMsgBeanNewList.add(smbn.clone());
        messageCollectionBean.sendMsgBeanNewList = sendMsgBeanNewList;
        messageCollectionBean.collectionTime = System.currentTimeMillis();
        // Every collection entry is keyed by the sender id, even for group messages, while the
        // icon and name below come from the group.
        messageCollectionBean.userId = smbn.getSenderid() + "";
        // Private messages get userSource 0 and sender details, group messages get userSource 1
        // and group details. Any other operation leaves userSource at its field default and looks
        // up the sender.
        if ("sendmsg".equals(smbn.getOperation())) {
            messageCollectionBean.userSource = 0;
            messageCollectionBean.userIcon = ChatCacheUtil.getInstance().getPhoto("", smbn.getSenderid());
            messageCollectionBean.userName = ChatCacheUtil.getInstance().getName("", smbn.getSenderid());
        } else if ("sendgroup".equals(smbn.getOperation())) {
            messageCollectionBean.userSource = 1;
            messageCollectionBean.userIcon = ChatCacheUtil.getInstance().getPhoto(smbn.getGroupid(), "");
            messageCollectionBean.userName = ChatCacheUtil.getInstance().getName(smbn.getGroupid(), "");
        } else {
            messageCollectionBean.userName = ChatCacheUtil.getInstance().getName("", smbn.getSenderid());
            messageCollectionBean.userIcon = ChatCacheUtil.getInstance().getPhoto("", smbn.getSenderid());
            // When the sender resolves to the name "自己" (self) with no photo, a second lookup uses
            // the key senderid + "_" + mixId as the photo source.
            if (TextUtils.isEmpty(messageCollectionBean.userIcon) && "自己".equals(messageCollectionBean.userName)) {//如果是自己发给自己的消息
                messageCollectionBean.userIcon = ChatCacheUtil.getInstance().getPhoto("", smbn.getSenderid() + "_" + smbn.getMixId());
            }
        }
        return messageCollectionBean;
    }

    /**
     * 获取SendMsgBeanNew的文件的本地路径(针对阿里云的地址)
     *
     * @param sendMsgBeanNew
     * @return
     */
    public static String getMessageLocalFilePath(SendMsgBeanNew sendMsgBeanNew) {
        if (isAliYunMsg(sendMsgBeanNew)) {
            String filepath = sendMsgBeanNew.getFilepath();
            if (!TextUtils.isEmpty(filepath) && filepath.contains("file://")) {
                return filepath.replace("file://", "");
            }
            String originalPath = sendMsgBeanNew.getOriginalPath();
            if (!TextUtils.isEmpty(originalPath) && originalPath.contains("file://")) {
                return originalPath.replace("file://", "");
            }
        }
        return "";
    }

    /**
     * 获取SendMsgBeanNew的文件的网络路径(针对阿里云的地址)
     *
     * @param sendMsgBeanNew
     * @return
     */
    public static String getMessageNetworkFilePath(SendMsgBeanNew sendMsgBeanNew) {
        if (isAliYunMsg(sendMsgBeanNew)) {
            String filepath = sendMsgBeanNew.getFilepath();
            if (!TextUtils.isEmpty(filepath) && filepath.contains("http://")) {
                return filepath;
            }
            String originalPath = sendMsgBeanNew.getOriginalPath();
            if (!TextUtils.isEmpty(originalPath) && originalPath.contains("http://")) {
                return originalPath;
            }
        }
        return "";
    }

    /**
     * 获取SendMsgBeanNew的文件的网络路径 如果文件已经存在,那么filepath就是为空
     *
     * @param sendMsgBeanNew
     * @return
     */
    public static String getMessageDownloadFilePath(SendMsgBeanNew sendMsgBeanNew) {
        // isDownLoadMsg is true when a local copy is usable, so that case returns "" and only
        // messages still needing a download return their filepath.
        if (isDownLoadMsg(sendMsgBeanNew)) {
            return "";
        }
        return sendMsgBeanNew.getFilepath();
    }

    /**
     * 下载语音文件
     *
     * @param sendMsgBeanNew
     */
    public static void downVoiceFile(final SendMsgBeanNew sendMsgBeanNew) {
        // The URL doubles as the de-duplication key: a second call while the same URL is
        // downloading does nothing and registers no extra callback.
        final String url = getMessageNetworkFilePath(sendMsgBeanNew);
        String saveFolder = getSaveFolder(sendMsgBeanNew);
        if (!FileDownloadManager.isDownloading(url)) {
            FileDownloadManager.downloadFile(url, saveFolder, new OkHttpClientManager.FileDownLoadCallBack() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(final String file_path) {
                    // The in-memory bean is updated at once, while the database write of the new
                    // path is queued on the shared thread pool so the callback thread does not
                    // wait on it.
                    sendMsgBeanNew.setFilepath(file_path);
                    //更新本地数据库
                    ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                        @Override
                        public void run() {
                            super.run();
                            ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), url, file_path);
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed download clears filepath on the bean only; the database row keeps
                    // whatever path it had.
                    sendMsgBeanNew.setFilepath("");//下载失败
                }
            });
        }
    }

    /**
     * 下载离线语音文件
     *
     * @param sendMsgBeanNew
     */
    public static void offLineDownVoiceFile(final SendMsgBeanNew sendMsgBeanNew) {
        // Same flow as downVoiceFile but through offLineDownloadFile, and the database update runs
        // directly inside the success callback instead of on the thread pool.
        final String url = getMessageNetworkFilePath(sendMsgBeanNew);
        String saveFolder = getSaveFolder(sendMsgBeanNew);
        if (!FileDownloadManager.isDownloading(url)) {
            FileDownloadManager.offLineDownloadFile(url, saveFolder, new OkHttpClientManager.FileDownLoadCallBack() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String file_path) {
                    sendMsgBeanNew.setFilepath(file_path);
                    //更新本地数据库
                    ChatDBUtils.getInstance().changeMsgDownloadFilePath(sendMsgBeanNew.getMsgId(), url, file_path);
                }

                @Override
                public void onFailure(Exception e) {
                    sendMsgBeanNew.setFilepath("");//下载失败
                }
            });
            //先休眠0.1s
            try {
                // After queueing a download the calling thread blocks for 100 ms, so calls made
                // one after another in a loop start at least 100 ms apart. An interrupt is only
                // printed and the method returns normally.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查文件夹是否存在,并创建
     *
     * @param folder
     */
    public static void checkFolder(String folder) {
        // Creates the whole directory chain if missing; the mkdirs result is not checked, so a
        // failure shows up only when the file write later fails.
        File chatFile = new File(folder);
        if (!chatFile.exists()) {
            chatFile.mkdirs();
        }
    }

    /**
     * 保存图片到本地
     *
     * @param bitmap
     * @param folder
     * @param fileName
     * @param mQuality
     * @return
     */
    public static String saveImage(Bitmap bitmap, String folder, String fileName,
                                   double mQuality) {
        // Rejects empty folder or file names and null or zero-sized bitmaps before any disk
        // access, returning null.
        if ((AppTools.isEmptyString(folder))
            || (AppTools.isEmptyString(fileName))
            || (bitmap == null)
            || (bitmap.getHeight() <= 0)
            || (bitmap.getWidth() <= 0)) {
            return null;
        }
        MessageUtils.checkFolder(folder);
        File file = new File(folder, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // mQuality is a 0..1 fraction turned into a JPEG percentage and clamped: 0.7 gives 70,
            // 1.5 gives 150 and is capped to 100, and -0.2 gives 0.
            int percent = (int) (mQuality * 100);
            percent = percent < 0 ? 0 : percent;
            percent = percent > 100 ? 100 : percent;
            bitmap.compress(Bitmap.CompressFormat.JPEG, percent, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        // Success is judged by the file having bytes on disk, not by the compress result; write
        // errors are only printed and then show up here as a null return.
        if (file.length() > 0) {
            return file.getPath();
        }

        return null;
    }

    /**
     * 保存视频到本地
     *
     * @param folder
     * @param fileName
     * @return
     */
    public static String saveVideo(String folder, String fileName) {
        // Builds the absolute target path and makes sure the folder exists, but writes nothing;
        // the caller must write the video to that path. fileName is not checked.
        if (AppTools.isEmptyString(folder)) {
            return null;
        }
        MessageUtils.checkFolder(folder);
        return new File(folder, fileName).getAbsolutePath();
    }


    /**
     * 保存文件到本地
     *
     * @param bt
     * @param folder
     * @param fileName
     * @return
     */
    public static String saveFile(byte[] bt, String folder, String fileName) {
        // Null or empty data returns null before anything is created. folder is not checked for
        // emptiness here, unlike saveImage.
        if ((bt == null) || (bt.length == 0)) {
            return null;
        }
        MessageUtils.checkFolder(folder);
        // The target name passes through AppTools.getFileName before use, so the stored name can
        // differ from fileName.
        File file = new File(folder, AppTools.getFileName(fileName));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bt, 0, bt.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        // As in saveImage, a non-empty file on disk is the only success signal; exceptions from
        // the write are printed and turn into null.
        if (file.length() > 0) {
            return file.getPath();
        }

        return null;
    }

    /**
     * 保存视频缩略图
     *
     * @param key
     * @param folder
     * @return
     */
    public static String saveVideoThumb(String key, String folder) {
        if (AppTools.isEmptyString(key)) {
            return null;
        }
        key = key.replace("file://", "");

        if (!FileUtils.fileIsExists(key)) {
            return null;
        }
        // The bitmap is taken with kind 1 from ThumbnailUtils; a null or zero-sized result leaves
        // filepath null and nothing is saved.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(key, 1);
        String filepath = null;
        if ((thumb != null) && (thumb.getWidth() > 0) && (thumb.getHeight() > 0)) {
            // The thumbnail is saved as JPEG at quality 0.7, which saveImage turns into 70
            // percent.
            filepath = saveImage(thumb, folder, createVideoThumbName(key, thumb.getWidth(), thumb.getHeight()), 0.7D);
        }
        if (!AppTools.isEmptyString(filepath)) {
            filepath = "file://" + filepath;
        }
        return filepath;
    }

    /**
     * 创建视频缩略图文件名称
     *
     * @param fileName
     * @param width
     * @param height
     * @return
     */
    private static String createVideoThumbName(String fileName, int width, int height) {
        String k = "";
        // Math.random() * 9000 lies in [0, 9000), so r is 1000 to 9999; the random part makes
        // repeated thumbnails of one video unlikely to collide.
        int r = (int) (Math.random() * 9000.0D) + 1000;
        k = k + r;

        // The thumbnail dimensions are built into the name: if getFileNameNoPosifix yields "clip",
        // r is 4821 and the thumb is 320x240, the name is "clip_4821_imPicWH320x240.jpg".
        fileName = FileUtils.getFileNameNoPosifix(fileName) + "_" + k + "_imPicWH" + width + "x" + height + ".jpg";

        return fileName;
    }

    /**
     * 处理ChatMessageCollectionBean
     *
     * @param chatMessageCollectionBean
     * @param listener
     */
    public static void dealChatMessageCollectionBean(final ChatMessageCollectionBean chatMessageCollectionBean,
                                                     final dealChatMessageCollectionBeanListener listener) {
        // chatMessageCollectionBean must be non-null. A null or empty message list returns without
        // calling the listener, so callers waiting on onResult get no answer then.
        final List<SendMsgBeanNew> sendMsgBeanNewList = chatMessageCollectionBean.sendMsgBeanNewList;
        if (sendMsgBeanNewList != null && sendMsgBeanNewList.size() > 0) {
            // Only the first message of the list is examined and prepared; any others are left as
            // they are.
            final SendMsgBeanNew sendMsgBeanNew = sendMsgBeanNewList.get(0);
            if (MessageUtils.isFileTypeMsg(sendMsgBeanNew)) {//文件类型消息
                // isDownLoadMsg true means a local copy is usable, so the file is copied into the
                // collection folder in the background instead of downloaded.
                if (MessageUtils.isDownLoadMsg(sendMsgBeanNew)) {//文件已经下载了
                    new CopyCollectionFileTask(sendMsgBeanNew, listener).execute();
                } else {//文件未下载
                    // Here filepath holds the network URL; it is downloaded straight into the user
                    // collection folder.
                    final String url = sendMsgBeanNew.getFilepath();
                    OkHttpClientManager.downloadAsyn(url, ChatUtil.getUserCollectionFolder(),
                            new OkHttpClientManager.FileDownLoadCallBack() {
                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onSuccess(String file_path) {
                                    // After a download the network URL moves to originalPath and
                                    // the local path becomes filepath, matching the layout
                                    // isDownLoadMsg reads as "local copy present".
                                    sendMsgBeanNew.setOriginalPath(url);//原始路径
                                    sendMsgBeanNew.setFilepath(file_path);//文件路径
                                    if (listener != null) {
                                        listener.onResult(true);
                                    }
                                }

                                @Override
                                public void onFailure(Exception e) {
                                    e.printStackTrace();
                                    if (listener != null) {
                                        listener.onResult(false);
                                    }
                                }
                            });
                }
            } else {//非文件类型消息
                // Messages without a file need no preparation and are reported as successful at
                // once.
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        }
    }

    /**
     * 作为文件转发
     *
     * @param smbn     需要转发的SendMsgBeanNew
     * @param chat_id  聊天ID
     * @param isgroup  是否是群组
     * @param callBack 回调
     */
    public static void relayAsFile(final SendMsgBeanNew smbn, String chat_id, boolean isgroup, final RelayFileCallBack callBack) {
        // onStart is always the first callback, before any checks, so callers see exactly one
        // onStart followed by at most one onSuccess or onFailure.
        if (callBack != null) {
            callBack.onStart();
        }
        final String localPath = getMessageLocalFilePath(smbn);
        final String networkPath = getMessageNetworkFilePath(smbn);
        // A local file that exists wins: it is copied into the target chat folder, and the network
        // path only decides whether an upload is still needed.
        if (!AppTools.isEmptyString(localPath) && FileUtils.fileIsExists(localPath)) {//本地文件存在,那么不需要判断网络
            new CopyRelayFileTask(smbn, chat_id, isgroup, new CopyRelayFileListener() {
                @Override
                public void onResult(String filePath) {
                    // CopyRelayFileTask returns null when it cannot copy (for example voice
                    // messages, which have no target folder there), and the original local path is
                    // then relayed instead.
                    if (AppTools.isEmptyString(filePath)) {
                        filePath = localPath;
                    }
                    //文件上传服务器
                    if (TextUtils.isEmpty(networkPath)) {
                        final String finalFilePath = filePath;
                        AliyunUploadFileUtil.getInstance().asyncUploadFile(filePath, false, false, new AliyunUploadFileUtil.OOSFileUploadCallBack() {
                            @Override
                            public void onProgress(int progress) {
                            }

                            @Override
                            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, String url, String... params) {
                                smbn.setFilepath(url);
                                smbn.setOriginalPath("file://" + finalFilePath);
                                if (callBack != null) {
                                    callBack.onSuccess(smbn);
                                }
                            }

                            @Override
                            public void onFailure(PutObjectRequest putObjectRequest, ClientException clientException, ServiceException serviceException) {
                                if (callBack != null) {
                                    callBack.onFailure();
                                }
                            }
                        });
                    } else {//网络文件存在,那么不需要再上传一遍
                        // An existing network path is reused and only the local reference is set
                        // to the copied file, so no upload happens.
                        smbn.setFilepath(networkPath);
                        smbn.setOriginalPath("file://" + filePath);
                        if (callBack != null) {
                            callBack.onSuccess(smbn);
                        }
                    }
                }
            }).execute();
        } else {//本地文件不存在
            // Without a local file the message is relayed unchanged when it already has a network
            // path; with neither, the relay fails.
            if (!AppTools.isEmptyString(networkPath)) {
                if (callBack != null) {
                    callBack.onSuccess(smbn);
                }
            } else {
                if (callBack != null) {
                    callBack.onFailure();
                }
            }
        }
    }

    /**
     * 获取隐私的用户名
     *
     * @param name
     * @return
     */
    public static String getPrivacyUserName(String name) {
        // Empty, null or "未填写" (not filled in) names become "".
        if ((name == null) || (name.length() == 0) || "未填写".equals(name)) {
            return "";
        }
        // Keeps the first character and hides the rest: "张三" becomes "张*", "abcd" becomes "a*d"
        // with the middle dropped, and one-character names pass through unchanged.
        if (name.length() == 2) {
            name = name.substring(0, 1) + "*";
        } else if (name.length() >= 3) {
            name = name.substring(0, 1) + "*" + name.substring(name.length() - 1);
        }
        return name;
    }

    /**
     * 获取隐私的电话号码
     *
     * @param phone
     * @return
     */
    public static String getPrivacyPhone(String phone) {
        // Unlike getPrivacyUserName, missing values give null rather than "".
        if ((phone == null) || (phone.length() == 0) || "未填写".equals(phone)) {
            return null;
        }
        // Only values of 11 or more characters are masked, to the first 3 plus "***" plus the last
        // 2: "13812345678" becomes "138***78". Shorter values are returned unmasked.
        if (phone.length() >= 11) {
            phone = phone.substring(0, 3) + "***" + phone.substring(phone.length() - 2);
        }
        return phone;
    }

    /**
     * 是否含有填写的信息
     *
     * @param eventPayMentName
     * @return
     */
    public static boolean clearNoWrite(String eventPayMentName) {
        // Returns true only for a real value: empty input and the placeholder "未填写" (not filled
        // in) both give false.
        if ((AppTools.isEmpty(eventPayMentName)) || ("未填写".equals(eventPayMentName))) {
            return false;
        }
        return true;
    }

    /**
     * 获取视频的时长
     *
     * @return
     */
    public static String getDuration(String path) {
        // Returns the duration metadata string, in milliseconds, or null when the source cannot be
        // read or the key is absent.
        String duration = null;
        MediaMetadataRetriever retr = null;
        try {
            retr = new MediaMetadataRetriever();
            retr.setDataSource(path);
            duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            // 无法读取时长时返回null
        } finally {
            // The retriever is released in finally so native resources are freed even when
            // setDataSource throws.
            if (retr != null) {
                try {
                    retr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return duration;
    }

    /**
     * 获取视频的时间
     *
     * @param key
     * @return
     */
    public static int getVideoTime(String key) {
        // Result is in whole seconds; 0 covers empty keys, missing files, unreadable metadata and
        // unparsable values alike.
        int videoTime = 0;
        if (AppTools.isEmptyString(key)) {
            return 0;
        }
        key = key.replace("file://", "");

        if (FileUtils.fileIsExists(key)) {
            String duration = getDuration(key);
            if (duration != null) {
                try {
                    // Integer division truncates: a duration of "65432" ms gives 65 seconds.
                    videoTime = Integer.parseInt(duration) / 1000;
                } catch (Exception e) {
                }
            }
        }

        return videoTime;
    }

    /**
     * 获取文件的大小
     *
     * @param key
     * @return
     */
    public static int getFileSize(String key) {
        int fileSize = 0;
        if (AppTools.isEmptyString(key)) {
            return 0;
        }
        key = key.replace("file://", "");
        File file = new File(key);
        if (file.exists()) {
            // file.length() is a long narrowed to int, so the value is exact only for files up to
            // Integer.MAX_VALUE bytes.
            fileSize = (int) file.length();
        }

        return fileSize;
    }

    /**
     * 分析视频的path
     *
     * @param filePath
     * @return
     */
    public static String[] parseVideoUrl(String filePath) {
        String[] parameters = null;
        if (filePath != null) {
            // Paths without the "vSizeLen" marker, and null input, give null.
            if (filePath.contains("vSizeLen")) {
                // Takes the text between the end of the 8-character marker and the last "." and
                // splits it on "_": "x_vSizeLen1280_720.mp4" gives ["1280", "720"]. A "." must
                // follow the marker for the substring to be valid.
                int start = filePath.indexOf("vSizeLen") + 8;
                int end = filePath.lastIndexOf(".");
                filePath = filePath.substring(start, end);
                parameters = filePath.split("_");
                return parameters;
            }
        }
        return parameters;
    }

    /**
     * 以文件的形式转发
     */
    public interface RelayFileCallBack {
        /**
         * 开始
         */
        public void onStart();

        /**
         * 失败
         */
        public void onFailure();

        /**
         * 成功
         *
         * @param smbn
         */
        public void onSuccess(SendMsgBeanNew smbn);
    }

    /**
     * Receives the path of the copied file on the main thread, or null when no copy was made.
     */
    public interface CopyRelayFileListener {
        public void onResult(String filePath);
    }


    /**
     * Reports whether the first message of a collection entry was prepared; it is called on the
     * main thread after a copy, and on the download callback thread after a download.
     */
    public interface dealChatMessageCollectionBeanListener {
        public void onResult(boolean isSuccess);
    }

    /**
     * Copies a message's local file into the folder of the relay target chat on a background
     * thread and hands the new path to the listener in onPostExecute.
     */
    static class CopyRelayFileTask extends AsyncTask<String, Void, String> {

        /**
         * Bean whose local file is copied; it is only read here, never changed.
         */
        private SendMsgBeanNew bean;
        /**
         * Target chat id passed to the ChatUtil folder helpers, together with isgroup to choose
         * the group or private folder.
         */
        private String chat_id;
        private boolean isgroup;
        private CopyRelayFileListener listener;

        public CopyRelayFileTask(SendMsgBeanNew bean, String chat_id, boolean isgroup, CopyRelayFileListener listener) {
            this.bean = bean;
            this.chat_id = chat_id;
            this.isgroup = isgroup;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... params) {
            String localPath = MessageUtils.getMessageLocalFilePath(bean);
            if (!AppTools.isEmptyString(localPath) && FileUtils.fileIsExists(localPath)) {
                String saveFolder = getSaveFolder();
                if (!AppTools.isEmptyString(saveFolder)) {
                    // The new name is built by string concatenation, so the folder from ChatUtil
                    // must end with a separator. The millisecond timestamp keeps repeated relays
                    // of one file apart, and the file type of the source is appended after it.
                    String newFilePath = saveFolder + FileUtils.getFileNameNoPosifix(localPath) + "_" + System.currentTimeMillis() + FileUtils.getFileType(localPath);
                    if (FileUtils.copyFile(localPath, newFilePath)) {
                        return newFilePath;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String newFilePath) {
            // onPostExecute runs on the main thread, so the listener, and through it the upload in
            // relayAsFile, starts from there.
            super.onPostExecute(newFilePath);
            if (listener != null) {
                listener.onResult(newFilePath);
            }
        }


        /**
         * Only movie, image and file messages have a target folder here; voice and any other type
         * return null, which skips the copy.
         */
        private String getSaveFolder() {
            if (bean != null) {
                if ("movie".equals(bean.getMsgtype())) {
                    return ChatUtil.getChatVideoFolder(chat_id, isgroup);
                } else if ("image".equals(bean.getMsgtype())) {
                    return ChatUtil.getChatImageFolder(chat_id, isgroup);
                } else if ("file".equals(bean.getMsgtype())) {
                    return ChatUtil.getChatFileFolder(chat_id, isgroup);
                }
            }
            return null;
        }

    }

    /**
     * Copies the local file of a message into the user collection folder in the background and
     * rewrites the bean's paths to point at the copy.
     */
    static class CopyCollectionFileTask extends AsyncTask<String, Void, Boolean> {

        private SendMsgBeanNew sendMsgBeanNew;
        private dealChatMessageCollectionBeanListener listener;

        public CopyCollectionFileTask(SendMsgBeanNew sendMsgBeanNew, dealChatMessageCollectionBeanListener listener) {
            this.sendMsgBeanNew = sendMsgBeanNew;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            if (MessageUtils.isReceivedMsg(sendMsgBeanNew)) {//收到的消息
                // filepath must be non-null here. When it is a network URL, the local copy is
                // taken from originalPath instead.
                String from_file_path = sendMsgBeanNew.getFilepath();
                if (from_file_path.contains("http://")) {
                    from_file_path = sendMsgBeanNew.getOriginalPath();
                }
                // The copy is named by the millisecond timestamp plus the source file type, so two
                // collections of the same file do not overwrite each other.
                String new_file_path = ChatUtil.getUserCollectionFolder() + System.currentTimeMillis() + FileUtil.getFileType(from_file_path);
                if (FileUtils.copyFile(from_file_path.replace("file://", ""), new_file_path)) {
                    // Received messages only get filepath replaced by the copy; originalPath keeps
                    // its former value.
                    sendMsgBeanNew.setFilepath("file://" + new_file_path);
                    return true;
                }
            } else {//自己发送的消息
                String from_file_path = sendMsgBeanNew.getFilepath();
                if (from_file_path.contains("http://")) {
                    from_file_path = sendMsgBeanNew.getOriginalPath();
                }
                String new_file_path = ChatUtil.getUserCollectionFolder() + System.currentTimeMillis() + FileUtil.getFileType(from_file_path);
                if (FileUtils.copyFile(from_file_path.replace("file://", ""), new_file_path)) {
                    // For sent messages the previous filepath, which may be the network URL, is
                    // kept as originalPath so the uploaded link survives after filepath points at
                    // the copy.
                    String original_file_path = sendMsgBeanNew.getFilepath();
                    sendMsgBeanNew.setFilepath("file://" + new_file_path);
                    sendMsgBeanNew.setOriginalPath(original_file_path);
                    return true;
                }
            }
            // Reached when the copy fails in either branch; the bean is left unchanged.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (listener != null) {
                // Runs on the main thread with the copy result, which
                // dealChatMessageCollectionBean passes straight on to its caller.
                listener.onResult(aBoolean);
            }
        }
    }
}
