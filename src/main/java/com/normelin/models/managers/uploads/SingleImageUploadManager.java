/*
 * Uploads one local file at a time to Alibaba Cloud OSS, under an object key that spreads files
 * over four directory levels derived from a numeric user id. Credentials come lazily through a
 * federation credential provider that caches a temporary token. Each fetch also updates the
 * endpoint, stores the bucket name in shared preferences and records an optional proxy address.
 * uploadFile builds the key and a put request, reports throttled progress, and on failure retries
 * once through a second client built with that proxy. The task and progress fields are shared, so
 * stopUpload and isUploading track only the most recently started upload.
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
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.normelin.common.rules.UploadFileRules;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.requests.uploads.UploadTokenRequest;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.storages.sharedprefer.UploadSharedPrefer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;

public class SingleImageUploadManager {

    private final static String DEFAULT_END_POINT_HANGZHOU = "oss-cn-hangzhou.aliyuncs.com";
    /**
     * Fallback endpoint that getEndPoint returns until a token supplies one.
     */
    private final static String DEFAULT_END_POINT_QINGDAO = "oss-cn-qingdao.aliyuncs.com";//青岛
    private OSSCredentialProvider ossProvider;
    private OSS mOss;
    /**
     * Cached temporary credential; its expiration is compared in seconds against the current time.
     */
    private OSSFederationToken mOssToken = null;
    /**
     * Handle of the most recently started upload, cleared by either completion callback and by
     * stopUpload.
     */
    private OSSAsyncTask mCurrentTask;
    private String mEndPoint;
    private String mCurrentFilePath;
    private int mIdentifiIntId;
    private String mIdentificationId;
    /**
     * Throttle state for progress reports, shared by all uploads and reset at the start of each
     * one.
     */
    private int mLastProgress = 0;
    private long mLastUpdateTime = 0;

    private OSS mProxyOss;//备用的OSS，通过代理上传
    /**
     * Proxy address taken from a token's first retry entry; the port stays 0 until a token
     * supplies a positive one.
     */
    private String mRetryIp;
    private int mRetryPort;

    /**
     * The id is resolved before the client is built, and the client starts on the default endpoint
     * because no token has been fetched yet.
     */
    public SingleImageUploadManager() {
        mIdentificationId = AppTools.getReleaseFunctionUserId();
        getmIdentifiIntId();
        initOss();
    }

    public String getEndPoint() {
        if (TextUtils.isEmpty(mEndPoint)) {
            return DEFAULT_END_POINT_QINGDAO; //青岛
        }
        return mEndPoint;
    }

    private void initOss() {
        // The SDK asks this provider for credentials; any exception is printed and null is
        // returned instead.
        ossProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return getOssFederationTokenFromNetwrokPhp(getmIdentifiIntId() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // getEndPoint is read only here, so an endpoint delivered by a later token reaches
        // requests only after initOss runs again, as it does after a 403.
        mOss = new OSSClient(RoyalApplication.getInstance(), getEndPoint(), ossProvider, conf);
    }

    private void initProxyOss(){
        // Without a usable proxy address no client is built and mProxyOss keeps its previous
        // value, which is null at first.
        if (StringUtil.isEmpty(mRetryIp) || mRetryPort < 0){
            return;
        }
        String endPoint = getEndPoint();
        OSSCredentialProvider ossProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    return getOssFederationTokenFromNetwrokPhp(getmIdentifiIntId()+"");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setProxyHost(mRetryIp);
        conf.setProxyPort(mRetryPort);
        // One SDK retry on the proxy client, against two on the direct client.
        conf.setMaxErrorRetry(1); // 失败后最大重试次数

        mProxyOss = new OSSClient(RoyalApplication.getInstance(), endPoint, ossProvider, conf);
    }

    /**
     * 获取OSS临时凭证，已获取且未过期则直接返回
     */
    private OSSFederationToken getOssFederationTokenFromNetwrokPhp(String userId) throws Exception {
        // The cached token is returned until it expires; then, or while none is cached, a new one
        // is fetched. A null response keeps the old one, so the next call asks again.
        if (mOssToken == null || mOssToken.getExpiration() <= System.currentTimeMillis() / 1000) {
            UploadToken token = UploadTokenRequest.getUploadToken(userId);
            if (token != null) {
                mEndPoint = token.getEndpoint();
                if (!TextUtils.isEmpty(token.getBucket())) {
                    // Persisted because uploadFile reads the bucket from this key; an empty name
                    // leaves the previously stored bucket in place.
                    UploadSharedPrefer.getInstance().setString("key_bucket_goods", token.getBucket());
                }
                mOssToken = new OSSFederationToken(token.getAccessKeyId(),
                        token.getAccessKeySecret(),
                        token.getSecurityToken(),
                        token.getExpiration());
                UploadToken.Retry retry = null;
                if (token.getRetry() != null && token.getRetry().size() > 0) {
                    retry = token.getRetry().get(0);
                }
                // Only the first retry entry is examined, and it is kept only with a non-empty ip
                // and a positive port; otherwise an earlier proxy address stays.
                if (retry != null && !StringUtil.isEmpty(retry.getIp()) && retry.getPort() > 0) {
                    mRetryIp = retry.getIp();
                    mRetryPort = retry.getPort();
                }
                return mOssToken;
            }
        }
        return mOssToken;
    }

    public void uploadFile(final String localFilePath, final String directory, final SingleImageUploadCallback uploadCallback) {
        // Type 1 treats the file as an image, which affects the extension chosen in dirObjectKey.
        uploadFile(localFilePath, directory, 1, uploadCallback);
    }

    /**
     * 图片上传
     *
     * @param localFilePath
     * @param directory
     * @param uploadCallback
     * @param type           1、图片 else 其它    类型
     */
    public void uploadFile(final String localFilePath, final String directory, final int type, final SingleImageUploadCallback uploadCallback) {
        uploadFile(localFilePath, directory, type, uploadCallback, false);
    }

    /**
     * 图片上传
     *
     * @param localFilePath
     * @param directory
     * @param uploadCallback
     * @param type           1、图片 else 其它    类型
     * @param isPorxy        是否代理上传 ，当前oss无法上传，使用此模式上传
     */
    private void uploadFile(final String localFilePath, final String directory, final int type, final SingleImageUploadCallback uploadCallback, final boolean isPorxy) {
        // Recorded so that stopUpload(String) and getCurrentFilePath refer to this upload.
        this.mCurrentFilePath = localFilePath;
        int identification = getmIdentifiIntId();

        if (mOss == null) {
            initOss();
        }
        final String path = judgePath(localFilePath);
        final String objectKey = dirObjectKey(directory, identification, path, type);
        mLastProgress = 0;
        mLastUpdateTime = 0;

        String bucketGoods = UploadSharedPrefer.getInstance().getString("key_bucket_goods", UploadFileRules.BucketName.GOODS_DEFAULT);
        // Only the proxy attempt attaches the metadata from createNgMetaData; the direct attempt
        // sends none.
        PutObjectRequest put = new PutObjectRequest(bucketGoods, objectKey, path, isPorxy ? UploadTokenRequest.createNgMetaData() : null);
        // 上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
                int progress = (int) (currentSize * 100 / totalSize);
                if (mLastProgress != progress) {
                    long now = System.currentTimeMillis();
                    // A report goes out only when the percentage changed and more than 50 ms
                    // passed since the last report; a change inside that window waits for a later
                    // callback.
                    if ((now - mLastUpdateTime) > 50) {
                        mLastUpdateTime = now;
                        mLastProgress = progress;
                        if (uploadCallback != null) {
                            uploadCallback.onSingleImageUploadProcess(mLastProgress, localFilePath);
                        }
                    }
                }
            }
        });

        mCurrentTask = (isPorxy ? mProxyOss : mOss).asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                mCurrentTask = null;
                if (uploadCallback != null) {
                    uploadCallback.onSingleImageUploadSuccess(objectKey, localFilePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                mCurrentTask = null;
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.getStatusCode();
                    serviceException.printStackTrace();
                }

                // A 403 rebuilds the direct client so it picks up the endpoint from the latest
                // token, and builds the proxy client if a retry address is now known.
                if (serviceException != null && serviceException.getStatusCode() == 403) {
                    initOss();
                    initProxyOss();
                }

                if (mProxyOss == null) {
                    initProxyOss();
                }

                // Only a direct attempt falls back to the proxy, so each upload is retried at most
                // once. The retry re-enters uploadFile and draws a new object key, which is the
                // key then reported on success.
                if (!isPorxy && mProxyOss != null) {
                    uploadFile(localFilePath, directory, type, uploadCallback, true);
                } else if (uploadCallback != null) {
                    uploadCallback.onSingleImageUploadFail(localFilePath);
                }
            }
        });
        return;
    }

    private int getmIdentifiIntId() {
        // Computed once and cached; every branch ends positive, since random ids lie in 1000 to
        // 9999.
        if (mIdentifiIntId <= 0) {
            if (TextUtils.isEmpty(mIdentificationId)) {
                // With an empty id, parseInt below throws and the catch assigns a fresh random id,
                // replacing this one.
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
        double random = Math.random();
        // Math.random() is in [0, 1), so the product truncates to 0 to 8999 and the result is 1000
        // to 9999.
        int result = (int) (random * 9000) + 1000;
        return result;
    }

    public interface SingleImageUploadCallback {
        void onSingleImageUploadSuccess(String objectKey, String localFilePath);

        void onSingleImageUploadFail(String localFilePath);

        void onSingleImageUploadProcess(int progress, String localFilePath);
    }

    public void stopUpload() {
        if (mCurrentTask != null && !mCurrentTask.isCompleted()) {
            mCurrentTask.cancel();
        }
        mCurrentTask = null;
    }

    /**
     * 停止指定的上传
     *
     * @param localFilePath
     */
    public void stopUpload(String localFilePath) {
        // localFilePath must be non-null because equals is called on it; a path other than the
        // current one leaves the task running.
        if (mCurrentTask != null && !mCurrentTask.isCompleted() && (localFilePath.equals(this.mCurrentFilePath))) {
            mCurrentTask.cancel();
            mCurrentTask = null;
        }
    }

    /**
     * 是否正在上传
     */
    public boolean isUploading() {
        if (mCurrentTask != null && !mCurrentTask.isCompleted()) {
            return true;
        }
        return false;
    }

    private String judgePath(final String originalPath) {
        String iconPath = null;
        if ((null != originalPath && (!originalPath.startsWith("drawable")))
                && originalPath.indexOf("http") == -1) {

            iconPath = originalPath;

            if (iconPath.startsWith("file://")) {
                iconPath = iconPath.substring("file://".length());
            }
        }
        return iconPath;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * 生成路径
     */
    private static String dirObjectKey(String directory, Integer identification, String localFilePath, int type) {
        String name = getFileName(localFilePath);
        if (type == 1) {
            // For images, ".jpg" is appended unless the generated name already ends in ".jpg" or
            // ".png".
            if (!name.endsWith(".jpg") && !name.endsWith(".png")) {
                name = name + ".jpg";
            }
        }
        // Yields directory/1_a/2_b/3_c/4_d/id_name, e.g. "goods/1_1/2_1/3_1/4_7/1234_" followed by
        // the generated name for id 1234.
        return directory + "/" + getFilePathServer(identification) + name;
    }

    private static String getFileName(String localFilePath) {
        double random = Math.random();
        int result = (int) (random * 9000) + 1000;
        // Current time in milliseconds, an underscore, a four-digit random number, then what
        // FileUtil.getPosifix returns for the path.
        String name = System.currentTimeMillis() + "_" + result + FileUtil.getPosifix(localFilePath);
        return name;
    }

    private static String getFilePathServer(Integer identification) {
        // Level k holds the truncated value of (id - 1) / 200^(5-k) + 1, kept under 200 by getN.
        // For id 1234: 1233 / 200 is 6.165, plus 1 gives 7, so level 4 is "4_7"; the higher levels
        // all come out as 1.
        return "1_" + getN((int) (((double) (identification - 1)) / Math.pow(200, 4) + 1)) + "/" +
                "2_" + getN((int) (((double) (identification - 1)) / Math.pow(200, 3) + 1)) + "/" +
                "3_" + getN((int) (((double) (identification - 1)) / Math.pow(200, 2) + 1)) + "/" +
                "4_" + getN((int) (((double) (identification - 1)) / Math.pow(200, 1) + 1)) + "/" + identification + "_";

    }

    private static int getN(int j) {
        // Keeps each level in 0 to 199, so a level value of 200 wraps to 0.
        return j % 200;
    }

    /**
     * 获取当前OSS
     */
    public OSS getOss() {
        // Returns the direct client only, never the proxy client.
        return mOss;
    }
}
