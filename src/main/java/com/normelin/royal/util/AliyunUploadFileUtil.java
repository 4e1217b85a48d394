/*
 * Uploads chat images, files and videos to an object-storage bucket through OSS clients that get
 * temporary STS credentials over HTTP. initOssHangzhou must run before any upload: it builds the
 * direct client and, once a proxy address has been learned from an earlier token response, a proxy
 * client too. Each upload builds a PutObjectRequest whose key comes from
 * BucketNameAndObjectKeyUtil, keeps its task in OSStask under the local path so it can be
 * cancelled, and reports through OOSFileUploadCallBack. On failure, a 403 rebuilds the clients and
 * retries directly while the shared retry count is below 3; other failures of a direct upload are
 * repeated once through the proxy client.
 */
package com.normelin.royal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.orhanobut.logger.Logger;
import com.alrevex.bean.upload.ImUploadToken;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 阿里云OSS上传文件工具类
 */

public class AliyunUploadFileUtil {
    /**
     * Running uploads keyed by local file path. A second upload of the same path replaces the
     * earlier entry, so only the latest task can be cancelled. The cancel methods also lock on
     * this map so that check, cancel and remove happen as one step.
     */
    private Map<String, OSSAsyncTask> OSStask = Collections.synchronizedMap(new HashMap<String, OSSAsyncTask>());

    private static final String TAG = "oss";

    /**
     * Direct client; it stays null until initOssHangzhou has run.
     */
    private OSS oss;

    public static String hangzhouEndpoint = "oss-cn-hangzhou.aliyuncs.com";

    private static AliyunUploadFileUtil instance;
    /**
     * Proxy address, set only by the token fetch when the response's first retry entry has a
     * non-empty IP and a positive port; mProxyOss stays null until an init call runs after that.
     */
    private String mRetryIp;
    private int mRetryPort;
    private OSS mProxyOss;

    /**
     * Counts 403-triggered direct retries across all uploads of this singleton; only setRetry
     * resets it.
     */
    private int retry = 0;

    private AliyunUploadFileUtil() {

    }

    /**
     * Lazy, double-checked creation of the single shared instance.
     */
    public static AliyunUploadFileUtil getInstance() {
        if (instance == null) {
            synchronized (AliyunDownloadFileUtil.class) {
                if (instance == null) {
                    instance = new AliyunUploadFileUtil();
                }
            }
        }
        return instance;
    }

    private OSS getOss(boolean isUseProxy) {
        return isUseProxy ? mProxyOss : oss;
    }

    /**
     * Builds the proxy client first, from whatever address an earlier token fetch stored, then
     * replaces the direct client. The SDK calls the provider when it needs credentials, and any
     * failure there yields null after logging.
     */
    public void initOssHangzhou(final String userId) {
        initProxyOss(userId);
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    OSSFederationToken tk = getOssFederationTokenFromNetwrok(userId);
                    Logger.t(TAG).d("IM杭州阿里云token"+tk);
                    return tk;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger.t(TAG).d("IM杭州阿里云token获取失败！");
                return null;
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        // Connect timeout is 15 s and socket timeout is 5 × 30 × 1000 = 150000 ms.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        // Zero SDK retries, so a failure reaches onFailure at once, where this class's own 403 and
        // proxy handling takes over.
        conf.setMaxErrorRetry(0); // 失败后最大重试次数

        oss = new OSSClient(RoyalApplication.getInstance(), hangzhouEndpoint, credentialProvider, conf);
    }

    private void initProxyOss(final String userId) {
        // Returns without touching mProxyOss when no usable proxy address is known yet, so any
        // earlier proxy client is kept.
        if (StringUtil.isEmpty(mRetryIp) || mRetryPort < 0)
            return;
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return getOssFederationTokenFromNetwrok(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(5 * 30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setProxyHost(mRetryIp);
        conf.setProxyPort(mRetryPort);
        // Unlike the direct client, the proxy client lets the SDK retry once.
        conf.setMaxErrorRetry(1); // 失败后最大重试次数

        mProxyOss = new OSSClient(RoyalApplication.getInstance(), hangzhouEndpoint, credentialProvider, conf);
    }

    /**
     * Called with the login user id. The key is the MD5 of the id plus a salt and is sent as a
     * query parameter. The JSON body is parsed with Gson, and the retry address is recorded as a
     * side effect. Returns null when the body parses to null. IO and JSON errors propagate to the
     * provider, which catches them.
     */
    private OSSFederationToken getOssFederationTokenFromNetwrok(String address) throws IOException, JSONException {
        // 请求STS token
        String md5oinkey = MD5.getInstance().getMD5String(address + "YOUR_TOKEN_KEY_SALT");

        // For user id 42 this gives <sts host>/credentials/42.do?key=<md5>.
        String url = UrlContainer.getBaseHost().getStsTokenUrl() + "/credentials/" + address + ".do" + "?key=" + md5oinkey;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream input = conn.getInputStream();
        String retString = IOUtils.readStreamAsString(input, "utf-8");

        Gson gson = new Gson();
        ImUploadToken tokenInfo = gson.fromJson(retString, ImUploadToken.class);
        if (tokenInfo == null)
            return null;
        ImUploadToken.Retry retryDomain = null;
        // Only the first retry entry is considered.
        if (tokenInfo.getRetry() != null && tokenInfo.getRetry().size() > 0) {
            retryDomain = tokenInfo.getRetry().get(0);
        }
        if (retryDomain != null && !StringUtil.isEmpty(retryDomain.getIp()) && retryDomain.getPort() > 0) {
            mRetryIp = retryDomain.getIp();
            mRetryPort = retryDomain.getPort();
        }
        return new OSSFederationToken(tokenInfo.getAccessKeyId(), tokenInfo.getAccessKeySecret(), tokenInfo.getSecurityToken(), tokenInfo.getExpiration());
    }


    /**
     * 上传文件
     *
     * @param uploadFilePath 文件路径
     */
    public void asyncUploadFile(final String uploadFilePath, final boolean isImage,
                                final boolean isImageCompress, final OOSFileUploadCallBack callBack) {
        // Plain overloads always use the direct client; the proxy variant is reached only through
        // the failure handling.
        asyncUploadFile(uploadFilePath, isImage, isImageCompress, callBack, false);
    }

    public void asyncUploadVideo(final String uploadFilePath, final OOSFileUploadCallBack callBack) {
        asyncUploadVideo(uploadFilePath, callBack, false);
    }

    /**
     * 上传文件
     *
     * @param uploadFilePath 文件路径
     */
    public void asyncUploadFile(final String uploadFilePath, final boolean isImage,
                                final boolean isImageCompress, final OOSFileUploadCallBack callBack, final boolean isUseProxy) {
        Logger.t("upload").d("im upload start, use proxy : "+isUseProxy);
        // Resolved once, so the put and the public URL built on success use the same bucket.
        final String bucketName = BucketNameAndObjectKeyUtil.imBucketName();

        // The background task keeps bitmap decoding and compression off the caller's thread; the
        // put itself is asynchronous in the SDK.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String objectKey = null;
                PutObjectRequest request = null;
                // There are three paths. A compressed image is uploaded as bytes of the 720P
                // bitmap and tagged with the compressed size. An uncompressed image is uploaded
                // from the file and tagged with bounds decoded by BitmapFactory. Any other file
                // gets a key built from its own file name. If decoding yields nothing, request
                // stays null and the method returns without starting an upload or calling the
                // callback.
                if (isImage) {
                    if (isImageCompress) {
                        Bitmap sendBitmap = ImageCompressUtil.compressImageTo720P(uploadFilePath);
                        if (BitmapUtil.isUsable(sendBitmap)) {
                            byte[] bytes = BitmapUtil.toBytes(sendBitmap);
                            if (bytes != null) {
                                objectKey = BucketNameAndObjectKeyUtil.imObjectKeyWithTag(ChatUtil.parseId(AppTools.getLoginId()), uploadFilePath, getImageWHTag(sendBitmap.getWidth(), sendBitmap.getHeight()));
                                // Proxy uploads carry the metadata from createNgMetaData; direct
                                // uploads carry none.
                                request = new PutObjectRequest(bucketName, objectKey, bytes, isUseProxy ? UploadTokenRequest.createNgMetaData() : null);
                            }
                        }
                    } else {
                        BitmapFactory.Options options = ImageFactory.getIntance().getBitmapWH(uploadFilePath);
                        if (options != null && options.outWidth > 0 && options.outHeight > 0) {
                            objectKey = BucketNameAndObjectKeyUtil.imObjectKeyWithTag(ChatUtil.parseId(AppTools.getLoginId()), uploadFilePath, getImageWHTag(options.outWidth, options.outHeight));
                            request = new PutObjectRequest(bucketName, objectKey, uploadFilePath, isUseProxy ? UploadTokenRequest.createNgMetaData() : null);
                        }
                    }

                } else {
                    objectKey = BucketNameAndObjectKeyUtil.imObjectKey(ChatUtil.parseId(AppTools.getLoginId()), uploadFilePath);
                    request = new PutObjectRequest(bucketName, objectKey, uploadFilePath, isUseProxy ? UploadTokenRequest.createNgMetaData() : null);
                }
                if (request != null) {
                    // 文件上传进度监控
                    request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        long currentTime = 0;
                        long oldTime = 0;
                        int progress = 0;
                        int oldProgress = -1;

                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                            // Converts bytes to a whole percent: 512 of 2048 gives 0.25, then 25.
                            // A total of 0 gives NaN, which casts to 0. The callback fires only
                            // when the percent changes, so many chunks within the same percent are
                            // reported once.
                            float process = currentSize / (float) totalSize;
                            progress = (int) (process * 100);
                            Logger.t("upload").d("im upload process " + progress+", use proxy : "+isUseProxy);
                            if (progress != oldProgress) {
                                if (callBack != null)
                                    callBack.onProgress(progress);
                                oldTime = currentTime;
                                oldProgress = progress;
                            }
                        }
                    });

                    // Effectively final copy so the anonymous callback can use the key.
                    final String curObjectKey = objectKey;
                    OSSAsyncTask<PutObjectResult> putTask = getOss(isUseProxy).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                            // Removed first, so a later cancelTask on this path does nothing.
                            OSStask.remove(uploadFilePath);
                            Logger.t("upload").d("im upload success, use proxy : "+isUseProxy);
                            String imageUrl = "";
                            try {
                                // If building the URL throws, the callback gets an empty string
                                // instead.
                                imageUrl = getOss(isUseProxy).presignPublicObjectURL(bucketName, curObjectKey);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callBack.onSuccess(request, result, imageUrl, bucketName, curObjectKey);

                        }

                        @Override
                        public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                            OSStask.remove(uploadFilePath);
                            Logger.t("upload").d("im upload fail, use proxy : "+isUseProxy);
                            // The caller is told of the failure before any retry starts, so a
                            // retried upload may later deliver progress and success after this
                            // onFailure.
                            callBack.onFailure(request, clientException, serviceException);
                            if (clientException != null) {
                                printClientException(clientException);
                            }
                            if (serviceException != null) {
                                printServiceException(serviceException);
                            }
                            // On HTTP 403 with fewer than 3 retries, both clients are rebuilt with
                            // fresh credentials, and only a direct upload is retried, again
                            // directly. A proxy upload that gets a 403 is not retried. In every
                            // other case, a direct upload falls back once to the proxy client if
                            // one exists or can be built; proxy failures end here.
                            if (serviceException != null && serviceException.getStatusCode() == 403 && retry < 3) {
                                initOssHangzhou(AppTools.getLoginId());
                                initProxyOss(AppTools.getLoginId());
                                if (!isUseProxy) {
                                    asyncUploadFile(uploadFilePath, isImage, isImageCompress, callBack);
                                    retry++;
                                }
                            } else if (!isUseProxy) {
                                if (mProxyOss == null)
                                    initProxyOss(AppTools.getLoginId());
                                if (mProxyOss != null)
                                    asyncUploadFile(uploadFilePath, isImage, isImageCompress, callBack, true);
                            }
                        }

                    });
                    // Registered after asyncPutObject returns, from the background thread.
                    OSStask.put(uploadFilePath, putTask);
                }
                return null;
            }
        }.execute();

    }

    /**
     * Runs on the caller's thread. The key is tagged with file size and duration. Success data are
     * thumbnail URL, bucket and key, in that order, while file uploads pass only bucket and key.
     */
    public void asyncUploadVideo(final String uploadFilePath, final OOSFileUploadCallBack callBack, final boolean isUseProxy) {
        Logger.t("upload").d("im upload start, use proxy : "+isUseProxy);
        final String bucketName = BucketNameAndObjectKeyUtil.imBucketName();
        final String objectKey = BucketNameAndObjectKeyUtil.imObjectKeyWithTag(ChatUtil.parseId(AppTools.getLoginId()), uploadFilePath, getVideoSizeAndLenTag(uploadFilePath));
        PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, uploadFilePath, isUseProxy ? UploadTokenRequest.createNgMetaData() : null);

        // 文件上传进度监控
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            long currentTime = 0;
            long oldTime = 0;
            int progress = 0;
            int oldProgress = -1;

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                float process = currentSize / (float) totalSize;
                progress = (int) (process * 100);
                Logger.t("upload").d("im upload process " + progress+", use proxy : "+isUseProxy);
                if (progress != oldProgress) {
                    if (callBack != null)
                        callBack.onProgress(progress);
                    oldTime = currentTime;
                    oldProgress = progress;
                }
            }
        });
        OSSAsyncTask<PutObjectResult> putTask = getOss(isUseProxy).asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                Logger.t("upload").d("im upload success, use proxy : "+isUseProxy);
                String imageUrl = "";
                try {
                    imageUrl = getOss(isUseProxy).presignPublicObjectURL(bucketName, objectKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Thumbnail is made on the SDK callback thread, then uploaded synchronously before
                // the caller hears of success.
                Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(uploadFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumbBitmap != null && thumbBitmap.getWidth() > 0 && thumbBitmap.getHeight() > 0) {
                    String thumbObjectKey = BucketNameAndObjectKeyUtil.imObjectKeyWithTag(ChatUtil.parseId(AppTools.getLoginId()), ".jpg", getImageWHTag(thumbBitmap.getWidth(), thumbBitmap.getHeight()));
                    // Thumbnail is compressed with a factor of 0.7 before upload.
                    byte[] bytes = ImageFactory.getIntance().compressImageByte2(thumbBitmap, 0.7d);
                    boolean upload = uploadByteArray(thumbObjectKey, bytes, isUseProxy);
                    String thumbUrl = "";
                    try {
                        thumbUrl = getOss(isUseProxy).presignPublicObjectURL(bucketName, thumbObjectKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed thumbnail upload is reported as onFailure with both exceptions
                    // null, even though the video itself was stored.
                    if (upload)
                        callBack.onSuccess(request, result, imageUrl, thumbUrl, bucketName, objectKey);
                    else
                        callBack.onFailure(request, null, null);
                } else {
                    // Without a usable thumbnail, the first data element is null.
                    callBack.onSuccess(request, result, imageUrl, null, bucketName, objectKey);
                }
                // Unlike file uploads, the task is removed only after the callbacks have run.
                OSStask.remove(uploadFilePath);
            }

            @Override
            public void onFailure(PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                Logger.t("upload").d("im upload fail, use proxy : "+isUseProxy);
                callBack.onFailure(request, clientException, serviceException);
                if (clientException != null) {
                    printClientException(clientException);
                }
                if (serviceException != null) {
                    printServiceException(serviceException);
                }
                OSStask.remove(uploadFilePath);
                if (serviceException != null && serviceException.getStatusCode() == 403 && retry < 3) {
                    initOssHangzhou(AppTools.getLoginId());
                    initProxyOss(AppTools.getLoginId());
                    if (!isUseProxy) {
                        asyncUploadVideo(uploadFilePath, callBack);
                        retry++;
                    }
                } else if (!isUseProxy) {
                    if (mProxyOss == null)
                        initProxyOss(AppTools.getLoginId());
                    if (mProxyOss != null)
                        asyncUploadVideo(uploadFilePath, callBack, true);
                }
            }
        });
        OSStask.put(uploadFilePath, putTask);
    }

    /**
     * 同步上传字节数组
     */
    public boolean uploadByteArray(String objectKey, byte[] bytes, boolean isUseProxy) {
        String bucketName = BucketNameAndObjectKeyUtil.imBucketName();

        boolean upload = false;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, bytes, isUseProxy ? UploadTokenRequest.createNgMetaData() : null);
        try {
            getOss(isUseProxy).putObject(put);
            upload = true;
        } catch (ClientException clientException) {
            printClientException(clientException);
        } catch (ServiceException serviceException) {
            printServiceException(serviceException);
        } catch (Exception e) {
        }
        return upload;
    }

    public void cancelTask(String path) {
        if (AppTools.isEmptyString(path))
            return;
        if (path.startsWith("file://"))
            path = path.replace("file://", "");
        synchronized (OSStask) {
            if (OSStask.containsKey(path)) {
                OSStask.get(path).cancel();
                OSStask.remove(path);
            }
        }
    }

    /**
     * Cancels every registered task, then empties the map under the same lock.
     */
    public void cancelAllTask() {
        synchronized (OSStask) {
            for (Map.Entry<String, OSSAsyncTask> entry : OSStask.entrySet()) {
                entry.getValue().cancel();
            }
            OSStask.clear();
        }
    }

    private void printClientException(ClientException clientException) {
        // 客户端异常，例如网络异常等
        if (clientException != null) {
            clientException.printStackTrace();
        }
    }

    private void printServiceException(ServiceException serviceException) {
    }

    private String getImageWHTag(int width, int height) {
        // For 720 by 1280 this gives "imPicWH720x1280".
        return "imPicWH" + width + "x" + height;
    }

    /**
     * A file of 1048576 bytes whose duration string is "15300" yields "vSizeLen1048576_15", since
     * the duration is divided by 1000 as an integer. A missing file gives size 0. A null duration
     * leaves the part after "_" empty, and a non-numeric one gives 0.
     */
    private String getVideoSizeAndLenTag(String url) {
        File file = new File(url);
        long fileSize = 0;
        if (file.exists())
            fileSize = file.length();
        String videoLen = MessageUtils.getDuration(url);
        int len = 0;
        String reLen = "";
        if (videoLen != null) {
            try {
                len = Integer.parseInt(videoLen);
                len = len / 1000;
            } catch (Exception e) {
            }
            reLen = String.valueOf(len);
        }

        return "vSizeLen" + fileSize + "_" + reLen;
    }

    /**
     * 文件上传回调
     */
    public interface OOSFileUploadCallBack {

        void onProgress(int progress);

        void onSuccess(final PutObjectRequest request, final PutObjectResult result, String url, final String... datas);

        void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException);
    }

    /**
     * Resets or sets the shared 403 retry count, which uploads compare against 3.
     */
    public void setRetry(int retry) {
        this.retry = retry;
    }
}
