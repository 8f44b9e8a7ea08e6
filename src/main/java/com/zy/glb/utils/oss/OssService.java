/*
 * Uploads a local file to an OSS bucket and reports the outcome to an Android Handler. One
 * instance serves as both the progress callback and the completion callback for every request it
 * starts. Progress goes out as message what 5, success as what 3 with the object's URL, and
 * failure as what 4 with the exception text.
 */
package com.zy.glb.utils.oss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class OssService implements OSSProgressCallback<PutObjectRequest>, OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    private OSS oss;

    private Handler handler;

    private String bucket;


    public OssService(OSS oss, String bucket, Handler handler) {
        this.oss = oss;
        this.bucket = bucket;
        this.handler = handler;
    }

    public void asyncPutImage(String object, String localFile) {
        // object must not be null. An empty key or a missing local file returns without sending
        // any message.
        if (object.equals("")) {
            return;
        }
        File file = new File(localFile);
        if (!file.exists()) {
            return;
        }
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(this);
        OSSAsyncTask task = oss.asyncPutObject(put, this);
        // Blocks the calling thread until the upload task finishes.
        task.waitUntilFinished();
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Multiplying before dividing keeps the percentage in whole steps: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        int progress = (int) (100 * currentSize / totalSize);
        Message message = handler.obtainMessage(5, progress);
        message.arg1 = progress;
        message.sendToTarget();
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // The link is the object's public URL on the client's endpoint, in the bucket field.
        String url = oss.presignPublicObjectURL(bucket, request.getObjectKey());
        handler.obtainMessage(3, url).sendToTarget();

    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        // 请求异常
        String info = "";
        if (clientExcepion != null) {
            // 本地异常，例如网络异常等
            clientExcepion.printStackTrace();
            info = clientExcepion.toString();
        }
        // This check runs after the client exception, so when both are present the service
        // exception's text is sent. With neither present, info stays empty.
        if (serviceException != null) {
            // 服务异常
            info = serviceException.toString();
        }

        handler.obtainMessage(4, info).sendToTarget();
    }
}
