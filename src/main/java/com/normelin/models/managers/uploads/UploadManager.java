/*
 * Uploads local files to object storage through an OSS client and reports progress, success and
 * failure as UploadStatusEvent posts on the EventBus, under a tag derived from the upload type.
 * The constructor resolves a numeric user id and builds a direct client, plus a proxy client if a
 * retry host is already known. Both clients get credentials through
 * getOssFederationTokenFromNetwrokPhp, which caches the server token and records the endpoint and
 * retry host as it goes. uploadFile builds an object key from the upload directory, a sharded id
 * path and a timestamped name, and sends it through the direct client. If that fails, it retries
 * once through the proxy client when one can be built; only the latest task is tracked for
 * stopUpload and isUploading.
 */
package com.normelin.models.managers.uploads;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadStatusEvent;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.enums.UploadTypeEnum;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;

import org.simple.eventbus.EventBus;

/**
 * 文件上传管理类 文件上传逻辑
 *
 */
public class UploadManager {

    /**
     * Endpoint returned by getEndPoint until a token fetch has stored a non-empty one.
     */
    private static final String DEFAULT_END_POINT_QINGDAO = "oss-cn-qingdao.aliyuncs.com";
    private OSS mOss;
    private OSS mProxyOss;
    private OSSAsyncTask mCurrentTask;
    /**
     * Credentials shared by the providers of both clients; set to null after a 403 so that the
     * next request fetches fresh ones.
     */
    private OSSFederationToken mOssToken = null;
    private UploadTypeEnum mUploadType = UploadTypeEnum.StoreGoodsRelease;
    private String mCurrentFilePath;
    /**
     * Progress throttle state, reset at the start of every uploadFile call.
     */
    private int mLastProgress = 0;
    private long mLastUpdateTime = 0L;
    private String mIdentificationId;
    /**
     * Numeric id used in object keys and as the token request argument; 0 or less means it has not
     * been resolved yet.
     */
    private int mIdentifiIntId;
    private String mEventBusTag;
    private String mEndPoint;
    /**
     * Retry proxy host and port, filled only by a token fetch whose first retry entry has a
     * non-empty ip and a positive port.
     */
    private String mRetryIp;
    private int mRetryPort;

    public String getEndPoint() {
        // An empty endpoint, including one stored from a token that carried none, falls back to
        // the default.
        if (TextUtils.isEmpty(mEndPoint)) {
            return DEFAULT_END_POINT_QINGDAO;
        }
        return mEndPoint;
    }

    public UploadManager(UploadTypeEnum uploadType) {
        // The string id must be set before getmIdentifiIntId parses it; the proxy client is built
        // here only if a retry host has already been recorded.
        mIdentificationId = AppTools.getReleaseFunctionUserId();
        getmIdentifiIntId();
        mEventBusTag = UploadFileRules.getProgressEventTag(uploadType);
        mUploadType = uploadType;
        initOss();
        initProxyOss();
    }

    private void initOss() {
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // The SDK calls this provider when it needs credentials; a failed fetch is logged
                // and null is returned.
                try {

                    return getOssFederationTokenFromNetwrokPhp(getmIdentifiIntId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.t("upload").d("init exception: " + e.toString());
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        // 15 s connect timeout, 60 s socket timeout, at most 5 concurrent requests and 2 SDK-level
        // retries; the proxy client differs only by allowing 1 retry and routing through the proxy
        // host.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(60000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // The endpoint is read now, so an endpoint stored by a later token fetch takes effect only
        // when initOss runs again, as it does after a 403.
        mOss = new OSSClient(RoyalApplication.getInstance(), getEndPoint(), credentialProvider, conf);
    }

    private void initProxyOss() {
        // Without a recorded retry host the proxy client is left as it is, which is null until a
        // token fetch has supplied one.
        if (StringUtil.isEmpty(mRetryIp) || mRetryPort < 0) {
            return;
        }
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                OSSFederationToken token = null;
                try {
                    token = getOssFederationTokenFromNetwrokPhp(getmIdentifiIntId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.t("upload").d("init exception: " + e.toString());
                }
                return token;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(60000);
        conf.setMaxConcurrentRequest(5);
        conf.setProxyHost(mRetryIp);
        conf.setProxyPort(mRetryPort);
        conf.setMaxErrorRetry(1);
        mProxyOss = new OSSClient(RoyalApplication.getInstance(), getEndPoint(), credentialProvider, conf);
    }

    /**
     * 从服务器获取Token
     */
    private OSSFederationToken getOssFederationTokenFromNetwrokPhp(String identifierString)
            throws Exception {
        // The token is fetched when none is cached or the cached one has expired, and is otherwise
        // returned from the cache. The same fetch also stores the bucket, the endpoint and the
        // retry proxy as side effects.
        if (mOssToken == null || mOssToken.getExpiration() <= System.currentTimeMillis() / 1000) {
            // Expiration is compared in seconds: a token expiring at 1000 is refetched once
            // currentTimeMillis reaches 1,000,000.
            UploadToken serverToken = UploadTokenRequest.getUploadToken(identifierString);
            if (serverToken != null) {
                // The bucket is saved to shared preferences only when the server sent a non-empty
                // one.
                if (!TextUtils.isEmpty(serverToken.getBucket())) {
                    UploadSharedPrefer.getInstance().setString("key_bucket_goods", serverToken.getBucket());
                }
                mEndPoint = serverToken.getEndpoint();
                mOssToken = new OSSFederationToken(
                        serverToken.getAccessKeyId(),
                        serverToken.getAccessKeySecret(),
                        serverToken.getSecurityToken(),
                        serverToken.getExpiration());
                // Only the first retry entry is considered; an empty or missing list leaves the
                // earlier retry host in place.
                UploadToken.Retry mRetrys = null;
                if (serverToken.getRetry() != null && serverToken.getRetry().size() > 0) {
                    mRetrys = serverToken.getRetry().get(0);
                }
                if (mRetrys != null && !StringUtil.isEmpty(mRetrys.getIp()) && mRetrys.getPort() > 0) {
                    mRetryPort = mRetrys.getPort();
                    mRetryIp = mRetrys.getIp();
                }
            }
        }
        // When the server returns no token, the previously cached value, possibly null, is
        // returned.
        return mOssToken;
    }

    public void uploadFile(final String filePath) {
        // Type 1 makes dirObjectKey give the name a .jpg ending unless it already ends in .jpg or
        // .png.
        uploadFile(filePath, 1);
    }

    /**
     * 上传文件
     *
     * @param filePath 文件路径
     */
    public void uploadFile(final String filePath, final int type) {
        // Starts on the direct client; the proxy client is only used as a fallback.
        uploadFile(filePath, type, false);
    }

    public void uploadFile(final String filePath, final int type, final boolean useRetryIp) {
        Logger.t("upload").d("upload start, use proxy : " + useRetryIp);
        final String upDir = UploadFileRules.getUploadDir(mUploadType);
        // Progress and completion events and stopUpload(String) all read this field, so they
        // reflect the most recent uploadFile call.
        mCurrentFilePath = filePath;
        final int uid = getmIdentifiIntId();
        if (mOss == null) {
            initOss();
        }
        // Null, "drawable…" and any path containing "http" become null here and are passed on that
        // way.
        final String srcPath = judgePath(filePath);
        // Every call generates a new key, so a proxy retry uploads under a different name than the
        // failed attempt.
        final String name = UploadManager.dirObjectKey(upDir, uid, srcPath, type);
        mLastProgress = 0;
        mLastUpdateTime = 0L;
        Logger.t("upload").d(UploadFileRules.getUploaBucketName(mUploadType) + "," + name + "," + srcPath + "," + UploadTokenRequest.createNgMetaData());
        final PutObjectRequest put = new PutObjectRequest(UploadFileRules.getUploaBucketName(mUploadType),
                name,
                srcPath,
                useRetryIp ? UploadTokenRequest.createNgMetaData() : null);

        put.setProgressCallback(
                new OSSProgressCallback<PutObjectRequest>() {

                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        Logger.t("upload").d("onProgress  callback");
                        // Integer percent: 512 of 2048 bytes gives 25.
                        int currentProgress = (int) (currentSize * 100 / totalSize);
                        if (mLastProgress != currentProgress) {
                            long currentTime = System.currentTimeMillis();
                            long interval = currentTime - mLastUpdateTime;
                            // An event is posted only when the percent changes and more than 50 ms
                            // have passed; the first one always passes because mLastUpdateTime was
                            // reset to 0.
                            if (interval > 50) {
                                Logger.t("upload").d("upload process " + currentProgress + ", use proxy : " + useRetryIp);
                                mLastUpdateTime = currentTime;
                                mLastProgress = currentProgress;
                                UploadStatusEvent event = new UploadStatusEvent();
                                // Status 1 carries the percent; success uses 3 and failure 2.
                                event.setStatus(1);
                                event.setProcess(mLastProgress);
                                event.setFilePath(mCurrentFilePath);
                                event.setObjectKey(name);
                                EventBus.getDefault().post(event, mEventBusTag);
                            }
                        }
                    }
                });
        if (!useRetryIp) {
            mCurrentTask = mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Logger.t("upload").d("upload success, use proxy : " + useRetryIp);
                    mCurrentTask = null;
                    UploadStatusEvent event = new UploadStatusEvent();
                    event.setStatus(3);
                    event.setFilePath(mCurrentFilePath);
                    event.setObjectKey(name);
                    EventBus.getDefault().post(event, mEventBusTag);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Logger.t("upload").d("upload fail, use proxy : " + useRetryIp);
                    mCurrentTask = null;
                    // Stays -1 when there is only a client-side error.
                    int errorCode = -1;
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        errorCode = serviceException.getStatusCode();
                        serviceException.printStackTrace();
                    }
                    boolean useProxy = useRetryIp;
                    // On a 403 both clients are rebuilt around a cleared token, and the failure is
                    // reported instead of retried.
                    if (serviceException != null && serviceException.getStatusCode() == 403) {
                        mOssToken = null;
                        initOss();
                        initProxyOss();
                        useProxy = true;
                    }
                    // Otherwise the proxy client is created on demand; if no retry host is known,
                    // the failure is reported.
                    if (!useProxy) {
                        if (mProxyOss == null) {
                            initProxyOss();
                        }
                        if (mProxyOss == null) {
                            useProxy = true;
                        }
                    }
                    if (useProxy) {
                        UploadStatusEvent event = new UploadStatusEvent();
                        event.setStatus(2);
                        event.setErrorCode(errorCode);
                        event.setFilePath(mCurrentFilePath);
                        event.setObjectKey(name);
                        EventBus.getDefault().post(event, mEventBusTag);
                    } else {
                        // A single fallback, because the proxy path's failure handler always
                        // reports and never retries.
                        uploadFile(filePath, type, true);
                    }
                }
            });
        } else {
            mCurrentTask = mProxyOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Logger.t("upload").d("upload success, use proxy : " + useRetryIp);
                    mCurrentTask = null;
                    UploadStatusEvent event = new UploadStatusEvent();
                    event.setStatus(3);
                    event.setFilePath(mCurrentFilePath);
                    event.setObjectKey(name);
                    EventBus.getDefault().post(event, mEventBusTag);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Logger.t("upload").d("upload fail, use proxy : " + useRetryIp);
                    mCurrentTask = null;
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    int errorCode = -1;
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                        errorCode = serviceException.getStatusCode();
                    }
                    // A 403 here also clears the token and rebuilds the clients so that the next
                    // upload starts with fresh credentials.
                    if (serviceException != null && serviceException.getStatusCode() == 403) {
                        mOssToken = null;
                        initOss();
                        initProxyOss();
                    }
                    UploadStatusEvent event = new UploadStatusEvent();
                    event.setStatus(2);
                    event.setErrorCode(errorCode);
                    event.setFilePath(mCurrentFilePath);
                    event.setObjectKey(name);
                    EventBus.getDefault().post(event, mEventBusTag);
                }
            });
        }
    }

    private int getmIdentifiIntId() {
        // Resolved once per manager: a parse failure or a non-positive result falls back to a
        // random id, which is then kept.
        if (mIdentifiIntId <= 0) {
            if (TextUtils.isEmpty(mIdentificationId)) {
                mIdentifiIntId = getRandamId();
            }
            try {
                mIdentifiIntId = Integer.parseInt(mIdentificationId);
                if (mIdentifiIntId <= 0) {
                    mIdentifiIntId = getRandamId();
                }
            } catch (Exception e) {
                mIdentifiIntId = getRandamId();
            }
        }
        return mIdentifiIntId;
    }

    private int getRandamId() {
        // Math.random() is in [0, 1), so ids fall in 1000–9999.
        Double random = Math.random() * 9000 + 1000;
        return random.intValue();
    }

    public void stopUpload() {
        // Clears the task reference even when it has already completed.
        if (mCurrentTask != null && !mCurrentTask.isCompleted()) {
            mCurrentTask.cancel();
        }
        mCurrentTask = null;
    }

    public void stopUpload(String filePath) {
        // Cancels only if the given path is the one currently uploading; a finished task reference
        // is left in place.
        if (mCurrentTask != null && !mCurrentTask.isCompleted() && filePath.equals(mCurrentFilePath)) {
            mCurrentTask.cancel();
            mCurrentTask = null;
        }
    }

    /**
     * 当前是否有任务
     */
    public boolean isUploading() {
        // False once the task completes, even before its callback clears mCurrentTask.
        return mCurrentTask != null && !mCurrentTask.isCompleted();
    }

    private String judgePath(String filePath) {
        if (filePath == null || filePath.startsWith("drawable") || filePath.indexOf("http") != -1) {
            return null;
        }
        if (filePath.startsWith("file://")) {
            return filePath.substring(7);
        }
        return filePath;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    private static String dirObjectKey(String upDir, Integer uid, String srcPath, int type) {
        String fileName = UploadManager.getFileName(srcPath);
        // With type 1, a name ending in ".gif" becomes "….gif.jpg"; other types keep the name
        // unchanged.
        if (type == 1 && !fileName.endsWith(".jpg") && !fileName.endsWith(".png")) {
            fileName += ".jpg";
        }
        // Key layout is directory/shard path/uid_timestamp_random plus suffix.
        return upDir + "/" + getFilePathServer(uid) + fileName;
    }

    private static String getFileName(String filePath) {
        Double random = Math.random() * 9000 + 1000;
        // Millisecond time plus a 4-digit random number keeps names from the same user distinct,
        // followed by the suffix that FileUtil.getPosifix gives for the path.
        return (System.currentTimeMillis() + "_" + random.intValue() + FileUtil.getPosifix(filePath));
    }

    private static String getFilePathServer(Integer uid) {
        String str = "";

        // Math.pow makes each division floating point before the int cast; uid 1234 gives
        // 1233/200+1 = 6.165 → 6 at level 4, and 1 at levels 1–3, so "1_1/2_1/3_1/4_6/1234_".
        str += "1_" + getN((int) ((uid - 1) / Math.pow(200, 4) + 1)) + "/";
        str += "2_" + getN((int) ((uid - 1) / Math.pow(200, 3) + 1)) + "/";
        str += "3_" + getN((int) ((uid - 1) / Math.pow(200, 2) + 1)) + "/";
        str += "4_" + getN((int) ((uid - 1) / Math.pow(200, 1) + 1)) + "/";

        str += uid + "_";
        return str;
    }

    private static int getN(int d) {
        // Keeps each shard level within 0–199.
        return d % 200;
    }

    public OSS getOss() {
        // The direct client, which is replaced when initOss runs again.
        return mOss;
    }
}
