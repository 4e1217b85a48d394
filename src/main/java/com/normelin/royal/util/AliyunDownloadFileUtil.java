/*
 * Downloads objects from an Alibaba Cloud OSS bucket into a local folder, either blocking with
 * downloadFile or asynchronously with asyncDownloadFile. Both paths turn the URL into an object
 * key with objectKey and take the bucket from BucketNameAndObjectKeyUtil.imBucketName. They then
 * create the target folder with checkFolder and name the local file after the last URL segment. A
 * single shared instance holds the OSS client, which init must set before any download call, since
 * both download methods use it directly. The async path reports percentages and the final result
 * through an OOSFileDownLoadCallBack.
 */
package com.normelin.royal.util;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AliyunDownloadFileUtil {

    /**
     * Lazily created shared instance returned by getIntance.
     */
    private static AliyunDownloadFileUtil instance;

    private static final String TAG = AliyunDownloadFileUtil.class.getSimpleName();


    /**
     * Client set by init; it is null until then.
     */
    private OSS oss;

    private DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");

    /**
     * Checks instance twice, the second time under the class lock, so threads racing on the first
     * call create only one object.
     */
    public static AliyunDownloadFileUtil getIntance(){
        if(instance == null){
            synchronized (AliyunDownloadFileUtil.class){
                if(instance == null){
                    instance = new AliyunDownloadFileUtil();
                }
            }
        }
        return instance;
    }

    public void init(OSS oss){
        this.oss = oss;
    }

    private String objectKey(String url){
        String key = null;
        if(url.startsWith("http://")){
            String temp = url.substring(7 + 1, url.length());
            int i = temp.indexOf("/");
            if(i>=0){
                key = temp.substring(i + 1, temp.length());
            }
        }
        return key;
    }

    /**
     * Blocks the calling thread until the whole object is read. Returns the absolute path of the
     * written file, or null when the OSS request or any file I/O fails, since every such exception
     * is caught and only logged.
     */
    public String downloadFile(String fileUrl,String downloadPath){
        String path = null;
        // 构造下载文件请求
        String bucketName = BucketNameAndObjectKeyUtil.imBucketName();
        String objectKey = objectKey(fileUrl);
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            GetObjectResult getResult = oss.getObject(get);
            inputStream = getResult.getObjectContent();
            String contentLength = String.valueOf(getResult.getContentLength());
            Log.d("Content-Length", contentLength);
            byte[] buffer = new byte[10240];
            int len = 0;
            // The folder has to exist before FileOutputStream opens the file inside it.
            checkFolder(downloadPath);
            File file = new File(downloadPath, getFileName(fileUrl));
            outputStream = new FileOutputStream(file);
            // read returns -1 at end of stream, and only the first len bytes of the buffer are
            // valid on each pass.
            while ((len = inputStream.read(buffer)) != -1) {
                Log.d("asyncGetObjectSample", "read length: " + len);
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            path = file.getAbsolutePath();
            Log.d(TAG, "download success.");
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not copying succeeded; a failure closing the
            // output skips closing the input.
            try {
                if(outputStream!=null) {
                    outputStream.close();
                }
                if(inputStream!=null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Returns at once, because the copy runs inside the OSS completion callback, so the
     * downLoadCallBack methods run on the thread that delivers that callback.
     */
    public void asyncDownloadFile(final String fileUrl,final String downloadPath,final OOSFileDownLoadCallBack downLoadCallBack){
        String objectKey = objectKey(fileUrl);
        String bucketName = BucketNameAndObjectKeyUtil.imBucketName();
        final GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream inputStream = result.getObjectContent();

                //Content-Length
                final long contentLength = result.getContentLength();
                byte[] buffer = new byte[10480];
                int len = 0;
                checkFolder(downloadPath);
                File file = new File(downloadPath, getFileName(fileUrl));
                FileOutputStream outputStream = null;
                long progress=0;
                try {
                    outputStream = new FileOutputStream(file);
                    long time=0;
                    // Starts at -1 so the first computed percent, even 0, differs and is reported.
                    int outProgress=-1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        progress += len;
                        //加入进度条更新逻辑
                        Long old_time = time;
                        // Percentage of bytes counted so far, e.g. 2,500 of 10,000 gives 25.
                        int percent = (int)((progress/(float)contentLength)*100);
                        time = SystemClock.elapsedRealtime();
                        // Progress is sent only when more than 20 ms have passed since the last
                        // report and the percentage changed, which limits how often the callback
                        // fires for fast streams.
                        if(time-old_time > 20 && percent!=outProgress) {
                            if(downLoadCallBack!=null){
                                downLoadCallBack.onProgress(percent);
                            }
                            outProgress = percent;
                        } else {
                            // only advance the throttle time when progress was reported
                            time = old_time;
                        }
                        outputStream.write(buffer, 0, len);
                        // 100 is sent as soon as the counted bytes reach Content-Length, even if
                        // the throttle would have suppressed it.
                        if(progress==contentLength&&downLoadCallBack!=null){
                            downLoadCallBack.onProgress(100);
                        }
                    }
                    outputStream.flush();

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if(outputStream!=null) {
                            outputStream.close();
                        }
                        if(inputStream!=null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(downLoadCallBack!=null){
                        if(progress==contentLength){
                            downLoadCallBack.onSuccess("file://"+file.getAbsolutePath());
                        }else{
                            downLoadCallBack.onFailure(request,null,null);
                        }
                    }
                }
            }
            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The caller is told first, then the errors are logged.
                if(downLoadCallBack!=null){
                    downLoadCallBack.onFailure(request, clientExcepion, serviceException);
                }
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }

        });

    }

    public void asyncGetObjectRangeFile() {
    }

    private String getFileNameWithTime(String fileUrl){
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date();
        String strDate = formatter.format(date);
        int i = fileUrl.lastIndexOf("/");
        if(i>=0){
            fileUrl = fileUrl.substring(i + 1, fileUrl.length());
        }
        return strDate+"_"+fileUrl;
    }

    private String getFileName(String fileUrl){
        int i = fileUrl.lastIndexOf("/");
        if(i>=0){
            fileUrl = fileUrl.substring(i + 1, fileUrl.length());
        }
        return fileUrl;
    }

    /**
     * mkdirs also creates missing parent folders. Its result isn't checked, so a failure only
     * shows up later when the file is opened.
     */
    private void checkFolder(String downloadPath) {
        File file = new File(downloadPath);
        if(!file.exists()){
            file.mkdirs();
        }
    }

    /**
     * Callbacks for asyncDownloadFile; onFailure may get null for both exceptions when the
     * download ended short of Content-Length.
     */
    public interface OOSFileDownLoadCallBack{
        public void onProgress(int progress);
        public void onSuccess(String path);
        public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }

}
